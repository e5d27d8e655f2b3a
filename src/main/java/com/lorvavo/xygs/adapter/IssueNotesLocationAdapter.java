/*
 * Binds each LocationVo to a row and passes row taps to one optional listener as a view and an
 * adapter position. Nothing here writes to the items, so changes the caller makes in the shared
 * list appear only after it notifies the adapter.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.LocationVo;

import java.util.List;

/**
 * Places to attach to a note: title, address under it when there is one, and a mark on the
 * checked row. The caller keeps the checked state in the list and redraws.
 */
public class IssueNotesLocationAdapter extends RecyclerView.Adapter<IssueNotesLocationAdapter.Holder> {
    private Context mContext;
    private List<LocationVo> list;
    /**
     * Stays null until setOnItemClickListener runs; taps before that are dropped by the null check
     * in the click handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public IssueNotesLocationAdapter(Context context, List<LocationVo> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are built for it.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_issue_notes_location, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        LocationVo bean = list.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvAddress.setText(bean.getAddress());
        // GONE removes the address line's space, so a row with an empty or null address collapses
        // to the title alone.
        holder.tvAddress.setVisibility(TextUtils.isEmpty(bean.getAddress()) ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift as
        // the selection moves.
        holder.ivChecked.setVisibility(bean.isChecked() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, so it stays right after inserts or
                    // removals that did not rebind this row; it is NO_POSITION (-1) if the item
                    // was removed.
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
        TextView tvTitle;
        TextView tvAddress;
        ImageView ivChecked;

        Holder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_location_title);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_location_address);
            ivChecked = (ImageView) itemView.findViewById(R.id.iv_location_checked);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
