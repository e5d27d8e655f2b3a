/*
 * Dialog for editing one text value, with a label, an edit field and two buttons. Callers chain
 * setData, setBtnTilte and setOnUserConfirmListener, then show the dialog. The cancel button and a
 * system cancel (back press or outside touch) both report onUserCancel. Confirm passes the typed
 * text to onUserConfirm only when it is non-empty, and it leaves closing the dialog to the
 * listener.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.commonui.R;

/**
 * 文本输入对话框
 */
public class InputDialog extends Dialog implements View.OnClickListener {

    Button btn_cancel, btn_confirm;
    TextView tv_type_name;
    OnUserConfirmListener onUserConfirmListener;
    EditText et_name;
    Context mContext;

    public InputDialog(Context context) {
        super(context);
        init(context);
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected InputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {

        mContext = context;
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);

        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        et_name = (EditText) findViewById(R.id.et_name);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        // Catches back-press and outside-touch cancels, which do not go through onClick.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onUserConfirmListener != null) {
                    onUserConfirmListener.onUserCancel(InputDialog.this);
                }
            }
        });
    }

    public InputDialog setBtnTilte(String btnTilteCancel, String btnTilteConfirm) {
        // A null or empty title hides that button, so passing "" for cancel leaves only the
        // confirm button.
        if (TextUtils.isEmpty(btnTilteCancel)) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setText(btnTilteCancel);
        }

        if (TextUtils.isEmpty(btnTilteConfirm)) {
            btn_confirm.setVisibility(View.GONE);
        } else {
            btn_confirm.setVisibility(View.VISIBLE);
            btn_confirm.setText(btnTilteConfirm);
        }

        return this;
    }

    /**
     * Sets the label and the starting value; the field text is what confirm later reads back.
     */
    public InputDialog setData(String type, String value) {
        tv_type_name.setText(type);
        et_name.setText(value);

        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // dismiss() does not trigger the OnCancelListener, so the listener is told exactly
            // once, by the explicit call below.
            dismiss();
            if (onUserConfirmListener != null) {
                onUserConfirmListener.onUserCancel(this);
            }
        } else {
            if (onUserConfirmListener != null) {
                if (!TextUtils.isEmpty(et_name.getText().toString())) {
                    onUserConfirmListener.onUserConfirm(this, et_name.getText().toString());
                }
            }
        }
    }

    public OnUserConfirmListener getOnUserConfirmListener() {
        return onUserConfirmListener;
    }

    public InputDialog setOnUserConfirmListener(OnUserConfirmListener onUserConfirmListener) {
        this.onUserConfirmListener = onUserConfirmListener;
        return this;
    }

    public interface OnUserConfirmListener {
        void onUserConfirm(InputDialog userConfirmDialog, String value);

        void onUserCancel(InputDialog userConfirmDialog);
    }
}
