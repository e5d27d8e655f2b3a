/*
 * Shows the logged-in user's own diagnosis posts as a refreshable, paged list, where each item can
 * be praised, collected, shared or deleted. requestData loads page 1 and requestMoreData loads the
 * next page. Their answers go to PageResponseHandler and MorePageResponseHandler, which replace
 * the list through buileUI or extend it through buildUIMore. PageResponseHandler also receives the
 * praise, delete and collect results, tells them apart by the entity's runtime type, and edits the
 * adapter's items in place. Sharing fills a layout from the long-pressed item, captures it as an
 * image in a background task, compresses and uploads that image, and then opens
 * StoryShareActivity.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.callback.ProgressCallback;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UploadUtils;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.StoryShareActivity;
import com.lorvavo.xygs.adapter.UserDiagnosisAdapter;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.DelRemarksVo;
import com.lorvavo.xygs.entity.MyDiagnosisRes;
import com.lorvavo.xygs.entity.MyDiagnosisVo;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.evententity.DiagnosisCountEvent;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.ShareUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Fields such as mContext, mView, dialog and requestHandle, and helpers such as appendListData,
 * getListPage and onLoadMoreFinish, are inherited. This class supplies the requests, the adapter,
 * the layout manager and the handling of each response.
 */
public class DiagnosisPostFragment extends BaseListFragment {

    /**
     * Assigned in getAdapter. Its data list is what every index (stroy_position, operate_position)
     * and every tid/pid lookup refers to.
     */
    UserDiagnosisAdapter adapter;
    /**
     * Index of the long-pressed item. The share task reads the item at this index later, so it
     * must still point to that item when it runs.
     */
    private int stroy_position;
    /**
     * The share-capture task. Only the latest one is kept. It is cancelled when a new share
     * starts, when the progress dialog is dismissed and when the view is destroyed.
     */
    AsyncTask<String, String, String> generalmageTask;
    /**
     * The views from here down belong to the share layout. ButterKnife binds them in initViews and
     * releases them in onDestroyView, and setShareDiagnosisData fills them before each capture.
     */
    @BindView(R.id.iv_shotshare_diagnosis_bg)
    ImageView iv_shotshare_diagnosis_bg;
    @BindView(R.id.tv_shotshare_diagnosis_title)
    TextView tv_shotshare_diagnosis_title;
    @BindView(R.id.tv_shotshare_diagnosis_author)
    TextView tv_shotshare_diagnosis_author;
    @BindView(R.id.riv_user_head)
    RoundImageView riv_user_head;
    @BindView(R.id.tv_diagnosis_username)
    TextView tv_diagnosis_username;
    @BindView(R.id.tv_diagnosis_role_type)
    TextView tv_diagnosis_role_type;
    @BindView(R.id.tv_diagnosis_publish_time)
    TextView tv_diagnosis_publish_time;
    @BindView(R.id.tv_diagnosis_content)
    TextView tv_diagnosis_content;
    @BindView(R.id.ll_shotshare_diagnosis)
    LinearLayout ll_shotshare_diagnosis;
    @BindView(R.id.tv_diagnosis_hobby)
    TextView tv_diagnosis_hobby;
    @BindView(R.id.view_diagnosis_split)
    View view_diagnosis_split;
    @BindView(R.id.ll_diagnosis_content)
    LinearLayout ll_diagnosis_content;
    /**
     * Recreated in onPreExecute for every share. It then gets the image path, the tid/pid and the
     * uploaded image URL before it is passed to StoryShareActivity.
     */
    ShareBean shareBean;
    /**
     * The most recent page-1 result. buileUI uses it to replace the whole list.
     */
    private List<MyDiagnosisVo> dataList;
    /**
     * The most recent load-more page. buildUIMore uses it to extend the list.
     */
    private List<MyDiagnosisVo> moreDataList;
    /**
     * Option labels for the long-press dialog. They are cleared and refilled on each press, so
     * repeated presses never stack duplicate entries.
     */
    private List<String> dialog_data = new ArrayList<>();
    /**
     * Index of the item whose praise or collect button was tapped. The collect response updates
     * the item at this index.
     */
    private int operate_position;
    /**
     * Returned by ButterKnife.bind in initViews and used in onDestroyView to release the bound
     * views.
     */
    Unbinder unbinder;
    /**
     * Glide options shared by the avatar and the cover in the share layout. They centre-crop, show
     * the same default image while loading and on error, and load at high priority.
     */
    RequestOptions options;

    @Override
    protected int getContentViewResId() {
        return R.layout.zhenduan_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding here, before any request or share, ensures that the share layout's views exist
        // by the time setShareDiagnosisData reads them.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        // Starts the first load. It goes through loadDatas and refreshView to requestData, so it
        // asks for page 1.
        loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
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

    protected void requestData() {
        // requestHandle tracks one request at a time. A refresh cancels a pending load-more
        // request, and the reverse. Praise, delete and collect are not stored here, so they are
        // never cancelled.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        map.put("uid", uid);
        map.put("action", "POST");
        // A refresh always asks for page 1 with Constants.pageSize items. Later pages are numbered
        // in requestMoreData.
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        // The returned handle is kept so that the next refresh or load-more can cancel this call
        // before it sends its own.
        requestHandle = model.myDiagnosis(map, new ResponseHandler(new PageResponseHandler(mContext), MyDiagnosisRes.class));
    }

    /**
     * Sends a delete for the post given by tid and pid. The handler carries the matching adapter
     * item, so on success PageResponseHandler removes that exact object rather than whatever is at
     * an index. Nothing is sent when the uid is empty.
     */
    protected void del(int tid, int pid) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(tid));
            map.put("pid", String.valueOf(pid));
            StoryModel model = new StoryModel(mContext);
            PageResponseHandler handler = new PageResponseHandler(mContext);
            // The item is looked up now, before the request, so that later changes to positions do
            // not affect which object is removed.
            handler.data = findItem(tid, pid);
            model.del(map, new ResponseHandler(handler, DelRemarksVo.class));
        }
    }

    /**
     * Scans the adapter's items in order and returns the first one whose tid and pid both match.
     * It returns null when no item has that pair.
     */
    private MyDiagnosisVo findItem(int tid, int pid) {
        for (MyDiagnosisVo vo : adapter.getmDataList()) {
            if (vo.getTid() == tid && vo.getPid() == pid) {
                return vo;
            }
        }
        return null;
    }

    /**
     * Asks for the page after getListPage(). If getListPage() returns 2, page 3 is requested. Any
     * pending refresh or load-more is cancelled first. Nothing is sent when the uid is empty.
     */
    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("action", "POST");
            map.put("page", String.valueOf(getListPage() + 1));
            map.put("pageSize", String.valueOf(Constants.pageSize));
            UserModel model = new UserModel(mContext);
            // The answer goes to MorePageResponseHandler, which appends to the list instead of
            // replacing it.
            requestHandle = model.myDiagnosis(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyDiagnosisRes.class));
        }
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // The adapter is created in "post" mode. It is assigned to the field here, and the click
        // handlers below and all later lookups read that field.
        adapter = new UserDiagnosisAdapter(mContext, "post");
        adapter.setMyLongClickListener(new UserDiagnosisAdapter.MyLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // The item's position is saved before the dialog opens, because the dialog's own
                // onItemClick parameter, also named position, is the index of the chosen option.
                stroy_position = position;
                dialog_data.clear();
                dialog_data.add("分享");
                dialog_data.add("删除");
                ShowListDialog dialog = DialogUtils.showListDialog(mContext, dialog_data);
                dialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Here position is the chosen option. Index 0 starts the share capture and
                        // index 1 asks to confirm deletion, matching the two labels just added.
                        switch (position) {
                            case 0:
                                // isFastDoubleClick drops a quick repeat tap, so one gesture does
                                // not start two captures or open two confirm dialogs.
                                if (!BaseUtils.isFastDoubleClick()) {
                                    showCommentShareDialog();
                                }
                                break;
                            case 1:
                                if (!BaseUtils.isFastDoubleClick()) {
                                    // tid and pid are read now and passed to the confirm dialog,
                                    // so deletion works from those ids rather than from
                                    // stroy_position.
                                    createAlertDialog(adapter.getmDataList().get(stroy_position).getTid(), adapter.getmDataList().get(stroy_position).getPid());
                                }
                                break;
                        }
                    }
                });
            }
        });
        adapter.setOnMyClickListener(new UserDiagnosisAdapter.ClickListener() {
            @Override
            public void onPraise(View view, int position) {
                if (!BaseUtils.isFastDoubleClick()) {
                    // Saves the tapped position. A praise request does not use it, because its
                    // handler carries the item itself.
                    operate_position = position;
                    MyDiagnosisVo vo = adapter.getmDataList().get(operate_position);
                    // Only an item with getRecommended() == 0 sends a praise request. Any other
                    // value shows a toast and sends nothing.
                    if (vo.getRecommended() == 0) {
                        //未赞
                        requestPraiseResult(vo.getTid(), vo.getPid());
                    } else {
                        showToast("已经赏了");
                    }
                }
            }

            @Override
            public void onCollect(View view, int position) {
                if (!BaseUtils.isFastDoubleClick()) {
                    // The collect response is later applied to the item at operate_position, so
                    // this assignment has to come before the request.
                    operate_position = position;
                    // Only the pid is sent, as the id with idtype REPORT. The server's favorited
                    // value decides whether the item becomes collected or uncollected.
                    fetchColletResult(adapter.getmDataList().get(operate_position).getPid());
                }
            }

            @Override
            public void onConvinced(View view, int position) {

            }

            @Override
            public void onUnconvinced(View view, int position) {

            }
        });
        return adapter;
    }

    /**
     * Posts a recommendation for tid/pid with the matching item attached to the handler. On
     * success that item is marked recommended and its post_recommend_add count goes up by one, for
     * example from 4 to 5. Nothing is sent when the uid is empty.
     */
    protected void requestPraiseResult(int tid, int pid) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(tid));
            map.put("pid", String.valueOf(pid));
            CommonModel model = new CommonModel(mContext);
            PageResponseHandler handler = new PageResponseHandler(mContext);
            handler.data = findItem(tid, pid);
            model.postRecommend(map, new ResponseHandler(handler, PraiseVo.class));
        }
    }

    /**
     * Unlike praise and delete, no item goes with this handler. PageResponseHandler applies the
     * CollectVo result to the item at operate_position. Nothing is sent when the uid is empty.
     */
    protected void fetchColletResult(int pid) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("id", String.valueOf(pid));
            map.put("idtype", "REPORT");
            NotesModel model = new NotesModel(mContext);
            model.storyCollect(map, new ResponseHandler(new PageResponseHandler(mContext), CollectVo.class));
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A vertical, non-reversed list.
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
    public void onDestroyView() {
        super.onDestroyView();
        // A share capture still waiting would touch the views after they are unbound.
        if (generalmageTask != null) {
            generalmageTask.cancel(true);
        }
        // Releases the views bound in initViews. Nothing may touch the share layout after this.
        unbinder.unbind();
    }

    /**
     * Replaces the whole list with dataList. The footer is hidden first, then the list is cleared
     * and refilled. A null or empty page shows the blank message instead.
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

    /**
     * Appends one load-more page. A null or empty page only ends loading, with THE_END and nothing
     * added.
     */
    protected void buildUIMore() {
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            // A page shorter than the page size means the server has no more. For example, 13
            // items ends the list, while 20 leaves load-more open.
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }

    /**
     * Handles load-more answers. Each callback returns at once while the fragment is detached, so
     * no view or dialog is touched then. When the list request fails, the footer shows ERROR and
     * the items already shown stay in place.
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
            // Closes the shared progress dialog before the page is applied.
            dialog.dismiss();
            if (entity instanceof MyDiagnosisRes) {
                setRefreshing(false);
                MyDiagnosisRes myDiagnosisRes = (MyDiagnosisRes) entity;
                moreDataList = myDiagnosisRes.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (isDetached()) {
                return;
            }
            if (entity instanceof MyDiagnosisRes) {
                setRefreshing(false);
                // An ERROR footer lets the user retry load-more without losing the rows already
                // loaded.
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                // Any response that is not a list page reports its server message through the
                // progress dialog's failure state.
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
            // The base class's handling runs first. After that the refresh spinner stops and the
            // message depends on the entity type: a footer error for the list, the NetError's own
            // text, or a generic network error.
            super.notNetwork(entity);
            onNetError();
            setRefreshing(false);
            if (entity instanceof MyDiagnosisRes) {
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
            if (entity instanceof MyDiagnosisRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles page-1 loads and the praise, delete and collect results, choosing a branch by the
     * response entity's runtime type. When a caller sets data, it holds the adapter item that the
     * request was about.
     */
    class PageResponseHandler extends ANetworkResult {

        /**
         * Set only by del and requestPraiseResult. The list and collect branches never read it.
         */
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (entity instanceof MyDiagnosisRes) {
                dialog.dismiss();
                setRefreshing(false);
                MyDiagnosisRes myDiagnosisRes = (MyDiagnosisRes) entity;
                dataList = myDiagnosisRes.getData();
                buileUI();
                // DiagnosisCountEvent is posted after a reload and after a delete, when the number
                // of posts may have changed. Praise and collect do not post it.
                EventBus.getDefault().post(new DiagnosisCountEvent());
            } else if (entity instanceof DelRemarksVo) {
                dialog.dismiss();
                // The deleted item is removed locally, without fetching the list again.
                adapter.getmDataList().remove(data);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new DiagnosisCountEvent());
            } else if (entity instanceof PraiseVo) {
                dialog.dismiss();
                // This is the item that requestPraiseResult looked up by tid/pid. Setting
                // recommended to 1 stops later taps from sending another praise.
                MyDiagnosisVo praised = (MyDiagnosisVo) data;
                praised.setRecommended(1);
                praised.setPost_recommend_add(praised.getPost_recommend_add() + 1);
                adapter.notifyDataSetChanged();
            } else if (entity instanceof CollectVo) {
                CollectVo vo = (CollectVo) entity;
                // The favorited flag comes from the server. A value of 1 raises favorite_times by
                // one and any other value lowers it, so 3 becomes 4 or 2.
                adapter.getmDataList().get(operate_position).setFavorited(vo.getData().getFavorited());
                if (vo.getData().getFavorited() == 1) {
                    dialog.onSuccessed("收藏成功");
                    adapter.getmDataList().get(operate_position).setFavorite_times(adapter.getmDataList().get(operate_position).getFavorite_times() + 1);
                } else {
                    dialog.onSuccessed("取消收藏成功");
                    adapter.getmDataList().get(operate_position).setFavorite_times(adapter.getmDataList().get(operate_position).getFavorite_times() - 1);
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // Every failure closes the dialog and shows the server message. Only a failed list
            // load also marks the list as failed and stops the refresh spinner.
            dialog.dismiss();
            showToast(entity.msg);
            if (entity instanceof MyDiagnosisRes) {
                onDataArrivedFailed();
                setRefreshing(false);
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
            // Only the list request switches the whole list to its no-network state. Other
            // requests just show a toast.
            if (entity instanceof MyDiagnosisRes) {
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
            onNetError();
            // A timeout on the list marks the load as failed. For the other requests only a
            // generic network message is shown.
            if (entity instanceof MyDiagnosisRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        // Dismissing the progress dialog during a share cancels the capture. That interrupts the
        // sleep in doInBackground, so no image is made or uploaded.
        if (generalmageTask != null && !generalmageTask.isCancelled()) {
            generalmageTask.cancel(true);
        }
    }

    /**
     * Makes the share image for the long-pressed item in three stages. onPreExecute fills the
     * layout and starts the ShareBean on the UI thread. doInBackground waits, captures and
     * compresses off that thread. onPostExecute adds the ids and hands the file path to
     * uploadImage. Any earlier task still running is cancelled first.
     */
    private void showCommentShareDialog() {
        if (generalmageTask != null && !generalmageTask.isCancelled()) {
            generalmageTask.cancel(true);
        }
        generalmageTask = new AsyncTask<String, String, String>() {
            // First holds the raw capture path, then the compressed path. onPostExecute reads this
            // field rather than its result parameter.
            String url = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog stays up for the whole share. uploadImage dismisses it on
                // success or switches it to a failure message.
                dialog.show("生成中...");
                // Runs on the UI thread because it sets view text, visibility and Glide targets.
                // It also makes the layout visible so it can be captured.
                setShareDiagnosisData();
                shareBean = new ShareBean();
                shareBean.setType("remarks_diagnosis");
                shareBean.setExtraContent("（下载@青柠书屋App，独创文章诊断玩法，重拾文艺评论传统！）");
                shareBean.setNetImage(false);
                shareBean.setTitle(getString(R.string.cope_diagnosis));
            }

            @Override
            protected String doInBackground(String... strings) {

                try {
                    // The capture runs only after this 2-second wait, so avatar and cover images
                    // that setShareDiagnosisData started loading through Glide have that long to
                    // show in the layout. Cancelling the task interrupts the sleep, and the task
                    // then returns without capturing.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }
                // ShareUtils.shotCustomView draws the layout to a file, and the file's path is
                // kept.
                this.url = ShareUtils.shotCustomView(ll_shotshare_diagnosis);
                String sdCardPath = Environment.getExternalStorageDirectory() + "/青柠书屋/";
                String url;
                try {
                    // Compressor writes a JPEG at quality 100, at most 1080 pixels wide, into the
                    // directory named just above, and returns the new file's path.
                    String newPath = new Compressor(mContext)
                            .setMaxWidth(1080)
                            .setQuality(100)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(sdCardPath)
                            .compressToFile(new File(this.url))
                            .getPath();
                    // The raw capture is deleted only after compression succeeds, leaving just the
                    // compressed copy.
                    File file = new File(this.url);
                    if (file.exists()) {
                        file.delete();
                    }
                    this.url = newPath;
                    shareBean.setImage(this.url);
                    url = this.url;
                } catch (IOException e) {
                    e.printStackTrace();
                    // When compression throws, the method returns null, but the url field still
                    // holds the raw capture path, and onPostExecute uploads that path.
                    url = null;
                }

                return url;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                shareBean.setImage(url);//此url是分享图的路径+名称
                shareBean.setShotShare(true);
                // The item at stroy_position is read again here to put its tid and pid into the
                // ShareBean.
                MyDiagnosisVo myDiagnosisVo = adapter.getmDataList().get(stroy_position);
                shareBean.setTid(String.valueOf(myDiagnosisVo.getTid()));
                shareBean.setPid(String.valueOf(myDiagnosisVo.getPid()));
                // The share layout is hidden again once its image has been captured.
                ll_shotshare_diagnosis.setVisibility(View.GONE);
                uploadImage(url);
            }
        };
        generalmageTask.execute();

    }

    /**************************上传OSS***********************/
    public void uploadImage(String url) {
        // Uploads the single file through UploadUtils.ossUpload under the prefix image/, uid,
        // millis/. An empty uid becomes 0, so uid 0 at time 1000 gives image/0/1000/.
        List<String> list = new ArrayList<String>();
        list.add(url);
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        UploadUtils uploadUtils = new UploadUtils(mContext);
        uploadUtils.ossUpload("image/" + uid + "/" + TimeUtil.currentTimeMillis() + "/", list, new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(List<String> result) {
                // The first returned entry is taken as the uploaded image URL. An empty result is
                // treated as a failed share.
                if (result.size() > 0) {
                    dialog.dismiss();
                    shareBean.setThridImage(result.get(0));
                    Intent intent = new Intent(mContext, StoryShareActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing StoryShareActivity in the task,
                    // clearing the activities above it, instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("shareBean", shareBean);
                    startActivity(intent);
                } else {
                    dialog.onDealFailed("分享失败");
                }

            }

            @Override
            public void onFailed(String url) {
                dialog.onDealFailed("分享失败");
            }

        });
    }

    /**
     * Fills the off-screen layout that gets captured as the share image. The title and cover come
     * from the item's story; without a story the title is blank and the cover is the default.
     */
    private void setShareDiagnosisData() {
        // The layout must be visible to be drawn by the capture. onPostExecute hides it again.
        ll_shotshare_diagnosis.setVisibility(View.VISIBLE);
        MyDiagnosisVo myDiagnosisVo = adapter.getmDataList().get(stroy_position);
        tv_diagnosis_username.setText(myDiagnosisVo.getUsername());
        if (myDiagnosisVo.getStory() != null) {
            // With a story, the title is the story title followed by two spaces, "By" and the
            // story's author name.
            tv_shotshare_diagnosis_title.setText(myDiagnosisVo.getStory().getTitle() + "  By" + myDiagnosisVo.getStory().getUsername());
        } else {
            tv_shotshare_diagnosis_title.setText("");
        }
        String uname = myDiagnosisVo.getUsername();
        if (!TextUtils.isEmpty(myDiagnosisVo.getUsername_remark())) {
            String username_remark = "";
            // A remark longer than four characters is cut to its first four plus "..". A
            // six-character remark shows four characters then "..", and one of four or fewer is
            // shown whole, all in brackets after the name.
            if (myDiagnosisVo.getUsername_remark().length() > 4) {
                username_remark = myDiagnosisVo.getUsername_remark().substring(0, 4) + "..";
            } else {
                username_remark = myDiagnosisVo.getUsername_remark();
            }
            tv_diagnosis_username.setText(uname + "(" + username_remark + ")");
        } else {
            tv_diagnosis_username.setText(uname);
        }
        // The hobby text and its divider are shown or hidden together, so a lone divider never
        // appears.
        if (!TextUtils.isEmpty(myDiagnosisVo.getHobby_drinking())) {
            tv_diagnosis_hobby.setText("喜饮" + myDiagnosisVo.getHobby_drinking());
            tv_diagnosis_hobby.setVisibility(View.VISIBLE);
            view_diagnosis_split.setVisibility(View.VISIBLE);
        } else {
            tv_diagnosis_hobby.setVisibility(View.GONE);
            view_diagnosis_split.setVisibility(View.GONE);
        }
        // The role badge is shown only when role is exactly 1.
        if (myDiagnosisVo.getRole() == 1) {
            tv_diagnosis_role_type.setVisibility(View.VISIBLE);
        } else {
            tv_diagnosis_role_type.setVisibility(View.GONE);
        }
        tv_diagnosis_publish_time.setText(BaseUtils.formatTime(myDiagnosisVo.getCreate_timestamp()));
        tv_diagnosis_content.setText(myDiagnosisVo.getContent());
        // Both images load asynchronously. They have until the 2-second wait in doInBackground
        // ends to appear before the capture.
        if (!TextUtils.isEmpty(myDiagnosisVo.getProfile_image_url())) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(myDiagnosisVo.getProfile_image_url())
                    .apply(options)
                    .into(riv_user_head);
        }
        if (myDiagnosisVo.getStory() != null && !TextUtils.isEmpty(myDiagnosisVo.getStory().getPath())) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(myDiagnosisVo.getStory().getPath())
                    .apply(options)
                    .into(iv_shotshare_diagnosis_bg);
        } else {
            // Without a story or cover path the bundled default background is used.
            iv_shotshare_diagnosis_bg.setImageResource(R.drawable.icon_share_default_bg);
        }
    }

    //创建提示框
    public void createAlertDialog(int tid, int pid) {
        // Asks for confirmation before deleting. Both buttons close the dialog, and only the
        // confirm button calls del with the tid and pid passed in.
        new UserConfirmDialog(mContext, R.style.dialog_style)
                .setBtnTilte("取消", "删除").setData("确定删除此诊断书吗？")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                        del(tid, pid);
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                    }
                }).show();
    }

}
