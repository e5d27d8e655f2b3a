/*
 * Tests reporting a story: a reader opens someone else's story, picks the report entry of its
 * more-menu and reaches the report screen. There the offered reasons come from the backend,
 * confirming without a reason is refused, reasons toggle on each tap, and the stored report record
 * is checked field by field. tapReason finds a reason row by its label and clicks it.
 */
package com.lorvavo.xygs.activity.story;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lorvavo.xygs.activity.story.StoryDetailsTest.open;
import static com.lorvavo.xygs.activity.story.StoryDetailsTest.text;
import static com.lorvavo.xygs.fragment.StoryFeedsTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportActivityTest extends AppTestBase {

    /**
     * Clicks the first row whose tv_reason shows this label; rows without that view, such as
     * dividers, are skipped, and an absent label fails the test.
     */
    private static void tapReason(ViewGroup reasons, String reason) {
        for (int i = 0; i < reasons.getChildCount(); i++) {
            TextView t = reasons.getChildAt(i).findViewById(R.id.tv_reason);
            if (t != null && reason.equals(t.getText().toString())) {
                reasons.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no reason " + reason);
    }

    @Test
    public void aReaderReportsAStoryWithTheReasonsTheOperatorOffers() {
        JSONObject story = publish(signUp("13800000501", "pw").getString("token"), "抄来的");
        JSONObject reader = signUp("13800000502", "pw");
        StoryDetailsActivity d = open(app, story);
        waitFor(() -> "抄来的".equals(text(d, R.id.tv_story_title)));
        d.findViewById(R.id.rl_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu3_group).performClick();
        Intent toReport = shadowOf(d).getNextStartedActivity();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, toReport).setup().get();

        ViewGroup reasons = report.findViewById(R.id.ll_report_info);
        waitFor(() -> reasons.getChildCount() > 0);
        // Nine children are five reasons with four dividers between them.
        assertEquals("five reasons and the dividers between them; 其他 is not offered", 9, reasons.getChildCount());

        // Without a selected reason, confirming shows a toast and stores no report.
        report.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.store().records("report").isEmpty());

        EditText note = report.findViewById(R.id.et_content);
        // The phrase is 9 characters, so 15 repeats make 135, and the field keeps only the first
        // 100.
        note.setText("和别人的一模一样。".repeat(15));
        assertEquals(100, note.getText().length());
        assertEquals("0 字", ((TextView) report.findViewById(R.id.tv_content_limit)).getText().toString());

        // Tapping 广告骚扰 a second time deselects it, so two reasons remain.
        tapReason(reasons, "抄袭");
        tapReason(reasons, "广告骚扰");
        tapReason(reasons, "人身攻击");
        tapReason(reasons, "广告骚扰");
        idle();
        report.findViewById(R.id.btn_confirm).performClick();
        waitFor(report::isFinishing);
        assertEquals("提交举报成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = Backend.store().records("report").values().iterator().next();
        assertEquals("STORY", sent.getString("type"));
        assertEquals(story.getString("tid"), sent.getString("type_id"));
        // The stored reasons are the selected ones in tap order, joined by ";", under the field
        // name "reson".
        assertEquals("抄袭;人身攻击", sent.getString("reson"));
        assertEquals(reader.getString("uid"), sent.getString("uid"));
        assertEquals(100, sent.getString("note").length());
    }
}
