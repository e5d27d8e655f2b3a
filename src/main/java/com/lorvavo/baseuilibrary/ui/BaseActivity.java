/*
 * Base screen that subclasses extend by supplying a layout id and overriding hook methods for the
 * top bar, status bar colour, data loading, events, permissions and back-key handling. onCreate
 * runs a fixed sequence: theme and screen metrics, then initConfigs (spinner animation and loading
 * dialog), the layout, the token-lost receiver, initViews (state view and top bar), EventBus
 * registration and the message handler. The optional state view moves through loading, loaded,
 * empty, failed and no-network states, and each error state retries by calling the overridable
 * loadDatas(true). Session loss arrives either as a local broadcast handled by TokenReceiver or as
 * a LogoutEvent on the EventBus, and both clear the stored token. onDestroy undoes the
 * registrations made in onCreate.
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
 * Subclasses must implement getContentViewResId; every other hook has a default, so a subclass
 * overrides only what its layout and behaviour need.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Assigned at the very start of onCreate, before getScreen, which passes it to ScreenUtils.
     */
    protected Activity mContext;
    /**
     * Read only in onCreate and onDestroy; a subclass can set it false in a field initializer,
     * which runs before onCreate, so that TokenReceiver is neither registered nor unregistered and
     * token-lost broadcasts do not finish that screen.
     */
    public boolean isRegisterAutoFinished = true;
    /**
     * Created in initConfigs; a user cancel reaches the cancel listener and aborts requests, while
     * dismissDialog and onNetError only dismiss it, which does not invoke that listener.
     */
    public DialogMedical dialog;

    //屏幕宽高
    public int screenWidth, screenHeight;
    /**
     * 24-hour hours and minutes, e.g. 2:07 pm is shown as 14:07.
     */
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    TextView tv_time;

    String className;
    /**
     * Last permission and rationale given to checkPermission; onRequestPermissionsResult reads
     * them back to re-check or report a denial, so only one pending request is tracked at a time.
     */
    public String permission;
    public String permission_desc;
    /**
     * Set by subclasses for their own request; cancelRequest cancels it on dialog cancel, token
     * loss and destroy.
     */
    public RequestHandle requestHandle;


    //请求权限的RequestCode
    public static final int REQUEST_ACCESS_PERMISSION = 100;
    TokenReceiver tokenReceiver;
    /**
     * Static, so the last formatted time is shared by every instance of every subclass.
     */
    public static String time_text;

    protected Handler mhandler;
    boolean isExit;
    /**
     * Any message delivered here clears the back-press flag; exit() sends one 2000 ms after the
     * first press.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the window is built with it.
        setTheme(R.style.AppTheme);
        mContext = this;

        // Both this call and getScreen run before super.onCreate; getScreen reads mContext, which
        // is why it is assigned first.
        AutoUtils.setSize(mContext, true, 750, 1334);
        getScreen();

        super.onCreate(savedInstanceState);


        // Android requires window features to be requested before content is added, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        // Runs before the layout is set, so the dialog and animation exist before any view setup
        // or load hook runs.
        initConfigs(savedInstanceState);
        // A return of 0 skips setContentView; unless the subclass set content in initConfigs,
        // initStateView and initTopView then find no views and leave their fields null.
        if (getContentViewResId() != 0) {
            setContentView(getContentViewResId());
        }

        tokenReceiver = new TokenReceiver();
        IntentFilter filter = new IntentFilter("com.xindaodoctor.tokenlost");
        // Registered with LocalBroadcastManager, so only broadcasts sent in-process through that
        // manager with this action reach it.
        if (isRegisterAutoFinished)
            LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, filter);
        initDefaultViews();
        initViews();
        initEvents();
        // Resource ids are positive, so the default 0 leaves the status bar as the theme made it;
        // otherwise the colour resource is resolved and passed with the flag from
        // isSysytemStatusLight.
        if (getSystemStatusColor() > 0)
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(getSystemStatusColor()), isSysytemStatusLight());

        // Created on the main thread inside onCreate, so the handler uses the main looper and
        // handleMsg runs on the UI thread.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        // Registered under the concrete subclass's full name; onDestroy removes the same name and
        // handler pair.
        className = this.getClass().getName();
        MessageHandlerStore.addHandler(className, mhandler);
    }

    /**
     * Default ignores every message; subclasses override to react to messages posted to mhandler.
     */
    protected void handleMsg(Message msg) {

    }

    /**
     * Makes the status bar translucent on KitKat and later, tints it transparent, and sets the
     * first content child to fit system windows so it is padded below the bar; that child exists
     * only after setContentView, otherwise only the flag and tint apply.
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

        ViewGroup mContentView = (ViewGroup) this.getWindow().findViewById(
                android.R.id.content);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            mChildView.setFitsSystemWindows(true);
        }
    }

    /**
     * Layout resource for the screen, or 0 for none; onCreate calls it twice.
     */
    protected abstract int getContentViewResId();


    @Override
    protected void onResume() {
        super.onResume();
		/* 友盟统计代码 */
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
		/* 友盟统计代码 */
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(mContext);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置参数
     */
    protected void initConfigs(Bundle savedInstanceState) {
        // One full turn around the view's centre every 500 ms, repeating without end and keeping
        // its final state; the onDataArrived methods cancel it.
        mFlipAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(500);
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);


        dialog = new DialogMedical(mContext, R.style.loading_dialog);
        // Outside taps do not cancel the dialog, but the back key still can, which fires the
        // cancel listener below.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消所有请求
                XDHttpClient.client.cancelAllRequests(true);
                // The line above cancels every request on the static shared client, not only this
                // screen's; this then cancels this screen's requestHandle and calls the
                // onDialogDismiss hook.
                cancelRequest();
                onDialogDismiss();
            }
        });
    }

    /**
     * 初始化视图
     */
    protected void initViews() {
        // The state view is set up before the top bar; both are optional parts of the layout.
        initStateView();
        initTopView();

    }

    LinearLayout ll_state_view;
    ProgressBar progressbar;
    TextView tv_state;
    ImageView iv_state;
    RotateAnimation mFlipAnimation;

    private void initStateView() {
        // When the layout lacks ll_state_view, the four fields stay null and every onData method
        // returns without doing anything.
        if (findViewById(R.id.ll_state_view) != null) {
            ll_state_view = (LinearLayout) findViewById(R.id.ll_state_view);
            progressbar = (ProgressBar) findViewById(R.id.progressbar);
            tv_state = (TextView) findViewById(R.id.tv_state);
            iv_state = (ImageView) findViewById(R.id.iv_state);

        }
    }

    private void initTopView() {
        // Only ll_top is tested; the other top bar children are expected to exist whenever it
        // does.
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
                // An icon wins over text: with getLeftResID above 0 the icon shows and the text
                // hides; with neither set, ll_back shows while its children keep their layout
                // visibility.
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
                // Text wins over a button background, e.g. returning "Save" together with a
                // drawable id shows only the text.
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

            // The title string wins; the resource id is used only when the string is empty.
            if (!TextUtils.isEmpty(getTitleString())) {

                tv_title.setText(getTitleString());
            } else if (getTitleResID() > 0) {

                tv_title.setText(getString(getTitleResID()));
            }
            // The colour hooks default to R.color.white, so these colours apply unless an override
            // returns 0.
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
            // Listeners go on the whole ll_back and ll_right containers, so taps on either icon or
            // text reach them; with no override the containers get no listener.
            if (getLeftClickListener() != null) {
                ll_back.setOnClickListener(getLeftClickListener());
            }
            if (getRightClickListener() != null) {
                ll_right.setOnClickListener(getRightClickListener());
            }

        }

    }

    //EventBus 每次事件都会调用
    @Subscriber
    public void onEventMainThread(Object event) {
        // Only a TimeEvent updates the clock, and only when tv_time has been set; e.g. an event at
        // 09:05 writes "09:05" to the shared time_text and the view.
        if (tv_time != null && event instanceof TimeEvent) {
            time_text = format.format(new Date());
            tv_time.setText(time_text);
        }

        // On logout the stored token is cleared and the login screen is opened through an implicit
        // action, by the first open page only: the others (and a login screen already opened with
        // the token removed) find no token. onEventReceive still receives this event afterwards.
        if (event instanceof LogoutEvent && !TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            UserUtils.saveToken(mContext, null);
            Intent intent = new Intent("com.lorvavo.xygs.login");
            startActivity(intent);

        }
        // Runs for every event, after the built-in time and logout handling above.
        onEventReceive(event);
    }

    /**
     * A subclass overriding this must call super, or the screen is never registered and
     * onEventReceive receives nothing.
     */
    protected void initEvents() {
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化默认的view
     */
    private void initDefaultViews() {

    }


    public void onNetError() {
        // Cancels every request on the shared client and dismisses the dialog; dismiss does not
        // fire the cancel listener, so onDialogDismiss is not called here.
        XDHttpClient.client.cancelAllRequests(true);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 模板方法，加载数据
     */
    protected void loadDatas(boolean isNeedDialog) {
        // Template method: subclasses override it to start loading and call super to get the
        // loading state; the retry listeners call loadDatas(true), which dispatches to that
        // override.
        if (isNeedDialog)
            onDataLoading();
    }

    /**
     * Hides icon and text, shows the progress bar, and clears the click listener so taps during
     * loading cannot start another retry.
     */
    protected final void onDataLoading() {
        if (ll_state_view != null) {
            tv_state.setVisibility(View.GONE);
            iv_state.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.VISIBLE);
            ll_state_view.setOnClickListener(null);
            progressbar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Hides the whole state view and drops its retry listener, leaving the loaded content visible.
     */
    protected final void onDataArrived() {
        if (ll_state_view != null) {
            if (mFlipAnimation != null)
                mFlipAnimation.cancel();
            progressbar.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.GONE);
            ll_state_view.setOnClickListener(null);
        }

    }

    /**
     * Shows the blank-data icon with the given text; tapping anywhere on the state view calls
     * loadDatas(true).
     */
    protected final void onDataArrivedEmpty(String text) {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            ll_state_view.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            iv_state.setBackgroundResource(R.mipmap.icon_data_blank);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(text);
            ll_state_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas(true);
                }
            });

        }
    }

    /**
     * Same as the one-argument version but with a caller-supplied icon resource.
     */
    protected final void onDataArrivedEmpty(String text, int iconid) {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            ll_state_view.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            iv_state.setBackgroundResource(iconid);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(text);
            ll_state_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas(true);
                }
            });

        }
    }

    /**
     * Shows the refresh icon with the load-failed string; a tap retries via loadDatas(true).
     */
    protected final void onDataArrivedFailed() {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            ll_state_view.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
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

    /**
     * Same as the version above but with the caller's text in place of the load-failed string.
     */
    protected final void onDataArrivedFailed(String desc) {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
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
     * Besides the no-network icon and text, shows a toast, but only when the state view exists.
     */
    protected final void onDataArrivedWithNoNet() {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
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
            showToast(getString(R.string.net_error));
        }
    }

    /**
     * 隐藏软键盘
     */
    protected final void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus.
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected final void showKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Falls back to the decor view when nothing has focus, so showSoftInput always gets a
        // view.
        View focusView = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        inputManager.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);

    }

    @Override
    protected void onDestroy() {
        // Pending request and dialog are cleared before the receiver and EventBus registrations
        // made in onCreate are removed.
        super.onDestroy();
        // An exception from any step skips the remaining steps in this block but is only printed;
        // the handler removal below still runs.
        try {
            cancelRequest();
            dismissDialog();
            if (isRegisterAutoFinished && tokenReceiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MessageHandlerStore.removeHandler(className, mhandler);
    }

    public void showToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    public void showDialog() {
        // Both show and dismiss check isShowing, so repeated calls do nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void getScreen() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Height excludes the virtual navigation bar, e.g. a raw height of 1920 with a 144 bar
        // gives screenHeight 1776.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight() - ScreenUtils.getVirtualBarHeigh(mContext);


    }


    /**
     * 收到eventbus指令
     * <p/>
     * 执行此方法
     *
     * @param mEvent 接收到eventbus指令实体
     */
    public void onEventReceive(Object mEvent) {
    }


    /**
     * 顶部栏背景色资源id
     *
     * @return
     */
    public int getTopBarBgColorID() {
        // 0 means no background colour; initTopView applies only ids above 0.
        return 0;
    }

    /**
     * 标题内容
     *
     * @return
     */
    public String getTitleString() {
        // Empty string makes initTopView fall back to getTitleResID.
        return "";
    }

    /**
     * 标题资源
     *
     * @return
     */
    public int getTitleResID() {
        return 0;
    }

    /**
     * 标题资源色
     *
     * @return
     */
    public int getTitleColorID() {
        return R.color.white;
    }

    /**
     * 右边按钮描述
     *
     * @return
     */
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

    public int getSystemStatusColor() {
        // 0 leaves the status bar as the theme set it.
        return 0;
    }

    public boolean isSysytemStatusLight() {
        // Passed to StatusBarCompat with the colour from getSystemStatusColor.
        return true;
    }

    public boolean isHasLeftButton() {
        // With both side defaults false, initTopView hides ll_back and ll_right.
        return false;
    }

    public boolean isHasRightButton() {
        return false;
    }

    public boolean isLoginPage() {
        // Returning true keeps the screen open and its token untouched when the token-lost
        // broadcast arrives.
        return false;
    }

    /**
     * Called only from the loading dialog's cancel listener, not from dismissDialog or onNetError.
     */
    public void onDialogDismiss() {
    }

    public void cancelRequest() {
        // Cancels only this screen's stored handle; a null handle means nothing to cancel.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only by touches no view consumed; with a focused view, the keyboard is hidden
        // and the result of that call is returned without calling super.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 授权通过
     *
     * @param permission
     */
    protected void onPermissionAccess(String permission) {
    }

    /**
     * 授权拒绝
     *
     * @param permission
     */

    protected void onPermissionDeny(String permission) {
    }

    /**
     * 检查权限
     *
     * @param permission
     */
    public void checkPermission(String permission, String permission_desc) {
        // Stored for onRequestPermissionsResult; e.g. a granted camera permission calls
        // onPermissionAccess at once, otherwise a request with code 100 is started.
        this.permission = permission;
        this.permission_desc = permission_desc;
        if (ContextCompat.checkSelfPermission(mContext, permission) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission, permission_desc, REQUEST_ACCESS_PERMISSION);
        } else {
            onPermissionAccess(permission);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When a rationale is due it is shown first; choosing cancel just closes the dialog, so
        // neither onPermissionAccess nor onPermissionDeny is called.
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
        // Other request codes go to super, so requests started elsewhere are still delivered.
        if (requestCode == REQUEST_ACCESS_PERMISSION) {
            // 请求被中断时结果数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant this re-checks, which now finds the permission granted and calls
                // onPermissionAccess; an empty or denied result calls onPermissionDeny.
                checkPermission(permission, permission_desc);
            } else {
                onPermissionDeny(permission);
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /**
     * 是否需要二次退出
     *
     * @return
     */
    public boolean isHasExitingControl() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only when a subclass opts in does the back key go to exit() instead of super.onKeyDown;
        // all other keys always reach super.
        if (isHasExitingControl()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                exit();
                result = false;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    public void exit() {
        // Press at 0 s shows the toast and sets isExit; a press at 1.5 s finishes; after 2 s the
        // delayed message clears the flag, so a press at 2.5 s shows the toast again.
        if (!isExit) {
            isExit = true;
            showToast(getString(R.string.str_exit));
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
     * Each registered instance receives the broadcast, so every open non-login screen cancels its
     * request, clears the token and finishes.
     */
    class TokenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action used for the filter in onCreate.
            if (TextUtils.equals(intent.getAction(), "com.xindaodoctor.tokenlost")) {
                if (!isLoginPage()) {

                    cancelRequest();
                    UserUtils.saveToken(mContext, null);
                    finish();
                }
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard after finishing so it does not stay open over the next screen.
        BaseUtils.hideInputMethod(mContext);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }


}
