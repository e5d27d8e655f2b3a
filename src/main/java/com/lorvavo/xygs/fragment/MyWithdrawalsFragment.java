/*
 * Shows the logged-in user's balance records, requested with flag REDUCE, as a paged list built on
 * BaseListFragment. initViews binds the views and calls requestData for page 1. That reply goes
 * through PageResponseHandler, which clears the list and appends the records. When the base list
 * calls onLoadingMore, the next page is requested and MorePageResponseHandler appends it while
 * setting the footer state. Pull-to-refresh is off and load-more is on. Both kinds of request
 * share the inherited requestHandle, so starting one cancels the other, and a "getData" event
 * reloads page 1.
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
import com.lorvavo.xygs.adapter.MyWineMoneyRewardAdapter;
import com.lorvavo.xygs.entity.UserBalanceRecordRes;
import com.lorvavo.xygs.entity.UserBalanceRecordVo;
import com.lorvavo.xygs.model.UserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWithdrawalsFragment extends BaseListFragment {

    Unbinder unbinder;

    /**
     * Records from the latest first-page success; buileUI replaces the shown list with them.
     */
    private List<UserBalanceRecordVo> dataList;
    /**
     * Records from the latest load-more reply; buildUIMore appends them after the rows already
     * shown.
     */
    private List<UserBalanceRecordVo> moreDataList;
    MyWineMoneyRewardAdapter adapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The unbinder kept here is released in onDestroyView, so initViews must have run before
        // the view is destroyed.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        refreshView();
    }

    private void refreshView() {
        requestData();
    }


    @Override
    public boolean getRefreshEnabled() {
        // Returning false turns off pull-to-refresh; onRefreshing still reloads page 1 whenever it
        // is called.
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
    public ListBaseAdapter getAdapter() {
        // Each call creates a new adapter and replaces the field, so the field always points to
        // the last adapter handed to the base list.
        adapter = new MyWineMoneyRewardAdapter(mContext, false);
        adapter.is_reward = false;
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
        unbinder.unbind();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Only an event equal to the string "getData" triggers a reload; every other event is
        // handled by the base class alone.
        if("getData".equals(mEvent)){
            requestData();
        }
    }

    protected void requestData() {
        // The cancel comes before the uid check, so an empty uid still stops any pending
        // first-page or load-more request and then sends nothing.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap();
        // getLoginInfo(...).getData() must be non-null here; TextUtils.isEmpty guards only against
        // a null or empty uid.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        map.put("uid", uid);
        map.put("flag", "REDUCE");
        map.put("page", "1");
        // A reload always asks for page 1 with the shared page size, however many pages were
        // already loaded.
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        requestHandle = model.myBalanceRecords(map, new ResponseHandler(new PageResponseHandler(mContext), UserBalanceRecordRes.class));
    }

    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        map.put("uid", uid);
        map.put("flag", "REDUCE");
        // The page sent is one past getListPage(): if it returns 2, page "3" is requested.
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        requestHandle = model.myBalanceRecords(map, new ResponseHandler(new MorePageResponseHandler(mContext), UserBalanceRecordRes.class));
    }

    private void buileUI() {
        // The footer is hidden and the old rows are cleared before appending, so a reload replaces
        // the list instead of adding to it; with no records the list stays empty.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        clearListDat();
        if (dataList == null || dataList.size() == 0) {
            onDataArrived();
        } else {
            appendListData(dataList);
            onDataArrived();
        }
    }

    protected void buildUIMore() {
        // A reply with no records ends paging without appending anything.
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            // A short page is treated as the last one: with a page size of 20, a reply of 7
            // records sets THE_END, while exactly 20 hides the footer so another load can follow.
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }


    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * Handles load-more replies: success appends through buildUIMore, and failures set the footer
     * to ERROR without replacing the rows already shown.
     */
    class MorePageResponseHandler extends ANetworkResult {

        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (!isDetached()) {
                dialog.dismiss();
                if (o instanceof UserBalanceRecordRes) {
                    setRefreshing(false);
                    UserBalanceRecordRes userBalanceRecordRes = (UserBalanceRecordRes) o;
                    // Stored on the outer fragment so buildUIMore can read it; getData() must be
                    // non-null for this call to succeed.
                    MyWithdrawalsFragment.this.moreDataList = userBalanceRecordRes.getData().getUserBalanceRecord();
                    buildUIMore();
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {
                if (o instanceof UserBalanceRecordRes) {
                    setRefreshing(false);
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    // Failures of any other entity type go to the dialog's failure display instead
                    // of changing the footer.
                    dialog.onDealFailed(o.msg);
                }
            }
        }


        @Override
        public void notNetwork() {
            if (!isDetached()) {
                onNetError();
            }
        }

        @Override
        public void notNetwork(BaseEntity o) {
            if (!isDetached()) {
                // The base handling runs first, then the fragment's network-error hook, and only
                // then are the footer or the message chosen by entity type.
                super.notNetwork(o);
                onNetError();
                setRefreshing(false);
                if (o instanceof UserBalanceRecordRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else if (o instanceof NetError) {
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if (!isDetached()) {
                onNetError();
                setRefreshing(false);
                if (o instanceof UserBalanceRecordRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }


    /**
     * Handles first-page replies: success replaces the list through buileUI, and failures switch
     * the whole list to a failed or no-network state.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (!isDetached()) {
                dialog.dismiss();
                if (o instanceof UserBalanceRecordRes) {
                    setRefreshing(false);
                    UserBalanceRecordRes userBalanceRecordRes = (UserBalanceRecordRes) o;
                    // userBalanceRecordRes.getData() must be non-null here. A null record list is shown as an
                    // empty list.
                    dataList = userBalanceRecordRes.getData().getUserBalanceRecord();
                    try {
                        buileUI();
                    } catch (Exception e) {
                    }
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {
                dialog.dismiss();
                // The message is shown for every failure; only record replies also mark the list
                // as failed and stop the refresh indicator.
                showToast(o.msg);
                if (o instanceof UserBalanceRecordRes) {
                    // 数据加载失败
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

        @Override
        public void notNetwork(BaseEntity o) {
            if (!isDetached()) {
                super.notNetwork(o);
                onNetError();
                // Record replies stop refreshing and show the no-network state; a NetError shows
                // its own message, and other types show the generic network text.
                if (o instanceof UserBalanceRecordRes) {
                    // 数据加载失败
                    setRefreshing(false);
                    onDataArrivedWithNoNet();

                } else if (o instanceof NetError) {
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if (!isDetached()) {
                onNetError();
                // Only a timed-out record request changes the list state; other types just show
                // the generic network error text.
                if (o instanceof UserBalanceRecordRes) {
                    setRefreshing(false);
                    onDataArrivedFailed();
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

}
