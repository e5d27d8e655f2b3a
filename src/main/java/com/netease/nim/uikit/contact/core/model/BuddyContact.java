/*
 * Identifies a friend by account. The name is fetched from the user info cache on every call, so
 * it follows changes to the cache.
 */
package com.netease.nim.uikit.contact.core.model;

import com.netease.nim.uikit.cache.NimUserInfoCache;

/**
 * A friend's account.
 */
public class BuddyContact implements IContact {
    private final String account;

    public BuddyContact(String account) {
        this.account = account;
    }

    @Override
    public String getContactId() {
        return account;
    }

    @Override
    public String getDisplayName() {
        return NimUserInfoCache.getInstance().getUserDisplayName(account);
    }
}
