/*
 * Shows one diagnosis reply, passed in the intent as a QuoteInfoBean, and lets the viewer state an
 * attitude toward it, collect it or praise it. initConfigs reads the bean, the position and the
 * collection-page flag from the intent. initViews binds the views, builds the Glide options and
 * calls buileUI, which fills the views from the bean and then calls loadDatas to fetch the current
 * collect and praise state. Each request goes through a model with a PageResponseHandler, whose
 * onSuccess branches on the response entity's type to update the bean and the views and to post
 * EventBus events. The bean is shared state that those handlers change in place.
 */
package com.lorvavo.xygs.activity.story;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.evententity.EventRefreshRemarks;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.DiagnosisReply;
import com.lorvavo.xygs.entity.DiagnosisVo;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.entity.StoryRemarksListRes;
import com.lorvavo.xygs.entity.ZhenDuanDetailState;
import com.lorvavo.xygs.evententity.MyZhenDanColletEvent;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.StoryModel;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class LookDiagnosisActivity extends BaseActivity {
    @BindView(R.id.riv_user_head)
    ImageView riv_user_head;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_user_type)
    TextView tv_role_type;
    @BindView(R.id.tv_hobby)
    TextView tv_hobby;
    @BindView(R.id.tv_publish_time)
    TextView tv_publish_time;
    @BindView(R.id.tv_diagnosis_content)
    TextView tv_diagnosis_content;
    @BindView(R.id.tv_attitude)
    TextView tv_attitude;
    @BindView(R.id.tv_collect_num)
    TextView tv_collect_num;
    @BindView(R.id.tv_collect_icon)
    ImageView tv_collect_icon;
    @BindView(R.id.tv_praise_num)
    TextView tv_praise_num;
    @BindView(R.id.tv_praise_icon)
    ImageView tv_praise_icon;

    /**
     * Built in initViews before buileUI loads the avatar with it: center crop, the default image
     * as placeholder and on error, and high priority.
     */
    RequestOptions options;
    @BindView(R.id.view_split)
    View view_split;

    @BindView(R.id.ll_other_diagnosis)
    LinearLayout ll_other_diagnosis;
    @BindView(R.id.ll_self_diagnosis)
    LinearLayout ll_self_diagnosis;
    @BindView(R.id.ll_attitude)
    LinearLayout ll_attitude;

    @BindView(R.id.tv_attitude_dec)
    TextView tv_attitude_dec;
    @BindView(R.id.tv_attitude_convinced)
    TextView tv_attitude_convinced;
    @BindView(R.id.tv_attitude_unconvinced)
    TextView tv_attitude_unconvinced;

    /**
     * Reply shown on this page, read from the "quoteInfoBean" extra. The handlers change its
     * favorited, recommended and favorite_times fields, so later clicks see the updated state.
     */
    private StoryRemarksListRes.DataBean.QuoteInfoBean bean;
    /**
     * Read from the "type" extra in buileUI, defaulting to 0. With 1 the viewer may pick an
     * attitude while none is set; with any other value the attitude is only displayed.
     */
    int type;
    boolean isAuthor;
    /**
     * Read from the "position" extra, defaulting to 0; it is used only when a reply succeeds.
     */
    private int position;
    /**
     * Checked on error code 8011 to decide whether the content stays visible or is replaced by a
     * notice.
     */
    boolean isCollectionPage;//是否为收藏页

    /**
     * After the base load, requests the collect and praise state for the bean's pid; the reply is
     * handled in the ZhenDuanDetailState branch of PageResponseHandler.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestPraiseStateResult(String.valueOf(bean.getPid()));
    }

    /**
     * Needs bean and options to be set already, so it must run after initConfigs and after the
     * options are built in initViews.
     */
    private void buileUI() {
        String headUrl = "" + bean.getProfile_image_url();
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(mContext).asBitmap().load(headUrl).apply(options).into(riv_user_head);
        }

        // A remark is appended only when a user is logged in and is not the reply's author, for
        // example username "A" with remark "B" shows "A(B)".
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            if (uid.equals(bean.getAuthor_id())) {
                tv_username.setText(bean.getUsername());
            } else {
                if (!TextUtils.isEmpty(bean.getUsername_remark())) {
                    tv_username.setText(bean.getUsername() + "(" + bean.getUsername_remark() + ")");
                } else {
                    tv_username.setText(bean.getUsername());
                }
            }
        } else {
            tv_username.setText(bean.getUsername());
        }
        // The text is set before the emptiness check; when the hobby is empty, both the label and
        // its divider are hidden.
        tv_hobby.setText("喜饮" + bean.getHobby_drinking());
        if (TextUtils.isEmpty(bean.getHobby_drinking())) {
            tv_hobby.setVisibility(View.GONE);
            view_split.setVisibility(View.GONE);
        } else {
            tv_hobby.setVisibility(View.VISIBLE);
            view_split.setVisibility(View.VISIBLE);
        }

        // Only role 1 shows the role tag.
        if (bean.getRole() == 1) {
            tv_role_type.setVisibility(View.VISIBLE);
        } else {
            tv_role_type.setVisibility(View.GONE);
        }


        tv_diagnosis_content.setText(bean.getContent());

        // Read here rather than in initConfigs, and getExtras must be non-null at this point.
        type = getIntent().getExtras().getInt("type", 0);
        isAuthor = getIntent().getExtras().getBoolean("isAuthor", false);
        if (isAuthor) {
            tv_publish_time.setText("(作者) " + BaseUtils.formatTime(bean.getCreate_timestamp()));
        } else {
            tv_publish_time.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        }

        // With type 1 and no attitude yet, the choice buttons in ll_self_diagnosis are shown. Once
        // an attitude exists, it is displayed instead, on a red background for the value the
        // convinced button sets and on black for anything else.
        if (type == 1) {
            //可以改变的
            if (TextUtils.isEmpty(bean.getDiagnosis_attitude())) {
                ll_other_diagnosis.setVisibility(View.GONE);
                ll_self_diagnosis.setVisibility(View.VISIBLE);
            } else {
                ll_other_diagnosis.setVisibility(View.VISIBLE);
                ll_self_diagnosis.setVisibility(View.GONE);
                tv_attitude.setText(bean.getDiagnosis_attitude());
                if (bean.getDiagnosis_attitude().equals("服气")) {
                    tv_attitude.setBackgroundResource(R.drawable.tv_red_bg);
                } else {
                    tv_attitude.setBackgroundResource(R.drawable.tv_black_bg);
                }
            }
        } else {
            // Display-only mode: the attitude block is always visible. With no attitude, the
            // description text says the author has not yet taken a stand and the tag is hidden.
            ll_self_diagnosis.setVisibility(View.GONE);
            ll_other_diagnosis.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getDiagnosis_attitude())) {
                tv_attitude_dec.setText("文章作者暂未表态");
                tv_attitude.setVisibility(View.GONE);
            } else {
                tv_attitude.setText(bean.getDiagnosis_attitude());
                if (bean.getDiagnosis_attitude().equals("服气")) {
                    tv_attitude.setBackgroundResource(R.drawable.tv_red_bg);
                } else {
                    tv_attitude.setBackgroundResource(R.drawable.tv_black_bg);
                }
            }
        }
        // INVISIBLE rather than GONE keeps the layout space, so a count of 0 leaves a blank gap
        // next to the icon.
        if (bean.getFavorite_times() > 0) {
            tv_collect_num.setVisibility(View.VISIBLE);
        } else {
            tv_collect_num.setVisibility(View.INVISIBLE);
        }

        if (bean.getPost_recommend_add() > 0) {
            tv_praise_num.setVisibility(View.VISIBLE);
        } else {
            tv_praise_num.setVisibility(View.INVISIBLE);
        }


        tv_collect_num.setText(bean.getFavorite_times() + "");
        tv_praise_num.setText(bean.getPost_recommend_add() + "");

        // The views are filled from intent data first, then loadDatas refreshes the icons from the
        // server.
        loadDatas(true);
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // The bean must be Serializable under the "quoteInfoBean" key; the other extras fall back
        // to 0 and false.
        bean = (StoryRemarksListRes.DataBean.QuoteInfoBean) getIntent().getSerializableExtra("quoteInfoBean");
        position = getIntent().getIntExtra("position", 0);
        isCollectionPage = getIntent().getBooleanExtra("isCollectionPage", false);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_story_diagnosis_look;
    }

    @Override
    public String getRightString() {
        return " ";
    }

    @Override
    public String getLeftString() {
        return " ";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * The back button only finishes the activity.
     */
    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        buileUI();
    }

    @OnClick({R.id.tv_attitude_convinced, R.id.tv_attitude_unconvinced, R.id.ll_collect, R.id.ll_praise})
    public void myClick(View v) {
        switch (v.getId()) {
            // Both attitude buttons write the attitude into tv_attitude before calling
            // submitDiagnosisReply, because that method reads the value from tv_attitude's text.
            // The local view therefore changes before the server replies.
            case R.id.tv_attitude_convinced:
                ll_other_diagnosis.setVisibility(View.VISIBLE);
                ll_self_diagnosis.setVisibility(View.GONE);
                tv_attitude.setVisibility(View.VISIBLE);
                tv_attitude.setText("服气");
                tv_attitude.setBackgroundResource(R.drawable.tv_red_bg);

                submitDiagnosisReply();

                break;
            case R.id.tv_attitude_unconvinced:
                ll_other_diagnosis.setVisibility(View.VISIBLE);
                ll_self_diagnosis.setVisibility(View.GONE);
                tv_attitude.setVisibility(View.VISIBLE);
                tv_attitude.setText("不服");
                tv_attitude.setBackgroundResource(R.drawable.tv_black_bg);

                submitDiagnosisReply();
                break;
            // The collect button toggles the collection. The new state is not read from the
            // response; onSuccess flips the bean's favorited flag instead.
            case R.id.ll_collect:
                requestNoteColletResult(bean.getPid());
                break;
            case R.id.ll_praise:
                // Praise is allowed once: the request is sent only while recommended is 0, and a
                // later tap shows a toast.
                if (bean.getRecommended() == 0) {
                    requestPraiseResult(String.valueOf(bean.getTid()), String.valueOf(bean.getPid()));
                } else {
                    showToast("已经赏了");
                }
                break;
        }

    }

    protected void requestNoteColletResult(int pid) {
        // The request is sent only when the logged-in user's uid is non-empty.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("id", String.valueOf(pid));
            map.put("idtype", "REPORT");
            NotesModel model = new NotesModel(mContext);
            model.storyCollect(map, new ResponseHandler(new PageResponseHandler(mContext), CollectVo.class));
        }
    }

    /**
     * Sends the uid, the bean's tid and pid, and the attitude text currently shown in tv_attitude.
     */
    protected void submitDiagnosisReply() {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(bean.getTid()));
            map.put("pid", String.valueOf(bean.getPid()));
            map.put("diagnosis_attitude", tv_attitude.getText().toString());
            StoryModel model = new StoryModel(mContext);
            model.diagnosisReply(map, new ResponseHandler(new PageResponseHandler(mContext), DiagnosisReply.class));
        }
    }

    protected void requestPraiseResult(String tid, String pid) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("tid", tid);
            map.put("pid", pid);
            CommonModel model = new CommonModel(mContext);
            model.postRecommend(map, new ResponseHandler(new PageResponseHandler(mContext), PraiseVo.class));
        }
    }

    /**
     * Asks for the favourite and recommend state of pid; the reply sets both icons and the bean's
     * flags.
     */
    protected void requestPraiseStateResult(String pid) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("pid", pid);
            CommonModel model = new CommonModel(mContext);
            model.praiseState(map, new ResponseHandler(new PageResponseHandler(mContext), ZhenDuanDetailState.class));
        }
    }

    /**
     * One handler class serves every request. The entity class passed alongside it to
     * ResponseHandler decides the runtime type of o, and therefore which branch runs.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Runs before branching, so every successful response marks the page as loaded.
            onDataArrived();
            if (o instanceof DiagnosisVo) {
                dialog.dismiss();
                showToast("发布诊断成功");
            } else if (o instanceof PraiseVo) {
                dialog.dismiss();
                // Setting recommended to 1 makes later praise taps show the toast. The count shown
                // is the bean's post_recommend_add plus 1, and the field itself is unchanged, so 4
                // displays as "5".
                bean.setRecommended(1);
                tv_praise_num.setText((bean.getPost_recommend_add() + 1) + "");
                tv_praise_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tab_storyd_xianyu));
                MessageHandlerStore.sendMessage(114);
                tv_praise_num.setVisibility(View.VISIBLE);
            } else if (o instanceof CollectVo) {
                CollectVo vo = (CollectVo) o;
                // The flag is flipped locally and the count is adjusted to match. For example,
                // favorited 0 with 3 favorites becomes favorited 1 with 4, a success dialog and
                // the checked icon. Undoing that gives favorited 0 with 3 and the unchecked icon.
                bean.setFavorited(bean.getFavorited() == 0 ? 1 : 0);
                if (bean.getFavorited() == 0) {
                    dialog.onSuccessed("取消收藏成功");
                    bean.setFavorite_times(bean.getFavorite_times() - 1);
                    tv_collect_num.setText(String.valueOf(bean.getFavorite_times()));
                    tv_collect_icon.setImageResource(R.drawable.tab_storyd_collect_unchecked);
                } else {
                    dialog.onSuccessed("收藏成功");
                    bean.setFavorite_times(bean.getFavorite_times() + 1);
                    tv_collect_num.setText(String.valueOf(bean.getFavorite_times()));
                    tv_collect_icon.setImageResource(R.drawable.tab_storyd_collect);
                }
                // Visibility is recomputed because the count may have just crossed 0.
                if (bean.getFavorite_times() > 0) {
                    tv_collect_num.setVisibility(View.VISIBLE);
                } else {
                    tv_collect_num.setVisibility(View.INVISIBLE);
                }
                MessageHandlerStore.sendMessage(114);

                // Posted so other screens that list collected diagnoses can refresh.
                EventBus.getDefault().post(new MyZhenDanColletEvent());
            } else if (o instanceof DiagnosisReply) {
                dialog.dismiss();
                EventRefreshRemarks eventRefreshRemarks = new EventRefreshRemarks();
                // Carries the pid, the chosen attitude and the intent's "position", so a list can
                // update that one row.
                eventRefreshRemarks.id = bean.getPid();
                eventRefreshRemarks.attitude = tv_attitude.getText().toString();
                eventRefreshRemarks.position = position;
                EventBus.getDefault().post(eventRefreshRemarks);
            } else if (o instanceof ZhenDuanDetailState) {
                dialog.dismiss();
                // Brings the bean's flags into line with the server, so the collect toggle and the
                // praise guard in myClick start from the server's state.
                ZhenDuanDetailState res = (ZhenDuanDetailState) o;

                if (res.getData().getFavourite() == 0) {
                    bean.setFavorited(0);
                    tv_collect_icon.setImageResource(R.drawable.icon_diagnosis_collect);
                } else {
                    bean.setFavorited(1);
                    tv_collect_icon.setImageResource(R.drawable.tab_storyd_collect);
                }
                // Only a recommend value of exactly 1 counts as praised; any other value resets
                // recommended to 0 and shows the unchecked icon.
                if (res.getData().getRecommend() == 1) {
                    bean.setRecommended(1);
                    tv_praise_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tab_storyd_xianyu));
                } else {
                    bean.setRecommended(0);
                    tv_praise_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tab_storyd_xianyu_unchecked));
                }


            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // The dialog is dismissed for every failure; only a failed state request changes the
            // page further.
            dialog.dismiss();
            if (o instanceof ZhenDuanDetailState) {
                // On error code 8011 the page still counts as loaded and the attitude row is
                // hidden. The content stays on the collection page; otherwise it is replaced by a
                // notice that the author deleted it.
                if (o.code.equals("8011")) {
                    onDataArrived();
                    if (isCollectionPage) {
                        tv_diagnosis_content.setText(bean.getContent());
                    } else {
                        tv_diagnosis_content.setText("内容已被作者删除");
                    }
                    ll_attitude.setVisibility(View.GONE);
                } else {
                    showToast(o.msg);
                    onDataArrivedFailed();
                }
            }
        }

        @Override
        public void notNetwork() {
            // This variant has no entity to inspect, so it only signals the network error.
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            // A failed state request switches the page to its no-network state. A NetError shows
            // its own message, and any other type shows the generic network error string.
            if (o instanceof ZhenDuanDetailState) {
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            // On a timeout, the state request marks the page load as failed, and any other request
            // shows the generic network error string.
            if (o instanceof ZhenDuanDetailState) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
