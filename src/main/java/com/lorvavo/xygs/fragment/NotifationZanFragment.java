/*
 * Lists notifications of one message type in pages, "REC" unless a "type" argument replaces it,
 * with pull-to-refresh and load-more. The first page is fetched lazily: initViews sets isPrepared,
 * setUserVisibleHint sets isVisible, and lazyLoad calls requestData once, when both are true.
 * requestData asks MessageModel.notifation for page 1 and requestMoreData for the next page. Both
 * share requestHandle and cancel the call held in it before sending, and both stop without sending
 * when the uid is empty. PageResponseHandler rebuilds the list via buileUI;
 * MorePageResponseHandler appends via buildUIMore and sets the footer.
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
import com.lorvavo.xygs.entity.NotifationBean;
import com.lorvavo.xygs.entity.NotifationListRes;
import com.lorvavo.xygs.model.MessageModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class NotifationZanFragment extends BaseListFragment {
    /**
     * Sent as message_type in each request and handed to the adapter; initConfigs may overwrite it
     * from the arguments.
     */
    private String type = "REC";
    Unbinder unbinder;
    protected boolean isVisible;
    /**
     * Becomes false after the first lazy load, so becoming visible again does not reload; a
     * refresh uses onRefreshing.
     */
    private boolean isFirst = true;
    protected boolean isPrepared;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_notification_list;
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
        // From here on lazyLoad may run, since the list view now exists.
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fragment reads its hint back rather than trusting the argument. A hint delivered
        // before initViews only records isVisible, and the load waits for onResume.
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
        // Repeats the visible hint after resuming, so a page shown before its views existed gets
        // its first load once isPrepared is set.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    protected void lazyLoad() {
        // Loads only when prepared, visible and not yet loaded. For example, a visible page whose
        // views are not ready yet returns, and so does any visit after the first load.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }
        requestData();
        isFirst = false;
    }

    @Override
    public boolean getRefreshEnabled() {
        return true;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    private void refreshView() {
        requestData();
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
        if (getArguments() != null && getArguments().containsKey("type")) {
            // When the key exists but maps to null, Bundle.getString returns "SYS", not the
            // field's "REC".
            type = getArguments().getString("type", "SYS");
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestData();
    }

    protected void requestData() {

        if (requestHandle != null) {
            // requestHandle holds a single call, so starting page 1 cancels any page-1 or
            // load-more call still held there.
            requestHandle.cancel(true);
        }
        // No token or no uid ends the call without a request. The previous request has already
        // been cancelled, the list keeps what it shows and the refresh indicator is reset.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            setRefreshing(false);
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Assumes login info and its data exist once a token is present.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            setRefreshing(false);
            return;
        }
        map.put("uid", uid);
        map.put("message_type", type);
        // Always page 1, so the list is replaced rather than extended.
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        MessageModel service = new MessageModel(mContext);
        // The reply is parsed as NotifationListRes and handled by PageResponseHandler.
        requestHandle = service.notifation(map, new ResponseHandler(new PageResponseHandler(mContext), NotifationListRes.class));


    }


    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        // No token check is made here, only the uid check.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            // An empty uid returns after the earlier call was already cancelled, without sending a
            // request or changing the footer.
            return;
        }
        map.put("uid", uid);
        map.put("message_type", type);
        // Asks for the page after the one the base list reports; if getListPage() returns 1, page
        // "2" is requested.
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        MessageModel service = new MessageModel(mContext);
        requestHandle = service.notifation(map, new ResponseHandler(new MorePageResponseHandler(mContext), NotifationListRes.class));
    }


    @Override
    public ListBaseAdapter getAdapter() {
        NotifationZanAdapter adapter = new NotifationZanAdapter(mContext);
        // The type is copied into this adapter instance, so a later reassignment of the field does
        // not reach it.
        adapter.type = type;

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
        // Undoes the bindings made in initViews.
        unbinder.unbind();
    }

    /**
     * Most recent page-1 result, consumed by buileUI.
     */
    private List<NotifationBean> dataList;
    /**
     * Most recent load-more result, consumed by buildUIMore.
     */
    private List<NotifationBean> moreDataList;

    private void buileUI() {
        // Hides the footer before any page-1 result is shown, so an earlier THE_END or ERROR does
        // not remain.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // A null or empty first page removes the old rows and shows the empty state with its text
        // and icon.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty("暂无新消息", R.mipmap.icon_blank_message);
            return;
        }
        // The list is cleared before appending, so page 1 replaces what was shown.
        clearListDat();
        appendListData(dataList);
        onDataArrived();
    }

    protected void buildUIMore() {
        if (moreDataList != null && moreDataList.size() != 0) {
            // Fewer rows than a full page means the end was reached. If Constants.pageSize were
            // 10, 4 rows show THE_END, while 10 rows show GONE and allow another load.
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }

            appendListData(moreDataList);

        } else {
            // An empty or null page leaves the list as it is and shows THE_END.
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }

    }

    /**
     * Handles load-more replies; every callback is skipped once the fragment is detached.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity response) {
            if (!isDetached()) {
                dialog.dismiss();
                // Only a NotifationListRes updates the list; other entity types just close the
                // dialog.
                if (response instanceof NotifationListRes) {
                    setRefreshing(false);
                    moreDataList = ((NotifationListRes) response).getData();
                    buildUIMore();
                }
            }
        }

        @Override
        public void onFail(BaseEntity response) {
            if (!isDetached()) {
                // A typed failure shows ERROR in the footer, while other entity types pass msg to
                // the dialog.
                if (response instanceof NotifationListRes) {
                    setRefreshing(false);
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    dialog.onDealFailed(response.msg);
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
        public void notNetwork(BaseEntity response) {
            if (!isDetached()) {
                super.notNetwork(response);
                onNetError();
                setRefreshing(false);
                // A typed reply marks the footer ERROR, a NetError shows its own msg, and other
                // entities show the generic net_error text.
                if (response instanceof NotifationListRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else if (response instanceof NetError) {
                    showToast(response.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity response) {
            if (!isDetached()) {
                onNetError();
                setRefreshing(false);
                // On timeout, a typed reply marks the footer ERROR and anything else shows the
                // net_error toast.
                if (response instanceof NotifationListRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

    /**
     * Handles page-1 replies and switches the list between data, empty, failed and no-network
     * states.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity response) {
            if (!isDetached()) {
                dialog.dismiss();
                if (response instanceof NotifationListRes) {
                    setRefreshing(false);
                    dataList = ((NotifationListRes) response).getData();
                    // Posts the count from the reply on the default EventBus before rebuilding,
                    // for every successful page-1 reply, including empty ones.
                    EventBus.getDefault().post(((NotifationListRes) response).getCount());
                    buileUI();
                }
            }
        }

        @Override
        public void onFail(BaseEntity response) {
            if (!isDetached()) {
                dialog.dismiss();
                // The msg is toasted for any failure, and only a typed reply also sets the failed
                // list state.
                showToast(response.msg);
                if (response instanceof NotifationListRes) {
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
        public void notNetwork(BaseEntity response) {
            if (!isDetached()) {
                super.notNetwork(response);
                onNetError();
                // A typed reply shows the no-network list state, a NetError toasts its own msg,
                // and anything else toasts the generic text.
                if (response instanceof NotifationListRes) {
                    setRefreshing(false);
                    onDataArrivedWithNoNet();
                } else if (response instanceof NetError) {
                    showToast(response.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity response) {
            if (!isDetached()) {
                onNetError();
                // On timeout, typed replies show the failed list state and other entities get a
                // toast.
                if (response instanceof NotifationListRes) {
                    setRefreshing(false);
                    onDataArrivedFailed();

                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }
}
