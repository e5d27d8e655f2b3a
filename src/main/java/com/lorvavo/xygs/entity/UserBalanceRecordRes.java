/*
 * Response type extending BaseEntity whose data wraps one DataBean, which in turn holds the list
 * of UserBalanceRecordVo entries.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class UserBalanceRecordRes extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Two levels deep: callers reach the entries through getData().getUserBalanceRecord(), and
         * either step is null until it is set.
         */
        private List<UserBalanceRecordVo> userBalanceRecord;

        public List<UserBalanceRecordVo> getUserBalanceRecord() {
            return userBalanceRecord;
        }

        public void setUserBalanceRecord(List<UserBalanceRecordVo> userBalanceRecord) {
            this.userBalanceRecord = userBalanceRecord;
        }
    }
}
