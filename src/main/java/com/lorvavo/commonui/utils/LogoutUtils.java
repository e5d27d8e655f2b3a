/*
 * Runs the logout flow: logout() stores the context and a progress dialog, then asks for
 * confirmation in a UserConfirmDialog. On confirm it shows progress and calls UserModel.logout,
 * whose reply arrives in PageResponseHandler. Success removes the stored token, and after 1200 ms
 * it opens LoginActivity, finishes the current Activity and sends a local token-lost broadcast.
 * Failures and network errors update or close the progress dialog and show a message. The context
 * must be an Activity, since it is cast for dialog sizing and for finish().
 */
package com.lorvavo.commonui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.lorvavo.baseuilibrary.ui.DialogMedical;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

public class LogoutUtils {

    Context context;

    DialogMedical dialogMedical;

    /**
     * Both fields are overwritten on each call and read later by the response handler, so the
     * instance always works with the latest caller's context.
     */
    public void logout(Context context, String uid, DialogMedical dialogMedical) {

        this.dialogMedical = dialogMedical;
        this.context = context;

        showConfirmLeaveDialog(context, uid);
    }

    private void showConfirmLeaveDialog(final Context mContext, final String uid) {

        final UserConfirmDialog dialog = new UserConfirmDialog(mContext, R.style.picker_dialog);
        dialog.setData(mContext.getString(R.string.logout_confirm));
        dialog.setBtnTilte(mContext.getString(R.string.cancel),
                mContext.getString(R.string.logout));
        dialog.setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
            @Override
            public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                dialog.dismiss();

                // 处理退出逻辑
                {
                    // The same dialogMedical field later receives success, failure or dismissal
                    // from PageResponseHandler.
                    dialogMedical.show();

                    // 访问接口
                    UserModel userModel = new UserModel(mContext);

                    userModel.logout(uid, new ResponseHandler(new PageResponseHandler(mContext), BaseEntity.class));

                }

            }

            @Override
            public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                dialog.dismiss();
            }
        });
        // Outside touches do not close the confirmation, but back press still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        // Sizing runs after show() with factor 0.65f, and it casts the context field set in
        // logout() to Activity.
        BaseUtils.setDialogSize((Activity) context, dialog, 0.65f);
    }

    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {

            dialogMedical.onSuccessed("退出成功");
            UserUtils.removeToken(mContext);

            // The delayed block uses the context field, so that field must still hold the Activity
            // passed to logout().
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();

                    Intent intentToken = new Intent("com.xindaodoctor.tokenlost");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentToken);
                }
            },1200);
        }

        @Override
        public void onFail(BaseEntity entity) {
            dialogMedical.onDealFailed(entity.msg);
        }

        /**
         * Empty: this no-argument variant leaves the progress dialog untouched.
         */
        @Override
        public void notNetwork() {
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            dialogMedical.dismiss();
            // A NetError carries its own message; any other entity gets the generic net_error
            // string.
            if (entity instanceof NetError) {
                Toast.makeText(context, entity.msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.net_error),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            dialogMedical.dismiss();
            Toast.makeText(context, context.getString(R.string.net_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
