/*
 * Models a response that counts a user's collected items by kind. Gson fills the outer codeX, time
 * and a nested data object whose six int counters are then read back through getters. No logic
 * runs beyond storing and returning values.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 我的收藏数量
 */
public class MyCollectCountRes extends BaseEntity {

    /**
     * The annotation binds the JSON key code to codeX; without it the field would find no matching
     * key and stay 0.
     */
    @SerializedName("code")
    private int codeX;
    /**
     * A time value that is fractional or outside int range makes Gson fail the whole parse instead
     * of truncating it.
     */
    private int time;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The upper-case field names below must equal the JSON keys exactly, since they carry no
     * annotation. A count missing from the response reads as 0, the same as a real zero.
     */
    public static class DataBean {

        private int THREAD_GROUP;
        private int REPORT;
        private int USER;
        private int CHAT;
        private int STORY;
        private int XIAOJI;

        public int getXIAOJI() {
            return XIAOJI;
        }

        public void setXIAOJI(int XIAOJI) {
            this.XIAOJI = XIAOJI;
        }

        public int getSTORY() {
            return STORY;
        }

        public void setSTORY(int STORY) {
            this.STORY = STORY;
        }

        public int getTHREAD_GROUP() {
            return THREAD_GROUP;
        }

        public void setTHREAD_GROUP(int THREAD_GROUP) {
            this.THREAD_GROUP = THREAD_GROUP;
        }

        public int getREPORT() {
            return REPORT;
        }

        public void setREPORT(int REPORT) {
            this.REPORT = REPORT;
        }

        public int getUSER() {
            return USER;
        }

        public void setUSER(int USER) {
            this.USER = USER;
        }

        public int getCHAT() {
            return CHAT;
        }

        public void setCHAT(int CHAT) {
            this.CHAT = CHAT;
        }
    }
}
