/*
 * A fragment counterpart of the list activity that finds the IRecyclerView rv_data inside mView
 * and wires the subclass's layout manager, adapter, header, footer and item callback. Refresh,
 * load-more, retry and scroll events go back to abstract hooks. onScrolled passes running totals,
 * not per-event deltas. onLoadMore and getListPage both infer paging from the list length modulo
 * Constants.pageSize. A Handler made in onCreate forwards messages to handleMsg and lives in
 * MessageHandlerStore until onDestroy.
 */
package com.lorvavo.baseuilibrary.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.lorvavo.baseuilibrary.R;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.Constants;

import java.util.List;

/**
 * recylerview 封装
 *
 */

public abstract class BaseListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Null until initViews finds rv_data. listBaseAdapter also stays null if getLayoutManager or
     * getAdapter returns null, and the helpers then return defaults.
     */
    public IRecyclerView iRecyclerView;
    public ListBaseAdapter listBaseAdapter;
    LoadMoreFooterView loadMoreFooterView;
    /**
     * Fetched once in initViews and passed to the adapter unchanged.
     */
    OnListItemCallBack onListItemCallBack;
    public abstract ListBaseAdapter getAdapter();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract void onRefreshing();

    public abstract void onLoadingMore();

    public abstract void onListScrollStateChange(RecyclerView recyclerView, int newState);

    public abstract void onListScrolled(RecyclerView recyclerView, int dx, int dy);

    public abstract boolean getRefreshEnabled();

    public abstract boolean getLoadMoreEnabled();

    public abstract OnListItemCallBack getOnListItemCallBack();

    public abstract View getHeaderView();

    public abstract View getFooterView();

    /**
     * Running scroll totals since the listener was added. Nothing in this class resets them, not
     * even clearing or refreshing the data.
     */
    int scrollDX, scrollDY;
    //handler
    protected Handler mHandler;
    String className;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the thread running onCreate, and hands every message to handleMsg.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        className = getClass().getName();
        // Keyed by the concrete class name, so the newest instance of that subclass gets the messages.
        MessageHandlerStore.addHandler(className, mHandler);
    }

    /**
     * Empty hook that subclasses override to handle messages.
     */
    protected void handleMsg(Message msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the entry under the same class-name key, unless a newer instance has replaced it.
        MessageHandlerStore.removeHandler(className, mHandler);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Looks the list up inside mView, so mView must be set before initViews runs.
        if (mView.findViewById(R.id.rv_data) != null) {
            iRecyclerView = (IRecyclerView) mView.findViewById(R.id.rv_data);

            if (getLayoutManager() != null) {
                iRecyclerView.setLayoutManager(getLayoutManager());
                listBaseAdapter = getAdapter();
                if (listBaseAdapter != null) {
                    iRecyclerView.setIAdapter(listBaseAdapter);
                    loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
                    if (loadMoreFooterView != null) {
                        // Retry goes back through onLoadMore, so the page-size check applies
                        // again.
                        loadMoreFooterView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
                            @Override
                            public void onRetry(LoadMoreFooterView view) {
                                onLoadMore();
                            }
                        });
                    }
                    iRecyclerView.setLoadMoreEnabled(
                            getLoadMoreEnabled()
                    );
                    iRecyclerView.setRefreshEnabled(getRefreshEnabled());
                    // Listeners are attached only when enabled at this point. Enabling later only
                    // changes the view flag.
                    if (getLoadMoreEnabled()) {
                        iRecyclerView.setOnLoadMoreListener(this);
                    }
                    if (getRefreshEnabled()) {
                        iRecyclerView.setOnRefreshListener(this);
                    }
                    iRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            onListScrollStateChange(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // For scroll events with dy 5 and then 7, onListScrolled receives 5
                            // and then 12.
                            scrollDX += dx;
                            scrollDY += dy;
                            onListScrolled(recyclerView, scrollDX, scrollDY);//默认位置从0累加
                        }
                    });
                    onListItemCallBack = getOnListItemCallBack();
                    listBaseAdapter.setOnListItemCallBack(onListItemCallBack);
                    View headerView = getHeaderView();
                    if (headerView != null) {
                        iRecyclerView.addHeaderView(headerView);
                    }
                    View footerView = getFooterView();
                    if (footerView != null) {
                        iRecyclerView.addFooterView(footerView);
                    }

                }
            }
        }
    }

    @Override
    public void onRefresh() {
        onRefreshing();
    }



    /**
     * Uses the list length to decide between requesting another page and showing the end of the
     * list.
     */
    @Override
    public void onLoadMore() {
        if (listBaseAdapter != null) {
            // With a pageSize of 10, 20 items (or 0) lead to onLoadingMore, while 23 items set
            // THE_END without a request.
            if (listBaseAdapter.getmDataList().size() % Constants.pageSize == 0) {
                // The LOADING status is shown only when the footer permits it and rows already
                // exist. The subclass hook runs regardless.
                if (loadMoreFooterView != null && loadMoreFooterView.canLoadMore()
                        && iRecyclerView.getIAdapter().getItemCount() > 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                }
                onLoadingMore();

            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
            }
        }
    }


    /**
     * Subclasses call this after a load completes to set the footer's final status.
     */
    public void onLoadMoreFinish(LoadMoreFooterView.Status state) {
        if (loadMoreFooterView != null) {
            loadMoreFooterView.setStatus(state);
        }
    }

    /**
     * Drives the refresh indicator and needs iRecyclerView set by initViews.
     */
    public void setRefreshing(boolean isable) {
        //正在刷新
        iRecyclerView.setRefreshing(isable);
    }

    /**
     * Clears the adapter's data. scrollDX and scrollDY keep their totals.
     */
    public void clearListDat() {
        if (listBaseAdapter != null) {
            listBaseAdapter.clear();
        }
    }

    public void appendListData(List list) {
        if (listBaseAdapter != null) {
            listBaseAdapter.append(list);
        }
    }

    /**
     * Indexes the adapter's data list directly. Positions are not range-checked here.
     */
    public Object getListItem(int position) {
        if (listBaseAdapter != null) {
            return listBaseAdapter.getmDataList().get(position);
        }
        return null;
    }

    public int getListCount() {
        if (listBaseAdapter != null) {
            return listBaseAdapter.getmDataList().size();
        }
        return 0;
    }

    /**
     * Rounds the loaded count up to whole pages. With a pageSize of 10, 25 items give 3 and 30
     * give 3. An empty list gives 0 and a missing adapter gives 1.
     */
    public int getListPage() {
        if (listBaseAdapter == null) {
            return 1;
        } else {
            return listBaseAdapter.getmDataList().size() % Constants.pageSize == 0 ? listBaseAdapter.getmDataList().size() / Constants.pageSize : listBaseAdapter.getmDataList().size() / Constants.pageSize + 1;
        }

    }
}
