package com.netease.nim.demo.team;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates a team of the current account and the chosen friends, named after the first few of
 * them, then opens its chat.
 */
public class TeamCreateHelper {
    private static final int NAMES_IN_TEAM_NAME = 3;

    public static void createAdvancedTeam(Context context, List<String> memberAccounts) {
        create(context, memberAccounts, TeamTypeEnum.Advanced, false, null);
    }

    /**
     * isNeedBack: stay on the current screen instead of opening the chat.
     */
    public static void createNormalTeam(Context context, List<String> memberAccounts, boolean isNeedBack,
                                        RequestCallback<Team> callback) {
        create(context, memberAccounts, TeamTypeEnum.Normal, isNeedBack, callback);
    }

    private static void create(final Context context, List<String> memberAccounts, TeamTypeEnum type,
                               final boolean isNeedBack, final RequestCallback<Team> callback) {
        List<String> members = memberAccounts == null ? new ArrayList<String>() : memberAccounts;
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, teamName(members));
        DialogMaker.showProgressDialog(context, "正在创建群…").setCancelable(false);
        NIMClient.getService(TeamService.class).createTeam(fields, type, members).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                DialogMaker.dismissProgressDialog();
                Toast.makeText(context, "创建群成功", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onSuccess(team);
                }
                if (!isNeedBack) {
                    NimUIKit.startTeamSession(context, team.getId(), null);
                }
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                Toast.makeText(context, code == 806 ? "群数量已达上限" : "创建群失败，错误码：" + code, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }

    private static String teamName(List<String> members) {
        List<String> names = new ArrayList<>();
        names.add(NimUserInfoCache.getInstance().getUserDisplayName(NimUIKit.getAccount()));
        for (int i = 0; i < members.size() && names.size() < NAMES_IN_TEAM_NAME; i++) {
            names.add(NimUserInfoCache.getInstance().getUserDisplayName(members.get(i)));
        }
        return TextUtils.join("、", names);
    }
}
