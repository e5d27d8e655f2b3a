/*
 * Wraps a list response of current-read entries: Gson fills codeX from the key code, plus time and
 * a MyCurrentReadVo list. That list is null, not empty, when the response omits data.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyCurrentReadRes extends BaseEntity {

    @SerializedName("code")
    private int codeX;
    private int time;
    private List<MyCurrentReadVo> data;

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

    public List<MyCurrentReadVo> getData() {
        return data;
    }

    public void setData(List<MyCurrentReadVo> data) {
        this.data = data;
    }
}
