/*
 * Shows the signed-in user's story drafts as a paged list and lets each draft be edited or
 * deleted. Page 1 comes from requestData and is handled by PageResponseHandler, which replaces the
 * rows in buileUI. Later pages come from requestMoreData and are handled by
 * MorePageResponseHandler, which appends them in buildUIMore. Tapping a row stores its index in
 * operate_position and opens an edit/delete dialog; edit starts DeployStoryActivity, and delete
 * calls StoryModel.delDraft after a confirmation. All requests share requestHandle, so starting
 * one cancels whichever request is still pending.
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
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.DeployStoryActivity;
import com.lorvavo.xygs.adapter.UserMyStoryAdapter;
import com.lorvavo.xygs.entity.DelStoryRes;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.evententity.DeleteStroyEvent;
import com.lorvavo.xygs.evententity.EditStroyEvent;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class DraftsActivity extends BaseListActivity {


    public static final String TITLE_PARAM = "TITLE_PARAM";
    public static final String TITLE_PLACEHOLDER_PARAM = "TITLE_PLACEHOLDER_PARAM";
    public static final String CONTENT_PARAM = "CONTENT_PARAM";
    public static final String CONTENT_PLACEHOLDER_PARAM = "CONTENT_PLACEHOLDER_PARAM";
    @BindView(R.id.ll_alert)
    LinearLayout ll_alert;
    /**
     * Public and static, so it can be set without an instance. When it is true at the next page-1
     * load, buileUI slides ll_alert in once and clears it. onStop and onDestroy also clear it.
     */
    public static boolean isNeedUpdate = false;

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
        return "草稿箱";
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

    /**
     * Pull-to-refresh is off. Page-1 loads come from loadDatas, events and message 124.
     */
    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    /**
     * Load-more is on; each trigger fetches the page after getListPage() through requestMoreData.
     */
    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefreshing() {
        requestData();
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
     * Builds the adapter and also stores it in the field that the delete, edit and response code
     * read. A row click only records the position and opens a dialog built from dialog_data. Index
     * 0 edits and index 1 deletes, matching the order in which initViews adds the labels; any
     * other index does nothing.
     */
    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new UserMyStoryAdapter(mContext, false);
        adapter.isGraft = true;
        adapter.setOnMyClickListener(new UserMyStoryAdapter.ClickListener() {

            @Override
            public void myItemClick(View v, int p) {
                operate_position = p;
                ShowListDialog dialog = DialogUtils.showListDialog(mContext, dialog_data);
                dialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {

                    @Override
                    public void onItemClick(int index) {
                        switch (index) {
                            case 0:
                                gotoEditStroy();
                                break;
                            case 1:
                                createDelStoryDialog();
                                break;
                            default:
                                break;

                        }

                    }
                });
            }
        });
        return adapter;
    }

    /**
     * Confirming dismisses the dialog and then sends the delete request for the row at
     * operate_position. Cancelling only dismisses it.
     */
    public void createDelStoryDialog() {
        new UserConfirmDialog(mContext, R.style.dialog_style)
                .setBtnTilte("取消", "删除")
                .setData("确定删除草稿吗？删除后就再也找不回来喽！")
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
                }).show();
    }

    /**
     * Passes the tapped draft to DeployStoryActivity under the extra "story". This putExtra
     * overload needs StoryBean to be Serializable or Parcelable.
     */
    private void gotoEditStroy() {
        StoryBean storyBean = adapter.getmDataList().get(operate_position);
        Intent i = new Intent(mContext, DeployStoryActivity.class);
        i.putExtra("story", storyBean);
        startActivity(i);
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
     * Reloads page 1 when an EditStroyEvent or the string "edit_draft" arrives, so edited drafts
     * show up.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof EditStroyEvent || mEvent.equals("edit_draft")) {
            requestData();
            if ("edit_draft".equals(mEvent)) {
            }
        }
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    /**
     * Slides the view down from one full height above its place (-1.0 of its own height) to its
     * place over 300 ms. It is marked VISIBLE so that it is drawn.
     */
    private void showAnimation(View v) {
        TranslateAnimation mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);
        v.startAnimation(mShowAction);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the view upward by its own height over 500 ms and marks it GONE.
     */
    private void dismissAnimation(View v) {
        TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                -1.0f);
        mHiddenAction.setDuration(500);
        v.startAnimation(mHiddenAction);
        v.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binding must happen here, because buileUI and onStop dereference ll_alert. The labels are
     * added in the order "编辑" then "删除", and the dialog index switch in getAdapter relies on that
     * order.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        dialog_data.add("编辑");
        dialog_data.add("删除");
    }

    /**
     * Message code 124 reloads page 1.
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 124:
                requestData();
                break;
        }
    }

    /**
     * The first load runs with the dialog flag set, through loadDatas and then requestData.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
       loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestData();
    }

    /**
     * Deletes the draft at operate_position by sending its id as "id". Any pending list request is
     * cancelled first because requestHandle is shared. The DelStoryRes branch of
     * PageResponseHandler handles the reply.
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

        }
        Map<String, String> param = new HashMap();
        param.put("id", String.valueOf(adapter.getmDataList().get(operate_position).getId()));
        StoryModel storyModel = new StoryModel(mContext);
        requestHandle = storyModel.delDraft(param, new ResponseHandler(new PageResponseHandler(mContext), DelStoryRes.class));

    }

    /**
     * Always asks for page 1 with Constants.pageSize rows. The uid comes from the stored login
     * info when a token exists. For example, with no token the uid becomes "0" and the request
     * carries uid "0", page "1".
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
        Map<String, String> param = new HashMap();
        param.put("uid", uid);
        param.put("page", "1");
        param.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel userModel = new UserModel(mContext);
        requestHandle = userModel.draftList(param, new ResponseHandler(new PageResponseHandler(mContext), StoryListRes.class));

    }

    /**
     * Asks for the page after the current one. For example, if getListPage() returns 2, "page" is
     * "3". The uid rule is the same as in requestData, with "0" when none is found.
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

        Map<String, String> param = new HashMap();
        param.put("uid", uid);
        param.put("page", String.valueOf(getListPage() + 1));
        param.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel userModel = new UserModel(mContext);
        requestHandle = userModel.draftList(param, new ResponseHandler(new MorePageResponseHandler(mContext), StoryListRes.class));


    }

    /**
     * Handles both page-1 list replies and delete replies, telling them apart by entity type. Only
     * the StoryListRes branches touch the list's loading state.
     */
    class PageResponseHandler extends ANetworkResult {
        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            dialog.dismiss();
            if (entity instanceof StoryListRes) {
                setRefreshing(false);
                dataList = ((StoryListRes) entity).getData();
                buileUI();
            } else if (entity instanceof DelStoryRes) {

                // Removes the row locally instead of refetching, using the index stored when the
                // row was tapped. It then posts DeleteStroyEvent and shows the blank-list alert
                // once the last row is gone.
                adapter.getmDataList().remove(operate_position);
                adapter.notifyDataSetChanged();
                showToast("删除草稿成功");
                EventBus.getDefault().post(new DeleteStroyEvent());
                if (adapter.getItemCount() == 0) {
                    onDataArrivedEmpty(getString(R.string.alert_blank));
                } else {
                    onDataArrived();
                }
            }

        }

        public Object data;

        /**
         * Every failure toasts the server message. Only a failed list request also switches the
         * list to its failed state and stops refreshing.
         */
        @Override
        public void onFail(BaseEntity entity) {
            dialog.dismiss();
            showToast(entity.msg);
            if (entity instanceof StoryListRes) {

                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * A list request with no network shows the no-network list state. Other requests, such as
         * a delete, toast the NetError message when one is provided, or else the generic network
         * error.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }

        }

        /**
         * A timeout on a list request marks the load as failed. Other requests only toast the
         * generic network error.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            if (entity instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles extra-page replies. Errors put the footer into its ERROR state and leave the rows
     * already shown in place.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            dialog.dismiss();
            if (entity instanceof StoryListRes) {
                // Keeps the last extra-page response object; storyListRes is only assigned here.
                storyListRes = ((StoryListRes) entity);
                setRefreshing(false);
                moreDataList = ((StoryListRes) entity).getData();
                buildUIMore();
            }

        }

        public Object data;

        @Override
        public void onFail(BaseEntity entity) {
            // A failed page request marks the footer ERROR. Any other entity is reported through
            // dialog.onDealFailed with the server message.
            if (entity instanceof StoryListRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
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
            onNetError();
            setRefreshing(false);
            if (entity instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * The rows of the latest page-1 reply; buileUI reads them.
     */
    private List<? extends BaseEntity> dataList;
    /**
     * The rows of the latest extra-page reply; buildUIMore reads them.
     */
    private List<? extends BaseEntity> moreDataList;
    UserMyStoryAdapter adapter;
    StoryListRes storyListRes;

    /**
     * The list is cleared in both branches, so a page-1 reply always replaces the rows and never
     * merges with them. A null or empty reply shows the blank alert instead.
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
        // Slide the alert bar in, then slide it out again after two seconds
        if (isNeedUpdate) {
            isNeedUpdate = false;
            // The alert slide only starts when the bar is hidden, so a repeat load while it is
            // showing does not restart it.
            if (ll_alert.getVisibility() == View.GONE) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAnimation(ll_alert);
                        if (ll_alert.getVisibility() == View.VISIBLE) {
                            ll_alert.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The hide step runs two seconds later, so it is skipped if
                                    // the activity has been destroyed or is finishing by then.
                                    if (!isDestroyed() && !isFinishing()) {
                                        dismissAnimation(ll_alert);
                                    }
                                }
                            }, 2 * 1000);
                        }
                    }
                }, 50);

            }

        }
    }

    /**
     * Hides the alert bar and clears the flag, so leaving the screen drops any pending alert.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isNeedUpdate = false;
        ll_alert.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isNeedUpdate = false;
    }


    /**
     * An empty or null page ends paging without adding rows. A page shorter than
     * Constants.pageSize is appended and also ends paging, while a full page keeps load-more open.
     * For example, with a page size of 10, 7 rows end paging and 10 rows leave it open.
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
     * Labels for the row dialog; their positions are the indexes switched on in getAdapter.
     */
    private List<String> dialog_data = new ArrayList<>();
    /**
     * The row index chosen in the dialog. Edit, delete and the delete-success branch all read it.
     */
    private int operate_position;
}
