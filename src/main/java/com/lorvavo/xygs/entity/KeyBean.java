/*
 * Pairs a key and a type, both set only by the constructor; only key has a getter.
 */
package com.lorvavo.xygs.entity;

public class KeyBean {
    private String key;
    private String type;

    public KeyBean(String key, String type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }
}
