/*
 * Holds one remark entry as plain state: two int ids, a text and a username, read and written only
 * through their getters and setters.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class NoteItemRemarks extends BaseEntity {
    /**
     * Int fields start at 0 when never set, so an unset pid and a pid of 0 look the same to
     * callers.
     */
    private int pid;
    private int quote_pid;
    private String content;
    private String username;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getQuote_pid() {
        return quote_pid;
    }

    public void setQuote_pid(int quote_pid) {
        this.quote_pid = quote_pid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
