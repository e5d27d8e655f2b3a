/*
 * Shows a profile's stories in a vertical list, but only after loading that profile's corpus list
 * into the adapter. Loading is a fixed chain. initViews calls refreshView, which requests the
 * corpus list. On success, the shared PageResponseHandler stores that list on the adapter and only
 * then requests the story list. The story result fills dataList and goes through buileUI. Login
 * and logout events rerun the whole chain, and collect events patch one corpus entry's favourite
 * flag in place.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.PeopleCenterStoryAdapter;
import com.lorvavo.xygs.entity.MyColletWenjiRes;
import com.lorvavo.xygs.entity.MyStoryRes;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.evententity.CorpusCollectEvent;
import com.lorvavo.xygs.model.StoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleCenterStoryFragment extends BaseFragment {

    RecyclerView rv_list;
    PeopleCenterStoryAdapter adapter;
    private String uid;

    Unbinder unbinder;
    /**
     * Story list from the last successful story response. It stays null until one arrives, and
     * buileUI treats null and empty the same way.
     */
    private List<StoryBean> dataList;
    List<MyCorpusVo> listCorpusVo = new ArrayList<>();

    @Override
    protected void initConfigs() {
        super.initConfigs();
        uid = getArguments().getString("uid");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_peoplecenter_story;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(mView);
        AutoUtils.auto(mView);
        rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
        adapter = new PeopleCenterStoryAdapter(mContext, false);
        // uid comes from initConfigs, so the adapter gets whatever that step read from the
        // arguments, including null when the key is absent.
        adapter.uid = uid;


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(layoutManager);
        getHeaderView();
        refreshView();
    }

    private void refreshView() {
        requestCorpusData();
    }

    /**
     * Handle for the corpus request, kept apart from the inherited requestHandle used by the story
     * request, so cancelling one never cancels the other.
     */
    RequestHandle requestHandle1;

    /**
     * Cancels any pending story request, then asks for page 1 with pageSize 100000000, sending the
     * profile uid as both uid and who. The page is never advanced, so the list shown is only what
     * this single response holds.
     */
    protected void requestData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("who", uid);
        map.put("page", "1");
        map.put("display", 1 + "");
        map.put("pageSize", "100000000");
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyLists(map, new ResponseHandler(new PageResponseHandler(mContext), MyStoryRes.class));
    }

    public View getHeaderView() {
        return null;
    }

    /**
     * First step of the load chain, with the signed-in user's uid sent as other. getLoginInfo is
     * called before the uid check. An empty profile uid ends the chain without any request and
     * leaves the list as it was.
     */
    protected void requestCorpusData() {
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String myUid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        map.put("uid", uid);
        map.put("other", myUid);
        StoryModel model = new StoryModel(mContext);
        requestHandle1 = model.storyCorpus(map, new ResponseHandler(new PageResponseHandler(mContext), MyColletWenjiRes.class));
    }

    /**
     * A non-empty list is shown and reported with onDataArrived. Null or empty installs a fresh
     * empty list so old rows disappear, without calling onDataArrived.
     */
    private void buileUI() {
        if (dataList != null && dataList.size() != 0) {
            adapter.setmDataList(dataList);
            adapter.notifyDataSetChanged();
            onDataArrived();
        } else {
            adapter.setmDataList(new ArrayList<StoryBean>());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof CorpusCollectEvent) {
            CorpusCollectEvent event = (CorpusCollectEvent) mEvent;
            // Ignores the event until a corpus list has loaded; otherwise event.position indexes
            // adapter.listCorpusVo directly.
            if (adapter.listCorpusVo == null || adapter.listCorpusVo.size() <= 0)
                return;
            adapter.listCorpusVo.get(event.position).setFavourite(event.collectSate);
            adapter.notifyDataSetChanged();
        } else if (mEvent instanceof LoginEvent) {
            refreshView();
        } else if (mEvent instanceof LogoutEvent) {
            refreshView();
        }
    }

    /**
     * One handler serves both requests and tells them apart by the response entity type. Every
     * callback returns early once the fragment is detached.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (isDetached())
                return;
            dialog.dismiss();

            if (entity instanceof MyStoryRes) {
                MyStoryRes storyBean = (MyStoryRes) entity;
                dataList = storyBean.getData();
                buileUI();
            } else if (entity instanceof MyColletWenjiRes) {
                MyColletWenjiRes wenjiRes = (MyColletWenjiRes) entity;
                adapter.listCorpusVo = wenjiRes.getData();
                requestData();
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (isDetached())
                return;
            dialog.dismiss();
            showToast(entity.msg);
            // Only a story failure is reported as a data failure; a corpus failure just toasts.
            // requestData runs only from a corpus success, so after a corpus failure the story
            // list is not requested.
            if (entity instanceof MyStoryRes) {
                onDataArrivedFailed();
            }

        }

        @Override
        public void notNetwork() {
            if (isDetached())
                return;
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            if (isDetached())
                return;
            super.notNetwork(entity);
            onNetError();
            // A story response without network switches to the no-network state. Other types only
            // toast, using the entity's own message when it is a NetError and the generic network
            // string otherwise.
            if (entity instanceof MyStoryRes) {
                onDataArrivedWithNoNet();
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            if (isDetached())
                return;
            onNetError();
            if (entity instanceof MyStoryRes) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
