/*
 * Runs a feed of hot stories as a paged list, with a header that holds a banner carousel and a
 * horizontal strip of recommended authors. initViews binds the views and calls loadDatas, whose
 * refreshView fires three independent requests: recommendations, the first story page and the
 * banners. Pull-to-refresh repeats that, and load-more fetches the next page. PageResponseHandler
 * routes each first-load reply by its response type to buileUI, buildBannerUi, the shared
 * recommend list or an unread-count message, while MorePageResponseHandler only appends pages. The
 * handlers use storyHotBanner, cardAdapter and ll_recommend_author, which only getHeaderView
 * assigns, and rows are found again by adapter position through openedPosition, activity results
 * and events.
 */
package com.lorvavo.xygs.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.usermoduleui.AppWebViewActivity;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.adapter.CardAdapter;
import com.lorvavo.xygs.adapter.StoryHotAdapter;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.FollowMsgRes;
import com.lorvavo.xygs.entity.StoryBannerBean;
import com.lorvavo.xygs.entity.StoryBannerListRes;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.entity.StoryRecommendBean;
import com.lorvavo.xygs.entity.StoryRecommendListRes;
import com.lorvavo.xygs.evententity.StoryRemarksEvent;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.HiddenAnimUtils;
import com.lorvavo.xygs.utils.IntentUtils;
import com.youth.banner.Banner;
import com.youth.banner.GlideImageLoader;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the banner's click listener in buildBannerUi, so OnBannerClick receives the
 * index of the tapped banner page.
 */
public class StoryHotFragment extends BaseListFragment implements OnBannerClickListener {

    /**
     * Created in getAdapter; its StoryBean rows are the ones that item clicks, activity results,
     * events and handleMsg look up by position.
     */
    StoryHotAdapter adapter;

    @BindView(R.id.go_top)
    FloatingActionButton goTop;
    /**
     * Set by ButterKnife.bind in initViews and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * The latest first-page reply; each successful refresh replaces it and buileUI shows it.
     */
    private List<? extends BaseEntity> dataList;
    /**
     * The latest next-page reply, which buildUIMore appends to the list.
     */
    private List<? extends BaseEntity> moreDataList;
    /**
     * The raw recommendation reply; its items are copied into list rather than shown directly.
     */
    private List<StoryRecommendBean> recommendList;
    private CardAdapter cardAdapter;
    /**
     * Handle of the banner request; it is cancelled before a new banner request starts.
     */
    private RequestHandle requestHandle1;
    /**
     * Handle of the most recent recommendation request.
     */
    public RequestHandle requestHandle2;
    /**
     * Row index of the story last opened from the list; message 127 marks this row as read.
     */
    private int openedPosition;
    /**
     * After buildBannerUi runs, holds only banners that have an image, in carousel order, so click
     * positions index it directly.
     */
    private List<StoryBannerBean.BannerBean> bannerList;
    Banner storyHotBanner;
    ImageView storyHotIvArrow;
    /**
     * Handle of the follow-message request; it is cancelled before each new one.
     */
    RequestHandle requestHandle3;
    @BindView(R.id.rv_data)
    IRecyclerView rvData;

    /**
     * Backing list that cardAdapter holds by reference; it is refilled in place, and the card
     * click listeners index into it.
     */
    List<StoryRecommendBean> list = new ArrayList<>();
    LinearLayout ll_recommend_author;
    /**
     * Lets the first onResume skip startAutoPlay, because buildBannerUi starts autoplay itself
     * once banner data arrives.
     */
    boolean isFirst = true;

    /**
     * Handle of the follow request; it is cancelled before each new follow.
     */
    public RequestHandle requestHandle_auth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only once and keeps it in mView, so later calls reuse the same view
        // tree and its loaded data.
        if (mView == null) {
            mView = LayoutInflater.from(mContext)
                    .inflate(R.layout.fragment_story_hot, null);
            AutoUtils.auto(mView);
        }
        // A reused view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_story_hot;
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
     * Lets the base class do its loading work first, then starts the three page requests.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        refreshView();
    }

    //隐藏后停止轮播
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Skips everything, including the super call, once the host activity is finishing or
        // destroyed, so the banner is not touched afterwards.
        if (mContext == null || (mContext.isDestroyed()) || (mContext.isFinishing())) {
            return;
        }
        super.onHiddenChanged(hidden);
        // isHidden already reflects the new state here, so autoplay follows visibility.
        if (!isHidden()) {
            storyHotBanner.startAutoPlay();
        } else {
            storyHotBanner.stopAutoPlay();
        }
    }

    //离开页面时停止轮播
    @Override
    public void onStop() {
        super.onStop();
        storyHotBanner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay resumes only while the fragment is visible; onStop paused it.
        if (!isHidden()) {
            //过滤第一次加载
            if (!isFirst) {
                storyHotBanner.startAutoPlay();
            }
            isFirst = false;
        }
        // Asks for the unread follow-message state on every resume; the request returns early for
        // a logged-out user.
        requestfollowMsgData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding happens before loading so that rvData and goTop are set before any reply can use
        // them.
        unbinder = ButterKnife.bind(this, mView);
        loadDatas(true);
    }

    /**
     * The three requests run independently and may finish in any order; PageResponseHandler tells
     * their replies apart by type.
     */
    private void refreshView() {
        requestRecommendData();
        requestData();
        requestBannerData();
    }

    @Override
    public void OnBannerClick(int position) {
        // position indexes the filtered bannerList from buildBannerUi, which matches the image
        // list given to the banner.
        StoryBannerBean.BannerBean dataBean = bannerList.get(position);
        // "H5" banners open a web page using the content's url and name, "STORY" banners open
        // story details, and any other type does nothing.
        if (TextUtils.equals("H5", dataBean.getType())) {
            Intent intent = new Intent(mContext, AppWebViewActivity.class);
            intent.putExtra("url", dataBean.getContent().getUrl());
            intent.putExtra("title", dataBean.getContent().getName());
            startActivity(intent);
        } else if (TextUtils.equals("STORY", dataBean.getType())) {
            Intent intent = new Intent(mContext, StoryDetailsActivity.class);
            // For a STORY banner the content's url field is passed on as the story tid.
            intent.putExtra("tid", dataBean.getContent().getUrl());
            mContext.startActivity(intent);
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

    @Override
    public void onRefreshing() {
        // Pull-to-refresh reloads recommendations, the first page and the banners together.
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
     * Works only for a logged-in user: with no token or an empty uid it returns without sending
     * anything. The reply's unread value goes to StoryFragment.
     */
    protected void requestfollowMsgData() {
        if (requestHandle3 != null) {
            requestHandle3.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        UserModel model = new UserModel(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("message_type", "STORY");
        requestHandle3 = model.followMsg(params,
                new ResponseHandler(new PageResponseHandler(mContext), FollowMsgRes.class));
    }

    protected void requestBannerData() {
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        StoryModel model = new StoryModel(mContext);
        Map<String, String> params = new HashMap<>();
        // Asks for the banners of position "STORY"; the reply goes to buildBannerUi through
        // PageResponseHandler.
        params.put("position", "STORY");
        requestHandle1 = model.storyBanner(params,
                new ResponseHandler(new PageResponseHandler(mContext), StoryBannerListRes.class));
    }

    protected void requestRecommendData() {
        StoryModel model = new StoryModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // A logged-out user is sent as uid "0": no token leaves uid as "", which becomes "0".
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", "hot");
        requestHandle2 = model.storyRecommend(params,
                new ResponseHandler(new PageResponseHandler(mContext), StoryRecommendListRes.class));
    }


    /**
     * 关注操作，未登录时跳转登录页
     */
    protected void requestFollowFans(String follow_uid) {
        // Cancels any follow request still pending, so only the latest tap's reply is handled.
        if (requestHandle_auth != null) {
            requestHandle_auth.cancel(true);
        }
        // Without a token, the user is sent to the login page and no follow request is made.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            String uid = "";
            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            }

            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("follow_uid", follow_uid);
            CommonModel model = new CommonModel(mContext);
            // A successful FocusVo reply reloads the recommendations, so the cards show the new
            // follow state.
            requestHandle_auth = model.followop(map,
                    new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
        }
    }

    /**
     * Loads page 1 again. It shares requestHandle with requestMoreData, so a refresh cancels a
     * pending load-more and the reverse also holds.
     */
    protected void requestData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // Logged-out users are sent as uid "0", as in requestRecommendData.
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("flag", "hot");
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        map.put("display", "1");
        StoryModel model = new StoryModel(mContext);
        // The reply goes to PageResponseHandler, whose buileUI replaces the list instead of
        // appending to it.
        requestHandle = model.storyLists(map, new ResponseHandler(new PageResponseHandler(mContext), StoryListRes.class));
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
        map.put("flag", "hot");
        // Asks for the page after the one the base list reports: if getListPage() returns 2, "3"
        // is sent.
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        map.put("display", "1");
        StoryModel model = new StoryModel(mContext);
        // The reply goes to MorePageResponseHandler, which appends the rows and sets the footer
        // state.
        requestHandle = model.storyLists(map, new ResponseHandler(new MorePageResponseHandler(mContext), StoryListRes.class));
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Each call builds a new adapter and stores it in the field, and the click listener reads
        // rows through that field.
        adapter = new StoryHotAdapter(mContext);
        adapter.setOnMyClickListener(new StoryHotAdapter.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Remembered so that message 127 can mark this row as read later.
                openedPosition = position;
                Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // tid and pid come from the tapped row; position is passed so the result or a
                // StoryRemarksEvent can find the row again.
                intent.putExtra("tid", String.valueOf(adapter.getmDataList().get(position).getTid()));
                intent.putExtra("pid", String.valueOf(adapter.getmDataList().get(position).getPid()));
                // This tag is matched in onEventReceive to pick out StoryRemarksEvents meant for
                // this list.
                intent.putExtra("from_class", "StoryHotFragment");
                intent.putExtra("position", position);
                // Request code 101 is the one onActivityResult checks for.
                startActivityForResult(intent, 101);
            }
        });

        return adapter;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned story adds one comment to its row: with comment_times 4 it becomes 5, and
        // only that row is redrawn. A result without a position extra uses row 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            int position = data.getIntExtra("position", 0);
            StoryBean storyBean = adapter.getmDataList().get(position);
            int comment_times = storyBean.getComment_times() + 1;
            storyBean.setComment_times(comment_times);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof StoryRemarksEvent) {
            StoryRemarksEvent event = (StoryRemarksEvent) mEvent;
            // Only events tagged with this fragment's from_class value change a row here, in the
            // same way as onActivityResult.
            if ("StoryHotFragment".equals(event.type)) {
                int position = event.position;
                StoryBean storyBean = adapter.getmDataList().get(position);
                int comment_times = storyBean.getComment_times() + 1;
                storyBean.setComment_times(comment_times);
                adapter.notifyItemChanged(position);
            }
        } else if (mEvent.equals("hotToTop")) {
            rvData.smoothScrollToPosition(0);
        } else if (mEvent instanceof LoginEvent||mEvent instanceof LogoutEvent) {
            if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                cardAdapter.uid = "";
            }else {
                cardAdapter.uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            }
            requestRecommendData();
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return null;
    }

    /**
     * Builds the header and assigns storyHotBanner, storyHotIvArrow, ll_recommend_author and
     * cardAdapter, which the lifecycle methods and response handlers use later.
     */
    @Override
    public View getHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout
                .header_story_hot, null);
        AutoUtils.auto(headerView);
        RecyclerView recyclerView = (RecyclerView) headerView.findViewById(R.id
                .story_hot_recommend);
        ll_recommend_author = (LinearLayout) headerView.findViewById(R.id.ll_recommend_author);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager
                .HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter shares list by reference, which is why the recommend reply refills list
        // instead of replacing it.
        cardAdapter = new CardAdapter(mContext, list);
        // The card adapter gets an empty uid when no one is logged in, and the current uid
        // otherwise.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            cardAdapter.uid = "";
        } else {
            cardAdapter.uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        recyclerView.setAdapter(cardAdapter);
        storyHotBanner = (Banner) headerView.findViewById(R.id.story_hot_banner);
        storyHotIvArrow = (ImageView) headerView.findViewById(R.id.story_hot_iv_arrow);
        final RelativeLayout rl_toggle = (RelativeLayout) headerView.findViewById(R
                .id.rl_toggle);

        // Tapping the toggle row expands or collapses the author strip and turns the arrow; 74 is
        // passed to HiddenAnimUtils unchanged.
        rl_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiddenAnimUtils.newInstance(mContext, ll_recommend_author, storyHotIvArrow, 74)
                        .toggle();
            }
        });
        cardAdapter.setOnItemClickListener(new CardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes list, the same list the card adapter shows.
                IntentUtils.gotoOtherCenter(mContext, String.valueOf(list.get(position).getUid()));
            }

            @Override
            public void onFocusClick(View view, int position) {
                // Following from a card goes through requestFollowFans, which sends logged-out
                // users to the login page first.
                requestFollowFans(String.valueOf(list.get(position).getUid()));
            }
        });
        return headerView;
    }

    //显示动画效果
    private void showAnimation(View view) {
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        view.startAnimation(mShowAction);
        view.setVisibility(View.VISIBLE);
    }

    //隐藏动画效果
    private void dismissAnimation(View view) {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        view.startAnimation(mHiddenAction);
        view.setVisibility(View.GONE);
    }


    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in initViews.
        unbinder.unbind();
    }

    /**
     * Keeps only banners whose image is non-empty and adds a resize query to each image URL. For
     * example, with bannerHeight 540 and displayWidth 1080, "a.jpg" becomes
     * "a.jpg?x-oss-process=image/resize,m_fill,h_540,w_1080".
     */
    private void buildBannerUi() {
        // This local list shadows the field of the same name and holds only image URLs; shown
        // keeps their banners in the same order, so a click position finds its banner.
        List<String> list = new ArrayList<>();
        List<StoryBannerBean.BannerBean> shown = new ArrayList<>();
        int bannerHeight = AutoUtils.getDisplayHeightValue(360);
        for (StoryBannerBean.BannerBean dataBean : bannerList) {
            // A banner whose content access throws is logged and left out of both lists, so the
            // two lists stay aligned.
            try {
                if (!TextUtils.isEmpty(dataBean.getContent().getImage())) {
                    list.add(dataBean.getContent().getImage() + "?x-oss-process=image/resize,m_fill,h_" + bannerHeight + ",w_" + AutoUtils.displayWidth);
                    shown.add(dataBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The click handler indexes bannerList, so it must hold exactly the banners that got an
        // image.
        bannerList = shown;
        storyHotBanner.isHot = true;
        storyHotBanner.setImages(list)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerClickListener(this)
                .setDelayTime(8000);
        storyHotBanner.setIndicatorGravity(6);
        storyHotBanner.setIndicatoriBottomMargin(AutoUtils.getDisplayHeightValue(20));
        storyHotBanner.setBannerAnimation(DefaultTransformer.class);
        // Autoplay starts 100 ms after the banner is set up, posted on the banner view.
        storyHotBanner.postDelayed(new Runnable() {
            @Override
            public void run() {
                storyHotBanner.startAutoPlay();
            }
        }, 100);
    }

    /**
     * Hides the load-more footer, then replaces the list contents with the first page. A null or
     * empty page clears the list and shows the alert_blank empty state.
     */
    private void buileUI() {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        }
        clearListDat();
        appendListData(dataList);
        onDataArrived();
    }

    protected void buildUIMore() {
        // Decides the footer state from the page size. With pageSize 10, an empty page shows
        // THE_END and appends nothing, 7 rows are appended with THE_END, and 10 rows are appended
        // with the footer hidden so more can load.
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


    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Message 122 reloads the first page; message 127 marks the last opened story as read and
        // redraws only that row.
        switch (msg.what) {
            case 122:
                requestData();
                break;
            case 127:
                adapter.getmDataList().get(openedPosition).setRead(true);
                adapter.notifyItemChanged(openedPosition);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the replies of every request except load-more, telling them apart by response type.
     * Each callback returns at once when the fragment is detached.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            if (entity instanceof StoryListRes) {
                setRefreshing(false);
                StoryListRes storyBean = (StoryListRes) entity;
                // The first page replaces the previous data rather than extending it.
                dataList = storyBean.getData();
                buileUI();
            } else if (entity instanceof StoryBannerListRes) {
                StoryBannerListRes storyBannerBean = (StoryBannerListRes) entity;
                bannerList = storyBannerBean.getData().getBanner();
                buildBannerUi();
            } else if (entity instanceof StoryRecommendListRes) {
                StoryRecommendListRes recommendBean = (StoryRecommendListRes) entity;
                recommendList = recommendBean.getData();
                // A null or empty recommendation list hides the author section; otherwise the
                // section is shown and list is refilled in place for cardAdapter.
                if (recommendList != null && recommendList.size() > 0) {
                    ll_recommend_author.setVisibility(View.VISIBLE);
                    list.clear();
                    list.addAll(recommendList);
                    cardAdapter.notifyDataSetChanged();
                } else {
                    ll_recommend_author.setVisibility(View.GONE);
                }
            } else if (entity instanceof FocusVo) {
                requestRecommendData();
            } else if (entity instanceof FollowMsgRes) {
                FollowMsgRes followMsgRes = (FollowMsgRes) entity;
                if (followMsgRes != null && followMsgRes.getData()!=null) {
                    // Forwards the reply's unread value to StoryFragment as message 125.
                    MessageHandlerStore.sendMessage(StoryFragment.class, 125, Integer.valueOf(followMsgRes.getData().getIs_unread()));
                }
            }
        }

        /**
         * Every failure shows the server message, but only a failed story list marks the list as
         * failed and stops the refresh spinner.
         */
        @Override
        public void onFail(BaseEntity entity) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            showToast(entity.msg);
            if (entity instanceof StoryListRes) {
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
        public void notNetwork(BaseEntity entity) {
            if (isDetached()) {
                return;
            }
            super.notNetwork(entity);
            onNetError();
            // A story-list reply shows the no-network state; a NetError shows its own message; any
            // other type shows the generic net_error text.
            if (entity instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            if (isDetached()) {
                return;
            }
            onNetError();
            // A timed-out story list marks the list as failed; other timeouts only show the
            // net_error text.
            if (entity instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles load-more replies only: success appends through buildUIMore, and a failed page sets
     * the footer to ERROR instead of touching the rows already shown.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            if (entity instanceof StoryListRes) {
                setRefreshing(false);
                StoryListRes storyBean = (StoryListRes) entity;
                moreDataList = storyBean.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (isDetached()) {
                return;
            }
            // Only a story-list failure sets the footer to ERROR; any other type reports its
            // message through the dialog.
            if (entity instanceof StoryListRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(entity.msg);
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
        public void notNetwork(BaseEntity entity) {
            if (isDetached()) {
                return;
            }
            super.notNetwork(entity);
            onNetError();
            // Unlike PageResponseHandler, this stops the refresh spinner for every response type,
            // and then sets the footer or shows a message.
            setRefreshing(false);
            if (entity instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            if (isDetached()) {
                return;
            }
            onNetError();
            setRefreshing(false);
            if (entity instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
