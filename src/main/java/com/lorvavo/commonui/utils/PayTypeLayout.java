/*
 * An inline selector of payment options with a pay button, built from the same layouts as
 * PayTypeMenu but without a dialog. init inflates the frame and hides the close area;
 * setOperationList then adds one row per Option, each tagged with its Option, followed by a
 * 1-pixel separator view. A click on an enabled row deselects every child of ll_operation and
 * selects that row, and the pay button reports the first selected row's Option to the
 * OptionCallback. The balance row starts unclickable and becomes selectable only once
 * updateBalanceState finds the amount within the balance.
 */
package com.lorvavo.commonui.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

import java.util.List;

public class PayTypeLayout extends LinearLayout implements View.OnClickListener {
    Context mContext;
    LinearLayout ll_operation;
    TextView btn_pay, tv_title;
    private List<Option> operationList;
    String title;
    /**
     * Shared by every enabled row: clearing all children first keeps at most one row selected.
     * Separator views are cleared too but never selected, since they have no listener.
     */
    View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i = 0; i < ll_operation.getChildCount(); i++) {
                ll_operation.getChildAt(i).setSelected(false);
            }
            view.setSelected(true);
        }
    };

    public PayTypeLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PayTypeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PayTypeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public OptionCallback getCallback() {
        return callback;
    }

    public void setCallback(OptionCallback callback) {
        this.callback = callback;
    }

    OptionCallback callback;

    /**
     * Null or empty text hides the title view; any other text shows it.
     */
    public void setTitle(String title) {
        this.title = title;
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(GONE);
        } else {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(title);
        }
    }

    public List<Option> getOperationList() {
        return operationList;
    }

    /**
     * operation and balanceView hold the Option and row of the last isBalance option seen by
     * initView; both stay null if no option is marked that way.
     */
    Option operation;

    /**
     * initView appends rows to whatever ll_operation already holds, and the list is read only
     * here, so later changes to it do not redraw the rows.
     */
    public void setOperationList(List<Option> operationList) {
        this.operationList = operationList;
        initView();
    }

    View balanceView;

    /**
     * Does nothing until setOperationList has found a balance option. Example: amount 50.0 and
     * balance 30.0 shows "(余额￥30.0)", greys the three texts, removes the click listener and
     * deselects the row, dropping any pending choice; amount 30.0 and balance 30.0 is not greater,
     * so the state text is hidden and the row gets the shared selection listener.
     */
    public void updateBalanceState(double amount, double balance) {
        if (balanceView != null && operation != null) {
            TextView btn_option = (TextView) balanceView.findViewById(R.id.btn_option);
            TextView tv_balance = (TextView) balanceView.findViewById(R.id.tv_balance);
            TextView tv_balance_state = (TextView) balanceView.findViewById(R.id.tv_balance_state);
            tv_balance.setVisibility(VISIBLE);
            // The double is concatenated as is, so 30 prints as 30.0 and no rounding is applied.
            tv_balance.setText("(余额￥" + balance + ")");
            if (amount > balance) {
                tv_balance_state.setVisibility(VISIBLE);
                btn_option.setTextColor(mContext.getResources().getColor(R.color.color_888888));
                tv_balance.setTextColor(mContext.getResources().getColor(R.color.color_888888));
                tv_balance_state.setTextColor(mContext.getResources().getColor(R.color.color_888888));
                balanceView.setOnClickListener(null);
                balanceView.setSelected(false);
            } else {
                tv_balance_state.setVisibility(GONE);
                balanceView.setOnClickListener(itemClickListener);
            }
        }

    }

    private void init() {
        inflate(mContext, R.layout.paytypemenu, this);

        ll_operation = (LinearLayout) findViewById(R.id.ll_operation);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The close control comes with the shared layout; INVISIBLE hides it here while keeping
        // its space.
        findViewById(R.id.ll_close).setVisibility(INVISIBLE);

    }

    private void initView() {
        if (operationList != null && operationList.size() > 0) {
            for (int i = 0; i < operationList.size(); i++) {
                final Option operation = operationList.get(i);
                final View parentView = LayoutInflater.from(mContext).inflate(R.layout.item_paytype, null);
                AutoUtils.auto(parentView);
                final TextView btn_option = (TextView) parentView.findViewById(R.id.btn_option);
                final TextView tv_balance = (TextView) parentView.findViewById(R.id.tv_balance);
                final TextView tv_balance_state = (TextView) parentView.findViewById(R.id.tv_balance_state);
                final ImageView iv_type_icon = (ImageView) parentView.findViewById(R.id.iv_type_icon);
                parentView.setTag(operation);
                btn_option.setText(operation.getOptName());
                btn_option.setBackground(null);
                btn_option.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                // An Integer object is used as an image resource id for the icon; any other object
                // leaves the layout's default icon.
                if (operation.getObject() != null && operation.getObject() instanceof Integer) {
                    iv_type_icon.setImageResource((int) operation.getObject());
                }
                // The balance row gets no listener here; its balance text and clickability are set
                // later by updateBalanceState.
                if (operation.isBalance) {
                    balanceView = parentView;
                    this.operation = operation;
                    parentView.setOnClickListener(null);
                } else {
                    tv_balance.setVisibility(GONE);
                    parentView.setOnClickListener(itemClickListener);
                }
                ll_operation.addView(parentView);
                View line = new View(mContext);
                // Every row is followed by a 1-pixel line; the last one is transparent so the list
                // ends without a visible divider.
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

        // Set even when the list is null or empty, so the pay button still responds and reports
        // null.
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Scans children in order and takes the first selected one, which is the clicked row since
        // the item listener selects only one. With nothing selected the callback receives null.
        if (view.getId() == R.id.btn_pay) {
            Option option = null;
            for (int i = 0; i < ll_operation.getChildCount(); i++) {
                if (ll_operation.getChildAt(i).isSelected()) {
                    option = (Option) ll_operation.getChildAt(i).getTag();
                    break;
                }
            }
            if (callback != null)
                callback.onOptionClick(option);
        }
    }

    /**
     * Holder for one row: optName is the shown text, object may carry an Integer icon resource,
     * and isBalance marks the row that updateBalanceState manages. amount and banlance are not
     * read by this class, since updateBalanceState takes its numbers as arguments.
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
