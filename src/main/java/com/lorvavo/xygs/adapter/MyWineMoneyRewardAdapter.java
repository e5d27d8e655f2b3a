/*
 * Lists balance records, each row showing a record's money and message. The is_reward flag, set at
 * construction, selects the money color for every row. onCreateViewHolder inflates and scales a
 * row, and onBindViewHolder only fills the two text views.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.UserBalanceRecordVo;

public class MyWineMoneyRewardAdapter extends ListBaseAdapter<UserBalanceRecordVo> {
    Context mContext;
    RequestOptions options;

    /**
     * Public, so it can be changed after construction, and rows bound later use the new value.
     */
    public boolean is_reward = false;

    public MyWineMoneyRewardAdapter(Context context,boolean is_reward) {
        mContext = context;
        this.is_reward = is_reward;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_winemoney_reward, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final UserBalanceRecordVo bean = getItem(position);
        final Holder mHolder = (Holder) holder;

        // Both branches set the same text and differ only in color: true uses color_0ab70e and
        // false uses color_ff6b6b. Setting the color in each branch keeps a reused row from
        // keeping the other color.
        if (is_reward) {

            mHolder.tv_records_money.setText(bean.getMoney());
            mHolder.tv_records_content.setText(bean.getMessage());
            mHolder.tv_records_money.setTextColor(
                    mContext.getResources().getColor(R.color.color_0ab70e)
            );
        } else {
            mHolder.tv_records_money.setText(bean.getMoney());
            mHolder.tv_records_content.setText(bean.getMessage());
            mHolder.tv_records_money.setTextColor(
                    mContext.getResources().getColor(R.color.color_ff6b6b)
            );
        }
    }

    /**
     * Fields stay package-private so the binding class can assign them directly.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_records_money)
        TextView tv_records_money;
        @BindView(R.id.tv_records_content)
        TextView tv_records_content;

        /**
         * Binding happens in the constructor, so the fields are set before any bind call.
         */
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
