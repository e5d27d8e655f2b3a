/*
 * Shows search results for one keyword, read from the saved state or the launching extras and
 * echoed in the search bar. initEvents starts a single search request, and its response fills both
 * a header and the main story list. The header holds related authors in a horizontal list, a
 * collection count and a story section. PageResponseHandler sorts replies by runtime type,
 * handling both the search reply and follow replies; it writes storyBean, dataList and
 * userAdapter, which the layout, click and result code later read. Refresh and load-more are
 * switched off, so the initial load is the only list load.
 */
package com.lorvavo.xygs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.SearchStoryResultAdapter;
import com.lorvavo.xygs.adapter.SearchUserAdapter;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.SearchStoryResultRes;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.fragment.NoteCityWideFragment;
import com.lorvavo.xygs.fragment.NoteFocusFragment;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.utils.IntentUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorySearchResultActivity extends BaseListActivity implements OnListItemCallBack, View.OnClickListener {

    View headerView;
    /**
     * Search keyword from the "key" extra; sent as "keyword" in the request and given to the
     * adapter as its query. Stays null if the extra is absent.
     */
    String key;
    /**
     * Latest search reply; null until the first successful search. onClick and onActivityResult
     * read its data without a null check.
     */
    SearchStoryResultRes storyBean;
    @BindView(R.id.rl_condition)
    RelativeLayout rl_condition;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_condition)
    TextView tv_condition;
    /**
     * Header children, assigned only in getHeaderView, so they are usable only after the header
     * has been inflated.
     */
    LinearLayout ll_releated_author, ll_releated_article, ll_releated_story;
    ImageView iv_releated_author;
    RecyclerView rv_releated_author;
    TextView tv_wenji_num;
    View view_wenji, view_author, view_line;
    SearchUserAdapter userAdapter;
    /**
     * Index of the author whose follow button was last tapped; -1 means none, and the follow reply
     * updates a row only when this is zero or more.
     */
    int clickUserPostion = -1;
    /**
     * Page of extra stories consumed by buildUIMore.
     */
    private List<? extends BaseEntity> moreDataList;
    /**
     * Stories from the latest search; buileUI copies them into the main list.
     */
    private List<? extends BaseEntity> dataList;

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_story_search_result;
    }

    /**
     * With refresh and load-more both false, the empty onRefreshing and onLoadingMore below have
     * nothing to serve.
     */
    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onLoadingMore() {

    }


    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // key is copied into the adapter once, here, so the adapter keeps whatever keyword was set
        // when this ran.
        SearchStoryResultAdapter adapter = new SearchStoryResultAdapter(mContext);
        adapter.query = key;
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return this;
    }

    /**
     * Inflates the header without a parent and scales it with AutoUtils, then caches its children
     * in fields that buileUI and setLayoutState change later. All three sections send taps to
     * onClick, which has branches only for the author and collection sections.
     */
    @Override
    public View getHeaderView() {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_story_search_result, null);
        AutoUtils.auto(headerView);
        ll_releated_author = headerView.findViewById(R.id.ll_releated_author);
        iv_releated_author = headerView.findViewById(R.id.iv_releated_author);
        rv_releated_author = headerView.findViewById(R.id.rv_releated_author);
        ll_releated_article = headerView.findViewById(R.id.ll_releated_article);
        ll_releated_story = headerView.findViewById(R.id.ll_releated_story);
        tv_wenji_num = headerView.findViewById(R.id.tv_wenji_num);
        view_wenji = headerView.findViewById(R.id.view_wenji);
        view_author = headerView.findViewById(R.id.view_author);
        view_line = headerView.findViewById(R.id.view_line);

        ll_releated_author.setOnClickListener(this);
        ll_releated_article.setOnClickListener(this);
        ll_releated_story.setOnClickListener(this);
        return headerView;

    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onItemInnerClick(View view, Object obj, int innerId) {

    }

    /**
     * Prefers restored state and falls back to the intent extras. key changes only when "key" is
     * present; if that value is null, the "" default applies. Example: launched with key="fox",
     * key becomes "fox".
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null && savedInstanceState.containsKey("key"))
            key = savedInstanceState.getString("key", "");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must come before setText, because tv_condition is assigned by the binding.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        tv_condition.setText(key);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tvCancel.setOnClickListener(this);
        rl_condition.setOnClickListener(this);
        // The only place the search starts; true asks the base class for its loading dialog.
        loadDatas(true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The cancel button and the search-condition bar both just close this screen.
        if (i == R.id.tv_cancel) {
            finish();

        } else if (i == R.id.rl_condition) {
            finish();

        } else if (i == R.id.ll_releated_author) {// 故事作者
            Intent intent1 = new Intent(mContext, StoryReleatedAuthorActivity.class);
            // The current author list is passed serialized; request code 101 makes
            // onActivityResult accept the edited list back.
            intent1.putExtra("list", (Serializable) storyBean.getData().getUser());
            startActivityForResult(intent1, 101);

        } else if (i == R.id.ll_releated_article) {// 文集
            Intent intent1 = new Intent(mContext, StoryReleatedcollectionofessaysActivity.class);
            // The collection list goes out the same way, under request code 100.
            intent1.putExtra("list", (Serializable) storyBean.getData().getThread_group());
            startActivityForResult(intent1, 100);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored. Code 100 only replaces the stored collection
        // list and leaves the header as it is. Code 101 replaces the author list and rebuilds
        // through buileUI, which also runs setLayoutState again.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                List<MyCorpusVo> list = (List<MyCorpusVo>) data.getSerializableExtra("list");
                storyBean.getData().setThread_group(list);
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                List<SearchStoryResultRes.DataBean.UserBean> list = (List<SearchStoryResultRes.DataBean.UserBean>) data.getSerializableExtra("list");
                storyBean.getData().setUser(list);
                buileUI(storyBean.getData().getUser(), storyBean.getData().getThread_group());
            }
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestSearchResult();
    }

    /**
     * Cancels any pending request first, so only one is outstanding at a time. uid stays "" for a
     * user who is not logged in. The reply is parsed as SearchStoryResultRes and handled by
     * PageResponseHandler.onSuccess.
     */
    protected void requestSearchResult() {
        if (requestHandle != null)
            requestHandle.cancel(true);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        Map<String, String> map = new HashMap<>();
        map.put("keyword", key);
        map.put("uid", uid);
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyResult(map, new ResponseHandler(new PageResponseHandler(mContext), SearchStoryResultRes.class));
    }

    protected void requestSearchMoreResult() {

    }

    /**
     * Builds a fresh SearchUserAdapter each call, then resets the main list from dataList. An
     * empty dataList marks the footer THE_END and clears the list. Otherwise the list is cleared
     * before appending, so a rebuild never duplicates rows; for example, three stories give clear,
     * append three, onDataArrived. setLayoutState then sets the visibility of each header section.
     */
    private void buileUI(final List<SearchStoryResultRes.DataBean.UserBean> userBeanList, List<MyCorpusVo> groupBean) {
        userAdapter = new SearchUserAdapter(mContext, userBeanList);
        rv_releated_author.setAdapter(userAdapter);
        rv_releated_author.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        userAdapter.setOnItemClickListener(new SearchUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {// 进入个人中心
                // Opens the tapped author's profile, passing the numeric uid as a string.
                IntentUtils.gotoOtherCenter(mContext, String.valueOf(userBeanList.get(position).getUid()));
            }

            @Override
            public void onFocusClick(View view, int position) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    // Not logged in: opens the login page by intent action instead of following.
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {

                    // Remembered so that the FocusVo reply can update this row.
                    clickUserPostion = position;
                    requestFollowFans(String.valueOf(userBeanList.get(position).getUid()));
                }
            }
        });
        // The footer is hidden first; an empty result then overrides it to THE_END.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            clearListDat();
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
        setLayoutState();
    }

    /**
     * A page shorter than Constants.pageSize is taken as the last page, so the footer shows
     * THE_END; a full page hides it. The items are appended either way, except when the page is
     * null or empty.
     */
    protected void buildUIMore() {
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            if (moreDataList.size() < Constants.pageSize)
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            else
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            appendListData(moreDataList);
        }
    }

    /**
     * The whole screen shows the empty state when data is null or when all three lists are empty;
     * && binds tighter than ||. Otherwise each section with an empty list is hidden, and a divider
     * appears only when a later section follows. view_author needs authors plus collections or
     * stories, view_wenji needs collections and stories, and view_line needs stories. Example: 2
     * authors, 0 collections, 5 stories gives authors with view_author, no collection section, and
     * stories with view_line.
     */
    private void setLayoutState() {
        if (storyBean.getData() == null || storyBean.getData().getStory().size() == 0 && storyBean.getData().getUser().size() == 0 && storyBean.getData().getThread_group().size() == 0) {
            onDataArrivedEmpty("目前这里还是一片荒芜");
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            if (storyBean.getData().getUser() == null || storyBean.getData().getUser().size() == 0) {
                ll_releated_author.setVisibility(View.GONE);
                rv_releated_author.setVisibility(View.GONE);
                view_author.setVisibility(View.GONE);
            } else {
                if (storyBean.getData().getThread_group() == null || storyBean.getData().getThread_group().size() == 0) {
                    if (storyBean.getData().getStory() == null || storyBean.getData().getStory().size() == 0) {
                        view_author.setVisibility(View.GONE);
                    } else {
                        view_author.setVisibility(View.VISIBLE);
                    }
                } else {
                    view_author.setVisibility(View.VISIBLE);
                }
            }
            if (storyBean.getData().getThread_group() == null || storyBean.getData().getThread_group().size() == 0) {
                ll_releated_article.setVisibility(View.GONE);
                view_wenji.setVisibility(View.GONE);
            } else {
                // Shows the number of matched collections as text.
                tv_wenji_num.setText(storyBean.getData().getThread_group().size() + "");
                if (storyBean.getData().getStory() == null || storyBean.getData().getStory().size() == 0) {
                    view_wenji.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                } else {
                    view_wenji.setVisibility(View.VISIBLE);
                }
            }
            if (storyBean.getData().getStory() == null || storyBean.getData().getStory().size() == 0) {
                ll_releated_story.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
            onDataArrived();
        }
    }

    /**
     * Sends a follow-toggle request for follow_uid on behalf of the logged-in user, or opens
     * LoginActivity when there is no token. The handle goes into requestHandle, the same field the
     * search uses, so a later requestSearchResult cancels it if it is still pending.
     */
    protected void requestFollowFans(String follow_uid) {// 关注
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            String uid = "";
            if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
                uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("follow_uid", follow_uid);
            CommonModel model = new CommonModel(mContext);
            requestHandle = model.followop(map, new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
        }

    }

    /**
     * Handles both search and follow replies, branching on the runtime type of the parsed entity.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof SearchStoryResultRes) {
                setRefreshing(false);
                // Stored before buileUI, because setLayoutState reads storyBean.
                storyBean = (SearchStoryResultRes) result;
                dataList = storyBean.getData().getStory();
                buileUI(storyBean.getData().getUser(), storyBean.getData().getThread_group());
            } else if (result instanceof FocusVo) {
                FocusVo focusVo = (FocusVo) result;
                // Only the first entry's follow_status is applied, and only to the row that was
                // tapped.
                if (clickUserPostion >= 0 && focusVo.getData().size() > 0) {
                    userAdapter.list.get(clickUserPostion).setFollowed(focusVo.getData().get(0).getFollow_status());
                    userAdapter.notifyItemChanged(clickUserPostion);
                }
                // After any follow reply, message codes 121 and 150 are posted to the two note
                // fragments through MessageHandlerStore.
                MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 121);
                MessageHandlerStore.sendMessage(NoteFocusFragment.class, 150);
            }
        }

        @Override
        public void onFail(BaseEntity result) {
            dialog.dismiss();
            // Every failure shows its message; only a failed search also switches the list to its
            // failed state and stops refreshing.
            showToast(result.msg);
            if (result instanceof SearchStoryResultRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }

        }

        @Override
        public void notNetwork() {
            onNetError();

        }

        /**
         * A search with no network gets the no-network list state. Other replies get a toast: a
         * NetError shows its own message, anything else shows the generic network error.
         */
        @Override
        public void notNetwork(BaseEntity json) {
            super.notNetwork(json);
            onNetError();
            if (json instanceof SearchStoryResultRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (json instanceof NetError)
                showToast(json.msg);
            else
                showToast(getString(R.string.net_error));
        }

        /**
         * On a timeout, a search reply marks the list failed; any other reply only shows the
         * generic network error.
         */
        @Override
        public void connectionTimeOut(BaseEntity json) {
            onNetError();
            if (json instanceof SearchStoryResultRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else
                showToast(getString(R.string.net_error));
        }

    }

    /**
     * Handler for an extra page of stories. A success stores the page in moreDataList and appends
     * it through buildUIMore; a search-type error sets the footer to ERROR.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof SearchStoryResultRes) {
                setRefreshing(false);
                StoryListRes storyBean = (StoryListRes) result;
                moreDataList = storyBean.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity result) {
            // Search-type failures mark the footer ERROR; others are reported through the dialog
            // instead of a toast.
            if (result instanceof SearchStoryResultRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else
                dialog.onDealFailed(result.msg);

        }

        @Override
        public void notNetwork() {
            onNetError();

        }

        @Override
        public void notNetwork(BaseEntity json) {
            super.notNetwork(json);
            onNetError();
            setRefreshing(false);
            if (json instanceof SearchStoryResultRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (json instanceof NetError)
                showToast(json.msg);
            else
                showToast(getString(R.string.net_error));
        }

        @Override
        public void connectionTimeOut(BaseEntity json) {
            onNetError();
            setRefreshing(false);
            if (json instanceof SearchStoryResultRes)
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            else
                showToast(getString(R.string.net_error));
        }

    }
}
