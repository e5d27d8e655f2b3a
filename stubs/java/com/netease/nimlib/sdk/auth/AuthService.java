// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /** Makes the account the current one; messages it got while another account was in arrive now. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
