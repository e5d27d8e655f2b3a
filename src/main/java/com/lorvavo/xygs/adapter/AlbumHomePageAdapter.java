/*
 * Adapter for a short preview strip of AlbumVo items. When isMore10 is true, the last cell becomes
 * a "see all" tile with an overlay and a total count, and its tap goes to
 * OnItemClickListener.onLookAllClick. Every other cell opens ImagePagerActivity, passing the URL
 * list and full item list prepared by setAllList. Two lists are involved: list holds the cells
 * shown, and allList holds the full set for the pager. setAllList must run before a preview cell
 * is tapped; otherwise the pager gets an empty urlList and a null allList.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.entity.AlbumVo;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.gallery.ImagePagerActivity;
import com.lorvavo.xygs.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumHomePageAdapter extends RecyclerView.Adapter<AlbumHomePageAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onLookAllClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    Context mContext;
    List<AlbumVo> list;
    RequestOptions options;
    private List<AlbumVo> allList;
    /**
     * Set by the caller before binding, and read only when the last position is bound.
     */
    public boolean isMore10;//是否多与10张，true，多于十张，false，没有或者小于十张，
    /**
     * One URL per allList item, in the same order, so a pager index picks the matching item in
     * both lists.
     */
    private List<String> urlList = new ArrayList<>();
    private int album_size;

    public AlbumHomePageAdapter(Context mContext, List<AlbumVo> list, int album_size) {
        this.mContext = mContext;
        this.list = list;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        this.album_size = album_size;

    }

    public List<AlbumVo> getAllList() {
        return allList;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * For each item, the path is used when the attachment type is "IMAGE", and the cover path for
     * any other type. For example, [IMAGE with a.jpg, VIDEO with cover c.jpg] gives ["a.jpg",
     * "c.jpg"]. The type must not be null, because equals is called on it. A null argument leaves
     * the earlier urlList untouched.
     */
    public void setAllList(List<AlbumVo> allList) {
        this.allList = allList;
        if (allList != null) {
            urlList.clear();
            for (AlbumVo v : allList) {
                if (v.getAttachment_type().equals("IMAGE")) {
                    urlList.add("" + v.getPath());
                } else {
                    urlList.add("" + v.getCover_path());
                }

            }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_album, parent, false);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ViewHolder mHolder = holder;
        String imageUrl;
        AlbumVo albumVo = list.get(position);
        // Only the last cell has no right divider, so dividers appear only between cells.
        if (position == getItemCount() - 1) {
            mHolder.view_right.setVisibility(View.GONE);
        } else {
            mHolder.view_right.setVisibility(View.VISIBLE);
        }
        // The left divider is hidden on every cell.
        mHolder.view_left.setVisibility(View.GONE);
        // The "see all" tile: it shows the last item's picture under the cover overlay.
        if (position == getItemCount() - 1 && isMore10) {
            if (albumVo.getAttachment_type().equals("IMAGE")) {

            imageUrl = "" + list.get(position).getPath();
            } else {
                imageUrl = "" + list.get(position).getCover_path();
            }

            Glide.with(mContext)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(options)
                    .into(mHolder.iv_album_item);
            mHolder.iv_cover.setVisibility(View.VISIBLE);
            mHolder.tv_total_count.setVisibility(View.VISIBLE);
            // The count comes from the last preview item's getCount, not from the size of either
            // list.
            mHolder.tv_total_count.setText("全部照片 " + albumVo.getCount());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onLookAllClick(mHolder.itemView, position);
                    }
                }
            });
        } else {
            // An ordinary preview cell: the URL is chosen by the same IMAGE-or-cover rule as in
            // setAllList.
            if (albumVo.getAttachment_type().equals("IMAGE")) {
                imageUrl = "" + list.get(position).getPath();
            } else {
                imageUrl = "" + list.get(position).getCover_path();
            }
            Glide.with(mContext)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(options)
                    .into(mHolder.iv_album_item);
            // The overlay and count are hidden explicitly, because a recycled view may still show
            // them from an earlier tile binding.
            mHolder.iv_cover.setVisibility(View.GONE);
            mHolder.tv_total_count.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview position becomes the pager's start index. It lines up with
                    // urlList when the preview items are the leading items of allList.
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    // The cast holds because urlList is created as an ArrayList.
                    intent.putStringArrayListExtra("media_files", (ArrayList<String>) urlList);
                    intent.putExtra("media_index", position);
                    // The Serializable cast needs the runtime list passed to setAllList to be
                    // serializable.
                    intent.putExtra("list", (Serializable) allList);
                    intent.putExtra("isFromAlbum", true);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, which also keeps the last-cell checks from running.
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_album_item;
        public ImageView iv_cover;
        public TextView tv_total_count;
        public View view_left;
        public View view_right;

        public ViewHolder(View view) {
            super(view);
            view_right = view.findViewById(R.id.view_right);
            view_left = view.findViewById(R.id.view_left);
            iv_album_item = (ImageView) view.findViewById(R.id.iv_album_item);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_total_count = (TextView) view.findViewById(R.id.tv_total_count);
        }

    }

}
