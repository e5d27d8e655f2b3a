/*
 * Wraps a list response of MyFocusVo entries: Gson reads the key code into codeX and fills time.
 * The data list is null rather than empty whenever the response has no data key.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyFocusRes extends BaseEntity {
    @SerializedName("code")
    private int codeX;
    private int time;
    private List<MyFocusVo> data;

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

    public List<MyFocusVo> getData() {
        return data;
    }

    public void setData(List<MyFocusVo> data) {
        this.data = data;
    }
}
