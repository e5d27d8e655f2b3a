package com.netease.nim.uikit.cache;

/**
 * The answer of a lookup: success is false when it failed, and result may then be null.
 */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result);
}
