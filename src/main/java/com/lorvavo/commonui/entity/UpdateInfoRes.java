/*
 * Update-check response on BaseEntity: a top-level isAndroidOnline string, plus a data object with
 * a version, download url, title, content and the flags upgrade and force. Nothing here compares
 * versions or acts on the flags; callers read them.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class UpdateInfoRes extends BaseEntity {
    /**
     * A String, not a boolean, so callers compare its text.
     */
    private String isAndroidOnline;
    private DataBean data;

    public String getIsAndroidOnline() {
        return isAndroidOnline;
    }

    public void setIsAndroidOnline(String isAndroidOnline) {
        this.isAndroidOnline = isAndroidOnline;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Plain text. Compared as strings, "1.10" sorts before "1.9", so numeric version checks
         * must split it.
         */
        private String version;
        private String appurl;
        private String title;
        private String content;
        private boolean upgrade;
        /**
         * Defaults to false until set.
         */
        private boolean force;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getAppurl() {
            return appurl;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isUpgrade() {
            return upgrade;
        }

        public void setUpgrade(boolean upgrade) {
            this.upgrade = upgrade;
        }

        public boolean isForce() {
            return force;
        }

        public void setForce(boolean force) {
            this.force = force;
        }
    }
}
