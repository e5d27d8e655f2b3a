/*
 * Base fragment that sets up a loading dialog, a status panel for the loading, empty, failed and
 * no-network states, an optional top bar and EventBus delivery, then hands its content to
 * subclasses through hook methods. The order of the lifecycle calls matters. onAttach sets
 * mContext and registers with EventBus, onCreate reads the arguments and registers a message
 * handler, and onCreateView inflates the layout into mView. onActivityCreated then runs
 * initConfigs, initViews and initEvents, which use mContext and mView. The request held in
 * requestHandle is cancelled on detach, and also on hide when isNeedCancelRequest is set. A
 * runtime permission flow stores the requested permission so the result callback can check it
 * again and report access or denial.
 */
package com.lorvavo.baseuilibrary.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.ScreenUtils;
import com.lorvavo.httplibrary.network.XDHttpClient;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 基础Fragment
 */
public abstract class BaseFragment extends Fragment {

    public DialogMedical dialog;//等待对话框

    /**
     * Handle of the request in flight. Subclasses store it here so that cancelRequest can stop it
     * on hide, on detach or when the loading dialog is cancelled.
     */
    public RequestHandle requestHandle;

    protected Activity mContext;//上下文
    protected Bundle args;//跳转参数
    public int screenHeight;
    public int screenWidth;
    protected Handler mHandler;
    String className;

    /**
     * When false, hiding the fragment leaves the current request running; detaching still cancels
     * it.
     */
    public boolean isNeedCancelRequest = true;

    /**
     * Creates the fragment through the class's accessible no-argument constructor. args are
     * attached only when non-null, so a null bundle leaves getArguments returning null.
     */
    public static <T extends Fragment> T newInstance(Class clazz,Bundle args){

        T mFragment = null;
        try {
            mFragment = (T)clazz.newInstance();
        }catch(java.lang.InstantiationException e){
            e.printStackTrace();
        }catch(IllegalAccessException e){
            e.printStackTrace();
        }
        if(args!=null){
            mFragment.setArguments(args);
        }

        return mFragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
        // Messages sent to this handler go to handleMsg. The handler is stored under the class
        // name and removed again in onDetach.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        className = getClass().getName();
        MessageHandlerStore.addHandler(className,mHandler);
    }

    protected void handleMsg(Message msg) {
    }


    /**
     * 绘制视图
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is set again here, once the activity exists. The screen size, inflater, dialog
        // and status bar code below all read it.
        mContext = getActivity();

        ScreenUtils.getNavigationBarHeight(mContext);

        //设置尺寸自适应
        AutoUtils.setSize(mContext, true, 750, 1334);
        // getScreen runs before initViews, so screenWidth and screenHeight are already filled
        // while subclasses build their views.
        getScreen();

        mInflater = LayoutInflater.from(mContext);
        initConfigs();//初始化配置文件
        initDefaultViews();
        initViews();//初始化控件
        initEvents();//初始化事件
        // When a subclass returns a color resource id above 0, the status bar is tinted with it.
        // isSysytemStatusLight chooses the light variant and defaults to true.
        if(getSystemStatusColor()>0){
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(getSystemStatusColor()), isSysytemStatusLight());
        }
    }



    //友盟统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    //EventBus注册事件
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
        // Registration happens here, before the views exist, and is undone in onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Any exception from unregistering, cancelling or removing the handler is printed and does
        // not stop the detach.
        try{
            EventBus.getDefault().unregister(this);
            cancelRequest();
            MessageHandlerStore.removeHandler(className, mHandler);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to hidden cancels a request; showing the fragment again restarts
        // nothing.
        if(hidden){
            try{
                if(isNeedCancelRequest){
                    cancelRequest();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    protected LayoutInflater mInflater;
    protected View mView;

    protected abstract int getContentViewResId();//获得视图资源ID

    /**
     * 初始化View信息
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in mView because initStateView and initTopView look up their
        // children in it.
        return mView = inflater.inflate(getContentViewResId(), container, false);
    }

    //初始化配置信息
    RotateAnimation mFlipAnimation;
    /**
     * Builds a rotation about the view's own centre that repeats without end, then creates the
     * loading dialog.
     */
    protected void initConfigs() {
        // 设置加载动画
        mFlipAnimation = new RotateAnimation(0.f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(500);// 500ms旋转一周
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount( Animation.INFINITE);
        dialog = new DialogMedical(mContext,R.style.loading_dialog);
        // Touches outside the dialog cannot close it. A cancel stops every request on the shared
        // XDHttpClient client, then the fragment's own request, then calls onDialogDismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                XDHttpClient.client.cancelAllRequests(true);
                cancelRequest();
                onDialogDismiss();
            }
        });

    }


    LinearLayout ll_state_view;
    ProgressBar progressbar;
    TextView tv_state;
    ImageView iv_state;


    /**
     * 初始化控件信息
     */
    protected void initViews() {
        // Sets up the state panel first, then the top bar. Each does nothing when the layout lacks
        // its root view.
        initStateView();
        initTopView();
    }


    /**
     * 初始化加载状态视图
     */
    private void initStateView() {
        // The other three views are looked up only when ll_state_view exists, and the state
        // methods below check only ll_state_view. A layout with the panel is therefore expected to
        // contain all four views.
        if(mView.findViewById(R.id.ll_state_view)!=null){
            ll_state_view = (LinearLayout) mView.findViewById(R.id.ll_state_view);
            progressbar = (ProgressBar) mView.findViewById(R.id.progressbar);
            tv_state = (TextView) mView.findViewById(R.id.tv_state);
            iv_state = (ImageView) mView.findViewById(R.id.iv_state);
        }
    }


    /**
     * 初始化顶部信息
     */
    private void initTopView() {
        if(mView.findViewById(R.id.ll_top)!=null){

            LinearLayout ll_top = (LinearLayout)mView.findViewById(R.id.ll_top);
            LinearLayout ll_back = (LinearLayout)mView.findViewById(R.id.ll_back);
            LinearLayout ll_right = (LinearLayout)mView.findViewById(R.id.ll_right);

            TextView tv_title = (TextView)mView.findViewById(R.id.tv_title);
            TextView tv_back = (TextView)mView.findViewById(R.id.tv_back);
            ImageView iv_back = (ImageView)mView.findViewById(R.id.iv_back);
            TextView tv_right = (TextView)mView.findViewById(R.id.tv_right);
            TextView btn_right = (TextView)mView.findViewById(R.id.btn_right);

            // Throughout this method a resource id of 0 means unset, so each getter is compared
            // with 0 before its value is used.
            if(getTopBarBgColorID()>0){
                ll_top.setBackgroundColor(getResources().getColor(getTopBarBgColorID()));
            }

            if(isHasLeftButton()){
                ll_back.setVisibility(View.VISIBLE);
                // A left image resource takes priority over left text. With neither set, both keep
                // the visibility given in the layout.
                if(getLeftResID()>0){
                    iv_back.setImageResource(getLeftResID());
                    iv_back.setVisibility(View.VISIBLE);
                    tv_back.setVisibility(View.GONE);
                }else if(!TextUtils.isEmpty(getLeftString())){
                    tv_back.setText(getLeftString());
                    iv_back.setVisibility(View.GONE);
                    tv_back.setVisibility(View.VISIBLE);
                }
            }else{
                ll_back.setVisibility(View.GONE);
            }


            if(isHasRightButton()){
                ll_right.setVisibility(View.VISIBLE);
                // Right text takes priority over a right button background.
                if(!TextUtils.isEmpty(getRightString())){
                    tv_right.setVisibility(View.VISIBLE);
                    btn_right.setVisibility(View.GONE);
                    tv_right.setText(getRightString());
                }else if(getRightBtnResID()>0){
                    tv_right.setVisibility(View.GONE);
                    btn_right.setVisibility(View.VISIBLE);
                    btn_right.setBackgroundResource(getRightBtnResID());
                }
            }else{
                // The right area becomes INVISIBLE rather than GONE, so it keeps its space in the
                // bar, while the hidden left area collapses.
                ll_right.setVisibility(View.INVISIBLE);
            }

            // A non-empty title string takes priority over a title resource id.
            if(!TextUtils.isEmpty(getTitleString())){
                tv_title.setText(getTitleString());
            }else if(getTitleResID()>0){
                tv_title.setText(getString(getTitleResID()));
            }


            // The three color getters default to R.color.white, so these texts are set white
            // unless a subclass returns 0 or another color.
            if(getTitleColorID()>0){
                tv_title.setTextColor(getResources().getColor(getTitleColorID()));
            }
            if(getLeftTitleColorID()>0){
                tv_back.setTextColor(getResources().getColor(getLeftTitleColorID()));
            }

            if(getRightTitleColorID()>0){
                tv_right.setTextColor(getResources().getColor(getRightTitleColorID()));
            }

            // Listeners are attached only when non-null. The left and right listeners go on the
            // whole areas, not on the text or image inside them.
            if(getTitleClickListener()!=null){
                tv_title.setOnClickListener(getTitleClickListener());
            }

            if(getLeftClickListener()!=null){
                ll_back.setOnClickListener(getLeftClickListener());
            }

            if(getRightClickListener()!=null){
                ll_right.setOnClickListener(getRightClickListener());
            }

        }
    }




    /**
     * 初始化事件信息
     */
    protected void initEvents() {
        EventBus.getDefault().register(BaseFragment.this);
    }

    @Subscriber
    public void onEventMainThread(Object event){
        // Events delivered to this subscriber are passed to onEventReceive, which is empty by
        // default.
        onEventReceive(event);
    }


    /**
     * 绘制默认视图
     */
    private void initDefaultViews() {
    }



    /**
     * 网络出错时取消请求并关闭等待对话框
     */
    public void onNetError(){
        // dismiss does not fire the dialog's cancel listener, so neither cancelRequest nor
        // onDialogDismiss runs on this path.
        XDHttpClient.client.cancelAllRequests(true);
        if(dialog!=null){
            dialog.dismiss();
        }
    }


    /**
     * 设置数据加载的状态
     *
     * @param isNeedDialog 是否需要等待Dialog
     */
    protected void loadDatas(boolean isNeedDialog) {
        // With isNeedDialog false this does nothing. With true it shows the loading state, as long
        // as the fragment is neither detached nor being removed.
        if(!isDetached()&&!isRemoving()){
            if (isNeedDialog) {
                onDataLoading();
            }
        }

    }


    /**
     * 当加载数据时,显示正在加载
     */
    protected final void onDataLoading() {
        // Hides the text and icon, shows the panel with its progress bar, and clears the click
        // listener so that taps during loading do not start a reload.
        if(!isDetached()&&!isRemoving()&&ll_state_view!=null){
            tv_state.setVisibility(View.GONE);
            iv_state.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.VISIBLE);
            ll_state_view.setOnClickListener(null);
            progressbar.setVisibility(View.VISIBLE);
            ll_state_view.setOnClickListener(null);

        }

    }

    /**
     * 当数据加载成功时
     */
    protected final void onDataArrived() {
        if(!isDetached()&&!isRemoving()&&ll_state_view!=null){
            progressbar.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.GONE);
            ll_state_view.setOnClickListener(null);
        }
    }

    /**
     * 获取到的数据为空
     *
     * @param text
     */
    protected final void onDataArrivedEmpty(String text) {
        // The empty, failed and no-network states all show the panel with an icon and text. Each
        // makes the panel tappable to call loadDatas(true), which in this class only switches the
        // panel back to the loading state.
        if(!isDetached()&&!isRemoving()&&ll_state_view!=null) {
            progressbar.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.VISIBLE);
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


    protected final void onDataArrivedEmpty(String text,int iconid) {
        if(!isDetached()&&!isRemoving()&&ll_state_view!=null) {
            progressbar.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.VISIBLE);
            // An iconid of 0 or less hides the icon and leaves only the text.
            if(iconid>0){
                iv_state.setBackgroundResource(iconid);
                iv_state.setVisibility(View.VISIBLE);

            }else{
                iv_state.setVisibility(View.GONE);
            }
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
     * 当数据加载失败时,点击重新加载数据
     */
    protected final void onDataArrivedFailed() {
        if(!isDetached()&&!isRemoving()&&ll_state_view!=null) {
            progressbar.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.VISIBLE);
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
     * 无网络时显示提示,点击重新加载数据
     */
    protected final void onDataArrivedWithNoNet() {
        if(!isDetached()&&!isRemoving()&&ll_state_view!=null){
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
            // The panel text is backed up by a short toast.
            showToast(getString(R.string.net_error));
        }
    }


    /**
     * 隐藏键盘
     */
    protected final void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the activity's decor view, so the keyboard is hidden whichever
        // view in the window has focus.
        inputManager.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(), 0);
    }


    /**
     * 显示键盘
     */
    protected final void showKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = mContext.getCurrentFocus();
        // Falls back to the decor view when nothing in the activity has focus.
        inputManager.showSoftInput(focusView != null ? focusView : mContext.getWindow().getDecorView(), InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** 显示Toast消息
     * @param text
     */
    protected void showToast(String text){
        if(!isDetached()){
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 显示等待对话框
     */
    protected void showDialog(){
        // Skips showing when the dialog is already visible, so repeated calls do not stack it.
        // dismissDialog likewise acts only on a dialog that is showing.
        if(!isDetached()&&dialog!=null&&!dialog.isShowing()){
            dialog.show();
        }

    }

    /**
     * 取消等待对话框
     */
    protected void dismissDialog(){
        if(!isDetached()&&dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }


    protected void getScreen() {
        screenWidth = mContext.getWindowManager().getDefaultDisplay()
                .getWidth();
        // The usable height is the display height minus the value ScreenUtils.getVirtualBarHeigh
        // returns for the activity.
        screenHeight = mContext.getWindowManager().getDefaultDisplay()
                .getHeight()-ScreenUtils.getVirtualBarHeigh(mContext);
    }


    /**
     * 用于接收EBbus的消息
     * @param mEvent
     */
    public void onEventReceive(Object mEvent){
    }

    //标题栏背景色
    public int getTopBarBgColorID(){
        // Defaults for the top bar: ids of 0 and empty strings mean unset, and both buttons stay
        // hidden unless a subclass overrides isHasLeftButton or isHasRightButton.
        return 0;
    }

    public String getTitleString(){
        return "";
    }

    public int getTitleResID(){
        return 0;
    };
    public  int getTitleColorID(){
        return R.color.white;
    };

    public String getRightString(){
        return "";
    }

    public int getRightResID(){

        return 0;
    }
    public int getRightTitleColorID(){
        return R.color.white;
    }
    public int getRightBtnResID(){
        return 0;
    };

    public String getLeftString(){
        return "";
    }

    public int getLeftResID(){
        return 0;
    }
    public int getLeftTitleColorID(){
        return R.color.white;
    }

    public View.OnClickListener getLeftClickListener(){
        return null;
    }

    public View.OnClickListener getTitleClickListener(){
        return null;
    }

    public View.OnClickListener getRightClickListener(){
        return null;
    }

    public int getSystemStatusColor(){
        return 0;
    }

    public boolean isSysytemStatusLight(){
        return true;
    }

    public boolean isHasLeftButton(){
        return false;
    }

    public boolean isHasRightButton(){
        return false;
    }

    public void onDialogDismiss(){};
    public void cancelRequest(){
        // Cancels only the handle stored in requestHandle, allowing interruption; a null handle is
        // ignored.
        if(requestHandle!=null){
            requestHandle.cancel(true);
        }
    };




   /**
    *以下是处理权限申请的代码
    */

    public static final int REQUEST_ACCESS_PERMISSION = 100;
    public String permission;
    public String permission_desc;
    /**
     * Saves the permission and its rationale in fields so that onRequestPermissionsResult can
     * check the same permission again after the system dialog closes.
     */
    private void checkPermission(String permission, String permission_desc) {
        this.permission = permission;
        this.permission_desc = permission_desc;

        if (ContextCompat.checkSelfPermission(mContext, permission)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission, permission_desc, REQUEST_ACCESS_PERMISSION);
        } else {
            onPermissionAccess(permission);
        }

    }

    protected void onPermissionAccess(String permission) {

    }

    protected void onPermissionDeny(String permission) {

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When a rationale should be shown, its text is displayed first and the request is made
        // only from the positive button. The negative button just closes the dialog, so
        // onPermissionDeny is not called on that path.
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
                // 请求被中断时结果数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant runs checkPermission again, which now finds the permission granted
                    // and calls onPermissionAccess.
                    checkPermission(permission, permission_desc);
                } else {
                    onPermissionDeny(permission);
                }
            } else {
                // Other request codes go on to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

    }
}
