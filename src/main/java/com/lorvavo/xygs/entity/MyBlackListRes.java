/*
 * Wraps a list of MyBlackListVo as data; the list is null until set.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyBlackListRes extends BaseEntity {
    private List<MyBlackListVo> data;

    public List<MyBlackListVo> getData() {
        return data;
    }

    public void setData(List<MyBlackListVo> data) {
        this.data = data;
    }
}
