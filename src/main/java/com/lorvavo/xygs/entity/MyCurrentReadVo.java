/*
 * Holds one read record: a thread id and type, its title, an author name, and two timestamps, one
 * for creation and one for viewing. Every value is set and read through plain accessors.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class MyCurrentReadVo extends BaseEntity {
    private int tid;
    private String thread_type;
    private String title;
    private String username;
    /**
     * Both timestamps are raw Strings with no format check. Sorting them as text orders them
     * correctly only if every value uses the same fixed-width format.
     */
    private String create_timestamp;
    private String view_timestamp;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public String getView_timestamp() {
        return view_timestamp;
    }

    public void setView_timestamp(String view_timestamp) {
        this.view_timestamp = view_timestamp;
    }
}
