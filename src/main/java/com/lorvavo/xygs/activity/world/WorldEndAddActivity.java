/*
 * Records a voice clip of up to 60 seconds, lets the user play it back or re-record it, and
 * publishes it by uploading the WAV file and then posting its URL and length to the server. A tap
 * on the center button runs a 3 s countdown and asks for the audio and storage permissions;
 * fetchRecord then moves record_state through start, pause and resume. Two java.util.Timer tasks
 * post messages to one main-thread Handler: what 1 counts recording seconds and what 2 counts
 * down. The shared fileName ties recording, audition and upload to the same file path, and after
 * the upload requestData posts the result that PageResponseHandler turns into the success screen.
 */
package com.lorvavo.xygs.activity.world;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvavo.baseuilibrary.callback.ProgressCallback;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UploadUtils;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.WorldEndVo;
import com.lorvavo.xygs.fragment.MyWordEndFrgment;
import com.lorvavo.xygs.model.WorldEndModel;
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

public class WorldEndAddActivity extends BaseActivity {
    @BindView(R.id.voice_long)
    TextView voiceLong;
    @BindView(R.id.voice_statu)
    TextView voiceStatu;
    @BindView(R.id.voice_tips)
    TextView voiceTips;
    @BindView(R.id.voice_audition)
    TextView voice_audition;
    @BindView(R.id.voice_center)
    ImageView voiceCenter;
    @BindView(R.id.voice_publish)

    TextView voice_publish;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_count_down)
    TextView tv_count_down;
    @BindView(R.id.tv_current_date)
    TextView tv_current_date;
    @BindView(R.id.ll_current_time)
    LinearLayout ll_current_time;
    /**
     * Instance from AudioRecorder.getInstance(); its start, pause and stop calls are chosen by
     * record_state, so that state must always match what the recorder was last told to do.
     */
    AudioRecorder audioRecorder;
    /**
     * 0 is the initial and reset value, in which the next fetchRecord starts a new file;
     * fetchRecord has no branch for 3, so a center tap after the 60 s limit changes nothing until
     * the user re-records.
     */
    private int record_state; // 1--正在录音  2--暂停录音  3--录制完成
    /**
     * A 14-digit yyyyMMddHHmmss timestamp; the recorder, audition and upload each build the WAV
     * path from it, so a new value means a different file.
     */
    private String fileName;
    private List<String> radio_list = new ArrayList<>();
    private String audio_path = "";
    private String length = "";
    /**
     * True while audition playback runs; the audition button reads it to decide between starting
     * and stopping playback.
     */
    private boolean is_audition = false;
    /**
     * Decremented on each countdown tick: from 3 the label shows 2 after 1 s and 1 after 2 s, and
     * on the third tick the value is 1, so the countdown ends and recording is requested.
     */
    private int conunt_down_num = 3; //倒计时的总数
    /**
     * Stays true until fetchRecord starts a recording or the permission is refused; it decides
     * whether a center tap starts the countdown and whether the countdown's end first resets an
     * old recording.
     */
    private boolean is_fisrt_open = true;

    // what 1: 每秒录音计时；what 2: 录音前倒计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Ticks that arrive while paused are skipped, so time_length counts only recorded
                // seconds.
                if (record_state != 2) {
                    time_length++;
                    voiceLong.setText(time_length + "s");
                    // The 60th counted second ends recording: the timer and recorder stop, and
                    // audition, re-record and publish are all enabled.
                    if (time_length >= 60) {
                        record_state = 3;
                        timer.cancel();
                        audioRecorder.stopRecord();
                        tv_right.setEnabled(true);
                        voice_audition.setEnabled(true);
                        voice_publish.setEnabled(true);
                        voiceStatu.setText("录制完成");
                        voiceCenter.setImageResource(R.drawable.icon_media_pause2);
                    }
                }
            } else if (msg.what == 2) {
                if (conunt_down_num > 1) {
                    conunt_down_num--;
                    tv_count_down.setText("" + conunt_down_num);
                } else {
                    timer1.cancel();
                    tv_count_down.setVisibility(View.GONE);
                    voiceLong.setVisibility(View.VISIBLE);
                    voiceStatu.setVisibility(View.VISIBLE);
                    voiceTips.setVisibility(View.VISIBLE);
                    // False here means this countdown came from the re-record dialog, so the old
                    // recording is stopped and everything is reset before a new one starts.
                    if (!is_fisrt_open) {
                        audioRecorder.stopRecord();

                        fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

                        // With record_state 0 and the counter at 0, the fetchRecord call that
                        // follows the permission check starts a fresh file under the new fileName.
                        time_length = 0;
                        voiceLong.setText(time_length + "s");
                        record_state = 0;
                        tv_right.setEnabled(false);
                        voice_audition.setEnabled(false);
                        voice_publish.setEnabled(false);
                    }

                    // On grant PermissionGen calls record(), which runs fetchRecord; on refusal
                    // recordFail() runs.
                    checkRecordPermission();
                }
            }
        }
    };

    /**
     * Per-second recording ticks; fetchRecord replaces both timer and task because a cancelled
     * Timer cannot be scheduled again.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;         //消息的标识
            handler.sendMessage(message);
        }
    };
    /**
     * Seconds recorded so far; it is kept across pause and resume and sent as the clip length on
     * publish.
     */
    private int time_length;
    /**
     * Countdown ticks; the re-record dialog builds a new Timer and TimerTask for the same reason
     * fetchRecord does.
     */
    Timer timer1 = new Timer();
    TimerTask task1 = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;         //消息的标识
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

        // Views must be bound before the calls below use them.
        ButterKnife.bind(this);

        AutoUtils.auto(this);
        // setCompoundDrawables draws a drawable within the bounds already set on it, so each icon
        // is given 90 scaled units before it is attached.
        Drawable drawable1 = getResources().getDrawable(R.drawable.bg_media_audition);
        drawable1.setBounds(0, 0, AutoUtils.getDisplayHeightValue(90), AutoUtils.getDisplayWidthValue(90));
        voice_audition.setCompoundDrawables(null, drawable1, null, null);
        Drawable drawable2 = getResources().getDrawable(R.drawable.bg_media_rerecord);
        drawable2.setBounds(0, 0, AutoUtils.getDisplayHeightValue(90), AutoUtils.getDisplayWidthValue(90));
        voice_publish.setCompoundDrawables(null, drawable2, null, null);
        audioRecorder = AudioRecorder.getInstance();

        fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        // Nothing can be published, played or re-recorded until a recording exists.
        tv_right.setEnabled(false);
        voice_audition.setEnabled(false);
        voice_publish.setEnabled(false);
        tv_current_date.setText(TimeUtils.getDateWithWeek());
    }

    @OnClick({R.id.voice_audition, R.id.voice_publish, R.id.voice_center})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.voice_audition:   //试听
                // This is a toggle. The first tap plays the file and locks publish and re-record.
                // A second tap, or the end of playback, unlocks them.
                if (!is_audition) {
                    tv_right.setEnabled(false);
                    voice_publish.setEnabled(false);
                    is_audition = true;
                    MediaManager.release();
                    // The path matches the one the publish button uploads, so the user hears
                    // exactly the file that will be sent.
                    MediaManager.playSound(Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.AUDIO_WAV_BASEPATH + fileName + ".wav", new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            is_audition = false;
                            tv_right.setEnabled(true);
                            voice_publish.setEnabled(true);
                        }
                    }, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {

                        }
                    });
                } else {
                    is_audition = false;
                    tv_right.setEnabled(true);
                    voice_publish.setEnabled(true);
                    MediaManager.stop();
                }
                break;
            case R.id.voice_center:
                // The first tap shows a 3 s countdown and disables the center button until
                // fetchRecord, or a refused permission, re-enables it, which blocks a second
                // countdown.
                if (is_fisrt_open) {
                    voiceLong.setVisibility(View.GONE);
                    voiceStatu.setVisibility(View.GONE);
                    voiceTips.setVisibility(View.GONE);
                    tv_count_down.setVisibility(View.VISIBLE);
                    voiceLong.setText("0s");
                    ll_current_time.setVisibility(View.GONE);
                    voiceCenter.setEnabled(false);
                    // The first tick comes after 1 s and then one per second, so the countdown
                    // lasts 3 s.
                    timer1.schedule(task1, 1000, 1000);
                } else {
                    checkRecordPermission();
                }
                break;
            case R.id.voice_publish:
                // voice_publish acts as the re-record button; confirming the dialog restarts the
                // countdown.
                createAlertDialog();
                break;
        }
    }

    /**
     * Confirming hides the timer labels, resets the countdown to 3 and starts a new countdown;
     * when it ends the handler stops the old recording and resets state before asking for
     * permission again.
     */
    public void createAlertDialog() {
        AlertDialog.Builder myDialog = new AlertDialog.Builder(this);

        myDialog.setTitle("提示");
        myDialog.setMessage("确定要重录吗？");
        myDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        final int which) {
                        tv_count_down.setVisibility(View.VISIBLE);
                        voiceLong.setVisibility(View.GONE);
                        voiceStatu.setVisibility(View.GONE);
                        voiceTips.setVisibility(View.GONE);
                        voiceLong.setText("0s");
                        ll_current_time.setVisibility(View.GONE);
                        conunt_down_num = 3; //录音倒计时从3秒开始
                        tv_count_down.setText("" + conunt_down_num);

                        time_length = 0;
                        if (timer1 != null) {
                            timer1.cancel();
                        }
                        if (task1 != null) {
                            task1.cancel();
                        }

                        // Both objects are rebuilt, because scheduling a cancelled Timer or an
                        // already scheduled TimerTask throws IllegalStateException.
                        timer1 = new Timer();
                        task1 = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 2;         //消息的标识
                                handler.sendMessage(message);
                            }
                        };

                        timer1.schedule(task1, 1000, 1000);
                    }
                });

        myDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        myDialog.create().show();
    }

    private void checkRecordPermission() {    //  录音权限
        // Request code 102 links this request to the @PermissionSuccess and @PermissionFail
        // methods below.
        PermissionGen.needPermission(this, 102, new String[]{
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE

        });
    }

    @PermissionSuccess(requestCode = 102)
    public void record() {
        fetchRecord();
    }

    @PermissionFail(requestCode = 102)
    public void recordFail() {
        showToast("没有权限，不能录制录音");
        // The countdown is over, so the next center tap asks for the permission again.
        is_fisrt_open = false;
        voiceCenter.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionGen needs the system result forwarded here to call the annotated methods.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs on each center tap after the permission check and steps record_state: 0 starts
     * recording, 1 pauses, 2 resumes, and 3 has no branch.
     */
    private void fetchRecord() {
        if (record_state == 0) {  //开始录音
            audioRecorder.createDefaultAudio(fileName);
            audioRecorder.startRecord(null);

            record_state = 1;
            voiceStatu.setText("正在录制");
            voiceCenter.setImageResource(R.drawable.icon_media_play2);

            // 重录时旧的计时任务已被调度或取消，需重新创建
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;         //消息的标识
                    handler.sendMessage(message);
                }
            };
            timer.schedule(task, 1000, 1000);

            // From now on center taps skip the countdown and go straight to the permission check
            // and this method.
            is_fisrt_open = false;
            voiceCenter.setEnabled(true);

            voiceTips.setVisibility(View.GONE);
            ll_current_time.setVisibility(View.VISIBLE);
        } else if (record_state == 1) {  // 暂停录制
            voiceStatu.setText("暂停录制");
            voiceCenter.setImageResource(R.drawable.icon_media_pause2);

            audioRecorder.pauseRecord();
            record_state = 2;
            if (time_length < 30) {
                tv_right.setEnabled(false);
                voice_audition.setEnabled(false);
                voice_publish.setEnabled(true);
            } else {
                tv_right.setEnabled(true);
                voice_audition.setEnabled(true);
                voice_publish.setEnabled(true);
            }
        } else if (record_state == 2) {
            fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            audioRecorder.createDefaultAudio(fileName);
            audioRecorder.startRecord(null);
            record_state = 1;
            voiceStatu.setText("正在录制");
            voiceCenter.setImageResource(R.drawable.icon_media_play2);

            tv_right.setEnabled(false);
            voice_audition.setEnabled(false);
            voice_publish.setEnabled(false);
        }
    }

    @Override
    public String getRightString() {
        return "发布";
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
        return "语音录制";
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the current recording is uploaded, also when publishing again.
                radio_list.clear();
                // Built from the current fileName, the same path the audition button plays.
                radio_list.add(Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.AUDIO_WAV_BASEPATH + fileName + ".wav");
                submit(radio_list);
            }
        };
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    public void submit(List<String> list) {
        // A missing uid is replaced by "0" both for the upload folder and for the request.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (TextUtils.isEmpty(uid))
            uid = "0";
        dialog.show("正在上传");
        UploadUtils uploadUtils = new UploadUtils(mContext);
        // Files go under the folder radio/<uid>/; onFinish reads only the first URL, matching the
        // single path put in the list.
        uploadUtils.ossUpload("radio/" + uid + "/", list, new ProgressCallback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish(List<String> upLoadurls) {
                audio_path = upLoadurls.get(0);
                // Length is the whole-second counter, e.g. 42 for a clip paused at 42 s.
                length = String.valueOf(time_length);
                requestData();
            }

            @Override
            public void onFailed(String err) {
                dialog.onDealFailed("上传失败");
            }
        });

    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }

    protected void requestData() {

        // Cancelling any earlier request keeps a later publish from being answered twice.
        if (requestHandle != null)
            requestHandle.cancel(true);

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("audio_path", audio_path);
        map.put("length", length);
        WorldEndModel endModel = new WorldEndModel(mContext);
        // ResponseHandler parses the reply as WorldEndVo and passes it to PageResponseHandler.
        requestHandle = endModel.endWorldAdd(map, new ResponseHandler(new PageResponseHandler(mContext),
                WorldEndVo.class));
    }

    /**
     * Receives the publish result: it closes the progress dialog and either opens the success
     * screen or shows the error.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            dialog.dismiss();
            WorldEndVo worldEndVo = null;
            if (entity instanceof WorldEndVo) {
                worldEndVo = (WorldEndVo) entity;
                // The server's audio_id is passed on to PublishSuccessActivity as the "id" extra.
                int id = worldEndVo.getAudio_id();
                Intent intent = new Intent(mContext, PublishSuccessActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                // Sends message code 126 to MyWordEndFrgment through MessageHandlerStore after
                // starting the success screen.
                MessageHandlerStore.sendMessage(MyWordEndFrgment.class, 126);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            dialog.dismiss();
            showToast(entity.msg);
            if (entity instanceof WorldEndVo) {
                onDataArrivedFailed();
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity appEntity) {
            super.notNetwork(appEntity);
            onNetError();
            if (appEntity instanceof NetError) {
                showToast(appEntity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timeout whose entity is a WorldEndVo is treated as failed data; any other timeout
         * shows the generic network error.
         */
        @Override
        public void connectionTimeOut(BaseEntity appEntity) {
            onNetError();
            if (appEntity instanceof WorldEndVo) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops any audition playback, and the countdown and recording timers, still running
        // when the screen closes.
        MediaManager.stop();
        timer.cancel();
        timer1.cancel();
        handler.removeCallbacksAndMessages(null);
        // Only states 1 and 2 leave the recorder running; in state 3 the handler has already
        // stopped it and in state 0 nothing was started.
        if (record_state == 1 || record_state == 2) {
            audioRecorder.stopRecord();
        }
    }
}
