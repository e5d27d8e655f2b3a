/*
 * Holds one decoded response made of a status code, an int time and a list of NoticeVo, through
 * plain accessors that neither copy nor check values.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class NoticeRes extends BaseEntity {

    /**
     * This annotation binds the JSON key code to the field codeX.
     */
    @SerializedName("code")
    private int codeX;
    private int time;
    private List<NoticeVo> data;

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

    public List<NoticeVo> getData() {
        return data;
    }

    public void setData(List<NoticeVo> data) {
        this.data = data;
    }
}
