/*
 * Shows a RecyclerView row of round avatar images for the users who praised a note, with a "more"
 * tile where an entry is flagged for it. Each RecommendVo at a position becomes one cell: a
 * flagged entry gets a fixed icon and a hidden tag, and any other entry gets its head image and a
 * visible tag. Taps are passed back through the optional onItemClicListener as the row view and
 * its adapter position.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.RecommendVo;

import java.util.List;

public class NoteDetailsPraiseAdapter extends RecyclerView.Adapter<NoteDetailsPraiseAdapter.ViewHolder> {
    /**
     * Optional tap callback, null until setListener is called; while it is null, taps on cells do
     * nothing.
     */
    private onItemClicListener listener;

    public void setListener(onItemClicListener listener) {
        this.listener = listener;
    }

    Context mContext;
    RequestOptions options;
    List<RecommendVo> list;

    public NoteDetailsPraiseAdapter(Context mContext, List<RecommendVo> list) {
        this.mContext = mContext;
        this.list = list;
        // Glide options: centre-crop with the default image as both placeholder and error image,
        // at high priority.
        this.options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default).priority(Priority.HIGH);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notedetails_praise, null, false);
        AutoUtils.auto(view);
        return new NoteDetailsPraiseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An entry with isMoreBtn set is a "more" tile rather than a user, so it gets a fixed icon
        // and its tag is hidden. INVISIBLE keeps the tag's space so the cell keeps its size.
        if (list.get(position).isMoreBtn) {
            holder.img_praise_header.setImageResource(R.drawable.icon_notedetails_more);
            holder.iv_tag.setVisibility(View.INVISIBLE);
        } else {
            // A null URL becomes an empty string, so a missing URL and an empty URL both fall
            // through to the default head icon below.
            String headUrl = list.get(position).getProfile_image_url() == null ? "" : "" + list.get(position).getProfile_image_url();
            if (!TextUtils.isEmpty(headUrl)) {
                // The head is loaded through UserUtils, which also receives the gender; the raw
                // URL is passed, not headUrl.
                UserUtils.displayHead(mContext, list.get(position).getGender(), holder.img_praise_header, list.get(position).getProfile_image_url());
            } else {
                holder.img_praise_header.setImageResource(R.mipmap.icon_header_default);
            }
            // The tag must be set visible again here, because a recycled holder may have hidden it
            // for a "more" tile.
            holder.iv_tag.setVisibility(View.VISIBLE);

        }

        // Applies a uniform 6-unit margin, scaled to the display width by AutoUtils, on all four
        // sides of the avatar. Its layout params are assumed to be RelativeLayout params, or the
        // cast fails.
        int val = AutoUtils.getDisplayWidthValue(6);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.img_praise_header.getLayoutParams();
        params.setMargins(val, val, val, val);
        // The listener reads the field at tap time, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no cells instead of failing.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView img_praise_header;
        public ImageView iv_tag;

        public ViewHolder(View view) {
            super(view);
            img_praise_header = view.findViewById(R.id.img_praise_header);
            iv_tag = view.findViewById(R.id.iv_tag);
        }
    }


    /**
     * Callback for a tapped cell, given the cell's root view and the position it was bound at.
     */
    public interface onItemClicListener {
        void onItemClick(View view, int pos);
    }

}
