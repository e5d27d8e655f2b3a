/*
 * Callback that passes a selected action name together with its data string.
 */
package org.wordpress.android.editor;

/**
 * 操作选择的监听回调
 */
public interface ActionSelectListener {
    void onClick(String action, String data);
}
