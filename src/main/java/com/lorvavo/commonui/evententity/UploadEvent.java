package com.lorvavo.commonui.evententity;

/**
 * 上传
 */

public class UploadEvent {
    /**
     * Both values default to 0 until the sender sets them.
     */
    public int progress;//上传进度
    public int state;//上传状态
}
