/*
 * Shows a titleless yes/no dialog with a message and two buttons whose labels the caller sets,
 * reporting the choice to an OnUserConfirmListener. The setters return the dialog so calls can be
 * chained before show(). Touches outside do not close it; the back key cancels it, which reaches
 * the listener as onUserCancel.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

public class UserConfirmDialog extends Dialog implements View.OnClickListener {
    TextView tv_operator_name, btn_cancel, btn_confirm;
    Context mContext;
    OnUserConfirmListener onUserConfirmListener;

    public interface OnUserConfirmListener {
        void onUserCancel(UserConfirmDialog confirmDialog);

        void onUserConfirm(UserConfirmDialog confirmDialog);
    }

    public UserConfirmDialog(Context context) {
        super(context);
        init(context);
    }

    public UserConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected UserConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_confirm);
        AutoUtils.auto(findViewById(R.id.ll_root));
        tv_operator_name = findViewById(R.id.tv_operator_name);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // Fires on cancel() and the back key; dismiss() does not fire it, so the cancel button's
        // own call in onClick is not doubled.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (onUserConfirmListener != null)
                    onUserConfirmListener.onUserCancel(UserConfirmDialog.this);
            }
        });
        setCanceledOnTouchOutside(false);
    }

    public UserConfirmDialog setBtnTilte(String btnTilteCancel, String btnTilteConfirm) {
        // An empty or null label hides that button, e.g. setBtnTilte(null, "OK") leaves a single
        // confirm button.
        if (TextUtils.isEmpty(btnTilteCancel))
            btn_cancel.setVisibility(View.GONE);
        else {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setText(btnTilteCancel);
        }
        if (TextUtils.isEmpty(btnTilteConfirm))
            btn_confirm.setVisibility(View.GONE);
        else {
            btn_confirm.setVisibility(View.VISIBLE);
            btn_confirm.setText(btnTilteConfirm);
        }
        return this;
    }

    public UserConfirmDialog setData(String alertMessage) {
        tv_operator_name.setText(alertMessage);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses before notifying; confirm does not dismiss, so the listener must close
        // the dialog itself if it should go away. The else branch takes any other clicked view,
        // though only the two buttons are registered.
        if (v.getId() == R.id.btn_cancel) {
            this.dismiss();
            if (onUserConfirmListener != null)
                onUserConfirmListener.onUserCancel(UserConfirmDialog.this);
        } else {
            if (onUserConfirmListener != null)
                onUserConfirmListener.onUserConfirm(UserConfirmDialog.this);
        }
    }

    public OnUserConfirmListener getOnUserConfirmListener() {
        return onUserConfirmListener;
    }

    /**
     * Returning this lets the listener be set inside a chain such as
     * setData(...).setOnUserConfirmListener(...).
     */
    public UserConfirmDialog setOnUserConfirmListener(OnUserConfirmListener onUserConfirmListener) {
        this.onUserConfirmListener = onUserConfirmListener;
        return this;
    }
}
