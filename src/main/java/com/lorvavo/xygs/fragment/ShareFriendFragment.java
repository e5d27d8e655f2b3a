/*
 * Hosts the home screen inside a share flow and sends a share card to a chosen chat or team. On
 * setup it waits for login data sync behind a progress dialog, copies the local do-not-disturb
 * window to the push service, and places the home fragment in its container. A
 * ShareFriendLinkEvent opens a confirm dialog filled from the application's current ShareBean.
 * Confirming sends a custom message, then an optional text note, and posts to a main-thread
 * Handler that shows success and closes the activity.
 */
package com.lorvavo.xygs.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.netease.nim.demo.chatroom.helper.ChatRoomHelper;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.demo.main.fragment.HomeFragment;
import com.netease.nim.demo.session.extension.ShareAttachment;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.plugin.LoginSyncDataStatusObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.evententity.ShareFriendLinkEvent;
import com.lorvavo.commonui.utils.DialogUtils;
import com.lorvavo.commonui.utils.ShareToFriendDialog;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.utils.ShareReportUtils;

import org.simple.eventbus.EventBus;

public class ShareFriendFragment extends BaseFragment {
    /**
     * Kept so that showMainFragment builds a new home fragment only when none exists or the old
     * one is detached.
     */
    private HomeFragment mainFragment;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_sharefriend;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // The call returns true when sync has already finished; otherwise the observer later
        // applies the push settings and removes the progress dialog shown below.
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {
                syncPushNoDisturb(UserPreferences.getStatusConfig());

                DialogMaker.dismissProgressDialog();
            }
        });
        if (!syncCompleted) {
            DialogMaker.showProgressDialog(mContext, getString(R.string.prepare_data)).setCanceledOnTouchOutside(false);
        } else {
            syncPushNoDisturb(UserPreferences.getStatusConfig());
        }

        // Runs whether or not sync is done, so the home fragment appears behind the progress
        // dialog.
        onInit();
    }

    private void onInit() {
        showMainFragment();
        ChatRoomHelper.init();

        LogUtil.ui("NIM SDK cache path=" + NIMClient.getSdkStorageDirPath());

    }


    private void syncPushNoDisturb(StatusBarNotificationConfig staConfig) {
        boolean isNoDisbConfigExist = NIMClient.getService(MixPushService.class).isPushNoDisturbConfigExist();
        // A push config that already exists is never overwritten, and nothing is sent when the
        // local toggle is off or the config is null.
        if (!isNoDisbConfigExist && staConfig != null && staConfig.downTimeToggle) {
            NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(staConfig.downTimeToggle,
                    staConfig.downTimeBegin, staConfig.downTimeEnd);
        }
    }


    private void showMainFragment() {
        if (mainFragment == null || mainFragment.isDetached()) {
            mainFragment = new HomeFragment(); // 进入主界面
            switchFragmentContent(mainFragment);
        }
    }

    protected void switchFragmentContent(TFragment targetFragment) {

        // The child manager is used because the home fragment lives inside this fragment's own
        // layout.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.ll_message_homecontainer, targetFragment, "xxx");

        try {
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
            // the host state is saved; any other failure is only printed.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);


        String name = this.getClass().getName();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        // Events that arrive while the fragment is detached are dropped entirely, including the
        // base class handling.
        if (!isDetached()) {
            super.onEventReceive(mEvent);
            if (mEvent instanceof ShareFriendLinkEvent) {
                //分享链接
                ShareFriendLinkEvent event = (ShareFriendLinkEvent) mEvent;
                SessionTypeEnum typeEnum;
                // Only sessionType 0 means a one-to-one chat; any other value, for example 1 or 2,
                // is treated as a team.
                if (event.sessionType == 0)
                    typeEnum = SessionTypeEnum.P2P;
                else typeEnum = SessionTypeEnum.Team;
                showShareFriendDialog(mContext, event.contactId, typeEnum);

            }
        }
    }

    /**
     * msg_id is the contact or team id that receives the share, not a message id.
     */
    public void showShareFriendDialog(final Activity mContext, final String msg_id, final SessionTypeEnum typeEnum) {
        final ShareBean shareBean = ShareAplication.instance.getShareBean();
        final ShareToFriendDialog shareDialog = DialogUtils.showShareToFriendDialog(mContext);
        shareDialog.setShareLink("[链接]" + shareBean.getTitle(), shareBean.getDescription());
        // A non-empty image URL takes priority; otherwise a bundled icon is picked by type, and
        // types outside the four listed get no image.
        if (!TextUtils.isEmpty(shareBean.getImage())) {
            shareDialog.setShareImgContent(shareBean.getImage());
        } else {
            if ("note_yuyin".equals(shareBean.getType()))
                shareDialog.setShareImgContent(R.mipmap.icon_share_audio);
            else if ("friend".equals(shareBean.getType())) {
                shareDialog.setShareImgContent(R.mipmap.icon_group_bg);
            } else if ("corpus".equals(shareBean.getType())) {
                shareDialog.setShareImgContent(R.mipmap.icon_corpus_share_logo);
            } else if ("sharenote_shipin".equals(shareBean.getType())) {
                shareDialog.setShareImgContent(R.mipmap.icon_share_video);
            }
        }
        // The video badge covers both the "sharenote_shipin" type and the "VIDEO" type, though
        // only the first has a fallback icon.
        if ("sharenote_shipin".equals(shareBean.getType()) || "VIDEO".equals(shareBean.getType())) {
            shareDialog.setVideoLogoVisible(View.VISIBLE);
        }

        if (typeEnum == SessionTypeEnum.P2P) {
            // For a single user the name and avatar are read from local caches, so the header is
            // filled at once.
            String name = NimUserInfoCache.getInstance().getUserDisplayName(msg_id);
            UserInfoProvider.UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(msg_id);
            String header = userInfo.getAvatar();
            shareDialog.setUser(header, name, "", false);
        } else {
            // Team data is fetched from the network, so the header is filled later and stays empty
            // if the fetch fails or returns null.
            TeamDataCache.getInstance().fetchNetTeamById(msg_id, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result) {
                    if (success && result != null) {
                        String name = result.getName();//群名称
                        String icon = result.getIcon();//群头像
                        shareDialog.setUser(icon, name, "", true);
                    }
                }
            });
        }


        shareDialog.setonConfirmClickListener(new ShareToFriendDialog.onConfirmClickListener() {
            @Override
            public void onOkClick() {
                // dialog is inherited from the base class and shows sending progress until success
                // or failure.
                dialog.show("传送中…");
                // The attachment fields come from a fresh read of the application bean, while the
                // corpus check and the message title below still use shareBean captured when the
                // dialog opened.
                final ShareBean bean = ShareAplication.instance.getShareBean();
                ShareAttachment shareAttachment = new ShareAttachment();
                shareAttachment.setImg(bean.getImage());
                shareAttachment.setMsg_type(bean.getType());
                shareAttachment.setDes(bean.getDescription());
                shareAttachment.setTitle(bean.getTitle());
                shareAttachment.setTid(bean.getTid());
                shareAttachment.setTarget_url(bean.getTarget_url());
                shareAttachment.setYunxin_id(bean.getYunxin_id());
                shareAttachment.setUid(bean.getUid());
                // Only corpus shares carry the extra JSON payload.
                if (shareBean.getType().equals("corpus")) {
                    shareAttachment.setCorpusJson(bean.getCorpusJson());
                }
                CustomMessageConfig config = new CustomMessageConfig();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The custom message text comes from getShareTitle and accompanies the
                        // attachment.
                        IMMessage message = MessageBuilder.createCustomMessage(msg_id, typeEnum, getShareTitle(shareBean), shareAttachment, config);
                        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                //分享留言
                                String share_msg = shareDialog.getLeaveMsg();
                                if (!TextUtils.isEmpty(share_msg)) {//分享留言
                                    IMMessage messageShareImg = MessageBuilder.createTextMessage(msg_id, typeEnum, share_msg);
                                    NIMClient.getService(MsgService.class).sendMessage(messageShareImg, false);
                                }
                                // Tagging the bean with "CHAT" before reporting records this share
                                // as sent through chat.
                                shareBean.setPlatform("CHAT");
                                ShareReportUtils.fetchShareTimes(mContext.getApplicationContext(), shareBean);
                                // Messages go to the Handler, so the success UI and closing the
                                // activity run on the thread that created it.
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onFailed(int i) {
                                dialog.dismiss();
                                // Failure shows only the raw numeric code from the SDK.
                                Toast.makeText(mContext, i + "", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                dialog.dismiss();
                                Toast.makeText(mContext, throwable.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // This runs as soon as sendMessage returns, before any callback, so the
                        // share flag is cleared whether sending succeeds or fails.
                        ShareAplication.instance.setShare(false);
                    }
                }).start();


            }
        });

    }


    private String getShareTitle(ShareBean bean) {
        // Most types give "[链接]" plus the title, for example "corpus" titled "Notes" gives
        // "[链接]Notes"; the three image-like types give "[图片]" with no title; an unknown or null
        // type gives "新的分享消息", since each equals call runs on the literal.
        return "story_details".equals(bean.getType()) ? "[链接]" + bean.getTitle() :
                "story_text".equals(bean.getType()) ? "[链接]" + bean.getTitle() :
                        "remarks_story".equals(bean.getType()) ? "[图片]" :
                                "remarks_diagnosis".equals(bean.getType()) ? "[图片]" :
                                        "story_shotimg".equals(bean.getType()) ? "[图片]" :
                                                "note_image".equals(bean.getType()) ? "[链接]" + bean.getTitle() :
                                                        "note_yuyin".equals(bean.getType()) ? "[链接]" + bean.getTitle() :
                                                                "sharenote_shipin".equals(bean.getType()) ? "[链接]" + bean.getTitle() :
                                                                        "note_text".equals(bean.getType()) ? "[链接]" + bean.getTitle() :
                                                                                "wordend".equals(bean.getType()) ? "[链接]" + bean.getTitle() :
                                                                                        "friend".equals(bean.getType()) ? "[链接]" + bean.getTitle() :
                                                                                                "group".equals(bean.getType()) ? "[链接]" + bean.getTitle() :
                                                                                                        "people".equals(bean.getType()) ? "[链接]" + bean.getTitle() :
                                                                                                                "corpus".equals(bean.getType()) ? "[链接]" + bean.getTitle() :
                                                                                                                        "BB".equals(bean.getType()) ? "[链接]" + bean.getTitle() :
                                                                                                                                "新的分享消息";
    }

    //分享
    Handler handler = new Handler() {
        // Created with no Looper argument, so it binds to the thread that builds the fragment.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://发送成功
                    // Only what == 0, sent after a successful send, is handled; other values are
                    // ignored.
                    dialog.onSuccessed("已送达");
                    //关闭发送界面
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The string event asks the friend-selection page to close, then
                            // finishing the hosting activity ends the share flow 1.2 seconds after
                            // the success message appears.
                            EventBus.getDefault().post("closeFriendSelectPage");
                            mContext.finish();
                        }
                    }, 1200);
                    break;

            }
        }
    };


}
