package com.lorvavo.xygs;

import android.text.TextUtils;

import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.demo.session.extension.DemoCache;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * The app's Application, named in the manifest. It starts the IM with the app's chat extensions
 * and, for a signed-in user, logs in again with the IM account used last.
 */
public class XYGSApplication extends ShareAplication {

    @Override
    public void onCreate() {
        super.onCreate();
        NIMClient.init(this, null, null);
        SessionHelper.init();
        String account = Preferences.getUserAccount();
        if (!TextUtils.isEmpty(UserUtils.getToken(this)) && !TextUtils.isEmpty(account)) {
            DemoCache.setAccount(account.toLowerCase());
            NimUIKit.login(new LoginInfo(account, Preferences.getUserToken(), null), null);
        }
    }
}
