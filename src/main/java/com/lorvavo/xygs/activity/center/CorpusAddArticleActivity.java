/*
 * Loads the signed-in user's stories into a paged list, lets rows be checked, and on "保存" sends
 * the checked story ids to be added to the corpus passed in the intent. Intent extras are read in
 * initConfigs, and initViews starts the first page request. PageResponseHandler receives the first
 * page and the add result; MorePageResponseHandler receives later pages. They fill dataList or
 * moreDataList and render through buileUI or buildUIMore. Every request shares the single
 * requestHandle, so starting one cancels any request still in flight.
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

import org.simple.eventbus.EventBus;

public class CorpusAddArticleActivity extends BaseListActivity {
    UserMyStoryAdapter adapter;
    List<MyCorpusVo> listCorpusVo = new ArrayList<>();

    /**
     * Corpus from the intent extra "corpus"; its group id is the target of the add request, so it
     * must be present before save is tapped.
     */
    MyCorpusVo corpus;
    /**
     * Holds only the latest first-page result and is replaced on each refresh; buileUI renders it.
     */
    private List<StoryBean> dataList;
    /**
     * Intent extra "flag", defaulting to empty; it is sent with both list requests, and the value
     * "add_group" selects the success toasts on cancel and save.
     */
    String flag;

    /**
     * Holds only the most recent load-more page, not the accumulated rows; buildUIMore appends it
     * to the list.
     */
    private List<StoryBean> moreDataList;
    Unbinder unbinder;
    /**
     * Intent extra chosen between the "修改成功" and "文集创建成功" toasts when flag is "add_group"; it
     * defaults to false.
     */
    boolean isModify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ExitApplication so that the exit() called on cancel and after a
        // successful save includes this screen.
        ExitApplication.getInstance().addActivity(mContext);
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        corpus = (MyCorpusVo) getIntent().getSerializableExtra("corpus");
        flag = getIntent().getExtras().getString("flag", "");
        isModify = getIntent().getExtras().getBoolean("isModify",false);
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
        return "取消";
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
    public int getLeftTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        // Cancel never sends the selection; with flag "add_group" it still shows the modify or
        // create success toast before exiting, and otherwise it exits without a toast.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("add_group".equals(flag)) {
                    if (isModify){
                        showToast("修改成功");
                    }else {
                        showToast("文集创建成功");
                    }
                    ExitApplication.getInstance().exit();
                } else {
                    ExitApplication.getInstance().exit();
                }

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
            public void onClick(View view) {
                // Sends whatever is checked; with nothing checked the request still goes out with
                // an empty story_ids string.
                String ids = getSelectIds();
                requestCorpusData(ids);

            }
        };
    }

    /**
     * Builds a comma-terminated id list, for example checked tids 5 and 9 give "5,9,"; the
     * trailing comma is kept, and a null or empty adapter list gives "".
     */
    private String getSelectIds() {
        String ids = "";
        List<StoryBean> list = adapter.getmDataList();
        if (list != null && list.size() > 0) {
            for (StoryBean bean : list) {
                if (bean.isChecked_state()) {
                    ids += bean.getTid() + ",";
                }
            }
        }
        return ids;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(CorpusAddArticleActivity.this);
        // The first page load; pull-to-refresh goes through the same path.
        refreshView();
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
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * Cancelling the shared handle first means saving while a page is still loading abandons that
     * page load; an empty uid is sent as "0".
     */
    protected void requestCorpusData(String story_ids) {
        if (null != requestHandle) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }

        map.put("uid", uid);
        map.put("group_id", String.valueOf(corpus.getGroup_id()));
        map.put("story_ids", story_ids);
        map.put("action", "add");
        StoryModel m = new StoryModel(mContext);
        // The reply goes to PageResponseHandler, which tells it apart from a list page by its
        // CorpusAddRes type.
        requestHandle = m.groupadd(map, new ResponseHandler(new PageResponseHandler(mContext), CorpusAddRes.class));
    }


    /**
     * Always asks for page 1 with group_id "0", sending the user's uid as both uid and who.
     */
    protected void requestData() {
        if (null != requestHandle) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("who", uid);

        map.put("flag", flag);
        map.put("group_id", "0");
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));

        StoryModel m = new StoryModel(mContext);
        requestHandle = m.storyLists(map, new ResponseHandler(new PageResponseHandler(mContext), MyStoryRes.class));
    }

    /**
     * Requests the page after the one the base list reports, for example 3 when page 2 is the last
     * loaded; only this request uses MorePageResponseHandler.
     */
    protected void requestMoreData() {
        if (null != requestHandle) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("who", uid);

        map.put("flag", flag);
        map.put("group_id", "0");
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));

        StoryModel m = new StoryModel(mContext);
        requestHandle = m.storyLists(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyStoryRes.class));
    }


    @Override
    public ListBaseAdapter getAdapter() {
        // The adapter is kept in a field because getSelectIds and handleMsg read its data list
        // directly.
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

    /**
     * Hides the load-more footer, then replaces the list; a null or empty page clears the old rows
     * and shows the blank-state text.
     */
    private void buileUI() {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty(getString(R.string.alert_blank));

        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }

    }

    //根据返回的条数来决定加载更多的状态
    protected void buildUIMore() {
        // A page shorter than the page size marks the end. If the page size were 10, 7 rows give
        // THE_END, while exactly 10 rows leave the footer GONE so another load can run; an empty
        // page returned by that load then ends the list.
        if (null == moreDataList || moreDataList.size() == 0) {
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
        switch (msg.what) {
            case 1://点击选中
                // obj must hold an Integer row position; the toggled checked state is what
                // getSelectIds later reads on save.
                int position = (int) msg.obj;
                adapter.getmDataList().get(position).setChecked_state(!adapter.getmDataList().get(position).isChecked_state());
                break;
        }
    }


    /**
     * Handles load-more replies only; on failure it keeps the rows already shown and switches the
     * footer to its error state.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context mContext) {
            super(mContext);
        }

        @Override
        public void onSuccess(BaseEntity e) {
            dialog.dismiss();
            // A successful reply that is not a MyStoryRes is ignored here.
            if (e instanceof MyStoryRes) {
                setRefreshing(false);
                MyStoryRes res = (MyStoryRes) e;
                moreDataList = res.getData();

                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity e) {
            if (e instanceof MyStoryRes) {//刷新失败
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);

            } else {//其他操作失败
                // Replies of other types report their message through the base dialog instead.
                dialog.onDealFailed(e.msg);
            }

        }

        @Override
        public void notNetwork() {
            onNetError();

        }

        @Override
        public void notNetwork(BaseEntity e) {
            super.notNetwork(e);
            onNetError();
            setRefreshing(false);
            // Without network a page failure shows the error footer; other entity types only show
            // a toast.
            if (e instanceof MyStoryRes) {//刷新失败
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);

            } else if (e instanceof NetError) {//没有操作，也没有网络的情况
                showToast(e.msg);
            } else {//其他操作失败
                showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity e) {
            onNetError();
            setRefreshing(false);
            if (e instanceof MyStoryRes) {//刷新失败
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);

            } else {//其他操作失败
                showToast(getString(R.string.net_error));
            }
        }


    }

    /**
     * Handles both the first-page reply and the add reply, choosing by the entity type that
     * arrives.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context mContext) {
            super(mContext);
        }

        @Override
        public void onSuccess(BaseEntity e) {
            dialog.dismiss();
            if (e instanceof MyStoryRes) {
                setRefreshing(false);
                MyStoryRes res = (MyStoryRes) e;
                dataList = res.getData();

                buileUI();
            } else if (e instanceof CorpusAddRes) {
                if ("add_group".equals(flag)) {
                    if (isModify){
                        showToast("修改成功");
                    }else {
                        showToast("文集创建成功");
                    }
                }

                ExitApplication.getInstance().exit();
                MessageHandlerStore.sendMessage(MyCorpusDetailActivity.class, 124);
                MessageHandlerStore.sendMessage(MyStoryActivity.class, 124);
                EventBus.getDefault().post("storysuss");

            }

        }

        @Override
        public void onFail(BaseEntity e) {
            // The server message is shown for either request, but only a failed page load marks
            // the list as failed and stops the refresh spinner.
            dialog.dismiss();
            showToast(e.msg);
            if (e instanceof MyStoryRes) {//刷新失败
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();

        }

        @Override
        public void notNetwork(BaseEntity e) {
            super.notNetwork(e);
            onNetError();
            // A page request without network switches the list to its no-network state; other
            // failures only show a toast.
            if (e instanceof MyStoryRes) {//刷新失败
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (e instanceof NetError) {//没有操作，也没有网络的情况
                showToast(e.msg);
            } else {//其他操作失败
                showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity e) {
            onNetError();
            // A timed-out page load marks the list as failed; other timed-out requests show the
            // generic network error text.
            if (e instanceof MyStoryRes) {//刷新失败
                setRefreshing(false);
                onDataArrivedFailed();
            } else {//其他操作失败
                showToast(getString(R.string.net_error));
            }
        }
    }


}
