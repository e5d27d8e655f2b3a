/*
 * A full-screen, transparent popup that holds one remark input and a submit button, all built by
 * init() from either constructor. After each edit, the submit button is enabled when the trimmed
 * input is non-empty and disabled otherwise. Pressing submit calls the confirm listener, hides the
 * soft keyboard and dismisses. The popup listens to its root layout for soft-keyboard changes and
 * dismisses when the keyboard hides, unless the constructor flag is still set. Long-pressing the
 * input notifies the copy listener, and callers can insert text at the cursor with setContent or
 * read and write the system clipboard.
 */
package com.lorvavo.xygs.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.view.LinearLayoutThatDetectsSoftKeyboard;
import com.lorvavo.xygs.R;

import java.util.ArrayList;
import java.util.List;

public class RemarkWindow1 extends PopupWindow implements LinearLayoutThatDetectsSoftKeyboard.Listener {
    private View view;
    private onConfirmClickListener clickListener;
    /**
     * When true, keyboard-hidden events are ignored instead of dismissing the popup. The flag is
     * cleared as soon as the keyboard is reported shown, so only hide events that arrive before
     * the first show are ignored.
     */
    private boolean flag = false;
    private Activity context;
    TextView btn_remark_submit;
    View view_softinput;
    EditText tv_remark;

    public RemarkWindow1(Activity context, boolean flag) {
        super(context);
        this.context = context;
        this.flag = flag;
        init();
    }

    /**
     * The string array is neither stored nor read, so this popup behaves like the other
     * constructor with flag false.
     */
    public RemarkWindow1(Activity context, String[] str) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
        // Example: built with flag true, a first hide event is ignored; the keyboard then shows
        // and clears flag, so the next hide dismisses the popup.
        if (!isShowing) {
            if (!flag) {
                dismiss();
            }
        } else {
            flag = false;
        }
    }


    public interface onConfirmClickListener {
        void onOkClick();
    }

    public void setOnCopyClickListener(onCopyClickListener onCopyClickListener) {
        this.onCopyClickListener = onCopyClickListener;
    }

    public void setClickListener(onConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = context.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Any gap between the decor view height and the visible frame bottom counts as the
        // keyboard showing: a height of 1920 with a bottom of 1200 gives 720, so the result is
        // true.
        return screenHeight - rect.bottom != 0;
    }

    private void init() {
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_remark_popwindow, null);
        AutoUtils.auto(view);
        LinearLayoutThatDetectsSoftKeyboard mainLayout = (LinearLayoutThatDetectsSoftKeyboard) view.findViewById(R.id.pop_layout);
        mainLayout.setListener(this);
        view_softinput = view.findViewById(R.id.view_softinput);
        btn_remark_submit = (TextView) view.findViewById(R.id.btn_remark_submit);
        tv_remark = (EditText) view.findViewById(R.id.tv_remark);
        tv_remark.requestFocus();
        // A view keeps only one long-click listener, so setCopyEvent replaces this one at the end
        // of init.
        tv_remark.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        tv_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty, so typing only spaces leaves submit
                // disabled.
                if (TextUtils.isEmpty(tv_remark.getText().toString().trim())) {
                    btn_remark_submit.setEnabled(false);
                } else {
                    btn_remark_submit.setEnabled(true);
                }
            }
        });
        this.setContentView(view);
        this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 透明背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);
        btn_remark_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the click does nothing and the popup stays open.
                if (clickListener != null) {
                    clickListener.onOkClick();
                    hideKeyBorad();
                    dismiss();
                }
            }
        });
        setCopyEvent();
    }

    private void hideKeyBorad() {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the input's window token, and only when the input method
        // manager reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(tv_remark.getWindowToken(), 0);
        }
    }

    public String getPubContent() {
        // This is the same trimmed value the enable rule checks.
        return tv_remark.getText().toString().trim();
    }

    /**
     * 设置输入框的提示内容
     *
     * @param string
     */
    public void setEditHint(String string) {
        tv_remark.setHint(string);
    }

    /**
     * 复制粘贴
     */
    private void setCopyEvent() {
        final List<String> copyList = new ArrayList<>();
        copyList.add("粘贴");
        tv_remark.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onCopyClickListener != null) {
                    onCopyClickListener.onCopy();
                }
                // Returning false leaves the long press unconsumed, so the text field's own
                // long-press handling still runs after the copy callback.
                return false;
            }
        });
    }

    /**
     * With no selection (start equals end), the content is inserted at the cursor; otherwise the
     * selected range is replaced. The cursor then moves to the end of the whole text, not to the
     * end of the inserted part. Example: with "abcd" and "bc" selected (1 to 3), content "X" gives
     * "aXd" with the cursor at 3.
     */
    public void setContent(String content) {
        int start = tv_remark.getSelectionStart();
        int end = tv_remark.getSelectionEnd();
        if (start == end) {
            tv_remark.getText().insert(tv_remark.getSelectionStart(), content);
        } else {
            tv_remark.getText().replace(start, end, content);
        }
        tv_remark.setSelection(tv_remark.getText().toString().length());
    }

    onCopyClickListener onCopyClickListener;

    public interface onCopyClickListener {

        void onCopy();
    }


    /**
     * 向剪贴板中填充数据
     *
     * @param content
     */
    public void setClipContent(String content) {
        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The "text" label and the content form a plain-text clip, which replaces the current
        // primary clip.
        ClipData mClipData = ClipData.newPlainText("text", content);
        // 将ClipData内容放到系统剪贴板里。
        mClipboardManager.setPrimaryClip(mClipData);
    }

    /**
     * 获取剪贴板中的数据
     */
    public String getClipContent() {
        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = mClipboardManager.getPrimaryClip();
        // 剪贴板为空时返回空字符串
        if (clipData == null || clipData.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read, and an item without text yields an empty string rather than
        // null.
        ClipData.Item item = clipData.getItemAt(0);
        CharSequence text = item.getText();
        return text == null ? "" : text.toString();
    }
}
