/*
 * Holds a decoded response whose data is one object pairing a uid, a remark_uid and a
 * username_remark string.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

public class RemarksRes extends BaseEntity {

    /**
     * The JSON key code lands in codeX because of this annotation.
     */
    @SerializedName("code")
    private int codeX;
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
     * Static, so it can be created without a RemarksRes instance; getData returns null until data
     * is set.
     */
    public static class DataBean {

        /**
         * Both ids are int, so they read 0 until a value is set.
         */
        private int uid;
        private int remark_uid;
        private String username_remark;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getRemark_uid() {
            return remark_uid;
        }

        public void setRemark_uid(int remark_uid) {
            this.remark_uid = remark_uid;
        }

        public String getUsername_remark() {
            return username_remark;
        }

        public void setUsername_remark(String username_remark) {
            this.username_remark = username_remark;
        }
    }
}
