/*
 * Gson-mapped response body for the contact lookup, holding a status code, a time value and the
 * list of account info entries.
 */
package com.netease.nim.demo.contact.model;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.baseuilibrary.entity.YunxinAccount;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class YunxinSearchContactResult extends BaseEntity{


    /**
     * Gson reads and writes the JSON key "code" into this field despite its Java name.
     */
    @SerializedName("code")
    private int codeX;
    private int time;
    /**
     * Stays null when the response has no data key, so check it before iterating.
     */
    private List<YunxinAccount.InfoBean> data;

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

    public List<YunxinAccount.InfoBean> getData() {
        return data;
    }

    public void setData(List<YunxinAccount.InfoBean> data) {
        this.data = data;
    }
}
