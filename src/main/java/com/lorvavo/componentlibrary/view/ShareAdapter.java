/*
 * Feeds a RecyclerView with one tile per ShareItem, each an icon above a small title, built in
 * code. The holder keeps references to the icon and title, so binding only sets the image resource
 * and the text. Clicks are reported through OnItemClickListener with the item's position at click
 * time.
 */
package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.componentlibrary.R;
import com.lorvavo.componentlibrary.utils.DensityUtil;
import com.lorvavo.componentlibrary.utils.ShareItem;

import java.util.List;

/**
 * 分享面板的网格：每格一个图标和名称，点击回调格子的序号
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {

    private Context mContext;
    private List<ShareItem> data;
    /**
     * Read at click time, so it may be set or replaced after items are bound; while it is null,
     * clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public ShareAdapter(Context context, List<ShareItem> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(0, DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10));
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(mContext);
        item.addView(icon, new LinearLayout.LayoutParams(DensityUtil.dip2px(48), DensityUtil.dip2px(48)));
        TextView title = new TextView(mContext);
        title.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        title.setTextSize(12);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtil.dip2px(6);
        item.addView(title, titleParams);
        return new Holder(item, icon, title);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ShareItem shareItem = data.get(position);
        holder.icon.setImageResource(shareItem.getIcon());
        holder.title.setText(shareItem.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition() is read at click time instead of capturing position, so
                    // the index stays right after items move. It can be RecyclerView.NO_POSITION
                    // (-1) while the item is being removed.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is only reached when the list has
        // items.
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the two child views so they are not looked up again on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        Holder(View itemView, ImageView icon, TextView title) {
            super(itemView);
            this.icon = icon;
            this.title = title;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int p);
    }
}
