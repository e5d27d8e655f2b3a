/*
 * Holds a list of ReportVo entries as its data field, which is null until setData is called.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class ReportRes extends BaseEntity {
    private List<ReportVo> data;

    public List<ReportVo> getData() {
        return data;
    }

    public void setData(List<ReportVo> data) {
        this.data = data;
    }
}
