/*
 * Holds one entry pairing a thread id and a post id with the author's id and profile, a thread
 * type, title, content, two int markers and two aggregate numbers. The class extends BaseEntity
 * and only stores values. storyCount and recommendSum are received through setters and are never
 * computed from other fields.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class MyPraiseVo extends BaseEntity {
    private int tid;
    private int pid;
    private int author_id;
    private String thread_type;
    private String title;
    private String content;
    /**
     * is_first and is_diagnosis are ints, not booleans, so callers test them by comparing numbers.
     * No check limits them to 0 or 1.
     */
    private int is_first;
    private int is_diagnosis;
    /**
     * storyCount and recommendSum use camelCase while the rest of the class uses snake_case. Their
     * accessors, getStoryCount and getRecommendSum, follow the same form.
     */
    private int storyCount;
    private int recommendSum;
    /**
     * A raw String timestamp, stored without parsing.
     */
    private String create_timestamp;
    private String username;
    private String gender;
    private String hobby_drinking;
    private String profile_image_url;
    private int role;
    /**
     * Defaults to 0 when never set, so a reader can't tell an unset value from an explicit 0.
     */
    private int follow;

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

    public int getIs_first() {
        return is_first;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public int getIs_diagnosis() {
        return is_diagnosis;
    }

    public void setIs_diagnosis(int is_diagnosis) {
        this.is_diagnosis = is_diagnosis;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }

    public int getRecommendSum() {
        return recommendSum;
    }

    public void setRecommendSum(int recommendSum) {
        this.recommendSum = recommendSum;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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
