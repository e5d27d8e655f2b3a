/*
 * Wraps one DataBean whose only field is a String reason. getData returns null until setData runs,
 * so reading the reason needs a null check at both levels.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 退稿理由
 */
public class NoReasonRes extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String nopass_reason;

        public String getNopass_reason() {
            return nopass_reason;
        }

        public void setNopass_reason(String nopass_reason) {
            this.nopass_reason = nopass_reason;
        }
    }
}
