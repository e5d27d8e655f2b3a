/*
 * Shows a paged list of the users someone follows or of their fans, chosen by the "flag" extra,
 * and lets the viewer toggle following from each row. The first page is requested from initViews
 * and again on pull-to-refresh through requestFocusListResult, whose PageResponseHandler replaces
 * the whole list in buileUI. Load-more goes through requestFocusMoreResult and
 * MorePageResponseHandler, which append rows in buildUIMore. A follow toggle stores the row index
 * in operation_position, posts the follow operation, patches that row on success and then reloads
 * page one. All three requests share the single requestHandle, so starting one cancels whichever
 * request is still pending.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.UserFocusAdapter;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.MyFocusRes;
import com.lorvavo.xygs.entity.MyFocusVo;
import com.lorvavo.xygs.fragment.NoteCityWideFragment;
import com.lorvavo.xygs.fragment.NoteFocusFragment;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFocusActivity extends BaseListActivity{


    /**
     * User whose list is shown; when empty, the first-page request asks for the logged-in user's
     * own list with an empty observer.
     */
    private String whoUid;
    /**
     * Sent as the "flag" parameter and copied to the adapter; "FANS" makes rows use the item's
     * uid, and any other value uses its follow_uid.
     */
    private String flag;
    private String title;

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        title=getIntent().getStringExtra("title");
        flag=getIntent().getStringExtra("flag");
        whoUid= getIntent().getStringExtra("uid");
    }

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
        return R.color.white;
    }

    @Override
    public String getLeftString() {
        return "   ";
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
        return title;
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
    public boolean getRefreshEnabled() {
        return true;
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
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Kept in the field so the response handlers can patch a row through operation_position.
        adapter = new UserFocusAdapter(mContext);
        adapter.flag=flag;
        adapter.setOnMyClickListener(new UserFocusAdapter.OnMyClick() {
            @Override
            public void onFucusUser(View v, int position) {
                // Saved before the request because the FocusVo response carries no row index;
                // onSuccess uses this value to find the row to update.
                operation_position=position;
                String follow_uid="";
                // In a fans list the other user is the row's own uid, while in a following list
                // that user is in follow_uid; onGotoOtherCenter below makes the same choice.
                if ("FANS".equals(flag)) {
                    follow_uid=String.valueOf(adapter.getmDataList().get(position).getUid());
                }else{
                    follow_uid=String.valueOf(adapter.getmDataList().get(position).getFollow_uid());
                }
                requestFocusResult(follow_uid);
            }

            @Override
            public void onGotoOtherCenter(View v, int position) {
                if ("FANS".equals(flag)) {
                    IntentUtils.gotoOtherCenter(mContext,String.valueOf(
                            adapter.getmDataList().get(position).getUid()));
                }else{
                    IntentUtils.gotoOtherCenter(mContext,String.valueOf(
                            adapter.getmDataList().get(position).getFollow_uid()));
                }

            }
        });
        return adapter;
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

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        loadDatas(true);
    }
    /**
     * Each holds only the latest response for its request type and is overwritten every time, then
     * handed to the base list's clear and append calls.
     */
    private List<MyFocusVo> dataList;
    private List<MyFocusVo> moreDataList;
    @Override
    protected void loadDatas(boolean useDialog){
        super.loadDatas(useDialog);
        requestFocusListResult();
    }
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    UserFocusAdapter adapter;
    /**
     * Index of the row whose follow button was tapped last; a second tap before the response
     * arrives overwrites it, and the cancel in requestFocusResult drops the first request.
     */
    private int operation_position;

    protected void requestFocusListResult() {

        // Cancelling here stops a late response from an older request, including a pending
        // load-more, from being applied after this fresh page-one load.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // uid starts empty, so the logged-in user's id is always read here.
        String uid="";
        if (TextUtils.isEmpty(uid)) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }


        Map<String, String> map = new HashMap<>();
        // For another user's list the viewer's id goes in observer; for the viewer's own list
        // observer is sent empty.
        if (TextUtils.isEmpty(whoUid)) {
            map.put("uid", uid);
            map.put("observer", "");
        }else{
            map.put("uid", whoUid);
            map.put("observer", uid);
        }

        map.put("flag", flag);//FOLLOW 查看关注用户列表、FANS 查看粉丝列表
        // Always page 1, because buileUI clears the list before appending this response.
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        requestHandle = model.followFans(map,
                new ResponseHandler(new PageResponseHandler(mContext),MyFocusRes.class));
    }


    protected void requestFocusResult(String follow_uid) {

        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        // Unlike the list requests, an empty login uid stops the follow toggle before anything is
        // sent.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            return ;
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("follow_uid", follow_uid);
        CommonModel model = new CommonModel(mContext);
        // The FocusVo response goes through the same PageResponseHandler as the list, which tells
        // the two apart by entity type.
        requestHandle = model.followop(map,
                new ResponseHandler(new PageResponseHandler(mContext),FocusVo.class));
    }

    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            // ResponseHandler was given the entity class, so the runtime type separates a list
            // page (MyFocusRes) from a follow-toggle result (FocusVo).
            if (o instanceof MyFocusRes) {
                setRefreshing(false);
                MyFocusRes myFocusRes=(MyFocusRes)o;
                dataList=myFocusRes.getData();
                buileUI();
            }else if(o instanceof FocusVo){
                FocusVo focusVo=(FocusVo)o;
                // Only the first element of the response data is read, for its follow_status; that
                // row is redrawn on its own before the full reload below.
                adapter.getmDataList().get(operation_position).setFollow_status(focusVo.getData().get(0).getFollow_status());
                adapter.notifyItemChanged(operation_position);
                // Posts message codes 121 and 150 through MessageHandlerStore to the two note
                // fragments after a follow state changed.
                MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 121);
                MessageHandlerStore.sendMessage(NoteFocusFragment.class, 150);
                // Reloads page one so the list matches the server response, which also drops any
                // pages added by load-more.
                requestFocusListResult();

            }

        }

        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
            showToast(o.msg);
            // Only a failed list load switches the screen to its failure state; a failed follow
            // toggle just shows the message.
            if (o instanceof MyFocusRes) {
                onDataArrivedFailed();
                setRefreshing(false);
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
            // For a list load the no-network state replaces the list; otherwise a NetError shows
            // its own message and any other entity gets the generic network error text.
            if (o instanceof MyFocusRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else {
                if (o instanceof NetError) {
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof MyFocusRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }



    private void buileUI() {

        // The footer is hidden first because a refresh starts a new paging run; buildUIMore later
        // sets it to THE_END or GONE.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // Both branches clear the list, so a refresh that returns nothing also removes the
        // previous rows; the following list gets its own empty text, while fans and any other flag
        // use alert_blank.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            if ("FOLLOW".equals(flag)) {
                onDataArrivedEmpty("还未关注任何人");
            }else{
                onDataArrivedEmpty(getString(R.string.alert_blank));
            }
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }


    protected void requestFocusMoreResult() {

        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid="";
        if (TextUtils.isEmpty(uid)) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // Unlike requestFocusListResult, this writes the viewer's own id into the whoUid field
        // when it is empty, so every later request, refreshes included, takes the else branch with
        // uid and observer both set to the viewer; the next check is true only if the login uid is
        // empty too.
        if (TextUtils.isEmpty(whoUid)) {
            whoUid=uid;
        }
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(whoUid)) {
            map.put("uid", uid);
            map.put("observer", "");
        }else{
            map.put("uid", whoUid);
            map.put("observer", uid);
        }
        map.put("flag", flag);//FOLLOW 查看关注用户列表、FANS 查看粉丝列表
        // Asks for the page after the base list's current page, e.g. page 3 when getListPage
        // returns 2.
        map.put("page", String.valueOf(getListPage()+1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        requestHandle = model.followFans(map,
                new ResponseHandler(new MorePageResponseHandler(mContext),MyFocusRes.class));
    }

    class MorePageResponseHandler extends ANetworkResult {

        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof MyFocusRes) {
                setRefreshing(false);
                MyFocusRes myFocusRes=(MyFocusRes)o;
                moreDataList=myFocusRes.getData();
                buildUIMore();
            }

        }

        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof MyFocusRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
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
            // The refresh indicator stops here for every entity type, whereas PageResponseHandler
            // stops it only for list responses.
            setRefreshing(false);
            if (o instanceof MyFocusRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                if (o instanceof NetError) {
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            setRefreshing(false);
            if (o instanceof MyFocusRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }



    protected void buildUIMore() {

        // An empty page ends paging, and a short page also ends it while still appending its rows.
        // With a page size of 10, a page of 7 sets THE_END and appends 7 rows, while a full page
        // of 10 sets GONE so another load-more can run.
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            if (moreDataList.size()<Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            // Appended rather than replaced, so rows from earlier pages stay above the new ones.
            appendListData(moreDataList);
        }
    }
    //支持翻页-----------------------------------------------------------------------------------------

}
