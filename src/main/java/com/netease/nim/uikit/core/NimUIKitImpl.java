package com.netease.nim.uikit.core;

import com.netease.nim.uikit.cache.NimUserInfoCache;

/**
 * Where the ui-kit finds the current account's contacts.
 */
public class NimUIKitImpl {
    public static NimUserInfoCache getContactProvider() {
        return NimUserInfoCache.getInstance();
    }
}
