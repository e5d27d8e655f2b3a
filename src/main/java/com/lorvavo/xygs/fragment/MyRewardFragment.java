/*
 * Shows the logged-in user's reward balance records as a paged vertical list. Pull-to-refresh is
 * off, but more rows load as the user scrolls. initViews and a "getData" event call requestData
 * for page 1, and onLoadingMore calls requestMoreData for the next page. Both send the same uid,
 * flag and page size through UserModel.myBalanceRecords and store the handle in requestHandle,
 * cancelling any pending request first. PageResponseHandler puts page 1 into dataList and rebuilds
 * the list through buileUI. MorePageResponseHandler puts later pages into moreDataList and appends
 * them through buildUIMore.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.lorvavo.xygs.adapter.MyWineMoneyRewardAdapter;
import com.lorvavo.xygs.entity.UserBalanceRecordRes;
import com.lorvavo.xygs.entity.UserBalanceRecordVo;
import com.lorvavo.xygs.model.UserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 我的奖励
 */

public class MyRewardFragment extends BaseListFragment {
    /**
     * Replaced by a new instance each time getAdapter is called.
     */
    MyWineMoneyRewardAdapter adapter;
    /**
     * Null until initViews runs; onDestroyView uses it to release the ButterKnife bindings.
     */
    Unbinder unbinder;
    @Override
    protected int getContentViewResId() {
        return R.layout.list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Keeps the Unbinder so the bindings on mView can be released when the view is destroyed.
        unbinder = ButterKnife.bind(this,mView);
        AutoUtils.auto(mView);
        // Loads the first page as soon as the views exist, so the list is filled without user
        // action.
        refreshView();
    }
    private void refreshView() {
        requestData();
    }
    @Override
    public boolean getRefreshEnabled() {
        // With pull-to-refresh off, page 1 is reloaded only on first display or by a "getData"
        // event.
        return false;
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
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // The constant is the receiver of equals, so a null event is ignored rather than throwing.
        if ("getData".equals(mEvent)) {
            requestData();
        }
    }
    /**
     * Cancels any pending list request so a stale response cannot overwrite the new page 1. If the
     * stored uid is empty, nothing is sent and the list keeps its current rows.
     */
    protected void requestData(){
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<>();
        // Reads the uid from the stored login info; the chain has no null checks, so login data
        // must be present.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if(!TextUtils.isEmpty(uid)){
            map.put("uid", uid);
            map.put("flag","PLUS");
            map.put("page", "1");
            map.put("pageSize", String.valueOf(Constants.pageSize));
            UserModel model = new UserModel(mContext);
            requestHandle = model.myBalanceRecords(map, new ResponseHandler(new PageResponseHandler(mContext),
                    UserBalanceRecordRes.class));
            }
    }
    /**
     * Asks for the page after getListPage(); for example 2 becomes "3". The parameters are
     * otherwise the same as in requestData, so both queries return the same record set.
     */
    protected void requestMoreData(){
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if(!TextUtils.isEmpty(uid)){
            map.put("uid", uid);
            map.put("flag","PLUS");
            map.put("page", String.valueOf(getListPage()+1));
            map.put("pageSize", String.valueOf(Constants.pageSize));
            UserModel model = new UserModel(mContext);
            requestHandle = model.myBalanceRecords(map, new ResponseHandler(new MorePageResponseHandler(mContext),
                    UserBalanceRecordRes.class));
            }
    }
    @Override
    public ListBaseAdapter getAdapter() {

        // The latest instance stays in the adapter field, and is_reward is set on it before the
        // base list receives it.
        adapter = new MyWineMoneyRewardAdapter(mContext,false);
        adapter.is_reward = true;
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false);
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
        unbinder.unbind();
    }
    /**
     * Written by PageResponseHandler just before buileUI reads it.
     */
    private List<UserBalanceRecordVo> dataList;
    /**
     * Resets the footer to GONE so load-more can fire again. If dataList has rows, it replaces the
     * list contents. If dataList is null or empty, the list stays cleared, and onDataArrived still
     * runs so the base class leaves its loading state.
     */
    private void buileUI(){
        clearListDat();
        // 数据到来，可以放开加载更多了
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList != null && dataList.size() != 0) {
            clearListDat();
            appendListData(dataList);
            onDataArrived();

        } else {
            onDataArrived();

        }
    }


    /**
     * Written by MorePageResponseHandler just before buildUIMore reads it.
     */
    private List<UserBalanceRecordVo> moreDataList;
    /**
     * A short page ends paging. With a page size of 10, 7 rows give THE_END and 10 rows give GONE,
     * and the rows are appended in both cases. A null or empty page gives THE_END and appends
     * nothing.
     */
    protected void buildUIMore(){
        if (moreDataList != null && moreDataList.size() != 0) {
            // 数据到来，可以放开加载更多了
            if (moreDataList.size() < Constants.pageSize)
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            else
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            appendListData(moreDataList);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }
    }
    /**
     * Handles responses to load-more requests. Every callback first checks isDetached, so nothing
     * touches the fragment's UI after it is detached.
     */
    class MorePageResponseHandler extends ANetworkResult {


        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (!isDetached()) {
                dialog.dismiss();
                if (entity instanceof UserBalanceRecordRes) {
                    setRefreshing(false);
                    UserBalanceRecordRes userBalanceRecordRes = (UserBalanceRecordRes) entity;
                    // Assumes getData() on the response is non-null.
                    moreDataList = userBalanceRecordRes.getData().getUserBalanceRecord();
                    buildUIMore();
                }
            }
        }


        /**
         * A failure with the typed entity sets the footer to ERROR. Any other entity shows its
         * message through the dialog.
         */
        @Override
        public void onFail(BaseEntity entity) {
            if (!isDetached()) {
                if (entity instanceof UserBalanceRecordRes) {
                    setRefreshing(false);
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else{
                    dialog.onDealFailed(entity.msg);
                }

            }
        }

        @Override
        public void notNetwork() {
            if (!isDetached()) {
                onNetError();
            }
        }

        /**
         * Calls the base handling first, then stops refreshing. The typed entity sets the footer
         * to ERROR, a NetError toasts its own message, and anything else toasts the generic
         * network error.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            if (!isDetached()) {
                super.notNetwork(entity);
                onNetError();
                setRefreshing(false);
                if (entity instanceof UserBalanceRecordRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else if(entity instanceof NetError) {
                    showToast(entity.msg);
                }else{
                    showToast(getString(R.string.net_error));
                }
            }

        }

        /**
         * A timeout with the typed entity sets the footer to ERROR; otherwise only the generic
         * network error is toasted.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity) {
            if (!isDetached()) {
                onNetError();
                setRefreshing(false);
                if (entity instanceof UserBalanceRecordRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                }else{
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }
    /**
     * Handles page-1 responses; its failure paths move the whole list into a failed or no-network
     * state instead of changing only the footer.
     */
    class PageResponseHandler extends ANetworkResult {


        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (!isDetached()) {
                dialog.dismiss();
                if(entity instanceof UserBalanceRecordRes){
                    setRefreshing(false);
                    UserBalanceRecordRes userBalanceRecordRes = (UserBalanceRecordRes) entity;
                    dataList = userBalanceRecordRes.getData().getUserBalanceRecord();
                    buileUI();
                }
                }
        }


        /**
         * Toasts the message for every failed entity, but only the typed entity moves the list
         * into its failed state.
         */
        @Override
        public void onFail(BaseEntity entity) {
            if (!isDetached()) {
                dialog.dismiss();
                showToast(entity.msg);
                if (entity instanceof UserBalanceRecordRes) {
                    onDataArrivedFailed();
                    setRefreshing(false);
                }
            }
        }

        @Override
        public void notNetwork() {
            if (!isDetached()) {
                onNetError();
            }
        }

        /**
         * With the typed entity, the list is shown in its no-network state; other entities only
         * get a toast.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            if (!isDetached()) {
                super.notNetwork(entity);
                onNetError();
                if (entity instanceof UserBalanceRecordRes) {
                    setRefreshing(false);
                    onDataArrivedWithNoNet();
                } else if(entity instanceof NetError) {
                    showToast(entity.msg);
                }else{
                    showToast(getString(R.string.net_error));
                }
            }

        }

        /**
         * A timeout with the typed entity marks the page-1 load as failed.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity) {
            if (!isDetached()) {
                onNetError();
                if (entity instanceof UserBalanceRecordRes) {
                    setRefreshing(false);
                    onDataArrivedFailed();
                }else{
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

}
