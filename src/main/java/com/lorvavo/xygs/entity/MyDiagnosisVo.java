/*
 * Holds one record (pid within thread tid by user uid) with its text, an attitude string, favorite
 * and recommend numbers, the writer's profile fields, and a nested StoryBean with its own ids,
 * title, path, word and read counts and author fields. The outer type extends BaseEntity and the
 * nested StoryBean does not. Nothing is computed: every value comes in through a setter and goes
 * out through the matching getter, and fields that are never set keep Java defaults of 0 or null.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class MyDiagnosisVo extends BaseEntity {
    /**
     * pid and tid are separate ids. The nested story also carries its own tid and pid, and nothing
     * here keeps the two pairs equal.
     */
    private int pid;
    private int tid;
    private int uid;
    private String content;
    /**
     * Stored as a free String, with no set of allowed values enforced here.
     */
    private String diagnosis_attitude;
    private int favorite_times;
    /**
     * favorited, recommended and post_recommend_add are plain ints with no range check, so any
     * integer a setter receives is kept. Code that treats them as flags must decide how to read
     * values other than 0 and 1.
     */
    private int favorited;
    private int recommended;
    private int post_recommend_add;
    private String create_timestamp;
    private String username;
    /**
     * A second name string held beside username. Each getter returns its own value as stored, so
     * any choice between the two is made by the caller.
     */
    private String username_remark;
    private String gender;
    private String hobby_drinking;
    private String profile_image_url;
    private int role;
    /**
     * Null until setStory runs, so read its getters only after a null check.
     */
    private StoryBean story;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDiagnosis_attitude() {
        return diagnosis_attitude;
    }

    public void setDiagnosis_attitude(String diagnosis_attitude) {
        this.diagnosis_attitude = diagnosis_attitude;
    }

    public int getFavorite_times() {
        return favorite_times;
    }

    public void setFavorite_times(int favorite_times) {
        this.favorite_times = favorite_times;
    }

    public int getFavorited() {
        return favorited;
    }

    public void setFavorited(int favorited) {
        this.favorited = favorited;
    }

    public int getRecommended() {
        return recommended;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public int getPost_recommend_add() {
        return post_recommend_add;
    }

    public void setPost_recommend_add(int post_recommend_add) {
        this.post_recommend_add = post_recommend_add;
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

    public StoryBean getStory() {
        return story;
    }

    public void setStory(StoryBean story) {
        this.story = story;
    }

    /**
     * Static nested type, so it can be built without an outer instance. It keeps its own copies of
     * the author fields (username, gender, profile_image_url, role and others), which can hold
     * different values from the outer record's fields.
     */
    public static class StoryBean {
        private int tid;
        private int pid;
        private int uid;
        private String title;
        private String path;
        private String tags;
        /**
         * words_number and read_times default to 0 when never set, so 0 can't be told apart from a
         * missing value.
         */
        private int words_number;
        private int read_times;
        private String create_timestamp;
        private String username;
        private String username_remark;
        private String gender;
        private String hobby_drinking;
        private String profile_image_url;
        /**
         * role is an int here and in the outer class, while MyFocusVo holds role as a String, so
         * comparing roles across these types needs a conversion.
         */
        private int role;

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

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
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
    }
}
