/*
 * Carries one DataBean with two balance values, both kept as strings, so any arithmetic needs
 * parsing by the caller.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class BalanceRes extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Strings keep the amount exactly as delivered; a null or non-numeric value fails only
         * when something parses it.
         */
        private String balance;
        private String balancePlus;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getBalancePlus() {
            return balancePlus;
        }

        public void setBalancePlus(String balancePlus) {
            this.balancePlus = balancePlus;
        }
    }
}
