/*
 * Shows one user's album items in a three-column grid, loading the whole album in one request and
 * appending further pages as the list is scrolled. initConfigs reads the owner id and whether
 * pull-to-refresh is on. The full list is requested from initViews, and again on every onResume
 * and on each login or logout event. Full-list replies go through PageResponseHandler to buileUI,
 * which replaces the adapter contents. Page replies go through MorePageResponseHandler to
 * buildUIMore, which appends them and sets the footer state. A praise event sends a praise request
 * for the logged-in viewer, and tapping an item opens ImagePagerActivity over all current items,
 * starting at the tapped one.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.entity.AlbumVo;
import com.lorvavo.baseuilibrary.event.AlbumPraiseEvent;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.gallery.ImagePagerActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.MyAlbumAdapter;
import com.lorvavo.xygs.entity.AlbumRes;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Album grid for the user given by the "uid" argument, three columns wide. The full list and the
 * next page share requestHandle, so starting one of them cancels the other if still pending; a
 * praise request is not kept there.
 */
public class MyAlbumFragment extends BaseListFragment implements OnListItemCallBack {

    @BindView(R.id.rv_data)
    IRecyclerView rv_data;
    MyAlbumAdapter adapter;
    private String uid;
    /**
     * Whether pull-to-refresh is enabled; it also decides whether an empty full list still calls
     * onDataArrived in buileUI.
     */
    private boolean refresh;
    /**
     * Items of the latest full-list reply, which buileUI puts in place of the adapter contents.
     */
    private List<AlbumVo> dataList;
    /**
     * Items of the latest page reply, which buildUIMore appends.
     */
    private List<AlbumVo> moreDataList;
    private int operation_position;
    /**
     * Preview URLs, rebuilt on every item click with one entry per adapter item in the same order,
     * so the clicked position is also the index into this list.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * Gap for SpaceItemDecoration, set in initViews from AutoUtils.getDisplayWidthValue.
     */
    int space;

    @Override
    protected void initConfigs() {
        super.initConfigs();

        // getArguments() must not be null here; refresh defaults to true when that argument is
        // absent.
        uid = getArguments().getString("uid");
        refresh = getArguments().getBoolean("refresh", true);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_my_album;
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
    public boolean getRefreshEnabled() {
        return refresh;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefreshing() {
        requestAlbumListResult();
    }

    @Override
    public void onLoadingMore() {
        requestAlbumMoreResult();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // The adapter is kept because onItemClick reads the current items from it.
        adapter = new MyAlbumAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Three columns, matching the remainder-by-3 arithmetic in SpaceItemDecoration.
        return new GridLayoutManager(mContext, 3);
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
    protected void initViews() {
        super.initViews();

        ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        // Starts the first full-list request; onResume issues another, which cancels this one
        // through requestHandle if it is still pending.
        loadDatas(true);

        space = AutoUtils.getDisplayWidthValue(6);

    }

    @Override
    public void onResume() {
        super.onResume();

        requestAlbumListResult();

    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

        requestAlbumListResult();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

        // The event's tid and pid are passed on unchanged as the praise request's parameters.
        if (mEvent instanceof AlbumPraiseEvent) {

            AlbumPraiseEvent event = (AlbumPraiseEvent) mEvent;
            requestPraiseResult(event.tid, event.pid);

        }

        // Login and logout both change the observer id sent with the list request, so the list is
        // fetched again.
        if (mEvent instanceof LoginEvent) {
            requestAlbumListResult();
        } else if (mEvent instanceof LogoutEvent) {
            requestAlbumListResult();
        }

    }

    protected void requestPraiseResult(String tid, String pid) {

        // This local uid is the logged-in viewer, not the album owner held in the field of the
        // same name; nothing is sent when it is empty.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (!TextUtils.isEmpty(uid)) {

            Map<String, String> map = new HashMap<>();

            map.put("uid", uid);
            map.put("tid", tid);
            map.put("pid", pid);

            CommonModel model = new CommonModel(mContext);
            // The reply goes to PageResponseHandler, whose list branches all check for AlbumRes,
            // so for a PraiseVo reply success or failure only dismisses the dialog.
            model.praise(map, new ResponseHandler(new PageResponseHandler(mContext), PraiseVo.class));

        }

    }

    @Override
    protected void initEvents() {
        super.initEvents();

    }

    protected void requestAlbumListResult() {

        // A pending list or page request is cancelled first, so at most one of them is outstanding
        // through this handle.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        Map<String, String> map = new HashMap<>();

        String curuid = UserUtils.getLoginInfo(mContext).getData().getUid();

        // A viewer who is not logged in is sent as an empty observer.
        if (TextUtils.isEmpty(curuid))
            curuid = "";

        map.put("uid", uid);
        map.put("observer", curuid);
        map.put("page", "1");
        // Page 1 with a page size of one million asks for the whole album in one reply.
        map.put("pageSize", String.valueOf(1000000));

        UserModel model = new UserModel(mContext);
        requestHandle = model.myAlbum(map, new ResponseHandler(new PageResponseHandler(mContext), AlbumRes.class));

    }

    protected void requestAlbumMoreResult() {

        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String curuid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (TextUtils.isEmpty(curuid))
            curuid = "";

        Map<String, String> map = new HashMap<>();

        map.put("uid", uid);
        map.put("observer", curuid);
        // Asks for the page after the one the base list reports, in pages of Constants.pageSize.
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));

        UserModel model = new UserModel(mContext);
        requestHandle = model.myAlbum(map, new ResponseHandler(new MorePageResponseHandler(mContext), AlbumRes.class));

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

        // Cleared first because the same list is reused across clicks.
        urlList.clear();

        for (AlbumVo albumVo : adapter.getmDataList()) {
            // Images preview their own path and other attachment types their cover; concatenating
            // with an empty string turns a null path into the text null.
            if (albumVo.getAttachment_type().equals("IMAGE"))
                urlList.add("" + albumVo.getPath());

            else
                urlList.add("" + albumVo.getCover_path());
        }

        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        // The cast holds because urlList is created as an ArrayList and never reassigned.
        intent.putStringArrayListExtra("media_files", (ArrayList<String>) urlList);
        intent.putExtra("media_index", position);
        // The item list itself is also passed, as a Serializable, alongside the URLs.
        intent.putExtra("list", (Serializable) adapter.getmDataList());
        intent.putExtra("isFromAlbum", true);
        mContext.startActivity(intent);

    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onItemInnerClick(View view, Object data, int tag) {

    }

    /**
     * Receives full-list and praise replies; each callback returns early once the fragment is
     * detached, so no view or dialog is touched after that.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {

            if (isDetached()) {
                return;
            }

            dialog.dismiss();

            // Only an AlbumRes reply changes the list; buileUI runs inside a try, so an exception
            // while rebuilding is printed and that reply is otherwise dropped.
            if (entity instanceof AlbumRes) {

                setRefreshing(false);

                AlbumRes albumRes = (AlbumRes) entity;
                dataList = albumRes.getData();
                try {
                    buileUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFail(BaseEntity entity) {

            if (isDetached()) {
                return;
            }

            dialog.dismiss();

            if (entity instanceof AlbumRes) {
                onDataArrivedFailed();

                setRefreshing(false);
                return;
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
            super.notNetwork(entity);
            onNetError();

            // A list reply switches to the no-network state and returns before any toast; other
            // replies toast the NetError's own message or a generic one.
            if (entity instanceof AlbumRes) {

                setRefreshing(false);
                onDataArrivedWithNoNet();

                return;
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

            if (entity instanceof AlbumRes) {

                setRefreshing(false);
                onDataArrivedFailed();

            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    private void buileUI() {

        // Hiding the footer first clears any THE_END or ERROR state left by earlier page loads.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);

        // A null or empty reply clears the list; onDataArrived then runs only when pull-to-refresh
        // is off.
        if (dataList == null || dataList.size() == 0) {//没有数据
            clearListDat();
            if (!refresh)
                onDataArrived();
            return;
        }

        clearListDat();
        appendListData(dataList);

        onDataArrived();

    }

    protected void buildUIMore() {

        // The footer state follows the reply size. For instance, if Constants.pageSize were 20, a
        // reply of 20 items hides the footer so more can load, 12 items are appended and set
        // THE_END, and 0 items set THE_END without appending anything.
        if (moreDataList == null || moreDataList.size() == 0) {//没有更多数据

            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        }

        if (moreDataList.size() < Constants.pageSize) {//没有更多数据
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }

        appendListData(moreDataList);

    }

    /**
     * Receives page replies; unlike PageResponseHandler, it does not dismiss the dialog on
     * failure, and it reports a non-album failure through dialog.onDealFailed.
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

            dialog.dismiss();

            if (entity instanceof AlbumRes) {

                setRefreshing(false);

                AlbumRes albumRes = (AlbumRes) entity;
                moreDataList = albumRes.getData();

                buildUIMore();
            }

        }

        @Override
        public void onFail(BaseEntity entity) {

            if (isDetached()) {
                return;
            }

            if (entity instanceof AlbumRes) {
                setRefreshing(false);

                // A failed page leaves the items already loaded in place and shows the footer's
                // ERROR state.
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);

                return;
            }
            dialog.onDealFailed(entity.msg);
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
            super.notNetwork(entity);
            onNetError();
            setRefreshing(false);

            if (entity instanceof AlbumRes) {

                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);

                return;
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

            if (entity instanceof AlbumRes) {

                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);

            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Spaces grid cells by column, treating the first two child positions as outside the
     * three-column count.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = space;

            // Example: child position 2 becomes 0, the first column, with no left, right or top
            // gap; 4 becomes 2, the last column, with a left gap only; 5 becomes 3, the first
            // column of the second row, with a top gap. Positions 0 and 1 give -2 and -1, whose
            // Java remainders are negative, so neither column rule applies and they keep the left
            // gap with no top gap.
            int position = parent.getChildPosition(view) - 2;//前两项不计入

            if (position % 3 == 0) {//左侧图片没有padding和margin
                outRect.left = 0;
                outRect.right = 0;
            }

            if (position % 3 == 2) {//右侧图片有margion
                outRect.left = space;
                outRect.right = 0;
            }

            if (position < 3) {//第一行没有top
                outRect.top = 0;
            } else {//其余行有top
                outRect.top = space;
            }
        }

    }

}
