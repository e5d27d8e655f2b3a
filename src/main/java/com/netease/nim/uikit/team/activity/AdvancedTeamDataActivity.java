/*
 * Shows one team's data and gives its creator entry points to edit it. onResume calls load each
 * time, which sends two independent requests: the team fills the team field and the views through
 * show, the members fill memberAccounts for the management screen. The setting, manage and action
 * buttons read the team loaded last. Changes made on other screens come back through EventBus, are
 * sent to TeamService, and Answer reloads once they succeed.
 */
package com.netease.nim.uikit.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavo.commonui.utils.DialogUtils;
import com.lorvavo.commonui.utils.GroupApplyInDialog;
import com.lorvavo.xygs.activity.message.GroupDataSettingActivity;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.team.event.GroupTransferEvent;
import com.netease.nim.uikit.team.event.TeamInviteEvent;
import com.netease.nim.uikit.team.event.TeamVerityEvent;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A team's data: icon, name, members, announcement and introduction. Its owner reaches the
 * profile settings and the management screen, whose changes (invite mode, verify type, new owner)
 * arrive here as events and are applied to the team. Opened to apply (isApplyIn), it offers to
 * join, or to enter the chat for a member.
 */
public class AdvancedTeamDataActivity extends UI {
    private static final String EXTRA_ID = "uid";
    private static final String EXTRA_APPLY_IN = "isApplyIn";

    private String teamId;
    private boolean isApplyIn;
    private Team team;
    /**
     * Refilled from the member query on every load and passed whole to the management screen.
     */
    private final ArrayList<String> memberAccounts = new ArrayList<>();

    public static void start(Context context, String teamId, boolean isApplyIn) {
        Intent intent = new Intent(context, AdvancedTeamDataActivity.class);
        intent.putExtra(EXTRA_ID, teamId);
        intent.putExtra(EXTRA_APPLY_IN, isApplyIn);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_advanced_team_data_activity);
        teamId = getIntent().getStringExtra(EXTRA_ID);
        isApplyIn = getIntent().getBooleanExtra(EXTRA_APPLY_IN, false);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.nim_team_data);
        findViewById(R.id.team_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current name, announcement and introduction to the settings screen
                // under the extra keys it reads.
                Intent intent = new Intent(AdvancedTeamDataActivity.this, GroupDataSettingActivity.class);
                intent.putExtra("teamId", teamId);
                intent.putExtra("group_name", team.getName());
                intent.putExtra("group_onedes", team.getAnnouncement());
                intent.putExtra("group_introduction", team.getIntroduce());
                startActivity(intent);
            }
        });
        findViewById(R.id.team_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdvancedTeamDataActivity.this, AdvancedTeamManagerActivity.class);
                intent.putExtra("teamId", teamId);
                intent.putStringArrayListExtra("memberAccounts", memberAccounts);
                // Invite mode is sent as 0 for Manager and 1 for any other mode; verify type as 0
                // for Free and 1 for any other type.
                intent.putExtra("type", team.getTeamInviteMode() == TeamInviteModeEnum.Manager ? 0 : 1);
                intent.putExtra("VerifyType", team.getVerifyType() == VerifyTypeEnum.Free ? 0 : 1);
                startActivity(intent);
            }
        });
        findViewById(R.id.team_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members go straight to the chat; a Free team is joined at once with an empty
                // postscript; any other verify type first asks for a postscript in a dialog.
                if (team.isMyTeam()) {
                    NimUIKit.startTeamSession(AdvancedTeamDataActivity.this, teamId, null);
                } else if (team.getVerifyType() == VerifyTypeEnum.Free) {
                    applyJoin("");
                } else {
                    final GroupApplyInDialog dialog = DialogUtils.showApplyInDialog(AdvancedTeamDataActivity.this);
                    dialog.setonConfirmClickListener(new GroupApplyInDialog.onConfirmClickListener() {
                        @Override
                        public void onOkClick() {
                            applyJoin(dialog.getInputInfo());
                        }
                    });
                }
            }
        });
        // Registered in onCreate and unregistered in onDestroy, so events posted while another
        // screen is on top, such as the management screen, still reach this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made on the settings or management screen show
        // up on return.
        load();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void load() {
        // The team and member requests run independently, and either may answer first.
        TeamDataCache.getInstance().fetchNetTeamById(teamId, new SimpleCallback<Team>() {
            @Override
            public void onResult(boolean success, Team result) {
                if (success && result != null) {
                    team = result;
                    show();
                } else {
                    Toast.makeText(AdvancedTeamDataActivity.this, "该群不存在", Toast.LENGTH_SHORT).show();
                }
            }
        });
        NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> members) {
                // Cleared first so a reload does not add the same accounts twice.
                memberAccounts.clear();
                for (TeamMember member : members) {
                    memberAccounts.add(member.getAccount());
                }
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(AdvancedTeamDataActivity.this, "获取群成员失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(AdvancedTeamDataActivity.this, "获取群成员失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void show() {
        ((HeadImageView) findViewById(R.id.team_icon)).loadTeamIcon(team);
        ((TextView) findViewById(R.id.team_name)).setText(team.getName());
        ((TextView) findViewById(R.id.team_member_count)).setText("群成员：" + team.getMemberCount() + "人");
        ((TextView) findViewById(R.id.team_announcement)).setText(TextUtils.isEmpty(team.getAnnouncement()) ? "暂无群公告" : team.getAnnouncement());
        ((TextView) findViewById(R.id.team_introduce)).setText(TextUtils.isEmpty(team.getIntroduce()) ? "暂无群介绍" : team.getIntroduce());
        // Only the team's creator, compared with the logged-in account, sees the setting and
        // manage entries.
        int ownerOnly = team.getCreator().equals(NimUIKit.getAccount()) ? View.VISIBLE : View.GONE;
        findViewById(R.id.team_setting).setVisibility(ownerOnly);
        findViewById(R.id.team_manage).setVisibility(ownerOnly);
        TextView action = (TextView) findViewById(R.id.team_action);
        // The action button appears only in apply mode; its text follows membership, and so does
        // its click.
        action.setVisibility(isApplyIn ? View.VISIBLE : View.GONE);
        action.setText(team.isMyTeam() ? "进入群聊" : "申请加入");
    }

    private void applyJoin(String postscript) {
        NIMClient.getService(TeamService.class).applyJoinTeam(teamId, postscript).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team result) {
                Toast.makeText(AdvancedTeamDataActivity.this, "成功加入", Toast.LENGTH_SHORT).show();
                // Reloading lets show switch the button to entering the chat once the account is a
                // member.
                load();
            }

            @Override
            public void onFailed(int code) {
                // Codes 808, 809 and 806 each get their own toast text; any other code shows the
                // raw number.
                String toast = code == 808 ? "申请已发出" : code == 809 ? "已经在群里"
                        : code == 806 ? "群数量已达上限" : "failed, error code =" + code;
                Toast.makeText(AdvancedTeamDataActivity.this, toast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(AdvancedTeamDataActivity.this, "申请失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One subscriber takes every event and dispatches by type; events of any other class are
     * ignored.
     */
    @Subscriber
    public void onEventMainThread(Object event) {
        if (event instanceof TeamInviteEvent) {
            // An invite event named "管理员邀请" sets Manager; any other name sets All.
            update(TeamFieldEnum.InviteMode, "管理员邀请".equals(((TeamInviteEvent) event).name)
                    ? TeamInviteModeEnum.Manager : TeamInviteModeEnum.All);
        } else if (event instanceof TeamVerityEvent) {
            // A verify event named "需要身份验证" sets Apply; any other name sets Free.
            update(TeamFieldEnum.VerifyType, "需要身份验证".equals(((TeamVerityEvent) event).name)
                    ? VerifyTypeEnum.Apply : VerifyTypeEnum.Free);
        } else if (event instanceof GroupTransferEvent) {
            NIMClient.getService(TeamService.class).transferTeam(teamId, ((GroupTransferEvent) event).account, false)
                    .setCallback(new Answer("群主已转让"));
        }
    }

    private void update(TeamFieldEnum field, Serializable value) {
        // Changes one field of the team; Answer toasts the outcome and reloads on success.
        NIMClient.getService(TeamService.class).updateTeam(teamId, field, value).setCallback(new Answer("设置成功"));
    }

    /**
     * Toasts the outcome of a change and shows the team as it is now.
     */
    private class Answer implements RequestCallback<Void> {
        /**
         * Toast text shown when the change succeeds.
         */
        private final String success;

        Answer(String success) {
            this.success = success;
        }

        @Override
        public void onSuccess(Void param) {
            Toast.makeText(AdvancedTeamDataActivity.this, success, Toast.LENGTH_SHORT).show();
            // Reloads so the views show the team as the server now has it.
            load();
        }

        @Override
        public void onFailed(int code) {
            // Code 802 gets its own message; other codes show the number.
            Toast.makeText(AdvancedTeamDataActivity.this, code == 802 ? "没有权限" : "设置失败，错误码：" + code, Toast.LENGTH_SHORT).show();
        }

        /**
         * An exception shows nothing and does not reload.
         */
        @Override
        public void onException(Throwable exception) {
        }
    }
}
