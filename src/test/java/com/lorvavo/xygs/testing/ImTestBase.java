package com.lorvavo.xygs.testing;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.netease.nim.demo.team.TeamCreateHelper;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * For the message area's tests: users who sign up and open the message tab, which logs the app
 * into the IM as them (one IM account at a time, as on one phone). Screens opened through open()
 * are destroyed after the test, so none of them still hears the IM in the next one.
 */
public abstract class ImTestBase extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = opened.get(i);
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        idle();
    }

    /** Starts a screen as the intent says (the one the app started, or a new one for null). */
    protected <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    /** Signs up a user, then opens the main page's message tab as them; returns the login data. */
    protected JSONObject userOnMessageTab(String mobile) {
        JSONObject user = signUp(mobile, "secret" + mobile.substring(7));
        openMessageTab(user);
        return user;
    }

    /** Signs the app in as this user (signUp's answer) and opens the message tab, logging in to the IM. */
    protected MainActivity openMessageTab(JSONObject user) {
        signIn(new JSONObject().fluentPut("data", user));
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tv_tab_message).performClick();
        waitFor(() -> account(user).equals(NimUIKit.getAccount()));
        return main;
    }

    /** A team of the account logged in to the IM, made as the app makes them. */
    protected String newTeam(String name, VerifyTypeEnum verify) {
        String[] id = new String[1];
        TeamCreateHelper.createNormalTeam(app, Collections.<String>emptyList(), true, new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                id[0] = team.getId();
                NIMClient.getService(TeamService.class).updateTeam(team.getId(), TeamFieldEnum.Name, name);
                NIMClient.getService(TeamService.class).updateTeam(team.getId(), TeamFieldEnum.VerifyType, verify);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        waitFor(() -> id[0] != null);
        return id[0];
    }

    protected static String account(JSONObject user) {
        return "xianyu_uid_" + user.getString("uid");
    }
}
