/*
 * Sends the user's new name as a profile modify request and, once the server confirms it, returns
 * to the previous page. onRequestStarted takes a Bundle whose "value" entry holds the name. It
 * cancels any request still kept on the BaseActivity, shows the dialog and records the new handle
 * there. PageResponseHandler saves the returned login data on success. After a 1.2 second delay it
 * posts ModifyEvent, sets RESULT_OK with the submitted Bundle as extras, and finishes the
 * activity. Errors go to the dialog, or to onNetError and a toast.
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

public class NamePageControler implements PageControler {

    BaseActivity baseActivity;
    Bundle mData;

    public NamePageControler(Context mContext) {
        // The cast means the controller only works when created from a BaseActivity.
        this.baseActivity = (BaseActivity) mContext;
    }

    @Override
    public void onRequestStarted(Object data) {
        mData = (Bundle) data;

        // Cancelling first keeps a single modify request attached to the activity at a time.
        if (baseActivity.requestHandle != null) {
            baseActivity.requestHandle.cancel(true);
        }
        baseActivity.showDialog();

        PageResponseHandler pageResponseHandler = new PageResponseHandler(baseActivity);
        UserModel userModel = new UserModel(baseActivity);

        User user = UserUtils.getLoginInfo(baseActivity).getData();
        String name = mData.getString("value");
        // The name goes in the second argument; gender and introduction stay null, so only the
        // name is sent as changed.
        baseActivity.requestHandle = userModel.modify(user.getUid(), name, null, null, new ResponseHandler(pageResponseHandler, LoginRes.class));
    }

    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof LoginRes) {
                baseActivity.dialog.onSuccessed("修改成功");

                // Persists the reply as the stored login info so the cached user reflects the new
                // name.
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(o));

                Handler handler = new Handler();
                // Posting with a delay lets the success message stay on screen for 1200 ms before
                // the page closes; the runnable runs on the looper of the thread that created the
                // Handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ModifyEvent());

                        Intent intent = new Intent();
                        // Returns the original Bundle so the caller can read the new name from its
                        // "value" entry.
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
                // Only a LoginRes reply is reported; other entity types pass silently.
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
            // Shows the NetError's own message when there is one, otherwise the generic net_error
            // string.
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
