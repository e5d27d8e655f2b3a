/*
 * Drives instant messaging between two users from end to end. The second user opens the first
 * user's home page, taps send-message and sends a text. The first user's message tab must then
 * list that chat with its name, digest and an unread count of 1. Opening the chat shows the one
 * message, and after the chat is paused the row loses its unread badge.
 */
package com.lorvavo.xygs.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.lorvavo.xygs.testing.ImTestBase;
import com.netease.nim.uikit.session.activity.MessageActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageFragmentTest extends ImTestBase {

    @Test
    public void aMessageSentFromMyHomePageShowsUnreadInMyRecentChatsUntilOpened() {
        JSONObject a = userOnMessageTab("13800001201");
        // The later sign-up is the one acting below, as the expected row name 用户1202 shows.
        userOnMessageTab("13800001202");
        MyHomePageActivity home = open(MyHomePageActivity.class, new Intent().putExtra("uid", a.getString("uid")));
        home.findViewById(R.id.tv_his_sendmsg).performClick();
        MessageActivity bChat = open(MessageActivity.class, shadowOf(home).getNextStartedActivity());
        ((EditText) bChat.findViewById(R.id.editTextMessage)).setText("你好，在吗");
        bChat.findViewById(R.id.buttonSendMessage).performClick();
        idle();

        MainActivity main = openMessageTab(a);
        ListView recents = main.findViewById(R.id.recent_contacts_list);
        // Header views come before the chat rows, so a count above the header count means at least
        // one chat is listed.
        waitFor(() -> recents.getAdapter().getCount() > recents.getHeaderViewsCount());
        // Position getHeaderViewsCount is the first real row; getView builds a fresh row view from
        // the adapter's current data.
        View row = recents.getAdapter().getView(recents.getHeaderViewsCount(), null, recents);
        assertEquals("用户1202", ((TextView) row.findViewById(R.id.recent_item_name)).getText().toString());
        assertEquals("你好，在吗", ((TextView) row.findViewById(R.id.recent_item_digest)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.recent_item_unread)).getText().toString());

        shadowOf(recents).performItemClick(recents.getHeaderViewsCount());
        // start keeps the controller so the chat can be paused afterwards.
        ActivityController<MessageActivity> aChat = start(MessageActivity.class, shadowOf(main).getNextStartedActivity());
        idle();
        assertEquals(1, ((android.support.v7.widget.RecyclerView) aChat.get().findViewById(R.id.messageListView)).getAdapter().getItemCount());
        aChat.pause();
        idle();
        // The row is rebuilt after the pause, so it reflects the read state rather than the
        // earlier view.
        View read = recents.getAdapter().getView(recents.getHeaderViewsCount(), null, recents);
        assertTrue(read.findViewById(R.id.recent_item_unread).getVisibility() != View.VISIBLE);
    }
}
