/*
 * Shows one user's stories as a paged vertical list, with a header that lists that user's story
 * collections. The "uid" argument selects whose content is shown, and the "refresh" argument turns
 * pull-to-refresh on. refreshView sends two requests: stories page 1 through requestHandle, and
 * collections through requestHandle1. Both responses go to a PageResponseHandler, which tells them
 * apart by entity type: MyStoryRes fills the list through buileUI, and MyColletWenjiRes fills
 * listCorpusVo and shows or hides the header. Load-more goes through MorePageResponseHandler and
 * buildUIMore, and a CorpusCollectEvent updates one collection's status in place.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.MyCorpusdapter;
import com.lorvavo.xygs.adapter.UserMyStoryAdapter;
import com.lorvavo.xygs.entity.MyColletWenjiRes;
import com.lorvavo.xygs.entity.MyStoryRes;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.evententity.CorpusCollectEvent;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 我的故事
 */

public class MyStoryFragment extends BaseListFragment {
    UserMyStoryAdapter adapter;
    Unbinder unbinder;
    /**
     * Whose stories and collections are shown; it is sent as "uid" and "who" in the story
     * requests.
     */
    private String uid;
    /**
     * Defaults to false when the argument is absent, which leaves pull-to-refresh off.
     */
    private boolean refresh;
    @Override
    protected void initConfigs() {
        super.initConfigs();
        // Requires the fragment to be created with an arguments bundle; a missing "uid" leaves uid
        // null.
        uid = getArguments().getString("uid");
        refresh = getArguments().getBoolean("refresh",false);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The Unbinder returned here is not stored.
        ButterKnife.bind(mView);
        AutoUtils.auto(mView);
        refreshView();
    }

    /**
     * The two requests use separate handles, so starting the collection request does not cancel
     * the story request.
     */
    private void refreshView() {
        requestData();
        requestCorpusData();
    }

    @Override
    public boolean getRefreshEnabled() {
        return refresh;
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
     * Cancels any pending story request before asking for page 1. Unlike requestCorpusData, it
     * sends the request without checking uid for emptiness.
     */
    protected void requestData(){
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("who", uid);
        map.put("page", "1");
        map.put("display", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyLists(map, new ResponseHandler(new PageResponseHandler(mContext),
                MyStoryRes.class));
    }
    /**
     * Asks for the page after getListPage(); for example 1 becomes "2". It uses the same filters
     * as requestData, so later pages continue the same listing.
     */
    protected void requestMoreData(){
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<>();

        map.put("uid", uid);
        map.put("who", uid);
        map.put("display", "1");
        map.put("page", String.valueOf(getListPage()+1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyLists(map, new ResponseHandler(new MorePageResponseHandler(mContext),
                MyStoryRes.class));
    }
    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new UserMyStoryAdapter(mContext,false);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return null;
    }
    /**
     * The handler clears and refills this list in place rather than reassigning it. The header
     * adapter is built over it, and the click and event handlers index into it by position.
     */
    List<MyCorpusVo> listCorpusVo  = new ArrayList<>();
    /**
     * Null until getHeaderView inflates the header; the collection response and the event handler
     * use it afterwards.
     */
    RecyclerView rv_wenji;
    LinearLayout ll_my_corpus;
    TextView tv_story_num;
    private MyCorpusdapter myCorpusdapter;
    /**
     * Inflates the collection header, builds its vertical list over listCorpusVo, and opens a
     * collection's details on click. The other click callbacks do nothing here.
     */
    @Override
    public View getHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.header_other_corpus,null);
        AutoUtils.auto(view);
        rv_wenji = (RecyclerView) view.findViewById(R.id.rv_wenji);
        ll_my_corpus = (LinearLayout) view.findViewById(R.id.ll_my_corpus);
        tv_story_num = (TextView) view.findViewById(R.id.tv_story_num);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext,OrientationHelper.VERTICAL, false);
        rv_wenji.setLayoutManager(mLinearLayoutManager);
        myCorpusdapter = new MyCorpusdapter(mContext,listCorpusVo);

        rv_wenji.setAdapter(myCorpusdapter);
        myCorpusdapter.setOnItemClickListener(new MyCorpusdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stays "" when no token is stored, so a logged-out viewer is always treated as
                // someone other than the shown user.
                String myUid = "";
                if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    myUid = UserUtils.getLoginInfo(mContext).getData().getUid();
                }
                // isVisi ends up false only when the shown uid matches the logged-in uid. It is
                // passed to gotoCorpusDetails with the tapped item, its position and the shown
                // uid.
                boolean isVisi =true;
                if(uid.equals(myUid)){
                    isVisi = false;
                }else{
                    isVisi = true;
                }
                //故事集的状态
                IntentUtils.gotoCorpusDetails(mContext,listCorpusVo.get(position),
                        position,uid,isVisi);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onEditClick(View view, int position) {

            }

            @Override
            public void onAddStoryClick(View view, int position) {

            }

            @Override
            public void onDelClick(View view, int position) {

            }
        });

        return view;
    }

    @Override
    public View getFooterView() {
        return null;
    }
    /**
     * Cancels only a pending collection request. It sends the shown uid and the viewer's own uid
     * as "other", and sends nothing when the shown uid is empty.
     */
    protected void requestCorpusData(){
        if (requestHandle1 != null)
            requestHandle1.cancel(true);
        Map<String, String> map = new HashMap<>();
        // Reads the login info without null checks, so login data must be present.
        String myUid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if(!TextUtils.isEmpty(uid)){
            map.put("uid",uid);
            map.put("other", myUid);
            StoryModel model = new StoryModel(mContext);
            requestHandle1 = model.storyCorpus(map, new ResponseHandler(new PageResponseHandler(mContext),
                    MyColletWenjiRes.class));
            }
    }
    /**
     * Written by PageResponseHandler just before buileUI reads it.
     */
    private List<StoryBean> dataList;
    /**
     * Resets the footer so load-more can fire again. If dataList has rows, they replace the list.
     * If it is null or empty, the list is cleared and also gets the alert_blank empty message,
     * which the reward list does not show.
     */
    private void buileUI(){
        // 数据到来，可以放开加载更多了
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList != null && dataList.size() != 0) {
            clearListDat();
            appendListData(dataList);
            onDataArrived();

        } else {
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }


    /**
     * Written by MorePageResponseHandler just before buildUIMore reads it.
     */
    private List<StoryBean> moreDataList;
    /**
     * Same paging rule as the reward list. With a page size of 10, 4 stories give THE_END and 10
     * give GONE, and the stories are appended in both cases. A null or empty page gives THE_END
     * and appends nothing.
     */
    protected void buildUIMore(){
        if (moreDataList != null && moreDataList.size() != 0) {
            // 数据到来，可以放开加载更多了
            if (moreDataList.size() < Constants.pageSize)
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            else
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            appendListData(moreDataList);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }
    }

    /**
     * Applies a collect or uncollect change to the matching collection row without refetching.
     * event.position must be a valid index into listCorpusVo, because only an empty list is
     * guarded.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        //通知更新
        if(mEvent instanceof CorpusCollectEvent){
            CorpusCollectEvent event = (CorpusCollectEvent) mEvent;
            if(listCorpusVo!=null && listCorpusVo.size()>0){
                listCorpusVo.get(event.position).setStatus(event.collectSate);
                myCorpusdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Kept apart from the inherited requestHandle, so story and collection requests can be
     * cancelled independently.
     */
    RequestHandle requestHandle1;
    /**
     * Handles responses to story load-more requests. Every callback checks isDetached before
     * touching the UI.
     */
    class MorePageResponseHandler extends ANetworkResult {


        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (!isDetached()) {
                dialog.dismiss();
                if (entity instanceof MyStoryRes) {
                    setRefreshing(false);
                    MyStoryRes storyBean = (MyStoryRes) entity;
                    moreDataList = storyBean.getData();
                    buildUIMore();
                }
            }
        }


        /**
         * A failure with the typed entity sets the footer to ERROR; other entities show their
         * message through the dialog.
         */
        @Override
        public void onFail(BaseEntity entity) {
            if (!isDetached()) {
                if (entity instanceof MyStoryRes) {
                    setRefreshing(false);
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else{
                    dialog.onDealFailed(entity.msg);
                }
                }
        }

        @Override
        public void notNetwork() {
            if (!isDetached()) {
                onNetError();
            }
        }

        /**
         * Calls the base handling, then stops refreshing. The typed entity sets the footer to
         * ERROR, a NetError toasts its message, and anything else toasts the generic error.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            if (!isDetached()) {
                super.notNetwork(entity);
                onNetError();
                setRefreshing(false);
                if (entity instanceof MyStoryRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else if(entity instanceof NetError) {
                    showToast(entity.msg);
                }else{
                    showToast(getString(R.string.net_error));
                }
                }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            if (!isDetached()) {
                onNetError();
                setRefreshing(false);
                if (entity instanceof MyStoryRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                }else{
                    showToast(getString(R.string.net_error));
                }
                }
        }
    }
    /**
     * Serves both the story page-1 request and the collection request, so each callback branches
     * on the entity type.
     */
    class PageResponseHandler extends ANetworkResult {


        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (!isDetached()) {
                dialog.dismiss();
                if(entity instanceof  MyStoryRes){
                    setRefreshing(false);
                    MyStoryRes storyBean = (MyStoryRes) entity;
                    dataList = storyBean.getData();
                    buileUI();
                }else if(entity instanceof MyColletWenjiRes){
                    MyColletWenjiRes wenjiRes = (MyColletWenjiRes) entity;
                    // A non-empty collection result replaces the rows and shows the header parts.
                    // An empty or null result only hides them, so the old rows stay in
                    // listCorpusVo.
                    if(wenjiRes!=null && wenjiRes.getData()!=null&&wenjiRes.getData().size()>0){
                        listCorpusVo.clear();
                        listCorpusVo.addAll(wenjiRes.getData());
                        ll_my_corpus.setVisibility(View.VISIBLE);
                        tv_story_num.setVisibility(View.VISIBLE);
                        myCorpusdapter.notifyDataSetChanged();
                    }else{
                        ll_my_corpus.setVisibility(View.GONE);
                        tv_story_num.setVisibility(View.GONE);
                    }
                }
            }
        }


        /**
         * Toasts every failure, but only a story failure moves the list into its failed state; a
         * collection failure leaves the header unchanged.
         */
        @Override
        public void onFail(BaseEntity entity) {
            if (!isDetached()) {
                dialog.dismiss();
                showToast(entity.msg);
                if (entity instanceof MyStoryRes) {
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

        /**
         * A story entity shows the list's no-network state, a NetError toasts its own message, and
         * anything else toasts the generic error.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            if (!isDetached()) {
                super.notNetwork(entity);
                onNetError();
                if (entity instanceof MyStoryRes) {
                    setRefreshing(false);
                    onDataArrivedWithNoNet();
                } else if(entity instanceof NetError) {
                    showToast(entity.msg);
                }else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        /**
         * A story timeout marks the page-1 load as failed. A collection timeout, or any other
         * entity, only toasts the generic network error.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity) {
            if (!isDetached()) {
                onNetError();
                if (entity instanceof MyStoryRes) {
                    setRefreshing(false);
                    onDataArrivedFailed();
                }else{
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }
}
