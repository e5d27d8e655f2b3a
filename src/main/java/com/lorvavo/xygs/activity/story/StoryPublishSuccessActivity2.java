/*
 * Shows the screen that follows publishing a story and offers seven share targets. The intent
 * extras read in initConfigs choose the headline text in initViews and supply the ShareBean that
 * each share path uses. Tapping a grid item either passes the bean to the in-app friend picker or
 * the note flow, or builds an Umeng ShareAction in share(). That action's listener toasts the
 * outcome and reports a successful share. The close button opens the story's detail page from the
 * bean's tid and pid, then finishes this screen.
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

public class StoryPublishSuccessActivity2 extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.issue_notes_close)
    ImageView issueNotesClose;
    @BindView(R.id.tv_success_desc)
    TextView tv_success_desc;
    @BindView(R.id.tv_success_type)
    TextView tv_success_type;
    @BindView(R.id.rv_share)
    RecyclerView rv_share;
    /**
     * Set from the "isupdate" extra; when true, the update headline is shown whatever des_state
     * holds.
     */
    private boolean isupdate;
    private String display;
    private List<ShareItem> data = new ArrayList<ShareItem>();
    /**
     * Icons and tittle1 are paired by index, so both arrays must keep the same length and order,
     * and that order must match the position cases in the item click switch (0 = friend picker, 6
     * = SINA).
     */
    int[] icon1 = {R.mipmap.icon_share_xianyu_friend, R.mipmap.icon_share_xianyu_note,
            R.mipmap.icon_share_weixin, R.mipmap.icon_share_circle, R.mipmap.icon_share_qq, R.mipmap.icon_share_qzone, R.mipmap.icon_share_weibo};
    String[] tittle1 = {"咸鱼好友", "咸鱼小记", "微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"};

    /**
     * The -1 initial value never reaches initViews, because initConfigs overwrites it with the
     * extra or its default of 0.
     */
    private int des_state = -1;
    private ShareAdapter shareAdapter;
    ShareBean shareBean;
    /**
     * Appended only to SINA share text, after the description and the target URL.
     */
    String appendVaule = "（下载@咸鱼故事App，写下你看到、听到、想到、梦到，用故事照亮世间每个孤独的角落！）";
    String scaleSuffix = "";
    private String status;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_issue_notes_over;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // May be null if the caller sent no "shareBean" extra; share() checks for null, but the
        // note case and the close button use the bean directly.
        shareBean = (ShareBean)getIntent().getSerializableExtra("shareBean");
        display = getIntent().getStringExtra("display");
        status = getIntent().getStringExtra("status");
        // A missing extra yields 0, which selects the "submitted, awaiting review" headline.
        des_state = getIntent().getIntExtra("des_state",0);
        isupdate = getIntent().getBooleanExtra("isupdate", false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        ButterKnife.bind(this);
        issueNotesClose.setOnClickListener(this);
        if (isupdate){
            tv_success_type.setText("更新发布成功\n快分享给你的好友吧");
            tv_success_desc.setText("");
        }else {
            // A des_state other than 0, 1 or 2 sets neither view, so the layout's own text stays.
            if (des_state == 0){
                tv_success_type.setText("投稿成功\n等待咸鱼编辑审核中…");
                tv_success_desc.setText("提示：审核期间本故事不可编辑");
            }else if (des_state == 1){
                tv_success_type.setText("发布成功");
                tv_success_desc.setText("");
            }else if (des_state == 2){
                tv_success_type.setText("私密发布成功\n请到您的私密故事箱中查看");
                tv_success_desc.setText("");
            }
        }
        // Builds one ShareItem per icon; if tittle1 were shorter than icon1, this loop would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < icon1.length; i++) {
            ShareItem shareItem = new ShareItem();
            shareItem.setIcon(icon1[i]);
            shareItem.setTitle(tittle1[i]);
            data.add(shareItem);
        }
        shareAdapter = new ShareAdapter(mContext,data);
        // Four columns, so the seven items lay out as one row of 4 and one row of 3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4);
        rv_share.setLayoutManager(gridLayoutManager);
        rv_share.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        showToast("咸鱼好友");
                        // The friend picker receives the bean through static ShareAplication state
                        // rather than intent extras, so this state is set before the activity
                        // starts.
                        ShareAplication.setShareBean(shareBean);
                        ShareAplication.setShare(true);
                        Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // Tags the bean with the note platform before handing it on, just as
                        // share() tags it with the SHARE_MEDIA name.
                        shareBean.setPlatform(BaseConfig.platform.NOTE);
                        IntentUtils.shareToNote(mContext,shareBean);
                        break;
                    case 2:
                        share(shareBean,SHARE_MEDIA.WEIXIN);
                        break;
                    case 3:
                        share(shareBean,SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 4:
                        share(shareBean,SHARE_MEDIA.QQ);
                        break;
                    case 5:
                        share(shareBean,SHARE_MEDIA.QZONE);
                        break;
                    case 6:
                        share(shareBean,SHARE_MEDIA.SINA);
                        break;
                }
            }
        });
    }
    /**
     * Does nothing when the bean is null. The SHARE_MEDIA.SINA target gets plain text plus an
     * image. Every other target gets the description as text plus a UMWeb link card, but only when
     * a target URL exists. After that, the listener is attached and the share is started.
     */
    private void share(ShareBean shareBean, SHARE_MEDIA share_media) {
        if (shareBean != null){
            // The platform name is stored on the bean before sharing, so the success report in
            // onResult sees which target was used.
            shareBean.setPlatform(share_media.toString());
            ShareAction action = new ShareAction(mContext).setPlatform(share_media);
            if (!TextUtils.isEmpty(shareBean.getTitle())){
                action.withSubject(shareBean.getTitle());
            }
            if (share_media== SHARE_MEDIA.SINA){
                if (!TextUtils.isEmpty(shareBean.getDescription())){
                    // Text is sent only if a description exists, as "description URL appendVaule";
                    // a bean with an empty description sends no text, not even the URL.
                    action.withText(shareBean.getDescription() + " "+shareBean.getTarget_url()+" "+appendVaule);
                }
                // A non-shot share treats getImage() as an image string, falling back to the app
                // logo when it is empty. A shot share treats it as a local file path, for example
                // "/sdcard/shot.png" becomes new File("/sdcard/shot.png").
                if (!shareBean.isShotShare()){
                    if (!TextUtils.isEmpty(shareBean.getImage())){
                        UMImage imagelocal = new UMImage(mContext, shareBean.getImage());
                        action.withMedia(imagelocal);
                    }else{
                        UMImage imagelocal = new UMImage(mContext, R.mipmap.app_share_logo);
                        action.withMedia(imagelocal);
                    }
                }else{
                    UMImage umImage = new UMImage(mContext, new File(shareBean.getImage()));
                    action.withMedia(umImage);
                }
            }else{
                if (!TextUtils.isEmpty(shareBean.getDescription())){
                    action.withText(shareBean.getDescription());
                }
                // Without a target URL, no web card or thumbnail is attached, so only the
                // description text, if any, is shared.
                if (!TextUtils.isEmpty(shareBean.getTarget_url())){
                    UMWeb web = new UMWeb(shareBean.getTarget_url());
                    web.setTitle(shareBean.getTitle());
                    web.setDescription(shareBean.getDescription());
                    if (!shareBean.isShotShare()){
                        if (!TextUtils.isEmpty(shareBean.getImage())){
                            UMImage imagelocal2 = new UMImage(mContext, shareBean.getImage());
                            web.setThumb(imagelocal2);
                        }else{
                            UMImage imagelocal2 = new UMImage(mContext, R.mipmap.app_share_logo);
                            web.setThumb(imagelocal2);
                        }
                    }else{
                        UMImage umImage = new UMImage(mContext, new File(shareBean.getImage()));
                        web.setThumb(umImage);
                    }
                    action.withMedia(web);
                }
            }
            // The listener must be set before share() so that the result, error and cancel
            // callbacks reach it.
            action.setCallback(umShareListener);
            action.share();
        }
    }
    /**
     * Each callback maps the platform to a label for its toast. SHARE_MEDIA.QZONE has no label, so
     * its toasts begin with an empty name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d("plat","platform"+ share_media);
            String platname="";
            if (share_media==SHARE_MEDIA.WEIXIN){
                platname = "微信";
            }else if (share_media==SHARE_MEDIA.WEIXIN_CIRCLE){
                platname="朋友圈";
            }else if (share_media==SHARE_MEDIA.QQ){
                platname="QQ";
            }else if(share_media==SHARE_MEDIA.SINA){
                platname="微博";
            }

            Toast.makeText(mContext,platname + " 分享成功啦",Toast.LENGTH_SHORT).show();
            // Reports only on success, using the activity's shareBean field, which is the same
            // object that share() received. The application context is passed to the report call.
            ShareReportUtils.fetchShareTimes(mContext.getApplicationContext(),shareBean);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            String platname="";
            if (share_media==SHARE_MEDIA.WEIXIN){
                platname = "微信";
            }else if (share_media==SHARE_MEDIA.WEIXIN_CIRCLE){
                platname="朋友圈";
            }else if (share_media==SHARE_MEDIA.QQ){
                platname="QQ";
            }else if(share_media==SHARE_MEDIA.SINA){
                platname="微博";
            }

            Toast.makeText(mContext,platname + " 分享失败啦",Toast.LENGTH_SHORT).show();
            // The toast is shown whatever the error; the message is logged only when a throwable
            // is present.
            if(throwable!=null){
                Log.d("throw","throw:"+throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            String platname="";
            if (share_media==SHARE_MEDIA.WEIXIN){
                platname = "微信";
            }else if (share_media==SHARE_MEDIA.WEIXIN_CIRCLE){
                platname="朋友圈";
            }else if (share_media==SHARE_MEDIA.QQ){
                platname="QQ";
            }else if(share_media==SHARE_MEDIA.SINA){
                platname="微博";
            }
            Toast.makeText(mContext,platname + " 分享取消了",Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the ExitApplication singleton.
        ExitApplication.getInstance().addActivity(mContext);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.issue_notes_close:
                // Navigates by the bean's tid and pid before finishing, so closing lands on the
                // published story rather than the previous screen.
                IntentUtils.gotoStoryDetails(mContext,shareBean.getTid(),shareBean.getPid());
                finish();
                break;
        }
    }
}
