/*
 * Shows the notice list in a pull-to-refresh, load-more screen built on BaseListActivity, with a
 * white top bar titled 公告 and a back button. The first load in initViews and each refresh call
 * requestNoticeResult for page 1. Load-more calls requestNoticeMoreResult for the page after
 * getListPage(). Both send uid, page and pageSize through WorldEndModel.endWorldMsg, and both
 * store the call in the shared requestHandle, cancelling the previous one first.
 * PageResponseHandler puts the result in dataList and rebuilds the list through buileUI, while
 * MorePageResponseHandler puts it in moreDataList and appends it through buildUIMore.
 */
package com.lorvavo.xygs.activity.world;

import android.content.Context;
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
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.NoticeAdapter;
import com.lorvavo.xygs.entity.NoticeRes;
import com.lorvavo.xygs.entity.NoticeVo;
import com.lorvavo.xygs.model.WorldEndModel;
import com.lorvavo.xygs.utils.AppLocalUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告：通知列表
 */

public class NoticeActivity extends BaseListActivity{

    /**
     * Items of the latest page-1 response. Each refresh replaces it, and buileUI fills the list
     * from it after clearing.
     */
    private List<NoticeVo> dataList;
    /**
     * Items of the latest load-more response. buildUIMore appends them and uses their count to
     * decide whether more pages remain.
     */
    private List<NoticeVo> moreDataList;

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
        return "公告";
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
        // The back button calls onBackPressed, so it acts like the system back key.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        // No action is needed, because isHasRightButton returns false.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
        // Pull-to-refresh always restarts from page 1 and replaces the current list.
        requestNoticeResult();
    }

    @Override
    public void onLoadingMore() {
        requestNoticeMoreResult();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // NoticeAdapter renders the NoticeVo items. No item callback, header or footer view is
        // supplied.
        return new NoticeAdapter(mContext);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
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
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Loads the first page at once, without waiting for a pull gesture.
        requestNoticeResult();
        
        // Only a logged-in user (non-empty token) has a uid, so the read state is recorded only in
        // that case.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))){
            String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            AppLocalUtils.setNoticeFirstReadState(mContext,uid);//存储点击状态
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

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
    }

    protected void requestNoticeResult(){
        // requestHandle holds one call at a time and is overwritten below, so any call still held
        // there is cancelled first.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        // Guests send an empty uid rather than leaving the key out.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        Map<String,String> map = new HashMap<String,String>();
        map.put("uid",uid);
        // Refresh always asks for page 1. pageSize is the same Constants.pageSize value that
        // buildUIMore compares against.
        map.put("page","1");
        map.put("pageSize",String.valueOf(Constants.pageSize));

        WorldEndModel model=new WorldEndModel(mContext);
        // The reply is parsed as NoticeRes and routed to PageResponseHandler.
        requestHandle=model.endWorldMsg(map,new ResponseHandler(new PageResponseHandler(mContext), NoticeRes.class));

    }

    protected void requestNoticeMoreResult(){
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String,String> map = new HashMap<String,String>();
        map.put("uid",uid);
        // Asks for the page after the one the list reports. For example, if getListPage() returns
        // 2, the request sends page=3.
        map.put("page",String.valueOf(getListPage()+1));
        map.put("pageSize",String.valueOf(Constants.pageSize));

        WorldEndModel model=new WorldEndModel(mContext);
        // The reply is routed to MorePageResponseHandler, which appends instead of replacing.
        requestHandle=model.endWorldMsg(map,new ResponseHandler(new MorePageResponseHandler(mContext), NoticeRes.class));
    }

    /**
     * 首次刷新
     */
    private void buileUI(){
        // Hides the load-more footer so a fresh list starts without an end or error marker.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // A null or empty page leaves the list cleared, and onDataArrived is not called. Only a
        // non-empty page refills the list and calls onDataArrived.
        if (dataList != null &&dataList.size()!=0){
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }else {
            clearListDat();
        }
    }

    /**
     * 加载更多
     */
    protected void buildUIMore() {
        // A short page means there are no more pages. With pageSize 10, a page of 7 items sets
        // THE_END, while 10 items keep the footer hidden so another load can follow. A null or
        // empty page also sets THE_END.
        if (moreDataList != null && moreDataList.size() != 0) {
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }
    }

    /**
     * Handles page-1 replies. The list and refresh state change only when the payload is a
     * NoticeRes.
     */
    class PageResponseHandler extends ANetworkResult{
        public Object data;
        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof NoticeRes) {
                setRefreshing(false);
                NoticeRes noticeRes=(NoticeRes)o;
                dataList= noticeRes.getData();
                buileUI();

            }
        }

        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
            // The server message is shown whatever the payload type. Only a NoticeRes failure also
            // marks the load as failed and stops the refresh indicator.
            showToast(o.msg);
            if (o instanceof NoticeRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }

        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            // After the base handling, a NoticeRes marks the list as having no network. A NetError
            // shows its own message, and any other payload shows the generic net_error text.
            super.notNetwork(o);
            onNetError();
            if (o instanceof NoticeRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            }else if(o instanceof NetError){
                showToast(o.msg);
            }else{
                showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            // A timeout on a NoticeRes is treated like a failed load. Other payloads get the
            // generic net_error toast.
            if (o instanceof NoticeRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            }else{
                showToast(getString(R.string.net_error));
            }
        }

    }

    /**
     * Handles load-more replies. A failure sets the footer to ERROR instead of clearing the list,
     * so pages already loaded stay visible.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof NoticeRes) {
                setRefreshing(false);
                NoticeRes noticeRes = (NoticeRes) o;
                moreDataList = noticeRes.getData();
                buildUIMore();

            }

        }

        @Override
        public void onFail(BaseEntity o) {
            // Unlike the page-1 handler, a NoticeRes failure shows no toast here, and the footer's
            // ERROR state is the only signal. Other payloads pass their message to the dialog's
            // onDealFailed.
            if (o instanceof NoticeRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            // Here the refresh indicator is stopped for every payload type, not only NoticeRes.
            setRefreshing(false);
            if (o instanceof NoticeRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }else if(o instanceof NetError){
                showToast(o.msg);
            }else{
                showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            setRefreshing(false);
            if (o instanceof NoticeRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }else{
                showToast(getString(R.string.net_error));
            }
        }
    }
}
