/*
 * Extends BaseEntity with one int, integral, which stays 0 until a parser or setIntegral fills it.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 签到数据返回
 */

public class SignInRes extends BaseEntity {

    private int integral;  //当前签到获得积分数

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
