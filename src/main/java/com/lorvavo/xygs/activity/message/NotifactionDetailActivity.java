/*
 * Shows one notification's content and time, fetched from the server by message id. initConfigs
 * reads message_id from the launching intent; initViews then binds the views and calls loadDatas,
 * which starts requestNotiContResult. The request goes through MessageModel with a ResponseHandler
 * that parses the reply as NotiContRes and passes it to the inner PageResponseHandler. On success
 * buileUi fills the two TextViews, while failures, missing network and timeouts go to the base
 * activity's error callbacks. The remaining overrides configure the top bar: white background, a
 * back button on the left and no right button.
 */
package com.lorvavo.xygs.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.NotiContRes;
import com.lorvavo.xygs.model.MessageModel;

import java.util.HashMap;
import java.util.Map;

public class NotifactionDetailActivity extends BaseActivity {


    /**
     * Read from the "message_id" intent extra in initConfigs and sent as a request parameter; it
     * stays null when the extra is absent.
     */
    private String message_id;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_notifation_detail;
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
        return "咸鱼通知";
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
            public void onClick(View view) {
                NotifactionDetailActivity.this.onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
        }

        message_id = getIntent().getStringExtra("message_id");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must happen before loadDatas, so tvTime and tvContent are already set when the
        // response arrives.
        ButterKnife.bind(this);
        AutoUtils.auto(NotifactionDetailActivity.this);
        loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // Every load, including the first one from initViews, starts a fresh content request.
        requestNotiContResult();
    }

    protected void requestNotiContResult() {
        // Cancels any earlier request still held in requestHandle before the new one is stored
        // there.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        Map<String, String> params = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // Without a uid no request is sent and no callback runs, so the views stay empty.
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
            params.put("message_id", message_id);

            MessageModel model = new MessageModel(mContext);
            requestHandle = model.notiCont(params, new ResponseHandler(new PageResponseHandler(mContext), NotiContRes.class));
        }
    }

    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        /**
         * Only a NotiContRes reply fills the screen; any other entity type is ignored once the
         * dialog is closed.
         */
        @Override
        public void onSuccess(BaseEntity baseEntity) {
            dialog.dismiss();
            if (baseEntity instanceof NotiContRes) {
                NotiContRes bean = (NotiContRes) baseEntity;
                buileUi(bean.getData());
            }

        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            // Shows the server's message, then runs the data-failed callback only when the entity
            // is this page's NotiContRes type.
            dialog.dismiss();
            showToast(baseEntity.msg);

            if (baseEntity instanceof NotiContRes)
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
            if (baseEntity instanceof NotiContRes) {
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
            // is not a NotiContRes.
            onNetError();

            if (baseEntity instanceof NotiContRes)
                onDataArrivedFailed();
            else
                showToast(getString(R.string.net_error));
        }
    }

    /**
     * Shows only the first ten characters of create_timestamp, so the timestamp must have at least
     * ten characters or substring throws.
     */
    private void buileUi(NotiContRes.DataBean data) {
        tvContent.setText(data.getMessage_content());
        tvTime.setText(data.getCreate_timestamp().substring(0, 10));
    }

}
