/*
 * Runs the editorial review of submitted stories from end to end against the in-process backend.
 * One user is turned into an editor by setting their role in the store, and another user publishes
 * two stories, each starting at status 2. The editor opens the contribution notices, refuses the
 * first row with a written reason and later passes the second. In between, the writer reads that
 * reason from their system notices. The test switches accounts by feeding a login-shaped answer to
 * signIn and checks the story status in the store after each decision.
 */
package com.lorvavo.xygs.activity.message;

import android.widget.EditText;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.testing.WritingTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ContributionTest extends WritingTestBase {

    /**
     * Opens the message tab and lets its work run, then taps the given notice entry and returns
     * the NotifactionActivity that tap started.
     */
    private NotifactionActivity notices(MainActivity main, int entry) {
        main.findViewById(R.id.tv_tab_message).performClick();
        idle();
        main.findViewById(entry).performClick();
        return next(main, NotifactionActivity.class);
    }

    @Test
    public void anEditorTurnsDownOneContributionWithALetterAndPassesAnother() {
        JSONObject editor = signUp("13800000401", "secret1");
        // Setting role 1 in the store is what gives this user the editor's refuse and pass
        // buttons.
        Backend.store().user(editor.getString("uid")).role = 1;
        JSONObject writer = signUp("13800000402", "secret1");
        String passed = publish(writer.getString("token"), "投给编辑的", "1");
        String refused = publish(writer.getString("token"), "还要改的", "1");
        assertEquals(2, Backend.store().records("story").get(passed).getIntValue("status"));

        signIn(answer(editor));
        // The editor's contribution list is opened from a freshly launched main screen.
        NotifactionActivity alerts = notices(launch(MainActivity.class), R.id.ll_notify_contribution);
        waitFor(() -> rows(alerts).size() == 2);
        // Row 0 is the story published later, "refused", as the -2 status checked below shows.
        row(alerts, 0).performClick();
        StoryDetailsActivity first = next(alerts, StoryDetailsActivity.class);
        waitFor(() -> text(first, R.id.tv_remarks).equals("评论"));
        first.findViewById(R.id.tv_refuse).performClick();
        RejectionLetterActivity letter = next(first, RejectionLetterActivity.class);
        letter.findViewById(R.id.ll_right).performClick();
        // Sending the letter with an empty reason is refused with a toast, and the screen stays
        // open.
        assertEquals("请填写退稿理由", toast());
        ((EditText) letter.findViewById(R.id.et_refuse_reason)).setText("结尾太仓促");
        letter.findViewById(R.id.ll_right).performClick();
        waitFor(letter::isFinishing);
        assertEquals(-2, Backend.store().records("story").get(refused).getIntValue("status"));

        signIn(answer(writer));
        NotifactionActivity system = notices(launch(MainActivity.class), R.id.ll_notify_system);
        waitFor(() -> !rows(system).isEmpty());
        row(system, 0).performClick();
        LookRejectionLetterActivity look = next(system, LookRejectionLetterActivity.class);
        waitFor(() -> text(look, R.id.tv_refuse_reason).equals("结尾太仓促"));

        signIn(answer(editor));
        // The editor's list screen opened earlier is reused, and its row 1 is the story published
        // first.
        row(alerts, 1).performClick();
        StoryDetailsActivity second = next(alerts, StoryDetailsActivity.class);
        waitFor(() -> text(second, R.id.tv_remarks).equals("评论"));
        second.findViewById(R.id.tv_pass).performClick();
        waitFor(second::isFinishing);
        // Passing moves the story from status 2 to status 1.
        assertEquals(1, Backend.store().records("story").get(passed).getIntValue("status"));
    }

    /**
     * Wraps user data as {"data": user}, the shape of a login answer that signIn takes.
     */
    private static JSONObject answer(JSONObject data) {
        JSONObject login = new JSONObject();
        login.put("data", data);
        return login;
    }
}
