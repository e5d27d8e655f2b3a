/*
 * Login response: BaseEntity plus data, the signed-in User, which is null until set.
 */
package com.lorvavo.baseuilibrary.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class LoginRes extends BaseEntity {
    private User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
