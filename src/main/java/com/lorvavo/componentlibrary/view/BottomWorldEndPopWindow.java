/*
 * Shows a dialog at the bottom of the screen with four menu entries. Entries 1, 3 and 4 are rows
 * holding a label and an icon, and taps on those rows go to one listener before the dialog closes.
 * init() binds the views and click handlers once from the constructor. setMenuState then marks one
 * row as selected by swapping its background, text colour and icon visibility. show() sizes the
 * window to the display width and anchors it to the bottom.
 */
package com.lorvavo.componentlibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.R;

public class BottomWorldEndPopWindow extends Dialog {

    /**
     * Cast to Activity in show(), so a non-Activity context fails there.
     */
    private Context context;
    /**
     * Optional; without it, taps on rows 1, 3 and 4 do nothing and leave the dialog open.
     */
    private onConfirmClickListener clickListener;
    private TextView tv_menu1;
    private TextView tv_menu2;
    private TextView tv_menu3;
    private TextView tv_menu4;
    private ImageView iv_menu1;
    private ImageView iv_menu3;
    private ImageView iv_menu4;

    /**
     * The rows, not their labels, receive the clicks and the selected background, so the whole row
     * area reacts.
     */
    private LinearLayout ll_menu1;
    private LinearLayout ll_menu3;
    private LinearLayout ll_menu4;

    public void setClickListener(onConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Row 1 calls onOkClick, row 3 calls onMailListenClick and row 4 calls onSelfListenClick;
     * entry 2 has no callback.
     */
    public interface onConfirmClickListener {
        void onOkClick();

        void onMailListenClick();

        void onSelfListenClick();
    }

    boolean isMyNote;


    public BottomWorldEndPopWindow(Context context, boolean isMyNote) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    private void init() {
        // Must run before the lookups below, which search inside this layout.
        setContentView(R.layout.dialog_bottom_pop_worldend);
        AutoUtils.auto(findViewById(R.id.pop_layout));
        setCanceledOnTouchOutside(true); //外部点击取消
        setCancelable(true);
        // Tapping the root area outside the entries closes the dialog.
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomWorldEndPopWindow.this.dismiss();
            }
        });
        tv_menu1 = (TextView) findViewById(R.id.tv_menu1);
        tv_menu2 = (TextView) findViewById(R.id.tv_menu2);
        tv_menu3 = (TextView) findViewById(R.id.tv_menu3);
        tv_menu4 = (TextView) findViewById(R.id.tv_menu4);

        ll_menu1 = (LinearLayout) findViewById(R.id.ll_menu1);
        ll_menu3 = (LinearLayout) findViewById(R.id.ll_menu3);
        ll_menu4 = (LinearLayout) findViewById(R.id.ll_menu4);

        iv_menu1 = (ImageView) findViewById(R.id.iv_menu1);
        iv_menu3 = (ImageView) findViewById(R.id.iv_menu3);
        iv_menu4 = (ImageView) findViewById(R.id.iv_menu4);

        //设置点击事件监听
        ll_menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only after the listener call; with no listener set, the tap is
                // swallowed.
                if (clickListener != null) {
                    clickListener.onOkClick();
                    dismiss();
                }
            }
        });
        tv_menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry 2 is a plain close action with no callback.
                dismiss();
            }
        });
        ll_menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMailListenClick();
                    dismiss();
                }
            }
        });
        ll_menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSelfListenClick();
                    dismiss();
                }
            }
        });

    }


    /**
     * 设置控件的样式
     *
     * @param state 0 代表menu1选中
     *              1 mune3选中
     *              2 menu4选中
     */
    public void setMenuState(int state) {
        // One row gets the filled background, white text and a visible icon, and the other two get
        // the outlined look, red text and hidden icons. Values other than 0, 1 and 2 leave every
        // view as it was.
        switch (state) {
            case 0:
                ll_menu1.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
                ll_menu3.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));
                ll_menu4.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));

                tv_menu1.setTextColor(context.getResources().getColor(R.color.white));
                tv_menu3.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));
                tv_menu4.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));

                iv_menu1.setVisibility(View.VISIBLE);
                iv_menu3.setVisibility(View.GONE);
                iv_menu4.setVisibility(View.GONE);

                break;
            case 1:
                ll_menu1.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));
                ll_menu3.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
                ll_menu4.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));

                tv_menu1.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));
                tv_menu3.setTextColor(context.getResources().getColor(R.color.white));
                tv_menu4.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));

                iv_menu1.setVisibility(View.GONE);
                iv_menu3.setVisibility(View.VISIBLE);
                iv_menu4.setVisibility(View.GONE);

                break;
            case 2:
                ll_menu1.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));
                ll_menu3.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));
                ll_menu4.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));

                tv_menu1.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));
                tv_menu3.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));
                tv_menu4.setTextColor(context.getResources().getColor(R.color.white));

                iv_menu1.setVisibility(View.GONE);
                iv_menu3.setVisibility(View.GONE);
                iv_menu4.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // Set before super.show() so the window appears at full width at the bottom; requires the
        // context to be an Activity.
        getWindow().getAttributes().width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        super.show();
    }
}
