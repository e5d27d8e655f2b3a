/*
 * Records a voice clip with a start, pause and resume cycle, and lets the user play it back.
 * Tapping the centre image asks PermissionGen for microphone and storage access under request code
 * 102; on success, fetchRecord advances record_state and drives the AudioRecorder. A Timer posts
 * one message per second to handler, which counts the seconds and shows them. onDestroy cancels
 * the timer, drops pending messages and stops any recording that was started.
 */
package com.lorvavo.xygs.fragment;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.utils.MediaManager;
import com.lorvavo.xygs.utils.record.AudioRecorder;
import com.lorvavo.xygs.utils.record.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Description：录制语音片段
 */

public class IssueNoteVoiceFragment extends BaseFragment {
    @BindView(R.id.voice_audition)
    TextView voice_audition;
    @BindView(R.id.voice_center)
    ImageView voiceCenter;
    @BindView(R.id.voice_long)
    TextView voiceLong;
    @BindView(R.id.voice_tips)
    TextView voiceTips;
    @BindView(R.id.voice_statu)
    TextView voiceStatu;
    @BindView(R.id.voice_publish)
    TextView voice_publish;
    Unbinder unbinder;
    private String path = "";
    private String fileName;//文件名
    /**
     * Moves from 0 to 1 only on the first start, then alternates between 1 and 2; it never returns
     * to 0.
     */
    private int record_state; //录音状态 （0:未启动，1:录音中，2：已暂停）
    /**
     * Seconds counted by handler while record_state is not 2; a pause stops the count, but the
     * count is never reset.
     */
    private int time_length;
    /**
     * Created with the no-argument constructor, so its messages are handled on the looper of the
     * thread that builds the fragment, not on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (record_state != 2) {
                time_length++;
                // Below 30 counted seconds the audition button is disabled and from 30 it is
                // enabled; at 60 the timer is cancelled, so the shown count stops at 60.
                if (voiceLong != null) {
                    // The null check above skips view updates once unbind has cleared the bound
                    // fields; voice_audition is cleared in the same unbind, so checking one field
                    // covers both.
                    voiceLong.setText(time_length + "");
                    voice_audition.setEnabled(time_length >= 30);
                }
                if (time_length >= 60) {
                    timer.cancel();
                }
            }
        }
    };
    AudioRecorder audioRecorder;
    Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread and only forwards a tick to handler, which does all
     * the counting and view updates.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_issue_notes_voice;
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);
        unbinder = ButterKnife.bind(this, mView);
        audioRecorder = AudioRecorder.getInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // The timer is stopped first so it stops feeding handler; passing null then clears every
        // pending message and callback.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        // States 1 and 2 both follow a startRecord call, so either one is stopped here; state 0
        // never started a recording.
        if (record_state == 1 || record_state == 2) {
            audioRecorder.stopRecord();
        }
        super.onDestroy();
    }

    @OnClick({R.id.voice_audition, R.id.voice_publish, R.id.voice_center})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.voice_audition:
                String patn = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + FileUtils.AUDIO_WAV_BASEPATH + fileName;
                MediaManager.release();
                // Releases any earlier player first, then plays the wav named by the latest
                // fileName, which after a resume is the file created at that resume. Both
                // listeners are empty.
                MediaManager.playSound(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + FileUtils.AUDIO_WAV_BASEPATH +
                                fileName + ".wav",
                        new MediaPlayer
                                .OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                            }
                        }, new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                            }
                        });
                break;
            case R.id.voice_center:
                checkRecordPermission();
                break;
        }
    }

    //验证录音权限
    private void checkRecordPermission() {
        // The three permissions are requested together; PermissionGen reports the outcome to the
        // methods annotated with the same code, 102.
        PermissionGen.needPermission(this, 102, new String[]{Manifest.permission
                        .RECORD_AUDIO
                , Manifest.permission
                .READ_EXTERNAL_STORAGE
                , Manifest.permission
                .WRITE_EXTERNAL_STORAGE});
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding the system result here is what lets PermissionGen call record or recordFail.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void fetchRecord() {
        if (record_state == 0) {
            // A tap in state 0 does nothing unless the recorder reports STATUS_NO_READY.
            if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                // The HH field is 24-hour, so 14:05:09 and 02:05:09 end in 140509 and 020509.
                fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                audioRecorder.createDefaultAudio(fileName);
                audioRecorder.startRecord(null);
                record_state = 1;
                showToast("开始录音");
                // Ticks start at once and repeat every 1000 ms. This branch runs only once,
                // because state 0 is never entered again, and a TimerTask can be scheduled only
                // once.
                timer.schedule(task, 0, 1000);
            }
        } else if (record_state == 1) {
            // Pausing leaves the timer running; handler simply skips counting while record_state
            // is 2.
            audioRecorder.pauseRecord();
            record_state = 2;
            showToast("暂停");
        } else if (record_state == 2) {
            // Resuming names a new file from the current time and starts a fresh recording into
            // it, without rescheduling the timer that is already running.
            fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            audioRecorder.createDefaultAudio(fileName);
            audioRecorder.startRecord(null);
            record_state = 1;
            showToast("继续录制");
        }
    }
}
