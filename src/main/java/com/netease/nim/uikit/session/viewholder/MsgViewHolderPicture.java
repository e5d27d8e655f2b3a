/*
 * Shows an image message: inflateContentView looks up the thumbnail view once, and each
 * bindContentView hands the attachment's path to Glide.
 */
package com.netease.nim.uikit.session.viewholder;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

/**
 * An image message, shown from the image's path.
 */
public class MsgViewHolderPicture extends MsgViewHolderBase {
    private ImageView image;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        image = (ImageView) view.findViewById(R.id.nim_message_item_picture_thumb);
    }

    @Override
    protected void bindContentView() {
        // The cast holds only for messages whose attachment is an ImageAttachment; any other
        // attachment throws ClassCastException here.
        Glide.with(context).load(((ImageAttachment) message.getAttachment()).getPath()).into(image);
    }
}
