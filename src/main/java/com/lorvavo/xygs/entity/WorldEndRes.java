/*
 * Response type extending BaseEntity whose data is the WorldEndVo list that WorldEndFragment's
 * feed handler merges into SoundService.voiceList.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class WorldEndRes extends BaseEntity {
    private List<WorldEndVo> data;

    public List<WorldEndVo> getData() {
        return data;
    }

    public void setData(List<WorldEndVo> data) {
        this.data = data;
    }
}
