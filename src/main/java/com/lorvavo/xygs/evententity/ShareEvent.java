/*
 * Bundles share details: a type, story and diagnosis flags, remark text and diagnosis data.
 */
package com.lorvavo.xygs.evententity;

import com.lorvavo.xygs.entity.StoryRemarksListRes;

/**
 * 分享
 */

public class ShareEvent {
    public String type;
    public boolean isStory;
    public boolean isDiagnosis;
    public String remarks_content;
    public StoryRemarksListRes.DataBean diagnosis_data;
}
