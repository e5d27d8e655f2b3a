/*
 * Shows a paged, refreshable list of diagnoses fetched for the signed-in uid, and lets the user
 * praise, collect, agree or disagree with, reply to, share or delete each entry. Page loads go
 * through requestData or requestMoreData into the two handler classes, which rebuild the list
 * through buileUI or buildUIMore. Row actions first store the tapped row in stroy_position or
 * operate_position and then send a request, because PageResponseHandler picks its branch by
 * response type and reads those fields to patch the row. Sharing fills a hidden layout, captures
 * and compresses it off the main thread, uploads the image and opens the share screen.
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
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.activity.story.StoryShareActivity;
import com.lorvavo.xygs.adapter.UserDiagnosisAdapter;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.DelRemarksVo;
import com.lorvavo.xygs.entity.DiagnosisReply;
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
 * List fragment whose base class drives refresh and load-more through the overrides below. It also
 * holds a hidden layout that is filled from one row only to be captured as a share image.
 */
public class DiagnosisGetFragment extends BaseListFragment {
    @BindView(R.id.riv_user_head)
    RoundImageView riv_user_head;
    @BindView(R.id.tv_diagnosis_username)
    TextView tv_diagnosis_username;
    @BindView(R.id.tv_diagnosis_role_type)
    TextView tv_diagnosis_role_type;
    @BindView(R.id.tv_diagnosis_content)
    TextView tv_diagnosis_content;
    @BindView(R.id.iv_shotshare_diagnosis_bg)
    ImageView iv_shotshare_diagnosis_bg;
    @BindView(R.id.tv_diagnosis_publish_time)
    TextView tv_diagnosis_publish_time;
    @BindView(R.id.tv_diagnosis_hobby)
    TextView tv_diagnosis_hobby;
    @BindView(R.id.view_diagnosis_split)
    View view_diagnosis_split;
    @BindView(R.id.tv_shotshare_diagnosis_title)
    TextView tv_shotshare_diagnosis_title;
    @BindView(R.id.tv_shotshare_diagnosis_author)
    TextView tv_shotshare_diagnosis_author;
    @BindView(R.id.ll_shotshare_diagnosis)
    LinearLayout ll_shotshare_diagnosis;
    /**
     * Built in getAdapter. Every response branch and every click listener reads its data list by
     * position.
     */
    UserDiagnosisAdapter adapter;
    /**
     * Rows from the last page-1 load. buileUI replaces the whole list with them.
     */
    private List<MyDiagnosisVo> dataList;
    /**
     * Rows from the last load-more page. buildUIMore appends them to the list.
     */
    private List<MyDiagnosisVo> moreDataList;
    /**
     * Row of the last long press. Share, reply and the delete response all use this row, so a
     * later long press redirects any of them that is still pending.
     */
    private int stroy_position;
    /**
     * Labels for the long-press menu. It is cleared and refilled on each press, so menu index 0 is
     * share and index 1 is reply.
     */
    private List<String> dialog_data = new ArrayList<>();
    /**
     * Row of the last praise, collect or attitude tap; the collect and attitude responses update
     * this row.
     */
    private int operate_position;
    /**
     * Attitude text of the last agree or disagree tap. The DiagnosisReply response writes this
     * value into the row, not a value taken from the response.
     */
    private String attitude;
    /**
     * Pending share capture. It is cancelled before a new capture starts, when the progress dialog
     * is dismissed, and when the view is destroyed.
     */
    AsyncTask<String, String, String> generalmageTask;
    /**
     * Built up in stages: onPreExecute sets type, text and title, the background step and
     * onPostExecute set the image and ids, and the upload callback adds the uploaded image before
     * the share screen opens.
     */
    ShareBean shareBean;
    /**
     * Glide options for the avatar and background in the share layout: centre crop, the default
     * icon as placeholder and error image, and high priority.
     */
    RequestOptions options;
    Unbinder unbinder;

    @Override
    protected int getContentViewResId() {
        return R.layout.zhenduan_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must run before any bound view is touched. unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default).priority(Priority.HIGH);
        // The first load shows the progress dialog; the load itself runs through loadDatas and
        // refreshView into requestData.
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

    /**
     * Always asks for page 1 with the configured page size. Its response goes to
     * PageResponseHandler, which replaces the list.
     */
    protected void requestData() {
        // Only one page load is kept in requestHandle, so a new refresh cancels any list load
        // still in flight.
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<>();
        // Unlike the other requests, this one sends the uid without checking that it is empty.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        map.put("uid", uid);
        map.put("action", "GET");
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel userModel = new UserModel(mContext);
        requestHandle = userModel.myDiagnosis(map, new ResponseHandler(new PageResponseHandler(mContext), MyDiagnosisRes.class));
    }

    /**
     * Deletes the entry identified by tid and pid. On success PageResponseHandler removes the row
     * at stroy_position, so that field must still point at the same row when the response arrives.
     */
    protected void del(int tid, int pid) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(tid));
            map.put("pid", String.valueOf(pid));
            StoryModel storyModel = new StoryModel(mContext);
            storyModel.del(map, new ResponseHandler(new PageResponseHandler(mContext), DelRemarksVo.class));
        }

    }

    //加载更多评论
    protected void requestMoreData() {
        if (requestHandle != null)
            requestHandle.cancel(true);
        // Sends the page one past getListPage(); if that returns 2, page 3 is requested. Nothing
        // is sent when the uid is empty, so the footer keeps its loading state.
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("action", "GET");
            map.put("page", String.valueOf(getListPage() + 1));
            map.put("pageSize", String.valueOf(Constants.pageSize));
            UserModel userModel = new UserModel(mContext);
            // MorePageResponseHandler appends rows instead of replacing them, which is what tells
            // a load-more apart from a refresh.
            requestHandle = userModel.myDiagnosis(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyDiagnosisRes.class));
        }

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // A new adapter in "get" mode is created on each call, and the listeners below are
        // attached to it.
        adapter = new UserDiagnosisAdapter(mContext, "get");
        //长按评论
        adapter.setMyLongClickListener(new UserDiagnosisAdapter.MyLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // Stored before the menu opens, because the menu callback and the share task read
                // the row through this field rather than through the long-press position.
                stroy_position = position;
                dialog_data.clear();
                dialog_data.add("分享");
                dialog_data.add("回复");
                final ShowListDialog listDialog = DialogUtils.showListDialog(mContext, dialog_data);
                listDialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                // The fast-double-click guard keeps a second tap from starting two
                                // captures or opening two screens.
                                if (!BaseUtils.isFastDoubleClick()){
                                    showCommentShareDialog();
                                }

                                break;
                            case 1:
                                if (!BaseUtils.isFastDoubleClick()){
                                    //回复评论
                                    Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                                    MyDiagnosisVo myDiagnosisVo = adapter.getmDataList().get(stroy_position);
                                    intent.putExtra("tid", String.valueOf(myDiagnosisVo.getTid()));
                                    intent.putExtra("pid", String.valueOf(myDiagnosisVo.getPid()));
                                    intent.putExtra("reply",myDiagnosisVo.getUsername()+","+myDiagnosisVo.getPid());
                                    intent.putExtra("isReplyRemarks",true);
                                    startActivity(intent);
                                }
                                break;
                        }
                    }
                });
            }
        });
        //赞、收藏、服、不服
        adapter.setOnMyClickListener(new UserDiagnosisAdapter.ClickListener() {
            @Override
            public void onPraise(View view, int position) {
                if (!BaseUtils.isFastDoubleClick()){
                    // Stored first because the praise request copies the row at operate_position
                    // into its handler.
                    operate_position = position;
                    //赞
                    MyDiagnosisVo myDiagnosisVo = adapter.getmDataList().get(operate_position);
                    // Only a row with recommended == 0 sends a request; any other value shows an
                    // already-praised message and sends nothing.
                    if (myDiagnosisVo.getRecommended() == 0) {
                        requestPraiseResult(myDiagnosisVo.getTid(), myDiagnosisVo.getPid());
                    } else {
                        showToast("已经赏了");
                    }
                }
            }

            @Override
            public void onCollect(View view, int position) {
                if (!BaseUtils.isFastDoubleClick()){
                    operate_position = position;
                    // The collect request sends only the pid. The response reports the new
                    // favorited state, so the same tap can both add and remove a collect.
                    MyDiagnosisVo diagnosisVo_collect = adapter.getmDataList().get(operate_position);
                    fetchColletResult(diagnosisVo_collect.getPid());
                }
            }

            @Override
            public void onConvinced(View view, int position) {
                if (!BaseUtils.isFastDoubleClick()){
                    operate_position = position;
                    // attitude must be set before the request, because the response handler writes
                    // this field, not the sent value, into the row.
                    attitude = "服气";
                    MyDiagnosisVo myDiagnosisVo_convinced = adapter.getmDataList().get(operate_position);
                    submitDiagnosisReply(myDiagnosisVo_convinced.getTid(), myDiagnosisVo_convinced.getPid(), "服气");
                }


            }

            @Override
            public void onUnconvinced(View view, int position) {
                if (!BaseUtils.isFastDoubleClick()){
                    operate_position = position;
                    attitude = "不服";
                    MyDiagnosisVo myDiagnosisVo_unconvinced = adapter.getmDataList().get(operate_position);
                    submitDiagnosisReply(myDiagnosisVo_unconvinced.getTid(), myDiagnosisVo_unconvinced.getPid(), "不服");
                }
            }
        });
        return adapter;
    }

    //赞
    protected void requestPraiseResult(int tid, int pid) {
        // The praise is not kept in requestHandle, so it neither cancels a page load nor is
        // cancelled by one. Its response updates the row tapped here.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(tid));
            map.put("pid", String.valueOf(pid));
            CommonModel commonModel = new CommonModel(mContext);
            PageResponseHandler handler = new PageResponseHandler(mContext);
            // The row object is captured now rather than its index, so a later tap that moves
            // operate_position cannot redirect this praise's update.
            handler.data = adapter.getmDataList().get(operate_position);
            commonModel.postRecommend(map, new ResponseHandler(handler, PraiseVo.class));
        }

    }

    //收藏
    protected void fetchColletResult(int pid) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            // The pid is sent as "id" with idtype "REPORT"; the tid is not part of this request.
            map.put("id", String.valueOf(pid));
            map.put("idtype", "REPORT");
            NotesModel notesModel = new NotesModel(mContext);
            notesModel.storyCollect(map, new ResponseHandler(new PageResponseHandler(mContext), CollectVo.class));
        }

    }

    //服、不服
    protected void submitDiagnosisReply(int tid, int pid, String convinced) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(tid));
            map.put("pid", String.valueOf(pid));
            // Sends the attitude text unchanged. It is one of the two labels passed by the agree
            // and disagree listeners.
            map.put("diagnosis_attitude", convinced);
            StoryModel storyModel = new StoryModel(mContext);
            storyModel.diagnosisReply(map, new ResponseHandler(new PageResponseHandler(mContext), DiagnosisReply.class));
        }
    }

    /**
     * Confirmation dialog for deleting a diagnosis. Only the confirm button calls del, after the
     * dialog is dismissed; cancel just closes the dialog.
     */
    public void createAlertDialog(int tid, int pid) {
        final UserConfirmDialog userConfirmDialog = new UserConfirmDialog(mContext, R.style.dialog_style);
        userConfirmDialog.setBtnTilte("取消", "删除").setData("确定删除此诊断书吗？").setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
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

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A vertical list that is not reversed.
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
        unbinder.unbind();
    }

    /**
     * Rebuilds the list from dataList after a page-1 load. The footer is hidden first, so a
     * refresh clears any earlier THE_END or ERROR state.
     */
    private void buileUI() {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // A null or empty page clears the old rows and shows the blank-list message instead of
        // leaving stale rows.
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

    protected void buildUIMore() {
        // An empty page ends paging at once and appends nothing.
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            // A full page is 20 rows, the pageSize sent by both requests, and a shorter page means
            // nothing follows. With 20 rows the footer hides and another load is allowed; with 13
            // it shows THE_END.
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        // Closing the progress dialog also stops a capture that has not finished, so the share
        // screen does not open afterwards.
        if (generalmageTask != null && !generalmageTask.isCancelled()){
            generalmageTask.cancel(true);
        }
    }

    /**
     * Handles page-1 loads and all row actions. onSuccess picks its branch by the response class,
     * and each branch patches the adapter in place instead of reloading.
     */
    class PageResponseHandler extends ANetworkResult {
        /**
         * Set only by requestPraiseResult, which stores the praised row here. The other requests
         * leave it null.
         */
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // Responses that arrive after the fragment is detached are dropped before any view or
            // adapter is touched.
            if (isDetached()) {
                return;
            }
            if (entity instanceof MyDiagnosisRes) {
                dialog.dismiss();
                setRefreshing(false);
                MyDiagnosisRes myDiagnosisRes = (MyDiagnosisRes) entity;
                dataList = myDiagnosisRes.getData();
                buileUI();
                // Posted after every page-1 load and every delete, so listeners can refresh their
                // counts.
                EventBus.getDefault().post(new DiagnosisCountEvent());
            } else if (entity instanceof DelRemarksVo) {
                dialog.dismiss();
                // Removes the long-pressed row locally. The list is not reloaded, so page
                // numbering is not adjusted.
                adapter.getmDataList().remove(stroy_position);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new DiagnosisCountEvent());
            } else if (entity instanceof PraiseVo) {
                //点赞
                dialog.dismiss();
                // Marks the praised row and bumps its count by one locally instead of reloading.
                MyDiagnosisVo praised = (MyDiagnosisVo) data;
                praised.setRecommended(1);
                praised.setPost_recommend_add(praised.getPost_recommend_add() + 1);
                adapter.notifyDataSetChanged();
            } else if (entity instanceof CollectVo) {
                //收藏
                CollectVo collectVo = (CollectVo) entity;
                // The favorited state comes from the server. The count moves by one to match: it
                // goes up when the state is 1 and down otherwise; for example, 4 becomes 5 on
                // collect and 4 becomes 3 on uncollect.
                adapter.getmDataList().get(operate_position).setFavorited(collectVo.getData().getFavorited());
                if (collectVo.getData().getFavorited() == 1) {
                    dialog.onSuccessed("收藏成功");
                    adapter.getmDataList().get(operate_position).setFavorite_times(adapter.getmDataList().get(operate_position).getFavorite_times() + 1);
                } else {
                    dialog.onSuccessed("取消收藏成功");
                    adapter.getmDataList().get(operate_position).setFavorite_times(adapter.getmDataList().get(operate_position).getFavorite_times() - 1);
                }
                adapter.notifyDataSetChanged();


            } else if (entity instanceof DiagnosisReply) {
                //回复服、不服
                dialog.dismiss();
                adapter.getmDataList().get(operate_position).setDiagnosis_attitude(attitude);
                // Only this row is redrawn, unlike the other branches, which call
                // notifyDataSetChanged.
                adapter.notifyItemChanged(operate_position);

            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            DiagnosisGetFragment.this.showToast(baseEntity.msg);
            // Only a failed list load changes the list state; a failed row action shows its
            // message and leaves the rows as they are.
            if (baseEntity instanceof MyDiagnosisRes) {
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
        public void notNetwork(BaseEntity baseEntity) {
            if (isDetached()) {
                return;
            }
            super.notNetwork(baseEntity);
            onNetError();
            // A list load with no network shows the no-network state. For other requests, a
            // NetError carries its own message, and anything else gets the generic network error
            // text.
            if (baseEntity instanceof MyDiagnosisRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (baseEntity instanceof NetError) {
                DiagnosisGetFragment.this.showToast(baseEntity.msg);
            } else {
                DiagnosisGetFragment.this.showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            if (isDetached()) {
                return;
            }
            onNetError();
            // A list load that times out ends the refresh and shows the failed state. A row action
            // that times out only shows a message.
            if (baseEntity instanceof MyDiagnosisRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                DiagnosisGetFragment.this.showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles load-more pages only. Failures set the footer to ERROR so the user can retry,
     * instead of replacing the list.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity data) {
            // The dialog is dismissed before the type check, so any response closes it.
            dialog.dismiss();
            if (data instanceof MyDiagnosisRes) {
                setRefreshing(false);
                MyDiagnosisRes diagnosisBean = (MyDiagnosisRes) data;
                moreDataList = diagnosisBean.getData();
                buildUIMore();
            }

        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            if (baseEntity instanceof MyDiagnosisRes) {
                setRefreshing(false);
                // A failed page leaves the rows already shown in place; only the footer changes.
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else
                dialog.onDealFailed(baseEntity.msg);

        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            super.notNetwork(baseEntity);
            onNetError();
            setRefreshing(false);
            if (baseEntity instanceof MyDiagnosisRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (baseEntity instanceof NetError) {
                DiagnosisGetFragment.this.showToast(baseEntity.msg);
            } else {
                DiagnosisGetFragment.this.showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            onNetError();
            setRefreshing(false);
            if (baseEntity instanceof MyDiagnosisRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                DiagnosisGetFragment.this.showToast(getString(R.string.net_error));
            }
        }
    }

    //我收到的诊断书分享按钮
    private void showCommentShareDialog() {
        // Only one capture runs at a time; starting a new share cancels the previous one.
        if (generalmageTask != null && !generalmageTask.isCancelled()) {
            generalmageTask.cancel(true);
        }
        generalmageTask = new AsyncTask<String, String, String>() {
            // Holds the image path across the three stages. It stays empty until the capture runs
            // and becomes the compressed path once compression succeeds.
            String url = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread, so the hidden layout is filled and shown here before
                // the background capture reads it.
                dialog.show("生成中...");
                setShareDiagnosisData();
                shareBean = new ShareBean();
                shareBean.setType("remarks_diagnosis");
                shareBean.setExtraContent("（下载@咸鱼故事App，独创文章诊断玩法，重拾文艺评论传统！）");
                shareBean.setNetImage(false);
                shareBean.setTitle(getString(R.string.cope_diagnosis));
            }

            @Override
            protected String doInBackground(String... params) {

                try {
                    // Waits two seconds so the Glide loads started by setShareDiagnosisData can
                    // fill the avatar and background before the capture. A cancel with
                    // interruption ends the task here, and onPostExecute is then not run.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }
                // Captures the filled layout to a file and keeps its path in url.
                url = ShareUtils.shotCustomView(ll_shotshare_diagnosis);
                String sdCardPath = Environment.getExternalStorageDirectory() + "/咸鱼故事/";
                try {
                    // Re-encodes the capture as JPEG at quality 100, at most 1080 pixels wide,
                    // into the app folder on external storage.
                    String newPath = new Compressor(mContext)
                            .setMaxWidth(1080)
                            .setQuality(100)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(sdCardPath)
                            .compressToFile(new File(url))
                            .getPath();
                    // The raw capture is deleted only after compression succeeds. If compression
                    // throws, it is kept and url still points to it.
                    File file = new File(url);
                    //删除本地图片
                    if (file.exists()) {
                        file.delete();
                    }
                    url = newPath;
                    shareBean.setImage(url);
                    return url;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String shortcutPath) {
                super.onPostExecute(shortcutPath);
                // Uses the url field rather than the returned path, so a failed compression still
                // shares the raw capture.
                shareBean.setImage(url);
                shareBean.setShotShare(true);
                // The tid and pid come from the long-pressed row, so stroy_position must not
                // change before this step runs.
                MyDiagnosisVo myDiagnosisVo = adapter.getmDataList().get(stroy_position);
                shareBean.setTid(String.valueOf(myDiagnosisVo.getTid()));
                shareBean.setPid(String.valueOf(myDiagnosisVo.getPid()));
                // The layout was shown only to be captured and is hidden again before the upload.
                ll_shotshare_diagnosis.setVisibility(View.GONE);
                uploadImage(url);
            }
        };
        generalmageTask.execute();
    }

    /**
     * Uploads one image and, on success, opens the share screen with the uploaded location added
     * to shareBean.
     */
    public void uploadImage(String image) {
        List<String> images = new ArrayList<>();
        images.add(image);
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            // An empty uid falls back to "0" so the upload path still has a user segment.
            uid = "0";
        }
        UploadUtils uploadUtils = new UploadUtils(mContext);
        // The upload folder is "image/<uid>/<current millis>/", so each share goes to its own
        // folder.
        uploadUtils.ossUpload("image/" + uid + "/" + TimeUtil.currentTimeMillis() + "/", images, new ProgressCallback() {

            @Override
            public void onFinish(List<String> results) {
                // Only the first returned location is used. An empty result counts as a failed
                // share.
                if (results.size() > 0) {
                    dialog.dismiss();
                    shareBean.setThridImage(results.get(0));
                    Intent intent = new Intent(mContext, StoryShareActivity.class);
                    // CLEAR_TOP keeps repeated shares from stacking several share screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("shareBean", shareBean);
                    startActivity(intent);
                } else {
                    dialog.onDealFailed("分享失败");
                }

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailed(String errorMsg) {
                dialog.onDealFailed("分享失败");
            }
        });
    }

    //设置分享诊断数据
    private void setShareDiagnosisData() {
        // Shows the hidden layout and fills it from the long-pressed row; it must run on the main
        // thread before the capture.
        ll_shotshare_diagnosis.setVisibility(View.VISIBLE);
        MyDiagnosisVo myDiagnosisVo = adapter.getmDataList().get(stroy_position);
        tv_diagnosis_username.setText(myDiagnosisVo.getUsername());
        // Without a story the title is blank and the background is the default one.
        if (myDiagnosisVo.getStory() != null) {
            // The title line reads "<title>  By<author>" using the story's own fields.
            tv_shotshare_diagnosis_title.setText(myDiagnosisVo.getStory().getTitle() + "  By" + myDiagnosisVo.getStory().getUsername());
        } else {
            tv_shotshare_diagnosis_title.setText("");
        }
        String username = myDiagnosisVo.getUsername();
        if (!TextUtils.isEmpty(myDiagnosisVo.getUsername_remark())) {
            String username_remark;
            // Remarks longer than four characters are cut to four and followed by "..": "abcdefg"
            // shows as "abcd..", while "abcd" shows unchanged.
            if (myDiagnosisVo.getUsername_remark().length() > 4) {
                username_remark = myDiagnosisVo.getUsername_remark().substring(0, 4) + "..";
            } else {
                username_remark = myDiagnosisVo.getUsername_remark();
            }
            tv_diagnosis_username.setText(username + "(" + username_remark + ")");
        } else {
            tv_diagnosis_username.setText(username);
        }
        // The hobby line and its separator are shown or hidden together, so no separator is left
        // without a hobby.
        if (!TextUtils.isEmpty(myDiagnosisVo.getHobby_drinking())) {
            tv_diagnosis_hobby.setText("喜饮" + myDiagnosisVo.getHobby_drinking());
            tv_diagnosis_hobby.setVisibility(View.VISIBLE);
            view_diagnosis_split.setVisibility(View.VISIBLE);
        } else {
            tv_diagnosis_hobby.setVisibility(View.GONE);
            view_diagnosis_split.setVisibility(View.GONE);
        }
        // The role tag is shown only for role 1.
        if (myDiagnosisVo.getRole() == 1) {
            tv_diagnosis_role_type.setVisibility(View.VISIBLE);
        } else {
            tv_diagnosis_role_type.setVisibility(View.GONE);
        }
        tv_diagnosis_publish_time.setText(BaseUtils.formatTime(myDiagnosisVo.getCreate_timestamp()));
        tv_diagnosis_content.setText(myDiagnosisVo.getContent());
        // Without an avatar URL, the avatar view keeps whatever image it had before.
        if (!TextUtils.isEmpty(myDiagnosisVo.getProfile_image_url())) {
            Glide.with(mContext).asBitmap().load(myDiagnosisVo.getProfile_image_url()).apply(options).into(riv_user_head);
        }
        if (myDiagnosisVo.getStory() != null && !TextUtils.isEmpty(myDiagnosisVo.getStory().getPath())) {
            Glide.with(mContext).asBitmap().load(myDiagnosisVo.getStory().getPath()).apply(options).into(iv_shotshare_diagnosis_bg);
        } else {
            iv_shotshare_diagnosis_bg.setImageResource(R.drawable.icon_share_default_bg);
        }
    }



}
