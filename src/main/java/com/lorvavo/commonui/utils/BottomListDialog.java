/*
 * Shows a bottom-anchored list dialog: the caller sets a list of ItemBean rows, then show()
 * inflates one row per item, separates the rows with 1-pixel lines and passes a tapped row's
 * ItemBean to an OnItemClickListener. The list is read only when show() runs, so setValueList must
 * come first, and changing the list later does not touch an open dialog. Tapping a row does not
 * close the dialog. The caller closes it with dismiss(), which acts on the dialog built by the
 * latest show() call.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

public class BottomListDialog {

    Context mContext;
    /**
     * Replaced on each show() call and null until the first one, which is why dismiss() checks it.
     */
    Dialog dialog;
    LinearLayout ll_operation;
    private List<ItemBean> valueList;

    public BottomListDialog(Context context) {
        this.mContext = context;
    }

    public List<ItemBean> getValueList() {
        return valueList;
    }

    public void setValueList(List<ItemBean> valueList) {
        this.valueList = valueList;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Builds a fresh Dialog on every call. With a null or empty list only the cancel button
     * appears, and a null callback makes row taps do nothing.
     */
    public void show(final OnItemClickListener callback) {

        dialog = new Dialog(mContext, R.style.BottomMenuDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_bottomlist, null);
        AutoUtils.auto(view);
        dialog.setContentView(view);

        LinearLayout ll_operation = (LinearLayout) view.findViewById(R.id.ll_operation);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);

        if (valueList != null && valueList.size() > 0) {
            for (int i = 0; i < valueList.size(); i++) {
                ItemBean itemBean = valueList.get(i);

                View parentView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_bottomlist, null);
                AutoUtils.auto(parentView);
                TextView tv_title = (TextView) parentView.findViewById(R.id.tv_title);
                TextView tv_detail = (TextView) parentView.findViewById(R.id.tv_detail);

                // The row carries its own ItemBean as its tag, so the click handler reads the item
                // from the clicked view instead of from the loop index.
                parentView.setTag(itemBean);
                tv_title.setText(itemBean.getTitle());
                tv_detail.setText(itemBean.getDetail());
                parentView.setBackground(null);
                parentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemBean clickedItem = (ItemBean) view.getTag();
                        if (callback != null) {
                            callback.onItemClick(clickedItem);
                        }
                    }
                });

                ll_operation.addView(parentView);
                View line = new View(mContext);
                // Every row gets a 1-pixel line after it, but the last line is transparent: with
                // three items, two visible dividers appear plus one blank pixel at the bottom.
                if (i == valueList.size() - 1) {
                    line.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

                } else {
                    line.setBackgroundColor(mContext.getResources().getColor(R.color.color_line));
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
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
        // The window spans the full screen width, fits its height to the rows, has a white
        // background and is pinned to the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.white));
        window.setBackgroundDrawable(dw);

        window.setGravity(Gravity.BOTTOM);
        // 显示自定义对话框
        dialog.show();
    }

    public interface OnItemClickListener {
        public void onItemClick(ItemBean bean);
    }

    public static class ItemBean {
        String title;
        String detail;
        /**
         * Not shown in the row; it travels with the bean so the listener can tell items apart by
         * getId().
         */
        int id;

        public ItemBean(String title, String detail, int id) {
            this.title = title;
            this.detail = detail;
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
