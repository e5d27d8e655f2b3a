/*
 * Shows a paged list of users who gave praise, in one of two modes chosen by the "tid" extra.
 * Without a tid it loads a recommend list through UserModel.recommend; with a tid it loads the
 * praise list for that tid and pid through NotesModel.recList. BaseListActivity drives the flow:
 * initViews and pull-to-refresh load page one, and load-more asks for the next page.
 * PageResponseHandler replaces the rows through buileUI, while MorePageResponseHandler appends
 * them through buildUIMore. All requests share one requestHandle, so each new request cancels the
 * one still in flight.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.adapter.UserPraiseAdapter;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.MyPraiseRes;
import com.lorvavo.xygs.entity.MyPraiseVo;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞列表
 */
public class MyPraiseActivity extends BaseListActivity {

    /**
     * Rows from the latest first-page response; buileUI reads this list and swaps it into the
     * adapter in place of the old rows.
     */
    private List<MyPraiseVo> dataList;
    /**
     * Rows from the latest load-more response, which buildUIMore appends after the existing rows.
     */
    private List<MyPraiseVo> moreDataList;
    /**
     * Both come from the launching Intent and may be null. An empty tid selects the recommend
     * mode, and pid is only sent along with tid.
     */
    private String tid, pid;
    /**
     * Passed to the adapter in getAdapter so rows can show a description.
     */
    private boolean showDesc;

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        tid = getIntent().getStringExtra("tid");
        pid = getIntent().getStringExtra("pid");
        showDesc = getIntent().getBooleanExtra("showDesc", false);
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
        // An empty tid means recommend mode, so the title follows the same test that picks which
        // endpoint is loaded.
        return TextUtils.isEmpty(tid) ? "咸鱼赞赏" : "点赞列表";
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
        return new View.OnClickListener()

        {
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
        // Refresh always reloads page one with the default page size, using the same mode test as
        // loadDatas.
        if (TextUtils.isEmpty(tid))
            requestRecommendResult(Constants.pageSize);
        else
            requestPraisePersenResult(Constants.pageSize);
    }

    @Override
    public void onLoadingMore() {
        // Load-more takes the "More" variant of whichever mode is active, so its result goes to
        // MorePageResponseHandler and is appended.
        if (TextUtils.isEmpty(tid))
            requestRecommendMoreResult();
        else
            requestPraisePersenMoreResult();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    UserPraiseAdapter adapter;

    @Override
    public ListBaseAdapter getAdapter() {
        // Kept in a field because the click callbacks and the follow success handler read its
        // current rows by position.
        adapter = new UserPraiseAdapter(mContext);
        adapter.showDesc = showDesc;
        adapter.setOnMyClickListener(new UserPraiseAdapter.ClickListener() {
            @Override
            public void onFocus(View view, int position) {
                // Following needs a login. With no token stored, the user is sent to LoginActivity
                // and no request is made.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    operation_position = position;
                    // The followed user is the author of the tapped row, and the numeric author id
                    // is sent as a string.
                    String follow_uid = String.valueOf(adapter.getmDataList().get(position).getAuthor_id());
                    requestFocusResult(follow_uid);
                }
            }

            @Override
            public void onGotoCenter(View view, int position) {
                String authorId = String.valueOf(adapter.getmDataList().get(position).getAuthor_id());
                IntentUtils.gotoOtherCenter(mContext, authorId);
            }

            @Override
            public void onGotoDetailUi(View view, int position) {
                MyPraiseVo vo = adapter.getmDataList().get(position);
                Intent intent = null;
                // A row with no thread type opens NoteDetailsActivity using this screen's own tid
                // and pid instead of the row's values.
                if (vo.getThread_type() != null) {//故事 笔记
                    // Rows with is_diagnosis other than 0 always open StoryDetailsActivity,
                    // whatever their thread type.
                    if (vo.getIs_diagnosis() == 0) {
                        // Only "STORY" and "XIAOJI" map to a screen. Any other type leaves intent
                        // null, and the check below then opens nothing.
                        if (vo.getThread_type().equals("STORY")) {
                            intent = new Intent(mContext, StoryDetailsActivity.class);
                            intent.putExtra("tid", String.valueOf(vo.getTid()));
                            intent.putExtra("pid", String.valueOf(vo.getPid()));
                        } else if (vo.getThread_type().equals("XIAOJI")) {
                            intent = new Intent(mContext, NoteDetailsActivity.class);
                            intent.putExtra("tid", String.valueOf(vo.getTid()));
                            intent.putExtra("pid", String.valueOf(vo.getPid()));
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        intent = new Intent(mContext, StoryDetailsActivity.class);
                        intent.putExtra("tid", String.valueOf(vo.getTid()));
                        intent.putExtra("pid", String.valueOf(vo.getPid()));
                        startActivity(intent);
                    }

                } else {
                    intent = new Intent(mContext, NoteDetailsActivity.class);
                    intent.putExtra("tid", tid);
                    intent.putExtra("pid", pid);
                    startActivity(intent);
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
        // Binding and scaling run before loadDatas, so the first request starts only after the
        // views are ready.
        ButterKnife.bind(this);
        AutoUtils.auto(this);

        // Passing true asks the base class to show its loading dialog. The response handlers
        // dismiss it on success and on failure.
        loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

        // Same mode test as onRefreshing: an empty tid loads the recommend list, otherwise the
        // praise list for tid and pid.
        if (TextUtils.isEmpty(tid)) {
            requestRecommendResult(Constants.pageSize);
        } else {
            requestPraisePersenResult(Constants.pageSize);
        }

    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    private int operation_position;

    /**
     * 咸鱼赞赏列表
     *
     * @param pageSize
     */
    protected void requestRecommendResult(int pageSize) {
        // Cancelling first keeps a slow earlier response from landing after this one and replacing
        // newer rows.
        if (requestHandle != null)
            requestHandle.cancel(true);

        Map<String, String> map = new HashMap<String, String>();
        // A logged-out user still gets the recommend list, with an empty uid; the login info is
        // only read when a token exists.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        map.put("uid", uid);
        // Always page one. The pageSize argument lets the follow handler reload every row already
        // on screen in one request.
        map.put("page", "1");
        map.put("pageSize", String.valueOf(pageSize));

        UserModel model = new UserModel(mContext);
        // PageResponseHandler receives the parsed MyPraiseRes and rebuilds the whole list.
        this.requestHandle = model.recommend(map, new ResponseHandler(new PageResponseHandler(mContext), MyPraiseRes.class));
    }

    /**
     * 咸鱼赞赏列表 加载更多
     */
    protected void requestRecommendMoreResult() {
        if (requestHandle != null)
            requestHandle.cancel(true);
        // An empty uid is sent as an empty string so the request keeps the same parameters as the
        // first-page call.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid))
            uid = "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        // Asks for the page after the one the base class reports. For example, if getListPage()
        // returns 2, the request sends page "3".
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        this.requestHandle = model.recommend(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyPraiseRes.class));
    }

    /**
     * 点赞列表
     *
     * @param pageSize
     */
    protected void requestPraisePersenResult(int pageSize) {
        if (requestHandle != null)
            requestHandle.cancel(true);

        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // With no uid the praise list is not requested, so no response arrives and the list keeps
        // its current state.
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("page", "1");
            map.put("tid", tid);
            map.put("pid", pid);
            map.put("page", "1");
            map.put("pageSize", String.valueOf(pageSize));

            NotesModel model = new NotesModel(mContext);
            // Responses go to the same PageResponseHandler as the recommend mode, which tells them
            // apart by type, not by endpoint.
            this.requestHandle = model.recList(map, new ResponseHandler(new PageResponseHandler(mContext), MyPraiseRes.class));

        }
    }

    /**
     * 点赞列表 加载更多
     */
    protected void requestPraisePersenMoreResult() {
        if (requestHandle != null)
            requestHandle.cancel(true);
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // Same uid guard as the first-page call. Without a login, load-more sends nothing.
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("tid", tid);
            map.put("pid", pid);
            map.put("page", String.valueOf(getListPage() + 1));
            map.put("pageSize", String.valueOf(Constants.pageSize));
            NotesModel model = new NotesModel(mContext);
            this.requestHandle = model.recList(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyPraiseRes.class));
        }
    }

    /**
     * 关注
     */
    protected void requestFocusResult(String follow_uid) {
        // This shares requestHandle with the list loads, so starting a follow cancels any page
        // request still in flight.
        if (requestHandle != null)
            requestHandle.cancel(true);
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("follow_uid", follow_uid);
            CommonModel model = new CommonModel(mContext);
            // The follow result is parsed as FocusVo but goes through PageResponseHandler, whose
            // FocusVo branch then reloads the list.
            this.requestHandle = model.followop(map, new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
        }
    }

    /**
     * Handles first-page list responses and follow responses. It tells them apart by the runtime
     * type of the bean and updates the list, refresh spinner and toasts to match.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity bean) {
            dialog.dismiss();
            // A MyPraiseRes is a fresh first page: the spinner stops and buileUI replaces all
            // rows.
            if (bean instanceof MyPraiseRes) {
                setRefreshing(false);

                MyPraiseRes myPraiseRes = (MyPraiseRes) bean;
                dataList = myPraiseRes.getData();
                buileUI();
            } else if (bean instanceof FocusVo) {
                // After a follow succeeds, page one is reloaded with as many rows as are now
                // shown. For example, 25 loaded rows cause one request for 25 rows, so the follow
                // state updates without losing rows that were already scrolled in.
                if (TextUtils.isEmpty(tid)) requestRecommendResult(adapter.getmDataList().size());
                else requestPraisePersenResult(adapter.getmDataList().size());
            }

        }

        @Override
        public void onFail(BaseEntity bean) {
            dialog.dismiss();
            showToast(bean.msg);
            // Only list failures change the list state. A failed follow just shows the toast
            // above.
            if (bean instanceof MyPraiseRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity bean) {
            super.notNetwork(bean);
            onNetError();
            // A list request without network marks the list as having no data because of the
            // network. Any other request only shows a message.
            if (bean instanceof MyPraiseRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (bean instanceof NetError)
                showToast(bean.msg);
            else
                showToast(getString(R.string.net_error));

        }

        @Override
        public void connectionTimeOut(BaseEntity bean) {
            onNetError();
            // On timeout only a list request stops the spinner and marks the load as failed. A
            // follow request only shows the generic network error.
            if (bean instanceof MyPraiseRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else
                showToast(getString(R.string.net_error));
        }
    }

    /**
     * Handles load-more responses. Failures set the footer to ERROR instead of clearing the rows,
     * so the rows already shown stay in place.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity bean) {
            dialog.dismiss();
            if (bean instanceof MyPraiseRes) {
                // Load-more success also stops the refresh spinner, in case a pull-to-refresh
                // started while this page was loading.
                setRefreshing(false);

                MyPraiseRes myPraiseRes = (MyPraiseRes) bean;
                moreDataList = myPraiseRes.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity bean) {
            // A failed list page only changes the footer. Any other response reports its message
            // through the dialog.
            if (bean instanceof MyPraiseRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else
                dialog.onDealFailed(bean.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity bean) {
            super.notNetwork(bean);
            onNetError();
            setRefreshing(false);
            // Without network, a list page sets the footer to ERROR. Other requests show the
            // server message for a NetError, or the generic network error otherwise.
            if (bean instanceof MyPraiseRes)
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            else if (bean instanceof NetError)
                showToast(bean.msg);
            else
                showToast(getString(R.string.net_error));
        }

        @Override
        public void connectionTimeOut(BaseEntity bean) {
            onNetError();
            setRefreshing(false);
            if (bean instanceof MyPraiseRes)
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            else
                showToast(getString(R.string.net_error));
        }
    }

    /**
     * Replaces the rows with dataList. A null or empty list clears the rows and shows the blank
     * notice, so stale rows never stay after an empty refresh.
     */
    private void buileUI() {
        // The footer is hidden first so an END or ERROR state left by an earlier load-more does
        // not carry over to the new first page.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (null == dataList || 0 == dataList.size()) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        }
        clearListDat();
        appendListData(dataList);
        onDataArrived();
    }

    /**
     * 加载更多 UI事件
     */
    protected void buildUIMore() {
        // A null or empty batch means there are no more pages. The footer is set to THE_END and
        // nothing is appended.
        if (null == moreDataList || 0 == moreDataList.size()) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        }
        // A short batch is taken as the last page. For example, if the page size were 10, a batch
        // of 7 rows sets THE_END, while a batch of 10 hides the footer so load-more can run again.
        if (moreDataList.size() < Constants.pageSize) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
        // The rows are appended after the footer is set, so even the last short batch is still
        // shown.
        appendListData(moreDataList);
    }

}
