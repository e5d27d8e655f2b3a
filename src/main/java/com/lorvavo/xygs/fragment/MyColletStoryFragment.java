/*
 * Shows the logged-in user's collected stories in a refreshable, paged list and lets the user
 * remove one story from the collection. Initial load and pull-to-refresh ask UserModel for page 1,
 * and load-more asks for the following page. Replies go to PageResponseHandler or
 * MorePageResponseHandler, which rebuild the list through buileUI or extend it through
 * buildUIMore. Each request first cancels whatever call requestHandle still holds, so a new
 * request replaces the pending one. Removing a story goes from an adapter click, to a one-option
 * dialog, to NotesModel.storyCollect; when that succeeds, the row stored in operate_position is
 * dropped and a MyColletCountEvent is posted.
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
import com.lorvavo.xygs.adapter.UserMyColloctStoryAdapter;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.MyCollectStoryRes;
import com.lorvavo.xygs.evententity.MyColletCountEvent;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyColletStoryFragment extends BaseListFragment {

    Unbinder unbinder;
    UserMyColloctStoryAdapter adapter;
    /**
     * Latest page-1 result; buileUI replaces the whole list with it.
     */
    private List<MyCollectStoryRes.DataBean> dataList;
    /**
     * Latest load-more result; buildUIMore appends it below the rows already shown.
     */
    private List<MyCollectStoryRes.DataBean> moreDataList;
    /**
     * Options for the row dialog; it is cleared before each use so it always holds the single
     * cancel entry.
     */
    private List<String> dialog_data = new ArrayList<>();
    /**
     * Adapter index of the row whose cancel was chosen; the CollectVo success branch of
     * PageResponseHandler removes this index.
     */
    private int operate_position;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_collection_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The binding is kept so onDestroyView can release it, and this must run before that
        // callback.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        // The first load happens as soon as the views exist, so the list fills without user
        // action.
        loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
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
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onRefreshing() {
        refreshView();
    }

    @Override
    public void onLoadingMore() {
        requestMoreData();
    }

    /**
     *
     * 取消收藏访问
     * @param id
     */
    protected void requestCancleCollect(String id) {
        // Cancels the pending call so a late reply from an earlier request cannot reach the
        // handlers after this one.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        // The request is built only when the stored login info has a non-empty uid; otherwise
        // nothing is sent and no handler callback follows.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("idtype", "THREAD");                //业务类型（THREAD为帖子ID）
            map.put("id", id);                          //要收藏的id
            CommonModel model = new CommonModel(mContext);
            // The reply is parsed as MyCollectStoryRes, so PageResponseHandler treats it like a
            // list reply and rebuilds the list.
            requestHandle = model.collect(map, new ResponseHandler(new PageResponseHandler(mContext), MyCollectStoryRes.class));
        }
    }

    /**
     *  访问故事收藏列表接口
     */
    protected void requestData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("idtype", "STORY");
            // Always asks for page 1, because this reply replaces the list rather than extending
            // it.
            map.put("page", "1");                   //当前页号
            map.put("pageSize", String.valueOf(Constants.pageSize)); //每页记录数
            UserModel model = new UserModel(mContext);
            requestHandle = model.myCollect(map, new ResponseHandler(new PageResponseHandler(mContext), MyCollectStoryRes.class));
        }

    }

    /**
     *  加载更多故事收藏列表
     */
    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("idtype", "STORY");
            // Asks for one past the page reported by getListPage, so if it reports 2 the request
            // is for page 3.
            map.put("page", String.valueOf(getListPage() + 1));  //当前页号
            map.put("pageSize", String.valueOf(Constants.pageSize)); //每页记录数
            UserModel model = new UserModel(mContext);
            // A separate handler is used because its reply appends rows and drives the load-more
            // footer instead of replacing the list.
            requestHandle = model.myCollect(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyCollectStoryRes.class));
        }
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // A new adapter is created on each call and stored in the field, which the click listener
        // and response handlers read later.
        adapter = new UserMyColloctStoryAdapter(mContext);
        adapter.setOnMyClickListener(new UserMyColloctStoryAdapter.ClickListener() {
            @Override
            public void onCancleCollect(View view, int position) {
                // The bean is captured when the row is clicked, so the tid sent is the one for the
                // row that was tapped.
                final MyCollectStoryRes.DataBean bean = adapter.getmDataList().get(position);
                operate_position=position;
                dialog_data.clear();
                dialog_data.add("取消收藏");
                final ShowListDialog dialog = DialogUtils.showListDialog(mContext, dialog_data);
                dialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {
                    @Override
                    public void onItemClick(int p) {
                        // The dialog lists one option, so only index 0 triggers the request.
                        switch (p) {
                            case 0:
                                requestNoteColletResult(bean.getTid());
                                break;
                        }

                    }
                });
            }
        });
        return adapter;
    }


    /**
     * 取消故事收藏接口
     */
    protected void requestNoteColletResult(int tid) {
        // The progress dialog opens before the uid check, and the handler's success or fail branch
        // closes or updates it.
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("id", String.valueOf(tid));
            map.put("idtype", "STORY");
            NotesModel model = new NotesModel(mContext);
            // The reply is parsed as CollectVo, which sends it to the removal branch of
            // PageResponseHandler instead of the list-rebuild branch.
            requestHandle = model.storyCollect(map, new ResponseHandler(new PageResponseHandler(mContext), CollectVo.class));
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Vertical layout with normal order, so row 0 is at the top.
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
        // Releases the views that initViews bound.
        unbinder.unbind();
    }


    /**
     * Handles page-1 list replies and cancel-collect replies. It tells them apart by the runtime
     * type of the entity.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Each callback checks isDetached first, so views and adapter are not touched once the
            // fragment has left its activity.
            if (!isDetached()) {
                if (o instanceof MyCollectStoryRes) {
                    dialog.dismiss();
                    setRefreshing(false);
                    MyCollectStoryRes storyBean = (MyCollectStoryRes) o;
                    dataList = storyBean.getData();
                    buileUI();
                } else if (o instanceof CollectVo) {
                    dialog.onSuccessed("取消收藏成功");
                    // Removes the row stored when its dialog opened, then redraws. If that empties
                    // the list, the blank message is shown.
                    adapter.getmDataList().remove(operate_position);
                    adapter.notifyDataSetChanged();
                    if(adapter.getItemCount()==0){
                     onDataArrivedEmpty(getString(R.string.alert_blank));
                    }
                    // Tells other listeners that the collection count has changed.
                    EventBus.getDefault().post(new MyColletCountEvent());
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // The dialog is dismissed on every failure. Only list failures also end the refresh
            // spinner and show the failed state.
            if (!isDetached()) {
                dialog.dismiss();
                showToast(o.msg);
                if (o instanceof MyCollectStoryRes) {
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
                // A list reply shows the no-network state. A NetError shows its own message, and
                // any other entity shows the generic network-error text.
                if (o instanceof MyCollectStoryRes) {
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
                // A timed-out list request shows the failed state. A timed-out cancel request only
                // shows a toast.
                if (o instanceof MyCollectStoryRes) {
                    setRefreshing(false);
                    onDataArrivedFailed();
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

    /**
     * Handles load-more replies. Errors set the footer to ERROR so the user can try the next page
     * again.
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
                if (o instanceof MyCollectStoryRes) {
                    setRefreshing(false);
                    MyCollectStoryRes storyBean = (MyCollectStoryRes) o;
                    moreDataList = storyBean.getData();
                    buildUIMore();
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {
                if (o instanceof MyCollectStoryRes) {
                    setRefreshing(false);
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    // Failures that are not list replies are reported through the dialog's failure
                    // message.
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
                super.notNetwork(o);
                onNetError();
                // The refresh spinner is stopped for every entity type, unlike in
                // PageResponseHandler.
                setRefreshing(false);
                if (o instanceof MyCollectStoryRes) {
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
                if (o instanceof MyCollectStoryRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

    private void buileUI() {
        // The footer is hidden before the list is rebuilt, so a THE_END or ERROR status left by
        // earlier paging does not carry over.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if ((dataList != null) && (dataList.size() != 0)) {
            // The list is cleared in both branches, so a refresh that returns nothing empties the
            // old rows and shows the blank message.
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
        if ((moreDataList != null) && (moreDataList.size() != 0)) {
            // A short page means the server has no more rows. With a pageSize of 10, 7 rows give
            // THE_END and 10 rows give GONE, so a further page can be asked for.
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        } else {
            // A null or empty page also ends paging.
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // A CollectVo event reloads page 1 and posts a count event, so the list and count follow
        // collection changes received through this event.
        if (mEvent instanceof CollectVo) {
            requestData();
            EventBus.getDefault().post(new MyColletCountEvent());
        }
    }
}
