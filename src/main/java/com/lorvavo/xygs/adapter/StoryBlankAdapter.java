/*
 * Turns a list of StoryBean items into RecyclerView rows of two shapes. getItemViewType picks the
 * shape from each bean's cover path, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the holder with avatar, cover, title, summary, counts, nickname and role
 * label. Both holders remember their layout's original title and summary colours, so that a
 * recycled row can drop the grey "read" colouring. An identity set shared across binds makes sure
 * each bean's read count is raised at most once per adapter. Row clicks go to a ClickListener set
 * through setOnMyClickListener.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.view.MLImageView;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.lorvavo.xygs.entity.StoryBean;

/**
 * Items come from the ListBaseAdapter superclass through getItem(position), and its
 * onBindViewHolder runs before the row is filled here.
 */
public class StoryBlankAdapter extends ListBaseAdapter<StoryBean> {

    Context mContext;
    RequestOptions options;

    /**
     * This holds the beans whose read_times has already been raised. It compares by reference, so
     * two distinct beans that equal each other are still counted separately. Nothing in this class
     * removes entries, so a bean is counted once for the life of the adapter.
     */
    private final Set<StoryBean> countedReads =
            Collections.newSetFromMap(new IdentityHashMap<StoryBean, Boolean>());

    /**
     * The callback for a tap on a whole row. It receives the row's itemView and the position
     * captured when that row was last bound.
     */
    public interface ClickListener {
        public void onItemClick(View v, int position);
    }

    /**
     * Both request-option sets crop to fill and show a default image while loading or on error.
     * options uses the generic picture and is applied to covers here; headeroptions uses the
     * default avatar picture.
     */
    public StoryBlankAdapter(Context mContext) {
        this.mContext = mContext;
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
        // imageSize is computed by AutoUtils from the value 250 and stored for the adapter.
        imageSize = AutoUtils.getDisplayWidthValue(250);
    }

    RequestOptions headeroptions;
    int imageSize;

    private ClickListener clickListener;

    /**
     * Replaces any earlier listener. Rows bound before this call still reach the new listener,
     * because their click handlers read the field at click time.
     */
    public void setOnMyClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * viewType 1 inflates the small-image layout into a SmallHolder. Every other value, including
     * 0, inflates the big-image layout into a BigHolder. AutoUtils.auto adjusts the inflated view
     * before the holder binds its fields.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_storyhot_smallimg, parent, false);
            AutoUtils.auto(view);
            holder = new SmallHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_storynew_bigimg, parent, false);
            AutoUtils.auto(view);
            holder = new BigHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The path is passed through String.valueOf, so a null path becomes the text "null". That
        // text is non-empty and gives type 0. Only an empty-string path gives type 1: for example,
        // path "" yields SmallHolder, while null or "a.jpg" yields BigHolder.
        return (!TextUtils.isEmpty(String.valueOf(getItem(position).getPath()))) ? 0 : 1;
    }

    public int temp = 0;

    /**
     * The holder type, not the bean, decides the branch. A SmallHolder goes down the first branch
     * and anything else is cast to BigHolder. The same bean drives both the listeners and the view
     * contents, and the final position is what the row click reports later.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final StoryBean bean = getItem(position);
        if (holder instanceof SmallHolder) {
            final SmallHolder mHolder = (SmallHolder) holder;

            // 头像
            if (!TextUtils.isEmpty(bean.getProfile_image_url())) {
                UserUtils.displayHead(mContext, bean.getGender(), mHolder.iv_header, bean.getProfile_image_url());
            } else {
                mHolder.iv_header.setImageResource(R.mipmap.icon_header_default);
            }

            // The handler captures this bean. Tapping the author area opens MyHomePageActivity
            // with the author id as the "uid" string extra.
            mHolder.rl_goto_othercenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyHomePageActivity.class);
                    intent.putExtra("uid", String.valueOf(bean.getAuthor_id()));
                    mContext.startActivity(intent);
                }
            });
            //封面
            String url = bean.getPath();
            // The loaded cover is shown when a path exists. Otherwise the default picture is set
            // and the view is hidden, so a recycled row never shows the previous bean's cover.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(mContext)
                        .load(url)
                        .apply(options)
                        .into(mHolder.iv_story_cover);
                mHolder.iv_story_cover.setVisibility(View.VISIBLE);
            } else {
                mHolder.iv_story_cover.setImageResource(R.mipmap.icon_image_default);
                mHolder.iv_story_cover.setVisibility(View.GONE);
            }
            // Read stories show title and summary in color_999999, and the bean's read count is
            // raised by one the first time it is bound as read. Other stories get the layout's own
            // colors back.
            if (bean.isRead()) {
                mHolder.tv_story_title.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                mHolder.tv_story_content.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                // add returns true only the first time this bean is seen. For example, a read bean
                // with read_times 5 shows 6 on its first bind, and still 6 when scrolled back into
                // view.
                if (countedReads.add(bean)) {
                    bean.setRead_times(bean.getRead_times() + 1);
                }
                mHolder.tv_browse_num.setText(String.valueOf(bean.getRead_times()));
            } else {
                // These are the colours captured from the layout when the holder was built.
                // Without them, a holder reused after showing a read story would keep the grey
                // text.
                mHolder.tv_story_title.setTextColor(mHolder.defaultTitleColor);
                mHolder.tv_story_content.setTextColor(mHolder.defaultContentColor);
            }
            // A non-empty one_word takes priority over the description as the summary text.
            if (!TextUtils.isEmpty(bean.getOne_word())) {
                mHolder.tv_story_content.setText(bean.getOne_word());
            } else {
                mHolder.tv_story_content.setText(bean.getDescription());
            }
            mHolder.tv_username.setText(bean.getUsername());
            // The browse count is written here for every bean, read or not.
            mHolder.tv_browse_num.setText(String.valueOf(bean.getRead_times()));
            mHolder.tv_story_title.setText(bean.getTitle());
            mHolder.tv_story_tag.setText(bean.getTags());
            // The remarks block is hidden for zero comments. Any other count, including a negative
            // one, shows the block with that number.
            if (bean.getComment_times() == 0) {
                mHolder.ll_goto_remarks.setVisibility(View.GONE);
            } else {
                mHolder.ll_goto_remarks.setVisibility(View.VISIBLE);
                mHolder.tv_remarks_num.setText(String.valueOf(bean.getComment_times()));
            }
            // A null, empty or single-space remark counts as none. In that case the nickname is
            // hidden and cleared, and ll_user is placed right of the avatar and centred
            // vertically.
            if (TextUtils.isEmpty(bean.getUsername_remark()) || " ".equals(bean.getUsername_remark())) {
                mHolder.tv_nick_name.setVisibility(View.GONE);
                mHolder.tv_nick_name.setText("");
                // Fresh LayoutParams replace ll_user's existing ones on every bind, so rules or
                // margins from the layout file for ll_user do not survive. This is also why the
                // CENTER_VERTICAL rule from one bind does not linger into the next.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.RIGHT_OF, mHolder.iv_header.getId());
                mHolder.ll_user.setLayoutParams(params);
            } else {
                mHolder.tv_nick_name.setVisibility(View.VISIBLE);
                // A remark such as "abc" is shown as "(abc)" next to the username.
                mHolder.tv_nick_name.setText("(" + bean.getUsername_remark() + ")");

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, mHolder.iv_header.getId());
                mHolder.ll_user.setLayoutParams(params);
            }
            // Only role 1 shows the fixed label; any other role hides the view.
            if (bean.getRole() == 1) {
                mHolder.tv_user_type.setText("官方");
                mHolder.tv_user_type.setVisibility(View.VISIBLE);
            } else {
                mHolder.tv_user_type.setVisibility(View.GONE);
            }
            // The click hands back the position from this bind, not one looked up at click time.
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(mHolder.itemView, position);
                    }
                }
            });
        } else {
            // Any holder that is not a SmallHolder is cast to BigHolder here, which matches
            // onCreateViewHolder creating only these two types.
            final BigHolder mHolder = (BigHolder) holder;
            mHolder.rl_goto_othercenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyHomePageActivity.class);
                    intent.putExtra("uid", String.valueOf(bean.getAuthor_id()));
                    mContext.startActivity(intent);
                }
            });
            // 头像
            if (!TextUtils.isEmpty(bean.getProfile_image_url())) {
                UserUtils.displayHead(mContext, bean.getGender(), mHolder.iv_header, bean.getProfile_image_url());
            } else {
                mHolder.iv_header.setImageResource(R.mipmap.icon_header_default);
            }

            //封面
            String url = bean.getPath();
            if (!TextUtils.isEmpty(url)) {
                Glide.with(mContext)
                        .load(url)
                        .apply(options)
                        .into(mHolder.iv_story_cover);
                mHolder.iv_story_cover.setVisibility(View.VISIBLE);
            } else {
                // With no path the cover is only hidden. The image already set on a recycled view
                // is left in place.
                mHolder.iv_story_cover.setVisibility(View.GONE);
            }
            mHolder.tv_username.setText(bean.getUsername());
            if (bean.isRead()) {
                mHolder.tv_story_title.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                mHolder.tv_story_content.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                // This uses the same once-per-bean counting as the small-image branch, through the
                // shared countedReads set.
                if (countedReads.add(bean)) {
                    bean.setRead_times(bean.getRead_times() + 1);
                }
                mHolder.tv_browse_num.setText(String.valueOf(bean.getRead_times()));
            } else {
                mHolder.tv_story_title.setTextColor(mHolder.defaultTitleColor);
                mHolder.tv_story_content.setTextColor(mHolder.defaultContentColor);
            }
            //内容
            if (!TextUtils.isEmpty(bean.getOne_word())) {
                mHolder.tv_story_content.setText(bean.getOne_word());
            } else {
                mHolder.tv_story_content.setText(bean.getDescription());
            }
            mHolder.tv_browse_num.setText(String.valueOf(bean.getRead_times()));
            mHolder.tv_story_title.setText(bean.getTitle());
            mHolder.tv_story_tag.setText(bean.getTags());
            if (bean.getComment_times() == 0) {
                mHolder.ll_goto_remarks.setVisibility(View.GONE);
            } else {
                mHolder.ll_goto_remarks.setVisibility(View.VISIBLE);
                mHolder.tv_remarks_num.setText(String.valueOf(bean.getComment_times()));
            }
            // In this branch tv_nick_name's visibility is left as it is; only its text and
            // ll_user's placement change with the remark.
            if (TextUtils.isEmpty(bean.getUsername_remark()) || " ".equals(bean.getUsername_remark())) {
                mHolder.tv_nick_name.setText("");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.RIGHT_OF, mHolder.iv_header.getId());
                mHolder.ll_user.setLayoutParams(params);
            } else {
                mHolder.tv_nick_name.setText("(" + bean.getUsername_remark() + ")");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, mHolder.iv_header.getId());
                mHolder.ll_user.setLayoutParams(params);
            }
            if (bean.getRole() == 1) {
                mHolder.tv_user_type.setText("官方");
                mHolder.tv_user_type.setVisibility(View.VISIBLE);
            } else {
                mHolder.tv_user_type.setVisibility(View.GONE);
            }
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(mHolder.itemView, position);
                    }
                }
            });
        }

    }

    //无头图
    class SmallHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        RoundImageView iv_header;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_nick_name)
        TextView tv_nick_name;
        @BindView(R.id.tv_story_title)
        TextView tv_story_title;
        @BindView(R.id.tv_story_content)
        TextView tv_story_content;
        @BindView(R.id.tv_story_tag)
        TextView tv_story_tag;
        @BindView(R.id.tv_browse_num)
        TextView tv_browse_num;
        @BindView(R.id.tv_remarks_num)
        TextView tv_remarks_num;
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;
        @BindView(R.id.rl_goto_othercenter)
        RelativeLayout rl_goto_othercenter;
        @BindView(R.id.iv_story_cover)
        MLImageView iv_story_cover;
        @BindView(R.id.ll_goto_remarks)
        LinearLayout ll_goto_remarks;
        @BindView(R.id.ll_user)
        RelativeLayout ll_user;

        /**
         * ButterKnife.bind must run before the colour capture, because the text view fields are
         * null until it fills them.
         */
        public SmallHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // getTextColors keeps the full colour state list, not a single colour, so that
            // restoring it also restores any state-dependent colours.
            defaultTitleColor = tv_story_title.getTextColors();
            defaultContentColor = tv_story_content.getTextColors();
        }

        /**
         * These are set once per holder in the constructor and read in onBindViewHolder's unread
         * branch.
         */
        ColorStateList defaultTitleColor;
        ColorStateList defaultContentColor;
    }

    //头图
    class BigHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        RoundImageView iv_header;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_nick_name)
        TextView tv_nick_name;

        @BindView(R.id.tv_story_title)
        TextView tv_story_title;
        @BindView(R.id.tv_story_content)
        TextView tv_story_content;
        @BindView(R.id.tv_story_tag)
        TextView tv_story_tag;
        @BindView(R.id.tv_browse_num)
        TextView tv_browse_num;
        @BindView(R.id.tv_remarks_num)
        TextView tv_remarks_num;
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;
        @BindView(R.id.rl_goto_othercenter)
        RelativeLayout rl_goto_othercenter;
        @BindView(R.id.iv_story_cover)
        ImageView iv_story_cover;
        @BindView(R.id.ll_goto_remarks)
        LinearLayout ll_goto_remarks;
        @BindView(R.id.ll_user)
        RelativeLayout ll_user;

        public BigHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The captured colours are the layout's own, taken before any bind could turn them
            // grey.
            defaultTitleColor = tv_story_title.getTextColors();
            defaultContentColor = tv_story_content.getTextColors();
        }

        ColorStateList defaultTitleColor;
        ColorStateList defaultContentColor;
    }
}
