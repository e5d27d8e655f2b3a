/*
 * Drives two users through adding a friend and finding them again: A opens the message tab's popup
 * menu, adds B by B's uid, and gets the success toast. B then sees a count of 1 on the contacts
 * entry and a friend notice from A under "new friends". B also finds A through global search,
 * where clicking the result starts a chat carrying A's account. The helpers read the message tab's
 * view and inflate list rows through the adapter to read their text.
 */
package com.netease.nim.demo.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.testing.ImTestBase;
import com.netease.nim.demo.contact.activity.AddFriendActivity;
import com.netease.nim.uikit.session.activity.MessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsActivityTest extends ImTestBase {

    @Test
    public void aFriendAddedByIdIsToldAndCanBeFoundAndMessaged() {
        // B is created first so that its uid exists before A, the signed-up user, types it into
        // the add-friend screen.
        JSONObject b = userOnMessageTab("13800001212");
        JSONObject a = signUp("13800001211", "secret1211");
        View tab = messageTab(openMessageTab(a));
        // ll_right opens a popup on the application; its ll_add_friend item starts
        // AddFriendActivity.
        tab.findViewById(R.id.ll_right).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_add_friend).performClick();
        AddFriendActivity add = open(AddFriendActivity.class, shadowOf(app).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.add_friend_id)).setText(b.getString("uid"));
        add.findViewById(R.id.add_friend_button).performClick();
        // The screen finishes once the add request has been answered, so the toast checked next is
        // already shown.
        waitFor(add::isFinishing);
        assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());

        MainActivity bMain = openMessageTab(b);
        View bTab = messageTab(bMain);
        // The badge turns visible only after B's side learns of the request, so the test waits
        // before reading it.
        waitFor(() -> bTab.findViewById(R.id.tv_maillist_count).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) bTab.findViewById(R.id.tv_maillist_count)).getText().toString());
        bTab.findViewById(R.id.ll_back).performClick();
        ContactsActivity contacts = open(ContactsActivity.class, shadowOf(bMain).getNextStartedActivity());
        ListView list = (ListView) contacts.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        // Rows 0 and 1 of the contacts list are fixed entries; clicking row 0 opens the system
        // messages.
        assertEquals("新的朋友", text(list, 0, R.id.tv_func_name));
        assertEquals("我的群聊", text(list, 1, R.id.tv_func_name));
        shadowOf(list).performItemClick(0);
        SystemMessageActivity news = open(SystemMessageActivity.class, shadowOf(contacts).getNextStartedActivity());
        ListView notices = news.findViewById(R.id.system_message_list);
        // The backend names a new user "用户" plus the last four digits of the mobile, so
        // 13800001211 shows as 用户1211.
        assertEquals("用户1211 加你为好友", text(notices, 0, R.id.system_message_content));

        bTab.findViewById(R.id.ll_search).performClick();
        GlobalSearchActivity search = open(GlobalSearchActivity.class, shadowOf(bMain).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.search_edit)).setText("1211");
        ListView found = search.findViewById(R.id.search_list);
        // The first enabled row is A's result, and clicking it starts the chat whose account extra
        // is checked.
        shadowOf(found).performItemClick(firstRowOf(found));
        assertEquals(account(a), shadowOf(search).getNextStartedActivity().getStringExtra("account"));
    }

    private static View messageTab(MainActivity main) {
        // The message tab's fragment is looked up by its tag "tab3".
        return main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    private static String text(ListView list, int position, int id) {
        // A null convertView makes the adapter build a fresh row, so text can be read without the
        // list being laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Returns the index of the first row the adapter reports as enabled, and fails the test on an
     * empty or all-disabled list.
     */
    private static int firstRowOf(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().isEnabled(i)) {
                return i;
            }
        }
        throw new AssertionError("nothing found");
    }
}
