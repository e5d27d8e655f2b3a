/*
 * Carries a list of DataBean entries, each one chat message with its sender's uid, name, gender,
 * profile image URL string and role. Unlike the other DataBean classes here, this one extends
 * BaseEntity.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyChatCollectRes extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends BaseEntity {
        private int uid;
        private String chat_content;
        /**
         * The timestamp is kept as a String; nothing here parses it, so its format depends on what
         * was stored.
         */
        private String create_timestamp;
        private String username;
        /**
         * gender is a free string, not an enum, so any value passes through.
         */
        private String gender;
        private String profile_image_url;
        /**
         * role is an int that defaults to 0 when absent.
         */
        private int role;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getChat_content() {
            return chat_content;
        }

        public void setChat_content(String chat_content) {
            this.chat_content = chat_content;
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
