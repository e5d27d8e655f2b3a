/*
 * A list screen shows the signed-in user's private stories and offers a menu per item to edit,
 * delete, make public or file the story into a corpus. requestData asks for the first page of
 * stories and then the user's corpora. PageResponseHandler receives the list, corpus, delete and
 * publish responses and tells them apart by their runtime type. Load-more uses
 * MorePageResponseHandler, which appends to the list instead of replacing it. Item clicks set
 * operate_position, and the later actions and their response handlers all read the adapter row at
 * that index. List, delete and publish requests share the inherited requestHandle, so starting one
 * cancels whichever is still pending.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.DeployStoryActivity;
import com.lorvavo.xygs.activity.story.StoryPublishSuccessActivity2;
import com.lorvavo.xygs.adapter.UserMyStoryAdapter;
import com.lorvavo.xygs.entity.DelStoryRes;
import com.lorvavo.xygs.entity.MyColletWenjiRes;
import com.lorvavo.xygs.entity.PublishStoryRes;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.entity.UpdateStoryRes;
import com.lorvavo.xygs.evententity.DeleteStroyEvent;
import com.lorvavo.xygs.evententity.StroyPrivateRefreshEvent;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyPrivateStoryActivity extends BaseListActivity {
    /**
     * Menu labels, rebuilt on every item click before the list dialog is shown; an entry's index
     * here is the p that the dialog's switch receives.
     */
    private List<String> dialog_data = new ArrayList<>();
    UserMyStoryAdapter adapter;
    /**
     * First page from the latest list response; buileUI replaces the whole list with it.
     */
    private List<? extends BaseEntity> dataList;
    /**
     * Page from the latest load-more response; buildUIMore appends it after the rows already
     * shown.
     */
    private List<? extends BaseEntity> moreDataList;
    /**
     * Separate handle for the corpus request, so cancelling the inherited requestHandle for list,
     * delete or publish calls does not cancel it.
     */
    RequestHandle requestHandle1;
    /**
     * Last corpus list received; null until requestCorpusData succeeds, and it decides what the
     * corpus-settings menu entry opens.
     */
    MyColletWenjiRes wenjiRes;
    private int stroy_position;
    /**
     * Adapter index of the row whose menu was last opened; edit, delete, publish and their
     * response handlers all read the row at this index, so it must still point at the same row
     * when a response arrives.
     */
    private int operate_position;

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
        // Screen title, meaning "private stories".
        return "私密故事";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
    }

    public static final String TITLE_PARAM = "TITLE_PARAM";
    public static final String CONTENT_PLACEHOLDER_PARAM = "CONTENT_PLACEHOLDER_PARAM";
    public static final String CONTENT_PARAM = "CONTENT_PARAM";
    public static final String TITLE_PLACEHOLDER_PARAM = "TITLE_PLACEHOLDER_PARAM";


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
        return new View.OnClickListener() {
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
        return false;
    }

    /**
     * With load-more on, the list footer triggers onLoadingMore, which requests the next page.
     */
    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    /**
     * Reloads page one through requestData, which also refreshes the corpus data.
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
    public void onListScrollStateChange(RecyclerView view, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView view, int dx, int dy) {

    }

    /**
     * The adapter is kept in a field because every action and response handler reads rows through
     * adapter.getmDataList().
     */
    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new UserMyStoryAdapter(mContext, false);
        adapter.setOnMyClickListener(new UserMyStoryAdapter.ClickListener() {

            @Override
            public void myItemClick(View view, int position) {
                // The position is saved before the dialog opens because the dialog callback and
                // the later network responses look the row up again by this index.
                operate_position = position;
                dialog_data.clear();
                dialog_data.add("编辑");
                dialog_data.add("删除");
                dialog_data.add("设为公开");
                dialog_data.add("文集设置");


                final ShowListDialog dialog = DialogUtils.showListDialog(mContext, dialog_data);
                dialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {
                    @Override
                    public void onItemClick(int p) {
                        // p indexes dialog_data: 0 opens the editor, 1 asks for delete
                        // confirmation, 2 makes the story public, 3 opens corpus settings.
                        switch (p) {
                            case 0:
                                gotoEditStroy();
                                break;
                            case 1:
                                createDelStoryDialog();
                                break;
                            case 2:
                                requestPublish();
                                break;
                            case 3:
                                // This branch uses the last corpus response. Before that response
                                // arrives, or when it holds no corpora, wenjiRes is null or empty,
                                // so the user sees a toast and goes to corpus creation instead of
                                // selection.
                                if (wenjiRes != null && wenjiRes.getData() != null && wenjiRes.getData().size() > 0) {
                                    Intent intent = new Intent(mContext, CorpusSelectActivity.class);
                                    // The story id is sent as a string under "story_ids".
                                    intent.putExtra("story_ids",
                                            String.valueOf(adapter.getmDataList().get(operate_position).getTid()));
                                    startActivity(intent);
                                } else {
                                    showToast("您还没有自己的文集，赶紧创建一个吧");
                                    gotoCreateCorpus();
                                }
                                break;
                        }
                    }
                });
            }
        });
        return adapter;
    }

    /**
     * 跳转到创建文集界面
     */
    private void gotoCreateCorpus() {
        startActivity(new Intent(mContext, CorpusAddActivity.class));

    }


    /**
     * Shows a confirmation dialog. Both buttons dismiss it, and only confirming sends the delete
     * request.
     */
    public void createDelStoryDialog() {
        new UserConfirmDialog(mContext, R.style.dialog_style)
                .setBtnTilte("取消", "确定")
                .setData("确定删除故事吗？删除后就再也找不回来喽！")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog dialog) {
                        dialog.dismiss();
                        getStoryDel();
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The whole StoryBean goes into the intent under "story", so StoryBean must be Serializable or
     * Parcelable for putExtra to accept it.
     */
    private void gotoEditStroy() {
        StoryBean bean = adapter.getmDataList().get(operate_position);
        Intent intent = new Intent(mContext, DeployStoryActivity.class);
        intent.putExtra("story", bean);
        startActivity(intent);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * No list item callback is set here; row clicks reach the adapter's own listener set in
     * getAdapter.
     */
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Views are bound and scaled only after the base class has set up its layout in
        // super.initViews.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Message code 124 reloads the list; any other code is handled only by the base class.
        switch (msg.what) {

            case 124:
                requestData();
                break;
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        //第一次进入加载数据
        loadDatas(true);
    }

    /**
     * isNeedDialog is used only by the base implementation; the list is always requested
     * afterwards.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

        requestData();

    }

    /**
     * The string event "storysuss" is also posted by this class after publishing, so a make-public
     * here triggers a reload of this list too.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof StroyPrivateRefreshEvent) {
            requestData();
        } else if (mEvent.equals("storysuss")) {
            requestData();
        }
    }

    /**
     * Cancels any pending request on the shared handle, then deletes the row at operate_position
     * by its tid and pid with display and status "-1". uid is read from the login info only when a
     * token exists; otherwise it is "0". The DelStoryRes branch of PageResponseHandler removes the
     * row on success.
     */
    protected void getStoryDel() {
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
        map.put("tid", String.valueOf(adapter.getmDataList().get(operate_position).getTid()));
        map.put("pid", String.valueOf(adapter.getmDataList().get(operate_position).getPid()));
        map.put("display", "-1");
        map.put("status", "-1");
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.delStory(map, new ResponseHandler(new PageResponseHandler(mContext), DelStoryRes.class));
    }

    /**
     * Sends the full story fields with display "1" through updateStory.
     * PageResponseHandler.onSuccess has no UpdateStoryRes branch, so a success of this type
     * changes nothing on screen.
     */
    protected void getPublicRelease() {
        StoryBean bean = adapter.getmDataList().get(operate_position);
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
        map.put("tid", String.valueOf(bean.getTid()));
        map.put("pid", String.valueOf(bean.getPid()));
        map.put("cover", bean.getPath());
        map.put("is_original", String.valueOf(bean.getIs_original()));
        map.put("title", bean.getTitle());
        map.put("tag", bean.getTags());
        map.put("description", bean.getDescription());
        map.put("content", bean.getContent());
        map.put("words_number", String.valueOf(bean.getWords_number()));
        map.put("display", "1");
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.updateStory(map, new ResponseHandler(new PageResponseHandler(mContext),
                UpdateStoryRes.class));
    }

    /**
     * Shows the progress dialog, then sends only the tid of the row at operate_position. The
     * PublishStoryRes branch of PageResponseHandler dismisses the dialog or turns it into a
     * success message.
     */
    protected void requestPublish() {
        StoryBean bean = adapter.getmDataList().get(operate_position);
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        dialog.show();
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (TextUtils.isEmpty(uid)) {

        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("tid", String.valueOf(bean.getTid()));
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.pubStory(map, new ResponseHandler(new PageResponseHandler(mContext),
                PublishStoryRes.class));
    }

    /**
     * Always requests page one with Constants.pageSize corpora. Unlike the other requests, it
     * reads uid from the login info without checking for a token first, and falls back to "0" only
     * when the uid is empty.
     */
    protected void requestCorpusData() {
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        StoryModel model = new StoryModel(mContext);
        requestHandle1 = model.storyCorpus(map, new ResponseHandler(new PageResponseHandler(mContext),
                MyColletWenjiRes.class));
    }

    /**
     * Requests page one of the user's stories with display "3" and who equal to the user's own
     * uid. It then starts the corpus request on its own handle, so that request runs alongside the
     * list request and is not cancelled by it.
     */
    protected void requestData() {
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
        map.put("flag", "new");
        map.put("display", "3");
        map.put("who", uid);
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyLists(map, new ResponseHandler(new PageResponseHandler(mContext),
                StoryListRes.class));
        requestCorpusData();
    }

    /**
     * Asks for the page after getListPage(); for example, if the base class reports page 2, page 3
     * is requested. Because it shares requestHandle with requestData, a reload cancels a pending
     * load-more and a load-more cancels a pending reload.
     */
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
        map.put("flag", "new");
        map.put("display", "3");
        map.put("who", uid);
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyLists(map, new ResponseHandler(new MorePageResponseHandler(mContext),
                StoryListRes.class));
    }


    /**
     * Always clears the old rows before showing new ones. A null or empty first page shows the
     * alert_blank text instead of rows.
     */
    private void buileUI() {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    /**
     * Fewer rows than Constants.pageSize marks the end of the list. For example, with a page size
     * of 10, 7 rows give THE_END and are appended, 10 rows hide the footer so another page can
     * load, and 0 rows give THE_END with nothing appended.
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
     * Callbacks for load-more requests; a failed list response shows an error footer and leaves
     * the rows already shown in place.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // The progress dialog is dismissed whatever the response type.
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
            if (o instanceof StoryListRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                // Failures that are not list responses show the server message through the
                // progress dialog's failed state.
                dialog.onDealFailed(o.msg);
            }

        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * A list response gets an error footer; any other type gets a toast with the NetError
         * message or the generic network error text.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            setRefreshing(false);
            if (o instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                if (o instanceof NetError) {
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        /**
         * A timeout never shows the server message; a list response only marks the footer as an
         * error.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            setRefreshing(false);
            if (o instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

    }

    /**
     * One handler class serves the list, corpus, delete and publish requests, so each callback
     * branches on the runtime type of the returned entity.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof StoryListRes) {
                dialog.dismiss();
                setRefreshing(false);
                StoryListRes storyBean = (StoryListRes) o;
                dataList = storyBean.getData();
                buileUI();
            } else if (o instanceof MyColletWenjiRes) {
                dialog.dismiss();
                // Only cached here; it is read when the corpus-settings menu entry is chosen.
                wenjiRes = (MyColletWenjiRes) o;
            } else if (o instanceof DelStoryRes) {
                dialog.dismiss();
                // The row is removed locally instead of reloading the list, and other subscribers
                // are told about the deletion by DeleteStroyEvent.
                adapter.getmDataList().remove(operate_position);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new DeleteStroyEvent());
            } else if (o instanceof PublishStoryRes) {
                StoryBean dataBean = adapter.getmDataList().get(operate_position);
                // For status 2 or -2, a share description is built, the publish-success screen
                // opens, and this activity finishes. For any other status, the dialog shows a
                // success message instead.
                if (dataBean.getStatus() == 2 || dataBean.getStatus() == -2) {
                    dialog.dismiss();
                    ShareBean shareBean = new ShareBean();
                    shareBean.setTid(String.valueOf(dataBean.getTid()));
                    shareBean.setTitle(dataBean.getTitle());
                    // A space is appended to the description before it is passed on.
                    shareBean.setDescription(dataBean.getDescription() + " ");
                    shareBean.setImage(dataBean.getCover_path());
                    shareBean.setPid(String.valueOf(dataBean.getPid()));
                    shareBean.setTarget_url(BaseConfig.ShareURL.storyDetails(
                            String.valueOf(dataBean.getTid()),
                            String.valueOf(dataBean.getAuthor_id()), String.valueOf(dataBean.getPid())));
                    Intent intent = new Intent(mContext, StoryPublishSuccessActivity2.class);
                    intent.putExtra("display", String.valueOf(1));
                    intent.putExtra("status", String.valueOf(2));
                    intent.putExtra("shareBean", shareBean);
                    intent.putExtra("des_state", 0);
                    startActivity(intent);
                    MyPrivateStoryActivity.this.finish();
                    // Posted after finishing, so other subscribers to "storysuss" can still
                    // refresh.
                    EventBus.getDefault().post("storysuss");
                } else {
                    dialog.onSuccessed("故事已设为所\n有人可见");
                    // Posting after 1200 ms means the reload that "storysuss" triggers in
                    // onEventReceive starts only after the success message has been on screen for
                    // that long.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post("storysuss");
                        }
                    }, 1200);
                }


            }

        }

        /**
         * Every failure dismisses the dialog and toasts the server message; only list failures
         * also switch the list into its failed state.
         */
        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
            showToast(o.msg);
            if (o instanceof StoryListRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }

        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * A list response shows the no-network list state; any other type only gets a toast.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else {
                if (o instanceof NetError) {
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        /**
         * A list response shows the failed list state; any other type gets the generic network
         * error toast.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }

    }


}
