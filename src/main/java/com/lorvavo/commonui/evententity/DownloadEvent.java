/*
 * Serializable download event; its File field serializes too, because java.io.File implements
 * Serializable.
 */
package com.lorvavo.commonui.evententity;

import java.io.File;
import java.io.Serializable;

/**
 * 下载
 */

public class DownloadEvent implements Serializable {
    public String tag;//线程标签
    public int progress;//下载进度
    public int state;//下载状态
    public File file;//下载完成的文件
}
