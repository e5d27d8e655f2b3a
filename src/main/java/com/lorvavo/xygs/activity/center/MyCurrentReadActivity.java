/*
 * Shows a paged, vertical list of the logged-in user's recently read threads. initViews calls
 * loadDatas, which requests page 1; pull-to-refresh also requests page 1, and load-more requests
 * the page after getListPage(). Both requests share the base class's requestHandle, so starting
 * one cancels any request still in flight. Page-1 results go through PageResponseHandler into
 * dataList, and buileUI replaces the whole list with them. Load-more results go through
 * MorePageResponseHandler into moreDataList, and buildUIMore appends them and sets the footer
 * state. Tapping a row opens story details or note details, depending on the thread type.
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
import com.lorvavo.xygs.adapter.UserCurrentReadAdapter;
import com.lorvavo.xygs.entity.MyCurrentReadRes;
import com.lorvavo.xygs.entity.MyCurrentReadVo;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCurrentReadActivity extends BaseListActivity {
    /**
     * Assigned in getAdapter and read by the row click listener to find the tapped item.
     */
    UserCurrentReadAdapter adapter;
    /**
     * Holds the latest page-1 result; each successful refresh overwrites it before buileUI reads
     * it.
     */
    private List<MyCurrentReadVo> dataList;
    /**
     * Holds the latest load-more page; buildUIMore reads it to decide whether more pages exist.
     */
    private List<MyCurrentReadVo> moreDataList;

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
        return "近期阅读";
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

    @Override
    public void onRefreshing() {
        requestCurrentReadResult();
    }

    @Override
    public void onLoadingMore() {
        requestCurrentReadMoreResult();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // A new adapter is built on every call and stored in the field, so the click listener
        // always reads the adapter that was returned.
        adapter = new UserCurrentReadAdapter(mContext);
        adapter.setOnMyClickListener(new UserCurrentReadAdapter.MyClickListener() {
            @Override
            public void onGotoDetail(View v, int position) {
                // Indexes into the adapter's own list rather than dataList, so positions stay
                // correct after load-more pages are appended.
                MyCurrentReadVo vo = adapter.getmDataList().get(position);
                // Any thread type other than "STORY", including an unrecognised one, opens note
                // details; the numeric tid is passed as a string.
                if (vo.getThread_type().equals("STORY")) {
                    IntentUtils.gotoStoryDetails(mContext, String.valueOf(vo.getTid()), "");
                }else {
                    IntentUtils.gotoNoteDetails(mContext, String.valueOf(vo.getTid()), "");
                }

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
        // Passes true as isNeedDialog to the base loader; the override below then fetches page 1.
        loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestCurrentReadResult();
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
     * Cancels any pending request before checking uid, so an empty uid still stops the old request
     * but sends no new one. The request always asks for page "1" with Constants.pageSize items.
     */
    protected void requestCurrentReadResult() {
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) return;
        map.put("uid", uid);
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        // The handle is kept so the next refresh or load-more can cancel this call.
        // ResponseHandler parses the reply as MyCurrentReadRes and passes it to
        // PageResponseHandler.
        requestHandle = model.currentRead(map, new ResponseHandler(new PageResponseHandler(mContext),
                MyCurrentReadRes.class));
    }

    protected void requestCurrentReadMoreResult() {
        if (requestHandle != null)
            requestHandle.cancel(true);
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) return;
        Map<String, String> map = new HashMap<String, String>();
        // Requests the page after getListPage(); for example, a value of 1 sends page "2".
        String page = String.valueOf(getListPage() + 1);
        map.put("uid", uid);
        map.put("page", page);
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        requestHandle = model.currentRead(map, new ResponseHandler(new MorePageResponseHandler(mContext),
                MyCurrentReadRes.class));
    }

    /**
     * Hides the load-more footer first. A null or empty result clears the list and shows the
     * alert_blank message. Otherwise the list is cleared before appending, so a refresh replaces
     * the rows instead of duplicating them.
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
     * Example with a page size of 10: 7 items are appended and the footer shows THE_END; 10 items
     * are appended and the footer is hidden, so another load can happen. A null or empty page
     * appends nothing and shows THE_END.
     */
    protected void buildUIMore() {
        if (moreDataList != null && moreDataList.size() != 0) {
            // a page shorter than the page size means there is nothing more to load
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }
    }


    /**
     * Receives load-more results. Its failures only set the footer to ERROR and leave the rows
     * already shown untouched.
     */
    class MorePageResponseHandler extends ANetworkResult {

        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // The dialog is dismissed before the type check, so it closes even when the entity is
            // of another type.
            dialog.dismiss();
            if (o instanceof MyCurrentReadRes) {
                setRefreshing(false);
                MyCurrentReadRes myCurrentReadRes = (MyCurrentReadRes) o;
                moreDataList = myCurrentReadRes.getData();
                buildUIMore();
            }
        }


        @Override
        public void onFail(BaseEntity o) {
            // A failed MyCurrentReadRes stops the refresh indicator and sets the footer to ERROR;
            // any other entity's message goes to dialog.onDealFailed.
            if (o instanceof MyCurrentReadRes) {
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
         * Always stops the refresh indicator. The footer shows ERROR for a typed result; a
         * NetError shows its own message, and any other entity shows the generic net_error text.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            setRefreshing(false);
            if (o instanceof MyCurrentReadRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * Handles a timeout the same way as the no-network case, except that a NetError gets no
         * special message.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            setRefreshing(false);
            if (o instanceof MyCurrentReadRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

    }


    /**
     * Receives page-1 results. Its failures go to onDataArrivedFailed or onDataArrivedWithNoNet,
     * which set the state of the whole list rather than the footer.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof MyCurrentReadRes) {
                setRefreshing(false);
                MyCurrentReadRes myCurrentReadRes = (MyCurrentReadRes) o;
                // Overwrites dataList even with null, and buileUI treats null as the empty case.
                dataList = myCurrentReadRes.getData();
                buileUI();
            }
        }


        /**
         * Shows a toast with the entity's message for every failure. Only a MyCurrentReadRes also
         * marks the list failed and stops the refresh indicator.
         */
        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
            showToast(o.msg);
            if (o instanceof MyCurrentReadRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();

        }

        /**
         * For a typed result, stops the refresh indicator and shows the no-network list state.
         * Otherwise a NetError shows its own message, and any other entity shows net_error.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof MyCurrentReadRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A typed timeout marks the list failed; any other entity only shows a toast.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof MyCurrentReadRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }

    }
}
