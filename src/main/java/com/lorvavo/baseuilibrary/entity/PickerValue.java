/*
 * One choice in a picker: its id, the text shown, and whether it is selected, which starts as
 * false.
 */
package com.lorvavo.baseuilibrary.entity;

public class PickerValue {
    private String id;
    private String value;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
