/*
 * Update prompt dialog that shows a title and scrollable text with confirm and cancel buttons, and
 * forwards the user's choice to an OnActionFinishedListener. Every constructor runs init, which
 * inflates the layout and wires both buttons to onClick. setData then fills in the text and
 * decides whether cancel is offered.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvavo.commonui.R;

public class AppVersionDialog extends Dialog implements View.OnClickListener {
    TextView tv_top_title, tv_content, btn_cancel, btn_confirm;

    ScrollView sv_content;

    public AppVersionDialog(Context context) {
        super(context);
        init(context);
    }

    public AppVersionDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected AppVersionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    Context mContext;

    /**
     * Runs after the super constructor so the window exists; requestWindowFeature has to come
     * before setContentView, or Android throws.
     */
    private void init(Context context) {
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_version);

        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        sv_content = (ScrollView) findViewById(R.id.sv_content);

        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    /**
     * With isForce true the cancel button is hidden and the cancelable flags are left to the
     * caller; with false it is shown, the back key may cancel, and outside touches still do not.
     */
    public void setData(String title, String content, boolean isForce) {
        tv_top_title.setText(title);
        tv_content.setText(content);
        if (isForce == true) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
            setCancelable(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            if (onActionFinishedListener != null) {
                onActionFinishedListener.onActionCancel();
            }
        } else if (v.getId() == R.id.btn_confirm) {
            if (onActionFinishedListener != null) {
                onActionFinishedListener.onActionFinished();
            }
        }
    }

    public interface OnActionFinishedListener {
        void onActionFinished();

        void onActionCancel();
    }

    OnActionFinishedListener onActionFinishedListener;

    public OnActionFinishedListener getOnActionFinishedListener() {
        return onActionFinishedListener;
    }

    public void setOnActionFinishedListener(OnActionFinishedListener onActionFinishedListener) {
        this.onActionFinishedListener = onActionFinishedListener;
    }
}
