/*
 * Groups three result lists under one DataBean: StoryBean entries, nested UserBean profiles and
 * MyCorpusVo records. The outer class holds only that DataBean, so reading any list starts with
 * getData(), and either step can return null when the value was never set. DataBean does not
 * implement Serializable and the outer class does not declare it, while UserBean does.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class SearchStoryResultRes extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Nothing keeps the three lists the same length or non-null, so check each one before
         * iterating.
         */
        private List<StoryBean> story;
        private List<UserBean> user;
        private List<MyCorpusVo> thread_group;

        public List<StoryBean> getStory() {
            return story;
        }

        public void setStory(List<StoryBean> story) {
            this.story = story;
        }

        public List<UserBean> getUser() {
            return user;
        }

        public void setUser(List<UserBean> user) {
            this.user = user;
        }

        public List<MyCorpusVo> getThread_group() {
            return thread_group;
        }

        public void setThread_group(List<MyCorpusVo> thread_group) {
            this.thread_group = thread_group;
        }

        /**
         * UserBean is static, so it holds no hidden reference to a DataBean and can be serialized
         * on its own even though DataBean is not Serializable. Its BaseEntity state is written
         * only if BaseEntity is itself Serializable; if it is not, BaseEntity needs an accessible
         * no-arg constructor for reading an instance back.
         */
        public static class UserBean extends BaseEntity implements Serializable {
            private int uid;
            private String username;
            private String gender;
            private String hobby_drinking;
            private String profile_image_url;
            private int role;
            /**
             * storyCount and recommendSum use camelCase while the other fields use underscores;
             * renaming either changes what any mapping that matches by field name will look for.
             */
            private int storyCount;
            private int recommendSum;
            private int followed;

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

            public int getFollowed() {
                return followed;
            }

            public void setFollowed(int followed) {
                this.followed = followed;
            }
        }
    }
}
