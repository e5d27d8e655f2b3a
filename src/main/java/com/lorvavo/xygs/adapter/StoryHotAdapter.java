/*
 * Feeds a list of StoryBean items to a RecyclerView as story cards in two layouts: a large-cover
 * card and a small-image card. getItemViewType picks the layout from the position within each
 * block of 20 and from whether the story has a cover path. onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it, greys out stories already read, and wires taps
 * to the item listener or to the author's home page. A per-adapter identity set records which read
 * stories have had their read count bumped, so each bean object gains at most one extra read while
 * this adapter lives.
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

public class StoryHotAdapter extends ListBaseAdapter<StoryBean> {
    /**
     * Used to inflate rows, load images through Glide, resolve colours and start the author home
     * page, so it must stay usable for the adapter's whole lifetime.
     */
    Context mContext;

    RequestOptions headeroptions;
    /**
     * Cover request options: centre-crop, high priority, and the default image both while loading
     * and on error. Both holder types share them.
     */
    RequestOptions options;

    int imageSize;

    /**
     * Compares beans by reference, not by equals. Two distinct bean objects carrying the same
     * story are therefore counted separately, while rebinding the same object after scrolling
     * never adds a second read.
     */
    private final Set<StoryBean> countedReads =
            Collections.newSetFromMap(new IdentityHashMap<StoryBean, Boolean>());

    public void setOnMyClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped row's itemView and the position captured when that row was last bound.
     */
    public interface ClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnMyClickListener is called. While it is null, row and cover taps do nothing,
     * but the author header still opens the home page.
     */
    private ClickListener clickListener;

    public StoryHotAdapter(Context context) {
        this.mContext = context;
        options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default).priority(Priority.HIGH);
        headeroptions = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_header_default)
                .error(R.mipmap.icon_header_default).priority(Priority.HIGH);
        imageSize = AutoUtils
                .getDisplayWidthValue(250);
    }

    /**
     * viewType 1 gives a SmallHolder, and every other value, in practice 0 from getItemViewType,
     * gives a BigHolder. Both inflate with attachToRoot false because RecyclerView attaches the
     * row itself. AutoUtils.auto runs on the fresh view before the holder binds to it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_storyhot_smallimg, parent, false);
            AutoUtils.auto(view);
            holder = new SmallHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_storyhot_bigimg, parent, false);
            AutoUtils.auto(view);
            holder = new BigHolder(view);
        }
        return holder;
    }

    /**
     * Returns 0 (big card) only when position mod 20 is 0, 2, 5, 9, 14, 15 or 19 and the story has
     * a non-empty cover path; otherwise it returns 1. For example, position 22 gives 22 % 20 = 2,
     * so it is big if its path is set, while position 23 gives 3 and is always small.
     * Short-circuit evaluation means the path is read only when the position matches.
     */
    @Override
    public int getItemViewType(int position) {
        return (position%20==0 || position%20==2 || position%20==5||position%20==9
                ||position%20==14||position%20==15||position%20==19)&&!TextUtils.isEmpty(getItem(position).getPath())?0:1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        // Base-class binding runs first. Everything below overwrites the row's state, because
        // holders are recycled and may still show a previous story.
        super.onBindViewHolder(holder, position);
        final StoryBean bean = getItem(position);
        if (holder instanceof SmallHolder) {
            final SmallHolder mHolder = (SmallHolder) holder;
            // The avatar falls back to the default header drawable when there is no profile URL,
            // so a recycled row never keeps another user's picture.
            if (!TextUtils.isEmpty(bean.getProfile_image_url())){
                UserUtils.displayHead(mContext, bean.getGender(), mHolder.iv_header,bean.getProfile_image_url());
            }else {
                mHolder.iv_header.setImageResource(R.mipmap.icon_header_default);
            }

            String url = bean.getPath();
            // With no path, the cover is hidden and reset to the default image. Every story
            // without a path lands in this holder type, since big positions fall back to small.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(mContext).load(url).apply(options)
                        .into(mHolder.iv_story_cover);
                mHolder.iv_story_cover.setVisibility(View.VISIBLE);
            } else {
                mHolder.iv_story_cover.setImageResource(R.mipmap.icon_image_default);
                mHolder.iv_story_cover.setVisibility(View.GONE);
            }
            // Read stories turn grey. Unread ones get back the colours captured from the layout
            // when the holder was created, undoing grey left by an earlier row.
            if (bean.isRead()) {
                mHolder.tv_story_title.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                mHolder.tv_story_content.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                // add returns true only the first time this bean object is seen, so read_times
                // grows by one exactly once. A stored count of 7 shows 8 on this and every later
                // bind.
                if (countedReads.add(bean)) {
                    bean.setRead_times(bean.getRead_times() + 1);
                }
                mHolder.tv_browse_num.setText(String.valueOf(bean.getRead_times()));
            } else {
                mHolder.tv_story_title.setTextColor(mHolder.titleColors);
                mHolder.tv_story_content.setTextColor(mHolder.contentColors);
            }
            if (!TextUtils.isEmpty(bean.getOne_word())) {
                mHolder.tv_story_content.setText(bean.getOne_word());
            } else {
                mHolder.tv_story_content.setText(bean.getDescription());
            }
            mHolder.tv_username.setText(bean.getUsername());
            // Set for every story, read or not, so the shown count always matches read_times after
            // any increment above.
            mHolder.tv_browse_num.setText(String.valueOf(bean.getRead_times()));
            mHolder.tv_story_title.setText(bean.getTitle());
            mHolder.tv_story_tag.setText(bean.getTags());
            // A zero comment count hides the whole comment block; any other count is shown as its
            // number.
            if (bean.getComment_times() == 0) {
                mHolder.ll_goto_remarks.setVisibility(View.GONE);
            } else {
                mHolder.ll_goto_remarks.setVisibility(View.VISIBLE);
                mHolder.tv_remarks_num.setText(String.valueOf(bean.getComment_times()));
            }

            // A remark counts only when it is non-empty and not a single space, and it is shown in
            // brackets, so abc becomes (abc). Both branches build a new LayoutParams so that a
            // centre-vertical rule from an earlier bind does not carry over. Without a remark, the
            // user block is also centred vertically beside the avatar.
            if (!TextUtils.isEmpty(bean.getUsername_remark()) && !" ".equals(bean.getUsername_remark())) {
                mHolder.tv_nick_name.setVisibility(View.VISIBLE);
                mHolder.tv_nick_name.setText("(" + bean.getUsername_remark() + ")");
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, mHolder.iv_header.getId());
                mHolder.ll_user.setLayoutParams(params);
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                mHolder.tv_nick_name.setVisibility(View.GONE);
                mHolder.tv_nick_name.setText("");
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.RIGHT_OF, mHolder.iv_header.getId());
                mHolder.ll_user.setLayoutParams(params);
            }

            // Role 1 shows the fixed label text; any other role hides the label.
            if (bean.getRole() == 1) {
                mHolder.tv_user_type.setText("官方");
                mHolder.tv_user_type.setVisibility(View.VISIBLE);
            } else {
                mHolder.tv_user_type.setVisibility(View.GONE);
            }

            // Row taps report itemView and the position captured for this bind. Cover taps below
            // are routed to the same callback.
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
            mHolder.iv_story_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(holder.itemView, position);
                    }
                }
            });


            // Opens the author's home page, passing the author id as a string under the uid key.
            mHolder.rl_goto_othercenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyHomePageActivity.class);
                    intent.putExtra("uid", String.valueOf(bean.getAuthor_id()));
                    mContext.startActivity(intent);
                }
            });
        } else {
            // The big-card binding follows the small one, except that a missing cover path only
            // hides the cover without resetting its image.
            final BigHolder mHolder = (BigHolder) holder;
            mHolder.rl_goto_othercenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyHomePageActivity.class);
                    intent.putExtra("uid", String.valueOf(bean.getAuthor_id()));
                    mContext.startActivity(intent);
                }
            });
            if (!TextUtils.isEmpty(bean.getProfile_image_url())){
                UserUtils.displayHead(mContext, bean.getGender(), mHolder.iv_header, bean.getProfile_image_url());
            }else {
                mHolder.iv_header.setImageResource(R.mipmap.icon_header_default);
            }

            String url = bean.getPath();
            if (!TextUtils.isEmpty(url)) {
                Glide.with(mContext).load(url).apply(options)
                        .into(mHolder.iv_story_cover);
                mHolder.iv_story_cover.setVisibility(View.VISIBLE);
            } else {
                mHolder.iv_story_cover.setVisibility(View.GONE);
            }
            if (bean.isRead()) {
                mHolder.tv_story_title.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                mHolder.tv_story_content.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                // Shares countedReads with the small branch, so a bean bumped in one layout is not
                // bumped again if it later binds in the other.
                if (countedReads.add(bean)) {
                    bean.setRead_times(bean.getRead_times() + 1);
                }
                mHolder.tv_browse_num.setText(String.valueOf(bean.getRead_times()));
            } else {
                mHolder.tv_story_title.setTextColor(mHolder.titleColors);
                mHolder.tv_story_content.setTextColor(mHolder.contentColors);
            }
            mHolder.tv_username.setText(bean.getUsername());
            if (!TextUtils.isEmpty(bean.getOne_word())) {
                mHolder.tv_story_content.setText(bean.getOne_word());
            } else {
                mHolder.tv_story_content.setText(bean.getDescription());
            }
            mHolder.tv_browse_num.setText(String.valueOf(bean.getRead_times()));
            if (bean.getComment_times() == 0) {
                mHolder.ll_goto_remarks.setVisibility(View.GONE);
            } else {
                mHolder.ll_goto_remarks.setVisibility(View.VISIBLE);
                mHolder.tv_remarks_num.setText(String.valueOf(bean.getComment_times()));
            }
            mHolder.tv_story_title.setText(bean.getTitle());
            mHolder.tv_story_tag.setText(bean.getTags());

            if (!TextUtils.isEmpty(bean.getUsername_remark()) && !" ".equals(bean.getUsername_remark())) {
                mHolder.tv_nick_name.setVisibility(View.VISIBLE);
                mHolder.tv_nick_name.setText("(" + bean.getUsername_remark() + ")");
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, mHolder.iv_header.getId());
                mHolder.ll_user.setLayoutParams(params);
            } else {
                mHolder.tv_nick_name.setVisibility(View.GONE);
                mHolder.tv_nick_name.setText("");
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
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
                        clickListener.onItemClick(holder.itemView, position);
                    }
                }
            });

            mHolder.rl_goto_othercenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyHomePageActivity.class);
                    intent.putExtra("uid", String.valueOf(bean.getAuthor_id()));
                    mContext.startActivity(intent);
                }
            });

        }
    }

    /**
     * Holder for the big-cover layout. Its fields stay non-private so the binding class can assign
     * them directly.
     */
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

        ColorStateList titleColors;
        ColorStateList contentColors;

        /**
         * Text colours are captured right after bind, when the fields are set and still hold the
         * layout's own colours. This lets binding restore them after greying a read story, and
         * reading them before bind would hit null fields.
         */
        public BigHolder(View view) {
            super(view);
            ButterKnife.bind(BigHolder.this, view);
            titleColors = tv_story_title.getTextColors();
            contentColors = tv_story_content.getTextColors();
        }
    }

    /**
     * Holder for the small-image layout. It has the same fields as BigHolder, except the cover is
     * an MLImageView.
     */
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


        ColorStateList titleColors;
        ColorStateList contentColors;

        /**
         * Same order as BigHolder: bind first, then record the layout's default title and content
         * colours.
         */
        public SmallHolder(View view) {
            super(view);
            ButterKnife.bind(SmallHolder.this, view);
            titleColors = tv_story_title.getTextColors();
            contentColors = tv_story_content.getTextColors();
        }
    }
}
