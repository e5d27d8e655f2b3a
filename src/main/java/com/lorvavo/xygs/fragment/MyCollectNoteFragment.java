/*
 * Shows the signed-in user's collected notes ("XIAOJI") as a paged list on top of
 * BaseListFragment, and lets the user like, follow, share, report, delete or unfavourite an entry.
 * Page loads, follows, deletes and unfavourites all go through the one inherited requestHandle,
 * and their replies land in PageResponseHandler, which picks the UI update by the runtime type of
 * the response entity. Later pages go through MorePageResponseHandler instead. Row actions
 * remember the tapped adapter index in a field, and the reply handler reads that field back later,
 * so these indices must still match the adapter list when the reply arrives. Sharing builds a
 * ShareBean from the row and sends it either inside the app or through the UMeng ShareAction.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.BottomPopWindow;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.componentlibrary.view.ShowShareListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.adapter.NoteOtherMediaAdapter;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.DelNoteVo;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.NoteIndexRes;
import com.lorvavo.xygs.entity.NoteVo;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.evententity.MyColletCountEvent;
import com.lorvavo.xygs.evententity.MyNoteColletEvent;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyCollectNoteFragment extends BaseListFragment {

    /**
     * Bound by ButterKnife in initViews. It serves as the anchor view for the bottom popup and the
     * share dialog.
     */
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    private String gender = "";
    /**
     * Holds the first page from the latest NoteIndexRes success and is replaced on every refresh.
     * buileUI reads it.
     */
    private List<?extends BaseEntity> dataList;
    /**
     * Holds only the most recent extra page. buildUIMore appends it to the adapter, so earlier
     * extra pages are not kept here.
     */
    private List<?extends BaseEntity> moreDataList;
    /**
     * Set in showMoreDialog and read later, when the popup's confirm button is pressed, to choose
     * between deleting and reporting.
     */
    private boolean isMyNote = false;
    /**
     * Assigned only in getAdapter. initViews adds its listeners to this instance, so getAdapter
     * must already have run by then.
     */
    NoteOtherMediaAdapter adapter;
    /**
     * Index of the row used by the more menu, follow, report and delete. requestNoteDelResult and
     * the report intent read it after the dialog closes.
     */
    private int operation_position;
    /**
     * Index of the long-pressed row. The CollectVo success branch removes that row from the
     * adapter.
     */
    private int operate_position;
    private int praise_position;
    /**
     * Reused for each long-press menu. It is cleared before the single "取消收藏" entry is added, so
     * the menu holds one item, at index 0.
     */
    private List<String> dialog_data = new ArrayList<>();
    /**
     * Released in onDestroyView.
     */
    Unbinder unbinder;

    //-----------------------分享相关----------------------------------------
    int[] icon1 = {R.mipmap.icon_share_xianyu_friend, R.mipmap.icon_share_xianyu_note, R.mipmap.icon_share_weixin, R.mipmap.icon_share_circle,
            R.mipmap.icon_share_qq, R.mipmap.icon_share_qzone, R.mipmap.icon_share_weibo};
    /**
     * Labels line up with icon1 by index (seven of each), and those indices are the cases handled
     * in showShareDialog's click switch.
     */
    String tittle1[] = {"咸鱼好友", "咸鱼小记", "微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"};
    String scaleSuffix = "";
    /**
     * Added only to the Weibo share text, after the description and the link.
     */
    String appendVaule = "（下载@咸鱼故事App，文字、语音、图片、视频四种方式，记录生活点点滴滴！）";
    /**
     * Receives callbacks only from the ShareAction calls in share(). Each callback maps the
     * platform to a display name for a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            String platname = "";
            // Only these four platforms get a name. For others, such as QZONE, the name is empty
            // and the toast shows just the status text.
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be null, so it is logged only when present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_collection_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in initViews, so this relies on initViews having run for this view.
        unbinder.unbind();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Binding must come before anything touches ll_group, which the share and more dialogs use
        // as their anchor.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        // Starts the first page request through refreshView.
        loadDatas(true);

        adapter.setListener(new NoteOtherMediaAdapter.onItemClicListener() {
            @Override
            public void onPraiseClick(View view, int position) {//点赞
                // The row is kept with the praise request, so taps on other rows before the reply
                // arrives do not move the local update.
                praise_position = position;
                NoteVo dataBean = adapter.getmDataList().get(position);
                requestPraiseResult(String.valueOf(dataBean.getTid()),String.valueOf(dataBean.getPid()));
            }

            @Override
            public void onShareClick(View view, int position) {//分享
                showShareDialog(position);
            }

            // The index is stored first because the report branch of the popup reads
            // operation_position, not the parameter.
            @Override
            public void onMoreClick(View view, int position) {
                operation_position = position;
                showMoreDialog(operation_position);
            }

            @Override
            public void onFocusClick(View view,int position) {
                operation_position = position;
                // The author id of the tapped row is the user to follow. On success the whole list
                // is reloaded rather than patched.
                int follow_uid = adapter.getmDataList().get(operation_position).getAuthor_id();
                requestFocusResult(follow_uid);
            }
        });
        adapter.setLongItemClickListener(new NoteOtherMediaAdapter.onLongItemClickListener() {
            @Override
            public void onOperate(View view, int position) {
                final NoteVo bean = adapter.getmDataList().get(position);
                // Stored for the CollectVo success branch, which removes this index once the
                // server confirms.
                operate_position = position;
                dialog_data.clear();
                dialog_data.add("取消收藏");
                ShowListDialog dialog = DialogUtils.showListDialog(mContext, dialog_data);
                dialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position){
                            case 0:
                                // The tid comes from the bean captured at long-press time, while
                                // the removal on success uses operate_position.
                                requestNoteColletResult(bean.getTid());
                                break;
                        }
                    }
                });
            }
        });
    }

    /**事件总线*/
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Another screen signals a change to the collection. The list reloads, and the count
        // listeners are told right away, before the reload's reply.
        if (mEvent instanceof MyNoteColletEvent){
            requestData();
            EventBus.getDefault().post(new MyColletCountEvent());
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // The base class's loading work runs first, and then the first page is requested.
        refreshView();
    }

    //*******************收藏操作 收藏接口*********************/
    protected void requestNoteColletResult(int tid) {

        // The progress dialog opens even when the user id turns out empty, because the uid check
        // comes after it.
        dialog.show();

        // Cancels any pending page load, follow or delete reply, because this request takes over
        // the shared handle.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {//取消收藏
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("id", String.valueOf(tid));
            // The same "XIAOJI" idtype as the list request, so the call works on note collections.
            // The id is the note's tid.
            map.put("idtype", "XIAOJI");

            NotesModel model = new NotesModel(mContext);
            // The reply goes to PageResponseHandler's CollectVo branch, which calls onSuccessed on
            // the dialog instead of dismissing it.
            requestHandle = model.storyCollect(map, new ResponseHandler(new PageResponseHandler(mContext), CollectVo.class));
        }
    }

    /**关注接口*/
    protected void requestFocusResult(int follow_uid) {

        // No progress dialog is shown for a follow, yet the success branch still calls
        // dialog.dismiss.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("follow_uid", String.valueOf(follow_uid));
            CommonModel model = new CommonModel(mContext);
            requestHandle = model.followop(map, new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
        }
    }

    //*******************点赞接口*********************/
    protected void requestPraiseResult(String tid,String pid) {
        // Unlike the other writes, this neither cancels nor replaces requestHandle, so a like is
        // never cut off by a page load and never cancels one.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {//点赞
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", tid);
            map.put("pid", pid);

            CommonModel model = new CommonModel(mContext);
            PageResponseHandler praiseHandler = new PageResponseHandler(mContext);
            // The row index travels with this handler, and the PraiseVo branch reads it back from
            // data. This is why each like gets its own handler.
            praiseHandler.data = praise_position;
            model.praise(map, new ResponseHandler(praiseHandler, PraiseVo.class));
        }
    }

    //*******************删除小记 接口*********************/
    protected void requestNoteDelResult() {

        dialog.show();

        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            // tid and pid are read from the row at operation_position, which must still point at
            // the note the user confirmed.
            map.put("tid", String.valueOf(adapter.getmDataList().get(operation_position).getTid()));
            map.put("pid", String.valueOf(adapter.getmDataList().get(operation_position).getPid()));
            // Both flags are sent as "-1" together with the ids. On success the list is reloaded
            // rather than edited in place.
            map.put("display", "-1");
            map.put("status", "-1");

            NotesModel model = new NotesModel(mContext);
            requestHandle = model.storyDel(map, new ResponseHandler(new PageResponseHandler(mContext), DelNoteVo.class));
        }
    }

    /**
     * Pull-to-refresh, event reloads, follow and delete replies, and the first load all come
     * through here to page 1.
     */
    private void refreshView(){
        requestData();
    }

    @Override
    public boolean getRefreshEnabled() {
        // Both flags switch on the base class's pull-to-refresh and load-more, which call
        // onRefreshing and onLoadingMore.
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
     * Loads the first page of collected notes, 20 per page. Every request in this fragment except
     * praise shares the one requestHandle, so starting a load here cancels a pending follow,
     * delete or unfavourite reply, and any of those cancels a load.
     */
    protected void requestData() {
        if (this.requestHandle != null) {
            this.requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap();
        String uid = UserUtils.getLoginInfo(this.mContext).getData().getUid();
        // A signed-out user still gets a list request with uid "0", while every write method in
        // this class sends nothing when uid is empty.
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("idtype", "XIAOJI");
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));

        UserModel model = new UserModel(this.mContext);
        this.requestHandle = model.myCollect(map, new ResponseHandler(new PageResponseHandler(this.mContext), NoteIndexRes.class));
    }

    protected void requestMoreData() {
        if (this.requestHandle != null) {
            this.requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap();
        String uid = UserUtils.getLoginInfo(this.mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("idtype", "XIAOJI");
        // Asks for the page after the one the base class last reached. For example, getListPage()
        // of 1 requests page 2.
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));

        UserModel model = new UserModel(this.mContext);
        // Uses the "more" handler so the result is appended rather than replacing the list.
        this.requestHandle = model.myCollect(map, new ResponseHandler(new MorePageResponseHandler(this.mContext), NoteIndexRes.class));
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // A new adapter is made on each call and stored in the field. The "collect" mode and
        // isMyCollectedNote both mark it for collected-note rows.
        adapter = new NoteOtherMediaAdapter(mContext, "collect");
        adapter.isMyCollectedNote = true;
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return  new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        // No item callback, header or footer is supplied, so row taps come only from the adapter
        // listeners set in initViews.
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

    private void buileUI(){
        // The load-more footer is hidden after every first-page load, so a previous THE_END or
        // ERROR state does not carry over to a fresh list.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // An empty or null page still clears old rows and calls onDataArrived before showing the
        // blank message, so stale entries disappear.
        if (dataList==null||dataList.size()==0) {
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }else{
            clearListDat();
            // Old rows are cleared first so a refresh replaces the list instead of adding to it.
            appendListData(dataList);
            onDataArrived();
        }
    }

    protected void buildUIMore(){
        // A short page ends paging. If pageSize were 20, a reply of 12 notes is appended with the
        // footer at THE_END, while exactly 20 keeps the footer hidden so another load can start.
        if(moreDataList==null||moreDataList.size()==0){
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }else{
            if (moreDataList.size()<Constants.pageSize){
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            }else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }

    /**
     * Handles replies for page 1 and for every write. Each success branch is chosen by the entity
     * class the request was made with.
     */
    class PageResponseHandler extends ANetworkResult {

        /**
         * Only the like request fills this, with the row index as an Integer. The PraiseVo branch
         * unboxes it.
         */
        public Object data;

        public PageResponseHandler(Context mContext) {
            super(mContext);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Replies that arrive after the fragment is detached are dropped, so no view or
            // adapter is touched then.
            if (!isDetached()) {
                if (o instanceof NoteIndexRes) {
                    dialog.dismiss();
                    setRefreshing(false);
                    NoteIndexRes noteIndexRes = (NoteIndexRes) o;
                    // The new page replaces dataList. The count event below lets listeners refresh
                    // the collection total.
                    dataList = noteIndexRes.getData();
                    buileUI();
                    EventBus.getDefault().post(new MyColletCountEvent());
                }else if(o instanceof FocusVo){//关注
                    dialog.dismiss();
                    refreshView();
                }else if(o instanceof PraiseVo){//点赞
                    // The like count is updated locally, not reloaded. For example, recommend_add
                    // 4 becomes 5 and recommended becomes 1, and only that row is redrawn, with
                    // payload 1.
                    int praised = (Integer) data;
                    adapter.getmDataList().get(praised).setRecommended(1);
                    adapter.getmDataList().get(praised).setRecommend_add(adapter.getmDataList().get(praised).getRecommend_add() + 1);
                    adapter.notifyItemChanged(praised,1);
                }else if(o instanceof DelNoteVo){//删除小记
                    dialog.dismiss();
                    refreshView();
                }else if(o instanceof CollectVo){//取消收藏
                    dialog.onSuccessed("取消收藏成功");
                    // The row is removed by its remembered index. An empty adapter then shows the
                    // blank message, and the count event is posted.
                    adapter.getmDataList().remove(operate_position);
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        onDataArrivedEmpty(getString(R.string.alert_blank));
                    }
                    EventBus.getDefault().post(new MyColletCountEvent());
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {
                // Every failure closes the dialog and shows the server message. Only a failed page
                // load also marks the list as failed and stops the refresh spinner.
                dialog.dismiss();
                showToast(o.msg);
                if (o instanceof NoteIndexRes) {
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

        @Override
        public void notNetwork(BaseEntity o) {
            if (!isDetached()) {
                // After the base handling, the reaction depends on the entity type: a page load
                // shows the no-network state, a NetError shows its own message, and anything else
                // gets the generic network toast.
                super.notNetwork(o);
                onNetError();
                if (o instanceof NoteIndexRes) {
                    setRefreshing(false);
                    onDataArrivedWithNoNet();
                } else if (o instanceof NetError) {
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            // A timed-out page load marks the list failed. A timed-out write only gets the generic
            // network toast.
            if (!isDetached()) {
                onNetError();
                if (o instanceof NoteIndexRes) {
                    setRefreshing(false);
                    onDataArrivedFailed();
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

    /**
     * Receives only load-more replies, created in requestMoreData. Errors set the footer to ERROR
     * instead of touching the list.
     */
    class MorePageResponseHandler extends ANetworkResult {

        public Object data;

        public MorePageResponseHandler(Context mContext) {
            super(mContext);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (!isDetached()) {
                // The dialog is dismissed on every success, even though requestMoreData never
                // shows it.
                dialog.dismiss();
                if (o instanceof NoteIndexRes) {
                    setRefreshing(false);
                    NoteIndexRes noteIndexRes = (NoteIndexRes) o;
                    moreDataList = noteIndexRes.getData();
                    buildUIMore();
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {
                // A failed page sets the footer to ERROR. Any other entity type reports its
                // message through the dialog's failure state.
                if (o instanceof NoteIndexRes) {
                   setRefreshing(false);
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    dialog.onDealFailed(o.msg);
                }
            }
        }

        @Override
        public void notNetwork() {
            if (!isDetached()) {
                onNetError();
            }
        }

        @Override
        public void notNetwork(BaseEntity o) {
            if (!isDetached()) {
                // setRefreshing(false) runs for every entity type here, unlike in
                // PageResponseHandler, where only page loads stop the spinner.
                super.notNetwork(o);
                onNetError();
                setRefreshing(false);
                if (o instanceof NoteIndexRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else if (o instanceof NetError) {
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if (!isDetached()) {
                onNetError();
                setRefreshing(false);
                if (o instanceof NoteIndexRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

    /**
     * A signed-out user is sent to login and no popup opens. Otherwise the popup offers delete
     * when the note's author_id equals the user id, and report when it does not.
     */
    private void showMoreDialog(int position) {

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            if (uid.equals(String.valueOf(adapter.getmDataList().get(position).getAuthor_id()))) {//自己的小记
                isMyNote = true;
            } else {//别人的小记
                isMyNote = false;
            }

            // isMyNote also sets the popup's layout, and the same field chooses the action in
            // onOkClick.
            BottomPopWindow bottomPopWindow = DialogUtils.ShowBottomDialog(mContext, ll_group, isMyNote);
            bottomPopWindow.setClickListener(new BottomPopWindow.onConfirmClickListener() {
                @Override
                public void onOkClick() {//删除或者举报
                    if (isMyNote) {
                        createAlertDialog();
                    } else {
                        //举报
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("type_id", String.valueOf(adapter.getmDataList().get(operation_position).getTid()));
                        intent.putExtra("type","THREAD");
                        startActivity(intent);
                    }
                }

                @Override
                public void onMailListenClick() {
                }

                @Override
                public void onSelfListenClick() {
                }
            });
        }

    }

    public void createAlertDialog() {
        // The delete request is sent only from onUserConfirm. Cancelling just closes the dialog
        // and leaves operation_position as it is.
        new UserConfirmDialog(mContext, R.style.dialog_style)
                .setBtnTilte("取消", "删除")
                .setData("确定删除小记吗？删除后就再也找不回来喽！")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                        requestNoteDelResult();
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                    }
                }).show();
    }

    /**分享*/
    private void showShareDialog(int position) {
        // The link is built from tid and author id. An empty note body gets a fixed placeholder
        // description, and a non-empty one has four spaces appended.
        final ShareBean shareBean = new ShareBean();
        final NoteVo dataBean = adapter.getmDataList().get(position);
        shareBean.setTarget_url(BaseConfig.ShareURL.notepadDetails(String.valueOf(dataBean.getTid()),String.valueOf(dataBean.getAuthor_id())));
        shareBean.setTitle(dataBean.getUsername() + "的咸鱼故事 · 小记");
        if (TextUtils.isEmpty(dataBean.getContent())) {
            shareBean.setDescription("内文不重要，看图！");
        } else {
            shareBean.setDescription(dataBean.getContent() + "    ");
        }

        shareBean.setTid(String.valueOf(dataBean.getTid()));
        shareBean.setPid(String.valueOf(dataBean.getPid()));

        // Only the first attachment sets the share type. If its type is AUDIO, IMAGE or VIDEO, the
        // type and description are set here. Any other type keeps no type and the description
        // chosen above. Audio also copies the clip length.
        if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
            if (dataBean.getAttachments().get(0).getType().equals("AUDIO")) {
                shareBean.setType("note_yuyin");
                shareBean.setLength(dataBean.getAttachments().get(0).getLength());
                if (TextUtils.isEmpty(dataBean.getContent())) {
                    shareBean.setDescription("内文不重要，听声音！");
                } else {
                    shareBean.setDescription(dataBean.getContent() + "    ");
                }
            } else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
                shareBean.setType("note_image");

                if (TextUtils.isEmpty(dataBean.getContent())) {
                    shareBean.setDescription("内文不重要，看图！");
                } else {
                    shareBean.setDescription(dataBean.getContent() + "    ");
                }
            } else if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
                shareBean.setType("sharenote_shipin");

                if (TextUtils.isEmpty(dataBean.getContent())) {
                    shareBean.setDescription("内文不重要，看视频！");
                } else {
                    shareBean.setDescription(dataBean.getContent() + "    ");
                }
            }
        } else {//文字小记
            shareBean.setType("note_text");
            if (TextUtils.isEmpty(dataBean.getContent())) {
                shareBean.setDescription("内文不重要，看图！");
            } else {
                shareBean.setDescription(dataBean.getContent() + "    ");
            }
        }

        // A share image is set only for VIDEO, from its cover_path, and for IMAGE, from its path.
        // Both are marked as network images. Text and audio notes leave the image unset.
        if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
            if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
                shareBean.setNetImage(true);
                shareBean.setImage(dataBean.getAttachments().get(0).getCover_path());
            } else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
                shareBean.setImage(dataBean.getAttachments().get(0).getPath());
                shareBean.setNetImage(true);

            }
        }

        // The share dialog is built from the matching icon1 and tittle1 arrays, so the position
        // passed to onItemClick is an index into them.
        ShowShareListDialog dialog = DialogUtils.showShareListDialog(mContext, ll_group, icon1, tittle1);
        dialog.setonTextClickListener(new ShowShareListDialog.onTextClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        // The in-app friend share hands the bean over through static fields on
                        // ShareAplication before the picker starts, so that screen can read them.
                        ShareAplication.setShareBean(shareBean);
                        ShareAplication.setShare(true);
                        Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // Sharing as a note marks the platform as NOTE and opens the note composer
                        // rather than calling UMeng.
                        shareBean.setPlatform(BaseConfig.platform.NOTE);
                        IntentUtils.shareToNote(mContext, shareBean);
                        break;
                    case 2:
                        share(shareBean, SHARE_MEDIA.WEIXIN);
                        break;
                    case 3:
                        share(shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 4:
                        share(shareBean, SHARE_MEDIA.QQ);
                        break;
                    case 5:
                        share(shareBean, SHARE_MEDIA.QZONE);
                        break;
                    case 6:
                        share(shareBean, SHARE_MEDIA.SINA);
                        break;

                }
            }
        });
    }


    /**
     * The platform name is written into the bean before the share. The title becomes the subject
     * when it is set.
     */
    private void share(ShareBean shareBean, SHARE_MEDIA platform) {
        if (shareBean != null) {
            shareBean.setPlatform(platform.toString());
            ShareAction shareAction = new ShareAction(mContext)
                    .setPlatform(platform);
            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareAction.withSubject(shareBean.getTitle());
            }
            // Weibo gets plain text plus an image rather than a web card. The text joins the
            // description, link and appendVaule with spaces, and it is added only when the
            // description is non-empty.
            if (platform == SHARE_MEDIA.SINA) {
                if (!TextUtils.isEmpty(shareBean.getDescription())) {
                    shareAction.withText(shareBean.getDescription() + " " + shareBean.getTarget_url() + " " + appendVaule);
                }
                // Picks one image: a fixed video icon for video notes, the note image with
                // Constants.suffix_thumb added, or the app logo when there is no image. The
                // web-card branch below uses the same order for its thumbnail.
                if ("sharenote_shipin".equals(shareBean.getType())) {
                    UMImage umImage = new UMImage(mContext, R.mipmap.icon_share_video);
                    shareAction.withMedia(umImage);
                } else if (!TextUtils.isEmpty(shareBean.getImage())) {
                    UMImage umImage = new UMImage(mContext, shareBean.getImage()+ Constants.suffix_thumb);
                    shareAction.withMedia(umImage);
                } else {
                    UMImage umImage = new UMImage(mContext, R.mipmap.app_share_logo);
                    shareAction.withMedia(umImage);
                }

            } else {
                // Other platforms get a UMWeb card holding the link, title, description and
                // thumbnail. With an empty target_url no media is attached, and the share still
                // goes ahead.
                if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                    UMWeb web = new UMWeb(shareBean.getTarget_url());
                    web.setTitle(shareBean.getTitle());
                    web.setDescription(shareBean.getDescription());
                    if ("sharenote_shipin".equals(shareBean.getType())) {
                        UMImage umImage = new UMImage(mContext, R.mipmap.icon_share_video);
                        web.setThumb(umImage);
                    } else if (!TextUtils.isEmpty(shareBean.getImage())) {
                        UMImage umImage = new UMImage(mContext, shareBean.getImage()+ Constants.suffix_thumb);
                        web.setThumb(umImage);
                    } else {
                        UMImage umImage = new UMImage(mContext, R.mipmap.app_share_logo);
                        web.setThumb(umImage);
                    }

                    shareAction.withMedia(web);
                }
            }
            // The listener is set before share() so that the result, error and cancel toasts
            // appear for this share.
            shareAction.setCallback(umShareListener);
            shareAction.share();
        }
    }
}
