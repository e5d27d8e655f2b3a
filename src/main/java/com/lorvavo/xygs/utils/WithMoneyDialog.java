/*
 * A withdrawal dialog whose full-size content is inflated from dialog_with_money by init(), which
 * every constructor calls after storing the context. Its only wired control is tv_sure: pressing
 * it calls the confirm listener and then dismisses the dialog. With no listener set, the press
 * does nothing. The listener can be set after construction, because the click handler reads the
 * field at click time.
 */
package com.lorvavo.xygs.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;

/**
 * 提现 Dialog
 */

public class WithMoneyDialog extends Dialog {

    private Context mContext;


    public void setonConfirmClickListener(onConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private onConfirmClickListener clickListener;

    /**
     * 默认风格
     * @param context
     *            : 上下文
     */
    public WithMoneyDialog(Context context) {
        super(context);
        // mContext must be assigned before init, since init inflates the layout through it.
        this.mContext = context;
        init();
    }

    /**
     * 自定义风格
     * @param context
     *            : 上下文
     * @param themeResId
     *            : 自定义的主题ID
     */
    public WithMoneyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    /**
     * @param context
     *            : 上下文
     * @param cancelable
     *            : 是否可取消，true可取消，false不可取消
     * @param cancelListener
     *            ： 取消监听事件
     */
    public WithMoneyDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

    /**
     * 初始化控件
     */
    @SuppressLint("InflateParams")
    private void init() {

        // 加载xml文件
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_with_money, null);
        AutoUtils.auto(view);
        // 将布局文件设置给dialog
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // tv_sure is looked up in the inflated view, so the layout must contain that id or the
        // listener call below fails.
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal happens only after a listener has handled the press; without one, the
                // dialog stays open.
                if (clickListener != null) {
                    clickListener.onOkClick();
                    dismiss();
                }
            }
        });
    }

    public interface onConfirmClickListener {
        void onOkClick();
    }

    private TextView tv_sure;


    @Override
    public void show() {
        super.show();
    }

}
