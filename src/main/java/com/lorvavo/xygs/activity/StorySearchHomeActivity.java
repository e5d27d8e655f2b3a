/*
 * Shows a story search screen with an input field, a list header holding a tag cloud of hot
 * keywords fetched from the server, and a list of past searches kept through AppLocalUtils, with a
 * footer that clears them. Every search route goes through searchByKey: the keyboard search
 * action, the hardware search key, a hot tag tap and a history row tap. searchByKey opens
 * StorySearchResultActivity and later writes the key back into the field and moves it to the front
 * of the stored history. updateKeyList and removeKey each reload the stored JSON array, save it,
 * rebuild the list rows from it, and show the footer only when rows remain. PageResponseHandler
 * fills searchHotAdapter and shows or hides the header.
 */
package com.lorvavo.xygs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.componentlibrary.view.TagCloudLayout;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.SearchHistoryAdapter;
import com.lorvavo.xygs.adapter.SearchHotAdapter;
import com.lorvavo.xygs.entity.KeyBean;
import com.lorvavo.xygs.entity.SearchHotRes;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.utils.AppLocalUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorySearchHomeActivity extends BaseListActivity implements OnListItemCallBack, View.OnClickListener {
    @BindView(R.id.tv_cancel) TextView tvCancel;
    @BindView(R.id.et_condition) EditText etCondition;
    @BindView(R.id.ll_clear) LinearLayout ll_clear;
    /**
     * Shared by initHotView, the tag click listener and PageResponseHandler; it holds an empty
     * list until the hot keyword request succeeds.
     */
    SearchHotAdapter searchHotAdapter;
    View headerView;
    View footerView;
    TagCloudLayout lv_search_hot;

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_story_search_home;
    }

    /**
     * Pull-to-refresh and load-more are both off, so onRefreshing and onLoadingMore below are left
     * empty.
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

    /**
     * Rows are KeyBean items built from the stored history; the inner click on a row reaches
     * onItemInnerClick.
     */
    @Override
    public ListBaseAdapter getAdapter() {
        return new SearchHistoryAdapter(mContext);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return this;
    }

    /**
     * Sets headerView and lv_search_hot, which initHotView, initEvents and PageResponseHandler use
     * without null checks.
     */
    @Override
    public View getHeaderView() {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_story_search_main, null);
        AutoUtils.auto(headerView);
        lv_search_hot = (TagCloudLayout) headerView.findViewById(R.id.lv_search_hot);
        return headerView;
    }

    @Override
    public View getFooterView() {
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_story_search_main, null);
        AutoUtils.auto(footerView);
        // Tapping the footer passes null to saveSearchHisInfo, empties the list rows and hides the
        // footer itself.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLocalUtils.saveSearchHisInfo(mContext, null);
                clearListDat();
                StorySearchHomeActivity.this.footerView.setVisibility(View.GONE);
            }
        });
        return footerView;
    }

    /**
     * Searching from a history row also moves that key to the front of the history through
     * searchByKey.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        KeyBean keyBean = (KeyBean) getListItem(position);
        searchByKey(keyBean.getKey());
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * The tag argument is ignored; any inner click on a row removes that row's key from the stored
     * history.
     */
    @Override
    public void onItemInnerClick(View view, Object data, int tag) {
        KeyBean keyBean = (KeyBean) data;
        removeKey(keyBean.getKey());
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    /**
     * The binding must come before initHotView, and initHotView needs footerView and lv_search_hot
     * to be set already.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        initHotView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when the field already holds text, such as after returning from the result
        // screen. It puts the cursor at the end, focuses the field and shows the keyboard 300 ms
        // later.
        if (!TextUtils.isEmpty(etCondition.getText().toString())) {
            etCondition.setSelection(etCondition.getText().toString().length());
            etCondition.requestFocus();
            etCondition.setFocusableInTouchMode(true);
            etCondition.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseUtils.showInputMethod(mContext);
                }
            },300);
        }
    }

    /**
     * Builds the initial history rows from storage, treating a missing array as empty. For
     * example, a stored ["cat","dog"] gives two rows and a visible footer. The hot tag adapter
     * starts empty and is filled only when requestHotResult succeeds.
     */
    protected void initHotView() {
        JSONArray jsonArray = AppLocalUtils.getSearchHisInfo(mContext);
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        List<KeyBean> keylist = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String key = (String) jsonArray.get(i);
            keylist.add(new KeyBean(key, "0"));
        }
        appendListData(keylist);
        if (keylist.size() == 0) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
        searchHotAdapter = new SearchHotAdapter(mContext);
        searchHotAdapter.setList(new ArrayList<>());
        lv_search_hot.setAdapter(searchHotAdapter);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tvCancel.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        // Reads the tapped tag from searchHotAdapter's current list, so the position is valid only
        // for data that PageResponseHandler has set.
        lv_search_hot.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                SearchHotRes.DataBean keyBean = searchHotAdapter.getList().get(position);
                searchByKey(keyBean.getKeyword());
            }
        });
        etCondition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the clear button only while the field has text. This also fires when code
            // calls setText, as in searchByKey and the clear handler.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    ll_clear.setVisibility(View.VISIBLE);
                } else {
                    ll_clear.setVisibility(View.GONE);
                }
            }
        });
        etCondition.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Hides the keyboard first and searches 200 ms later, reading the field's text at
                // that moment. Returning false leaves the action to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    BaseUtils.hideInputMethod(mContext);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchByKey(etCondition.getText().toString());
                        }
                    }, 200);
                }
                return false;
            }
        });
        etCondition.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // react once per press of the hardware search key
                if (i == KeyEvent.KEYCODE_SEARCH && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    BaseUtils.hideInputMethod(mContext);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchByKey(etCondition.getText().toString());
                        }
                    }, 200);
                }
                return false;
            }
        });
        // The hot keyword request starts here, after the listeners are attached.
        requestHotResult();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.ll_clear:
                ll_clear.setVisibility(View.GONE);
                // Clearing the text also triggers afterTextChanged, which hides ll_clear again.
                etCondition.setText("");
                break;
        }
    }

    /**
     * Moves a key to the front of the stored history without duplicates, then rebuilds the rows.
     * For example, ["cat","dog"] and key "dog" removes index 1 and inserts at 0, giving
     * ["dog","cat"]. A missing array starts as [key]. An empty key changes nothing.
     */
    protected void updateKeyList(String key) {
        if (!TextUtils.isEmpty(key)) {
            JSONArray jsonArray = AppLocalUtils.getSearchHisInfo(mContext);
            if (jsonArray == null) {
                jsonArray = new JSONArray();
                jsonArray.add(key);
            } else {
                if (jsonArray.contains(key)) {
                    jsonArray.remove(jsonArray.indexOf(key));
                }
                jsonArray.add(0, key);
            }
            AppLocalUtils.saveSearchHisInfo(mContext, jsonArray);
            List<KeyBean> keylist = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                String key1 = (String) jsonArray.get(i);
                keylist.add(new KeyBean(key1, "0"));
            }
            clearListDat();
            appendListData(keylist);
            if (keylist.size() == 0) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing when the key is empty or no history is stored. A key not in the array still
     * leads to a save and a rebuild of the same rows.
     */
    protected void removeKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            JSONArray jsonArray = AppLocalUtils.getSearchHisInfo(mContext);
            if (jsonArray != null) {
                if (jsonArray.contains(key)) {
                    jsonArray.remove(jsonArray.indexOf(key));
                }
                AppLocalUtils.saveSearchHisInfo(mContext, jsonArray);
                List<KeyBean> keylist = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    String key1 = (String) jsonArray.get(i);
                    keylist.add(new KeyBean(key1, "0"));
                }
                clearListDat();
                appendListData(keylist);
                if (keylist.size() == 0) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Empty or null keys are ignored. The result screen is started with the key under the "key"
     * extra. The field text and the history update run 500 ms later, after the new screen has been
     * launched.
     */
    protected void searchByKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            BaseUtils.hideInputMethod(mContext);
            Intent intent = new Intent(mContext, StorySearchResultActivity.class);
            intent.putExtra("key", key);
            startActivity(intent);
            etCondition.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etCondition.setText(key);
                    updateKeyList(key);
                }
            }, 500);
        }
    }

    /**
     * Any earlier hot keyword request still held in requestHandle is cancelled before a new one is
     * sent with an empty parameter map. The reply is parsed as SearchHotRes and handed to
     * PageResponseHandler.
     */
    protected void requestHotResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyKeyword(map, new ResponseHandler(new PageResponseHandler(mContext), SearchHotRes.class));
    }

    /**
     * Handles the hot keyword reply on behalf of the outer activity and uses its searchHotAdapter
     * and headerView.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // A non-empty data list fills the tag cloud and shows the header. A null or empty list
            // clears the tags and hides the header, so no empty section is shown.
            if (o instanceof SearchHotRes) {
                SearchHotRes searchHotRes = (SearchHotRes) o;
                if (searchHotRes.getData() != null && searchHotRes.getData().size() != 0) {
                    searchHotAdapter.setList(searchHotRes.getData());
                    searchHotAdapter.notifyDataSetChanged();
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    searchHotAdapter.setList(new ArrayList<>());
                    searchHotAdapter.notifyDataSetChanged();
                    headerView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * A failed reply leaves the tags and the header as they were.
         */
        @Override
        public void onFail(BaseEntity o) {

        }

        /**
         * Missing network and connection timeouts all end in the activity's onNetError.
         */
        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
        }
    }

}
