/*
 * Wraps a list of CityBean records in RECORDS, which can be reached directly or through the
 * accessors.
 */
package com.lorvavo.commonui.entity;

import java.util.List;

/**
 * 城市列表
 */

public class CityListRes {

    public List<CityBean> RECORDS;

    public List<CityBean> getRECORDS() {
        return RECORDS;
    }

    public void setRECORDS(List<CityBean> RECORDS) {
        this.RECORDS = RECORDS;
    }
}
