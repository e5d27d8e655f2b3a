/*
 * Tests the note detail screen in two roles. A reader opens a note from the hot list and comments,
 * praises, collects, follows and reports. The author replies to a comment, shares a screenshot of
 * it, sees who praised it and deletes the note, after which a reader gets the deleted toast.
 * Effects are checked against records in the backend store, whose praise and favorite keys have
 * the form uid>NOTE>tid and whose follow key is follower>followed. The helpers find rows by text,
 * wait for the note data to load, send comments and pick entries from a comment's menu.
 */
package com.lorvavo.xygs.activity.note;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.MenuNoteDetailMoreDialog;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.center.DetailPraiseActivity;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.activity.story.StoryShareActivity;
import com.lorvavo.xygs.entity.MyPraiseVo;
import com.lorvavo.xygs.testing.ScreensTestBase;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.lorvavo.xygs.testing.Screens.latest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lorvavo.xygs.testing.Screens.withText;

public class NoteDetailsTest extends ScreensTestBase {

    /** The row of a list that shows this text somewhere in it, or null. */
    private static View row(RecyclerView list, String text) {
        // Only the rows currently attached to the list are searched, not every item the adapter
        // holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private NoteDetailsActivity details(Intent intent) {
        NoteDetailsActivity details = start(NoteDetailsActivity.class, intent);
        // The screen is ready once dataBean, the loaded note, is set.
        waitFor(() -> details.dataBean != null);
        return details;
    }

    /** Writes into the comment bar the screen opened and sends it. */
    private static void send(NoteDetailsActivity details, String text) {
        ((EditText) details.findViewById(R.id.tv_remark)).setText(text);
        // Sends the typed text. If a reply target was chosen from the menu, the comment goes to
        // that target.
        details.findViewById(R.id.btn_remark_submit).performClick();
    }

    /** Picks an entry of a comment's menu. */
    private static void choose(int position) {
        // The latest ShowListDialog is the menu that the last tap on a comment opened.
        RecyclerView items = latest(ShowListDialog.class).findViewById(R.id.rv);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void readANoteThenCommentPraiseCollectFollowAndReport() {
        JSONObject a = signUp("13900000401", "pw1");
        String tid = post("/xiaoji/add", "{\"content\":\"一条小记\",\"display\":\"1\"}", a.getString("token"))
                .getJSONObject("data").getString("tid");
        JSONObject b = signUp("13900000402", "pw2");
        // b signed up last, and the praise, favorite and follow records below carry b's uid.
        MainActivity main = start(MainActivity.class, null);
        RecyclerView grid = hotNotes(main).getView().findViewById(R.id.rv_data);
        waitFor(() -> row(grid, "一条小记") != null);
        row(grid, "一条小记").performClick();
        NoteDetailsActivity details = details(shadowOf(main).getNextStartedActivity());
        // The note body is shown in the same recycler list as its comments.
        assertTrue(withText(details.findViewById(R.id.rv_data), "一条小记") != null);

        details.findViewById(R.id.ll_operation_remarks).performClick();
        send(details, "写得好");
        RecyclerView comments = details.findViewById(R.id.rv_data);
        waitFor(() -> row(comments, "写得好") != null);
        // The comment count label goes from none to 1 after the first comment.
        assertEquals("评论 1", ((TextView) details.findViewById(R.id.tv_remarks)).getText().toString());

        details.findViewById(R.id.ll_operation_praise).performClick();
        // Praise and favorite are written asynchronously and are checked by their keys,
        // uid>NOTE>tid.
        waitFor(() -> Backend.store().records("praise").containsKey(b.getString("uid") + ">NOTE>" + tid));
        details.findViewById(R.id.ll_operation_collect).performClick();
        waitFor(() -> Backend.store().records("favorite").containsKey(b.getString("uid") + ">NOTE>" + tid));
        details.findViewById(R.id.btn_note_focus).performClick();
        waitFor(() -> "已关注".contentEquals(((TextView) details.findViewById(R.id.btn_note_focus)).getText()));
        // The follow key is b's uid followed by the author's uid.
        assertTrue(Backend.store().records("follow").containsKey(b.getString("uid") + ">" + a.getString("uid")));

        details.findViewById(R.id.rl_more).performClick();
        latest(MenuNoteDetailMoreDialog.class).findViewById(R.id.ll_menu3_group).performClick();
        Intent report = shadowOf(details).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets the note's tid as type_id.
        assertEquals(tid, report.getStringExtra("type_id"));
    }

    @Test
    public void theAuthorRepliesSeesWhoPraisedSharesACommentAndDeletesTheNote() {
        JSONObject a = signUp("13900000403", "pw3");
        JSONObject note = post("/xiaoji/add", "{\"content\":\"我的小记\",\"display\":\"1\"}", a.getString("token")).getJSONObject("data");
        String tid = note.getString("tid");
        JSONObject b = signUp("13900000404", "pw4");
        post("/comment/add", "{\"tid\":\"" + tid + "\",\"content\":\"沙发\"}", b.getString("token"));
        // This request records b as someone who praised the note, and the likers list below then
        // shows b.
        post("/story/recommend", "{\"tid\":\"" + tid + "\"}", b.getString("token"));
        // Signs in as the author through the login endpoint. The same intent is later reused for
        // the reader.
        signIn(post("/user/login", "{\"mobile\":\"13900000403\",\"password\":\"pw3\"}", ""));
        Intent intent = new Intent(app, NoteDetailsActivity.class).putExtra("tid", tid).putExtra("pid", note.getString("pid"));
        NoteDetailsActivity details = details(intent);
        RecyclerView comments = details.findViewById(R.id.rv_data);
        waitFor(() -> row(comments, "沙发") != null);

        row(comments, "沙发").performClick();
        // Menu entry 1 shares a screenshot of the comment.
        choose(1);
        // peekNextStartedActivity leaves the intent in place, so the poll can wait for the share
        // screen without consuming it.
        waitFor(() -> {
            Intent next = shadowOf(details).peekNextStartedActivity();
            return next != null && StoryShareActivity.class.getName().equals(next.getComponent().getClassName());
        });
        ShareBean shot = (ShareBean) shadowOf(details).getNextStartedActivity().getSerializableExtra("shareBean");
        assertEquals("note_shotimg", shot.getType());
        // The screenshot's image URL points at the upload path, which shows it was uploaded before
        // the share screen opened.
        assertTrue("the screenshot was uploaded", shot.getThridImage().contains("/oss/image/"));

        row(comments, "沙发").performClick();
        // Menu entry 0 turns the comment bar into a reply to that comment's writer.
        choose(0);
        assertEquals("回复 " + b.getString("username"), ((EditText) details.findViewById(R.id.tv_remark)).getHint().toString());
        send(details, "谢谢");
        waitFor(() -> row(comments, "谢谢") != null);
        // The loop keeps the last stored comment whose text matches, which is the reply just sent.
        JSONObject reply = null;
        for (JSONObject c : Backend.store().records("comment").values()) {
            reply = "谢谢".equals(c.getString("content")) ? c : reply;
        }
        // The first stored comment is b's comment, the one replied to.
        JSONObject first = Backend.store().records("comment").values().iterator().next();
        // The reply's quote_pid is the quoted comment's pid.
        assertEquals(first.getString("pid"), reply.getString("quote_pid"));

        details.findViewById(R.id.img_praise_more).performClick();
        DetailPraiseActivity likers = start(DetailPraiseActivity.class, shadowOf(details).getNextStartedActivity());
        waitFor(() -> likers.listBaseAdapter.getItemCount() == 1);
        // The likers list holds one entry, and its author_id is b's uid.
        assertEquals(b.getString("uid"), String.valueOf(((MyPraiseVo) likers.listBaseAdapter.getItem(0)).getAuthor_id()));

        details.findViewById(R.id.rl_more).performClick();
        latest(MenuNoteDetailMoreDialog.class).findViewById(R.id.ll_menu2_group).performClick();
        // Deleting goes through a confirm dialog, and the note record then leaves the store.
        latest(UserConfirmDialog.class).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !Backend.store().records("note").containsKey(tid));

        signIn(post("/user/login", "{\"mobile\":\"13900000404\",\"password\":\"pw4\"}", ""));
        // Reopening the same intent as the reader after deletion gives the deleted-content toast.
        start(NoteDetailsActivity.class, intent);
        waitFor(() -> "内容已被作者删除".equals(ShadowToast.getTextOfLatestToast()));
    }
}
