/*
 * Adds delivery settings to the ShareBase content: a platform name, a network-image flag, a
 * screenshot flag, a further image string, extra text and an int image id. Subclassing ShareBase
 * makes it Serializable too, so these fields travel with the base fields.
 */
package com.lorvavo.commonui.entity;

/**
 * A share as the share dialogs send it: the ShareBase content plus how it is sent.
 */
public class ShareBean extends ShareBase {
    private String platform;
    private boolean netImage;
    private boolean shotShare;
    private String thridImage;
    private String extraContent;
    /**
     * Defaults to 0, which cannot be told apart from an unset id.
     */
    private int imageID;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isNetImage() {
        return netImage;
    }

    public void setNetImage(boolean netImage) {
        this.netImage = netImage;
    }

    public boolean isShotShare() {
        return shotShare;
    }

    public void setShotShare(boolean shotShare) {
        this.shotShare = shotShare;
    }

    public String getThridImage() {
        return thridImage;
    }

    public void setThridImage(String thridImage) {
        this.thridImage = thridImage;
    }

    public String getExtraContent() {
        return extraContent;
    }

    public void setExtraContent(String extraContent) {
        this.extraContent = extraContent;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }
}
