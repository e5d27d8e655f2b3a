/*
 * Shows a list of StoryBean rows through StoryCorpusAdapter under a fixed title, with
 * pull-to-refresh and load-more turned off. initViews sends one request through StoryModel.test
 * with position=STORE. On success, PageResponseHandler replaces dataList, and buileUI clears and
 * refills the rows. requestSearchMoreResult with MorePageResponseHandler forms a second path that
 * appends to dataList and sets the load-more footer. Both request methods share requestHandle and
 * cancel any request still running before starting a new one.
 */
package com.lorvavo.xygs.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.StoryCorpusAdapter;
import com.lorvavo.xygs.entity.NoticeVo;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.model.StoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorpusDetailsActivity extends BaseListActivity {
    /**
     * Null until the first page succeeds; the first-page handler replaces it entirely, and the
     * more-page handler appends to it.
     */
    private List<StoryBean> dataList;
    /**
     * Read by buildUIMore to decide the footer state and which rows to append.
     */
    private List<StoryBean> moreDataList;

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
        return R.color.transparent;
    }

    @Override
    public String getLeftString() {
        return " ";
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
        // The title is a fixed string, not taken from any corpus data.
        return "文集名称";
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

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Runs once after the views are bound; there is no refresh path to call it again.
        requestSearchResult();
    }


    /**
     * Refresh and load-more are both off, which is why onRefreshing and onLoadingMore are empty.
     */
    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onRefreshing() {}

    @Override
    public void onLoadingMore() {}

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Rows are laid out in a vertical, non-reversed LinearLayoutManager.
        return new StoryCorpusAdapter(mContext);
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


    protected void requestSearchResult() {
        // Cancelling with true may interrupt a running request, so an older response cannot
        // overwrite a newer one.
        if (requestHandle != null)
            requestHandle.cancel(true);

        Map<String, String> map = new HashMap<>();
        // The only parameter is position=STORE; NoticeVo.class is handed to ResponseHandler
        // together with the first-page handler.
        map.put("position", "STORE");
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.test(map, new ResponseHandler(new PageResponseHandler(mContext),
                NoticeVo.class));
    }

   /*******************上拉加载更多*********************/
    protected void requestSearchMoreResult() {
        if (requestHandle != null)
            requestHandle.cancel(true);

        Map<String, String> map = new HashMap<>();
        map.put("position", "STORE");
        StoryModel model = new StoryModel(mContext);
        // Uses the same parameter as the first page, but passes StoryBean.class and the more-page
        // handler.
        requestHandle = model.test(map, new ResponseHandler(new MorePageResponseHandler
                (mContext), StoryBean.class));
    }

    private void buileUI() {
        // The footer is hidden before the rows are rebuilt.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);

        // Both branches clear first, so a new first page replaces the rows instead of extending
        // them; only non-empty data reaches onDataArrived.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    protected void buildUIMore() {
        // Null or empty means there is nothing to append, so the footer shows THE_END and the list
        // is left unchanged.
        if (moreDataList == null || moreDataList.size() == 0) {
            // 没有更多数据了
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        }

        // A short page means there are no more pages. For example, with a page size of 10, 7 items
        // set THE_END, while 10 items hide the footer so another load can follow.
        if (moreDataList.size() < Constants.pageSize)
            // 没有更多数据了
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        else
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);

        // Rows are appended after the footer state is set, keeping the rows already shown.
        appendListData(moreDataList);
    }

    class MorePageResponseHandler extends ANetworkResult {
        public Object data;
        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // The dialog comes from ANetworkResult and is closed before the list is touched.
            dialog.dismiss();

            // Appends one fresh StoryBean whatever the entity holds. dataList must already be set
            // by a first-page success, or addAll throws NullPointerException.
            List<StoryBean> srList = new ArrayList<>();
            srList.add(new StoryBean());
            dataList.addAll(srList);

            buildUIMore();
        }

        @Override
        public void onFail(BaseEntity entity) {

            // A StoryListRes failure only resets refreshing and marks load-more as ERROR; any
            // other entity shows its msg in the dialog.
            if(entity instanceof StoryListRes){
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }else{
                // 显示错误信息
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork() {
            // 提示网络错误
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            // The base class handling runs before the list-specific cleanup.
            super.notNetwork(entity);
            // 提示网络错误
            onNetError();

            // 关闭下拉刷新，加载更多
            setRefreshing(false);
            if(entity instanceof StoryListRes)
                // 显示加载更多 异常
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            else {
                // A NetError carries its own message; anything else falls back to the net_error
                // string.
                if (entity instanceof NetError) {
                    showToast(entity.msg);
                }else{
                    showToast(getString(R.string.net_error));
                }
            }
        }

        /**
         * Same as notNetwork(entity), but without the base call or the NetError branch.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity) {
            // 提示网络错误
            onNetError();

            // 关闭下拉刷新，加载更多
            setRefreshing(false);
            if(entity instanceof StoryListRes)
                // 显示加载更多 异常
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            else
                showToast(getString(R.string.net_error));
        }
    }

    /**
     * First-page handler. onFail shows the message and notNetwork defers to the base class, both
     * leaving the list as it was.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;
        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // Closes the dialog before the list is rebuilt.
            dialog.dismiss();

            // Whatever the entity holds, the list becomes exactly one fresh StoryBean, replacing
            // the previous dataList before buileUI redraws.
            List<StoryBean> srList = new ArrayList<>();
            srList.add(new StoryBean());
            dataList = srList;

            buileUI();
        }

        @Override
        public void onFail(BaseEntity entity) {
            // 显示错误信息
            dialog.onDealFailed(entity.msg);
        }

        /**
         * The no-argument variant does nothing for the first page.
         */
        @Override
        public void notNetwork() {
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            // 提示网络错误
            onNetError();
            // 关闭下拉刷新，加载更多
            if (entity instanceof StoryListRes) {
                // Only a StoryListRes timeout tells the list that the data failed; other entities
                // just get a toast after onNetError.
                setRefreshing(false);
                onDataArrivedFailed();
            }else{
                showToast(getString(R.string.net_error));
            }
        }
    }
}
