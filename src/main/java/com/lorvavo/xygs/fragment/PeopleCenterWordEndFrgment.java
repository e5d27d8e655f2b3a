/*
 * Lists a profile's voice recordings, plays one at a time behind visibility checks, reports each
 * listen, and deletes entries after a confirmation. initViews loads the list through
 * requestWordEndResult, and the inner PageResponseHandler keeps the response in storyBean and
 * dataList and fills the adapter. Play taps go to buildVoiceState, which gates on the response's
 * display value, toggles playback through MediaManager and calls fetchListener once the player is
 * prepared. createAlertDialog records the row index before requestWordEndDelResult, and the delete
 * success branch removes that row. A login event refreshes loginUid, rebuilds the contact adapter
 * and reloads the list.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.loopj.android.http.RequestHandle;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.contact.core.query.IContactDataProvider;
import com.netease.nim.uikit.core.NimUIKitImpl;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.ShareBean;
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
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.model.WorldEndModel;
import com.lorvavo.xygs.utils.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PeopleCenterWordEndFrgment extends BaseFragment {

    RecyclerView rv_list;
    PeopleCenterWordEndAdapter adapter;
    private String uid;
    private boolean refresh;
    /**
     * Set from the first item's display in buileUI, and overwritten from display_flag when a
     * MyWordEndSetRes succeeds.
     */
    private int display = 0;
    private List<MyWordendVo> dataList;
    /**
     * Last list response. buildVoiceState reads its display and yunxin id, and does nothing at all
     * while it is null.
     */
    MyWordendRes storyBean;
    /**
     * Ten-character token made once per fragment in initConfigs and sent with every listen report
     * from this instance.
     */
    String str;
    private int display_flag = 0;



    @Override
    protected void initConfigs() {
        super.initConfigs();
        uid = getArguments().getString("uid");
        refresh = getArguments().getBoolean("refresh", false);

        // loginUid is filled only when a token exists; an empty loginUid makes buildVoiceState
        // treat the viewer as signed out.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            loginUid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        str = getRandomString(10);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_peoplecenter_story;
    }

    /**
     * Row to remove when a delete succeeds. It is set in the dialog before the request and read in
     * the MyWordEndDelRes branch.
     */
    private int stroy_position;

    public void createAlertDialog(String audio_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("确定要删除吗？");

        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Takes the first row whose audio id, as a string, equals audio_id. If no row
                // matches, stroy_position keeps its previous value.
                List<MyWordendVo> list = adapter.getmDataList();
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(String.valueOf(list.get(i).getAudio_id()), audio_id)) {
                        stroy_position = i;
                        break;
                    }
                }
                requestWordEndDelResult(String.valueOf(audio_id));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();

    }

    String loginUid;



    private void buildVoiceState(int position) {

        if (storyBean != null) {
            final List<MyWordendVo> list = adapter.getmDataList();

            // Signed-out viewers are blocked when display is 2 or 3. Signed-in viewers of another
            // profile are blocked at 3, and at 2 unless storyBean's yunxin id is among their
            // friends. Viewing one's own profile skips both checks.
            if (TextUtils.isEmpty(loginUid)) {
                if (storyBean.getDisplay() == 2) {
                    showToast("对方设置了仅通讯录好友可听");
                    return;
                } else if (storyBean.getDisplay() == 3) {
                    showToast("对方设置了仅自己可听");
                    return;
                }
            } else {
                if (!TextUtils.equals(uid, loginUid)) {
                    if (storyBean.getDisplay() == 2) {
                        boolean isFriends = checkFriend(storyBean.getYunxin_id());
                        if (!isFriends) {
                            showToast("对方设置了仅通讯录好友可听");
                            return;
                        }
                    } else if (storyBean.getDisplay() == 3) {
                        showToast("对方设置了仅自己可听");
                        return;
                    }
                }
            }


            // Starting a row marks it alone as playing, so at most one row shows as playing;
            // tapping the row already playing stops it instead.
            if (!list.get(position).isPlay()) {
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setPlay(true);
                    } else {
                        list.get(i).setPlay(false);
                    }
                }

                // The listen count rises locally at tap time, before the server is told in
                // onPrepared.
                adapter.getmDataList().get(position).setListen_times(adapter.getmDataList().get(position).getListen_times() + 1);
                // Releases any earlier player before starting, so a new tap cuts off the previous
                // recording.
                MediaManager.release();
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
                        // The listen is reported only once the player is prepared, so a recording
                        // that never prepares is never reported.
                        fetchListener(String.valueOf(adapter.getmDataList().get(position).getAudio_id()));
                    }
                });
            } else {
                list.get(position).setPlay(false);
                MediaManager.stop();
            }
            adapter.notifyDataSetChanged();
        }


    }


    @Override
    protected void initViews() {

        super.initViews();
        ButterKnife.bind(mView);
        AutoUtils.auto(mView);
        shareBean = new ShareBean();
        shareBean.setTitle("我在世界尽头发布了一条语音故事，只存在这世上120秒");
        shareBean.setDescription(" ");
        shareBean.setType("wordend");

        rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
        adapter = new PeopleCenterWordEndAdapter(mContext);
        adapter.setOnMyClickListener(new PeopleCenterWordEndAdapter.MyClickListener() {

            @Override
            public void onPlayVoice(View v, int position) {
               buildVoiceState(position);
            }

            @Override
            public void myItemClick(View view, int position) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(layoutManager);
        requestWordEndResult();

    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof LoginEvent)
        {
            // Refreshes loginUid after sign-in before reloading, so the visibility gate and listen
            // reports use the new user.
            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                loginUid = UserUtils.getLoginInfo(mContext).getData().getUid();
            }
            getFriends();
            requestWordEndResult();
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }


    RequestHandle requestHandle1;

    /**
     * Loads the list for the profile uid, sent as both who and uid, after cancelling any request
     * still held in requestHandle.
     */
    protected void requestWordEndResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        Map<String, String> map = new HashMap<>();
        map.put("who", uid);
        map.put("uid", uid);

        UserModel model = new UserModel(mContext);
        requestHandle = model.myWordEnd(map, new ResponseHandler(new PageResponseHandler(mContext), MyWordendRes.class));
    }

    /**
     * Shares requestHandle with the list load, so starting a delete cancels an unfinished list
     * load, and a later load cancels a pending delete. The local uid is the signed-in user's, not
     * the profile uid; an empty one ends the call without a request.
     */
    protected void requestWordEndDelResult(String audio_id) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        map.put("uid", uid);
        map.put("audio_id", audio_id);

        UserModel model = new UserModel(mContext);
        requestHandle = model.myWordEndDel(map, new ResponseHandler(new PageResponseHandler(mContext), MyWordEndDelRes.class));
    }

    /**
     * Only a non-empty list reaches the adapter. Null or empty leaves the previous rows in place
     * and calls no onDataArrived. display is taken from the first item alone.
     */
    private void buileUI() {

        if (dataList != null && dataList.size() != 0) {
            display = dataList.get(0).getDisplay();
            adapter.setmDataList(dataList);
            adapter.notifyDataSetChanged();
            onDataArrived();
        }
    }

    /**
     * Reports one listen for the signed-in user, and sends nothing without a login uid. Its own
     * handle keeps it from cancelling list or delete requests. onSuccess has no branch for
     * WordEndSetRes, so a success here only dismisses the dialog.
     */
    protected void fetchListener(String id) {
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        map.put("str", str);
        WorldEndModel model = new WorldEndModel(mContext);
        requestHandle1 = model.audioListen(map, new ResponseHandler(new PageResponseHandler(mContext), WordEndSetRes.class));
    }

    /**
     * Picks each character uniformly from the 36-character alphabet through nextInt(36). For
     * length 10 that gives 36^10 possible strings; length 0 returns an empty string.
     */
    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }


    ContactDataAdapter contactDataAdapter;//通讯录联系人列表数据适配器

    /**
     * Searches the contact provider's friend list linearly by account. A null or empty list gives
     * false, and entries with empty accounts are skipped. myAccount must be non-null once any
     * account is compared, since equals is called on it.
     */
    private boolean checkFriend(String myAccount) {

        final List<UserInfoProvider.UserInfo> list = NimUIKitImpl.getContactProvider().getUserInfoOfMyFriends();
        if (list == null || list.size() == 0) {
            return false;
        }
        boolean isContains = false;
        for (UserInfoProvider.UserInfo info : list) {
            if (!TextUtils.isEmpty(info.getAccount())) {
                if (myAccount.equals(info.getAccount())) {
                    isContains = true;
                    break;
                }
            }

        }

        return isContains;
    }


    /**
     * Rebuilds contactDataAdapter over a new data provider and the grouping strategy below. Its
     * hooks add no extra items and ignore load events.
     */
    private void getFriends() {
        IContactDataProvider dataProvider = new ContactDataProvider(1);
        contactDataAdapter = new ContactDataAdapter(getActivity(), new ContactsGroupStrategy(), dataProvider) {
            @Override
            protected List<AbsContactItem> onNonDataItems() {
                return new ArrayList<>();
            }

            @Override
            protected void onPreReady() {

            }

            @Override
            protected void onPostLoad(boolean b, String s, boolean b1) {

            }
        };
    }


    /**
     * Adds a "?" group at order -1, ahead of the letter groups added from order 0.
     */
    private static final class ContactsGroupStrategy extends ContactGroupStrategy {
        public ContactsGroupStrategy() {
            add("?", -1, "");
            addABC(0);
        }
    }


    private List<String> dialog_data = new ArrayList<>();

    private ShareBean shareBean;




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

            if (entity instanceof MyWordendRes) {
                storyBean = (MyWordendRes) entity;
                dataList = storyBean.getData();
                // Exceptions from building the list are caught and printed, so a malformed
                // response does not escape the callback.
                try {
                    buileUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (entity instanceof MyWordEndSetRes) { // 设置显示等级成功
                display = display_flag;
                showToast("设置成功");
            } else if (entity instanceof MyWordEndDelRes) {
                showToast("删除成功");
                // Removes the row by the index found in createAlertDialog, then tells
                // PersonalCenterFragment through MessageHandlerStore.
                adapter.getmDataList().remove(stroy_position);
                adapter.notifyDataSetChanged();

                //故事删除成功
                MessageHandlerStore.sendMessage(PersonalCenterFragment.class, 126);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (isDetached())
                return;
            dialog.dismiss();
            showToast(entity.msg);
            // Only list failures put the screen in the failed state; delete and listen failures
            // only toast.
            if (entity instanceof MyWordendRes) {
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
            // A list response without network switches to the no-network state. Other types only
            // toast, using the entity's message for a NetError and the generic network string
            // otherwise.
            if (entity instanceof MyWordendRes) {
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
            // A timeout on the list load is treated as a data failure, while timeouts on delete or
            // listen requests only show the generic network toast.
            if (entity instanceof MyWordendRes) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }


}
