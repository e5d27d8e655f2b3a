/*
 * Dialog with a title, a text field and confirm/cancel buttons. Every constructor runs init(),
 * which inflates the layout and wires both buttons. The caller sets a confirm listener and reads
 * the typed text with getInputInfo() inside it. show() resizes the window to 80% of the screen
 * width.
 */
package com.lorvavo.commonui.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

/**
 * 申请入群对话框
 *
 */
public class GroupApplyInDialog extends Dialog {

    private TextView tv_cancel, tv_sure;
    private EditText et_apply_info;
    private Context mContext;
    TextView tv_dialog_title;
    private onConfirmClickListener clickListener;

    public void setonConfirmClickListener(onConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface onConfirmClickListener {
        void onOkClick();
    }

    public GroupApplyInDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public GroupApplyInDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        init();
    }

    public GroupApplyInDialog(Context context, boolean flag, OnCancelListener listener) {
        super(context, flag, listener);
        this.mContext = context;
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_group_applyin, null);
        AutoUtils.auto(view);
        // Added at MATCH_PARENT in both directions; the final window width is set later in show().
        addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        et_apply_info = (EditText) view.findViewById(R.id.et_apply_info);
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);

        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no listener set, the confirm button neither calls back nor closes the
                // dialog. With a listener, the listener runs first and then the dialog closes.
                if (clickListener != null) {
                    clickListener.onOkClick();
                    dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    /**
     * Returns the text exactly as typed, possibly empty, with no trimming or checking.
     */
    public String getInputInfo() {
        return et_apply_info.getText().toString();
    }

    public void setTitle(String title) {
        tv_dialog_title.setText(title);
    }

    /**
     * Sets the field's hint, not its text, so getInputInfo() stays empty unless the user types.
     */
    public void setContent(String content) {
        et_apply_info.setHint(content);
    }

    @Override
    public void show() {
        super.show();
        WindowManager m = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        // Width is 80% of the display width in pixels, truncated: 1080 gives 864. It is applied
        // after super.show() on every call.
        int width = (int) (dm.widthPixels * 0.8);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
    }
}
