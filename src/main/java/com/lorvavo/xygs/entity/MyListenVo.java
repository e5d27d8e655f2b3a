/*
 * Holds one user entry: id, name, gender, hobby and image fields, a numeric role, a follow value
 * and a creation time. Each value is kept as given, with no checks or conversions.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class MyListenVo extends BaseEntity {
    private int uid;
    private String username;
    private String gender;
    private String hobby_drinking;
    private String profile_image_url;
    private int role;
    /**
     * An int with no range check. Whatever the setter receives, including values other than 0 or
     * 1, is returned unchanged by getFollow.
     */
    private int follow;
    /**
     * A raw String with no parsing, so a malformed value is stored as is and fails only where
     * something later parses it.
     */
    private String create_timestamp;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }
}
