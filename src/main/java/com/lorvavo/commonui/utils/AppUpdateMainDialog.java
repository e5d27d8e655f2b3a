/*
 * Asks the user whether to update, in a dialog that neither the back key nor an outside touch can
 * dismiss, which leaves its two buttons as the user's way out. The layout is inflated and scaled
 * with AutoUtils, then added to fill the window. The buttons report through
 * onConfirmClickListener.
 */
package com.lorvavo.commonui.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

@SuppressLint("InflateParams")
public class AppUpdateMainDialog  extends Dialog {
   private TextView tv_sure;
   private TextView tv_cancel;
   private Context mContext;
   private onConfirmClickListener clickListener ;
   public void setonConfirmClickListener(onConfirmClickListener listener){
       this.clickListener = listener;
   }

    public AppUpdateMainDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AppUpdateMainDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
    }

    public AppUpdateMainDialog(Context context, boolean cancelable,
                               OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    private void init() {
        setCancelable(false);  //如果将值设为false，点击返回键不能消除对话框
        setCanceledOnTouchOutside(false);  //如果将值设为false,点击Dialog外部不能消除对话框
        // The view is inflated with no parent, so the MATCH_PARENT params passed to addContentView
        // set its size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_appupdate_main, null);
        AutoUtils.auto(view);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_cancel =(TextView) view.findViewById(R.id.tv_cancel);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the confirm button does nothing, not even dismiss. With a
                // listener, onOkClick runs before the dialog closes.
                if(clickListener != null){
                    clickListener.onOkClick();
                    dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel always closes the dialog first, then notifies the listener if one is set.
                dismiss();
                if(clickListener != null){
                    clickListener.onCancelClick();
                }
            }
        });

    }

    @Override
    public void show() {
        super.show();

    }

    public interface onConfirmClickListener{
        void onOkClick();
        void onCancelClick();
    }

}
