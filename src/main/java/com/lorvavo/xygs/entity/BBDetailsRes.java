/*
 * Wraps a single BBVo as data, the one-item form of BBRes.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class BBDetailsRes extends BaseEntity {
    private BBVo data;

    public BBVo getData() {
        return data;
    }

    public void setData(BBVo data) {
        this.data = data;
    }
}
