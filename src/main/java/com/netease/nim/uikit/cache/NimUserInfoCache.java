package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Names and avatars of IM accounts, read from the IM's user service. An account the IM does not
 * know yet has no avatar and is shown by its account name.
 */
public class NimUserInfoCache implements UserInfoProvider {
    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    /**
     * Never null.
     */
    @Override
    public UserInfo getUserInfo(String account) {
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        return info != null ? info : new UnknownUser(account);
    }

    public String getUserDisplayName(String account) {
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : account;
    }

    public List<UserInfo> getUserInfoOfMyFriends() {
        List<UserInfo> list = new ArrayList<>();
        for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
            list.add(getUserInfo(account));
        }
        return list;
    }

    private static final class UnknownUser implements UserInfo {
        private final String account;

        UnknownUser(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getAvatar() {
            return null;
        }
    }
}
