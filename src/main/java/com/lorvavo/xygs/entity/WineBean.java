/*
 * Serializable tree node: a name plus a child_list of further WineBean nodes, so the structure can
 * nest to any depth. On a leaf, child_list may be null or empty.
 */
package com.lorvavo.xygs.entity;

import java.io.Serializable;
import java.util.List;

public class WineBean implements Serializable {
    private String name;
    private List<WineBean> child_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<WineBean> getChild_list() {
        return child_list;
    }

    public void setChild_list(List<WineBean> child_list) {
        this.child_list = child_list;
    }
}
