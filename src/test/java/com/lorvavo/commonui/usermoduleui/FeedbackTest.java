/*
 * Drives the feedback screen end to end under Robolectric, reaching it the way a user does: main
 * page, the 我 tab, settings, then the feedback row. One test fills in type, text, contact and a
 * picked picture, then checks the record the backend stores and that the screen closes itself. The
 * other test checks the order in which missing fields are reported and that nothing reaches the
 * backend. Each test signs up a fresh account first, so the backend store and the saved login
 * belong to that test.
 */
package com.lorvavo.commonui.usermoduleui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.commonui.R;
import com.lorvavo.imagepickerlibrary.MultiImageSelectorActivity;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.testing.AppTestBase;
import com.lorvavo.xygs.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.lorvavo.xygs.testing.Screens.inDialog;
import static com.lorvavo.xygs.testing.Screens.later;
import static com.lorvavo.xygs.testing.Screens.tap;
import static com.lorvavo.xygs.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends AppTestBase {

    /**
     * Each step builds the next activity from the intent the previous one started, so the feedback
     * screen gets the same extras it would get in the app.
     */
    private FeedBackActivty openFeedback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(com.lorvavo.xygs.R.id.tv_tab_me));
        tap(main.findViewById(com.lorvavo.xygs.R.id.ll_setting));
        SettingActivty settings = Robolectric.buildActivity(SettingActivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.ll_feedback));
        return Robolectric.buildActivity(FeedBackActivty.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** A typed feedback with a picture: the picture goes to the object store, the feedback to the server with its URL. */
    @Test
    public void feedbackWithAPictureIsSubmitted() throws IOException {
        // The uid from the sign-up answer is what the submitted record and the image path must
        // carry later.
        String uid = signUp("13800000101", "secret101").getString("uid");
        File photo = new File(app.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 120×80 PNG is written to the cache dir, because the picker result below hands
            // the screen only a file path, and the upload then reads that file.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FeedBackActivty feedback = openFeedback();

        tap(feedback.findViewById(R.id.ll_feedback_type));
        tap(inDialog("卡顿/白屏/闪退问题"));
        assertEquals("卡顿/白屏/闪退问题", text(feedback, R.id.tv_feedback_type));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("打开故事时白屏");
        ((EditText) feedback.findViewById(R.id.et_contact_type)).setText("13800000101");
        RecyclerView pictures = feedback.findViewById(R.id.list);
        // The first child of the picture list is the slot that opens the picture source dialog.
        tap(pictures.getChildAt(0).findViewById(R.id.iv_image));
        tap(inDialog("从手机相册选择"));
        // The picker is never built; its result is fed straight back under the key select_result
        // with the one file path.
        Intent pick = Screens.startedForResult(feedback, MultiImageSelectorActivity.class);
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        tap(feedback.findViewById(R.id.btn_submit));
        // Submitting works asynchronously: the picture is uploaded first and the record is written
        // afterwards, so the test waits for the record instead of checking at once.
        waitFor(() -> !Backend.store().records("feedback").isEmpty());
        // The store starts empty for this account, so the first record is the one just sent.
        JSONObject sent = Backend.store().records("feedback").values().iterator().next();
        assertEquals(uid, sent.getString("uid"));
        assertEquals("卡顿/白屏/闪退问题", sent.getString("type"));
        assertEquals("打开故事时白屏", sent.getString("content"));
        assertEquals("13800000101", sent.getString("consignee"));
        assertEquals(1, sent.getJSONArray("images").size());
        // The stored image URL must lie under the feedback path for this user's uid, which shows
        // the upload ran before the record was written.
        assertTrue(sent.getJSONArray("images").getString(0).contains("/oss/feedback/" + uid + "/"));
        // After success the screen closes itself; each check lets time pass first, because the
        // close can come after the record is stored.
        waitFor(() -> {
            later(200);
            return feedback.isFinishing();
        });
    }

    /** Without content, then without a contact, nothing is sent and the screen says what is missing. */
    @Test
    public void feedbackNeedsContentAndAContact() {
        // Nothing in this test reads the uid, so the sign-up result is dropped.
        signUp("13800000102", "secret102");
        FeedBackActivty feedback = openFeedback();

        // With both fields empty, only the content message shows, so content is checked before
        // contact.
        tap(feedback.findViewById(R.id.btn_submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("   ");
        tap(feedback.findViewById(R.id.btn_submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("建议增加夜间模式");
        tap(feedback.findViewById(R.id.btn_submit));
        // Once content is present, the missing contact is reported next.
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        // Time is allowed to pass before checking the store, so a late request would still have
        // shown up as a record.
        later(500);
        assertTrue(Backend.store().records("feedback").isEmpty());
    }
}
