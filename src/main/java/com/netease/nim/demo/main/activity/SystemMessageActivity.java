/*
 * Shows the system messages for friend additions and team join applications, and lets the user
 * approve applications that are still pending. onCreate binds the list to the adapter and runs
 * load() once, then clears the SDK's system-message unread count and sets the contact badge to
 * zero through ReminderManager. load() reads the messages and the user's teams synchronously from
 * the SDK into items and myTeams, which the adapter reads while drawing rows. pass() approves one
 * application and, on success, calls load() again so the row is redrawn with its new status.
 */
package com.netease.nim.demo.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavo.xygs.R;
import com.netease.nim.demo.main.reminder.ReminderManager;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的朋友: who added me as a friend, and who applied to join my teams, with 同意 for the
 * applications still waiting. Opening it marks them all seen.
 */
public class SystemMessageActivity extends UI {
    /**
     * Size of the single query in load(): only the messages from offset 0 up to 100 entries are
     * shown, and there is no paging.
     */
    private static final int LIMIT = 100;

    /**
     * Backing list of the adapter; load() refills it in place, so the adapter keeps the same
     * reference.
     */
    private final List<SystemMessage> items = new ArrayList<>();
    /**
     * Maps team id to Team, so getView can show a team's name instead of its raw id; load() fills
     * it.
     */
    private final Map<String, Team> myTeams = new HashMap<>();
    private final MessageAdapter adapter = new MessageAdapter();

    /**
     * Static launcher; the activity reads no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SystemMessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_system_message_activity);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.nim_new_friends);
        ((ListView) findViewById(R.id.system_message_list)).setAdapter(adapter);
        // The list is filled before the counters are cleared, and both the SDK unread count and
        // the contact badge drop to zero as soon as the page opens, whether or not the user acts
        // on any row.
        load();
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
        ReminderManager.getInstance().updateContactUnreadNum(0);
    }

    private void load() {
        items.clear();
        // Synchronous SDK query on the calling thread, from offset 0, returning at most LIMIT
        // messages.
        items.addAll(NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, LIMIT));
        // put overwrites an existing id, so each reload replaces the stored Team objects with
        // fresh ones.
        for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            myTeams.put(team.getId(), team);
        }
        adapter.notifyDataSetChanged();
        // The empty view shows only when the query returned no messages.
        findViewById(R.id.system_message_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The message's target id is the team and its sender is the applicant. On success the whole
     * list is reloaded, so the row's status is read from the SDK again and the button switches to
     * 已同意. On failure or exception only a toast shows the code or the exception, and the list
     * stays as it was.
     */
    private void pass(SystemMessage message) {
        NIMClient.getService(TeamService.class).passApply(message.getTargetId(), message.getFromAccount())
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Toast.makeText(SystemMessageActivity.this, "已同意", Toast.LENGTH_SHORT).show();
                        load();
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(SystemMessageActivity.this, "操作失败，错误码：" + code, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(SystemMessageActivity.this, "操作失败：" + exception, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Adapter over items; an item's id is just its position.
     */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each branch below sets the text and the action button's
            // visibility again to replace whatever the reused row showed.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_system_message_item, parent, false);
            final SystemMessage message = items.get(position);
            String name = NimUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount());
            ((HeadImageView) view.findViewById(R.id.system_message_head)).loadBuddyAvatar(message.getFromAccount());
            TextView content = (TextView) view.findViewById(R.id.system_message_content);
            TextView action = (TextView) view.findViewById(R.id.system_message_action);
            // Friend additions are text only and return early with the action hidden; every other
            // type is drawn as a join application.
            if (message.getType() == SystemMessageType.AddFriend) {
                content.setText(name + " 加你为好友");
                action.setVisibility(View.GONE);
                return view;
            }
            // Falls back to the raw team id when the id is not in myTeams.
            Team team = myTeams.get(message.getTargetId());
            String text = name + " 申请加入群 " + (team != null ? team.getName() : message.getTargetId());
            // The note goes on a second line only when it is non-empty: sender X, team A and note
            // "hi" give "X 申请加入群 A\n附言：hi".
            content.setText(TextUtils.isEmpty(message.getContent()) ? text : text + "\n附言：" + message.getContent());
            action.setVisibility(View.VISIBLE);
            // Only the init status counts as waiting; every other status shows 已同意 with the button
            // disabled.
            boolean waiting = message.getStatus() == SystemMessageStatus.init;
            action.setText(waiting ? "同意" : "已同意");
            action.setEnabled(waiting);
            // The listener is set on every bind; a disabled button does not fire clicks, so pass
            // only runs from waiting rows.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pass(message);
                }
            });
            return view;
        }
    }
}
