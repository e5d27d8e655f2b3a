/*
 * Shows MyGroupCreateVo entries as item_my_creategroup rows with a group icon, name, announcement
 * text and a join button. The constructor builds one Glide request setup that onBindViewHolder
 * applies to every icon load, with the group avatar as placeholder and error image. Taps on the
 * join button and on the row go, with the bound position, to the ClickListener given to
 * setOnMyClickListener and are dropped while none is set.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lorvavo.xygs.entity.MyGroupCreateVo;

public class UserGroupAdapter extends ListBaseAdapter<MyGroupCreateVo> {

    /**
     * Null until setOnMyClickListener is called; each handler checks it at tap time rather than at
     * bind time.
     */
    private ClickListener clickListener;

    public void setOnMyClickListener(ClickListener onMyClick) {
        this.clickListener = onMyClick;
    }

    Context mContext;
    RequestOptions options;

    public UserGroupAdapter(Context context) {
        mContext = context;

        // Shared by all rows: centre crop, nim_avatar_group as placeholder and on load error, high
        // priority.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.nim_avatar_group)
                .error(R.drawable.nim_avatar_group)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_creategroup, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final MyGroupCreateVo bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        // For an empty or null icon any earlier load is cleared and the group avatar is shown.
        if (!TextUtils.isEmpty(bean.getIcon())) {
            // The icon string is loaded as a bitmap into the row's image with the shared options;
            // Glide ties the load to the view, so rebinding the view starts a new request for it.
            Glide.with(mContext)
                    .asBitmap()
                    .load(bean.getIcon())
                    .apply(options)
                    .into(mHolder.iv_group_head);
        } else {
            Glide.with(mContext).clear(mHolder.iv_group_head);
            mHolder.iv_group_head.setImageResource(R.drawable.nim_avatar_group);
        }
        mHolder.tv_group_name.setText(bean.getTname());
        // Text is set in both branches so a recycled row never keeps the previous group's
        // announcement; a null or empty announcement gets the fixed fallback sentence.
        if (!TextUtils.isEmpty(bean.getAnnouncement())) {
            mHolder.tv_desc.setText(bean.getAnnouncement());
        } else {
            mHolder.tv_desc.setText("不知道群主要搞什么");
        }
        // A join tap passes btn_join as the view, while a tap elsewhere on the row passes
        // itemView; both pass the position captured at bind time.
        mHolder.btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onJoinGroup(mHolder.btn_join, position);

            }
        });
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onGotoGroupInfo(mHolder.itemView, position);

            }
        });

    }


    /**
     * Its fields are filled by ButterKnife.bind from the ids in item_my_creategroup; a missing id
     * fails when the holder is created.
     */
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_group_head)
        ImageView iv_group_head;
        @BindView(R.id.tv_group_name)
        TextView tv_group_name;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.btn_join)
        TextView btn_join;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for the two tap targets of a row: the join button and the whole row.
     */
    public interface ClickListener {
        void onJoinGroup(View view, int position);

        void onGotoGroupInfo(View view, int position);

    }
}
