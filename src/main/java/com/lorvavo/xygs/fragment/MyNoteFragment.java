/*
 * Shows a paged list of notes for the user whose id comes in the fragment arguments, and handles
 * praise, follow, report and delete actions on those notes. Page 1 loads through requestData and
 * later pages load through requestMoreData. Every request shares the single requestHandle, so
 * starting any request cancels the one still pending. Responses reach PageResponseHandler (first
 * page and item actions) or MorePageResponseHandler (later pages), which branch on the response
 * type. Item callbacks store the tapped row in operation_position first, and the handlers and menu
 * actions later read that index.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.BottomPopWindow;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.adapter.NoteOtherMediaAdapter;
import com.lorvavo.xygs.entity.DelNoteVo;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.NoteIndexRes;
import com.lorvavo.xygs.entity.NoteVo;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyNoteFragment extends BaseListFragment {
    /**
     * Assigned only in getAdapter, while initViews dereferences it, so the base class must have
     * called getAdapter before initViews runs.
     */
    NoteOtherMediaAdapter adapter;
    /**
     * Latest first-page result, replaced on each NoteIndexRes success and rendered by buileUI.
     */
    private List<? extends BaseEntity> dataList;
    /**
     * Latest extra page, rendered and appended by buildUIMore.
     */
    private List<? extends BaseEntity> moreDataList;
    /**
     * Id of the user whose notes are listed, taken from the "uid" argument and also sent as "uid"
     * in follow and delete requests.
     */
    private String uid;
    @BindView(R.id.rl_group)
    RelativeLayout rl_group;
    Unbinder unbinder;
    /**
     * True when the logged-in user wrote the row whose menu is open; it decides whether the menu's
     * confirm action deletes or reports.
     */
    private boolean isMyNote = false;
    /**
     * Row index of the last item action; the praise success branch, the delete request and the
     * report intent all read it.
     */
    private int operation_position;


    @Override
    protected void initConfigs() {
        super.initConfigs();
        // The fragment must be created with an arguments bundle holding "uid"; getArguments
        // returns null when none was set, and this line would then throw.
        uid = getArguments().getString("uid");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(mView);
        AutoUtils.auto(mView);
        // Loads page 1 at once, because getRefreshEnabled turns pull-to-refresh off.
        refreshView();
        adapter.setListener(new NoteOtherMediaAdapter.onItemClicListener() {
            @Override
            public void onPraiseClick(View view, int position) {
                operation_position = position;
                // The praise request sends the row's tid and pid as strings.
                NoteVo noteVo = adapter.getmDataList().get(position);
                requestPraiseResult(String.valueOf(noteVo.getTid()), String.valueOf(noteVo.getPid()));
            }

            @Override
            public void onShareClick(View view, int position) {


            }

            @Override
            public void onMoreClick(View view, int position) {
                operation_position = position;
                showMoreDialog(operation_position);

            }

            @Override
            public void onFocusClick(View view, int position) {
                operation_position = position;
                // Follow targets the row's author id, not the listed uid.
                int follow_uid = adapter.getmDataList().get(operation_position).getAuthor_id();
                requestFocusResult(follow_uid);

            }
        });

    }

    /**
     * Sends a follow request from the listed user to follow_uid; on success the handler reloads
     * page 1 so the rows show the new state.
     */
    protected void requestFocusResult(int follow_uid) {
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        final Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("follow_uid", String.valueOf(follow_uid));
        CommonModel model = new CommonModel(mContext);
        requestHandle = model.followop(map, new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
    }


    protected void requestPraiseResult(String tid, String pid) {
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        final Map<String, String> map = new HashMap<>();
        // Praise uses the logged-in user's id rather than the listed uid, and sends "0" when that
        // id is empty.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("tid", tid);
        map.put("pid", pid);
        CommonModel model = new CommonModel(mContext);
        requestHandle = model.praise(map, new ResponseHandler(new PageResponseHandler(mContext), PraiseVo.class));
    }

    /**
     * Deletes the row at operation_position with display and status set to "-1"; on success page 1
     * is reloaded. It runs only after the user confirms in createAlertDialog.
     */
    protected void requestNoteDelResult() {
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        final Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("tid", String.valueOf(adapter.getmDataList().get(operation_position).getTid()));
        map.put("pid", String.valueOf(adapter.getmDataList().get(operation_position).getPid()));
        map.put("display", "-1");
        map.put("status", "-1");
        NotesModel model = new NotesModel(mContext);
        requestHandle = model.storyDel(map, new ResponseHandler(new PageResponseHandler(mContext), DelNoteVo.class));
    }

    private void refreshView() {
        requestData();
    }

    @Override
    public boolean getRefreshEnabled() {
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

    /**
     * 请求数据
     */
    protected void requestData() {
        // Cancelling here also aborts any pending action request, such as a praise, because all
        // requests share this handle.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        final Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("who", uid);
        // Always asks for page 1 with "who" equal to uid, so the result replaces the whole list.
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        requestHandle = model.xiaojiLists(map, new ResponseHandler(new PageResponseHandler(mContext), NoteIndexRes.class));
    }

    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        final Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("who", uid);
        // Next page number comes from the base class's current page: if getListPage() returns 2,
        // this asks for page 3.
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        // Routed to MorePageResponseHandler so the rows are appended instead of replacing the
        // list.
        requestHandle = model.xiaojiLists(map, new ResponseHandler(new MorePageResponseHandler(mContext), NoteIndexRes.class));
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // The adapter is built with mode "follow".
        adapter = new NoteOtherMediaAdapter(mContext, "follow");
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

    private void buileUI() {
        // Hides the load-more footer before any rows change.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // A null or empty page still clears old rows and then shows the blank-list text instead of
        // leaving stale notes.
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

    protected void buildUIMore() {
        // Sets the footer from the page size. An empty page ends loading and appends nothing. A
        // short page is appended and ends loading, since no further rows exist. A full page keeps
        // loading possible. Example: if pageSize were 10, a page of 7 rows is appended and the
        // footer shows THE_END.
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        } else if (moreDataList.size() < Constants.pageSize) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
        appendListData(moreDataList);
    }

    /*****
     *
     *
     *
     * ****************************Response Handler******************************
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
                /**
                 * 主页内容
                 */
                if (o instanceof NoteIndexRes) {
                    setRefreshing(false);
                    NoteIndexRes noteIndexRes = (NoteIndexRes) o;
                    dataList = noteIndexRes.getData();
                    buileUI();
                } else if (o instanceof FocusVo) {
                    // A follow reloads page 1 so the row's follow state matches the server.
                    refreshView();
                } else if (o instanceof PraiseVo) {
                    // Updates the praised row locally without a reload: it sets recommended to 1
                    // and adds one to recommend_add (4 becomes 5), then redraws only that row.
                    adapter.getmDataList().get(operation_position).setRecommended(1);
                    adapter.getmDataList().get(operation_position).setRecommend_add(adapter.getmDataList().get(operation_position).getRecommend_add() + 1);
                    adapter.notifyItemChanged(operation_position);
                    showToast("点赞成功");
                } else if (o instanceof DelNoteVo) {
                    // A delete reloads page 1 so the removed row disappears.
                    refreshView();
                }
            }

        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {
                dialog.dismiss();
                showToast(o.msg);
                // Only a failed list load marks the list as failed and stops the refresh spinner;
                // failed actions only show the message.
                if (o instanceof NoteIndexRes) {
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
                // A list load without network shows the no-network state; other requests only get
                // a toast, using the server message when it is a NetError.
                if (o instanceof NoteIndexRes) {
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
                // A timed-out list load shows the failed state; other requests show the generic
                // network error text.
                if (o instanceof NoteIndexRes) {
                    setRefreshing(false);
                    onDataArrivedFailed();
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

    }


    /**
     * Handles responses for later pages only; failures set the footer to ERROR and keep the rows
     * already shown.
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
                /**
                 * 主页内容
                 */
                if (o instanceof NoteIndexRes) {
                    setRefreshing(false);
                    NoteIndexRes noteIndexRes = (NoteIndexRes) o;
                    moreDataList = noteIndexRes.getData();
                    buildUIMore();
                }
            }

        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {
                if (o instanceof NoteIndexRes) {
                    setRefreshing(false);
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    // Failures of other response types go to the progress dialog's failure
                    // display.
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
                // Stops the refresh indicator for every response type, not only list loads.
                setRefreshing(false);
                if (o instanceof NoteIndexRes) {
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
                if (o instanceof NoteIndexRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

    }

    /**
     * Requires login: without a logged-in uid it opens LoginActivity and shows no menu. Otherwise
     * it compares the logged-in uid with the row's author id as strings to set isMyNote, which
     * picks the menu variant.
     */
    private void showMoreDialog(int position) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            if (uid.equals(String.valueOf(adapter.getmDataList().get(position).getAuthor_id()))) {
                isMyNote = true;
            } else {
                isMyNote = false;
            }

            final BottomPopWindow bottomPopWindow = DialogUtils.ShowBottomDialog(mContext, rl_group, isMyNote);
            bottomPopWindow.setClickListener(new BottomPopWindow.onConfirmClickListener() {
                @Override
                public void onMailListenClick() {

                }

                @Override
                public void onSelfListenClick() {

                }

                @Override
                public void onOkClick() {
                    // Reads isMyNote and operation_position, both set by onMoreClick before this
                    // menu opened.
                    if (isMyNote) {
                        createAlertDialog();
                    } else {
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        // Reports the row's tid as type_id with type "THREAD".
                        intent.putExtra("type_id", String.valueOf(adapter.getmDataList().get(operation_position).getTid()));
                        intent.putExtra("type", "THREAD");
                        startActivity(intent);
                    }
                }

            });

        }
    }


    /**
     * Asks the user to confirm the delete; only the confirm button sends requestNoteDelResult, and
     * cancel just closes the dialog.
     */
    public void createAlertDialog() {
        new UserConfirmDialog(mContext, R.style.dialog_style)
                .setBtnTilte("取消", "删除")
                .setData("确定删除小记吗？删除后就再也找不回来喽！")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog d) {
                        d.dismiss();
                        requestNoteDelResult();
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog d) {
                        d.dismiss();
                    }
                }).show();
    }
}
