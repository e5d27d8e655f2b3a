/*
 * Builds a bottom action sheet with four stacked rows: reply, details, report and cancel. Each of
 * the first three rows calls its matching onConfirmClickListener method when a listener is set,
 * then dismisses; cancel only dismisses. The reply and details rows are kept in fields so their
 * labels can be changed after construction. show() stretches the window to the display width at
 * the bottom before adding it.
 */
package com.lorvavo.componentlibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.componentlibrary.R;
import com.lorvavo.componentlibrary.utils.DensityUtil;

/**
 * 评论通知的底部菜单：回复、查看原文、举报、取消。前三项回调监听后关闭菜单，取消只关闭。
 */
public class RemarksBottomPopWindow extends Dialog {

    private Activity context;
    /**
     * May stay null; the three action rows then just close the sheet.
     */
    private onConfirmClickListener clickListener;
    private TextView tv_reply;
    private TextView tv_goto_details;

    public interface onConfirmClickListener {
        void onReplyClick();

        void onLookStoryClick();

        void onReportClick();
    }

    public RemarksBottomPopWindow(Activity context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    /**
     * Runs from the constructor, so tv_reply and tv_goto_details are set before any public setter
     * can be called.
     */
    private void init() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The grey root shows through the item margins, so this colour is what appears between the
        // white rows.
        root.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));

        // Top gaps of 0, 1 and 1 raw pixel leave thin grey lines between the first three rows. The
        // larger gap sets cancel apart as its own block.
        tv_reply = addItem(root, "回复", 0);
        tv_goto_details = addItem(root, "查看详情", 1);
        TextView tv_report = addItem(root, "举报", 1);
        TextView tv_cancel = addItem(root, "取消", DensityUtil.dip2px(8));

        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onReplyClick();
                }
                dismiss();
            }
        });
        tv_goto_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLookStoryClick();
                }
                dismiss();
            }
        });
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onReportClick();
                }
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }

    /**
     * Appends one full-width white row of fixed height to root, with topGap pixels of margin above
     * it. It returns the row so the caller can attach a click listener.
     */
    private TextView addItem(LinearLayout root, String text, int topGap) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(context.getResources().getColor(R.color.color_333333));
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(context.getResources().getColor(R.color.white));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(50));
        params.topMargin = topGap;
        root.addView(item, params);
        return item;
    }

    public void setClickListener(onConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setReplyTv(String text) {
        tv_reply.setText(text);
    }

    public void setGotoDetailsTv(String text) {
        tv_goto_details.setText(text);
    }

    @Override
    public void show() {
        // Set before super.show() adds the window, so the sheet opens full width at the bottom.
        getWindow().getAttributes().width = context.getWindowManager().getDefaultDisplay().getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        super.show();
    }
}
