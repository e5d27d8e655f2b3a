/*
 * Holds a WineBean list from the "data" key, with no code or time fields of its own.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class WineListRes extends BaseEntity {
    List<WineBean> data;

    public List<WineBean> getData() {
        return data;
    }

    public void setData(List<WineBean> data) {
        this.data = data;
    }
}
