/*
 * Drives the user home page for another user and for the viewer's own page. On another user's page
 * the tests cover follow, message, report, the blacklist toggle and sharing. On the viewer's own
 * page they cover the proximity sensor lifecycle and changing the background through the picker
 * and the crop screen. Two tests hold the backend store's lock while sharing, so the share runs on
 * the page's state before its details load; waitForAnswers then lets pending replies finish.
 * homeOf opens the page for any user by uid.
 */
package com.lorvavo.xygs.activity.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.commonui.clip.ClipActivity;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyHomePageActivityTest extends CentreTestBase {

    private MyHomePageActivity homeOf(JSONObject user) {
        return open(MyHomePageActivity.class, new Intent(app, MyHomePageActivity.class).putExtra("uid", user.getString("uid")));
    }

    @Test
    public void anotherUsersPageShowsTheirStoriesAndTakesFollowMessageBlockReportAndShare() {
        JSONObject a = signUp("13800000101", "secret1");
        story(a, "雨夜");
        story(a, "晴天");
        JSONObject b = signUp("13800000102", "secret2");
        JSONObject im = b.getJSONObject("yunxin").getJSONObject("info");
        // b logs in to the IM kit so that the blacklist actions further down have a session to act
        // on.
        NimUIKit.login(new LoginInfo(im.getString("accid"), im.getString("token"), null), null);
        MyHomePageActivity page = homeOf(a);
        waitForText(page, a.getString("username"));
        TextView focus = page.findViewById(R.id.tv_focus);
        assertEquals("+ 关注", focus.getText().toString());
        // The tabs must read story count 2 and "故事", then world-end count 0 and "世界尽头", each pair
        // shown once.
        assertTrue("each tab shows its count and title once", texts(page).contains("2 | 故事 | 0 | 世界尽头 | "));
        waitForText(page, "雨夜");
        assertFalse("a public story is no draft", texts(page).contains("草稿"));

        focus.performClick();
        waitFor(() -> "已关注".contentEquals(focus.getText()));
        assertTrue(Backend.store().records("follow").containsKey(b.getString("uid") + ">" + a.getString("uid")));

        page.findViewById(R.id.tv_his_sendmsg).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        // The chat target account is "xianyu_uid_" followed by the page owner's uid.
        assertEquals("xianyu_uid_" + a.getString("uid"), chat.getStringExtra("account"));

        page.findViewById(R.id.rl_more).performClick();
        // The second menu item starts ReportActivity with type USER and the owner's uid as
        // type_id.
        dialog().findViewById(R.id.ll_menu2_group).performClick();
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("USER", report.getStringExtra("type"));
        assertEquals(a.getString("uid"), report.getStringExtra("type_id"));

        page.findViewById(R.id.rl_more).performClick();
        // The third menu item toggles the blacklist. The first tap adds the owner and the second
        // tap removes them again.
        dialog().findViewById(R.id.ll_menu3_group).performClick();
        waitFor(() -> NIMClient.getService(FriendService.class).isInBlackList("xianyu_uid_" + a.getString("uid")));
        page.findViewById(R.id.rl_more).performClick();
        dialog().findViewById(R.id.ll_menu3_group).performClick();
        waitFor(() -> !NIMClient.getService(FriendService.class).isInBlackList("xianyu_uid_" + a.getString("uid")));

        page.findViewById(R.id.rl_more).performClick();
        // The first menu item opens the share dialog. ShareAction.SHARED records each share, so
        // the last entry is the WeChat share.
        dialog().findViewById(R.id.ll_menu1_group).performClick();
        tap(dialog(), "微信好友");
        waitFor(() -> !ShareAction.SHARED.isEmpty() && ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).getPlatform() == SHARE_MEDIA.WEIXIN);
        assertTrue(ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).getSubject().startsWith(a.getString("username")));
    }

    /** Shared before its details arrive, my page goes out under its plain title. */
    @Test
    public void iShareMyPageBeforeItsDetailsArrive() {
        JSONObject me = signUp("13800000103", "secret3");
        // The page's detail request stays unanswered while this block holds the store, so the
        // share is built before the details exist.
        synchronized (Backend.store()) {
            MyHomePageActivity page = homeOf(me);
            tap(page.findViewById(R.id.ll_share));
            tap(dialog(), "微信好友");
        }
        waitForAnswers();
        // With no details loaded, the subject falls back to the plain "咸鱼故事主页" title.
        assertEquals("咸鱼故事主页", ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).getSubject());
    }

    /** Another user's page shared before its details arrive links to that user, not to me. */
    @Test
    public void anotherUsersPageSharedBeforeItsDetailsArriveLinksToThem() {
        JSONObject a = signUp("13800000104", "secret4");
        // A second sign-up makes a another user's page, so the share link must carry a's uid
        // rather than the viewer's.
        signUp("13800000105", "secret5");
        synchronized (Backend.store()) {
            MyHomePageActivity page = homeOf(a);
            page.findViewById(R.id.rl_more).performClick();
            dialog().findViewById(R.id.ll_menu1_group).performClick();
            tap(dialog(), "微博");
        }
        waitForAnswers();
        String text = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).getText();
        // The text must hold the OtherDetails URL for a's uid followed by a space, which separates
        // it from the text after it.
        assertTrue(text, text.contains(BaseConfig.ShareURL.OtherDetails(a.getString("uid"), null) + " "));
    }

    /** The page listens to the proximity sensor only while it is in front. */
    @Test
    public void leavingThePageStopsTheProximitySensor() {
        JSONObject a = signUp("13800000106", "secret6");
        // setup takes the page to the resumed state, where it has registered itself as a sensor
        // listener.
        ActivityController<MyHomePageActivity> page = Robolectric.buildActivity(MyHomePageActivity.class,
                new Intent(app, MyHomePageActivity.class).putExtra("uid", a.getString("uid"))).setup();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        assertTrue(sensors.hasListener(page.get()));
        // Going through pause, stop and destroy must unregister the listener.
        page.pause().stop().destroy();
        assertFalse(sensors.hasListener(page.get()));
    }

    @Test
    public void onMyOwnPageIChangeTheBackgroundThroughPickerAndCrop() throws Exception {
        JSONObject a = signUp("13800000103", "secret3");
        MyHomePageActivity page = homeOf(a);
        waitForText(page, a.getString("username"));
        // On the viewer's own page, share and personal-data are shown, while the more menu and the
        // follow and message bar are hidden.
        assertTrue(page.findViewById(R.id.ll_share).isShown());
        assertTrue(page.findViewById(R.id.tv_personal_data).isShown());
        assertFalse(page.findViewById(R.id.rl_more).isShown());
        assertFalse(page.findViewById(R.id.ll_his_operate).isShown());

        page.findViewById(R.id.iv_camera).performClick();
        tap(dialog(), "从手机相册选择");
        // Picking "从手机相册选择" starts an activity for a result. Its request intent is reused to
        // deliver the fake reply.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The 400 by 300 PNG is a real file, so the page can read the picked path.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getPath()));
        // The picker's reply carries the picked paths under "select_result", and the page answers
        // by starting the crop screen.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ClipActivity.class.getName(), crop.intent.getComponent().getClassName());
        ClipActivity clip = open(ClipActivity.class, crop.intent);
        View frame = clip.findViewById(R.id.clip_view);
        // The clip view is drawn once into a bitmap of its own size before "确定" is tapped.
        frame.draw(new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(clip.getWindow().getDecorView(), "确定");
        // The clip screen's own result code and intent are passed back to the page, which uploads
        // the crop and stores it as the background image.
        shadowOf(page).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        waitFor(() -> !Backend.store().user(a.getString("uid")).backgroundImage.isEmpty());
    }
}
