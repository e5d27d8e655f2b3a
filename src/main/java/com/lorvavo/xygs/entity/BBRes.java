/*
 * Wraps a list of BBVo as data; the list is null until set.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class BBRes extends BaseEntity {
    private List<BBVo> data;

    public List<BBVo> getData() {
        return data;
    }

    public void setData(List<BBVo> data) {
        this.data = data;
    }
}
