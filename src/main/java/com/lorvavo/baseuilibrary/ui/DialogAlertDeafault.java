package com.lorvavo.baseuilibrary.ui;

import android.app.Dialog;
import android.content.Context;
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
     * Milliseconds that both show() and dismiss() wait before closing; a change affects only later
     * posts.
     */
    long delayTime = 1000L;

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
        // Exceptions from showing are printed and swallowed, so callers see no error.
        try {
            super.show();
            //延迟关闭
            iv_loading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            }, delayTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls super.dismiss directly; the overridden dismiss would post another delayed close
     * instead of closing.
     */
    private void close() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing is always delayed by delayTime. cancel() is delayed too, since Dialog.cancel ends in
     * dismiss().
     */
    @Override
    public void dismiss() {
        //延迟消失
        iv_loading.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, delayTime);
    }

    public void show(String msg, int reid) {

        show();
        // Text and image are set after show(), and the auto-close timer is already running from
        // it.
        tv_desc.setText(msg);
        iv_loading.setBackgroundResource(reid);
    }

    @Override
    public void cancel() {
        super.cancel();
    }


}
