/*
 * Shows a paged list of groups (teams) for the user whose uid arrives in the fragment arguments,
 * and lets the user open a group's info page or join it and enter its chat. The list rows come
 * from UserModel.teamList on the app server. Pull-to-refresh and the initial load ask for page 1
 * and replace the rows. Load-more asks for the next page and appends. Both kinds of request share
 * the base class's requestHandle, so starting one cancels whichever is still pending. A join click
 * first fetches the team from TeamDataCache, then either opens its chat, applies directly, or asks
 * for an application message through the NIM TeamService.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.team.activity.AdvancedTeamDataActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.utils.DialogUtils;
import com.lorvavo.commonui.utils.GroupApplyInDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.UserGroupAdapter;
import com.lorvavo.xygs.entity.MyGroupCreateRes;
import com.lorvavo.xygs.entity.MyGroupCreateVo;
import com.lorvavo.xygs.model.UserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List screen built on BaseListFragment; the overridden hooks supply the layout, colours, adapter
 * and paging switches, and the two response handlers feed results back into the base list.
 */
public class MyGroupFragment extends BaseListFragment {
    /**
     * Uid read from the arguments and sent as "uid" in every teamList request, for the first page
     * and for more pages.
     */
    private String who_uid;
    /**
     * Read from the arguments with a default of true and returned by getRefreshEnabled, so a
     * caller can turn off pull-to-refresh; load-more stays enabled either way.
     */
    private boolean refresh;
    /**
     * Latest first-page result, replaced on each successful first-page response and consumed by
     * buileUI.
     */
    private List<MyGroupCreateVo> dataList;
    /**
     * Latest load-more page, replaced on each successful load-more response and appended by
     * buildUIMore.
     */
    private List<MyGroupCreateVo> moreDataList;
    private int operation_position;

    /**
     * Created in getAdapter; both click callbacks look up the row's team id in its data list by
     * position.
     */
    UserGroupAdapter adapter;

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // getArguments() is dereferenced directly, so the fragment must be created with a Bundle;
        // a missing "uid" key puts null into the request map.
        who_uid = getArguments().getString("uid");
        refresh = getArguments().getBoolean("refresh", true);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_group_list;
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
    public boolean getRefreshEnabled() {
        return refresh;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefreshing() {
        // Refresh always restarts from page 1 and replaces the current rows through buileUI.
        requestGroupResult();
    }

    @Override
    public void onLoadingMore() {
        requestGroupMoreResult();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new UserGroupAdapter(mContext);
        adapter.setOnMyClickListener(new UserGroupAdapter.ClickListener() {
            @Override
            public void onJoinGroup(View view, int position) {
                // String.valueOf turns the row's team id into the string form that TeamDataCache
                // and the session calls take.
                final String teamId = String.valueOf(adapter.getmDataList().get(position).getTeamId());
                // The team is fetched from the network so that membership and verify type are
                // current; on failure or a null team nothing happens and no message is shown.
                TeamDataCache.getInstance().fetchNetTeamById(teamId, new SimpleCallback<Team>() {
                    @Override
                    public void onResult(boolean success, final Team result) {
                        if (success&&result!=null){
                            joinGroup(result.isMyTeam(),result);
                        }
                    }
                });
            }

            @Override
            public void onGotoGroupInfo(View view, int position) {
                final String teamId = String.valueOf(adapter.getmDataList().get(position).getTeamId());
                TeamDataCache.getInstance().getTeamById(teamId);
                AdvancedTeamDataActivity.start(mContext,
                        String.valueOf(adapter.getmDataList().get(position).getTeamId()),true);

            }
        });
        return adapter;
    }
    /**
     * Chooses between three outcomes: open the chat for a team the user already belongs to, apply
     * at once for a Free team, or show the apply dialog for any other verify type.
     */
    private void joinGroup(boolean isInGroup, final Team team){
        if (isInGroup) {
            gotoChat(team.getId());
        }else {
            VerifyTypeEnum typeEnum = team.getVerifyType();
            if (typeEnum == VerifyTypeEnum.Free){
                joinGroup(team.getName(), team.getId(), "");
            }else {
                // The dialog is final so the OK listener can read the text the user typed at the
                // moment OK is pressed.
                final GroupApplyInDialog dialog = DialogUtils.showApplyInDialog(mContext);
                dialog.setonConfirmClickListener(new GroupApplyInDialog.onConfirmClickListener() {
                    @Override
                    public void onOkClick() {
                        joinGroup(team.getName(), team.getId(), dialog.getInputInfo());
                    }
                });
            }

        }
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
        ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestGroupResult();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @Override
    protected void initEvents() {
        super.initEvents();


    }

    protected void requestGroupResult() {
        // Cancelling first stops an older response from arriving later and overwriting newer rows;
        // since load-more uses the same handle, a refresh also aborts a pending load-more.
        if (requestHandle != null) requestHandle.cancel(true);
        Map<String, String> map = new HashMap<>();
        map.put("uid", who_uid);
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));

        UserModel model = new UserModel(mContext);
        requestHandle = model.teamList(map, new ResponseHandler(
                new PageResponseHandler(mContext),
                MyGroupCreateRes.class));
    }

    protected void requestGroupMoreResult() {
        if (requestHandle != null) requestHandle.cancel(true);
        Map<String, String> map = new HashMap<>();
        map.put("uid", who_uid);
        // Asks for the page after the one the base list reports, e.g. getListPage() returning 2
        // requests page "3".
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));

        UserModel model = new UserModel(mContext);
        requestHandle = model.teamList(map, new ResponseHandler(
                new MorePageResponseHandler(mContext),
                MyGroupCreateRes.class));
    }

    private void buileUI() {
        // The footer is hidden first so an END or ERROR state left by an earlier load-more does
        // not linger after a refresh.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // A null or empty first page clears the old rows and shows the blank message, rather than
        // leaving a stale list on screen.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        }
        clearListDat();
        appendListData(dataList);
        onDataArrived();
    }

    protected void buildUIMore() {
        // A null or empty extra page ends paging without touching the rows already shown.
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        }
        // a short page means there is nothing more to load
        if (moreDataList.size() < Constants.pageSize) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
        // A short page is still appended: with a pageSize of 20, a page of 7 adds its 7 rows and
        // leaves the footer at THE_END.
        appendListData(moreDataList);
    }

    /**
     * Handles first-page responses. Each callback returns early once the fragment is detached, so
     * no view call reaches a detached fragment. Only a MyGroupCreateRes entity is treated as the
     * list result; other entity types only produce a toast.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            if (isDetached()) return;
            dialog.dismiss();
            if (baseEntity instanceof MyGroupCreateRes) {
                setRefreshing(false);
                MyGroupCreateRes myGroupCreateRes = (MyGroupCreateRes) baseEntity;
                // getData() may be null here; buileUI treats null the same as an empty list.
                dataList = myGroupCreateRes.getData();
                buileUI();
            }

        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            if (isDetached()) return;
            dialog.dismiss();
            // The toast appears for every failure, but the list's failed state and refresh reset
            // happen only for list responses.
            showToast(baseEntity.msg);
            if (baseEntity instanceof MyGroupCreateRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            if (isDetached()) return;
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            if (isDetached()) return;
            super.notNetwork(baseEntity);
            onNetError();
            // Without a network, the list shows its no-network state; other entity types get the
            // error's own message if it is a NetError, otherwise the generic network-error text.
            if (baseEntity instanceof MyGroupCreateRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else {
                if (baseEntity instanceof NetError) {
                    showToast(baseEntity.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            if (isDetached()) return;
            onNetError();
            if (baseEntity instanceof MyGroupCreateRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles load-more responses with the same shape as PageResponseHandler, except that failures
     * set the footer to ERROR and keep the rows already loaded instead of switching the whole list
     * to a failed state.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            if (isDetached()) return;
            dialog.dismiss();
            if (baseEntity instanceof MyGroupCreateRes) {
                setRefreshing(false);
                MyGroupCreateRes myGroupCreateRes = (MyGroupCreateRes) baseEntity;
                moreDataList = myGroupCreateRes.getData();
                buildUIMore();
            }

        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            if (isDetached()) return;
            // A failure of a non-list entity is reported through dialog.onDealFailed instead of a
            // toast.
            if (baseEntity instanceof MyGroupCreateRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(baseEntity.msg);
            }
        }

        @Override
        public void notNetwork() {
            if (isDetached()) return;
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            if (isDetached()) return;
            super.notNetwork(baseEntity);
            onNetError();
            // Refreshing is reset before the type check here, whereas the first-page handler
            // resets it only for list responses.
            setRefreshing(false);
            if (baseEntity instanceof MyGroupCreateRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                if (baseEntity instanceof NetError) {
                    showToast(baseEntity.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            if (isDetached()) return;
            onNetError();
            setRefreshing(false);
            if (baseEntity instanceof MyGroupCreateRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
    /**
     * Sends a join application through the NIM TeamService, passing info as the message, or an
     * empty string when info is null or empty.
     */
    private void joinGroup(String tName, final String tId, String info) {
        if (TextUtils.isEmpty(info)){

        }
        NIMClient.getService(TeamService.class).applyJoinTeam(tId, TextUtils.isEmpty(info)  ? "": info).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                Toast.makeText(mContext, "成功加入", Toast.LENGTH_SHORT).show();
                // After a successful application the team session opens straight away.
                gotoChat(tId);
            }

            @Override
            public void onFailed(int code) {
                // Result codes 808, 809 and 806 each get their own short toast; any other code is
                // shown raw in the toast text.
                if (code == 808) {
                    Toast.makeText(mContext, "申请已发出", Toast.LENGTH_SHORT).show();
                } else if (code == 809) {
                    Toast.makeText(mContext, "已经在群里", Toast.LENGTH_SHORT).show();
                } else if (code == 806) {
                    Toast.makeText(mContext, "群数量已达上限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "failed, error code =" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Single entry point for opening a team chat, used both for existing members and after a
     * successful application.
     */
    private void gotoChat(String tId){
        SessionHelper.startTeamSession(mContext, tId);
    }
}
