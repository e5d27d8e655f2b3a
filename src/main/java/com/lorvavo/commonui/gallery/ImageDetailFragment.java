/*
 * Shows one image page inside ImagePagerActivity, from an http(s) URL or a local path passed in
 * the arguments. initConfigs must run before initViews, because initViews ends in lazyload, which
 * reads mediaBean. lazyload loads the image with Universal Image Loader into a PhotoView. When the
 * image's file is larger than 500 KB, it switches to a SubsamplingScaleImageView scaled to the
 * screen width. Taps on either view call the host's toggleMenu, and long presses open a bottom
 * popup whose confirm action calls the host's save2Gallery.
 */
package com.lorvavo.commonui.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.gallery.photoview.PhotoView;
import com.lorvavo.commonui.gallery.photoview.PhotoViewAttacher;
import com.lorvavo.componentlibrary.view.BottomPopWindow;

import java.io.File;

public class ImageDetailFragment extends BaseFragment {
    /**
     * Argument key for the image URL or file path; newInstance writes it and initConfigs reads it
     * back.
     */
    public static final String EXTRA_Media_Bean = "mediaBean";    //图片的地址
    /**
     * Images are cached on disk but not in memory, and EXIF orientation is applied. The
     * large-image branch of lazyload looks up the downloaded file in the disk cache.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    private String mediaBean;
    private PhotoView mImageView;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;
    private boolean isBigImage;
    /**
     * Shown only for files over 500 KB; at any time only one of it and mImageView is left visible.
     */
    private SubsamplingScaleImageView img_share_picture;
    /**
     * The address actually handed to ImageLoader, built by lazyload from mediaBean.
     */
    String url;

    /**
     * Only the URL is put in the arguments, so initConfigs reads isBigImage as its default false
     * for fragments built here.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString(EXTRA_Media_Bean, imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.image_detail_fragment;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // With no arguments mediaBean stays null, and lazyload then calls startsWith on it, so the
        // fragment needs arguments carrying EXTRA_Media_Bean.
        mediaBean = getArguments() != null ? getArguments().getString(EXTRA_Media_Bean) : null;
        isBigImage = getArguments() != null ? getArguments().getBoolean("isBigImage", false) : false;
    }


    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);
        mImageView = (PhotoView) mView.findViewById(R.id.image);
        img_share_picture = (SubsamplingScaleImageView) mView.findViewById(R.id.img_share_picture);
        mAttacher = new PhotoViewAttacher(mImageView);
        // The attacher takes the screen size from the fragment's own screenWidth and screenHeight
        // fields.
        mAttacher.screenWidth = screenWidth;
        mAttacher.screenHeight = screenHeight;
        // Zoom stays off until loading ends; the small-image branch of onLoadingComplete turns it
        // back on.
        mAttacher.setZoomable(false);
        mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A tap on the view or on the photo toggles the host's menu; if the activity is not an
        // ImagePagerActivity, the cast exception is caught and printed.
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v2) {
                try {
                    ImagePagerActivity imagePagerActivity = (ImagePagerActivity) getActivity();
                    imagePagerActivity.toggleMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                try {
                    ImagePagerActivity imagePagerActivity = (ImagePagerActivity) getActivity();
                    imagePagerActivity.toggleMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Returning false leaves the long click unconsumed.
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog();
                return false;
            }
        });

        progressBar = (ProgressBar) mView.findViewById(R.id.loading);
        // Called last because the load callbacks use progressBar, mImageView and
        // img_share_picture, which are all assigned above.
        lazyload();
    }

    /**
     * 懒加载
     */
    private void lazyload() {
        ImageLoader.getInstance().resume();
        if (mediaBean.startsWith("http:") || mediaBean.startsWith("https:")) {
            url = "" + mediaBean;
        } else {
            url = "file:///" + mediaBean;
        }
        ImageLoader.getInstance().displayImage(url, mImageView, options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // UNKNOWN, or any type not listed, leaves message null, so no toast is
                        // shown; the progress bar is hidden in every case.
                        String message = null;
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "下载错误";
                                break;
                            case DECODING_ERROR:
                                message = "图片无法显示";
                                break;
                            case NETWORK_DENIED:
                                message = "网络有问题，无法下载";
                                break;
                            case OUT_OF_MEMORY:
                                message = "图片太大无法显示";
                                break;
                            case UNKNOWN:
                                break;
                        }
                        if (message != null) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }

                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  final Bitmap loadedImage) {

                        progressBar.setVisibility(View.GONE);

                        File file;
                        // For remote images the file is the disk cache entry keyed by mediaBean,
                        // which equals url here; for local images it is the path itself.
                        if (mediaBean.startsWith("http:") || mediaBean.startsWith("https:")) {
                            file = ImageLoader.getInstance().getDiskCache().get(mediaBean);
                        } else {
                            file = new File(mediaBean);
                        }
                        // 500 * 1024 = 512000 bytes. Only existing files above that size take the
                        // subsampling path; everything else is shown from the decoded bitmap.
                        if (file.exists() && file.length() > 500 * 1024) {
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // inJustDecodeBounds fills only outWidth and outHeight without
                            // decoding pixels, so the width can be read from a large file.
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getPath(), opts);

                            float width = opts.outWidth;
                            // Scale that fits the image width to the screen: screenWidth 1080 and
                            // an image 2160 wide give rate 0.5.
                            final float rate = (1F * screenWidth) / (1F * width);

                            // Setting min and max both to rate, with zoom disabled, fixes the
                            // scale while the image loads; onImageLoaded later widens the range.
                            img_share_picture.setMinScale(rate);
                            img_share_picture.setMaxScale(rate);
                            img_share_picture.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                            img_share_picture.setZoomEnabled(false);
                            img_share_picture.setImage(ImageSource.uri(Uri.fromFile(file)),
                                    new ImageViewState(2.0F, new PointF(0, 0), 0));
                            img_share_picture.setVisibility(View.VISIBLE);
                            mImageView.setVisibility(View.GONE);
                            img_share_picture.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                                @Override
                                public void onReady() {
                                }

                                @Override
                                public void onImageLoaded() {
                                    // After loading, zoom is allowed between half and double the
                                    // fit scale; with rate 0.5 that is 0.25 to 1.0.
                                    img_share_picture.setZoomEnabled(true);
                                    img_share_picture.setMinScale(rate / 2);
                                    img_share_picture.setMaxScale(rate * 2);
                                }

                                @Override
                                public void onPreviewLoadError(Exception e) {
                                }

                                @Override
                                public void onImageLoadError(Exception e) {
                                }

                                @Override
                                public void onTileLoadError(Exception e) {
                                }
                            });
                            // The PhotoView is now hidden, so this view gets the same long-press
                            // save popup and tap-to-toggle-menu behaviour.
                            img_share_picture
                                    .setOnLongClickListener(new View.OnLongClickListener() {

                                        @Override
                                        public boolean onLongClick(View v) {
                                            showSaveDialog();
                                            return false;
                                        }
                                    });
                            img_share_picture.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        ImagePagerActivity imagePagerActivity = (ImagePagerActivity) getActivity();
                                        imagePagerActivity.toggleMenu();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            img_share_picture.setVisibility(View.GONE);
                            mImageView.setVisibility(View.VISIBLE);
                            // Small-image branch: the fit scale comes from the decoded bitmap. For
                            // screenWidth 1080 and a bitmap 360 wide, rate is 3; if 3 is at or
                            // above the current maximum, the maximum becomes 6.
                            float width =  loadedImage.getWidth();
                            float rate = (1F * screenWidth) / (1F * width);
                            mAttacher.setZoomable(true);
                            if (rate >= mAttacher.getMaximumScale()) {
                                mAttacher.setMaximumScale(2 * rate);
                            } else if (rate <= mAttacher.getMinimumScale()) {
                                mAttacher.setMinimumScale(rate / 2);
                            }
                        }
                    }
                }
        );
    }

    /**
     * 取得长图的高度
     */

    public static int get_Image_heigth(int screen_width, Bitmap img) {
        // Height the image would have when scaled to screen_width, keeping its aspect ratio.
        // Integer division truncates: width 1080 and a 540x2001 image give 4002.
        int image_width = img.getWidth();
        int image_height = img.getHeight();
        return (screen_width * image_height) / image_width;
    }

    /**
     * 启动长按保存功能
     */
    private void showSaveDialog() {
        // The variable is local and starts null, so each call builds and shows a fresh popup.
        BottomPopWindow menudialog = null;
        if (menudialog != null) {
            menudialog.dismiss();
        }
        menudialog = new BottomPopWindow(getActivity(), false);
        // The popup has a single menu entry, handled by onOkClick; the other two callbacks do
        // nothing.
        menudialog.setMenu1("保存图片");
        menudialog.show();
        menudialog
                .setClickListener(new BottomPopWindow.onConfirmClickListener() {

                    @Override
                    public void onSelfListenClick() {

                    }

                    @Override
                    public void onOkClick() {
                        try {
                            ImagePagerActivity imagePagerActivity = (ImagePagerActivity) getActivity();
                            // Saving is delegated to the host activity; a failed cast or an
                            // exception thrown by the save is caught and printed.
                            imagePagerActivity.save2Gallery();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onMailListenClick() {

                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The null check covers a fragment destroyed before initViews assigned the view;
            // recycle releases the subsampling view's resources.
            if (img_share_picture != null) {
                img_share_picture.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
