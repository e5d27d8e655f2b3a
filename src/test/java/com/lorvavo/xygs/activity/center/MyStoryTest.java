package com.lorvavo.xygs.activity.center;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.story.DeployStoryActivity;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.testing.WritingTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyStoryTest extends WritingTestBase {

    private MyStoryActivity openMyStories(MainActivity main) {
        main.findViewById(R.id.tv_tab_me).performClick();
        idle();
        tapSlowly(main.findViewById(R.id.ll_my_story));
        return next(main, MyStoryActivity.class);
    }

    @Test
    public void myStoriesCountAndGoPrivateAndPublicAgain() {
        String token = signUp("13800000201", "secret1").getString("token");
        MainActivity main = launch(MainActivity.class);
        String first = publish(token, "第一篇", "1");
        publish(token, "第二篇", "1");
        publish(token, "私下写的", "3");
        post("/draft/add", "{\"title\":\"没写完\"}", token);
        MyStoryActivity mine = openMyStories(main);
        waitFor(() -> rows(mine).size() == 2 && text(mine, R.id.tv_drafts_num).equals("(1)"));
        assertEquals("(1)", text(mine, R.id.tv_private_num));
        assertEquals("第二篇", ((StoryBean) rows(mine).get(0)).getTitle());

        row(mine, 1).performLongClick();
        choose("设为私密");
        waitFor(() -> rows(mine).size() == 1);
        later(1300);
        waitFor(() -> text(mine, R.id.tv_private_num).equals("(2)"));
        assertEquals(3, Backend.store().records("story").get(first).getIntValue("display"));

        mine.findViewById(R.id.ll_private_story).performClick();
        MyPrivateStoryActivity hidden = next(mine, MyPrivateStoryActivity.class);
        waitFor(() -> rows(hidden).size() == 2);
        int at = ((StoryBean) rows(hidden).get(0)).getTid() == Integer.parseInt(first) ? 0 : 1;
        row(hidden, at).performLongClick();
        choose("设为公开");
        waitFor(() -> Backend.store().records("story").get(first).getIntValue("display") == 1);
        later(1300);
        waitFor(() -> rows(hidden).size() == 1 && rows(mine).size() == 2);
    }

    @Test
    public void aStoryAndADraftAreDeleted() {
        String token = signUp("13800000202", "secret1").getString("token");
        MainActivity main = launch(MainActivity.class);
        String tid = publish(token, "要删的", "1");
        MyStoryActivity mine = openMyStories(main);
        waitFor(() -> rows(mine).size() == 1);
        row(mine, 0).performLongClick();
        choose("删除");
        confirm();
        waitFor(() -> rows(mine).isEmpty());
        assertEquals("删除故事成功", toast());
        assertFalse(Backend.store().records("story").containsKey(tid));

        header(mine).findViewById(R.id.ll_create_story).performClick();
        DeployStoryActivity deploy = next(mine, DeployStoryActivity.class);
        type(deploy, "也要删", "<p>写了一半</p>");
        deploy.onBackPressed();
        DraftsActivity drafts = next(deploy, DraftsActivity.class);
        waitFor(() -> text(mine, R.id.tv_drafts_num).equals("(1)") && rows(drafts).size() == 1);
        row(drafts, 0).performLongClick();
        choose("删除");
        confirm();
        waitFor(() -> rows(drafts).isEmpty());
        assertTrue(Backend.store().records("draft").isEmpty());
        waitFor(() -> text(mine, R.id.tv_drafts_num).equals("(0)"));
    }
}
