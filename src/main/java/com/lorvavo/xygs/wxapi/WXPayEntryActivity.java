/*
 * Receives payment results from the WeChat SDK. When the activity is created, and on each later
 * intent, the intent is handed to the IWXAPI instance, which calls back onReq or onResp on this
 * activity. onResp acts only on pay responses. A zero error code shows a toast, posts the string
 * "ACTION_PAY" on the event bus and closes the screen. Codes -1 and -2 also close it.
 */
package com.lorvavo.xygs.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.commonui.R;

import org.simple.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected int getContentViewResId() {
        return R.layout.pay_result;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the intent just passed to
        // the SDK handler.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d("info===", "onPayFinish,errCode=" + resp.errCode);
            if (resp.errCode == 0) {
                showToast("支付成功");
                EventBus.getDefault().post("ACTION_PAY");
                finish();
            } else if (resp.errCode == -1) {
                Log.e("WX===", "errStr=" + resp.errStr);
                finish();
            } else if (resp.errCode == -2) {
                finish();
            }
        } else {
            // Responses of any other type only show their error string, and the activity stays
            // open.
            showToast(resp.errStr);
        }
    }

}
