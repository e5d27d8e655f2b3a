/*
 * Shows a dialog at the bottom of the screen with four text menu entries. Taps on entries 1, 3 and
 * 4 go to a single listener, and the dialog then closes itself. The constructor inflates the
 * layout and wires every click handler once, so the setters below only relabel or restyle views
 * that already exist. Selection styling comes from setMenuSwichType or setMenuState. State 0 also
 * appends an icon to entry 1, which clearMenu1Icon strips again on the next setMenuState call.
 * show() stretches the window to the display width and pins it to the bottom before it appears.
 */
package com.lorvavo.componentlibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.R;

public class BottomPopWindow extends Dialog {

    /**
     * Cast to Activity in show(), so the dialog must be built with an Activity context.
     */
    private Context context;
    /**
     * May stay null; entries 1, 3 and 4 then ignore taps and do not close the dialog.
     */
    private onConfirmClickListener clickListener;
    private TextView tv_menu1;
    private TextView tv_menu2;
    private TextView tv_menu3;
    private TextView tv_menu4;

    public void setClickListener(onConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Entry 1 calls onOkClick, entry 3 calls onMailListenClick and entry 4 calls
     * onSelfListenClick; entry 2 has no callback.
     */
    public interface onConfirmClickListener {
        void onOkClick();

        void onMailListenClick();

        void onSelfListenClick();
    }

    /**
     * Chooses which of two fixed labels entry 1 gets in init(), the only place it is read.
     */
    boolean isMyNote;


    public BottomPopWindow(Context context,boolean isMyNote) {
        super(context, R.style.BottomDialog);
        this.context = context;
        // Must be assigned before init(), because init() reads it to choose the label of entry 1.
        this.isMyNote = isMyNote;
        init();
    }

    private void init() {
        // The layout must be set first, since every findViewById below looks up views inside it.
        setContentView(R.layout.dialog_bottom_pop);
        AutoUtils.auto(findViewById(R.id.pop_layout));
        setCanceledOnTouchOutside(true); //外部点击取消
        setCancelable(true);
        // A tap on the root area outside the entries closes the dialog as well.
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomPopWindow.this.dismiss();
            }
        });
        tv_menu1 = (TextView) findViewById(R.id.tv_menu1);
        tv_menu2 = (TextView) findViewById(R.id.tv_menu2);
        tv_menu3 = (TextView) findViewById(R.id.tv_menu3);
        tv_menu4 = (TextView) findViewById(R.id.tv_menu4);
        //设置点击事件监听
        tv_menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only after the listener has run; with no listener the tap is
                // ignored.
                if (clickListener != null) {
                    clickListener.onOkClick();
                    dismiss();
                }
            }
        });
        tv_menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry 2 only closes the dialog and never reaches the listener.
                dismiss();
            }
        });
        tv_menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMailListenClick();
                    dismiss();
                }
            }
        });
        tv_menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSelfListenClick();
                    dismiss();
                }
            }
        });

        // Runs after the handlers are set; setMenu1 or setMenuSwitchAlbum can overwrite this label
        // later.
        if(isMyNote){
            tv_menu1.setText("删除");
        }else{
            tv_menu1.setText("举报");
        }
    }

    /**
     * 设置菜单1的文字
     *
     * @param title1 菜单1的文字
     */
    public void setMenu1(String title1) {
        // Replaces the whole text, so an icon that setMenuState(0) appended is dropped as well.
        tv_menu1.setText(title1);
    }

    /**
     * Nothing in this class hides these entries again once they are shown.
     */
    public void setMenu34Visible(){
        tv_menu3.setVisibility(View.VISIBLE);
        tv_menu4.setVisibility(View.VISIBLE);
    }

    /**
     * 设置相册切换菜单的文字，并显示菜单3
     *
     */
    public void setMenuSwitchAlbum(){
        // Overwrites the label chosen in init(); the visibility of entry 4 is left unchanged.
        tv_menu1.setText("相机胶卷");
        tv_menu3.setText("本地视频");
        tv_menu3.setVisibility(View.VISIBLE);
    }

    /**
     * 切换菜单1和菜单3的高亮样式
     *
     * @param type 0 表示menu1按钮高亮 ；  其他值 menu3高亮
     */
    public void setMenuSwichType(int type) {
        // Any value other than 0 highlights entry 3. Unlike setMenuState, this leaves entry 4 and
        // the text of entry 1 untouched.
        if (type == 0) {
            tv_menu1.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
            tv_menu1.setTextColor(context.getResources().getColor(R.color.white));
            tv_menu3.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));
            tv_menu3.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));

        } else {
            tv_menu1.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));
            tv_menu1.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));
            tv_menu3.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
            tv_menu3.setTextColor(context.getResources().getColor(R.color.white));

        }
    }

    /**
     * 设置控件的样式
     * @param state
     * 0 代表menu1选中
     * 1 mune3选中
     * 2 menu4选中
     */
    public void setMenuState(int state) {
        int padding = (int) AutoUtils.getTextSize(28);
        Drawable drawable=context.getResources().getDrawable(R.mipmap.icon_voice_checked);        /// 这里是本类中，所以context是类中的context
        //下面这一步一定要有,给drawable绑定区域，否则没有图片显示
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        //setBounds()方法接收四个参数
        //第一个参数:表示在x轴开始的位置
        //第二个参数:表示减y轴开始的位置
        //第三个参数:x轴结束的位置
        //第四个参数; y轴结束的位置
        ImageSpan imageSpan=new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
        SpannableString spannableString;
        // Runs for every state, so states 1 and 2 and unknown values also drop an earlier icon
        // from entry 1, and repeated state 0 calls never stack two icons.
        clearMenu1Icon();
        switch (state){
            case 0:
                String str1 = tv_menu1.getText().toString();
                // The copy has the same length as the label, so a 4-character label becomes 8
                // characters, and characters 4 to 8 draw as a single icon after the label.
                spannableString=new SpannableString(tv_menu1.getText());
                //用图标替换整段文字副本，再追加到菜单1后面
                spannableString. setSpan(imageSpan, 0, tv_menu1.getText().length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_menu1.append(spannableString);
                tv_menu1.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
                tv_menu1.setTextColor(context.getResources().getColor(R.color.white));

                tv_menu3.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));
                tv_menu3.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));

                tv_menu4.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));
                tv_menu4.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));
                break;
            case 1:
                tv_menu1.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));
                tv_menu1.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));

                tv_menu3.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
                tv_menu3.setTextColor(context.getResources().getColor(R.color.white));

                tv_menu4.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));
                tv_menu4.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));
                break;
            case 2:
                tv_menu1.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));
                tv_menu1.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));

                tv_menu3.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_redline));
                tv_menu3.setTextColor(context.getResources().getColor(R.color.color_ff6b6b));

                tv_menu4.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
                tv_menu4.setTextColor(context.getResources().getColor(R.color.white));
                break;
            // Values outside 0 to 2 change no colours, although the icon was already removed
            // above.
            default:
                break;
        }
    }

    /**
     * Removes the icon copy that state 0 appends to menu 1, keeping the label text before it.
     */
    private void clearMenu1Icon() {
        CharSequence text = tv_menu1.getText();
        // Plain text carries no spans and is left alone; after an append the label comes back as
        // Spanned.
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            int end = spanned.length();
            for (ImageSpan span : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
                // The earliest icon start marks where the real label ends, for example 4 for a
                // 4-character label followed by its 4-character icon copy.
                end = Math.min(end, spanned.getSpanStart(span));
            }
            // Rewrites the text only when an icon was found before the end, so a plain label stays
            // as it is.
            if (end < spanned.length()) {
                tv_menu1.setText(text.subSequence(0, end));
            }
        }
    }

    @Override
    public void show() {
        // Attributes are changed before super.show(), so the window appears at full display width
        // at the bottom. The cast throws if the context is not an Activity.
        getWindow().getAttributes().width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        super.show();
    }
}
