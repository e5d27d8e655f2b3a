/*
 * Carries one DataBean holding favorited as an int, which is 0 when absent; no other fields are
 * kept.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class CollectVo extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int favorited;

        public int getFavorited() {
            return favorited;
        }

        public void setFavorited(int favorited) {
            this.favorited = favorited;
        }
    }
}
