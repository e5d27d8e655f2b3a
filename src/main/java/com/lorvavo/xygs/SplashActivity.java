/*
 * Launch screen that decides where the app goes next. onCreate closes the screen at once if it was
 * only brought to the front; otherwise it marks the main task as launching. initViews sets the
 * background, binds or unbinds the JPush alias depending on whether a login token exists, and then
 * routes. While the static firstEnter flag holds, routing goes through onIntent, which reads
 * notification or jump extras and forwards them to MainActivity. When the flag is off, routing
 * goes through the permission request or straight to showNextPage. Each route that opens a screen
 * waits 800 ms and then finishes this activity.
 */
package com.lorvavo.xygs;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.netease.nim.demo.session.extension.DemoCache;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.entity.User;
import com.lorvavo.baseuilibrary.ui.BaseActivity2;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.activity.ATestActivity;
import com.lorvavo.xygs.activity.MainActivity;

import java.util.ArrayList;
import java.util.Set;

public class SplashActivity extends BaseActivity2 {

    /**
     * When true, the delayed jump in showNextPage opens ATestActivity instead of MainActivity.
     */
    private boolean isGotoTest = false;
    ImageView iv_backgroud;
    /**
     * Static, so its value is shared by every SplashActivity in the process; it decides whether
     * initViews routes through onIntent or goes straight to permissions and the next page.
     */
    private static boolean firstEnter = true; // 是否是第一次进入

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_splash;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // APP已在运行、此Activity被带到前台时（FLAG_ACTIVITY_BROUGHT_TO_FRONT），直接关闭此Activity即可
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // Runs only when the activity stays open, before any routing decision is made.
            DemoCache.setMainTaskLaunching(true);
            if (savedInstanceState != null) {
                setIntent(new Intent()); // 从堆栈恢复，不再重复解析之前的intent
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        iv_backgroud = (ImageView) findViewById(R.id.iv_backgroud);
        iv_backgroud.setImageResource(R.mipmap.icon_app_splash);

        // The returned heights are not stored here.
        ScreenUtil.getStatusBarHeight(mContext);
        ScreenUtil.getNavBarHeight(mContext);

        //屏幕适配
        AutoUtils.setSize(this, true, 750, 1334);

        //极光推送
        registerJpush();

        // On Android 6.0 and above the runtime permission request comes first; below 6.0
        // permissions are granted at install time, so the next page opens directly.
        if(!firstEnter ) {
            // 如果不是第一次启动, 使用 handler 延时 启动MainActivity
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showNextPage();
            }else{
                getPersimmions();
            }
        } else {
            // 如果是第一次启动
            onIntent();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void showNextPage(){
        // The Handler is created on the main thread and posts the jump after 800 ms; finish()
        // removes the splash so Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isGotoTest) {
                    Intent intent = new Intent(SplashActivity.this, ATestActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 800);
    }

    /**
     * Request code sent with the batched runtime permission request.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Collects every permission not yet granted so they can all be asked for in one
            // dialog.
            ArrayList<String> permissions = new ArrayList<String>();
            // 读写权限
            if (addPermission(permissions, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            // 读取电话状态权限
            if (addPermission(permissions, "android.permission.READ_PHONE_STATE")) {
                permissions.add("android.permission.READ_PHONE_STATE");
            }
            // 通知策略权限
            if (addPermission(permissions, "android.permission.ACCESS_NOTIFICATION_POLICY")) {
                permissions.add("android.permission.ACCESS_NOTIFICATION_POLICY");
            }
            if(addPermission(permissions, "android.permission.CALL_PHONE")){
                permissions.add("android.permission.CALL_PHONE");
            }

            // If anything is missing, navigation waits for onRequestPermissionsResult; if
            // everything is already granted it proceeds at once.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }else{
                showNextPage();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Either path adds a denied permission to the list exactly once. If a rationale should be
        // shown, the method returns true so the caller adds it; otherwise the method adds it
        // itself and returns false. A granted permission adds nothing and returns false.
        boolean result = false;
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {// 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                result = true;
            } else {
                permissionsList.add(permission);
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true, so an empty or null grantResults counts as allowed.
        boolean isAllowed = true;
        if(grantResults != null) {
            for (Integer i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isAllowed = false;
                }
            }
        }

        // Both outcomes open the next page, so refusing a permission never blocks startup.
        if(isAllowed){
            showNextPage();
        }else{
            showNextPage();
        }
    }

    /**
     * 极光推送 注册
     */
    private void registerJpush(){
        //如果有userId,即登录了，将userId 绑定给 极光
        if(!TextUtils.isEmpty(UserUtils.getToken(getApplicationContext()))){
            // A non-empty token is treated as logged in, and the stored LoginRes supplies the user
            // whose uid becomes the alias.
            LoginRes loginRes = UserUtils.getLoginInfo(getApplicationContext());
            User user = loginRes.getData();

            // Push is resumed first in case a previous logout stopped it.
            if (JPushInterface.isPushStopped(mContext)) {
                JPushInterface.resumePush(mContext);
            }

            // The alias is "u_" followed by the uid; for example, uid 42 gives "u_42". The
            // callback ignores the result.
            JPushInterface.setAlias(getApplicationContext(), "u_" + user.getUid(), new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    // ignore
                }
            });
        }else{
            // With no token, push is stopped and the alias is reset instead.
            unRegisterJpush();
        }
    }

    /**
     * 注销 推送
     */
    private void unRegisterJpush(){
        // Undoes registerJpush: push stops and the alias is set to an empty string.
        JPushInterface.stopPush(mContext);
        JPushInterface.setAlias(mContext, "", new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String s, Set<String> set) {
                // Only a response code of 0 is logged; other results are ignored.
                if (responseCode == 0) {
                    Log.d("xxx", "xxx");
                }
            }
        });
    }

    /**
     * 解析通知消息，不管此时有没开启APP, 如果开启了，则弹出对话框
     */
    private void onIntent() {
        // 如果已经登录过,自动登录
        if (TextUtils.isEmpty(DemoCache.getAccount())) {
            // not login
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // A user who is not logged in skips intent parsing and goes through the same
                // permission-or-delay path as a later entry.
                showNextPage();
            }else{
                getPersimmions();
            }
        } else {
            // 校验过可以直接说登录成功了
            Intent intent = getIntent();
            // For a logged-in user, a notification payload takes priority over jump or AV-call
            // extras. Each parser returns early, so showMainActivity is reached only once.
            if (intent != null) {
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    parseNotifyIntent(intent);
                    return;
                } else if (intent.hasExtra("EXTRA_JUMP_P2P") || intent.hasExtra("INTENT_ACTION_AVCHAT")) {
                    parseNormalIntent(intent);
                    return;
                }
            }

            // Otherwise the launch intent is passed on as is, so its extras can still reach
            // MainActivity.
            if (!firstEnter && intent == null) {
                finish();
            } else {
                showMainActivity(intent);
            }
        }
    }

    /**
     * 解析通知栏点栏消息， 上面已经判断未读消息大于0
     */
    @SuppressWarnings("unchecked")
    private void parseNotifyIntent(Intent intent) {
        // The extra is read back as a serializable ArrayList of IMMessage, which is why the
        // unchecked cast is suppressed.
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // Only a single message is forwarded. Null or several messages open MainActivity with no
        // extra; for example, two notifications lead to showMainActivity(null).
        if (messages == null || messages.size() > 1) {
            showMainActivity(null);
        } else {
            // A fresh Intent carries just that one IMMessage under the same key.
            showMainActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages.get(0)));
        }
    }

    /**
     * 点击栏目里消息跳转
     */
    private void parseNormalIntent(Intent intent) {
        // Jump and AV-call intents are passed on unchanged.
        showMainActivity(intent);
    }

    /**
     * 跳转至应用主界面  MainActivity
     * @param intent
     */
    private void showMainActivity(final Intent intent) {

        // On a later entry the intent is not used: showNextPage opens MainActivity without it.
        if(!firstEnter ) {
            // 如果不是第一次启动, 使用 handler 延时 启动MainActivity
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showNextPage();
            }else{
                getPersimmions();
            }
        } else {
            // 如果是第一次启动
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.start(mContext, intent);
                    finish();
                }
            }, 800);
        }
    }
}
