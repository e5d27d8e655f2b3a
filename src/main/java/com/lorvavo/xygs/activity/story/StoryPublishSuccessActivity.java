/*
 * Shows the screen that follows a story publish and lets the user share that story to one of seven
 * targets picked from a grid. initConfigs reads the ShareBean, the is_share flag and the display
 * value from the launching intent. initViews builds the grid and sends each tapped index either to
 * an in-app screen or to share(), which builds a share-SDK ShareAction suited to the chosen
 * platform. Outcomes come back through umShareListener, which toasts and reports successful
 * shares. onActivityResult forwards to UMShareAPI so those callbacks can arrive.
 */
package com.lorvavo.xygs.activity.story;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.componentlibrary.utils.ShareItem;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.componentlibrary.view.ShareAdapter;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.ShareReportUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 故事发布完成展示
 */
public class StoryPublishSuccessActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.issue_notes_close)
    ImageView issueNotesClose;
    @BindView(R.id.tv_success_type)
    TextView tv_success_type;
    @BindView(R.id.tv_success_desc)
    TextView tv_success_desc;
    @BindView(R.id.rv_share)
    RecyclerView rv_share;

    /**
     * Filled once in initViews from icon1 and tittle1, and this same list is handed to the
     * adapter.
     */
    private List<ShareItem> data = new ArrayList<>();
    /**
     * Icons and titles pair up by index, and that index is also the position handled in
     * onItemClick, so both arrays and the switch cases must keep the same order and length.
     */
    int icon1[] = {R.mipmap.icon_share_xianyu_friend, R.mipmap.icon_share_xianyu_note, R.mipmap.icon_share_weixin,
            R.mipmap.icon_share_circle, R.mipmap.icon_share_qq, R.mipmap.icon_share_qzone, R.mipmap.icon_share_weibo};
    String tittle1[] = {"咸鱼好友", "咸鱼小记", "微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"};

    /**
     * Added only to the text of Weibo shares, after the description and target URL.
     */
    String appendVaule = "（下载@咸鱼故事App，文字、语音、图片、视频四种方式，记录生活点点滴滴！）";
    private ShareAdapter shareAdapter;
    ShareBean shareBean;
    /**
     * A value of 1 makes close and back just finish this screen; the default 0 from initConfigs
     * makes them exit every activity registered with ExitApplication.
     */
    int is_share;
    String display;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_issue_notes_over;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // shareBean stays null when the extra is absent, and share() then does nothing and fires
        // no callback.
        shareBean = (ShareBean) getIntent().getSerializableExtra("sharebean");
        is_share = getIntent().getIntExtra("is_share", 0);
        display = getIntent().getStringExtra("display");
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(StoryPublishSuccessActivity.this);
        ButterKnife.bind(this);

        issueNotesClose.setOnClickListener(this);

        // Type and desc text are applied only when a desc extra exists.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("desc", null) != null) {
                tv_success_type.setText(getIntent().getExtras().getString("type", null));
                tv_success_desc.setText(getIntent().getExtras().getString("desc", null));
            }
        }

        // Loops over icon1.length, so tittle1 must have at least as many entries; this gives seven
        // grid items.
        for (int i = 0; i < icon1.length; i++) {
            ShareItem item = new ShareItem();
            item.setIcon(icon1[i]);
            item.setTitle(tittle1[i]);
            data.add(item);
        }

        shareAdapter = new ShareAdapter(mContext, data);
        // Four columns, so the seven items lay out as a row of four and a row of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        rv_share.setLayoutManager(gridLayoutManager);
        rv_share.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                switch (i) {
                    case 0://咸鱼好友
                        // The bean and the share flag are stored on the application instance
                        // before the next screen starts, so they are already set when it opens.
                        ShareAplication.instance.setShareBean(shareBean);
                        ShareAplication.instance.setShare(true);
                        Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                        startActivity(intent);
                        break;
                    case 1://咸鱼小记
                        // The platform is set on the shared bean itself; a later share from
                        // this screen sets its own.
                        shareBean.setPlatform(BaseConfig.platform.NOTE);
                        IntentUtils.shareToNote(mContext, shareBean);
                        break;
                    case 2://微信
                        share(shareBean, SHARE_MEDIA.WEIXIN);
                        break;
                    case 3://朋友圈
                        share(shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 4://QQ
                        share(shareBean, SHARE_MEDIA.QQ);
                        break;
                    case 5://QQZone
                        share(shareBean, SHARE_MEDIA.QZONE);
                        break;
                    case 6://微博
                        share(shareBean, SHARE_MEDIA.SINA);
                        break;
                }
            }
        });



        // Runs after the extras block, so this replaces any type text set there and hides the
        // description whatever it held; display "3" selects the private-publish message.
        if (display.equals("3")) {
            tv_success_type.setText("私密发布成功\n请到“我”-“小记”里查看");
        } else {
            tv_success_type.setText("发布成功\n分享给好友吧~");
        }
        tv_success_desc.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds and fires one share. The parameter shadows the field, but the click handler always
     * passes the field, so the platform written here is on the same bean that onResult reports.
     */
    private void share(ShareBean shareBean, SHARE_MEDIA share_media) {
        if (shareBean != null) {
            // Records the SDK platform name on the bean before sharing, so the report sent after a
            // successful share carries it.
            shareBean.setPlatform(share_media.toString());
            ShareAction shareAction = new ShareAction(mContext)
                    .setPlatform(share_media);

            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareAction.withSubject(shareBean.getTitle());
            }

            if (!TextUtils.isEmpty(shareBean.getDescription())) {
                shareAction.withText(shareBean.getDescription());
            }

            // Weibo gets plain text plus one image instead of a web card, with the URL placed
            // inside the text; this withText replaces the description-only text set just above.
            if (share_media == SHARE_MEDIA.SINA) {
                if (!TextUtils.isEmpty(shareBean.getDescription())) {
                    shareAction.withText(shareBean.getDescription() + " " + shareBean.getTarget_url() + " " + appendVaule);
                }

                // Weibo media priority is video icon, audio icon, the bean's image, then the app
                // logo. Example: type "note_yuyin" with a non-empty image gets the audio icon
                // here, but on other platforms gets the image as thumbnail, because that branch
                // checks the image before audio.
                if ("sharenote_shipin".equals(shareBean.getType()) || "VIDEO".equals(shareBean.getType())) {
                    //视频
                    UMImage umVideo = new UMImage(mContext, R.mipmap.icon_share_video);
                    shareAction.withMedia(umVideo);
                } else if ("note_yuyin".equals(shareBean.getType())) {//音频
                    UMImage umVideo = new UMImage(mContext, R.mipmap.icon_share_audio);
                    shareAction.withMedia(umVideo);
                } else if (!TextUtils.isEmpty(shareBean.getImage())) {
                    UMImage umImage = new UMImage(mContext, shareBean.getImage());
                    shareAction.withMedia(umImage);
                } else {
                    UMImage umImage = new UMImage(mContext, R.mipmap.app_share_logo);
                    shareAction.withMedia(umImage);
                }
            } else {
                // With an empty target URL no web card is attached, and only the subject and text
                // set above are sent.
                if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                    UMWeb web = new UMWeb(shareBean.getTarget_url());
                    web.setTitle(shareBean.getTitle());
                    web.setDescription(shareBean.getDescription());
                    // For screenshot shares the image field is read as a local file path and
                    // attached as separate media alongside the web card, which then gets no
                    // thumbnail.
                    if (!shareBean.isShotShare()) {
                        if ("sharenote_shipin".equals(shareBean.getType()) || "VIDEO".equals(shareBean.getType())) {
                            //视频
                            UMImage umVideo = new UMImage(mContext, R.mipmap.icon_share_video);
                            web.setThumb(umVideo);
                        } else if (!TextUtils.isEmpty(shareBean.getImage())) {
                            UMImage thumb = new UMImage(mContext, shareBean.getImage());
                            web.setThumb(thumb);
                        } else if ("note_yuyin".equals(shareBean.getType())) {//音频
                            UMImage umVideo = new UMImage(mContext, R.mipmap.icon_share_audio);
                            web.setThumb(umVideo);
                        } else {
                            UMImage thumb = new UMImage(mContext, R.mipmap.app_share_logo);
                            web.setThumb(thumb);
                        }
                    } else {
                        UMImage thumb = new UMImage(mContext, new File(shareBean.getImage()));
                        shareAction.withMedia(thumb);
                    }
                    shareAction.withMedia(web);
                }
            }

            // The callback is attached before share() is called, so the outcome reaches
            // umShareListener.
            shareAction.setCallback(umShareListener).share();
        }
    }


    /**
     * One listener serves every platform share started from this screen; the empty onStart means
     * nothing happens until an outcome arrives.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Only four platforms get a display name; a QZONE result leaves platname empty, so the
            // toast begins with a space.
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

            Toast.makeText(mContext, platname + " 分享成功啦", Toast.LENGTH_SHORT).show();

            // Only successful shares are reported, using the field bean that share() has just
            // stamped with the platform.
            ShareReportUtils.fetchShareTimes(mContext.getApplicationContext(), shareBean);
        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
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

            // The throwable is logged only when non-null, while the toast always shows.
            Toast.makeText(mContext, platname + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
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
            // A cancel only toasts; nothing is reported.
            Toast.makeText(mContext, platname + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity so that ExitApplication.exit(), used by close and back when
        // is_share is not 1, can close it together with the others.
        ExitApplication.getInstance().addActivity(mContext);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same branch as the close button, so both exits behave alike for a given is_share.
        if (is_share == 1) {
            finish();
        } else {
            ExitApplication.getInstance().exit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.issue_notes_close:
                if (is_share == 1) {
                    finish();
                } else {
                    ExitApplication.getInstance().exit();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so that platforms returning through them can
        // deliver their outcome to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
