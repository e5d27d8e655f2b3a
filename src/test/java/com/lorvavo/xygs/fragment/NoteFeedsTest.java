/*
 * Tests the note tab's three feeds (hot, followed and same-city) with a fixed Hangzhou location.
 * Notes and follows are created through backend posts, the main screen is opened on the note tab
 * by noteTab, and the adapters are polled until they fill. The tests cover feed contents and the
 * banner, the prompts shown when signed out or without location, a gender filter that holds across
 * pages and is saved, and a private note that only its author sees.
 */
package com.lorvavo.xygs.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseutilslibrary.utils.BGpsManager;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.entity.NoteVo;
import com.lorvavo.xygs.testing.ScreensTestBase;
import com.lorvavo.xygs.testing.Hangzhou;
import com.lorvavo.xygs.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = Hangzhou.class)
public class NoteFeedsTest extends ScreensTestBase {

    /**
     * Collects every event posted while it is registered; the test registers it around a single
     * tap, so the list holds only what that tap posted.
     */
    public static class Heard {
        final List<Object> events = new ArrayList<>();

        @Subscriber
        public void onEvent(Object event) {
            events.add(event);
        }
    }

    /**
     * Replaced on each noteTab call and read to find the activities it started.
     */
    private MainActivity main;

    /** Opens the app on the note tab, as the signed-in user (or signed out). */
    private NoteFragment noteTab() {
        main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_tab_note).performClick();
        idle();
        return (NoteFragment) main.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    /**
     * display is passed through unchanged: the tests use "1" for public and "3" for author-only.
     */
    private static String note(JSONObject user, String content, String display) {
        return post("/xiaoji/add", "{\"content\":\"" + content + "\",\"display\":\"" + display + "\",\"city\":\"杭州市\"}",
                user.getString("token")).getJSONObject("data").getString("tid");
    }

    /**
     * Keeps feed order, so whole lists can be compared.
     */
    private static List<String> contents(List<NoteVo> notes) {
        List<String> found = new ArrayList<>();
        for (NoteVo n : notes) {
            found.add(n.getContent());
        }
        return found;
    }

    @Test
    public void browseTheHotFollowedAndSameCityFeeds() throws Exception {
        JSONObject a = signUp("13900000101", "pw1");
        // A note with one image attachment, so it is eligible for the banner.
        String tid = post("/xiaoji/add", "{\"content\":\"西湖边的小记\",\"display\":\"1\",\"city\":\"杭州市\",\"attachment_type\":\"IMAGE\","
                + "\"attachments\":[\"https://api.storyservice.example/oss/image/1/lake.jpg\"]}", a.getString("token"))
                .getJSONObject("data").getString("tid");
        JSONObject b = signUp("13900000102", "pw2");
        post("/user/followop", "{\"follow_uid\":\"" + a.getString("uid") + "\"}", b.getString("token"));
        Hangzhou.switchLocationOn(app);

        NoteFragment notes = noteTab();
        NoteHotFragment hot = notes.noteHotFragment;
        // Waits for the item and the BB line together, since they may load separately.
        waitFor(() -> hot.adapter.getItemCount() == 1 && hot.tv_bb_content.getText().length() > 0);
        assertEquals("西湖边的小记", hot.adapter.getItem(0).getContent());
        assertEquals("今天你BB了吗", hot.tv_bb_content.getText().toString());
        // The banner's first child is its ViewPager.
        ViewPager slides = (ViewPager) hot.story_hot_banner.getChildAt(0);
        // Also waits for the page view to exist, so the click lands on a real slide.
        waitFor(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 1 && slides.getChildCount() == 1);
        slides.getChildAt(0).performClick();
        Intent recommended = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteDetailsActivity.class.getName(), recommended.getComponent().getClassName());
        assertEquals(tid, recommended.getStringExtra("tid"));

        notes.storyPager.setCurrentItem(1);
        waitFor(() -> notes.noteFocusFragment.adapter.getItemCount() == 1);
        assertEquals("西湖边的小记", notes.noteFocusFragment.adapter.getItem(0).getContent());

        // The same-city page needs a location before it can load.
        waitFor(() -> BGpsManager.getInstance().getCurrentLocation() != null);
        notes.storyPager.setCurrentItem(2);
        waitFor(() -> notes.noteCityWideFragment.adapter.getItemCount() == 1);
        assertEquals("杭州市", notes.noteCityWideFragment.adapter.getItem(0).getCity());

        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        // Tapping the note tab again while on it posts "notecityGoTop".
        main.findViewById(R.id.tv_tab_note).performClick();
        idle();
        EventBus.getDefault().unregister(heard);
        assertTrue("the same-city page is sent to its top", heard.events.contains("notecityGoTop"));
    }

    @Test
    public void signedOutOrWithoutLocationThePagesSaySo() {
        // Location is switched off before opening, and no one signs in in this test.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        NoteFragment notes = noteTab();
        notes.storyPager.setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, notes.noteFocusFragment.rl_no_login.getVisibility());
        notes.noteFocusFragment.getView().findViewById(R.id.tv_goto_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        notes.storyPager.setCurrentItem(2);
        idle();
        assertEquals(View.VISIBLE, notes.noteCityWideFragment.ll_location.getVisibility());
        // The location prompt's button opens the system location settings.
        notes.noteCityWideFragment.getView().findViewById(R.id.tv_open_lpermission).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void theGenderFilterKeepsToAuthorsOfThatGender() {
        JSONObject her = signUp("13900000103", "pw3");
        post("/user/modify", "{\"gender\":\"小姐姐\"}", her.getString("token"));
        note(her, "她的小记", "1");
        JSONObject him = signUp("13900000104", "pw4");
        post("/user/modify", "{\"gender\":\"小哥哥\"}", him.getString("token"));
        // 21 notes fill a first page of 20 and leave one for the next page.
        for (int i = 1; i <= 21; i++) {
            note(him, "他的小记" + i, "1");
        }
        JSONObject reader = signUp("13900000105", "pw5");
        post("/user/followop", "{\"follow_uid\":\"" + her.getString("uid") + "\"}", reader.getString("token"));
        post("/user/followop", "{\"follow_uid\":\"" + him.getString("uid") + "\"}", reader.getString("token"));

        NoteFragment notes = noteTab();
        NoteHotFragment hot = notes.noteHotFragment;
        waitFor(() -> hot.adapter.getItemCount() == 20);
        notes.ll_screen.performClick();
        notes.mPopupWindow.getContentView().findViewById(R.id.ll_filter_sister).performClick();
        waitFor(() -> hot.adapter.getItemCount() == 1);
        assertEquals("她的小记", hot.adapter.getItem(0).getContent());
        // The chosen filter is saved as 2 under xugs_screen.
        assertEquals(2, SharePreferenceUtils.getInt("xugs_screen", 0));

        notes.storyPager.setCurrentItem(1);
        NoteFocusFragment followed = notes.noteFocusFragment;
        waitFor(() -> followed.adapter.getItemCount() == 1);
        notes.ll_screen.performClick();
        notes.mPopupWindow.getContentView().findViewById(R.id.ll_filter_brother).performClick();
        // Switching to 小哥哥 shows a full first page of 20.
        waitFor(() -> followed.adapter.getItemCount() == 20);
        followed.onLoadingMore();
        waitFor(() -> followed.adapter.getItemCount() > 20);
        // idle lets any further loading finish, so exactly 21 proves nothing outside the filter
        // came in.
        idle();
        assertEquals("the next page keeps to the filter", 21, followed.adapter.getItemCount());
        assertTrue(!contents(followed.adapter.getmDataList()).contains("她的小记"));
    }

    @Test
    public void aPrivateNoteStaysWithItsAuthor() {
        JSONObject a = signUp("13900000106", "pw6");
        note(a, "公开的", "1");
        note(a, "只给自己看", "3");
        NoteFragment mine = noteTab();
        // The author sees both the public note and the private one.
        waitFor(() -> mine.noteHotFragment.adapter.getItemCount() == 2);

        signUp("13900000107", "pw7");
        // A fresh main screen after a second user signs up.
        NoteFragment theirs = noteTab();
        waitFor(() -> theirs.noteHotFragment.adapter.getItemCount() > 0);
        idle();
        // The other user sees only the public note.
        assertEquals(List.of("公开的"), contents(theirs.noteHotFragment.adapter.getmDataList()));
    }
}
