/*
 * Shows a vertical list of stories under a header that holds its own nested list of corpus
 * entries, using the list screen from BaseListActivity. After binding views, initViews starts a
 * first-page request. Its PageResponseHandler replaces dataList and rebuilds the list through
 * buileUI. A second request path uses MorePageResponseHandler, which appends to dataList and calls
 * buildUIMore. That path decides from the batch size whether the footer reports the end of the
 * list. Both requests share requestHandle, so starting one cancels whichever is still running.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.lorvavo.xygs.adapter.CorpusAdapter;
import com.lorvavo.xygs.adapter.StoryCorpusAdapter;
import com.lorvavo.xygs.entity.CorpusVo;
import com.lorvavo.xygs.entity.NoticeVo;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.model.StoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherStoryListActivity extends BaseListActivity {
    RecyclerView recyclerView;
    /**
     * dataList holds the rows from the latest first-page load; moreDataList is the batch that
     * buildUIMore appends.
     */
    private List<StoryBean> dataList,moreDataList;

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
        // A single space rather than an empty string, so the left bar item gets text beside its
        // back icon.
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
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }
    @Override
    protected void initViews() {
        super.initViews();
        // Views are bound and scaled by AutoUtils before the request starts, so the callbacks find
        // a ready list.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        requestSearchResult();
    }

    @Override
    public boolean getRefreshEnabled() {
        // Pull-to-refresh and load-more are both turned off, which is why onRefreshing and
        // onLoadingMore do nothing.
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // New rows from appendListData are drawn by this adapter.
        return new StoryCorpusAdapter(mContext);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        // No item callback is supplied, so taps on list rows are not handled here.
        return null;
    }

    @Override
    public View getHeaderView() {
        // Inflated with no parent, so the header's root layout parameters come from the list when
        // it is attached.
        View headView=LayoutInflater.from(mContext).inflate(R.layout.header_story_list,null);
        AutoUtils.auto(headView);
        recyclerView=(RecyclerView)headView.findViewById(R.id.rv_corpus);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The header's nested list starts with one empty CorpusVo, so it shows exactly one entry.
        List<CorpusVo> corpusList=new ArrayList<>();
        corpusList.add(new CorpusVo());
        CorpusAdapter adapter=new CorpusAdapter(mContext,corpusList);
        recyclerView.setAdapter(adapter);
        return headView;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    /**
     * 获得搜索结果
     */
    protected void requestSearchResult() {
        // Cancelling the pending call keeps only one request in flight, so a late reply cannot
        // overwrite a newer one.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        map.put("position", "STORE");
        StoryModel model = new StoryModel(mContext);
        // Results are parsed as NoticeVo and delivered to PageResponseHandler, which replaces the
        // list.
        requestHandle = model.test(map, new ResponseHandler(new PageResponseHandler(mContext), NoticeVo.class));
    }

    /**
     * 获得搜索结果
     */
    protected void requestSearchMoreResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        map.put("position", "STORE");
        StoryModel model = new StoryModel(mContext);
        // Same request, but parsed as StoryBean and passed to MorePageResponseHandler, which
        // appends instead of replacing.
        requestHandle = model.test(map, new ResponseHandler(new MorePageResponseHandler(mContext), StoryBean.class));
    }

    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            dialog.dismiss();
            List<StoryBean> dataList2 = new ArrayList<StoryBean>();
            dataList2.add(new StoryBean());
            // Appends to dataList, so a first page must already have been loaded; otherwise
            // dataList is still null.
            dataList.addAll(dataList2);
            buildUIMore();
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            // A StoryListRes failure is shown in the load-more footer as an error; any other
            // failure goes to the dialog with the server's message.
            if (baseEntity instanceof StoryListRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(baseEntity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            // After the base handling, a StoryListRes error marks the footer ERROR, a NetError
            // shows its own message, and anything else shows the generic network string.
            super.notNetwork(baseEntity);
            onNetError();
            setRefreshing(false);
            if (baseEntity instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (baseEntity instanceof NetError) {
                showToast(baseEntity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            onNetError();
            setRefreshing(false);
            if (baseEntity instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else  {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles the first-page reply; success replaces dataList and rebuilds the list from scratch.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            dialog.dismiss();
            List<StoryBean> dataList2 = new ArrayList<StoryBean>();
            dataList2.add(new StoryBean());
            // Assigns instead of appending, so rows from an earlier load are dropped before
            // buileUI runs.
            dataList = dataList2;
            buileUI();
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            dialog.dismiss();
        }

        @Override
        public void notNetwork() {
        }
        @Override
        public void notNetwork(BaseEntity baseEntity) {
            super.notNetwork(baseEntity);
        }
        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            onNetError();
            // Only a StoryListRes timeout stops the refresh spinner and reports failed data; any
            // other timeout just shows a network toast.
            if (baseEntity instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Hides the footer, then clears the list in both branches, so an empty reply leaves an empty
     * list and not stale rows; with one StoryBean, clearListDat runs and then one row is appended.
     */
    private void buileUI() {
        // 隐藏“正在加载”的视图
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);

        if (null == dataList || dataList.size() == 0) {
            clearListDat();
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }

    }
    /**
     * Treats a batch shorter than Constants.pageSize as the last page: with a page size of 10, a
     * batch of 4 sets THE_END while a batch of 10 hides the footer. The batch is appended in both
     * cases, and an empty or null batch only sets THE_END.
     */
    protected void buildUIMore() {
        // 刷新列表
        if (null == moreDataList || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }

}
