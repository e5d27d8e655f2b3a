/*
 * A getter and setter bean for one album entry, built on BaseEntity. Serializable lets an instance
 * travel in an Intent extra or a Bundle.
 */
package com.lorvavo.baseuilibrary.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.io.Serializable;

public class AlbumVo extends BaseEntity implements Serializable {
    /**
     * tid and pid are ints here, but AlbumPraiseEvent carries them as strings, so matching the two
     * needs a conversion.
     */
    private int tid;
    private int pid;
    private String content;
    /**
     * The strings stay null and the ints stay 0 until a setter or a mapper fills them.
     */
    private String attachment_type;
    private String path;
    private String cover_path;
    private int comment_times;
    private int recommend_add;
    private int recommend_status;
    /**
     * count is a plain int with no range check, so a negative or zero value is kept as given.
     */
    private int count;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachment_type() {
        return attachment_type;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public int getComment_times() {
        return comment_times;
    }

    public void setComment_times(int comment_times) {
        this.comment_times = comment_times;
    }

    public int getRecommend_add() {
        return recommend_add;
    }

    public void setRecommend_add(int recommend_add) {
        this.recommend_add = recommend_add;
    }

    public int getRecommend_status() {
        return recommend_status;
    }

    public void setRecommend_status(int recommend_status) {
        this.recommend_status = recommend_status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
