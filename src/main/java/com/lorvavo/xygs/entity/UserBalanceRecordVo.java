/*
 * One balance record holding money and message, both kept as strings; money is never parsed here,
 * so any arithmetic on it is left to the caller.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class UserBalanceRecordVo extends BaseEntity {
    private String money;
    private String message;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
