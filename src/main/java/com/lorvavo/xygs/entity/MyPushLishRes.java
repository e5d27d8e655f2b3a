/*
 * Models a push-settings response: Gson fills codeX from the key code, the time value and a nested
 * data object holding a uid and twelve int switches. Callers read or change a switch through its
 * getter and setter pair. Nothing here validates values or sends changes anywhere, so a setter
 * only alters this in-memory copy.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 我的推送设置
 */
public class MyPushLishRes extends BaseEntity {

    /**
     * The annotation binds the JSON key code to codeX; without it this field would stay 0 after
     * parsing.
     */
    @SerializedName("code")
    private int codeX;
    private int time;
    /**
     * Null when the response has no data object, so reading any switch needs a null check on
     * getData first.
     */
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
     * Switch fields are plain ints matched to JSON keys by exact name. An omitted switch parses to
     * 0, which cannot be told apart from a switch the server sent as 0.
     */
    public static class DataBean {

        /**
         * Copied from the response with no check against any other uid.
         */
        private int uid;
        /**
         * Each switch holds whatever integer the server sent. No range is enforced, so values
         * other than 0 and 1 pass through unchanged, and a fractional value makes Gson fail the
         * parse.
         */
        private int ann_switch;
        private int aud_switch;
        private int check_switch;
        private int dig_switch;
        private int comm_switch;
        private int follow_switch;
        private int rec_switch;
        private int fav_switch;
        private int share_switch;
        private int request_switch;
        private int balance_switch;
        private int chat_switch;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getAnn_switch() {
            return ann_switch;
        }

        public void setAnn_switch(int ann_switch) {
            this.ann_switch = ann_switch;
        }

        public int getAud_switch() {
            return aud_switch;
        }

        public void setAud_switch(int aud_switch) {
            this.aud_switch = aud_switch;
        }

        public int getCheck_switch() {
            return check_switch;
        }

        public void setCheck_switch(int check_switch) {
            this.check_switch = check_switch;
        }

        public int getDig_switch() {
            return dig_switch;
        }

        public void setDig_switch(int dig_switch) {
            this.dig_switch = dig_switch;
        }

        public int getComm_switch() {
            return comm_switch;
        }

        public void setComm_switch(int comm_switch) {
            this.comm_switch = comm_switch;
        }

        public int getFollow_switch() {
            return follow_switch;
        }

        public void setFollow_switch(int follow_switch) {
            this.follow_switch = follow_switch;
        }

        public int getRec_switch() {
            return rec_switch;
        }

        public void setRec_switch(int rec_switch) {
            this.rec_switch = rec_switch;
        }

        public int getFav_switch() {
            return fav_switch;
        }

        public void setFav_switch(int fav_switch) {
            this.fav_switch = fav_switch;
        }

        public int getShare_switch() {
            return share_switch;
        }

        public void setShare_switch(int share_switch) {
            this.share_switch = share_switch;
        }

        public int getRequest_switch() {
            return request_switch;
        }

        public void setRequest_switch(int request_switch) {
            this.request_switch = request_switch;
        }

        public int getBalance_switch() {
            return balance_switch;
        }

        public void setBalance_switch(int balance_switch) {
            this.balance_switch = balance_switch;
        }

        public int getChat_switch() {
            return chat_switch;
        }

        public void setChat_switch(int chat_switch) {
            this.chat_switch = chat_switch;
        }
    }
}
