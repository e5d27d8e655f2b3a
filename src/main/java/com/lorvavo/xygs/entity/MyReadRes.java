/*
 * Wraps a list response of MyReadVo entries: codeX is read from the key code through the
 * annotation, and time is kept as an int. The data list is null when missing.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyReadRes extends BaseEntity {

    @SerializedName("code")
    private int codeX;
    private int time;
    private List<MyReadVo> data;

    public int getCodeX() {
        return codeX;
    }

    public void setCodeX(int codeX) {
        this.codeX = codeX;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<MyReadVo> getData() {
        return data;
    }

    public void setData(List<MyReadVo> data) {
        this.data = data;
    }

}
