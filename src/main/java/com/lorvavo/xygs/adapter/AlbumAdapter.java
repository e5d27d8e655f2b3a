/*
 * RecyclerView adapter that shows a list of image URL strings, one picture per item_album cell,
 * each loaded by Glide with one shared set of options. The caller hands in the list and may
 * register a listener with setListener. Each bound cell then forwards its taps to that listener,
 * together with the position it was bound at.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    public interface onItemClicListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stays null until setListener is called, and while it is null, taps on a cell do nothing.
     */
    private onItemClicListener listener;

    public void setListener(onItemClicListener listener) {
        this.listener = listener;
    }

    Context mContext;
    List<String> list;
    RequestOptions options;


    public AlbumAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
        // Built once and reused on every bind: centre-crop, with the default picture shown while
        // loading and when loading fails.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_album, parent, false);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ViewHolder mHolder = holder;
        // Concatenating with "" turns a null entry into the text "null", so Glide is never handed
        // a null model.
        String imageUrl = "" + list.get(position);
        Glide.with(mContext)
                .load(imageUrl)
                .apply(options)
                .into(mHolder.iv_album_item);
        // A new listener replaces the old one on every bind, so a recycled view reports the
        // position of its latest binding.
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
        // A null list counts as zero items, so onBindViewHolder never reads it.
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_album_item;

        public ViewHolder(View view) {
            super(view);
            iv_album_item = (ImageView) view.findViewById(R.id.iv_album_item);
        }

    }

}
