package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.componentlibrary.utils.ShareItem;
import com.lorvavo.xygs.R;

import java.util.List;

/**
 * The grid of share targets, an icon over a title each; a tap reports the target's position.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {
    private Context mContext;
    private List<ShareItem> list;
    private OnItemClickListener mOnItemClickListener;

    public ShareAdapter(Context context, List<ShareItem> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_share_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ShareItem item = list.get(position);
        holder.ivIcon.setImageResource(item.getIcon());
        holder.tvTitle.setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;

        Holder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_share_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_share_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
