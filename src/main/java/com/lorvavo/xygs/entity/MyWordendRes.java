/*
 * Holds a display number, a yunxin_id string and a list of MyWordendVo items, with plain accessors
 * only.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyWordendRes extends BaseEntity {
    private int display;
    private String yunxin_id;
    /**
     * Null until setData runs. The list reference is stored as passed, not copied.
     */
    private List<MyWordendVo> data;

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getYunxin_id() {
        return yunxin_id;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }

    public List<MyWordendVo> getData() {
        return data;
    }

    public void setData(List<MyWordendVo> data) {
        this.data = data;
    }
}
