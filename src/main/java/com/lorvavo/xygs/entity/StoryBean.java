/*
 * Holds one story item as plain state: ids, text fields, cover and attachment paths, counters,
 * author profile fields and two boolean flags. Each field has a getter and setter that store and
 * return the value as is, so the object applies no rules between fields. It extends BaseEntity,
 * implements Serializable, and is the element type of the story list in SearchStoryResultRes.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class StoryBean extends BaseEntity implements Serializable {
    /**
     * id, tid, pid and author_id are four separate ints, each 0 until set, and no method relates
     * one to another.
     */
    private int id;
    private int tid;
    private int pid;
    private int author_id;
    private String title;
    private String description;
    /**
     * content and edit_content are both kept and set independently, so updating one leaves the
     * other as it was.
     */
    private String content;
    private String edit_content;
    private String one_word;
    /**
     * tags is a single String, not a list, and no splitting into separate tags is done here.
     */
    private String tags;
    /**
     * Three image fields coexist, path, cover and cover_path, each stored separately, so code that
     * shows a cover must choose which one it reads.
     */
    private String path;
    private String cover;
    private String cover_path;
    /**
     * attachments is a List<String> that is null when never set. For Java serialization to
     * succeed, the actual list instance must itself be serializable, as ArrayList is.
     */
    private List<String> attachments;
    /**
     * Counters are ints with no bounds check, so values above Integer.MAX_VALUE cannot be held and
     * negative values pass through unchanged.
     */
    private int words_number;
    private int read_times;
    private int comment_times;
    /**
     * is_original, display and status are ints rather than booleans, so any int can be stored
     * here, not just 0 or 1.
     */
    private int is_original;
    private int display;
    private int status;
    private String create_timestamp;
    private String username;
    private String username_remark;
    private String gender;
    private String profile_image_url;
    private int role;
    /**
     * checked_state and read are booleans that start false. Unlike the int fields, they use
     * is-prefixed getters, isChecked_state() and isRead().
     */
    private boolean checked_state;
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEdit_content() {
        return edit_content;
    }

    public void setEdit_content(String edit_content) {
        this.edit_content = edit_content;
    }

    public String getOne_word() {
        return one_word;
    }

    public void setOne_word(String one_word) {
        this.one_word = one_word;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public List<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }

    public int getWords_number() {
        return words_number;
    }

    public void setWords_number(int words_number) {
        this.words_number = words_number;
    }

    public int getRead_times() {
        return read_times;
    }

    public void setRead_times(int read_times) {
        this.read_times = read_times;
    }

    public int getComment_times() {
        return comment_times;
    }

    public void setComment_times(int comment_times) {
        this.comment_times = comment_times;
    }

    public int getIs_original() {
        return is_original;
    }

    public void setIs_original(int is_original) {
        this.is_original = is_original;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getUsername_remark() {
        return username_remark;
    }

    public void setUsername_remark(String username_remark) {
        this.username_remark = username_remark;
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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isChecked_state() {
        return checked_state;
    }

    public void setChecked_state(boolean checked_state) {
        this.checked_state = checked_state;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
