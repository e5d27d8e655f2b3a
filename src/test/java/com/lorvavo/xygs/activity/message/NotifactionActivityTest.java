/*
 * Tests the notice screens. Notices are created either through backend requests or by writing them
 * straight into the store. Each test opens the message tab or the notice list, waits for the
 * counts or rows to come in, taps a row and checks which screen it starts and with which extras.
 * The `page` helper reaches into the list screen's pager to get the recycler list of one tab.
 * Counts are checked to disappear once the matching list has been seen or the tab has been
 * refreshed.
 */
package com.lorvavo.xygs.activity.message;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.testing.ImTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.lorvavo.xygs.testing.Screens.withText;

public class NotifactionActivityTest extends ImTestBase {

    @Test
    public void whatAnotherUserDoesToMyStoryIsListedUnderItsTabAndOpensTheStory() {
        JSONObject a = signUp("13800001251", "secret1251");
        // User a publishes a story and keeps its tid, which the comment below and the opened story
        // intent both use.
        String tid = post("/story/add", "{\"title\":\"海边\",\"content\":\"那年夏天\",\"display\":\"3\"}", a.getString("token"))
                .getJSONObject("data").getJSONObject("post").getString("tid");
        JSONObject b = signUp("13800001252", "secret1252");
        post("/comment/add", "{\"tid\":\"" + tid + "\",\"content\":\"写得真好\"}", b.getString("token"));
        // A comment and a follow from b make two notices for a.
        post("/user/followop", "{\"follow_uid\":\"" + a.getString("uid") + "\"}", b.getString("token"));

        MainActivity main = openMessageTab(a);
        ListView list = main.findViewById(R.id.recent_contacts_list);
        View entry = list.findViewById(R.id.ll_notify_system);
        TextView count = entry.findViewById(R.id.tv_notify_count);
        // The system entry counts both: 1 comment + 1 follow = 2.
        waitFor(() -> "2".equals(count.getText().toString()));
        // The entry's preview shows the follow, the later of the two.
        assertEquals("用户1252关注了你", ((TextView) entry.findViewById(R.id.tv_notify_content)).getText().toString());
        entry.performClick();
        NotifactionActivity notices = open(NotifactionActivity.class, shadowOf(main).getNextStartedActivity());
        TextView comments = notices.findViewById(R.id.tv_count_pinglun);
        // The counts come with the counts' answer and again with the first page's list: a tab tapped
        // before both have come would get its own newer counts overwritten by these older ones.
        waitForAnswers();
        assertEquals("1", comments.getText().toString());
        assertEquals(View.VISIBLE, comments.getVisibility());
        // Each tab has its own count: one comment and one follow.
        assertEquals("1", ((TextView) notices.findViewById(R.id.tv_count_attention)).getText().toString());

        notices.findViewById(R.id.fl_pinglun).performClick();
        // Page index 1 is the comments tab the tap above selected.
        IRecyclerView rows = page(notices, 1);
        waitFor(() -> rows.getIAdapter().getItemCount() == 1);
        // The wrapping recycler adapter puts a row of its own before the data, so the single
        // notice is at adapter position 1 even though getIAdapter() counts 1.
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
        assertEquals("写得真好", ((TextView) row.itemView.findViewById(R.id.tv_desc)).getText().toString());
        row.itemView.performClick();
        // Tapping the row opens a dialog of choices, and the view-story choice starts the story
        // screen.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看故事").performClick();
        Intent story = shadowOf(notices).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(tid, story.getStringExtra("tid"));
        // Once its list has been seen, the comments count is hidden.
        waitFor(() -> comments.getVisibility() == View.GONE);
    }

    @Test
    public void aNoticeCountsUntilItsListIsSeenAndOpensWhatItIsAbout() {
        JSONObject b = signUp("13800001254", "secret1254");
        // a signs up after b.
        JSONObject a = signUp("13800001253", "secret1253");
        // The "id" put on the stored notice comes back as an extra on the story intent.
        Backend.store().notice(a.getString("uid"), b.getString("uid"), "REQ", "301", "用户1254请你诊断《海边》").put("id", "501");
        // A notice whose sender is also its recipient must not be counted.
        Backend.store().notice(a.getString("uid"), a.getString("uid"), "COM", "302", "我自己的评论");
        // A broadcast is written straight into the store's message data and is counted among the
        // system notices.
        Backend.store().data.getJSONObject("message").getJSONArray("broadcasts").add(new JSONObject()
                .fluentPut("id", "1").fluentPut("message_title", "欢迎").fluentPut("create_timestamp", "2018-09-01 09:00:00")
                .fluentPut("message_content", "在这里写下你的故事，记下你的生活。"));

        MainActivity main = openMessageTab(a);
        TextView requests = main.findViewById(R.id.ll_notify_request).findViewById(R.id.tv_notify_count);
        TextView notices = main.findViewById(R.id.ll_notify_system).findViewById(R.id.tv_notify_count);
        waitFor(() -> "1".equals(requests.getText().toString()));
        // The system count is 1, the broadcast alone, because the self-notice is left out.
        assertEquals("only the operator's notice: nobody is told of their own doings", "1", notices.getText().toString());

        main.findViewById(R.id.ll_notify_request).performClick();
        NotifactionActivity offers = open(NotifactionActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("诊断邀请", ((TextView) offers.findViewById(R.id.tv_title)).getText().toString());
        IRecyclerView rows = page(offers, 0);
        waitFor(() -> rows.getIAdapter().getItemCount() == 1);
        // Position 1 again, for the same wrapping-adapter reason as in the first test.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent story = shadowOf(offers).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("301", story.getStringExtra("tid"));
        assertEquals("501", story.getStringExtra("id"));
        // This EventBus event makes the message tab reload its counts, and the request count then
        // disappears.
        EventBus.getDefault().post("刷新");
        waitFor(() -> requests.getVisibility() == View.GONE);

        main.findViewById(R.id.ll_notify_system).performClick();
        NotifactionActivity all = open(NotifactionActivity.class, shadowOf(main).getNextStartedActivity());
        IRecyclerView system = page(all, 0);
        waitFor(() -> system.getIAdapter().getItemCount() == 1);
        View welcome = system.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("咸鱼通知", ((TextView) welcome.findViewById(R.id.tv_username)).getText().toString());
        welcome.performClick();
        NotifactionDetailActivity detail = open(NotifactionDetailActivity.class, shadowOf(all).getNextStartedActivity());
        TextView content = detail.findViewById(R.id.tv_content);
        waitFor(() -> content.getText().toString().startsWith("在这里写下你的故事"));
        // The detail shows only the date part of the broadcast's timestamp.
        assertEquals("2018-09-01", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void theFollowsTabLoadsItsNextPageOfNotices() {
        JSONObject b = signUp("13800001256", "secret1256");
        JSONObject a = signUp("13800001255", "secret1255");
        // 21 notices are one more than the first page, which holds 20.
        for (int i = 0; i < 21; i++) {
            Backend.store().notice(a.getString("uid"), b.getString("uid"), "FOL", b.getString("uid"), "用户1256关注了你");
        }
        // The list is opened directly on the follow type, with no message tab first. It is opened
        // for a, the account that signed up last.
        NotifactionActivity notices = open(NotifactionActivity.class, new Intent().putExtra("notify_type", "FOL"));
        // Page index 2 is the follows tab.
        IRecyclerView rows = page(notices, 2);
        waitFor(() -> rows.getIAdapter().getItemCount() == 20);
        // Scrolls to the last row and then nudges further down. This is what triggers the load of
        // the next page.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        rows.smoothScrollBy(0, 50);
        // Advancing the main looper by one second lets the scroll animation and the page request
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows.getIAdapter().getItemCount() == 21);
    }

    /** The list of the pager's page. */
    private static IRecyclerView page(NotifactionActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.pager_notifation);
        // getItem(index) gives the fragment at that position. The list is found in the fragment's
        // view, so the fragment's view must already exist.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.rv_data);
    }
}
