/*
 * Holds a notice's title, content and creation timestamp as Strings; each getter returns exactly
 * what its setter stored, or null if nothing was set.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class NoticeVo extends BaseEntity {
    private String title;
    private String content;
    /**
     * The timestamp stays as unparsed text, and no format is checked here.
     */
    private String create_timestamp;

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

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }
}
