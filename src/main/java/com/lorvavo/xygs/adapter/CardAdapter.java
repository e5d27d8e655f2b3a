/*
 * Adapter for recommended-user cards built from StoryRecommendBean items. Each card shows an
 * avatar, a "喜饮" drink hobby line, the username, a selection check mark and a follow button. The
 * button's style and text follow getFollowed, which takes the values 0, 1 or 2. The caller sets
 * the public uid field; a card whose user id matches it keeps the follow button's space but hides
 * the button. Taps on the button go to onFocusClick, and taps on the card body go to onItemClick.
 * Both report the card's item view and the position it was bound at.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.StoryRecommendBean;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    Context mContext;
    List<StoryRecommendBean> list;
    RequestOptions options;
    /**
     * Kept apart from options so avatars fall back to the default header image instead of the
     * default picture.
     */
    RequestOptions headeroptions;
    int imageSize;

    public CardAdapter(Context mContext, List<StoryRecommendBean> list) {
        this.mContext = mContext;
        this.list = list;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        headeroptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_header_default)
                .error(R.mipmap.icon_header_default)
                .priority(Priority.HIGH);
        imageSize = AutoUtils.getDisplayWidthValue(250);
    }

    public interface OnItemClickListener {
        void onFocusClick(View view, int position);

        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_story_hot_card, parent, false);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ViewHolder mHolder = holder;
        final StoryRecommendBean bean = list.get(position);
        // Because of the "" prefix, a null URL becomes "null" and still goes to Glide. The default
        // header is set directly only when the getter returns an empty string.
        String headUrl = "" + list.get(position).getProfile_image_url();
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(mContext)
                    .load(headUrl)
                    .apply(headeroptions)
                    .into(mHolder.head);
        } else {
            mHolder.head.setImageResource(R.mipmap.icon_header_default);
        }

        // Only the first card shows a left spacer.
        if (position == 0) {
            mHolder.view_left.setVisibility(View.VISIBLE);
        } else {
            mHolder.view_left.setVisibility(View.GONE);
        }

        // The check mark follows the bean's selection flag, and is reset on every bind so recycled
        // cards don't keep an old mark.
        if (bean.isSelect()) {
            mHolder.headCb.setVisibility(View.VISIBLE);
        } else {
            mHolder.headCb.setVisibility(View.GONE);
        }

        String hobby_drinking = list.get(position).getHobby_drinking();
        // An empty hobby clears the text rather than showing "喜饮" alone. Clearing it also wipes
        // any earlier text on a recycled view.
        if (TextUtils.isEmpty(hobby_drinking)) {
            mHolder.intro.setText("");
        } else {
            mHolder.intro.setText("喜饮" + hobby_drinking);
        }
        mHolder.name.setText(list.get(position).getUsername());
        // 0 is a plain "+ 关注" button, 1 is "已关注" and 2 is "互相关注". Any other value leaves the
        // button as its last binding set it.
        if (list.get(position).getFollowed() == 0) {
            mHolder.btn.setBackgroundResource(R.drawable.sp_btn_normal);
            mHolder.btn.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.btn.setText("+ 关注");

        } else if (list.get(position).getFollowed() == 1) {
            mHolder.btn.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn.setText("已关注");
        } else if (list.get(position).getFollowed() == 2) {
            mHolder.btn.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn.setText("互相关注");
        }

        // The match compares strings, with the bean's id put through String.valueOf. A null or
        // empty uid shows the button on every card. INVISIBLE, unlike GONE, keeps the card's
        // layout unchanged.
        if (!TextUtils.isEmpty(uid) && uid.equals(String.valueOf(bean.getUid()))) {
            mHolder.btn.setVisibility(View.INVISIBLE);
        } else {
            mHolder.btn.setVisibility(View.VISIBLE);
        }


        // Listeners are replaced on every bind so they carry this binding's position.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onFocusClick(mHolder.itemView, position);
                }
            }
        });
        mHolder.ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mHolder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView intro;
        public TextView btn;
        public RoundImageView head;
        public ImageView headCb;
        LinearLayout ll_group;
        View view_left;
        View view_right;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.story_hot_card_name);
            intro = (TextView) view.findViewById(R.id.story_hot_card_intro);
            btn = (TextView) view.findViewById(R.id.story_hot_card_btn);
            head = (RoundImageView) view.findViewById(R.id.story_hot_card_head);
            headCb = (ImageView) view.findViewById(R.id.invite_head_cb);
            ll_group = (LinearLayout) view.findViewById(R.id.ll_group);
            view_left = view.findViewById(R.id.view_left);
            view_right = view.findViewById(R.id.view_right);
        }
    }

    /**
     * Public and unset by this class; it should be assigned before binding for the own-user check
     * in onBindViewHolder to have effect.
     */
    public String uid;
}
