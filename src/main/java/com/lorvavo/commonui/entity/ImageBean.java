/*
 * Holds an image path, fixed at construction, and a public isAdd flag that callers may change.
 */
package com.lorvavo.commonui.entity;

public class ImageBean {
    public boolean isAdd;
    private String path;

    public ImageBean(String path, boolean isAdd) {
        this.path = path;
        this.isAdd = isAdd;
    }

    public String getPath() {
        return path;
    }
}
