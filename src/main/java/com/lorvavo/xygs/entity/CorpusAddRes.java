/*
 * Carries the MyCorpusVo in data, the same type MyCorpusdapter lists, so the result can be added
 * to that adapter's list.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.httplibrary.model.BaseEntity;

public class CorpusAddRes extends BaseEntity {
    private MyCorpusVo data;

    public MyCorpusVo getData() {
        return data;
    }

    public void setData(MyCorpusVo data) {
        this.data = data;
    }
}
