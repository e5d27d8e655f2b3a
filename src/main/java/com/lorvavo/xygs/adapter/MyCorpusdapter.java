/*
 * Shows one row per MyCorpusVo with a fixed logo, the group name and the story count, and hands
 * taps and long presses to one optional listener. Both handlers ask the holder for its adapter
 * position when fired, not at bind time, so a row that has moved still reports where it is now.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.xygs.R;

import java.util.List;

/**
 * Rows of a user's corpora (文集): logo, name and story count. The adapter shows the caller's list
 * itself, so the caller changes that list and calls notifyDataSetChanged.
 */
public class MyCorpusdapter extends RecyclerView.Adapter<MyCorpusdapter.Holder> {
    private Context mContext;
    private List<MyCorpusVo> list;
    /**
     * Null until set; with no listener, taps do nothing and long presses are not consumed.
     */
    private OnItemClickListener mOnItemClickListener;

    public MyCorpusdapter(Context context, List<MyCorpusVo> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_corpus, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MyCorpusVo bean = list.get(position);
        holder.ivHeader.setImageResource(R.drawable.icon_corpus_logo);
        holder.tvName.setText(bean.getGroup_name());
        // The int count is concatenated with a fixed suffix, so a story count of 3 shows as "3"
        // followed by that text, and 0 shows as "0" with the same suffix.
        holder.tvDesc.setText(bean.getStoryCount() + "个故事");
        // Listeners are set anew on each bind, replacing the ones a recycled holder kept from its
        // earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                    // Returning true consumes the long press, so the tap handler does not also
                    // fire when the finger lifts.
                    return true;
                }
                // With no listener, the event is left unconsumed and the view's default handling
                // goes on.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivHeader;
        TextView tvName;
        TextView tvDesc;

        Holder(View itemView) {
            super(itemView);
            // The logo id is the same one CorpusAdapter looks up; item_my_corpus must define all
            // three ids, or the fields are null and binding throws.
            ivHeader = (ImageView) itemView.findViewById(R.id.item_invite_diagnose_head);
            tvName = (TextView) itemView.findViewById(R.id.item_invite_diagnose_name);
            tvDesc = (TextView) itemView.findViewById(R.id.item_invite_diagnose_desc);
        }
    }

    /**
     * The rows report taps and long presses; the edit, add-story and delete actions are offered by
     * the screens themselves (MyStoryActivity's long-press menu).
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onEditClick(View view, int position);

        void onAddStoryClick(View view, int position);

        void onDelClick(View view, int position);
    }
}
