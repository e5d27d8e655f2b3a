/*
 * Describes one story's detail data as a tree: the outer object holds one DataBean, which holds
 * author fields and counters plus a CoverBean, a PostBean, a list of AttachmentsBean path holders,
 * a list of RecommendVo and a list of StoryRemarksListRes.DataBean. Reading anything starts with
 * getData(), and each nested object or list is null until set. All four nested classes are static
 * and Serializable. Java serialization of the tree succeeds only when every object stored in it,
 * including list implementations and both list element types, is serializable as well.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Both the outer class and DataBean declare Serializable. The outer one also extends BaseEntity,
 * whose own fields are written only if BaseEntity is itself Serializable.
 */
public class StoryDetailsRes extends BaseEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Unlike StoryBean, this DataBean has no id or pid field; a pid appears only inside
         * PostBean, next to a second tid.
         */
        private int tid;
        private int author_id;
        private String title;
        private String description;
        /**
         * Only edit_content is kept at this level; the other content text lives in
         * PostBean.content, and the two are set independently.
         */
        private String edit_content;
        private int words_number;
        private int read_times;
        /**
         * Counters are ints that stay 0 when absent, with no bound or sign check.
         */
        private int recommend_add;
        private int comment_times;
        private int share_times;
        private int favorite_times;
        /**
         * is_original and display are ints rather than booleans, so any int can be stored, not
         * only 0 or 1.
         */
        private int is_original;
        private int display;
        private String create_timestamp;
        private String username;
        private String username_remark;
        private String gender;
        private String hobby_drinking;
        private String profile_image_url;
        private int role;
        /**
         * followed, favorited and recommended are likewise plain ints, each 0 until set and never
         * checked against one another.
         */
        private int followed;
        private int favorited;
        private int recommended;
        /**
         * cover is a CoverBean wrapping one path, not a plain String as in StoryBean, so reading
         * it needs a null check on the bean before getPath().
         */
        private CoverBean cover;
        /**
         * post is a single PostBean; when unset, getPost() returns null, and any call on it then
         * throws NullPointerException.
         */
        private PostBean post;
        /**
         * attachments here holds AttachmentsBean objects carrying only a path, not the Strings
         * that StoryBean's attachments holds.
         */
        private List<AttachmentsBean> attachments;
        private List<RecommendVo> recommend;
        /**
         * best_comment reuses the nested DataBean type of StoryRemarksListRes, so changes to that
         * class change what this list holds.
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

        public String getEdit_content() {
            return edit_content;
        }

        public void setEdit_content(String edit_content) {
            this.edit_content = edit_content;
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

        public List<AttachmentsBean> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<AttachmentsBean> attachments) {
            this.attachments = attachments;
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
         * Static and Serializable like its siblings, so it carries no reference to its enclosing
         * DataBean.
         */
        public static class CoverBean implements Serializable {
            private String path;

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }

        /**
         * PostBean keeps its own tid beside DataBean's tid, plus a status; setting one tid never
         * updates the other.
         */
        public static class PostBean implements Serializable {
            private int pid;
            private int tid;
            private String content;
            /**
             * tags is one String here, as in StoryBean, and no splitting is done in this class.
             */
            private String tags;
            private int status;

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

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * Shares its simple name with NoteVo.AttachmentsBean but is a distinct type holding only a
         * path; use the qualified name StoryDetailsRes.DataBean.AttachmentsBean when both are in
         * scope.
         */
        public static class AttachmentsBean implements Serializable {
            private String path;

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }
    }
}
