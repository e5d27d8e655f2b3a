/*
 * Bundles a type, a diagnosis flag, remark text and diagnosis data as public fields.
 */
package com.lorvavo.xygs.evententity;

import com.lorvavo.xygs.entity.StoryRemarksListRes;

/**
 * 故事分享
 */

public class StoryShareEvent {
    public String type;
    public boolean isDiagnosis;
    public String remarks_content;
    public StoryRemarksListRes.DataBean diagnosis_data;
}
