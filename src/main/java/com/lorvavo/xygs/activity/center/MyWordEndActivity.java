/*
 * Shows the signed-in user's own recorded voice stories in a refreshable, paged list, and lets the
 * user play, share or delete each one and set who may listen to them. Each network call builds a
 * map keyed by the uid from UserUtils and sends it through UserModel or WorldEndModel. Replies go
 * to PageResponseHandler or MorePageResponseHandler, which tell them apart by the runtime class of
 * the returned entity and then change the adapter's list in place. The click callbacks and these
 * handlers share the fields adapter, stroy_position, display, display_flag and del_audio_id.
 * Playback goes through the static MediaManager, and each time a clip is prepared a listen request
 * raises that row's listen count. Audio output switches between speaker and headset on resume and
 * on headset plug broadcasts; the receiver registered in initViews is unregistered in onDestroy.
 */
package com.lorvavo.xygs.activity.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestHandle;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.BottomWorldEndPopWindow;
import com.lorvavo.componentlibrary.view.ShareDialog;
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
import com.lorvavo.xygs.evententity.WordEndSetRes;
import com.lorvavo.xygs.fragment.PersonalCenterFragment;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.model.WorldEndModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements SensorEventListener so the proximity sensor registered in initSensorManager and
 * onResume can call back into this activity; onPause unregisters it.
 */
public class MyWordEndActivity extends BaseListActivity implements SensorEventListener {

    protected static final String TAG = "MainActivity";

    private boolean isPause;

    /**
     * Labels for the per-row menu; their order matters because the menu callback maps index 0 to
     * the share screen and index 1 to the delete confirmation.
     */
    private List<String> dialog_data = new ArrayList<>();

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
        return "我的世界尽头";
    }

    @Override
    public String getRightString() {
        return "设置权限";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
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
                showSetAuthorityDialog();
            }
        };
    }

    /**
     * 弹出设置权限dialog 0-普通用户默认|| 1-世界公开 2-邮件可听3-只供个人
     * */
    private void showSetAuthorityDialog() {
        // A new popup is built on every tap of the right title button.
        BottomWorldEndPopWindow bottomPopWindow = null;
        if (bottomPopWindow != null) {
            bottomPopWindow.dismiss();
        }
        bottomPopWindow = new BottomWorldEndPopWindow(
                mContext, false);
        // The popup's menu index is zero-based while display is one-based, so display 1 maps to
        // state 0, 2 to 1 and 3 to 2; before the first list reply arrives display keeps its
        // default of 1, giving state 0.
        bottomPopWindow.setMenuState(display - 1);
        bottomPopWindow.show();
        bottomPopWindow.setClickListener(new BottomWorldEndPopWindow.onConfirmClickListener() {

            @Override
            public void onOkClick() {
                // Each option records its choice in display_flag and sends it at once; display
                // itself changes only when PageResponseHandler receives a successful
                // MyWordEndSetRes, so a failed request leaves the popup showing the old setting
                // next time.
                display_flag = 1;
                requestWordEndSetResult();
            }

            @Override
            public void onMailListenClick() {
                display_flag = 2;
                requestWordEndSetResult();
            }

            @Override
            public void onSelfListenClick() {
                display_flag = 3;
                requestWordEndSetResult();
            }
        });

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
        // A refresh always asks for page 1, and buileUI clears the list before adding the rows, so
        // earlier pages are dropped.
        requestWordEndResult();
    }

    @Override
    public void onLoadingMore() {
        // Load more asks for the page after getListPage(), and MorePageResponseHandler appends its
        // rows rather than replacing them.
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
        // Kept in a field because the response handlers and the playback callbacks read and change
        // its data list directly.
        adapter = new PeopleCenterWordEndAdapter(mContext);
        adapter.setOnMyClickListener(new PeopleCenterWordEndAdapter.MyClickListener() {
            @Override
            public void onPlayVoice(View view, int position) {
                // The tapped row is saved so that later asynchronous steps, the onPrepared listen
                // request and its reply, act on the row tapped most recently.
                stroy_position = position;
                buildVoiceState(position);
            }

            @Override
            public void myItemClick(View view, int position) {
                stroy_position = position;
                // dialog_data is a field reused on every row click, so it is cleared first;
                // otherwise the menu would gain two more entries each time.
                dialog_data.clear();
                dialog_data.add("分享");
                dialog_data.add("删除");
                ShowListDialog dialog = DialogUtils.showListDialog(mContext, dialog_data);
                dialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {
                    @Override
                    public void onItemClick(int p) {
                        switch (p) {
                            case 0:
                                // Sharing opens a separate screen keyed by the row's audio id.
                                IntentUtils.gotoWoedendShare(mContext, adapter.getmDataList().get(stroy_position).getAudio_id());
                                break;
                            case 1:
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
     * Only the confirm button sends the delete request; cancel just closes the dialog, so nothing
     * changes on the server or in the list.
     */
    public void createAlertDialog(final String audio_id) {
        new UserConfirmDialog(mContext, R.style.dialog_style)
                .setBtnTilte("取消", "删除")
                .setData("确定要删除此条语音故事吗？")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                        requestWordEndDelResult(String.valueOf(audio_id));
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Toggles playback for the tapped row and keeps at most one row flagged as playing. Example:
     * with rows 0 to 2 and row 1 playing, tapping row 2 sets row 2 true and rows 0 and 1 false,
     * releases the player and starts row 2; tapping row 2 again takes the else branch, clears its
     * flag and stops playback.
     */
    private void buildVoiceState(int position) {
        final List<MyWordendVo> list = adapter.getmDataList();
        if (!list.get(position).isPlay()) {
            //点击的item未在播放时,只将它置为播放状态,其余全部置为未播放状态
            for (int i = 0; i < list.size(); i++) {
                if (position == i) {
                    list.get(i).setPlay(true);
                } else {
                    list.get(i).setPlay(false);
                }
            }
            // Releasing first stops whatever clip was playing, so starting a new row never
            // overlaps two clips.
            MediaManager.release();
            MediaManager.playSound(list.get(position).getAudio_path(), new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When the clip ends the row's flag is cleared and the list redrawn, so its
                    // play state resets without a tap.
                    MediaManager.stop();
                    list.get(position).setPlay(false);
                    adapter.notifyDataSetChanged();
                }
            }, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The listen request goes out once the player is prepared, using the row in
                    // stroy_position, which is the same row as position when playback began from
                    // onPlayVoice.
                    fetchListener(String.valueOf(adapter.getmDataList().get(stroy_position).getAudio_id()));
                }
            });
        } else {
            // Tapping the row that is already playing stops it instead of restarting it.
            list.get(position).setPlay(false);
            MediaManager.stop();
        }


        // Redraws after either branch so every row's play state matches the flags just set.
        adapter.notifyDataSetChanged();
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

    @BindView(R.id.ll_group)
    LinearLayout ll_group;

    /**
     * audioManager and sensorManager are created here and dereferenced in onResume without null
     * checks, so these setup calls must run before onResume.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // One random token per activity instance, sent as str with every listen request from this
        // screen.
        str = getRandomString(10);
        loadDatas(true);
        initAudioManager();
        // Listens for wired headset plug and unplug so the audio route can follow; onDestroy
        // unregisters it.
        receiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(receiver, intentFilter);
        initSensorManager();
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // Every load, including the first one from initViews, goes through requestWordEndResult
        // for page 1.
        requestWordEndResult();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    /**
     * Holds only the rows of the most recent load-more page, not the whole list.
     */
    private List<MyWordendVo> moreDataList;
    private List<MyWordendVo> dataList;
    /**
     * Listening permission as last reported by the list reply or confirmed by a set reply; 1 until
     * the first of these arrives.
     */
    private int display = 1;
    /**
     * Pending permission chosen in the popup, sent by requestWordEndSetResult and copied into
     * display only on success.
     */
    private int display_flag = 0;
    /**
     * Id of the story being deleted, remembered so the success handler can find and remove its
     * row.
     */
    private String del_audio_id;
    /**
     * A separate handle for listen requests, so they neither cancel nor get cancelled by the list,
     * set and delete requests that share requestHandle.
     */
    RequestHandle requestHandle1;

    /**
     * Cancels whatever is in flight on requestHandle first, so a refresh aborts a pending
     * load-more, permission change or delete. With an empty uid no request is sent.
     */
    protected void requestWordEndResult() {
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            // Page size comes from Constants.pageSize; buildUIMore compares page lengths with the
            // same value to decide when the list has ended.
            map.put("pageSize", String.valueOf(Constants.pageSize));
            map.put("page", "1");
            UserModel model = new UserModel(mContext);
            requestHandle = model.myWordEnd(map, new ResponseHandler(
                    new PageResponseHandler(mContext), MyWordendRes.class));
        }
    }

    protected void requestWordEndSetResult() {
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            // Sends the pending choice, not display, because the new value is adopted only after
            // the server accepts it.
            map.put("display", String.valueOf(display_flag));
            UserModel model = new UserModel(mContext);
            requestHandle = model.myWordEndSet(map, new ResponseHandler(
                    new PageResponseHandler(mContext), MyWordEndSetRes.class));
        }
    }

    protected void requestWordEndDelResult(String audio_id) {
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("audio_id", audio_id);
            // Stored before the request goes out, so the success handler compares rows against
            // this id.
            del_audio_id = audio_id;
            UserModel model = new UserModel(mContext);
            requestHandle = model.myWordEndDel(map, new ResponseHandler(
                    new PageResponseHandler(mContext), MyWordEndDelRes.class));
        }
    }

    protected void requestWordEndMoreResult() {
        if (requestHandle != null)
            requestHandle.cancel(true);
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("pageSize", String.valueOf(Constants.pageSize));
            // Next page number, e.g. after the first page getListPage() is 1 and this asks for
            // page 2.
            map.put("page", "" + (getListPage() + 1));
            UserModel model = new UserModel(mContext);
            requestHandle = model.myWordEnd(map, new ResponseHandler(
                    new MorePageResponseHandler(mContext),
                    MyWordendRes.class));
        }
    }

    /**
     * Handles the page-1 list, permission, delete and listen replies alike and branches on the
     * entity's class to decide what to update.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            setRefreshing(false);
            if (o instanceof MyWordendRes) {
                MyWordendRes myWordendRes = (MyWordendRes) o;
                // Keeps the permission popup in step with the server each time the list is
                // reloaded.
                display = myWordendRes.getDisplay();
                dataList = myWordendRes.getData();
                buileUI();
            } else if (o instanceof MyWordEndSetRes) {
                // The requested value becomes the current one only here, after the server confirms
                // it.
                display = display_flag;
                dialog.onSuccessed("设置成功");
            } else if (o instanceof MyWordEndDelRes) {
                showToast("删除成功");
                // The row removed is the one whose audio_id was sent with the delete request.
                // Playback is stopped because the removed row may be the one playing.
                List<MyWordendVo> delList = adapter.getmDataList();
                // Ids are compared as strings because del_audio_id was made with String.valueOf;
                // only the first matching row is removed, and if none matches the list is left as
                // it is.
                for (int i = 0; i < delList.size(); i++) {
                    if (String.valueOf(delList.get(i).getAudio_id()).equals(del_audio_id)) {
                        delList.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                // Playback is stopped even when another row was playing.
                MediaManager.stop();
                MessageHandlerStore.sendMessage(PersonalCenterFragment.class, 126);
            } else if (o instanceof WordEndSetRes) {
                // The listen count is raised by one locally instead of reloading the list; it goes
                // to whichever row stroy_position holds when the reply arrives.
                int listenerTime = adapter.getmDataList().get(stroy_position).getListen_times();
                listenerTime += 1;
                adapter.getmDataList().get(stroy_position).setListen_times(listenerTime);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Every failure shows the server message, but only a failed list reply switches the list
         * into its failed state.
         */
        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
            showToast(o.msg);
            if (o instanceof MyWordendRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * A list reply without network shows the list's no-network state, a NetError shows its own
         * message, and anything else shows the generic network error text.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof MyWordendRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timed-out list reply shows the failed state; other timed-out requests only show the
         * generic network error.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof MyWordendRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles only load-more list replies; their rows are appended to the rows already shown.
     */
    class MorePageResponseHandler extends ANetworkResult {

        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof MyWordendRes) {
                setRefreshing(false);
                MyWordendRes myWordendRes = (MyWordendRes) o;
                // Only this page's rows are kept; buildUIMore decides from their count whether
                // more pages remain.
                moreDataList = myWordendRes.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A failed page sets the footer to ERROR; failures of other reply types are reported
            // through the dialog.
            if (o instanceof MyWordendRes) {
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

        /**
         * Refreshing is stopped for every reply type here, and only a list reply changes the
         * footer.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            setRefreshing(false);
            if (o instanceof MyWordendRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * On timeout a list reply sets the footer to ERROR; any other reply shows the generic
         * network error.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            setRefreshing(false);
            if (o instanceof MyWordendRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Replaces the whole list with dataList. The footer is hidden first; a null or empty page
     * clears the list and shows the blank-state text instead of rows.
     */
    private void buileUI() {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);

        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    /**
     * Decides whether more pages may exist: an empty page, or one shorter than Constants.pageSize
     * (e.g. 7 rows when it is 10), sets the footer to THE_END, while a full page keeps it hidden
     * so another load can run.
     */
    protected void buildUIMore() {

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

    PeopleCenterWordEndAdapter adapter;
    /**
     * Index of the row last tapped for playback or for the menu; the async handlers use it to find
     * their row.
     */
    private int stroy_position;
    /**
     * Builds a share item with a fixed title, type and target URL, then sends the chosen platform
     * to share(); the note option goes to IntentUtils with the platform set on the bean.
     */
    private void showShareDialog(int position) {
        MyWordendVo vo = adapter.getmDataList().get(position);
        final ShareBean shareBean = new ShareBean();
        shareBean.setTitle("我在世界尽头发布了一条语音故事，只存在这世上120秒");
        shareBean.setDescription(" ");
        shareBean.setType("wordend");
        // The URL is built with an empty argument, so it does not depend on the row read above.
        shareBean.setTarget_url(BaseConfig.ShareURL.wordend(""));
        ShareDialog d = DialogUtils.showSharePicker(mContext, shareBean);
        d.setListener(new ShareDialog.ShareTypeSelectedListener() {
            @Override
            public void onShareWeixin() {
                share(shareBean, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onShareCircle() {
                share(shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onShareQQ() {
                share(shareBean, SHARE_MEDIA.QQ);
            }

            @Override
            public void onShareWeibo() {
                share(shareBean, SHARE_MEDIA.SINA);
            }

            @Override
            public void onShareQzon() {
                share(shareBean, SHARE_MEDIA.QZONE);
            }

        });
        d.setOtherTypeListener(new ShareDialog.ShareOtherTypeListener() {
            @Override
            public void onShare2Friend() {
                showToast("敬请期待");
            }

            @Override
            public void onShare2Note() {
                shareBean.setPlatform(BaseConfig.platform.NOTE);
                IntentUtils.shareToNote(mContext, shareBean);
            }
        });
    }

    /**
     * Shares nothing when the bean is null. Web media is attached only when a target URL is
     * present; otherwise the ShareAction is sent with no media.
     */
    private void share(ShareBean shareBean, SHARE_MEDIA share_media) {
        if (shareBean != null) {
            ShareAction shareAction = new ShareAction(mContext)
                    .setPlatform(share_media);
            if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                umWeb.setTitle(shareBean.getTitle());
                umWeb.setDescription(shareBean.getDescription());
                // Uses the bean's image as the thumbnail when one is set, otherwise the app's
                // bundled share logo.
                if (!TextUtils.isEmpty(shareBean.getImage())) {
                    UMImage thumb = new UMImage(mContext, shareBean.getImage());
                    umWeb.setThumb(thumb);
                } else {
                    UMImage thumb = new UMImage(mContext, R.mipmap.app_share_logo);
                    umWeb.setThumb(thumb);
                }
                shareAction.withMedia(umWeb);
            }
            // Results come back to umShareListener, which only shows a toast per outcome.
            shareAction.setCallback(umShareListener);
            shareAction.share();
        }
    }

    /**
     * Each callback turns the platform into a display name for its toast; a platform outside the
     * four checked gives an empty name, so the toast shows only the status text.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @param platform 平台类型
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @param platform 平台类型
         * @param t        错误原因
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The error cause may be null, so it is logged only when present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Tells the server that a story was listened to; the reply goes to PageResponseHandler as a
     * WordEndSetRes, which adds one to the row's listen count.
     */
    protected void fetchListener(String id) {
        // Only the latest listen request stays active; starting a new clip cancels the previous
        // one still in flight.
        if (requestHandle1 != null)
            requestHandle1.cancel(true);

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            //用户唯一标识
            map.put("uid", uid);
            //世界尽头ID
            map.put("id", id);
            //随机生成的字符串
            map.put("str", str);
            WorldEndModel model = new WorldEndModel(mContext);
            requestHandle1 = model.audioListen(map, new ResponseHandler(
                    new PageResponseHandler(mContext),
                    WordEndSetRes.class));
        }
    }

    String str;

    /**
     * Builds a string of length characters, each drawn with java.util.Random from 36 lowercase
     * letters and digits; length 10 gives 10 characters and length 0 gives an empty string.
     */
    public static String getRandomString(int length) {
        //随机字符串的随机字符库
        String KeyString = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(KeyString.length());
            sb.append(KeyString.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Runs after every return to the foreground: the sensor listener removed in onPause is added
     * again, and the output is picked from whether a wired headset is plugged in now.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // On the first resume this repeats the registration already made in initSensorManager with
        // the same listener and sensor.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);//注册传感器
        if (audioManager.isWiredHeadsetOn()) {
            changeToHeadset();
        } else {
            changeToSpeakerMode();
        }
        // Makes the hardware volume keys adjust media volume while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sensor events stop while the activity is paused; onResume adds the listener back.
        sensorManager.unregisterListener(this);
    }

    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    SensorManager sensorManager;
    Sensor sensor;

    //初始化传感器管理器
    private void initSensorManager() {
        // The wake lock is only created here; it is held only between setScreenOff and
        // setScreenOn.
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = this.powerManager.newWakeLock(android.os.PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                "MainActivity");
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // The default proximity sensor; onResume and this method register it at the normal delay.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    float value;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    //申请距离传感器息屏锁
    private void setScreenOff() {
        // setScreenOn sets wakeLock to null after releasing it, so a new one is created before
        // acquiring again.
        if (null == wakeLock) {//初始化wakeLock
            wakeLock = this.powerManager.newWakeLock(android.os.PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    "MainActivity");
        }
        //申请设备电源锁
        wakeLock.acquire();
    }

    //释放息屏锁  开屏
    private void setScreenOn() {
        //当wakeLock不为空时，释放设备电源锁
        if (null != wakeLock) {
            // Turning off reference counting makes this single release undo any number of acquire
            // calls, so repeated setScreenOff calls cannot leave the lock held.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    AudioManager audioManager;

    //初始化音频管理器
    private void initAudioManager() {
        //音频管理器，控制听筒、扬声器播放
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        //将系统音量控制指定到媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Starts in normal mode with the speakerphone on, so playback uses the speaker until a
        // headset route is chosen.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        //默认使用扬声器播放
        audioManager.setSpeakerphoneOn(true);
    }

    //切换到有线耳机模式
    private void changeToHeadsetMode() {
        audioManager.setSpeakerphoneOn(false);
        // MODE_IN_COMMUNICATION exists only from API level 11, so older devices fall back to
        // MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//android 版本不低于3.0
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    //切换到扬声器模式
    private void changeToSpeakerMode() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    //切换到headset模式
    private void changeToHeadset() {
        // Unlike changeToHeadsetMode, this keeps MODE_NORMAL and only turns the speakerphone off.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }


    // 耳机监听之广播接收者
    HeadsetReceiver receiver;

    @Override
    protected void onStop() {
        super.onStop();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped and
        // the exception only logged.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stops the shared player so a clip started here does not keep playing after the screen is
        // destroyed.
        MediaManager.stop();
        super.onDestroy();
    }


    /**
     * Inner class so it can call the activity's audio routing methods directly.
     */
    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            switch (action) {
            /*
             * 耳机插入、拔出事件
             */
                case Intent.ACTION_HEADSET_PLUG:
                    // The state extra is 1 when a headset is plugged in and 0 when it is removed;
                    // a missing extra defaults to 0 and switches to the speaker.
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {  //有线耳机插入事件
                        changeToHeadset();
                    } else if (state == 0) {
                        changeToSpeakerMode();
                    }
                    break;
            }
        }
    }
}
