/*
 * Shows a bottom-anchored action sheet: the caller sets an optional title and a list of Option
 * entries, then show() builds a dialog with one tappable text row per option and passes the tapped
 * Option to an OptionCallback. Title and list are read only when show() runs, so they must be set
 * first. Each Option can carry an id and an arbitrary payload object, and both come back unchanged
 * in the callback. Option taps leave the dialog open, and the caller closes it through dismiss(),
 * which targets the dialog built by the latest show().
 */
package com.lorvavo.commonui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

import java.util.List;

public class BottomMenu {

    Context mContext;
    Dialog dialog;
    LinearLayout ll_operation;
    String title;
    private List<Option> operationList;

    public BottomMenu(Context context) {
        this.mContext = context;
    }

    public List<Option> getOperationList() {
        return operationList;
    }

    public void setOperationList(List<Option> operationList) {
        this.operationList = operationList;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Requires mContext to be an Activity, because the window width is read from the Activity's
     * display and any other Context fails the cast. A null callback makes option taps do nothing.
     */
    public void show(final OptionCallback callback) {


        dialog = new Dialog(mContext, R.style.BottomMenuDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.bottommenu, null);
        AutoUtils.auto(view);
        dialog.setContentView(view);

        LinearLayout ll_operation = (LinearLayout) view.findViewById(R.id.ll_operation);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // A null or empty title hides the title view entirely instead of leaving an empty line.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (operationList != null && operationList.size() > 0) {
            for (int i = 0; i < operationList.size(); i++) {
                Option operation = operationList.get(i);
                View parentView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_bottommenu, null);
                AutoUtils.auto(parentView);
                TextView btn_option = (TextView) parentView.findViewById(R.id.btn_option);
                // The Option is stored as the row's tag so the listener reads it from the clicked
                // view.
                parentView.setTag(operation);
                btn_option.setText(operation.getOptName());
                // Every option gets the same text colour; there is no per-option colour.
                btn_option.setTextColor(mContext.getResources().getColor(R.color.color_ff6b6b));
                parentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Option option = (Option) view.getTag();
                        if (callback != null) {
                            callback.onOptionClick(option);
                        }
                    }
                });

                ll_operation.addView(parentView);
                // Each option row, the last one included, is followed by a full-width spacer view
                // with no background and a height from AutoUtils.getDisplayHeightValue(30).
                View line = new View(mContext);
                if (i == operationList.size() - 1) {
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AutoUtils.getDisplayHeightValue(30)));

                } else {
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AutoUtils.getDisplayHeightValue(30)));
                }

                ll_operation.addView(line);
            }

        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.white));
        window.setBackgroundDrawable(dw);

        window.setGravity(Gravity.BOTTOM);
        // Replaces the MATCH_PARENT width with the display's pixel width, then applies the
        // BottomDialog_Animation window animation before show().
        window.getAttributes().width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        window.getAttributes().gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        // 显示自定义对话框
        dialog.show();
    }

    public interface OptionCallback {
        public void onOptionClick(Option option);
    }

    public static class Option {

        String optName;
        /**
         * Optional payload; it stays null when the two-argument constructor is used.
         */
        Object object;
        /**
         * Not displayed; it is returned with the Option so the callback can branch on getId().
         */
        int id;

        public Option(String optName, int id) {
            this.optName = optName;
            this.id = id;
        }

        public Option(String optName, int id, Object object) {
            this.optName = optName;
            this.id = id;
            this.object = object;
        }

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }

        public String getOptName() {
            return optName;
        }

        public void setOptName(String optName) {
            this.optName = optName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
