/*
 * initConfigs reads the story id. initViews binds the reason view and calls loadDatas(true), which
 * calls requestReason. PageResponseHandler dismisses the dialog on both success and failure, and
 * it splits failures by reply type. A NoReasonRes reply reports to the base page through
 * onDataArrivedFailed or onDataArrivedWithNoNet. Other replies only show a toast.
 */
package com.lorvavo.xygs.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.NoReasonRes;
import com.lorvavo.xygs.model.StoryModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看退稿信：投稿人看到审稿人写下的退稿理由，稿件由 message_value（故事 tid）指明
 */
public class LookRejectionLetterActivity extends BaseActivity {

    TextView tv_refuse_reason;
    /**
     * Story id sent as tid; stays null when the message_value extra is missing.
     */
    private String tid;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_look_rejection_letter;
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
    public boolean isHasLeftButton() {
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        tid = getIntent().getStringExtra("message_value");
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_refuse_reason = (TextView) findViewById(R.id.tv_refuse_reason);
        AutoUtils.auto(LookRejectionLetterActivity.this);
        loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestReason();
    }

    protected void requestReason() {
        // A request still in flight is cancelled first, so a reload never has two replies racing
        // to set the text.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // With no uid, nothing is requested and the reason text stays as the layout set it.
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("tid", tid);
            StoryModel storyModel = new StoryModel(mContext);
            requestHandle = storyModel.noReason(params, new ResponseHandler(new PageResponseHandler(mContext), NoReasonRes.class));
        }
    }

    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            dialog.dismiss();
            // The type and data are checked before casting, so an empty reply leaves the text
            // unchanged.
            if (baseEntity instanceof NoReasonRes && ((NoReasonRes) baseEntity).getData() != null) {
                tv_refuse_reason.setText(((NoReasonRes) baseEntity).getData().getNopass_reason());
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            dialog.dismiss();
            showToast(baseEntity.msg);
            // The toast shows for any failed reply, but only a failed reason request marks the
            // page's data as failed.
            if (baseEntity instanceof NoReasonRes)
                onDataArrivedFailed();
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * This overload runs the base handling first and then picks the message. A NoReasonRes
         * reply goes to the page's no-network state, a NetError shows its own text, and anything
         * else gets a generic network toast.
         */
        @Override
        public void notNetwork(BaseEntity baseEntity) {
            super.notNetwork(baseEntity);
            onNetError();
            if (baseEntity instanceof NoReasonRes) {
                onDataArrivedWithNoNet();
            } else if (baseEntity instanceof NetError) {
                showToast(baseEntity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            onNetError();
            // A timed-out reason request marks the data as failed instead of toasting; other
            // replies get the generic network toast.
            if (baseEntity instanceof NoReasonRes)
                onDataArrivedFailed();
            else
                showToast(getString(R.string.net_error));
        }
    }
}
