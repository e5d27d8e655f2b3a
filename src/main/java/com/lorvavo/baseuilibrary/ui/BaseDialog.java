/*
 * Base dialog that keeps the soft keyboard hidden when the dialog opens and hides it again on
 * dismiss. It records the screen size when it is built and can move its window sideways while
 * applying the library's popup animation style.
 */
package com.lorvavo.baseuilibrary.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.lorvavo.baseuilibrary.R;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;

public class BaseDialog extends Dialog {

    public int screenWidth;
    public int screenHeight;

    Context mContext;

    public BaseDialog(Context context) {
        super(context);
        initParam(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initParam(context);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initParam(context);
    }

    /**
     * All three constructors call this. The dismiss listener set here is replaced by any later
     * setOnDismissListener call, which would stop the keyboard from being hidden on dismiss.
     */
    private void initParam(Context context) {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext =context;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseUtils.hideInputMethod(mContext);
            }
        });
    }
    public void showWithAnimation() {
        // Offsets the window by 43 percent of the screen width before showing it. On a screen 1080
        // pixels wide, x becomes 464 because the cast cuts 464.4 down.
        windowDeploy((int) (screenWidth*0.43), 0); // 设置窗口弹出动画
        show(); // 显示对话框
    }

    public void dismissWithAnimation() {
        // Sets the window's x offset to the full screen width before dismissing.
        windowDeploy(screenWidth, 0);
        this.dismiss();
    }
    public void windowDeploy(int x, int y) {
        Window window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.popwin_anim_style); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = x; // 这两句设置了对话框的位置.0为中间
        wl.y = y;
         getWindow().setAttributes(wl);
    }
}
