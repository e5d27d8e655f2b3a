/*
 * Loads one user's story list in a single request and shows it in a vertical RecyclerView.
 * initConfigs reads the user id and a refresh flag from the arguments, and it must run before
 * initViews because requestData sends uid. initViews sets up the adapter with an empty list and
 * then fires requestData. The nested PageResponseHandler takes the reply, and when it is a
 * MyStoryRes it stores the stories in dataList and calls buileUI, which fills the adapter or shows
 * the empty state. Failures and network errors go to the base fragment's error states.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.MyCorpusdapter;
import com.lorvavo.xygs.adapter.UserMyStoryAdapter;
import com.lorvavo.xygs.entity.MyColletWenjiRes;
import com.lorvavo.xygs.entity.MyStoryRes;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.evententity.CorpusCollectEvent;
import com.lorvavo.xygs.model.StoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoryFragment1 extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    UserMyStoryAdapter adapter;

    /**
     * Latest story list from a successful reply; each response replaces it wholesale, and null or
     * empty means there is nothing to show.
     */
    private List<StoryBean> dataList;
    RequestHandle requestHandle1;
    private String uid;
    RecyclerView rv_wenji;
    LinearLayout ll_my_corpus;
    List<MyCorpusVo> listCorpusVo = new ArrayList<>();
    private MyCorpusdapter myCorpusdapter;
    private boolean refresh;


    @Override
    protected void initConfigs() {
        super.initConfigs();
        // getArguments() must be non-null, so the fragment has to be created with a Bundle;
        // refresh falls back to false when the key is absent.
        uid = getArguments().getString("uid");
        refresh = getArguments().getBoolean("refresh", false);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_mystory_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(mView);
        AutoUtils.auto(mView);
        // The explicit lookup assigns recyclerView from mView whatever the binding call above did,
        // so the adapter setup below never sees an unset field.
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        adapter = new UserMyStoryAdapter(mContext, false);
        adapter.setmDataList(new ArrayList<StoryBean>());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView();
    }

    private void refreshView() {
        requestData();
    }

    protected void requestData() {
        // Cancelling the pending request first stops an older reply from overwriting the result of
        // this newer one.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap();
        map.put("uid", uid);
        map.put("who", uid);
        map.put("page", "1");
        map.put("display", "1");
        // Page 1 with a page size of 100000 fetches the whole list in one call; this fragment has
        // no load-more path.
        map.put("pageSize", String.valueOf(100000));
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyLists(map, new ResponseHandler(new PageResponseHandler(mContext), MyStoryRes.class));
    }


    protected void requestCorpusData() {
        // This handle is kept apart from requestHandle, so a corpus request and a story request
        // can be pending at once without cancelling each other.
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        Map<String, String> map = new HashMap();
        map.put("uid", uid);
        StoryModel model = new StoryModel(mContext);
        requestHandle1 = model.storyCorpus(map, new ResponseHandler(new PageResponseHandler(mContext), MyColletWenjiRes.class));
    }

    private void buileUI() {
        // On null or empty the adapter keeps whatever list it already had; onDataArrived is
        // reported and then the blank-list message is shown.
        if (dataList == null || dataList.size() == 0) {
            onDataArrived();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            adapter.setmDataList(dataList);
            adapter.notifyDataSetChanged();
            onDataArrived();
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

        if (mEvent instanceof CorpusCollectEvent) {
            CorpusCollectEvent event = (CorpusCollectEvent) mEvent;
            if (listCorpusVo != null && listCorpusVo.size() > 0) {
                // event.position indexes straight into listCorpusVo, so it must lie within the
                // list's current size.
                listCorpusVo.get(event.position).setStatus(event.collectSate);
                myCorpusdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Receives every reply for this fragment; on success the dialog is always dismissed, but only
     * a MyStoryRes changes the shown list.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // isDetached() is the enclosing fragment's, so callbacks that arrive after detach are
            // dropped.
            if (!isDetached()) {
                dialog.dismiss();
                if (o instanceof MyStoryRes) {
                    MyStoryRes storyBean = (MyStoryRes) o;
                    dataList = storyBean.getData();
                    buileUI();
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {
                dialog.dismiss();
                // The server message is shown for any failed entity, while the failed state is set
                // only for story replies.
                showToast(o.msg);
                if (o instanceof MyStoryRes) {
                    // 数据加载失败
                    onDataArrivedFailed();

                }
            }
        }

        @Override
        public void notNetwork() {
            if (!isDetached()) {
                onNetError();
            }
        }

        @Override
        public void notNetwork(BaseEntity o) {
            if (!isDetached()) {
                super.notNetwork(o);
                onNetError();
                // A story reply switches to the no-network state; a NetError shows its own
                // message, and anything else shows the generic network error text.
                if (o instanceof MyStoryRes) {
                    // 数据加载失败
                    onDataArrivedWithNoNet();

                } else if (o instanceof NetError) {
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if (!isDetached()) {
                onNetError();
                if (o instanceof MyStoryRes) {
                    // 数据加载失败
                    onDataArrivedFailed();
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }


}
