/*
 * Shows chosen images from a list of ImageBean, where an item flagged isAdd is an add tile and any
 * other item shows a local file with a delete button. Tapping the add tile hands this adapter to
 * the OnPickerImageListener. Tapping delete removes the item from the list in place and appends a
 * new add tile when the list no longer ends with one.
 */
package com.lorvavo.commonui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.ImageUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.ImageBean;

import java.util.List;

/**
 * 图片添加列表
 */
public class ImageAdapter extends RecyclerView.Adapter {
    Context mContext;
    DisplayImageOptions defaultOptions;

    /**
     * The same list object given to setList is changed by the delete and re-add steps below, so
     * the caller sees those changes; a null list shows zero items.
     */
    List<ImageBean> list;

    public List<ImageBean> getList() {
        return list;
    }

    public void setList(List<ImageBean> list) {
        this.list = list;
    }

    public ImageAdapter(Context context) {
        mContext = context;
        // Must run before any bind, because onBindViewHolder passes defaultOptions to the image
        // loader.
        initImageLoadingOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_edit, null);
        AutoUtils.auto(view);
        return new HolderViewImageList(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HolderViewImageList mHolder = (HolderViewImageList) holder;
        final ImageBean bean = list.get(position);

        if (bean.isAdd) {
            // Rotation is reset on every branch because a recycled tile may still carry the
            // rotation of a photo it showed before.
            mHolder.iv_image.setRotation(0);
            mHolder.iv_image.setImageResource(R.mipmap.icon_add_image);
            mHolder.ll_delete.setVisibility(View.GONE);

            mHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPickerImageListener != null) {
                        onPickerImageListener.onPickImage(ImageAdapter.this);
                    }
                }
            });

        } else {
            mHolder.ll_delete.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getPath())) {
                mHolder.iv_image.setRotation(ImageUtils.getDegrees(bean.getPath()));
                ImageLoader.getInstance().displayImage("file://" + bean.getPath(), mHolder.iv_image, defaultOptions);
            } else {
                mHolder.iv_image.setRotation(0);
                mHolder.iv_image.setImageResource(R.mipmap.icon_image_default);
            }

            mHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that BaseUtils.isFastDoubleClick flags returns early, so a rapid
                    // second tap removes nothing.
                    if (BaseUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Acts only while the holder's current position still lies inside the list.
                    int current = mHolder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION && list.size() > current) {
                        // Removing by the position read at tap time keeps deletes correct after
                        // earlier removals: with A, B, C, deleting A moves B to index 0 without
                        // rebinding it.
                        list.remove(current);
                        notifyItemRemoved(current);
                        // If the list is empty or its last item is no longer an add tile, an empty
                        // add tile is appended 200 ms after the removal is notified.
                        if (list.isEmpty() || !list.get((list.size() - 1)).isAdd) {
                            // new Handler() posts to the looper of the thread handling the click.
                            // Example: with three photos and no add tile, deleting the second
                            // leaves two photos, then 200 ms later the add tile is appended at
                            // index 2.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    list.add(new ImageBean("", true));
                                    notifyItemInserted((list.size() - 1));
                                }
                            }, 200);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 初始化图片获取
     */
    private void initImageLoadingOption() {
        // Every failure case falls back to the default icon; images are cached in memory and on
        // disk, kept unscaled, decoded as RGB_565 at 2 bytes per pixel instead of 4, and loaded
        // after 100 ms.
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)//节省内存
                .delayBeforeLoading(100)
                .build();
    }

    class HolderViewImageList extends RecyclerView.ViewHolder {
        View itemView;
        @BindView(R.id.iv_image)
        ImageView iv_image;
        @BindView(R.id.ll_delete)
        LinearLayout ll_delete;

        public HolderViewImageList(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 点击添加图片监听
     */
    public interface OnPickerImageListener {
        void onPickImage(ImageAdapter adapter);
    }

    OnPickerImageListener onPickerImageListener;

    public OnPickerImageListener getOnPickerImageListener() {
        return onPickerImageListener;
    }

    public void setOnPickerImageListener(OnPickerImageListener onPickerImageListener) {
        this.onPickerImageListener = onPickerImageListener;
    }

}
