/*
 * Shows a screen where the user picks up to five people to invite to a diagnosis for the item
 * named by the "tid" and "pid" intent extras. Two lists feed the choice: a horizontal header strip
 * of recommended users, loaded once through StoryModel.diagnosis_list, and a vertical paged list
 * of users the current user follows, loaded through UserModel.followFans. Both lists share the
 * select_num counter and idList, so a tap in either list counts toward the same limit. Confirming
 * joins idList into a comma-separated to_uid and sends it through StoryModel.reqDiag.
 * PageResponseHandler routes the first-page, recommendation, invite and follow responses by their
 * type, while MorePageResponseHandler receives the later pages.
 */
package com.lorvavo.xygs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.CardAdapter;
import com.lorvavo.xygs.adapter.InViteDiagnosisAdapter;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.MyFocusRes;
import com.lorvavo.xygs.entity.MyFocusVo;
import com.lorvavo.xygs.entity.ReqDiagRes;
import com.lorvavo.xygs.entity.StoryRecommendBean;
import com.lorvavo.xygs.entity.StoryRecommendZhenduanListRes;
import com.lorvavo.xygs.fragment.NoteCityWideFragment;
import com.lorvavo.xygs.fragment.NoteFocusFragment;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请诊断界面
 */
public class InviteDiagnoseActivity extends BaseListActivity implements View.OnClickListener {
    /**
     * Adapter for the followed-users list; it is built in getAdapter, and its click callbacks read
     * the rows back from it by position.
     */
    private InViteDiagnosisAdapter adapter;
    @BindView(R.id.rv_data)
    IRecyclerView rvData;
    @BindView(R.id.go_top)
    FloatingActionButton goTop;
    @BindView(R.id.invite_back)
    ImageView inviteBack;
    @BindView(R.id.invite_title)
    TextView inviteTitle;
    @BindView(R.id.invite_sure)
    TextView inviteSure;
    private CardAdapter cardAdapter;
    /**
     * Handle of the pending first-page request, kept so that a new first-page request can cancel
     * it before sending another.
     */
    RequestHandle requestHandle1;
    private RequestHandle moreRequestHandle;
    /**
     * Replaced by each first-page response and drawn by buileUI.
     */
    private List<MyFocusVo> dataList;//原始数据
    /**
     * Holds only the most recent extra page, which buildUIMore appends to the rows already shown.
     */
    private List<MyFocusVo> moreDataList;//加载更多之后的数据
    /**
     * Recommended users shown in the header strip; each recommendation response is appended here,
     * and the selected and followed flags of the header cards live on these items.
     */
    List<StoryRecommendBean> list = new ArrayList<>();
    /**
     * Number of people chosen across both lists; the click handlers keep it between 0 and 5, and
     * setSelectNum shows it in inviteNum.
     */
    private int select_num;
    TextView inviteNum;
    /**
     * tid and pid are passed unchanged to reqDiag when the invite is sent.
     */
    private String tid;
    private String pid;

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Read in initConfigs so they are already set when the user confirms the invite.
        tid = getIntent().getStringExtra("tid");
        pid = getIntent().getStringExtra("pid");
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean getRefreshEnabled() {
        // Pull-to-refresh is off, so the first page comes from loadDatas; load-more stays on and
        // leads to onLoadingMore.
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefreshing() {
        requestFocusListResult();
    }

    @Override
    public void onLoadingMore() {
        requestFocusMoreResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // inviteNum is not one of the bound fields, so it is looked up by hand; setSelectNum
        // depends on it.
        inviteNum = (TextView) findViewById(R.id.invite_num);
        inviteBack.setOnClickListener(this);
        inviteSure.setOnClickListener(this);

        // Requests start only after the views are bound, because the responses update the list,
        // the header cards and the counter.
        loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestRecommendData();
        requestFocusListResult();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Each call makes a new adapter and replaces the field, so the click callbacks always read
        // rows from the adapter most recently returned.
        adapter = new InViteDiagnosisAdapter(mContext);
        adapter.setOnMyClickListener(new InViteDiagnosisAdapter.OnMyClick() {
            @Override
            public void onSelectUser(View v, int pos) {
                List<MyFocusVo> myFocusVos = adapter.getmDataList();
                // A selected row is deselected and its uid removed; an unselected row is selected
                // only while fewer than five are chosen. For example, with select_num at 5 a sixth
                // tap only shows the toast.
                if (myFocusVos.get(pos).isSelect()) {
                    myFocusVos.get(pos).setSelect(false);
                    adapter.notifyDataSetChanged();
                    select_num--;
                    setSelectNum();
                    // List.remove(Object) drops the first entry equal to this string, so the id
                    // must be formatted the same way as when it was added.
                    idList.remove(String.valueOf(myFocusVos.get(pos).getFollow_uid()));
                } else {
                    if (select_num < 5) {
                        myFocusVos.get(pos).setSelect(true);
                        adapter.notifyItemChanged(pos);
                        select_num++;
                        setSelectNum();
                        idList.add(String.valueOf(myFocusVos.get(pos).getFollow_uid()));
                    } else {
                        showToast("最多邀请5人进行诊断");
                    }
                }
            }

            @Override
            public void onGotoOtherCenter(View v, int pos) {
                List<MyFocusVo> myFocusVos = adapter.getmDataList();
                // Opens the tapped user's personal page through IntentUtils, using the same
                // follow_uid that selection records.
                IntentUtils.gotoOtherCenter(mContext, String.valueOf(myFocusVos.get(pos).getFollow_uid()));
            }
        });
        return adapter;
    }

    /**
     * Chosen uids from both lists, in the order they were tapped; onClick joins them in this
     * order.
     */
    private List<String> idList = new ArrayList<>();

    private void removeIds(String id) {
        for (int i = 0; i < idList.size(); i++) {
            if (list.get(i).equals(id)) {
                list.remove(i);
            }
        }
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
        // Inflated with no parent and then scaled by AutoUtils, in the same way initViews scales
        // the activity.
        View header = LayoutInflater.from(mContext).inflate(R.layout.header_invite_diagnose, null);
        AutoUtils.auto(header);
        RecyclerView recyclerView = (RecyclerView) header.findViewById(R.id.invite_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        cardAdapter = new CardAdapter(mContext, list);
        //传入自身id
        String uid = "";
        // The current uid is filled in only when a login token exists; otherwise the card adapter
        // gets an empty string.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData()
                    .getUid();
        }
        cardAdapter.uid = uid;
        recyclerView.setAdapter(cardAdapter);
        //点击监听
        cardAdapter.setOnItemClickListener(new CardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same toggle and five-person limit as the followed list, applied to the header
                // items; both paths change the same select_num and idList.
                if (list.get(position).isSelect()) {
                    list.get(position).setSelect(false);
                    cardAdapter.notifyDataSetChanged();
                    select_num--;
                    //删除数据
                    idList.remove(String.valueOf(list.get(position).getUid()));
                    setSelectNum();
                } else {
                    if (select_num < 5) {
                        list.get(position).setSelect(true);
                        cardAdapter.notifyItemChanged(position);
                        select_num++;
                        idList.add(String.valueOf(list.get(position).getUid()));
                        setSelectNum();
                    } else {
                        showToast("最多邀请5人进行诊断");
                    }
                }
            }

            @Override
            public void onFocusClick(View view, int position) {
                // Remembers which card was tapped so the FocusVo response can update that card; a
                // later tap overwrites the position.
                clickUserPostion = position;
                requestFollowFans(String.valueOf(list.get(position).getUid()));
            }
        });
        return header;
    }

    private void setSelectNum() {
        // For example, three chosen people show as "3/5".
        inviteNum.setText(select_num + "/5");
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_invite_diagnose;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_back:
                finish();
                break;
            case R.id.invite_sure:
                // Confirming with nobody chosen only shows a toast and sends nothing.
                if (idList.size() == 0) {
                    showToast("请选择邀请人");
                } else {
                    String to_uid = "";
                    // Each id is followed by a comma, so the ids "7" and "9" become "7,9,".
                    for (int i = 0; i < idList.size(); i++) {
                        to_uid += idList.get(i) + ",";
                    }
                    fetchInvide(to_uid);
                }
                break;
        }
    }

    /**
     * 推荐列表
     */
    protected void requestRecommendData() {
        // Builds the query for the "hot" recommendation list, using uid "0" when there is no token
        // or the stored uid is empty.
        StoryModel model = new StoryModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData()
                    .getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", "hot");
        // The handle goes into the inherited requestHandle, and the StoryRecommendZhenduanListRes
        // response is handled by PageResponseHandler, which appends it to list.
        requestHandle = model.diagnosis_list(params, new ResponseHandler(new PageResponseHandler(mContext), StoryRecommendZhenduanListRes.class));
    }

    /**
     * 获取关注列表
     */
    protected void requestFocusListResult() {
        // Cancelling the previous first-page request stops an older response from arriving after a
        // newer one and redrawing the list.
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        //正常获取
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData()
                .getUid();
        // The request is sent only for a non-empty uid, and it always asks for page 1 with
        // Constants.pageSize rows.
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("flag", "FOLLOW");//FOLLOW:关注
            map.put("page", "1");
            map.put("pageSize", String.valueOf(Constants.pageSize));
            UserModel model = new UserModel(mContext);
            requestHandle1 = model.followFans(map, new ResponseHandler(new PageResponseHandler(mContext), MyFocusRes.class));
        }
    }

    /**
     * 加载更多数据
     */
    protected void requestFocusMoreResult() {
        if (moreRequestHandle != null) {
            moreRequestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData()
                .getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("flag", "FOLLOW");//FOLLOW:关注
            // Asks for the page after the one the base list reports. For example, if getListPage()
            // returns 2, page 3 is requested.
            map.put("page", String.valueOf(getListPage() + 1));
            map.put("pageSize", String.valueOf(Constants.pageSize));
            UserModel model = new UserModel(mContext);
            // Routed to MorePageResponseHandler so that its rows are appended rather than
            // replacing the list.
            moreRequestHandle = model.followFans(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyFocusRes.class));
        }
    }

    /**
     * 邀请
     *
     * @param to_uid
     */
    protected void fetchInvide(String to_uid) {
        StoryModel model = new StoryModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData()
                    .getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("to_uid", to_uid);
        params.put("tid", tid);
        params.put("pid", pid);
        // On success, PageResponseHandler shows the "invite succeeded" toast and closes the
        // screen.
        requestHandle = model.reqDiag(params, new ResponseHandler(new PageResponseHandler(mContext), ReqDiagRes.class));
    }

    //加载页面
    private void buileUI() {
        // Hides the load-more footer first. A null or empty page shows the blank message;
        // otherwise the old rows are cleared before the new page is appended, so the list holds
        // only page 1.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    //加载更多
    protected void buildUIMore() {
        // A null or empty page ends paging. A page shorter than Constants.pageSize is still
        // appended but shows THE_END; a full page hides the footer so another load can follow.
        if (moreDataList == null || moreDataList.size() == 0) {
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

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    //点击关注的位置
    int clickUserPostion = -1;

    /**
     * 请求关注
     */
    protected void requestFollowFans(String follow_uid) {
        //判定是否登录
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            // With no token, the login screen opens and no request is sent; otherwise the follow
            // toggle goes through CommonModel.followop and comes back as a FocusVo.
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            String uid = "";
            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            }
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("follow_uid", follow_uid);
            CommonModel model = new CommonModel(mContext);
            requestHandle = model.followop(map, new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
        }
    }

    /**
     * Shared by the first-page, recommendation, invite and follow requests; each callback branches
     * on the runtime type of the response.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof MyFocusRes) {//我的关注
                setRefreshing(false);
                MyFocusRes myFocusRes = (MyFocusRes) o;
                dataList = myFocusRes.getData();
                buileUI();
            } else if (o instanceof StoryRecommendZhenduanListRes) {//推荐列表
                StoryRecommendZhenduanListRes recommendBean = (StoryRecommendZhenduanListRes) o;
                List<StoryRecommendBean> data = recommendBean.getList();
                // Recommendations are appended, not replaced, and the header adapter is redrawn as
                // a whole.
                list.addAll(data);
                cardAdapter.notifyDataSetChanged();
            } else if (o instanceof ReqDiagRes) {
                showToast("邀请成功");
                finish();
            } else if (o instanceof FocusVo) {
                FocusVo focusVo = (FocusVo) o;
                // The tapped card is updated only when a position was recorded and the response
                // data is not empty; the card takes the follow_status of the first entry.
                if (clickUserPostion >= 0) {
                    if (focusVo.getData().size() > 0) {
                        list.get(clickUserPostion).setFollowed(focusVo.getData().get(0).getFollow_status());
                        cardAdapter.notifyItemChanged(clickUserPostion);
                    }
                }
                //提醒关注页更新
                MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 121);
                // Both fragment classes are notified after every successful follow response, even
                // when no card was updated.
                MessageHandlerStore.sendMessage(NoteFocusFragment.class, 150);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
            showToast(o.msg);
            // Only a failed followed-list request puts the list into its failed state; the other
            // requests just show the server message.
            if (o instanceof MyFocusRes) {
                onDataArrivedFailed();
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            // A missing network on the followed list shows its no-network state; other request
            // types show a toast, using the NetError text when there is one.
            if (o instanceof MyFocusRes) {
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            // A timeout on the followed list marks the list as failed; for other requests it only
            // shows the network error text.
            if (o instanceof MyFocusRes) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Used only for load-more requests; its failures set the footer to ERROR and leave the rows
     * already shown in place.
     */
    class MorePageResponseHandler extends ANetworkResult {

        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof MyFocusRes) {//我的关注
                setRefreshing(false);
                MyFocusRes myFocusRes = (MyFocusRes) o;
                // The new page is kept apart from dataList so buildUIMore can append it without
                // clearing the list.
                moreDataList = myFocusRes.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof MyFocusRes) {//我的关注
                setRefreshing(false);
                // A failed extra page shows the ERROR footer instead of a toast.
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                // Failures of other response types are reported through the dialog with the server
                // message.
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            setRefreshing(false);
            // Without a network, a followed-list page switches the footer to ERROR; other types
            // show a toast.
            if (o instanceof MyFocusRes) {//我的关注
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            setRefreshing(false);
            // A timeout on an extra page also switches the footer to ERROR, so the load can be
            // tried again.
            if (o instanceof MyFocusRes) {//我的关注
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

}
