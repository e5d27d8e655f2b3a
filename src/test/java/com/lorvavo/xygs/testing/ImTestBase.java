package com.lorvavo.xygs.testing;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.netease.nim.uikit.NimUIKit;

import org.robolectric.Robolectric;

/**
 * For the message area's tests: users who sign up and open the message tab, which logs the app
 * into the IM as them (one IM account at a time, as on one phone).
 */
public abstract class ImTestBase extends AppTestBase {

    /** Signs up a user, then opens the main page's message tab as them; returns the login data. */
    protected JSONObject userOnMessageTab(String mobile) {
        JSONObject user = signUp(mobile, "secret" + mobile.substring(7));
        openMessageTab(user);
        return user;
    }

    /** Signs the app in as this user (signUp's answer) and opens the message tab, logging in to the IM. */
    protected MainActivity openMessageTab(JSONObject user) {
        signIn(new JSONObject().fluentPut("data", user));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_message).performClick();
        waitFor(() -> account(user).equals(NimUIKit.getAccount()));
        return main;
    }

    protected static String account(JSONObject user) {
        return "xianyu_uid_" + user.getString("uid");
    }
}
