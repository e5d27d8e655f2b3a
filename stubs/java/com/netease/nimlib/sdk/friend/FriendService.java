// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

/** Friends and blacklist of the current account. */
public interface FriendService {
    /** Both accounts become friends at once. */
    InvocationFuture<Void> addFriend(String account);

    List<String> getFriendAccounts();

    boolean isMyFriend(String account);

    /** Messages from a blacklisted account are refused (code 7101). */
    InvocationFuture<Void> addToBlackList(String account);

    InvocationFuture<Void> removeFromBlackList(String account);

    boolean isInBlackList(String account);
}
