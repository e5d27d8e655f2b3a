/*
 * Shows the logged-in user's collected THREAD_GROUP items as a paged vertical list, with
 * pull-to-refresh, load-more and a per-row cancel action. A refresh requests page 1 through
 * PageResponseHandler, whose success path replaces the list via buileUI. A load-more requests the
 * next page through MorePageResponseHandler, whose success path appends via buildUIMore. The list,
 * load-more and cancel requests share requestHandle, so starting one cancels any that is still
 * pending. A successful cancel, or an incoming CorpusCollectEvent, removes a row from the adapter
 * and posts MyColletCountEvent so the collection count can refresh.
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
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.UserMyCollectWenjiAdapter;
import com.lorvavo.xygs.adapter.UserMyColloctStoryAdapter;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.MyColletWenjiRes;
import com.lorvavo.xygs.evententity.CorpusCollectEvent;
import com.lorvavo.xygs.evententity.MyColletCountEvent;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyColletWenjiFragment extends BaseListFragment {
    Unbinder unbinder;
    /**
     * dataList holds the last page-1 result and is read only by buileUI; moreDataList holds the
     * last load-more page and is read only by buildUIMore; the adapter keeps its own list.
     */
    private List<MyCorpusVo> dataList;
    private List<MyCorpusVo> moreDataList;
    UserMyCollectWenjiAdapter adapter;
    /**
     * Reused option list for the row menu; it is cleared before each use, so "取消收藏" is always at
     * index 0.
     */
    private List<String> dialog_data = new ArrayList<>();
    /**
     * Adapter index of the row whose menu was opened last. It is read when the option is tapped
     * and again when the CollectVo success arrives, so the row removed is whichever was selected
     * most recently at that moment.
     */
    private int operate_position;

    public MyColletWenjiFragment() {
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_collection_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The binding is released in onDestroyView through this Unbinder.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        // The first page is requested as soon as the views exist, with the dialog flag passed on
        // to the base class.
        loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        refreshView();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

        // The event's position is used directly as an index into the adapter's list; adapter is
        // only assigned in getAdapter, so this path relies on that having run.
        if (mEvent instanceof CorpusCollectEvent){
            CorpusCollectEvent collectEvent = (CorpusCollectEvent) mEvent;
            //删掉收藏列表里的对应数据
            adapter.getmDataList().remove(collectEvent.position);
            adapter.notifyDataSetChanged();
            //通知更新收藏数量
            EventBus.getDefault().post(new MyColletCountEvent());
        }
    }

    /**
     * Refresh and initial load both go through requestData, so they always restart at page 1.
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

    /**
     * Sends a cancel-collection request for one group id; the CollectVo branch of
     * PageResponseHandler handles the response.
     */
    protected void fetchCancleCollet(String group_id) {
        dialog.show();
        // Any list or load-more request still in flight is cancelled, because all requests share
        // this handle.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> param;
        // The request is only sent when a uid is present; with an empty uid nothing is sent.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            param = new HashMap<>();
            param.put("uid", uid);
            param.put("id", group_id);
            param.put("idtype", "THREAD_GROUP");
            NotesModel notesModel = new NotesModel(mContext);
            requestHandle = notesModel
                    .storyCollect(param, new ResponseHandler(
                            new PageResponseHandler(mContext),
                            CollectVo.class));
        }

    }

    /**
     * 请求接口
     */
    protected void requestData() {
        // Cancelling the previous request keeps a late response from an older page from
        // overwriting this result.
        if (null != requestHandle) {
            requestHandle.cancel(true);
        }
        Map<String, String> param = new HashMap<>();

        //判断是否登陆
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            param.put("uid", uid);
            param.put("idtype", "THREAD_GROUP");
            // Page 1 is fixed here, so a refresh always discards earlier paging.
            param.put("page", 1 + "");
            param.put("pageSize", String.valueOf(Constants.pageSize));
            UserModel userModel = new UserModel(mContext);
            requestHandle = userModel
                    .myCollect(param, new ResponseHandler(
                            new PageResponseHandler(mContext),
                            MyColletWenjiRes.class));
        }
    }

    /**
     * 请求更多
     */
    protected void requestMoreData() {
        if (null != requestHandle) {
            requestHandle.cancel(true);
        }
        Map<String, String> param = new HashMap<>();
        //判断是否登陆
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            param.put("uid", uid);
            param.put("idtype", "THREAD_GROUP");
            // The next page is derived from the base class counter: if getListPage() returns 2,
            // page 3 is requested.
            param.put("page", (getListPage() + 1) + "");
            param.put("pageSize", String.valueOf(Constants.pageSize));
            UserModel userModel = new UserModel(mContext);
            // MorePageResponseHandler appends rather than replaces, so refresh and load-more
            // results stay on separate paths.
            requestHandle = userModel.myCollect(param, new ResponseHandler(new MorePageResponseHandler(mContext),
                    MyColletWenjiRes.class));
        }
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // The adapter is created here and kept in a field, because the event handler and the
        // cancel-success path both edit its list.
        adapter = new UserMyCollectWenjiAdapter(mContext);

        // The listener type comes from UserMyColloctStoryAdapter, and this adapter accepts it.
        adapter.setOnMyClickListener(new UserMyColloctStoryAdapter.ClickListener() {
            @Override
            public void onCancleCollect(View view, int position) {
                operate_position = position;
                dialog_data.clear();
                dialog_data.add("取消收藏");
                ShowListDialog dialog = DialogUtils.showListDialog(mContext, dialog_data);
                dialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {
                    @Override
                    public void onItemClick(int p) {
                        switch (p) {
                            case 0://取消收藏
                                // The group id is read from the row at operate_position when the
                                // option is tapped, not when the menu opened.
                                fetchCancleCollet(String.valueOf(adapter.getmDataList().get(operate_position).getGroup_id()));
                                break;
                        }
                    }
                });
            }
        });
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
        // Unbind after the base class tears down its views, so the bound view fields are released.
        unbinder.unbind();
    }

    /**
     * 刷新页面
     */
    private void buileUI() {
        // Hides the load-more footer before the list is rebuilt from a fresh first page.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // A null or empty page clears the list and shows the blank-state message; otherwise the
        // old rows are cleared before the new ones are appended.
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
     * 更多页面
     */
    protected void buildUIMore() {
        // Example with pageSize 10: a page of 10 items leaves the footer hidden so more can load,
        // 7 items marks THE_END, and an empty or null page marks THE_END without appending.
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

    class MorePageResponseHandler extends ANetworkResult {

        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Responses that arrive after the fragment is detached are ignored, so UI calls are
            // not made on a detached fragment.
            if (!isDetached()) {
                // The dialog is dismissed for any successful entity, but only a MyColletWenjiRes
                // result is appended.
                dialog.dismiss();
                if (o instanceof MyColletWenjiRes) {
                    setRefreshing(false);
                    MyColletWenjiRes myColletWenjiRes = (MyColletWenjiRes) o;
                    moreDataList = myColletWenjiRes.getData();
                    buildUIMore();
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {
                // A failed page load shows the footer's error state; any other failed entity is
                // reported through the dialog.
                if (o instanceof MyColletWenjiRes) {
                    setRefreshing(false);
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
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
        public void notNetwork(BaseEntity bean) {
            if (!isDetached()) {
                // The base handling runs first, then the footer or a toast depends on the entity
                // type: a page result shows the footer error, NetError shows its own message, and
                // anything else shows the generic network error.
                super.notNetwork(bean);
                onNetError();
                setRefreshing(false);
                if (bean instanceof MyColletWenjiRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else if (bean instanceof NetError) {// 失败处理
                    showToast(bean.msg);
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
                // A timeout on a page request shows the footer error; other timeouts only show a
                // toast.
                if (o instanceof MyColletWenjiRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (!isDetached()) {
                // This handler serves both the page-1 list request and the cancel request, so it
                // branches on the result type.
                if (o instanceof MyColletWenjiRes) {
                    dialog.dismiss();
                    setRefreshing(false);
                    MyColletWenjiRes myColletWenjiRes = (MyColletWenjiRes) o;
                    dataList = myColletWenjiRes.getData();
                    buileUI();
                } else if (o instanceof CollectVo) {
                    dialog.onSuccessed("取消收藏成功");
                    // Removes the row saved in operate_position; an empty list afterwards switches
                    // to the blank-state message.
                    adapter.getmDataList().remove(operate_position);
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0){
                        onDataArrivedEmpty(getString(R.string.alert_blank));
                    }
                    //通知更新收藏数量
                    EventBus.getDefault().post(new MyColletCountEvent());
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {
                dialog.dismiss();
                // Every failure dismisses the dialog and toasts the server message; only a list
                // failure also switches the page to its failed state.
                showToast(o.msg);
                if (o instanceof MyColletWenjiRes) {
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
        public void notNetwork(BaseEntity bean) {
            if (!isDetached()) {
                super.notNetwork(bean);
                onNetError();
                // A list request without network shows the no-network page state; other entities
                // only show a toast.
                if (bean instanceof MyColletWenjiRes) {
                    setRefreshing(false);
                    onDataArrivedWithNoNet();
                } else if (bean instanceof NetError) {// 失败处理
                    showToast(bean.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if (!isDetached()) {
                onNetError();
                // A list timeout puts the page in its failed state, while a cancel timeout only
                // toasts.
                if (o instanceof MyColletWenjiRes) {
                    setRefreshing(false);
                    onDataArrivedFailed();
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }
}
