/*
 * Shows a story's title, author, date and body (the body is rendered by a local HTML page that
 * fetches it through a JavaScript bridge) inside a scroll view, then turns a screenshot of that
 * view into an image the user can save to the gallery or share. Both buttons lead to
 * getShareImage: an AsyncTask screenshots the ScrollView on the main thread and compresses it to a
 * JPEG on external storage in the background. A save then asks the media scanner to index the
 * file. A share uploads the file and sends it to the chosen target. The flows share state through
 * isSave, localPath, sharePlatform, share_media and the image fields of shareBean. A successful
 * share through the social SDK is reported to the server by requestData.
 */
package com.lorvavo.xygs.activity.story;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.callback.ProgressCallback;
import com.lorvavo.baseuilibrary.ui.BaseWebViewActivity;
import com.lorvavo.baseuilibrary.ui.DialogCustomer;
import com.lorvavo.baseuilibrary.utils.UploadUtils;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.componentlibrary.view.ShareDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.xygs.entity.ShareRes;
import com.lorvavo.xygs.entity.StoryDetailsRes;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.ShareUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 故事分享
 */
public class StoryDetailShareActivity extends BaseWebViewActivity {
    /**
     * Local asset page loaded into the WebView; the page gets the story text by calling getContent
     * on the bridge object returned by getInterfaceObject.
     */
    private static final String DEFAULT_URL = "file:///android_asset/android-details2.html";
    @BindView(R.id.img_share_picture)
    ImageView imgSharePicture;
    @BindView(R.id.tv_share_title)
    TextView tvShareTitle;
    @BindView(R.id.tv_share_user)
    TextView tvShareUser;
    @BindView(R.id.tv_share_date)
    TextView tvShareDate;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @BindView(R.id.ll_save)
    LinearLayout ll_save;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;

    /**
     * True when the current flow ends in a gallery save and false when it ends in a share. myClick
     * sets it before any image work, and the generation task reads it to pick its dialog text, its
     * final step and its failure toast.
     */
    boolean isSave = true;

    /**
     * Read from the launching Intent in initConfigs; initViews and JsInteration.getContent
     * dereference it without a null check, so the caller must pass the "storyDetails" extra.
     */
    private StoryDetailsRes storyDetails;//故事详情
    /**
     * Carries the generated image path (setImage), the uploaded image URL (setThridImage) and the
     * chosen platform; a non-null thridImage makes getShareImage skip regeneration.
     */
    private ShareBean shareBean;
    /**
     * At most one generation task is kept: getShareImage cancels the previous one before starting
     * another, and onStop and the progress dialog's dismiss listener cancel it too.
     */
    AsyncTask<String, String, String> generalStoryImageTask;
    /**
     * Set to the raw screenshot path in onPreExecute, then replaced by the compressed JPEG path in
     * doInBackground, or set to null if compression throws; myClick treats non-null as an existing
     * image.
     */
    private String localPath;

    /**
     * Builder calls apply in order, so IN_SAMPLE_INT, set after EXACTLY, is the scale type these
     * options carry.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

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
        storyDetails = (StoryDetailsRes) getIntent().getSerializableExtra("storyDetails");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_storydetail_share;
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


    /**
     * Share only marks the bean as a screenshot share of type "story_shotimg" with a network image
     * and opens the platform picker; generation starts once a platform is chosen. Save reuses a
     * generated image when localPath is set and generates one otherwise.
     */
    @OnClick({R.id.ll_share, R.id.ll_save})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share:
                isSave = false;
                shareBean.setShotShare(true);
                shareBean.setType("story_shotimg");
                shareBean.setNetImage(true);
                showSharePicker(mContext, shareBean);
                break;
            case R.id.ll_save:
                isSave = true;
                // localPath is assigned only by the generation task, so null here means no
                // screenshot has been made yet.
                if (localPath != null) {
                    save2Gallery();
                } else {
                    getShareImage();
                }
                break;
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);

        tvShareTitle.setText(storyDetails.getData().getTitle());
        tvShareUser.setText("作者  " + storyDetails.getData().getUsername());
        // Keeps the first ten characters of the creation timestamp; a string shorter than ten
        // characters throws StringIndexOutOfBoundsException here.
        tvShareDate.setText(storyDetails.getData().getCreate_timestamp().substring(0, 10));

        loadURL(DEFAULT_URL);


    }

    /**
     * The compressed image already sits on external storage, so saving only broadcasts
     * ACTION_MEDIA_SCANNER_SCAN_FILE with the file's Uri to have the scanner index it. The guard
     * checks shareBean.getImage(), which doInBackground sets to the same path as localPath on
     * success.
     */
    public void save2Gallery() {

        if (shareBean.getImage() != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(localPath));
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

    //提示保存成功对话框
    protected void showSuccessDialog() {
        // Closes the progress dialog first, then shows a success overlay that DialogCustomer is
        // asked to display for 2000 ms.
        dialog.dismiss();
        DialogCustomer dialogCustomer = new DialogCustomer(mContext, R.style.loading_dialog);
        dialogCustomer.onSuccessed("已保存到系统相册", 2000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI so the SDK can finish the share and call umShareListener
        // after the target app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        dialog.dismiss();
    }

    @Override
    protected WebView getWebView() {
        return (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void onResponseUrlArriaved(String result) {

    }

    @Override
    protected void onPageLoadFinished(String result) {

    }

    @Override
    protected void onPageloadStarted(String result) {

    }

    @Override
    protected void onPageloadReceivedHttpError() {

    }

    @Override
    protected void onPageloadReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public Object getInterfaceObject() {
        // Supplies the object whose @JavascriptInterface methods the page can call;
        // getInterfaceTag gives the name "control" under which it is exposed.
        return new JsInteration();
    }

    @Override
    public String getInterfaceTag() {
        return "control";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping closes the progress dialog and cancels generation, so the task's callbacks do
        // not go on to save or upload for an activity that is no longer visible.
        dialog.dismiss();
        if (generalStoryImageTask != null) {
            generalStoryImageTask.cancel(true);
        }

    }

    /**
     * Bridge methods are called on a WebView thread rather than the main thread, so the two
     * callbacks post their argument to handler with what 0 for the content height and 1 for a
     * tapped image URL, and view changes happen on the main thread.
     */
    public class JsInteration {
        @JavascriptInterface
        public void setContentHight(String height) {
            Message message = new Message();
            message.what = 0;
            message.obj = height;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void onImageClick(String imageUrl) {
            Message message = new Message();
            message.what = 1;
            message.obj = imageUrl;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public String getContent() {
            // Returns the story body synchronously to the page script, which renders it.
            return storyDetails.getData().getPost().getContent();
        }


    }

    /**
     * A Handler built without a Looper binds to the constructing thread, here the main thread
     * because the field is set while the activity is created. For what 0 it gives the WebView
     * MATCH_PARENT width and WRAP_CONTENT height so it sizes to its rendered content.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String content_hight = (String) msg.obj;
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                webView.setLayoutParams(p);
            } else if (msg.what == 1) {

            } else if (msg.what == 2) {

            }
        }
    };

    /**
     * "friend" for the in-app friend picker, the NOTE constant for the note target, and null for
     * SDK platforms, which share_media then names; the picker callbacks set it together with
     * share_media.
     */
    private String sharePlatform = "friend";

    /**
     * A non-null thridImage means the screenshot was uploaded earlier, so it dispatches straight
     * to the recorded target; otherwise it runs the generation task, which ends in save2Gallery or
     * upload depending on isSave.
     */
    private void getShareImage() {
        if (shareBean.getThridImage() != null) {
            if ("friend".equals(sharePlatform)) {
                Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                // The friend screen receives the bean through ShareAplication.setShareBean, called
                // in onShare2Friend, not through an Intent extra.
                mContext.startActivity(intent);
            } else if (BaseConfig.platform.NOTE.equals(sharePlatform)) {
                shareBean.setPlatform(BaseConfig.platform.NOTE);
                IntentUtils.shareToNote(mContext, shareBean);
            } else {
                if (share_media != null) {
                    share(mContext, shareDialog, shareBean, share_media);
                } else {

                }
            }
        } else {
            if (generalStoryImageTask != null) {
                generalStoryImageTask.cancel(true);
            }
            // Dismissing the shared progress dialog, for example with the back key, cancels
            // generation; the listener stays installed, and cancelling a task that has already
            // finished has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (generalStoryImageTask != null) {
                        generalStoryImageTask.cancel(true);
                    }

                }
            });
            generalStoryImageTask = new AsyncTask<String, String, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (isSave) {
                        dialog.show("保存中...");
                    } else {
                        dialog.show("生成中...");
                    }
                    // The screenshot is taken here because reading the view hierarchy has to
                    // happen on the main thread; doInBackground then only does file work on the
                    // path it returns.
                    ScrollView scrollView = (ScrollView) findViewById(R.id.ll_share_story);
                    localPath = ShareUtils.shotScrollView(scrollView);

                }

                @Override
                protected String doInBackground(String... params) {
                    // localPath first points at the raw screenshot taken in onPreExecute. If
                    // compression throws, it is cleared and the task returns null.

                    int dstWidth = 1080;
                    String mAppName = "咸鱼故事";
                    // The compressed copy goes into a folder named after the app under the
                    // external storage root; with dstWidth 1080 a wider screenshot is scaled down
                    // to at most 1080 px wide and written as a quality-100 JPEG.
                    String sdCardPath = Environment.getExternalStorageDirectory() + "/"
                            + mAppName + "/";

                    try {
                        File thumbImage = new Compressor(mContext).setMaxWidth(dstWidth).setQuality(100).setCompressFormat(Bitmap.CompressFormat.JPEG).setDestinationDirectoryPath(sdCardPath).compressToFile(new File(localPath));

                        String path = thumbImage.getPath();

                        // After a successful compression the raw screenshot is deleted, and
                        // localPath and the bean's image then both name the compressed file.
                        File file = new File(localPath);
                        if (file.exists()) {
                            file.delete();
                        }

                        localPath = path;

                        shareBean.setImage(localPath);
                        return localPath;
                    } catch (IOException e) {
                        e.printStackTrace();
                        localPath = null;
                    }


                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);

                    // Runs on the main thread; a save closes the dialog and triggers the scan,
                    // while a share leaves the dialog up during the upload and the later share.
                    if (s != null) {
                        if (isSave) {
                            dialog.dismiss();
                            save2Gallery();
                        } else {
                            upload(localPath);
                        }
                    } else {
                        dialog.dismiss();
                        showToast(isSave ? "保存失败" : "生成失败");
                    }
                }
            };
            generalStoryImageTask.execute();
        }
    }


    /**
     * Uploads the single compressed file under the key prefix "image/<uid>/<millis>/". An empty
     * uid becomes "0", so uid "42" at millis t gives "image/42/t/".
     */
    private void upload(String path) {
        List<String> list = new ArrayList<>();
        list.add(path);
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        UploadUtils uploadUtils = new UploadUtils(mContext);
        uploadUtils.ossUpload("image/" + uid + "/" + TimeUtil.currentTimeMillis() + "/", list, new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(final List<String> result) {
                // The result is handled 1000 ms later through a Handler made inside onFinish,
                // which needs a thread with a Looper. Only the first returned URL is kept as
                // thridImage, and an empty list dispatches nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (result.size() > 0) {
                            shareBean.setThridImage(result.get(0));//uri
                            if ("friend".equals(sharePlatform)) {
                                Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                                mContext.startActivity(intent);
                            } else if (BaseConfig.platform.NOTE.equals(sharePlatform)) {
                                IntentUtils.shareToNote(mContext, shareBean);
                            } else {
                                if (share_media != null) {
                                    share(mContext, shareDialog, shareBean, share_media);
                                } else {

                                }
                            }

                        }
                    }
                }, 1000);
            }

            @Override
            public void onFailed(String url) {
                dialog.dismiss();
            }
        });
    }


    ShareDialog shareDialog;
    private SHARE_MEDIA share_media;
    /**
     * Any open picker is dismissed and replaced. Each platform callback records the platform name
     * on the bean, clears sharePlatform, sets share_media and calls getShareImage, so the first
     * choice generates and uploads and later choices reuse the uploaded URL.
     */
    public ShareDialog showSharePicker(final Activity mContext, final ShareBean shareBean) {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        shareDialog = new ShareDialog(mContext, R.style.picker_dialog);
        shareDialog.setListener(new ShareDialog.ShareTypeSelectedListener() {
            @Override
            public void onShareWeixin() {
                shareBean.setPlatform("WEIXIN");
                sharePlatform = null;
                share_media = SHARE_MEDIA.WEIXIN;
                getShareImage();
            }

            @Override
            public void onShareCircle() {
                shareBean.setPlatform("WEIXIN_CIRCLE");
                sharePlatform = null;
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                getShareImage();

            }

            @Override
            public void onShareQQ() {
                shareBean.setPlatform("QQ");
                sharePlatform = null;
                share_media = SHARE_MEDIA.QQ;
                getShareImage();

            }

            @Override
            public void onShareWeibo() {
                shareBean.setPlatform("SINA");
                sharePlatform = null;
                share_media = SHARE_MEDIA.SINA;
                getShareImage();
            }

            @Override
            public void onShareQzon() {
                shareBean.setPlatform("QZONE");
                sharePlatform = null;
                share_media = SHARE_MEDIA.QZONE;
                getShareImage();

            }
        });

        shareDialog.setOtherTypeListener(new ShareDialog.ShareOtherTypeListener() {
            @Override
            public void onShare2Friend() {
                // The friend path stores the bean and a share flag on ShareAplication before
                // dispatching, since the friend screen is started without extras.
                ShareAplication.setShareBean(shareBean);
                ShareAplication.setShare(true);
                sharePlatform = "friend";
                share_media = null;
                getShareImage();
            }

            @Override
            public void onShare2Note() {
                shareBean.setPlatform(BaseConfig.platform.NOTE);
                sharePlatform = BaseConfig.platform.NOTE;
                share_media = null;
                getShareImage();
            }
        });

        // Stretches the picker to the full display width and pins it to the bottom of the screen
        // before it is shown.
        shareDialog.getWindow().getAttributes().width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        shareDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;

        shareDialog.show();

        return shareDialog;
    }




    /**
     * Closes the picker and shares the local file as the main image, compressed by quality as PNG.
     * localPath must be non-null here, since new File(null) throws NullPointerException.
     */
    private void share(Activity mContext, ShareDialog shareDialog, ShareBean shareBean, SHARE_MEDIA share_media) {
        shareDialog.dismiss();
        ShareAction shareAction = new ShareAction(mContext).setPlatform(share_media);
        UMImage umImage = new UMImage(mContext, new File(localPath));//获取截图
        umImage.compressStyle = UMImage.CompressStyle.QUALITY;//按质量压缩
        umImage.compressFormat = Bitmap.CompressFormat.PNG;
        // The thumbnail comes from the uploaded URL with a resize query, so URL X becomes
        // X?x-oss-process=image/resize,m_fill,h_600,w_480, asking for a 480 by 600 fill.
        UMImage thumb = new UMImage(mContext, (shareBean.getThridImage()) + "?x-oss-process=image/resize,m_fill,h_" + 600 + ",w_" + 480);//缩略图
        umImage.setThumb(thumb);
        shareAction.withMedia(umImage);
        shareAction.setCallback(umShareListener);
        shareAction.share();
    }

    /**
     * onStart shows the progress dialog and each end callback closes it and shows a toast. Four
     * SHARE_MEDIA values map to display names and any other, such as QZONE, gets an empty prefix;
     * only onResult reports the share to the server.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            dialog.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            dialog.dismiss();
            Log.d("plat", "platform" + platform);

            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }

            Toast.makeText(StoryDetailShareActivity.this, platname + " 分享成功啦", Toast.LENGTH_SHORT).show();

            // The share is recorded on the server only after the SDK reports success, not after an
            // error or a cancel.
            requestData();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dialog.dismiss();
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(StoryDetailShareActivity.this, platname + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dialog.dismiss();
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(StoryDetailShareActivity.this, platname + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Sends the share record: uid stays empty when no login token is stored, and the whole bean is
     * serialized with fastjson beside its tid, pid and platform fields. The reply is parsed as
     * ShareRes and given to PageResponseHandler.
     */
    protected void requestData() {

        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(this))) {
            uid = UserUtils.getLoginInfo(this).getData().getUid();
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        map.put("share_data", JSON.toJSONString(shareBean));
        map.put("tid", shareBean.getTid());
        map.put("pid", shareBean.getPid());
        map.put("to_platform", shareBean.getPlatform());
        CommonModel commonModel = new CommonModel(this);
        commonModel.share(map,new ResponseHandler(new PageResponseHandler(this),ShareRes.class));
        
    }

    /**
     * A static nested class, so it holds no implicit reference to the activity; of its callbacks,
     * only connectionTimeOut shows the user anything, a network-error toast.
     */
    static class PageResponseHandler extends ANetworkResult {
        public Object data;
        
        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof ShareRes) {
            }else{
                
            }

        }

        @Override
        public void onFail(BaseEntity o) {

         
        }

        @Override
        public void notNetwork() {

        }

        @Override
        public void notNetwork(BaseEntity o) {

        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            Toast.makeText(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();

        }
    }
}
