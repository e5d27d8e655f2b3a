/*
 * Team management screen with two switches: one for who may invite members, one for whether
 * joining needs verification. It also has an entry for handing the team over to another member.
 * initConfigs reads the team id, member accounts, invite type and verify type from intent extras,
 * and initViews sets the switches' starting states from the two type values. The screen never
 * changes the team itself. Each toggle posts a TeamInviteEvent or TeamVerityEvent carrying a label
 * string, and a finished transfer selection posts a GroupTransferEvent with the chosen account
 * before closing. EventBus subscribers handle these events.
 */
package com.netease.nim.uikit.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.contact_selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.team.event.GroupTransferEvent;
import com.netease.nim.uikit.team.event.TeamInviteEvent;
import com.netease.nim.uikit.team.event.TeamVerityEvent;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class AdvancedTeamManagerActivity extends BaseActivity {
    /**
     * Request code sent with the contact selector and matched in onActivityResult to recognise the
     * transfer result.
     */
    private static final int REQUEST_CODE_TRANSFER = 101;

    /**
     * type 0 starts the invitation switch on with its hint hidden, and any other value starts it
     * off. VerifyType 1 starts the verification switch on, and any other value starts it off.
     */
    private int type;
    /**
     * 入群方式
     */
    private int VerifyType;

    SwitchView sv_groupchat_verify;
    TextView tv_groupchat_verify_msg;
    SwitchView sv_groupchat_invitation;
    LinearLayout ll_groupmain_transfer;
    TextView tv_groupchat_invitation_msg;

    private String teamId;

    /**
     * Used to refuse a transfer when there is at most one member, and as the include list for the
     * member selector.
     */
    private List<String> memberAccounts;

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Missing extras fall back to null for the strings and 0 for both ints, so a missing
        // VerifyType means no verification.
        teamId = getIntent().getStringExtra("teamId");
        memberAccounts = getIntent().getStringArrayListExtra("memberAccounts");
        type = getIntent().getIntExtra("type", 0);
        VerifyType = getIntent().getIntExtra("VerifyType", 0);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_advanced_teamnanager;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "群管理";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        sv_groupchat_verify = (SwitchView) findViewById(R.id.sv_groupchat_verify);
        tv_groupchat_verify_msg = (TextView) findViewById(R.id.tv_groupchat_verify_msg);
        sv_groupchat_invitation = (SwitchView) findViewById(R.id.sv_groupchat_invitation);
        // Both switches use the accent color for the on state and white for the off state, with a
        // shadow.
        sv_groupchat_verify.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_groupchat_verify.setShadow(true);
        sv_groupchat_invitation.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_groupchat_invitation.setShadow(true);
        // Each toggle sets the switch state itself, shows or hides the hint, and posts a
        // TeamInviteEvent. On posts the admin-invite label and off posts the everyone-invite
        // label.
        sv_groupchat_invitation.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
                tv_groupchat_invitation_msg.setVisibility(View.GONE);
                TeamInviteEvent inviteEvent = new TeamInviteEvent();
                inviteEvent.name = "管理员邀请";
                EventBus.getDefault().post(inviteEvent);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
                tv_groupchat_invitation_msg.setVisibility(View.VISIBLE);
                TeamInviteEvent inviteEvent = new TeamInviteEvent();
                inviteEvent.name = "所有人邀请";
                EventBus.getDefault().post(inviteEvent);
            }
        });
        // Same pattern for verification: on posts the needs-verification label and off posts the
        // anyone-may-join label, both through TeamVerityEvent.
        sv_groupchat_verify.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
                tv_groupchat_verify_msg.setVisibility(View.GONE);
                TeamVerityEvent teamVerityEvent = new TeamVerityEvent();
                teamVerityEvent.name = "需要身份验证";
                EventBus.getDefault().post(teamVerityEvent);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
                tv_groupchat_verify_msg.setVisibility(View.VISIBLE);
                TeamVerityEvent teamVerityEvent = new TeamVerityEvent();
                teamVerityEvent.name = "允许任何人加入";
                EventBus.getDefault().post(teamVerityEvent);
            }
        });
        ll_groupmain_transfer = (LinearLayout) findViewById(R.id.ll_groupmain_transfer);
        ll_groupmain_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTransferTeam();
            }
        });
        // Looked up after the listeners are attached but before the initial-state code below,
        // which sets its visibility.
        tv_groupchat_invitation_msg = (TextView) findViewById(R.id.tv_groupchat_invitation_msg);

        // Initial states are applied directly with setOpened and visibility changes, matching the
        // mapping the toggle listeners use.
        if (type == 0) {
            sv_groupchat_invitation.setOpened(true);
            tv_groupchat_invitation_msg.setVisibility(View.GONE);
        } else {
            sv_groupchat_invitation.setOpened(false);
            tv_groupchat_invitation_msg.setVisibility(View.VISIBLE);
        }

        if (VerifyType == 1) {//需要验证
            sv_groupchat_verify.setOpened(true);
            tv_groupchat_verify_msg.setVisibility(View.GONE);
        } else {//不需要验证
            sv_groupchat_verify.setOpened(false);
            tv_groupchat_verify_msg.setVisibility(View.VISIBLE);
        }
    }

    // 转让群主
    private void onTransferTeam() {
        // With one member or none there is nobody to transfer to, so a toast is shown instead of
        // opening the selector.
        if (memberAccounts.size() <= 1) {
            Toast.makeText(mContext, R.string.team_transfer_without_member, Toast.LENGTH_SHORT).show();
        } else {
            // The selector lists team members, allows a single choice and is capped at one
            // selection.
            ContactSelectActivity.Option option = new ContactSelectActivity.Option();
            option.title = "选择群转移的对象";
            option.type = ContactSelectActivity.ContactSelectType.TEAM_MEMBER;
            option.teamId = teamId;
            option.multi = false;
            option.maxSelectNum = 1;
            option.pageSign = 3;

            // The member accounts are copied into a new list before they are handed to the
            // selector's filter.
            ArrayList<String> includeAccounts = new ArrayList<String>();
            includeAccounts.addAll(memberAccounts);
            option.itemFilter = new ContactIdFilter(includeAccounts, false);

            NimUIKit.startContactSelector(this, option, REQUEST_CODE_TRANSFER);
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled selection, are ignored and the screen
        // stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TRANSFER:
                    ArrayList<String> target = data.getStringArrayListExtra("RESULT_DATA");
                    // A null or empty selection returns without posting anything or closing.
                    if (target == null || target.isEmpty()) {
                        return;
                    }
                    GroupTransferEvent event = new GroupTransferEvent();
                    // Only the first account is used, which matches the single-choice selector.
                    event.account = target.get(0);
                    EventBus.getDefault().post(event);
                    // The screen closes right after posting, leaving the transfer to the event's
                    // subscribers.
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    // EventBus
    @Override
    public void onEventReceive(Object mEvent) {
        // Received events are only passed to the base class.
        super.onEventReceive(mEvent);
    }
}
