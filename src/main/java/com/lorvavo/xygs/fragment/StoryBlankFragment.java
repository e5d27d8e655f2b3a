/*
 * Shows one category of stories as a refreshable, paged list, with the category string taken from
 * the fragment arguments and sent as the "flag" parameter. The first load is lazy: it runs only
 * once the views are bound and the page is visible, and only once. requestData fetches page 1
 * through PageResponseHandler and buileUI, which replace the list; requestMoreData fetches the
 * next page through MorePageResponseHandler and buildUIMore, which append to it. Both share
 * requestHandle, so each new list request cancels the one still pending. Bus events and handler
 * messages mark an opened story as read, raise its comment count, reload, or scroll back to the
 * top.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.event.ArticleReadEvent;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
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
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.adapter.StoryBlankAdapter;
import com.lorvavo.xygs.entity.FollowMsgRes;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.evententity.StoryRemarksEvent;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryBlankFragment extends BaseListFragment {

    /**
     * Mirrors the user-visible hint; setUserVisibleHint keeps it current for lazyLoad.
     */
    protected boolean isVisible;

    /**
     * Becomes true only after ButterKnife has bound rv_data in initViews, so lazyLoad never runs
     * against unbound views.
     */
    protected boolean isPrepared;

    /**
     * Cleared after the first lazy load, so later visibility changes do not reload the list.
     */
    private boolean isFirst = true;

    /**
     * Set by a "follow" event and consumed in onResume, so a follow change made elsewhere causes
     * one page-1 reload when this screen returns.
     */
    private boolean isNeedUpdate = false;

    /**
     * Adapter index of the story last tapped; also sent to the details screen as "position".
     */
    private int openedPosition;

    @BindView(R.id.rv_data)
    IRecyclerView rv_data;

    /**
     * Items from the last page-1 response, read by buileUI.
     */
    private List<? extends BaseEntity> dataList;
    /**
     * Items from the last load-more response, read by buildUIMore.
     */
    private List<? extends BaseEntity> moreDataList;

    StoryBlankAdapter adapter;

    /**
     * A handle separate from the inherited requestHandle, so the follow-message request and the
     * story list request do not cancel each other.
     */
    private RequestHandle requestHandle1;


    /**
     * requestData and requestMoreData read this value back under "text". A fragment built without
     * this factory has no arguments, so those requests would throw on getArguments().
     */
    public static StoryBlankFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("text", type);
        StoryBlankFragment fragment = new StoryBlankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view recreations and inflated only the first time.
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_story_focu_new, null);
        }
        // A view can have only one parent, so the kept view is detached from its old container
        // before it is returned; otherwise adding it again throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_story_focu_new;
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
    public String getTitleString() {
        return "";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * Does not load by itself; if the page was already visible, the load waits for onResume to
     * repeat the visibility check.
     */
    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);
        ButterKnife.bind(this, mView);
        isPrepared = true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super has stored it, and every visible report gives lazyLoad
        // a chance to run.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the visible path because the hint may have arrived before initViews set
        // isPrepared. Example: hint true, then views bound, then onResume, and lazyLoad now passes
        // all three checks.
        if (this.getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        if (isNeedUpdate) {
            isNeedUpdate = false;
            requestData();
        }
    }

    protected void lazyLoad() {
        // Example: a second visible report after the first load finds isFirst false and returns.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }
        loadDatas(true);
        isFirst = false;
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // String events are matched by value and the others by type.
        if (mEvent.equals("follow")) {
            isNeedUpdate = true;
        } else if (mEvent instanceof ArticleReadEvent) {
            // openedPosition is the position of the last story opened from this list. As for
            // message 127, a refresh may have shortened the list since.
            if (openedPosition < adapter.getmDataList().size()) {
                StoryBean bean = adapter.getmDataList().get(openedPosition);
                bean.setRead(true);
                adapter.notifyItemChanged(openedPosition);
            }
        } else if (mEvent instanceof StoryRemarksEvent) {
            StoryRemarksEvent event = (StoryRemarksEvent) mEvent;
            // Only events from details screens opened by this fragment count, matching the
            // "from_class" extra set in the click handler; position is the index sent as
            // "position". The count is raised locally instead of reloading.
            if ("StoryBlankFragment".equals(event.type)) {
                int p = event.position;
                StoryBean storyBean = adapter.getmDataList().get(p);
                int comment_times = storyBean.getComment_times();
                comment_times++;
                storyBean.setComment_times(comment_times);
                adapter.notifyItemChanged(p);
            }
        } else if (mEvent instanceof LoginEvent) {
            // The uid sent with the request depends on the login state, so a login reloads page 1.
            loadDatas(true);
        } else if (mEvent.equals("storynewToTop")) {
            rv_data.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        // super runs first, then page 1 is fetched.
        super.loadDatas(isNeedDialog);
        requestData();
    }


    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            // Messages 113 and 122 both reload page 1.
            case 113:
            case 122:
                requestData();
                break;
            case 127:                      //设置已读
                if (openedPosition < adapter.getmDataList().size()) {
                    StoryBean bean = adapter.getmDataList().get(openedPosition);
                    bean.setRead(true);
                    adapter.notifyItemChanged(openedPosition);
                }
                break;
        }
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
     * Pull-to-refresh always refetches page 1 rather than the next page.
     */
    @Override
    public void onRefreshing() {
        requestData();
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
     * Asks whether the logged-in user has unread follow messages; with an empty uid no request is
     * sent and the old handle has still been cancelled. The answer is forwarded to StoryFragment
     * in PageResponseHandler.
     */
    protected void requestfollowMsgData() {
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            UserModel model = new UserModel(mContext);
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            requestHandle1 = model.followMsg(params, new ResponseHandler(
                    new PageResponseHandler(mContext), FollowMsgRes.class));
        }
    }

    protected void requestData() {
        // Cancelling here also drops a pending load-more, so only this page-1 answer reaches the
        // list.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        // Without a token, or with an empty uid, the request is sent as uid "0". Example: logged
        // out gives uid=0, flag=the category, page=1, pageSize=Constants.pageSize, display=1.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("flag", String.valueOf(getArguments().get("text")));
        map.put("page", 1 + "");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        map.put("display", "1");

        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyLists(map, new ResponseHandler(
                new PageResponseHandler(mContext), StoryListRes.class));
    }

    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("flag", String.valueOf(getArguments().get("text")));
        // Integer addition happens before the string concatenation, so with getListPage() at 2 the
        // request asks for page "3", not "21".
        map.put("page", getListPage() + 1 + "");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        map.put("display", "1");

        StoryModel model = new StoryModel(mContext);
        // The answer goes to MorePageResponseHandler, which appends instead of replacing.
        requestHandle = model.storyLists(map, new ResponseHandler(
                new MorePageResponseHandler(mContext), StoryListRes.class));
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // The adapter is kept in a field that the event, message and click code all read, so they
        // rely on this method having run first.
        adapter = new StoryBlankAdapter(mContext);
        adapter.setOnMyClickListener(new StoryBlankAdapter.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stored before the details screen opens, so a later read event can find the row
                // again.
                openedPosition = position;
                Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                // tid and pid are sent as strings; "from_class" and "position" come back in
                // StoryRemarksEvent to find this row.
                intent.putExtra("tid", String.valueOf(adapter.getmDataList().get(position).getTid()));
                intent.putExtra("pid", String.valueOf(adapter.getmDataList().get(position).getPid()));
                intent.putExtra("from_class", "StoryBlankFragment");
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        adapter.temp = 1;
        // The list starts empty until the first response fills it.
        adapter.setmDataList(new ArrayList<>());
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
     * Handles both page-1 story lists and the follow-message answer, choosing the path by the
     * result type. Each callback returns early once the fragment is detached.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            if (o instanceof StoryListRes) {
                // The refresh spinner is stopped only for list results.
                setRefreshing(false);
                StoryListRes storyBean = (StoryListRes) o;
                dataList = storyBean.getData();
                buileUI();
            } else if (o instanceof FollowMsgRes) {
                FollowMsgRes followMsgRes = (FollowMsgRes) o;
                int state = followMsgRes.getData().getIs_unread();
                // The unread state goes to StoryFragment as message 125 instead of being shown
                // here.
                MessageHandlerStore.sendMessage(StoryFragment.class, 125, state);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            showToast(o.msg);
            // Only a failed list load marks the list as failed; a failed follow-message request
            // just shows its message.
            if (o instanceof StoryListRes) {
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
        public void notNetwork(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            super.notNetwork(o);
            onNetError();
            // A list result switches the list to its no-network state; otherwise a NetError shows
            // its own message and anything else the generic network error.
            if (o instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            onNetError();
            // A timed-out list load stops refreshing and marks the list failed; other timeouts
            // only show a toast.
            if (o instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    private void buileUI() {
        // The footer is hidden first, so an end-of-list footer from an earlier load-more does not
        // remain after a refresh.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // A null or empty page clears the old rows and shows the empty text instead of keeping
        // stale stories.
        if (null == dataList || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        }
        clearListDat();
        appendListData(dataList);
        onDataArrived();
    }


    /**
     * Handles next-page answers. Failures set the footer to ERROR and leave the rows already shown
     * untouched.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            if (o instanceof StoryListRes) {
                setRefreshing(false);
                StoryListRes storyBean = (StoryListRes) o;
                moreDataList = storyBean.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            if (o instanceof StoryListRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                // Failures that are not list results are reported through the dialog instead of
                // the footer.
                dialog.onDealFailed(o.msg);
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
        public void notNetwork(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            super.notNetwork(o);
            onNetError();
            // Refreshing is stopped here for every result type, unlike the page-1 handler.
            setRefreshing(false);
            if (o instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            onNetError();
            setRefreshing(false);
            if (o instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    protected void buildUIMore() {
        // An empty or missing page means there is nothing more, so the footer shows THE_END and
        // nothing is appended.
        if (null == moreDataList || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        }
        // A short page is taken as the last one. With a page size of 10, a page of 7 gives THE_END
        // and 7 rows appended; a full page of 10 hides the footer, and if it was the last, the
        // next request returns empty and reaches the branch above.
        if (moreDataList.size()<Constants.pageSize) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }else{
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
        appendListData(moreDataList);
    }
}
