/*
 * Holds a user record with gender, ids, a name, an image link and a role, plus a public isMoreBtn
 * flag; it is Java Serializable rather than a BaseEntity.
 */
package com.lorvavo.xygs.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing members changes it.
 */
public class RecommendVo implements Serializable{

    private String gender;
    private int author_id;
    /**
     * Stored as a String, so no date parsing happens here.
     */
    private String create_timestamp;
    private String username;
    private String hobby_drinking;
    private String profile_image_url;
    private int role;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHobby_drinking() {
        return hobby_drinking;
    }

    public void setHobby_drinking(String hobby_drinking) {
        this.hobby_drinking = hobby_drinking;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Public, with no accessors and not transient, so it is read and written directly and also
     * goes into the Java serialized form.
     */
    public boolean isMoreBtn;
}
