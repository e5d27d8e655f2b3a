/*
 * Holds one topic: its id, name, description and image string, plus joined and read totals.
 * BBDetailsRes carries one of these and BBRes a list of them.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class BBVo extends BaseEntity {
    /**
     * The int fields start at 0 and the strings at null, so an absent value reads as 0 or null
     * rather than failing.
     */
    private int topic_id;
    private String topic_name;
    private String topic_description;
    private String topic_image;
    /**
     * Totals are plain ints; nothing here formats them.
     */
    private int joined_total;
    private int read_total;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_description() {
        return topic_description;
    }

    public void setTopic_description(String topic_description) {
        this.topic_description = topic_description;
    }

    public String getTopic_image() {
        return topic_image;
    }

    public void setTopic_image(String topic_image) {
        this.topic_image = topic_image;
    }

    public int getJoined_total() {
        return joined_total;
    }

    public void setJoined_total(int joined_total) {
        this.joined_total = joined_total;
    }

    public int getRead_total() {
        return read_total;
    }

    public void setRead_total(int read_total) {
        this.read_total = read_total;
    }
}
