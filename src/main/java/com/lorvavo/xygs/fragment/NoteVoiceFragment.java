/*
 * Records a voice clip of up to 60 seconds after a three-second countdown, lets the user pause,
 * resume, play back and restart it, and then either passes the file path and length to
 * IssueNotesActivity or uploads the file and publishes it to the server. record_state is shared by
 * myClick, fetchRecord and the Handler as a small state machine. The center button starts the
 * countdown, whose end requests permissions and calls fetchRecord to start, pause or resume the
 * AudioRecorder. Three java.util.Timer instances only post messages to the Handler (1 recording
 * tick, 2 countdown tick, 3 playback tick), and the Handler updates counters and views on the
 * thread that created the fragment. time_length, grown by 100 ms per recording tick, enables
 * saving from 30 s and ends the take at 60 s, while a headset receiver and onResume switch audio
 * output between speaker and wired headset.
 */
package com.lorvavo.xygs.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.lorvavo.baseuilibrary.callback.ProgressCallback;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UploadUtils;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.ScreenUtils;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.IssueNotesActivity;
import com.lorvavo.xygs.entity.WNPublishResultRes;
import com.lorvavo.xygs.entity.WorldEndVo;
import com.lorvavo.xygs.model.WorldEndModel;
import com.lorvavo.xygs.utils.AppLocalUtils;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.MediaManager;
import com.lorvavo.xygs.utils.TimeUtils;
import com.lorvavo.xygs.utils.record.AudioRecorder;
import com.lorvavo.xygs.utils.record.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.simple.eventbus.EventBus;

/**
 * mView, mContext, dialog, requestHandle, showToast, onNetError and onDataArrivedFailed are not
 * declared here and are inherited; the title-bar getters below override BaseFragment hooks.
 */
public class NoteVoiceFragment extends BaseFragment {
    @BindView(R.id.tv_right1)
    TextView tv_right;
    @BindView(R.id.rl_voice_long)
    RelativeLayout rl_voice_long;
    @BindView(R.id.rl_voice_show)
    RelativeLayout rl_voice_show;
    @BindView(R.id.view_note_control)
    View view_note_control;
    @BindView(R.id.voice_long)
    TextView voiceLong;
    @BindView(R.id.voice_statu)
    TextView voiceStatu;
    @BindView(R.id.voice_audition)
    TextView voice_audition;

    @BindView(R.id.voice_publish)
    TextView voice_publish;

    @BindView(R.id.voice_center)
    ImageView voiceCenter;
    @BindView(R.id.voice_tips)
    TextView voiceTips;

    //试听提示语
    @BindView(R.id.tv_voice_alert)
    TextView tv_voice_alert;

    @BindView(R.id.iv_voice_audition)
    ImageView iv_voice_audition;

    @BindView(R.id.iv_voice_publish)
    ImageView iv_voice_publish;

    /**
     * Shown only in story mode; note mode hides it in initViews.
     */
    @BindView(R.id.ll_current_time)
    LinearLayout ll_current_time;
    /**
     * Shows the whole seconds left in the countdown, computed from conunt_down_num / 1000.
     */
    @BindView(R.id.tv_count_down)
    TextView tv_count_down;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;

    @BindView(R.id.tv_current_date)
    TextView tv_current_date;

    /**
     * Set only by initAudioManager, which initViews calls; onResume and HeadsetReceiver
     * dereference it, so initViews must have run first.
     */
    AudioManager audioManager;
    AudioRecorder audioRecorder;
    private int record_state = -1;// 录音的状态 -1初始化 0.未录制 1录制中 2.录制暂停 3.录制完成

    /**
     * Recorded length in milliseconds, counted by the Handler in 100 ms steps rather than read
     * from the recorder; it starts at 0 and stops at exactly 60000.
     */
    private long time_length;

    /**
     * Base name of the take; audition, save and upload all rebuild the path as external storage +
     * AUDIO_WAV_BASEPATH + fileName + ".wav", so it must match the name last passed to
     * createDefaultAudio.
     */
    private String fileName;
    /**
     * Filled from the first URL returned by the upload and sent as the audio_path field of the
     * publish request.
     */
    private String audio_path = "";

    //试听时候的时长
    private long audition_length;

    //是否是试听
    private boolean is_audition = false;

    Unbinder unbinder;
    /**
     * Milliseconds left in the countdown; each message 2 subtracts 100 until it is no longer above
     * 1000.
     */
    private int conunt_down_num = 3000;

    /**
     * True until fetchRecord starts a take; while true, the center button starts the countdown
     * instead of toggling the recorder.
     */
    private boolean is_fisrt_open = true;
    /**
     * True while a countdown runs, so leaving the screen during it asks for confirmation even
     * though time_length is still 0.
     */
    private boolean isCountNum = false;
    protected static final String TAG = "MainActivity";

    private String title="";

    /**
     * Chooses between handing the file to IssueNotesActivity (true) and uploading and publishing
     * it (false).
     */
    private boolean isNote = true;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_issue_notes_voice;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        if (getArguments() != null) {
            isNote = getArguments().getBoolean("isNote", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioManager.isWiredHeadsetOn()) {
            changeToHeadset();
        } else {
            changeToSpeakerMode();
        }
        mContext.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);

        unbinder = ButterKnife.bind(this, mView);
        iv_voice_audition.setImageResource(R.drawable.bg_media_audition);
        iv_voice_publish.setImageResource(R.drawable.bg_media_rerecord);

        if(isNote){
            tv_right.setText("保存");
        }else{
            tv_right.setText("发布");
        }

        audioRecorder = AudioRecorder.getInstance();

        // Placeholder name with "hh" (12-hour hour); fetchRecord replaces it with an "HH"
        // (24-hour) name before anything is recorded.
        fileName = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());

        tv_right.setEnabled(false);
        voice_audition.setEnabled(false);
        iv_voice_audition.setEnabled(false);
        voice_publish.setEnabled(false);
        iv_voice_publish.setEnabled(false);

        tv_current_date.setText(TimeUtils.getDateWithWeek());

        if(isNote){
            ll_current_time.setVisibility(View.INVISIBLE);
            view_note_control.setVisibility(View.GONE);
            ll_group.setBackgroundResource(R.color.color_968a7c);
            rl_voice_show.setBackgroundResource(R.color.color_968a7c);
            voiceLong.setTextColor(mContext.getResources().getColor(R.color.white));
            voiceStatu.setTextColor(mContext.getResources().getColor(R.color.white));
            voiceTips.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_count_down.setTextColor(mContext.getResources().getColor(R.color.white));

            title = "小记录制";
        }else{
            ll_current_time.setVisibility(View.VISIBLE);
            title = "故事录制";
        }

        tv_title.setText(title);

        initAudioManager();
        receiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mContext.registerReceiver(receiver, intentFilter);

        // Delayed by 100 ms because before layout voiceCenter reports zero width and position,
        // which would misplace the tip.
        iv_voice_publish.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPopupWindow(voiceCenter);
            }
        }, 100);
    }


    /**
     * 显示popuWindow
     */
    private void showPopupWindow( View anchorView) {
        View contentView = getPopupWindowContentView();
        // 创建 PopupWindow 对象，指定宽度和高度
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置背景颜色
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // A measure spec of 0 is UNSPECIFIED with size 0, so the content reports its natural size,
        // which the position math below needs.
        contentView.measure(0,0);
        int[] windowPos = new int[2];
        anchorView.getLocationOnScreen(windowPos);
        int yOff = AutoUtils.getDisplayHeightValue(18);// 显示在控件的y坐标

        // Centers the popup on the anchor, e.g. anchor x 400 and width 200 with popup width 300
        // gives x = 400 - (300 - 200) / 2 = 350.
        windowPos[0] -= (contentView.getMeasuredWidth() - anchorView.getWidth())/2;
        // Places the popup's bottom edge yOff above the anchor's top, e.g. anchor y 1500, popup
        // height 120 and yOff 18 gives y = 1362.
        windowPos[1] -= contentView.getMeasuredHeight() + yOff;

        mPopupWindow.setAnimationStyle(R.style.Pop_Animation);
        // 显示PopupWindow
        mPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);
        // Auto-dismiss is posted on a view's message queue, so it runs on the UI thread 1500 ms
        // after the popup appears.
        iv_voice_publish.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.dismiss();
            }
        },1500);
    }

    PopupWindow mPopupWindow;
    /**
     * 加载PopupWindow布局
     */
    private View getPopupWindowContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.alert_voice, null);
        TextView btnPop = (TextView) view.findViewById(R.id.tv_alert);
        AutoUtils.auto(view);
        return view;
    }

    /**
     * 计算出来的位置，y方向就在anchorView的上面和下面对齐显示，x方向就是与屏幕右边对齐显示
     * 如果anchorView的位置有变化，就可以适当自己额外加入偏移来修正
     * @param anchorView  呼出window的view
     * @param contentView   window的内容布局
     * @return window显示的左上角的xOff,yOff坐标
     */
    private static int[] calculatePopWindowPos( final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        /** 获取点击控件的坐标 **/
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        /** 获取屏幕的高宽 **/
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth  = ScreenUtils.getScreenWidth(anchorView.getContext());
        contentView.measure(0, 0);
        /** 计算contentView的高和宽 **/
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth  = contentView.getMeasuredWidth();
        /** 判断需要向上弹出还是向下弹出显示 **/
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = AutoUtils.getDisplayWidthValue(24);
            windowPos[1] = anchorLoc[1] + anchorHeight - AutoUtils.getDisplayHeightValue(24);
        }
        return windowPos;
    }



    @OnClick({R.id.tv_right1,R.id.ll_voice_audition,R.id.ll_voice_publish,R.id.voice_center})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right1:

                if(record_state == -1||record_state==1){
                    return;
                }else {

                    // Stops any playback and cancels timer3 before the file is handed on or
                    // uploaded.
                    stopTryPlay();
                    if(isNote){
                        //小记录
                        if((record_state ==2||record_state==3)&&time_length>=30000){
                            // Message 111 carries "path,seconds"; e.g. time_length 45300 gives
                            // ".../<fileName>.wav,45" because the division drops the remainder.
                            MessageHandlerStore.sendMessage(IssueNotesActivity.class,111,Environment.getExternalStorageDirectory().getAbsolutePath()+FileUtils.AUDIO_WAV_BASEPATH+fileName+".wav" +","+time_length/1000);
                            mContext.finish();
                        }
                    }else{

                        // Story mode uploads a one-element list with the same path; there is no
                        // length check here, but tv_right is enabled only from 30 s.
                        List<String> list = new ArrayList<>();
                        list.add(Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.AUDIO_WAV_BASEPATH + fileName + ".wav");
                        submit(list);
                    }
                }

                break;
            case R.id.ll_voice_audition:

                if (record_state == -1 || record_state == 1) {
                    return;
                } else {

                    // Starting playback locks save, re-record and the center button, and swaps the
                    // audition icon to its pause image until playback ends.
                    if (!is_audition) {
                        tv_right.setEnabled(false);
                        voice_publish.setEnabled(false);
                        iv_voice_publish.setEnabled(false);

                        voiceCenter.setEnabled(false);
                        voiceCenter.setImageResource(R.mipmap.icon_media_disabled);
                        iv_voice_audition.setImageResource(R.drawable.icon_media_audition_pause);
                        is_audition = true;
                        MediaManager.release();
                        MediaManager.playSound(Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.AUDIO_WAV_BASEPATH + fileName + ".wav", new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // On natural completion the same reset as a manual stop runs, so
                                // the buttons and the "试听" label come back without a tap.
                                stopTryPlay();
                                is_audition = false;

                                voice_publish.setEnabled(true);
                                iv_voice_publish.setEnabled(true);

                                voiceCenter.setEnabled(true);
                                voiceCenter.setImageResource(R.drawable.icon_media_play2);
                                iv_voice_audition.setImageResource(R.drawable.bg_media_audition);
                                MediaManager.stop();
                                audition_length = 0;

                                if(timer3!=null){
                                    timer3.cancel();
                                }

                                voice_audition.setText("试听");
                            }
                        }, new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                // The elapsed counter starts only once the player is prepared, and
                                // a new Timer and task are created for each playback.
                                audition_length = 0;
                                timer3 = new Timer();
                                task3 = new TimerTask() {

                                    @Override
                                    public void run() {

                                        Message message = new Message();
                                        message.what = 3;
                                        handler.sendMessage(message);
                                    }
                                };
                                // Posts message 3 immediately and then every 100 ms, so the label
                                // counts whole seconds of playback.
                                timer3.schedule(task3, 0, 100);
                            }
                        });
                    } else {

                        // A second tap while playing stops playback and restores the same state as
                        // completion.
                        stopTryPlay();

                        is_audition = false;

                        voice_publish.setEnabled(true);
                        iv_voice_publish.setEnabled(true);

                        voiceCenter.setEnabled(true);
                        voiceCenter.setImageResource(R.drawable.icon_media_play2);
                        iv_voice_audition.setImageResource(R.drawable.bg_media_audition);
                        MediaManager.stop();
                        audition_length = 0;
                        if (timer3 != null) {
                            timer3.cancel();
                        }
                        voice_audition.setText("试听");
                    }
                }
                break;
            case R.id.ll_voice_publish:
                // Re-record is also refused while a playback runs.
                if (record_state == -1 || record_state == 1 || is_audition) {
                    return;
                } else {

                    stopTryPlay();
                    createAlertDialog();

                }
                break;

            case R.id.voice_center:
                // The first start, or a restart after re-record, shows the countdown and locks the
                // center button until the countdown hands off to fetchRecord.
                if (is_fisrt_open) {
                    voiceLong.setVisibility(View.GONE);
                    voiceStatu.setVisibility(View.GONE);
                    tv_count_down.setVisibility(View.VISIBLE);
                    voiceLong.setText("0s");
                    voiceCenter.setEnabled(false);
                    voiceTips.setVisibility(View.GONE);
                    isCountNum = true;
                    // A fresh pair each time: a countdown that ended in a refused microphone
                    // leaves is_fisrt_open true and the earlier timer cancelled.
                    timer1 = new Timer();
                    task1 = new TimerTask() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessage(2);
                        }
                    };
                    // The first tick comes after 1000 ms and then every 100 ms; 20 ticks take
                    // conunt_down_num from 3000 to 1000 and the 21st, at about 3 s, ends the
                    // countdown.
                    timer1.schedule(task1, 1000, 100);
                } else if (is_audition) {
                    stopTryPlay();
                } else {
                    // After the first take has started, each tap goes through the permission
                    // request to fetchRecord, which pauses or resumes based on record_state.
                    stopTryPlay();
                    checkRecordPermission();
                }
                break;
        }
    }

    /**
     * Resets the playback UI and re-derives the enabled state from time_length: save and re-record
     * from 30000 ms, the center button off only at the 60000 cap.
     */
    private void stopTryPlay() {
        is_audition = false;

        if(time_length>=30000){
            tv_right.setEnabled(true);
            voice_publish.setEnabled(true);
        }else{
            tv_right.setEnabled(false);
            voice_publish.setEnabled(false);
        }

        // The exact comparison matches a finished take because time_length moves from 0 in steps
        // of 100 and the Handler stops it at 60000.
        if (time_length != 60000) {
            voiceCenter.setEnabled(true);
        } else {
            voiceCenter.setEnabled(false);
        }

        voiceCenter.setImageResource(R.drawable.icon_media_play2);
        iv_voice_audition.setImageResource(R.drawable.bg_media_audition);
        MediaManager.stop();
        audition_length = 0;
        if (timer3 != null) {
            timer3.cancel();
        }
        voice_audition.setText("试听");
    }

    /**
     * On confirmation, every counter and button is reset and a fresh countdown begins, just like
     * the first start.
     */
    public void createAlertDialog() {
        new UserConfirmDialog(mContext, R.style.dialog_style)
                .setBtnTilte("取消", "确定")
                .setData("确定要重录吗？")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog userConfirmDialog) {

                        tv_voice_alert.setVisibility(View.INVISIBLE);
                        userConfirmDialog.dismiss();

                        stopTryPlay();
                        voice_audition.setEnabled(false);
                        iv_voice_audition.setEnabled(false);
                        tv_right.setEnabled(false);
                        voice_publish.setEnabled(false);
                        iv_voice_publish.setEnabled(false);
                        voiceCenter.setEnabled(false);
                        tv_count_down.setVisibility(View.VISIBLE);
                        voiceLong.setVisibility(View.GONE);
                        voiceStatu.setVisibility(View.GONE);
                        voiceLong.setText("0s");
                        // Resets the countdown to 3 s and shows "3" before the first tick.
                        conunt_down_num = 3000;
                        tv_count_down.setText("" + conunt_down_num / 1000);
                        time_length = 0;
                        isCountNum = true;
                        // A cancelled Timer cannot schedule again, so the old one is cancelled and
                        // replaced along with its task.
                        if (timer1 != null) {
                            timer1.cancel();
                        }
                        timer1 = new Timer();
                        task1 = new TimerTask() {

                            @Override
                            public void run() {

                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);

                            }
                        };
                        // With is_fisrt_open true, the countdown end skips its own reset block and
                        // fetchRecord sees record_state 0, starting a new take.
                        is_fisrt_open = true;
                        timer1.schedule(task1, 1000, 100);
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Request code 102 routes the result to record() on success or recordFail() on refusal, and
     * needs the forwarding in onRequestPermissionsResult.
     */
    private void checkRecordPermission() {
        PermissionGen.needPermission(this, 102,
                new String[
                        ]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                });
    }

    @PermissionSuccess(requestCode = 102)
    public void record() {
        fetchRecord();
    }

    @PermissionFail(requestCode = 102)
    public void recordFail() {
        showToast("没有权限，不能录制录音");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding, PermissionGen would never call the annotated success or fail
        // methods.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs once permissions are granted and dispatches on record_state: 0 starts a take, 1 pauses
     * it, 2 resumes it and 3 only hides the alert.
     */
    private void fetchRecord() {


        if (record_state == 0) {
            if (timer1 != null) {
                timer1.cancel();
            }
            time_length = 0;
            voiceLong.setText(time_length / 1000 + "s");
            // The recorder is cleared and given a new timestamped name, so a new take never reuses
            // an earlier file name.
            audioRecorder.clear();
            fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            audioRecorder.createDefaultAudio(fileName);
            audioRecorder.startRecord(null);
            record_state = 1;
            voiceStatu.setText("正在录制");
            voiceCenter.setImageResource(R.drawable.icon_media_pause2);
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            task = new TimerTask() {

                @Override
                public void run() {

                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);

                }
            };
            // Recording ticks start at once every 100 ms; while paused the timer keeps running but
            // the Handler does not count.
            timer.schedule(task, 0, 100);
            // From here on, center taps toggle recording instead of starting a countdown.
            is_fisrt_open = false;

            voiceCenter.setEnabled(true);

        } else if (record_state == 1) {
            // Pausing shows the audition prompt and enables audition and re-record; save turns on
            // only when the take has reached 30000 ms.
            tv_voice_alert.setVisibility(View.VISIBLE);
            voiceStatu.setText("暂停录制");
            voiceCenter.setImageResource(R.drawable.icon_media_play2);
            audioRecorder.pauseRecord();
            record_state = 2;

            voice_audition.setEnabled(true);
            voice_publish.setEnabled(true);
            iv_voice_audition.setEnabled(true);
            iv_voice_publish.setEnabled(true);

            if(time_length<30000){
                tv_right.setEnabled(false);
            }else{
                tv_right.setEnabled(true);
            }

        } else if (record_state == 2) {

            // Each resume creates the recorder output under a new timestamp, so the path built
            // from fileName afterwards refers to this latest name.
            tv_voice_alert.setVisibility(View.GONE);
            fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            audioRecorder.createDefaultAudio(fileName);
            audioRecorder.startRecord(null);
            record_state = 1;
            voiceStatu.setText("正在录制");
            voiceCenter.setImageResource(R.drawable.icon_media_pause2);

            // While recording, save, audition and re-record stay disabled until the next pause or
            // the cap.
            tv_right.setEnabled(false);
            voice_audition.setEnabled(false);
            voice_publish.setEnabled(false);
            iv_voice_audition.setEnabled(false);
            iv_voice_publish.setEnabled(false);

        } else if (record_state == 3) {
            // A finished take cannot be resumed; the only way on is re-record.
            tv_voice_alert.setVisibility(View.GONE);
        }
    }

    /**
     * These initial timers and tasks are replaced before every start, since a cancelled Timer or
     * an already scheduled TimerTask cannot be scheduled again.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    Timer timer1 = new Timer();
    TimerTask task1 = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    };

    Timer timer3 = new Timer();
    TimerTask task3 = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
        }
    };

    /**
     * TimerTasks run on Timer threads and only send messages; this Handler, created without a
     * Looper argument, does the view work on the thread that created the fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {

                // Ticks during a pause are dropped, so the paused time is not counted.
                if (record_state != 2) {

                    Log.d("during==", (time_length / 1000) + "s");
                    // Each tick adds 100 ms, e.g. 425 ticks give 42500 ms and the label shows
                    // "42s".
                    time_length += 100;
                    voiceLong.setText(time_length / 1000 + "s");

                    // The two clauses reduce to time_length >= 60000, so a take ends after 600
                    // counted ticks, about 60 s of recording.
                    if (time_length >= 30000 && (time_length < 30000 || time_length >= 60000)) {

                        record_state = 3;
                        // At the cap the tick timer stops, the recorder stops, and the take
                        // becomes final with save, audition and re-record enabled.
                        timer.cancel();
                        audioRecorder.stopRecord();
                        voice_audition.setEnabled(true);
                        voice_publish.setEnabled(true);
                        iv_voice_audition.setEnabled(true);
                        iv_voice_publish.setEnabled(true);
                        voiceStatu.setText("录制完成");
                        voiceCenter.setImageResource(R.mipmap.icon_media_disabled);
                        voiceCenter.setEnabled(false);

                        tv_right.setEnabled(true);

                    }
                }

            } else if (msg.what == 2) {
                // Setting record_state to -1 on every tick keeps the guards in myClick blocking
                // taps for the whole countdown.
                if (conunt_down_num > 1000) {
                    record_state = -1;
                    conunt_down_num = conunt_down_num - 100;
                    tv_count_down.setText("" + conunt_down_num / 1000);
                } else {

                    // The end of the countdown cancels both timer and task so no further ticks
                    // arrive.
                    if (timer1 != null) {
                        timer1.cancel();
                    }
                    if (task1 != null) {
                        task1.cancel();
                    }
                    record_state = 0;
                    is_audition = false;

                    isCountNum = false;

                    tv_count_down.setVisibility(View.GONE);
                    voiceLong.setVisibility(View.VISIBLE);
                    voiceStatu.setVisibility(View.VISIBLE);

                    // This reset runs only if a take had already started since the countdown
                    // began, clearing its length, name and buttons.
                    if (!is_fisrt_open) {
                        fileName = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
                        //重新录制
                        time_length = 0;
                        voiceLong.setText(time_length / 1000 + "s");
                        record_state = 0;
                        tv_right.setEnabled(false);
                        voice_audition.setEnabled(false);
                        voice_publish.setEnabled(false);
                        iv_voice_audition.setEnabled(false);
                        iv_voice_publish.setEnabled(false);
                        voiceCenter.setEnabled(true);
                    }

                    // The permission result leads to record() and then fetchRecord with
                    // record_state 0, which starts recording.
                    checkRecordPermission();

                }

            } else if (msg.what == 3) {
                audition_length += 100;
                // The null check covers a tick arriving after onDestroy, when ButterKnife's unbind
                // has cleared the bound fields.
                if (voice_audition != null) {
                    voice_audition.setText(audition_length / 1000 + "s");
                }

            }

        }
    };


    @Override
    public String getRightString() {
        return " ";
    }

    @Override
    public String getLeftString() {
        return " ";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.publish_txcolor;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public String getTitleString() {
        return title;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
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

                if(time_length<=0&&!isCountNum){
                    MessageHandlerStore.sendMessage(IssueNotesActivity.class,134);
                    mContext.finish();
                }else{
                    createExitDialog();
                }
            }
        };
    }

    /**
     * Same exit rule as the title-bar back button, for the hosting activity to call on a back
     * press.
     */
    public void onBackPress() {
        if(time_length<=0&&!isCountNum){
            MessageHandlerStore.sendMessage(IssueNotesActivity.class,134);
            mContext.finish();
        }else{
            createExitDialog();
        }
    }

    /**
     * Confirming sends message 134 to IssueNotesActivity and finishes the activity without
     * stopping the recorder here; onDestroy does that.
     */
    public void createExitDialog() {
        new UserConfirmDialog(mContext, R.style.dialog_style)
                .setBtnTilte("取消", "确定")
                .setData("确定退出录制吗？")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                        MessageHandlerStore.sendMessage(IssueNotesActivity.class,134);
                        mContext.finish();
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                    }
                }).show();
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
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }


    /**
     * 提交资料
     */
    public void submit(List<String> list) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        // Without a logged-in uid it returns before showing the progress dialog, so the user sees
        // no feedback.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        dialog.show("正在上传");
        UploadUtils uploadUtils = new UploadUtils(mContext);
        uploadUtils.ossUpload("radio/" + uid + "/", list, new ProgressCallback() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onFinish(List<String> list) {
                // Only the first URL is used, matching the single path that myClick passes; the
                // length is whole seconds, e.g. 52700 ms becomes "52".
                audio_path = list.get(0);
                requestData(String.valueOf(time_length / 1000));
            }

            @Override
            public void onFailed(String s) {
                // Dialog dismissal and the toast are posted to the UI thread before they touch any
                // views.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showToast("上传失败");
                    }
                });
            }
        });
    }

    /**
     * Any earlier publish request still pending is cancelled first, so only the latest response
     * reaches PageResponseHandler.
     */
    protected void requestData(String length) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("audio_path", audio_path);
        map.put("length", length);

        WorldEndModel model = new WorldEndModel(mContext);
        // The response is parsed as WNPublishResultRes and delivered to PageResponseHandler; the
        // handle is kept so the next call can cancel it.
        requestHandle = model.endWorldAdd(map, new ResponseHandler(new PageResponseHandler(mContext), WNPublishResultRes.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaManager.stop();
        if (timer1 != null) {
            timer1.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timer3 != null) {
            timer3.cancel();
        }
        if (record_state == 1 || record_state == 2) {
            audioRecorder.stopRecord();
        }

        unbinder.unbind();
        if (receiver != null) {
            // unregisterReceiver throws if the receiver is not registered, so the failure is
            // caught and only logged.
            try {
                mContext.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    HeadsetReceiver receiver;

    /**
     * Puts audio in communication mode with the speakerphone on; onResume then replaces this with
     * MODE_NORMAL routing.
     */
    private void initAudioManager() {
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        audioManager.setSpeakerphoneOn(true);
    }

    private void changeToHeadsetMode() {
        audioManager.setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * Speaker output in normal mode; changeToHeadset differs only in turning the speakerphone off.
     */
    private void changeToSpeakerMode() {
        mContext.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    private void changeToHeadset() {
        mContext.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    int state = intent.getIntExtra("state", 0); // 0 for unplugged, 1 for plugged.
                    if (state == 1) {
                        changeToHeadset();
                    } else if (state == 0) {
                        changeToSpeakerMode();
                    }
                    break;
            }
        }
    }

    /**
     * Handles the publish response; each callback returns early if the fragment is detached so it
     * does not touch views or the dialog.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();

            if (o instanceof WNPublishResultRes) {

                WNPublishResultRes wnPublishResultRes = (WNPublishResultRes) o;

                IntentUtils.gotoWoedendShare(mContext, wnPublishResultRes.getData().getAudio_id());
                MessageHandlerStore.sendMessage(MyWordEndFrgment.class, 126);

                // In story mode it also stores the publish time for this uid and posts the result
                // on the EventBus.
                if (!isNote) {
                    String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
                    AppLocalUtils.setPublishTime(mContext, System.currentTimeMillis(), uid);
                    EventBus.getDefault().post(wnPublishResultRes);
                }

            }

        }

        @Override
        public void onFail(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            dialog.dismiss();
            showToast(o.msg);
            if (o instanceof WorldEndVo) {
                onDataArrivedFailed();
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
        public void notNetwork(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            super.notNetwork(o);
            onNetError();
            if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if (isDetached()) {
                return;
            }
            onNetError();
            if (o instanceof WNPublishResultRes) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
