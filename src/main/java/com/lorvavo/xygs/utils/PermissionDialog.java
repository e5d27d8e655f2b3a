/*
 * A dialog asking the user to grant a permission. Its layout and fixed message are set up in the
 * constructor. The caller registers a confirm listener, and cancel just dismisses the dialog.
 */
package com.lorvavo.xygs.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;

public class PermissionDialog extends Dialog {

    private Context mContext;
    private TextView tv_cancel;
    private TextView tv_sure;

    public void setonConfirmClickListener(onConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private onConfirmClickListener clickListener;
    private TextView tv_content;

    public interface onConfirmClickListener {
        void onOkClick();
    }

    public PermissionDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PermissionDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // init runs after mContext is assigned because it inflates the layout with that context;
        // every constructor keeps this order.
        init();
    }

    public PermissionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_permission_alert, null);
        AutoUtils.auto(view);
        // The inflated view fills the dialog's content area, since MATCH_PARENT is used in both
        // directions.
        addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调
                if (clickListener != null) {
                    // Confirm does nothing while no listener is set; otherwise the dialog closes
                    // right after onOkClick returns.
                    clickListener.onOkClick();
                    dismiss();
                }
            }
        });
        // The message is set in code, so it replaces any text the layout gives tv_content.
        tv_content.setText("及时获取粉丝赞赏\n和咸鱼好友消息通知");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Only calls the superclass, so showing behaves like a plain Dialog.
        super.show();
    }
}
