/*
 * Wraps a list response of MyDiagnosisVo entries: codeX comes from the JSON key code through the
 * annotation, and time is stored as sent. The list is left null when data is missing.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyDiagnosisRes extends BaseEntity {
    @SerializedName("code")
    private int codeX;
    private int time;
    private List<MyDiagnosisVo> data;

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

    public List<MyDiagnosisVo> getData() {
        return data;
    }

    public void setData(List<MyDiagnosisVo> data) {
        this.data = data;
    }
}
