/*
 * Shows a paged list of past BB entries, requested with flag "OUTTIME", inside the base list
 * screen. initViews and pull-to-refresh request page 1, and load-more requests the page after
 * getListPage(). Only one request runs at a time, because each new request cancels requestHandle
 * first. PageResponseHandler stores page 1 in dataList and rebuilds the list through buileUI.
 * MorePageResponseHandler stores the extra page in moreDataList and appends it through
 * buildUIMore, which also sets the footer to mark the end of the data.
 */
package com.lorvavo.xygs.activity.note.bb;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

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
import com.lorvavo.xygs.adapter.BBAdapter;
import com.lorvavo.xygs.entity.BBRes;
import com.lorvavo.xygs.entity.BBVo;
import com.lorvavo.xygs.model.WorldEndModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 往期历史bb界面
 */

public class BBPastHistoryActivity extends BaseListActivity {
    /**
     * Latest page-1 result, replaced on each successful refresh; moreDataList holds only the most
     * recent load-more page.
     */
    private List<BBVo> dataList;
    private List<BBVo> moreDataList;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_list;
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
    public String getLeftString() {
        return "   ";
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
    public String getTitleString() {
        return "往期BB";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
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
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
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
        // Pull-to-refresh restarts from page 1; onLoadingMore fetches the following page.
        requestSearchResult();
    }

    @Override
    public void onLoadingMore() {
        requestSearchMoreResult();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        return new BBAdapter(mContext);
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
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // The first load is started here directly rather than through the refresh callback.
        requestSearchResult();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
    }

    protected void requestSearchResult() {
        // Cancelling the pending request keeps a late load-more response from appending into a
        // list that a refresh has just rebuilt, and the reverse.
        if (requestHandle != null){
            requestHandle.cancel(true);
        }

        Map<String, String> param = new HashMap<>();

        // An empty uid is sent as "0"; the login info and its data object are assumed to be
        // non-null here.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)){
            uid = "0";
        }
        param.put("uid",uid);
        param.put("flag", "OUTTIME");
        // Page numbers start at 1, so a refresh always restarts the list from the beginning.
        param.put("page", "1");
        param.put("pageSize", String.valueOf(Constants.pageSize));

        WorldEndModel worldEndModel = new WorldEndModel(mContext);
        requestHandle = worldEndModel.bbList(param,new ResponseHandler(new PageResponseHandler(mContext), BBRes.class));
    }

    protected void requestSearchMoreResult() {
        if (requestHandle != null){
            requestHandle.cancel(true);
        }

        Map<String, String> param = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)){
            uid = "0";
        }
        param.put("uid", uid);
        param.put("flag", "OUTTIME");
        // The requested page is one past what getListPage() reports: if it returns 2, "3" is sent.
        param.put("page", String.valueOf(getListPage() + 1));
        param.put("pageSize", String.valueOf(Constants.pageSize));

        WorldEndModel worldEndModel = new WorldEndModel(mContext);
        requestHandle = worldEndModel.bbList(param,new ResponseHandler(new MorePageResponseHandler(mContext), BBRes.class));
    }

    private void buileUI() {
        // The load-more footer is hidden before rebuilding; an empty or null result clears the
        // list and returns without calling onDataArrived.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);

        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            return;
        }
        // The list is cleared before appending so that a refresh replaces the rows instead of
        // duplicating them.
        clearListDat();

        appendListData(dataList);
        onDataArrived();
    }

    /**
     * //上拉 加载更多
     */
    protected void buildUIMore(){
        // An empty or null page means there is nothing more to load, so the footer goes to THE_END
        // and nothing is appended.
        if (moreDataList == null || moreDataList.size() == 0){
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        }

        // A short page marks the last one: with pageSize 10, 7 rows gives THE_END, while exactly
        // 10 hides the footer and allows another load.
        if (moreDataList.size() < Constants.pageSize){
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }else {
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
        appendListData(moreDataList);
    }

    /**
     * //请求列表数据
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseBeen) {
            // The dialog is dismissed before the type check, so it closes even when the response
            // is not a BBRes.
            dialog.dismiss();
            if (baseBeen instanceof BBRes){
                setRefreshing(false);
                BBRes bbRes = (BBRes) baseBeen;
                dataList = bbRes.getData();
                buileUI();
            }
        }

        @Override
        public void onFail(BaseEntity baseBeen) {
            dialog.dismiss();
            // The toast shows for any failure, but only a BBRes failure also marks the list as
            // failed and stops the refresh spinner.
            showToast(baseBeen.msg);
            if (baseBeen instanceof BBRes){
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseBeen) {
            super.notNetwork(baseBeen);
            onNetError();
            // Only a BBRes response switches the list to its no-network state; other types just
            // show their message or the generic network error.
            if (baseBeen instanceof BBRes){
                setRefreshing(false);
                onDataArrivedWithNoNet();
            }else if (baseBeen instanceof NetError){
                showToast(baseBeen.msg);
            }else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseBeen) {
            onNetError();
            // On timeout, a BBRes response marks the list as failed, and any other response shows
            // the generic network error toast.
            if (baseBeen instanceof BBRes){
                setRefreshing(false);
                onDataArrivedFailed();
            }else {
                showToast(getString(R.string.net_error));
            }
        }
    }
    /**
     * //上拉 加载更多 请求列表数据
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseBeen) {
            dialog.dismiss();
            if (baseBeen instanceof BBRes){
                setRefreshing(false);
                BBRes bbRes = (BBRes) baseBeen;
                moreDataList = bbRes.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity baseBeen) {
            // A failed page load keeps the rows already loaded and sets the footer to ERROR; other
            // response types pass their message to the dialog instead.
            if (baseBeen instanceof BBRes){
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }else {
                dialog.onDealFailed(baseBeen.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseBeen) {
            super.notNetwork(baseBeen);
            onNetError();
            // Unlike the page-1 handler, this stops the refresh indicator for every response type,
            // not only BBRes.
            setRefreshing(false);
            if (baseBeen instanceof BBRes){
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }else if (baseBeen instanceof NetError){
                showToast(baseBeen.msg);
            }else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseBeen) {
            onNetError();
            setRefreshing(false);
            if (baseBeen instanceof BBRes){
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
