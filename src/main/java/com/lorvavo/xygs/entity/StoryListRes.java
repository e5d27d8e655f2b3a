/*
 * Response type extending BaseEntity whose data field carries a list of StoryBean, null until
 * setData runs.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class StoryListRes extends BaseEntity {
    private List<StoryBean> data;

    public List<StoryBean> getData() {
        return data;
    }

    public void setData(List<StoryBean> data) {
        this.data = data;
    }
}
