/*
 * Shows MyListenVo entries as item_my_readlistener rows, each a user with avatar, name, optional
 * drink hobby, follow button, a sentence built around a formatted timestamp and an optional role
 * badge. The constructor reads the logged-in uid once, and onBindViewHolder compares it with each
 * entry's uid to hide the follow button on the user's own row. Follow taps go with the bound
 * position to the ClickListener set through setOnMyClickListener. Taps on the avatar or user block
 * skip the listener and open the entry's user page directly through IntentUtils.gotoOtherCenter.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyListenVo;
import com.lorvavo.xygs.utils.IntentUtils;

public class UserListenAdapter extends ListBaseAdapter<MyListenVo> {

    /**
     * Null until setOnMyClickListener is called; the follow handler reads it at tap time and
     * ignores taps while it is null.
     */
    private ClickListener clickListener;

    public void setOnMyClickListener(ClickListener onMyClick) {
        this.clickListener = onMyClick;
    }

    Context mContext;
    RequestOptions options;
    String uid;

    public UserListenAdapter(Context context) {
        mContext = context;
        // Captured once per adapter, so every later bind compares against the uid that was logged
        // in when the adapter was built.
        uid = UserUtils.getLoginInfo(context).getData().getUid();
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_readlistener, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final MyListenVo bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        UserUtils.displayHead(mContext, bean.getGender(), mHolder.iv_header, bean.getProfile_image_url());
        mHolder.tv_username.setText(bean.getUsername());
        //判断是否存在喜好
        if (!TextUtils.isEmpty(bean.getHobby_drinking())) {
            mHolder.tv_hobby.setText("喜饮" + bean.getHobby_drinking());
            mHolder.view_split.setVisibility(View.VISIBLE);
            mHolder.tv_hobby.setVisibility(View.VISIBLE);
        } else {
            mHolder.view_split.setVisibility(View.GONE);
            mHolder.tv_hobby.setVisibility(View.GONE);
        }
        // Follow values 0, 1 and 2 each set background, text colour and label together; any other
        // value leaves the style the recycled holder last had.
        if (bean.getFollow() == 0) {
            mHolder.btn_operate.setBackgroundResource(R.drawable.sp_btn_normal);
            mHolder.btn_operate.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.btn_operate.setText("+ 关注");
        } else if (bean.getFollow() == 1) {
            mHolder.btn_operate.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn_operate.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn_operate.setText("已关注");
        } else if (bean.getFollow() == 2) {
            mHolder.btn_operate.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn_operate.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn_operate.setText("互相关注");
        }
        // Example with stored uid "42": an entry whose uid is 42 hides the button; String.valueOf
        // turns the entry id into text so it can be compared with the stored string.
        if (TextUtils.equals(uid, String.valueOf(bean.getUid()))) {
            mHolder.btn_operate.setVisibility(View.GONE);
        } else {
            mHolder.btn_operate.setVisibility(View.VISIBLE);
        }
        // create_timestamp is formatted by BaseUtils.dateFormatYMDHm and placed inside a fixed
        // sentence.
        mHolder.tv_desc1.setText("收听了您在" + BaseUtils.dateFormatYMDHm(bean.getCreate_timestamp()) + "发布的语音故事");

        mHolder.btn_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // holder and mHolder are the same object, so this passes the row's itemView and
                // the position captured at bind time.
                if (clickListener != null) clickListener.onFocus(holder.itemView, position);
            }
        });

        // The role here is compared as a number; the badge text is set on each bind, and any role
        // other than 1 hides the badge.
        if (bean.getRole() == 1) {
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
            mHolder.tv_user_type.setText("官方");
        } else {
            mHolder.tv_user_type.setVisibility(View.GONE);
        }

        // bean is captured per bind and the listener is replaced on each bind, so a recycled row
        // opens the user it currently shows.
        mHolder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.gotoOtherCenter(mContext, String.valueOf(bean.getUid()));
            }
        });
        // The user block opens the same page as the avatar, with the same entry uid.
        mHolder.ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.gotoOtherCenter(mContext, String.valueOf(bean.getUid()));
            }
        });
    }


    /**
     * Its fields are filled by ButterKnife.bind from the ids in item_my_readlistener; a missing id
     * fails when the holder is created.
     */
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_header)
        ImageView iv_header;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_hobby)
        TextView tv_hobby;
        @BindView(R.id.view_split)
        View view_split;
        @BindView(R.id.btn_operate)
        TextView btn_operate;
        @BindView(R.id.tv_desc1)
        TextView tv_desc1;
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;
        @BindView(R.id.ll_user)
        LinearLayout ll_user;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives only follow-button taps, with the row's itemView and the position it was bound at.
     */
    public interface ClickListener {
        void onFocus(View view, int position);

    }
}
