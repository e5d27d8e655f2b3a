/*
 * Holds a total count and a list of StoryBean items. total is set separately and is not derived
 * from the list's size, so the two can differ, for example total 40 with a list of 10.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyStoryRes extends BaseEntity {
    private int total;
    private List<StoryBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<StoryBean> getData() {
        return data;
    }

    public void setData(List<StoryBean> data) {
        this.data = data;
    }
}
