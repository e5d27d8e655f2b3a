/*
 * Logging contract with a pair of methods per level, verbose through error, each taking a tag and
 * message, one of the pair also taking a throwable, and each returning an int.
 */
package com.lorvavo.commonui.gallery.photoview.log;

/**
 * 提供规范的日志行为
 */
public interface Logger {

    public int v(String tag, String message);

    public int v(String tag, String message, Throwable t);

    public int d(String tag, String message);

    public int d(String tag, String message, Throwable t);

    public int i(String tag, String message);

    public int i(String tag, String message, Throwable t);

    public int w(String tag, String message);

    public int w(String tag, String message, Throwable t);

    public int e(String tag, String message);

    public int e(String tag, String message, Throwable t);

}
