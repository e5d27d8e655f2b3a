/*
 * Tests the three feeds of the story tab (hot, newest, and people followed) against the backend.
 * Stories are published through /story/add, and banners are inserted into the backend's data. The
 * tests cover the banner pages and where they lead, following an author and the red dot that
 * follows it, the login prompt in the followed feed, paging by twenty, and a story marked read
 * when a second MainActivity is open. publish is public and static so other tests can seed stories
 * the same way.
 */
package com.lorvavo.xygs.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.aspsine.irecyclerview.IRecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.testing.AppTestBase;
import com.lorvavo.xygs.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoryFeedsTest extends AppTestBase {

    /** Publishes a public story as the user with this token, as IssueStory2Activity does. */
    public static JSONObject publish(String token, String title) {
        // The title is spliced into the JSON unescaped, so it must not contain a quote or a
        // backslash. The returned data object holds the new story's tid.
        return post("/story/add", "{\"id\":\"\",\"title\":\"" + title + "\",\"content\":\"<p>" + title
                + "的正文</p>\",\"edit_content\":\"\",\"cover\":\"\",\"tag\":\"生活\",\"description\":\"" + title
                + "的简介\",\"one_word\":\"一句话\",\"words_number\":\"4\",\"is_original\":\"1\",\"display\":\"1\",\"attachments\":[]}",
                token).getJSONObject("data");
    }

    private static StoryFragment storyTab(MainActivity main) {
        // "tab0" is the tag MainActivity gives the story tab.
        return (StoryFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
    }

    @Test
    public void theHotFeedShowsTheBannerTheAuthorsAndTheStoriesUsersPublished() {
        // a publishes first and b second, so the hot feed, newest first, puts b's "晴天" at index 0.
        String a = signUp("13800000101", "pw").getString("token");
        String b = signUp("13800000102", "pw").getString("token");
        String rainy = publish(a, "雨夜").getString("tid");
        publish(b, "晴天");
        // The operator puts a story banner before the data file's page banner, and before both one
        // still without its picture, which the page leaves out.
        JSONObject banner = JSON.parseObject("{\"type\":\"STORY\",\"content\":{\"name\":\"雨夜\",\"url\":\"" + rainy
                + "\",\"image\":\"http://api.storyapp.example/oss/banner/rain.png\"}}");
        // Each insert goes to index 0, so the H5 banner with the empty image ends up first, the
        // story banner second, and the data file's own banner after them.
        Backend.store().data.getJSONObject("banners").getJSONArray("STORY").add(0, banner);
        Backend.store().data.getJSONObject("banners").getJSONArray("STORY").add(0,
                JSON.parseObject("{\"type\":\"H5\",\"content\":{\"name\":\"征文\",\"url\":\"http://api.storyapp.example/h5/essay\",\"image\":\"\"}}"));
        // This third user is the one signed in, so the follow button and the followed feed act for
        // a user who follows no one yet.
        signUp("13800000103", "pw");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        StoryFragment tab = storyTab(main);
        StoryHotFragment hot = tab.storyHotFragment;
        // Both the adapter's two stories and hot.list's two entries are awaited before anything is
        // checked.
        waitFor(() -> hot.adapter.getmDataList().size() == 2 && hot.list.size() == 2);
        assertEquals("晴天", ((StoryBean) hot.adapter.getmDataList().get(0)).getTitle());

        // The banner's answer may come after the feed's; the page starts it 100 ms after it came.
        ViewPager pages = (ViewPager) hot.storyHotBanner.getChildAt(0);
        waitFor(() -> {
            // Each round moves the looper clock on by 100 ms, so the start posted 100 ms after the
            // banner answer becomes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pages.getAdapter() != null;
        });
        // Two pages: the story banner and the data file's banner. The H5 banner with the empty
        // image is left out.
        assertEquals(2, pages.getAdapter().getCount());
        // Page 0 is the story banner, so the click opens StoryDetailsActivity with that story's
        // tid.
        pages.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(rainy, opened.getStringExtra("tid"));

        // The first recommended author is the one who published first: following them turns the
        // card's button, and the feed of people followed has news for the red dot.
        RecyclerView cards = hot.getView().findViewById(R.id.story_hot_recommend);
        TextView follow = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.story_hot_card_btn);
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> "已关注".equals(((TextView) cards.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.story_hot_card_btn)).getText().toString()));
        // Following alone does not light the dot; the check runs when the page resumes.
        assertEquals(View.GONE, tab.iv_dot_red.getVisibility());
        // pause().resume() re-runs that resume-time check, which now finds a's story in the
        // followed feed.
        controller.pause().resume();
        waitFor(() -> tab.iv_dot_red.getVisibility() == View.VISIBLE);
        StoryFollowFragment followed = tab.storyFocusFragment;
        // Once the followed feed has loaded a's one story, the next resume finds nothing new and
        // hides the dot.
        waitFor(() -> followed.adapter.getmDataList().size() == 1);
        controller.pause().resume();
        waitFor(() -> tab.iv_dot_red.getVisibility() == View.GONE);
    }

    @Test
    public void theNewestFeedAndTheFeedOfPeopleFollowedWhichAsksALoggedOutReaderToLogIn() {
        JSONObject a = signUp("13800000111", "pw");
        publish(a.getString("token"), "先写的");
        JSONObject b = signUp("13800000112", "pw");
        publish(b.getString("token"), "后写的");
        // b follows a with b's token and no uid in the request, so the backend takes the follower
        // from the token.
        post("/user/followop", "{\"follow_uid\":\"" + a.getString("uid") + "\"}", b.getString("token"));
        // Only the token is removed, which is enough for the followed feed to show its login
        // prompt.
        UserUtils.removeToken(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoryFragment tab = storyTab(main);
        StoryBlankFragment newest = tab.storyNewsFragment;
        // Selecting page 1 of the tab's pager is what brings the newest feed to load.
        tab.storyPager.setCurrentItem(1);
        waitFor(() -> newest.adapter.getmDataList().size() == 2);
        assertEquals("后写的", ((StoryBean) newest.adapter.getmDataList().get(0)).getTitle());

        tab.storyPager.setCurrentItem(2);
        idle();
        StoryFollowFragment followed = tab.storyFocusFragment;
        assertEquals(View.VISIBLE, followed.ll_no_login.getVisibility());
        followed.tv_goto_login.performClick();
        // The login screen is opened by an implicit intent, so its action is checked rather than a
        // class.
        assertEquals("com.lorvavo.xygs.login", shadowOf(main).getNextStartedActivity().getAction());

        // Signs in as b, who follows a, so after LoginEvent the followed feed loads a's one story
        // "先写的".
        signIn(JSON.parseObject("{\"code\":\"0\",\"data\":" + b.toJSONString() + "}"));
        EventBus.getDefault().post(new LoginEvent());
        waitFor(() -> followed.adapter.getmDataList().size() == 1);
        assertEquals(View.GONE, followed.ll_no_login.getVisibility());
        assertEquals("先写的", ((StoryBean) followed.adapter.getmDataList().get(0)).getTitle());
    }

    @Test
    public void aFeedPagesByTwentyAndSaysWhenItHasNoMore() {
        String token = signUp("13800000121", "pw").getString("token");
        // 21 stories: one full page of twenty plus one left over.
        for (int i = 1; i <= 21; i++) {
            publish(token, "第" + i + "篇");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoryBlankFragment newest = storyTab(main).storyNewsFragment;
        storyTab(main).storyPager.setCurrentItem(1);
        waitFor(() -> newest.adapter.getmDataList().size() == 20);
        // Newest first, so the first page runs from "第21篇" down to "第2篇".
        assertEquals("第21篇", ((StoryBean) newest.adapter.getmDataList().get(0)).getTitle());

        IRecyclerView list = newest.getView().findViewById(R.id.rv_data);
        // The footer's first child is the TextView that shows its message.
        TextView footer = (TextView) ((ViewGroup) list.getLoadMoreFooterView()).getChildAt(0);
        // The second page brings only "第1篇". A page shorter than twenty ends the feed, and the
        // footer then shows "没有更多了".
        newest.onLoadMore();
        waitFor(() -> newest.adapter.getmDataList().size() == 21);
        assertEquals("第1篇", ((StoryBean) newest.adapter.getmDataList().get(20)).getTitle());
        assertEquals("没有更多了", footer.getText().toString());
        assertEquals(View.VISIBLE, footer.getVisibility());
    }

    /** With the main page opened again, closing the earlier one leaves the new feeds their messages. */
    @Test
    public void aStoryOpenedFromASecondMainPageShowsAsRead() {
        publish(signUp("13800000131", "pw").getString("token"), "雨夜");
        // The first MainActivity stays open until the second one's hot feed has loaded, and is
        // then closed.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoryHotFragment hot = storyTab(main).storyHotFragment;
        waitFor(() -> hot.adapter.getmDataList().size() == 1);
        first.pause().stop().destroy();

        View row = Screens.withText(hot.getView(), "雨夜");
        // Climbs from the title's TextView up to the row view that holds the click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Screens.tap(row);
        // Builds the details screen from the intent the tap started, so opening it runs as in the
        // app.
        Robolectric.buildActivity(StoryDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        // The hot feed's story is read from the second MainActivity's own fragment.
        assertTrue(((StoryBean) hot.adapter.getmDataList().get(0)).isRead());
    }
}
