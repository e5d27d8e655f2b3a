/*
 * Binds a list of NoteVo feed items into RecyclerView rows. Each row shows exactly one media
 * block: a Banner carousel for several images, a single image sized from its attachment, a video
 * cover, an audio bar, or a card for a shared item decoded from JSON. The flag given to the
 * constructor ("follow", "city" or "collect") decides which publish-time view shows and whether
 * the follow button may appear. In collect mode it also routes long presses to
 * onLongItemClickListener. Follow, praise, share and more taps are forwarded with the row position
 * to onItemClicListener, while remarks, row, media and share-card taps start activities directly.
 * A nested PinglunAdapter lists the note's diagnosis remarks inside each row.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.gallery.ImagePagerActivity;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.activity.note.NoteMediaPreviewActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.entity.NoteItemRemarks;
import com.lorvavo.xygs.entity.NoteVo;
import com.lorvavo.xygs.fragment.NoteCityWideFragment;
import com.lorvavo.xygs.utils.IntentUtils;
import com.youth.banner.Banner;
import com.youth.banner.GlideImageLoader;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * ListBaseAdapter holds the NoteVo list and supplies getItem, and every row here uses the single
 * Holder type.
 */
public class NoteOtherMediaAdapter extends ListBaseAdapter<NoteVo> {
    /**
     * Pixel height of the common share card, computed once from the display-scaled value of 180
     * and applied again on every bind.
     */
    int shareHeight;
    /**
     * May be null. Each forwarding click checks it first, so follow, praise, share and more taps
     * do nothing until setListener is called.
     */
    private onItemClicListener listener;
    /**
     * Used only when flag is "collect", both by the row's long-press targets and by the banner's
     * page long press.
     */
    private onLongItemClickListener longItemClickListener;
    /**
     * Compared with equals on every full bind, so it must be non-null. The branches below handle
     * "follow", "city" and "collect".
     */
    private String flag;

    public void setListener(onItemClicListener listener) {
        this.listener = listener;
    }

    /**
     * Glide options shared by the single photo, the video cover and every share-card header:
     * center crop, the default image as placeholder and on error, and high priority.
     */
    RequestOptions options;

    public void setLongItemClickListener(onLongItemClickListener longItemClickListener) {
        this.longItemClickListener = longItemClickListener;
    }

    Context mContext;
    /**
     * When true, the more button is hidden on notes written by the logged-in viewer. Left false,
     * it shows on every row.
     */
    public boolean isMyCollectedNote;

    public NoteOtherMediaAdapter(Context mContext, String flag) {
        this.mContext = mContext;
        // Card height is scaled from 180 once here rather than on each bind.
        shareHeight = AutoUtils.getDisplayWidthValue(180);
        options = new RequestOptions().
                centerCrop().
                placeholder(R.mipmap.icon_image_default).
                error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);//设置优先级;
        this.flag = flag;
        // uid is read only when a token exists at construction time. It stays null otherwise and
        // is not refreshed by a later login, so the own-note checks in city and collect mode then
        // treat every author as someone else.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
    }

    /**
     * Logged-in user id as a string. It is compared with "" + author_id, so 42 matches "42".
     */
    public String uid;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_note_othersort, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty() || !(payloads.get(0) instanceof Integer)) {
            onBindViewHolder(holder, position);
        } else {
            final Holder mHolder = (Holder) holder;
            final NoteVo bean = getItem(position);
            // recommended equal to 0 shows the outline praise icon, and any other value shows the
            // filled one. This is the same rule the full bind applies near its end.
            if (bean.getRecommended() == 0) {
                mHolder.img_note_praise.setImageResource(R.drawable.icon_note_index_praise);
            } else {
                mHolder.img_note_praise.setImageResource(R.drawable.icon_note_index_praise_ed);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final NoteVo bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        UserUtils.displayHead(mContext, bean.getGender(), mHolder.riv_user_head, bean.getProfile_image_url());
        // The card's layout params are replaced on every bind with full width and shareHeight, so
        // the card height never depends on what a recycled holder held before.
        mHolder.rl_noteshare_common.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, shareHeight));
        // An author_id of 0 falls back to the logged-in user's uid, which is read at click time
        // rather than at bind time.
        mHolder.rl_goto_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getAuthor_id() != 0) {
                    IntentUtils.gotoOtherCenter(mContext, String.valueOf(bean.getAuthor_id()));
                } else {
                    IntentUtils.gotoOtherCenter(mContext, UserUtils.getLoginInfo(mContext).getData().getUid());
                }
            }
        });
        // These limits are reset on every bind because the "wordend" share branch swaps them to 2
        // and 1. Without the reset, a recycled holder would keep the swapped limits for other
        // share types.
        mHolder.tv_share_title.setMaxLines(1);
        mHolder.tv_share_content.setMaxLines(2);

        // The remark name shows in parentheses only if it is non-blank after trimming. For
        // example, "abc" becomes "(abc)", while "  " hides the view and clears its text.
        if (!TextUtils.isEmpty(bean.getUsername_remark()) && bean.getUsername_remark().trim().length() > 0) {
            mHolder.tv_user_nickname.setText("(" + bean.getUsername_remark() + ")");
            mHolder.tv_user_nickname.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_user_nickname.setText("");
            mHolder.tv_user_nickname.setVisibility(View.GONE);
        }
        // Null or empty content hides the text view entirely rather than leaving a blank line.
        mHolder.tv_note_content.setText(bean.getContent());
        if (TextUtils.isEmpty(bean.getContent())) {
            mHolder.tv_note_content.setVisibility(View.GONE);
        } else {
            mHolder.tv_note_content.setVisibility(View.VISIBLE);
        }
        mHolder.tv_username.setText(bean.getUsername());
        // Only role 1 shows the label. In the else branch the view is hidden without resetting its
        // text, which is harmless while it stays hidden.
        if (bean.getRole() == 1) {
            mHolder.tv_user_type.setText("官方");
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
        } else
            mHolder.tv_user_type.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bean.getHobby_drinking())) {
            mHolder.tv_hobby.setText("喜饮" + bean.getHobby_drinking());
            mHolder.tv_hobby.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_hobby.setVisibility(View.GONE);
        }

        // Both time views get the same formatted creation time, and the flag branches below decide
        // which one is visible.
        mHolder.tv_publish_time.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        mHolder.tv_publish_time2.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        mHolder.tv_note_praise_num.setText("获得" + bean.getRecommend_add() + "条咸鱼");
        // The address is the city alone, or the city plus a full-width comma plus the position. A
        // position without a city is dropped. For example, city "A" with position "B" gives "A，B",
        // and an empty city gives "".
        String address = "";
        if (!TextUtils.isEmpty(bean.getCity())) {
            address = bean.getCity();
            if (!TextUtils.isEmpty(bean.getPosition())) {
                address += "，" + bean.getPosition();
            }
        }
        mHolder.tv_user_address.setText(address);
        // In follow mode the follow button is always hidden here, and the followed-state block
        // below only restyles it or hides it again. Any flag other than the three handled values
        // leaves these views as the layout or the previous bind left them.
        if (flag.equals("follow")) {
            mHolder.tv_publish_time.setVisibility(View.VISIBLE);
            mHolder.tv_publish_time2.setVisibility(View.GONE);
            mHolder.btn_note_focus.setVisibility(View.GONE);
        } else if (flag.equals("city")) {
            mHolder.tv_publish_time.setVisibility(View.VISIBLE);
            mHolder.tv_publish_time2.setVisibility(View.GONE);
            mHolder.btn_note_focus.setVisibility(View.VISIBLE);
            // Hides the button on the viewer's own notes. For example, uid "42" with author_id 42
            // hides it, and a null uid always shows it. The VISIBLE set just above is then
            // overridden by this check.
            if ((!TextUtils.isEmpty(uid)) && TextUtils.equals(uid, "" + bean.getAuthor_id()))
                mHolder.btn_note_focus.setVisibility(View.GONE);
            else
                mHolder.btn_note_focus.setVisibility(View.VISIBLE);
        } else if (flag.equals("collect")) {
            mHolder.tv_publish_time.setVisibility(View.VISIBLE);
            mHolder.tv_publish_time2.setVisibility(View.GONE);
            mHolder.btn_note_focus.setVisibility(View.VISIBLE);
            if ((!TextUtils.isEmpty(uid)) && TextUtils.equals(uid, "" + bean.getAuthor_id()))
                mHolder.btn_note_focus.setVisibility(View.GONE);
            else
                mHolder.btn_note_focus.setVisibility(View.VISIBLE);
            // These listeners are set only in collect mode. Since flag is fixed for the adapter's
            // lifetime, rows never switch modes. Every target passes ll_group as the anchor view,
            // not the pressed view. This group listener returns false, so its long press is not
            // reported as consumed, unlike the child targets below, which return true.
            mHolder.ll_group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longItemClickListener != null)
                        longItemClickListener.onOperate(mHolder.ll_group, position);
                    return false;
                }
            });

            mHolder.iv_single_photo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longItemClickListener != null)
                        longItemClickListener.onOperate(mHolder.ll_group, position);
                    return true;
                }
            });
            mHolder.rl_goto_center.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longItemClickListener != null)
                        longItemClickListener.onOperate(mHolder.ll_group, position);
                    return true;
                }
            });
            mHolder.ll_note_video.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longItemClickListener != null)
                        longItemClickListener.onOperate(mHolder.ll_group, position);
                    return true;
                }
            });
            mHolder.ll_noteshare_voice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longItemClickListener != null)
                        longItemClickListener.onOperate(mHolder.ll_group, position);
                    return true;
                }
            });
            mHolder.rl_noteshare_common.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longItemClickListener != null)
                        longItemClickListener.onOperate(mHolder.ll_group, position);
                    return true;
                }
            });
            mHolder.ll_noteshare_voice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longItemClickListener != null)
                        longItemClickListener.onOperate(mHolder.ll_group, position);
                    return true;
                }
            });
        }
        // The followed state restyles the button. A value of 0 gives the normal style and the
        // follow label. Values 1 and 2 hide the button whatever the flag set. Values 3 and 4 use
        // the grey style with their two labels. Any other value leaves the button's previous
        // styling in place.
        if (bean.getFollowed() == 0) {
            //  关注
            mHolder.btn_note_focus.setBackgroundResource(R.drawable.sp_btn_normal);
            mHolder.btn_note_focus.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.btn_note_focus.setText("+ 关注");
        } else if (bean.getFollowed() == 1) {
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

        // The tap is forwarded to the listener if one is set. Message 120 with the row position is
        // then sent to NoteCityWideFragment's handler through MessageHandlerStore, even when no
        // listener is set.
        mHolder.btn_note_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onFocusClick(view, position);
                //同步关注状态
                MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 120, position);
            }
        });

        // The praise icon area and the praise summary row below both report onPraiseClick with the
        // same position.
        mHolder.rl_note_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onPraiseClick(view, position);
            }
        });
        mHolder.ll_praise2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onPraiseClick(view, position);
            }
        });
        // Opens note details with pid and tid as strings and the isShowRemarksDialog extra set. No
        // listener is involved.
        mHolder.rl_note_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                intent.putExtra("pid", String.valueOf(bean.getPid()));
                intent.putExtra("tid", String.valueOf(bean.getTid()));
                intent.putExtra("isShowRemarksDialog", true);
                mContext.startActivity(intent);
            }
        });

        mHolder.rl_note_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onShareClick(view, position);
            }
        });
        // Only with isMyCollectedNote is the viewer compared with the author. A missing token
        // keeps the button visible.
        if (isMyCollectedNote) {
            if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                mHolder.rl_more.setVisibility(View.VISIBLE);
            } else {
                // This local uid is read fresh from the login info and shadows the field, so this
                // check follows the current login even though the field does not.
                String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
                if (TextUtils.equals(uid, "" + bean.getAuthor_id())) {
                    mHolder.rl_more.setVisibility(View.GONE);
                } else {
                    mHolder.rl_more.setVisibility(View.VISIBLE);
                }
            }
        } else
            mHolder.rl_more.setVisibility(View.VISIBLE);
        mHolder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onMoreClick(view, position);
            }
        });
        // The row tap opens details with from_position set to the position captured when this row
        // was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                intent.putExtra("tid", String.valueOf(bean.getTid()));
                intent.putExtra("pid", String.valueOf(bean.getPid()));
                intent.putExtra("from_position", position);
                mContext.startActivity(intent);
            }
        });
        //分享
        if (bean.getIs_share() == 0) {
            mHolder.rl_share.setVisibility(View.GONE);
            String attachments_type = bean.getAttachment_type();
            // An empty attachment type falls to the else branch further down, which hides every
            // media block. A non-empty type other than IMAGE, VIDEO or AUDIO matches no branch and
            // leaves the media views as they were.
            if (!TextUtils.isEmpty(bean.getAttachment_type())) {
                if (attachments_type.equals("IMAGE")) {
                    // Null attachments give an empty list. That list takes the single-photo
                    // branch, which then shows the default image.
                    final List<String> img_urls = new ArrayList<>();
                    if (bean.getAttachments() != null) {
                        for (int i = 0; i < bean.getAttachments().size(); i++) {
                            img_urls.add(bean.getAttachments().get(i).getPath());
                        }
                    }
                    // Two or more URLs use the carousel, while zero or one uses the single image.
                    if (img_urls.size() > 1) {
                        mHolder.iv_single_photo.setVisibility(View.GONE);
                        mHolder.rl_media.setVisibility(View.VISIBLE);
                        mHolder.ll_note_video.setVisibility(View.GONE);
                        mHolder.bn_note_pictures.setVisibility(View.VISIBLE);
                        mHolder.ll_note_voice.setVisibility(View.GONE);

                        // The hidden single photo is given zero margins and zero height. Only the
                        // single-photo branch recomputes its height, so this reset holds whenever
                        // that view is not in use.
                        LinearLayout.MarginLayoutParams margin = new LinearLayout.MarginLayoutParams(mHolder.iv_single_photo.getLayoutParams());
                        margin.setMargins(0, 0, 0, 0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                        layoutParams.height = 0;
                        mHolder.iv_single_photo.setLayoutParams(layoutParams);//隐藏单图
                        mHolder.iv_single_photo.setVisibility(View.GONE);
                        mHolder.bn_note_pictures.setVisibility(View.VISIBLE);
                        // Pages load through GlideImageLoader and auto-advance every 3000 ms.
                        // Inside the click callback, position is the tapped page index, which
                        // shadows the row position, and it becomes media_index for the pager.
                        mHolder.bn_note_pictures.setImages(img_urls)
                                .setImageLoader(new GlideImageLoader())
                                .setOnBannerClickListener(new OnBannerClickListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                                        // This cast holds because img_urls was created as an
                                        // ArrayList.
                                        intent.putStringArrayListExtra("media_files", (ArrayList<String>) img_urls);
                                        intent.putExtra("media_index", position);
                                        intent.putExtra("isHideDel", true);
                                        mContext.startActivity(intent);
                                    }
                                })
                                .setDelayTime(3 * 1000).start();
                        mHolder.bn_note_pictures.setLongItemClickListener(new Banner.onLongItemClickListener() {
                            @Override
                            public void onOperate(View v, int page) {
                                // Banner long presses are forwarded only in "collect" mode,
                                // matching the other long-press targets, with the note's position.
                                if (flag.equals("collect"))
                                    if (longItemClickListener != null)
                                        longItemClickListener.onOperate(mHolder.ll_group, position);
                            }
                        });
                        // Raises the pager above the indicator by the display-scaled value of 36.
                        mHolder.bn_note_pictures.setViewPagerMarginBottom(AutoUtils.getDisplayHeightValue(36));
                        mHolder.bn_note_pictures.setIndicatorGravity(6);
                        mHolder.bn_note_pictures.setBannerAnimation(DefaultTransformer.class);

                    } else {
                        // With zero or one URL, the single photo is shown and every other media
                        // block is hidden.
                        mHolder.iv_single_photo.setVisibility(View.VISIBLE);
                        mHolder.rl_media.setVisibility(View.GONE);
                        mHolder.ll_note_video.setVisibility(View.GONE);
                        mHolder.bn_note_pictures.setVisibility(View.GONE);
                        mHolder.ll_note_voice.setVisibility(View.GONE);
                        // A missing or empty first URL shows the default image directly instead of
                        // starting a Glide load.
                        if (img_urls != null && img_urls.size() > 0 && !TextUtils.isEmpty(img_urls.get(0)))
                            Glide.with(mContext).asBitmap().load(img_urls.get(0)).apply(options).into(mHolder.iv_single_photo);
                        else
                            mHolder.iv_single_photo.setImageResource(R.mipmap.icon_image_default);
                        LinearLayout.MarginLayoutParams margin = new LinearLayout.MarginLayoutParams(mHolder.iv_single_photo.getLayoutParams());
                        margin.setMargins(0, 0, 0, 0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                        // The height follows the first attachment's aspect ratio, capped at 1.25
                        // times the display width. With displayWidth 1080: 800x600 gives 810,
                        // while 600x1200 (scale 2.0) is capped to 1350. A width of 0 or less skips
                        // the division and uses the raw attachment height. A null or empty
                        // attachment list uses wrap_content for the placeholder.
                        if (bean.getAttachments() == null || bean.getAttachments().isEmpty())
                            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        else if (bean.getAttachments().get(0).getWidth() > 0) {
                            // Multiplying by 1.0f first keeps the division in floating point. The
                            // result is truncated only when cast to int, so 1080 * 600 / 800 gives
                            // exactly 810.
                            int height = (int) (1.0f * AutoUtils.displayWidth * bean.getAttachments().get(0).getHeight() / bean.getAttachments().get(0).getWidth());
                            float scale = 1.0f * bean.getAttachments().get(0).getHeight() / bean.getAttachments().get(0).getWidth();
                            if (scale > 1.25f) {
                                height = (int) (AutoUtils.displayWidth * 1.25f);
                            }
                            layoutParams.height = height;
                        } else
                            layoutParams.height = bean.getAttachments().get(0).getHeight();
                        mHolder.iv_single_photo.setLayoutParams(layoutParams);
                        // Opens the pager at index 0 with the collected URLs. With no attachments,
                        // that list is empty.
                        mHolder.iv_single_photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                                intent.putStringArrayListExtra("media_files", (ArrayList<String>) img_urls);
                                intent.putExtra("media_index", 0);
                                intent.putExtra("isHideDel", true);
                                mContext.startActivity(intent);
                            }
                        });

                    }
                } else if (attachments_type.equals("VIDEO")) {
                    // For video, only the media container and the video block are visible, and the
                    // single photo is collapsed to zero height as in the carousel case.
                    mHolder.iv_single_photo.setVisibility(View.GONE);
                    mHolder.rl_media.setVisibility(View.VISIBLE);
                    mHolder.ll_note_video.setVisibility(View.VISIBLE);
                    mHolder.bn_note_pictures.setVisibility(View.GONE);
                    mHolder.ll_note_voice.setVisibility(View.GONE);

                    LinearLayout.MarginLayoutParams margin = new LinearLayout.MarginLayoutParams(mHolder.iv_single_photo.getLayoutParams());
                    margin.setMargins(0, 0, 0, 0);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                    layoutParams.height = 0;
                    mHolder.iv_single_photo.setLayoutParams(layoutParams);

                    mHolder.rl_media.setVisibility(View.VISIBLE);
                    mHolder.ll_note_video.setVisibility(View.VISIBLE);
                    mHolder.bn_note_pictures.setVisibility(View.GONE);
                    mHolder.ll_note_voice.setVisibility(View.GONE);
                    mHolder.iv_single_photo.setVisibility(View.GONE);
                    // The cover's params reuse the zero-margin params and follow the same height
                    // rule as the single photo. With displayWidth 1080, a 1920x1080 video gives
                    // (int) 607.5 = 607.
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(margin);
                    // This branch reads attachment 0 with no emptiness check, so a VIDEO note
                    // needs at least one attachment.
                    if (bean.getAttachments().get(0).getWidth() > 0) {
                        int height = (int) (1.0f * AutoUtils.displayWidth * bean.getAttachments().get(0).getHeight() / bean.getAttachments().get(0).getWidth());
                        float scale = 1.0f * bean.getAttachments().get(0).getHeight() / bean.getAttachments().get(0).getWidth();
                        if (scale > 1.25f) {
                            height = (int) (AutoUtils.displayWidth * 1.25f);
                        }
                        layoutParams2.height = height;
                    } else
                        layoutParams2.height = bean.getAttachments().get(0).getHeight();
                    mHolder.img_note_cover.setLayoutParams(layoutParams2);
                    // An empty cover path shows the default image instead of loading the video's
                    // first attachment.
                    if (!TextUtils.isEmpty(bean.getCover_path()))
                        Glide.with(mContext).asBitmap().load(bean.getCover_path()).apply(options).into(mHolder.img_note_cover);
                    else
                        mHolder.img_note_cover.setImageResource(R.mipmap.icon_image_default);
                    // The preview receives the video URL, the literal type VIDEO and the source
                    // size, so it can lay out the player before loading.
                    mHolder.ll_note_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, NoteMediaPreviewActivity.class);
                            intent.putExtra("url", bean.getAttachments().get(0).getPath());
                            intent.putExtra("attachment_type", "VIDEO");
                            intent.putExtra("isHideDel", true);
                            intent.putExtra("srcWidth", bean.getAttachments().get(0).getWidth());
                            intent.putExtra("srcHeight", bean.getAttachments().get(0).getHeight());
                            mContext.startActivity(intent);
                        }
                    });
                } else if (attachments_type.equals("AUDIO")) {
                    // For audio, only the voice block is visible, and the single photo is
                    // collapsed to zero height.
                    mHolder.iv_single_photo.setVisibility(View.GONE);
                    mHolder.rl_media.setVisibility(View.GONE);
                    mHolder.ll_note_video.setVisibility(View.GONE);
                    mHolder.bn_note_pictures.setVisibility(View.GONE);
                    mHolder.ll_note_voice.setVisibility(View.VISIBLE);
                    LinearLayout.MarginLayoutParams margin = new LinearLayout.MarginLayoutParams(mHolder.iv_single_photo.getLayoutParams());
                    margin.setMargins(0, 0, 0, 0);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                    layoutParams.height = 0;
                    mHolder.iv_single_photo.setLayoutParams(layoutParams);

                    // Length is treated as seconds and converted to minutes, and a missing
                    // attachment counts as 0. If getDisplayWidthValue returns its input unchanged,
                    // a 45-second clip gives 520 * 0.75 = 390. A 10-second clip gives 86, which is
                    // raised to the 260 minimum. Long clips are not capped.
                    float duration = (bean.getAttachments() != null && bean.getAttachments().size() > 0) ? (bean.getAttachments().get(0).getLength() / 60f) : 0f;
                    int length = (int) (AutoUtils.getDisplayWidthValue(520) * duration);
                    int min_length = AutoUtils.getDisplayWidthValue(260);
                    if (length < min_length)
                        length = min_length;
                    // The width is written into the bar's existing layout params object rather
                    // than into a new one.
                    mHolder.rl_note_voice.getLayoutParams().width = length;
                    mHolder.rl_note_voice.setBackgroundResource(R.drawable.bg_worldend_content);

                    mHolder.rl_media.setVisibility(View.GONE);
                    mHolder.ll_note_video.setVisibility(View.GONE);
                    mHolder.bn_note_pictures.setVisibility(View.GONE);
                    mHolder.ll_note_voice.setVisibility(View.VISIBLE);
                    mHolder.iv_single_photo.setVisibility(View.GONE);
                    if (bean.getAttachments() != null && bean.getAttachments().size() > 0) {
                        // Shows the length followed by a double-quote mark, so 12 displays as 12".
                        // Without an attachment, the text keeps whatever the recycled holder
                        // showed last.
                        mHolder.tv_voice_length.setText(bean.getAttachments().get(0).getLength() + "" + '"');
                    }
                    // A voice tap opens the note's details with isPLayingVoice set, rather than
                    // playing the audio in the list.
                    mHolder.ll_note_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                            intent.putExtra("tid", String.valueOf(bean.getTid()));
                            intent.putExtra("pid", String.valueOf(bean.getPid()));
                            intent.putExtra("from_position", position);
                            intent.putExtra("isPLayingVoice", true);
                            mContext.startActivity(intent);
                        }
                    });
                }
            } else {
                // With no attachment type, all media blocks are hidden and the single photo is
                // collapsed.
                LinearLayout.MarginLayoutParams margin = new LinearLayout.MarginLayoutParams(mHolder.iv_single_photo.getLayoutParams());
                margin.setMargins(0, 0, 0, 0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                layoutParams.height = 0;
                mHolder.iv_single_photo.setLayoutParams(layoutParams);
                mHolder.ll_note_video.setVisibility(View.GONE);
                mHolder.ll_note_voice.setVisibility(View.GONE);
                mHolder.bn_note_pictures.setVisibility(View.GONE);
                mHolder.rl_media.setVisibility(View.GONE);
                mHolder.iv_single_photo.setVisibility(View.GONE);
            }
        } else {
            // For a shared note, all own-media blocks are hidden and rl_share is shown. The
            // share_data JSON is parsed with fastjson into a ShareBean, whose type picks the card
            // layout and the tap target.
            LinearLayout.MarginLayoutParams margin = new LinearLayout.MarginLayoutParams(mHolder.iv_single_photo.getLayoutParams());
            margin.setMargins(0, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
            layoutParams.height = 0;
            mHolder.iv_single_photo.setLayoutParams(layoutParams);
            mHolder.ll_note_video.setVisibility(View.GONE);
            mHolder.ll_note_voice.setVisibility(View.GONE);
            mHolder.bn_note_pictures.setVisibility(View.GONE);
            mHolder.rl_media.setVisibility(View.GONE);
            mHolder.rl_share.setVisibility(View.VISIBLE);
            mHolder.iv_single_photo.setVisibility(View.GONE);
            final ShareBean shareBean = JSON.parseObject(bean.getShare_data(), ShareBean.class);
            // A null type matches no branch, so the card keeps whatever content and click listener
            // the recycled holder had. Unlisted types behave the same way.
            if (shareBean.getType() != null) {
                // These types share one layout: an optional header image, the title and the
                // description, with the video flag hidden. Their tap targets differ in the
                // dispatch below.
                if (shareBean.getType().equals("note_image") || shareBean.getType().equals("note_text") || shareBean.getType().equals("story_details") || shareBean.getType().equals("story_text") || shareBean.getType().equals("BB") || shareBean.getType().equals("story_shotimg") || shareBean.getType().equals("corpus") || shareBean.getType().equals(BaseConfig.shareType.FRIEND_TYPE) || shareBean.getType().equals("people")) {
                    mHolder.rl_noteshare_common.setVisibility(View.VISIBLE);
                    mHolder.ll_noteshare_voice.setVisibility(View.GONE);
                    mHolder.iv_share_video_flag.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(shareBean.getImage())) {
                        Glide.with(mContext).
                                asBitmap().
                                load(shareBean.getImage()).
                                apply(options).
                                into(mHolder.iv_share_header);
                    } else {
                        // Fallback header without an image: the corpus logo for "corpus" and the
                        // app logo otherwise. FRIEND_TYPE then overrides with the group avatar,
                        // because its check runs after the first choice.
                        if (shareBean.getType().equals("corpus"))
                            mHolder.iv_share_header.setImageResource(R.drawable.icon_corpus_logo);
                        else
                            mHolder.iv_share_header.setImageResource(R.mipmap.app_share_logo);
                        if (shareBean.getType().equals(BaseConfig.shareType.FRIEND_TYPE))
                            mHolder.iv_share_header.setImageResource(R.drawable.nim_avatar_group);
                    }

                    // In this branch an empty title or description is cleared.
                    if (!TextUtils.isEmpty(shareBean.getTitle()))
                        mHolder.tv_share_title.setText(shareBean.getTitle());
                    else
                        mHolder.tv_share_title.setText("");

                    if (!TextUtils.isEmpty(shareBean.getDescription()))
                        mHolder.tv_share_content.setText(shareBean.getDescription());
                    else
                        mHolder.tv_share_content.setText("");
                    mHolder.rl_noteshare_common.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // note_image and note_text have no case here, so they reach the final
                            // else and open note details. The tid and pid are passed exactly as
                            // ShareBean returns them, not converted with String.valueOf.
                            if (shareBean.getType().equals("story_details") || shareBean.getType().equals("story_text")) {
                                Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                                intent.putExtra("tid", shareBean.getTid());
                                intent.putExtra("pid", shareBean.getPid());
                                mContext.startActivity(intent);
                            } else if (shareBean.getType().equals("BB")) {
                                IntentUtils.gotoBBDetails(mContext, shareBean.getTid(), false);
                            } else if (shareBean.getType().equals("story_shotimg")) {
                                IntentUtils.gotoAlbum_Single(mContext, shareBean.getImage());
                            } else if (shareBean.getType().equals("corpus")) {
                                // Corpus details also receive this note's author id as a string.
                                IntentUtils.gotoCorpusDetails(mContext, shareBean.getCorpusVo(), 0, String.valueOf(bean.getAuthor_id()), false);
                            } else if (shareBean.getType().equals(BaseConfig.shareType.FRIEND_TYPE
                            )) {
                                IntentUtils.gotoTeamData(mContext, shareBean.getTid(), true);
                            } else if (shareBean.getType().equals("people")) {
                                IntentUtils.gotoOtherCenter(mContext, shareBean.getUid());
                            } else {
                                Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                                intent.putExtra("tid", shareBean.getTid());
                                intent.putExtra("pid", shareBean.getPid());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                } else if (shareBean.getType().equals("note_yuyin")) {
                    // Voice shares always use the fixed audio icon and never load the share image.
                    // A tap opens note details.
                    mHolder.rl_noteshare_common.setVisibility(View.VISIBLE);
                    mHolder.ll_noteshare_voice.setVisibility(View.GONE);
                    mHolder.iv_share_video_flag.setVisibility(View.GONE);
                    mHolder.iv_share_header.setImageResource(R.mipmap.icon_share_audio);
                    if (!TextUtils.isEmpty(shareBean.getTitle()))
                        mHolder.tv_share_title.setText(shareBean.getTitle());
                    else
                        mHolder.tv_share_title.setText("");

                    if (!TextUtils.isEmpty(shareBean.getDescription()))
                        mHolder.tv_share_content.setText(shareBean.getDescription());
                    else
                        mHolder.tv_share_content.setText("");
                    mHolder.rl_noteshare_common.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                            intent.putExtra("tid", shareBean.getTid());
                            intent.putExtra("pid", shareBean.getPid());
                            mContext.startActivity(intent);
                        }
                    });

                } else if (shareBean.getType().equals("remarks_note") || shareBean.getType().equals("remarks_story") || shareBean.getType().equals("remarks_diagnosis")) {
                    mHolder.rl_noteshare_common.setVisibility(View.VISIBLE);
                    mHolder.ll_noteshare_voice.setVisibility(View.GONE);
                    mHolder.iv_share_video_flag.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(shareBean.getImage())) {
                        Glide.with(mContext).
                                asBitmap().
                                load(shareBean.getImage()).
                                apply(options).
                                into(mHolder.iv_share_header);
                    } else {
                        mHolder.iv_share_header.setImageResource(R.mipmap.app_share_logo);
                    }
                    if (!TextUtils.isEmpty(shareBean.getTitle()))
                        mHolder.tv_share_title.setText(shareBean.getTitle());
                    else
                        mHolder.tv_share_title.setText("");
                    if (!TextUtils.isEmpty(shareBean.getDescription()))
                        mHolder.tv_share_content.setText(shareBean.getDescription());
                    else
                        mHolder.tv_share_content.setText("");
                    mHolder.rl_noteshare_common.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentUtils.gotoAlbum_Single(mContext, shareBean.getImage());
                        }
                    });
                } else if (shareBean.getType().equals("wordend")) {//世界尽头分享
                    mHolder.rl_noteshare_common.setVisibility(View.VISIBLE);
                    mHolder.ll_noteshare_voice.setVisibility(View.GONE);
                    mHolder.iv_share_video_flag.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(shareBean.getImage())) {
                        Glide.with(mContext).
                                asBitmap().
                                load(shareBean.getImage()).
                                apply(options).
                                into(mHolder.iv_share_header);
                    } else {
                        mHolder.iv_share_header.setImageResource(R.mipmap.app_share_logo);
                    }
                    // Only this type swaps the limits to a two-line title and one-line
                    // description. The reset near the top of the bind undoes this for the next
                    // row.
                    mHolder.tv_share_title.setMaxLines(2);
                    mHolder.tv_share_content.setMaxLines(1);
                    if (!TextUtils.isEmpty(shareBean.getTitle()))
                        mHolder.tv_share_title.setText(shareBean.getTitle());
                    else
                        mHolder.tv_share_title.setText("");

                    if (!TextUtils.isEmpty(shareBean.getDescription()))
                        mHolder.tv_share_content.setText(shareBean.getDescription());
                    else
                        mHolder.tv_share_content.setText("");
                    mHolder.rl_noteshare_common.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //web内嵌的h5
                            IntentUtils.gotoWorldEndH5(mContext, "世界尽头", shareBean.getTarget_url());
                        }
                    });
                } else if (shareBean.getType().equals("sharenote_shipin")) {
                    mHolder.rl_noteshare_common.setVisibility(View.VISIBLE);
                    mHolder.ll_noteshare_voice.setVisibility(View.GONE);
                    // Only this share type shows the video flag, and every other branch hides it.
                    mHolder.iv_share_video_flag.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(shareBean.getImage())) {
                        Glide.with(mContext).
                                asBitmap().
                                load(shareBean.getImage()).
                                apply(options).
                                into(mHolder.iv_share_header);
                    } else {
                        mHolder.iv_share_header.setImageResource(R.mipmap.app_share_logo);
                    }
                    if (!TextUtils.isEmpty(shareBean.getTitle()))
                        mHolder.tv_share_title.setText(shareBean.getTitle());
                    else
                        mHolder.tv_share_title.setText("");
                    if (!TextUtils.isEmpty(shareBean.getDescription()))
                        mHolder.tv_share_content.setText(shareBean.getDescription());
                    else
                        mHolder.tv_share_content.setText("");

                    mHolder.rl_noteshare_common.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // isFastDoubleClick filters quick repeat taps, so a double tap opens
                            // details only once.
                            if (!BaseUtils.isFastDoubleClick()) {
                                Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                                intent.putExtra("tid", shareBean.getTid());
                                intent.putExtra("pid", shareBean.getPid());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            }
        }

        // A new PinglunAdapter is built on every bind. It gets the note and row position because
        // its rows resolve reply names from the note's diagnosis list and open details for this
        // row. The layout manager is also set again each time.
        if (bean.getDiagnosis() != null && bean.getDiagnosis().size() > 0) {
            mHolder.rl_pinglun.setVisibility(View.VISIBLE);
            PinglunAdapter pinglunAdapter = new PinglunAdapter(mContext);
            pinglunAdapter.setmDataList(bean.getDiagnosis());
            pinglunAdapter.noteVo = bean;
            pinglunAdapter.from_position = position;
            mHolder.rl_pinglun.setAdapter(pinglunAdapter);
            mHolder.rl_pinglun.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        } else
            mHolder.rl_pinglun.setVisibility(View.GONE);

        // The all-remarks link shows only for a positive comment count. Its text is set below
        // regardless of visibility.
        if (bean.getComment_times() > 0)
            mHolder.tv_all_remarks.setVisibility(View.VISIBLE);
        else
            mHolder.tv_all_remarks.setVisibility(View.GONE);
        if (bean.getRecommended() == 0) {
            mHolder.img_note_praise.setImageResource(R.drawable.icon_note_index_praise);
        } else {
            mHolder.img_note_praise.setImageResource(R.drawable.icon_note_index_praise_ed);
        }
        mHolder.tv_all_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                intent.putExtra("pid", String.valueOf(bean.getPid()));
                intent.putExtra("tid", String.valueOf(bean.getTid()));
                intent.putExtra("isShowRemarks", true);
                mContext.startActivity(intent);
            }
        });
        mHolder.tv_all_remarks.setText("查看全部" + bean.getComment_times() + "条评论");
        // A positive praise count shows the praise summary row. The footer check below reads this
        // state.
        if (bean.getRecommend_add() > 0)
            mHolder.ll_praise2.setVisibility(View.VISIBLE);
        else
            mHolder.ll_praise2.setVisibility(View.GONE);

        // The footer and divider are hidden only when both the praise summary and the remark list
        // are hidden. This reads the visibilities set just above, so it must run after them. The
        // all-remarks link is not part of this test.
        if (mHolder.ll_praise2.getVisibility() == View.GONE && mHolder.rl_pinglun.getVisibility() == View.GONE) {
            mHolder.ll_praise_and_remarks.setVisibility(View.GONE);
            mHolder.view_line.setVisibility(View.GONE);
        } else {
            mHolder.ll_praise_and_remarks.setVisibility(View.VISIBLE);
            mHolder.view_line.setVisibility(View.VISIBLE);
        }
        // Clears any click listener so taps on the footer area do not act on their own.
        mHolder.ll_praise_and_remarks.setOnClickListener(null);


        int[] current_elllipsiscount = {0};
        // Content of 84 characters or more shows the flag, and shorter or empty content hides it.
        // For example, 83 characters are hidden and 84 are shown.
        if (!TextUtils.isEmpty(bean.getContent()) && bean.getContent().length() >= 84) {
            mHolder.tv_content_flag.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_content_flag.setVisibility(View.GONE);
        }
        // Only display value 3 shows the private marker.
        if (bean.getDisplay() == 3) {
            mHolder.iv_private_flag.setVisibility(View.VISIBLE);
        } else {
            mHolder.iv_private_flag.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one remark line and appends it to group. For example, ("a", "", "hi") gives "a：hi",
     * and ("a", "b", "hi") gives "a 回复 b：hi". The view is inflated without a parent, so the layout
     * root's layout_ attributes are not applied when group adds it.
     */
    private View createRemarks(String name1, String name2, String myContent, LinearLayout group) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_note_listremark_follow, null);
        AutoUtils.auto(view);
        TextView tv_remark_title = (TextView) view.findViewById(R.id.tv_remark_title);
        String content = name1;
        if (TextUtils.isEmpty(name2)) {
            content = content + "：" + myContent;
        } else {
            content = content + " 回复 " + name2 + "：" + myContent;
        }
        tv_remark_title.setText(content);
        group.addView(view);
        return view;
    }

    /**
     * Each annotated field is filled by ButterKnife.bind in the constructor through the matching
     * ViewBinding class. Field names and types must stay in step with that class.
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
        TextView btn_note_focus;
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
        /**
         * Declared as a RelativeLayout despite its prefix. The binding casts to this exact type.
         */
        @BindView(R.id.ll_note_video)
        RelativeLayout ll_note_video;
        @BindView(R.id.bn_note_pictures)
        Banner bn_note_pictures;
        @BindView(R.id.ll_note_voice)
        LinearLayout ll_note_voice;

        @BindView(R.id.rl_note_voice)
        RelativeLayout rl_note_voice;
        @BindView(R.id.rl_media)
        RelativeLayout rl_media;
        /**
         * Hosts the nested PinglunAdapter with a vertical LinearLayoutManager set on each bind.
         */
        @BindView(R.id.rl_pinglun)
        RecyclerView rl_pinglun;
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


        @BindView(R.id.rl_share)
        RelativeLayout rl_share;
        @BindView(R.id.iv_share_header)
        ImageView iv_share_header;
        @BindView(R.id.tv_share_title)
        TextView tv_share_title;
        @BindView(R.id.tv_share_content)
        TextView tv_share_content;

        @BindView(R.id.ll_noteshare_voice)
        LinearLayout ll_noteshare_voice;
        @BindView(R.id.rl_noteshare_voice)
        RelativeLayout rl_noteshare_voice;
        @BindView(R.id.tv_voiceshare_length)
        TextView tv_voiceshare_length;
        @BindView(R.id.rl_noteshare_common)
        RelativeLayout rl_noteshare_common;

        @BindView(R.id.iv_share_video_flag)
        ImageView iv_share_video_flag;
        @BindView(R.id.ll_group)
        LinearLayout ll_group;

        @BindView(R.id.rl_note_praise)
        RelativeLayout rl_note_praise;
        @BindView(R.id.rl_note_remarks)
        RelativeLayout rl_note_remarks;
        @BindView(R.id.rl_note_share)
        RelativeLayout rl_note_share;
        @BindView(R.id.rl_more)
        RelativeLayout rl_more;


        @BindView(R.id.iv_single_photo)
        ImageView iv_single_photo;
        @BindView(R.id.iv_private_flag)
        ImageView iv_private_flag;
        /**
         * A plain View with no type check, shown or hidden together with the praise-and-remarks
         * footer.
         */
        @BindView(R.id.view_line)
        View view_line;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * An inner, non-static class, so each instance is tied to this adapter. noteVo must be set
     * before any row binds, because reply lookup and the row tap both read it.
     */
    public class PinglunAdapter extends ListBaseAdapter<NoteItemRemarks> {
        Context mContext;
        public NoteVo noteVo;
        public int from_position;

        public PinglunAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_note_listremark_follow, parent, false);
            AutoUtils.auto(view);
            return new PinglunHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final NoteItemRemarks bean = getItem(position);
            PinglunHolder mHolder = (PinglunHolder) holder;
            String content = "";
            // A non-zero quote_pid marks a reply. The matching pid is searched in the note's
            // diagnosis list. For example, quote_pid 7 matching an entry with pid 7 by user "b"
            // gives "a 回复 b：text". With no match, content stays "" and the row shows empty text.
            // The loop indexes that list up to getItemCount(), so it relies on this adapter's data
            // being that same list.
            if (bean.getQuote_pid() != 0) {
                //先找回复了谁
                for (int j = 0; j < getItemCount(); j++) {
                    if (bean.getQuote_pid() == noteVo.getDiagnosis().get(j).getPid()) {
                        content = bean.getUsername();
                        content += " 回复 " + noteVo.getDiagnosis().get(j).getUsername()
                                + "：" + bean.getContent();
                        break;
                    }
                }
            } else {
                content = bean.getUsername();
                content += "：" + bean.getContent();
            }
            mHolder.tv_remark_title.setText(content);

            //添加listern
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                    intent.putExtra("tid", String.valueOf(noteVo.getTid()));
                    intent.putExtra("pid", String.valueOf(noteVo.getPid()));
                    intent.putExtra("from_position", from_position);
                    mContext.startActivity(intent);
                }
            });
        }
    }


    /**
     * Holds the single remark text view, bound by id in the constructor.
     */
    class PinglunHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_remark_title)
        TextView tv_remark_title;

        public PinglunHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Every callback receives the tapped view and the row position captured when that row was
     * bound.
     */
    public interface onItemClicListener {
        void onFocusClick(View view, int position);

        void onPraiseClick(View view, int position);

        void onShareClick(View view, int position);

        void onMoreClick(View view, int position);
    }

    /**
     * view is always the row's ll_group, whichever child was long-pressed.
     */
    public interface onLongItemClickListener {
        void onOperate(View view, int position);
    }
}
