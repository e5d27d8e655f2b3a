/*
 * Shows a message with a single confirm button. Tapping the button dismisses the dialog and then
 * calls the OnActionFinishedListener, if one is set. The layout is built in the constructor, so
 * setMessage works both before and after show().
 */
package com.lorvavo.httplibrary.model;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the user that the session has ended; its button hands on to the listener.
 */
public class TokenLostDialog extends Dialog {

    public interface OnActionFinishedListener {
        void onActionFinished();
    }

    private final TextView message;
    private OnActionFinishedListener listener;

    public TokenLostDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 scaled by the screen density and truncated, e.g. 16 × 2.75 = 44 pixels. It is used
        // around the content and above the button.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        message = new TextView(context);
        root.addView(message);
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(0, padding, 0, 0);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onActionFinished();
                }
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }

    public void setOnActionFinishedListener(OnActionFinishedListener listener) {
        this.listener = listener;
    }
}
