/*
 * Lists collected chat messages, one row per data bean, showing the sender's avatar, name, time,
 * message text and a badge for one role. Rows are inflated and scaled in onCreateViewHolder.
 * onBindViewHolder fills the views and attaches listeners: a tap on the row or on the profile
 * layout opens the sender's profile by uid, and a long press goes to the listener set through
 * setLongItemClickListener.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyChatCollectRes;
import com.lorvavo.xygs.utils.IntentUtils;

public class MyCollectChatAdapter extends ListBaseAdapter<MyChatCollectRes.DataBean> {
    Context mContext;
    RequestOptions options;
    public boolean isSystem;
    public String type;

    /**
     * Optional. While it is null, long presses are not consumed and do nothing here.
     */
    private onLongItemClickListener longItemClickListener;

    public void setLongItemClickListener(onLongItemClickListener longItemClickListener) {
        this.longItemClickListener = longItemClickListener;
    }

    public MyCollectChatAdapter(Context mContext) {
        this.mContext = mContext;

        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_header_default)
                .error(R.mipmap.icon_header_default)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collect_chat, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final MyChatCollectRes.DataBean bean = getItem(position);
        final Holder mHolder = (Holder) holder;

        String img_url = "" + bean.getProfile_image_url();
        // The avatar is drawn from the gender and the image url, and both are passed on unchanged.
        UserUtils.displayHead(
                MyCollectChatAdapter.this.mContext,
                bean.getGender(),
                mHolder.ivHeader,
                bean.getProfile_image_url()
        );
        // The timestamp is formatted by BaseUtils. The time view is made visible on each bind
        // because holders are reused.
        mHolder.tvTime.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));

        mHolder.tvTime.setVisibility(View.VISIBLE);


        mHolder.tvDesc.setText(bean.getChat_content());

        mHolder.tv_username.setText(bean.getUsername());

        // Only role 1 shows the badge and every other value hides it, so a recycled row never
        // keeps the badge of an earlier item.
        if (bean.getRole() == 1) {
            mHolder.tvGuanfang.setVisibility(View.VISIBLE);
        } else {
            mHolder.tvGuanfang.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric uid is turned into a string before it is handed to IntentUtils.
                IntentUtils.gotoOtherCenter(mContext, String.valueOf(bean.getUid()));
            }
        });

        // The profile layout gets its own listener with the same action, so taps on it open the
        // profile as well.
        mHolder.ll_goto_othercenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.gotoOtherCenter(mContext, String.valueOf(bean.getUid()));
            }
        });

        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longItemClickListener != null){
                    // Passes the row view and the position captured at this bind.
                    longItemClickListener.onOperate(mHolder.itemView,position);
                }
                // A handled long press is consumed, so releasing does not also fire the row's
                // click listener.
                return longItemClickListener != null;
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        RoundImageView ivHeader;
        @BindView(R.id.tv_read_state)
        TextView tvReadState;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_guanfang)
        TextView tvGuanfang;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        @BindView(R.id.ll_goto_othercenter)
        LinearLayout ll_goto_othercenter;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Receives the long-pressed row view and its adapter position.
     */
    public interface onLongItemClickListener {
        void onOperate(View view, int position);
    }
}
