/*
 * Pairs a count with a list of AlbumVo on top of BaseEntity. Nothing here ties count to
 * data.size(), and data stays null unless set.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.baseuilibrary.entity.AlbumVo;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class AlbumRes extends BaseEntity {
    private int count;
    private List<AlbumVo> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<AlbumVo> getData() {
        return data;
    }

    public void setData(List<AlbumVo> data) {
        this.data = data;
    }
}
