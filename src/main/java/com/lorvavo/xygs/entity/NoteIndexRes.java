/*
 * Holds a list of NoteVo records as its data field, adding only that list to what BaseEntity
 * carries.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class NoteIndexRes extends BaseEntity {
    private List<NoteVo> data;

    public List<NoteVo> getData() {
        return data;
    }

    public void setData(List<NoteVo> data) {
        this.data = data;
    }
}
