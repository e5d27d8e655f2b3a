/*
 * Checks the Me tab's note list. Only the current user's notes are listed, and a row's praise,
 * share and delete actions reach the backend. The static note helper creates a public note and
 * returns its tid, and other tests reuse it.
 */
package com.lorvavo.xygs.activity.center;

import android.view.View;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.umeng.socialize.ShareAction;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyNoteActivityTest extends CentreTestBase {

    static String note(JSONObject user, String content) {
        // Display "1" makes the note public. The tid read from the response's data is used as the
        // note's id elsewhere.
        return call(user, "/xiaoji/add", "content", content, "display", "1", "city", "杭州市").getJSONObject("data").getString("tid");
    }

    @Test
    public void myNotesTakePraiseShareAndDelete() {
        JSONObject a = signUp("13800000501", "secret1");
        note(a, "早上好");
        String evening = note(a, "晚上好");
        JSONObject b = signUp("13800000502", "secret2");
        note(b, "别人的小记");
        // b signed up last, so acting as a again makes the list show a's two notes.
        as(a);

        MyNoteActivity notes = fromMeTab(R.id.ll_my_note, MyNoteActivity.class);
        waitFor(() -> notes.getListCount() == 2);
        assertFalse(texts(notes).contains("别人的小记"));
        View newest = row(notes.getWindow().getDecorView(), "晚上好");
        // The praise is stored under a's uid, ">NOTE>" and the note tid.
        newest.findViewById(R.id.rl_note_praise).performClick();
        waitFor(() -> Backend.store().records("praise").containsKey(a.getString("uid") + ">NOTE>" + evening));

        // The size before the share is the index at which the new share will be recorded.
        int shared = ShareAction.SHARED.size();
        newest.findViewById(R.id.rl_note_share).performClick();
        tap(dialog(), "微信好友");
        waitFor(() -> ShareAction.SHARED.size() == shared + 1);
        assertTrue(ShareAction.SHARED.get(shared).getSubject().contains("小记"));

        newest.findViewById(R.id.rl_more).performClick();
        // The first "删除" is the row menu item and the second confirms the follow-up dialog.
        tap(dialog(), "删除");
        tap(dialog(), "删除");
        waitFor(() -> notes.getListCount() == 1);
        assertFalse(Backend.store().records("note").containsKey(evening));
    }
}
