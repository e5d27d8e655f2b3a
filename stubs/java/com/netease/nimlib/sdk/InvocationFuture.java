// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk;

/** The answer of a service call; the callback runs on the main thread. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
