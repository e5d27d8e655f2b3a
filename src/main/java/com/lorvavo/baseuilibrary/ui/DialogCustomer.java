/*
 * A dialog with a frame-animated loading image and a text line that can switch to a success or
 * failure result and then close itself. The show variants set the loading1 background and start
 * its animation. onDealFailed and onSuccessed stop the animation stored in the field, swap in a
 * result icon and show the dialog if it is hidden. They then dismiss at once for an empty message,
 * or post a delayed dismiss on the image view. createLoadingDialog builds a separate plain Dialog
 * from another layout.
 */
package com.lorvavo.baseuilibrary.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.R;

/**
 * 自定义对话框  ,成功失败，等待框
 */
public class DialogCustomer extends Dialog {
    ImageView iv_loading;
    TextView tv_desc;
    Context context;
    /**
     * Set by show(String). dismiss, cancel and the result methods stop whatever animation it
     * holds.
     */
    AnimationDrawable animationDrawable;
    long delayTime = 800L;
    /**
     * The delay in milliseconds for onDealFailed and onSuccessed(String). The two-argument
     * onSuccessed takes its own delay instead.
     */
    long delayTimeAlert = 800L;

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }


    public DialogCustomer(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public DialogCustomer(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        // 获取Dialog布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_define_customer, null);
        LinearLayout dialogView = (LinearLayout) v.findViewById(R.id.dialog_view);
        // loading 图片
        iv_loading = (ImageView) v.findViewById(R.id.iv_loading);
        tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        setCancelable(true);
        setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

    }

    /**
     * Resets the text to the default loading message and restarts the loading1 animation.
     * Exceptions are printed rather than thrown.
     */
    @Override
    public void show() {
        try {
            super.show();
            tv_desc.setText("加载中...");
            iv_loading.setBackgroundResource(R.drawable.loading1);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
            animationDrawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes, then stops the animation held in the field. Exceptions are printed rather than
     * thrown.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the default loading text for a null or empty msg. It is not wrapped in a try,
     * so a failing show propagates.
     */
    public void show(String msg) {
        super.show();
        if (TextUtils.isEmpty(msg)) {
            tv_desc.setText("加载中...");
        } else {
            tv_desc.setText(msg);
        }
        iv_loading.setBackgroundResource(R.drawable.loading1);
        animationDrawable = (AnimationDrawable) iv_loading.getBackground();
        animationDrawable.start();
    }


    /**
     * Uses super.show rather than show, so the loading text and animation are not restarted over
     * the failure icon.
     */
    public void onDealFailed(String msg) {

        if (animationDrawable != null) {
            animationDrawable.stop();
        }

        iv_loading.setBackgroundResource(R.mipmap.icon_deal_failed);
        if (!isShowing()) {
            super.show();
        }
        // An empty message closes at once instead of showing a blank result.
        if (TextUtils.isEmpty(msg)) {
            tv_desc.setText("");
            dismiss();
        } else {
            tv_desc.setText(msg);
            //失败，消失
            iv_loading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, delayTimeAlert);
        }
    }

    /**
     * Same flow as onDealFailed, with the icon_deal_successed image and the delayTimeAlert delay.
     */
    public void onSuccessed(String msg) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }

        iv_loading.setBackgroundResource(R.mipmap.icon_deal_successed);
        if (!isShowing()) {
            super.show();
        }
        if (TextUtils.isEmpty(msg)) {
            tv_desc.setText("");
            dismiss();
        } else {
            tv_desc.setText(msg);
            //成功消失
            iv_loading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, delayTimeAlert);
        }
    }

    /**
     * Same flow as onSuccessed(String), but with the icon_save_succ image and a delay in
     * milliseconds chosen by the caller.
     */
    public void onSuccessed(String msg, long delayTime) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }

        iv_loading.setBackgroundResource(R.mipmap.icon_save_succ);
        if (!isShowing()) {
            super.show();
        }
        if (TextUtils.isEmpty(msg)) {
            tv_desc.setText("");
            dismiss();
        } else {
            tv_desc.setText(msg);
            //成功消失
            iv_loading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, delayTime);
        }
    }

    /**
     * A static factory independent of any instance. It builds a plain Dialog styled loading_dialog
     * from the dialog_define layout and returns it without showing it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // 获取Dialog布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_define, null);
        LinearLayout dialogView = (LinearLayout) v.findViewById(R.id.dialog_view);
        // loading 图片
        ImageView ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setContentView(dialogView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }


    /**
     * Stops the field's animation after the base cancel, which itself ends in the dismiss
     * override.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }


}
