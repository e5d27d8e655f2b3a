/*
 * Shows a two-column grid of hot notes under a header that holds an image banner and one topic
 * line taken from a second list. Loading starts in initViews and again on each pull-to-refresh,
 * through refreshView, which fires three independent requests: the topic list, the first page of
 * notes and the banner recommendations. All three replies reach one PageResponseHandler, which
 * picks the UI builder by the reply's class. Load-more pages go through MorePageResponseHandler
 * and are appended to the list. The gender filter is read from preferences or set by a handler
 * message, and both the first-page and the load-more requests send it.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.componentlibrary.view.FontTextView;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.httplibrary.network.NetUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.note.bb.BBDetailsActivity;
import com.lorvavo.xygs.adapter.NoteHotAdapter;
import com.lorvavo.xygs.entity.BBRes;
import com.lorvavo.xygs.entity.BBVo;
import com.lorvavo.xygs.entity.NoteIndexRes;
import com.lorvavo.xygs.evententity.NoteRecommendRes;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.WorldEndModel;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.SharePreferenceUtils;
import com.youth.banner.Banner;
import com.youth.banner.GlideImageLoader;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteHotFragment extends BaseListFragment implements
        OnBannerClickListener {

    /**
     * Notes from the latest first-page reply; buileUI replaces the whole list with them.
     */
    private List<? extends BaseEntity> dataList;
    /**
     * Notes from the latest load-more reply; buildUIMore appends them and compares their count
     * with the page size to decide whether paging has ended.
     */
    private List<? extends BaseEntity> moreDataList;

    /**
     * Set by ButterKnife.bind in initViews and released in onDestroyView, so onDestroyView relies
     * on initViews having run first.
     */
    Unbinder unbinder;

    @BindView(R.id.rv_data)
    IRecyclerView rvData;

    /**
     * Header views are looked up in getHeaderView rather than bound by ButterKnife; they stay null
     * until the header is inflated, and the build methods dereference them.
     */
    FontTextView tv_bb_content;

    Banner story_hot_banner;

    /**
     * Banner items in display order; buildBannerUi narrows this to the items that have an image,
     * so a banner click position indexes it directly.
     */
    private List<NoteRecommendRes.ListBean> bannerList;

    /**
     * Data from the BB list reply; only its first element is shown, cast to BBVo.
     */
    private List<? extends BaseEntity> bbList;

    /**
     * Gender filter sent with every note-list request: empty for stored code 0, otherwise one of
     * two fixed labels, or whatever string message 117 carries.
     */
    private String gender = "";

    LinearLayout ll_bb;

    /**
     * Kept from getAdapter so the fragment holds the adapter it handed to the base list.
     */
    NoteHotAdapter adapter;

    /**
     * Handle of the banner request, cancelled before a new banner request starts so only the newer
     * one keeps running.
     */
    private RequestHandle requestHandle1;

    /**
     * Handle of the latest BB list request, overwritten by each requestBBData call.
     */
    public RequestHandle requestHandle2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated only on the first call and reused when the fragment's view is
        // recreated.
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.fragment_note_hot_list, null);
            AutoUtils.auto(mView);
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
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

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to come before the item decoration below, which dereferences rvData.
        unbinder = ButterKnife.bind(this, mView);

        //设置筛选
        initScreen();

        // initScreen above has to run first so the first-page request already carries the stored
        // gender filter.
        loadDatas(true);

        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildLayoutPosition(view);
                if (pos % 2 == 0) {
                    outRect.right = 0;
                }
            }
        });

    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        if (NetUtils.isNetworkAvailable(mContext) == 0) {
            refreshView();

        } else {
            refreshView();
        }
    }

    private void initScreen() {
        // Maps the stored code to the filter: 0, which is also the default when nothing is stored,
        // gives an empty filter, 1 gives the first label and any other value the second, so a
        // stored 5 behaves like 2.
        int screenCode = SharePreferenceUtils.getInt(
                "xugs_screen", 0);
        if (screenCode == 0) {
            gender = "";
        } else if (screenCode == 1) {
            gender = "小哥哥";
        } else {
            gender = "小姐姐";
        }
    }

    private void refreshView() {
        // Each reply is routed by its class in PageResponseHandler and updates only its own part
        // of the screen.
        requestBBData();
        requestData();
        requestBannerData();

    }

    @Override
    public void OnBannerClick(int position) {
        // position indexes bannerList as narrowed by buildBannerUi, which lines up with the image
        // list handed to the banner; the note id is passed on as a string.
        NoteRecommendRes.ListBean dataBean = bannerList.get(position);
        IntentUtils.gotoNoteDetails(mContext, String.valueOf(dataBean.getTid()), "");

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
        // A pull-to-refresh reloads topic, notes and banner together, using the gender filter
        // already held rather than rereading preferences.
        refreshView();
    }

    @Override
    public void onLoadingMore() {
        // Only the notes list is paged; banner and topic are not reloaded on load-more.
        requestMoreData();
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    protected void requestBannerData() {

        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        NotesModel model = new NotesModel(mContext);
        // The recommend request is sent with no parameters.
        Map<String, String> params = new HashMap<>();
        requestHandle1 = model.recommend(params, new ResponseHandler(
                new PageResponseHandler(mContext), NoteRecommendRes.class));

    }

    protected void requestBBData() {
        String uid = "";

        WorldEndModel model = new WorldEndModel(mContext);

        // A uid is taken from the login info only when a token is stored; with no token, or an
        // empty uid, "0" is sent instead.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext)
                    .getData().getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }

        Map<String, String> params = new HashMap<>();

        params.put("uid", uid);
        params.put("flag", "INTIME");

        // The reply is parsed as BBRes, which PageResponseHandler.onSuccess routes to buileBBUi.
        requestHandle2 = model.bbList(params, new ResponseHandler(
                new PageResponseHandler(mContext), BBRes.class));

    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Code 117 carries a new gender string in obj and reloads the first page with it; 122
        // reloads with the current filter. Neither touches the banner or the topic.
        switch (msg.what) {
            case 117: {
                gender = (String) msg.obj;
                requestData();
                break;
            }
            case 122: {
                requestData();
                break;
            }
            default:
                break;
        }
    }

    protected void requestData() {

        // requestHandle is shared with requestMoreData, so a fresh first-page load cancels a
        // pending load-more, and the reverse.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        Map<String, String> map = new HashMap<>();

        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext)
                    .getData().getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }

        map.put("uid", uid);
        map.put("flag", "hot");
        map.put("gender", gender);
        // Always page 1, because the reply replaces the list through buileUI.
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        NotesModel model = new NotesModel(mContext);

        // Parsed as NoteIndexRes, which PageResponseHandler.onSuccess sends to buileUI.
        requestHandle = model.noteLists(map, new ResponseHandler(
                new PageResponseHandler(mContext), NoteIndexRes.class));
    }

    protected void requestMoreData() {

        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext)
                    .getData().getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("flag", "hot");
        map.put("gender", gender);
        // Asks for the page after the one the base list reports; a reported page 2 requests page
        // "3".
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        NotesModel model = new NotesModel(mContext);

        // MorePageResponseHandler appends this reply instead of replacing the list.
        requestHandle = model.noteLists(map, new ResponseHandler(
                new MorePageResponseHandler(mContext), NoteIndexRes.class));

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // A new adapter is made on each call and kept in the adapter field.
        adapter = new NoteHotAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two items per row.
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return null;
    }

    @Override
    public View getHeaderView() {
        // Assigns the header fields that buildBannerUi and buileBBUi write to; both need this to
        // have run first.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_note_hot, null);
        AutoUtils.auto(headerView);

        story_hot_banner = (Banner) headerView.findViewById(R.id.story_hot_banner);
        ll_bb = (LinearLayout) headerView.findViewById(R.id.ll_bb);
        tv_bb_content = (FontTextView) headerView.findViewById(R.id.tv_bb_content);
        return headerView;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in initViews; a second unbind throws.
        unbinder.unbind();
    }

    /**
     * // 生成banner界面
     */
    private void buildBannerUi() {

        List<String> list = new ArrayList<>();
        List<NoteRecommendRes.ListBean> shown = new ArrayList<>();
        // Items with an empty path are left out of the image list, and out of bannerList so that
        // a click position finds its item. An exception from one item is printed and that item is
        // skipped.
        for (NoteRecommendRes.ListBean dataBean : bannerList) {
            try {
                if (!TextUtils.isEmpty(dataBean.getPath())) {
                    list.add(dataBean.getPath());
                    shown.add(dataBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For three items whose second path is empty, list holds two paths and bannerList the
        // first and third items, so click position 1 opens the third item.
        bannerList = shown;
        // Images, loader and click listener are set before start; indicator and animation settings
        // are applied afterwards.
        story_hot_banner.setImages(list)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerClickListener(this)
                .setDelayTime(3000)
                .start();
        story_hot_banner.setIndicatorGravity(6);
        story_hot_banner.setIndicatoriBottomMargin(AutoUtils.getDisplayWidthValue(20));
        story_hot_banner.setBannerAnimation(DefaultTransformer.class);

    }


    private void buileBBUi() {

        // With a null or empty list, the header line and its click listener keep whatever the last
        // non-empty reply set.
        if (bbList != null && bbList.size() > 0) {
            // Only the first entry is used; it is final so the click listener below can read its
            // topic id.
            final BBVo d = (BBVo) bbList.get(0);
            tv_bb_content.setText(d.getTopic_name());

            ll_bb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, BBDetailsActivity.class);
                    // The topic id reaches BBDetailsActivity as a string extra.
                    intent.putExtra("topic_id", String.valueOf(d.getTopic_id()));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * // 生成列表界面
     */
    private void buileUI() {
        // The footer is hidden on each first-page reply, so an end or error state left by an
        // earlier load-more does not stay visible.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            // The list is cleared in both branches, so a refresh replaces the old items instead of
            // adding to them; an empty reply shows the blank-state text.
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));

        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    /**
     * Receives all three first-page replies (notes, banner and topic) and acts by the reply's
     * class; replies that arrive after the fragment is detached are dropped.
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
            if (o instanceof NoteIndexRes) {
                setRefreshing(false);
                NoteIndexRes noteIndexRes = (NoteIndexRes) o;
                dataList = noteIndexRes.getData();
                buileUI();
            } else if (o instanceof NoteRecommendRes) {
                NoteRecommendRes storyBannerBean = (NoteRecommendRes) o;
                // A banner reply without a list leaves the previous banner in place.
                if (storyBannerBean != null && storyBannerBean.getList() != null) {
                    bannerList = storyBannerBean.getList();
                    // 生成banner
                    buildBannerUi();
                }
            } else if (o instanceof BBRes) {
                BBRes bbRes = (BBRes) o;
                bbList = bbRes.getData();
                buileBBUi();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            // Every failure shows the server message, but only a notes-list failure stops the
            // refresh indicator and marks the list as failed.
            showToast(o.msg);
            if (o instanceof NoteIndexRes) {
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

            // Only the notes list gets the no-network state; for banner or topic replies a
            // NetError shows its own message and anything else the generic network text.
            if (o instanceof NoteIndexRes) {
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
            // A timeout on the notes list stops refreshing and marks the list failed; other
            // timeouts only show the network error text.
            if (o instanceof NoteIndexRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }

        }
    }

    protected void buildUIMore() {
        // An empty page, or one shorter than Constants.pageSize, ends paging; with a page size of
        // 10, a reply of 7 notes is appended with the end footer, while 10 notes hide the footer
        // so another load can follow.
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
     * Handles load-more replies: a notes page is appended through buildUIMore, and a notes failure
     * puts the load-more footer into its error state.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof NoteIndexRes) {
                setRefreshing(false);
                NoteIndexRes noteIndexRes = (NoteIndexRes) o;
                moreDataList = noteIndexRes.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity o) {

            if (o instanceof NoteIndexRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                // Failures of any other reply type pass the server message to dialog.onDealFailed.
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            // Refreshing stops here for every reply type, while PageResponseHandler stops it only
            // for the notes list.
            setRefreshing(false);

            if (o instanceof NoteIndexRes) {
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

            if (o instanceof NoteIndexRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Only the exact event string "notehotGoTop" scrolls the list back to its first position;
        // other events get only the base handling.
        if (mEvent.equals("notehotGoTop")) {
            rvData.smoothScrollToPosition(0);

        }
    }


}
