/*
 * Fills the rows of a user search result list. Each UserBean becomes a row with an avatar, name,
 * drinking hobby, role badge, story and recommendation counts, and one of three follow buttons.
 * The constructor reads the logged-in user's id once, and onBindViewHolder compares it with each
 * row's uid so the signed-in user's own row shows no follow button. Taps are forwarded to the
 * inherited onListItemCallBack: the row reports onItemClick and each follow button reports
 * onItemLongClick.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.SearchStoryResultRes;

public class StorySearchUsersAdapter extends ListBaseAdapter<SearchStoryResultRes.DataBean.UserBean> {

    Context mContext;
    RequestOptions options;
    RequestOptions headeroptions;

    int imageSize;

    /**
     * Holds the logged-in user's id, or an empty string when no token is stored. It is read only
     * in the constructor, so a login or logout after the adapter is built is not seen until a new
     * adapter is made.
     */
    String uid;

    public StorySearchUsersAdapter(Context context) {
        this.mContext = context;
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

        // The token check comes first, so getLoginInfo is asked for a uid only when a token
        // exists.
        if(TextUtils.isEmpty(UserUtils.getToken(context))){
            uid = "";
        }else{
            uid = UserUtils.getLoginInfo(context).getData().getUid();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is. Inflating with attachToRoot false
        // leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_invite_diagnose, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final SearchStoryResultRes.DataBean.UserBean bean = getItem(position);
        final Holder mHolder = (Holder) holder;

        UserUtils.displayHead(mContext, bean.getGender(), mHolder.ivHeader, bean.getProfile_image_url());

        // With no hobby the intro is set to an empty string rather than left alone, so a recycled
        // row does not keep the previous user's hobby.
        if (TextUtils.isEmpty(bean.getHobby_drinking())){
            mHolder.tvIntro.setText("");
        }else {
            mHolder.tvIntro.setText("喜饮" + bean.getHobby_drinking());
        }
        // Only role 1 shows the badge. Every other role hides it with GONE, so the badge takes no
        // space.
        if (bean.getRole() == 1){
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
        }else {
            mHolder.tv_user_type.setVisibility(View.GONE);
        }
        mHolder.tvName.setText(bean.getUsername());
        mHolder.tvDesc.setText("发布" + bean.getStoryCount() + "个故事，获得" + bean.getRecommendSum() +"条咸鱼");
        // The checkbox in the shared row layout is hidden on every bind in this list.
        mHolder.cb.setVisibility(View.GONE);

        // A match means the row is the signed-in user, so all three buttons become INVISIBLE and
        // keep their space. When logged out, uid is empty and matches no row whose id text is
        // non-empty.
        if(uid.equals(String.valueOf(bean.getUid()))){
            mHolder.tv_attention_normal.setVisibility(View.INVISIBLE);
            mHolder.tv_attention_ed.setVisibility(View.INVISIBLE);
            mHolder.tv_attention_two.setVisibility(View.INVISIBLE);
        }else {
            // followed picks exactly one visible button: 0 shows tv_attention_normal, 1 shows
            // tv_attention_ed and 2 shows tv_attention_two. Any other value changes no visibility,
            // so the row keeps what the last binding of this recycled view left.
            if (bean.getFollowed() == 0) {
                mHolder.tv_attention_normal.setVisibility(View.VISIBLE);
                mHolder.tv_attention_ed.setVisibility(View.GONE);
                mHolder.tv_attention_two.setVisibility(View.GONE);
            } else if (bean.getFollowed() == 1) {
                mHolder.tv_attention_normal.setVisibility(View.GONE);
                mHolder.tv_attention_ed.setVisibility(View.VISIBLE);
                mHolder.tv_attention_two.setVisibility(View.GONE);
            } else if (bean.getFollowed() == 2) {
                mHolder.tv_attention_normal.setVisibility(View.GONE);
                mHolder.tv_attention_ed.setVisibility(View.GONE);
                mHolder.tv_attention_two.setVisibility(View.VISIBLE);
            }
        }

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null){
                    onListItemCallBack.onItemClick(mHolder, position);
                }
            }
        });

        // All three follow buttons report through onItemLongClick with the bound position. The
        // receiver tells a follow tap from a row tap by which callback fires.
        mHolder.tv_attention_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null){
                    onListItemCallBack.onItemLongClick(mHolder, position);
                }
            }
        });

        mHolder.tv_attention_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null){
                    onListItemCallBack.onItemLongClick(mHolder, position);
                }
            }
        });

        mHolder.tv_attention_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null){
                    onListItemCallBack.onItemLongClick(mHolder, position);
                }
            }
        });
    }

    /**
     * ButterKnife.bind fills the annotated fields from itemView once, when the holder is created,
     * so binding a row needs no view lookups.
     */
    class Holder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_invite_diagnose_head)
        ImageView ivHeader;
        @BindView(R.id.item_invite_diagnose_name)
        TextView tvName;
        @BindView(R.id.item_invite_diagnose_intro)
        TextView tvIntro;
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;
        @BindView(R.id.item_invite_diagnose_cb)
        CheckBox cb;
        @BindView(R.id.item_invite_diagnose_desc)
        TextView tvDesc;

        @BindView(R.id.tv_attention_normal)
        TextView tv_attention_normal;
        @BindView(R.id.tv_attention_ed)
        TextView tv_attention_ed;
        @BindView(R.id.tv_attention_two)
        TextView tv_attention_two;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
