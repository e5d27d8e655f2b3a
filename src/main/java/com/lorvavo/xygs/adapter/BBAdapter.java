/*
 * List adapter for topic rows, built on ListBaseAdapter with BBVo items supplied through getItem.
 * Each item_past_topic row shows the topic image, its name, and its joined and read totals.
 * Tapping a row opens the topic's details through IntentUtils.gotoBBDetails. The views in Holder
 * are filled by Butter Knife through the generated binding class.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.BBVo;
import com.lorvavo.xygs.utils.IntentUtils;

public class BBAdapter extends ListBaseAdapter<BBVo> {
    Context mContext;
    RequestOptions options;


    public BBAdapter(Context mContext) {
        this.mContext = mContext;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_past_topic, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs the base adapter's own bind step before this row is filled.
        super.onBindViewHolder(holder, position);
        final BBVo bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tv_bb_title.setText(bean.getTopic_name());
        // For example, 12 joined and 340 reads display as "12人参与，340阅读".
        mHolder.tv_bb_desc.setText(bean.getJoined_total()+"人参与，"+bean.getRead_total()+"阅读");
        Glide.with(mContext)
                .asBitmap()
                .load(bean.getTopic_image())
                .apply(options)
                .into(mHolder.img_bb_head);
        // The click listener captures this bind's bean, so a tap always opens the topic that was
        // bound at that moment.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The numeric topic id is turned into a string for gotoBBDetails, and true is
                // passed as its third argument.
                IntentUtils.gotoBBDetails(mContext, String.valueOf(bean.getTopic_id()), true);
            }
        });
    }

    /**
     * ButterKnife.bind fills the three annotated fields; it must run in the constructor before any
     * bind reads them.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_bb_head)
        ImageView img_bb_head;
        @BindView(R.id.tv_bb_title)
        TextView tv_bb_title;
        @BindView(R.id.tv_bb_desc)
        TextView tv_bb_desc;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }



}
