/*
 * Serializable region record with plain accessors. childList nests more CityBean objects, so one
 * instance can carry a whole subtree, while parent_id links upward only by an id string.
 */
package com.lorvavo.commonui.entity;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable {
    private String region_id;
    private String region_name;
    private String region_type;
    private String parent_id;
    private String pingyin;
    private String firstLetter;
    /**
     * Defaults to false and is kept as plain state; nothing here derives it from other fields.
     */
    private boolean checked;
    /**
     * May be null. The getter returns this list itself, so edits made through it change this
     * object. Serialization succeeds only if the list implementation is Serializable, such as
     * ArrayList, and each child is then serialized in turn.
     */
    private List<CityBean> childList;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_type() {
        return region_type;
    }

    public void setRegion_type(String region_type) {
        this.region_type = region_type;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getPingyin() {
        return pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<CityBean> getChildList() {
        return childList;
    }

    public void setChildList(List<CityBean> childList) {
        this.childList = childList;
    }
}
