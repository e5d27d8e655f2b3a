/*
 * Shows a message's text and doubles as the fallback row for message types with no holder of their
 * own, choosing between content and a placeholder.
 */
package com.netease.nim.uikit.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * A text message; any other message with no view holder of its own shows its text, or
 * "[暂不支持的消息]".
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView text;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        text = (TextView) view.findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        String content = message.getContent();
        // Text messages always show their content, even when empty; other types show their content
        // if it is non-empty, else the placeholder. Example: an image message with empty content
        // shows "[暂不支持的消息]".
        text.setText(message.getMsgType() == MsgTypeEnum.text || !TextUtils.isEmpty(content) ? content : "[暂不支持的消息]");
        // The base refresh has just hidden the progress bar, so only messages still sending show
        // it.
        if (message.getStatus() == MsgStatusEnum.sending) {
            progressBar.setVisibility(android.view.View.VISIBLE);
        }
    }
}
