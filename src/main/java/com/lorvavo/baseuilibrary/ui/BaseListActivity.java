/*
 * Connects the IRecyclerView with id rv_data to the layout manager, adapter, header, footer and
 * item callback that a subclass supplies. Pull-to-refresh, load-more, footer retry and scroll
 * events are passed back to the subclass through abstract hooks. initViews does this wiring once
 * the layout exists. After that, the helper methods read and change the adapter's data list and
 * the footer status. Paging assumes the list length stays a multiple of Constants.pageSize while
 * more pages remain. A Handler made in onCreate is registered in MessageHandlerStore under the
 * concrete class name, removed in onDestroy, and forwards each message to handleMsg.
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
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Stays null when the layout has no rv_data view or the subclass returns a null layout
     * manager. listBaseAdapter also stays null when getAdapter returns null. The helpers below
     * check only listBaseAdapter.
     */
    public IRecyclerView iRecyclerView;
    public ListBaseAdapter listBaseAdapter;
    /**
     * Taken from the IRecyclerView after the adapter is set. onLoadMore and onLoadMoreFinish drive
     * its status.
     */
    LoadMoreFooterView loadMoreFooterView;

    //handler
    protected Handler mHandler;
    /**
     * The concrete subclass name, used as the key both when registering and when removing
     * mHandler, so the two calls match.
     */
    String className;

    public abstract ListBaseAdapter getAdapter();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract void onRefreshing();

    /**
     * Called only after onLoadMore's page-size check passes, including when the footer's retry
     * button triggers it.
     */
    public abstract void onLoadingMore();

    public abstract void onListScrollStateChange(RecyclerView recyclerView, int newState);

    public abstract void onListScrolled(RecyclerView recyclerView, int dx, int dy);

    /**
     * Read during initViews. When it returns false, the matching listener is never attached, so a
     * later setRefreshable or setLoadmoreable(true) only flips the view flag.
     */
    public abstract boolean getRefreshEnabled();

    public abstract boolean getLoadMoreEnabled();

    public abstract OnListItemCallBack getOnListItemCallBack();

    public abstract View getHeaderView();

    public abstract View getFooterView();


    /**
     * Fetched once in initViews and handed to the adapter as it is.
     */
    OnListItemCallBack onListItemCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built without a Looper argument, so it binds to the thread running onCreate, which is
        // the main thread. Every message goes to handleMsg.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        className = getClass().getName();
        MessageHandlerStore.addHandler(className, mHandler);
    }

    /**
     * Empty hook. Subclasses override it to react to messages delivered through the handler
     * registered in onCreate.
     */
    protected void handleMsg(Message msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageHandlerStore.removeHandler(className, mHandler);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Each step is guarded. Without rv_data, a layout manager or an adapter, nothing below
        // runs and the list helpers fall back to their null-adapter results.
        if (findViewById(R.id.rv_data) != null) {
            iRecyclerView = (IRecyclerView) findViewById(R.id.rv_data);
            if (getLayoutManager() != null) {
                iRecyclerView.setLayoutManager(getLayoutManager());
                listBaseAdapter = getAdapter();
                if (listBaseAdapter != null) {
                    iRecyclerView.setIAdapter(listBaseAdapter);
                    loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
                    if (loadMoreFooterView != null) {
                        // Retry reruns onLoadMore, so the same page-size check decides whether
                        // another request is made.
                        loadMoreFooterView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
                            @Override
                            public void onRetry(LoadMoreFooterView view) {
                                onLoadMore();
                            }
                        });
                    }
                    iRecyclerView.setLoadMoreEnabled(getLoadMoreEnabled());
                    iRecyclerView.setRefreshEnabled(getRefreshEnabled());
                    if (getLoadMoreEnabled()) {
                        iRecyclerView.setOnLoadMoreListener(this);
                    }
                    if (getRefreshEnabled()) {
                        iRecyclerView.setOnRefreshListener(this);
                    }
                    // Forwards the raw per-event deltas. Here dx and dy are not accumulated,
                    // unlike in the fragment version.
                    iRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            onListScrollStateChange(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            onListScrolled(recyclerView, dx, dy);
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


    public void setRefreshable(boolean able) {
        iRecyclerView.setRefreshEnabled(able);
    }

    public void setLoadmoreable(boolean able) {
        iRecyclerView.setLoadMoreEnabled(able);
    }

    @Override
    public void onRefresh() {
        onRefreshing();
    }

    /**
     * Decides from the current list length whether another page may exist before asking the
     * subclass to load.
     */
    @Override
    public void onLoadMore() {
        if (listBaseAdapter != null) {
            // A list whose length is a multiple of pageSize is treated as possibly having more.
            // With a pageSize of 10, 30 items continue loading, 27 items mark the end, and an
            // empty list (0) also continues.
            if (listBaseAdapter.getmDataList().size() % Constants.pageSize == 0) {
                // The LOADING status is shown only when the footer allows it and the adapter
                // already has rows. onLoadingMore is called either way.
                if (loadMoreFooterView != null && loadMoreFooterView.canLoadMore()
                        && iRecyclerView.getIAdapter().getItemCount() > 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                }
                onLoadingMore();


            } else {
                // A partial last page means no request is made and the footer shows its end state.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);

            }
        }
    }


    /**
     * Subclasses call this when a load finishes, to put the footer into the resulting status.
     */
    public void onLoadMoreFinish(LoadMoreFooterView.Status state) {
        if (loadMoreFooterView != null) {
            loadMoreFooterView.setStatus(state);
        }
    }

    /**
     * Shows or hides the refresh indicator from code. It relies on initViews having found the
     * list.
     */
    public void setRefreshing(boolean isable) {
        //正在刷新
        iRecyclerView.setRefreshing(isable);
    }


    public void clearListDat() {
        if (listBaseAdapter != null) {
            listBaseAdapter.clear();
        }
    }

    public void notifyDataSetChanged() {
        if (listBaseAdapter != null) {
            listBaseAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Wraps a single entity in a one-item list so it goes through the same adapter append path as
     * appendListData.
     */
    public void appendData(BaseEntity data) {
        if (listBaseAdapter != null) {
            List newList = new ArrayList();
            newList.add(data);
            listBaseAdapter.append(newList);
        }
    }

    public void appendListData(List list) {
        if (listBaseAdapter != null) {
            listBaseAdapter.append(list);
        }
    }


    /**
     * The position indexes the adapter's data list rather than recycler positions. Range is not
     * checked here.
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
     * Returns the pages loaded so far, rounding up. With a pageSize of 10, 20 items give 2 and 25
     * give 3. An empty list gives 0, while a missing adapter gives 1.
     */
    public int getListPage() {
        if (listBaseAdapter == null) {
            return 1;
        } else {
            return listBaseAdapter.getmDataList().size() % Constants.pageSize == 0 ? listBaseAdapter.getmDataList().size() / Constants.pageSize : listBaseAdapter.getmDataList().size() / Constants.pageSize + 1;
        }
    }
}
