/*
 * A dialog that asks for the login password. Its layout is built and wired inside the constructor.
 * The caller registers a confirm listener, and inside onOkClick reads the typed text through
 * getLoginPwd. Cancel just dismisses the dialog.
 */
package com.lorvavo.xygs.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;

public class LoginPwdDialog extends Dialog {

    private Context mContext;
    private TextView tv_cancel;
    private TextView tv_sure;

    public void setonConfirmClickListener(onConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private onConfirmClickListener clickListener;
    private EditText et_login_pwd;

    public interface onConfirmClickListener {
        void onOkClick();
    }

    public LoginPwdDialog(Context context) {
        super(context);
        mContext = context;
        // init runs after mContext is assigned because it inflates the layout with that context;
        // every constructor keeps this order.
        init();
    }

    public LoginPwdDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
    }

    public LoginPwdDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_login_pwd, null);
        AutoUtils.auto(view);
        // The inflated view fills the dialog's content area, since MATCH_PARENT is used in both
        // directions.
        addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        et_login_pwd = (EditText) view.findViewById(R.id.et_login_pwd);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调
                if (clickListener != null) {
                    // Confirm does nothing while no listener is set. The dialog closes only after
                    // onOkClick returns, so the listener can still read the password field.
                    clickListener.onOkClick();
                    dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public String getLoginPwd(){
        // Returns the raw, untrimmed text; an empty field gives an empty string.
        return et_login_pwd.getText().toString();
    }

    @Override
    public void show() {
        // Only calls the superclass, so showing behaves like a plain Dialog.
        super.show();
    }
}
