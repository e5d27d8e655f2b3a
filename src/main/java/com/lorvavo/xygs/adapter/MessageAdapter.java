/*
 * Shows a list of WorldEndVo voice posts in a RecyclerView and plays them through MediaManager.
 * Each item keeps a numeric state that chooses both the icons shown and what a tap does.
 * onBindViewHolder fills each row and may start playback itself when an item is flagged to play
 * and nothing is playing yet. It also installs the tap handler, which moves the item through
 * states 0 to 6. Media callbacks update the item and the shared fields isPlaying, isLoading and
 * worldEndVo_playing, redraw rows, and send numbered messages through MessageHandlerStore to
 * SoundService or WorldEndFragment. A long press offers block-or-report actions for posts by other
 * users.
 */
package com.lorvavo.xygs.adapter;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.httplibrary.network.NetUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.entity.WorldEndVo;
import com.lorvavo.xygs.evententity.ShieldUserEvent;
import com.lorvavo.xygs.evententity.WordEndEvent;
import com.lorvavo.xygs.fragment.WorldEndFragment;
import com.lorvavo.xygs.service.SoundService;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.MediaManager;
import com.lorvavo.xygs.utils.MyAudioFocusChangeListener;
import com.lorvavo.xygs.utils.VoicePlayingBgUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Rows are read through getItem and getmDataList. The playback callbacks change those same item
 * objects in place and find their rows again with indexOf. An item no longer in the list therefore
 * gets no redraw or message from the range-checked paths.
 */
public class MessageAdapter extends ListBaseAdapter<WorldEndVo> {
    Context mContext;
    /**
     * Holds the same two labels that onShowMenu puts into its own list.
     */
    private List<String> popupMenuItemList = new ArrayList<>();
    public List<Integer> position_list = new ArrayList<>();
    /**
     * When false, taps on rows are ignored. Completion or error of bind-time playback, and errors
     * of tap-started playback, then leave the item in state 0 instead of 3.
     */
    public boolean canClick = true;
    /**
     * Set true only when bind-time playback starts. Every prepared, completion, error and
     * tap-cancel path sets it back to false.
     */
    public boolean isLoading = false;
    /**
     * Set true only in onPrepared of bind-time playback. It is set false when that playback
     * completes or fails, and when any tap-started playback fails. While it is true,
     * onBindViewHolder starts no other flagged item.
     */
    public boolean isPlaying = false;
    /**
     * The item most recently started. Bind-time onPrepared redraws the old value's row before
     * replacing it. The tap handler uses it to clear the loading and play flags of a different
     * clip that was started earlier.
     */
    public WorldEndVo worldEndVo_playing;
    /**
     * BaseUtils.dateFormat reads the stored timestamp with the first pattern and shows it with the
     * second, which drops the seconds.
     */
    String srcformat = "yyyy-MM-dd HH:mm:ss";
    String destformat = "yyyy-MM-dd HH:mm";
    AudioManager audioManager;
    MyAudioFocusChangeListener myAudioFocusChangeListener;
    private VoicePlayingBgUtil util;
    /**
     * Centre-crops at high priority and uses the default icon as both placeholder and error image.
     * It is applied to both GIF loads in every bind.
     */
    RequestOptions options;
    /**
     * The context is kept for inflation, Glide loads, toasts, dialogs, the login lookup and
     * starting activities.
     */
    public MessageAdapter(Context mContext) {
        this.mContext = mContext;
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        myAudioFocusChangeListener = new MyAudioFocusChangeListener(mContext);
        popupMenuItemList.add("屏蔽此用户");
        popupMenuItemList.add("举报");
        util = new VoicePlayingBgUtil();
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Optional. It is told only when a tap needs the network and NetUtils.isNetworkAvailable
     * returns 0.
     */
    OnItemClickListener onItemClickListener;

    /**
     * Receives the network failure from every tap branch that checks the network, both the ones
     * that start playback and the ones that stop it.
     */
    public interface OnItemClickListener {
        void onNetError();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        // AutoUtils.auto is applied to the inflated row before the Holder binds its views.
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // bean and mHolder are final because the listeners and media callbacks created below
        // capture them.
        final WorldEndVo bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        System.out.print(position + "  " + bean.is_play());
        mHolder.tv_msg_uname.setText(bean.getUsername());
        // The clip length is shown with a trailing double quote, so a length of 12 reads 12".
        mHolder.iv_msg_rel_time.setText(bean.getLength() + "\"");

        // Both GIFs are loaded on every bind. setSoundImgSate then decides which of the two views
        // is visible.
        Glide.with(mContext)
                .asGif()
                .load(R.drawable.gif_worldend_main)
                .apply(options)
                .into(mHolder.iv_msg_play);

        Glide.with(mContext)
                .asGif()
                .load(R.drawable.gif_worldend_loading)
                .apply(options)
                .into(mHolder.progressBar);

        // Only role 1 shows the user-type label; every other role hides it.
        if (bean.getRole() == 1) {
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_user_type.setVisibility(View.GONE);
        }
        mHolder.tv_msg_user_hobby.setText("喜饮" + bean.getHobby_drinking());
        // The nickname is hidden when the remark is null, empty or exactly one space. Its text is
        // also cleared so a reused row keeps no old value.
        if (TextUtils.isEmpty(bean.getUsername_remark()) || " ".equals(bean.getUsername_remark())) {
            mHolder.tv_msg_nickname.setVisibility(View.GONE);
            mHolder.tv_msg_nickname.setText("");
        } else {
            mHolder.tv_msg_nickname.setVisibility(View.VISIBLE);
            mHolder.tv_msg_nickname.setText(bean.getUsername_remark());
        }
        mHolder.tv_msg_time.setText(BaseUtils.dateFormat(srcformat, destformat, bean.getCreate_timestamp()));
        // The float cast is needed because integer division would turn lengths under 60 into 0. A
        // 60-second clip maps to the scaled 520 width, with a floor of scaled 260. A length of 15
        // gives 0.25 × 520 = 130, which is below the floor, so 260 is used. A length of 90 gives
        // 1.5 × 520 = 780, and no upper limit is applied.
        float size = (float) bean.getLength() / (float) 60;
        int width = (int) (AutoUtils.getDisplayWidthValue(520) * size);
        int levelWidth = AutoUtils.getDisplayWidthValue(260);
        if (width >= levelWidth) {
            mHolder.ll_msg_content.getLayoutParams().width = width;
        } else {
            mHolder.ll_msg_content.getLayoutParams().width = levelWidth;
        }
        mHolder.ll_msg_content.setBackgroundResource(R.drawable.bg_worldend_content);
        // The stored state sets the icons. An item marked loading shows only the spinner, whatever
        // its state.
        setSoundImgSate(mHolder, bean, bean.getState());
        // The menu opens only for a logged-in user with a non-empty token, and only on posts whose
        // author id, compared as text, differs from that user's uid. Returning false leaves the
        // long press unconsumed.
        mHolder.ll_msg_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
                    if (!TextUtils.equals(uid, bean.getAuthor_id() + "")) {
                        onShowMenu(bean);
                    }
                }
                return false;
            }
        });
        // Bind-time playback: an item flagged is_play starts while isPlaying is false. The spinner
        // shows until onPrepared, because the item is marked loading first.
        if (!isPlaying && bean.is_play()) {
            bean.set_loading(true);
            isLoading = true;
            Log.d("playerstate", "播放" + bean.getCreate_timestamp());
            // Any earlier playback is released before the new clip is requested.
            MediaManager.release();
            MediaManager.playSound(bean.getAudio_path(), new MediaPlayer.OnCompletionListener() {
                // If isPlaying was cleared in the meantime, only this item resets to state 0.
                // Otherwise it ends in state 3, or 0 when clicks are off, its row is redrawn, and
                // the playing markers are cleared. WorldEndFragment then gets message 130 with the
                // item.
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("playerstate", "onCompletion" + bean.getCreate_timestamp());
                    MediaManager.release();
                    if (!isPlaying) {
                        bean.setState(0);
                        bean.set_loading(false);
                        isLoading = false;
                        bean.setIs_play(false);
                        setSoundImgSate(mHolder, bean, 0);
                    } else {
                        int state = 3;
                        state = isCanClick() ? 3 : 0;
                        bean.setState(state);
                        bean.set_loading(false);
                        isLoading = false;
                        setSoundImgSate(mHolder, bean, state);
                        notifyItemChanged(getmDataList().indexOf(bean));

                        isPlaying = false;
                        worldEndVo_playing = null;
                        bean.setIs_play(false);
                        MessageHandlerStore.sendMessage(WorldEndFragment.class, 130, bean);
                    }
                }
            }, new MediaPlayer.OnPreparedListener() {
                // The row of the previously playing item is redrawn before worldEndVo_playing is
                // overwritten. Playback is started only after this item is in state 1 and no
                // longer loading.
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("playerstate", "onPrepared" + bean.getCreate_timestamp());
                    isPlaying = true;
                    setSoundImgSate(mHolder, bean, 1);
                    bean.setState(1);
                    bean.set_loading(false);
                    isLoading = false;
                    notifyItemChanged(getmDataList().indexOf(bean));
                    // The contains check keeps notifyItemChanged from receiving -1 when the
                    // previous item has left the list.
                    if (worldEndVo_playing != null && getmDataList().contains(worldEndVo_playing)) {
                        notifyItemChanged(getmDataList().indexOf(worldEndVo_playing));
                    }
                    worldEndVo_playing = bean;
                    MediaManager.start();
                    Log.d("playerstate", "start" + bean.getCreate_timestamp());

                    // SoundService gets the item itself, as its list may have changed since this one.
                    MessageHandlerStore.sendMessage(SoundService.class, 102, bean);
                }
            }, new MediaPlayer.OnErrorListener() {
                // Failure ends in state 3, or 0 when clicks are off, and clears the playing
                // markers. Returning true marks the error as handled, so MediaPlayer does not
                // follow it with a completion callback.
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d("playerstate", "onError" + bean.getCreate_timestamp());
                    MediaManager.release();
                    int state = 3;
                    state = isCanClick() ? 3 : 0;
                    bean.setState(state);
                    bean.set_loading(false);
                    isLoading = false;
                    setSoundImgSate(mHolder, bean, state);
                    isPlaying = false;
                    worldEndVo_playing = null;
                    bean.setIs_play(false);
                    // indexOf gives -1 for an item that is no longer listed, so the redraw and
                    // message are skipped in that case.
                    if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                        notifyItemChanged(getmDataList().indexOf(bean));
                        MessageHandlerStore.sendMessage(WorldEndFragment.class, 130, bean);
                    }
                    return true;
                }
            });
        }
        // The avatar is chosen from the gender and profile image URL.
        UserUtils.displayHead(mContext, bean.getGender(), mHolder.riv_msg_uhead, bean.getProfile_image_url());
        // Tapping the avatar opens the author's page, passing the author id as a string.
        mHolder.riv_msg_uhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.gotoOtherCenter(mContext, String.valueOf(bean.getAuthor_id()));
            }
        });
        mHolder.ll_msg_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped while clicks are disabled, on quick repeats, and in states 5
                // and 6, so those two states take no further taps.
                if (!isCanClick() || BaseUtils.isFastDoubleClick() || bean.getState() == 5 || bean.getState() == 6) {
                    return;
                }

                // A tap while the clip is still loading cancels it. State 1 becomes 3 and state 4
                // becomes 6. Any other state keeps its value, so a clip loading from state 0 stays
                // at 0 and can be tapped again.
                if (bean.is_loading()) {
                    MediaManager.release();
                    bean.set_loading(false);
                    isLoading = false;
                    bean.setIs_play(false);
                    if (bean.getState() == 1) {
                        bean.setState(3);
                    } else if (bean.getState() == 4) {
                        bean.setState(6);
                    }
                    notifyDataSetChanged();
                } else {
                    // Releases the current playback before the other rows are reset.
                    MediaManager.release();
                    //通知停止播放之前的音频
                    MediaManager.release();
                    bean.setIs_play(false);
                    // Every other item in state 1 drops to 3 and any in state 4 drops to 6. After
                    // this loop only the tapped item can still be in a playing state.
                    for (int i = 0; i < getmDataList().size(); i++) {
                        if (i != getmDataList().indexOf(bean)) {
                            if (getmDataList().get(i).getState() == 1) {
                                getmDataList().get(i).setState(3);
                            } else if (getmDataList().get(i).getState() == 4) {
                                getmDataList().get(i).setState(6);
                            }
                        }

                        // Items are matched by audio id. Any entry holding the earlier-started
                        // clip, when that clip differs from the tapped one, loses its loading and
                        // play flags.
                        if (worldEndVo_playing != null && worldEndVo_playing.getAudio_id() == getmDataList().get(i).getAudio_id()
                                && worldEndVo_playing.getAudio_id() != bean.getAudio_id()) {
                            getmDataList().get(i).set_loading(false);
                            getmDataList().get(i).setIs_play(false);
                        }
                    }
                    // The tap moves the item as follows. State 0 starts the first play, shown as
                    // 1, which ends in 3. Tapping state 1 stops it into 2. States 2 and 3 start a
                    // replay, shown as 4, which ends in 6. Tapping state 4 stops it into 5. Errors
                    // fall back to 3, or to 0 when clicks are off.
                    switch (bean.getState()) {
                        case 0://停止
                            // With no network, the toast and listener run and the method returns
                            // before the final notifyDataSetChanged, so the item keeps state 0.
                            if (NetUtils.isNetworkAvailable(mContext) == 0) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                                if (onItemClickListener != null) {
                                    onItemClickListener.onNetError();
                                }
                                return;
                            }
                            bean.set_loading(true);
                            // The item is marked current before preparation, so a later tap's
                            // reset loop can find it.
                            worldEndVo_playing = bean;
                            MediaManager.release();
                            MediaManager.playSound(bean.getAudio_path(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    MediaManager.release();
                                    bean.setState(3);
                                    bean.set_loading(false);
                                    isLoading = false;
                                    // When is_play is set, the icons are drawn for state 0 while
                                    // the stored state is 3. In that case WorldEndFragment gets
                                    // the item's index rather than the item. Otherwise
                                    // SoundService gets message 104 with the item.
                                    if (bean.is_play()) {
                                        setSoundImgSate(mHolder, bean, 0);
                                        if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                            MessageHandlerStore.sendMessage(WorldEndFragment.class, 130, getmDataList().indexOf(bean));
                                        }
                                    } else {
                                        setSoundImgSate(mHolder, bean, 3);
                                        if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                            MessageHandlerStore.sendMessage(SoundService.class, 104, bean);
                                        }
                                    }
                                }
                            }, new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // A WordEndEvent carrying the audio id as text is posted
                                    // before playback starts.
                                    WordEndEvent eent = new WordEndEvent();
                                    eent.id = String.valueOf(bean.getAudio_id());
                                    EventBus.getDefault().post(eent);
                                    bean.setState(1);
                                    bean.set_loading(false);
                                    isLoading = false;
                                    MediaManager.start();

                                    // Only an item still in the list causes a full redraw and
                                    // message 102 to SoundService.
                                    if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                        notifyDataSetChanged();
                                        MessageHandlerStore.sendMessage(SoundService.class, 102, bean);
                                    }
                                }
                            }, new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    Log.d("播放状态", "播放完成" + bean.getCreate_timestamp());
                                    MediaManager.release();
                                    int state = 3;
                                    state = isCanClick() ? 3 : 0;
                                    bean.setState(state);
                                    bean.set_loading(false);
                                    isLoading = false;
                                    setSoundImgSate(mHolder, bean, state);
                                    isPlaying = false;
                                    bean.setIs_play(false);
                                    if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                        notifyDataSetChanged();
                                        MessageHandlerStore.sendMessage(WorldEndFragment.class, 130, bean);
                                    }
                                    return true;
                                }
                            });
                            break;
                        case 1://播放
                            // Unlike states 0, 2 and 3, a missing network only warns here, and the
                            // stop still goes ahead.
                            if (NetUtils.isNetworkAvailable(mContext) == 0) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                                if (onItemClickListener != null) {
                                    onItemClickListener.onNetError();
                                }
                            }
                            MediaManager.release();
                            // Stopping the first play moves to 2, and SoundService gets message
                            // 103 with the item.
                            setSoundImgSate(mHolder, bean, 2);
                            // SoundService is told only when the item is still within the list.
                            bean.setState(2);
                            bean.set_loading(false);
                            isLoading = false;
                            if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                MessageHandlerStore.sendMessage(SoundService.class, 103, bean);
                            }
                            break;
                        case 2://暂停
                            if (NetUtils.isNetworkAvailable(mContext) == 0) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                                if (onItemClickListener != null) {
                                    onItemClickListener.onNetError();
                                }
                                return;
                            }
                            // Same start sequence as state 0, but preparation leads to state 4 and
                            // completion to 6.
                            bean.set_loading(true);
                            worldEndVo_playing = bean;
                            MediaManager.release();
                            MediaManager.playSound(bean.getAudio_path(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    MediaManager.release();
                                    // After a replay the item is stored as 6. With is_play set,
                                    // the icons show state 0 and WorldEndFragment gets the index.
                                    // Otherwise SoundService gets message 107 and the icons show
                                    // state 6.
                                    bean.setState(6);
                                    bean.set_loading(false);
                                    isLoading = false;
                                    if (bean.is_play()) {
                                        setSoundImgSate(mHolder, bean, 0);
                                        if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                            MessageHandlerStore.sendMessage(WorldEndFragment.class, 130, getmDataList().indexOf(bean));
                                        }
                                    } else {
                                        if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                            MessageHandlerStore.sendMessage(SoundService.class, 107, bean);
                                        }
                                        setSoundImgSate(mHolder, bean, 6);
                                    }

                                }
                            }, new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Preparation shows the playing icon as state 4 and, for a
                                    // listed item, sends message 105 to SoundService.
                                    bean.setState(4);
                                    bean.set_loading(false);
                                    isLoading = false;
                                    setSoundImgSate(mHolder, bean, 4);
                                    MediaManager.start();

                                    if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                        notifyDataSetChanged();
                                        MessageHandlerStore.sendMessage(SoundService.class, 105, bean);
                                    }
                                }
                            }, new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    Log.d("播放状态", "播放完成" + bean.getCreate_timestamp());
                                    MediaManager.release();
                                    int state = 3;
                                    state = isCanClick() ? 3 : 0;
                                    bean.setState(state);
                                    bean.set_loading(false);
                                    isLoading = false;
                                    setSoundImgSate(mHolder, bean, state);
                                    isPlaying = false;
                                    bean.setIs_play(false);
                                    if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                        notifyDataSetChanged();
                                        MessageHandlerStore.sendMessage(WorldEndFragment.class, 130, bean);
                                    }
                                    return true;
                                }
                            });
                            break;
                        // State 3 is where a first play ends, and where failures leave an item
                        // when clicks are allowed. Tapping it replays exactly like state 2.
                        case 3:
                            if (NetUtils.isNetworkAvailable(mContext) == 0) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                                if (onItemClickListener != null) {
                                    onItemClickListener.onNetError();
                                }
                                return;
                            }
                            bean.set_loading(true);
                            worldEndVo_playing = bean;
                            MediaManager.release();
                            MediaManager.playSound(bean.getAudio_path(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // These views are set directly before release, and
                                    // setSoundImgSate below then overrides them for state 0 or 6.
                                    mHolder.iv_msg_play.setVisibility(View.GONE);
                                    mHolder.iv_msg_release.setVisibility(View.VISIBLE);
                                    MediaManager.release();
                                    bean.setState(6);
                                    bean.set_loading(false);
                                    isLoading = false;
                                    if (bean.is_play()) {
                                        setSoundImgSate(mHolder, bean, 0);
                                        if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                            MessageHandlerStore.sendMessage(WorldEndFragment.class, 130, getmDataList().indexOf(bean));
                                        }
                                    } else {
                                        setSoundImgSate(mHolder, bean, 6);
                                        if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                            MessageHandlerStore.sendMessage(SoundService.class, 107, bean);
                                        }
                                    }

                                }
                            }, new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    setSoundImgSate(mHolder, bean, 4);
                                    bean.setState(4);
                                    bean.set_loading(false);
                                    isLoading = false;
                                    MediaManager.start();

                                    if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                        notifyDataSetChanged();
                                        MessageHandlerStore.sendMessage(SoundService.class, 105, bean);
                                    }
                                }
                            }, new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    Log.d("播放状态", "播放完成" + bean.getCreate_timestamp());
                                    MediaManager.release();
                                    int state = 3;
                                    state = isCanClick() ? 3 : 0;
                                    bean.setState(state);
                                    bean.set_loading(false);
                                    isLoading = false;
                                    setSoundImgSate(mHolder, bean, state);
                                    isPlaying = false;
                                    bean.setIs_play(false);
                                    if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                        notifyDataSetChanged();
                                        MessageHandlerStore.sendMessage(WorldEndFragment.class, 130, bean);
                                    }
                                    return true;
                                }
                            });
                            break;
                        case 4://播放中
                            // As in state 1, a missing network only warns. The replay is stopped
                            // into state 5, and message 106 goes to SoundService.
                            if (NetUtils.isNetworkAvailable(mContext) == 0) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                                if (onItemClickListener != null) {
                                    onItemClickListener.onNetError();
                                }
                            }
                            MediaManager.release();
                            bean.setState(5);
                            bean.set_loading(false);
                            isLoading = false;
                            if (getmDataList().indexOf(bean) >= 0 && getmDataList().indexOf(bean) < getItemCount()) {
                                MessageHandlerStore.sendMessage(SoundService.class, 106, bean);
                            }
                            break;
                        default:
                            break;
                    }
                    // Redraws the whole list, so the rows reset by the loop above also show their
                    // new icons.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Changes only visibility and text; the item's state is not stored here. Loading overrides the
     * requested state and shows just the spinner. States 1 and 4 show the play GIF and state 0
     * shows the iv_msg_release icon. States 2 and 3 show the text view with one label, and 5 and 6
     * show it with another. Any other value hides the spinner and leaves the rest as it was.
     */
    private void setSoundImgSate(Holder mHolder, WorldEndVo bean, int state) {
        if (bean.is_loading()) {
            mHolder.iv_msg_play.setVisibility(View.GONE);
            mHolder.iv_msg_finish.setVisibility(View.GONE);
            mHolder.iv_msg_release.setVisibility(View.GONE);
            mHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            mHolder.progressBar.setVisibility(View.GONE);
            switch (state) {
                case 0://停止
                    mHolder.iv_msg_play.setVisibility(View.GONE);
                    mHolder.iv_msg_finish.setVisibility(View.GONE);
                    mHolder.iv_msg_release.setVisibility(View.VISIBLE);
                    break;
                case 1://播放
                    mHolder.iv_msg_play.setVisibility(View.VISIBLE);
                    mHolder.iv_msg_finish.setVisibility(View.GONE);
                    mHolder.iv_msg_release.setVisibility(View.GONE);
                    break;
                case 2://暂停
                    mHolder.iv_msg_play.setVisibility(View.GONE);
                    mHolder.iv_msg_finish.setVisibility(View.VISIBLE);
                    mHolder.iv_msg_release.setVisibility(View.GONE);
                    mHolder.iv_msg_finish.setText("重新播放");
                    break;
                case 3:
                    mHolder.iv_msg_play.setVisibility(View.GONE);
                    mHolder.iv_msg_finish.setVisibility(View.VISIBLE);
                    mHolder.iv_msg_release.setVisibility(View.GONE);
                    mHolder.iv_msg_finish.setText("重新播放");
                    break;
                case 4://播放中
                    mHolder.iv_msg_play.setVisibility(View.VISIBLE);
                    mHolder.iv_msg_finish.setVisibility(View.GONE);
                    mHolder.iv_msg_release.setVisibility(View.GONE);
                    break;
                case 5://停止
                    mHolder.iv_msg_play.setVisibility(View.GONE);
                    mHolder.iv_msg_finish.setVisibility(View.VISIBLE);
                    mHolder.iv_msg_release.setVisibility(View.GONE);
                    mHolder.iv_msg_finish.setText("再见");
                    break;
                case 6:  //停止
                    mHolder.iv_msg_play.setVisibility(View.GONE);
                    mHolder.iv_msg_finish.setVisibility(View.VISIBLE);
                    mHolder.iv_msg_release.setVisibility(View.GONE);
                    mHolder.iv_msg_finish.setText("再见");
                    break;
            }
        }
    }

    /**
     * Scans the whole list and returns the last index whose state is 1 or 4, or -1 when there is
     * none.
     */
    public int getPlayingPosition() {
        int playingPosition = -1;
        for (int i = 0; i < getmDataList().size(); i++) {
            if (getmDataList().get(i).getState() == 1 || getmDataList().get(i).getState() == 4) {
                playingPosition = i;
            }
        }
        return playingPosition;
    }

    /**
     * ButterKnife.bind fills these fields through MessageAdapter$Holder_ViewBinding. iv_msg_finish
     * is a TextView, and iv_msg_release is bound to the R.id.iv_msg_stop view.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_msg_uhead)
        RoundImageView riv_msg_uhead;
        @BindView(R.id.tv_msg_uname)
        TextView tv_msg_uname;
        @BindView(R.id.tv_msg_time)
        TextView tv_msg_time;
        @BindView(R.id.tv_msg_nickname)
        TextView tv_msg_nickname;
        @BindView(R.id.tv_msg_user_hobby)
        TextView tv_msg_user_hobby;
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;
        @BindView(R.id.ll_msg_content)
        RelativeLayout ll_msg_content;
        @BindView(R.id.ll_voice_content)
        LinearLayout ll_voice_content;
        /**
         * An ImageView into which each bind loads the loading GIF; it is visible only while the
         * item is loading.
         */
        @BindView(R.id.progressBar)
        ImageView progressBar;
        /**
         * Receives the playing GIF. It is visible in states 1 and 4.
         */
        @BindView(R.id.iv_msg_play)
        ImageView iv_msg_play;
        @BindView(R.id.iv_msg_finish)
        TextView iv_msg_finish;
        @BindView(R.id.iv_msg_stop)
        ImageView iv_msg_release;
        @BindView(R.id.iv_msg_rel_time)
        TextView iv_msg_rel_time;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each position animates only once, when it first goes past lastAnimatedPosition. The view
     * starts 500 px lower and transparent, then rises to 0.5 px and fades in over 700 ms. With
     * delayEnterAnimation set, the delay is 20 ms per position, so position 10 waits 200 ms.
     */
    private void runEnterAnimation(View view, int position) {
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setTranslationY(500f);
            view.setAlpha(0.f);
            view.animate()
                    .translationY(0.5f)
                    .alpha(1.f)
                    .setStartDelay(delayEnterAnimation ? 20 * (position) : 0)
                    .setInterpolator(new DecelerateInterpolator(0.5f))
                    .setDuration(700)
                    .setListener(new AnimatorListenerAdapter() {
                    })
                    .start();
        }
    }

    boolean animationsLocked = false;
    /**
     * Chooses between the per-position stagger and no start delay in runEnterAnimation.
     */
    boolean delayEnterAnimation = true;
    /**
     * Starts at -1 so that position 0 still animates.
     */
    int lastAnimatedPosition = -1;
    private int lastListenId;


    /**
     * Choice 0 posts a ShieldUserEvent with the author id. Choice 1 opens ReportActivity with type
     * AUDIO and the audio id as type_id. Any other position does nothing.
     */
    private void onShowMenu(final WorldEndVo worldEndVo) {
        List<String> list = new ArrayList<>();
        list.add("屏蔽此用户");
        list.add("举报");
        ShowListDialog dialog = DialogUtils.showListDialog(mContext, list);
        dialog.setonTextClickListener(new ShowListDialog.onTextClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    ShieldUserEvent eent = new ShieldUserEvent();
                    eent.id = String.valueOf(worldEndVo.getAuthor_id());
                    EventBus.getDefault().post(eent);
                } else if (position == 1) {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("type", "AUDIO");
                    intent.putExtra("type_id", String.valueOf(worldEndVo.getAudio_id()));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private float mRawX, mRawY;
}
