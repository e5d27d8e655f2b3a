/*
 * Lists regions using the same row layout as the city list but without letter headings. Each bind
 * hides the heading, shows the region name of the item getItem returns, and routes taps on the
 * name to the OnCityClickListener when one is set.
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

public class ProvoiceCityListAdapter extends ListBaseAdapter<CityBean> {

    Context mContext;

    public ProvoiceCityListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, null);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);


        final CityBean bean = getItem(position);
        Holder mHolder = (Holder) holder;


        // Hidden on every bind, so no row shows a heading; the divider line keeps whatever
        // visibility the layout gives it.
        mHolder.tv_title.setVisibility(View.GONE);
        mHolder.tv_city_name.setText(bean.getRegion_name());

        // The listener receives the bean captured when the row was bound, and a tap does nothing
        // while no listener is set.
        mHolder.tv_city_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCicyClick(bean);
                }
            }
        });
    }

    /**
     * Binding needs the layout to contain all three views, even though only two of them are
     * touched here.
     */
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
