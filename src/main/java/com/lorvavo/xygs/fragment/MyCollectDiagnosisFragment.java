/*
 * Shows the logged-in user's collected diagnosis reports (idtype REPORT) as a paged list with
 * pull-to-refresh and load-more, and lets the user remove an entry. requestData asks for page 1
 * through PageResponseHandler, which replaces the list via buileUI. requestMoreData asks for the
 * next page through MorePageResponseHandler, which appends via buildUIMore. The list requests and
 * the uncollect request share the one requestHandle, so starting any of them cancels whichever is
 * still pending. Uncollect stores the tapped row in operate_position; on a CollectVo success that
 * row is removed locally and MyColletCountEvent is posted.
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
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.UserMyCollectDiagnosisAdapter;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.MyDiagnosisRes;
import com.lorvavo.xygs.entity.MyDiagnosisVo;
import com.lorvavo.xygs.evententity.MyColletCountEvent;
import com.lorvavo.xygs.evententity.MyZhenDanColletEvent;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyCollectDiagnosisFragment extends BaseListFragment {
    /**
     * Set in initViews and released in onDestroyView, so onDestroyView relies on initViews having
     * run first.
     */
    Unbinder unbinder;
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_collection_list;
    }

    /**
     * Latest page-1 result, overwritten on each refresh response and read by buileUI.
     */
    private List<MyDiagnosisVo> dataList;
    /**
     * Latest follow-up page, overwritten on each load-more response and read by buildUIMore.
     */
    private List<MyDiagnosisVo> moreDataList;

    UserMyCollectDiagnosisAdapter adapter;

    @Override
    protected void initViews() {
        super.initViews();
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        // The first page is fetched as soon as the views are bound.
        loadDatas(true);
    }



    @Override
    public void onEventReceive(Object mEvent){
        super.onEventReceive(mEvent);
        // A MyZhenDanColletEvent means the collection changed elsewhere, so page 1 is reloaded and
        // count listeners are notified.
        if (mEvent instanceof MyZhenDanColletEvent){
            requestData();
            EventBus.getDefault().post(new MyColletCountEvent());
        }
    }

    @Override
    protected void loadDatas(boolean bol) {
        super.loadDatas(bol);
        refreshView();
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



    protected void requestData() {
        // Cancelling first stops an older list or uncollect response from landing after this fresh
        // page.
        if(requestHandle != null){
            requestHandle.cancel(true);
        }
        Map<String,String> map  = new HashMap<>();

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // With no uid nothing is sent, but the earlier request has already been cancelled above.
        if(TextUtils.isEmpty(uid)){
            return;
        }


        map.put("uid",uid);
        map.put("idtype","REPORT");
        // A refresh always restarts at page 1; its handler replaces the rows rather than appending
        // them.
        map.put("page","1");
        map.put("pageSize",String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        requestHandle = model.myCollect(map, new ResponseHandler(new PageResponseHandler
                (mContext), MyDiagnosisRes.class));

    }

    protected void requestMoreData() {
        if(requestHandle != null){
            requestHandle.cancel(true);
        }
        Map<String,String> map = new HashMap<>();

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if(TextUtils.isEmpty(uid)){
            return;
        }

        map.put("uid",uid);
        map.put("idtype","REPORT");
        // Asks for one past the base class page counter, e.g. a counter of 1 sends page "2".
        map.put("page",String.valueOf(getListPage() +1));
        map.put("pageSize",String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        requestHandle = model.myCollect(map, new ResponseHandler(new MorePageResponseHandler
                (mContext), MyDiagnosisRes.class));
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // A new adapter is built on each call and kept in the field, so the click listener and the
        // response handlers reach its data list.
        adapter = new UserMyCollectDiagnosisAdapter(mContext);
        adapter.setOnMyClickListener(new UserMyCollectDiagnosisAdapter.ClickListener() {
            @Override
            public void cancelCollect(View v, int position) {
                // The row is captured now: the dialog callback uses bean's pid, and the success
                // handler later removes operate_position.
                final MyDiagnosisVo bean = adapter.getmDataList().get(position);
                operate_position = position;
                // dialog_data is reused on every tap, so it is cleared before its single option is
                // added; that option is index 0 in onItemClick.
                dialog_data.clear();
                dialog_data.add("取消收藏");
                ShowListDialog dialog = DialogUtils.showListDialog(mContext, dialog_data);
                dialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {
                    @Override
                    public void onItemClick(int p) {
                        switch (p){
                            case 0:
                                requestNoteColletResult(bean.getPid());
                                break;
                        }
                    }
                });
            }
        });
        return adapter;
    }

    /**
     * Option texts for the list dialog, rebuilt on each uncollect tap.
     */
    private List<String> dialog_data = new ArrayList<>();
    /**
     * Row picked for uncollect, read by PageResponseHandler when the CollectVo response arrives.
     */
    private int operate_position;
    /**
     * Sends the uncollect request for one report id; the reply goes through PageResponseHandler,
     * whose CollectVo branch updates the list.
     */
    protected void requestNoteColletResult(int pid) {
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if(TextUtils.isEmpty(uid)){
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("id", String.valueOf(pid));
        map.put("idtype","REPORT");
        NotesModel model = new NotesModel(mContext);
        requestHandle = model.storyCollect(map, new ResponseHandler(new PageResponseHandler(mContext),
                CollectVo.class));
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return  new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);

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
     * Serves both page-1 loads and uncollect replies and tells them apart by entity type:
     * MyDiagnosisRes replaces the rows, CollectVo removes one row.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            // Replies that arrive after the fragment is detached are dropped, so no view is
            // touched.
            if (isDetached()) return;
            if (baseEntity instanceof MyDiagnosisRes){
                dialog.dismiss();
                setRefreshing(false);
                MyDiagnosisRes myDiagnosisRes = (MyDiagnosisRes) baseEntity;
                dataList = myDiagnosisRes.getData();
                buileUI();
            }else if (baseEntity instanceof CollectVo){
                dialog.onSuccessed("取消收藏成功");
                // Only the local row is removed and no reload is made; if this empties the list,
                // the blank-state message is shown.
                adapter.getmDataList().remove(operate_position);
                adapter.notifyDataSetChanged();
                if (adapter.getItemCount() == 0){
                    onDataArrivedEmpty(getString(R.string.alert_blank));
                }
                EventBus.getDefault().post(new MyColletCountEvent());
            }

        }



        @Override
        public void onFail(BaseEntity baseEntity) {
            // Every failure dismisses the dialog and shows the server message; only a list load
            // also marks the list as failed and stops the refresh spinner.
            if (isDetached()) return;
            dialog.dismiss();
            showToast(baseEntity.msg);
            if (baseEntity instanceof MyDiagnosisRes){
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            if (isDetached()) return;
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            if (isDetached()) return;
            super.notNetwork(baseEntity);
            onNetError();
            // Only a list load moves the list into its no-network state; other types just show a
            // toast, using NetError's own message when present.
            if (baseEntity instanceof MyDiagnosisRes){
                setRefreshing(false);
                onDataArrivedWithNoNet();
            }else if (baseEntity instanceof NetError){
                showToast(baseEntity.msg);
            }else {
                showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            if (isDetached()) return;
            onNetError();
            // A timeout on a list load fails the list; an uncollect timeout only shows the generic
            // network error.
            if (baseEntity instanceof MyDiagnosisRes){
                setRefreshing(false);
                onDataArrivedFailed();
            }else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Replaces the rows with the first page: the footer is hidden and old rows are cleared; a null
     * or empty result shows the blank message instead.
     */
    private void buileUI() {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            if(dataList == null || dataList.size() == 0){
                clearListDat();
                onDataArrived();
                onDataArrivedEmpty(getString(R.string.alert_blank));
            }else {
                clearListDat();
                appendListData(dataList);
                onDataArrived();
            }
    }




    /**
     * Handles page 2 and later; failures set the load-more footer to ERROR instead of failing the
     * whole list, so rows already loaded stay visible.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            if (isDetached()) return;
            // The dialog is dismissed before the type check, so it closes on any successful reply.
            dialog.dismiss();
            if (baseEntity instanceof MyDiagnosisRes){
                setRefreshing(false);
                MyDiagnosisRes myDiagnosisRes = (MyDiagnosisRes) baseEntity;
                moreDataList = myDiagnosisRes.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            if (isDetached()) return;
            if (baseEntity instanceof MyDiagnosisRes){
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }else{
                // Failures of other entity types are shown through the dialog's failure display.
                dialog.onDealFailed(baseEntity.msg);
            }
        }

        @Override
        public void notNetwork() {
            if (isDetached()) return;
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            if (isDetached()) return;
            super.notNetwork(baseEntity);
            onNetError();
            setRefreshing(false);
            if (baseEntity instanceof MyDiagnosisRes){
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }else  if (baseEntity instanceof NetError){
                showToast(baseEntity.msg);
            }else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            if (isDetached()) return;
            onNetError();
            setRefreshing(false);
            if (baseEntity instanceof MyDiagnosisRes){
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * A page shorter than Constants.pageSize is treated as the last one. E.g. with pageSize 10, a
     * 4-row page is appended and the footer shows THE_END, a full 10-row page keeps load-more
     * open, and an empty page appends nothing.
     */
    protected void buildUIMore() {
        if(moreDataList == null|| moreDataList.size() == 0){
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }else {
            if(moreDataList.size() < Constants.pageSize){
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            }else{
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }

    }



}
