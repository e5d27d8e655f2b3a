package com.netease.nim.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lorvavo.baseuilibrary.entity.User;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.customer.BaseApplication;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.contact_selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.plugin.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.session.RecentCustomization;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the IM screens: login, chats, the contact selector, and what the app plugs in (view
 * holders for its custom messages, the digest of the recent-chats list).
 */
public final class NimUIKit {
    private static String account;
    private static RecentCustomization recentCustomization;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> msgViewHolders = new HashMap<>();

    private NimUIKit() {
    }

    /**
     * Logs in to the IM. On success the app user's name and avatar become the account's, so that
     * others see them. Aborting the answer also drops the callback.
     */
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        LoginSyncDataStatusObserver.getInstance().onSyncStarted();
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                account = info.getAccount();
                updateOwnUserInfo();
                LoginSyncDataStatusObserver.getInstance().onSyncEnded();
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFailed(int code) {
                LoginSyncDataStatusObserver.getInstance().onSyncEnded();
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                LoginSyncDataStatusObserver.getInstance().onSyncEnded();
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
        return future;
    }

    private static void updateOwnUserInfo() {
        User user = UserUtils.getLoginInfo(BaseApplication.context).getData();
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
        if (!TextUtils.isEmpty(user.getUsername())) {
            fields.put(UserInfoFieldEnum.Name, user.getUsername());
        }
        if (!TextUtils.isEmpty(user.getProfile_image_url())) {
            fields.put(UserInfoFieldEnum.AVATAR, user.getProfile_image_url());
        }
        NIMClient.getService(UserService.class).updateUserInfo(fields);
    }

    /**
     * The account logged in last, or null before the first login.
     */
    public static String getAccount() {
        return account;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return NimUserInfoCache.getInstance();
    }

    public static void startP2PSession(Context context, String account) {
        MessageActivity.start(context, account, SessionTypeEnum.P2P, null);
    }

    /**
     * Opens the team's chat, scrolled to the anchor message if one is given.
     */
    public static void startTeamSession(Context context, String teamId, IMMessage anchor) {
        MessageActivity.start(context, teamId, SessionTypeEnum.Team, anchor);
    }

    /**
     * The chosen accounts come back to onActivityResult as the string list "RESULT_DATA".
     */
    public static void startContactSelector(Activity activity, ContactSelectActivity.Option option, int requestCode) {
        activity.startActivityForResult(selectorIntent(activity, option), requestCode);
    }

    public static void startContactSelector(Fragment fragment, ContactSelectActivity.Option option, int requestCode) {
        fragment.startActivityForResult(selectorIntent(fragment.getActivity(), option), requestCode);
    }

    private static Intent selectorIntent(Context context, ContactSelectActivity.Option option) {
        return new Intent(context, ContactSelectActivity.class).putExtra(ContactSelectActivity.EXTRA_DATA, option);
    }

    /**
     * Messages whose attachment is of this class are shown by this view holder.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        msgViewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<? extends MsgAttachment> attach) {
        return msgViewHolders.get(attach);
    }

    public static void setRecentCustomization(RecentCustomization customization) {
        recentCustomization = customization;
    }

    public static RecentCustomization getRecentCustomization() {
        return recentCustomization;
    }
}
