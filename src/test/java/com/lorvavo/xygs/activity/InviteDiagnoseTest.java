/*
 * Drives the invite-to-diagnose page against the backend through the helpers of DiagnosisTestBase.
 * open goes from a story's details page to the invitation page and checks that the story's tid is
 * passed along. Each test then reads the recommended cards in the list header and the followed
 * users in the rows, selects some and confirms. The backend's REQ messages show who received an
 * invitation.
 */
package com.lorvavo.xygs.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.testing.DiagnosisTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class InviteDiagnoseTest extends DiagnosisTestBase {

    /** Opens the invitation page from the author's view of the story's details. */
    InviteDiagnoseActivity open(JSONObject story) {
        // The wait lets the details load and show the button to the author before it is clicked.
        StoryDetailsActivity page = details(story);
        waitFor(() -> page.findViewById(R.id.tv_invitation_diagnosis).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tv_invitation_diagnosis).performClick();
        // The click only records an intent under Robolectric, so the intent is read back, checked
        // for the story id and used to start the page.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(story.getString("tid"), opened.getStringExtra("tid"));
        return start(InviteDiagnoseActivity.class, opened);
    }

    /** The recommended diagnosers' cards, in the list's header. */
    static RecyclerView cards(InviteDiagnoseActivity page) {
        return page.findViewById(R.id.invite_recycler);
    }

    @Test
    public void theAuthorInvitesARecommendedDiagnoserAndSomeoneTheyFollow() {
        JSONObject author = signUp("13800000821", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        JSONObject earlier = publish(author.getString("token"), "晴天");
        JSONObject diagnoser = signUp("13800000822", "pw");
        // The diagnoser has diagnosed the author's earlier story and the friend is followed by the
        // author; the test expects them to appear as a recommended card and as a list row
        // respectively.
        diagnose(diagnoser.getString("token"), earlier, "结尾仓促");
        JSONObject friend = signUp("13800000823", "pw");
        post("/user/followop", "{\"follow_uid\":\"" + friend.getString("uid") + "\"}", author.getString("token"));
        as(author);

        InviteDiagnoseActivity page = open(story);
        View screen = page.getWindow().getDecorView();
        // Both lists load on their own, so the test waits until the first row exists and exactly
        // one card is shown.
        waitFor(() -> row(screen, 0) != null && cards(page).getChildCount() == 1);
        assertEquals(diagnoser.getString("username"), text(cards(page).getChildAt(0), R.id.story_hot_card_name));
        assertEquals(friend.getString("username"), text(row(screen, 0), R.id.tv_username));

        cards(page).getChildAt(0).findViewById(R.id.ll_group).performClick();
        row(screen, 0).findViewById(R.id.ll_author_select).performClick();
        // One card and one row selected give the counter 2 out of the limit of 5.
        assertEquals("2/5", text(screen, R.id.invite_num));
        page.findViewById(R.id.invite_sure).performClick();
        waitFor(page::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());

        // Each invited user must hold exactly one request message, naming this story as its object
        // and the author as its sender.
        for (JSONObject invited : new JSONObject[]{diagnoser, friend}) {
            JSONArray requests = post("/message/lists", "{\"message_type\":\"REQ\"}", invited.getString("token")).getJSONArray("data");
            assertEquals(1, requests.size());
            assertEquals(story.getString("tid"), requests.getJSONObject(0).getString("object_id"));
            assertEquals(author.getString("username"), requests.getJSONObject(0).getString("username"));
        }
    }

    @Test
    public void anInvitationTakesOneToFivePeopleAndAPublicStory() {
        JSONObject author = signUp("13800000824", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        // Six followed users, one more than the limit, with numbers 13800000840 to 13800000845.
        for (int i = 0; i < 6; i++) {
            String friend = signUp("1380000084" + i, "pw").getString("uid");
            post("/user/followop", "{\"follow_uid\":\"" + friend + "\"}", author.getString("token"));
        }
        as(author);

        InviteDiagnoseActivity page = open(story);
        View screen = page.getWindow().getDecorView();
        waitFor(() -> row(screen, 5) != null);
        page.findViewById(R.id.invite_sure).performClick();
        // Confirming with no one chosen shows a toast asking to choose someone.
        assertEquals("请选择邀请人", ShadowToast.getTextOfLatestToast());
        // The sixth selection is refused with the limit toast, and the counter stays at 5/5.
        for (int k = 0; k < 6; k++) {
            row(screen, k).findViewById(R.id.ll_author_select).performClick();
        }
        assertEquals("最多邀请5人进行诊断", ShadowToast.getTextOfLatestToast());
        assertEquals("5/5", text(screen, R.id.invite_num));

        // A story added with display "3" still shows the invitation button to its author. Tapping
        // it starts no page, only a dialog saying the action needs a publicly published story.
        JSONObject hidden = post("/story/add", "{\"title\":\"私信\",\"content\":\"<p>只给自己</p>\",\"display\":\"3\"}",
                author.getString("token")).getJSONObject("data");
        StoryDetailsActivity own = details(hidden);
        waitFor(() -> own.findViewById(R.id.tv_invitation_diagnosis).getVisibility() == View.VISIBLE);
        own.findViewById(R.id.tv_invitation_diagnosis).performClick();
        assertNull(shadowOf(own).getNextStartedActivity());
        assertEquals("只有公开发布的故事才可进行相关操作哦！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
    }
}
