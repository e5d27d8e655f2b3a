/*
 * Plain holder for a user's profile. uid and role are ints and every other field is a string,
 * birthday included. Unlike the response types, it does not extend BaseEntity.
 */
package com.lorvavo.xygs.entity;

public class UserInfo {
    /**
     * An int here, while the fragment code reads the logged-in uid as a String from the login
     * info, so a comparison between the two needs String.valueOf.
     */
    private int uid;
    private String username;
    private String gender;
    /**
     * Kept as a string exactly as given; no date format is parsed or checked.
     */
    private String birthday;
    private String province;
    private String city;
    private String introduce;
    private String hobby_drinking;
    private String profile_image_url;
    /**
     * A raw int with no mapping in this class; it reads 0 when unset.
     */
    private int role;
    /**
     * A separate string id kept beside uid; nothing here links or converts the two.
     */
    private String yunxin_id;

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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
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

    public String getYunxin_id() {
        return yunxin_id;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }
}
