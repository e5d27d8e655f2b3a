// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
