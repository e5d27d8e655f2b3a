/*
 * Base activity that the app's screens extend: it sets up the window, screen sizing, a loading
 * dialog, an optional top bar, a load-state panel, event-bus and token-loss listeners, runtime
 * permission requests and a double-back exit. onCreate drives a fixed sequence: content view, then
 * initConfigs, then receiver registration, then initViews and initEvents, then the status bar
 * colour. Subclasses steer it by overriding the getter hooks (title, buttons, colours, click
 * listeners), which return "nothing" by default, and by filling in callbacks such as
 * onEventReceive, onPermissionAccess and loadDatas. Shared state is the dialog, the current
 * requestHandle and the stored permission pair. Everything registered in onCreate is released in
 * onDestroy.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    protected Activity mContext;
    /**
     * Gates both registering the token-lost receiver in onCreate and unregistering it in
     * onDestroy, so a subclass must set it before super.onCreate runs and keep it unchanged until
     * destruction.
     */
    public boolean isRegisterAutoFinished = true;
    LinearLayout ll_state_view;
    ProgressBar progressbar;
    TextView tv_state;
    TextView tv_time;
    RotateAnimation mFlipAnimation;
    ImageView iv_state;
    /**
     * The one request that cancelRequest can stop; subclasses must store their latest request here
     * for dialog cancel, token loss and onDestroy to reach it.
     */
    public RequestHandle requestHandle;
    TokenReceiver tokenReceiver;
    public int screenHeight;
    public int screenWidth;
    /**
     * Created in initConfigs, so it is null only if a subclass overrides initConfigs without
     * calling super; showDialog, dismissDialog and onNetError all guard for that.
     */
    public DialogMedical dialog;
    /**
     * Static, so the last time text formatted by any instance is shared by every page.
     */
    public static String time_text;

    public String permission;
    public String permission_desc;
    /**
     * Only this request code is handled in onRequestPermissionsResult; other codes go to super.
     */
    public static final int REQUEST_ACCESS_PERMISSION = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hides the soft keyboard on entry, even when a text field gets focus first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Assigned before anything else because the sizing helpers and getScreen below read
        // mContext.
        mContext = this;
        ScreenUtils.getNavigationBarHeight(mContext);
        // Scales layouts against a 750 x 1334 design size.
        AutoUtils.setSize(mContext, true, 750, 1334);
        getScreen();
        super.onCreate(savedInstanceState);
        // A zero resource id means the subclass supplies no layout here, so setContentView is
        // skipped.
        if (getContentViewResId() != 0) {
            setContentView(getContentViewResId());
        }
        // Must run before the views are set up: it builds the rotation animation and the loading
        // dialog those later steps may use.
        initConfigs(savedInstanceState);
        tokenReceiver = new TokenReceiver();
        IntentFilter filter = new IntentFilter("com.xindaodoctor.tokenlost");
        if (isRegisterAutoFinished) {
            LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, filter);
        }
        initDefaultViews();
        initViews();
        initEvents();
        // The default return of 0 leaves the status bar untouched; a positive colour resource id
        // tints it, with isSysytemStatusLight choosing light or dark status icons.
        if (getSystemStatusColor() > 0) {
            StatusBarCompat.setStatusBarColor(mContext,
                    getResources().getColor(getSystemStatusColor()), isSysytemStatusLight());
        }
    }

    /**
     * Makes the status bar translucent on KITKAT and later, tints it transparent, and lets the
     * first child of the content view fit system windows so it is not drawn under the bar.
     */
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
        tintManager.setStatusBarTintResource(R.color.transparent);
        ViewGroup mContentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            mChildView.setFitsSystemWindows(true);
        }
    }

    /**
     * The getters below are the top-bar hooks read once by initTopView; 0, "" and null all mean
     * "leave the layout's default", and the three text colours default to white.
     */
    public int getTopBarBgColorID() {
        return 0;
    }

    public String getTitleString() {
        return "";
    }

    public int getTitleResID() {
        return 0;
    }

    public int getTitleColorID() {
        return R.color.white;
    }

    public String getRightString() {
        return "";
    }

    public int getRightResID() {
        return 0;
    }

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

    // 设置系统状态栏颜色,没有则不设置
    public int getSystemStatusColor() {
        return 0;
    }

    // 设置颜色是否为浅色,默认为浅色
    public boolean isSysytemStatusLight() {
        return true;
    }

    public boolean isHasLeftButton() {
        return false;
    }

    public boolean isHasRightButton() {
        return false;
    }

    public boolean isLoginPage() {
        return false;
    }

    /**
     * Reports the page start to the analytics agent under the concrete subclass's simple name;
     * onPause ends the same page name, so the two must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(mContext);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    protected void initConfigs(Bundle savedInstanceState) {
        // One turn spans 0 to 359 degrees around the view centre, every 500 ms, repeated without
        // end.
        mFlipAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, .5f,
                RotateAnimation.RELATIVE_TO_SELF, .5f);// 以自身中心为原点旋转360度
        mFlipAnimation.setInterpolator(new LinearInterpolator());// 均匀旋转
        mFlipAnimation.setDuration(500);
        mFlipAnimation.setFillAfter(true);// 停留在终止位置
        mFlipAnimation.setRepeatCount(Animation.INFINITE);
        dialog = new DialogMedical(mContext, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Runs only when the user cancels the dialog (back key; outside touches are blocked
        // above), not when code calls dismiss: it cancels every pending client request, then this
        // page's own handle, then calls the subclass hook.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                XDHttpClient.client.cancelAllRequests(true);
                cancelRequest();
                onDialogDismiss();
            }
        });
    }
    protected abstract int getContentViewResId();

    /**
     * Subclasses overriding this should call super, or the state panel and top bar stay unbound.
     */
    protected void initViews() {
        initStateView();
        initTopView();
    }

    /**
     * The panel is optional; when the layout lacks it, ll_state_view stays null and every onData*
     * method becomes a no-op.
     */
    private void initStateView() {
        // 加载状态布局
        if (findViewById(R.id.ll_state_view) != null) {
            ll_state_view = (LinearLayout) findViewById(R.id.ll_state_view);
            progressbar = (ProgressBar) findViewById(R.id.progressbar);
            tv_state = (TextView) findViewById(R.id.tv_state);
            iv_state = (ImageView) findViewById(R.id.iv_state);
        }
    }

    /**
     * Runs only when the layout includes the top bar. Precedence: left icon wins over left text,
     * right text wins over the right background button, and the title string wins over the title
     * resource. If a button is enabled but neither option is set, the container shows with the
     * layout's own contents.
     */
    private void initTopView() {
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
                tv_title.setText(getString(getTitleResID()));
            }
            if (getTitleColorID() > 0) {
                tv_title.setTextColor(getResources().getColor(getTitleColorID()));
            }
            if (getLeftTitleColorID() > 0) {
                tv_back.setTextColor(getResources().getColor(getLeftTitleColorID()));
            }
            if (getRightTitleColorID() > 0) {
                tv_right.setTextColor(getResources().getColor(getRightTitleColorID()));
            }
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
        if (tv_time != null) {
            if (event instanceof TimeEvent) {
                // Formats with the "HH:mm" pattern, e.g. 14:05, and also stores the text in the
                // shared static field.
                time_text = format.format(new Date());
                tv_time.setText(time_text);
            }
        }
        // Only the first open page that gets the event still finds a token, so login opens once.
        if (event instanceof LogoutEvent && !TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            // Clearing the token before starting the login screen is what makes the check above
            // fail for the other open pages.
            UserUtils.saveToken(mContext,null);
            Intent intent = new Intent("com.lorvavo.xygs.login");
            startActivity(intent);
        }
        onEventReceive(event);
    }

    public void onEventReceive(Object mEvent) {

    }

    /**
     * Registration here is undone by the unregister in onDestroy; an override that skips super
     * leaves this page off the bus.
     */
    protected void initEvents() {
        EventBus.getDefault().register(this);
    }

    private void initDefaultViews() {
    }

    /**
     * Stops every request of the shared client, not only this page's handle, and hides the loading
     * dialog.
     */
    public void onNetError() {
        XDHttpClient.client.cancelAllRequests(true);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * By default only switches the panel into its loading state; subclasses override it to fetch
     * data, and the retry taps set by the failure methods call it with true.
     */
    protected void loadDatas(boolean isNeedDialog) {
        if (isNeedDialog) {
            onDataLoading();
        }
    }

    /**
     * 加载状态的布局
     */
    protected final void onDataLoading() {
        if (ll_state_view != null) {
            tv_state.setVisibility(View.GONE);
            iv_state.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.VISIBLE);
            // Clearing the listener stops a retry tap while a load is already running.
            ll_state_view.setOnClickListener(null);
        }
    }

    /**
     * 数据到达之后
     */
    protected final void onDataArrived() {
        if (ll_state_view != null) {
            progressbar.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.GONE);
            ll_state_view.setOnClickListener(null);
        }
    }

    /**
     * 数据到达，但为空
     */
    protected final void onDataArrivedEmpty(String text) {
        if (ll_state_view != null) {
            ll_state_view.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            // Uses the built-in blank-data icon; the overload below takes any drawable id instead.
            iv_state.setBackgroundResource(R.mipmap.icon_data_blank);

            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(text);
            ll_state_view.setOnClickListener(null);
        }
    }

    protected final void onDataArrivedEmpty(String text, int iconId) {
        if (ll_state_view != null) {
            ll_state_view.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            iv_state.setBackgroundResource(iconId);

            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(text);
            ll_state_view.setOnClickListener(null);
        }
    }

    /**
     * 数据到达,但出现错误
     */
    protected final void onDataArrivedFailed() {
        if (ll_state_view != null) {
            ll_state_view.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            iv_state.setBackgroundResource(R.drawable.icon_refresh_selector);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(getString(R.string.alert_load_failed));
            // Tapping anywhere on the panel retries through loadDatas(true), which first shows the
            // loading state again.
            ll_state_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas(true);
                }
            });
        }
    }

    /**
     * Same as the overload above but shows the given description instead of the standard
     * load-failed text.
     */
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

    /**
     * Shows the no-network icon and message, with the same tap-to-retry as the failure states.
     */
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
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected final void showKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag value 1 is InputMethodManager.SHOW_IMPLICIT.
        inputManager.showSoftInputFromInputMethod(getWindow().getDecorView().getWindowToken(), 1);
    }

    @Override
    protected void onDestroy() {
        // Each cleanup step sits inside one try, so an exception in one of them skips the steps
        // after it and is only printed.
        super.onDestroy();
        try {
            cancelRequest();
            dismissDialog();
            EventBus.getDefault().unregister(this);
            if (isRegisterAutoFinished && tokenReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens on the local broadcast manager for the token-lost action. Every page except the
     * login page cancels its request, clears the stored token and finishes, so the whole back
     * stack closes while the login page stays.
     */
    class TokenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.xindaodoctor.tokenlost")) {
                if (!isLoginPage()) {
                    cancelRequest();
                    UserUtils.saveToken(mContext, null);
                    finish();
                }
            }
        }
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checking isShowing keeps repeated calls from showing the dialog twice; dismissDialog uses
     * the same guard.
     */
    public void showDialog() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Height excludes the virtual navigation bar, e.g. a 1920 px display with a 144 px bar gives
     * screenHeight = 1776.
     */
    protected void getScreen() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight()
                - ScreenUtils.getVirtualBarHeigh(mContext);
    }

    public void onDialogDismiss() {
    }

    public void cancelRequest() {
        // Passing true lets the request be interrupted while it is running.
        if (requestHandle != null)
            requestHandle.cancel(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, a touch that no child consumed only hides the keyboard, and the
        // event counts as handled only if the keyboard was actually hidden; without focus, normal
        // handling applies.
        boolean isTouchEvent = true;
        if (this.getCurrentFocus() != null) {
            //点击空白处隐藏键盘
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            isTouchEvent = mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } else {
            isTouchEvent = super.onTouchEvent(event);
        }
        return isTouchEvent;
    }

    protected void onPermissionAccess(String permission) {

    }

    protected void onPermissionDeny(String permission) {

    }

    /**
     * Stores the permission and its rationale so onRequestPermissionsResult can re-check the same
     * pair. A second call before the result arrives replaces them. When the permission is already
     * granted, onPermissionAccess is called at once.
     */
    public void checkPermission(String permission, String permission_desc) {
        this.permission = permission;
        this.permission_desc = permission_desc;
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission, permission_desc, REQUEST_ACCESS_PERMISSION);
        } else {
            onPermissionAccess(permission);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // True when the user has denied the permission before without choosing not to be asked
        // again, so the rationale dialog appears first. Pressing its cancel button only closes it,
        // and onPermissionDeny is not called on that path.
        if (shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_ACCESS_PERMISSION) {
            // Only the first result is read because requestPermission always asks for a single
            // permission. On a grant, checkPermission runs again, now finds the permission granted
            // and calls onPermissionAccess.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermission(permission, permission_desc);
            } else {
                onPermissionDeny(permission);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean isHasExitingControl() {
        return false;
    }

    /**
     * With exit control enabled, the back key goes to exit() and the default back handling in
     * super never runs, so the page does not close on the first press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isHasExitingControl()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exit();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 再按一次返回键退出：首次按下后2秒内再次按下才会退出
     */
    boolean isExit;
    /**
     * Any message it receives resets isExit; exit() sends one two seconds after the first back
     * press.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };

    /**
     * A double-press exit: the first press sets isExit, shows a toast and schedules a reset 2000
     * ms later. A second press inside that window finishes the page. For example, presses at 0 s
     * and 1.5 s exit, while presses at 0 s and 2.5 s only show the toast again.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            showToast(getString(R.string.str_exit));
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 2 * 1000);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // The input method is hidden after super.finish, so the keyboard is not left open over the
        // next screen.
        super.finish();
        BaseUtils.hideInputMethod(mContext);
    }

    /**
     * Shared by the TimeEvent handling in onEventMainThread; built per instance, unlike the static
     * time_text it fills.
     */
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");

}
