/*
 * Blocks a user from their home page menu, finds them in the settings blacklist screen, removes
 * them there, and checks the store, the IM client's blacklist and the page's menu afterwards. The
 * IM side is reached through its client service, and the app's store through Backend.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Intent;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.commonui.usermoduleui.SettingActivty;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.testing.AppTestBase;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.lorvavo.xygs.testing.Screens.inDialog;
import static com.lorvavo.xygs.testing.Screens.tap;
import static com.lorvavo.xygs.testing.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class BlacklistTest extends AppTestBase {

    /**
     * A friend blocked from their home page (the main page has signed in to the IM, its 消息 tab
     * unopened) is listed in 黑名单; removing them there takes them off
     * the list and both blacklists, and their still open home page offers blocking again.
     */
    @Test
    public void aUserBlockedOnTheirPageIsListedAndCanBeRemoved() {
        JSONObject other = signUp("13800000111", "secret111");
        String otherUid = other.getString("uid");
        JSONObject me = signUp("13800000112", "secret112");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The IM account is the prefix "xianyu_uid_" plus the app uid; the wait ends once the main
        // page has signed in under it.
        waitFor(() -> ("xianyu_uid_" + me.getString("uid")).equals(NimUIKit.getAccount()));
        // The other user is made an IM friend first, so the block applies to an existing friend.
        NIMClient.getService(FriendService.class).addFriend("xianyu_uid_" + otherUid);

        MyHomePageActivity page = Robolectric.buildActivity(MyHomePageActivity.class,
                new Intent(app, MyHomePageActivity.class).putExtra("uid", otherUid)).setup().get();
        tap(page.findViewById(R.id.rl_more));
        assertNotNull(inDialog("加入黑名单"));
        // The third menu entry is the block action; the store records it under the key "me>other".
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu3_group));
        waitFor(() -> Backend.store().records("black").containsKey(me.getString("uid") + ">" + otherUid));

        tap(main.findViewById(R.id.tv_tab_me));
        tap(main.findViewById(R.id.ll_setting));
        SettingActivty settings = Robolectric.buildActivity(SettingActivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.ll_blacklist));
        MyBlackListActivity blacklist = Robolectric.buildActivity(MyBlackListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        waitFor(() -> blacklist.adapter.getItemCount() == 1);
        // The row's name must match the username the backend gave the other user at sign-up.
        assertEquals(other.getString("username"), blacklist.adapter.getmDataList().get(0).getBlack_username());

        tap(withText(blacklist.findViewById(R.id.rv_data), "移出"));
        // Removal needs the 确定 confirmation in a dialog before anything is sent.
        tap(inDialog("确定"));
        waitFor(() -> Backend.store().records("black").isEmpty());
        waitFor(() -> blacklist.adapter.getItemCount() == 0);
        // Removal must clear the IM client's blacklist as well as the store's record.
        assertFalse(NIMClient.getService(FriendService.class).isInBlackList("xianyu_uid_" + otherUid));

        // The home page opened earlier is still alive; its menu should offer blocking again.
        tap(page.findViewById(R.id.rl_more));
        assertNotNull(inDialog("加入黑名单"));
    }
}
