/*
 * Sends a shared item to a chosen chat contact or team and reports the share to a server.
 * showShareFriendDialog and the image branch of share open a ShareToFriendDialog and fill in the
 * recipient's avatar and name. On confirm they send an image message, then the optional typed
 * note. For other share types, share only posts a link event on the event bus, picked by the page
 * the user chose from. After a successful send, both paths set the global share bean's platform to
 * CHAT and call fetchShareTimes, which reports the bean through ReportModel using one static
 * request handle.
 */
package com.netease.nim.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestHandle;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.R;
import com.lorvavo.baseuilibrary.ui.DialogMedical;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.evententity.ShareContactsLinkEvent;
import com.lorvavo.commonui.evententity.ShareFriendLinkEvent;
import com.lorvavo.commonui.evententity.ShareGSearchLinkEvent;
import com.lorvavo.commonui.evententity.ShareMyTeamLinkEvent;
import com.lorvavo.commonui.utils.DialogUtils;
import com.lorvavo.commonui.utils.ShareToFriendDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.httplibrary.network.XDHttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * All methods are static, and the only state is the static request handle, which every caller
 * shares.
 */
public class MyShareFriendUtils {
    /**
     * Handle of the latest share report; fetchShareTimes cancels it before starting another, so a
     * new report replaces one still in flight.
     */
    private static RequestHandle requestShareHandle;
    /**
     * Sends the image file at img to msg_id, which is a user account when typeEnum is P2P and a
     * team id otherwise; on success the activity finishes after 1200 ms.
     */
    public static void showShareFriendDialog(final Activity mContext, final String msg_id, final SessionTypeEnum typeEnum,final String img){
        final DialogMedical dialog = new DialogMedical(mContext, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Cancelling the loading dialog aborts every request on the shared HTTP client, not only
        // the share report.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                XDHttpClient.client.cancelAllRequests(true);
            }
        });
        // The preview is filled from the same img path that the confirm handler later sends as a
        // File.
        final ShareToFriendDialog shareDialog = DialogUtils.showShareToFriendDialog(mContext);
        shareDialog.setShareImgContent(img);
        // For a one-to-one chat, name and avatar come synchronously from the user caches;
        // setUser's last argument is false for a user and true for a team.
        if (typeEnum==SessionTypeEnum.P2P){
            String name = NimUserInfoCache.getInstance().getUserDisplayName(msg_id);
            UserInfoProvider.UserInfo  userInfo =  NimUIKit.getUserInfoProvider().getUserInfo(msg_id);
            String header = userInfo.getAvatar();
            shareDialog.setUser(header,name,"",false);
        }else{
            // Team details arrive from a network fetch, so the header is filled later in the
            // callback; if the fetch fails or returns null the header stays unfilled.
            TeamDataCache.getInstance().fetchNetTeamById(msg_id, new SimpleCallback<Team>(){
                @Override
                public void onResult(boolean success, final Team result) {
                    if(success&&result!=null){
                        String name = result.getName();
                        String icon = result.getIcon();
                        shareDialog.setUser(icon,name,"",true);
                    }

                }
            });
        }

        // Nothing is sent until the user confirms; the typed note is read only after the image has
        // gone through.
        shareDialog.setonConfirmClickListener(new ShareToFriendDialog.onConfirmClickListener() {
            @Override
            public void onOkClick() {

                // msg_id and typeEnum pick the recipient again here, so the image goes to the same
                // contact or team whose header was shown.
                IMMessage message = MessageBuilder.createImageMessage(msg_id, typeEnum, new File(img), "图片");
                NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The note is sent only after the image succeeds and only if non-empty, so
                        // it follows the image in the chat; its own result is not observed.
                        String share_msg = shareDialog.getLeaveMsg();
                        if (!TextUtils.isEmpty(share_msg)){
                            IMMessage textMessage = MessageBuilder.createTextMessage( msg_id,typeEnum,share_msg);
                            NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                        }
                        // The platform is set on the global bean before reporting, so the report's
                        // to_platform field reads CHAT.
                        ShareAplication.getShareBean().setPlatform("CHAT");
                        fetchShareTimes(mContext.getApplicationContext(), ShareAplication.getShareBean());
                        dialog.onSuccessed("已送达");
                        // The 1200 ms delay keeps the success text visible before the activity
                        // closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mContext.finish();
                            }
                        },1200);


                    }

                    @Override
                    public void onFailed(int code) {
                        // On failure only the numeric error code is shown and the activity stays
                        // open.
                        Toast.makeText(mContext,""+code,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Toast.makeText(mContext,throwable.toString(),Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }
    /**
     * Routes a confirmed share to msg_id according to the global share bean; type names the page
     * the contact was picked from (CurrentContacts, MailList, Team or Search), and any other value
     * posts nothing in the link branch.
     */
    public static void share(final Activity mContex, final SessionTypeEnum typeEnum, final String msg_id, ShareBean shareBean,String type){
        // Every decision below reads this global bean, so it must be set before share is called.
        ShareBean currentShareBean = ShareAplication.getShareBean();
        final  DialogMedical dialog = new DialogMedical(mContex, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                XDHttpClient.client.cancelAllRequests(true);
            }
        });
          // Only the types remarks_note, remarks_story, remarks_diagnosis and story_shotimg go to
          // the image-message branch; every other type becomes a link event on the event bus.
          if (!currentShareBean.getType().equals("remarks_note")&&!currentShareBean.getType().equals("remarks_story")&&!currentShareBean.getType().equals("remarks_diagnosis")&&!currentShareBean.getType().equals("story_shotimg")){
              // Each branch builds a different event class but fills it the same way: sessionType
              // 0 for P2P, 1 for any other session type, plus the contact id.
              if (type.equals("CurrentContacts")){
                  ShareFriendLinkEvent event= new ShareFriendLinkEvent();
                  if (typeEnum==SessionTypeEnum.P2P){
                      event.sessionType=0;
                  }else{
                      event.sessionType=1;
                  }
                  event.contactId=msg_id;
                  // Posting the event is all this branch does; no dialog is shown and no message
                  // is sent from this class.
                  EventBus.getDefault().post(event);

              }else if (type.equals("MailList")){
                  ShareContactsLinkEvent event= new ShareContactsLinkEvent();
                  if (typeEnum==SessionTypeEnum.P2P){
                      event.sessionType=0;
                  }else{
                      event.sessionType=1;
                  }
                  event.contactId=msg_id;
                  EventBus.getDefault().post(event);

              }else if (type.equals("Team")){
                  ShareMyTeamLinkEvent event= new ShareMyTeamLinkEvent();
                  if (typeEnum==SessionTypeEnum.P2P){
                      event.sessionType=0;
                  }else{
                      event.sessionType=1;
                  }
                  event.contactId=msg_id;
                  EventBus.getDefault().post(event);

              }else if (type.equals("Search")){
                  ShareGSearchLinkEvent event= new ShareGSearchLinkEvent();
                  if (typeEnum==SessionTypeEnum.P2P){
                      event.sessionType=0;
                  }else{
                      event.sessionType=1;
                  }
                  event.contactId=msg_id;
                  EventBus.getDefault().post(event);

              }

          }else{
              // The bean's image path is both the preview and the file sent on confirm; it is
              // captured now, so later changes to the bean do not alter what is sent.
              final String img=currentShareBean.getImage();
              // The dialog is built directly here and, unlike the one in showShareFriendDialog,
              // can be dismissed by back or an outside touch.
              final ShareToFriendDialog shareDialog = new ShareToFriendDialog(mContex, com.lorvavo.commonui.R.style.MyDialogStyle);
              shareDialog.setCancelable(true);
              shareDialog.setCanceledOnTouchOutside(true);
              shareDialog.show();
              // The link card shows the title after a fixed tag, with the description below it.
              shareDialog.setShareLink("[链接]"+currentShareBean.getTitle(),currentShareBean.getDescription());
              // When the bean has no image, the preview falls back to a bundled icon chosen by
              // type.
              if (!TextUtils.isEmpty(currentShareBean.getImage()))
                  shareDialog.setShareImgContent(currentShareBean.getImage());
              else if ("note_yuyin".equals(currentShareBean.getType()))
                  shareDialog.setShareImgContent(com.netease.nim.uikit.R.mipmap.icon_share_audio);
              else if ("friend".equals(currentShareBean.getType()))
                  shareDialog.setShareImgContent(com.netease.nim.uikit.R.mipmap.icon_group_bg);
              else if ("corpus".equals(currentShareBean.getType()))
                  shareDialog.setShareImgContent(com.netease.nim.uikit.R.mipmap.icon_corpus_share_logo);
              else if ("sharenote_shipin".equals(currentShareBean.getType()))
                  shareDialog.setShareImgContent(com.netease.nim.uikit.R.mipmap.icon_share_video);
              // The two video types get a video marker overlaid on the preview.
              if ("sharenote_shipin".equals(currentShareBean.getType())||"VIDEO".equals(currentShareBean.getType()))
                  shareDialog.setVideoLogoVisible(View.VISIBLE);
              // The header is filled as in showShareFriendDialog: synchronously for P2P, after a
              // team fetch otherwise.
              if (typeEnum==SessionTypeEnum.P2P){
                  String name = NimUserInfoCache.getInstance().getUserDisplayName(msg_id);
                  UserInfoProvider.UserInfo  userInfo =  NimUIKit.getUserInfoProvider().getUserInfo(msg_id);
                  String header = userInfo.getAvatar();
                    shareDialog.setUser(header,name,"",false);
              }else{
                  TeamDataCache.getInstance().fetchNetTeamById(msg_id, new SimpleCallback<Team>(){
                      @Override
                      public void onResult(boolean success, final Team result) {
                          if(success&&result!=null){
                              String name = result.getName();
                              String icon = result.getIcon();
                              shareDialog.setUser(icon,name,"",true);
                          }

                      }
                  });
              }

              shareDialog.setonConfirmClickListener(new ShareToFriendDialog.onConfirmClickListener() {
                  @Override
                  public void onOkClick() {
                      // The loading dialog is shown before the worker thread starts, so progress
                      // is visible while the send runs.
                      dialog.show("传送中…");
                      // sendMessage is started from a new worker thread; its callbacks below drive
                      // the dialogs, toasts and activity finish.
                      new Thread(new Runnable() {
                        @Override
                        public void run() {
                            IMMessage message = MessageBuilder.createImageMessage(msg_id, typeEnum, new File(img), "图片");
                            NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                              @Override
                              public void onSuccess(Void aVoid) {
                                  String share_msg = shareDialog.getLeaveMsg();
                                  if (!TextUtils.isEmpty(share_msg)){
                                      IMMessage textMessage = MessageBuilder.createTextMessage( msg_id,typeEnum,share_msg);
                                      NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                                  }
                                  ShareAplication.getShareBean().setPlatform("CHAT");
                                  fetchShareTimes(mContex.getApplicationContext(), ShareAplication.getShareBean());
                                  // The success UI goes through a Handler on message 0; only case
                                  // 0 is handled, so any other what value does nothing.
                                  Handler handler = new Handler(){
                                      @Override
                                      public void handleMessage(Message msg) {
                                          super.handleMessage(msg);
                                          switch (msg.what){
                                              case 0:
                                                  dialog.onSuccessed("已送达");
                                                  new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          // The closeFriendSelectPage string is posted on the
                                                          // event bus before this activity finishes, so
                                                          // subscribers to it are told first.
                                                          EventBus.getDefault().post("closeFriendSelectPage");
                                                          mContex.finish();
                                                      }
                                                  },1200);

                                                  break;
                                          }
                                      }
                                  };
                                  // Sending the empty message 0 triggers the success case above.
                                  handler.sendEmptyMessage(0);

                              }

                              @Override
                              public void onFailed(int code) {
                                  // Failure and exception both dismiss the loading dialog and show
                                  // the code or the exception text; the activity stays open.
                                  dialog.dismiss();
                                  Toast.makeText(mContex,""+code,Toast.LENGTH_SHORT).show();
                              }

                              @Override
                              public void onException(Throwable throwable) {
                                  dialog.dismiss();
                                  Toast.makeText(mContex,throwable.toString(),Toast.LENGTH_SHORT).show();
                              }
                          });
                            // This runs right after sendMessage is called, without waiting for its
                            // callback, so the share flag is cleared whether the send later
                            // succeeds or not.
                            ShareAplication.setShare(false);
                        }
                    }).start();
                  }
              });
          }

    }
    /**
     * Reports one completed share to the server: the whole bean is serialised to JSON as
     * share_data, and tid, pid and platform are also copied into their own fields.
     */
    public static void fetchShareTimes(Context mContext, ShareBean shareBean) {
        // Cancelling first means at most one share report started here is live at a time.
        if (requestShareHandle != null) {
            requestShareHandle.cancel(true);
        }
        String uid ="";
        // Login info is read only when a token is present; without a token, uid stays an empty
        // string.
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))){
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", String.valueOf(uid));
        map.put("share_data", JSON.toJSONString(shareBean));
        map.put("tid", shareBean.getTid());
        map.put("pid", shareBean.getPid());
        map.put("to_platform", shareBean.getPlatform());
        // A new ReportModel per call carries the context from which the request's token is read.
        ReportModel model = new ReportModel(mContext);
        // The handle is stored so the next call can cancel this request.
        requestShareHandle = model.share(map, new ResponseHandler(new PageResponseHandler(mContext), BaseEntity.class));
    }
    /**
     * Response callback for share reports; every override is empty, so success, failure, no
     * network and timeouts all pass silently.
     */
    static class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
        }

        @Override
        public void onFail(BaseEntity entity) {

        }

        @Override
        public void notNetwork() {

        }

        @Override
        public void notNetwork(BaseEntity entity) {

        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {

        }

    }
}
