/*
 * Fills comment rows for a story or note list, drawing each as a plain remark, a remark quoting
 * another remark or diagnosis, or a diagnosis card with attitude, praise and collect controls. Row
 * taps open a menu whose reply, share, copy, delete or report actions go out through
 * MessageHandlerStore, EventBus, the clipboard or an Intent. Praise, collect, delete and attitude
 * requests share one requestHandle, so each new request cancels the one in flight. Their results
 * return to PageResponseHandler, which patches the item and redraws it. Callers set author_id,
 * type, isStory and isPerfect before the list is shown, because binding reads them.
 */
package com.lorvavo.xygs.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.DialogMedical;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.activity.story.LookDiagnosisActivity;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.activity.story.StoryRemarkActivity;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.DelRemarksVo;
import com.lorvavo.xygs.entity.DiagnosisReply;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.entity.StoryRemarksListRes;
import com.lorvavo.xygs.evententity.ShareEvent;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.utils.ActivityCollector;
import com.lorvavo.xygs.utils.CommonUtils;
import com.lorvavo.xygs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Items are StoryRemarksListRes.DataBean. getItem and getmDataList come from ListBaseAdapter, and
 * the delete response removes from that same list.
 */
public class StoryRemarksAdapter extends ListBaseAdapter<StoryRemarksListRes.DataBean> {

    Context mContext;

    /**
     * Handle of the latest request. Each of the four request methods cancels it before starting,
     * and cancelling the loading dialog cancels it too.
     */
    RequestHandle requestHandle;
    /**
     * One loading dialog for all rows. The attitude and delete requests show it, and every
     * PageResponseHandler callback dismisses it.
     */
    DialogMedical dialog;
    RequestOptions options;
    /**
     * Compared as a string with each remark's author id. A match marks the post author's remarks
     * and sets isAuthor for quoted diagnoses; null matches no row.
     */
    public String author_id;
    /**
     * Copied into ShareEvent so the share receiver can tell a story from a note.
     */
    public boolean isStory = true;
    /**
     * A value of 1 makes diagnosis cards without an attitude show the two attitude buttons. It is
     * also forwarded to LookDiagnosisActivity.
     */
    public int type;
    /**
     * Filled during bind with pid to position, for diagnosis cards only. It covers only rows bound
     * so far.
     */
    public HashMap<Integer, Integer> map = new HashMap<>();
    /**
     * Only the last row reads this. When true, neither the bottom divider nor the end label
     * appears there.
     */
    public boolean isPerfect = false;//文章或笔记是否完善
    private float mRawX;
    private float mRawY;
    /**
     * Position of the diagnosis card whose attitude was last submitted. It is set just before
     * submitDiagnosisReply and handed to callBack when the DiagnosisReply arrives, because that
     * request stores no position in its handler.
     */
    private int operate_position;
    /**
     * Logged-in uid read once in the constructor, or empty without a token. Only the author badge
     * check uses this field; the request methods read their own local uid.
     */
    String uid;
    /**
     * Told the card position after an attitude succeeds. When null, nothing is notified.
     */
    OnListItemCallBack callBack;


    /**
     * Builds the avatar Glide options, the loading dialog and the uid snapshot once. A login or
     * logout after construction does not change uid.
     */
    public StoryRemarksAdapter(final Context mContext) {
        this.mContext = mContext;
        options = new RequestOptions()
                .centerCrop().placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default).priority(Priority.HIGH);


        // Outside touches do not close the dialog. Any other cancel of the dialog also cancels the
        // request in flight through the listener below.
        dialog = new DialogMedical(mContext, R.style.loading_dialog);  //载入动画框
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (requestHandle != null)
                    requestHandle.cancel(true);
            }
        });

        // Reads the uid from login info only when a token is stored. Otherwise uid is empty, and
        // the author badge check in bind is skipped.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        } else {
            uid = "";
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType inflates the same item layout. attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_remarks, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
        final Holder holder = (Holder) mholder;
        holder.position = position;
        final StoryRemarksListRes.DataBean bean = getItem(position);

        // A null URL becomes empty and falls back to the default header icon. Any other value is
        // loaded by Glide with the options built in the constructor.
        String headUrl = bean.getProfile_image_url() == null ? "" : "" + bean.getProfile_image_url();
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(mContext).asBitmap().load(headUrl).apply(options).into(holder.riv_user_head);
        } else {
            holder.riv_user_head.setImageResource(R.mipmap.icon_header_default);
        }
        /*
         * 评论人头像点击
         * */
        holder.riv_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the commenter's home page with the author id as a string extra. ll_user
                // and ll_author below build the same intent.
                Intent intent = new Intent(mContext, MyHomePageActivity.class);
                intent.putExtra("uid",String.valueOf(bean.getAuthor_id()));
                mContext.startActivity(intent);
            }
        });

        holder.ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyHomePageActivity.class);
                intent.putExtra("uid",String.valueOf(bean.getAuthor_id()));
                mContext.startActivity(intent);
            }
        });
        holder.ll_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyHomePageActivity.class);
                intent.putExtra("uid",String.valueOf(bean.getAuthor_id()));
                mContext.startActivity(intent);
            }
        });

        String uname = bean.getUsername();
        // A remark that is a single space counts as no remark. Longer remarks are cut to four
        // characters plus "..": name "Tom" with remark "abcdef" shows "Tom(abcd..)", while "abcd"
        // shows "Tom(abcd)".
        if (TextUtils.isEmpty(bean.getUsername_remark()) || " ".equals(bean.getUsername_remark())) {
            holder.tv_username.setText(uname);
        } else {
            String username_remark;
            if (bean.getUsername_remark().length() > 4) {
                username_remark = bean.getUsername_remark().substring(0, 4) + "..";
            } else {
                username_remark = bean.getUsername_remark();
            }
            holder.tv_username.setText(uname + "(" + username_remark + ")");
        }

        // Set to empty when there is no hobby, so a recycled holder does not keep the previous
        // row's text.
        if (!TextUtils.isEmpty(bean.getHobby_drinking())){
            holder.tv_hobby.setText("喜饮"+bean.getHobby_drinking());
        } else {
            holder.tv_hobby.setText("");
        }

        // The badge shows on the current user's own remarks. With an empty uid its visibility is
        // not touched at all.
        if (!TextUtils.isEmpty(uid)) {
            if (uid.equals(String.valueOf(bean.getAuthor_id()))) {
                holder.tv_author.setVisibility(View.VISIBLE);
            } else {
                holder.tv_author.setVisibility(View.GONE);
            }
        }


        // Role 1 gets the official label; any other value hides it.
        if (bean.getRole() == 1) {
            holder.tv_role_type.setVisibility(View.VISIBLE);
            holder.tv_role_type.setText("官方");
        } else {
            holder.tv_role_type.setVisibility(View.GONE);
        }

        // recommended 0 means this user has not praised the remark. Any other value shows the
        // praised icon.
        if (bean.getRecommended() == 0) {//未赞过
            holder.img_praise_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tab_storyd_xianyu_unchecked));
        } else {//已赞过
            holder.img_praise_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tab_storyd_xianyu));
        }
        // Counts of zero or below show as empty text. Diagnosis rows set tv_dpraise_num again
        // further down with their own rule.
        if (bean.getPost_recommend_add() > 0) {
            holder.tv_praise_num.setText("" + bean.getPost_recommend_add());
            holder.tv_dpraise_num.setText("" + bean.getPost_recommend_add());
        } else {
            holder.tv_praise_num.setText("");
            holder.tv_dpraise_num.setText("");
        }

        // When this remark's author equals author_id, the formatted creation time gets the author
        // marker in front.
        if (TextUtils.equals("" + bean.getAuthor_id(), author_id)) {
            holder.tv_publish_time.setText("(作者) " + BaseUtils.formatTime(bean.getCreate_timestamp()));
        } else {
            holder.tv_publish_time.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        }

        /*
         * 热门评论点赞
         * */
        holder.ll_praise_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token the tap opens the login screen. A remark already praised is
                // refused locally with a toast, and no request is sent.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {
                    if (bean.getRecommended() == 0) {//未赞过
                        requestPraiseResult(position, String.valueOf(bean.getTid()), String.valueOf(bean.getPid()));
                    } else {//已赞过
                        Toast.makeText(mContext, "已经赏了", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        /*
         * 点击点赞
         * */
        holder.ll_d_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {
                    // Taps for which BaseUtils.isFastDoubleClick returns true are ignored.
                    if (!BaseUtils.isFastDoubleClick()) {
                        if (bean.getRecommended() == 0) {//未赞过
                            requestPraiseResult(position, String.valueOf(bean.getTid()), String.valueOf(bean.getPid()));
                        } else {//已赞过
                            Toast.makeText(mContext, "已经赏了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        /**
         * 点击收藏
         */
        holder.ll_d_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {
                    if (!BaseUtils.isFastDoubleClick()) {
                        // The same request is sent whether or not the remark is already collected.
                        // The response handler flips favorited to toggle it.
                        requestNoteColletResult(position, bean.getPid());
                    }
                }
            }
        });

        // Plain remark: diagnosis-only views are hidden, background and padding reset, and the
        // small praise button and count shown.
        if (bean.getIs_diagnosis() == 0) {//非诊断类型
            holder.view_diagnosis_split.setVisibility(View.GONE);
            holder.ll_group.setBackground(null);
            holder.rl_attitude.setPadding(0, 0, 0, 0);
            holder.rl_group_content.setPadding(0, 0, 0, 0);
            holder.ll_praise_1.setVisibility(View.VISIBLE);
            holder.img_diagnosis_seal.setVisibility(View.GONE);
            holder.ll_diagnosis_title.setVisibility(View.GONE);
            holder.rl_diagnosis.setVisibility(View.GONE);
            holder.rl_attitude.setVisibility(View.GONE);
            holder.tv_praise_num.setVisibility(View.VISIBLE);
            // Without a quote only the remark text shows. Tapping it opens the same menu as
            // tapping the row.
            if (bean.getQuote_info()==null){//如果没有引用显示
                holder.tv_remarks_content.setText(bean.getContent());
                holder.tv_remarks_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onShowMenu(bean, position);
                    }
                });
                holder.tv_remarks_object.setVisibility(View.GONE);
                holder.rl_quote_diagnosis.setVisibility(View.GONE);
                holder.tv_remarks_content.setVisibility(View.VISIBLE);
            }else {
                final StoryRemarksListRes.DataBean.QuoteInfoBean quoteInfoBean = bean.getQuote_info();
                // LinkMovementMethod lets clickable spans inside the text receive taps.
                holder.tv_remarks_content.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tv_remarks_content.setText(bean.getContent());
                holder.tv_remarks_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onShowMenu(bean, position);
                    }
                });
                // A quoted plain remark shows as "username：content" under the remark.
                // CommonUtils.getClickableSpan builds it with the quoted author's name and id, and
                // its callback opens the menu for this row, not for the quoted remark.
                if (quoteInfoBean.getIs_diagnosis()==0){
                    holder.rl_quote_diagnosis.setVisibility(View.GONE);
                    holder.tv_remarks_content.setVisibility(View.VISIBLE);
                    holder.tv_remarks_object.setVisibility(View.VISIBLE);
                    holder.tv_remarks_object.setMovementMethod(LinkMovementMethod.getInstance());
                    SpannableString s_reply = CommonUtils.getClickableSpan(mContext,quoteInfoBean.getUsername()+"："+quoteInfoBean.getContent(), quoteInfoBean.getUsername(), String.valueOf(quoteInfoBean.getAuthor_id()), new OnTextClickListener() {
                        @Override
                        public void onTextClick() {
                            onShowMenu(bean, position);
                        }
                    });
                    holder.tv_remarks_object.setText(s_reply);
                }else {
                    // A quoted diagnosis shows as a card with the quoted author's name and
                    // content. Tapping the card opens LookDiagnosisActivity.
                    holder.ll_group.setBackground(null);
                    holder.rl_quote_diagnosis.setVisibility(View.VISIBLE);
                    holder.tv_remarks_content.setVisibility(View.VISIBLE);
                    holder.tv_remarks_object.setVisibility(View.GONE);
                    holder.rl_quote_diagnosis.setVisibility(View.VISIBLE);
                    holder.tv_diagnosis_uname.setText(quoteInfoBean.getUsername()+"的咸鱼故事诊断书");
                    holder.tv_diagnosis_qcontent.setText(quoteInfoBean.getContent());
                    holder.rl_quote_diagnosis.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                                PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                            } else {
                                // quoteInfoBean goes into the Intent as an extra, so its class
                                // must be Serializable or Parcelable. isAuthor uses the same
                                // author_id comparison as the publish-time marker.
                                Intent intent = new Intent(mContext, LookDiagnosisActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("quoteInfoBean", quoteInfoBean);
                                intent.putExtra("type", type);
                                if (TextUtils.equals(""+quoteInfoBean.getAuthor_id(), author_id)) {
                                    intent.putExtra("isAuthor", true);//被引用者是否为作者
                                } else {
                                    intent.putExtra("isAuthor", false);
                                }
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            }

        } else {//诊断类型
            // Diagnosis card: bordered background, padding scaled through AutoUtils, and seal,
            // title and attitude area shown, while the plain remark views are hidden.
            holder.view_diagnosis_split.setVisibility(View.VISIBLE);
            // Records where this diagnosis' pid sits in the list.
            map.put(bean.getPid(), position);
            holder.ll_group.setBackground(mContext.getResources().getDrawable(R.drawable.ll_gray_border));
            holder.rl_attitude.setPadding(AutoUtils.getDisplayWidthValue(20), AutoUtils.getDisplayHeightValue(0), AutoUtils.getDisplayWidthValue(20), AutoUtils.getDisplayHeightValue(0));
            holder.rl_group_content.setPadding(AutoUtils.getDisplayWidthValue(20), AutoUtils.getDisplayHeightValue(20), AutoUtils.getDisplayWidthValue(20), AutoUtils.getDisplayHeightValue(20));
            holder.rl_quote_diagnosis.setVisibility(View.GONE);
            holder.ll_praise_1.setVisibility(View.GONE);
            holder.img_diagnosis_seal.setVisibility(View.VISIBLE);
            holder.ll_diagnosis_title.setVisibility(View.VISIBLE);
            holder.rl_diagnosis.setVisibility(View.VISIBLE);
            holder.rl_attitude.setVisibility(View.VISIBLE);
            holder.tv_praise_num.setVisibility(View.GONE);
            holder.tv_remarks_object.setVisibility(View.GONE);
            holder.tv_remarks_content.setVisibility(View.GONE);
            holder.tv_diagnosis_content.setText(bean.getContent());
            // The empty listener makes the attitude area clickable. Taps on it are consumed there
            // and never reach the row's menu listener.
            holder.rl_attitude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // A recorded attitude shows as a label. "服气" gets the red background, and any other
            // value gets the black one.
            if (!TextUtils.isEmpty(bean.getDiagnosis_attitude())) {
                holder.tv_author_attitude.setVisibility(View.VISIBLE);
                holder.ll_other_diagnosis.setVisibility(View.VISIBLE);
                holder.ll_self_diagnosis.setVisibility(View.GONE);
                holder.tv_author_attitude.setText(bean.getDiagnosis_attitude());
                holder.tv_auzthor_text.setText("文章作者表示");
                if (bean.getDiagnosis_attitude().equals("服气")) {
                    holder.tv_author_attitude.setBackgroundResource(R.drawable.tv_red_bg);
                } else {
                    holder.tv_author_attitude.setBackgroundResource(R.drawable.tv_black_bg);
                }
            } else {//博主态度是null要显示两中情况：自己卡片或其他人卡片
                if (type == 1) {//该人是博主,显示两个按钮
                    holder.ll_other_diagnosis.setVisibility(View.GONE);
                    holder.ll_self_diagnosis.setVisibility(View.VISIBLE);
                    holder.tv_attitude_convinced.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                                PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                            } else {
                                // Records this card's position before submitting, so the later
                                // DiagnosisReply can tell callBack which card changed.
                                operate_position = position;
                                submitDiagnosisReply(bean.getTid(), bean.getPid(), "服气");
                            }

                        }
                    });
                    holder.tv_attitude_unconvinced.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                                PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                            } else {
                                operate_position = position;
                                submitDiagnosisReply(bean.getTid(), bean.getPid(), "不服");
                            }
                        }
                    });
                } else {
                    // Any other viewer of a card without an attitude sees the "not yet stated"
                    // text and no attitude label.
                    holder.ll_other_diagnosis.setVisibility(View.VISIBLE);
                    holder.ll_self_diagnosis.setVisibility(View.GONE);
                    holder.tv_auzthor_text.setText("文章作者暂未表态");
                    holder.tv_author_attitude.setVisibility(View.GONE);
                }
            }


            // A zero count shows as empty text, and any other count as the number.
            if (bean.getFavorite_times() == 0) {
                holder.tv_collect_num.setText("");
            } else {
                holder.tv_collect_num.setText("" + bean.getFavorite_times());
            }
            if (bean.getPost_recommend_add() == 0) {
                holder.tv_dpraise_num.setText("");
            } else {
                holder.tv_dpraise_num.setText("" + bean.getPost_recommend_add());
            }

            // Diagnosis icons treat only recommended == 1 as praised, while the plain-row icon
            // above treats any non-zero value as praised.
            if (bean.getRecommended() == 1) {
                holder.iv_d_praise.setImageResource(R.drawable.tab_storyd_xianyu);
            } else {
                holder.iv_d_praise.setImageResource(R.drawable.tab_storyd_xianyu_unchecked);
            }
            if (bean.getFavorited() == 0) {
                holder.iv_d_collect.setImageResource(R.drawable.tab_storyd_collect_unchecked);
            } else {
                holder.iv_d_collect.setImageResource(R.drawable.tab_storyd_collect);
            }

        }
        // Stores the raw screen coordinates of the latest touch on the row. Returning false lets
        // the event continue, so the click listener below still fires.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                return false;
            }
        });
        // A tap anywhere on the row that no child consumes opens the menu.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowMenu(bean, position);
            }
        });

        // The divider shows only when this row and the next are both plain remarks. Plain then
        // plain shows it; plain then diagnosis, or a diagnosis followed by anything, hides it. On
        // the last row it shows for a plain remark unless isPerfect is true.
        if (position + 1 < getItemCount()) {//后有item的处理
            final StoryRemarksListRes.DataBean bean1 = getItem(position + 1);
            if (bean1.getIs_diagnosis() == 1) {//下一条是诊断书
                holder.view_bottom.setVisibility(View.GONE);
            } else {//下一条不是诊断书
                if (bean.getIs_diagnosis() == 1) {//当前是诊断书
                    holder.view_bottom.setVisibility(View.GONE);
                } else {//当前不是诊断书
                    holder.view_bottom.setVisibility(View.VISIBLE);
                }
            }
        } else {//后面没有条目
            if (bean.getIs_diagnosis() == 1) {//当前是诊断书
                holder.view_bottom.setVisibility(View.GONE);
            } else if (isPerfect) {//文章诊断完善
                holder.view_bottom.setVisibility(View.GONE);
            } else {
                holder.view_bottom.setVisibility(View.VISIBLE);
            }
        }

        // The end label appears only under the last row while isPerfect is false. An empty list
        // binds no row, so the label never appears.
        if (position == getItemCount() - 1 && !isPerfect) { //最后一条且诊断未完善，显示到底了
            holder.tv_end.setVisibility(View.VISIBLE);
        } else {
            holder.tv_end.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the row menu: reply, share and copy, then delete for the user's own remark or report
     * for anyone else's. Index 3 therefore has two meanings, and the click handler resolves it by
     * comparing uids again.
     */
    private void onShowMenu(final StoryRemarksListRes.DataBean bean, final int position) {
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
        } else {
            List<String> list = new ArrayList<>();
            list.add("回复");
            list.add("分享");
            list.add("复制");
            // Parses the stored uid as an int to compare it with the remark's integer author id.
            int uid = Integer.valueOf(UserUtils.getLoginInfo(mContext).getData().getUid());//个人信息获取用户uid
            if (uid == bean.getAuthor_id()) list.add("删除");
            else
                list.add("举报");
            ShowListDialog dialog = DialogUtils.showListDialog(mContext, list);
            dialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {
                @Override
                public void onItemClick(int p) {
                    // The token is checked again at click time, not only when the menu was built.
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                    } else {
                        if (!BaseUtils.isFastDoubleClick()) {
                            // Reply: when StoryRemarkActivity exists, it gets message 1 with the
                            // position. Otherwise both detail activities get message 115 with
                            // "username,pid" and then message 111 with the position.
                            if (p == 0) {
                                if (ActivityCollector.isActivityExist(StoryRemarkActivity.class))
                                    MessageHandlerStore.sendMessage(StoryRemarkActivity.class, 1, position);
                                else {
                                    MessageHandlerStore.sendMessage(StoryDetailsActivity.class, 115,bean.getUsername()+","+bean.getPid());
                                    MessageHandlerStore.sendMessage(NoteDetailsActivity.class, 115,bean.getUsername()+","+bean.getPid());
                                    MessageHandlerStore.sendMessage(StoryDetailsActivity.class, 111, position);
                                    MessageHandlerStore.sendMessage(NoteDetailsActivity.class, 111, position);
                                }
                            } else if (p == 1) {
                                // Share is posted as a ShareEvent on the default EventBus. The
                                // whole bean goes along as diagnosis_data whatever the row type.
                                ShareEvent event = new ShareEvent();
                                event.remarks_content = bean.getContent();
                                event.diagnosis_data = bean;

                                if (bean.getIs_diagnosis() == 1) {
                                    event.isDiagnosis = true;
                                } else {
                                    event.isDiagnosis = false;
                                }
                                event.isStory = isStory;
                                EventBus.getDefault().post(event);
                            } else if (p == 2) {
                                // Copies only the remark content, not the author name.
                                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                cm.setText(bean.getContent());
                                Toast.makeText(mContext, "复制成功", Toast.LENGTH_LONG).show();
                            } else if (p == 3) {
                                // Same uid check as when the menu was built. An own remark is
                                // deleted; for anyone else's, ReportActivity opens with the pid
                                // and type "POST".
                                int uid = Integer.valueOf(UserUtils.getLoginInfo(mContext).getData().getUid());//个人信息获取用户uid
                                if (uid == bean.getAuthor_id()) {//自己的评论
                                    del(position, bean.getTid(), bean.getPid());
                                } else {//别人的评论
                                    //跳转到举报页
                                    Intent intent = new Intent(mContext, ReportActivity.class);
                                    intent.putExtra("type_id", String.valueOf(bean.getPid()));
                                    intent.putExtra("type", "POST");
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 提交诊断表态（（服/不服））
     */
    protected void submitDiagnosisReply(int tid, int pid, String attitude) {
        // Cancels any request in flight, shows the loading dialog, then posts uid, tid, pid and
        // the attitude text. The DiagnosisReply result only passes operate_position to callBack
        // and does not change the item here.
        if (null != requestHandle) {
            requestHandle.cancel(true);
        }
        dialog.show();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();//个人信息获取用户uid
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(tid));
            map.put("pid", String.valueOf(pid));
            map.put("diagnosis_attitude", attitude);
            StoryModel model = new StoryModel(mContext);
            requestHandle = model.diagnosisReply(map, new ResponseHandler(new PageResponseHandler(mContext), DiagnosisReply.class));
        }
    }


    /**
     * 收藏笔记
     */
    protected void requestNoteColletResult(int position, int pid) {
        // Sends a collect request for the remark's pid with idtype "REPORT". The position travels
        // in the handler's data so the response can find the item. No loading dialog is shown
        // here, though the response still calls dialog methods.
        if (null != requestHandle) {
            requestHandle.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();//个人信息获取用户uid
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("id", String.valueOf(pid));
            map.put("idtype", "REPORT");
            NotesModel model = new NotesModel(mContext);
            PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
            pageResponseHandler.data = position;
            requestHandle = model.storyCollect(map, new ResponseHandler(pageResponseHandler, CollectVo.class));
        }
    }

    /**
     * 删除评论
     */
    protected void del(int position, int tid, int pid) {
        // Shows the loading dialog and asks the server to delete pid under tid. On success the
        // handler removes the item at position from the list.
        if (null != requestHandle) {
            requestHandle.cancel(true);
        }
        dialog.show();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();//个人信息获取用户uid
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(tid));
            map.put("pid", String.valueOf(pid));
            StoryModel model = new StoryModel(mContext);
            PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
            pageResponseHandler.data = position;
            requestHandle = model.del(map, new ResponseHandler(pageResponseHandler, DelRemarksVo.class));
        }
    }

    /**
     * Sends a praise for tid and pid, which arrive already as strings, with no loading dialog. The
     * position stored in the handler lets the response mark that item as praised.
     */
    protected void requestPraiseResult(int position, String tid, String pid) {
        if (null != requestHandle) {
            requestHandle.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();//个人信息获取用户uid
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", tid);
            map.put("pid", pid);
            CommonModel model = new CommonModel(mContext);
            PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
            pageResponseHandler.data = position;
            requestHandle = model.postRecommend(map, new ResponseHandler(pageResponseHandler, PraiseVo.class));
        }
    }

    /**
     * One instance per request. onSuccess chooses its action by the response's class, so each
     * request method must wrap its ResponseHandler with the matching entity: PraiseVo, CollectVo,
     * DelRemarksVo or DiagnosisReply.
     */
    class PageResponseHandler extends ANetworkResult {
        /**
         * Position of the item the request concerns, boxed as Integer. The praise, collect and
         * delete calls set it, and onSuccess unboxes it; the attitude call leaves it null and
         * relies on operate_position.
         */
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();


            if (o instanceof PraiseVo) {
                // Marks the item praised and adds one, so a count of 4 becomes 5, then redraws
                // only that row.
                int position = (int) data;
                getItem(position).setRecommended(1);
                getItem(position).setPost_recommend_add(getItem(position).getPost_recommend_add() + 1);
                notifyItemChanged(position);
            } else if (o instanceof CollectVo) {//笔记收藏
                int position = (int) data;

                // Flips favorited and moves the count to match. Favorited 0 with 3 collects
                // becomes 1 with 4 and shows the collect message; favorited 1 with 4 becomes 0
                // with 3.
                getItem(position).setFavorited(getItem(position).getFavorited() == 0 ? 1 : 0);
                if (getItem(position).getFavorited() == 0) {
                    dialog.onSuccessed("取消收藏成功");
                    getItem(position).setFavorite_times(getItem(position).getFavorite_times() - 1);
                } else {
                    dialog.onSuccessed("收藏成功");
                    getItem(position).setFavorite_times(getItem(position).getFavorite_times() + 1);
                }
                notifyItemChanged(position);
            } else if (o instanceof DelRemarksVo) {
                int position = (int) data;
                // Removing an item shifts every later position, so the whole list is redrawn and
                // each row rebinds with its new position. NoteDetailsActivity then gets message
                // 132.
                getmDataList().remove(position);
                notifyDataSetChanged();
                MessageHandlerStore.sendMessage(NoteDetailsActivity.class, 132);
            } else if (o instanceof DiagnosisReply) {
                if (null != callBack)
                    callBack.onItemClick(null, operate_position);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // Shows the server's message and closes the loading dialog.
            Toast.makeText(mContext, o.msg, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

        @Override
        public void notNetwork() {
            dialog.dismiss();
            Toast.makeText(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            // Runs the base handling first, then closes the dialog and shows the network error.
            super.notNetwork(o);
            dialog.dismiss();
            Toast.makeText(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            dialog.dismiss();
            Toast.makeText(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Views of one row, filled by ButterKnife.bind through StoryRemarksAdapter$Holder_ViewBinding.
     * Each field type here must match the cast that class uses.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_group_content)
        RelativeLayout rl_group_content;
        @BindView(R.id.view_diagnosis_split)
        View view_diagnosis_split;
        @BindView(R.id.view_bottom)
        View view_bottom;
        @BindView(R.id.ll_user)
        LinearLayout ll_user;
        @BindView(R.id.riv_user_head)
        RoundImageView riv_user_head;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_role_type)
        TextView tv_role_type;
        @BindView(R.id.tv_publish_time)
        TextView tv_publish_time;
        @BindView(R.id.tv_praise_num)
        TextView tv_praise_num;
        @BindView(R.id.tv_remarks_content)
        TextView tv_remarks_content;
        @BindView(R.id.tv_remarks_object)
        TextView tv_remarks_object;
        @BindView(R.id.rl_diagnosis)
        RelativeLayout rl_diagnosis;
        @BindView(R.id.rl_quote_diagnosis)
        RelativeLayout rl_quote_diagnosis;
        @BindView(R.id.tv_diagnosis_uname)
        TextView tv_diagnosis_uname;
        @BindView(R.id.tv_diagnosis_qcontent)
        TextView tv_diagnosis_qcontent;
        @BindView(R.id.img_diagnosis_seal)
        ImageView img_diagnosis_seal;
        @BindView(R.id.ll_diagnosis_title)
        LinearLayout ll_diagnosis_title;
        @BindView(R.id.tv_diagnosis_content)
        TextView tv_diagnosis_content;

        @BindView(R.id.tv_author_attitude)
        TextView tv_author_attitude;
        @BindView(R.id.tv_auzthor_text)
        TextView tv_auzthor_text;

        @BindView(R.id.tv_collect_num)
        TextView tv_collect_num;
        @BindView(R.id.tv_dpraise_num)
        TextView tv_dpraise_num;

        @BindView(R.id.ll_praise_1)
        LinearLayout ll_praise_1;
        @BindView(R.id.ll_group)
        RelativeLayout ll_group;
        @BindView(R.id.rl_attitude)
        RelativeLayout rl_attitude;
        @BindView(R.id.ll_author)
        LinearLayout ll_author;
        @BindView(R.id.img_praise_state)
        ImageView img_praise_state;


        @BindView(R.id.tv_hobby)
        TextView tv_hobby;

        @BindView(R.id.iv_d_collect)
        ImageView iv_d_collect;
        @BindView(R.id.ll_d_collect)
        LinearLayout ll_d_collect;
        @BindView(R.id.iv_d_praise)
        ImageView iv_d_praise;
        @BindView(R.id.ll_d_praise)
        LinearLayout ll_d_praise;
        @BindView(R.id.tv_author)
        TextView tv_author;
        @BindView(R.id.ll_other_diagnosis)
        LinearLayout ll_other_diagnosis;
        @BindView(R.id.ll_self_diagnosis)
        LinearLayout ll_self_diagnosis;
        @BindView(R.id.tv_attitude_convinced)
        TextView tv_attitude_convinced;
        @BindView(R.id.tv_attitude_unconvinced)
        TextView tv_attitude_unconvinced;
        @BindView(R.id.tv_end)
        TextView tv_end;
        /**
         * Set to the adapter position on every bind.
         */
        public int position;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public OnListItemCallBack getCallBack() {
        return callBack;
    }

    /**
     * The listener receives the DiagnosisReply notification as a null first argument plus the card
     * position.
     */
    public void setCallBack(OnListItemCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Passed to CommonUtils.getClickableSpan so that tapping the quoted text can open this row's
     * menu.
     */
    public interface OnTextClickListener {
        void onTextClick();
    }
}
