/*
 * Mutable bean pairing an int icon with a title string; they are 0 and null until the setters run.
 */
package com.lorvavo.componentlibrary.utils;

/**
 * 分享面板上的一项：图标和名称
 */
public class ShareItem {

    private int icon;
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
