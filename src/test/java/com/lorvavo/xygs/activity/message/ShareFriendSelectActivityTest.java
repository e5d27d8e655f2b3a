/*
 * Tests sharing a note to a chat friend. User a adds b as a friend, shares a note to b through the
 * share picker, the friend picker and the contacts list, and confirms in a dialog. The share is
 * then checked in the backend store. b's recent chats then show a link digest, and the chat card
 * opens the note screen with the shared tid. b is set up on the message tab first so that b is a
 * user a can add.
 */
package com.lorvavo.xygs.activity.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.ShareToFriendDialog;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.testing.ImTestBase;
import com.lorvavo.xygs.utils.DialogUtils;
import com.netease.nim.demo.contact.activity.AddFriendActivity;
import com.netease.nim.demo.main.activity.ContactsActivity;
import com.netease.nim.uikit.session.activity.MessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShareFriendSelectActivityTest extends ImTestBase {

    @Test
    public void aNoteSharedToAFriendArrivesAsACardThatOpensTheNote() {
        JSONObject b = userOnMessageTab("13800001272");
        JSONObject a = signUp("13800001271", "secret1271");
        MainActivity main = openMessageTab(a);
        // The add-friend screen starts without an intent, and b's uid typed as the id is what it
        // looks up.
        AddFriendActivity add = open(AddFriendActivity.class, null);
        ((EditText) add.findViewById(R.id.add_friend_id)).setText(b.getString("uid"));
        add.findViewById(R.id.add_friend_button).performClick();
        // The screen finishing means the friend was added.
        waitFor(add::isFinishing);

        ShareBean note = new ShareBean();
        note.setType("note_text");
        note.setTitle("用户1271的小记");
        note.setDescription("那年夏天的海边");
        // tid "88" is what the share record, the chat card and the opened note screen must all
        // carry.
        note.setTid("88");
        note.setTarget_url("http://api.storyapp.example/h5/note/88");
        // showSharePicker returns the dialog, and this tap picks the in-app friend target.
        DialogUtils.showSharePicker(main, note).findViewById(R.id.ll_xianyu_friend).performClick();
        ShareFriendSelectActivity select = open(ShareFriendSelectActivity.class, shadowOf(main).getNextStartedActivity());
        select.findViewById(R.id.ll_goto_contact).performClick();
        ContactsActivity contacts = open(ContactsActivity.class, shadowOf(select).getNextStartedActivity());
        // The contacts fragment's root view is the list of friends.
        ListView friends = (ListView) contacts.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        // The last row is expected to be b, the one friend added above.
        shadowOf(friends).performItemClick(friends.getAdapter().getCount() - 1);
        idle();
        ShareToFriendDialog confirm = (ShareToFriendDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog names the chosen friend.
        assertEquals("用户1272", ((TextView) confirm.findViewById(R.id.tv_username)).getText().toString());
        confirm.findViewById(R.id.tv_sure).performClick();
        // Sending is asynchronous, so the test waits until the backend has stored a share record
        // and then reads that record.
        waitFor(() -> !Backend.store().records("share").isEmpty());
        JSONObject share = Backend.store().records("share").values().iterator().next();
        assertEquals("CHAT", share.getString("to_platform"));
        assertEquals("88", share.getString("tid"));

        MainActivity bMain = openMessageTab(b);
        ListView recents = bMain.findViewById(R.id.recent_contacts_list);
        // The recent list has header rows, so a chat exists only once the count is past them.
        waitFor(() -> recents.getAdapter().getCount() > recents.getHeaderViewsCount());
        // The first row after the headers is built straight from the adapter so its digest can be
        // read.
        View row = recents.getAdapter().getView(recents.getHeaderViewsCount(), null, recents);
        // A link message's digest is the link prefix followed by the share's description.
        assertEquals("[链接]那年夏天的海边", ((TextView) row.findViewById(R.id.recent_item_digest)).getText().toString());
        shadowOf(recents).performItemClick(recents.getHeaderViewsCount());
        MessageActivity chat = open(MessageActivity.class, shadowOf(bMain).getNextStartedActivity());
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        // The chat holds exactly the one shared card.
        waitFor(() -> messages.getChildCount() == 1);
        View card = messages.getChildAt(0);
        assertEquals("用户1271的小记", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the card's content opens the note screen with the same tid.
        card.findViewById(R.id.message_item_content).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(NoteDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("88", opened.getStringExtra("tid"));
    }
}
