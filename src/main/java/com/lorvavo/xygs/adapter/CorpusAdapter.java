/*
 * Lays out one row per element of the supplied list, each showing the same corpus logo drawable.
 * Binding reads no data from the CorpusVo itself, so only the list's size affects what is drawn.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.CorpusVo;

import java.util.List;

/**
 * One row with the corpus logo for each CorpusVo.
 */
public class CorpusAdapter extends RecyclerView.Adapter<CorpusAdapter.Holder> {
    private Context mContext;
    private List<CorpusVo> list;

    public CorpusAdapter(Context context, List<CorpusVo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_corpus, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position is not used, so every row is identical and a recycled holder needs nothing
        // cleared.
        holder.ivLogo.setImageResource(R.drawable.icon_corpus_logo);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivLogo;

        Holder(View itemView) {
            super(itemView);
            // item_corpus must define this id; otherwise ivLogo is null and binding throws.
            ivLogo = (ImageView) itemView.findViewById(R.id.item_invite_diagnose_head);
        }
    }
}
