/*
 * Pairs an int id with a text reson; unlike most classes here, it does not extend BaseEntity.
 */
package com.lorvavo.xygs.entity;

public class ReportVo {
    private int id;
    private String reson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReson() {
        return reson;
    }

    public void setReson(String reson) {
        this.reson = reson;
    }
}
