/*
 * Shows a list of praise records in RecyclerView rows built from item_my_readlistener. Each record
 * is a user who rewarded one of the current user's stories, notes, comments or diagnoses.
 * onBindViewHolder fills one row from the MyPraiseVo at that position: avatar, name, drink hobby,
 * follow button state, an optional official tag, and a description chosen from is_first,
 * thread_type, is_diagnosis and the showDesc flag. Taps on the follow button, the row, the avatar
 * and the user block go, with the row position, to the ClickListener set through
 * setOnMyClickListener. With no listener set, these taps do nothing.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyPraiseVo;

public class UserPraiseAdapter extends ListBaseAdapter<MyPraiseVo> {
    Context mContext;
    RequestOptions options;
    /**
     * Logged-in user's id, read once in the constructor. Rows whose author matches it hide the
     * follow button.
     */
    String uid;
    /**
     * Read only for rows that are not is_first and have no thread_type. When true, those rows show
     * story and fish counts; otherwise both descriptions are hidden.
     */
    public boolean showDesc;
    private ClickListener clickListener;

    public void setOnMyClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public UserPraiseAdapter(Context context) {
        this.mContext = context;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);

        // The uid is cached here, so a login change after the adapter is built is not seen by
        // later binds.
        uid = UserUtils.getLoginInfo(context).getData().getUid();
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
        final MyPraiseVo bean = getItem(position);
        Holder mHolder = (Holder) holder;
        // Glide loads the avatar only for a non-empty URL. displayHead then receives the same view
        // and URL together with the gender.
        if (!TextUtils.isEmpty(bean.getProfile_image_url()))
            Glide.with(mContext)
                    .asBitmap()
                    .load(bean.getProfile_image_url())
                    .apply(options)
                    .into(mHolder.iv_header);
        UserUtils.displayHead(mContext,bean.getGender(),mHolder.iv_header,bean.getProfile_image_url());
        mHolder.tv_username.setText(bean.getUsername());
        if (!TextUtils.isEmpty(bean.getHobby_drinking())) {
            mHolder.tv_hobby.setText("喜饮" + bean.getHobby_drinking());
            mHolder.view_split.setVisibility(View.VISIBLE);
            mHolder.tv_hobby.setVisibility(View.VISIBLE);
        } else {
            mHolder.view_split.setVisibility(View.GONE);
            mHolder.tv_hobby.setVisibility(View.GONE);
        }

        // follow 0 shows the normal-style '+ 关注' button, and 1 and 2 show the muted style with
        // their own labels. Any other value leaves the button as the recycled row last set it.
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
        // author_id is turned into a string before the comparison, so author 42 matches uid "42".
        if (TextUtils.equals(uid, String.valueOf(bean.getAuthor_id()))) {
            mHolder.btn_operate.setVisibility(View.GONE);
        } else {
            mHolder.btn_operate.setVisibility(View.VISIBLE);
        }
        // is_first 1 marks a reward on the story or note itself, with text built from its title,
        // content or creation time. Otherwise the reward is on a comment, or on a diagnosis when
        // is_diagnosis is non-zero.
        if (bean.getIs_first() == 1) {
            if (bean.getThread_type() != null) {
                mHolder.tv_desc.setVisibility(View.GONE);
                mHolder.tv_desc1.setVisibility(View.VISIBLE);
                // A thread_type other than STORY or XIAOJI leaves tv_desc1 with its previous text.
                if (bean.getThread_type().equals("STORY")) {
                    mHolder.tv_desc1.setText("赏了一条咸鱼给您的故事 《" + bean.getTitle() + "》");
                } else if (bean.getThread_type().equals("XIAOJI")) {
                    if (!TextUtils.isEmpty(bean.getContent())) {
                        mHolder.tv_desc1.setText("赏了一条咸鱼给您的小记：" + bean.getContent());
                    } else {
                        // With empty content, the note is named by its creation time as formatted
                        // by BaseUtils.dateFormatYMDHm.
                        mHolder.tv_desc1.setText("赏了一条咸鱼给您在" + BaseUtils.dateFormatYMDHm(bean.getCreate_timestamp()) + "发布的小记");
                    }
                }
            } else {
                // Only tv_desc1 is hidden here; tv_desc keeps whatever visibility the row already
                // had.
                mHolder.tv_desc1.setVisibility(View.GONE);
            }
        } else {
            if (bean.getThread_type() != null) {
                mHolder.tv_desc1.setVisibility(View.VISIBLE);
                mHolder.tv_desc.setVisibility(View.GONE);
                // Any non-diagnosis thread type other than STORY is labelled as a note comment.
                if (bean.getIs_diagnosis() == 0) {
                    if (bean.getThread_type().equals("STORY")) {
                        mHolder.tv_desc1.setText("赏了一条咸鱼给您的故事评论");
                    } else {
                        mHolder.tv_desc1.setText("赏了一条咸鱼给您的小记评论");
                    }
                } else {
                    mHolder.tv_desc1.setText("赏了一条咸鱼给您的诊断书");
                }
            } else {
                if (showDesc) {
                    mHolder.tv_desc1.setVisibility(View.VISIBLE);
                    mHolder.tv_desc.setVisibility(View.GONE);

                    // For example, storyCount 3 and recommendSum 10 give '发布3个故事，获得10条咸鱼'.
                    mHolder.tv_desc1.setText("发布" + bean.getStoryCount() + "个故事，获得" + bean.getRecommendSum() + "条咸鱼");
                } else {
                    mHolder.tv_desc1.setVisibility(View.GONE);
                    mHolder.tv_desc.setVisibility(View.GONE);
                }

            }
        }
        // Role 1 shows the official tag. Every other role hides it, which also clears the tag on
        // recycled rows.
        if (bean.getRole() == 1) {
            mHolder.tv_user_type.setText("官方");
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_user_type.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind and report the position passed to this bind, not a
        // later adapter position.
        mHolder.btn_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onFocus(holder.itemView, position);
                }
            }
        });


        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onGotoDetailUi(holder.itemView, position);
                }
            }
        });

        // The avatar and the user block both lead to onGotoCenter.
        mHolder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onGotoCenter(holder.itemView, position);
                }
            }
        });
        mHolder.ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onGotoCenter(holder.itemView, position);
                }
            }
        });

    }


    /**
     * Holds the row's views. ButterKnife.bind fills the annotated fields through the generated
     * UserPraiseAdapter$Holder_ViewBinding.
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
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;
        @BindView(R.id.tv_desc1)
        TextView tv_desc1;
        @BindView(R.id.ll_user)
        LinearLayout ll_user;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for row taps, each given the row's item view and its bound position.
     */
    public interface ClickListener {
        void onFocus(View view, int position);

        void onGotoDetailUi(View view, int position);

        void onGotoCenter(View view, int position);
    }


}
