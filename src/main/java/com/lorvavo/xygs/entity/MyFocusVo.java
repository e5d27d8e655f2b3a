/*
 * Holds one follow entry: a user id, a followed user id, a status code, name, description and
 * profile fields, and a select flag. It extends BaseEntity and has only accessors. The boolean
 * uses an isSelect getter, following JavaBeans naming.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class MyFocusVo extends BaseEntity {
    private int uid;
    private int follow_uid;
    private int follow_status;
    private String username;
    private String desc;
    private String gender;
    private String hobby_drinking;
    private String profile_image_url;
    /**
     * Held as a String, unlike the int role in MyListenVo, MyPraiseVo and MyReadVo, so role values
     * from this type can't be compared with theirs without parsing.
     */
    private String role;
    /**
     * Starts false and changes only through setSelect. No other field in this class refers to it.
     */
    private boolean select;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFollow_uid() {
        return follow_uid;
    }

    public void setFollow_uid(int follow_uid) {
        this.follow_uid = follow_uid;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
