/*
 * Turns a list of NoteVo posts into RecyclerView rows for a user's collected notes, each row
 * showing the author, content, follow state, one attachment kind, inline remarks and a swipe
 * delete area. onCreateViewHolder inflates a row and wraps it in Holder, whose ButterKnife-bound
 * fields onBindViewHolder then fills from the item at that position. Because holders are recycled,
 * binding resets visibility, icons and the remark list on every call rather than assuming a fresh
 * view. Clicks either start NoteDetailsActivity or StoryRemarkActivity directly with the note's
 * tid, or go to the single onItemClicListener set through setListener, which may be null.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.activity.story.StoryRemarkActivity;
import com.lorvavo.xygs.entity.NoteItemRemarks;
import com.lorvavo.xygs.entity.NoteVo;
import com.lorvavo.xygs.fragment.NoteCityWideFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.youth.banner.Banner;
import com.youth.banner.GlideImageLoader;
import com.youth.banner.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

public class UserMyCollectNoteAdapter extends ListBaseAdapter<NoteVo> {

    Context mContext;
    /**
     * Glide options used only for the video cover: center-cropped, the default icon while loading
     * and on error, and high priority.
     */
    RequestOptions options;

    /**
     * Selects the row variant: when it equals "follow" the focus button is hidden and the second
     * time view is shown; any other value shows the button. It must not be null, since
     * onBindViewHolder calls equals on it.
     */
    private String flag;

    public UserMyCollectNoteAdapter(Context context, String flag) {
        mContext = context;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);

        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself, then passed
        // through AutoUtils.auto before Holder binds its views.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_note_othersort, parent, false);
        AutoUtils.auto(view);
        return new UserMyCollectNoteAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // bean, mHolder and position are final so the click listeners created below can capture
        // them; each rebind replaces all those listeners with ones for the new item.
        final NoteVo bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        UserUtils.displayHead(mContext, bean.getGender(), mHolder.riv_user_head, bean.getProfile_image_url());
        mHolder.tv_note_content.setText(bean.getContent());
        mHolder.tv_username.setText(bean.getUsername());

        // Any non-zero role, not one particular value, marks the author as official; GONE rather
        // than INVISIBLE lets the hidden label take no space.
        if (bean.getRole() != 0) {
            mHolder.tv_user_type.setText("官方");
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_user_type.setVisibility(View.GONE);
        }

        mHolder.tv_publish_time.setText(bean.getCreate_timestamp());
        mHolder.tv_publish_time2.setText(bean.getCreate_timestamp());
        mHolder.tv_note_praise_num.setText("获得" + bean.getRecommend_add() + "条咸鱼");
        mHolder.tv_user_address.setText(bean.getCity());

        if (flag.equals("follow")){ //关注状态隐藏关注按钮
            mHolder.tv_publish_time.setVisibility(View.GONE);
            mHolder.tv_publish_time2.setVisibility(View.VISIBLE);
            mHolder.btn_note_focus.setVisibility(View.GONE);
        }else { //其他状态显示关注按钮
            mHolder.tv_publish_time.setVisibility(View.VISIBLE);
            mHolder.tv_publish_time2.setVisibility(View.GONE);
            mHolder.btn_note_focus.setVisibility(View.VISIBLE);
        }

        // Only followed values 0, 1 and 2 restyle the button; any other value leaves the
        // background, colour and text that a recycled row had for its previous item.
        if (bean.getFollowed() == 0){
            mHolder.btn_note_focus.setBackgroundResource(R.drawable.sp_btn_normal);
            mHolder.btn_note_focus.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.btn_note_focus.setText("+ 关注");
        }else if (bean.getFollowed() == 1){
            mHolder.btn_note_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn_note_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn_note_focus.setText("已关注");
        }else if (bean.getFollowed() == 2){
            mHolder.btn_note_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn_note_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn_note_focus.setText("互相关注");
        }

        //关注
        mHolder.btn_note_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, but the message below is sent on every focus click
                // even when no listener is set.
                if (listener != null) {
                    listener.onFocusClick(v, position);
                }

                // Posts message code 120 with the row position to NoteCityWideFragment through
                // MessageHandlerStore, so that screen is told of the follow click as well.
                MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 120, position);


            }
        });

        //点赞
        mHolder.img_note_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPraiseClick(v, position);
                }
            }
        });

        //点击评论
        mHolder.img_note_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the remark screen directly, passing the tid as a string; this bypasses the
                // listener, like the all-remarks link further down.
                Intent intent = new Intent(mContext, StoryRemarkActivity.class);
                intent.putExtra("tid", String.valueOf(bean.getTid()));
                mContext.startActivity(intent);
            }
        });

        //点击分享
        mHolder.img_note_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(v, position);
                }
            }
        });

        //点击更多
        mHolder.img_note_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(v, position);
                }
            }
        });

        {
            //item的点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens the note's details with tid and pid as strings and the
                    // row index as an int under from_position.
                    Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                    intent.putExtra("tid", String.valueOf(bean.getTid()));
                    intent.putExtra("pid", String.valueOf(bean.getPid()));
                    intent.putExtra("from_position", position);
                    mContext.startActivity(intent);

                }
            });
        }

        // Exactly one media area is shown per known type: IMAGE shows the banner and VIDEO the
        // cover block, both inside rl_media, while AUDIO shows the voice block with rl_media
        // hidden. An empty or null type hides all four; an unknown non-empty type changes none, so
        // the row keeps whatever the previous bind left.
        String attachments_type = bean.getAttachment_type();
        if (TextUtils.isEmpty(bean.getAttachment_type())) {
            mHolder.ll_note_video.setVisibility(View.GONE);
            mHolder.ll_note_voice.setVisibility(View.GONE);
            mHolder.bn_note_pictures.setVisibility(View.GONE);
            mHolder.rl_media.setVisibility(View.GONE);
        } else {
            if (attachments_type.equals("IMAGE")) {
                mHolder.rl_media.setVisibility(View.VISIBLE);
                mHolder.bn_note_pictures.setVisibility(View.VISIBLE);
                mHolder.ll_note_video.setVisibility(View.GONE);
                mHolder.ll_note_voice.setVisibility(View.GONE);
                // With null attachments the banner is made visible but given no new images, so it
                // may still hold a recycled row's pictures.
                if (bean.getAttachments() != null) {
                    List<String> img_urls = new ArrayList<>();
                    for (int i = 0; i < bean.getAttachments().size(); i++) {
                        img_urls.add(bean.getAttachments().get(i).getPath());
                    }
                    // Image paths are collected in attachment order, and the banner auto-advances
                    // every 3000 ms once started.
                    mHolder.bn_note_pictures.setImages(img_urls)
                            .setImageLoader(new GlideImageLoader())
                            .setDelayTime(3000)
                            .start();
                    mHolder.bn_note_pictures.setIndicatorGravity(6);
                    mHolder.bn_note_pictures.setIndicatoriBottomMargin(AutoUtils.getDisplayHeightValue(20));
                    mHolder.bn_note_pictures.setBannerAnimation(DefaultTransformer.class);
                }
            } else if (attachments_type.equals("VIDEO")) {
                mHolder.rl_media.setVisibility(View.VISIBLE);
                mHolder.ll_note_video.setVisibility(View.VISIBLE);
                mHolder.bn_note_pictures.setVisibility(View.GONE);
                mHolder.ll_note_voice.setVisibility(View.GONE);
                // An empty cover path skips loading, leaving whatever image the recycled ImageView
                // already shows.
                if (!TextUtils.isEmpty(bean.getCover_path())) {
                    Glide.with(mContext)
                            .asBitmap()
                            .load(bean.getCover_path())
                            .apply(options)
                            .into(mHolder.img_note_cover);
                }
            } else if (attachments_type.equals("AUDIO")) {
                mHolder.rl_media.setVisibility(View.GONE);
                mHolder.ll_note_video.setVisibility(View.GONE);
                mHolder.bn_note_pictures.setVisibility(View.GONE);
                mHolder.ll_note_voice.setVisibility(View.VISIBLE);
            }
        }

        // Cleared first because remark TextViews are added on every bind; without this a recycled
        // row would stack the previous item's remarks above the new ones.
        mHolder.ll_noteitem_remarks.removeAllViews();
        if (bean.getDiagnosis() != null && bean.getDiagnosis().size() > 0) {
            for (int i = 0; i < bean.getDiagnosis().size(); i++) {
                NoteItemRemarks v = bean.getDiagnosis().get(i);
                // A quote_pid of 0 is a direct remark shown as name:content. Otherwise the whole
                // diagnosis list is searched for the remark whose pid matches, adding one reply
                // line per match: a remark with pid 7 by A and a remark quoting 7 by B give "B 回复
                // A:text". If nothing matches, that reply is not shown at all.
                if (v.getQuote_pid() == 0) {
                    createRemarks(v.getUsername(), "", v.getContent(), mHolder.ll_noteitem_remarks);
                } else {
                    for (int j = 0; j < bean.getDiagnosis().size(); j++) {
                        if (v.getQuote_pid() == bean.getDiagnosis().get(j).getPid()) {
                            createRemarks(v.getUsername(), bean.getDiagnosis().get(j).getUsername(), v.getContent(), mHolder.ll_noteitem_remarks);
                        }
                    }
                }
            }
        }

        // Zero means not yet recommended and shows the index praise icon; any other value shows
        // the details praise icon, set on every bind so recycled rows do not keep the old state.
        if (bean.getRecommended() == 0) {
            mHolder.img_note_praise.setImageResource(R.drawable.icon_note_index_praise);
        } else {
            mHolder.img_note_praise.setImageResource(R.drawable.icon_notedetails_praise);
        }

        mHolder.tv_all_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StoryRemarkActivity.class);
                intent.putExtra("tid", String.valueOf(bean.getTid()));
                mContext.startActivity(intent);
            }
        });
        // The text embeds the comment count, e.g. 12 gives "查看全部12条评论"; the link opens the same
        // remark screen as the remarks icon.
        mHolder.tv_all_remarks.setText("查看全部" + bean.getComment_times() + "条评论");

        // swipe_layout 未绑定视图时可能为空
        if (mHolder.swipe_layout != null) {
            // swipe_layout has no @BindView, so binding does not set it; when it is set, closing
            // the menu on rebind stops a recycled row from opening with the previous item's delete
            // menu exposed.
            mHolder.swipe_layout.smoothCloseRightMenu();
        }

        //划痕菜单点击事件
        mHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the whole row view, not the tapped delete area, together with the
                    // position captured at bind time.
                    listener.onDelClick(mHolder.itemView, position);
                }
            }
        });
    }

    /**
     * 添加评论
     *
     * @param name1     评论人用户名
     * @param name2     被评论人用户名
     * @param myContent 评论内容
     * @param group     添加到哪里
     */
    private void createRemarks(String name1, String name2, String myContent, LinearLayout group) {
        // Builds one full-width remark line and appends it to group: with name2 empty the text is
        // name1:myContent, e.g. "A:hi"; otherwise it is name1 回复 name2:myContent, e.g. "A 回复
        // B:hi". The top margin goes through AutoUtils.getDisplayHeightValue(15), while the text
        // size is a raw 40 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = AutoUtils.getDisplayHeightValue(15);
        TextView tv_remark = new TextView(mContext);
        tv_remark.setLayoutParams(params);
        String content = name1;
        if (TextUtils.isEmpty(name2)) {
            content += ":" + myContent;
        } else {
            content += " 回复 " + name2 + ":" + myContent;
        }
        tv_remark.setText(content);
        tv_remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        tv_remark.setTextColor(mContext.getResources().getColor(R.color.color_666666));


        group.addView(tv_remark);
    }

    /**
     * Row holder whose annotated fields are filled by ButterKnife.bind in the constructor, so they
     * can be used as soon as onCreateViewHolder returns it.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_user_head)
        RoundImageView riv_user_head;       //用户头像
        @BindView(R.id.tv_username)
        TextView tv_username;               //用户名
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;              //是否官方标识
        @BindView(R.id.tv_user_nickname)
        TextView tv_user_nickname;          //昵称
        @BindView(R.id.tv_publish_time)
        TextView tv_publish_time;           //发布时间
        @BindView(R.id.tv_publish_time2)
        TextView tv_publish_time2;          //发布时间(关注状态)
        @BindView(R.id.tv_user_address)
        TextView tv_user_address;           //发布地址
        @BindView(R.id.btn_note_focus)
        Button btn_note_focus;              //关注
        @BindView(R.id.tv_note_content)
        TextView tv_note_content;           //撸谱内容
        @BindView(R.id.tv_note_praise_num)
        TextView tv_note_praise_num;        //获赞数
        @BindView(R.id.img_note_praise)
        ImageView img_note_praise;          //点赞
        @BindView(R.id.img_note_remarks)
        ImageView img_note_remarks;         //评论
        @BindView(R.id.img_note_share)
        ImageView img_note_share;           //分享
        @BindView(R.id.img_note_more)
        ImageView img_note_more;            //更多
        @BindView(R.id.ll_note_video)
        RelativeLayout ll_note_video;       //视频(展示)
        @BindView(R.id.bn_note_pictures)
        Banner bn_note_pictures;            //多图(轮播)
        @BindView(R.id.ll_note_voice)
        LinearLayout ll_note_voice;         //语音(展示)
        @BindView(R.id.rl_media)
        RelativeLayout rl_media;            //视频、多图区域
        @BindView(R.id.ll_noteitem_remarks)
        LinearLayout ll_noteitem_remarks;   //评论(内容)
        @BindView(R.id.tv_all_remarks)
        TextView tv_all_remarks;            //查看全部评论
        @BindView(R.id.img_note_cover)
        ImageView img_note_cover;           //视频封面


        @BindView(R.id.ll_delete)
        LinearLayout ll_delete;

        SwipeMenuLayout swipe_layout;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /******************** START item点击事件处理 ********************/
    private onItemClicListener listener;

    /**
     * Replaces any earlier listener; null is allowed and turns the listener-driven clicks into
     * no-ops, apart from the focus message.
     */
    public void setListener(onItemClicListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row actions, each given the clicked view (the row itself for delete) and the
     * adapter position captured at bind time.
     */
    public interface onItemClicListener {
        void onFocusClick(View view, int position);   //关注

        void onPraiseClick(View view, int position);   //点赞

        void onShareClick(View view, int position);   //分享

        void onMoreClick(View view, int position);   //更多

        void onDelClick(View view, int position);   //删除
    }
    /******************** END item点击事件处理 ********************/



}
