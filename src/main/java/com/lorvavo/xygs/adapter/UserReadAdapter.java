/*
 * Shows who read the current user's stories and notes, one row per MyReadVo, in the same
 * item_my_readlistener layout. onBindViewHolder fills the avatar, name, drink hobby, follow
 * button, official tag and a reading description from the item at that position. Only the follow
 * button is routed to the ClickListener set via setOnMyClickListener. Avatar and user-block taps
 * open MyHomePageActivity directly, and a row tap opens the note or story detail screen, all
 * started from the adapter's stored Context.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.entity.MyReadVo;

public class UserReadAdapter extends ListBaseAdapter<MyReadVo> {
    Context mContext;
    RequestOptions options;
    /**
     * Logged-in user's id, cached in the constructor and compared with each row's uid to hide the
     * follow button on the user's own rows.
     */
    String uid;
    private ClickListener clickListener;

    public void setOnMyClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public UserReadAdapter(Context context) {
        this.mContext = context;

        uid = UserUtils.getLoginInfo(context).getData().getUid();
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_readlistener, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final MyReadVo bean = getItem(position);
        Holder mHolder = (Holder) holder;
        // Only a non-empty URL starts a Glide load; otherwise iv_header keeps whatever image the
        // recycled row showed.
        if (!TextUtils.isEmpty(bean.getProfile_image_url()))
            Glide.with(mContext)
                    .asBitmap()
                    .load(bean.getProfile_image_url())
                    .apply(options)
                    .into(mHolder.iv_header);
        mHolder.tv_username.setText(bean.getUsername());
        if (!TextUtils.isEmpty(bean.getHobby_drinking())) {
            mHolder.tv_hobby.setText("喜饮" + bean.getHobby_drinking());
            mHolder.view_split.setVisibility(View.VISIBLE);
            mHolder.tv_hobby.setVisibility(View.VISIBLE);
        } else {
            mHolder.view_split.setVisibility(View.GONE);
            mHolder.tv_hobby.setVisibility(View.GONE);
        }

        // Values other than 0, 1 and 2 leave the button's previous style and label in place.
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
        // The row's uid is turned into a string for the comparison, so uid 7 becomes "7".
        if (TextUtils.equals(uid, String.valueOf(bean.getUid()))) {
            mHolder.btn_operate.setVisibility(View.GONE);
        } else {
            mHolder.btn_operate.setVisibility(View.VISIBLE);
        }
        // thread_type must be non-null here and in the row click, since equals is called on it.
        // XIAOJI means a note, and every other value is treated as a story.
        if (bean.getThread_type().equals("XIAOJI")) {
            if (!TextUtils.isEmpty(bean.getContent())) {
                mHolder.tv_desc.setText("阅读了您的小记：" + bean.getContent());
                // tv_desc1 gets the bare content while tv_desc gets it with the prefix. Neither
                // view's visibility is changed here, so the layout decides which one shows.
                mHolder.tv_desc1.setText(bean.getContent());

            } else {
                // Empty note content falls back to the view time, formatted by
                // BaseUtils.formatTime.
                mHolder.tv_desc.setText("在" + BaseUtils.formatTime(bean.getView_timestamp()) + "阅读了您的小记");
                mHolder.tv_desc1.setText("在" + BaseUtils.formatTime(bean.getView_timestamp()) + "阅读了您的小记");
            }
        } else {
            mHolder.tv_desc.setText("阅读了您的故事《" + bean.getTitle() + "》");
            mHolder.tv_desc1.setText("阅读了您的故事《" + bean.getTitle() + "》");
        }
        if (bean.getRole() == 1) {
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
            mHolder.tv_user_type.setText("官方");
        } else {
            mHolder.tv_user_type.setVisibility(View.GONE);
        }


        // Reports the position passed to this bind. A null listener makes the tap a no-op.
        mHolder.btn_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onFocus(holder.itemView, position);
                }
            }
        });

        mHolder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen receives the row's uid as a String extra named uid.
                Intent intent = new Intent(mContext, MyHomePageActivity.class);
                intent.putExtra("uid", String.valueOf(bean.getUid()));
                mContext.startActivity(intent);
            }
        });
        // The user block opens the same profile screen as the avatar.
        mHolder.ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyHomePageActivity.class);
                intent.putExtra("uid", String.valueOf(bean.getUid()));
                mContext.startActivity(intent);
            }
        });
        // The detail screen gets view_type_id as the String extra tid, chosen by the same XIAOJI
        // test as the description.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getThread_type().equals("XIAOJI")){
                    Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                    intent.putExtra("tid", String.valueOf(bean.getView_type_id()));
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                    intent.putExtra("tid", String.valueOf(bean.getView_type_id()));
                    mContext.startActivity(intent);
                }
            }
        });

    }


    /**
     * Holds the row's views. ButterKnife.bind fills them through
     * UserReadAdapter$Holder_ViewBinding.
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
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.tv_desc1)
        TextView tv_desc1;
        @BindView(R.id.ll_user)
        LinearLayout ll_user;
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A single callback: the follow button tap, with the item view and its bound position.
     */
    public interface ClickListener {
        void onFocus(View view, int position);
    }


}
