/*
 * Shows a list of picker values in rows built from a layout the caller supplies, each row showing
 * the value's text and a check mark when the value is selected. Rows are created in
 * onCreateViewHolder and bound in onBindViewHolder from the item the base adapter returns for the
 * position. Taps on a row go to the base adapter's item callback, with the holder and the bound
 * position, when a callback is set.
 */
package com.lorvavo.commonui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.entity.PickerValue;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

import java.util.List;

public class AdapterPickerList extends ListBaseAdapter<PickerValue> {

    /**
     * Held for callers through the getter and setter; the binding code below reads the list item
     * instead, whose local variable shadows this field.
     */
    PickerValue pickerValue;

    public PickerValue getPickerValue() {
        return pickerValue;
    }

    public void setPickerValue(PickerValue pickerValue) {
        this.pickerValue = pickerValue;
    }

    Context mContext;
    /**
     * Layout resource inflated for every row; it must contain the tv_name and iv_checked views
     * that the binding requires.
     */
    int itemid;

    public AdapterPickerList(Context mContext, int itemid) {
        this.mContext = mContext;
        this.itemid = itemid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(itemid, null);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final PickerValue pickerValue = getItem(position);
        final Holder mHolder = (Holder) holder;
        mHolder.tv_name.setText(pickerValue.getValue());
        // Both branches set visibility, so a recycled row never keeps the check mark of the value
        // it showed before.
        if (pickerValue.isSelected()) {
            mHolder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            mHolder.iv_checked.setVisibility(View.GONE);
        }
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(mHolder, position);
                }
            }
        });
    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder hol, int pos, List payloads) {
        super.onUpdateHolder(hol, pos, payloads);
    }


    class Holder extends RecyclerView.ViewHolder {
        View itemView;
        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.iv_checked)
        ImageView iv_checked;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
