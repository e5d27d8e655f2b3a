/*
 * Response type extending BaseEntity whose data holds three strings: msg, url and share_id.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class WordEndRecommendInfoRes extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * None of the three is checked or parsed here. Each stays null when it is never set, so
         * callers must test before use.
         */
        private String msg;
        private String url;
        /**
         * A string rather than an int, so it is passed on as given with no numeric conversion.
         */
        private String share_id;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShare_id() {
            return share_id;
        }

        public void setShare_id(String share_id) {
            this.share_id = share_id;
        }
    }
}
