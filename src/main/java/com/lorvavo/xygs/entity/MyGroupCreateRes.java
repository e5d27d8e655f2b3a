/*
 * Wraps a list response of MyGroupCreateVo entries: the annotation routes the key code into codeX,
 * and time is copied as an int. The data list is null when the response omits it, so guard before
 * looping.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyGroupCreateRes  extends BaseEntity {
    @SerializedName("code")
    private int codeX;
    private int time;
    private List<MyGroupCreateVo> data;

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

    public List<MyGroupCreateVo> getData() {
        return data;
    }

    public void setData(List<MyGroupCreateVo> data) {
        this.data = data;
    }
}
