/*
 * Sets up a screen on top of BaseListFragment. It supplies the layout resource and a vertical,
 * non-reversed LinearLayoutManager, and it turns pull-to-refresh and load-more off. Every list
 * hook is left empty, and the adapter, item callback, header and footer getters all return null.
 */
package com.lorvavo.xygs.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.IssueNoteLocationBean;

import java.util.List;

/**
 * Description：搜索地理位置
 */

public class IssueNoteLocationSearchFragment extends BaseListFragment {

    private List<IssueNoteLocationBean> dataList;
    private List<IssueNoteLocationBean> moreDataList;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_issue_notes_location_search;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The root view is scaled by AutoUtils only after the base class has run its own
        // initialisation.
        AutoUtils.auto(mView);
    }

    @Override
    public boolean getRefreshEnabled() {
        // Returning false from this method and from getLoadMoreEnabled switches both list gestures
        // off for this screen.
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
        return null;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A new manager is built on each call; vertical orientation with reverseLayout false lists
        // the items from top to bottom.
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
}
