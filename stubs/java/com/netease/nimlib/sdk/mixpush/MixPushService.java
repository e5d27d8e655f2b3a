// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

/** The push do-not-disturb config of the current account. */
public interface MixPushService {
    InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String stopTime);

    boolean isPushNoDisturbConfigExist();
}
