/*
 * Lists past search keywords from KeyBean items, one text row each with a delete area. A tap on
 * the row reports the holder and its position. A tap on llDelete reports the clicked view, the
 * bean and the constant 1. Both go through the onListItemCallBack field inherited from
 * ListBaseAdapter, and nothing happens while it is null.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.KeyBean;

public class SearchHistoryAdapter extends ListBaseAdapter<KeyBean> {
    Context mContext;
    int textSize1;
    int textSize2;
    RequestOptions options;

    public SearchHistoryAdapter(Context ctx) {
        mContext = ctx;
        // The AutoUtils.getTextSize results are cast to int, which drops any fractional part.
        textSize1 = (int) AutoUtils.getTextSize(40);
        textSize2 = (int) AutoUtils.getTextSize(30);
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final KeyBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        // Each bind rewrites the text and both listeners, so a recycled holder reports the current
        // bean and position rather than those of its previous item.
        mHolder.tvName.setText(bean.getKey());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(mHolder, position);
                }
            }
        });

        mHolder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(view, bean, 1);
                }
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_delete)
        LinearLayout llDelete;
        @BindView(R.id.tv_name)
        TextView tvName;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A Holder is built once for each inflated row, so AutoUtils.auto runs once per view,
            // after ButterKnife has filled the fields.
            AutoUtils.auto(itemView);
        }
    }
}
