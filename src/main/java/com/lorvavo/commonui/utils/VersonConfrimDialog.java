/*
 * Shows a dialog with a title and one confirm button, both texts set through setInfo. Pressing the
 * button calls the registered onConfirmClickListener and then dismisses; the three constructors
 * differ only in how they configure the base Dialog.
 */
package com.lorvavo.commonui.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

public class VersonConfrimDialog extends Dialog {
    private Context mContext;
    private TextView tv_title;
    private TextView btn_confirm;
    /**
     * While null, the confirm button neither notifies nor closes the dialog, so set it before
     * showing.
     */
    private onConfirmClickListener clickListener;

    public void setonConfirmClickListener(onConfirmClickListener listener) {
        this.clickListener = listener;
    }

    public interface onConfirmClickListener {
        void onOkClick();
    }

    public VersonConfrimDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public VersonConfrimDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    public VersonConfrimDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // setContentView replaces any existing content with this layout; its root is looked up by
        // ll_root and passed to AutoUtils.auto.
        setContentView(R.layout.dialog_verson_confirm);
        AutoUtils.auto(findViewById(R.id.ll_root));
        tv_title = findViewById(R.id.tv_title);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onOkClick();
                    dismiss();
                }
            }
        });
    }

    /**
     * Sets both texts directly on views cached by init, so it can be called any time after
     * construction.
     */
    public void setInfo(String title, String btn_name) {
        tv_title.setText(title);
        btn_confirm.setText(btn_name);
    }

    @Override
    public void show() {

        super.show();

    }
}
