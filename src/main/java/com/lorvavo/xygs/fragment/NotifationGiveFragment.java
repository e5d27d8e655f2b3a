/*
 * Shows a paged list of notifications of one message type, which defaults to "BAL" and can be
 * replaced by a "type" argument. The first page loads lazily: only after the view is bound, the
 * fragment is visible to the user, and no first load has been made yet. Pull-to-refresh asks for
 * page 1 and replaces the list through buileUI, while load-more asks for the next page and appends
 * through buildUIMore. Both requests share requestHandle, so starting either one cancels the
 * other. Replies reach the UI through the dataList and moreDataList fields, and a first-page
 * success also posts the total count on the default EventBus.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.NotifationGiveAdapter;
import com.lorvavo.xygs.entity.NotifationBean;
import com.lorvavo.xygs.entity.NotifationListRes;
import com.lorvavo.xygs.model.MessageModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class NotifationGiveFragment extends BaseListFragment  {
    Unbinder unbinder;
    /**
     * isVisible, isPrepared and isFirst together gate lazyLoad: the view must be bound, the page
     * must be visible, and no first load may have run yet.
     */
    protected boolean isVisible;
    protected boolean isPrepared;
    private List<NotifationBean> dataList;
    private List<NotifationBean> moreDataList;
    /**
     * Sent as "message_type" in every request, so the list only ever shows this one kind of
     * message.
     */
    private String type="BAL";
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
        unbinder = ButterKnife.bind(this,mView);
        AutoUtils.auto(mView);
        // Set only after binding and auto-sizing, so a visibility change that arrives earlier
        // cannot start a request against views that are not bound yet.
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before initViews has run; lazyLoad then does nothing because
        // isPrepared is still false, and onResume retries it.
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
        // Replays the visibility hint once the fragment resumes, so a page that became visible
        // before its view was ready still gets its first load.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    protected void lazyLoad() {
        // isFirst is cleared only after requestData has been called, so later visibility changes
        // do not reload; refreshing goes through onRefreshing instead.
        if (isPrepared && isVisible && isFirst) {
            requestData();
            isFirst = false;
        }
    }

    private void refreshView(){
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


    @Override
    protected void initConfigs() {
        super.initConfigs();
        // getString falls back to "SYS" only when the key exists but maps to null, because a
        // missing key never reaches this line and keeps "BAL".
        if(getArguments()!=null&&getArguments().containsKey("type")){
            type=getArguments().getString("type","SYS");
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestData();
    }

    protected void requestData(){
        // Only one request is tracked at a time, so a refresh cancels an unfinished load-more and
        // vice versa.
        // Without a token no request is sent and the list keeps what it already shows.
        if(TextUtils.isEmpty(UserUtils.getToken(mContext)))
        {
            setRefreshing(false);
            return;
        }
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String,String> map=new HashMap<>();
        // When the stored uid is empty, no request is sent and requestHandle keeps whatever value
        // it had before.
        String uid=UserUtils.getLoginInfo(mContext).getData().getUid();
        if(!TextUtils.isEmpty(uid)){
            map.put("uid",uid);
            map.put("message_type",type);
            // A refresh always restarts at page 1, and buileUI then replaces the list contents
            // instead of adding to them.
            map.put("page","1");
            map.put("pageSize",String.valueOf(Constants.pageSize));
            MessageModel model=new MessageModel(mContext);
            requestHandle=model.notifation(map,new ResponseHandler(new NotifationGiveFragment.PageResponseHandler(mContext), NotifationListRes.class));
        }
    }

    protected void requestMoreData(){
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String,String> map=new HashMap<>();
        String uid=UserUtils.getLoginInfo(mContext).getData().getUid();
        if(!TextUtils.isEmpty(uid)){
            map.put("uid",uid);
            map.put("message_type",type);
            // Asks for the page after the one the base list reports; for example, if getListPage()
            // returns 2, this sends "3".
            map.put("page",String.valueOf(getListPage()+1));
            map.put("pageSize",String.valueOf(Constants.pageSize));
            MessageModel model=new MessageModel(mContext);
            requestHandle= model.notifation(map,new ResponseHandler(new NotifationGiveFragment.MorePageResponseHandler(mContext), NotifationListRes.class));
        }
    }

    @Override
    public ListBaseAdapter getAdapter() {
        return new NotifationGiveAdapter(mContext);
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
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void buileUI(){
        // The footer is hidden first, so a load-more error or "end" state left over from earlier
        // does not stay visible after a refresh.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // A null or empty first page still clears old rows and reports arrival before the empty
        // placeholder with its text and icon is shown.
        if(dataList==null||dataList.size()==0){
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty("暂无新消息",R.mipmap.icon_blank_message);
            return;
        }
        // Clearing before appending stops a refresh from adding a second copy of rows that are
        // already shown.
        clearListDat();
        appendListData(dataList);
        onDataArrived();
    }

    protected void buildUIMore(){
        // A null or empty next page appends nothing and marks the footer as the end, so no further
        // load-more is offered.
        if(moreDataList==null||moreDataList.size()==0){
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        }

        // A short page is treated as the last one. If pageSize were 10, 7 items would show the end
        // footer, while exactly 10 would hide the footer and allow another load.
        if(moreDataList.size()<Constants.pageSize){
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }else{
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
        appendListData(moreDataList);
    }

    /**
     * Handles the page-1 reply. Every callback first checks isDetached so that a reply arriving
     * after the fragment is detached leaves the UI alone.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        public Object data;

        @Override
        public void onSuccess(BaseEntity o) {
            if(!isDetached()){
                dialog.dismiss();
                if(o instanceof NotifationListRes){
                    setRefreshing(false);
                    dataList=((NotifationListRes)o).getData();
                    // Subscribers on the default EventBus receive the count value from the reply,
                    // posted before the list is rebuilt.
                    EventBus.getDefault().post(((NotifationListRes)o).getCount());
                    buileUI();
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if(!isDetached()){
                dialog.dismiss();
                showToast(o.msg);
                // The message is shown as a toast for any failure, but list state and the refresh
                // spinner are reset only when the failed entity is the list response type.
                if(o instanceof NotifationListRes){
                    onDataArrivedFailed();
                    setRefreshing(false);
                }
            }
        }

        @Override
        public void notNetwork() {
            if(!isDetached()){
                onNetError();
            }
        }

        @Override
        public void notNetwork(BaseEntity o) {
            if(!isDetached()){
                // The base handling runs first, then the list is switched to its no-network state
                // or, for other entity types, a toast is shown.
                super.notNetwork(o);
                onNetError();
                if(o instanceof NotifationListRes){
                    setRefreshing(false);
                    onDataArrivedWithNoNet();
                }else if(o instanceof NetError){
                    showToast(o.msg);
                }else{
                    showToast(getString(R.string.net_error));
                }

            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if(!isDetached()){
                onNetError();
                if(o instanceof NotifationListRes){
                    setRefreshing(false);
                    onDataArrivedFailed();
                }else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

    /**
     * Handles a load-more reply. Failures set the footer to ERROR so the user can retry, and they
     * leave the rows already shown untouched.
     */
    class MorePageResponseHandler extends ANetworkResult {

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        public Object data;

        @Override
        public void onSuccess(BaseEntity o) {
            if(!isDetached()){
                dialog.dismiss();
                if(o instanceof NotifationListRes){
                    setRefreshing(false);
                    moreDataList= ((NotifationListRes)o).getData();
                    buildUIMore();
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if(!isDetached()){
                // Only a list-typed failure changes the footer; any other entity is passed to the
                // dialog's failure display, and the footer stays as it is.
                if(o instanceof NotifationListRes){
                    setRefreshing(false);
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                }else {
                    dialog.onDealFailed(o.msg);
                }
            }

        }

        @Override
        public void notNetwork() {
            if(!isDetached()){
                onNetError();
            }
        }

        @Override
        public void notNetwork(BaseEntity o) {
            if(!isDetached()){
                super.notNetwork(o);
                onNetError();
                setRefreshing(false);
                if(o instanceof NotifationListRes){
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                }else if(o instanceof NetError){
                    showToast(o.msg);
                }else{
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if(!isDetached()){
                onNetError();
                setRefreshing(false);
                if(o instanceof NotifationListRes){
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                }else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

}
