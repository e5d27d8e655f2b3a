/*
 * Shows a user's voice stories in a paged list. Each row can play its audio when tapped, and a
 * menu on each row offers share and delete. The base list fragment drives loading: initViews and
 * onRefreshing call requestWordEndResult, and onLoadingMore calls requestWordEndMoreResult.
 * Replies come back through PageResponseHandler or MorePageResponseHandler, which pass the data to
 * buileUI or buildUIMore. All requests share one requestHandle, so starting a request cancels the
 * previous one. Play state lives on each MyWordendVo in the adapter's list, and stroy_position
 * carries the tapped row from the menu to the delete reply.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.PeopleCenterWordEndAdapter;
import com.lorvavo.xygs.entity.MyWordEndDelRes;
import com.lorvavo.xygs.entity.MyWordEndSetRes;
import com.lorvavo.xygs.entity.MyWordendRes;
import com.lorvavo.xygs.entity.MyWordendVo;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWordEndFrgment extends BaseListFragment {
    /**
     * Each reply replaces these lists; they are not accumulated. The adapter holds the rows
     * actually shown.
     */
    private List<MyWordendVo> dataList, moreDataList;
    PeopleCenterWordEndAdapter adapter;
    /**
     * Set from the first item of each first-page reply, and sent as the "display" parameter by
     * requestWordEndSetResult. A successful set reply copies display_flag into it.
     */
    private int display = 0;
    /**
     * Read from the "refresh" argument, defaulting to false, and returned by getRefreshEnabled.
     */
    private boolean refresh;
    private int display_flag = 0;
    //弹出dialog数据
    private List<String> dialog_data = new ArrayList<>();
    /**
     * Created in initViews. The share menu entry only fills in its target URL from the chosen
     * item's audio id.
     */
    private ShareBean shareBean;
    //故事的位置
    private int stroy_position;
    private String uid;//用户id

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // The fragment must be created with arguments; without them getArguments() returns null
        // and this line throws.
        uid = getArguments().getString("uid");
        refresh = getArguments().getBoolean("refresh", false);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.list;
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
        // Pull-to-refresh reloads the first page, which buileUI uses to replace the list contents.
        requestWordEndResult();
    }

    @Override
    public void onLoadingMore() {
        requestWordEndMoreResult();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Kept in a field because the click handlers, buildVoiceState and the delete reply all
        // read adapter.getmDataList().
        adapter = new PeopleCenterWordEndAdapter(mContext);
        adapter.setOnMyClickListener(new PeopleCenterWordEndAdapter.MyClickListener() {
            @Override
            public void onPlayVoice(View view, int position) {
                buildVoiceState(position);
            }

            @Override
            public void myItemClick(View view, int position) {
                // Stored in a field rather than captured, because both menu choices and the later
                // delete reply read it. If another row's menu is opened before that reply arrives,
                // the reply removes the newer row.
                stroy_position = position;
                // dialog_data is a shared field, so it is cleared first; otherwise entries from
                // earlier taps would pile up.
                dialog_data.clear();
                dialog_data.add("分享");
                dialog_data.add("删除");
                ShowListDialog dialog = DialogUtils.showListDialog(mContext, dialog_data);
                dialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {
                    @Override
                    public void onItemClick(int p) {
                        // p indexes dialog_data, so 0 is share and 1 is delete; any other index
                        // does nothing.
                        switch (p) {
                            case 0://分享
                                shareBean.setTarget_url(BaseConfig.ShareURL.wordend(String.valueOf(adapter.getmDataList().get(stroy_position).getAudio_id())));
                                break;
                            case 1://删除
                                // Delete asks for confirmation first, and the request is sent only
                                // on confirm.
                                createAlertDialog(String.valueOf(adapter.getmDataList().get(stroy_position).getAudio_id()));
                                break;
                        }
                    }
                });
            }
        });
        return adapter;
    }

    /**
     * Both buttons dismiss the dialog, and only confirm sends the delete request for audio_id.
     */
    public void createAlertDialog(final String audio_id) {
        new UserConfirmDialog(mContext, R.style.dialog_style).setBtnTilte("取消", "删除").setData("确定要删除此条语音故事吗？").setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
            @Override
            public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                userConfirmDialog.dismiss();
                requestWordEndDelResult(String.valueOf(audio_id));
            }

            @Override
            public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                userConfirmDialog.dismiss();
            }
        }).show();
    }

    /**
     * At most one row is flagged as playing. For example, with three rows where row 1 is playing,
     * tapping row 2 sets row 2 true and rows 0 and 1 false. Tapping row 2 again sets it false, and
     * no sound plays.
     */
    private void buildVoiceState(final int position) {
        final List<MyWordendVo> list = adapter.getmDataList();
        if (!list.get(position).isPlay()) {
            //将点击的变为true，其余为false
            for (int i = 0; i < list.size(); i++) {
                if (position == i) {
                    list.get(i).setPlay(true);
                } else {
                    list.get(i).setPlay(false);
                }
            }
        } else {
            //正在播放时，点击变为正常状态
            list.get(position).setPlay(false);
        }
        //刷新数据
        adapter.notifyDataSetChanged();
        // Releases the previous player, so two clips never overlap; a tap that stopped the item
        // plays nothing.
        MediaManager.release();
        if (!list.get(position).isPlay())
            return;
        // When the clip ends, the player is stopped, that row's flag is cleared, and the list is
        // redrawn so the row shows as stopped.
        MediaManager.playSound(list.get(position).getAudio_path(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                MediaManager.stop();
                list.get(position).setPlay(false);
                adapter.notifyDataSetChanged();
            }
        }, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }
        });
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Vertical list in normal order, not reversed.
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        // No item callback, header or footer is supplied; the base class receives null for each.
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
        ButterKnife.bind(mView);
        AutoUtils.auto(mView);
        // The first load starts here, then the share data is prepared. The share title and type
        // are fixed, and the target URL is set per item when share is chosen.
        requestWordEndResult();
        //分享
        shareBean = new ShareBean();
        shareBean.setTitle("我在世界尽头发布了一条语音故事，只存在这世上120秒");
        shareBean.setDescription(" ");
        shareBean.setType("wordend");
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    // 我的语音故事接口
    protected void requestWordEndResult() {
        // The four requests share requestHandle, so any request cancels the pending one. For
        // example, a load-more started while a refresh is pending drops the refresh.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        // "who" and "uid" both come from the argument uid, and no page parameter is sent.
        map.put("who", uid);
        map.put("uid", uid);
        UserModel model = new UserModel(mContext);
        // The reply is parsed as MyWordendRes, and PageResponseHandler.onSuccess sends it to
        // buileUI.
        requestHandle = model.myWordEnd(map, new ResponseHandler(new PageResponseHandler(mContext), MyWordendRes.class));
    }


    // 我的语音故事设置接口
    protected void requestWordEndSetResult() {
        // Sends the current display value for the logged-in user. If the login uid is empty it
        // returns without sending, although the previous request has already been cancelled.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        // Uses the logged-in user's uid, not the uid argument.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid))
            return;
        map.put("uid", uid);
        map.put("display", String.valueOf(display));
        UserModel model = new UserModel(mContext);
        requestHandle = model.myWordEndSet(map, new ResponseHandler(new PageResponseHandler(mContext), MyWordEndSetRes.class));
    }

    // 我的语音故事删除接口
    protected void requestWordEndDelResult(String audio_id) {
        // Deletes one story by id for the logged-in user. If the login uid is empty it returns
        // early.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid))
            return;
        map.put("uid", uid);
        map.put("audio_id", audio_id);//语音故事id
        UserModel model = new UserModel(mContext);
        // On success, PageResponseHandler removes the row at stroy_position.
        requestHandle = model.myWordEndDel(map, new ResponseHandler(new PageResponseHandler(mContext), MyWordEndDelRes.class));
    }

    //加载更多
    protected void requestWordEndMoreResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid))
            return;
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // The requester is the logged-in user, while "who" stays the argument uid, so paging
        // follows the same list as the first load.
        map.put("who", this.uid);
        // Asks for the page after getListPage(); if it returns 1, page 2 is requested.
        map.put("page", "" + (getListPage() + 1));
        UserModel model = new UserModel(mContext);
        requestHandle = model.myWordEnd(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyWordendRes.class));
    }


    /**
     * Handles replies to the list, set and delete requests, telling them apart by the runtime type
     * of the BaseEntity.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            // Once the fragment is detached, every callback returns before touching views or the
            // dialog.
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            setRefreshing(false);
            if (baseEntity instanceof MyWordendRes) {
                MyWordendRes myWordendRes = (MyWordendRes) baseEntity;
                dataList = myWordendRes.getData();
                buileUI();
            } else if (baseEntity instanceof MyWordEndSetRes) {//设置
                // display only changes after the server confirms the setting.
                display = display_flag;
                showToast("设置成功");
            } else if (baseEntity instanceof MyWordEndDelRes) {//删除
                showToast("删除成功");
                // Removes the row by its saved position rather than by id.
                adapter.getmDataList().remove(stroy_position);
                adapter.notifyDataSetChanged();
                // Sends message 126 to PersonalCenterFragment through MessageHandlerStore after a
                // deletion.
                MessageHandlerStore.sendMessage(PersonalCenterFragment.class, 126);
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            if (isDetached())
                return;
            dialog.dismiss();
            showToast(baseEntity.msg);
            // Only a failed list load marks the list as failed and stops the refresh indicator.
            // Failed set and delete requests just show the message.
            if (baseEntity instanceof MyWordendRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            if (isDetached()) {
                return;
            }
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            if (isDetached())
                return;
            super.notNetwork(baseEntity);
            onNetError();
            // A list load with no network stops refreshing and shows the no-network state. Other
            // requests show the NetError message, or the generic network error string otherwise.
            if (baseEntity instanceof MyWordendRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else {
                if (baseEntity instanceof NetError) {
                    showToast(baseEntity.msg);
                    return;
                }
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            if (isDetached()) {
                return;
            }
            onNetError();
            // A timed-out list load marks the list as failed; other requests show the generic
            // network error.
            if (baseEntity instanceof MyWordendRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    //更多数据
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        /**
         * Handles next-page replies; only MyWordendRes replies change the list.
         */
        @Override
        public void onSuccess(BaseEntity baseEntity) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            if (baseEntity instanceof MyWordendRes) {
                setRefreshing(false);
                MyWordendRes myWordendRes = (MyWordendRes) baseEntity;
                moreDataList = myWordendRes.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            if (isDetached()) {
                return;
            }
            // A failed page load shows the error footer so the user can retry. Other failures go
            // to dialog.onDealFailed.
            if (baseEntity instanceof MyWordendRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(baseEntity.msg);
            }
        }

        @Override
        public void notNetwork() {
            if (isDetached()) {
                return;
            }
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            if (isDetached()) {
                return;
            }
            super.notNetwork(baseEntity);
            onNetError();
            // Unlike PageResponseHandler, this stops the refresh indicator for every reply type.
            setRefreshing(false);
            if (baseEntity instanceof MyWordendRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                if (baseEntity instanceof NetError) {
                    showToast(baseEntity.msg);
                    return;
                }
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            if (isDetached()) {
                return;
            }
            onNetError();
            setRefreshing(false);
            if (baseEntity instanceof MyWordendRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }

        }
    }

    //展示首页数据
    private void buileUI() {
        // The footer is hidden first, so a refresh resets an earlier end or error footer.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // An empty or null reply empties the list without calling onDataArrived.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            return;
        }
        display = dataList.get(0).getDisplay();
        // Clearing before appending makes a refresh replace the rows rather than add to them.
        clearListDat();
        appendListData(dataList);
        onDataArrived();
    }

    //上拉加载数据
    protected void buildUIMore() {
        //需要展示的数据为空，已经停留在最后一页
        if (moreDataList == null || moreDataList.size() == 0) {
            // An empty page means there is nothing more to load, and nothing is appended.
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
            //判断需要展示的条数是否小于分页条数，同样为停留在最后一页
        } else if (moreDataList.size() < Constants.pageSize) {
            // A short page is treated as the last page. For example, if Constants.pageSize were
            // 10, a reply of 7 items would show the end footer and still append those 7.
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
        // Runs only for non-empty pages, after the footer state is set.
        appendListData(moreDataList);

    }
}
