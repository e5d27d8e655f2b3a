/*
 * Wraps a list response of collected corpus items: Gson maps the key code into codeX and fills
 * time and the MyCorpusVo list. The list stays null when the key is absent, so callers must check
 * it before iterating.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class MyColletWenjiRes extends BaseEntity {

    @SerializedName("code")
    private int codeX;
    private int time;
    private List<MyCorpusVo> data;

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

    public List<MyCorpusVo> getData() {
        return data;
    }

    public void setData(List<MyCorpusVo> data) {
        this.data = data;
    }
}
