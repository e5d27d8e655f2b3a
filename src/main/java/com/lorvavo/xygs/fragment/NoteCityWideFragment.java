/*
 * Shows a paged list of nearby notes, filtered by the device's current city and a stored gender
 * choice, and lets a logged-in user praise, follow, delete, report and share each row. Loading
 * starts from location: when the fragment is first visible, resumed or unhidden,
 * locationCheckPermission checks the system location switch and the fine-location permission, then
 * asks PermissionGen for a permission set whose success handler reads the city from BGpsManager
 * and calls loadDatas. requestData and requestMoreData post uid, city, gender and page to
 * NotesModel, and PageResponseHandler or MorePageResponseHandler turns each reply into list
 * updates through buileUI or buildUIMore. All request methods share the single requestHandle, so
 * starting one cancels whichever request is still pending. Row actions record their row in
 * operation_position before the request, and the reply handler reads it back.
 */
package com.lorvavo.xygs.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.aspsine.irecyclerview.IRecyclerView;
import com.baidu.location.BDLocation;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ContextUtil;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.BottomPopWindow;
import com.lorvavo.componentlibrary.view.ShowShareListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.adapter.NoteOtherMediaAdapter;
import com.lorvavo.xygs.entity.DelNoteVo;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.NoteIndexRes;
import com.lorvavo.xygs.entity.NoteVo;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.entity.ShareRes;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.baseutilslibrary.utils.BGpsManager;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.simple.eventbus.EventBus;

/**
 * 同城小记列表 Fragment
 */

public class NoteCityWideFragment extends BaseListFragment {
    /**
     * Set by ButterKnife.bind in initViews and released in onDestroyView, so the bound views are
     * valid only between those two calls.
     */
    Unbinder unbinder;

    /**
     * Scrolled back to the top when the "notecityGoTop" event arrives.
     */
    @BindView(R.id.rv_data)
    IRecyclerView rv_data;//帖子列表

    /**
     * Hidden once a city has been read from the location client, and shown again when the
     * permission request under code 101 fails.
     */
    @BindView(R.id.rl_location)
    LinearLayout rl_location;

    /**
     * Anchor view for both the bottom action popup and the share list popup.
     */
    @BindView(R.id.ll_group)
    RelativeLayout ll_group;


    /**
     * Shown whenever the location service is off or fine location is not granted, and hidden as
     * soon as the permission check passes.
     */
    @BindView(R.id.ll_location)
    LinearLayout ll_location;

    /**
     * Rows of the latest first-page reply; buileUI replaces the whole list with them.
     */
    private List<NoteVo> dataList;
    /**
     * Rows of the latest load-more reply; buildUIMore compares their count with Constants.pageSize
     * to decide whether the footer shows the end.
     */
    private List<NoteVo> moreDataList;
    /**
     * Index into the adapter's list of the row being praised, followed, deleted or reported. Click
     * callbacks set it before a request and reply handlers read it when the reply arrives, so a
     * second click before the reply moves the update to the newer row.
     */
    private int operation_position;
    /**
     * Gender filter sent as "gender" with every list request; empty means no filter. initScreen
     * sets it from the stored choice, and message 117 replaces it.
     */
    private String gender = "";
    /**
     * True when the logged-in uid equals the row's author id; it picks the popup variant and
     * whether confirming deletes or reports.
     */
    private boolean isMyNote = false;
    /**
     * isVisible, isPrepared and isFirst together gate lazyLoad so that the first location check
     * runs once, after the views are bound and the page is visible.
     */
    protected boolean isVisible;
    protected boolean isPrepared;
    private boolean isFirst = true;
    private BDLocation bdLocation;
    /**
     * Stays empty until getLocation reads a city; list requests send it as "city" even while it is
     * empty.
     */
    private String city = "";
    NoteOtherMediaAdapter adapter;
    ShareBean shareBean;

    /**
     * Parallel to tittle1: the index the share dialog reports selects the branch in
     * showShareDialog's switch (0 friend picker, 1 note, 2 to 6 social platforms), so both arrays
     * must keep that order.
     */
    int[] icon1 = {R.mipmap.icon_share_xianyu_friend, R.mipmap.icon_share_xianyu_note,
            R.mipmap.icon_share_weixin, R.mipmap.icon_share_circle, R.mipmap.icon_share_qq,
            R.mipmap.icon_share_qzone, R.mipmap.icon_share_weibo};
    String[] tittle1 = {"咸鱼好友", "咸鱼小记", "微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the shared location manager early so that getCurrentLocation in getLocation and
        // the client stop in onDestroyView have an instance to work on.
        BGpsManager.getInstance().create(mContext);
    }

    /**
     * Stores the given text under the "text" argument key; nothing in this class reads it back.
     */
    public static NoteCityWideFragment newInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        NoteCityWideFragment fragment = new NoteCityWideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. Before returning it, it is removed
        // from any old parent, because Android throws if a view that already has a parent is added
        // to a new container.
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_city_wide, null);
            AutoUtils.auto(mView);
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * The permission button opens the system location settings; when the user comes back, onResume
     * runs the location check again.
     */
    @OnClick({R.id.tv_open_lpermission})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_lpermission:
                openLocationSettings(mContext);
                break;
            default:
                break;
        }
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_city_wide;
    }

    /**
     * The top bar is styled white with dark status icons, and has no title and no side buttons.
     */
    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * Binds the views, loads the stored gender filter, and wires the four row callbacks. Each
     * callback first checks the login token and opens the login action when it is empty. adapter
     * is assigned only in getAdapter, so that must have run before the listener is set here.
     * isPrepared is set last so lazyLoad cannot start before binding.
     */
    @Override
    protected void initViews() {
        super.initViews();
        unbinder = ButterKnife.bind(this, mView);
        //初始化筛选条件
        initScreen();
        adapter.setListener(new NoteOtherMediaAdapter.onItemClicListener() {
            @Override
            public void onPraiseClick(View view, int position) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {
                    operation_position = position;
                    //点赞
                    if (adapter.getmDataList().get(operation_position).getRecommended() == 0) {
                        NoteVo vo = adapter.getmDataList().get(position);
                        requestPraiseResult(String.valueOf(vo.getTid()), String.valueOf(vo.getPid()));
                    }
                }
            }

            @Override
            public void onShareClick(View view, int position) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {
                    showShareDialog(position, false, "");
                }
            }

            @Override
            public void onMoreClick(View view, int position) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {
                    operation_position = position;
                    //显示弹窗
                    showMoreDialog(operation_position);
                }
            }

            @Override
            public void onFocusClick(View view, int position) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {
                    operation_position = position;
                    // Follows the row's author; the reply updates every row written by the same
                    // author, not only this one.
                    int follow_uid = adapter.getmDataList().get(operation_position).getAuthor_id();
                    requestFocusResult(follow_uid);
                }
            }
        });
        isPrepared = true;
    }

    /**
     * 设置当前的Fragment可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is read back through getUserVisibleHint after super has stored it; becoming
        // visible gives lazyLoad its chance to run.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applying the hint on resume lets lazyLoad run when the hint arrived before the views
        // were bound. The location check also runs on every resume while the fragment is not
        // hidden.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        if (!isHidden()) {
            //定位
            locationCheckPermission();
        }
    }

    /**
     * 这里是所需数据请求方法开始---------------------
     */
    //首次可见时定位
    protected void lazyLoad() {
        // Runs only once: it needs bound views, a visible page, and isFirst still true, and clears
        // isFirst after the check.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        } else {
            //定位
            locationCheckPermission();
            isFirst = false;
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        // Any reload, with or without the progress dialog, always fetches page 1 through
        // requestData.
        super.loadDatas(isNeedDialog);
        refreshView();
    }

    //刷新请求
    private void refreshView() {
        // 网络请求数据
        requestData();
    }


    /**
     * 这里是IRecycleView的初始化方法以及下拉上拉刷新加载---
     */
    @Override
    public boolean getRefreshEnabled() {
        return true;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    /**
     * Pull-to-refresh reloads page 1, which replaces the list contents.
     */
    @Override
    public void onRefreshing() {
        //请求的是数据
        refreshView();
    }

    /**
     * Scrolling to the end requests the page after the one the base list reports.
     */
    @Override
    public void onLoadingMore() {
        //请求更多数据
        requestMoreData();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * handler 回调
     */
    @Override
    protected void handleMsg(Message msg) {
        // Message 117 carries the new gender string in obj and reloads at once. 121, 122 and 160
        // reload the list, and 170 re-checks location when not hidden. 122 is also what a
        // successful delete sends through MessageHandlerStore.
        super.handleMsg(msg);
        switch (msg.what) {
            case 117:
                gender = (String) msg.obj;
                requestData();
                break;
            case 121:
                refreshView();
                break;
            case 122:
                refreshView();
                break;
            case 160:
                //刷新请求  主要是刷新关注状态
                refreshView();
                break;
            case 170:
                //定位
                if (!isHidden()) {
                    locationCheckPermission();
                }
                break;
        }
    }

    //初始化筛选条件为所有人
    private void initScreen() {
        // Maps the stored code under "xugs_screen" to a gender filter: 0 or a missing value gives
        // no filter, 1 gives the first label, and any other value gives the second. Both 2 and -1
        // therefore select the second label.
        int screenCode = SharePreferenceUtils.getInt("xugs_screen", 0);
        if (screenCode == 0) {
            gender = "";
        } else if (screenCode == 1) {
            gender = "小哥哥";
        } else {
            gender = "小姐姐";
        }
    }

    //关注添加
    protected void requestFocusResult(int follow_uid) {
        // Cancels the pending request, then posts uid and follow_uid. No request is made when the
        // stored uid is empty.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("follow_uid", String.valueOf(follow_uid));
            CommonModel model = new CommonModel(mContext);
            PageResponseHandler pageResponseHandler =new PageResponseHandler(mContext);
            // The followed author's id travels in the handler's data field so that onSuccess can
            // update every row by that author.
            pageResponseHandler.data = follow_uid;
            requestHandle = model.followop(map, new ResponseHandler
                    (pageResponseHandler, FocusVo.class));
        }
    }

    //点赞添加
    protected void requestPraiseResult(String tid, String pid) {
        // Cancels the pending request and posts uid, tid and pid; the reply marks the row at
        // operation_position as praised.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", tid);
            map.put("pid", pid);
            CommonModel model = new CommonModel(mContext);
            requestHandle = model.praise(map, new ResponseHandler(new PageResponseHandler(mContext), PraiseVo.class));
        }
    }

    /**
     * 删除小记
     */
    protected void requestNoteDelResult() {
        // The progress dialog is shown before the checks; the reply handler dismisses it. Both ids
        // come from the row at operation_position, which must still point at the note chosen in
        // the popup. The display and status values are sent as "-1".
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(adapter.getmDataList().get(operation_position).getTid()));
            map.put("pid", String.valueOf(adapter.getmDataList().get(operation_position).getPid()));
            map.put("display", "-1");
            map.put("status", "-1");
            NotesModel model = new NotesModel(mContext);
            requestHandle = model.storyDel(map,
                    new ResponseHandler(new PageResponseHandler(mContext), DelNoteVo.class));
        }
    }

    /**
     * 请求列表数据
     */
    protected void requestData() {
        // Any pending request, including a follow or praise, is cancelled before the list is
        // reloaded.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        Map<String, String> map = new HashMap<>();

        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // A guest, or a login without a uid, is sent as uid "0". For example, an empty token skips
        // the login lookup, and uid becomes "0".
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("flag", "city");
        map.put("city", city);
        map.put("gender", gender);
        // Always page 1; replies go to PageResponseHandler, which replaces the list.
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        NotesModel model = new NotesModel(mContext);
        requestHandle = model.noteLists(map, new ResponseHandler(new PageResponseHandler(mContext), NoteIndexRes.class));

    }

    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("flag", "city");
        map.put("city", city);
        map.put("gender", gender);
        // Asks for the page after the base list's current page: if getListPage returns 2, page 3
        // is requested. Replies go to MorePageResponseHandler, which appends.
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        NotesModel model = new NotesModel(mContext);
        requestHandle = model.noteLists(map, new ResponseHandler(new MorePageResponseHandler(mContext), NoteIndexRes.class));

    }


    @Override
    public ListBaseAdapter getAdapter() {
        // Each call builds a new adapter with the "city" flag and overwrites the field, so click
        // listeners and uid updates apply to the most recent instance.
        adapter = new NoteOtherMediaAdapter(mContext, "city");
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings and stops the location client created in onCreate.
        unbinder.unbind();
        BGpsManager.getInstance().mLocationClient.stop();
    }

    /**
     * 请求返回，更改UI
     */
    private void buileUI() {
        // The load-more footer is hidden first. A non-empty reply replaces the list; a null or
        // empty reply clears it and shows the blank-state text.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList != null && dataList.size() != 0) {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        } else {
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }

    protected void buildUIMore() {
        // A short page means the end was reached. With a page size of 10, 7 rows are appended and
        // the footer shows the end; 10 rows hide the footer so more can load. A null or empty page
        // only shows the end.
        if (moreDataList != null && moreDataList.size() != 0) {
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Nothing runs while the activity is gone or finishing. Otherwise, each time the fragment
        // is shown again, location is re-checked.
        if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
        } else {
            super.onHiddenChanged(hidden);
            if (!hidden) {//可见时
                //定位
                locationCheckPermission();
            }
        }

    }

    public void locationCheckPermission() {
        // Only when the location service is on and fine location is granted does the flow go on to
        // the PermissionGen request, and from there to fetching the city. In every other case the
        // prompt bar is shown and no list request starts from here.
        if (isLocationEnabled()) {//打开手机中的定位服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//大于6.0
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager
                        .PERMISSION_GRANTED) {//已开启

                    ll_location.setVisibility(View.GONE);
                    //判断保存权限
                    requestLocationPermissions();
                } else {//未开启定位权限
                    ll_location.setVisibility(View.VISIBLE);
                }
            } else {//小于6.0
                // Below Android 6.0 the permission is checked against this process's pid, uid and
                // package name.
                if (PermissionChecker.checkPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION,
                        android.os.Process.myPid(), android.os.Process.myUid(), ContextUtil.getPackageName()) ==
                        PermissionChecker.PERMISSION_GRANTED) {

                    ll_location.setVisibility(View.GONE);
                    //判断保存权限
                    requestLocationPermissions();

                } else {
                    ll_location.setVisibility(View.VISIBLE);

                }
            }

        } else {
            ll_location.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 获取位置
     */
    private void getLocation() {
        // 获取位置
        bdLocation = BGpsManager.getInstance().getCurrentLocation();
        // The city is updated and the list loaded only when the client already has a location with
        // a city. Otherwise nothing changes, and rl_location stays as it was.
        if (bdLocation != null && bdLocation.getCity() != null) {
            city = bdLocation.getCity();
            rl_location.setVisibility(View.GONE);
            loadDatas(true);
        }
    }

    /**
     * 打开定位设置
     */
    private void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 0 has no result handler in this class; the re-check happens in onResume
        // when the settings screen returns.
        startActivityForResult(intent, 0);
    }

    /**
     * 显示底部弹出框
     */
    private void showMoreDialog(final int position) {
        // An empty uid opens the login screen. Otherwise ownership decides the popup variant, and
        // its confirm button deletes your own note or opens the report screen for someone else's.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            if (uid.equals(String.valueOf(adapter.getmDataList().get(position).getAuthor_id()))) {
                isMyNote = true;
            } else {
                isMyNote = false;
            }
            BottomPopWindow bottomPopWindow = DialogUtils.ShowBottomDialog(mContext, ll_group, isMyNote);
            bottomPopWindow.setClickListener(new BottomPopWindow.onConfirmClickListener() {

                @Override
                public void onSelfListenClick() {
                }


                @Override
                public void onMailListenClick() {

                }

                @Override
                public void onOkClick() {
                    if (isMyNote) {
                        //删除
                        createAlertDialog();
                    } else {
                        //举报
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        // Reads operation_position, which onMoreClick set to the same row before
                        // opening this popup; the report carries the note's tid with type
                        // "THREAD".
                        intent.putExtra("type_id", String.valueOf(adapter.getmDataList().get(operation_position).getTid()));
                        intent.putExtra("type", "THREAD");
                        startActivity(intent);
                    }
                }
            });


        }

    }

    public void createAlertDialog() {
        // Deletion needs this explicit confirmation: confirming dismisses the dialog and then
        // calls requestNoteDelResult, and cancelling only dismisses.
        new UserConfirmDialog(mContext, R.style.dialog_style).setBtnTilte("取消", "删除").
                setData("确定删除小记吗？删除后就再也找不回来喽！").
                setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                        requestNoteDelResult();
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                    }
                }).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Forwards the system result to PermissionGen, which calls the method annotated with the
        // matching request code below.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void requestLocationPermissions() {
        // Storage, location and phone-state permissions are requested together under code 101,
        // which ties the request to the success and fail handlers below.
        PermissionGen.needPermission(this, 101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                .ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE});
    }

    @PermissionSuccess(requestCode = 101)
    public void getMyLocation() {
        // Success of request 101 reads the current city and, if one is available, loads the list.
        getLocation();
    }

    @PermissionFail(requestCode = 101)
    public void getMyLocationFail() {
        // Failure of request 101 shows the location prompt instead of loading.
        rl_location.setVisibility(View.VISIBLE);
    }

    public boolean isLocationEnabled() {
        // From KitKat on, the service counts as on when LOCATION_MODE is anything but off, and a
        // missing setting counts as off. Older systems count it as on when the allowed-providers
        // string is non-empty.
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings
                        .Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings
                    .Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private void initGPS() {
        // If the GPS provider is off, shows a toast plus a dialog whose confirm button opens the
        // location settings with request code 0.
        LocationManager locationManager = (LocationManager) mContext.getSystemService
                (Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(mContext, "请打开GPS", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setMessage("请打开GPS");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // 转到手机设置界面，用户设置GPS
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }
    }

    protected void fetchShareTimes() {
        // Reports a finished share to the server: uid (empty when logged out, unlike the "0" of
        // list requests), the share data as JSON, tid, pid and the target platform. shareBean must
        // already have been built by showShareDialog.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        map.put("share_data", JSON.toJSONString(shareBean));
        map.put("tid", shareBean.getTid());
        map.put("pid", shareBean.getPid());
        map.put("to_platform", shareBean.getPlatform());
        CommonModel model = new CommonModel(mContext);
        requestHandle = model.share(map, new ResponseHandler(new PageResponseHandler(mContext), ShareRes.class));
    }

    /**
     * 显示分享列表弹窗
     */
    private void showShareDialog(int position, boolean isShareImg, String img_url) {
        // Builds shareBean from the row. The type comes from the first attachment: AUDIO adds the
        // audio length, IMAGE and VIDEO pick their own type, and no attachments gives a text type.
        // An attachment of any other type leaves the type unset. Callers in this class always pass
        // false, so the image-share branch is not reached from here.
        final NoteVo dataBean = adapter.getmDataList().get(position);
        shareBean = new ShareBean();
        if (!isShareImg) {
            shareBean.setTarget_url(BaseConfig.ShareURL.notepadDetails(String.valueOf(dataBean.getTid()), String
                    .valueOf(dataBean.getAuthor_id())));
            shareBean.setTitle(dataBean.getUsername() + "的咸鱼故事 · 小记");
            if (TextUtils.isEmpty(dataBean.getContent())) {
                shareBean.setDescription("内文不重要，看图！");
            } else {
                // Non-empty content is used with four trailing spaces added; empty content gets a
                // fixed fallback line that depends on the attachment type.
                shareBean.setDescription(dataBean.getContent() + "    ");
            }
            shareBean.setTid(String.valueOf(dataBean.getTid()));
            shareBean.setPid(String.valueOf(dataBean.getPid()));
            if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
                if (dataBean.getAttachments().get(0).getType().equals("AUDIO")) {
                    shareBean.setType("note_yuyin");
                    if (TextUtils.isEmpty(dataBean.getContent())) {
                        shareBean.setDescription("内文不重要，听声音！");
                    } else {
                        shareBean.setDescription(dataBean.getContent() + "    ");
                    }
                    shareBean.setLength(dataBean.getAttachments().get(0).getLength());
                } else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
                    shareBean.setType("note_image");
                    if (TextUtils.isEmpty(dataBean.getContent())) {
                        shareBean.setDescription("内文不重要，看图！");
                    } else {
                        shareBean.setDescription(dataBean.getContent() + "    ");
                    }
                } else if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
                    shareBean.setType("sharenote_shipin");
                    if (TextUtils.isEmpty(dataBean.getContent())) {
                        shareBean.setDescription("内文不重要，看视频！");
                    } else {
                        shareBean.setDescription(dataBean.getContent() + "    ");
                    }
                }
            } else {
                shareBean.setType("note_text");
                if (TextUtils.isEmpty(dataBean.getContent())) {
                    shareBean.setDescription("内文不重要，看图！");
                } else {
                    shareBean.setDescription(dataBean.getContent() + "    ");
                }
            }
            // Video rows share their cover path and image rows share their image path; both are
            // flagged as network images.
            if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
                if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
                    shareBean.setNetImage(true);
                    shareBean.setImage(dataBean.getAttachments().get(0).getCover_path());
                } else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
                    shareBean.setImage(dataBean.getAttachments().get(0).getPath());
                    shareBean.setNetImage(true);
                }
            }
        } else {
            shareBean.setTid(String.valueOf(dataBean.getTid()));
            shareBean.setPid(String.valueOf(dataBean.getPid()));
            shareBean.setShotShare(true);
            shareBean.setImage(img_url);

            shareBean.setType("remarks");
        }


        // The index the dialog reports follows the order of icon1 and tittle1.
        final ShowShareListDialog dialog = DialogUtils.showShareListDialog(mContext, ll_group, icon1, tittle1);
        dialog.setonTextClickListener(new ShowShareListDialog.onTextClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {

                    case 0:
                        // The friend picker takes shareBean from the application instance, so it
                        // is stored there before the picker is started.
                        ShareAplication.instance.setShareBean(shareBean);
                        ShareAplication.instance.setShare(true);
                        //选择好友的页面
                        Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // Sets the platform before handing off, because the note share path does
                        // not go through share().
                        shareBean.setPlatform(BaseConfig.platform.NOTE);
                        IntentUtils.shareToNote(mContext, shareBean);

                        break;
                    case 2:
                        share(shareBean, SHARE_MEDIA.WEIXIN);
                        break;
                    case 3:
                        share(shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 4:
                        share(shareBean, SHARE_MEDIA.QQ);
                        break;
                    case 5:
                        share(shareBean, SHARE_MEDIA.QZONE);
                        break;
                    case 6:
                        share(shareBean, SHARE_MEDIA.SINA);
                        break;
                }
            }
        });
    }

    private void share(ShareBean shareBean, SHARE_MEDIA share_media) {
        if (shareBean != null) {
            // Records the platform's enum name on shareBean, which fetchShareTimes later sends as
            // to_platform.
            shareBean.setPlatform(share_media.toString());
            ShareAction shareAction = new ShareAction(mContext)
                    .setPlatform(share_media);
            //设置标题
            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareAction.withSubject(shareBean.getTitle());
            }

            //微博要特殊处理
            if (share_media == SHARE_MEDIA.SINA) {
                if (!TextUtils.isEmpty(shareBean.getDescription())) {
                    shareAction.withText(shareBean.getDescription() + " " + shareBean.getTarget_url() +
                            " " + appendVaule);
                }

                //图片需要大小限制
                if ("sharenote_shipin".equals(shareBean.getType()) || "VIDEO".equals(shareBean.getType())) {
                    UMImage umImage = new UMImage(mContext, R.mipmap.icon_share_video);
                    shareAction.withMedia(umImage);
                } else if ("note_yuyin".equals(shareBean.getType())) {
                    UMImage umImage = new UMImage(mContext, R.mipmap.icon_share_audio);
                    shareAction.withMedia(umImage);
                } else if (!TextUtils.isEmpty(shareBean.getImage())) {
                    UMImage umImage = new UMImage(mContext, shareBean.getImage() + Constants.suffix_thumb);
                    shareAction.withMedia(umImage);
                } else {
                    UMImage umImage = new UMImage(mContext, R.mipmap.app_share_logo);
                    shareAction.withMedia(umImage);
                }
            } else {

                // Other platforms get a web card only when a target URL exists; without one, only
                // the subject is attached. Here the note image is checked before the audio type,
                // the reverse of the Weibo branch.
                if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                    UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                    umWeb.setTitle(shareBean.getTitle());
                    umWeb.setDescription(shareBean.getDescription());
                    if ("sharenote_shipin".equals(shareBean.getType()) || "VIDEO".equals(shareBean.getType())) {
                        UMImage umImage = new UMImage(mContext, R.mipmap.icon_share_video);
                        umWeb.setThumb(umImage);
                    } else if (!TextUtils.isEmpty(shareBean.getImage())) {
                        UMImage thumb = new UMImage(mContext, shareBean.getImage() + Constants.suffix_thumb);
                        umWeb.setThumb(thumb);
                    } else if ("note_yuyin".equals(shareBean.getType())) {
                        UMImage thumb = new UMImage(mContext, R.mipmap.icon_share_audio);
                        umWeb.setThumb(thumb);
                    } else {
                        UMImage thumb = new UMImage(mContext, R.mipmap.app_share_logo);
                        umWeb.setThumb(thumb);
                    }
                    shareAction.withMedia(umWeb);
                }
            }
            shareAction.setCallback(umShareListener);
            shareAction.share();
        }
    }

    String scaleSuffix = "";
    /**
     * Added to the end of the Weibo text after the description and link.
     */
    String appendVaule = "（下载@咸鱼故事App，文字、语音、图片、视频四种方式，记录生活点点滴滴！）";

    /**
     * Share callbacks show a toast naming the platform. Only WeChat, Moments, QQ and Weibo have
     * names, so other platforms show the message alone.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + " 分享成功啦", Toast.LENGTH_SHORT).show();
            // A successful share is reported to the server; this cancels any request still pending
            // in requestHandle.
            fetchShareTimes();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent.equals("notecityGoTop")) {
            rv_data.smoothScrollToPosition(0);
        } else if (mEvent.equals("NoteAddRes")) {
            loadDatas(false);
        } else if (mEvent instanceof LoginEvent || mEvent instanceof LogoutEvent) {
            if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                adapter.uid = "";
            } else {
                adapter.uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            }
            loadDatas(false);
        }
    }

    /**
     * Handles page-1 list replies and every row action reply (follow, praise, delete, share),
     * branching on the reply's type.
     */
    class PageResponseHandler extends ANetworkResult {
        /**
         * Set only by requestFocusResult, to the followed author's id as an Integer; other
         * requests leave it null.
         */
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // Replies arriving after the fragment is detached are dropped.
            if (isDetached()) {
            } else {
                dialog.dismiss();
                if (entity instanceof NoteIndexRes) {
                    setRefreshing(false);
                    NoteIndexRes noteIndexRes = (NoteIndexRes) entity;
                    // dataList takes the reply rows, and buileUI then replaces the list with them.
                    dataList = noteIndexRes.getData();
                    buileUI();
                } else if (entity instanceof FocusVo) {
                    //关注的返回
                    FocusVo focusVo = (FocusVo) entity;
                    //当前关注 的条目
                    NoteVo vo = adapter.getmDataList().get(operation_position);
                    if (focusVo.getData() != null && focusVo.getData().size() > 0) {
                        int newStatus = focusVo.getData().get(0).getFollow_status();
                        vo.setFollowed(newStatus);
                        int follow_id = (int) data;
                        for (int i = 0; i < adapter.getmDataList().size(); i++) {
                            NoteVo noteVo = adapter.getmDataList().get(i);
                            if (noteVo.getAuthor_id() == follow_id) {
                                noteVo.setFollowed(newStatus);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // No follow status came back, so the list is reloaded to get it from the server.
                        refreshView();
                        adapter.notifyItemChanged(operation_position);
                    }

                    // Tells NoteFocusFragment (message 150) and event subscribers ("refreshCity")
                    // that a follow status changed.
                    MessageHandlerStore.sendMessage(NoteFocusFragment.class, 150);
                    EventBus.getDefault().post("refreshCity");
                } else if (entity instanceof PraiseVo) {
                    //点赞的返回
                    adapter.getmDataList().get(operation_position).setRecommended(1);
                    //当前点赞次数+1
                    adapter.getmDataList().get(operation_position).setRecommend_add(adapter.getmDataList().get
                            (operation_position).getRecommend_add() + 1);

                    adapter.notifyItemChanged(operation_position, 1);
                } else if (entity instanceof DelNoteVo) {
                    //删除小记成功
                    MessageHandlerStore.sendMessage(122);
                }
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (isDetached()) {
            } else {
                dialog.dismiss();
                // Every failure shows the server message; a failed list reply also marks the list
                // as failed and stops the refresh spinner.
                showToast(entity.msg);
                if (entity instanceof NoteIndexRes) {
                    onDataArrivedFailed();
                    setRefreshing(false);
                }
            }
        }

        @Override
        public void notNetwork() {
            if (isDetached()) {
            } else {
                // The argument-less notNetwork only reports the network error.
                onNetError();
            }
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            if (isDetached()) {
            } else {
                super.notNetwork(entity);
                onNetError();
                // A list reply without network switches the list into its no-network state; other
                // replies only show a toast, using the server message for NetError.
                if (entity instanceof NoteIndexRes) {
                    setRefreshing(false);
                    onDataArrivedWithNoNet();
                } else if (entity instanceof NetError) {
                    showToast(entity.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            if (isDetached()) {
            } else {
                onNetError();
                // A timeout on a list reply marks it failed; other replies show the generic
                // network error.
                if (entity instanceof NoteIndexRes) {
                    setRefreshing(false);
                    onDataArrivedFailed();
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

    /**
     * Handles load-more replies only, so results are appended and failures set the footer to the
     * error state instead of clearing the list.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (isDetached()) {
            } else {
                dialog.dismiss();
                if (entity instanceof NoteIndexRes) {

                    setRefreshing(false);
                    NoteIndexRes noteIndexRes = (NoteIndexRes) entity;
                    // The reply rows go to buildUIMore, which appends them and sets the footer
                    // from their count.
                    moreDataList = noteIndexRes.getData();
                    buildUIMore();

                }
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (isDetached()) {
            } else {
                if (entity instanceof NoteIndexRes) {
                    setRefreshing(false);
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    // A non-list failure is passed to the progress dialog's failure display.
                    dialog.onDealFailed(entity.msg);
                }
            }
        }

        @Override
        public void notNetwork() {
            if (isDetached()) {
            } else {
                onNetError();
            }
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            if (isDetached()) {
            } else {
                super.notNetwork(entity);
                onNetError();
                // Unlike the page-1 handler, the spinner is stopped for every reply type here.
                setRefreshing(false);
                if (entity instanceof NoteIndexRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else if (entity instanceof NetError) {
                    showToast(entity.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            if (isDetached()) {
            } else {
                onNetError();
                setRefreshing(false);
                // A timed-out page puts the footer in the error state; other replies show the
                // generic network error.
                if (entity instanceof NoteIndexRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

}
