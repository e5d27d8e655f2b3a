/*
 * Carries one DataBean whose is_unread flag is an int rather than a boolean, so callers compare it
 * with numbers; it is 0 by default.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class FollowMsgRes extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int is_unread;

        public int getIs_unread() {
            return is_unread;
        }

        public void setIs_unread(int is_unread) {
            this.is_unread = is_unread;
        }
    }
}
