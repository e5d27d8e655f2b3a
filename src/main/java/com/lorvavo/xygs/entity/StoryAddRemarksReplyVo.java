/*
 * Holds a decoded response whose data is a post-shaped object that may carry quota_info, a second
 * object with nearly the same fields. Data flows from the JSON into DataBean and, one level down,
 * into QuotaInfoBean; QuotaInfoBean has no quota_info of its own, so the nesting stops there.
 * Every accessor is a plain read or write of one field, with no checks, copies or derived values.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

public class StoryAddRemarksReplyVo extends BaseEntity {

    /**
     * The JSON key code is bound to codeX, so code reading the value must call getCodeX.
     */
    @SerializedName("code")
    private int codeX;
    /**
     * An int, so it holds at most 2147483647 and reads 0 until set.
     */
    private int time;
    /**
     * Null until set; callers must check it before reading nested fields.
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
     * Static nested class for the data object; nothing in it ties its fields together, so each
     * value is exactly what was set or decoded.
     */
    public static class DataBean {

        /**
         * pid, tid and author_id are plain int ids; an unset one reads 0, the same as an id of 0.
         */
        private int pid;
        private int tid;
        private int author_id;
        /**
         * Held as received; no trimming or escaping happens here.
         */
        private String content;
        /**
         * Kept as an int rather than a boolean, so callers compare it as a number; the class
         * accepts any int.
         */
        private int is_diagnosis;
        /**
         * A String, not an enum, so any text is accepted.
         */
        private String diagnosis_attitude;
        /**
         * Null when not set, and independent of quote_pid: nothing here checks that quota_info.pid
         * equals quote_pid.
         */
        private QuotaInfoBean quota_info;
        /**
         * An int like is_diagnosis; share_data beside it is a raw String, so any structure inside
         * it is left undecoded here.
         */
        private int is_share;
        private String share_data;
        /**
         * One String, not a list, so any splitting into several tags happens outside this class.
         */
        private String tags;
        /**
         * Counters are int; setters take negative values without complaint.
         */
        private int quote_times;
        private int quote_pid;
        private int status;
        /**
         * A String, so the value stays in whatever format arrives and no time zone or parsing is
         * applied.
         */
        private String create_timestamp;
        private String username;
        private String hobby_drinking;
        /**
         * Kept as a String; nothing here checks that it is a well-formed link.
         */
        private String profile_image_url;
        /**
         * role and followed are ints with no range checks.
         */
        private int role;
        private int followed;
        private int is_first;
        /**
         * Appears in DataBean and QuotaInfoBean alike; each copy is set on its own.
         */
        private int post_recommend_add;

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

        public QuotaInfoBean getQuota_info() {
            return quota_info;
        }

        public void setQuota_info(QuotaInfoBean quota_info) {
            this.quota_info = quota_info;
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

        /**
         * The accessors for followed, post_recommend_add, is_first and quote_pid are not in field
         * order, yet each reads or writes only its own field.
         */
        public int getFollowed() {
            return followed;
        }

        public int getPost_recommend_add() {
            return post_recommend_add;
        }

        public void setPost_recommend_add(int post_recommend_add) {
            this.post_recommend_add = post_recommend_add;
        }

        public void setFollowed(int followed) {
            this.followed = followed;
        }

        public int getIs_first() {
            return is_first;
        }

        public void setIs_first(int is_first) {
            this.is_first = is_first;
        }

        public int getQuote_pid() {
            return quote_pid;
        }

        public void setQuote_pid(int quote_pid) {
            this.quote_pid = quote_pid;
        }

        /**
         * Static nested class whose twenty fields match DataBean's other twenty fields; it lacks
         * quota_info, so a quoted object cannot itself carry a further quoted object in this
         * model.
         */
        public static class QuotaInfoBean {

            /**
             * An unset id reads 0 here as well, so getQuota_info().getPid() returning 0 can mean
             * either an absent key or an id of 0.
             */
            private int pid;
            private int tid;
            private int author_id;
            private int quote_pid;
            private int is_first;
            /**
             * Stored separately from DataBean.content; changing one does not change the other.
             */
            private String content;
            private int is_diagnosis;
            private String diagnosis_attitude;
            private int is_share;
            private String share_data;
            private String tags;
            private int quote_times;
            private int post_recommend_add;
            private int status;
            /**
             * A String timestamp, left untouched here, as in DataBean.
             */
            private String create_timestamp;
            private String username;
            private String hobby_drinking;
            private String profile_image_url;
            private int role;
            /**
             * followed is an int here as in DataBean, so both levels carry their own value.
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
    }
}
