/*
 * Holds one viewing record: a user id, a view type id and thread type, title and content, the view
 * time, profile fields of a user, and role and follow numbers. All values pass straight through
 * plain accessors on a BaseEntity subclass, with no validation.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class MyReadVo extends BaseEntity {
    private int uid;
    /**
     * view_type_id is an int and thread_type is a String. They are stored independently, and
     * nothing here ties one to the other.
     */
    private int view_type_id;
    private String thread_type;
    private String title;
    private String content;
    /**
     * Only a view timestamp is held here. MyCurrentReadVo also keeps a creation time.
     */
    private String view_timestamp;
    private String username;
    /**
     * Unlike MyListenVo and MyFocusVo, this class has no gender field, so code that reads gender
     * from those types can't do the same here.
     */
    private String hobby_drinking;
    private String profile_image_url;
    private int role;
    private int follow;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getView_type_id() {
        return view_type_id;
    }

    public void setView_type_id(int view_type_id) {
        this.view_type_id = view_type_id;
    }

    public String getThread_type() {
        return thread_type;
    }

    public void setThread_type(String thread_type) {
        this.thread_type = thread_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getView_timestamp() {
        return view_timestamp;
    }

    public void setView_timestamp(String view_timestamp) {
        this.view_timestamp = view_timestamp;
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

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
