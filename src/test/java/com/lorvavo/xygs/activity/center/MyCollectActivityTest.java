/*
 * Checks the collection screen for a second user who has collected two stories, a note, a corpus
 * and a diagnosis that the first user made. The screen is reached from the Me tab. The test checks
 * the four per-kind counts. It then checks that un-collecting a story lowers its count, and that
 * each other tab lists its item.
 */
package com.lorvavo.xygs.activity.center;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyCollectActivityTest extends CentreTestBase {

    @Test
    public void iSeeWhatICollectedAndUncollectingLowersTheCount() {
        JSONObject a = signUp("13800000401", "secret1");
        // Both stories belong to a. Only b collects them, so the story count b sees is 2.
        String rain = story(a, "雨夜");
        String sun = story(a, "晴天");
        JSONObject b = signUp("13800000402", "secret2");
        // The idtype value picks which count an item adds to: STORY, XIAOJI for the note,
        // THREAD_GROUP for the corpus and REPORT for the diagnosis.
        call(b, "/story/favorite", "id", rain, "idtype", "STORY");
        call(b, "/story/favorite", "id", sun, "idtype", "STORY");
        call(b, "/story/favorite", "id", MyNoteActivityTest.note(a, "湖边的小记"), "idtype", "XIAOJI");
        String corpus = call(a, "/story/groupadd", "group_name", "夜读", "action", "new").getJSONObject("data").getString("group_id");
        call(b, "/story/favorite", "id", corpus, "idtype", "THREAD_GROUP");
        // A diagnosis is posted on the story "sun", and the response's pid is the id that gets
        // collected.
        String diagnosis = call(b, "/story/diagnosis", "tid", sun, "content", "结尾太仓促").getJSONObject("data").getString("pid");
        call(b, "/story/favorite", "id", diagnosis, "idtype", "REPORT");

        MyCollectActivity collect = fromMeTab(R.id.ll_collect, MyCollectActivity.class);
        TextView stories = collect.findViewById(R.id.tv_count_story);
        // The list loads asynchronously, so the wait needs both the story count and the "雨夜" row
        // before the other counts are read.
        waitFor(() -> "2".contentEquals(stories.getText()) && texts(collect).contains("雨夜"));
        assertEquals("1", ((TextView) collect.findViewById(R.id.tv_count_note)).getText().toString());
        assertEquals("1", ((TextView) collect.findViewById(R.id.tv_count_curpus)).getText().toString());
        assertEquals("1", ((TextView) collect.findViewById(R.id.tv_count_diagnosis)).getText().toString());

        // A long press on the "雨夜" row opens a menu whose "取消收藏" item removes the favorite. The
        // count then drops from 2 to 1.
        longTap(collect.getWindow().getDecorView(), "雨夜");
        tap(dialog(), "取消收藏");
        waitFor(() -> "1".contentEquals(stories.getText()));
        assertFalse(texts(collect).contains("雨夜"));

        // Each lower tab shows one kind: ll_two shows the corpus, ll_three the diagnosis and
        // ll_four the note.
        tap(collect.findViewById(R.id.ll_two));
        waitForText(collect, "夜读");
        tap(collect.findViewById(R.id.ll_three));
        waitForText(collect, "结尾太仓促");
        tap(collect.findViewById(R.id.ll_four));
        waitForText(collect, "湖边的小记");
    }
}
