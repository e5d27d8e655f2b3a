/*
 * Response type extending BaseEntity for a user's home page. Its data holds one DataBean with a
 * name, a remark, two image URLs, role, follow status, balance and a nested DataCountBean of
 * integer counters. Every class here only holds values behind getters and setters: nothing is
 * computed or checked. Object fields stay null and int fields stay 0 until they are set.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class UserHomePageRes extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field keeps its underscored name, and the accessors copy it exactly, for example
     * getProfile_image_url and getUsername_remark.
     */
    public static class DataBean {
        private String username;
        /**
         * username_remark is a separate string beside username; nothing here falls back from one
         * to the other when either is null.
         */
        private String username_remark;
        /**
         * profile_image_url and background_image are kept as plain strings; no URL format is
         * checked, and either may be null.
         */
        private String profile_image_url;
        private String background_image;
        /**
         * role and follow_status are raw ints with no mapping in this class; an unset value reads
         * 0, the same as a real 0.
         */
        private int role;
        private int follow_status;
        /**
         * balance is a string, unlike the int counters below, so it has to be parsed before any
         * arithmetic.
         */
        private String balance;
        /**
         * Null until setData_count runs, so callers must check it before reading any counter.
         */
        private DataCountBean data_count;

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

        public String getProfile_image_url() {
            return profile_image_url;
        }

        public void setProfile_image_url(String profile_image_url) {
            this.profile_image_url = profile_image_url;
        }

        public String getBackground_image() {
            return background_image;
        }

        public void setBackground_image(String background_image) {
            this.background_image = background_image;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public DataCountBean getData_count() {
            return data_count;
        }

        public void setData_count(DataCountBean data_count) {
            this.data_count = data_count;
        }

        /**
         * Eleven independent int counters with no totals or links between them; each defaults to 0
         * when it is never set.
         */
        public static class DataCountBean {
            private int story;
            private int end_of_world;
            private int xiaoji;
            private int team_count;
            private int diagnosis;
            private int fans;
            private int follow;
            private int favorite;
            /**
             * listen_number is singular and read_numbers is plural; the accessors follow each
             * field exactly: getListen_number and getRead_numbers.
             */
            private int listen_number;
            private int read_numbers;
            /**
             * Like the other counters, a plain int: values beyond the int range cannot be held.
             */
            private int recommend_add;

            public int getStory() {
                return story;
            }

            public void setStory(int story) {
                this.story = story;
            }

            public int getEnd_of_world() {
                return end_of_world;
            }

            public void setEnd_of_world(int end_of_world) {
                this.end_of_world = end_of_world;
            }

            public int getXiaoji() {
                return xiaoji;
            }

            public void setXiaoji(int xiaoji) {
                this.xiaoji = xiaoji;
            }

            public int getTeam_count() {
                return team_count;
            }

            public void setTeam_count(int team_count) {
                this.team_count = team_count;
            }

            public int getDiagnosis() {
                return diagnosis;
            }

            public void setDiagnosis(int diagnosis) {
                this.diagnosis = diagnosis;
            }

            public int getFans() {
                return fans;
            }

            public void setFans(int fans) {
                this.fans = fans;
            }

            public int getFollow() {
                return follow;
            }

            public void setFollow(int follow) {
                this.follow = follow;
            }

            public int getFavorite() {
                return favorite;
            }

            public void setFavorite(int favorite) {
                this.favorite = favorite;
            }

            public int getListen_number() {
                return listen_number;
            }

            public void setListen_number(int listen_number) {
                this.listen_number = listen_number;
            }

            public int getRead_numbers() {
                return read_numbers;
            }

            public void setRead_numbers(int read_numbers) {
                this.read_numbers = read_numbers;
            }

            public int getRecommend_add() {
                return recommend_add;
            }

            public void setRecommend_add(int recommend_add) {
                this.recommend_add = recommend_add;
            }
        }
    }
}
