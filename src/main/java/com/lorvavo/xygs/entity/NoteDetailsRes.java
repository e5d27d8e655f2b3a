/*
 * Holds one detailed post record under data. It carries ids, a PostBean with the text, a list of
 * AttachmentsBean media entries, location strings, counters, sharing fields, author profile
 * fields, followed/favorited/recommended ints, and two lists typed by other classes. Only the
 * outer type extends BaseEntity; the nested types are plain classes. There is no logic: every
 * value is set and read through accessors, and object and list fields stay null until set.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class NoteDetailsRes extends BaseEntity {
    /**
     * Null until setData runs. Every read of the details starts here, so check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a NoteDetailsRes instance. Unlike the outer
     * class, it does not extend BaseEntity.
     */
    public static class DataBean {
        private int tid;
        private int author_id;
        /**
         * A separate object holding its own pid, tid and content. Its tid is not tied to the outer
         * tid by anything in this class.
         */
        private PostBean post;
        /**
         * Null until set. A null list and an empty list are distinct states here.
         */
        private List<AttachmentsBean> attachments;
        private String city;
        private String position;
        /**
         * read_times, recommend_add, comment_times, share_times and favorite_times are ints kept
         * as received. None is incremented or derived in this class, so changing one means calling
         * its setter, e.g. setFavorite_times(getFavorite_times() + 1).
         */
        private int read_times;
        private int recommend_add;
        private int comment_times;
        private int share_times;
        private int favorite_times;
        /**
         * display and is_share are ints with no range check.
         */
        private int display;
        private int is_share;
        /**
         * share_data is a raw String, and no parsing is done here.
         */
        private String share_data;
        private String create_timestamp;
        private String username;
        private String username_remark;
        private String gender;
        private String hobby_drinking;
        private String profile_image_url;
        private int role;
        /**
         * followed, favorited and recommended are ints rather than booleans. Like the counters,
         * they change only through their setters.
         */
        private int followed;
        private int favorited;
        private int recommended;
        /**
         * The element type RecommendVo is not imported, so it comes from this same package. This
         * field only stores the list reference.
         */
        private List<RecommendVo> recommend;
        /**
         * Reuses StoryRemarksListRes.DataBean as its element type, so any change to that nested
         * class also changes what this list holds.
         */
        private List<StoryRemarksListRes.DataBean> best_comment;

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

        public PostBean getPost() {
            return post;
        }

        public void setPost(PostBean post) {
            this.post = post;
        }

        public List<AttachmentsBean> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<AttachmentsBean> attachments) {
            this.attachments = attachments;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public int getRead_times() {
            return read_times;
        }

        public void setRead_times(int read_times) {
            this.read_times = read_times;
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

        public int getDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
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

        public List<RecommendVo> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendVo> recommend) {
            this.recommend = recommend;
        }

        public List<StoryRemarksListRes.DataBean> getBest_comment() {
            return best_comment;
        }

        public void setBest_comment(List<StoryRemarksListRes.DataBean> best_comment) {
            this.best_comment = best_comment;
        }

        /**
         * One media item: a type string, a path, a cover path, width, height and length, all
         * stored without checks. width, height and length default to 0 when never set, so code
         * computing an aspect ratio such as 1920/1080 must guard against a height of 0.
         */
        public static class AttachmentsBean {
            private String type;
            private String path;
            private String cover_path;
            private int width;
            private int height;
            private int length;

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

            public String getCover_path() {
                return cover_path;
            }

            public void setCover_path(String cover_path) {
                this.cover_path = cover_path;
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

            public int getLength() {
                return length;
            }

            public void setLength(int length) {
                this.length = length;
            }
        }

        /**
         * Static nested holder of a pid, tid and text. Its tid repeats, and is not checked
         * against, the outer DataBean's tid.
         */
        public static class PostBean {
            private int pid;
            private int tid;
            private String content;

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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
