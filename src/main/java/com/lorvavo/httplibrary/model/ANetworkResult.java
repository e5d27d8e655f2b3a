/*
 * Base callback for network results: request first checks that an owning activity is still alive,
 * then sorts a BaseEntity by its code. Code "0" goes to onSuccess, "6007" triggers a forced
 * logout, and anything else goes to onFail. The logout path cancels every pending request on the
 * shared client, shows a toast and posts a LogoutEvent on the default EventBus. The static
 * token-lost dialog is separate: showLostTokenDialog shows it at most once until its action
 * finishes, which opens a login screen and broadcasts tokenlost locally.
 */
package com.lorvavo.httplibrary.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorvavo.httplibrary.network.XDHttpClient;

import org.simple.eventbus.EventBus;

public abstract class ANetworkResult implements IRequest {
    /**
     * Action of the local broadcast sent when the token-lost dialog's action finishes.
     */
    public static final String tokenlost = "com.xindaodoctor.tokenlost";
    protected Context mContext;
    public static TokenLostDialog tokenLostDialog;
    /**
     * Shared across all instances; it is set once the dialog is shown and cleared only in the
     * dialog's finish callback, so later calls are skipped in between.
     */
    public static boolean isshown = false;
    protected String status = "0";

    public ANetworkResult(Context context) {
        mContext = context;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void request(Object data) {
        // Ignore results that arrive after the owning activity has gone away
        if(mContext instanceof Activity&&(((Activity)mContext).isFinishing()||((Activity)mContext).isDestroyed()))
            return;
        if(data instanceof BaseEntity){
            BaseEntity t = (BaseEntity) data;
            // The code is a string, so "0" must match exactly; a null or empty code falls through
            // to onFail.
            if(!TextUtils.isEmpty(t.code)&& TextUtils.equals("0", t.code)){
                onSuccess(t);
            }else if(!TextUtils.isEmpty(t.code)&& TextUtils.equals("6007", t.code)){
                XDHttpClient.client.cancelAllRequests(true);
                Toast.makeText(mContext,"登录已失效,请重新登录",Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new LogoutEvent());
            } else {
                onFail(t);
            }
        }else{
            // Data that is not a BaseEntity reaches no subclass callback.
            System.out.println("unknow error");
        }
    }


    public abstract void onSuccess(BaseEntity t);

    public abstract void onFail(BaseEntity t);

    public abstract void notNetwork();

    public abstract void connectionTimeOut(BaseEntity t);
    /**
     * Empty by default; ResponseHandler calls this for "Not Found" failures and from onNetError.
     */
    public  void notNetwork(BaseEntity t){

    }

    /**
     * A fresh dialog is built and stored in the static field on every call, but it is shown only
     * when isshown is false; mContext must be an Activity for the sizing cast below.
     */
    public synchronized static void showLostTokenDialog(final Context mContext, String msg) {
        tokenLostDialog = new TokenLostDialog(mContext);
        tokenLostDialog.setOnActionFinishedListener(new TokenLostDialog.OnActionFinishedListener() {

            @Override
            public void onActionFinished() {
                isshown = false;
                Intent intent = new Intent("com.xindaodoctor.medicaltreatment.activity.LoginAcitivity");
                mContext.startActivity(intent);
                Intent intent2 = new Intent(tokenlost);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
            }
        });
        try {
            if (!isshown) {
                tokenLostDialog.setMessage(msg);
                tokenLostDialog.show();
                tokenLostDialog.setCanceledOnTouchOutside(false);
                tokenLostDialog.setCancelable(false);
                tokenLostDialog.show();

                setDialogSize((Activity) mContext, tokenLostDialog, 0.45f);
                isshown = true;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

    }
    public static void setDialogSize(Activity mContext, Dialog dg, float x_scale) {
        Window dialogWindow = dg.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // For example, a 1080-pixel-wide display and a scale of 0.45 give 486; the int cast drops
        // any fraction, and the height is left unchanged.
        p.width = (int) (d.getWidth() * x_scale);
        dialogWindow.setAttributes(p);

    }

}
