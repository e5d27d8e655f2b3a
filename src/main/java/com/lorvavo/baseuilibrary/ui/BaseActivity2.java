/*
 * Abstract base screen that subclasses fill in through overridable getters and hooks. onCreate
 * fixes the order: screen metrics, content view, loading dialog and spinner, token-lost receiver,
 * top bar and state panel, EventBus registration, status-bar colour, then a main-thread handler
 * stored under the class name in MessageHandlerStore; onDestroy undoes the receiver, handler and
 * EventBus parts. The loadDatas and onData* methods share one state panel, and each failed or
 * no-network state reloads through loadDatas(true) when tapped. The class also carries a
 * single-permission request flow, a two-press back exit and analytics page calls in onResume and
 * onPause.
 */
package com.lorvavo.baseuilibrary.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;
import com.lorvavo.baseuilibrary.R;
import com.lorvavo.baseuilibrary.event.TimeEvent;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.ScreenUtils;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.network.XDHttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Subclasses must supply getContentViewResId; every other getter defaults to "off" (0, empty
 * string, null or false), so a plain subclass shows no top-bar buttons, title or custom colours.
 */
public abstract class BaseActivity2 extends FragmentActivity {

    protected Activity mContext;

    protected Handler mhandler;

    /**
     * Returning 0 skips setContentView, and then none of the view lookups in initViews find
     * anything.
     */
    protected abstract int getContentViewResId();//R.layout.activity_base_xxx

    /**
     * Receives each message sent to mhandler on the main thread; the base version ignores them.
     */
    protected void handleMsg(Message msg) {
    }

    //顶部栏配置
    public int getTopBarBgColorID() {
        // A colour resource ID; it is applied to ll_top only when greater than 0.
        return 0;
    }

    public String getTitleString() {
        // The title string takes precedence over getTitleResID when it is non-empty.
        return "";
    }

    public int getTitleResID() {
        return 0;
    }

    /**
     * 标题颜色
     */
    public int getTitleColorID() {
        // Defaults to white; returning 0 keeps the layout's own title colour.
        return R.color.white;
    }

    public String getRightString() {
        return "";
    }

    public int getRightResID() {
        return 0;
    }

    /**
     * 右侧按钮标题颜色
     */
    public int getRightTitleColorID() {
        return R.color.white;
    }

    public int getRightBtnResID() {
        return 0;
    }

    public int getLeftResID() {
        return 0;
    }

    public int getLeftBtnResID() {
        return 0;
    }

    public String getLeftString() {
        return "";
    }

    /**
     * 左侧按钮标题颜色
     */
    public int getLeftTitleColorID() {
        return R.color.white;
    }

    public View.OnClickListener getLeftClickListener() {
        return null;
    }

    public View.OnClickListener getTitleClickListener() {
        return null;
    }

    public View.OnClickListener getRightClickListener() {
        return null;
    }

    public int getSystemStatusColor() {
        return 0;
    }

    public boolean isSysytemStatusLight() {
        return true;
    }

    /**
     * Key used to register and remove mhandler in MessageHandlerStore; set in onCreate and read in
     * onDestroy.
     */
    String className;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        mContext = this;

        // The return value is discarded, so this line only has whatever side effects the utility
        // has.
        ScreenUtils.getNavigationBarHeight(mContext);

        // Runs before super.onCreate and before any layout is inflated, so sizes scaled by
        // AutoUtils use a 750 x 1334 reference size.
        AutoUtils.setSize(mContext, true, 750, 1334);

        getScreen();
        super.onCreate(savedInstanceState);

        // A window feature must be requested before content is added, so this has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏

        if (getContentViewResId() != 0) {
            setContentView(getContentViewResId());
        }

        // Runs before the receiver registration below, so an override of initConfigs can still
        // change isRegisterAutoFinished in time.
        initConfigs(savedInstanceState);

        tokenReceiver = new TokenReceiver();
        IntentFilter filter = new IntentFilter("com.xindaodoctor.tokenlost");
        // onDestroy unregisters only while this flag is still true, so it should not change after
        // onCreate.
        if (isRegisterAutoFinished) {
            LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, filter);
        }

        // Views are wired only after setContentView, because initViews looks them up with
        // findViewById.
        initDefaultViews();
        initViews();
        // initEvents performs the EventBus registration; an override that skips super leaves
        // onEventMainThread without events, while onDestroy still unregisters.
        initEvents();

        // A resource ID of 0 leaves the status bar untouched; otherwise the colour and the light
        // flag from isSysytemStatusLight go to StatusBarCompat.
        if (getSystemStatusColor() > 0) {
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(getSystemStatusColor()), isSysytemStatusLight());
        }

        // Created on the main thread in onCreate, so handleMsg runs on the UI thread.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

        className = this.getClass().getName();
        // The key is the class name, so of two live instances of the same activity class the newer
        // one gets the messages; onDestroy removes the entry only while it is this one's.
        MessageHandlerStore.addHandler(className, mhandler);
    }

    //实现状态栏的变透明
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }

        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色
        ViewGroup  mContentView = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View．使其不为系统View预留空间．
            mChildView.setFitsSystemWindows(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        //umeng
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(mContext);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(mContext);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    //基础配置
    protected void initConfigs(Bundle savedInstanceState) {
        // Turns 0 to 359 degrees around the view's centre, one turn per 500 ms, repeating forever
        // and holding its last frame.
        mFlipAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(500); //设置动画的过渡时间
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);

        // The loading dialog cannot be closed by an outside touch, so a cancel comes from another
        // route such as the back key.
        dialog = new DialogMedical(mContext, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel stops every request on the shared client plus the tracked
                // requestHandle, then calls the onDialogDismiss hook; dismissDialog and onNetError
                // dismiss without cancelling, so they do not reach this listener.
                XDHttpClient.client.cancelAllRequests(true);
                cancelRequest();
                onDialogDismiss();
            }
        });

    }

    public DialogMedical dialog;

    /**
     * Hook that runs only when the loading dialog is cancelled, not on every dismiss.
     */
    public void onDialogDismiss() {

    }

    protected void initViews() {
        initStateView();
        initTopView();
    }

    /**
     * These four stay null when the layout has no ll_state_view; the onData* methods check only
     * ll_state_view, so a layout that has it must also have progressbar, tv_state and iv_state.
     */
    LinearLayout ll_state_view;

    ProgressBar progressbar;

    TextView tv_state;

    ImageView iv_state;

    private void initStateView() {
        if (findViewById(R.id.ll_state_view) != null) {
            ll_state_view = (LinearLayout) findViewById(R.id.ll_state_view);
            progressbar = (ProgressBar) findViewById(R.id.progressbar);
            tv_state = (TextView) findViewById(R.id.tv_state);
            iv_state = (ImageView) findViewById(R.id.iv_state);
        }

    }

    private void initTopView() {
        // The whole bar setup is skipped for layouts without ll_top; layouts with it must contain
        // all eight child views, because none is null-checked.
        if (findViewById(R.id.ll_top) != null) {
            LinearLayout ll_top = (LinearLayout) findViewById(R.id.ll_top);
            LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
            LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_right);
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            TextView tv_back = (TextView) findViewById(R.id.tv_back);
            ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
            TextView tv_right = (TextView) findViewById(R.id.tv_right);
            TextView btn_right = (TextView) findViewById(R.id.btn_right);

            if (getTopBarBgColorID() > 0) {
                ll_top.setBackgroundColor(getResources().getColor(getTopBarBgColorID()));
            }

            if (isHasLeftButton()) {
                ll_back.setVisibility(View.VISIBLE);
                // The icon wins over the text; when both are unset the views keep the visibility
                // set in the layout.
                if (getLeftResID() > 0) {
                    iv_back.setImageResource(getLeftResID());
                    iv_back.setVisibility(View.VISIBLE);
                    tv_back.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(getLeftString())) {
                    tv_back.setText(getLeftString());
                    iv_back.setVisibility(View.GONE);
                    tv_back.setVisibility(View.VISIBLE);
                }
            } else {
                ll_back.setVisibility(View.GONE);
            }

            if (isHasRightButton()) {
                ll_right.setVisibility(View.VISIBLE);
                // Here text wins over the button background, the reverse of the left side's order.
                if (!TextUtils.isEmpty(getRightString())) {
                    tv_right.setVisibility(View.VISIBLE);
                    btn_right.setVisibility(View.GONE);
                    tv_right.setText(getRightString());
                } else if (getRightBtnResID() > 0) {
                    tv_right.setVisibility(View.GONE);
                    btn_right.setVisibility(View.VISIBLE);
                    btn_right.setBackgroundResource(getRightBtnResID());
                }
            } else {
                ll_right.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(getTitleString())) {
                tv_title.setText(getTitleString());
            } else if (getTitleResID() > 0) {
                // Used only when getTitleString is empty and the resource ID is positive.
                tv_title.setText(getString(getTitleResID()));
            }

            // Colours apply only for positive IDs, so returning 0 from a colour getter keeps the
            // XML colour.
            if (getTitleColorID() > 0) {
                tv_title.setTextColor(getResources().getColor(getTitleColorID()));
            }

            if (getLeftTitleColorID() > 0) {
                tv_back.setTextColor(getResources().getColor(getLeftTitleColorID()));
            }

            if (getRightTitleColorID() > 0) {
                tv_right.setTextColor(getResources().getColor(getRightTitleColorID()));
            }

            // Listeners are attached only when a getter returns non-null, so a visible back area
            // does nothing until getLeftClickListener is overridden.
            if (getTitleClickListener() != null) {
                tv_title.setOnClickListener(getTitleClickListener());
            }

            if (getLeftClickListener() != null) {
                ll_back.setOnClickListener(getLeftClickListener());
            }

            if (getRightClickListener() != null) {
                ll_right.setOnClickListener(getRightClickListener());
            }
        }
    }

    @Subscriber
    public void onEventMainThread(Object event) {

        // The clock refresh needs tv_time to be assigned; the base class never assigns it.
        if (tv_time != null) {

            if (event instanceof TimeEvent) {
                // Writes the time in HH:mm form, such as 09:05, to the static time_text, which
                // every instance shares.
                time_text = format.format(new Date());
                tv_time.setText(time_text);
            }
        }

        // Only the first open page that gets the event still finds a token, so login opens once.
        if (event instanceof LogoutEvent && !TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            //登录超时
            UserUtils.saveToken(mContext, null);
            // Opens the login screen through an implicit action, so it resolves to whatever
            // activity declares that action.
            Intent intent = new Intent("com.lorvavo.xygs.login");
            startActivity(intent);
        }

        // Runs for each event delivered here, after the built-in time and logout handling.
        onEventReceive(event);

    }

    public void onEventReceive(Object mEvent) {
    }

    protected void initEvents() {
        EventBus.getDefault().register(this);
    }

    public int screenWidth;

    public int screenHeight;

    /**
     * Spinner animation built in initConfigs; nothing in this class starts it.
     */
    RotateAnimation mFlipAnimation;

    /**
     * Read in onCreate and onDestroy to decide whether the token-lost receiver is registered and
     * unregistered.
     */
    public boolean isRegisterAutoFinished = true;//是否监听token注册

    private void initDefaultViews() {

    }

    //全局的网络请求
    public RequestHandle requestHandle;

    //网络超时
    public void onNetError() {
        // Dismisses rather than cancels the dialog, so the cancel listener and onDialogDismiss do
        // not run here.
        XDHttpClient.client.cancelAllRequests(true);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * True during the two seconds after a first back press when isHasExitingControl is enabled;
     * mHandler resets it.
     */
    boolean isExit;

    /**
     * The base version only shows the loading panel; subclasses override it to start the request,
     * since every retry tap calls loadDatas(true).
     */
    protected void loadDatas(boolean isNeedDialog) {
        if (isNeedDialog) {
            onDataLoading();
        }
    }

    protected final void onDataLoading() {
        // Hides the text and icon, shows only the progress bar, and clears any retry listener so
        // that tapping during loading does nothing.
        if (ll_state_view != null) {
            tv_state.setVisibility(View.GONE);
            iv_state.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.VISIBLE);
            ll_state_view.setOnClickListener(null);
        }
    }

    protected final void onDataArrived() {
        if (ll_state_view != null) {
            progressbar.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.GONE);
            ll_state_view.setOnClickListener(null);
        }
    }

    protected final void onDataArrivedEmpty(String text) {
        if (ll_state_view != null) {
            ll_state_view.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            // The icon is set as a background, not an image source, so it is scaled to the view's
            // bounds.
            iv_state.setBackgroundResource(R.mipmap.icon_data_blank);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(text);
            ll_state_view.setOnClickListener(null);
        }
    }

    protected final void onDataArrivedEmpty(String text, int iconid) {
        if (ll_state_view != null) {
            ll_state_view.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            iv_state.setBackgroundResource(iconid);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(text);
            ll_state_view.setOnClickListener(null);
        }
    }

    protected final void onDataArrivedFailed() {
        if (ll_state_view != null) {
            ll_state_view.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            // Unlike the empty states, this panel reloads when tapped, through loadDatas(true)
            // with the loading indicator.
            iv_state.setBackgroundResource(R.drawable.icon_refresh_selector);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(getString(R.string.alert_load_failed));
            ll_state_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas(true);
                }
            });
        }
    }

    protected final void onDataArrivedFailed(String desc) {
        if (ll_state_view != null) {
            ll_state_view.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            iv_state.setBackgroundResource(R.drawable.icon_refresh_selector);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(desc);
            ll_state_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas(true);
                }
            });
        }
    }

    protected final void onDataArrivedWithNoNet() {
        if (ll_state_view != null) {
            progressbar.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.VISIBLE);
            iv_state.setBackgroundResource(R.mipmap.icon_netnowork);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(getString(R.string.alert_net));
            ll_state_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas(true);
                }
            });
        }
    }

    protected final void hideKeyBoard() {
        // Uses the decor view's token, so the keyboard closes whichever view has focus.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    //显示软键盘

    protected final void showKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus, because showSoftInput needs a target view.
        View focus = getCurrentFocus();
        if (focus != null) {
            inputManager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; the cleanup below relies only on fields set in onCreate.
        super.onDestroy();

        try {
            cancelRequest();
            // The catch absorbs any failure to cancel or unregister.
            if (isRegisterAutoFinished && tokenReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passes mhandler with the key so the store can tell whether the entry still belongs to
        // this instance.
        MessageHandlerStore.removeHandler(className, mhandler);

        // Unregisters even when the subclass skipped EventBus registration in initEvents.
        EventBus.getDefault().unregister(this);

    }

    public void cancelRequest() {
        // Cancels only the single request stored in requestHandle; subclasses must assign that
        // field for this to have any effect.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }

    public void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void showDialog() {
        // The isShowing guards make repeated show or dismiss calls harmless.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach here; with a focused view the touch closes the
        // keyboard and returns the result of that hide call instead of passing to super.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    //屏幕信息

    protected void getScreen() {

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // The usable height excludes the virtual navigation bar; for example, a 1920-pixel display
        // with a 144-pixel bar gives 1776.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight() - ScreenUtils.getVirtualBarHeigh(mContext);

    }

    /**
     * Must return true for the back area to show; otherwise ll_back is hidden.
     */
    public boolean isHasLeftButton() {
        return false;
    }

    public boolean isHasRightButton() {
        return false;
    }

    public boolean isLoginPage() { return false; }

    /**
     * The only request code handled by onRequestPermissionsResult; other codes go to super.
     */
    public static final int REQUEST_ACCESS_PERMISSION = 100;

    protected void onPermissionAccess(String permission) {
    }

    protected void onPermissionDeny(String permission) {
    }

    /**
     * Holds the pending permission and its explanation so the result callback can re-check it; a
     * second checkPermission before the result arrives replaces them.
     */
    public String permission;

    public String permission_desc;

    public void checkPermission(String permission, String permission_desc) {
        this.permission = permission;
        this.permission_desc = permission_desc;
        // Either calls onPermissionAccess straight away or asks the user; a grant later comes back
        // through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission, permission_desc, REQUEST_ACCESS_PERMISSION);
        } else {
            onPermissionAccess(permission);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When a rationale is due, the explanation dialog appears first; its cancel button closes
        // it with no further callback, so onPermissionDeny does not run on that path.
        if (shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(mContext).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    }).setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create()
                    .show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_ACCESS_PERMISSION) {
            // an interrupted request delivers empty results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calls checkPermission again instead of the access hook directly, so the grant is
                // re-verified and then reported through onPermissionAccess.
                checkPermission(permission, permission_desc);
            } else {
                // Only the first result is read because exactly one permission is requested.
                onPermissionDeny(permission);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    TokenReceiver tokenReceiver;

    /**
     * Inner class, so it can call the activity's cancelRequest, isLoginPage and finish.
     */
    class TokenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.xindaodoctor.tokenlost")) {

                // The login page ignores the broadcast so that it stays open; every other page
                // drops its request, clears the token and closes.
                if (!isLoginPage()) {
                    cancelRequest();
                    UserUtils.saveToken(mContext, null);
                    finish();
                }

            }
        }
    }

    public boolean isHasExitingControl() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With exit control on, the back key calls exit() and returns false without super, so the
        // default back handling in super.onKeyDown does not run for it.
        boolean doSuper = false;
        if (isHasExitingControl()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exit();
            } else {
                doSuper = super.onKeyDown(keyCode, event);
            }
        } else {
            doSuper = super.onKeyDown(keyCode, event);
        }

        return doSuper;
    }

    /**
     * Separate from mhandler; it only clears isExit when the delayed message arrives.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Two-press exit: at t=0 the first press sets isExit and shows a toast; a press at t=1.5 s
     * finishes, while one at t=2.5 s finds isExit cleared and shows the toast again.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            showToast(getString(R.string.str_exit));
            // The delayed runnable sends an empty message, so the reset happens in
            // mHandler.handleMessage.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 2000);
        } else {
            finish();
        }
    }

    /**
     * Static, so the last formatted time is shared by every activity that uses this class.
     */
    public static String time_text;
    TextView tv_time;
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the keyboard is also hidden on each path that closes the
        // page through finish.
        BaseUtils.hideInputMethod(mContext);
    }
}
