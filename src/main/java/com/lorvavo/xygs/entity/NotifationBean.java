/*
 * Holds one notification entry as plain state: message fields, ids of related objects, an order
 * amount and state, sender profile fields and an embedded MyCorpusVo group record. Every member is
 * a field paired with a getter and setter that store and return the value unchanged. No field
 * depends on another, so any order of set calls gives the same result.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.httplibrary.model.BaseEntity;

public class NotifationBean extends BaseEntity {
    /**
     * id and message_id are separate ints that both start at 0, so an unset id cannot be told
     * apart from a real 0.
     */
    private int id;
    private int message_id;
    private String message_type;
    private String message_title;
    private String message_content;
    /**
     * object_id and post_id are also plain ints defaulting to 0, and nothing here ties either one
     * to message_type.
     */
    private int object_id;
    private int post_id;
    /**
     * order_amount is a String, so this class does no rounding or arithmetic on it. Any numeric
     * use needs an explicit conversion, for example new BigDecimal(order_amount), which keeps the
     * digits as written and throws NumberFormatException on text that is not a number.
     */
    private String order_amount;
    /**
     * state is text and status is an int; the two are stored independently, and neither setter
     * updates the other.
     */
    private String state;
    private int status;
    /**
     * group_info holds a reference to a MyCorpusVo, the same type SearchStoryResultRes lists under
     * thread_group, and it is null until set.
     */
    private MyCorpusVo group_info;
    private int uid;
    private String username;
    private String gender;
    private String profile_image_url;
    private int role;
    private int follow_status;
    private String create_timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MyCorpusVo getGroup_info() {
        return group_info;
    }

    public void setGroup_info(MyCorpusVo group_info) {
        this.group_info = group_info;
    }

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

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }
}
