/*
 * Fragment showing the voice feed that lives in SoundService.voiceList. refreshView either shows
 * the login prompt and unbinds, or shows the notice dot, fetches and binds SoundService. Each
 * fetch gets a new PageResponseHandler recorded in feed. Only that handler's answer is merged,
 * deduplicated by audio_id through takenIn, and redrawn. Every redraw passes through showList into
 * playNext, which marks the first unheard row for playing only when the adapter is idle. A
 * ShieldUserEvent sends a block request, and on success removeAuthor cancels the pending fetch,
 * clears feed and strips that author's posts from voiceList. A WNPublishResultRes triggers an
 * extra fetch.
 */
package com.lorvavo.xygs.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.BApplication;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.world.NoticeActivity;
import com.lorvavo.xygs.activity.world.WordEndPublishActivity;
import com.lorvavo.xygs.adapter.MessageAdapter;
import com.lorvavo.xygs.entity.WNPublishResultRes;
import com.lorvavo.xygs.entity.WorldEndRes;
import com.lorvavo.xygs.entity.WorldEndVo;
import com.lorvavo.xygs.evententity.ShieldUserEvent;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.model.WorldEndModel;
import com.lorvavo.xygs.service.SoundService;
import com.lorvavo.xygs.utils.AppLocalUtils;
import com.lorvavo.xygs.utils.MediaManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 世界尽头：语音广场。新语音追加到 SoundService.voiceList，绑定的 SoundService 每秒计时让语音过期，
 * 每两秒把列表发回（消息 100），这里随即刷新列表并再次拉取；没有语音在播时，从上到下自动播放
 * 第一条未听过的（state 0），一条播完（消息 130）接着下一条。
 */
public class WorldEndFragment extends BaseListFragment {

    @BindView(R.id.rl_blank_region)
    RelativeLayout rl_blank_region;
    @BindView(R.id.rl_no_login)
    LinearLayout rl_no_login;
    @BindView(R.id.tv_goto_login)
    TextView tv_goto_login;
    @BindView(R.id.iv_play_state)
    ImageView iv_play_state;
    @BindView(R.id.iv_dot_red)
    ImageView iv_dot_red;
    /**
     * Set in initViews and released in onDestroyView; the bound views must not be touched outside
     * that span.
     */
    Unbinder unbinder;

    /**
     * Assigned only in getAdapter. playNext and removeAuthor read its rows and play flags, so it
     * must be the adapter the list actually shows.
     */
    private MessageAdapter adapter;
    /**
     * True only after a successful bindService and until unbindSound runs. This keeps refreshView
     * from binding twice and unbindSound from unbinding a connection that was never made.
     */
    private boolean isBound;
    /** The handler of the feed request last sent; only its answer is shown. */
    private PageResponseHandler feed;
    /**
     * The audio_ids the feed has taken in, so that a post SoundService's timers have dropped is not taken in again.
     * Static like SoundService.voiceList, so a new instance of this screen doesn't take them in again either.
     */
    static final Set<Integer> takenIn = new HashSet<>();

    /**
     * On connect, the shared voiceList is handed to the service's timer. Disconnect does nothing,
     * and isBound is left as it was.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The instanceof check keeps a binder of any other type from being cast.
            if (service instanceof SoundService.SoundBinder) {
                ((SoundService.SoundBinder) service).getService().startTimer(SoundService.voiceList);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_world_end;
    }

    /**
     * One handler covers three views; img_right gets its own listener in initViews.
     */
    @OnClick({R.id.tv_goto_login, R.id.iv_play_state, R.id.rl_right})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goto_login:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.iv_play_state:
                // Hides the icon again after a long press on rl_blank_region showed it.
                iv_play_state.setVisibility(View.GONE);
                break;
            case R.id.rl_right:
                // With no token, publishing goes to login first. An account with is_gag equal to 1
                // only gets a toast with gag_days, and only the remaining case opens the publish
                // screen.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else if (BApplication.is_gag == 1) {
                    showToast("您已被禁言，距恢复正常服务还有" + BApplication.gag_days + "天");
                } else {
                    startActivity(new Intent(mContext, WordEndPublishActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Fields annotated with BindView stay null until this call, and it runs after
        // super.initViews() so that mView is in place.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        mView.findViewById(R.id.img_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, NoticeActivity.class));
            }
        });
        rl_blank_region.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                iv_play_state.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the fragment is hidden. Refreshing only when it is visible
        // avoids fetching and binding for a screen nobody can see.
        if (!isHidden()) {
            refreshView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again refreshes it. Hiding it does nothing here, so the binding and
        // the service timer keep running.
        if (!hidden) {
            refreshView();
        }
    }

    /**
     * 未登录时只显示登录提示并停掉计时；登录后显示公告红点、拉取语音并开始计时。
     */
    private void refreshView() {
        // An empty token, as after logging out, means the screen must not keep receiving the
        // service's lists.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            rl_no_login.setVisibility(View.VISIBLE);
            rl_blank_region.setVisibility(View.GONE);
            iv_dot_red.setVisibility(View.GONE);
            unbindSound();
            return;
        }
        rl_no_login.setVisibility(View.GONE);
        rl_blank_region.setVisibility(View.VISIBLE);
        // getUid returns a String here. The red dot shows when the notice state stored for that
        // uid is true.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        iv_dot_red.setVisibility(AppLocalUtils.getNoticeFirstReadState(mContext, uid) ? View.VISIBLE : View.GONE);
        // This fetch is dropped inside requestData if an earlier one is still pending, so repeated
        // resumes do not stack requests.
        requestData();
        if (!isBound) {
            // isBound takes bindService's result, so a failed bind leaves it false and the next
            // refreshView tries again.
            isBound = mContext.bindService(new Intent(mContext, SoundService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindSound() {
        if (isBound) {
            mContext.unbindService(connection);
            isBound = false;
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            // The service's list replaces the rows, and then the next fetch goes out. That fetch
            // is dropped if the previous one has not finished, so each tick sends at most one
            // request.
            case 100:
                showList((List<WorldEndVo>) msg.obj);
                requestData();
                break;
            case 130:
                playNext();
                break;
            default:
                break;
        }
    }

    private void showList(List<WorldEndVo> list) {
        // The whole list is cleared and appended again, so every row is redrawn from the given
        // list.
        clearListDat();
        appendListData(list);
        // Every redraw rechecks autoplay, so an unheard post that arrives while nothing plays
        // starts right away.
        playNext();
    }

    /**
     * 没有语音在加载或播放时，让第一条未听过的语音自动播放（MessageAdapter 绑定时开始播放）。
     */
    private void playNext() {
        List<WorldEndVo> list = adapter.getmDataList();
        // Either flag means a clip is busy; a playing position of -1 means no row is marked as
        // playing.
        if (adapter.isPlaying || adapter.getPlayingPosition() != -1) {
            return;
        }
        // A row that is still loading also counts as busy, so autoplay waits instead of starting a
        // second clip.
        for (WorldEndVo vo : list) {
            if (vo.is_loading()) {
                return;
            }
        }
        // Scans from the top. With states [1, 0, 0], row 1 gets is_play and is the only row
        // rebound; with no state 0 left, nothing happens.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getState() == 0) {
                list.get(i).setIs_play(true);
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    protected void requestData() {
        // A fetch counts as pending when feed is set and the handle has not finished. The call is
        // then dropped, so the two-second tick cannot stack requests.
        if (feed != null && requestHandle != null && !requestHandle.isFinished()) {
            return;
        }
        // Reached when feed is null or the handle has finished. Any answer the old handle could
        // still bring would fail the feed check, and cancelling it stops that work early.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // An empty uid is sent as "0", so the request always carries a value.
        if (TextUtils.isEmpty(uid))
            uid = "0";
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        WorldEndModel model = new WorldEndModel(mContext);
        // Assigning feed before the request goes out makes any earlier handler's answer fail its
        // identity check in onSuccess.
        feed = new PageResponseHandler(mContext);
        requestHandle = model.endofworld(map, new ResponseHandler(feed, WorldEndRes.class));
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // A block first goes to the server; the list changes only when ShieldResponseHandler
        // reports success.
        if (mEvent instanceof ShieldUserEvent) {
            shieldUser(((ShieldUserEvent) mEvent).id);
        } else if (mEvent instanceof WNPublishResultRes) {
            requestData();
        }
    }

    private void shieldUser(String shieldUid) {
        Map<String, String> map = new HashMap<>();
        // uid is the logged-in user; shield_uid is the author being blocked.
        map.put("uid", UserUtils.getLoginInfo(mContext).getData().getUid());
        map.put("shield_uid", shieldUid);
        new UserModel(mContext).add_shield(map, new ResponseHandler(new ShieldResponseHandler(mContext, shieldUid), BaseEntity.class));
    }

    /**
     * 屏蔽成功后从列表中去掉此用户的语音，正在播放的一并停掉。A feed answer still on its way was
     * fetched before the block and would bring the author's posts back, so it is dropped (also when
     * it has already been queued on the main looper, where cancelling no longer reaches it).
     */
    private void removeAuthor(String authorId) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        feed = null;
        // Walks backwards so that remove(i) never shifts an entry not yet visited. With size 3 and
        // matches at 0 and 2, index 2 is removed first, then index 0.
        for (int i = SoundService.voiceList.size() - 1; i >= 0; i--) {
            WorldEndVo vo = SoundService.voiceList.get(i);
            // String.valueOf brings the author id into the string form the event carries, so an id
            // of 12 matches "12".
            if (authorId.equals(String.valueOf(vo.getAuthor_id()))) {
                // An identity check: only the very object being played is stopped. Its adapter
                // flags are cleared so that playNext sees the adapter as idle.
                if (vo == adapter.worldEndVo_playing) {
                    // Drops the shared MediaPlayer; the next playSound builds a new one.
                    MediaManager.release();
                    adapter.isPlaying = false;
                    adapter.isLoading = false;
                    adapter.worldEndVo_playing = null;
                }
                SoundService.voiceList.remove(i);
            }
        }
        // Redrawing through showList also runs playNext, so a stopped author's clip is followed by
        // the next unheard post.
        showList(SoundService.voiceList);
    }

    /**
     * Pull-to-refresh and load-more are both off. The list is driven by the service's messages, so
     * the empty callbacks below are never needed.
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

    @Override
    public ListBaseAdapter getAdapter() {
        // Builds a new adapter on every call and records it in the field, which playNext and
        // removeAuthor depend on.
        adapter = new MessageAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        // Returns null, so no item callback is wired in this fragment.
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
    public void onDestroyView() {
        super.onDestroyView();
        // The view bindings go with the view, while the fragment itself can outlive it.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Unbinding first stops the service from delivering more lists to this screen, and then
        // the shared player is stopped.
        unbindSound();
        MediaManager.stop();
        super.onDestroy();
    }

    /**
     * 没取到过的语音（按 audio_id）追加到 SoundService.voiceList；拉取每两秒一次，失败时等下一次。
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // An answer from a superseded or dropped request is ignored, and it leaves feed alone
            // so that a newer request stays marked.
            if (this != feed) {
                return;
            }
            // Cleared before the checks below, so even an unusable answer lets requestData send
            // the next fetch.
            feed = null;
            // A detached fragment, a body of another type, or a missing data list changes nothing.
            if (isDetached() || !(entity instanceof WorldEndRes) || ((WorldEndRes) entity).getData() == null) {
                return;
            }
            // Everything already in voiceList is recorded as taken in, so those posts are never
            // appended twice, even if takenIn missed them.
            for (WorldEndVo old : SoundService.voiceList) {
                takenIn.add(old.getAudio_id());
            }
            for (WorldEndVo vo : ((WorldEndRes) entity).getData()) {
                // Set.add returns false for an audio_id already seen, so each post is appended at
                // most once. For example, ids 5 and 6 with 5 already seen append only 6.
                if (takenIn.add(vo.getAudio_id())) {
                    SoundService.voiceList.add(vo);
                }
            }
            showList(SoundService.voiceList);
        }

        /**
         * Each failure releases feed only while this handler is still the current one, so a stale
         * handler can never clear a newer request's mark.
         */
        @Override
        public void onFail(BaseEntity entity) {
            if (this == feed) feed = null;
        }

        @Override
        public void notNetwork() {
            if (this == feed) feed = null;
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            if (this == feed) feed = null;
        }
    }

    class ShieldResponseHandler extends ANetworkResult {
        /**
         * Kept so that a success can remove exactly this author's posts.
         */
        private String shieldUid;

        public ShieldResponseHandler(Context context, String shieldUid) {
            super(context);
            this.shieldUid = shieldUid;
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // A detached fragment shows no toast and leaves the list alone, although the block was
            // already accepted by the server.
            if (!isDetached()) {
                showToast("屏蔽成功");
                removeAuthor(shieldUid);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            showToast(entity.msg);
        }

        @Override
        public void notNetwork() {
            showToast(getString(R.string.net_error));
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            showToast(getString(R.string.net_error));
        }
    }
}
