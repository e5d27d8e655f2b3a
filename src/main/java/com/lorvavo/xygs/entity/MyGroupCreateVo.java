/*
 * Holds the result of a group creation: a group id, name, icon, announcement and owner. Each is a
 * String that is set and read through plain accessors on a BaseEntity subclass.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class MyGroupCreateVo extends BaseEntity {
    /**
     * teamId is a String, so ids must be compared with equals, not ==.
     */
    private String teamId;
    private String tname;
    private String icon;
    private String announcement;
    private String owner;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
