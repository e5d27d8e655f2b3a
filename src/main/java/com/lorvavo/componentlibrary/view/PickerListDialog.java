/*
 * Shows a full-width bottom sheet with one radio row per BaseValue and a cancel row beneath them.
 * The row whose getValue() text equals currentValue starts checked. Tapping any row passes that
 * BaseValue to the ResultHandler, if one was given, and then dismisses the sheet. The whole view
 * tree is built in the constructor, and show() sizes and places the window before it is added.
 */
package com.lorvavo.componentlibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvavo.componentlibrary.R;
import com.lorvavo.componentlibrary.utils.DensityUtil;

import java.util.List;

/**
 * 底部单选列表：当前值对应的项已选中，点某一项即回调 ResultHandler 并关闭
 */
public class PickerListDialog extends Dialog {

    /**
     * Kept only so show() can reach the Activity's window manager. The constructor's context must
     * therefore be an Activity, or show() throws ClassCastException.
     */
    private Context mContext;

    public interface ResultHandler {
        void handle(BaseValue entity);
    }

    public PickerListDialog(Context context, final ResultHandler handler, final List<BaseValue> list, String currentValue) {
        super(context, R.style.BottomDialog);
        mContext = context;
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.white));
        RadioGroup group = new RadioGroup(context);
        for (int i = 0; i < list.size(); i++) {
            final BaseValue value = list.get(i);
            RadioButton button = new RadioButton(context);
            // RadioGroup checks and unchecks its children by id, so each button needs a unique
            // one.
            button.setId(View.generateViewId());
            button.setText(value.getValue());
            button.setTextSize(16);
            button.setTextColor(context.getResources().getColor(R.color.color_333333));
            button.setPadding(DensityUtil.dip2px(16), 0, DensityUtil.dip2px(16), 0);
            group.addView(button, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(50)));
            // TextUtils.equals treats two nulls as equal. If several values match, each check()
            // replaces the one before, so the last match stays checked.
            if (TextUtils.equals(value.getValue(), currentValue)) {
                group.check(button.getId());
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        handler.handle(value);
                    }
                    dismiss();
                }
            });
        }
        root.addView(group);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(context.getResources().getColor(R.color.color_999999));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(50)));
        setContentView(root);
    }

    @Override
    public void show() {
        // These attributes are written before super.show() adds the window, so the window opens at
        // the display's full width, pinned to the bottom, with the sheet animation.
        getWindow().getAttributes().width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        super.show();
    }
}
