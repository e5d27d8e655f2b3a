/*
 * Lists the logged-in user's stories as a checkable list and, on Save, adds the checked ones to
 * the corpus passed in through the intent extra "corpus". The first page comes from requestData on
 * start and on pull-to-refresh, and later pages come from requestMoreData as the list scrolls. The
 * two response handlers store each result in dataList or moreDataList and then rebuild or extend
 * the list. A message with what 1 toggles one row's checked flag, getSelectIds later gathers the
 * flags into the story_ids parameter, and requestCorpusData sends them. All three requests share
 * requestHandle, so starting one cancels whichever is still pending, including a page load cut off
 * by Save.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.UserMyStoryAdapter;
import com.lorvavo.xygs.entity.CorpusAddRes;
import com.lorvavo.xygs.entity.MyStoryRes;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.model.StoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**    
 * 编辑文章===从文集编辑文章
 */
public class CorpusEditArticleActivity extends BaseListActivity {

    /**
     * Created in getAdapter and read by getSelectIds and handleMsg; its data list holds the
     * StoryBean rows whose checked_state flags make up the selection.
     */
    UserMyStoryAdapter adapter;

    List<MyCorpusVo> listCorpusVo = new ArrayList<>();
    Unbinder unbinder;


    /**
     * The target corpus, read from the intent in initConfigs; initViews shows its group name and
     * requestCorpusData sends its group id, so both need it to be non-null.
     */
    MyCorpusVo corpus;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(mContext);
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        corpus = (MyCorpusVo) getIntent().getSerializableExtra("corpus");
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
        return "为文集添加故事";
    }

    @Override
    public String getRightString() {
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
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
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                选中的story_ids
                String ids = getSelectIds();
                // Sends whatever getSelectIds built; with nothing checked, that is an empty
                // string.
                requestCorpusData(ids);
            }
        };
    }

    /**
     * 获取选中的故事的ids
     */
    private String getSelectIds() {
        // Appends each checked story's tid followed by a comma, so any non-empty result ends with
        // a comma: checked tids 3 and 7 give "3,7,". A null or empty list, or no checked rows,
        // leaves "".
        String ids = "";
        List<StoryBean> list = adapter.getmDataList();
        if (list != null && list.size() > 0 ) {
            for (StoryBean storyBean : list) {
                if (storyBean.isChecked_state()) {
                    ids += (storyBean.getTid() + ",");
                }
            }
        }
        return ids;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        refreshView();
        // refreshView has only started the request, so the group name toast shows before the list
        // arrives.
        showToast(corpus.getGroup_name());
    }


    private void refreshView() {
        requestData();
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
        refreshView();
    }

    @Override
    public void onLoadingMore() {
        requestMoreData();
    }

    @Override
    public void onListScrollStateChange(RecyclerView view, int scrollState) {

    }

    @Override
    public void onListScrolled(RecyclerView view, int dx, int dy) {

    }

    // 提交添加的文集的请求结果
    protected void requestCorpusData(String story_ids){
        // Cancels the shared handle first, which may be an unfinished page load; the add request
        // then owns requestHandle.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        // An empty uid is sent as "0" rather than left blank; every request in this class uses the
        // same fallback.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("group_id", String.valueOf(corpus.getGroup_id()));
        map.put("story_ids", story_ids);
        map.put("action", "add");
        StoryModel storyModel = new StoryModel(mContext);
        // PageResponseHandler recognises the CorpusAddRes result type. On success it closes
        // through ExitApplication and sends message 124 to MyStoryActivity.
        requestHandle = storyModel.groupadd(map, new ResponseHandler(new PageResponseHandler(mContext), CorpusAddRes.class));
    }

    // 请求第一页故事数据
    protected void requestData(){
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        // Always page 1, so a refresh reloads from the start, and buileUI then replaces the whole
        // list.
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        StoryModel storyModel = new StoryModel(mContext);
        requestHandle = storyModel.storyLists(map, new ResponseHandler(new PageResponseHandler(mContext), MyStoryRes.class));
    }

    // 请求更多故事数据
    protected void requestMoreData(){
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        // Asks for the page one past getListPage(): with 2 pages shown, page 3 is requested.
        map.put("page", String.valueOf(getListPage()+1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        StoryModel storyModel = new StoryModel(mContext);
        // MorePageResponseHandler appends rather than replaces, and on failure it marks the footer
        // instead of showing the empty state.
        requestHandle = storyModel.storyLists(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyStoryRes.class));
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Kept in the field as well as returned, because row toggling and getSelectIds both go
        // through this instance.
        adapter = new UserMyStoryAdapter(mContext, true);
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

    private List<StoryBean> dataList;
    private void buileUI(){
        // Hides the load-more footer before rebuilding, since the first page replaces whatever
        // later pages had been appended.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);


        // A non-empty result clears and refills the list. An empty or null result clears it and
        // shows the blank-state text, so stale rows never remain after a refresh.
        if(dataList!=null && dataList.size()!=0){
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }else {
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }



    private List<StoryBean> moreDataList;
    protected void buildUIMore(){
        if(moreDataList != null && moreDataList.size()!=0){
            // A short page means there is nothing more to load. With pageSize 10, a page of 4 sets
            // THE_END, while a full page of 10 hides the footer so scrolling can ask for another.
            // An empty or null page also ends the list.
            if(moreDataList.size()<Constants.pageSize){
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            }else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }

            appendListData(moreDataList);
        }else {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }
    }


    /**
     * Handles both the first-page story list and the add-to-corpus result, telling them apart by
     * the runtime type of result.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof MyStoryRes) {
                setRefreshing(false);
                MyStoryRes storyBean = (MyStoryRes) result;
                dataList = storyBean.getData();
                buileUI();
            } else if (result instanceof CorpusAddRes) {
                // After the add succeeds, closes through ExitApplication, where onCreate
                // registered this activity, and then sends message 124 to MyStoryActivity's
                // handler.
                ExitApplication.getInstance().exit();
                MessageHandlerStore.sendMessage(MyStoryActivity.class, 124);
            }
        }

        @Override
        public void onFail(BaseEntity result){
            dialog.dismiss();
            showToast(result.msg);
            // Only a failed story list marks the list as failed; a failed add shows just the
            // message toast.
            if (result instanceof MyStoryRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            // 设置错误回调
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity result) {
            super.notNetwork(result);

            onNetError();
            // A story list gets the no-network list state; a NetError shows its own msg, and any
            // other type shows the generic network error string.
            if (result instanceof MyStoryRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (result instanceof NetError) {
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }


        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            if (result instanceof MyStoryRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }


    /**
     * Used only for pages after the first; its success path fills moreDataList and calls
     * buildUIMore.
     */
    class MorePageResponseHandler extends ANetworkResult {

        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof MyStoryRes) {
                setRefreshing(false);
                MyStoryRes storyBean = (MyStoryRes) result;
                moreDataList = storyBean.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity result){
            // A failed page turns the footer into its error state; any other result type reports
            // its message through the dialog.
            if (result instanceof MyStoryRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }else {
                // 设置错误回调
                dialog.onDealFailed(result.msg);
            }
        }

        @Override
        public void notNetwork() {
            // 设置错误回调
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity result) {
            super.notNetwork(result);

            onNetError();
            // Stops the refresh spinner whatever the result type, whereas PageResponseHandler does
            // so only for story lists.
            setRefreshing(false);
            if (result instanceof MyStoryRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (result instanceof NetError) {
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }


        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            setRefreshing(false);
            if (result instanceof MyStoryRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
    
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what){
            case 1:
                // msg.obj must be an Integer row position inside the adapter's list, and the cast
                // unboxes it; notifyItemChanged then redraws just that row with its new checked
                // flag.
                int p=(int)msg.obj;
                adapter.getmDataList().get(p).setChecked_state(!adapter.getmDataList().get(p).isChecked_state());
                adapter.notifyItemChanged(p);
                break;
        }
    }


}
