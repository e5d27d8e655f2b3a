/*
 * A getter and setter bean for a user account: profile, location, bind flags and a nested
 * messaging account. Each field starts as null, 0 or false until a setter or a mapper fills it. No
 * setter checks or converts its value.
 */
package com.lorvavo.baseuilibrary.entity;

public class User {
    /**
     * uid is a String here, while AlbumVo holds its ids as ints.
     */
    private String uid;
    private String username;
    private String gender;
    private String profile_image_url;
    private String background_image;
    /**
     * role is an int that reads 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int role;
    private String hobby_drinking;
    private String mobile;
    /**
     * token sits beside password and salt as plain fields with no checks, so a caller sets them
     * directly.
     */
    private String token;
    private String password;
    private String salt;
    private String province;
    private String city;
    /**
     * city and cityname are separate fields, and nothing here keeps them in step.
     */
    private String cityname;
    private String birthday;
    private String introduce;
    private String realname;
    private String identificationCard;
    /**
     * The three bind flags are primitives and read false when never set.
     */
    private boolean bindWechat;
    private boolean bindQQ;
    private boolean bindWeibo;
    /**
     * The messaging account's accid and token are two levels down, through getYunxin().getInfo(),
     * and either step may return null.
     */
    private YunxinAccount yunxin;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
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

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getHobby_drinking() {
        return hobby_drinking;
    }

    public void setHobby_drinking(String hobby_drinking) {
        this.hobby_drinking = hobby_drinking;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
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

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdentificationCard() {
        return identificationCard;
    }

    public void setIdentificationCard(String identificationCard) {
        this.identificationCard = identificationCard;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    public boolean isBindQQ() {
        return bindQQ;
    }

    public void setBindQQ(boolean bindQQ) {
        this.bindQQ = bindQQ;
    }

    public boolean isBindWeibo() {
        return bindWeibo;
    }

    public void setBindWeibo(boolean bindWeibo) {
        this.bindWeibo = bindWeibo;
    }

    public YunxinAccount getYunxin() {
        return yunxin;
    }

    public void setYunxin(YunxinAccount yunxin) {
        this.yunxin = yunxin;
    }
}
