/*
 * Sends a share card to one P2P or team chat after a confirm dialog. showShareDialog fills the
 * dialog from ShareAplication's current ShareBean and from the target's name and avatar, and its
 * confirm button calls send. send shows a progress dialog and sends a custom message carrying a
 * ShareAttachment copied from the bean. Only after that succeeds does it send the note, report the
 * share, clear the share flag and, after a delay, post closeFriendSelectPage and finish the
 * activity.
 */
package com.netease.nim.demo.main.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.ui.DialogMedical;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.DialogUtils;
import com.lorvavo.commonui.utils.ShareToFriendDialog;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.utils.ShareReportUtils;
import com.netease.nim.demo.session.extension.ShareAttachment;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import org.simple.eventbus.EventBus;

/**
 * Shares what is being shared (ShareAplication's bean) to a friend or team picked in the team
 * list or the search, as the contacts page does: a confirm dialog, then a share card, the typed
 * note as a text message, the share report ("CHAT"), and the share pages close.
 */
public class ShareLinkHelper {
    /**
     * Delay in milliseconds between showing "已送达" and closing the pages, long enough for the
     * result to be seen.
     */
    private static final long CLOSE_DELAY = 1200;

    /**
     * Expects a ShareBean to be set in ShareAplication; for P2P the user info provider must return
     * info for contactId, since its avatar is read directly.
     */
    public static void showShareDialog(final Activity activity, final String contactId, final SessionTypeEnum type) {
        final ShareBean bean = ShareAplication.getShareBean();
        final ShareToFriendDialog shareDialog = DialogUtils.showShareToFriendDialog(activity);
        shareDialog.setShareLink("[链接]" + bean.getTitle(), bean.getDescription());
        // An image URL on the bean wins; otherwise a bundled icon is chosen by type, and any other
        // type without an image gets none.
        if (!TextUtils.isEmpty(bean.getImage())) {
            shareDialog.setShareImgContent(bean.getImage());
        } else if ("note_yuyin".equals(bean.getType())) {
            shareDialog.setShareImgContent(R.mipmap.icon_share_audio);
        } else if ("friend".equals(bean.getType())) {
            shareDialog.setShareImgContent(R.mipmap.icon_group_bg);
        } else if ("corpus".equals(bean.getType())) {
            shareDialog.setShareImgContent(R.mipmap.icon_corpus_share_logo);
        } else if ("sharenote_shipin".equals(bean.getType())) {
            shareDialog.setShareImgContent(R.mipmap.icon_share_video);
        }
        // The video marker depends only on the type, independently of which image was chosen.
        if ("sharenote_shipin".equals(bean.getType()) || "VIDEO".equals(bean.getType())) {
            shareDialog.setVideoLogoVisible(View.VISIBLE);
        }
        if (type == SessionTypeEnum.P2P) {
            shareDialog.setUser(NimUIKit.getUserInfoProvider().getUserInfo(contactId).getAvatar(),
                    NimUserInfoCache.getInstance().getUserDisplayName(contactId), "", false);
        } else {
            // A team's icon and name come from a network fetch; the dialog's user area is filled
            // only when the fetch succeeds with a non-null team.
            TeamDataCache.getInstance().fetchNetTeamById(contactId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result) {
                    if (success && result != null) {
                        shareDialog.setUser(result.getIcon(), result.getName(), "", true);
                    }
                }
            });
        }
        shareDialog.setonConfirmClickListener(new ShareToFriendDialog.onConfirmClickListener() {
            @Override
            public void onOkClick() {
                // The note is read when the user confirms, so it holds whatever was typed at that
                // moment.
                send(activity, contactId, type, bean, shareDialog.getLeaveMsg());
            }
        });
    }

    private static void send(final Activity activity, final String contactId, final SessionTypeEnum type,
                             final ShareBean bean, final String leaveMsg) {
        // Touches outside the progress dialog do not dismiss it, so the user waits for the result.
        final DialogMedical progress = new DialogMedical(activity, com.lorvavo.baseuilibrary.R.style.loading_dialog);
        progress.setCanceledOnTouchOutside(false);
        progress.show("传送中…");
        ShareAttachment attachment = new ShareAttachment();
        attachment.setImg(bean.getImage());
        attachment.setMsg_type(bean.getType());
        attachment.setDes(bean.getDescription());
        attachment.setTitle(bean.getTitle());
        attachment.setTid(bean.getTid());
        attachment.setTarget_url(bean.getTarget_url());
        attachment.setYunxin_id(bean.getYunxin_id());
        attachment.setUid(bean.getUid());
        // The corpus JSON is attached only for the corpus type.
        if ("corpus".equals(bean.getType())) {
            attachment.setCorpusJson(bean.getCorpusJson());
        }
        // The message's text is the same "[链接]" plus title shown in the dialog: title X gives
        // "[链接]X".
        IMMessage message = MessageBuilder.createCustomMessage(contactId, type, "[链接]" + bean.getTitle(), attachment,
                new CustomMessageConfig());
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The note is sent only after the card succeeds, so it never arrives without the
                // card; the note's own result is not checked.
                if (!TextUtils.isEmpty(leaveMsg)) {
                    NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(contactId, type, leaveMsg), false);
                }
                // Marks the share's platform as "CHAT" before it is reported.
                bean.setPlatform("CHAT");
                ShareReportUtils.fetchShareTimes(activity.getApplicationContext(), bean);
                // Clears share mode, so TeamListActivity's picker no longer takes the share
                // branch.
                ShareAplication.setShare(false);
                progress.onSuccessed("已送达");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the picker pages listening for this string, then this activity.
                        EventBus.getDefault().post("closeFriendSelectPage");
                        activity.finish();
                    }
                }, CLOSE_DELAY);
            }

            @Override
            public void onFailed(int code) {
                // On failure the share flag stays set, so the user can confirm again; only the
                // error code is shown.
                progress.dismiss();
                Toast.makeText(activity, String.valueOf(code), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                progress.dismiss();
                Toast.makeText(activity, exception.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
