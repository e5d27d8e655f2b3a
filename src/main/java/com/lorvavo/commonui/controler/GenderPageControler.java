/*
 * Sends the user's new gender to the server as a profile modify request and handles the reply.
 * onRequestStarted expects a Bundle with the new value under "value". It cancels any request the
 * host BaseActivity still holds, shows the activity's dialog, and stores the new handle on the
 * activity. On success the inner PageResponseHandler saves the returned login data and posts
 * ModifyEvent, but it leaves the activity open; failures are reported through the dialog or a
 * toast.
 */
package com.lorvavo.commonui.controler;

import android.content.Context;
import android.os.Bundle;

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

public class GenderPageControler implements PageControler {

    BaseActivity baseActivity;

    Bundle mData;

    public GenderPageControler(Context mContext) {
        // The context must be a BaseActivity; any other Context throws ClassCastException here.
        this.baseActivity = (BaseActivity) mContext;
    }

    @Override
    public void onRequestStarted(Object data) {
        mData = (Bundle) data;

        // The handle is kept on the activity, so a new request cancels one still in flight from
        // any controller sharing that activity.
        if (baseActivity.requestHandle != null) {
            baseActivity.requestHandle.cancel(true);
        }
        baseActivity.showDialog();

        PageResponseHandler pageResponseHandler = new PageResponseHandler(baseActivity);
        UserModel userModel = new UserModel(baseActivity);

        User user = UserUtils.getLoginInfo(baseActivity).getData();
        String gender = mData.getString("value");
        // Only the gender argument is filled; the name and introduction arguments stay null.
        // ResponseHandler parses the reply as LoginRes.
        baseActivity.requestHandle = userModel.modify(user.getUid(), null, gender, null, new ResponseHandler(pageResponseHandler, LoginRes.class));
    }

    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof LoginRes) {
                baseActivity.dialog.onSuccessed("修改成功");

                // Saves the whole response as JSON so later getLoginInfo calls return the updated
                // user.
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(o));


                EventBus.getDefault().post(new ModifyEvent());

            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof LoginRes) {
                // Replies of any other type are ignored here and in onSuccess, so the dialog is
                // left as it is.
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
            // A NetError carries its own message; any other entity gets the generic network error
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
