/*
 * Shows a paged list of notifications whose message_type is "FOL", loaded lazily the first time
 * the page is both laid out and visible to the user. Page 1 is fetched on first show, on
 * pull-to-refresh and after a follow action, and later pages are fetched on load-more. All
 * requests share the inherited requestHandle, so starting one cancels any request still in flight.
 * PageResponseHandler handles page 1 and follow replies, and MorePageResponseHandler handles later
 * pages; each checks the fragment is still attached before touching the UI.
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
import com.lorvavo.xygs.adapter.NotifationAttentionAdapter;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.NotifationBean;
import com.lorvavo.xygs.entity.NotifationListRes;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.MessageModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Implements the item callback so that inner-item clicks in the adapter reach onItemInnerClick.
 */
public class NotifationaAttentionFragment extends BaseListFragment implements OnListItemCallBack {
    Unbinder unbinder;
    /**
     * Sent as the message_type parameter on every list request.
     */
    private String type ="FOL";
    /**
     * Lazy-load gate: isVisible tracks the user-visible hint, isPrepared is set once views are
     * bound, and isFirst is cleared after the first load so later visibility changes do not
     * refetch.
     */
    protected boolean isVisible;
    protected boolean isPrepared;
    private boolean isFirst=true;
    /**
     * Last page-1 result and last load-more result; the response handlers write them and buileUI
     * and buildUIMore read them.
     */
    private List<NotifationBean> dataList;
    private List<NotifationBean> moreDataList;
    /**
     * The notification whose inner view was last clicked.
     */
    NotifationBean clickbean;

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
        // The binding is kept so that onDestroyView can release it.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        // Set only after the views exist, because lazyLoad must not fetch before there is a list
        // to fill.
        isPrepared = true;
    }

    /**
     * The visible hint can change before the views are created; in that case lazyLoad returns
     * early, and onResume runs this again once the fragment is resumed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()) {
            // Replays the visible hint so that lazyLoad gets another chance after initViews has
            // run, while isFirst still stops a second initial load.
            setUserVisibleHint(true);
        }
    }

    protected void lazyLoad() {
        // All three must hold: views prepared, page visible, and no load done yet.
        if(!isPrepared || !isVisible || !isFirst) {
            return;
        }

        requestData();
        isFirst=false;

    }
    /**
     * Refresh always starts again from page 1.
     */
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
        // Load-more asks for the page after the one the base list is on.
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

    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestData();
    }
    /**
     * Toggles following for the given user through followop; a successful FocusVo reply makes
     * PageResponseHandler reload page 1.
     */
    protected void requestFocusResult(long follow_uid){
        if (requestHandle != null) {
            // Cancelling a list request means its handler never reports back, so the refresh
            // spinner and footer are reset here.
            requestHandle.cancel(true);
            setRefreshing(false);
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }

        // The follow request is sent only when the stored login has a non-empty uid.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid",uid);
            map.put( "follow_uid",String.valueOf(follow_uid));

            CommonModel model = new CommonModel(mContext);
            requestHandle = model.followop(map, new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
        }
    }
    protected void requestData() {

        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        // Without a token no request is made, and the refresh indicator is reset here. An
        // empty uid is sent as "0".
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {

            Map<String, String> map = new HashMap<String, String>();
            String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

            if (TextUtils.isEmpty(uid)) {
                uid = "0";
            }
            map.put("uid",uid);
            map.put("message_type",type);
            // Always page 1; later pages go through requestMoreData.
            map.put("page", "1");
            map.put("pageSize", String.valueOf(Constants.pageSize));
            MessageModel model = new MessageModel(mContext);
            requestHandle = model.notifation(map, new ResponseHandler(new PageResponseHandler(mContext), NotifationListRes.class));
        } else {
            setRefreshing(false);
        }
    }
    /**
     * Unlike requestData, this sends no token check, and it falls back to uid "0" when none is
     * stored.
     */
    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid",uid);
        map.put("message_type",type);
        // One past the base list's current page, e.g. page 3 after two pages are shown.
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        MessageModel model = new MessageModel(mContext);
        // The separate handler appends results instead of replacing the list.
        requestHandle = model.notifation(map, new ResponseHandler(new MorePageResponseHandler(mContext), NotifationListRes.class));
    }
    @Override
    public ListBaseAdapter getAdapter() {
        return new NotifationAttentionAdapter(mContext);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * Assumes the adapter passes a NotifationBean as data; its uid becomes the follow_uid of the
     * follow request.
     */
    @Override
    public void onItemInnerClick(View view, Object data, int tag) {
        clickbean = (NotifationBean) data;
        requestFocusResult(clickbean.getUid());
    }

    /**
     * Handles both the page-1 list reply and the follow reply, telling them apart by the entity's
     * runtime type.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @java.lang.Override
        public void onSuccess(BaseEntity entity) {
            // Once detached, the reply is dropped without touching views or the dialog.
            if (!isDetached()) {

                dialog.dismiss();
                if (entity instanceof NotifationListRes) {
                    setRefreshing(false);
                    dataList = ((NotifationListRes) entity).getData();
                    // Posts the reply's count on the default EventBus for any subscriber that
                    // shows it.
                    EventBus.getDefault().post(((NotifationListRes) entity).getCount());
                    buileUI();
                } else if (entity instanceof FocusVo) {
                    // A follow change reloads page 1 so that the rows reflect the new state.
                    refreshView();
                }
            }
        }

        @java.lang.Override
        public void onFail(BaseEntity entity) {
            if (!isDetached()) {
                dialog.dismiss();
                showToast(entity.msg);
                // Only list failures change the list state; a failed follow shows just the toast.
                if (entity instanceof NotifationListRes) {
                    onDataArrivedFailed();
                    setRefreshing(false);
                }
            }
        }

        @java.lang.Override
        public void notNetwork() {
            if (!isDetached()) {
                onNetError();
            }
        }

        @java.lang.Override
        public void notNetwork(BaseEntity entity) {
            if (!isDetached()) {
                super.notNetwork(entity);
                onNetError();
                // A list request with no network shows the no-network state; other entities only
                // get a toast.
                if (entity instanceof NotifationListRes) {
                    setRefreshing(false);
                    onDataArrivedWithNoNet();
                } else if (entity instanceof NetError) {
                    showToast(entity.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @java.lang.Override
        public void connectionTimeOut(BaseEntity entity) {
            if (!isDetached()) {
                onNetError();
                if (entity instanceof NotifationListRes) {
                    setRefreshing(false);
                    onDataArrivedFailed();
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

    /**
     * Replaces the whole list with dataList and hides the load-more footer; a null or empty page
     * clears the rows and shows the empty-message text with its icon instead.
     */
    private void buileUI() {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty("暂无新消息", R.mipmap.icon_blank_message);
            return;
        }
        clearListDat();
        appendListData(dataList);
        onDataArrived();
    }

    /**
     * Appends moreDataList and sets the footer from its size: empty gives THE_END with nothing
     * appended, a short page gives THE_END after appending, and a full page gives GONE so that
     * more can load. With a page size of 10, 7 rows end the list and 10 rows leave it open.
     */
    protected void buildUIMore() {
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        }else if(moreDataList.size()<Constants.pageSize){
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }else {
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
        appendListData(moreDataList);
    }

    /**
     * Reply handler for load-more pages, which feed buildUIMore instead of replacing the list.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @java.lang.Override
        public void onSuccess(BaseEntity entity) {
            if (!isDetached()) {

                dialog.dismiss();
                if (entity instanceof NotifationListRes) {
                    setRefreshing(false);
                    moreDataList = ((NotifationListRes) entity).getData();
                    buildUIMore();
                }
            }
        }

        @java.lang.Override
        public void onFail(BaseEntity entity) {
            if (!isDetached()) {
                if (entity instanceof NotifationListRes) {
                    setRefreshing(false);
                    // The footer shows ERROR on a failed page, and the rows already shown stay in
                    // place.
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    dialog.onDealFailed(entity.msg);
                }
            }
        }

        @java.lang.Override
        public void notNetwork() {
            if (!isDetached()) {
                onNetError();
            }
        }

        @java.lang.Override
        public void notNetwork(BaseEntity entity) {
            if (!isDetached()) {
                super.notNetwork(entity);
                onNetError();
                // The refresh indicator is reset for any entity type here, not only for list
                // replies.
                setRefreshing(false);
                if (entity instanceof NotifationListRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else if (entity instanceof NetError) {
                    showToast(entity.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @java.lang.Override
        public void connectionTimeOut(BaseEntity entity) {
            if (!isDetached()) {
                onNetError();
                setRefreshing(false);
                if (entity instanceof NotifationListRes) {
                    onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }
}
