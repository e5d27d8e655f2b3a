/*
 * Holds a decoded response whose data is one StoryBannerBean object, not a list, along with a
 * status code and an int time.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

public class StoryBannerListRes extends BaseEntity {

    /**
     * This annotation binds the JSON key code to codeX.
     */
    @SerializedName("code")
    private int codeX;
    private int time;
    private StoryBannerBean data;

    public int getCodeX() {
        return codeX;
    }

    public void setCodeX(int codeX) {
        this.codeX = codeX;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public StoryBannerBean getData() {
        return data;
    }

    public void setData(StoryBannerBean data) {
        this.data = data;
    }


}
