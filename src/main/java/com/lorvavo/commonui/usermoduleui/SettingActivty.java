/*
 * Settings screen whose rows open sub-screens, launch screens by action string, run an update
 * check, clear an image cache, open a share picker or log out. cachePath has to be set by
 * initConfigs before initViews uses it, and views must be bound before initEvents attaches the
 * click listeners. Logout sends the stored uid through UserModel. PageResponseHandler then removes
 * the token, opens LoginActivity, finishes this screen and posts a LogoutEvent 200 ms later. A
 * LogoutEvent received here sets isNeedUpdate, so the next onResume reruns initViews once.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.baseuilibrary.entity.LogoutRes;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.commonui.utils.AppUpdateUtils;
import com.lorvavo.commonui.utils.CacheUtils;
import com.lorvavo.componentlibrary.view.BottomPopWindow;
import com.lorvavo.componentlibrary.view.ShareDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;

/**
 * Implements View.OnClickListener itself, so every row registered in initEvents shares the single
 * onClick dispatcher below.
 */
public class SettingActivty extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.ll_modify_pwd)
    LinearLayout ll_modify_pwd;
    @BindView(R.id.viewline_modify_pwd)
    View viewline_modify_pwd;
    @BindView(R.id.ll_account_security)
    LinearLayout ll_account_security;
    @BindView(R.id.viewline_account_security)
    View viewline_account_security;
    @BindView(R.id.ll_msgpush_setting)
    LinearLayout ll_msgpush_setting;
    @BindView(R.id.viewline_msgpush_setting)
    View viewline_msgpush_setting;
    @BindView(R.id.ll_update)
    LinearLayout ll_update;
    @BindView(R.id.viewline_update)
    View viewline_update;
    @BindView(R.id.ll_clear_cache)
    LinearLayout ll_clear_cache;
    @BindView(R.id.tv_cache)
    TextView tv_cache;
    @BindView(R.id.viewline_cache)
    View viewline_cache;
    @BindView(R.id.ll_feedback)
    LinearLayout ll_feedback;
    @BindView(R.id.viewline_feedback)
    View viewline_feedback;
    @BindView(R.id.ll_about)
    LinearLayout ll_about;
    @BindView(R.id.viewline_about)
    View viewline_about;
    @BindView(R.id.ll_tuijian_friend)
    LinearLayout ll_tuijian_friend;
    @BindView(R.id.viewline_tuijian_friend)
    View viewline_tuijian_friend;
    @BindView(R.id.ll_logout)
    LinearLayout ll_logout;
    @BindView(R.id.ll_exit)
    LinearLayout ll_exit;
    @BindView(R.id.ll_blacklist)
    LinearLayout ll_blacklist;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;



    /**
     * Rebuilt on each showSharePicker call and read by the channel callbacks of the dialog opened
     * in that call.
     */
    ShareBean shareBean;

    /**
     * Set by onEventReceive when a LogoutEvent arrives, and cleared by onResume once it has
     * refreshed the views.
     */
    boolean isNeedUpdate;

    /**
     * Relative image-cache path, used both to show the cache size on open and to clear the cache
     * from its row.
     */
    String cachePath;

    /**
     * Keeps the latest update checker so that a repeat tap can cancel the one still running before
     * starting another.
     */
    AppUpdateUtils appUpdateUtils;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app1;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app1;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getRightString() {
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    @Override
    public String getTitleString() {
        return "设置";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        // Returning false keeps the right-hand button hidden, so its text and its empty listener
        // are never used on this screen.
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // For example, if app_name is X, the path becomes X/cache/imageloader; initViews and the
        // clear-cache branch both read it.
        cachePath = getString(R.string.app_name) + "/cache/imageloader";
    }


    @Override
    protected void initViews() {
        super.initViews();

        // Binding must run before the visibility calls below, since they read the bound fields.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        ll_msgpush_setting.setVisibility(View.VISIBLE);
        viewline_msgpush_setting.setVisibility(View.VISIBLE);

        ll_feedback.setVisibility(View.VISIBLE);
        // The feedback row is shown, but its divider is hidden.
        viewline_feedback.setVisibility(View.GONE);

        //定义要清除的缓存地址
        CacheUtils cacheUtils = new CacheUtils();
        // This instance has no dialog attached and only calls setCacheSize, so opening the screen
        // shows the size for cachePath in tv_cache without deleting anything.
        cacheUtils.paths.add(cachePath);
        cacheUtils.tv_target = tv_cache;
        cacheUtils.setCacheSize();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // ll_group is bound but gets no listener here, so tapping it does nothing.
        ll_account_security.setOnClickListener(this);
        ll_msgpush_setting.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_exit.setOnClickListener(this);
        ll_modify_pwd.setOnClickListener(this);
        ll_tuijian_friend.setOnClickListener(this);
        ll_blacklist.setOnClickListener(this);
    }

    //接受post过来的事件
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Any other event type is ignored; the flag defers the refresh to the next onResume
        // instead of rebuilding the views right away.
        if (mEvent instanceof LogoutEvent){
            isNeedUpdate = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedUpdate){
            // The flag is cleared first, so one event causes one refresh; initViews rebinds the
            // views and recomputes the cache size.
            isNeedUpdate = false;
            initViews();
        }
    }

    @Override
    public void onClick(View view) {
        //防重复点击
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        // Dispatches on the view id. An id not listed below falls through without any action.
        int i = view.getId();
        if (i==R.id.ll_account_security){//账户安全
            Intent intent = new Intent(mContext,AccountSecurityActivty.class);
            startActivity(intent);
        }else if (i==R.id.ll_msgpush_setting){//通知设置
            // Implicit intent by action string; startActivity throws ActivityNotFoundException if
            // no installed activity declares this action.
            Intent intent = new Intent();
            intent.setAction("com.lorvavo.xygs.center.mypush");
            startActivity(intent);

        }else if (i==R.id.ll_update){//版本更新
            CheckVesion();
        }else if (i==R.id.ll_clear_cache){//清除缓存
            // Uses a fresh CacheUtils with the loading dialog attached; the size is refreshed
            // first, then clearCache runs on the same path and text view.
            CacheUtils cacheUtils = new CacheUtils();
            cacheUtils.paths.add(cachePath);
            cacheUtils.tv_target = tv_cache;
            cacheUtils.dialog = dialog;
            cacheUtils.setCacheSize();
            cacheUtils.clearCache();
        }else if (i==R.id.ll_feedback){//意见反馈
            Intent intent = new Intent(mContext,FeedBackActivty.class);
            startActivity(intent);
        }else if (i==R.id.ll_about){//关于我们
            Intent intent = new Intent(mContext,AboutActivty.class);
            startActivity(intent);
        }else if (i==R.id.ll_modify_pwd){//修改登录密码
            Intent intent = new Intent(mContext,ModifyPwdActivty.class);
            startActivity(intent);
        }else if (i==R.id.ll_tuijian_friend){//推荐给好友
            showSharePicker();
        }else if (i==R.id.ll_logout){//退出登录
            logout();
        }else if (i==R.id.ll_exit){//退出帐号
            // The exit row asks for confirmation in a bottom pop-up, whose OK button calls the
            // same logout() as the logout row.
            showExitDialog();
        }else if (i==R.id.ll_blacklist){//黑名单
            Intent intent = new Intent();
            intent.setAction("com.lorvavo.xygs.center.myblacklist");
            startActivity(intent);
        }
    }

    //版本更新
    private void CheckVesion() {
        // Cancels the previous check, so only one checker is active at a time.
        if (appUpdateUtils != null) {
            appUpdateUtils.cancel();
        }
        appUpdateUtils = new AppUpdateUtils(mContext);
        appUpdateUtils.setOnUpdateCheckListener(new AppUpdateUtils.OnUpdateCheckListener() {
            @Override
            public void onUpdateCheckFinish(boolean isUpdate, boolean isForce) {
                // The loading dialog is dismissed whatever the result; isUpdate and isForce are
                // not read here.
                dialog.dismiss();
            }

            @Override
            public void onIngore(String version) {

            }
        });
        appUpdateUtils.checkUpdate();
    }

    //退出登录
    private void logout() {
        // The dialog stays open until a PageResponseHandler callback dismisses it or reports a
        // failure through it.
        dialog.show();
        // Reads the uid from the stored login info; both getLoginInfo and getData must return
        // non-null here.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        UserModel model = new UserModel(mContext);
        // The response is parsed as LogoutRes and handed to PageResponseHandler; the pending
        // request is kept in the inherited requestHandle.
        requestHandle = model.logout(uid,new ResponseHandler(new PageResponseHandler(mContext), LogoutRes.class));
    }


    //推荐好友
    public void showSharePicker() {
        //准备分享信息bean
        shareBean = new ShareBean();
        shareBean.setTitle("示例课堂邀请您加入");
        shareBean.setDescription("示例课堂邀请您加入，请点击进入，下载app");
        //要分享的链接地址写死
        shareBean.setTarget_url("https://api.sharehost.example/share/download");

        // Each channel callback passes this dialog and the bean to share(); the Qzone callback is
        // empty, so choosing it leaves the dialog open and shares nothing.
        final ShareDialog shareDialog = new ShareDialog(mContext, R.style.picker_dialog);
        shareDialog.setListener(new ShareDialog.ShareTypeSelectedListener() {
            @Override
            public void onShareWeixin() {
                share(shareDialog, shareBean, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onShareCircle() {
                share(shareDialog, shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onShareQzon() {

            }

            @Override
            public void onShareQQ() {
                share(shareDialog, shareBean, SHARE_MEDIA.QQ);
            }

            @Override
            public void onShareWeibo() {
                share(shareDialog, shareBean, SHARE_MEDIA.SINA);
            }
        });

        Window dialogWindow = shareDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width, anchored to the bottom edge; screenWidth comes from BaseActivity.
        lp.width = screenWidth;
        lp.gravity = Gravity.BOTTOM;
        shareDialog.show();
    }

    /**
     * @param shareDialog 弹出类
     * @param share_media 分享渠道
     */
    private void share(ShareDialog shareDialog, ShareBean shareBean, SHARE_MEDIA share_media) {

        // The picker is dismissed first, so it closes whichever channel was chosen, even when
        // shareBean is null.
        shareDialog.dismiss();
        if (shareBean != null) {
            ShareAction shareAction = new ShareAction(mContext).setPlatform(share_media);
            // Each part is added only if it is non-empty; for example, a bean with a title, a
            // description and a link but no image gets a subject, text, a web link and then the
            // logo.
            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareAction.withSubject(shareBean.getTitle());
            }
            if (!TextUtils.isEmpty(shareBean.getDescription())) {
                shareAction.withText(shareBean.getDescription());
            }
            if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                shareAction.withMedia(umWeb);
            }
            if (!TextUtils.isEmpty(shareBean.getImage())) {
                UMImage umImage = new UMImage(mContext, shareBean.getImage());
                shareAction.withMedia(umImage);
            }
            // The app logo image is attached on every share, after any image from the bean.
            UMImage umImage = new UMImage(mContext, R.mipmap.app_share_logo);
            shareAction.withMedia(umImage);
            // Outcomes come back to umShareListener, which shows one toast per result.
            shareAction.setCallback(umShareListener);
            shareAction.share();
        }
    }

    /**
     * Toasts the platform name with success, failure or cancel; onStart does nothing, and on error
     * the throwable message is logged when one is present.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    //退出账号 pop
    private void showExitDialog() {
        BottomPopWindow popWindow = null;
        if (null != popWindow)
            popWindow.dismiss();
        popWindow = new BottomPopWindow(mContext,false);
        popWindow.setMenu1("退出当前账号");
        // The listener is attached after show; only onOkClick acts, by starting logout.
        popWindow.show();
        popWindow.setClickListener(new BottomPopWindow.onConfirmClickListener() {
            @Override
            public void onOkClick() {
                logout();
            }

            @Override
            public void onMailListenClick() {

            }

            @Override
            public void onSelfListenClick() {

            }
        });

    }



    /**
     * Handles the logout response: success ends the session, server failures are shown through the
     * dialog, and network problems go to onNetError.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity info) {
            dialog.dismiss();
            // Only a LogoutRes clears the token and leaves the screen; any other entity type is
            // dropped after the dialog closes.
            if (info instanceof LogoutRes) {
                UserUtils.removeToken(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
                // The LogoutEvent is posted 200 ms later through a bound view's message queue,
                // after finish() and the start of the login screen have been issued.
                ll_account_security.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new LogoutEvent());
                    }
                },200);

            }
        }

        @Override
        public void onFail(BaseEntity info) {
            // Shows the server's failure message through the loading dialog.
            dialog.onDealFailed(info.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity mInfo) {
            super.notNetwork(mInfo);
            onNetError();
            // A NetError carries its own message; any other entity falls back to the net_error
            // string.
            if (mInfo instanceof NetError) {
                showToast(mInfo.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity info) {
            onNetError();
            // A timeout reports the network error and also shows the entity's message in the
            // dialog.
            dialog.onDealFailed(info.msg);
        }
    }
}
