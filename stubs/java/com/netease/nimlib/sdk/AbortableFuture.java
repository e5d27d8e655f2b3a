// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    /** Drops the callback if it has not run yet; true if it had not. */
    boolean abort();
}
