/*
 * Shows the chat groups of the user whose uid is passed in the arguments, and lets the viewer join
 * a group or open its details. initViews sets up the RecyclerView and adapter and then loads page
 * 1 through UserModel.teamList; login and logout events reload the same page. Joining goes through
 * two joinGroup overloads: the first picks between opening the chat, joining freely or asking for
 * an application message, and the second sends the application through the NIM TeamService. Chats
 * open through SessionHelper, and group details open through AdvancedTeamDataActivity.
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
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.utils.DialogUtils;
import com.lorvavo.commonui.utils.GroupApplyInDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.PeopleCenterGroupAdapter;
import com.lorvavo.xygs.entity.MyGroupCreateRes;
import com.lorvavo.xygs.entity.MyGroupCreateVo;
import com.lorvavo.xygs.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleCenterGroupFragment extends BaseFragment {
    RecyclerView rv_list;
    PeopleCenterGroupAdapter adapter;
    /**
     * The uid of the user whose groups are listed; it is sent as the uid of every list request.
     */
    private String who_uid;
    private int operation_position;
    private boolean refresh;

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // getArguments() must be non-null here, since it is read without a check.
        who_uid=getArguments().getString("uid");
        refresh=getArguments().getBoolean("refresh",true);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_peoplecenter_story;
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


    /**
     * For a member, this opens the team chat. Otherwise a team whose verify type is Free gets an
     * application with an empty message, and any other team first shows a dialog whose input
     * becomes the application message.
     */
    private void joinGroup(boolean isInGroup, final Team team) {
        if (isInGroup) {
            gotoChat(team.getId());
        } else {

            VerifyTypeEnum typeEnum = team.getVerifyType();
            if (typeEnum == VerifyTypeEnum.Free) {
                joinGroup(team.getName(), team.getId(), "");
            } else {
                // The dialog is final so that the OK callback can read the typed message when the
                // user confirms.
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
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        rv_list=(RecyclerView) mView.findViewById(R.id.rv_list);
        adapter = new PeopleCenterGroupAdapter(mContext);
        adapter.setOnMyClickListener(new PeopleCenterGroupAdapter.ClickListener() {
            @Override
            public void onJoinGroup(View view, int position) {
                // Both click actions send a user without a token to the login page instead.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {
                    String loginUid=UserUtils.getLoginInfo(mContext).getData().getUid();
                    final String teamId = String.valueOf(adapter.getmDataList().get(position).getTeamId());
                    String uid = adapter.getmDataList().get(position).getOwner();
                    // The group owner goes straight to the chat without fetching the team.
                    if(uid.equals(loginUid)){
                        gotoChat(teamId);
                    }else {
                        // Membership comes from the team fetched through the NIM cache; if the
                        // fetch fails or returns null, nothing happens.
                        TeamDataCache.getInstance().fetchNetTeamById(teamId, new SimpleCallback<Team>() {
                            @Override
                            public void onResult(boolean success, Team result) {
                                if (success && result != null) {
                                    joinGroup(result.isMyTeam(), result);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onGotoGroupInfo(View view, int position) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {
                    final String teamId = String.valueOf(adapter.getmDataList().get(position).getTeamId());
                    // The return value is discarded; only the details page opened next is used.
                    TeamDataCache.getInstance().getTeamById(teamId);
                    AdvancedTeamDataActivity.start(mContext, String.valueOf(adapter.getmDataList().get(position).getTeamId()), true);

                }

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(layoutManager);
        // The first load runs as soon as the views are ready, with a dialog requested.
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
        // Login and logout both refetch the list, since join state and click handling depend on
        // who is signed in.
        if(mEvent instanceof LoginEvent){
            requestGroupResult();
        }else if(mEvent instanceof LogoutEvent){
            requestGroupResult();
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();

    }

    /**
     * Fetches only page 1 with the configured page size; there is no paging beyond it.
     */
    protected void requestGroupResult() {

        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", who_uid);
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model = new UserModel(mContext);
        requestHandle = model.teamList(map, new ResponseHandler(new PageResponseHandler(mContext), MyGroupCreateRes.class));
    }
    /**
     * Groups from the last successful list reply; buileUI reads it.
     */
    private List<MyGroupCreateVo> dataList;
    /**
     * Reply handler for the group list; each callback acts only while the fragment is neither
     * detached nor being removed.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @java.lang.Override
        public void onSuccess(BaseEntity entity) {
            if (!isDetached()&&!isRemoving()) {

                dialog.dismiss();
                if (entity instanceof MyGroupCreateRes) {
                    MyGroupCreateRes myGroupCreateRes = (MyGroupCreateRes) entity;
                    dataList = myGroupCreateRes.getData();
                    // Exceptions thrown while filling the list are caught and printed, so a bad
                    // reply does not crash the page.
                    try {
                        buileUI();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }

        @java.lang.Override
        public void onFail(BaseEntity entity) {
            if (!isDetached()&&!isRemoving()) {
                dialog.dismiss();
                showToast(entity.msg);
                // Only a failed list reply marks the data as failed; other entities show just the
                // toast.
                if (entity instanceof MyGroupCreateRes) {
                    onDataArrivedFailed();
                }
            }
        }

        @java.lang.Override
        public void notNetwork() {
            if (!isDetached()&&!isRemoving()) {
                onNetError();
            }
        }

        @java.lang.Override
        public void notNetwork(BaseEntity entity) {
            if (!isDetached()&&!isRemoving()) {
                super.notNetwork(entity);
                onNetError();
                if (entity instanceof MyGroupCreateRes) {
                    onDataArrivedWithNoNet();
                } else if (entity instanceof NetError) {
                    showToast(entity.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @java.lang.Override
        public void connectionTimeOut(BaseEntity entity) {
            if (!isDetached()&&!isRemoving()) {
                onNetError();
                if (entity instanceof MyGroupCreateRes) {
                    onDataArrivedFailed();
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

    /**
     * Puts dataList into the adapter and redraws it.
     */
    private void buileUI() {
        // A null or empty result clears the adapter's rows before returning.
        if (dataList == null || dataList.size() == 0) {
            adapter.setmDataList(new ArrayList<MyGroupCreateVo>());
            adapter.notifyDataSetChanged();
            onDataArrived();
            return;
        }
        adapter.setmDataList(dataList);
        adapter.notifyDataSetChanged();
        onDataArrived();

    }

    /**
     * Applies to join team tId with the given message, sending an empty string when info is empty.
     */
    private void joinGroup(String tName, final String tId, String info) {
       if(TextUtils.isEmpty(info)){

       }
        NIMClient.getService(TeamService.class).applyJoinTeam(tId, TextUtils.isEmpty(info)? "":info).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {

                if (!isDetached()) {
                    Toast.makeText(mContext, "成功加入", Toast.LENGTH_SHORT).show();
                    // On success the group's details page opens for the new member.
                    AdvancedTeamDataActivity.start(mContext, tId, true);
                }
            }

            @Override
            public void onFailed(int code) {
                if (!isDetached()) {
                    // Three failure codes get their own toast text, and any other code is shown as
                    // a number.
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
            }

            @Override
            public void onException(Throwable exception) {
                if (!isDetached()) {
                    Toast.makeText(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens the team chat session for the given team id.
     */
    private void gotoChat(String tId) {
        SessionHelper.startTeamSession(mContext, tId);
    }
}
