/*
 * Exercises an owner's edits on an advanced team, each checked against the backend's seachTeam
 * answer. A befriends B, creates the team with B, and opens its data screen from the chat. A then
 * renames it, sets its one-line description, turns verification to Free in the manager, and hands
 * ownership to B, after which A's setting entry disappears. The second test renames a group to the
 * name of another group and expects an alert dialog, with the screen still open and the local name
 * unchanged.
 */
package com.netease.nim.uikit.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.message.GroupDataSettingActivity;
import com.lorvavo.xygs.testing.ImTestBase;
import com.netease.nim.demo.contact.activity.AddFriendActivity;
import com.netease.nim.demo.team.TeamCreateHelper;
import com.netease.nim.uikit.contact_selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AdvancedTeamDataActivityTest extends ImTestBase {

    @Test
    public void theOwnerRenamesTheGroupOpensItToAllAndHandsItOver() {
        JSONObject b = userOnMessageTab("13800001232");
        JSONObject a = signUp("13800001231", "secret1231");
        MainActivity main = openMessageTab(a);
        AddFriendActivity add = open(AddFriendActivity.class, null);
        ((EditText) add.findViewById(R.id.add_friend_id)).setText(b.getString("uid"));
        add.findViewById(R.id.add_friend_button).performClick();
        waitFor(add::isFinishing);
        TeamCreateHelper.createAdvancedTeam(main, Collections.singletonList(account(b)));
        // Peeking leaves the chat's intent queued, so getNextStartedActivity can still take it on
        // the next line.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MessageActivity chat = open(MessageActivity.class, shadowOf(main).getNextStartedActivity());

        chat.findViewById(R.id.ll_right).performClick();
        // A controller is kept instead of the activity so that the test can pause and resume this
        // screen after the edit.
        ActivityController<AdvancedTeamDataActivity> data = start(AdvancedTeamDataActivity.class, shadowOf(chat).getNextStartedActivity());
        TextView name = data.get().findViewById(R.id.team_name);
        // The team name loads asynchronously; it defaults to both members' usernames.
        waitFor(() -> "用户1231、用户1232".equals(name.getText().toString()));
        data.get().findViewById(R.id.team_setting).performClick();
        GroupDataSettingActivity setting = open(GroupDataSettingActivity.class, shadowOf(data.get()).getNextStartedActivity());
        ((EditText) setting.findViewById(R.id.et_group_name)).setText("周末读书会");
        ((EditText) setting.findViewById(R.id.et_group_onedes)).setText("每周读一本书");
        setting.findViewById(R.id.ll_right).performClick();
        waitFor(setting::isFinishing);
        // Pausing and resuming makes the data screen show the saved name and description, which
        // the waits below expect.
        data.pause().resume();
        waitFor(() -> "周末读书会".equals(name.getText().toString()));
        assertEquals("每周读一本书", ((TextView) data.get().findViewById(R.id.team_announcement)).getText().toString());

        data.get().findViewById(R.id.team_manage).performClick();
        Intent manage = shadowOf(data.get()).getNextStartedActivity();
        // The manage screen receives the team's current verify type as the int extra VerifyType;
        // it is 1 before the switch.
        assertEquals(1, manage.getIntExtra("VerifyType", -1));
        AdvancedTeamManagerActivity manager = open(AdvancedTeamManagerActivity.class, manage);
        manager.findViewById(R.id.sv_groupchat_verify).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // "读书" matches the renamed 周末读书会, the only group in this test.
        assertEquals("Free", post("/message/seachTeam", "{\"tname\":\"读书\"}", a.getString("token"))
                .getJSONArray("data").getJSONObject(0).getString("verify"));

        manager.findViewById(R.id.ll_groupmain_transfer).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(manager).getNextStartedActivityForResult();
        ContactSelectActivity select = open(ContactSelectActivity.class, pick.intent);
        ListView members = select.findViewById(R.id.contact_list_view);
        // The transfer picker lists one candidate, B, and its adapter may still be null right
        // after opening.
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
        shadowOf(members).performItemClick(0);
        // As with any started-for-result screen here, the picker's result is handed back to the
        // manager by hand.
        shadowOf(manager).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor(() -> "群主已转让".equals(ShadowToast.getTextOfLatestToast()));
        // Once A is no longer owner, A's data screen hides the setting entry.
        waitFor(() -> data.get().findViewById(R.id.team_setting).getVisibility() == View.GONE);
        assertEquals(b.getString("uid"), post("/message/seachTeam", "{\"tname\":\"读书\"}", a.getString("token"))
                .getJSONArray("data").getJSONObject(0).getString("owner"));
    }

    @Test
    public void aNameAnotherGroupHasIsRefused() {
        userOnMessageTab("13800001233");
        newTeam("周末读书会", VerifyTypeEnum.Apply);
        // Both groups need approval; mine is the one whose rename is tried.
        String mine = newTeam("读书打卡", VerifyTypeEnum.Apply);
        // The settings screen is opened directly with the team id and the current name and
        // description it reads from its extras.
        GroupDataSettingActivity setting = open(GroupDataSettingActivity.class, new Intent()
                .putExtra("teamId", mine).putExtra("group_name", "读书打卡").putExtra("group_onedes", "每天读书"));
        ((EditText) setting.findViewById(R.id.et_group_name)).setText("周末读书会");
        setting.findViewById(R.id.ll_right).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertEquals(false, setting.isFinishing());
        // The second entry of the local team list is expected to be 读书打卡, still under its old
        // name.
        assertEquals("读书打卡", NIMClient.getService(TeamService.class).queryTeamListBlock().get(1).getName());
    }
}
