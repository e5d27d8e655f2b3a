/*
 * Holds one note as plain state: author fields, counters and flags kept as ints, plus two nested
 * lists, attachments of the nested AttachmentsBean type and diagnosis entries of NoteItemRemarks.
 * Every member is a field with a matching getter and setter, and no method checks or converts a
 * value, so whatever a setter receives is what the getter later returns. Int fields start at 0 and
 * object fields at null until set.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class NoteVo extends BaseEntity {
    /**
     * Ids are plain ints, and 0 is both the default and a possible real value, so whether tid, pid
     * or author_id was ever set cannot be told from the value alone.
     */
    private int tid;
    private int pid;
    private int author_id;
    private String content;
    /**
     * attachment_type, path and cover_path sit beside the attachments list at the top level, while
     * each nested AttachmentsBean carries its own type, path and cover_path; these are separate
     * fields, and setting one never changes the other.
     */
    private String attachment_type;
    private String path;
    private String cover_path;
    private int duotu;
    private List<AttachmentsBean> attachments;
    /**
     * Each diagnosis entry is a NoteItemRemarks with its own pid. The list is null, not empty,
     * when never set, so check for null before iterating.
     */
    private List<NoteItemRemarks> diagnosis;
    private String city;
    private String position;
    /**
     * Counters such as comment_times are ints and are never clamped or checked, so a negative
     * value passes through unchanged.
     */
    private int comment_times;
    private int recommend_add;
    private int recommended;
    private int display;
    private int is_share;
    private String share_data;
    /**
     * create_timestamp is kept as a String, and no parsing or format check is done in this class.
     */
    private String create_timestamp;
    private String username;
    private String username_remark;
    private String gender;
    private String hobby_drinking;
    private String profile_image_url;
    private int role;
    private int followed;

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

    public String getAttachment_type() {
        return attachment_type;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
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

    public int getDuotu() {
        return duotu;
    }

    public void setDuotu(int duotu) {
        this.duotu = duotu;
    }

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    /**
     * The list setters keep the reference they are given and the getters hand back that same
     * reference, so a change any caller makes to the list also shows up in this note.
     */
    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public List<NoteItemRemarks> getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(List<NoteItemRemarks> diagnosis) {
        this.diagnosis = diagnosis;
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

    public int getComment_times() {
        return comment_times;
    }

    public void setComment_times(int comment_times) {
        this.comment_times = comment_times;
    }

    public int getRecommend_add() {
        return recommend_add;
    }

    public void setRecommend_add(int recommend_add) {
        this.recommend_add = recommend_add;
    }

    public int getRecommended() {
        return recommended;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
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

    /**
     * Static nested type with no link to an enclosing NoteVo. Its width, height and length are
     * ints with no unit stated in this code, and they default to 0. A different class with the
     * same simple name is nested in StoryDetailsRes.DataBean, so write NoteVo.AttachmentsBean
     * where both could be meant.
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
}
