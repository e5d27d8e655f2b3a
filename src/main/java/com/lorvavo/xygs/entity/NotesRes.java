/*
 * Models an article-detail response: Gson fills codeX from the key code, a time value and one data
 * object. That object carries the thread's ids, counters, author fields and location, plus a
 * nested post with its content and a list of attachments. A reader therefore walks from data into
 * post or attachments. Every class only stores and returns values, and counts, flags and
 * timestamps stay as the server sent them.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 我的笔记----文章详情
 */
public class NotesRes extends BaseEntity {

    /**
     * Bound from the JSON key code by the annotation; without it the field name codeX would find
     * no key and stay 0.
     */
    @SerializedName("code")
    private int codeX;
    private int time;
    /**
     * Null when data is missing, and a nested read such as getData().getPost() needs a null check
     * at each level.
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
     * Fields below are matched to JSON keys by their exact snake_case names. A key the response
     * leaves out yields 0 for ints, 0.0 for the double, and null for the strings, the post and the
     * list.
     */
    public static class DataBean {

        /**
         * PostBean declares pid and tid too. Each level is filled from its own JSON object, so the
         * two pairs are independent copies of whatever the server sent.
         */
        private int pid;
        private int tid;
        private int author_id;
        private int group_id;
        private int topic_id;
        /**
         * Kept as a string, not an enum, so an unfamiliar thread type parses without error and
         * callers must compare text.
         */
        private String thread_type;
        private String title;
        private String description;
        /**
         * Counters are ints. Gson fails the whole parse if one arrives fractional or beyond int
         * range, rather than clamping it.
         */
        private int read_times;
        private int words_number;
        private int recommend_add;
        private int comment_times;
        private int share_times;
        private int favorite_times;
        /**
         * Flag-like fields stay raw ints; this class gives no meaning to 0, 1 or any other value.
         */
        private int is_original;
        private int display;
        private int category;
        /**
         * The only double here, so a fractional score such as 12.5 is kept exactly as parsed,
         * where an int field would reject it.
         */
        private double popular_index;
        /**
         * Kept as the server's text; nothing here parses or checks its format.
         */
        private String create_timestamp;
        /**
         * Author details sit at thread level and again inside PostBean, each filled from its own
         * JSON object.
         */
        private String username;
        private String hobby_drinking;
        private String profile_image_url;
        private int role;
        /**
         * followed, favorited and recommended are plain ints with no meaning fixed here. Nothing
         * keeps them in step with the counters above: calling setFavorited(1) leaves
         * favorite_times unchanged.
         */
        private int followed;
        private int favorited;
        private int recommended;
        /**
         * A single nested object, not a list; it is null when the response omits post.
         */
        private PostBean post;
        private String province;
        private String city;
        /**
         * Null rather than empty when absent, so loops over attachments need a guard. Element
         * order is the order of the JSON array.
         */
        private List<AttachmentsBean> attachments;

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

        public List<AttachmentsBean> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<AttachmentsBean> attachments) {
            this.attachments = attachments;
        }

        /**
         * Holds one post: its ids, quoted post id, content text, diagnosis and share fields, tags
         * and author details, all copied unchanged from the nested post object.
         */
        public static class PostBean {

            private int pid;
            private int tid;
            private int author_id;
            /**
             * quote_pid is a bare int, so a post whose response lacks the key reads as 0, the same
             * as an explicit 0.
             */
            private int quote_pid;
            private int is_first;
            /**
             * Content is kept as a raw string; any markup or encoding inside it is left for the
             * caller to handle.
             */
            private String content;
            private int is_diagnosis;
            /**
             * diagnosis_attitude is free text beside the int is_diagnosis flag. Nothing ties the
             * two together, so one can be set without the other.
             */
            private String diagnosis_attitude;
            private int is_share;
            /**
             * share_data and tags are single strings. Any list or structure inside them is not
             * split here, so callers must parse them themselves.
             */
            private String share_data;
            private String tags;
            private int quote_times;
            private int post_recommend_add;
            /**
             * status is an unchecked int copied from the response.
             */
            private int status;
            private String create_timestamp;
            private String username;
            private String hobby_drinking;
            private String profile_image_url;
            private int role;
            /**
             * Shares its name with the thread-level followed field but is filled from the post
             * object, so the two values can differ.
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
        }

        /**
         * Describes one attachment: id, type text, path, file name, width and height, cover flag
         * and cover path, and length, in fields matched to JSON keys by name.
         */
        public static class AttachmentsBean {

            private int aid;
            /**
             * type is a string, so an unknown attachment type passes through untouched and callers
             * must branch on its text.
             */
            private String type;
            private String path;
            private String filename;
            /**
             * width and height default to 0 when absent. Code that divides one by the other must
             * check for zero first: as ints, 1080 / 0 throws ArithmeticException.
             */
            private int width;
            private int height;
            private int is_cover;
            /**
             * cover_path sits beside is_cover, but nothing here requires cover_path to be set when
             * is_cover is nonzero.
             */
            private String cover_path;
            /**
             * length is an int with no unit stated in this code.
             */
            private int length;

            public String getCover_path() {
                return cover_path;
            }

            public void setCover_path(String cover_path) {
                this.cover_path = cover_path;
            }

            public int getLength() {
                return length;
            }

            public void setLength(int length) {
                this.length = length;
            }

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
    }
}
