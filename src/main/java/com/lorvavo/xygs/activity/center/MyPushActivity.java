/*
 * Shows and edits a user's twelve push-notification switches on one screen. At start the view
 * fields are bound, a hint is shown only when system notifications are off for the app, and the
 * current settings are fetched for the logged-in uid. The reply fills the shared data field and
 * sets every switch. Each switch tap flips the matching 0/1 flag in data and posts the whole set
 * back. Both requests share PageResponseHandler, which redraws the switches and turns the NIM
 * client's notifications on or off from the chat flag.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.netease.nimlib.sdk.NIMClient;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyPushLishRes;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.NotificationsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself is the listener for all twelve switches, so toggleToOn and toggleToOff tell
 * them apart by view id.
 */
public class MyPushActivity extends BaseActivity implements SwitchView.OnStateChangedListener {


    /**
     * Hint row whose visibility is set only in initViews, from the system notification check made
     * there.
     */
    @BindView(R.id.tv_notice_openmsg)
    TextView tv_notice_openmsg;
    /**
     * Each switch maps to one 0/1 flag in data: chat→chat_switch, official_notice→ann_switch,
     * word_end→aud_switch, praise→rec_switch, remark_reply→comm_switch, focus→follow_switch.
     */
    @BindView(R.id.sv_chat)
    SwitchView sv_chat;
    @BindView(R.id.sv_official_notice)
    SwitchView sv_official_notice;
    @BindView(R.id.sv_word_end)
    SwitchView sv_word_end;
    @BindView(R.id.sv_praise)
    SwitchView sv_praise;
    @BindView(R.id.sv_remark_reply)
    SwitchView sv_remark_reply;
    @BindView(R.id.sv_focus)
    SwitchView sv_focus;
    /**
     * The mapping continues: article_publish→check_switch, diagnosis_invitation→request_switch,
     * winmoney_reward→balance_switch, diagnosis_attitude→dig_switch, share→share_switch,
     * collect→fav_switch.
     */
    @BindView(R.id.sv_article_publish)
    SwitchView sv_article_publish;
    @BindView(R.id.sv_diagnosis_invitation)
    SwitchView sv_diagnosis_invitation;
    @BindView(R.id.sv_winmoney_reward)
    SwitchView sv_winmoney_reward;
    @BindView(R.id.sv_diagnosis_attitude)
    SwitchView sv_diagnosis_attitude;
    @BindView(R.id.sv_share)
    SwitchView sv_share;
    @BindView(R.id.sv_collect)
    SwitchView sv_collect;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_user_mypush;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.transparent;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "消息推送";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to come before any use of the hint and switch fields, which are null until
        // this call.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        if (NotificationsUtils.isNotificationEnabled(mContext)) {
            tv_notice_openmsg.setVisibility(View.GONE);
        } else {
            tv_notice_openmsg.setVisibility(View.VISIBLE);
        }
        // The fetch starts after binding so its reply can set the switches; until it arrives data
        // is null and toggleToOn ignores taps.
        requestPushListResult();


    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Each of the twelve switches gets this activity as listener plus the same on/off colors
        // and a shadow. Adding a switch means a new bound field, this trio here, a case in both
        // toggle methods, a line in buileUI and a key in requestPushSetResult.
        sv_chat.setOnStateChangedListener(this);
        sv_chat.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_chat.setShadow(true);

        sv_official_notice.setOnStateChangedListener(this);
        sv_official_notice.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_official_notice.setShadow(true);

        sv_word_end.setOnStateChangedListener(this);
        sv_word_end.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_word_end.setShadow(true);

        sv_praise.setOnStateChangedListener(this);
        sv_praise.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_praise.setShadow(true);

        sv_remark_reply.setOnStateChangedListener(this);
        sv_remark_reply.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_remark_reply.setShadow(true);

        sv_focus.setOnStateChangedListener(this);
        sv_focus.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_focus.setShadow(true);




        sv_article_publish.setOnStateChangedListener(this);
        sv_article_publish.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_article_publish.setShadow(true);

        sv_diagnosis_invitation.setOnStateChangedListener(this);
        sv_diagnosis_invitation.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_diagnosis_invitation.setShadow(true);

        sv_winmoney_reward.setOnStateChangedListener(this);
        sv_winmoney_reward.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_winmoney_reward.setShadow(true);

        sv_diagnosis_attitude.setOnStateChangedListener(this);
        sv_diagnosis_attitude.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_diagnosis_attitude.setShadow(true);

        sv_share.setOnStateChangedListener(this);
        sv_share.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_share.setShadow(true);

        sv_collect.setOnStateChangedListener(this);
        sv_collect.setColor(mContext.getResources().getColor(R.color.color_3baeff), mContext.getResources().getColor(R.color.white));
        sv_collect.setShadow(true);


    }

    /**
     * Last settings object received from the server. It is null until the first successful reply,
     * read and changed by the toggle handlers and the submit request, and replaced by the response
     * handler on each success.
     */
    private MyPushLishRes.DataBean data;

    @Override
    public void toggleToOn(SwitchView v) {
        // Taps before the settings load are dropped: setOpened is not called and no request is
        // sent.
        if (data == null) {
            return;
        }
        // The switch is marked opened first, then the flag is changed and the request sent.
        v.setOpened(true);
        // Example: tapping sv_share sets share_switch to 1, then requestPushSetResult posts all
        // twelve flags with share_switch as "1".
        switch (v.getId()) {
            case R.id.sv_collect: {
                data.setFav_switch(1);
                break;
            }
            case R.id.sv_share: {
                data.setShare_switch(1);
                break;
            }
            case R.id.sv_diagnosis_attitude: {
                data.setDig_switch(1);
                break;
            }
            case R.id.sv_winmoney_reward: {
                data.setBalance_switch(1);
                break;
            }
            case R.id.sv_diagnosis_invitation: {
                data.setRequest_switch(1);
                break;
            }
            case R.id.sv_article_publish: {
                data.setCheck_switch(1);
                break;
            }
            case R.id.sv_focus: {
                data.setFollow_switch(1);
                break;
            }
            case R.id.sv_remark_reply: {
                data.setComm_switch(1);
                break;
            }
            case R.id.sv_praise: {
                data.setRec_switch(1);
                break;
            }
            case R.id.sv_chat: {
                data.setChat_switch(1);
                break;
            }
            case R.id.sv_official_notice: {
                data.setAnn_switch(1);
                break;
            }
            case R.id.sv_word_end: {
                data.setAud_switch(1);
                break;
            }
        }
        // Sends the full current set, not only the flag that changed.
        requestPushSetResult();
    }

    @Override
    public void toggleToOff(SwitchView v) {
        // Mirrors toggleToOn, writing 0 for the tapped switch's flag and then submitting the full
        // set.
        v.setOpened(false);
        switch (v.getId()) {
            case R.id.sv_collect: {
                data.setFav_switch(0);
                break;
            }
            case R.id.sv_share: {
                data.setShare_switch(0);
                break;
            }
            case R.id.sv_diagnosis_attitude: {
                data.setDig_switch(0);
                break;
            }
            case R.id.sv_winmoney_reward: {
                data.setBalance_switch(0);
                break;
            }
            case R.id.sv_diagnosis_invitation: {
                data.setRequest_switch(0);
                break;
            }
            case R.id.sv_article_publish: {
                data.setCheck_switch(0);
                break;
            }
            case R.id.sv_focus: {
                data.setFollow_switch(0);
                break;
            }
            case R.id.sv_remark_reply: {
                data.setComm_switch(0);
                break;
            }
            case R.id.sv_praise: {
                data.setRec_switch(0);
                break;
            }
            case R.id.sv_chat: {
                data.setChat_switch(0);
                break;
            }
            case R.id.sv_official_notice: {
                data.setAnn_switch(0);
                break;
            }
            case R.id.sv_word_end: {
                data.setAud_switch(0);
                break;
            }
        }
        requestPushSetResult();
    }

    /**
     * 获取数据
     */
    protected void requestPushListResult() {
        // Fetch and save share requestHandle, so a request still pending through it is cancelled
        // before a new one is stored.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        // uid comes from the stored login info; with an empty uid nothing is sent and data keeps
        // its current value.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            UserModel userModel = new UserModel(mContext);
            // The reply is parsed as MyPushLishRes and passed to PageResponseHandler, whose
            // onSuccess fills data and the switches.
            requestHandle = userModel.pushSetLists(map, new ResponseHandler(new PageResponseHandler(mContext), MyPushLishRes.class));
        }
    }

    /**
     * 提交推送设置
     */
    protected void requestPushSetResult() {
        // Cancelling first means quick successive taps leave a single save pending through
        // requestHandle; because every save carries all twelve flags from data, the latest one
        // still holds the earlier changes.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            // Each flag is sent as its int in text form, e.g. 0 → "0"; the keys follow the same
            // names as the DataBean accessors.
            map.put("chat_switch", String.valueOf(data.getChat_switch()));
            map.put("ann_switch", String.valueOf(data.getAnn_switch()));
            map.put("rec_switch", String.valueOf(data.getRec_switch()));
            map.put("comm_switch", String.valueOf(data.getComm_switch()));
            map.put("follow_switch", String.valueOf(data.getFollow_switch()));
            map.put("check_switch", String.valueOf(data.getCheck_switch()));
            map.put("request_switch", String.valueOf(data.getRequest_switch()));
            map.put("aud_switch", String.valueOf(data.getAud_switch()));
            map.put("balance_switch", String.valueOf(data.getBalance_switch()));
            map.put("dig_switch", String.valueOf(data.getDig_switch()));
            map.put("share_switch", String.valueOf(data.getShare_switch()));
            map.put("fav_switch", String.valueOf(data.getFav_switch()));
            UserModel userModel = new UserModel(mContext);
            // Uses the same handler and result class as the fetch, so a successful save reply of
            // type MyPushLishRes also replaces data and redraws every switch.
            requestHandle = userModel.pushSet(map, new ResponseHandler(new PageResponseHandler(mContext), MyPushLishRes.class));
        }
    }

    /**
     * Shared callback for fetch and save. It calls the activity's dialog, toast and error hooks,
     * so it is an inner class tied to this activity.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity vo) {
            // The progress dialog is closed first, on success and on failure alike.
            dialog.dismiss();
            if (vo instanceof MyPushLishRes) {
                MyPushLishRes bean = (MyPushLishRes) vo;
                data = bean.getData();
                buileUI(bean.getData());
                // chat_switch 0 turns NIM notifications off and any other value turns them on;
                // e.g. chat_switch 1 calls toggleNotification(true).
                if (data.getChat_switch() == 0) {
                    setNoDisturbReq(false);
                } else {
                    setNoDisturbReq(true);
                }
            }
        }

        @Override
        public void onFail(BaseEntity vo) {
            dialog.dismiss();
            // The server message is shown for any failure; only failures typed as MyPushLishRes
            // also call onDataArrivedFailed.
            showToast(vo.msg);
            if (vo instanceof MyPushLishRes) {
                onDataArrivedFailed();
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * Picks the reaction by result type: a MyPushLishRes goes to onDataArrivedWithNoNet, a
         * NetError shows its own text, and anything else shows the generic net_error string.
         */
        @Override
        public void notNetwork(BaseEntity vo) {
            super.notNetwork(vo);
            onNetError();
            if (vo instanceof MyPushLishRes) {
                onDataArrivedWithNoNet();
            } else if (vo instanceof NetError) {
                showToast(vo.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * On timeout a MyPushLishRes calls onDataArrivedFailed with no toast; other types show
         * net_error.
         */
        @Override
        public void connectionTimeOut(BaseEntity vo) {
            onNetError();
            if (vo instanceof MyPushLishRes) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }

    }

    /**
     * Each switch is set opened exactly when its flag equals 1, so 0 or any other value shows it
     * closed.
     */
    private void buileUI(MyPushLishRes.DataBean vo) {
        sv_chat.setOpened(vo.getChat_switch() == 1);
        sv_official_notice.setOpened(vo.getAnn_switch() == 1);
        sv_praise.setOpened(vo.getRec_switch() == 1);
        sv_remark_reply.setOpened(vo.getComm_switch() == 1);
        sv_focus.setOpened(vo.getFollow_switch() == 1);
        sv_article_publish.setOpened(vo.getCheck_switch() == 1);
        sv_diagnosis_invitation.setOpened(vo.getRequest_switch() == 1);
        sv_official_notice.setOpened(vo.getAnn_switch() == 1);
        sv_word_end.setOpened(vo.getAud_switch() == 1);
        sv_winmoney_reward.setOpened(vo.getBalance_switch() == 1);
        sv_diagnosis_attitude.setOpened(vo.getDig_switch() == 1);
        sv_share.setOpened(vo.getShare_switch() == 1);
        sv_collect.setOpened(vo.getFav_switch() == 1);
    }

    /**
     * 开关云信消息通知
     *
     * @param state true 开启通知，false 关闭通知
     */
    private void setNoDisturbReq(boolean state) {
        // Static call on NIMClient, so the setting is not tied to this activity's lifetime.
        NIMClient.toggleNotification(state);
    }
}
