/*
 * Shows one chat, P2P or team, as a list of its latest messages with a box that sends text. start
 * packs the session id, type and an optional anchor message's uuid into the intent, and onCreate
 * reads them back, fills the title bar and calls loadMessages. loadMessages replaces the shared
 * messages list and scrolls to anchorPosition. sendText appends to that same list before the send
 * finishes, so the row appears at once and is redrawn when the SDK answers. onResume and onPause
 * tell MsgService which chat is on screen.
 */
package com.netease.nim.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.demo.session.activity.MessageInfoActivity;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.team.activity.AdvancedTeamDataActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat with an account (P2P) or a team: its messages, oldest first, and a box to send text.
 * While it is in front its messages count as read. The title bar's right button opens the chat's
 * info (the other user, or the team's data).
 */
public class MessageActivity extends UI {
    /**
     * Intent keys written by start and read back by onCreate and anchorPosition; both sides must
     * use the same constants.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ANCHOR = "anchor";
    /**
     * Upper bound on how many messages one load asks for; older messages beyond it are not shown.
     */
    private static final int MESSAGE_LIMIT = 100;

    private String sessionId;
    private SessionTypeEnum sessionType;
    /**
     * The adapter is built over this very list, so every add or clear here must be followed by a
     * matching notify call on the adapter.
     */
    private final List<IMMessage> messages = new ArrayList<>();
    private BaseMultiItemFetchLoadAdapter adapter;
    private RecyclerView messageListView;
    private EditText editText;

    /**
     * Only the anchor's uuid travels in the intent; anchorPosition matches it against the loaded
     * messages later, and a null anchor leaves the key unset.
     */
    public static void start(Context context, String sessionId, SessionTypeEnum sessionType, IMMessage anchor) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, sessionId);
        intent.putExtra(EXTRA_TYPE, sessionType);
        if (anchor != null) {
            intent.putExtra(EXTRA_ANCHOR, anchor.getUuid());
        }
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // itself an activity, such as an application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // The enum was put in as a Serializable, so it is read back with getSerializableExtra and
        // cast.
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);

        final TextView title = (TextView) findViewById(R.id.tv_title);
        TextView right = (TextView) findViewById(R.id.tv_right);
        // A team's name arrives asynchronously from the network, so the title keeps its layout
        // text until the callback succeeds; a P2P title is set at once from the user cache.
        if (sessionType == SessionTypeEnum.Team) {
            right.setText(R.string.nim_team_data);
            TeamDataCache.getInstance().fetchNetTeamById(sessionId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result) {
                    if (success && result != null) {
                        title.setText(result.getName());
                    }
                }
            });
        } else {
            right.setText(R.string.nim_message_info);
            title.setText(NimUserInfoCache.getInstance().getUserDisplayName(sessionId));
        }
        // The same button opens team data or the user's message info, chosen by session type at
        // click time.
        findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionType == SessionTypeEnum.Team) {
                    AdvancedTeamDataActivity.start(MessageActivity.this, sessionId, false);
                } else {
                    MessageInfoActivity.start(MessageActivity.this, sessionId);
                }
            }
        });

        messageListView = (RecyclerView) findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseMultiItemFetchLoadAdapter(messages);
        messageListView.setAdapter(adapter);
        editText = (EditText) findViewById(R.id.editTextMessage);
        findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        // Runs last because its callback uses adapter and messageListView, which must be assigned
        // by then.
        loadMessages();
    }

    private void loadMessages() {
        // Asks MsgService for up to MESSAGE_LIMIT messages of this session from offset 0; the list
        // is only touched in the callback.
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, sessionType, 0, MESSAGE_LIMIT)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> result) {
                        // The list is replaced rather than appended to, so a second load does not
                        // duplicate rows.
                        messages.clear();
                        messages.addAll(result);
                        adapter.notifyDataSetChanged();
                        messageListView.scrollToPosition(anchorPosition());
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(MessageActivity.this, "加载消息失败，错误码：" + code, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(MessageActivity.this, "加载消息失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The anchor message's position, or the last one.
     */
    private int anchorPosition() {
        String anchor = getIntent().getStringExtra(EXTRA_ANCHOR);
        // The anchor != null test in the loop condition skips the search when no anchor was
        // passed. Example: three messages and no anchor match gives max(0, 2) = 2, the last row;
        // an empty list gives max(0, -1) = 0.
        for (int i = 0; anchor != null && i < messages.size(); i++) {
            if (anchor.equals(messages.get(i).getUuid())) {
                return i;
            }
        }
        return Math.max(0, messages.size() - 1);
    }

    private void sendText() {
        String text = editText.getText().toString();
        // Whitespace-only input is ignored, but a non-empty text is sent as typed, untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        final IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        // The message is shown before the send completes; the callbacks below only redraw it once
        // its status has changed.
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        messageListView.scrollToPosition(messages.size() - 1);
        // Cleared after the message is built, since text already holds the typed string.
        editText.setText("");
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The row is looked up again by indexOf, as its position is only known from the
                // list at the time the answer arrives.
                adapter.notifyItemChanged(messages.indexOf(message));
            }

            @Override
            public void onFailed(int code) {
                adapter.notifyItemChanged(messages.indexOf(message));
                Toast.makeText(MessageActivity.this, "发送失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                // An exception redraws the row like a failure but shows no toast.
                adapter.notifyItemChanged(messages.indexOf(message));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the SDK which chat is on screen while the activity is resumed.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the chatting account to MSG_CHATTING_ACCOUNT_NONE, so this chat is no longer
        // treated as the one on screen after leaving.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }
}
