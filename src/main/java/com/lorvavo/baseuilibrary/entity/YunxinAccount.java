/*
 * Holds a messaging account's accid and token inside a nested InfoBean, so reading them goes
 * through getInfo() first, which stays null until set.
 */
package com.lorvavo.baseuilibrary.entity;

public class YunxinAccount {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static, so an InfoBean can be created on its own without a YunxinAccount instance.
     */
    public static class InfoBean {
        private String accid;
        private String token;

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
