/*
 * Lists cities grouped by first letter, showing a letter heading above the first city of each
 * group and a divider between cities of the same group and under the last row. Each bind compares
 * the item with its neighbours from getItem, and a tap on the city name hands the bound city to
 * the listener set with setOnCityClickListener.
 */
package com.lorvavo.commonui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.CityBean;

/**
 * 城市列表
 */
public class CityListAdapter extends ListBaseAdapter<CityBean> {
    Context mContext;

    public CityListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final CityBean bean = getItem(position);
        Holder mHolder = (Holder) holder;

        // Heading rule: show it at position 0 or when the previous city's first letter differs.
        // For letters A, A, B the headings appear at positions 0 and 2 only. The neighbour's first
        // letter must be non-null, as equals is called on it.
        if (position - 1 >= 0) {
            CityBean preBean = getItem(position - 1);
            if (preBean.getFirstLetter().equals(bean.getFirstLetter())) {
                mHolder.tv_title.setVisibility(View.GONE);
            } else {
                mHolder.tv_title.setVisibility(View.VISIBLE);
            }
        } else {
            mHolder.tv_title.setVisibility(View.VISIBLE);
        }

        // Divider rule: show it when the next city shares the letter, or when this is the last
        // row. For letters A, A, B the divider shows at 0 and 2 and is hidden at 1, where the A
        // group ends.
        if (position + 1 < getItemCount()) {
            CityBean nextBean = getItem(position + 1);
            if (nextBean.getFirstLetter().equals(bean.getFirstLetter())) {
                mHolder.view_line.setVisibility(View.VISIBLE);
            } else {
                mHolder.view_line.setVisibility(View.GONE);
            }
        } else {
            mHolder.view_line.setVisibility(View.VISIBLE);
        }

        mHolder.tv_title.setText(bean.getFirstLetter());
        mHolder.tv_city_name.setText(bean.getRegion_name());

        // Only the name text takes the tap, and the listener receives the bean captured at bind
        // time.
        mHolder.tv_city_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCicyClick(bean);
                }
            }
        });
    }


    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_city_name)
        TextView tv_city_name;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.view_line)
        View view_line;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    OnCityClickListener onCityClickListener;

    public OnCityClickListener getOnCityClickListener() {
        return onCityClickListener;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    public interface OnCityClickListener {
        void onCicyClick(CityBean cityBean);
    }
}
