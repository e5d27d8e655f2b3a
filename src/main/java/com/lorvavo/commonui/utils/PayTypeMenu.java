/*
 * Builds and shows a bottom-anchored, full-width dialog for choosing a payment option, using the
 * same row layout as PayTypeLayout. setTitle and setOperationList only store values;
 * show(callback) reads them and builds a fresh dialog on each call, adding one row and one 1-pixel
 * separator per Option. Rows act as single-choice items, and the pay button dismisses the dialog
 * and hands the selected Option to the callback, or shows a toast if nothing is selected.
 * dismiss() closes the dialog made by the latest show.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

import java.util.List;

public class PayTypeMenu {
    Context mContext;
    Dialog dialog;
    LinearLayout ll_operation;
    private List<Option> operationList;
    String title;

    public PayTypeMenu(Context context) {
        this.mContext = context;
    }

    public List<Option> getOperationList() {
        return operationList;
    }

    public void setOperationList(List<Option> operationList) {
        this.operationList = operationList;
    }

    /**
     * Before any show() call the dialog is null and this does nothing.
     */
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Each call inflates a new view tree and replaces the dialog field, so a title or list set
     * afterwards only takes effect on the next show.
     */
    public void show(final OptionCallback callback) {
        dialog = new Dialog(mContext, R.style.BottomMenuDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.paytypemenu, null);
        AutoUtils.auto(view);
        dialog.setContentView(view);
        // The row and pay listeners below all read this container, so selection is limited to this
        // dialog's rows.
        final LinearLayout ll_operation = (LinearLayout) view.findViewById(R.id.ll_operation);
        LinearLayout ll_close = (LinearLayout) view.findViewById(R.id.ll_close);
        TextView btn_pay = (TextView) view.findViewById(R.id.btn_pay);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (operationList != null && operationList.size() > 0) {
            for (int i = 0; i < operationList.size(); i++) {
                Option operation = operationList.get(i);
                final View parentView = LayoutInflater.from(mContext).inflate(R.layout.item_paytype, null);
                AutoUtils.auto(parentView);
                TextView btn_option = (TextView) parentView.findViewById(R.id.btn_option);
                final TextView tv_balance = (TextView) parentView.findViewById(R.id.tv_balance);
                final TextView tv_balance_state = (TextView) parentView.findViewById(R.id.tv_balance_state);
                ImageView iv_type_icon = (ImageView) parentView.findViewById(R.id.iv_type_icon);
                parentView.setTag(operation);
                btn_option.setText(operation.getOptName());
                btn_option.setBackground(null);
                btn_option.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                // An Integer object is used as the icon's image resource id; other objects leave
                // the default icon.
                if (operation.getObject() != null && operation.getObject() instanceof Integer) {
                    iv_type_icon.setImageResource((int) operation.getObject());
                }
                // A balance row compares its own amount with banlance. Example: amount 120.0 and
                // banlance 80.0 shows "(余额￥80.0)", greys the texts and attaches no listener, so
                // the row can never be selected; amount 80.0 and banlance 80.0 keeps normal
                // colours and is selectable.
                if (operation.isBalance) {
                    tv_balance.setVisibility(View.VISIBLE);
                    tv_balance.setText("(余额￥" + operation.banlance + ")");
                    if (operation.amount > operation.banlance) {
                        tv_balance_state.setVisibility(View.VISIBLE);
                        btn_option.setTextColor(mContext.getResources().getColor(R.color.color_888888));
                        tv_balance.setTextColor(mContext.getResources().getColor(R.color.color_888888));
                        tv_balance_state.setTextColor(mContext.getResources().getColor(R.color.color_888888));

                    } else {
                        tv_balance_state.setVisibility(View.GONE);
                        // Clearing every child first, separators included, leaves parentView as
                        // the only selected view.
                        parentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                for (int i = 0; i < ll_operation.getChildCount(); i++) {
                                    ll_operation.getChildAt(i).setSelected(false);
                                }
                                parentView.setSelected(true);
                            }
                        });
                    }
                } else {
                    tv_balance.setVisibility(View.GONE);
                    parentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            for (int i = 0; i < ll_operation.getChildCount(); i++) {
                                ll_operation.getChildAt(i).setSelected(false);
                            }
                            parentView.setSelected(true);
                        }
                    });
                }
                ll_operation.addView(parentView);
                View line = new View(mContext);
                // The divider after the last row is transparent; every divider is 1 pixel high.
                if (i == operationList.size() - 1) {
                    line.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                } else {
                    line.setBackgroundColor(mContext.getResources().getColor(R.color.color_line));
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                }
                ll_operation.addView(line);
            }
        }

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Only the first selected child counts; separators never get selected, so the tag read
        // here is an Option.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Option option = null;
                for (int i = 0; i < ll_operation.getChildCount(); i++) {
                    if (ll_operation.getChildAt(i).isSelected()) {
                        option = (Option) ll_operation.getChildAt(i).getTag();
                        break;
                    }
                }
                // The dialog is closed before the callback runs; with nothing selected it stays
                // open and a toast prompts for a choice.
                if (option != null) {
                    dialog.dismiss();
                    if (callback != null)
                        callback.onOptionClick(option);
                } else {
                    Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Window settings come after setContentView and before show: full width, height wrapping
        // the content, white background, anchored to the bottom.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.white));
        window.setBackgroundDrawable(dw);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();


    }

    /**
     * Same fields as PayTypeLayout.Option but a separate type, so the two are not interchangeable.
     * Here show() reads amount and banlance for the row with isBalance set.
     */
    public static class Option {
        String optName;
        int id;
        Object object;

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }

        public Option(String optName, int id) {
            this.optName = optName;
            this.id = id;
        }

        public Option(String optName, int id, Object object) {
            this.optName = optName;
            this.id = id;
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
        public double amount;
        public double banlance;
        public boolean isBalance;
    }

    public interface OptionCallback {
        void onOptionClick(Option option);
    }
}
