/*
 * Wraps a list response of MyPraiseVo entries: the key code lands in codeX and time is stored as
 * an int. The data list is left null if the response carries no data.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyPraiseRes extends BaseEntity {
    @SerializedName("code")
    private int codeX;
    private int time;
    private List<MyPraiseVo> data;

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

    public List<MyPraiseVo> getData() {
        return data;
    }

    public void setData(List<MyPraiseVo> data) {
        this.data = data;
    }
}
