/*
 * Mutable holder of one option string, null until setValue is called.
 */
package com.lorvavo.componentlibrary.view;

/**
 * PickerListDialog 的一个选项
 */
public class BaseValue {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
