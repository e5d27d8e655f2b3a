/*
 * Covers story collections through the personal centre, using WritingTestBase's helpers to launch
 * screens, follow started intents and read list rows and toasts. A collection is created and
 * filled from My Stories and then opened. Another is renamed, loses a story and is deleted. The
 * collection editor loads a second page, and another writer's collection gives its reader a
 * different menu. Stories and collections are set up through backend posts, and results are
 * checked both on screen and in Backend's store.
 */
package com.lorvavo.xygs.activity.center;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.testing.WritingTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CorpusTest extends WritingTestBase {

    /**
     * Opens the 我 tab, taps the My Stories row through tapSlowly, and returns the MyStoryActivity
     * started from the main page.
     */
    private MyStoryActivity openMyStories(MainActivity main) {
        main.findViewById(R.id.tv_tab_me).performClick();
        idle();
        tapSlowly(main.findViewById(R.id.ll_my_story));
        return next(main, MyStoryActivity.class);
    }

    /**
     * Scans the list's StoryBean rows in order and returns the index of the first row with this
     * title. It re-reads rows(list) on each step and fails the test if no row matches.
     */
    private static int rowOf(android.app.Activity list, String title) {
        for (int i = 0; i < rows(list).size(); i++) {
            if (title.equals(((StoryBean) rows(list).get(i)).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aCollectionIsMadeFilledAndOpened() {
        String token = signUp("13800000301", "secret1").getString("token");
        MainActivity main = launch(MainActivity.class);
        publish(token, "甲", "1");
        publish(token, "乙", "1");
        MyStoryActivity mine = openMyStories(main);
        waitFor(() -> rows(mine).size() == 2);
        header(mine).findViewById(R.id.ll_create_wenji).performClick();
        CorpusAddActivity add = next(mine, CorpusAddActivity.class);
        add.findViewById(R.id.ll_right).performClick();
        // Confirming with an empty name only shows this toast; the add screen stays open.
        assertEquals("请输入新文集名称", toast());
        ((EditText) add.findViewById(R.id.et_corpus_name)).setText("夜行集");
        add.findViewById(R.id.ll_right).performClick();
        CorpusAddArticleActivity fill = next(add, CorpusAddArticleActivity.class);
        waitFor(() -> rows(fill).size() == 2);
        row(fill, 0).findViewById(R.id.rl_select).performClick();
        row(fill, 1).findViewById(R.id.rl_select).performClick();
        fill.findViewById(R.id.ll_right).performClick();
        // Saving the chosen stories closes both the picker and the add screen behind it.
        waitFor(fill::isFinishing);
        assertTrue(add.isFinishing());

        // The list shows the new collection as soon as it is made, before its stories are added.
        RecyclerView corpora = header(mine).findViewById(R.id.rv_wenji);
        // The collection list is measured and laid out on each poll so that its child rows exist
        // to be counted. The wait ends when the header reads "我的文集(1)" and the single row shows
        // "2个故事".
        waitFor(() -> {
            corpora.measure(0, 0);
            corpora.layout(0, 0, 1080, 1000);
            return text(mine, R.id.tv_wenji_num).equals("我的文集(1)") && corpora.getChildCount() == 1
                    && ((android.widget.TextView) corpora.getChildAt(0).findViewById(R.id.item_invite_diagnose_desc)).getText().toString().equals("2个故事");
        });
        corpora.getChildAt(0).performClick();
        MyCorpusDetailActivity detail = next(mine, MyCorpusDetailActivity.class);
        assertEquals("夜行集", text(detail, R.id.tv_title));
        waitFor(() -> rows(detail).size() == 2);
    }

    @Test
    public void aCollectionIsRenamedRearrangedAndDeleted() {
        String token = signUp("13800000302", "secret1").getString("token");
        MainActivity main = launch(MainActivity.class);
        String a = publish(token, "甲", "1");
        String b = publish(token, "乙", "1");
        String c = publish(token, "丙", "1");
        // The "new" action returns the group_id; "add" then attaches a comma-joined list of tids,
        // whose trailing comma is kept as the app's own requests send it.
        String group = post("/story/groupadd", "{\"group_name\":\"旧集\",\"action\":\"new\"}", token).getJSONObject("data").getString("group_id");
        post("/story/groupadd", "{\"group_id\":\"" + group + "\",\"story_ids\":\"" + a + "," + b + ",\",\"action\":\"add\"}", token);
        MyStoryActivity mine = openMyStories(main);
        waitFor(() -> rows(mine).size() == 3 && text(mine, R.id.tv_wenji_num).equals("我的文集(1)"));

        // A long press on 丙, the one story outside the collection, opens the row menu, whose 文集设置
        // entry leads to the collection picker.
        row(mine, rowOf(mine, "丙")).performLongClick();
        choose("文集设置");
        CorpusSelectActivity select = next(mine, CorpusSelectActivity.class);
        waitFor(() -> rows(select).size() == 1);
        select.findViewById(R.id.ll_right).performClick();
        // Confirming before a collection is picked shows this toast.
        assertEquals("请选择文集", toast());
        row(select, 0).performClick();
        select.findViewById(R.id.ll_right).performClick();
        MyCorpusDetailActivity detail = next(select, MyCorpusDetailActivity.class);
        // After 丙 joins, the detail lists all three stories.
        waitFor(() -> rows(detail).size() == 3);

        detail.findViewById(R.id.rl_right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu2_group).performClick();
        CorpusEditActivity edit = next(detail, CorpusEditActivity.class);
        waitFor(() -> rows(edit).size() == 3);
        ((EditText) header(edit).findViewById(R.id.et_corpus_name)).setText("新集");
        // Selecting 甲 in the editor removes it from the collection when the editor saves.
        row(edit, rowOf(edit, "甲")).findViewById(R.id.rl_select).performClick();
        edit.findViewById(R.id.ll_right).performClick();
        waitFor(edit::isFinishing);
        waitFor(() -> rows(detail).size() == 2 && text(detail, R.id.tv_title).equals("新集"));
        JSONObject corpus = Backend.store().records("corpus").get(group);
        assertEquals("新集", corpus.getString("group_name"));
        // 甲 is gone, leaving 乙 and then 丙 in the order they joined.
        assertEquals(java.util.Arrays.asList(b, c), corpus.getJSONArray("tids"));

        detail.findViewById(R.id.rl_right_btn).performClick();
        // The fourth menu entry deletes the collection after the positive dialog button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu4_group).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        Map<String, JSONObject> stories = Backend.store().records("story");
        assertTrue(Backend.store().records("corpus").isEmpty());
        // Deleting the collection also deletes the stories still in it (乙 and 丙), while 甲, already
        // taken out, survives.
        assertEquals("the collection's stories go with it", java.util.Collections.singleton(a), stories.keySet());
    }

    /** The editor of a collection of 25 shows the first 20, and scrolling on adds the other 5 below them. */
    @Test
    public void theEditorOfALongCollectionLoadsItsSecondPage() {
        JSONObject me = signUp("13800000303", "secret1");
        String token = me.getString("token");
        StringBuilder tids = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            // The 25 tids are gathered comma-joined, with a trailing comma, for a single "add"
            // request.
            tids.append(publish(token, "第" + i + "篇", "1")).append(",");
        }
        String group = post("/story/groupadd", "{\"group_name\":\"长集\",\"action\":\"new\"}", token).getJSONObject("data").getString("group_id");
        post("/story/groupadd", "{\"group_id\":\"" + group + "\",\"story_ids\":\"" + tids + "\",\"action\":\"add\"}", token);
        // The editor is opened directly with a MyCorpusVo extra carrying the group's id, name and
        // owner uid, instead of being reached through the screens.
        MyCorpusVo corpus = new MyCorpusVo();
        corpus.setGroup_id(Integer.parseInt(group));
        corpus.setGroup_name("长集");
        corpus.setUid(me.getIntValue("uid"));
        CorpusEditActivity edit = launch(CorpusEditActivity.class, new Intent(app, CorpusEditActivity.class).putExtra("corpus", corpus));
        // The first page holds 20 of the 25 stories.
        waitFor(() -> rows(edit).size() == 20);

        // Calling onLoadingMore directly stands in for scrolling to the end.
        edit.onLoadingMore();
        waitFor(() -> rows(edit).size() == 25);
        // Rows run newest first: the last published, 第25篇, sits at index 0, and 第1篇 at index 24
        // once both pages are in.
        assertEquals("第25篇", ((StoryBean) rows(edit).get(0)).getTitle());
        assertEquals("第1篇", ((StoryBean) rows(edit).get(24)).getTitle());
    }

    /** Someone else's collection, opened with its writer's uid as a note opens it, offers collect and report, not the writer's menu. */
    @Test
    public void aReaderOfSomeoneElsesCollectionGetsTheReadersMenu() {
        JSONObject writer = signUp("13800000304", "secret1");
        String group = post("/story/groupadd", "{\"group_name\":\"他集\",\"action\":\"new\"}", writer.getString("token")).getJSONObject("data").getString("group_id");
        // The second account is created after the writer's, so the screen is viewed by someone
        // whose uid differs from the uid passed in the extra.
        signUp("13800000305", "secret2");
        MyCorpusVo corpus = new MyCorpusVo();
        corpus.setGroup_id(Integer.parseInt(group));
        corpus.setGroup_name("他集");
        corpus.setUid(writer.getIntValue("uid"));
        MyCorpusDetailActivity detail = launch(MyCorpusDetailActivity.class, new Intent(app, MyCorpusDetailActivity.class)
                .putExtra("corpus", corpus).putExtra("uid", writer.getString("uid")));

        detail.findViewById(R.id.rl_right_btn).performClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("收藏", ((TextView) menu.findViewById(R.id.tv_menu2)).getText().toString());
        assertEquals("举报", ((TextView) menu.findViewById(R.id.tv_menu3)).getText().toString());
        // The fourth entry, which deletes the collection in the writer's menu, is hidden for a
        // reader.
        assertEquals(View.GONE, menu.findViewById(R.id.ll_menu4_group).getVisibility());
    }
}
