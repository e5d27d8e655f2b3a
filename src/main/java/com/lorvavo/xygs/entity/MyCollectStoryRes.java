/*
 * Holds a response whose data is a list of story entries. Each entry is a DataBean carrying ids,
 * title, tags, path, a read count, a creation time and author profile fields. The outer object and
 * each entry extend BaseEntity and carry no logic, so values are only set and read through the
 * plain accessors.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyCollectStoryRes extends BaseEntity {
    /**
     * Null until setData is called, so callers iterating it should check for null first. The list
     * is stored as passed, not copied, so later changes to the caller's list show through here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike the nested beans in NoReasonRes, NoteDetailsRes and MyDiagnosisVo, this entry type
     * itself extends BaseEntity, so whatever BaseEntity provides is present on every list item.
     */
    public static class DataBean extends BaseEntity {
        private int tid;
        private int uid;
        private String title;
        private String tags;
        private String path;
        /**
         * An int, so a count that was never set and a count of zero both read as 0.
         */
        private int read_times;
        /**
         * Kept as a String, with no parsing or format check here.
         */
        private String create_timestamp;
        private String username;
        private String gender;
        private String profile_image_url;
        private int role;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public int getRead_times() {
            return read_times;
        }

        public void setRead_times(int read_times) {
            this.read_times = read_times;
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
    }
}
