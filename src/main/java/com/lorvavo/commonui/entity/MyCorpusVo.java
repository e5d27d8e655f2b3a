/*
 * Plain data holder on BaseEntity for one group: ids, name, owner name, a story count, favourite
 * and status numbers, and a checked_state flag, each with a getter and setter. It is Serializable,
 * so it can be nested in ShareBase. Fields declared in BaseEntity are written out only if
 * BaseEntity itself is Serializable.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.io.Serializable;

public class MyCorpusVo extends BaseEntity implements Serializable {
    /**
     * Defaults to 0 until set, so 0 cannot be told apart from an unset id.
     */
    private int group_id;
    private String group_name;
    private int uid;
    private String username;
    private int storyCount;
    private int favourite;
    private int status;
    /**
     * Defaults to false and changes only through its setter.
     */
    private boolean checked_state;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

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

    public int getStoryCount() {
        return storyCount;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isChecked_state() {
        return checked_state;
    }

    public void setChecked_state(boolean checked_state) {
        this.checked_state = checked_state;
    }
}
