/*
 * Shows the paginated list of users who praised the post identified by the tid and pid extras,
 * with pull-to-refresh and load-more wired through the BaseListActivity hooks. The initial load
 * and each refresh call requestPraisePersenResult, which asks for page 1; PageResponseHandler
 * passes the result to buileUI, which replaces the whole list. Load-more asks for the next page,
 * and MorePageResponseHandler passes it to buildUIMore, which appends it. Tapping follow on a row
 * stores its index, sends a followop request, updates that row from the FocusVo reply and then
 * reloads page 1. Every request is kept in the inherited requestHandle, so starting any request
 * cancels the one still in flight.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.DetailPraiseAdapter;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.MyPraiseRes;
import com.lorvavo.xygs.entity.MyPraiseVo;
import com.lorvavo.xygs.fragment.NoteCityWideFragment;
import com.lorvavo.xygs.fragment.NoteFocusFragment;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailPraiseActivity extends BaseListActivity {

    /**
     * Read from the intent in initConfigs and sent unchanged with every list request, so they must
     * be set before the first load.
     */
    private String tid;
    private String pid;
    /**
     * The last page returned by load-more; buildUIMore reads it to choose the footer state and
     * what to append.
     */
    private List<MyPraiseVo> moreDataList;
    DetailPraiseAdapter adapter;
    /**
     * The page-1 result that buileUI uses to replace the whole list.
     */
    private List<MyPraiseVo> dataList;
    /**
     * Index of the row whose follow button was tapped. The FocusVo success handler reads it back
     * to know which row to update.
     */
    private int operation_position;

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        tid = getIntent().getStringExtra("tid");
        pid = getIntent().getStringExtra("pid");

    }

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
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "点赞列表";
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
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        requestPraisePersenResult();
    }

    @Override
    public void onLoadingMore() {
        requestPraisePersenMoreResult();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Kept in a field because the follow callbacks and the FocusVo success handler read and
        // update its data list by position.
        adapter = new DetailPraiseAdapter(mContext);
        adapter.setOnMyClickListener(new DetailPraiseAdapter.OnMyClick() {
            @Override
            public void onFucusUser(View v, int position) {
                operation_position = position;
                // The author id of the tapped row becomes the follow_uid parameter of the followop
                // request.
                String follow_uid = String.valueOf(adapter.getmDataList().get(position).getAuthor_id());
                requestFocusResult(follow_uid);
            }

            @Override
            public void onGotoOtherCenter(View v, int position) {
                IntentUtils.gotoOtherCenter(mContext, String.valueOf(adapter.getmDataList().get(position).getAuthor_id()));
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
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // The first load runs as soon as the views are set up, passing true so the base class can
        // show its loading dialog.
        loadDatas(true);


    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestPraisePersenResult();

    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

    }

    @Override
    protected void initEvents() {
        super.initEvents();

    }

    protected void requestFocusResult(String follow_uid) {
        // Cancelling the shared handle means a follow tap drops any list refresh or load-more
        // still in flight, and the reverse.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        // With no logged-in uid the method returns without sending anything, but any earlier
        // request has already been cancelled above.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("follow_uid", follow_uid);
        CommonModel model = new CommonModel(mContext);
        // The follow reply goes to PageResponseHandler, which tells it apart from a list reply by
        // checking whether it is a FocusVo.
        requestHandle = model.followop(map,
                new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
    }
    protected void requestPraisePersenResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // The page is always "1" here, so every refresh starts again from the first page rather
        // than reloading the pages already shown.
        map.put("uid",uid);
                map.put("page","1");
                map.put("tid", tid);
                map.put("pid", pid);
                map.put("page","1");
                // The same page size is what buildUIMore compares against to decide whether more
                // pages remain.
                map.put("pageSize", String.valueOf(Constants.pageSize));

        NotesModel model = new NotesModel(mContext);
        requestHandle = model.recList(map,
                new ResponseHandler(new PageResponseHandler(mContext), MyPraiseRes.class));
    }

    protected void requestPraisePersenMoreResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("tid", tid);
        map.put("pid", pid);
        // Requests the page after the one getListPage reports. For example, if it reports 2, this
        // asks for page 3.
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));


        NotesModel model = new NotesModel(mContext);
        requestHandle = model.recList(map,
                new ResponseHandler(new MorePageResponseHandler(mContext), MyPraiseRes.class));
    }

    /**
     * Handles both page-1 list replies and follow replies, choosing the branch by the runtime type
     * of the returned entity.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context mContext) {
            super(mContext);
        }

        @Override
        public void onSuccess(BaseEntity mBase) {
            dialog.dismiss();
            if (mBase instanceof MyPraiseRes) {
                setRefreshing(false);
                MyPraiseRes myPraiseRes = (MyPraiseRes) mBase;
                dataList = myPraiseRes.getData();
                buileUI();

            } else if (mBase instanceof FocusVo) {
                FocusVo focusVo = (FocusVo) mBase;
                // The first element's follow_status becomes the tapped row's follow state, and
                // only that row is redrawn.
                adapter.getmDataList().get(operation_position).setFollow(focusVo.getData().get(0).getFollow_status());
                adapter.notifyItemChanged(operation_position);
                // Sends these message codes to the two note fragment classes through
                // MessageHandlerStore before the list is reloaded.
                MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 121);
                MessageHandlerStore.sendMessage(NoteFocusFragment.class, 150);
                // Reloading page 1 after a follow makes the whole list match the server, not just
                // the single row changed above.
                requestPraisePersenResult();
            }
        }

        @Override
        public void onFail(BaseEntity mBase) {
            // Any failure shows the server message. Only a list failure changes the list state, so
            // a failed follow leaves the rows as they are.
            dialog.dismiss();
            showToast(mBase.msg);
            if (mBase instanceof MyPraiseRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity mBase) {
            // A list reply with no network switches the list to its no-network state. Other
            // entities only show a toast, using the NetError message when there is one.
            super.notNetwork(mBase);
            onNetError();
            if (mBase instanceof MyPraiseRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (mBase instanceof NetError) {
                showToast(mBase.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity mBase) {
            onNetError();
            // A timed-out list request is treated like a failed load. A timed-out follow only
            // shows the generic network error.
            if (mBase instanceof MyPraiseRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Both branches hide the footer and clear the old rows first, so a refresh never keeps stale
     * entries. An empty or null page shows the blank-list message instead of rows. The footer is
     * hidden rather than set to THE_END even when page 1 is short.
     */
    private void buileUI() {
        if (dataList == null || dataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }
    /**
     * Only list pages are handled on success, and they are appended, not replaced. Failures mark
     * the load-more footer with an error instead of emptying the list.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context mContext) {
            super(mContext);
        }

        @Override
        public void onSuccess(BaseEntity mBase) {
            dialog.dismiss();
            if (mBase instanceof MyPraiseRes) {
                setRefreshing(false);
                MyPraiseRes myPraiseRes = (MyPraiseRes) mBase;
                moreDataList = myPraiseRes.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity mBase) {
            // Unlike the page-1 handler, this does not dismiss the dialog first; non-list failures
            // hand the message to the dialog's onDealFailed.
            if (mBase instanceof MyPraiseRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(mBase.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity mBase) {
            super.notNetwork(mBase);
            onNetError();
            // Refreshing is turned off for every no-network reply, whatever entity arrived.
            setRefreshing(false);
            if (mBase instanceof MyPraiseRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (mBase instanceof NetError) {
                showToast(mBase.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity mBase) {
            onNetError();
            // A timeout on load-more leaves the rows in place and marks the footer ERROR.
            setRefreshing(false);
            if (mBase instanceof MyPraiseRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
    /**
     * Chooses the footer state from the size of the new page. With a page size of 10: a null or
     * empty page gives THE_END and appends nothing; 7 items gives THE_END and appends all 7; 10
     * items hides the footer and appends them, so another load-more can follow.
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


}
