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
import static org.robolectric.Shadows.shadowOf;

public class ContributionTest extends WritingTestBase {

    private NotifactionActivity notices(MainActivity main, int entry) {
        main.findViewById(R.id.tv_tab_message).performClick();
        idle();
        main.findViewById(entry).performClick();
        return next(main, NotifactionActivity.class);
    }

    @Test
    public void anEditorPassesOneContributionAndTurnsDownAnother() {
        JSONObject editor = signUp("13800000401", "secret1");
        Backend.store().user(editor.getString("uid")).role = 1;
        JSONObject writer = signUp("13800000402", "secret1");
        String passed = publish(writer.getString("token"), "投给编辑的", "1");
        String refused = publish(writer.getString("token"), "还要改的", "1");
        assertEquals(2, Backend.store().records("story").get(passed).getIntValue("status"));

        signIn(answer(editor));
        MainActivity main = launch(MainActivity.class);
        NotifactionActivity alerts = notices(main, R.id.ll_notify_contribution);
        waitFor(() -> rows(alerts).size() == 2);
        row(alerts, 1).performClick();
        StoryDetailsActivity first = next(alerts, StoryDetailsActivity.class);
        waitFor(() -> Backend.store().records("story").get(passed).getIntValue("read_times") == 1);
        waitFor(() -> {
            first.findViewById(R.id.tv_pass).performClick();
            return Backend.store().records("story").get(passed).getIntValue("status") == 1;
        });

        row(alerts, 0).performClick();
        StoryDetailsActivity second = next(alerts, StoryDetailsActivity.class);
        waitFor(() -> Backend.store().records("story").get(refused).getIntValue("read_times") == 1);
        waitFor(() -> {
            second.findViewById(R.id.tv_refuse).performClick();
            return shadowOf(second).peekNextStartedActivity() != null;
        });
        RejectionLetterActivity letter = next(second, RejectionLetterActivity.class);
        letter.findViewById(R.id.ll_right).performClick();
        assertEquals("请填写退稿理由", toast());
        ((EditText) letter.findViewById(R.id.et_refuse_reason)).setText("结尾太仓促");
        letter.findViewById(R.id.ll_right).performClick();
        waitFor(letter::isFinishing);
        assertEquals(-2, Backend.store().records("story").get(refused).getIntValue("status"));

        signIn(answer(writer));
        MainActivity writers = launch(MainActivity.class);
        NotifactionActivity system = notices(writers, R.id.ll_notify_system);
        waitFor(() -> rows(system).size() == 2);
        row(system, 0).performClick();
        LookRejectionLetterActivity look = next(system, LookRejectionLetterActivity.class);
        waitFor(() -> text(look, R.id.tv_refuse_reason).equals("结尾太仓促"));
    }

    private static JSONObject answer(JSONObject data) {
        JSONObject login = new JSONObject();
        login.put("data", data);
        return login;
    }
}
