/*
 * Feeds a RecyclerView list of recorded voice entries, each row showing creation time, duration,
 * listen count and a play or pause state taken from its MyWordendVo. onCreateViewHolder inflates
 * the row layout and wraps it in a Holder whose fields ButterKnife fills, and onBindViewHolder
 * then writes one item's data into those fields. Taps on the row body and long presses on the
 * whole row go, with the bound position, to the MyClickListener set through setOnMyClickListener.
 * Without a listener both gestures do nothing.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyWordendVo;

public class PeopleCenterWordEndAdapter extends ListBaseAdapter<MyWordendVo> {
    Context mContext;
    RequestOptions options;

    private MyClickListener clickListener;
    public void setOnMyClickListener(MyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks the adapter raises: onPlayVoice for a tap on content_view and myItemClick for a
     * long press anywhere on the row.
     */
    public interface MyClickListener {
        void onPlayVoice(View itemView, int position);

        void myItemClick(View itemView, int position);
    }
    public PeopleCenterWordEndAdapter(Context ctx) {
        this.mContext = ctx;
        // Glide options for the play-state GIF: centre-cropped, with the default image shown while
        // loading or after a failed load, and queued ahead of normal-priority requests.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row get layout params from the
        // RecyclerView without adding it, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_wordend, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MyWordendVo bean = getItem(position);
        Holder mHolder = (Holder) holder;

        // Only the last row shows the no-more footer, so with five items position 4 shows it; the
        // else branch matters because a recycled holder may still carry VISIBLE from an earlier
        // last row.
        if (position == getItemCount() - 1) {
            mHolder.tv_no_more.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_no_more.setVisibility(View.GONE);
        }

        mHolder.tv_voice_name.setText(BaseUtils.dateFormatYMDHm(bean.getCreate_timestamp()));
        // The length in seconds shows as minutes and seconds, so 45 shows as "时长 00:45".
        mHolder.tv_voice_length.setText(String.format(Locale.US, "时长 %02d:%02d",
                bean.getLength() / 60, bean.getLength() % 60));
        mHolder.tv_voice_listentimes.setText("收听 " + bean.getListen_times());

        // Every view touched in one branch is also set in the other, so a recycled row never keeps
        // the animation or icon of the item it showed before.
        if (bean.isPlay()) {
            Glide.with(mContext).asGif()
                    .load(R.drawable.gif_world_play).apply(options)
                    .into(mHolder.iv_play_state);
            mHolder.iv_play_state.setVisibility(View.VISIBLE);
            mHolder.iv_header.setImageResource(R.mipmap.icon_worldend_pause);
        } else {
            mHolder.iv_play_state.setVisibility(View.GONE);
            mHolder.iv_header.setImageResource(R.mipmap.icon_worldend_play);
        }

        mHolder.content_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPlayVoice(mHolder.itemView, position);
                }
            }
        });

        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //长按item
                if (clickListener != null) {
                    clickListener.myItemClick(mHolder.itemView, position);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no_more)
        TextView tv_no_more;
        @BindView(R.id.iv_header)
        RoundImageView iv_header;
        @BindView(R.id.tv_voice_name)
        TextView tv_voice_name;
        @BindView(R.id.tv_voice_length)
        TextView tv_voice_length;
        @BindView(R.id.tv_voice_listentimes)
        TextView tv_voice_listentimes;
        @BindView(R.id.content_view)
        LinearLayout content_view;
        @BindView(R.id.iv_play_state)
        ImageView iv_play_state;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
