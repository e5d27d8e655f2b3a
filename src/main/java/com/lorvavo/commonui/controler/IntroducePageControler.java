/*
 * Sends the user's new self-introduction as a profile modify request, then closes the page once
 * the change is saved. onRequestStarted reads the text from the Bundle's "value" entry, cancels
 * any request the BaseActivity still holds, shows the dialog and stores the new handle on the
 * activity. On success PageResponseHandler saves the returned login data. After 1.2 seconds it
 * posts ModifyEvent, returns the original Bundle as the activity's RESULT_OK data and finishes.
 * Network failures and timeouts report through onNetError and a toast.
 */
package com.lorvavo.commonui.controler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.entity.User;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;

public class IntroducePageControler implements PageControler {

    BaseActivity baseActivity;
    Bundle mData;

    public IntroducePageControler(Context mContext) {
        // The context must be a BaseActivity; any other Context throws ClassCastException here.
        this.baseActivity = (BaseActivity) mContext;
    }

    @Override
    public void onRequestStarted(Object data) {
        mData = (Bundle) data;

        // Cancels an earlier request still in flight, so a late reply cannot overwrite this one's
        // result.
        if (baseActivity.requestHandle != null) {
            baseActivity.requestHandle.cancel(true);
        }
        baseActivity.showDialog();

        PageResponseHandler pageResponseHandler = new PageResponseHandler(baseActivity);
        UserModel userModel = new UserModel(baseActivity);

        User user = UserUtils.getLoginInfo(baseActivity).getData();
        String introduce = mData.getString("value");
        // Only the introduction argument is set; the name and gender arguments stay null.
        baseActivity.requestHandle = userModel.modify(user.getUid(), null, null, introduce, new ResponseHandler(pageResponseHandler, LoginRes.class));
    }

    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof LoginRes) {
                baseActivity.dialog.onSuccessed("修改成功");

                // Saves the server's returned user as the login info, so later reads see the new
                // introduction.
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(o));

                // The Handler is bound to the calling thread's looper, and the delay keeps the
                // success message visible for 1200 ms before the page closes.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ModifyEvent());

                        Intent intent = new Intent();
                        // Hands the same Bundle back to the caller, so it receives the "value"
                        // that was submitted.
                        intent.putExtras(mData);
                        baseActivity.setResult(Activity.RESULT_OK, intent);

                        baseActivity.finish();
                    }
                }, 1200L);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof LoginRes) {
                // The failure message comes from the server reply and is shown in the dialog
                // opened by showDialog.
                baseActivity.dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            baseActivity.onNetError();
        }

        @Override
        public void notNetwork(BaseEntity e) {
            super.notNetwork(e);
            baseActivity.onNetError();
            // A NetError supplies its own message; anything else falls back to the generic network
            // error string.
            if (e instanceof NetError) {
                baseActivity.showToast(e.msg);
            } else {
                baseActivity.showToast(mContext.getResources().getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity e) {
            baseActivity.onNetError();
            baseActivity.showToast(mContext.getResources().getString(R.string.net_error));
        }
    }
}
