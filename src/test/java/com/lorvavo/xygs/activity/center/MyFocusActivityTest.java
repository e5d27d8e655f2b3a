/*
 * Checks the follow and fans list reached from a home page's counts. The first test covers
 * follow-back from a fans row, the "TA的关注" title on another user's list, and the missing follow
 * button on the viewer's own row. The second test covers paging at twenty rows. listFrom opens the
 * home page of a given user, clicks one count and then opens whatever activity that click started.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Intent;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFocusActivityTest extends CentreTestBase {

    /** The list a tap on a home page's follow or fans count opens. */
    private MyFocusActivity listFrom(JSONObject owner, int countId) {
        // The home page is keyed only by the uid extra, so the page can belong to a user other
        // than the one acting.
        MyHomePageActivity page = open(MyHomePageActivity.class,
                new Intent(app, MyHomePageActivity.class).putExtra("uid", owner.getString("uid")));
        page.findViewById(countId).performClick();
        // The click only records a started intent, so the list activity is built from that intent.
        return open(MyFocusActivity.class, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void iSeeMyFansFollowOneBackAndSeeWhomAnotherUserFollows() {
        JSONObject a = signUp("13800000201", "secret1");
        JSONObject b = signUp("13800000202", "secret2");
        // After a follows b, a appears in b's fans list with a "+ 关注" button.
        call(a, "/user/followop", "follow_uid", b.getString("uid"));

        MyFocusActivity fans = listFrom(b, R.id.ll_my_fans);
        waitForText(fans, a.getString("username"));
        assertTrue(texts(fans).contains("+ 关注"));
        tap(fans.getWindow().getDecorView(), "+ 关注");
        waitForText(fans, "互相关注");
        // Follow records are keyed as follower uid, '>' and followee uid, so tapping the button as
        // b stores b>a.
        assertTrue(Backend.store().records("follow").containsKey(b.getString("uid") + ">" + a.getString("uid")));

        // The list shows a's follows while b is the viewer. b is the only row, so the follow
        // button is hidden on it.
        MyFocusActivity hisFollows = listFrom(a, R.id.ll_my_focus);
        assertEquals("TA的关注", hisFollows.getIntent().getStringExtra("title"));
        waitForText(hisFollows, b.getString("username"));
        assertFalse("no follow button on my own row", hisFollows.findViewById(R.id.btn_focus).isShown());
    }

    @Test
    public void aLongListComesTwentyAtATime() {
        JSONObject star = signUp("13800000200", "secret0");
        // Twenty-one fans sign up with numbers 13800000210 to 13800000230, and each follows star.
        for (int i = 0; i < 21; i++) {
            call(signUp(String.valueOf(13800000210L + i), "secret9"), "/user/followop", "follow_uid", star.getString("uid"));
        }
        as(star);
        // Without a uid extra, the FANS list shows the current user, star.
        MyFocusActivity fans = open(MyFocusActivity.class, new Intent(app, MyFocusActivity.class).putExtra("flag", "FANS"));
        // The first page holds 20 rows. The 21st arrives only after onLoadingMore asks for the
        // next page.
        waitFor(() -> fans.getListCount() == 20);
        fans.onLoadingMore();
        waitFor(() -> fans.getListCount() == 21);
    }
}
