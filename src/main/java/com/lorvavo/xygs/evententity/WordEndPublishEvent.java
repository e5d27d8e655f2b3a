package com.lorvavo.xygs.evententity;

/**
 * 结束对字事件--发布界面发起事件
 */
public class WordEndPublishEvent {
}
