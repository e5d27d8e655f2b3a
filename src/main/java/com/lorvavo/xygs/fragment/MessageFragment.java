package com.lorvavo.xygs.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.demo.chatroom.helper.ChatRoomHelper;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.demo.contact.activity.AddFriendActivity;
import com.netease.nim.demo.main.activity.ContactsActivity;
import com.netease.nim.demo.main.activity.GlobalSearchActivity;
import com.netease.nim.demo.main.fragment.HomeFragment;
import com.netease.nim.demo.main.helper.SystemMessageUnreadManager;
import com.netease.nim.demo.main.reminder.ReminderItem;
import com.netease.nim.demo.main.reminder.ReminderManager;
import com.netease.nim.demo.session.extension.DemoCache;
import com.netease.nim.demo.team.TeamCreateHelper;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.contact_selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nim.uikit.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nim.uikit.plugin.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.team.helper.TeamHelper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.baseutilslibrary.utils.ScreenUtils;
import com.lorvavo.commonui.evententity.BlackEvent;
import com.lorvavo.commonui.evententity.CollectEvent;
import com.lorvavo.commonui.evententity.VReminderEvent;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.XYGSApplication;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.MyBlackListSetRes;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MessageFragment extends BaseFragment {
    AbortableFuture<LoginInfo> loginRequest;
    private static final String EXTRA_APP_QUIT = "APP_QUIT";
    private static final int REQUEST_CODE_NORMAL = 1;
    private static final int REQUEST_CODE_ADVANCED = 2;
    TextView tv_maillist_count;
    private ReminderManager.UnreadNumChangedCallback unreadNumChangedCallback;

    private HomeFragment mainFragment;

    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * A final field with a literal initializer is a compile-time constant, which the permission
     * annotations below need. Those annotations must use the same value passed to setRequestCode.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_message;
    }
    @Override public int getSystemStatusColor() {
        return R.color.white;
    }
    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }


    @Override public int getTopBarBgColorID() {
        return R.color.white;
    }
    @Override public String getTitleString() {
        return "消息";
    }
    @Override public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_contact;
    }

    @Override
    public int getRightBtnResID() {
        return R.drawable.nav_publish;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment becomes visible again, the refresh string is posted on the
            // default bus. Hiding posts nothing.
            EventBus.getDefault().post("刷新");
        }
    }

    @Override
    public OnClickListener getLeftClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored token, every entry point on this screen sends the user to the
                // login action instead of the feature.
                if (TextUtils.isEmpty(UserUtils.getToken(getActivity()))) {
                    PageUtils.startActivityByAction(getActivity(), "com.lorvavo.xygs.login", null);
                } else {
                    Intent intent = new Intent(mContext, ContactsActivity.class);
                    XYGSApplication.instance.setShare(false);
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    public OnClickListener getRightClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserUtils.getToken(getActivity()))) {
                    PageUtils.startActivityByAction(getActivity(), "com.lorvavo.xygs.login", null);
                } else {
                    showPopupWindow(mView.findViewById(R.id.btn_right));
                }
            }
        };
    }


    @Override
    protected void initConfigs() {
        super.initConfigs();
        // 等待同步数据完成
        requestBasicPermission();
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            login();
        }
        // The return value reports whether data sync had already finished when the observer was
        // registered. In that case the no-disturb settings are pushed right away, and the observer
        // covers the case where sync finishes later. Only the observer path also dismisses the
        // progress dialog.
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {
                syncPushNoDisturb(UserPreferences.getStatusConfig());
                DialogMaker.dismissProgressDialog();
            }
        });
        if (syncCompleted) {
            syncPushNoDisturb(UserPreferences.getStatusConfig());
        }

        onInit();
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);
        String tag = getClass().getName();

        mView.findViewById(R.id.ll_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserUtils.getToken(getActivity()))) {
                    PageUtils.startActivityByAction(getActivity(), "com.lorvavo.xygs.login", null);
                } else {
                    GlobalSearchActivity.start(mContext);
                }
            }
        });

        tv_maillist_count = (TextView) mView.findViewById(R.id.tv_maillist_count);
        // The badge has two sources: this callback, which reads the system-message count and
        // ignores the passed item, and VReminderEvent below. Both hide the badge and reset it to
        // "0" when the count is zero or below.
        unreadNumChangedCallback = new ReminderManager.UnreadNumChangedCallback() {
            @Override
            public void onUnreadNumChanged(ReminderItem item) {
                int unReadCount = SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount();
                if (unReadCount > 0) {
                    tv_maillist_count.setText(String.valueOf(unReadCount));
                    tv_maillist_count.setVisibility(View.VISIBLE);
                } else {
                    tv_maillist_count.setText("0");
                    tv_maillist_count.setVisibility(View.GONE);
                }
            }
        };
        ReminderManager.getInstance().registerUnreadNumChangedCallback(unreadNumChangedCallback);
    }

    @Override
    public void onDestroyView() {
        if (unreadNumChangedCallback != null) {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(unreadNumChangedCallback);
            unreadNumChangedCallback = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }


    private void syncPushNoDisturb(StatusBarNotificationConfig staConfig) {
        boolean isNoDisbConfigExist = NIMClient.getService(MixPushService.class).isPushNoDisturbConfigExist();
        // The local downtime settings are copied to push only when no push no-disturb config
        // exists yet and the local toggle is on. An existing config is never overwritten, and a
        // switched-off toggle or a null config sends nothing.
        if (!isNoDisbConfigExist && staConfig != null && staConfig.downTimeToggle) {
            NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(staConfig.downTimeToggle, staConfig.downTimeBegin, staConfig.downTimeEnd);
        }
    }

    private void requestBasicPermission() {
        MPermission.printMPermissionResult(true, mContext, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    /**
     * MPermission routes the result to the methods annotated with this request code. Without this
     * forwarding those handlers are not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        /**
         * 将授权结果转发给MPermission
         */
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 基本权限管理
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
        MPermission.printMPermissionResult(false, mContext, BASIC_PERMISSIONS);
    }

    /**
     * Both a plain denial and "never ask again" end in the same toast and log.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toast.makeText(mContext, "未全部授权，部分功能可能无法正常运行！", Toast.LENGTH_SHORT).show();
        MPermission.printMPermissionResult(false, mContext, BASIC_PERMISSIONS);
    }

    private void onInit() {
        showMainFragment();
        ChatRoomHelper.init();
        LogUtil.ui("NIM SDK cache path=" + NIMClient.getSdkStorageDirPath());
    }

    /*------------------------ Fragment管理 -------------------------*/
    private void showMainFragment() {
        // A new home child is created only when none exists or the current one is detached, so
        // repeated init keeps the attached one.
        if (mainFragment == null || mainFragment.isDetached()) {
            mainFragment = new HomeFragment();
            // The flag is set before the transaction, so the child already has it when it is
            // added.
            mainFragment.isHomePage = true;
            switchFragmentContent(mainFragment);
        }
    }

    PopupWindow mPopupWindow;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. For normal teams, an empty or missing
        // selection shows a toast instead of creating a team.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_NORMAL) {
                final ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
                if (selected != null && !selected.isEmpty()) {
                    TeamCreateHelper.createNormalTeam(mContext, selected, false, null);
                } else {
                    Toast.makeText(mContext, "请选择至少一个联系人！", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == REQUEST_CODE_ADVANCED) {
                final ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
                TeamCreateHelper.createAdvancedTeam(mContext, selected);
            }
        }
    }

    protected void switchFragmentContent(TFragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replace removes whatever child currently occupies the fragment's own container id.
        transaction.replace(fragment.getContainerId(), fragment);
        try {
            // Allowing state loss lets the swap run after state was saved, but the change may be
            // lost on restore. A thrown exception is only printed, and the previous child stays.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopupWindow(View anchorView) {
        View contentView = getPopupWindowContentView();

        mPopupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A background is set so that the focusable popup can be dismissed by touching outside it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        int[] windowPos = calculatePopWindowPos(anchorView, contentView);
        int xOff = 0;
        windowPos[0] -= xOff;
        // The offsets are absolute screen coordinates, so the gravity must stay TOP | START for
        // them to line up.
        mPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);
    }

    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // The content view has not been laid out yet, so it is measured unconstrained before its
        // size is read.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // In both directions the popup sits against the right screen edge. For example, 1080 -
            // 300 = x 780.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    private View getPopupWindowContentView() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_msg_mainpage_add, null);
        final OnClickListener menuItemOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before any navigation so it does not stay over the next
                // screen.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (v.getId() == R.id.ll_add_friend) {
                    AddFriendActivity.start(mContext);
                } else if (v.getId() == R.id.ll_add_converse) {
                    Intent intent = new Intent(mContext, ContactsActivity.class);
                    intent.putExtra("chat", true);
                    startActivity(intent);
                } else if (v.getId() == R.id.ll_add_team) {
                    // The selection result comes back through onActivityResult under
                    // REQUEST_CODE_ADVANCED.
                    ContactSelectActivity.Option advancedOption = TeamHelper.getCreateContactSelectOption(null, 50);
                    NimUIKit.startContactSelector(MessageFragment.this, advancedOption, REQUEST_CODE_ADVANCED);
                } else if (v.getId() == R.id.ll_add_instr_team) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 5);
                    GlobalSearchActivity.start(getActivity(), bundle);
                }
            }
        };
        AutoUtils.auto(contentView);
        contentView.findViewById(R.id.ll_add_friend).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.ll_add_converse).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.ll_add_team).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.ll_add_instr_team).setOnClickListener(menuItemOnClickListener);
        return contentView;
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof BlackEvent) {
            BlackEvent event = (BlackEvent) mEvent;
            // A blacklist event starts the server call for the uid it carries.
            fetchSetBlack(event.black_uid);
        } else if (mEvent instanceof CollectEvent) {
            CollectEvent event = (CollectEvent) mEvent;
        } else if (mEvent instanceof LoginEvent) {
            login();
        } else if (mEvent instanceof VReminderEvent) {
            VReminderEvent reminderEvent = (VReminderEvent) mEvent;
            int unReadCount = reminderEvent.unReadCount;
            if (unReadCount > 0) {
                tv_maillist_count.setText(String.valueOf(unReadCount));
                tv_maillist_count.setVisibility(View.VISIBLE);
            } else {
                tv_maillist_count.setText("0");
                tv_maillist_count.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Any login still in flight is aborted, so only the newest request reports back.
        if (loginRequest != null) {
            loginRequest.abort();
        }
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        loginRequest = NimUIKit.login(getLoginInfo(), new RequestCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo param) {
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(getActivity(), String.valueOf(code), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private LoginInfo getLoginInfo() {
        // When an app token exists, the stored account and token are refreshed from the cached
        // login response, if it carries them. Otherwise the previously stored values are used.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            LoginRes loginRes = UserUtils.getLoginInfo(mContext);
            if (loginRes.getData().getYunxin() != null && loginRes.getData().getYunxin().getInfo() != null) {
                Preferences.saveUserAccount(loginRes.getData().getYunxin().getInfo().getAccid());
                Preferences.saveUserToken(loginRes.getData().getYunxin().getInfo().getToken());
            }
        }
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        LoginInfo info;
        // Null is returned unless both account and token are non-empty.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // Only the cached account is lower-cased. LoginInfo receives the account as stored.
            DemoCache.setAccount(account.toLowerCase());
            info = new LoginInfo(account, token, "YOUR_NIM_APP_KEY");
        } else {
            info = null;
        }
        return info;
    }

    protected void fetchSetCollect(String chat_uid, String chat_content) {
        // One shared request handle serves both calls, so starting either one cancels any pending
        // collect or blacklist request. Here this happens even when the missing uid then stops the
        // new request.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        map.put("uid", uid);
        map.put("chat_uid", chat_uid);
        map.put("chat_content", chat_content);
        map.put("idtype", "CHAT");
        map.put("chat_status", "1");
        CommonModel model = new CommonModel(mContext);
        requestHandle = model.collect(map, new ResponseHandler(new PageResponseHandler(mContext), CollectVo.class));
    }

    protected void fetchSetBlack(String black_uid) {
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // Unlike collect, the blacklist call still goes out with uid "0" when no uid is stored.
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("black_uid", black_uid);
        UserModel model = new UserModel(mContext);
        requestHandle = model.setBlacklists(map, new ResponseHandler(
                new PageResponseHandler(mContext), MyBlackListSetRes.class));
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showToast("收藏成功");
        }
    };

    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {

            // Every callback returns early once the fragment is detached, so late responses do not
            // touch its views or dialog.
            if (MessageFragment.this.isDetached()) {
                return;
            }
            // A collect success shows a toast. Any other success type, such as the blacklist
            // result, only closes the dialog.
            if (o instanceof CollectVo) {
                MessageFragment.this.showToast("收藏成功");
            } else {
                MessageFragment.this.dialog.dismiss();
            }

        }

        @Override
        public void onFail(BaseEntity o) {
            if (MessageFragment.this.isDetached()) {
                return;
            }
            MessageFragment.this.dialog.dismiss();
            MessageFragment.this.showToast(o.msg);
        }

        @Override
        public void notNetwork() {
            if (MessageFragment.this.isDetached()) {
                return;
            }
            MessageFragment.this.onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            if (MessageFragment.this.isDetached()) {
                return;
            }
            // The base handling runs first. A NetError supplies its own message, and anything else
            // gets the generic network-error string.
            super.notNetwork(o);
            MessageFragment.this.onNetError();
            if (o instanceof NetError) {
                MessageFragment.this.showToast(o.msg);
            } else {
                MessageFragment.this.showToast(MessageFragment.this.getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if (MessageFragment.this.isDetached()) {
                return;
            }
            MessageFragment.this.onNetError();
            MessageFragment.this.showToast(MessageFragment.this.getString(R.string.net_error));
        }
    }
}
