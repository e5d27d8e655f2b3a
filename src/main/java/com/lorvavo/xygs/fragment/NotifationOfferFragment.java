/*
 * Shows a paged notification list of one message type, which defaults to "REQ" and can be replaced
 * by a "type" argument that is also handed to the adapter. Unlike a lazily loaded page, it starts
 * its first request as soon as its views are bound, through loadDatas(true). Refresh asks for page
 * 1 and replaces the rows through buileUI, and load-more asks for the next page and appends
 * through buildUIMore. The two requests share requestHandle, so each one cancels the other if it
 * is still running. Replies are stored in dataList or moreDataList and then rendered.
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
import com.lorvavo.xygs.adapter.NotifationZanAdapter;
import com.lorvavo.xygs.entity.NotifationBean;
import com.lorvavo.xygs.entity.NotifationListRes;
import com.lorvavo.xygs.model.MessageModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifationOfferFragment extends BaseListFragment  {
    Unbinder unbinder;
    private List<NotifationBean> dataList;
    private List<NotifationBean> moreDataList;
    /**
     * Sent as "message_type" with every request and copied onto the adapter, so requests and row
     * rendering use the same kind.
     */
    private String type="REQ";

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_notoolbar_common_list;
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
        // The load starts right after binding, every time the view is created, with no check on
        // visibility.
        loadDatas(true);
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
        if(getArguments()!=null&&getArguments().containsKey("type")){
            // The "SYS" fallback applies only when the key exists with a null value; with no key
            // at all, "REQ" is kept.
            type=getArguments().getString("type","SYS");
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        // The base class handles isNeedDialog; the request itself always asks for page 1.
        super.loadDatas(isNeedDialog);
        requestData();
    }

    protected void requestData(){
        // Cancels any load-more still in flight, so its late reply cannot append rows to the list
        // this refresh is about to replace.
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String,String> map=new HashMap<>();
        String uid=UserUtils.getLoginInfo(mContext).getData().getUid();
        // With no uid, nothing is sent and the refresh spinner is stopped, so it does not keep
        // spinning.
        if(!TextUtils.isEmpty(uid)){
            map.put("uid",uid);
            map.put("message_type",type);
            // Always page 1; buileUI clears the old rows before adding these.
            map.put("page","1");
            map.put("pageSize",String.valueOf(Constants.pageSize));
            MessageModel model=new MessageModel(mContext);
            requestHandle=model.notifation(map,new ResponseHandler(new PageResponseHandler(mContext), NotifationListRes.class));
        }else{
            setRefreshing(false);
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
            // One past the page the base list reports; for example, 1 becomes "2".
            map.put("page",String.valueOf(getListPage()+1));
            map.put("pageSize",String.valueOf(Constants.pageSize));
            MessageModel model=new MessageModel(mContext);
            requestHandle= model.notifation(map,new ResponseHandler(new MorePageResponseHandler(mContext), NotifationListRes.class));
        }else{
            // With no uid, the footer is hidden, which ends the pending load-more without showing
            // an error.
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    public ListBaseAdapter getAdapter() {
        NotifationZanAdapter adapter=new NotifationZanAdapter(mContext);
        // The adapter gets the message type so it can tell which kind of notification it is
        // rendering.
        adapter.type=type;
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
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void buileUI(){
        // Resets any ERROR or THE_END footer left from earlier load-more attempts before the fresh
        // page is shown.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // An empty or missing first page still clears the old rows and reports arrival, then shows
        // the empty-state text and icon.
        if(dataList==null||dataList.size()==0){
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty("暂无新消息",R.mipmap.icon_blank_message);
            return;
        }
        clearListDat();
        appendListData(dataList);
        onDataArrived();
    }

    protected void buildUIMore(){
        // Nothing is appended, and the end footer stops further load-more calls.
        if(moreDataList==null||moreDataList.size()==0){
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        }

        // A page shorter than pageSize is taken as the last. If pageSize were 20, 19 items would
        // end paging, while 20 would keep it open.
        if(moreDataList.size()<Constants.pageSize){
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }else{
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
        appendListData(moreDataList);
    }

    /**
     * Handles the page-1 reply and, unlike the list with the "BAL" default, posts no count event.
     * Every callback does nothing once the fragment is detached.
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
                    buileUI();
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if(!isDetached()){
                dialog.dismiss();
                // The failure message is shown as a toast for any failed entity; only a list-typed
                // failure also resets list state and the spinner.
                showToast(o.msg);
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
                // The base handling runs first, then the list shows its no-network state or, for
                // other entity types, a toast.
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
                // A timeout on the list request is shown like a failure, while other entity types
                // only get the generic network-error toast.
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
     * Handles load-more replies. Errors set the footer to ERROR so another load can be tried, and
     * existing rows stay unchanged.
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
                // Only a list-typed failure changes the footer; other entities are shown through
                // the dialog's failure display.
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
                // The spinner is stopped here whatever the entity type, unlike the page-1 handler,
                // which stops it only for the list type.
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
