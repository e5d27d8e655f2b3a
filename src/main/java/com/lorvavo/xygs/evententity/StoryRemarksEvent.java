/*
 * Holds a type string and a list position as public fields.
 */
package com.lorvavo.xygs.evententity;

/**
 * 我的草稿箱的故事提交成功回调给修订列表
 */

public class StoryRemarksEvent {
    public String type;
    public int position;
}
