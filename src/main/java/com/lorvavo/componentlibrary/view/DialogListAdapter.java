/*
 * Recycler adapter that builds each row in code as a centered 16 sp TextView at least 48 dp tall.
 * It fills each row from the string list by position and reports clicks with the row's current
 * adapter position.
 */
package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavo.componentlibrary.R;
import com.lorvavo.componentlibrary.utils.DensityUtil;

import java.util.List;

/**
 * 列表对话框的行：每行一段文字，点击回调行号
 */
public class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.Holder> {

    private Context mContext;
    /**
     * Kept as passed, not copied; a null list shows no rows.
     */
    private List<String> data;
    private OnItemClickListener onItemClickListener;

    public DialogListAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        textView.setMinHeight(DensityUtil.dip2px(48));
        // Match-parent width makes the whole row width clickable and centers the text across the
        // list.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than taken from the bound
                    // position, so it stays correct after rows move; it can be NO_POSITION (-1)
                    // while the adapter is updating.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Holds only the TextView itself as itemView.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int p);
    }
}
