/*
 * Shows album entries in a three-column grid, turning each item's list position into spacer sizes
 * and loading the item's image. onCreateViewHolder inflates and scales a row. onBindViewHolder
 * hides or sizes the top, left and right spacer views from the position, loads the picture through
 * Glide with the shared options, and forwards taps to the base adapter's item callback.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.entity.AlbumVo;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;

public class MyAlbumAdapter extends ListBaseAdapter<AlbumVo> {
    Context mContext;
    RequestOptions options;
    int size1, size2, size3;

    public MyAlbumAdapter(Context context) {
        mContext = context;

        // Built once and reused by every bind: it crops to fill and shows the default image while
        // loading or when the load fails.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);

        // Grid spacing: outer columns get size2, the middle column size1 on each side, rows size3
        size1 = AutoUtils.getDisplayWidthValue(2.0F);
        size2 = AutoUtils.getDisplayWidthValue(4.0F);
        size3 = AutoUtils.getDisplayWidthValue(6.0F);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_album, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final AlbumVo bean = getItem(position);
        final Holder mHolder = (Holder) holder;

        // Rows are three items wide, so positions 0 to 2 form the first row and get no top gap.
        // From position 3 on, the gap is size3 tall.
        if (position < 3) {
            mHolder.view_top.setVisibility(View.GONE);
        } else {
            mHolder.view_top.setVisibility(View.VISIBLE);
            mHolder.view_top.getLayoutParams().height = size3;
        }

        // The column is position % 3. For example, position 4 gives 1, the middle column, so both
        // side spacers are shown at size1. Every branch sets visibility explicitly because a
        // reused holder may still carry the previous item's state.
        if (position % 3 == 0) {
            mHolder.view_left.setVisibility(View.GONE);
            mHolder.view_right.setVisibility(View.VISIBLE);
            mHolder.view_right.getLayoutParams().width = size2;
        } else if (position % 3 == 1) {
            mHolder.view_left.setVisibility(View.VISIBLE);
            mHolder.view_right.setVisibility(View.VISIBLE);
            mHolder.view_left.getLayoutParams().width = size1;
            mHolder.view_right.getLayoutParams().width = size1;
        } else if (position % 3 == 2) {
            mHolder.view_left.setVisibility(View.VISIBLE);
            mHolder.view_right.setVisibility(View.GONE);
            mHolder.view_left.getLayoutParams().width = size2;
        }

        // A null attachment type throws here, and only the exact value IMAGE loads a picture.
        if (bean.getAttachment_type().equals("IMAGE")) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(bean.getPath())
                    .apply(options)
                    .into(mHolder.iv_album);
        } else {
            // Clearing the target cancels any load still running for a reused holder, so an
            // earlier item's image cannot arrive after the view is emptied.
            Glide.with(mContext).clear(mHolder.iv_album);
            mHolder.iv_album.setImageDrawable(null);
        }

        // The listener keeps the position from this bind and reports it only when a callback is
        // set.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(mHolder, position);
                }
            }
        });
    }


    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_album)
        ImageView iv_album;

        @BindView(R.id.view_left)
        View view_left;

        @BindView(R.id.view_right)
        View view_right;

        @BindView(R.id.view_top)
        View view_top;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



}
