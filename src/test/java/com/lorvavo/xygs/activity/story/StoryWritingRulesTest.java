package com.lorvavo.xygs.activity.story;

import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.BApplication;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.IssueStory2Activity;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.testing.WritingTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoryWritingRulesTest extends WritingTestBase {

    @Test
    public void theEditorAndTheTagStepSayWhatIsMissing() {
        signUp("13800000501", "secret1");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rl_story_plus).performClick();
        DeployStoryActivity deploy = next(main, DeployStoryActivity.class);
        deploy.findViewById(R.id.ll_right).performClick();
        assertEquals("请添加标题", toast());
        type(deploy, "只有标题", "");
        deploy.findViewById(R.id.ll_right).performClick();
        assertEquals("请添加内文", toast());
        type(deploy, "", "");
        deploy.onBackPressed();
        assertTrue("an empty story closes without a draft", deploy.isFinishing());
        assertNull(shadowOf(deploy).getNextStartedActivity());

        main.findViewById(R.id.rl_story_plus).performClick();
        DeployStoryActivity again = next(main, DeployStoryActivity.class);
        type(again, "我的标签", "<p>自己定的标签，只给自己看。</p>");
        again.findViewById(R.id.ll_right).performClick();
        IssueStory2Activity issue = next(again, IssueStory2Activity.class);
        waitFor(() -> StoryWritingTest.chip(issue, "自定义标签") != null);
        tapSlowly(issue.findViewById(R.id.ll_right));
        assertEquals("请选择一个咸鱼标签", toast());
        StoryWritingTest.chip(issue, "自定义标签").performClick();
        ((EditText) issue.findViewById(R.id.issue_story_two_tag)).setText("夜话");
        issue.findViewById(R.id.issue_story_two_only_self).performClick();
        tapSlowly(issue.findViewById(R.id.ll_right));
        StoryPublishSuccessActivity2 done = next(issue, StoryPublishSuccessActivity2.class);
        assertTrue(((TextView) done.findViewById(R.id.tv_success_type)).getText().toString().startsWith("私密发布成功"));
        JSONObject story = Backend.store().records("story").values().iterator().next();
        assertEquals("夜话", story.getString("tags"));
        assertEquals(3, story.getIntValue("display"));
    }

    @Test
    public void aMutedWriterCannotStartAStory() {
        signUp("13800000502", "secret1");
        Backend.store().userByMobile("13800000502").gagUntil = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
        try {
            MainActivity main = launch(MainActivity.class);
            waitFor(() -> BApplication.is_gag == 1);
            main.findViewById(R.id.rl_story_plus).performClick();
            assertEquals("您已被禁言，距恢复正常服务还有2天", toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            BApplication.is_gag = 0;
        }
    }

    private static List<String> titles(JSONObject answer) {
        List<String> titles = new ArrayList<>();
        for (Object story : answer.getJSONArray("data")) {
            titles.add(((JSONObject) story).getString("title"));
        }
        return titles;
    }

    @Test
    public void privateStoriesAndStoriesUnderReviewStayOutOfOthersLists() {
        JSONObject editor = signUp("13800000503", "secret1");
        JSONObject writer = signUp("13800000504", "secret1");
        String w = writer.getString("uid");
        String token = writer.getString("token");
        publish(token, "私下的", "3");
        publish(token, "早发的", "1");
        Backend.store().user(editor.getString("uid")).role = 1;
        String contributed = publish(token, "投稿的", "1");
        JSONObject reader = signUp("13800000505", "secret1");
        String r = reader.getString("token");

        assertEquals(List.of("早发的"), titles(post("/story/lists", "{\"flag\":\"new\",\"page\":\"1\"}", r)));
        assertEquals(List.of("早发的"), titles(post("/story/lists", "{\"who\":\"" + w + "\",\"display\":\"1\",\"page\":\"1\"}", r)));
        assertEquals(List.of("投稿的", "早发的"), titles(post("/story/lists", "{\"who\":\"" + w + "\",\"display\":\"1\",\"page\":\"1\"}", token)));
        assertEquals(List.of("私下的"), titles(post("/story/lists", "{\"who\":\"" + w + "\",\"display\":\"3\",\"page\":\"1\"}", token)));
        assertEquals(List.of(), titles(post("/story/lists", "{\"who\":\"" + w + "\",\"display\":\"3\",\"page\":\"1\"}", r)));

        List<String> contributions = new ArrayList<>();
        for (JSONObject n : Backend.store().records("notice").values()) {
            if (n.getString("message_type").equals("REM") && n.getString("to_uid").equals(editor.getString("uid"))) {
                contributions.add(n.getString("object_id"));
            }
        }
        assertEquals(List.of(contributed), contributions);
    }
}
