/*
 * Shows the logged-in user's listen statistics as a paged list with pull-to-refresh, built on the
 * BaseListActivity hooks for top bar look, refresh and load-more. The first load and each refresh
 * request page 1 through UserModel.listennumber, and load-more asks for the page after
 * getListPage(). A focus tap in an adapter row sends CommonModel.followop. When that succeeds,
 * page 1 is reloaded with a page size equal to the current row count. All requests share
 * requestHandle, and each new request cancels the previous one. PageResponseHandler replaces the
 * list and MorePageResponseHandler appends to it, each branching on the type of entity it
 * receives.
 */
package com.lorvavo.xygs.activity.center;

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
import com.lorvavo.xygs.adapter.UserListenAdapter;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.MyListenRes;
import com.lorvavo.xygs.entity.MyListenVo;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.UserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyListenActivity extends BaseListActivity {

    /**
     * Rows from the latest page-one response; buileUI reads it to rebuild the list.
     */
    private List<MyListenVo> dataList;
    UserListenAdapter adapter;
    /**
     * Rows from the latest load-more response; buildUIMore reads it to decide whether to append
     * and how to set the footer.
     */
    private List<MyListenVo> moreDataList;
    private int operation_position;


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
        return "收听统计";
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

    /**
     * The top bar's back icon behaves like the system back key.
     */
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

    /**
     * Pull-to-refresh refetches page one at the standard size; PageResponseHandler then replaces
     * the whole list.
     */
    @Override
    public void onRefreshing() {
        requestListenResult(Constants.pageSize);
    }

    /**
     * Load-more goes through MorePageResponseHandler, so its results are appended rather than
     * replacing existing rows.
     */
    @Override
    public void onLoadingMore() {
        requestListenMoreResult();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * Builds a new adapter on each call and stores it in the field, so the focus callback and the
     * FocusVo success branch always act on the latest adapter.
     */
    @Override
    public ListBaseAdapter getAdapter() {

        adapter = new UserListenAdapter(mContext);
        adapter.setOnMyClickListener(new UserListenAdapter.ClickListener() {
            @Override
            public void onFocus(View view, int position) {

                operation_position = position;
                // Reads the target user's uid from the row at the tapped position in the adapter's
                // current data, so the position must index that list.
                String follow_uid = String.valueOf(adapter.getmDataList().get(position).getUid());
                requestFocusResult(follow_uid);
            }
        });
        return adapter;
    }

    /**
     * super.initViews runs before binding and auto-scaling, and loadDatas(true) then starts the
     * first page-one request.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        loadDatas(true);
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
     * The first load uses the same page-one request as refresh, at the standard page size.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestListenResult(Constants.pageSize);

    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    /**
     * 请求收听统计数据
     */
    protected void requestListenResult(final int pageSize) {
        // Cancels any request still in flight so an older response cannot land after this one and
        // overwrite the list.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("page", "1");
            map.put("pageSize", String.valueOf(pageSize));
            UserModel model = new UserModel(mContext);
            requestHandle = model.listennumber(map, new ResponseHandler(new PageResponseHandler(mContext), MyListenRes.class));

        }

    }

    /**
     * 请求用户关注结果
     */
    protected void requestFocusResult(String follow_uid) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("follow_uid", follow_uid);
            CommonModel model = new CommonModel(mContext);
            requestHandle = model.followop(map, new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));

        }

    }


    /**
     * 请求更多列表数据
     */
    protected void requestListenMoreResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        //判断用户是否登录
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("page", String.valueOf(getListPage() + 1));
            map.put("pageSize", String.valueOf(Constants.pageSize));
            UserModel model = new UserModel(mContext);
            requestHandle = model.listennumber(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyListenRes.class));

        }
    }

    /**
     * Hides the load-more footer and clears the list in both branches, so no stale rows survive a
     * refresh whether or not the new page is empty.
     */
    private void buileUI() {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            clearListDat();
            appendListData(dataList);

            onDataArrived();
        }
    }

    /**
     * 更多列表ui展示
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
     * Handles both page-one list responses and follow responses. The entity's runtime type comes
     * from the class passed to the ResponseHandler, and it selects the branch.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // The dialog is dismissed before branching, whatever the entity type.
            dialog.dismiss();
            if (entity instanceof MyListenRes) {
                setRefreshing(false);
                MyListenRes myListenRes = (MyListenRes) entity;
                dataList = myListenRes.getData();
                buileUI();
            } else if (entity instanceof FocusVo) {
                // After a successful follow, page one is refetched with pageSize equal to the
                // number of rows shown. For example, 25 loaded rows give a pageSize of 25, so the
                // list comes back at the same length instead of shrinking to one page.
                requestListenResult(adapter.getmDataList().size());
            }
        }

        /**
         * The server message is always toasted, but only a list failure moves the list into its
         * failed state and stops the refresh spinner; a failed follow only shows the toast.
         */
        @Override
        public void onFail(BaseEntity entity) {
            dialog.dismiss();
            showToast(entity.msg);
            if (entity instanceof MyListenRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * A list request shows the no-network state. A NetError shows its own message, and any
         * other entity gets the generic network-error text.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof MyListenRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timed-out list request shows the failed state, while other requests only toast the
         * generic network error.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            if (entity instanceof MyListenRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles load-more responses. Success appends rows, and failures set the footer to ERROR
     * without clearing the rows already loaded.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            dialog.dismiss();
            if (entity instanceof MyListenRes) {
                setRefreshing(false);
                MyListenRes myListenRes = (MyListenRes) entity;
                moreDataList = myListenRes.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // A list failure here leaves the dialog untouched and only marks the footer as ERROR;
            // other entities report the message through dialog.onDealFailed.
            if (entity instanceof MyListenRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(entity.msg);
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
            // Unlike the page-one handler, this stops the refresh spinner for every entity type
            // before branching.
            setRefreshing(false);
            if (entity instanceof MyListenRes) {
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
            setRefreshing(false);
            if (entity instanceof MyListenRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
