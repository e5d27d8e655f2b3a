/*
 * Lets the user type a reason for rejecting a submission and sends it to the server as a check
 * request. initConfigs reads tid, pid and id from the intent; the right top-bar button checks that
 * the reason is not empty and then calls fetCheckRefuse, which sends those ids with a fixed action
 * value and the reason through StoryModel. PageResponseHandler receives the parsed CheckStoryRes,
 * and on success buileUI shows a toast, posts a CheckStroyEvent on the default EventBus and calls
 * ExitApplication's exit. The activity adds itself to ExitApplication in onCreate, so it is among
 * the activities registered there when exit is called.
 */
package com.lorvavo.xygs.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.CheckStoryRes;
import com.lorvavo.xygs.entity.CheckStroyEvent;
import com.lorvavo.xygs.model.StoryModel;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class RejectionLetterActivity extends BaseActivity {


    /**
     * Holds the typed reason; its text is used both for the emptiness check in the right-button
     * listener and as the nopass_reason parameter.
     */
    @BindView(R.id.et_refuse_reason)
    EditText et_refuse_reason;
    /**
     * Copied from the intent extras of the same names and sent unchanged; a missing extra leaves
     * the value null.
     */
    private String tid, pid, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the shared ExitApplication instance, whose exit is called
        // after a successful rejection.
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        tid = getIntent().getStringExtra("tid");
        pid = getIntent().getStringExtra("pid");
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_rejection_letter;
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
        return R.color.white;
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
        return "退稿信";
    }

    @Override
    public String getRightString() {
        return "提交";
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
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks submission with a toast when the field is empty; text made only of spaces
                // is not empty and is still sent.
                if (TextUtils.isEmpty(et_refuse_reason.getText().toString())) {
                    showToast("请填写退稿理由");
                } else {
                    fetCheckRefuse();
                }
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(RejectionLetterActivity.this);
        // Sets the input's height to the value AutoUtils.getDisplayWidthValue returns for 702.
        et_refuse_reason.getLayoutParams().height = AutoUtils.getDisplayWidthValue(702);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    protected void fetCheckRefuse() {
        // Cancels any request still held in requestHandle before a new one replaces it, so
        // pressing submit twice leaves only the latest request referenced.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        // The uid is read only when a login token exists; with no token the uid stays empty and
        // nothing is sent, and no message is shown.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("tid", tid);
            params.put("pid", pid);
            params.put("id", id);
            params.put("action", "-2");
            params.put("nopass_reason", et_refuse_reason.getText().toString());

            StoryModel storyModel = new StoryModel(mContext);
            requestHandle = storyModel.checkStory(params, new ResponseHandler(new PageResponseHandler(mContext), CheckStoryRes.class));
        }
    }

    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            dialog.dismiss();
            // Only a CheckStoryRes reply counts as success; the dialog is closed either way.
            if (baseEntity instanceof CheckStoryRes) {
                buileUI();
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            // Shows the server's message, then runs the data-failed callback only for this page's
            // CheckStoryRes entity.
            dialog.dismiss();
            showToast(baseEntity.msg);
            if (baseEntity instanceof CheckStoryRes)
                onDataArrivedFailed();
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            super.notNetwork(baseEntity);

            // For this page's entity the no-network state is shown; for any other entity a toast
            // shows the NetError message or the generic network-error string.
            onNetError();
            if (baseEntity instanceof CheckStoryRes) {
                onDataArrivedWithNoNet();
            } else {
                if (baseEntity instanceof NetError) {
                    showToast(baseEntity.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            // A timeout always triggers onNetError; the generic toast appears only when the entity
            // is not a CheckStoryRes.
            onNetError();

            if (baseEntity instanceof CheckStoryRes)
                onDataArrivedFailed();
            else
                showToast(getString(R.string.net_error));
        }
    }

    /**
     * The toast and the CheckStroyEvent are sent before ExitApplication's exit is called, so
     * subscribers on the default EventBus get the event first.
     */
    private void buileUI() {
        showToast("退稿成功");
        EventBus.getDefault().post(new CheckStroyEvent());
        ExitApplication.getInstance().exit();
    }
}
