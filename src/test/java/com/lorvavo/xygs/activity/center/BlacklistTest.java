package com.lorvavo.xygs.activity.center;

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

import static com.lorvavo.xygs.testing.Screens.inDialog;
import static com.lorvavo.xygs.testing.Screens.tap;
import static com.lorvavo.xygs.testing.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BlacklistTest extends AppTestBase {

    /**
     * A user blocked (as their home page's menu does: the IM blacklist, then user/setBlacklists) is
     * listed in 黑名单; removing them there takes them off the list and both blacklists.
     */
    @Test
    public void aBlockedUserIsListedAndCanBeRemoved() {
        JSONObject other = signUp("13800000111", "secret111");
        String otherUid = other.getString("uid");
        JSONObject me = signUp("13800000112", "secret112");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tv_tab_message));
        waitFor(() -> ("xianyu_uid_" + me.getString("uid")).equals(NimUIKit.getAccount()));
        NIMClient.getService(FriendService.class).addToBlackList("xianyu_uid_" + otherUid);
        post("/user/setBlacklists", "{\"uid\":\"" + me.getString("uid") + "\",\"black_uid\":\"" + otherUid + "\"}", me.getString("token"));

        tap(main.findViewById(R.id.tv_tab_me));
        tap(main.findViewById(R.id.ll_setting));
        SettingActivty settings = Robolectric.buildActivity(SettingActivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.ll_blacklist));
        MyBlackListActivity blacklist = Robolectric.buildActivity(MyBlackListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        waitFor(() -> blacklist.adapter.getItemCount() == 1);
        assertEquals(other.getString("username"), blacklist.adapter.getmDataList().get(0).getBlack_username());

        tap(withText(blacklist.findViewById(R.id.rv_data), "移出"));
        tap(inDialog("确定"));
        waitFor(() -> Backend.store().records("black").isEmpty());
        waitFor(() -> blacklist.adapter.getItemCount() == 0);
        assertFalse(NIMClient.getService(FriendService.class).isInBlackList("xianyu_uid_" + otherUid));
    }
}
