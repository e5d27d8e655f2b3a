/*
 * Shows the signed-in user's reading statistics as a paged, refreshable list and lets a row's
 * follow button send a follow request. First load and pull-to-refresh fetch page 1. Load-more
 * fetches the page after the one the base list reports. A successful follow reloads page 1, sized
 * to every row already shown. All three requests share the inherited requestHandle, so starting
 * one cancels any still pending. Replies come back through the two inner handlers, which pick
 * their action from the entity type.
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
import com.lorvavo.xygs.adapter.UserReadAdapter;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.MyReadRes;
import com.lorvavo.xygs.entity.MyReadVo;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.UserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyReadActivity extends BaseListActivity {

    UserReadAdapter adapter;
    /**
     * Latest page-1 rows, replaced on every successful first-page reply and read by buileUI to
     * rebuild the whole list.
     */
    private List<MyReadVo> dataList;
    /**
     * Rows of the latest load-more reply; buildUIMore appends them, and their count decides
     * whether more pages are offered.
     */
    private List<MyReadVo> moreDataList;
    /**
     * Row index of the last tapped follow button, set just before the follow request is sent.
     */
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
        return "阅读统计";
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

    /**
     * Pull-to-refresh drops back to one page-1 request of the standard size, and buileUI then
     * replaces any pages loaded before.
     */
    @Override
    public void onRefreshing() {
        requestReadListResult(Constants.pageSize);
    }

    @Override
    public void onLoadingMore() {
        requestReadMoreResult();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * The follow callback reads the uid from the adapter's own row list at the tapped position, so
     * that list and the displayed rows must stay in step.
     */
    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new UserReadAdapter(mContext);
        adapter.setOnMyClickListener(new UserReadAdapter.ClickListener() {
            @Override
            public void onFocus(View v, int position) {
                operation_position = position;
                String follow_uid = String.valueOf(adapter.getmDataList().get(position).getUid());
                requestFocusResult(follow_uid);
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

    /**
     * Views are bound and scaled before the first page is requested with the dialog flag set.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        loadDatas(true);
    }

    /**
     * After the base class handles isNeedDialog, this always asks for page 1 at the standard size,
     * the same request a pull-to-refresh sends.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestReadListResult(Constants.pageSize);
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
     * Requests page 1 with the given page size through PageResponseHandler. The size is a
     * parameter so that a reload after a follow can fetch every shown row at once: with 23 rows on
     * screen it asks for page 1 with pageSize 23.
     */
    protected void requestReadListResult(final int pageSize) {
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        // With an empty uid nothing is sent and nothing pending is cancelled, so the list stays
        // as it was and the refreshing state is cleared.
        if (!TextUtils.isEmpty(uid)) {
            // Any pending load-more or follow is cancelled before the new handle replaces it, so
            // only one request is tracked at a time.
            if (requestHandle != null) {
                requestHandle.cancel(true);
            }
            map.put("uid", uid);
            map.put("page", String.valueOf(1));
            map.put("pageSize", String.valueOf(pageSize));

            UserModel model = new UserModel(mContext);
            requestHandle = model.readnumber(map, new ResponseHandler(new PageResponseHandler(mContext), MyReadRes.class));
        } else {
            setRefreshing(false);
        }
    }

    /**
     * Sends a follow request for follow_uid; its reply arrives in PageResponseHandler as a
     * FocusVo, which triggers a full list reload. A pending request is cancelled even when the uid
     * turns out empty, in which case nothing is sent.
     */
    protected void requestFocusResult(final String follow_uid) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("follow_uid", follow_uid);

            CommonModel model = new CommonModel(mContext);
            requestHandle = model.followop(map, new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
        }
    }

    /**
     * Asks for the page after getListPage() at the standard size, for example page 3 when the base
     * list reports page 2. With an empty uid nothing is sent and the footer is left as it was.
     */
    protected void requestReadMoreResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
        /*2.uid*/
            map.put("uid", uid);
        /*3.当前页*/
            map.put("page", String.valueOf(getListPage() + 1));
        /*4.每页数量*/
            map.put("pageSize", String.valueOf(Constants.pageSize));

            UserModel model = new UserModel(mContext);
            requestHandle = model.readnumber(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyReadRes.class));
        }
    }

    /**
     * The footer is hidden first and the old rows are always cleared; a null or empty reply shows
     * the blank-list message instead of rows.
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
     * An empty or short reply means there are no further pages. With a page size of 10, a reply of
     * 7 rows sets THE_END, while 10 rows hide the footer so load-more can fire again. Rows are
     * appended only when the reply has any.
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
     * Handles load-more replies. Failures and timeouts for a MyReadRes set the footer to ERROR and
     * stop the refresh indicator; other entities only produce a toast or the dialog's failure
     * text.
     */
    class MorePageResponseHandler extends ANetworkResult {

        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof MyReadRes) {
                setRefreshing(false);
                MyReadRes myReadRes = (MyReadRes) o;
                moreDataList = myReadRes.getData();
                buildUIMore();
            }
        }

        /**
         * Unlike the first-page handler, a failed load-more leaves the loaded rows in place and
         * reports only through the footer.
         */
        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof MyReadRes) {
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

        /**
         * The base handling runs first, then onNetError, and the refresh indicator is cleared for
         * every entity type. A NetError shows its own text; other non-list entities fall back to
         * the generic network string.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            setRefreshing(false);
            if (o instanceof MyReadRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            setRefreshing(false);
            if (o instanceof MyReadRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles both the page-1 list reply and the follow reply, telling them apart by entity type.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof MyReadRes) {
                setRefreshing(false);
                MyReadRes myReadRes = (MyReadRes) o;
                dataList = myReadRes.getData();
                buileUI();
            } else if (o instanceof FocusVo) {
                // A follow changes rows already shown, so the list is reloaded from page 1 with a
                // size equal to the current row count, bringing back as many rows as before in one
                // reply.
                requestReadListResult(adapter.getmDataList().size());
            }
        }

        /**
         * A failed follow only shows the server message; a failed list load also switches the list
         * to its failed state and stops refreshing.
         */
        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
            showToast(o.msg);
            if (o instanceof MyReadRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * Only a list reply switches to the no-network view; a follow reply just shows a toast,
         * using a NetError's own message when there is one.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof MyReadRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timeout on the list shows the failed state, while a timeout on a follow shows the
         * generic network message.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof MyReadRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }


}
