/*
 * Binds NoteVo posts into rows of the collected-posts list and turns taps on those rows into
 * navigation or callbacks. onCreateViewHolder inflates item_note_othersort, and Holder gets its
 * views through ButterKnife. onBindViewHolder then fills the author, text, follow state,
 * attachment area and comment preview for one position, resetting visibility on each pass because
 * holders are recycled. Focus, praise, share and more taps go to an optional onItemClicListener,
 * and long presses go to an optional onLongItemClickListener. Other taps start activities with the
 * post ids as string extras.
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
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.activity.note.NoteMediaPreviewActivity;
import com.lorvavo.xygs.entity.NoteItemRemarks;
import com.lorvavo.xygs.entity.NoteVo;
import com.lorvavo.xygs.fragment.NoteCityWideFragment;
import com.youth.banner.Banner;
import com.youth.banner.GlideImageLoader;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 帖子列表适配器
 */

public class MyCollectNoteAdapter extends ListBaseAdapter<NoteVo> {

    /**
     * Used to inflate rows, start activities, read colors and load images; held for the adapter's
     * lifetime.
     */
    Context mContext;

    /**
     * Optional. Every use is null-checked, so the clicks routed to it are ignored until
     * setListener is called.
     */
    private onItemClicListener listener;

    /**
     * Optional receiver of long presses. When it is null, long presses are still consumed but
     * nothing else happens.
     */
    private onLongItemClickListener longItemClickListener;

    /**
     * flag selects the focus-button layout: the exact string "follow" hides the button before the
     * follow state is applied, and any other value shows it. It is read with flag.equals on every
     * bind, so it must be non-null.
     */
    public MyCollectNoteAdapter(Context context,String flag) {
        this.mContext = context;
        // Shared Glide options for the video cover: center-cropped, with the default image shown
        // both while loading and on failure, requested at high priority.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params and
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_note_othersort, parent, false);
        // AutoUtils adjusts the inflated view before Holder binds its children.
        AutoUtils.auto(view);
        return new Holder(view);
    }

    /**
     * Built once in the constructor and reused for every cover load.
     */
    RequestOptions options;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Lets the base adapter run its own binding before this row is filled.
        super.onBindViewHolder(holder, position);
        // bean and position are final and captured by every listener created below, so each
        // listener refers to the data of the bind that created it.
        final NoteVo bean = getItem(position);

        final Holder mHolder = (Holder) holder;
        UserUtils.displayHead(mContext, bean.getGender(), mHolder.riv_user_head, bean.getProfile_image_url());

        //点击头像、昵称跳转到个人首页
        mHolder.rl_goto_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyHomePageActivity.class);
                // The author id is passed as a string under "uid".
                intent.putExtra("uid",String.valueOf(bean.getAuthor_id()));
                mContext.startActivity(intent);
            }
        });

        // A remark that is null, empty or a single space clears the field. Otherwise it is wrapped
        // in parentheses, e.g. abc shows as (abc).
        if(!TextUtils.isEmpty(bean.getUsername_remark()) && !" ".equals(bean.getUsername_remark())) {
            mHolder.tv_user_nickname.setText("("+bean.getUsername_remark()+")");
        } else {
            mHolder.tv_user_nickname.setText("");
        }
        mHolder.tv_note_content.setText(bean.getContent());
        mHolder.tv_username.setText(bean.getUsername());

        // Only role 1 shows the badge. The else branch hides it so a recycled row does not keep an
        // earlier badge.
        if (bean.getRole() == 1) {
            mHolder.tv_user_type.setText("官方");
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_user_type.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getHobby_drinking())) {
            mHolder.tv_hobby.setText("喜饮" + bean.getHobby_drinking());
            mHolder.tv_hobby.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_hobby.setVisibility(View.GONE);
        }
        // Both time views get the same formatted timestamp; the flag check below decides which one
        // shows.
        mHolder.tv_publish_time.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        mHolder.tv_publish_time2.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        // For example, a recommend_add of 5 reads 获得5条咸鱼.
        mHolder.tv_note_praise_num.setText("获得" + bean.getRecommend_add() + "条咸鱼");

        // City and position are joined with a full-width comma, e.g. city X and position Y give
        // X，Y. A position is ignored when the city is empty, and no city yields an empty string.
        String address = "";
            if (!TextUtils.isEmpty(bean.getCity())) {
                address = bean.getCity();
                if (!TextUtils.isEmpty(bean.getPosition())) {
                    address = address + "，" + bean.getPosition();
                }
            }
        mHolder.tv_user_address.setText(address);


        // Both branches show tv_publish_time and hide tv_publish_time2; only the focus button
        // differs. This runs before the follow-state check, which may hide the button again.
        if(flag.equals("follow")){
            mHolder.tv_publish_time.setVisibility(View.VISIBLE);
            mHolder.tv_publish_time2.setVisibility(View.GONE);
            mHolder.btn_note_focus.setVisibility(View.GONE);
        } else {
            mHolder.tv_publish_time.setVisibility(View.VISIBLE);
            mHolder.tv_publish_time2.setVisibility(View.GONE);
            mHolder.btn_note_focus.setVisibility(View.VISIBLE);
        }

        //关注状态
        if (bean.getFollowed() == 0) {
            //未关注
            mHolder.btn_note_focus.setBackgroundResource(R.drawable.sp_btn_normal);
            mHolder.btn_note_focus.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.btn_note_focus.setText("+ 关注");
        } else if (bean.getFollowed() == 1) {
            // States 1 and 2 hide the button whatever the flag is. States 0, 3 and 4 restyle it
            // but keep the visibility the flag set, so under "follow" the styled button stays
            // hidden. Any other value changes nothing here.
            mHolder.btn_note_focus.setVisibility(View.GONE);
        } else if (bean.getFollowed() == 2) {
            mHolder.btn_note_focus.setVisibility(View.GONE);
        } else if (bean.getFollowed() == 3) {
            mHolder.btn_note_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn_note_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn_note_focus.setText("已关注");
        } else if (bean.getFollowed() == 4) {
            mHolder.btn_note_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn_note_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn_note_focus.setText("互相关注");
        }

        //点击关注按钮
        mHolder.btn_note_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, but the message below is sent either way. It posts
                // code 120 with this position through MessageHandlerStore, addressed by the
                // NoteCityWideFragment class.
                if (listener != null) {
                    listener.onFocusClick(view, position);
                }
                MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 120, position);
            }
        });

        //点击点赞咸鱼按钮
        mHolder.img_note_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and the praise bar below report the same callback; only the view
                // argument tells them apart.
                if (listener != null) {
                    listener.onPraiseClick(view, position);
                }
            }
        });

        //点击点赞咸鱼栏
        mHolder.ll_praise2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPraiseClick(view, position);
                }
            }
        });


        //点击评论按钮
        mHolder.img_note_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the post's details with isShowRemarksDialog set. Unlike the row click, it
                // sends no from_position.
                Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                intent.putExtra("pid", String.valueOf(bean.getPid()));
                intent.putExtra("tid", String.valueOf(bean.getTid()));
                intent.putExtra("isShowRemarksDialog", true);
                mContext.startActivity(intent);
            }
        });


        //点击转发按钮
        mHolder.img_note_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareClick(view, position);
                }
            }
        });

        //点击更多按钮
        mHolder.img_note_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMoreClick(view, position);
                }
            }
        });

        //点击条目
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bound position as from_position. The banner and voice taps below send
                // the same three extras.
                Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                intent.putExtra("tid", String.valueOf(bean.getTid()));
                intent.putExtra("pid", String.valueOf(bean.getPid()));
                intent.putExtra("from_position", position);
                mContext.startActivity(intent);
            }
        });

        //长按条目
        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(longItemClickListener != null) {
                    longItemClickListener.onOperate(mHolder.itemView,position);
                }
                // Returning true consumes the long press, so lifting the finger afterwards
                // does not fire the row click set above.
                return true;
            }
        });

        /**附件**/
        String attachments_type = bean.getAttachment_type();
        // A null or empty attachment type hides the whole media area in the else branch. Each of
        // the three recognized types makes exactly one of the banner, video block or voice block
        // visible.
        if (!TextUtils.isEmpty(bean.getAttachment_type())) {

            if (attachments_type.equals("IMAGE")) {
                //图片
                mHolder.rl_media.setVisibility(View.VISIBLE);
                mHolder.bn_note_pictures.setVisibility(View.VISIBLE);
                mHolder.ll_note_video.setVisibility(View.GONE);
                mHolder.ll_note_voice.setVisibility(View.GONE);
                //展示图片
                List<String> img_urls = new ArrayList<>();
                if (bean.getAttachments() != null) {
                    for (int i = 0; i < bean.getAttachments().size(); i++) {
                        img_urls.add(bean.getAttachments().get(i).getPath());
                    }
                }
                // A banner tap opens the same details screen as the row click; bannerPosition, the
                // tapped page, is not forwarded. The banner is restarted with a 3000 delay each
                // time the row binds.
                mHolder.bn_note_pictures.setImages(img_urls)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerClickListener(new OnBannerClickListener() {
                            @Override
                            public void OnBannerClick(int bannerPosition) {

                                Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                                intent.putExtra("tid", String.valueOf(bean.getTid()));
                                intent.putExtra("pid", String.valueOf(bean.getPid()));
                                intent.putExtra("from_position", position);
                                mContext.startActivity(intent);
                            }
                        }).setDelayTime(3000).start();
                // Indicator placement and its bottom margin are set after start(). The margin goes
                // through AutoUtils scaling.
                mHolder.bn_note_pictures.setIndicatorGravity(6);
                mHolder.bn_note_pictures.setIndicatoriBottomMargin(AutoUtils.getDisplayHeightValue(20));
                mHolder.bn_note_pictures.setBannerAnimation(DefaultTransformer.class);
            } else if (attachments_type.equals("VIDEO")) {
                //视频
                mHolder.rl_media.setVisibility(View.VISIBLE);
                mHolder.ll_note_video.setVisibility(View.VISIBLE);
                mHolder.bn_note_pictures.setVisibility(View.GONE);
                mHolder.ll_note_voice.setVisibility(View.GONE);

                //展示视频封面
                if (!TextUtils.isEmpty(bean.getCover_path())) {
                    // With a cover path, Glide loads it as a bitmap using the shared options. With
                    // none, any pending load into the view is cleared first, so a late result from
                    // a recycled row cannot replace the default image set next.
                    Glide.with(mContext)
                            .asBitmap()
                            .load(bean.getCover_path())
                            .apply(options)
                            .into(mHolder.img_note_cover);
                } else {
                    Glide.with(mContext).clear(mHolder.img_note_cover);
                    mHolder.img_note_cover.setImageResource(R.mipmap.icon_image_default);
                }

                mHolder.ll_note_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //视频预览
                        Intent intent = new Intent(mContext, NoteMediaPreviewActivity.class);
                        // Previews the first attachment's path as video, passing isHideDel as
                        // false to the preview screen.
                        intent.putExtra("url", bean.getAttachments().get(0).getPath());
                        intent.putExtra("attachment_type", "VIDEO");
                        intent.putExtra("isHideDel", false);
                        mContext.startActivity(intent);
                    }
                });

                //音频
            } else if (attachments_type.equals("AUDIO")) {
                // Voice posts hide rl_media and show only the voice block.
                mHolder.rl_media.setVisibility(View.GONE);
                mHolder.ll_note_video.setVisibility(View.GONE);
                mHolder.bn_note_pictures.setVisibility(View.GONE);
                mHolder.ll_note_voice.setVisibility(View.VISIBLE);
                //展示语音
                if (bean.getAttachments() != null) {
                    // Shows the first attachment's length followed by a double-quote mark, e.g. 12
                    // becomes 12".
                    mHolder.tv_voice_length.setText(bean.getAttachments().get(0).getLength() + "\"");
                }

                mHolder.ll_note_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                        intent.putExtra("tid", String.valueOf(bean.getTid()));
                        intent.putExtra("pid", String.valueOf(bean.getPid()));
                        intent.putExtra("from_position", position);
                        // Same extras as the row click, plus isPLayingVoice.
                        intent.putExtra("isPLayingVoice", true);
                        mContext.startActivity(intent);
                    }
                });
            }
        } else {
            mHolder.ll_note_video.setVisibility(View.GONE);
            mHolder.ll_note_voice.setVisibility(View.GONE);
            mHolder.bn_note_pictures.setVisibility(View.GONE);
            mHolder.rl_media.setVisibility(View.GONE);
        }


        //评论回复
        mHolder.ll_noteitem_remarks.removeAllViews();
        // Children from an earlier bind were removed just above, so the list is rebuilt from
        // scratch. An entry with quote_pid 0 becomes a plain line. Otherwise the whole list is
        // scanned for entries whose pid equals quote_pid, and one reply line is added per match,
        // e.g. a reply quoting pid 7 shows its writer 回复 the writer of 7. A quoted pid that no
        // entry has adds no line for that reply.
        if (bean.getDiagnosis() != null && bean.getDiagnosis().size() > 0) {
            mHolder.ll_noteitem_remarks.setVisibility(View.VISIBLE);
            for (int i = 0; i < bean.getDiagnosis().size(); i++) {
                //遍历是不是包含回复人ID 的名字
                NoteItemRemarks remark = bean.getDiagnosis().get(i);
                if (remark.getQuote_pid() == 0) {
                    //如果引用留言ID为 0,则是直接留言
                    createRemarks(remark.getUsername(), "", remark.getContent(), mHolder.ll_noteitem_remarks);
                } else {
                    for (int m = 0; m < bean.getDiagnosis().size(); m++) {
                        //存在引用留言
                        if (remark.getQuote_pid() == bean.getDiagnosis().get(m).getPid()) {
                            createRemarks(remark.getUsername(),
                                    bean.getDiagnosis().get(m).getUsername(),
                                    remark.getContent(),
                                    mHolder.ll_noteitem_remarks);
                        }
                    }
                }
            }
        } else {
            mHolder.ll_noteitem_remarks.setVisibility(View.GONE);
        }
        //设置查看全部评论
        if (bean.getComment_times() > 0) {
            // The view-all link shows only for a positive comment count. Its text is set further
            // down in either case.
            mHolder.tv_all_remarks.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_all_remarks.setVisibility(View.GONE);
        }

        //是否已点赞
        if (bean.getRecommended() == 0) {
            // Any recommended value other than 0 shows the praised icon.
            mHolder.img_note_praise.setImageResource(R.drawable.icon_note_index_praise);
        } else {
            mHolder.img_note_praise.setImageResource(R.drawable.icon_notedetails_praise);
        }

        //点击查看全部评论
        mHolder.tv_all_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens details with isShowRemarks, a different flag from the comment icon's
                // isShowRemarksDialog.
                Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                intent.putExtra("pid", String.valueOf(bean.getPid()));
                intent.putExtra("tid", String.valueOf(bean.getTid()));
                intent.putExtra("isShowRemarks", true);
                mContext.startActivity(intent);
            }
        });

        //查看全部评论
        mHolder.tv_all_remarks.setText("查看全部" + bean.getComment_times() + "条评论");

        // The praise bar shows only when recommend_add is positive.
        if(bean.getRecommend_add() > 0) {
            mHolder.ll_praise2.setVisibility(View.VISIBLE);
        } else {
            mHolder.ll_praise2.setVisibility(View.GONE);
        }

        // Must follow both visibility decisions above, since it reads them back. With no praise
        // and no comment preview, e.g. recommend_add 0 and an empty diagnosis list, the whole
        // container is hidden.
        if(mHolder.ll_praise2.getVisibility() == View.GONE && mHolder.ll_noteitem_remarks.getVisibility() == View.GONE) {
            mHolder.ll_praise_and_remarks.setVisibility(View.GONE);
        } else {
            mHolder.ll_praise_and_remarks.setVisibility(View.VISIBLE);
        }


        // Removes any listener an earlier bind could have left, so taps on the container start
        // nothing from here.
        mHolder.ll_praise_and_remarks.setOnClickListener(null);

        final int[] count = {0};

        //展开全文
        if(bean.getContent().length() >= 84) {
            // Content of 84 characters or more shows the expand marker; content of 83 characters
            // hides it.
            mHolder.tv_content_flag.setVisibility(View.VISIBLE);

        }else {
            mHolder.tv_content_flag.setVisibility(View.GONE);
        }



    }

    /**
     * Set once in the constructor and compared with "follow" on every bind.
     */
    private String flag;

    /**
     * 添加一条评论回复
     *
     * @param name1 留言人
     * @param name2 回复人
     */
    private void createRemarks(String name1, String name2, String myContent, LinearLayout group) {
        // Each line is full width and only as tall as its text, with a scaled top margin as the
        // gap between comments.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.topMargin = AutoUtils.getDisplayHeightValue(15);
        TextView tv_remark = new TextView(mContext);
        tv_remark.setLayoutParams(params);

        // For example, name1 A, name2 B and content hi give "A 回复 B:hi", while a null or empty
        // name2 gives "A:hi".
        String content = name1;
        if (TextUtils.isEmpty(name2)) {
            content = content + ":" + myContent;
        } else {
            content = content + " 回复 " + name2 + ":" + myContent;
        }

        tv_remark.setText(content);
        // The size 40 is in raw pixels, because of COMPLEX_UNIT_PX.
        tv_remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        tv_remark.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        group.addView(tv_remark);
    }

    /**
     * The fields are filled by MyCollectNoteAdapter$Holder_ViewBinding when the constructor calls
     * ButterKnife.bind. They are package-visible so that class can assign them, and each id must
     * exist in item_note_othersort.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_user_head)
        RoundImageView riv_user_head;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;
        @BindView(R.id.tv_hobby)
        TextView tv_hobby;
        @BindView(R.id.tv_user_nickname)
        TextView tv_user_nickname;
        @BindView(R.id.tv_publish_time)
        TextView tv_publish_time;
        @BindView(R.id.tv_publish_time2)
        TextView tv_publish_time2;
        @BindView(R.id.tv_user_address)
        TextView tv_user_address;
        @BindView(R.id.btn_note_focus)
        Button btn_note_focus;
        @BindView(R.id.tv_note_content)
        TextView tv_note_content;
        @BindView(R.id.tv_note_praise_num)
        TextView tv_note_praise_num;
        @BindView(R.id.img_note_praise)
        ImageView img_note_praise;
        @BindView(R.id.img_note_remarks)
        ImageView img_note_remarks;
        @BindView(R.id.img_note_share)
        ImageView img_note_share;
        @BindView(R.id.img_note_more)
        ImageView img_note_more;
        @BindView(R.id.ll_note_video)
        RelativeLayout ll_note_video;
        @BindView(R.id.bn_note_pictures)
        Banner bn_note_pictures;
        @BindView(R.id.ll_note_voice)
        LinearLayout ll_note_voice;
        @BindView(R.id.rl_media)
        RelativeLayout rl_media;
        @BindView(R.id.ll_noteitem_remarks)
        LinearLayout ll_noteitem_remarks;
        @BindView(R.id.tv_all_remarks)
        TextView tv_all_remarks;
        @BindView(R.id.img_note_cover)
        ImageView img_note_cover;
        @BindView(R.id.ll_praise2)
        LinearLayout ll_praise2;
        @BindView(R.id.ll_operation)
        RelativeLayout ll_operation;
        @BindView(R.id.ll_praise_and_remarks)
        LinearLayout ll_praise_and_remarks;
        @BindView(R.id.tv_content_flag)
        TextView tv_content_flag;
        @BindView(R.id.tv_voice_length)
        TextView tv_voice_length;
        @BindView(R.id.rl_goto_center)
        RelativeLayout rl_goto_center;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns the routed clicks off, though the focus
     * message is still sent.
     */
    public void setListener(onItemClicListener listener){
        this.listener = listener;
    }

    public void setLongItemClickListener(onLongItemClickListener longItemClickListener) {
        this.longItemClickListener = longItemClickListener;
    }

    /**
     * position is the adapter position captured when the row was bound, not read at click time.
     */
    public interface onItemClicListener {
        void onFocusClick(View view, int position);
        void onPraiseClick(View view, int position);
        void onShareClick(View view, int position);
        void onMoreClick(View view, int position);
    }

    public interface onLongItemClickListener {
        /**
         * Receives the row's itemView and the position it was bound at.
         */
        void onOperate(View view, int position);
    }
}
