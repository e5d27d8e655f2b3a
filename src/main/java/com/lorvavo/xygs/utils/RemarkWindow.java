/*
 * An inline remark input bar that must be created with an Activity context. It focuses its text
 * field on creation and enables the submit button only while the trimmed text is non-empty. On
 * submit it calls the listener, hides the keyboard and then hides itself. Tapping the placeholder
 * area or the keyboard closing also hides the bar, each after a 150 ms delay. The listener reads
 * the text with getPubContent, and setEditHint resets the field for a new remark.
 */
package com.lorvavo.xygs.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.xygs.R;

/**
 * 笔记备注
 */

public class RemarkWindow extends LinearLayout {

    Activity mContext;
    EditText tv_remark;
    TextView btn_remark_submit;
    View view_place;
    View view_softinput;
    private onConfirmClickListener clickListener;

    public void setClickListener(onConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface onConfirmClickListener {
        void onOkClick();
    }


    public RemarkWindow(Context context) {
        super(context);
        // The cast throws ClassCastException if the view is built with a non-Activity context,
        // such as an application context.
        this.mContext = (Activity) context;
        init();
    }

    public RemarkWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = (Activity) context;
        init();
    }

    public RemarkWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = (Activity) context;
        init();
    }

    private void init() {
        // The layout is inflated into this LinearLayout itself, so the findViewById calls below
        // search its children.
        inflate(mContext, R.layout.dialog_remark_popwindow, this);
        view_softinput = findViewById(R.id.view_softinput);
        btn_remark_submit = (TextView) findViewById(R.id.btn_remark_submit);
        tv_remark = (EditText) findViewById(R.id.tv_remark);
        view_place = findViewById(R.id.view_place);
        tv_remark.requestFocus();
        view_place.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                BaseUtils.hideInputMethod(mContext);
                //延迟消失
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);

                    }
                }, 150);
            }
        });
        tv_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty: "  " disables the button and " a " enables
                // it. The check runs on every edit, including text set in code.
                if (TextUtils.isEmpty(tv_remark.getText().toString().trim())) {
                    btn_remark_submit.setEnabled(false);
                } else {
                    btn_remark_submit.setEnabled(true);
                }
            }
        });
        btn_remark_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回调
                if (clickListener != null) {
                    // With no listener set, submit neither hides the keyboard nor closes the bar.
                    // The listener runs first, while the text is still in the field; the text is
                    // not cleared here.
                    clickListener.onOkClick();
                    hideKeyBorad();
                    //延迟消失
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);

                        }
                    }, 150);
                }
            }
        });
        // Whenever this callback reports the keyboard hidden, the bar is set GONE after 150 ms, on
        // top of the hides the click handlers schedule.
        SoftKeyBoardListener.setListener(mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);
                    }
                }, 150);

            }
        });
    }


    /**
     * 屏幕获取焦点
     */
    public void requestTextFocus() {
        // requestFocus alone does not open the keyboard; it only moves focus to the field.
        tv_remark.requestFocus();
        tv_remark.setFocusableInTouchMode(true);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyBorad() {
        // Uses the text field's window token, so the field must be attached to a window for the
        // hide to take effect.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (imm.isActive()) {
            // 如果开启
            imm.hideSoftInputFromWindow(tv_remark.getWindowToken(), 0);
        }
    }

    public void setEditHint(String hint) {
        // Clearing the text fires the TextWatcher, which disables submit until new text is typed.
        this.tv_remark.setText("");
        this.tv_remark.setHint(hint);
    }

    public String getPubContent() {
        // Uses the same trimming as the check that enables submit, so leading and trailing spaces
        // never reach the listener's caller.
        return tv_remark.getText().toString().trim();
    }
}
