/*
 * Shows notices one per row, using ListBaseAdapter for item storage and getItem. Each bind copies
 * a NoticeVo's title and content into the row and turns its creation timestamp into display text
 * with BaseUtils.formatTime. Rows are plain displays, with no click handling. The row's TextViews
 * are filled by ButterKnife through NoticeAdapter$Holder_ViewBinding.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.NoticeVo;

import java.text.SimpleDateFormat;

public class NoticeAdapter extends ListBaseAdapter<NoticeVo> {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    Context mContext;

    public NoticeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter's bind runs first, and then this row's text is filled.
        super.onBindViewHolder(holder, position);
        final NoticeVo bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tv_notice_title.setText(bean.getTitle());
        mHolder.tv_notice_content.setText(bean.getContent());
        // Formatting of the timestamp is left entirely to BaseUtils.formatTime.
        mHolder.tv_notice_time.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));

    }


    /**
     * Holds the title, content and time views; ButterKnife fills them when the holder is
     * constructed.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_notice_title)
        TextView tv_notice_title;
        @BindView(R.id.tv_notice_content)
        TextView tv_notice_content;
        @BindView(R.id.tv_notice_time)
        TextView tv_notice_time;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
