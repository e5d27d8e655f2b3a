/*
 * Shows the contact list screen, used as the plain address book or, when started with isShare or
 * chat extras, as a contact picker. onCreate reads those extras into the static chat flag and the
 * isShare field, embeds a ContactsFragment whose header rows come from FuncItem, and registers
 * with the event bus. Picking a contact arrives as an event. A ShareContactEvent shares the
 * current ShareBean at once, while a ShareContactsLinkEvent opens a confirmation dialog. On
 * confirm, that dialog builds a custom message and sends it from a worker thread. On success the
 * Handler marks delivery and closes the page.
 */
package com.netease.nim.demo.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.demo.contact.activity.AddFriendActivity;
import com.netease.nim.demo.main.helper.SystemMessageUnreadManager;
import com.netease.nim.demo.main.reminder.ReminderItem;
import com.netease.nim.demo.main.reminder.ReminderManager;
import com.netease.nim.demo.session.extension.ShareAttachment;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.contact.ContactsCustomization;
import com.netease.nim.uikit.contact.ContactsFragment;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.item.ItemTypes;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nim.uikit.utils.MyShareFriendUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.ui.DialogMedical;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.evententity.ShareContactEvent;
import com.lorvavo.commonui.evententity.ShareContactsLinkEvent;
import com.lorvavo.commonui.evententity.VReminderEvent;
import com.lorvavo.commonui.utils.DialogUtils;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.commonui.utils.ShareToFriendDialog;
import com.lorvavo.httplibrary.network.XDHttpClient;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.utils.ShareReportUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 通讯录界面
 */
public class ContactsActivity extends UI {

    private static final String TAG = ContactsActivity.class.getSimpleName();
    private static final String EXTRA_APP_QUIT = "APP_QUIT";
    private static final int REQUEST_CODE_NORMAL = 1;
    private static final int REQUEST_CODE_ADVANCED = 2;
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    /**
     * Static so that the static FuncItem.provide and handle can read it. It holds the mode set by
     * the last instance whose onCreate ran.
     */
    public static boolean chat;
    /**
     * True when started for sharing; onCreate then forces chat to true as well.
     */
    boolean isShare;

    /**
     * 通讯录列表fragment
     */
    ContactsFragment fragment;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, ContactsActivity.class);
        // With CLEAR_TOP alone an existing instance is closed and created again, so onCreate reads
        // isShare and chat from the new extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
    /**
     * Dispatches by runtime type. A ShareContactEvent shares the stored ShareBean straight to that
     * contact, and a ShareContactsLinkEvent first shows the confirmation dialog.
     */
    @Subscriber
    public void onEventMainThread(Object mEvent) {
        if(mEvent instanceof ShareContactEvent){
            ShareContactEvent event = (ShareContactEvent)mEvent;
            ShareBean shareBean = ShareAplication.instance.getShareBean();
            MyShareFriendUtils.share(this, SessionTypeEnum.P2P, event.contactId,shareBean,"MailList");
        }else if(mEvent instanceof ShareContactsLinkEvent){
            ShareContactsLinkEvent event = (ShareContactsLinkEvent)mEvent;
            showShareFriendDialog(this,event.contactId,SessionTypeEnum.P2P);
        }

        // Checked separately from the branches above; equals matches a String event by value.
        if("closeFriendSelectPage".equals(mEvent)){
            finish();
        }
    }
    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    /**
     * Progress dialog shown while a share is being sent. It is created in onCreate, so it exists
     * only after that has run.
     */
    public DialogMedical dialog;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    LinearLayout ll_right,ll_search,ll_add_friend,ll_back;
    TextView btn_right,tv_title;
    ImageView iv_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactlist);
        AutoUtils.auto(this);
        ExitApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        addContactFragment();
        // Reset first because the field is static and may still hold an earlier instance's value.
        // It is then read from the extras, and isShare forces it to true.
        chat = false;
        // Without extras both flags stay false and the screen opens as the plain address book.
        if(getIntent() != null && getIntent().getExtras() != null) {
            isShare = getIntent().getExtras().getBoolean("isShare", false);
            chat = getIntent().getExtras().getBoolean("chat",false);
        }
        if(isShare){
            chat = true;
        }
        dialog = new DialogMedical(this, com.dl7.player.R.style.loading_dialog);
        /**点击对话框外部不取消**/
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog aborts every pending request on the shared HTTP client,
                // not only this screen's. The true argument allows running requests to be
                // interrupted.
                XDHttpClient.client.cancelAllRequests(true);
            }
        });
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(com.dl7.player.R.mipmap.icon_back_whitebg);
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setBackgroundResource(R.mipmap.icon_nav_addfriend);
        ll_right.setVisibility(View.GONE);
        btn_right.setVisibility(View.VISIBLE);
        ll_back.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);

        ll_add_friend = (LinearLayout) findViewById(R.id.ll_add_friend);
        // Share and chat modes both show the picker title and hide add-friend; only the plain
        // address book offers add-friend.
        if(isShare){
            tv_title.setText("选择联系人");
            ll_add_friend.setVisibility(View.GONE);
        }else if(chat){
            tv_title.setText("选择联系人");
            ll_add_friend.setVisibility(View.GONE);
        }else{
            tv_title.setText("通讯录");
            ll_add_friend.setVisibility(View.VISIBLE);
        }
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddFriendActivity.start(ContactsActivity.this);
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalSearchActivity.start(ContactsActivity.this,true);
            }
        });

    }

    /**
     * Only stores the new intent. isShare and chat are read in onCreate alone, so a reused
     * instance keeps its mode.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存任何状态
        outState.clear();
    }

    // 将通讯录列表fragment动态集成进来
    private void addContactFragment() {
        fragment = new ContactsFragment();
        fragment.setContainerId(R.id.fl_container);
        // The instance returned by addFragment is the one kept and customized.
        fragment = (ContactsFragment) addFragment(fragment);
        // The customization makes FuncItem supply the header rows, their view holder and their
        // click handling.
        fragment.setContactsCustomization(new ContactsCustomization() {
            @Override
            public Class<? extends AbsContactViewHolder<? extends AbsContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            /**
             * 此处返回的FuncItem项目最终是展示在通讯录列表的头部。
             */
            @Override
            public List<AbsContactItem> onGetFuncItems() {
                return FuncItem.provide();
            }

            @Override
            public void onFuncItemClick(AbsContactItem item) {
                FuncItem.handle(ContactsActivity.this, item);
            }
        });
    }

    /**分享朋友弹框
     */
    public void showShareFriendDialog(Activity mContext,final String msg_id, final SessionTypeEnum typeEnum){
        // Fills a confirmation dialog for the current ShareBean and the target, then on confirm
        // sends the share as a custom IM message. The preview uses the bean's own image when it
        // has one, otherwise a built-in icon chosen by share type. Other types with no image get
        // no preview image.
        final ShareToFriendDialog shareDialog;
        final ShareBean shareBean = ShareAplication.instance.getShareBean();
        shareDialog = DialogUtils.showShareToFriendDialog(mContext);
        shareDialog.setShareLink("[链接]"+shareBean.getTitle(),shareBean.getDescription());
        if(!TextUtils.isEmpty(shareBean.getImage())){
            shareDialog.setShareImgContent(shareBean.getImage());
        }else if("note_yuyin".equals(shareBean.getType()) ){
            shareDialog.setShareImgContent(com.dl7.player.R.mipmap.icon_share_audio);
        }else if("friend".equals(shareBean.getType()) ){
            shareDialog.setShareImgContent(com.dl7.player.R.mipmap.icon_group_bg);
        }else if("corpus".equals(shareBean.getType()) ){
            shareDialog.setShareImgContent(com.dl7.player.R.mipmap.icon_corpus_share_logo);
        }else if("sharenote_shipin".equals(shareBean.getType()) ){
            shareDialog.setShareImgContent(com.dl7.player.R.mipmap.icon_share_video);
        }
        // Both video type names get the video marker, whether or not an image was set.
        if("sharenote_shipin".equals(shareBean.getType()) ||
                "VIDEO".equals(shareBean.getType())){
            shareDialog.setVideoLogoVisible(View.VISIBLE);
        }
        // For a one-to-one target, name and avatar come from local caches at once. For a team, the
        // dialog is filled later and only when the network fetch succeeds, so a failed fetch
        // leaves the target blank.
        if(typeEnum == SessionTypeEnum.P2P){
            String name = NimUserInfoCache.getInstance().getUserDisplayName(msg_id);
            UserInfoProvider.UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(msg_id);
            String header = userInfo.getAvatar();
            shareDialog.setUser(header,name,"",false);
        }else{
            TeamDataCache.getInstance().fetchNetTeamById(msg_id, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result) {
                    if (success && result != null) {
                        String name = result.getName();
                        String icon = result.getIcon();
                        shareDialog.setUser(icon, name, "",true);
                    }
                }
            });
        }
        shareDialog.setonConfirmClickListener(new ShareToFriendDialog.onConfirmClickListener() {
            @Override
            public void onOkClick() {
                dialog.show("传送中…");
                // The bean is read again at confirm time, so the message carries whatever
                // ShareBean is current when OK is pressed. The share report below uses the one
                // read when the dialog opened.
                ShareBean bean = ShareAplication.instance.getShareBean();
                final ShareAttachment snapChatAttachment = new ShareAttachment();
                snapChatAttachment.setImg(bean.getImage());
                snapChatAttachment.setMsg_type(bean.getType());
                snapChatAttachment.setDes(bean.getDescription());
                snapChatAttachment.setTitle(bean.getTitle());
                snapChatAttachment.setTid(bean.getTid());
                snapChatAttachment.setTarget_url(bean.getTarget_url());
                snapChatAttachment.setYunxin_id(bean.getYunxin_id());
                snapChatAttachment.setUid(bean.getUid());
                // Only corpus shares carry the extra JSON payload.
                if("corpus".equals(bean.getType()))
                    snapChatAttachment.setCorpusJson(bean.getCorpusJson());
                CustomMessageConfig config = new CustomMessageConfig();

                // Building and sending run on a new thread. Success is passed to the handler as
                // message 0, so the delivered state and the delayed close run on the handler's
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 创建自定义消息。
                        IMMessage message = MessageBuilder.createCustomMessage(msg_id,typeEnum, getShareTitle(bean), snapChatAttachment,config);

                        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The optional note typed in the dialog is sent as a separate text
                                // message after the share, and only when the share itself
                                // succeeded.
                                String share_msg = shareDialog.getLeaveMsg();
                                if(!TextUtils.isEmpty(share_msg)){  //分享时是否有自定义内容
                                    IMMessage textMessage = MessageBuilder.createTextMessage(msg_id,typeEnum, share_msg);
                                    NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                                }
                                // The share is reported with platform CHAT.
                                shareBean.setPlatform("CHAT");
                                ShareReportUtils.fetchShareTimes(mContext.getApplicationContext(), shareBean);
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onFailed(int i) {
                                dialog.dismiss();
                                Toast.makeText(mContext, "" + i, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                dialog.dismiss();
                                Toast.makeText(mContext, throwable.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Runs right after sendMessage returns, before its callback, so the share
                        // flag is cleared whether sending later succeeds or fails.
                        ShareAplication.instance.setShare(false);
                    }
                }).start();
            }
        });
    }

    /**
     * Handles only what 0, sent after a successful share. It marks the dialog as delivered, then
     * after 1200 ms posts closeFriendSelectPage and finishes this activity, so the result stays
     * visible briefly. The handler is built as a field, so it is bound to the thread that creates
     * the activity.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    dialog.onSuccessed("已送达");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post("closeFriendSelectPage");
                            ContactsActivity.this.finish();
                        }
                    },1200);

                    break;
            }
        }
    };
    /**
     * Gives the preview text of the custom message. Most known types give "[链接]" plus the title,
     * and the three picture types give "[图片]" alone. Any other type, including null, gives the
     * generic new-share text, because "x".equals(null) is false and falls to the else branch.
     */
    private String getShareTitle(ShareBean bean){
        String text="";
        if("story_details".equals(bean.getType())){
            text="[链接]"+bean.getTitle();
        }else if("story_text".equals(bean.getType())){
            text="[链接]"+bean.getTitle();
        }else if("remarks_story".equals(bean.getType())){
            text="[图片]";
        }else if("remarks_diagnosis".equals(bean.getType())) {
            text = "[图片]";
        }else if("story_shotimg".equals(bean.getType())){
            text="[图片]";
        }else if("note_image".equals(bean.getType())){
            text="[链接]"+bean.getTitle();
        }else if("note_yuyin".equals(bean.getType())){
            text="[链接]"+bean.getTitle();
        }else if("sharenote_shipin".equals(bean.getType())){
            text="[链接]"+bean.getTitle();
        }else if("note_text".equals(bean.getType())){
            text="[链接]"+bean.getTitle();
        }else if("wordend".equals(bean.getType())) {
            text = "[链接]"+bean.getTitle();
        }else if("friend".equals(bean.getType())){
            text = "[链接]"+bean.getTitle();
        }else if("group".equals(bean.getType())) {
            text = "[链接]"+bean.getTitle();
        }else if("people".equals(bean.getType())) {
            text = "[链接]"+bean.getTitle();
        }else if("corpus".equals(bean.getType())) {
            text = "[链接]"+bean.getTitle();
        }else if("BB".equals(bean.getType())) {
            text = "[链接]"+bean.getTitle();
        }else{
            text="新的分享消息";
        }
        return text;
    }

    /**
     * ********************* 通讯录列表数据来源 *******************
     * 1、为通讯录列表提供自定义的数据项 （继承自AbsContactItem）
     * 2、根据数据项为不同的数据项提供事件响应和自定义样式
     */
    static final class FuncItem extends AbsContactItem {
        /**
         * Two shared singleton rows. getItemType returns 0 for both, so handle and refresh tell
         * them apart by identity.
         */
        static final FuncItem VERIFY = new FuncItem();
        static final FuncItem ADVANCED_TEAM = new FuncItem();

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public String belongsGroup() {
            return null;
        }

        // 提供所有分组项
        static List<AbsContactItem> provide() {
            // The new-friends row is left out while sharing or picking. With chat true, for
            // example, the list holds only the team row.
            List<AbsContactItem> items = new ArrayList<>();
            if(!ShareAplication.isShare()&&!chat)
            items.add(VERIFY);
            items.add(ADVANCED_TEAM);
            return items;
        }

        // 点击事件响应处理
        static void handle(Context context, AbsContactItem item) {
            if (item == VERIFY) {
                SystemMessageActivity.start(context);
            }
            // A separate if rather than else-if; since the two rows are distinct objects, at most
            // one branch runs.
            if (item == ADVANCED_TEAM) {
                final Intent intent = new Intent();
                intent.setClass(context, TeamListActivity.class);
                intent.putExtra("EXTRA_DATA_ITEM_TYPES", ItemTypes.ADVANCED_TEAM);
                // Passes picker mode on to the team list through the isSelected extra.
                if(chat){
                    intent.putExtra("isSelected",true);
                }
                context.startActivity(intent);
            }
        }

        // 布局和UI设定
        public static final class FuncViewHolder extends AbsContactViewHolder<FuncItem> {
            private ImageView image;
            private TextView funcName;

            private TextView unreadNum;

            /**
             * Created at most once per holder, on its first refresh as the VERIFY row, so repeated
             * refreshes do not register duplicate listeners.
             */
            private ReminderManager.UnreadNumChangedCallback unreadCallback;

            @Override
            public View inflate(LayoutInflater inflater) {
                final View view = inflater.inflate(R.layout.func_contacts_item, null);

                image = (ImageView) view.findViewById(R.id.img_head);
                funcName = (TextView) view.findViewById(R.id.tv_func_name);

                unreadNum = (TextView) view.findViewById(R.id.tab_new_msg_label);
                return view;
            }

            @Override
            public void refresh(ContactDataAdapter contactAdapter, int position, FuncItem item) {
                if (item == VERIFY) {
                    funcName.setText("新的朋友");
                    image.setImageResource(R.drawable.icon_verify_remind);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // Shows the current count at once; later changes arrive through the callback.
                    updateUnreadNum(SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount());
                    if (unreadCallback == null) {
                    unreadCallback = new ReminderManager.UnreadNumChangedCallback() {
                                @Override
                                public void onUnreadNumChanged(ReminderItem item) {
                                    // Only the reminder with id 1 updates this badge.
                                    if (item.getId() == 1) {
                                        updateUnreadNum(item.getUnread());
                                    }
                                }

                            };
                    ReminderManager.getInstance().
                            registerUnreadNumChangedCallback(unreadCallback);
                    }
                } else if (item == ADVANCED_TEAM) {
                    funcName.setText("我的群聊");
                    image.setImageResource(R.mipmap.icon_my_team);
                }
            }

            /**
             * Shows the badge only for a positive count on the new-friends row. For example, 3
             * shows "3" and 0 hides it, and a holder reused for the team row hides it too. Every
             * call, even with 0, posts a VReminderEvent carrying the count.
             */
            private void updateUnreadNum(int unRead) {
                if (unRead > 0&&funcName.getText().toString().equals("新的朋友")) {
                    unreadNum.setVisibility(View.VISIBLE);
                    unreadNum.setText(unRead + "");
                } else {
                    unreadNum.setVisibility(View.GONE);
                }
                final VReminderEvent reminderEvent = new VReminderEvent();
                reminderEvent.unReadCount = unRead;
                EventBus.getDefault().post(reminderEvent);
            }
        }
    }

}
