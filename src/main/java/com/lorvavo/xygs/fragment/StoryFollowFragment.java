/*
 * Shows a paged, pull-to-refresh list of stories from followed users, loaded lazily the first time
 * the fragment becomes visible. initViews marks the views as ready, and setUserVisibleHint and
 * onResume call lazyLoad, which calls loadDatas. loadDatas chooses between the not-logged-in panel
 * and requestData. requestData fetches page 1 through PageResponseHandler, which rebuilds the list
 * in buileUI; requestMoreData fetches the next page through MorePageResponseHandler, which appends
 * in buildUIMore. Both list requests share requestHandle, so starting one cancels any pending one,
 * while events and handler messages reload the list or update single rows.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.httplibrary.network.NetUtils;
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

public class StoryFollowFragment extends BaseListFragment {


    /**
     * Set by setUserVisibleHint; together with isPrepared and isFirst it gates lazyLoad.
     */
    protected boolean isVisible;
    /**
     * Becomes true only at the end of initViews, after the no-login views are found, so lazyLoad
     * cannot reach loadDatas before those views exist.
     */
    protected boolean isPrepared;
    @BindView(R.id.rv_data)
    IRecyclerView rvData;
    @BindView(R.id.rl_list)
    RelativeLayout rl_list;
    /**
     * Created in getAdapter; the event and message handlers read and update its data list in
     * place.
     */
    StoryBlankAdapter adapter;
    LinearLayout ll_no_login;
    TextView tv_goto_login;
    /**
     * Latest first-page response, replaced on each successful refresh and consumed by buileUI.
     */
    private List<? extends BaseEntity> dataList;
    /**
     * Latest next-page response, consumed by buildUIMore.
     */
    private List<? extends BaseEntity> moreDataList;
    /**
     * Cleared after the first lazyLoad, so later visibility changes do not trigger it again.
     */
    private boolean isFirst = true;
    /**
     * Set by a "follow" event; onResume consumes it with one silent reload, so follow changes show
     * up when the fragment resumes.
     */
    private boolean isNeedUpdate = false;
    /**
     * Index of the last clicked row; the read-marking paths use it to find the story to update.
     */
    private int openedPosition;

    /**
     * The text argument becomes the flag parameter of every list request.
     */
    public static StoryFollowFragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString("text", text);
        StoryFollowFragment fragment = new StoryFollowFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Kept apart from requestHandle, so a follow-message request neither cancels a list request
     * nor is cancelled by one.
     */
    private RequestHandle requestHandle1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only once and returns the same view when the fragment's view is recreated.
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_story_focu_new, null);
        }
        // A reused view may still sit in its old container; Android refuses to add a view that
        // already has a parent, so it is detached first.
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

    @Override
    protected void initViews() {
        super.initViews();


        AutoUtils.auto(mView);
        // Binds rvData and rl_list; the no-login views below are looked up by hand.
        ButterKnife.bind(this, mView);

        ll_no_login = (LinearLayout) mView.findViewById(R.id.ll_no_login);

        tv_goto_login = (TextView) mView.findViewById(R.id.tv_goto_login);


        tv_goto_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen through an intent action rather than a class reference.
                PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
            }
        });

        isPrepared = true;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility and, when visible, tries the one-time load; lazyLoad itself returns
        // early if the views are not ready yet.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the visibility path on resume, covering a hint that arrived before initViews set
        // isPrepared; lazyLoad still loads at most once.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        if (isNeedUpdate) {
            isNeedUpdate = false;
            loadDatas(false);
        }
    }

    protected void lazyLoad() {
        // All three flags must hold (views ready, fragment visible, no earlier load); otherwise
        // nothing is requested.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }

        // Only this first load passes isNeedDialog as true; every other reload in this class
        // passes false.
        loadDatas(true);
        isFirst = false;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // mContext must be a live activity; a destroyed or finishing one returns before the base
        // class sees the change.
        if (mContext == null || mContext.isDestroyed()) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        super.onHiddenChanged(hidden);

        // Being shown again reloads silently, but only when isNetworkAvailable returns 0.
        if (!hidden && NetUtils.isNetworkAvailable(mContext) == 0) {
            loadDatas(false);
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

        // A "follow" string event only flags a reload, deferred to onResume.
        if (mEvent.equals("follow")) {
            isNeedUpdate = true;
        } else if (mEvent instanceof ArticleReadEvent) {
            //阅读文章得到返回事件
            if (openedPosition < adapter.getmDataList().size()) {
                // Reached only while openedPosition is still inside the list, which a refresh
                // returning fewer rows could otherwise break.
                StoryBean bean = adapter.getmDataList().get(openedPosition);
                bean.setRead(true);
                adapter.notifyItemChanged(openedPosition);
            }
        } else if (mEvent instanceof StoryRemarksEvent) {
            //评论后更新评论数
            StoryRemarksEvent event = (StoryRemarksEvent) mEvent;

            // Only events tagged with this fragment's from_class value are applied; event.position
            // indexes the adapter list directly.
            if ("StoryFollowFragment".equals(event.type)) {
                int position = event.position;

                StoryBean storyBean = adapter.getmDataList().get(position);

                // Adds one locally instead of reloading, e.g. 4 comments become 5, and only that
                // row is redrawn.
                int comment_times = storyBean.getComment_times() + 1;

                storyBean.setComment_times(comment_times);

                adapter.notifyItemChanged(position);
            }
        } else if (mEvent instanceof LoginEvent) {
            // Login swaps the no-login panel for the list and reloads with isNeedDialog true.
            ll_no_login.setVisibility(View.GONE);
            rl_list.setVisibility(View.VISIBLE);
            loadDatas(true);

        } else if (mEvent instanceof LogoutEvent) {
            // Logout only swaps panels; the old rows stay in the adapter, hidden.
            ll_no_login.setVisibility(View.VISIBLE);
            rl_list.setVisibility(View.GONE);
        } else if (mEvent.equals("storyfollowToTop")) {
            rvData.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // When isNetworkAvailable returns 0, the list is requested with no token check; any other
        // result first requires a stored token.
        if (NetUtils.isNetworkAvailable(mContext) == 0) {

            ll_no_login.setVisibility(View.GONE);
            rl_list.setVisibility(View.VISIBLE);

            requestData();
        } else {
            if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {

                //未登录列表弹出要登录

                ll_no_login.setVisibility(View.VISIBLE);
                rl_list.setVisibility(View.GONE);

                return;
            }
            // A token is present: same panel switch as the first branch, then the request.
            ll_no_login.setVisibility(View.GONE);
            rl_list.setVisibility(View.VISIBLE);
            requestData();
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {

            // Messages 113 and 122 both reload silently through loadDatas, so its token and panel
            // rules still apply.
            case 113:
                loadDatas(false);

                break;

            case 122:
                loadDatas(false);

                break;

            // Same effect as ArticleReadEvent: marks the item at openedPosition as read.
            case 127:

                StoryBean bean = adapter.getmDataList().get(openedPosition);
                bean.setRead(true);
                adapter.notifyItemChanged(openedPosition);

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
     * Pull-to-refresh reloads page 1 without the dialog, replacing the list rather than appending.
     */
    @Override
    public void onRefreshing() {
        loadDatas(false);
    }


    @Override
    public void onLoadingMore() {
        // Load-more goes straight to requestMoreData, skipping the token and panel checks in
        // loadDatas.
        requestMoreData();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * Asks for the follow-message unread state; PageResponseHandler forwards the reply to
     * StoryFragment as message 125.
     */
    protected void requestfollowMsgData() {
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        // The request is sent only when the stored uid is non-empty.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            UserModel userModel = new UserModel(mContext);
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);

            requestHandle1 = userModel.followMsg(map, new ResponseHandler(new
                    StoryFollowFragment.PageResponseHandler(mContext), FollowMsgRes.class));
        }
    }

    protected void requestData() {
        // Cancels any pending list request, a load-more included, so an older reply cannot land
        // after this refresh.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            // Logged-out users, or users with an empty uid, are sent as uid "0".
            uid = "0";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("flag", String.valueOf(getArguments().get("text")));
        // Always page 1: a refresh restarts paging.
        map.put("page", String.valueOf(1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        map.put("display", "1");
        StoryModel storyModel = new StoryModel(mContext);
        requestHandle = storyModel.storyLists(map, new ResponseHandler(new
                StoryFollowFragment.PageResponseHandler(mContext), StoryListRes.class));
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
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("flag", String.valueOf(getArguments().get("text")));
        // Asks for the page one past getListPage(); e.g. a value of 1 asks for page 2.
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        map.put("display", "1");
        StoryModel storyModel = new StoryModel(mContext);
        // MorePageResponseHandler appends the reply instead of rebuilding the list.
        requestHandle = storyModel.storyLists(map, new ResponseHandler(new
                StoryFollowFragment.MorePageResponseHandler(mContext), StoryListRes.class));
    }


    @Override
    public ListBaseAdapter getAdapter() {
        // Builds a fresh adapter on each call and stores it in the field that the event handlers
        // use.
        adapter = new StoryBlankAdapter(mContext);

        adapter.setOnMyClickListener(new StoryBlankAdapter.ClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Remembered so a later ArticleReadEvent or message 127 can mark this row as read.
                openedPosition = position;
                Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("tid", String.valueOf(adapter.getmDataList().get(position).getTid()));
                intent.putExtra("pid", String.valueOf(adapter.getmDataList().get(position).getPid()));
                // from_class matches the type that onEventReceive accepts for StoryRemarksEvent,
                // and position is the row index that such an event addresses.
                intent.putExtra("from_class", "StoryFollowFragment");
                intent.putExtra("position", position);
                startActivity(intent);
            }

        });
        adapter.temp = 1;
        // Starts with an empty list until buileUI fills it.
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

    private void buileUI() {

        // Hides the load-more footer first, so a refresh clears any end or error footer left by
        // earlier paging.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);

        // A missing or empty page clears the list and shows the empty state with its message.
        if (dataList == null || dataList.size() == 0) {

            clearListDat();
            onDataArrivedEmpty("还未关注任何人");
            return;

        }

        // Clearing before appending replaces the whole list.
        clearListDat();

        appendListData(dataList);


        onDataArrived();

    }

    protected void buildUIMore() {


        // An empty page means there are no more items: the footer goes to THE_END and nothing is
        // appended.
        if (moreDataList == null || moreDataList.size() == 0) {

            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);

            return;

        }


        // A short page is the last one: with a page size of 10, 7 items show THE_END, while
        // exactly 10 keep load-more open even if the next page turns out empty.
        if (moreDataList.size() < Constants.pageSize) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
        appendListData(moreDataList);


    }

    /**
     * Handles first-page list replies and follow-message replies; it is an inner class so it can
     * call the fragment's list methods.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);

        }

        @Override
        public void onSuccess(BaseEntity response) {
            // Replies can arrive after the fragment has left its activity; these checks drop them
            // before any view or resource call.
            if (isDetached() || isRemoving() || !isAdded()) {
                return;
            }
            dialog.dismiss();
            if (response instanceof StoryListRes) {
                setRefreshing(false);
                StoryListRes storyBean = (StoryListRes) response;
                dataList = storyBean.getData();
                buileUI();
            } else if (response instanceof FollowMsgRes) {
                FollowMsgRes followMsgRes = (FollowMsgRes) response;
                // Forwards the unread state unchanged to StoryFragment as message 125.
                int state = followMsgRes.getData().getIs_unread();
                MessageHandlerStore.sendMessage(StoryFragment.class, 125, state);
            }

        }

        @Override
        public void onFail(BaseEntity response) {
            if (isDetached() || isRemoving() || !isAdded()) {
                return;
            }
            dialog.dismiss();
            showToast(response.msg);

            // Only list failures change the list state; other failures just show the toast.
            if (response instanceof StoryListRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }

        }

        @Override
        public void notNetwork() {
            if (isDetached() || isRemoving() || !isAdded()) {
                return;
            }
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            if (isDetached() || isRemoving() || !isAdded()) {
                return;
            }
            super.notNetwork(baseEntity);
            onNetError();
            // A list request without network shows the no-network state; other reply types only
            // show a toast.
            if (baseEntity instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (baseEntity instanceof NetError) {
                showToast(baseEntity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            if (isDetached() || isRemoving() || !isAdded()) {
                return;
            }
            onNetError();
            if (baseEntity instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }

    }


    /**
     * Handles next-page replies: success appends through buildUIMore, and list failures set the
     * footer to ERROR while leaving the existing rows as they are.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);

        }

        @Override
        public void onSuccess(BaseEntity response) {
            if (isDetached() || isRemoving() || !isAdded()) {
                return;
            }
            dialog.dismiss();
            if (response instanceof StoryListRes) {
                setRefreshing(false);
                StoryListRes storyBean = (StoryListRes) response;
                moreDataList = storyBean.getData();
                buildUIMore();
            }

        }

        @Override
        public void onFail(BaseEntity response) {
            if (isDetached() || isRemoving() || !isAdded()) {
                return;
            }
            if (response instanceof StoryListRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);


            } else {
                // Failures of other reply types go to the dialog's failure display instead of a
                // toast.
                dialog.onDealFailed(response.msg);
            }
        }

        @Override
        public void notNetwork() {
            if (isDetached() || isRemoving() || !isAdded()) {
                return;
            }
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            if (isDetached() || isRemoving() || !isAdded()) {
                return;
            }
            super.notNetwork(baseEntity);
            onNetError();
            // Stops the refresh indicator for every reply type, unlike the first-page handler,
            // which does so only for list replies.
            setRefreshing(false);
            if (baseEntity instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (baseEntity instanceof NetError) {
                showToast(baseEntity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            if (isDetached() || isRemoving() || !isAdded()) {
                return;
            }
            onNetError();
            setRefreshing(false);
            if (baseEntity instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

    }
}
