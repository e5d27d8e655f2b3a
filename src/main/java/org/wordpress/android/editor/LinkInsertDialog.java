/*
 * Dialog without a title bar that collects a link URL and link text and reports the user's choice
 * to an OnUserConfirmListener. Each constructor runs init, which inflates the layout and binds
 * both buttons to this click handler. setBtnTilte, setData and setOnUserConfirmListener return the
 * dialog, so calls can be chained. Cancel dismisses the dialog and then notifies the listener.
 * Confirm needs a non-empty URL and passes URL and text to the listener.
 */
package org.wordpress.android.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;

public class LinkInsertDialog extends Dialog implements View.OnClickListener {

    Context mContext;
    TextView btn_cancel;
    TextView btn_confirm;

    EditText linkText;
    EditText linkURL;

    OnUserConfirmListener onUserConfirmListener;

    public LinkInsertDialog(Context context) {
        super(context);
        init(context);
    }

    public LinkInsertDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected LinkInsertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_link);

        // Scales the inflated layout from its root view.
        AutoUtils.auto(findViewById(R.id.ll_root));

        linkURL = (EditText) findViewById(R.id.linkURL);
        linkText = (EditText) findViewById(R.id.linkText);

        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);

        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

    }

    public LinkInsertDialog setBtnTilte(String btnTilteCancel, String btnTilteConfirm) {
        // A null or empty title hides that button. For example, passing null for cancel leaves a
        // dialog with only a confirm button.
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

    public LinkInsertDialog setData(String title, String url) {
        linkURL.setText(url);
        linkText.setText(title);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any click other than cancel is treated as confirm, because only the two buttons use this
        // listener.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            if (onUserConfirmListener != null) {
                onUserConfirmListener.onUserCancel(this);
            }
        } else {
            // A URL made only of spaces is not empty and passes this check.
            if (TextUtils.isEmpty(linkURL.getText().toString())) {
                Toast.makeText(mContext, "请输入链接地址", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog stays open after confirm, so the listener must dismiss it. Without a
                // listener, a valid confirm does nothing visible.
                if (onUserConfirmListener != null) {
                    onUserConfirmListener.onUserConfirm(this, linkURL.getText().toString(), linkText.getText().toString());
                }
            }
        }
    }

    public OnUserConfirmListener getOnUserConfirmListener() {
        return onUserConfirmListener;
    }

    public LinkInsertDialog setOnUserConfirmListener(OnUserConfirmListener onUserConfirmListener) {
        this.onUserConfirmListener = onUserConfirmListener;
        return this;
    }

    public interface OnUserConfirmListener {
        void onUserConfirm(LinkInsertDialog dialog, String url, String text);

        void onUserCancel(LinkInsertDialog dialog);
    }
}
