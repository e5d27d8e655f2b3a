/*
 * Shows a paged list of comment notifications for the logged-in user and lets the user act on each
 * one. The first page is requested once, lazily, the first time the fragment is both laid out
 * (isPrepared) and visible to the user (isVisible). Pull-to-refresh requests page 1 again and
 * replaces the list, while load-more requests the next page and appends it. Both requests share
 * the base class's requestHandle, so a new request cancels whichever one is still running.
 * PageResponseHandler and MorePageResponseHandler turn the responses into list, footer and error
 * states. Tapping a row opens a bottom pop window whose actions open another screen and then mark
 * the row as handled.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.componentlibrary.view.RemarksBottomPopWindow;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.NotifationRemarksAdapter;
import com.lorvavo.xygs.entity.NotifationBean;
import com.lorvavo.xygs.entity.NotifationListRes;
import com.lorvavo.xygs.evententity.NotifyChangeEvent;
import com.lorvavo.xygs.model.MessageModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class NotifationCommentFragment extends BaseListFragment implements OnListItemCallBack {
    /**
     * Set by getAdapter and read by onItemClick and its delayed runnables to reach the rows as
     * currently shown.
     */
    NotifationRemarksAdapter adapter;

    /**
     * Holds only the most recent page-1 response and is overwritten on each refresh; buileUI reads
     * it.
     */
    private List<NotifationBean> dataList;
    /**
     * Holds only the most recent load-more page and is overwritten each time, not accumulated;
     * buildUIMore reads it.
     */
    private List<NotifationBean> moreDataList;

    /**
     * Sent as the message_type request parameter for both page requests and handed to the adapter.
     */
    private String type = "COM";


    /**
     * Anchors the bottom pop window and runs the delayed row updates after an action is chosen.
     */
    @BindView(R.id.ll_group)
    LinearLayout ll_group;

    Unbinder unbinder;

    /**
     * 标志位，标志已经初始化完成。
     */
    protected boolean isPrepared;
    /**
     * Mirrors the fragment's user-visible hint so that lazyLoad can tell whether the page is on
     * screen.
     */
    protected boolean isVisible;

    /**
     * Keeps lazyLoad from requesting more than once, so showing the tab again does not reload it;
     * later loads come from refresh, load-more or loadDatas.
     */
    private boolean isFirst = true;
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_notification_list;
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
    public String getTitleString() {
        return "";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding needs mView, which super.initViews prepares, and the returned unbinder is
        // released in onDestroyView.
        unbinder= ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        // Set only after the views exist, so a lazyLoad triggered by a visibility change before
        // this point returns early.
        isPrepared = true;

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visible hint can arrive before the view has been created, in which case lazyLoad
        // does nothing yet.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the hint again once the fragment is resumed, so a page that was already visible
        // before initViews ran gets its first load here.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }




    protected void lazyLoad() {
        //第一次进入应用 界面没有创建 当显示时会自动调用 所以要设置个开关  执行了初始化操作后就把开关关了  就不会调用多次了
        if (!isPrepared || !isVisible) {
            return;
        }
        if (isFirst) {
            requestData();
            isFirst = false;
        }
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
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestData();
    }

    /**
     * Always asks for page "1"; PageResponseHandler then replaces the whole list with the result.
     */
    protected void requestData() {

        // Cancelling first stops an older first-page or load-more response from arriving after
        // this one and overwriting the list.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }


        Map<String, String> map = new HashMap<>();

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // An empty uid is sent as "0" rather than as an empty parameter.
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }

        map.put("uid", uid);
        map.put("message_type", type);
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));


        MessageModel model = new MessageModel(mContext);
        requestHandle = model.notifation(map,new ResponseHandler(new PageResponseHandler(mContext), NotifationListRes.class));


    }

    /**
     * Loads the next page and appends it, but only when a login token is present; without a token
     * no request is sent and this method leaves the footer status unchanged.
     */
    protected void requestMoreData() {

        if (requestHandle != null) {
            requestHandle.cancel(true);
        }


        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {

            Map<String, String> map = new HashMap<>();


            String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            if (TextUtils.isEmpty(uid)) {
                uid = "0";
            }

            map.put("uid", uid);
            map.put("message_type", type);
            // The page number is the base class's current page plus one, e.g. "2" after only the
            // first page has loaded.
            map.put("page", String.valueOf(getListPage() + 1));
            map.put("pageSize", String.valueOf(Constants.pageSize));


            UserModel model = new UserModel(mContext);
            // Uses UserModel.notify here, whereas the first page uses MessageModel.notifation,
            // with the same parameter keys.
            requestHandle = model.notify(map, new ResponseHandler(new MorePageResponseHandler(mContext), NotifationListRes.class));
        }

    }






    /**
     * A new adapter is created on each call and kept in the field, so onItemClick always reads the
     * adapter the list is using.
     */
    @Override
    public ListBaseAdapter getAdapter() {
        adapter =  new NotifationRemarksAdapter(mContext);
        adapter.type = type;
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

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    /**
     * Handles page-1 results; each callback first checks isDetached() so that no UI work is done
     * once the fragment has been detached.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (!isDetached()) {
                dialog.dismiss();
                if (o instanceof NotifationListRes) {
                    setRefreshing(false);
                    dataList = ((NotifationListRes) o).getData();
                    // Posts the response's count on the default EventBus, where subscribers
                    // receive it by the type that getCount returns.
                    EventBus.getDefault().post((((NotifationListRes) o).getCount()));
                    buileUI();
                }

            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {
                dialog.dismiss();

                // The toast appears for any failure, but the list's failed state is set only when
                // the body is a NotifationListRes.
                showToast(o.msg);
                if (o instanceof NotifationListRes) {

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
                // The base class's handling runs first, then the list is switched to its
                // no-network state or a toast is shown.
                super.notNetwork(o);
                onNetError();
                if (o instanceof NotifationListRes) {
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
            if (!isDetached()) {
                onNetError();

                if (o instanceof NotifationListRes) {
                    setRefreshing(false);
                    onDataArrivedFailed();

                } else {
                    showToast(getString(R.string.net_error));
                }

            }
        }
    }

    /**
     * Handles load-more results; unlike the page-1 handler, a failed list request sets the footer
     * to ERROR and leaves the rows already shown in place.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (!isDetached()) {
                dialog.dismiss();
                if (o instanceof NotifationListRes) {
                    setRefreshing(false);

                    moreDataList = ((NotifationListRes) o).getData();

                    buildUIMore();


                }

            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {


                if (o instanceof NotifationListRes) {
                    setRefreshing(false);
                    //加载更多失败

                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    // A failure that is not a list response goes to the dialog's failure display
                    // instead of a toast.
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
                super.notNetwork(o);
                onNetError();
                // Here refreshing is stopped for every response type, not only for list responses.
                setRefreshing(false);
                if (o instanceof NotifationListRes) {
                    //加载更多失败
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

                if (o instanceof NotifationListRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);

                } else {
                    showToast(getString(R.string.net_error));
                }

            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding, which sets ll_group back to null.
        unbinder.unbind();
    }




    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, final int position) {
        // The bean is captured at tap time for choosing labels and targets, while the delayed
        // runnables read the adapter's list again at the same position.
        final NotifationBean bean = adapter.getmDataList().get(position);
        final RemarksBottomPopWindow popWindow=DialogUtils.ShowRemarksBottomDialog(mContext,ll_group);

        // Picks the pop window labels by subtype: for any other message_type the window keeps its
        // own default labels.
        if(bean.getMessage_type().equals("COM_STORY")){
            popWindow.setReplyTv("回复评论");
            popWindow.setGotoDetailsTv("查看故事");
        }else if(bean.getMessage_type().equals("COM_STORY_DIA")){
            popWindow.setReplyTv("回复诊断书");
            popWindow.setGotoDetailsTv("查看故事");
        }else if(bean.getMessage_type().equals("COM_XIAOJI")){
            popWindow.setReplyTv("回复评论");
            popWindow.setGotoDetailsTv("查看小记");
        }

        popWindow.setClickListener(new RemarksBottomPopWindow.onConfirmClickListener() {
            @Override
            public void onReplyClick() {
                if(bean.getMessage_type().equals("COM_STORY")){
                    // Both story subtypes open the story reply screen; the note subtype opens the
                    // note reply screen.
                    IntentUtils.replyStory(mContext,bean.getObject_id(),bean.getPost_id(),bean.getUsername());
                }else if(bean.getMessage_type().equals("COM_STORY_DIA")){
                    IntentUtils.replyStory(mContext,bean.getObject_id(),bean.getPost_id(),bean.getUsername());
                }else if(bean.getMessage_type().equals("COM_XIAOJI")){
                    IntentUtils.replyNote(mContext,bean.getObject_id(),bean.getPost_id(),bean.getUsername());
                }

                // After 500 ms the row is given status 2 and redrawn, and a NotifyChangeEvent with
                // type "COM" is posted; the same update follows each of the three actions.
                ll_group.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.getmDataList().get(position).setStatus(2);
                        adapter.notifyItemChanged(position);

                        NotifyChangeEvent event=new NotifyChangeEvent();
                        event.type="COM";
                        EventBus.getDefault().post(event);

                    }
                },500);

            }

            @Override
            public void onLookStoryClick() {
                if(bean.getMessage_type().equals("COM_STORY")||bean.getMessage_type().equals("COM_STORY_DIA")){

                    // The object id opens the story or the note, depending on the subtype.
                    IntentUtils.gotoStoryDetails(mContext,String.valueOf(bean.getObject_id()),"");

                }else if(bean.getMessage_type().equals("COM_XIAOJI")){
                    IntentUtils.gotoNoteDetails(mContext, String.valueOf(bean.getObject_id()),"");
                }
                ll_group.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.getmDataList().get(position).setStatus(2);
                        adapter.notifyItemChanged(position);

                        NotifyChangeEvent event=new NotifyChangeEvent();
                        event.type="COM";
                        EventBus.getDefault().post(event);
                    }
                },500);
            }

            @Override
            public void onReportClick() {
                // A report always targets the post id under the "POST" category, whatever the
                // subtype.
                IntentUtils.report(mContext,"POST",String.valueOf(bean.getPost_id()));
                ll_group.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.getmDataList().get(position).setStatus(2);
                        adapter.notifyItemChanged(position);
                        NotifyChangeEvent event=new NotifyChangeEvent();
                        event.type="COM";
                        EventBus.getDefault().post(event);

                    }
                },500);
            }
        });


    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onItemInnerClick(View view, Object data, int tag) {

    }


    /**
     * Builds the list from a page-1 result: the footer is hidden first, then the list is cleared
     * in both branches so a refresh never keeps old rows.
     */
    private void buileUI(){

        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);

        if(dataList==null||dataList.size()==0){

            clearListDat();
            onDataArrived();
            // An empty or null page shows the blank-state message and icon after the list has been
            // cleared.
            onDataArrivedEmpty("暂无新消息",R.mipmap.icon_blank_message);

        }else{
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }

    }

    /**
     * Appends a load-more result and decides whether more pages may exist from the page size.
     */
    protected void buildUIMore(){

        if(moreDataList==null||moreDataList.size()==0){

            // A null or empty page appends nothing and ends paging.
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);

        }else{

            // A short page means the server has run out of items. With pageSize 10, a page of 7
            // sets THE_END, while a full page of 10 hides the footer so the next load-more can
            // still fire.
            if(moreDataList.size()<Constants.pageSize){
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            }else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }

            appendListData(moreDataList);
        }

    }
}
