/*
 * Covers finding and joining groups through global search. In the first test, A befriends B and
 * makes a group with B through the contact picker. C finds that group among the recommendations,
 * applies with a note, and A approves from system messages, after which the backend's hot-team
 * list reports 3 members. In the second test, two Free groups are searched by name: the first join
 * adds C, and a repeat join goes straight to the chat with no toast. After 199 more groups are
 * created, a further join is refused with the limit toast. The helpers open the message tab's
 * popup items and click a named row's join button.
 */
package com.netease.nim.demo.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.commonui.utils.GroupApplyInDialog;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.testing.ImTestBase;
import com.netease.nim.demo.contact.activity.AddFriendActivity;
import com.netease.nim.uikit.contact_selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GlobalSearchActivityTest extends ImTestBase {

    @Test
    public void aGroupMadeFromAFriendIsRecommendedToOthersWhoApplyAndAreLetIn() {
        JSONObject b = userOnMessageTab("13800001222");
        JSONObject c = userOnMessageTab("13800001223");
        JSONObject a = signUp("13800001221", "secret1221");
        MainActivity aMain = openMessageTab(a);
        // The add-friend screen is opened directly with no intent instead of through the menu.
        AddFriendActivity add = open(AddFriendActivity.class, null);
        ((EditText) add.findViewById(R.id.add_friend_id)).setText(b.getString("uid"));
        add.findViewById(R.id.add_friend_button).performClick();
        waitFor(add::isFinishing);

        menu(aMain, R.id.ll_add_team);
        // The picker is started for a result, so its result intent is handed back to A's main
        // screen by receiveResult below; nothing delivers it otherwise.
        ShadowActivity.IntentForResult pick = shadowOf(aMain).getNextStartedActivityForResult();
        ContactSelectActivity select = open(ContactSelectActivity.class, pick.intent);
        ListView friends = select.findViewById(R.id.contact_list_view);
        // Row 0 is B, A's only friend at this point.
        shadowOf(friends).performItemClick(0);
        select.findViewById(R.id.ll_right).performClick();
        shadowOf(aMain).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor(() -> "创建群成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the group-created toast, the next started activity is the team chat, and its
        // account extra is the team id used at the end.
        Intent teamChat = shadowOf(aMain).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), teamChat.getComponent().getClassName());
        assertEquals(SessionTypeEnum.Team, teamChat.getSerializableExtra("type"));

        MainActivity cMain = openMessageTab(c);
        // ll_add_instr_team opens global search with no query, and the list fills with recommended
        // groups; exactly one is expected here.
        menu(cMain, R.id.ll_add_instr_team);
        GlobalSearchActivity search = open(GlobalSearchActivity.class, shadowOf(cMain).getNextStartedActivity());
        ListView teams = search.findViewById(R.id.search_list);
        waitFor(() -> teams.getAdapter().getCount() == 1);
        View row = teams.getAdapter().getView(0, null, teams);
        // A new group is named after its members' usernames joined by "、": A is 用户1221 and B is
        // 用户1222.
        assertEquals("用户1221、用户1222", ((TextView) row.findViewById(R.id.tv_group_name)).getText().toString());
        row.findViewById(R.id.tv_join).performClick();
        // This group needs approval, so its join button opens an apply dialog instead of joining
        // at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GroupApplyInDialog);
        GroupApplyInDialog apply = (GroupApplyInDialog) ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.et_apply_info)).setText("我是用户1223");
        apply.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "申请已发出".equals(ShadowToast.getTextOfLatestToast()));

        openMessageTab(a);
        SystemMessageActivity news = open(SystemMessageActivity.class, null);
        ListView notices = news.findViewById(R.id.system_message_list);
        View application = notices.getAdapter().getView(0, null, notices);
        assertEquals("用户1223 申请加入群 用户1221、用户1222\n附言：我是用户1223",
                ((TextView) application.findViewById(R.id.system_message_content)).getText().toString());
        // The action button on the application approves it, shown by the toast.
        application.findViewById(R.id.system_message_action).performClick();
        waitFor(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject hot = post("/message/searchHotTeam", "{}", a.getString("token")).getJSONArray("data").getJSONObject(0);
        assertEquals(teamChat.getStringExtra("account"), hot.getString("teamId"));
        // Three members means A, B and the approved C.
        assertEquals(3, hot.getIntValue("member_count"));
    }

    @Test
    public void joiningAnOpenGroupLetsYouInOnceAndNoMoreThanTheLimitOfGroups() {
        JSONObject a = userOnMessageTab("13800001224");
        // Both Free groups contain "读书" in their names, so the search below lists exactly two.
        String open = newTeam("周末读书会", VerifyTypeEnum.Free);
        newTeam("读书打卡", VerifyTypeEnum.Free);
        JSONObject c = userOnMessageTab("13800001225");
        Bundle interest = new Bundle();
        interest.putInt("type", 5);
        GlobalSearchActivity search = open(GlobalSearchActivity.class, new Intent().putExtras(interest));
        ((EditText) search.findViewById(R.id.search_edit)).setText("读书");
        ListView teams = search.findViewById(R.id.search_list);
        waitFor(() -> teams.getAdapter().getCount() == 2);

        join(teams, "周末读书会");
        waitFor(() -> "成功加入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(open, shadowOf(search).getNextStartedActivity().getStringExtra("account"));
        // Clearing the toasts lets the null check below prove that the repeat join showed none.
        ShadowToast.reset();
        join(teams, "周末读书会");
        assertEquals("a member goes straight to the chat", open, shadowOf(search).getNextStartedActivity().getStringExtra("account"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // 199 further groups push the count to the group limit, so the next join is refused.
        for (int i = 1; i < 200; i++) {
            newTeam("我的群" + i, VerifyTypeEnum.Apply);
        }
        join(teams, "读书打卡");
        waitFor(() -> "群数量已达上限".equals(ShadowToast.getTextOfLatestToast()));
        // Two members means the refused join and the repeat join each added nobody to the group.
        assertEquals(2, post("/message/seachTeam", "{\"tname\":\"周末读书会\"}", a.getString("token"))
                .getJSONArray("data").getJSONObject(0).getIntValue("member_count"));
    }

    /**
     * Scans every row for the exact group name and clicks its join button. It then calls idle() so
     * the queued work of the click runs, and it fails if no row carries that name.
     */
    private static void join(ListView teams, String name) {
        for (int i = 0; i < teams.getAdapter().getCount(); i++) {
            View row = teams.getAdapter().getView(i, null, teams);
            if (name.equals(((TextView) row.findViewById(R.id.tv_group_name)).getText().toString())) {
                row.findViewById(R.id.tv_join).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(name + " not found");
    }

    private static void menu(MainActivity main, int item) {
        // Opens the message tab's right-hand popup; the popup is reached through the application's
        // shadow, then the given item is clicked.
        main.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.ll_right).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }
}
