/*
 * Saves a single user field whose server parameter name comes from the data, which makes it usable
 * for different fields. onRequestStarted reads "key" and "value" from the given Bundle and builds
 * a parameter map from them plus the logged-in uid. Before sending the map through
 * UserModel.modify, it cancels any request the BaseActivity still holds and shows the dialog. On
 * success PageResponseHandler saves the returned login data. After 1.2 seconds it posts
 * ModifyEvent, returns the Bundle with RESULT_OK and finishes the activity. Failures are reported
 * through the dialog or a toast.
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

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class ValuePageControler implements PageControler {

    BaseActivity baseActivity;

    Bundle mData;
    public ValuePageControler(Context mContext) {
        // The context must be a BaseActivity; any other Context throws ClassCastException.
        this.baseActivity = (BaseActivity) mContext;
    }

    @Override
    public void onRequestStarted(Object data) {
        mData = (Bundle) data;

        // Only one modify request per activity stays live, because any earlier handle is cancelled
        // here.
        if (baseActivity.requestHandle != null) {
            baseActivity.requestHandle.cancel(true);
        }
        baseActivity.showDialog();

        PageResponseHandler pageResponseHandler = new PageResponseHandler(baseActivity);
        UserModel userModel = new UserModel(baseActivity);

        User user = UserUtils.getLoginInfo(baseActivity).getData();
        String value = mData.getString("value");
        // The Bundle's "key" becomes the request parameter name, so the same controller can save
        // different fields.
        String key = mData.getString("key");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(key, value);
        // Put after the field, so a Bundle whose key is "uid" has its value replaced by the
        // logged-in user's uid.
        paramsMap.put("uid", user.getUid());
        // This overload of modify takes the prepared map instead of fixed name, gender and
        // introduction arguments.
        baseActivity.requestHandle = userModel.modify(paramsMap, new ResponseHandler(pageResponseHandler, LoginRes.class));
    }

    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof LoginRes) {
                baseActivity.dialog.onSuccessed("修改成功");

                // Stores the returned user as the login info so later reads see the changed field.
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(o));

                // The 1200 ms delay keeps the success message visible before the activity
                // finishes; the Handler uses the creating thread's looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ModifyEvent());

                        Intent intent = new Intent();
                        // The caller gets back the same "key" and "value" that were submitted.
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
                // Shows the server's failure message only when the reply parsed as LoginRes.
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
            // NetError messages are shown as they are; other entities get the generic net_error
            // string.
            if (e instanceof NetError) {
                baseActivity.showToast(e.msg);
            } else {
                baseActivity.showToast(mContext.getResources().getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity e) {
            // A timeout is treated like a network error and shows the generic message.
            baseActivity.onNetError();
            baseActivity.showToast(mContext.getResources().getString(R.string.net_error));
        }
    }
}
