/*
 * Adapts a list of MyCollectStoryRes.DataBean entries, the user's collected stories, into
 * RecyclerView rows. onCreateViewHolder inflates item_my_collet_story, and the Holder's
 * constructor binds its views with ButterKnife and then runs AutoUtils.auto. onBindViewHolder
 * resets every view from the entry, because recycled holders keep whatever the previous row set.
 * It wires three gestures on each bind: a tap on the row opens the story, and a tap on the author
 * area opens that user's page. A long press goes to the listener from setOnMyClickListener, which
 * is read at press time.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.entity.MyCollectStoryRes;
import com.lorvavo.xygs.utils.IntentUtils;

/**
 * 用户个人中心 : 我的收集的故事 item的布局适配器
 */
public class UserMyColloctStoryAdapter extends ListBaseAdapter<MyCollectStoryRes.DataBean> {

    /**
     * Receives long presses; while it is null, long presses are left unconsumed.
     */
    private ClickListener clickListener;
    public void setOnMyClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    Context mContext;
    int textSize1;
    int textSize2;
    RequestOptions options;
    RequestOptions options_header;
    public UserMyColloctStoryAdapter(Context context) {
        this.mContext = context;
        textSize1 = (int) AutoUtils.getTextSize(40);
        textSize2 = (int) AutoUtils.getTextSize(30);
        // Cover images are centre-cropped, show the default image while loading and on failure,
        // and are requested at high priority.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);

        options_header = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_header_default)
                .error(R.mipmap.icon_header_default)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed as root so the layout_ attributes on the item's root resolve
        // against it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_collet_story,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final MyCollectStoryRes.DataBean bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        // Avatar loading is handed to UserUtils.displayHead, which gets the author's gender and
        // image URL.
        UserUtils.displayHead(mContext, bean.getGender(), mHolder.ivHeader, bean.getProfile_image_url());
        // A cover is shown only when the entry has a non-empty path. Both branches set the
        // visibility because a recycled row may carry the previous entry's state.
        if (!TextUtils.isEmpty(bean.getPath())){
            mHolder.ivCover.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(bean.getPath())
                    .apply(options)
                    .into(mHolder.ivCover);
        }else {
            mHolder.ivCover.setVisibility(View.GONE);
            // Replacing the image while the view is hidden drops any bitmap left from the row's
            // previous entry.
            mHolder.ivCover.setImageResource(R.mipmap.icon_image_default);
        }
        // The tv_user_type layout is shown only when the role equals 1.
        if (bean.getRole() == 1){
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
        }else {
            mHolder.tv_user_type.setVisibility(View.GONE);
        }
        mHolder.tvName.setText(bean.getUsername());
        mHolder.tvTitle.setText(bean.getTitle());
        // The read count is prefixed with 阅读, so 12 reads gives "阅读12".
        mHolder.tvReadCount.setText("阅读"+String.valueOf(bean.getRead_times()));
        mHolder.tvTime.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        mHolder.tvType.setText(bean.getTags());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入故事详情
                Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                // The story id is sent as a String extra named "tid".
                intent.putExtra("tid", String.valueOf(bean.getTid()));
                mContext.startActivity(intent);
            }
        });
        //长按点击事件
        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null){
                    clickListener.onCancleCollect(mHolder.itemView, position);
                    return true;
                }
                return false;
            }
        });

        //点击头像
        mHolder.ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the author area opens the author's page, with the uid passed as a
                // String.
                IntentUtils.gotoOtherCenter(mContext, String.valueOf(bean.getUid()));
            }
        });

        // The row's checkbox is always hidden in this adapter.
        mHolder.cb_select.setVisibility(View.GONE);

    }
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        RoundImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_user_type)
        LinearLayout tv_user_type;
        @BindView(R.id.ll_user)
        LinearLayout ll_user;
        @BindView(R.id.cb_select)
        CheckBox cb_select;
        public Holder(View itemview) {
            super(itemview);
            // Views are bound first; AutoUtils.auto then runs once for each created holder, not on
            // every bind.
            ButterKnife.bind(this,itemview);
            AutoUtils.auto(itemview);
        }
    }

    public interface ClickListener{
        void onCancleCollect(View view, int position);
    }
}
