/*
 * Tests the actions on a note card in the same-city feed. Two users each post a note in 杭州市,
 * location is switched on through the Hangzhou shadow, and the second user opens the note tab's
 * third page. That user praises, follows, reports and shares the other user's note and then
 * deletes their own. Each step is checked in the backend store and on the card. Cards are looked
 * up again after each change, because updates may rebind the views.
 */
package com.lorvavo.xygs.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseutilslibrary.utils.BGpsManager;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.BottomPopWindow;
import com.lorvavo.componentlibrary.view.ShowShareListDialog;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.IssueNotesActivity;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.testing.ScreensTestBase;
import com.lorvavo.xygs.testing.Hangzhou;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static com.lorvavo.xygs.testing.Screens.latest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = Hangzhou.class)
public class NoteCardTest extends ScreensTestBase {

    /** The card in the list that shows this text. */
    private static View card(RecyclerView list, String content) {
        // Searches only the children laid out now, so it returns null for a card that is off
        // screen or not yet bound; callers poll through waitFor.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_note_content);
            if (text != null && content.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void praiseFollowReportShareAndDeleteFromTheCards() throws Exception {
        JSONObject a = signUp("13900000201", "pw1");
        String theirs = post("/xiaoji/add", "{\"content\":\"她的小记\",\"display\":\"1\",\"city\":\"杭州市\"}", a.getString("token"))
                .getJSONObject("data").getString("tid");
        JSONObject b = signUp("13900000202", "pw2");
        String mine = post("/xiaoji/add", "{\"content\":\"我的小记\",\"display\":\"1\",\"city\":\"杭州市\"}", b.getString("token"))
                .getJSONObject("data").getString("tid");
        Hangzhou.switchLocationOn(app);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_tab_note).performClick();
        idle();
        // The note tab's fragment is registered under the tag "tab1".
        NoteFragment notes = (NoteFragment) main.getSupportFragmentManager().findFragmentByTag("tab1");
        // The same-city page needs a location, so it is opened only once one exists.
        waitFor(() -> BGpsManager.getInstance().getCurrentLocation() != null);
        // Page index 2 of the pager is the same-city feed.
        notes.storyPager.setCurrentItem(2);
        RecyclerView list = notes.noteCityWideFragment.getView().findViewById(R.id.rv_data);
        waitFor(() -> card(list, "她的小记") != null && card(list, "我的小记") != null);

        card(list, "她的小记").findViewById(R.id.rl_note_praise).performClick();
        // Praise is keyed by reader uid, NOTE and the note's tid.
        waitFor(() -> Backend.store().records("praise").containsKey(b.getString("uid") + ">NOTE>" + theirs));
        // The icon counts as praised once its drawable comes from the praised resource.
        waitFor(() -> shadowOf(((ImageView) card(list, "她的小记").findViewById(R.id.img_note_praise)).getDrawable())
                .getCreatedFromResId() == R.drawable.icon_note_index_praise_ed);

        card(list, "她的小记").findViewById(R.id.btn_note_focus).performClick();
        // Follow is keyed follower>followed, and the follow button then hides.
        waitFor(() -> Backend.store().records("follow").containsKey(b.getString("uid") + ">" + a.getString("uid")));
        waitFor(() -> card(list, "她的小记").findViewById(R.id.btn_note_focus).getVisibility() == View.GONE);

        card(list, "她的小记").findViewById(R.id.rl_more).performClick();
        Dialog menu = latest(BottomPopWindow.class);
        // For another user's note the first menu item is 举报, which opens the report screen with
        // type THREAD and the note's tid.
        assertEquals("举报", ((TextView) menu.findViewById(R.id.tv_menu1)).getText().toString());
        menu.findViewById(R.id.tv_menu1).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(theirs, report.getStringExtra("type_id"));
        assertEquals("THREAD", report.getStringExtra("type"));

        card(list, "她的小记").findViewById(R.id.rl_note_share).performClick();
        RecyclerView platforms = latest(ShowShareListDialog.class).findViewById(R.id.rv);
        // Share platform position 1 reposts as a note, carrying the tid in a ShareBean.
        platforms.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent asNote = shadowOf(main).getNextStartedActivity();
        assertEquals(IssueNotesActivity.class.getName(), asNote.getComponent().getClassName());
        assertEquals(theirs, ((ShareBean) asNote.getSerializableExtra("shareBean")).getTid());

        card(list, "我的小记").findViewById(R.id.rl_more).performClick();
        menu = latest(BottomPopWindow.class);
        // For the reader's own note the same menu slot offers 删除 instead.
        assertEquals("删除", ((TextView) menu.findViewById(R.id.tv_menu1)).getText().toString());
        menu.findViewById(R.id.tv_menu1).performClick();
        latest(UserConfirmDialog.class).findViewById(R.id.btn_confirm).performClick();
        // The note leaves the store and then the adapter, leaving only the other note.
        waitFor(() -> !Backend.store().records("note").containsKey(mine));
        waitFor(() -> notes.noteCityWideFragment.adapter.getItemCount() == 1);
    }
}
