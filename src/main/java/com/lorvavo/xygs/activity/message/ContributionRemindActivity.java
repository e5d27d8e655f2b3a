/*
 * Shows the logged-in user's "REM" type notification messages as a paged list built on
 * BaseListActivity. The first load and pull-to-refresh both request page 1 through requestData.
 * Scrolling to the end requests the next page through requestMoreData. Both requests store their
 * handle in the shared requestHandle and cancel the previous one first. PageResponseHandler saves
 * the first page in dataList and rebuilds the list with buileUI. MorePageResponseHandler saves the
 * next page in moreDataList and appends it with buildUIMore, which also sets the load-more footer
 * state.
 */
package com.lorvavo.xygs.activity.message;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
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

/**
 * 来稿提醒
 */

public class ContributionRemindActivity extends BaseListActivity {

    /**
     * Rows from the most recent page-1 response, replaced on each successful refresh; may be null
     * when the response carries no data, which buileUI treats as empty.
     */
    private List<NotifationBean> dataList;
    /**
     * Rows from the most recent load-more response only; they are appended to the adapter, not
     * accumulated here.
     */
    private List<NotifationBean> moreDataList;
    /**
     * Sent as message_type with every request and copied onto the adapter in getAdapter, so both
     * use the same value.
     */
    private String type = "REM";
    Unbinder unbinder;
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_common_list;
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
        return "来稿提醒";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding happens after super.initViews() and before loadDatas, so views exist before the
        // first request is sent.
        unbinder = ButterKnife.bind(ContributionRemindActivity.this);
        AutoUtils.auto(this);
        // Starts the first page-1 request as soon as the screen is built.
        loadDatas(true);
    }

    /**
     * Pull-to-refresh reuses the page-1 request, so a refresh always restarts the list from the
     * first page.
     */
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

    /**
     * Called by the base list when the user scrolls to the end; fetches the page after the current
     * one.
     */
    @Override
    public void onLoadingMore() {
        requestMoreData();
    }

    @Override
    public void onListScrollStateChange(RecyclerView view, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView view, int dx, int dy) {

    }

    @Override
    protected void loadDatas(boolean isRefresh) {
        super.loadDatas(isRefresh);
        requestData();
    }

    protected void requestData() {
        // The in-flight request is cancelled before the uid check, so with an empty uid the old
        // request is dropped and no new one is sent.
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("message_type", type);
            // Page is fixed at "1"; buileUI then clears the list, so the old rows are replaced
            // rather than duplicated.
            map.put("page", "1");
            map.put("pageSize", String.valueOf(Constants.pageSize));
            MessageModel model = new MessageModel(mContext);
            requestHandle = model.notifation(map,
                    new ResponseHandler(new PageResponseHandler(mContext), NotifationListRes.class));
        }
    }

    protected void requestMoreData() {
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("message_type", type);
            // The page number comes from the base class, e.g. getListPage() returning 2 sends page
            // "3".
            map.put("page", String.valueOf(getListPage() + 1));
            map.put("pageSize", String.valueOf(Constants.pageSize));
            MessageModel model = new MessageModel(mContext);
            requestHandle = model
                    .notifation(map, new ResponseHandler(new MorePageResponseHandler(mContext),
                            NotifationListRes.class));
        }
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // The adapter's type field is set before the base class receives it, so rows are drawn for
        // the same message_type that was requested.
        NotifationZanAdapter notifationZanAdapter = new NotifationZanAdapter(mContext);
        notifationZanAdapter.type = type;
        return notifationZanAdapter;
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

    /**
     * Hides the load-more footer, then clears the list in both branches so a refresh never stacks
     * old rows under new ones. A null or empty result shows the alert_blank empty state instead of
     * an empty list.
     */
    private void buileUI() {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    /**
     * Decides whether more pages may exist from the size of the page just received. With a page
     * size of 10, seven rows are appended and the footer shows THE_END; ten rows are appended and
     * the footer is hidden so another load can start. Zero rows shows THE_END and appends nothing.
     */
    protected void buildUIMore() {
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }


    /**
     * Callback for page-1 requests; only a NotifationListRes updates the list, while other entity
     * types only produce toasts or the network error state.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // The dialog is dismissed before the type check, so it closes even when the result is
            // not a list response.
            dialog.dismiss();
            if (o instanceof NotifationListRes) {
                setRefreshing(false);
                // The parsed rows are stored before buileUI reads them.
                dataList = ((NotifationListRes) o).getData();
                buileUI();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
            // The server message is shown for every failure, whatever the entity type.
            showToast(o.msg);
            if (o instanceof NotifationListRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            // Runs the base class handling first, then chooses the message by entity type: a list
            // response shows the no-network list state, a NetError shows its own msg, and anything
            // else shows the generic net_error string.
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof NotifationListRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            // A timeout on a list request marks the load as failed and stops the refresh spinner;
            // any other entity only gets a toast.
            onNetError();
            if (entity instanceof NotifationListRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Callback for load-more requests; on failure it sets the footer to ERROR instead of clearing
     * the list, so rows already loaded stay visible.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof NotifationListRes) {
                setRefreshing(false);
                moreDataList = ((NotifationListRes) o).getData();
                buildUIMore();
            }
        }

        /**
         * A failed list response only flags the footer, with no toast; other entity types report
         * their msg through the dialog.
         */
        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof NotifationListRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            // Unlike the page-1 handler, the refresh indicator is stopped here whatever the entity
            // type.
            setRefreshing(false);
            if (entity instanceof NotifationListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            // The spinner is stopped before branching, so it stops on every timeout, list request
            // or not.
            setRefreshing(false);
            if (entity instanceof NotifationListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
