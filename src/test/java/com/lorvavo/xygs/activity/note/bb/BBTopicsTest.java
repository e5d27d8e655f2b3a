/*
 * Tests the BB topic flow end to end: it signs a user up, reads the current topic on the main
 * screen's hot-notes fragment and opens that topic's details. It then posts a note to the topic
 * through the note-issuing screen, and finally opens the list of past topics and taps an older
 * one. Each screen is started from the intent the previous screen fired, taken with
 * shadowOf(...).getNextStartedActivity(), so the steps only work in this order. The topic screen
 * stays open throughout, so its list shows whether a note posted elsewhere reaches it.
 */
package com.lorvavo.xygs.activity.note.bb;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.IssueNotesActivity;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.entity.BBVo;
import com.lorvavo.xygs.entity.NoteVo;
import com.lorvavo.xygs.testing.ScreensTestBase;

import backend.Backend;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lorvavo.xygs.testing.Screens.withText;

public class BBTopicsTest extends ScreensTestBase {

    @Test
    public void theCurrentTopicItsNotesAndThePastTopics() {
        signUp("13900000601", "pw1");
        MainActivity main= start(MainActivity.class, null);
        Fragment hot = hotNotes(main);
        TextView current = hot.getView().findViewById(R.id.tv_bb_content);
        // The header text arrives asynchronously; clicking ll_bb before it shows the current topic
        // would start nothing useful.
        waitFor(() -> "今天你BB了吗".contentEquals(current.getText()));
        hot.getView().findViewById(R.id.ll_bb).performClick();

        BBDetailsActivity topic= start(BBDetailsActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> "随便说点什么，文字、图片、语音、视频都行。".contentEquals(((TextView) topic.findViewById(R.id.tv_bb_content)).getText()));
        // The topic starts with no notes, so the count of 1 checked later can only come from the
        // note posted in this test.
        assertEquals(0, topic.listBaseAdapter.getItemCount());

        topic.findViewById(R.id.tv_add_bb).performClick();
        Intent add = shadowOf(topic).getNextStartedActivity();
        // The add button hands the current topic's id to the issue screen; the stored-record check
        // below shows the id travels into the saved note.
        assertEquals("3", add.getStringExtra("topic_id"));
        IssueNotesActivity issue= start(IssueNotesActivity.class, add);
        ((EditText) issue.findViewById(R.id.issue_notes_edit)).setText("我BB了");
        issue.findViewById(R.id.ll_right).performClick();
        // The note is sent from the issue screen, yet the already open topic screen's list picks
        // it up without being restarted.
        waitFor(() -> topic.listBaseAdapter.getItemCount() == 1);
        assertEquals("我BB了", ((NoteVo) topic.listBaseAdapter.getItem(0)).getContent());
        // The first record of the "note" table is taken to be the one just posted, since it is the
        // only note this test writes.
        JSONObject note = Backend.store().records("note").values().iterator().next();
        assertEquals("3", note.getString("topic_id"));

        idle();
        topic.findViewById(R.id.tv_bb_titlelist).performClick();
        BBPastHistoryActivity past= start(BBPastHistoryActivity.class, shadowOf(topic).getNextStartedActivity());
        // The past list holds two topics in this order, and the current topic "3" is not among
        // them.
        waitFor(() -> past.listBaseAdapter.getItemCount() == 2);
        assertEquals("下雨天适合做什么", ((BBVo) past.listBaseAdapter.getItem(0)).getTopic_name());
        assertEquals("第一次喝醉是什么时候", ((BBVo) past.listBaseAdapter.getItem(1)).getTopic_name());
        RecyclerView rows = past.findViewById(R.id.rv_data);
        // Rows exist as children only once the RecyclerView has laid them out, so pending layout
        // must run before they are scanned.
        idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (withText(rows.getChildAt(i), "下雨天适合做什么") != null) {
                rows.getChildAt(i).performClick();
            }
        }
        // If no row matched, nothing was started and this intent is null, so the assertions below
        // fail.
        Intent old = shadowOf(past).getNextStartedActivity();
        assertEquals("2", old.getStringExtra("topic_id"));
        // The flag marks the opened topic as one that is already over.
        assertTrue(old.getBooleanExtra("isbb_outtime", false));
    }
}
