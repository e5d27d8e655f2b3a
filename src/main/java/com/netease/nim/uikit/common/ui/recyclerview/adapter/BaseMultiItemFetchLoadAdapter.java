package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat, each shown by the view holder of its kind: the one registered with
 * NimUIKit for its attachment's class, else a picture or text holder.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.ItemViewHolder> {
    private final List<IMMessage> messages;
    private final List<Class<? extends MsgViewHolderBase>> holderClasses = new ArrayList<>();

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> c = holderClassOf(messages.get(position));
        if (!holderClasses.contains(c)) {
            holderClasses.add(c);
        }
        return holderClasses.indexOf(c);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        try {
            Constructor<? extends MsgViewHolderBase> constructor = holderClasses.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class);
            holder = constructor.newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new ItemViewHolder(holder, parent);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.msgHolder.refresh(messages.get(position));
    }

    private static Class<? extends MsgViewHolderBase> holderClassOf(IMMessage message) {
        if (message.getAttachment() != null) {
            Class<? extends MsgViewHolderBase> registered = NimUIKit.getMsgItemViewHolder(message.getAttachment().getClass());
            if (registered != null) {
                return registered;
            }
        }
        return message.getMsgType() == MsgTypeEnum.image ? MsgViewHolderPicture.class : MsgViewHolderText.class;
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgHolder;

        ItemViewHolder(MsgViewHolderBase msgHolder, ViewGroup parent) {
            super(msgHolder.inflate(parent));
            this.msgHolder = msgHolder;
        }
    }
}
