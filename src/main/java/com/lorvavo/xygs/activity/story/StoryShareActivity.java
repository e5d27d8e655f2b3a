/*
 * Previews a local image file named by the intent's ShareBean and offers to share it or to add it
 * to the system gallery. initConfigs reads the bean, initViews loads its image path into a
 * SubsamplingScaleImageView held at screen width, and myClick dispatches the two actions. Sharing
 * marks the bean as a screenshot share of type story_shotimg before passing it to
 * DialogUtils.showSharePicker, while saving asks the media scanner to index the file.
 * onActivityResult forwards results to UMShareAPI.
 */
package com.lorvavo.xygs.activity.story;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareAPI;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.ui.DialogCustomer;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.utils.DialogUtils;

import java.io.File;

public class StoryShareActivity extends BaseActivity {

    @BindView(R.id.img_share_picture)
    SubsamplingScaleImageView img_share_picture;
    /**
     * Read from the shareBean extra in initConfigs; initViews, sharing and saving all dereference
     * it and use its getImage() as a file path.
     */
    private ShareBean shareBean;

    /**
     * 设置是否缓存
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
            .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        shareBean = (ShareBean) getIntent().getSerializableExtra("shareBean");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_story_share;
    }

    @Override
    public String getRightString() {
        return " ";
    }

    @Override
    public String getLeftString() {
        return "取消";
    }

    @Override
    public int getLeftTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public String getTitleString() {
        return "分享";
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public int getLeftResID() {
        return 0;
    }

    @OnClick({R.id.ll_share, R.id.ll_save})
    public void myClick(View v) {
        switch (v.getId()) {
            // Before the share picker opens, the bean is marked as a screenshot share of a network
            // image with type story_shotimg.
            case R.id.ll_share://分享
                shareBean.setShotShare(true);
                shareBean.setType("story_shotimg");
                shareBean.setNetImage(true);
                DialogUtils.showSharePicker(mContext, shareBean);
                break;
            case R.id.ll_save://保存到系统相册
                save2Gallery();
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);

        // With the custom minimum scale type, the min and max values set in onImageLoaded set the
        // displayed scale.
        img_share_picture.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        img_share_picture.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {

            }

            // Locks the scale so the image's width fills the screen. For example, a 720-pixel-wide
            // source on a 1080-pixel screen gives 1.5 for both min and max, and zoom is turned
            // off. A source width of 0 skips this step, so the division never runs.
            @Override
            public void onImageLoaded() {
                if (img_share_picture.getSWidth() > 0) {
                    float v = (1 * screenWidth * 1.0f) / img_share_picture.getSWidth();
                    img_share_picture.setMinScale(v);
                    img_share_picture.setMaxScale(v);
                    img_share_picture.setZoomEnabled(false);
                }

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

        // Loads the file from getImage() with an initial state of scale 2, centre at source point
        // (0,0) and orientation 0; the bounds set in onImageLoaded then fix the scale.
        img_share_picture.setImage(ImageSource.uri(Uri.fromFile(new File(shareBean.getImage()))), new ImageViewState(2, new PointF(0, 0),
                0));
    }

    /**
     * 保存到系统相册
     */
    public void save2Gallery() {
        // The file already exists at the path, so saving only broadcasts a media scan of it and
        // shows the success dialog. A null path, or an exception while building or sending the
        // intent, shows the 保存失败 toast.
        if (shareBean.getImage() != null) {
            try {
                dialog.show("保存中...");
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(shareBean.getImage()));
                intent.setData(uri);
                mContext.sendBroadcast(intent);
                showSuccessDialog();
            } catch (Exception e) {
                showToast("保存失败");
            }
        } else {
            showToast("保存失败");
        }
    }

    /**
     * The field dialog, the loading dialog shown while saving, is dismissed first. The local
     * DialogCustomer of the same name then shows the success message with 2000 as its duration
     * argument.
     */
    protected void showSuccessDialog() {
        dialog.dismiss();
        DialogCustomer dialog = new DialogCustomer(mContext, R.style.loading_dialog);
        dialog.onSuccessed("已保存到系统相册", 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to UMShareAPI as well as to the base class.
        UMShareAPI.get(StoryShareActivity.this).onActivityResult(requestCode, resultCode, data);
    }

}
