/*
 * A dialog with an icon and a message that closes itself delayTime milliseconds after show (1000
 * by default). show removes any pending closeRunnable from the image view and posts it again, so
 * each show restarts the countdown. close calls Dialog.dismiss directly, bypassing the overridden
 * dismiss, and findActivity lets dismiss decide whether it may wait. All closing goes through
 * close.
 */
package com.lorvavo.baseuilibrary.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.R;

/**
 * 带等待时间的 loading ,适合成功失败
 */
public class DialogAlertDeafault extends Dialog {
    ImageView iv_loading;
    TextView tv_desc;
    Context context;
    /**
     * Milliseconds used both for the auto-close after show and for the wait in dismiss. Changing
     * it affects only later posts.
     */
    long delayTime = 1000L;

    /**
     * One shared instance, so show can remove a pending close before posting a new one.
     */
    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    /**
     * Unwraps ContextWrapper layers until an Activity appears. A context with no Activity
     * underneath gives null, and dismiss then always waits.
     */
    private Activity findActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public DialogAlertDeafault(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public DialogAlertDeafault(Context context, int theme) {
        super(context, theme);
        init(context);
    }


    private void init(Context context) {
        // 获取Dialog布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent. Only the dialog_view LinearLayout becomes the content, sized to
        // match its parent.
        View v = inflater.inflate(R.layout.dialog_alert_deafault, null);
        LinearLayout dialogView = (LinearLayout) v.findViewById(R.id.dialog_view);
        // loading 图片
        iv_loading = (ImageView) v.findViewById(R.id.iv_loading);
        tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        setCancelable(true);
        setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

    }

    @Override
    public void show() {
        try {
            super.show();
            //延迟关闭
            iv_loading.removeCallbacks(closeRunnable);
            iv_loading.postDelayed(closeRunnable, delayTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the base dismiss directly so the delay in the override is skipped. Exceptions are
     * printed rather than thrown.
     */
    private void close() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing is delayed by delayTime unless the owning activity is finishing or destroyed.
     * cancel() is delayed too, since Dialog.cancel ends in dismiss().
     */
    @Override
    public void dismiss() {
        Activity activity = findActivity();
        if (activity != null && (activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()))) {
            close();
            return;
        }
        //延迟消失
        iv_loading.postDelayed(closeRunnable, delayTime);
    }

    /**
     * Text and icon are set after show, so the close timer is already counting when they change.
     * reid is applied as the image's background.
     */
    public void show(String msg, int reid) {

        show();
        tv_desc.setText(msg);
        iv_loading.setBackgroundResource(reid);
    }

    @Override
    public void cancel() {
        super.cancel();
    }


}
