/*
 * Shows a list of attachment URLs as image tiles, loaded with Glide. When type is "IMAGE" and the
 * last entry is an empty string, that final tile becomes an add-photo button instead of an image.
 * Taps on any tile, including that button, go to the optional onItemClicListener with the bound
 * position, so the caller has to tell the add tile apart by its position.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;

import java.util.List;

public class NoteEnclosureAdapter extends RecyclerView.Adapter<NoteEnclosureAdapter.ViewHolder> {
    private onItemClicListener listener;

    public void setListener(onItemClicListener listener) {
        this.listener = listener;
    }

    Context mContext;
    RequestOptions options;
    List<String> list;
    /**
     * Attachment kind given by the caller; only the value "IMAGE" enables the add-photo tile.
     */
    private String type;


    public NoteEnclosureAdapter(Context mContext, List<String> list, String type) {
        this.mContext = mContext;
        this.list = list;
        this.options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default).priority(Priority.HIGH);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_note_enclosure, parent, false);
        AutoUtils.auto(view);
        return new NoteEnclosureAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // For example, with list ["a.jpg", "b.jpg", ""] and type "IMAGE", position 2 shows the
        // add-photo icon and positions 0 and 1 load their URLs. An empty string anywhere except
        // the last slot is loaded like a URL.
        if (position == list.size() - 1 && list.get(list.size() - 1).equals("") && type.equals("IMAGE")) {
            holder.iv_album_item.setImageResource(R.drawable.icon_note_addphoto);
        } else {
            // String concatenation turns a null entry into the text "null", which Glide then tries
            // to load; a failed load shows the error image from options.
            String imageUrl = "" + list.get(position);
            Glide.with(mContext).load(imageUrl).apply(options).into((holder.iv_album_item));
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iv_album_item.getLayoutParams();
        // Sets only the top margin, 10 units scaled to the display width. The image's params must
        // be LinearLayout params for the cast to hold.
        params.topMargin = AutoUtils.getDisplayWidthValue(10);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped while no listener has been set.
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_album_item;

        public ViewHolder(View view) {
            super(view);
            iv_album_item = view.findViewById(R.id.iv_album_item);
        }
    }

    public interface onItemClicListener {
        void onItemClick(View view, int pos);
    }

}
