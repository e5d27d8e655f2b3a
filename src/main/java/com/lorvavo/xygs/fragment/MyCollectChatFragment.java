/*
 * Shows the logged-in user's collected chat entries in a paged, refreshable list and lets a long
 * press remove one from the collection. The first page comes from requestData and later pages from
 * requestMoreData, both through UserModel.myCollect. PageResponseHandler handles both first-page
 * results and removal results, telling them apart by response type. MorePageResponseHandler
 * appends later pages. All requests share the single requestHandle, so starting any request
 * cancels the one still in flight. dataList, moreDataList and operate_position carry state from
 * the requests to the handlers that build the list.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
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
import com.lorvavo.xygs.adapter.MyCollectChatAdapter;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.MyChatCollectRes;
import com.lorvavo.xygs.evententity.MyColletCountEvent;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyCollectChatFragment extends BaseListFragment {
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    Unbinder unbinder;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_collection_list;
    }

    /**
     * Result of the latest first-page request; buileUI replaces the whole list with it.
     */
    private List<? extends BaseEntity> dataList;
    /**
     * Result of the latest next-page request; buildUIMore appends it to the list.
     */
    private List<? extends BaseEntity> moreDataList;
    /**
     * Row chosen on the last long press, read later by PageResponseHandler to remove that row once
     * removal succeeds; the list must not change order in between, or another row is removed.
     */
    private int operate_position;
    /**
     * Menu entries for the long-press dialog, cleared and refilled on every press so entries never
     * pile up.
     */
    private List<String> dialog_data = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to happen before any bound view is used and before the first load starts.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        // Runs super.loadDatas and then refreshView, which starts the page-1 request.
        loadDatas(true);
        // adapter is only assigned in getAdapter, so that has to have run before this line or
        // adapter is null here.
        adapter.setLongItemClickListener(new MyCollectChatAdapter.onLongItemClickListener() {
            @Override
            public void onOperate(View v, final int position) {
                final MyChatCollectRes.DataBean bean = adapter.getmDataList().get(position);
                operate_position = position;
                dialog_data.clear();
                dialog_data.add("取消收藏");
                ShowListDialog dialog = DialogUtils.showListDialog(mContext, dialog_data);
                dialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {
                    @Override
                    public void onItemClick(int p) {
                        // The dialog holds a single entry, so index 0 is the only case handled.
                        switch (p) {
                            case 0:
                                requestChatColletResult(String.valueOf(bean.getUid()), bean.getChat_content());
                                break;
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void loadDatas(boolean isNeedBlogDialog) {
        super.loadDatas(isNeedBlogDialog);
        refreshView();
    }

    /**
     * Sends a removal request with chat_status "0" for one chat entry. The reply comes back as a
     * CollectVo to PageResponseHandler, which deletes the row at operate_position. The request
     * reuses requestHandle, so it cancels any list load still in flight.
     */
    protected void requestChatColletResult(String chat_uid, String chat_content) {
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // When uid is empty, no request is sent, but the dialog shown above is left open.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("chat_uid", chat_uid);
            map.put("idtype", "CHAT");
            map.put("chat_content", chat_content);
            map.put("chat_status", "0");
            NotesModel model = new NotesModel(mContext);
            requestHandle = model.storyCollect(map, new ResponseHandler(new PageResponseHandler(mContext), CollectVo.class));
        }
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

    /**
     * Always asks for page 1; a user who is not logged in is sent as uid "0" rather than skipping
     * the request.
     */
    protected void requestData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("idtype", "CHAT");
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        requestHandle = model.myCollect(map, new ResponseHandler(new PageResponseHandler(mContext), MyChatCollectRes.class));
    }

    /**
     * Asks for the page after getListPage(); for example, when getListPage() returns 2, page 3 is
     * requested. Results go to MorePageResponseHandler so they are appended instead of replacing
     * the list.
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
        map.put("idtype", "CHAT");
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        requestHandle = model.myCollect(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyChatCollectRes.class));
    }

    /**
     * Set only in getAdapter; read by the long-press listener and by the removal result handler.
     */
    MyCollectChatAdapter adapter;

    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new MyCollectChatAdapter(mContext);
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

    /**
     * Hides the load-more footer, then clears the list. With a null or empty result it shows the
     * blank-state text; otherwise it fills the list with dataList.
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
     * A page shorter than Constants.pageSize is treated as the last one. For example, with
     * pageSize 10, 7 items are appended and the footer shows THE_END, while 10 items leave it GONE
     * so scrolling can load again. An empty or null page appends nothing and ends loading.
     */
    protected void buildUIMore() {
        if (null == moreDataList || moreDataList.size() == 0) {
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
     * Handles next-page replies. Every callback returns at once when the fragment is detached, so
     * no view is touched after detach.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity response) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            // Only MyChatCollectRes is handled; any other successful type is ignored apart from
            // dismissing the dialog.
            if (response instanceof MyChatCollectRes) {
                setRefreshing(false);
                MyChatCollectRes myChatCollectRes = (MyChatCollectRes) response;
                moreDataList = myChatCollectRes.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity response) {
            if (isDetached()) {
                return;
            }
            // A list failure marks the footer as ERROR; any other response type reports its
            // message through the dialog.
            if (response instanceof MyChatCollectRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(response.msg);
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
        public void notNetwork(BaseEntity response) {
            if (isDetached()) {
                return;
            }
            super.notNetwork(response);
            onNetError();
            setRefreshing(false);
            // The footer shows ERROR only for a list response; other types only get a toast, using
            // NetError's own message when available.
            if (response instanceof MyChatCollectRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (response instanceof NetError) {
                showToast(response.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity response) {
            if (isDetached()) {
                return;
            }
            onNetError();
            setRefreshing(false);
            // A timeout on a list response shows the footer ERROR state; otherwise a generic
            // network-error toast is shown.
            if (response instanceof MyChatCollectRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }


    /**
     * Serves both first-page loads and collection removals, so each callback branches on the
     * response type: MyChatCollectRes for the list, CollectVo for a removal.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity response) {
            if (isDetached()) {
                return;
            }
            if (response instanceof MyChatCollectRes) {
                dialog.dismiss();
                setRefreshing(false);
                MyChatCollectRes myChatCollectRes = (MyChatCollectRes) response;
                dataList = myChatCollectRes.getData();
                buileUI();
            } else if (response instanceof CollectVo) {
                dialog.onSuccessed("取消收藏成功");
                // Removes the row locally rather than reloading the page, then empties the view
                // when no rows remain.
                adapter.getmDataList().remove(operate_position);
                adapter.notifyDataSetChanged();
                if (adapter.getItemCount() == 0) {
                    onDataArrivedEmpty(getString(R.string.alert_blank));
                }
                // Tells other subscribers that the collection count has changed.
                EventBus.getDefault().post(new MyColletCountEvent());
            }
        }

        @Override
        public void onFail(BaseEntity response) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            // The failure message is shown for every response type; only list failures also switch
            // the list into its failed state.
            showToast(response.msg);
            if (response instanceof MyChatCollectRes) {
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
        public void notNetwork(BaseEntity response) {
            if (isDetached()) {
                return;
            }
            super.notNetwork(response);
            onNetError();
            // Only a list response switches the list into its no-network state; a removal request
            // only gets a toast.
            if (response instanceof MyChatCollectRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (response instanceof NetError) {
                showToast(response.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity response) {
            if (isDetached()) {
                return;
            }
            onNetError();
            // A timeout on a list response marks loading as failed; a removal timeout only shows a
            // toast.
            if (response instanceof MyChatCollectRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
