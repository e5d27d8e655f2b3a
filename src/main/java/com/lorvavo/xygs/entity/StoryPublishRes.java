/*
 * Holds a decoded response whose data is one record of ids, a title and description, counters,
 * author details, a location, a single cover and a single post. Data passes from the JSON into
 * DataBean and from there into CoverBean and PostBean; no method computes anything, and each
 * accessor reads or writes one field. PostBean has the same field names and types as
 * StoryAddRemarksReplyVo.DataBean.QuotaInfoBean but is a separate class, so a change to one does
 * not carry over to the other.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

public class StoryPublishRes extends BaseEntity {

    /**
     * The JSON key code maps to codeX here; the other fields carry no annotation.
     */
    @SerializedName("code")
    private int codeX;
    /**
     * An int rather than a long, so it holds at most 2147483647.
     */
    private int time;
    /**
     * Null until set.
     */
    private DataBean data;

    public int getCodeX() {
        return codeX;
    }

    public void setCodeX(int codeX) {
        this.codeX = codeX;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested record with twenty-nine fields; nothing ties them together, so counters such
     * as comment_times are stored, not counted from post or any list.
     */
    public static class DataBean {

        /**
         * Four int ids; an unset one reads 0, and nothing checks that tid matches post.tid.
         */
        private int tid;
        private int author_id;
        private int group_id;
        private int topic_id;
        /**
         * A String, not an enum, so any value passes.
         */
        private String thread_type;
        /**
         * Title and description are stored as given, with no length limit or trimming.
         */
        private String title;
        private String description;
        /**
         * read_times through favorite_times are int counters with no checks; a setter takes a
         * negative value as readily as a positive one, and the type caps each at 2147483647.
         */
        private int read_times;
        /**
         * Set or decoded as a number; nothing here counts words in description or post content.
         */
        private int words_number;
        private int recommend_add;
        private int comment_times;
        private int share_times;
        private int favorite_times;
        /**
         * Kept as an int rather than a boolean, like display, followed, favorited and recommended,
         * so callers compare numbers.
         */
        private int is_original;
        private int display;
        /**
         * A bare int; no meaning for particular values is defined here.
         */
        private int category;
        /**
         * The only double in the class; a whole-number JSON value also fits, and no rounding is
         * applied.
         */
        private double popular_index;
        /**
         * A String, so no parsing or time zone handling happens in this class.
         */
        private String create_timestamp;
        private String username;
        private String hobby_drinking;
        /**
         * Stored as a String, with no check that it forms a link.
         */
        private String profile_image_url;
        private int role;
        /**
         * followed, favorited and recommended are ints; the class neither flips them nor keeps
         * them in step with any counter.
         */
        private int followed;
        private int favorited;
        private int recommended;
        /**
         * One cover object, not a list; null when no cover was set.
         */
        private CoverBean cover;
        /**
         * One post object, null until set, so callers must check it before reading its fields.
         */
        private PostBean post;
        /**
         * Province and city are separate Strings; nothing here joins or validates them.
         */
        private String province;
        private String city;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(int author_id) {
            this.author_id = author_id;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getRead_times() {
            return read_times;
        }

        public void setRead_times(int read_times) {
            this.read_times = read_times;
        }

        public int getWords_number() {
            return words_number;
        }

        public void setWords_number(int words_number) {
            this.words_number = words_number;
        }

        public int getRecommend_add() {
            return recommend_add;
        }

        public void setRecommend_add(int recommend_add) {
            this.recommend_add = recommend_add;
        }

        public int getComment_times() {
            return comment_times;
        }

        public void setComment_times(int comment_times) {
            this.comment_times = comment_times;
        }

        public int getShare_times() {
            return share_times;
        }

        public void setShare_times(int share_times) {
            this.share_times = share_times;
        }

        public int getFavorite_times() {
            return favorite_times;
        }

        public void setFavorite_times(int favorite_times) {
            this.favorite_times = favorite_times;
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

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public double getPopular_index() {
            return popular_index;
        }

        public void setPopular_index(double popular_index) {
            this.popular_index = popular_index;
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

        public int getFollowed() {
            return followed;
        }

        public void setFollowed(int followed) {
            this.followed = followed;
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

        public CoverBean getCover() {
            return cover;
        }

        public void setCover(CoverBean cover) {
            this.cover = cover;
        }

        public PostBean getPost() {
            return post;
        }

        public void setPost(PostBean post) {
            this.post = post;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Static nested class for one attachment; path and filename are kept apart and not joined
         * here, and width and height are plain ints.
         */
        public static class CoverBean {

            /**
             * An int id that reads 0 until set.
             */
            private int aid;
            /**
             * A String type, so any value is accepted.
             */
            private String type;
            private String path;
            private String filename;
            /**
             * Width and height are set independently, with no check that either is positive.
             */
            private int width;
            private int height;
            /**
             * An int, not a boolean.
             */
            private int is_cover;

            public int getAid() {
                return aid;
            }

            public void setAid(int aid) {
                this.aid = aid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getIs_cover() {
                return is_cover;
            }

            public void setIs_cover(int is_cover) {
                this.is_cover = is_cover;
            }
        }

        /**
         * Static nested class for one post with twenty fields; it is the only place in this
         * response that carries content, tags and share_data.
         */
        public static class PostBean {

            /**
             * pid, tid and author_id are ints; this tid is stored apart from DataBean.tid, and
             * nothing keeps the two equal.
             */
            private int pid;
            private int tid;
            private int author_id;
            /**
             * An int id that reads 0 until set; no nested quoted object exists in this class.
             */
            private int quote_pid;
            private int is_first;
            /**
             * Content as received, with no escaping or trimming.
             */
            private String content;
            /**
             * Held as an int, like is_first and is_share, so callers compare numbers.
             */
            private int is_diagnosis;
            private String diagnosis_attitude;
            private int is_share;
            private String share_data;
            /**
             * One String, not a list, so splitting into tags happens outside this class.
             */
            private String tags;
            private int quote_times;
            private int post_recommend_add;
            private int status;
            /**
             * A String; no parsing here.
             */
            private String create_timestamp;
            /**
             * hobby_drinking comes before username here, unlike in the other nested classes; each
             * still has its own getter and setter.
             */
            private String hobby_drinking;
            private String username;
            private String profile_image_url;
            private int role;
            /**
             * An int like DataBean.followed; each level holds its own value.
             */
            private int followed;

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

            public int getAuthor_id() {
                return author_id;
            }

            public void setAuthor_id(int author_id) {
                this.author_id = author_id;
            }

            public int getQuote_pid() {
                return quote_pid;
            }

            public void setQuote_pid(int quote_pid) {
                this.quote_pid = quote_pid;
            }

            public int getIs_first() {
                return is_first;
            }

            public void setIs_first(int is_first) {
                this.is_first = is_first;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getIs_diagnosis() {
                return is_diagnosis;
            }

            public void setIs_diagnosis(int is_diagnosis) {
                this.is_diagnosis = is_diagnosis;
            }

            public String getDiagnosis_attitude() {
                return diagnosis_attitude;
            }

            public void setDiagnosis_attitude(String diagnosis_attitude) {
                this.diagnosis_attitude = diagnosis_attitude;
            }

            public int getIs_share() {
                return is_share;
            }

            public void setIs_share(int is_share) {
                this.is_share = is_share;
            }

            public String getShare_data() {
                return share_data;
            }

            public void setShare_data(String share_data) {
                this.share_data = share_data;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public int getQuote_times() {
                return quote_times;
            }

            public void setQuote_times(int quote_times) {
                this.quote_times = quote_times;
            }

            public int getPost_recommend_add() {
                return post_recommend_add;
            }

            public void setPost_recommend_add(int post_recommend_add) {
                this.post_recommend_add = post_recommend_add;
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

            public String getHobby_drinking() {
                return hobby_drinking;
            }

            public void setHobby_drinking(String hobby_drinking) {
                this.hobby_drinking = hobby_drinking;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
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

            public int getFollowed() {
                return followed;
            }

            public void setFollowed(int followed) {
                this.followed = followed;
            }

        }
    }
}
