/*
 * Builds the frame shared by every message row and leaves the content area to subclasses. inflate
 * must run first: it inflates the common item layout, looks up its views, inflates getContentResId
 * into the content frame and only then calls inflateContentView, so subclasses can find their
 * views through view. refresh may then run many times with different messages: it stores the
 * message, picks the side, name, background and status marks, and calls bindContentView last,
 * after the shared marks are reset.
 */
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One message row of a chat: the sender's avatar on the left (others) or right (own), the
 * sender's name in team chats, a failure mark and a sending progress beside the content, which the
 * subclass inflates and fills in.
 */
public abstract class MsgViewHolderBase {
    /**
     * Protected so subclasses can read the message and show or hide the progress bar and read
     * receipt in bindContentView.
     */
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected View alertButton;
    protected ProgressBar progressBar;
    protected TextView readReceiptTextView;

    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    private TextView nameText;
    private LinearLayout body;
    private FrameLayout contentContainer;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /**
     * Background of the content of others' messages; 0 for none.
     */
    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected void onItemClick() {
    }

    public final View inflate(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        avatarLeft = (HeadImageView) view.findViewById(R.id.message_item_portrait_left);
        avatarRight = (HeadImageView) view.findViewById(R.id.message_item_portrait_right);
        nameText = (TextView) view.findViewById(R.id.message_item_nickname);
        body = (LinearLayout) view.findViewById(R.id.message_item_body);
        alertButton = view.findViewById(R.id.message_item_alert);
        progressBar = (ProgressBar) view.findViewById(R.id.message_item_progress);
        readReceiptTextView = (TextView) view.findViewById(R.id.message_item_read_receipt);
        contentContainer = (FrameLayout) view.findViewById(R.id.message_item_content);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        // Taps on the content frame go to onItemClick, which does nothing unless a subclass
        // overrides it.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        inflateContentView();
        return view;
    }

    public final void refresh(IMMessage message) {
        this.message = message;
        // A message is own only when its sender equals the logged-in account; a null sender counts
        // as someone else's.
        boolean own = message.getFromAccount() != null && message.getFromAccount().equals(NimUIKit.getAccount());
        avatarLeft.setVisibility(own ? View.GONE : View.VISIBLE);
        avatarRight.setVisibility(own ? View.VISIBLE : View.GONE);
        (own ? avatarRight : avatarLeft).loadBuddyAvatar(message.getFromAccount());
        // The sender's name is shown only for others' messages in team chats; own and P2P messages
        // hide it.
        if (!own && message.getSessionType() == SessionTypeEnum.Team) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(NimUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount()));
        } else {
            nameText.setVisibility(View.GONE);
        }
        body.setGravity(own ? Gravity.END : Gravity.START);
        // A background of 0 leaves the content frame's background as it already is.
        int background = own ? rightBackground() : leftBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        }
        alertButton.setVisibility(message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        // Progress and read receipt are hidden on every refresh; a subclass that wants them shown
        // sets them in bindContentView, which runs after this.
        progressBar.setVisibility(View.GONE);
        readReceiptTextView.setVisibility(View.GONE);
        bindContentView();
    }
}
