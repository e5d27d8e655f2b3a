/*
 * Holds one entry of a block list as plain mutable state: the owner's uid and gender, a flag, and
 * the blocked account's uid, name, hobby text and image URL. Every getter returns its field
 * unchanged and every setter overwrites it, with no checks.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class MyBlackListVo extends BaseEntity {
    /**
     * These fields carry no serialized-name annotations, so name-based JSON binding matches each
     * one by its exact snake_case spelling. Renaming a field would silently leave it at its
     * default.
     */
    private int uid;
    private String gender;
    /**
     * Kept as a raw int, and nothing here gives its values a meaning, so callers decide what 0 or
     * any other value signals.
     */
    private int black_flag;
    private int black_uid;
    private String black_username;
    private String black_hobby_drinking;
    private String black_profile_image_url;


    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getBlack_uid() {
        return black_uid;
    }

    public void setBlack_uid(int black_uid) {
        this.black_uid = black_uid;
    }

    public String getBlack_username() {
        return black_username;
    }

    public void setBlack_username(String black_username) {
        this.black_username = black_username;
    }

    public String getBlack_hobby_drinking() {
        return black_hobby_drinking;
    }

    public void setBlack_hobby_drinking(String black_hobby_drinking) {
        this.black_hobby_drinking = black_hobby_drinking;
    }

    public String getBlack_profile_image_url() {
        return black_profile_image_url;
    }

    public void setBlack_profile_image_url(String black_profile_image_url) {
        this.black_profile_image_url = black_profile_image_url;
    }

    public int getBlack_flag() {
        return black_flag;
    }

    public void setBlack_flag(int black_flag) {
        this.black_flag = black_flag;
    }
}
