/*
 * Carries one DataBean with an int flag and a day count; data is null until set.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * user/is_gag: whether the signed-in user is muted (1) and for how many days.
 */
public class IsGagRes extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int is_gag;
        /**
         * The day count is a String while the flag is an int, so numeric use needs parsing, and a
         * null or blank value must be expected.
         */
        private String gag_days;

        public int getIs_gag() {
            return is_gag;
        }

        public void setIs_gag(int is_gag) {
            this.is_gag = is_gag;
        }

        public String getGag_days() {
            return gag_days;
        }

        public void setGag_days(String gag_days) {
            this.gag_days = gag_days;
        }
    }
}
