/*
 * Shows a pull-to-refresh, paged list of notification messages for one message type, where the
 * type is read from the fragment arguments and sent to the server as message_type. The first page
 * is loaded in initViews, on pull-to-refresh and on a CheckStroyEvent. requestData fetches page 1
 * and PageResponseHandler replaces the list contents through buileUI. requestMoreData fetches the
 * next page and MorePageResponseHandler appends it through buildUIMore. Both paths share
 * requestHandle, so starting either request cancels whichever one is still pending.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.NotifationZanAdapter;
import com.lorvavo.xygs.entity.CheckStroyEvent;
import com.lorvavo.xygs.entity.NotifationBean;
import com.lorvavo.xygs.entity.NotifationListRes;
import com.lorvavo.xygs.model.MessageModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息提醒
 *
 */

public class NotifationAlertFragment extends BaseListFragment{
    /**
     * Created by binding in initViews and released in onDestroyView, so onDestroyView relies on
     * initViews having run first.
     */
    Unbinder unbinder;

    //消息类型,作为 message_type 参数传给服务端
    private String type = "REM";



    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_notoolbar_common_list;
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

    @Override
    protected void initViews() {
        super.initViews();
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        // Loads page 1 as soon as the views exist; true asks the base class to show its loading
        // dialog.
        loadDatas(true);
    }

    private void refreshView() {
        requestData();
    }

    @Override
    public boolean getRefreshEnabled() {
        return true;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefreshing() {
        refreshView();
    }

    @Override
    public void onLoadingMore() {
        requestMoreData();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // If the "type" argument is absent, the field keeps "REM". If the key is present, its
        // string value is used, and "SYS" is used only when that key maps to null.
        if (getArguments() != null && getArguments().containsKey("type")) {
            type = getArguments().getString("type", "SYS");

        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestData();
    }

    /**
     * Always asks for page 1, so the response replaces the whole list rather than extending it.
     */
    protected void requestData() {
        // Cancelling here also stops an unfinished load-more request, because both request methods
        // store their handle in this one field.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // When the logged-in data has an empty uid, "0" is sent so that the uid parameter is never
        // blank.
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("message_type", type);
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        MessageModel model = new MessageModel(mContext);
        requestHandle = model.notifation(map, new ResponseHandler(new PageResponseHandler(mContext), NotifationListRes.class));
    }

    /**
     * Asks for the page after the one the base list reports as current. For example, getListPage()
     * returning 2 sends page "3".
     */
    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("message_type", type);
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        MessageModel model = new MessageModel(mContext);
        requestHandle = model.notifation(map, new ResponseHandler(new MorePageResponseHandler(mContext), NotifationListRes.class));
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // The adapter receives the same type that is sent to the server, so rows are rendered for
        // that message type.
        NotifationZanAdapter adapter = new NotifationZanAdapter(mContext);
        adapter.type=type;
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
        // Releases the ButterKnife bindings made in initViews once the view hierarchy is
        // destroyed.
        unbinder.unbind();
    }

    /**
     * Holds the last page-1 result from PageResponseHandler, which buileUI reads.
     */
    private List<NotifationBean> dataList;
/**
 * Holds the last next-page result from MorePageResponseHandler, which buildUIMore reads.
 */
private List<NotifationBean> moreDataList;
    private void buileUI(){
        // Hides the load-more footer because a fresh first page has no pending load-more state.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList != null && dataList.size() != 0) {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        } else {
            // An empty or null first page still clears the old rows before the "暂无新消息" placeholder
            // is shown, so stale messages never stay under it.
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty("暂无新消息",R.mipmap.icon_blank_message);
        }
    }

    protected void buildUIMore(){
        if (moreDataList != null && moreDataList.size() != 0) {
            // A short page means the server has no more items. With a pageSize of 10, a reply of 7
            // items shows THE_END, a reply of 10 hides the footer so loading can continue, and an
            // empty or null reply also shows THE_END.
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
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // A CheckStroyEvent reloads page 1 so the list reflects the change; any other event is
        // left to the base class.
        if(mEvent instanceof CheckStroyEvent){
            refreshView();
        }
    }

    /**
     * Handles replies to requestData, and every callback first checks isDetached so it does not
     * touch a fragment that has been detached.
     */
    class PageResponseHandler extends ANetworkResult {
        public PageResponseHandler(Context context) {
            super(context);
        }
        public Object data;

        @Override
        public void onSuccess(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            if (o instanceof NotifationListRes) {
                setRefreshing(false);
                // Stores the page for buileUI, which then replaces the list contents.
                dataList = ((NotifationListRes) o).getData();
                buileUI();
            }

        }

        @Override
        public void onFail(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            // The server message is shown as a toast for every failure. The list is switched to
            // its failed state only when the failure comes as a NotifationListRes.
            showToast(o.msg);
            if (o instanceof NotifationListRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            if (isDetached()) {
                return;
            }
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            // Lets ANetworkResult handle the missing network first, then updates this list. A list
            // response shows the no-network state, and any other response falls back to a toast.
            super.notNetwork(o);
            onNetError();
            if (o instanceof NotifationListRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if(o instanceof NetError){
                showToast(o.msg);
            }else{
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            onNetError();
            // A timed-out list request stops the refresh spinner and marks the list as failed; any
            // other timeout only shows the generic network error.
            if (o instanceof NotifationListRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else{
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles replies to requestMoreData. Failures here change the footer rather than the whole
     * list, so the rows that were already loaded stay visible.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public MorePageResponseHandler(Context context) {
            super(context);
        }
        public Object data;

        @Override
        public void onSuccess(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            if (o instanceof NotifationListRes) {
                setRefreshing(false);
                // Stores the page for buildUIMore, which appends it and decides whether more pages
                // remain.
                moreDataList = ((NotifationListRes) o).getData();
                buildUIMore();
            }

        }

        @Override
        public void onFail(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            // A failed list reply puts the footer into its ERROR status. Any other failure is
            // passed to the dialog's onDealFailed with the server message, and no toast is shown.
            if (o instanceof NotifationListRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            if (isDetached()) {
                return;
            }
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            super.notNetwork(o);
            onNetError();

            // The refresh spinner is stopped for every response type before choosing between the
            // footer error and a toast.
            setRefreshing(false);
            if (o instanceof NotifationListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            onNetError();
            setRefreshing(false);
            // Only a NotifationListRes timeout sets the footer to ERROR; other timeouts show the
            // generic network error toast.
            if (o instanceof NotifationListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
