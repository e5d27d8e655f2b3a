/*
 * A title-less dialog with one password field and cancel and confirm buttons. Each constructor
 * stores the context and runs init, which sets the layout, binds the three view fields through
 * ButterKnife and routes both button clicks to onClick. show() opens the dialog and, 200 ms later,
 * asks for the soft keyboard. Confirm dismisses the dialog and then hands the entered text to the
 * OnActionListener if one is set; cancel only dismisses.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;

/**
 * Description:输入支付密码
 */

public class PasswordDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.et_name)
    EditText et_password;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.btn_confirm)
    Button btn_ok;

    protected void init() {
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password);
        // Binding looks the fields up among the window's views, so it has to follow setContentView
        // or the required views would not be found.
        ButterKnife.bind(this);
        AutoUtils.auto(findViewById(R.id.ll_root));

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }

    Context context;

    public PasswordDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected PasswordDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() has put the window up; Handler() uses the calling thread's
        // looper, so the keyboard request runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseUtils.showInputMethod(context);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            // The text is read after dismiss(), which hides the dialog but leaves the EditText
            // content in place; an empty field yields an empty string.
            dismiss();
            if (onActionListener != null)
                onActionListener.onAction(et_password.getText().toString());
        }
    }

    OnActionListener onActionListener;

    public OnActionListener getOnActionListener() {
        return onActionListener;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public interface OnActionListener {
        void onAction(String password);
    }
}
