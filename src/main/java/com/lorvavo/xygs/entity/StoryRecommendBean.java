/*
 * Holds one entry with push and user fields from a response, plus two boolean fields, isSelect and
 * temp, that have their own accessors. Every method reads or writes one field.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class StoryRecommendBean extends BaseEntity {
    /**
     * push_id, uid and push_type are ints that read 0 until set.
     */
    private int push_id;
    private int uid;
    private int push_type;
    /**
     * A String, not parsed here.
     */
    private String create_timestamp;
    private String username;
    private String hobby_drinking;
    private int role;
    private int followed;
    private String profile_image_url;
    /**
     * Not transient, so a field-based serializer treats it like the response fields; it starts
     * false.
     */
    private boolean isSelect;
    /**
     * The explicit false equals the boolean default; it applies when a constructor runs.
     */
    private boolean temp = false;

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    /**
     * Named isSelect and setSelect, so JavaBeans tools see a property called select, while the
     * field itself is isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Stores the argument as given; no other field changes.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public int getPush_id() {
        return push_id;
    }

    public void setPush_id(int push_id) {
        this.push_id = push_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPush_type() {
        return push_type;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }
}
