/*
 * Static helpers that open the app's popup menus, alerts and share pickers, keeping at most one
 * live instance of each dialog kind in a static field. Each show method first cancels or dismisses
 * the previous instance, then builds, shows and returns a new one so the caller can attach
 * handlers. The two share pickers store the activity and ShareBean in shared static fields and
 * pass the chosen SHARE_MEDIA to share or shotShare. Those build a Umeng ShareAction and register
 * the single umShareListener. On success the listener shows a toast and calls requestData, which
 * reads the same static fields to post a share record through CommonModel, so it always reports
 * the bean from the most recently opened picker.
 */
package com.lorvavo.xygs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.componentlibrary.view.BottomPopWindow;
import com.lorvavo.componentlibrary.view.MenuCorpusMoreDialog;
import com.lorvavo.componentlibrary.view.MenuNoteDetailMoreDialog;
import com.lorvavo.componentlibrary.view.MenuNoteMoreDialog;
import com.lorvavo.componentlibrary.view.MenuPersonCenterMoreDialog;
import com.lorvavo.componentlibrary.view.MenuStoryMoreDialog;
import com.lorvavo.componentlibrary.view.RemarksBottomPopWindow;
import com.lorvavo.componentlibrary.view.ShareDialog;
import com.lorvavo.componentlibrary.view.ShotShareDialog;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.componentlibrary.view.ShowShareListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.xygs.entity.ShareRes;
import com.lorvavo.xygs.model.CommonModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogUtils {


    /**
     * Each dialog field holds the last instance of its kind, so the next show call for that kind
     * can close it before replacing it; it stays null until that kind is first shown.
     */
    private static MenuNoteMoreDialog dialog = null;
    private static MenuStoryMoreDialog storyMoreDialog = null;
    private static MenuNoteDetailMoreDialog noteDetailMoreDialog = null;
    private static BottomPopWindow bottomPopWindow = null;
    private static RemarksBottomPopWindow remarksBottomPopWindow = null;
    private static MenuPersonCenterMoreDialog menuPersonCenterMoreDialog = null;
    private static ShareDialog shareDialog = null;
    private static ShotShareDialog shotShareDialog = null;
    /**
     * Activity of the last share picker. requestData uses it for the token check, the login info
     * and the CommonModel, so a share picker must have been opened before any share result
     * arrives.
     */
    private static Activity context = null;
    /**
     * Bean of the last share picker. The platform callbacks write a platform code into it, and
     * requestData serializes it and reads tid, pid and platform from it.
     */
    private static ShareBean myShareBean = null;
    /**
     * Set by share and shotShare just before sharing; umShareListener uses it for every result,
     * error and cancel toast.
     */
    private static Context toast_Context;
    /**
     * Both showAlert overloads use this field, so either one closes an alert opened by the other.
     */
    private static AlertDialog alertDialog = null;
    private static MenuCorpusMoreDialog menuCorpusMoreDialog = null;
    private static ShowListDialog listDialog = null;
    private static LoginPwdDialog loginPwdDialog = null;
    private static WithMoneyDialog withMoneyDialog = null;
    private static PermissionDialog permissionDialog = null;
    private static ShowShareListDialog showShareListDialog = null;

    /**
     * Reuses the caller's comment window. A non-empty nickName makes the hint a reply to that
     * user; null or empty gets the general prompt. Focus is requested before the soft keyboard is
     * shown so that typed text goes into the edit field.
     */
    public static RemarkWindow ShowPopwindowListDialog(Activity context, RemarkWindow listPopWindow, String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            listPopWindow.setEditHint("回复 " + nickName);
        } else {
            listPopWindow.setEditHint("我来说两句...");
        }
        listPopWindow.setVisibility(View.VISIBLE);
        listPopWindow.requestTextFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(context.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        return listPopWindow;
    }


    /**
     * Closes any open note menu, then shows a fresh one built from the three flags. The caller
     * receives it and wires the menu actions.
     */
    public static MenuNoteMoreDialog showPopNoteMoreDialog(Context context, boolean isMyNoteDetails, boolean isCollect, boolean isPrivateStory) {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new MenuNoteMoreDialog(context, isMyNoteDetails, isCollect, isPrivateStory);
        dialog.show();
        return dialog;
    }


    /**
     * The blacklist flag goes to the constructor; a previous instance is cancelled first so only
     * one of these menus is open at a time.
     */
    public static MenuPersonCenterMoreDialog showPersonCenterMoreDialog(Context context, boolean isInblacklist) {
        if (menuPersonCenterMoreDialog != null) {
            menuPersonCenterMoreDialog.cancel();
            menuPersonCenterMoreDialog = null;
        }
        menuPersonCenterMoreDialog = new MenuPersonCenterMoreDialog(context, isInblacklist);

        menuPersonCenterMoreDialog.show();
        return menuPersonCenterMoreDialog;

    }

    /**
     * Same replace-then-show pattern as the note menu, using the note-detail variant and the same
     * three flags.
     */
    public static MenuNoteDetailMoreDialog showPopNoteDetailMoreDialog(Context context, boolean isMyNoteDetails, boolean isCollect, boolean isPrivateStory) {
        if (noteDetailMoreDialog != null) {
            noteDetailMoreDialog.cancel();
            noteDetailMoreDialog = null;
        }
        noteDetailMoreDialog = new MenuNoteDetailMoreDialog(context, isMyNoteDetails, isCollect, isPrivateStory);

        noteDetailMoreDialog.show();
        return noteDetailMoreDialog;
    }


    /**
     * Replaces any open story menu with a new one built from the ownership, collect and private
     * flags.
     */
    public static MenuStoryMoreDialog showPopStoryMoreDialog(Context context, boolean isMyNoteDetails, boolean isCollect, boolean isPrivateStory) {

        if (storyMoreDialog != null) {
            storyMoreDialog.cancel();
            storyMoreDialog = null;
        }

        storyMoreDialog = new MenuStoryMoreDialog(context, isMyNoteDetails, isCollect, isPrivateStory);
        storyMoreDialog.show();
        return storyMoreDialog;
    }


    public static MenuCorpusMoreDialog showPopCorpusMoreDialog(Context context, boolean isMyCorpus) {

        if (menuCorpusMoreDialog != null) {
            menuCorpusMoreDialog.cancel();
            menuCorpusMoreDialog = null;
        }
        menuCorpusMoreDialog = new MenuCorpusMoreDialog(context);
        // isMyCorpus is set as a field after construction but before show, so the dialog has the
        // value by the time it is displayed.
        menuCorpusMoreDialog.isMyCorpus = isMyCorpus;
        menuCorpusMoreDialog.show();
        return menuCorpusMoreDialog;
    }

    /**
     * Popup windows are closed with dismiss rather than cancel; a new window is always created,
     * even when the previous one is already closed.
     */
    public static BottomPopWindow ShowBottomDialog(Activity context, View view, boolean isNote) {
        if (bottomPopWindow != null) {
            bottomPopWindow.dismiss();
            bottomPopWindow = null;
        }

        bottomPopWindow = new BottomPopWindow(context, isNote);
        bottomPopWindow.show();
        return bottomPopWindow;
    }


    public static RemarksBottomPopWindow ShowRemarksBottomDialog(Activity context, View view) {
        if (remarksBottomPopWindow != null) {
            remarksBottomPopWindow.dismiss();
            remarksBottomPopWindow = null;
        }

        remarksBottomPopWindow = new RemarksBottomPopWindow(context);
        remarksBottomPopWindow.show();
        return remarksBottomPopWindow;
    }


    /**
     * Shows the main share sheet. Each platform button writes a platform code into myShareBean,
     * which is the same object as shareBean here, and then calls share. That platform value is
     * later sent by requestData. The two other targets skip Umeng and hand the bean to in-app
     * flows instead.
     */
    public static ShareDialog showSharePicker(Activity mContext, final ShareBean shareBean) {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        context = mContext;
        myShareBean = shareBean;
        shareDialog = new ShareDialog(mContext, R.style.picker_dialog);
        // The five platform callbacks differ only in the code string and the SHARE_MEDIA value
        // passed on. For example, QQ records "QQ" and shares with SHARE_MEDIA.QQ.
        shareDialog.setListener(new ShareDialog.ShareTypeSelectedListener() {
            @Override
            public void onShareWeixin() {
                myShareBean.setPlatform("WEIXIN");
                share(mContext, shareDialog, shareBean, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onShareCircle() {
                myShareBean.setPlatform("WEIXIN_CIRCLE");
                share(mContext, shareDialog, shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onShareQQ() {
                myShareBean.setPlatform("QQ");
                share(mContext, shareDialog, shareBean, SHARE_MEDIA.QQ);
            }

            @Override
            public void onShareWeibo() {
                myShareBean.setPlatform("SINA");
                share(mContext, shareDialog, shareBean, SHARE_MEDIA.SINA);
            }

            @Override
            public void onShareQzon() {
                myShareBean.setPlatform("QZONE");
                share(mContext, shareDialog, shareBean, SHARE_MEDIA.QZONE);
            }
        });
        // Sharing to a friend parks the bean in ShareAplication with the share flag set, so
        // ShareFriendSelectActivity can pick it up. Sharing to a note stamps the NOTE platform and
        // lets IntentUtils open the note flow.
        shareDialog.setOtherTypeListener(new ShareDialog.ShareOtherTypeListener() {
            @Override
            public void onShare2Friend() {
                ShareAplication.setShareBean(shareBean);
                ShareAplication.setShare(true);
                Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void onShare2Note() {
                shareBean.setPlatform(BaseConfig.platform.NOTE);
                IntentUtils.shareToNote(mContext, shareBean);
            }
        });

        // Width and gravity are set on the window attributes before show, so the picker opens as a
        // full-width sheet at the bottom of the screen.
        shareDialog.getWindow().getAttributes().width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        shareDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        shareDialog.show();
        return shareDialog;

    }

    /**
     * Screenshot share sheet. It uses the same platform-code bookkeeping as showSharePicker but
     * routes to shotShare and has no friend or note targets.
     */
    public static ShotShareDialog showShotSharePicker(Activity mContext, final ShareBean shareBean) {
        if (shotShareDialog != null) {
            shotShareDialog.dismiss();
            shotShareDialog = null;
        }
        context = mContext;
        myShareBean = shareBean;
        shotShareDialog = new ShotShareDialog(mContext, R.style.picker_dialog);
        shotShareDialog.setListener(new ShotShareDialog.ShareTypeSelectedListener() {
            @Override
            public void onShareWeixin() {
                myShareBean.setPlatform("WEIXIN");
                shotShare(mContext, shotShareDialog, shareBean, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onShareCircle() {
                myShareBean.setPlatform("WEIXIN_CIRCLE");
                shotShare(mContext, shotShareDialog, shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onShareQQ() {
                myShareBean.setPlatform("QQ");
                shotShare(mContext, shotShareDialog, shareBean, SHARE_MEDIA.QQ);
            }

            @Override
            public void onShareWeibo() {
                myShareBean.setPlatform("SINA");
                shotShare(mContext, shotShareDialog, shareBean, SHARE_MEDIA.SINA);
            }

            @Override
            public void onShareQzon() {
                myShareBean.setPlatform("QZONE");
                shotShare(mContext, shotShareDialog, shareBean, SHARE_MEDIA.QZONE);
            }
        });

        // Sized and anchored the same way as the main picker, before show.
        shotShareDialog.getWindow().getAttributes().width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        shotShareDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        shotShareDialog.show();
        return shotShareDialog;

    }


    /**
     * Builds and fires one Umeng share. The picker is closed first and toast_Context is set so the
     * listener can report the result. The title becomes the subject when present. Weibo has its
     * own handling; every other platform prefers a web card when there is a target URL and
     * otherwise falls back to an image.
     */
    private static void share(Activity mContext, ShareDialog shareDialog, ShareBean shareBean, SHARE_MEDIA share_media) {
        shareDialog.dismiss();
        toast_Context = mContext;
        ShareAction shareAction = new ShareAction(mContext).setPlatform(share_media);
        if (!TextUtils.isEmpty(shareBean.getTitle())) {
            shareAction.withSubject(shareBean.getTitle());
        }
        if (share_media == SHARE_MEDIA.SINA) {
            // Weibo screenshot shares send plain text made of the title, a space, the URL and the
            // extra content, each only if non-empty. For example, title "A", URL "u" and empty
            // extra give "A u". The image comes from getThridImage.
            if (shareBean.isShotShare()) {
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(shareBean.getTitle())) {
                    builder.append(shareBean.getTitle() + " ");
                }
                if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                    builder.append(shareBean.getTarget_url());
                }
                if (!TextUtils.isEmpty(shareBean.getExtraContent())) {
                    builder.append(shareBean.getExtraContent());
                }
                shareAction.withText(builder.toString());
                UMImage umImage = null;
                if (shareBean.isShotShare()) {
                    umImage = new UMImage(mContext, shareBean.getThridImage());
                } else {
                    umImage = new UMImage(mContext, shareBean.getImage());
                }
                shareAction.withMedia(umImage);
            } else {
                if (!TextUtils.isEmpty(shareBean.getDescription())) {
                    shareAction.withText(shareBean.getDescription());
                }
                if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                    UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                    umWeb.setTitle(shareBean.getTitle());
                    umWeb.setDescription(shareBean.getDescription());
                    UMImage thumb = null;
                    if (shareBean.isShotShare()) {
                        thumb = new UMImage(mContext, shareBean.getThridImage());
                    } else {
                        thumb = new UMImage(mContext, shareBean.getImage());
                    }
                    umWeb.setThumb(thumb);
                    shareAction.withMedia(umWeb);
                } else {
                    if (!TextUtils.isEmpty(shareBean.getImage())) {
                        UMImage umImage = null;
                        if (shareBean.isShotShare()) {
                            umImage = new UMImage(mContext, shareBean.getThridImage());
                        } else {
                            umImage = new UMImage(mContext, shareBean.getImage());
                        }
                        shareAction.withMedia(umImage);
                    }
                }
            }

        } else {
            // Every platform other than Weibo uses the description as the body text when it is
            // non-empty.
            if (!TextUtils.isEmpty(shareBean.getDescription())) {
                shareAction.withText(shareBean.getDescription());
            }
            // With a target URL the share is a web card carrying the title, the description and a
            // thumbnail. The thumbnail is the third image for screenshot shares and the main image
            // otherwise.
            if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                umWeb.setTitle(shareBean.getTitle());
                umWeb.setDescription(shareBean.getDescription());
                UMImage thumb = null;
                if (shareBean.isShotShare()) {
                    thumb = new UMImage(mContext, shareBean.getThridImage());
                } else {
                    thumb = new UMImage(mContext, shareBean.getImage());
                }
                umWeb.setThumb(thumb);
                shareAction.withMedia(umWeb);
            } else {
                // Without a URL, getImage is read as a local file path. The image is sent
                // PNG-compressed by quality, and its thumbnail is the third image URL with an OSS
                // resize suffix asking for a 480 by 600 fill.
                if (!TextUtils.isEmpty(shareBean.getImage())) {
                    UMImage umImage = new UMImage(mContext, new File(shareBean.getImage()));
                    umImage.compressStyle = UMImage.CompressStyle.QUALITY;
                    umImage.compressFormat = Bitmap.CompressFormat.PNG;
                    UMImage thumb = new UMImage(mContext, shareBean.getThridImage() + "?x-oss-process=image/resize,m_fill,h_600,w_480");
                    umImage.setThumb(thumb);
                    shareAction.withMedia(umImage);
                }
            }
        }
        // The callback is attached before share() so the result, error or cancel reaches
        // umShareListener.
        shareAction.setCallback(umShareListener);
        shareAction.share();
    }

    /**
     * Share path for the screenshot picker. A null bean only closes the picker. A web card is
     * added when a URL exists, and an image is added when getImage is non-empty, so both can be
     * attached to one action.
     */
    private static void shotShare(Activity mContext, ShotShareDialog shareDialog, ShareBean shareBean, SHARE_MEDIA share_media) {
        shareDialog.dismiss();
        toast_Context = mContext;
        if (shareBean != null) {
            ShareAction shareAction = new ShareAction(mContext).setPlatform(share_media);
            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareAction.withSubject(shareBean.getTitle());
            }

            if (!TextUtils.isEmpty(shareBean.getDescription())) {
                shareAction.withText(shareBean.getDescription());
            }
            if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                umWeb.setTitle(shareBean.getTitle());
                umWeb.setDescription(shareBean.getDescription());
                shareAction.withMedia(umWeb);
            }
            if (!TextUtils.isEmpty(shareBean.getImage())) {
                UMImage umImage = null;
                // For screenshot shares, getImage is a local file path used for both the image and
                // its thumbnail. Otherwise the string is passed to UMImage directly.
                if (shareBean.isShotShare()) {
                    umImage = new UMImage(mContext, new File(shareBean.getImage()));
                    UMImage thumb = new UMImage(mContext, new File(shareBean.getImage()));
                    umImage.setThumb(thumb);
                } else {
                    umImage = new UMImage(mContext, shareBean.getImage());
                }
                shareAction.withMedia(umImage);
            }

            shareAction.setCallback(umShareListener);
            shareAction.share();
        }
    }


    /**
     * Single listener shared by share and shotShare. Every toast it shows uses toast_Context from
     * the most recent share call.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only WEIXIN, WEIXIN_CIRCLE, QQ and SINA get a display label. Any other platform,
            // QZONE included, keeps an empty label, so its toast starts with a space. Only a
            // successful share calls requestData to record it on the server.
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
            Toast.makeText(toast_Context, platname + " 分享成功啦", Toast.LENGTH_SHORT).show();
            requestData();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Builds the same label as onResult and shows a failure toast. The throwable's message
            // is logged only when t is non-null, and nothing is sent to the server.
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
            Toast.makeText(toast_Context, platname + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation shows a toast with the same label scheme and records nothing.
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
            Toast.makeText(toast_Context, platname + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends the share record for myShareBean using the static context. uid stays an empty string
     * unless a login token exists, in which case it comes from the stored login info.
     */
    protected static void requestData() {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(context))) {
            uid = UserUtils.getLoginInfo(context).getData().getUid();
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        // The whole bean is serialized to JSON and sent as share_data, next to the separate tid,
        // pid and platform fields.
        map.put("share_data", JSON.toJSONString(myShareBean));
        // tid, pid and to_platform come from the bean. to_platform is the code written by the
        // picker callback, for example "WEIXIN_CIRCLE".
        map.put("tid", myShareBean.getTid());
        map.put("pid", myShareBean.getPid());
        map.put("to_platform", myShareBean.getPlatform());

        CommonModel model = new CommonModel(context);
        // The response is parsed as ShareRes and passed to PageResponseHandler.
        model.share(map, new ResponseHandler(new PageResponseHandler(context), ShareRes.class));
    }

    /**
     * Result handler for the share record. Only a connection timeout gives visible feedback, a
     * network-error toast using the base class's mContext; success, failure and no-network do
     * nothing.
     */
    static class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof ShareRes) {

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

        public Object data;
    }

    /**
     * Replaces any open alert with a default one that ignores back presses and outside touches.
     * The confirm handler registered here takes no action of its own.
     */
    public static void showAlert(Context context) {

        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
        alertDialog = new AlertDialog(context, R.style.picker_dialog);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setonConfirmClickListener(new AlertDialog.onConfirmClickListener() {
            @Override
            public void onOkClick() {

            }
        });
        alertDialog.show();

    }

    /**
     * Same non-dismissable alert, with the title and button text applied through setInfo before
     * show.
     */
    public static void showAlert(Context context, String title, String button) {

        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
        alertDialog = new AlertDialog(context, R.style.picker_dialog);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setInfo(title, button);
        alertDialog.setonConfirmClickListener(new AlertDialog.onConfirmClickListener() {
            @Override
            public void onOkClick() {

            }
        });
        alertDialog.show();

    }

    /**
     * The list dialog can be closed by back press or by touching outside it, unlike the alerts.
     */
    public static ShowListDialog showListDialog(Context context, List<String> list) {
        if (listDialog != null) {
            listDialog.cancel();
            listDialog = null;
        }
        listDialog = new ShowListDialog(context, R.style.MyDialogStyle, list);

        listDialog.setCancelable(true);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.show();
        return listDialog;
    }

    /**
     * Replaces any open password dialog with one that can be closed by back press or outside
     * touch.
     */
    public static LoginPwdDialog showLoginPwdDialog(Context context) {
        if (loginPwdDialog != null) {
            loginPwdDialog.cancel();
            loginPwdDialog = null;
        }
        loginPwdDialog = new LoginPwdDialog(context, R.style.MyDialogStyle);

        loginPwdDialog.setCancelable(true);
        loginPwdDialog.setCanceledOnTouchOutside(true);
        loginPwdDialog.show();
        return loginPwdDialog;
    }

    /**
     * Cannot be closed by back press or outside touch. The caller's confirm listener is attached
     * after show, and the dialog is returned with it in place.
     */
    public static WithMoneyDialog showWithMoneyDialog(Context context, WithMoneyDialog.onConfirmClickListener onConfirmClickListener) {
        if (withMoneyDialog != null) {
            withMoneyDialog.cancel();
            withMoneyDialog = null;
        }
        withMoneyDialog = new WithMoneyDialog(context, R.style.MyDialogStyle);
        withMoneyDialog.setCancelable(false);
        withMoneyDialog.setCanceledOnTouchOutside(false);
        withMoneyDialog.show();
        withMoneyDialog.setonConfirmClickListener(onConfirmClickListener);
        return withMoneyDialog;
    }

    /**
     * Same pattern as showWithMoneyDialog: not dismissable by back press or outside touch, with
     * the confirm listener set after show.
     */
    public static PermissionDialog showPermissionDialog(Context context, PermissionDialog.onConfirmClickListener onConfirmClickListener) {
        if (permissionDialog != null) {
            permissionDialog.cancel();
            permissionDialog = null;
        }
        permissionDialog = new PermissionDialog(context, R.style.MyDialogStyle);
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
        permissionDialog.setonConfirmClickListener(onConfirmClickListener);
        return permissionDialog;
    }

    /**
     * icons and text are handed to initData before show, so the sheet renders with its entries; a
     * previous sheet is closed with dismiss.
     */
    public static ShowShareListDialog showShareListDialog(Context context, View view, int[] icons, String[] text) {

        if (showShareListDialog != null) {
            showShareListDialog.dismiss();
            showShareListDialog = null;
        }
        showShareListDialog = new ShowShareListDialog(context, R.style.BottomDialog);
        showShareListDialog.initData(icons, text);
        showShareListDialog.show();
        return showShareListDialog;
    }
}
