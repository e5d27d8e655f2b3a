/*
 * Base activity that builds a list screen on an IRecyclerView from values a subclass supplies: the
 * layout manager, the adapter, header and footer views, and whether pull-to-refresh and load-more
 * are on. Setup runs in initViews and goes ahead only when the layout has rv_data and both the
 * layout manager and the adapter are non-null. Refresh and load-more gestures come in through the
 * library's listeners and are passed on to the abstract onRefreshing and onLoadingMore. onLoadMore
 * and onLoadMoreFinish set the status of the load-more footer. The data helpers at the end read
 * and change the adapter's list and return fallback values when no adapter was set.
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

public abstract class BaseAppCompatListActivity extends BaseAppCompatActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Fully qualified class name, used as the key under which this activity's handler is
     * registered in MessageHandlerStore.
     */
    String className;


    protected Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Messages sent to this handler go to handleMsg, which subclasses override. The handler is
        // built before it is registered, so the store receives a live handler.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        className = getClass().getName();
        MessageHandlerStore.addHandler(className,mHandler);
    }
    protected void handleMsg(Message msg) {
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Each guard in this chain stops all the setup below it. A layout without rv_data, a null
        // layout manager or a null adapter leaves the list unwired, and the data helpers then
        // return their fallback values.
        if(findViewById(R.id.rv_data)!=null){
            iRecyclerView = (IRecyclerView) findViewById(R.id.rv_data);
            if(getLayoutManager()!=null){
                iRecyclerView.setLayoutManager(getLayoutManager());
                listBaseAdapter = getAdapter();
                if(listBaseAdapter!=null){
                    iRecyclerView.setIAdapter(listBaseAdapter);

                    loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
                    if(loadMoreFooterView!=null){
                        // A retry tap on the footer runs the same path as a load-more gesture: the
                        // footer can switch back to LOADING and onLoadingMore is called.
                        loadMoreFooterView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
                            @Override
                            public void onRetry(LoadMoreFooterView view) {
                                onLoadMore();
                            }
                        });
                    }

                    // The same two flags turn each gesture on and decide whether this activity is
                    // registered as its listener. A disabled gesture therefore never reaches
                    // onRefresh or onLoadMore through the library.
                    iRecyclerView.setLoadMoreEnabled(getLoadMoreEnabled());
                    iRecyclerView.setRefreshEnabled(getRefreshEnabled());

                    if(getLoadMoreEnabled()){
                        iRecyclerView.setOnLoadMoreListener(this);
                    }

                    if(getRefreshEnabled()){
                        iRecyclerView.setOnRefreshListener(this);
                    }




                    // Scroll callbacks are passed unchanged to the abstract
                    // onListScrollStateChange and onListScrolled hooks.
                    iRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            onListScrollStateChange(recyclerView,newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            onListScrolled(recyclerView,dx,dy);
                        }
                    });
                    // The item callback is given to the adapter after the adapter is attached.
                    // Header and footer views are added only when the subclass returns non-null.
                    listBaseAdapter.setOnListItemCallBack(getOnListItemCallBack());

                    View headerView = getHeaderView();
                    if(headerView!=null){
                        iRecyclerView.addHeaderView(headerView);
                    }
                    View footerView = getFooterView();
                    if(footerView!=null){
                        iRecyclerView.addFooterView(footerView);
                    }
                }
            }
        }

    }


    public abstract ListBaseAdapter getAdapter();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract boolean getLoadMoreEnabled();

    public abstract boolean getRefreshEnabled();

    public abstract OnListItemCallBack getOnListItemCallBack();


    //刷新相关
    LoadMoreFooterView loadMoreFooterView;
    public IRecyclerView iRecyclerView;
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        onRefreshing();
    }
    public abstract void onRefreshing();

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // The footer switches to LOADING only when it exists, its canLoadMore allows it and the
        // adapter already holds items. onLoadingMore is called in every case, so the subclass
        // still gets the request when the list is empty.
        if(loadMoreFooterView!=null&&loadMoreFooterView.canLoadMore()&&iRecyclerView.getIAdapter().getItemCount()>0){
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
        }
        onLoadingMore();
    }
    public abstract void onLoadingMore();

    /**
     * 设置加载更多结束
     */
    public void onLoadMoreFinish(LoadMoreFooterView.Status status){
        // Subclasses call this when a load ends, passing the status the footer should show. It
        // does nothing when the recycler view had no footer.
        if(loadMoreFooterView!=null){
            loadMoreFooterView.setStatus(status);
        }
    }

    /**
     * 设置刷新
     */
    public void setRefreshing(boolean isable){
        iRecyclerView.setRefreshing(isable);
    }


    /**
     * 列表滚动相关
     */
    public abstract void onListScrollStateChange(RecyclerView recyclerView, int newState);
    public abstract void onListScrolled(RecyclerView recyclerView, int dx, int dy);

    /**
     * 设置header View
     */
    public abstract View getHeaderView();


    /**
     * 设置footer View
     */
    public abstract View getFooterView();


    /**
     * 数据相关
     */
    ListBaseAdapter listBaseAdapter;
    public void clearListDat() {
        if(listBaseAdapter!=null){
            listBaseAdapter.clear();
        }
    }
    public void appendListData(List datalist) {
        if(listBaseAdapter!=null){
            listBaseAdapter.append(datalist);
        }
    }
    public Object getListItem(int i){
        // Returns null when no adapter is set. Otherwise an index outside the data list fails the
        // same way the list's get does.
        return listBaseAdapter!=null?listBaseAdapter.getmDataList().get(i):null;
    }
    public int getListCount(){
        return listBaseAdapter!=null?listBaseAdapter.getmDataList().size():0;
    }
    public int getListPage(){
        if(listBaseAdapter!=null){
            // Gives the number of pages the loaded items span, rounding up. With a page size of
            // 10, 25 items give 2 + 1 = 3 and 20 items give exactly 2. An empty list gives 0,
            // while a missing adapter returns 1.
            return listBaseAdapter.getmDataList().size()%Constants.pageSize==0?listBaseAdapter.getmDataList().size()/Constants.pageSize:listBaseAdapter.getmDataList().size()/Constants.pageSize+1;
        }else{
            return 1;
        }
    }
}
