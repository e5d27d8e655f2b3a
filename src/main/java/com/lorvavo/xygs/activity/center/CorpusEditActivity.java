/*
 * Edits one corpus, given as a MyCorpusVo in the "corpus" intent extra: a header holds an editable
 * name field with a clear button, and below it a paged, checkable list of the corpus's stories.
 * initViews fills the name and loads page 1, and load-more fetches the following pages. Saving
 * sends a rename request (action "edit") and/or a removal request for the checked stories (action
 * "remove"); a successful rename triggers the removal. All requests share the inherited
 * requestHandle, so each new request cancels the one in flight. Responses are routed by their
 * result type inside the two inner handler classes.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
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
import com.lorvavo.xygs.entity.CorpusDelStoryRes;
import com.lorvavo.xygs.entity.CorpusEditNameRes;
import com.lorvavo.xygs.entity.MyStoryRes;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.evententity.CorpusEditNameEvent;
import com.lorvavo.xygs.evententity.CorpusListRefreshEvent;
import com.lorvavo.xygs.model.StoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 文集编辑页面
 *
 */
public class CorpusEditActivity extends BaseListActivity {

    /**
     * Filled by CorpusEditActivity_ViewBinding when ButterKnife.bind runs in initViews.
     */
    @BindView(R.id.rv_data)
    IRecyclerView rv_data;

    Unbinder unbinder;

    /**
     * Not bound by ButterKnife: both views are looked up from the inflated header in
     * getHeaderView, so that must run before initViews writes the group name into the field.
     */
    EditText et_corpus_name;
    LinearLayout ll_corpus_name_clear;

    /**
     * Created in getAdapter; its data list is what getSelectIds scans and what handleMsg toggles.
     */
    UserMyStoryAdapter adapter;

    /**
     * Its group id keys every request, and its group name is what the save button compares the
     * edited text against.
     */
    MyCorpusVo corpus;
    List<MyCorpusVo> listCorpusVo = new ArrayList<>();

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // The cast requires the extra to be a MyCorpusVo.
        corpus = (MyCorpusVo) getIntent().getSerializableExtra("corpus");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the app-wide ExitApplication activity list.
        ExitApplication.getInstance().addActivity(mContext);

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
    public int getLeftTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "编辑文集";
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
                // Save logic: an empty name only shows a toast. An unchanged name with nothing
                // checked just closes the screen, and an unchanged name with checked stories goes
                // straight to removal. A changed name is renamed first, and PageResponseHandler
                // then chains the removal.
                String ids = getSelectIds();
                if (!TextUtils.isEmpty(et_corpus_name.getText().toString())) {
                    if (et_corpus_name.getText().toString().equals(corpus.getGroup_name())) {
                        if (TextUtils.isEmpty(ids)) {
                            finish();
                        } else {
                            // Drops the trailing comma, e.g. "12,15," becomes "12,15".
                            requestCorpusDelStroyData(ids.substring(0,ids.length()-1));
                        }
                    } else {
                        requestCorpusNameData();
                    }
                } else {
                    showToast("请输入文集名称");
                }


            }
        };
    }

    /**
     * Builds a comma-terminated list of the tids of checked stories; e.g. checked tids 3 and 7
     * give "3,7,". It returns "" when the list is null, empty or has nothing checked, which
     * callers use to mean "no removal".
     */
    private String getSelectIds(){
        String ids = "";
        List<StoryBean> list = adapter.getmDataList();
        if (list!=null&&list.size() > 0){
            for (StoryBean bean : list){
                if (bean.isChecked_state()){
                    ids += (bean.getTid()+",");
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
        // Setting the text fires the header's TextWatcher, so the clear button becomes visible
        // when the name is non-empty.
        et_corpus_name.setText(corpus.getGroup_name());
        // Lets the RecyclerView take focus before its child views, including the header's
        // EditText.
        rv_data.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Initial load of page 1 through loadDatas, refreshView and requestData.
        loadDatas(true);

    }

    @Override
    protected void loadDatas(boolean isneed) {
        super.loadDatas(isneed);
        refreshView();
    }


    /**
     * Both the initial load and refresh go through requestData, which always asks for page 1.
     */
    private void refreshView() {
        requestData();
    }

    @Override
    public boolean getRefreshEnabled() {
        //先关闭下拉刷新
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefreshing() {
        refreshView();
    }

    /**
     * Fetches the next page; the result is handled by MorePageResponseHandler.
     */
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

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // The second argument true is passed to every item of this screen; the instance is kept in
        // the field so other methods can reach its data list.
        adapter = new UserMyStoryAdapter(mContext,true);
        return adapter;
    }

    /**
     * Sends the renamed group_name with action "edit". An empty uid falls back to "0" instead of
     * skipping the request; success arrives as CorpusEditNameRes.
     */
    protected void requestCorpusNameData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("group_id", String.valueOf(corpus.getGroup_id()));
        map.put("group_name", et_corpus_name.getText().toString());
        map.put("action", "edit");
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.groupupdate(map, new ResponseHandler(new PageResponseHandler(mContext), CorpusEditNameRes.class));
    }

    /**
     * Sends the comma-separated story_ids with action "remove" to the same groupupdate call;
     * success arrives as CorpusDelStoryRes.
     */
    protected void requestCorpusDelStroyData(String story_ids) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("group_id", String.valueOf(corpus.getGroup_id()));
        map.put("story_ids", story_ids);
        map.put("action", "remove");
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.groupupdate(map, new ResponseHandler(new PageResponseHandler(mContext), CorpusDelStoryRes.class));
    }

    /**
     * Always requests page 1 with Constants.pageSize items. When uid is empty no request is made,
     * so no callback ever arrives to update the list.
     */
    protected void requestData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("group_id", String.valueOf(corpus.getGroup_id()));
            map.put("page", String.valueOf(1));
            map.put("pageSize", String.valueOf(Constants.pageSize));

            StoryModel model = new StoryModel(mContext);
            requestHandle = model.storyLists(map, new ResponseHandler(new PageResponseHandler(mContext), StoryListRes.class));
        }
    }

    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("group_id", String.valueOf(corpus.getGroup_id()));
            // Asks for the page after the last one loaded, e.g. page 3 when getListPage() returns
            // 2.
            map.put("page", String.valueOf(getListPage() + 1));
            map.put("pageSize", String.valueOf(Constants.pageSize));

            StoryModel model = new StoryModel(mContext);
            requestHandle = model.storyLists(map, new ResponseHandler(new MorePageResponseHandler(mContext), StoryListRes.class));
        }
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return null;
    }

    @Override
    public View getHeaderView() {

        // Header layout holding the name field and its clear button; it is returned to the base
        // list as the header view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.header_corpus_edit, null, true);
        AutoUtils.auto(view);
        et_corpus_name = (EditText) view.findViewById(R.id.et_corpus_name);
        et_corpus_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the field has text.
                if (!TextUtils.isEmpty(et_corpus_name.getText().toString())) {
                    ll_corpus_name_clear.setVisibility(View.VISIBLE);
                } else {
                    ll_corpus_name_clear.setVisibility(View.GONE);
                }
            }
        });
        // Assigned after the watcher is added; the watcher only runs on later text changes, so it
        // sees this view.
        ll_corpus_name_clear = (LinearLayout) view.findViewById(R.id.ll_corpus_name_clear);
        ll_corpus_name_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button again.
                et_corpus_name.setText("");
            }
        });
        return view;
    }

    @Override
    public View getFooterView() {
        return null;
    }


    /**
     * Last page of results from each handler, stored just before buileUI or buildUIMore reads it.
     */
    private List<StoryBean> dataList;
    private List<StoryBean> moreDataList;

    /**
     * Replaces the whole list with page 1 and hides the load-more footer. An empty or null result
     * still calls onDataArrived, with a cleared list.
     */
    private void buileUI() {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrived();
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    /**
     * Decides whether more pages may exist: with a pageSize of 10, 4 items give THE_END, and
     * exactly 10 give GONE so load-more can fire again. An empty result gives THE_END and appends
     * nothing.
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
     * Handles the first-page list, rename and removal results, telling them apart by the type of
     * the result entity.
     */
    class PageResponseHandler extends ANetworkResult {


        public PageResponseHandler(Context context) {
            super(context);
        }

        public Object data;

        @Override
        public void onSuccess(BaseEntity b) {
            dialog.dismiss();
            if (b instanceof StoryListRes) {
                setRefreshing(false);
                StoryListRes l = (StoryListRes) b;
                // The page-1 stories are stored in dataList before buileUI rebuilds the list from
                // it.
                dataList = l.getData();
                buileUI();
            } else if (b instanceof CorpusEditNameRes) {
                //修改成功
                //开始对故事进行批量删除处理
                String ids = getSelectIds();
                // After a rename with checked stories, removal is chained, and the removal branch
                // below sends the success toast, messages and close.
                if (!TextUtils.isEmpty(ids)){
                    requestCorpusDelStroyData(ids.substring(0,ids.length()-1));
                }else {
                    showToast("修改成功");
                    MessageHandlerStore.sendMessage(MyStoryActivity.class, 124);
                    EventBus.getDefault().post(new CorpusListRefreshEvent());
                    finish();
                }
                // Posted in both branches, after the finish() call too, since finish() does not
                // stop this method; it carries the edited name.
                CorpusEditNameEvent event =new CorpusEditNameEvent();
                event.name = et_corpus_name.getText().toString();
                EventBus.getDefault().post(event);

            } else if (b instanceof CorpusDelStoryRes) {
                // Removal success: tells MyStoryActivity with codes 124 and 122, posts a
                // CorpusListRefreshEvent and closes the screen.
                showToast("修改成功");
                MessageHandlerStore.sendMessage(MyStoryActivity.class, 124);
                MessageHandlerStore.sendMessage(MyStoryActivity.class, 122);
                EventBus.getDefault().post(new CorpusListRefreshEvent());
                finish();
            }
        }

        @Override
        public void onFail(BaseEntity b) {
            dialog.dismiss();
            // Every failure shows the server message; only a failed list load also resets the
            // list's refresh and data state.
            showToast(b.msg);
            if (b instanceof StoryListRes) {

                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            CorpusEditActivity.this.onNetError();
        }

        @Override
        public void notNetwork(BaseEntity b) {
            // The base handling runs first; a list failure then shows the no-network list state,
            // and other requests only get a toast.
            super.notNetwork(b);
            CorpusEditActivity.this.onNetError();
            if (b instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else {
                if (b instanceof NetError) {
                    showToast(b.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity b) {
            CorpusEditActivity.this.onNetError();
            if (b instanceof MyStoryRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles only load-more pages; results are appended, never replacing the list.
     */
    class MorePageResponseHandler extends ANetworkResult {

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        public Object data;

        @Override
        public void onSuccess(BaseEntity b) {
            dialog.dismiss();
            if (b instanceof StoryListRes) {
                setRefreshing(false);
                StoryListRes l = (StoryListRes) b;
                // The new page is stored in moreDataList before buildUIMore appends it.
                moreDataList = l.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity b) {
            if (b instanceof StoryListRes) {
                setRefreshing(false);
                // A failed page shows the ERROR footer; other result types report the message
                // through the dialog.
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(b.msg);
            }
        }

        @Override
        public void notNetwork() {
            CorpusEditActivity.this.onNetError();
        }

        @Override
        public void notNetwork(BaseEntity b) {
            super.notNetwork(b);
            CorpusEditActivity.this.onNetError();
            // Refreshing is switched off whatever the result type; only list requests show the
            // ERROR footer.
            setRefreshing(false);
            if (b instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                if (b instanceof NetError) {
                    showToast(b.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity b) {
            CorpusEditActivity.this.onNetError();
            setRefreshing(false);
            if (b instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 1:
                // Message 1 carries the adapter position as an Integer in msg.obj; the story's
                // checked state is flipped there and only that row is redrawn.
                final int p = (int) msg.obj;
                adapter.getmDataList().get(p).setChecked_state(!adapter.getmDataList().get(p).isChecked_state());
                adapter.notifyItemChanged(p);
                break;
        }
    }
}
