/*
 * Fetches a list of WorldEndVo items for the current user, shows them in a list, passes them to
 * SoundService, and switches audio output between speaker and earpiece. initViews binds the views,
 * issues the first request, and registers a headset-plug receiver and the proximity sensor.
 * PageResponseHandler appends each result to myData, redraws the list, and starts SoundService
 * after the first success. A message with what 100 replaces myData and triggers another request.
 * Lifecycle callbacks, sensor readings and headset broadcasts share audioManager and mWakeLock;
 * onDestroy unregisters the receiver, resets the audio mode and stops the service.
 */
package com.lorvavo.xygs.activity.world;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.MessageAdapter;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.entity.WorldEndRes;
import com.lorvavo.xygs.entity.WorldEndVo;
import com.lorvavo.xygs.model.WorldEndModel;
import com.lorvavo.xygs.service.SoundService;
import com.lorvavo.xygs.utils.MediaManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorldEndActivity extends BaseListActivity implements SensorEventListener {

    protected static final String TAG = "MainActivity";
    @BindView(R.id.rl_blank_region)
    RelativeLayout rl_blank_region;
    @BindView(R.id.iv_play_state)
    ImageView iv_play_state;
    /**
     * Items shared by the list and SoundService: onSuccess appends to it, handleMsg replaces its
     * contents, and openTimer passes it to the service as a Serializable extra.
     */
    private List<WorldEndVo> myData = new ArrayList<>();
    private int pageSize=5;
    /**
     * Goes from 0 to 1 on the first onSuccess and never changes again, so openTimer runs once per
     * activity instance.
     */
    private int load_times = 0;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_world_end;
    }

    /**
     * The view binding attaches this only to img_right, so the default branch is never reached
     * from there.
     */
    @OnClick({R.id.img_right})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.img_right: {
                Intent intent = new Intent(mContext, NoticeActivity.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);

        // Returning true consumes the long press, so no normal click follows it; the play-state
        // icon is only ever made visible here.
        rl_blank_region.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                iv_play_state.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // This starts the fetch cycle; later requests come from handleMsg.
        requestData();

        //注册耳机状态广播接收者
        initAudioManager();
        // Kept in a field so onDestroy can unregister the same instance.
        receiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(receiver, intentFilter);
        //初始化传感器
        initSensorManager();

    }



    /**
     * Pull-to-refresh and load-more are both switched off, which is why onRefreshing and
     * onLoadingMore are left empty.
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
        return new MessageAdapter(mContext);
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

    @Override
    protected void initEvents() {
        super.initEvents();

    }

    /**
     * Sends the whole current myData to SoundService as the "myData" extra.
     */
    private void openTimer() {
        Intent intent = new Intent(mContext,SoundService.class);
        intent.putExtra("myData", (Serializable) myData);
        mContext.startService(intent);
    }

    /**
     * Set in onStop and cleared in onResume; while true, sensor readings only force earpiece mode
     * and leave the wake lock alone.
     */
    private boolean isPause;
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // Registers the proximity listener again after onStop removed it, and routes output to the
        // speaker on each resume.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);
    }


    @Override
    public void onPause() {
        super.onPause();
        // On leaving the foreground, output moves to the earpiece and the volume keys control the
        // voice-call stream.
        changeToHeadsetMode();
        this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }



    //相距多少cm就是接近了
    //接近距离
    float value;
    //电源管理器
    PowerManager mPowerManager;
    //wake 锁定
    PowerManager.WakeLock mWakeLock;
    //传感器管理器
    SensorManager mSensorManager;
    //传感器
    Sensor mSensor;
    /**
     * The proximity wake lock blanks the screen while it is held and something is near; this
     * activity then receives proximity readings through onSensorChanged.
     */
    private void initSensorManager() {
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //实例化wakeBlock
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);

        //实例化传感器管理者
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        //传感器类型：距离传感器
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override//当传感器精度改变时回调该方法，一般不需要处理
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override//当传感器检测到的数值发生变化时就会调用该方法
    public void onSensorChanged(SensorEvent event) {
        // Only a reading equal to the sensor's maximum range counts as far; with a 5 cm range, a
        // reading of 5 selects speaker and screen on, while 0 or any value below 5 selects
        // earpiece and screen off.
        value = event.values[0];
        if(isPause){
            changeToHeadsetMode();
        }else{
            if (value == mSensor.getMaximumRange()) {
                setScreenOn();
                changeToSpeakerMode();
            } else {
                setScreenOff();
                changeToHeadsetMode();
            }
        }
    }

    //设置屏幕变暗
    private void setScreenOff(){
        // setScreenOn sets the field to null after releasing, so a new lock is created here before
        // the next acquire.
        if (mWakeLock == null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        // Acquired without a timeout, so it stays held until setScreenOn releases it.
        mWakeLock.acquire();
    }

    //设置屏幕变亮
    private void setScreenOn(){
        if (mWakeLock != null) {
            //设置是否对锁定状态进行引用计数，，如果True，wakeLock 每次锁的嵌套调用都要有与其对应的解锁嵌套调用，
            // 如果是false ，则一个unLock（）调用就能释放所有的Lock（）调用锁。默认是true
            mWakeLock.setReferenceCounted(false);
            mWakeLock.release();
            // Setting the field to null lets later far readings skip the release and makes
            // setScreenOff build a fresh lock.
            mWakeLock =null;
        }
    }

    //音频管理者
    AudioManager audioManager;
    //初始化播放模式，先初始化扬声器模式
    private void initAudioManager() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Communication mode (call mode on releases before Honeycomb) is the mode in which the
        // speakerphone toggle below picks speaker or earpiece.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        audioManager.setSpeakerphoneOn(true);
    }
    //弄为耳机播放
    private void changeToHeadsetMode(){
        audioManager.setSpeakerphoneOn(false);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Every switch to earpiece raises the music stream to its maximum; the older-release
            // branch takes that maximum from the ring stream instead.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        }

    }
    //弄为扬声器播放
    private void changeToSpeakerMode(){
        // Only toggles the speakerphone; the volume set by changeToHeadsetMode stays as it was.
        audioManager.setSpeakerphoneOn(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The paused flag is set before unregistering, so an event that still arrives forces
        // earpiece mode; the wake lock is then released and output returns to the speaker.
        isPause = true;
        mSensorManager.unregisterListener(this);
        setScreenOn();
        changeToSpeakerMode();
    }

    class HeadsetReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case Intent.ACTION_HEADSET_PLUG: //这是插拔广播
                    // A state of 1 means a headset was plugged in, and 0 means it was removed; a
                    // missing extra reads as 0 and selects the speaker, and any other value
                    // changes nothing.
                    int state = intent.getIntExtra("state",0);
                    if(state == 1){
                        changeToHeadsetMode();
                    }else if(state == 0){
                        changeToSpeakerMode();
                    }
                    break;
            }
        }
    }

    HeadsetReceiver receiver;
    @Override
    public void onDestroy() {
        if(receiver!=null){
            // unregisterReceiver throws if the receiver is not registered, so the exception is
            // caught and the remaining teardown still runs.
            try {
                unregisterReceiver(receiver);
            }catch (Exception e){
                e.printStackTrace();
            }


        }
        // Stops playback, restores the normal audio mode that initAudioManager changed, and stops
        // the service that openTimer started.
        MediaManager.stop();
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }

        Intent intent = new Intent(mContext,SoundService.class);
        mContext.stopService(intent);

        super.onDestroy();
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            // Replaces myData with the list carried by the message and redraws it, then issues a
            // new request whose success appends its result to this replaced list.
            case 100:
                List<WorldEndVo> d= (List<WorldEndVo>) msg.obj;
                myData.clear();
                myData.addAll(d);
                clearListDat();
                appendListData(myData);
                onDataArrived();
                requestData();
                break;
        }
    }

    protected void requestData() {

        // The previous request handle, if any, is cancelled before it is replaced by the new one.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // An empty uid is sent as "0".
        if (TextUtils.isEmpty(uid))
            uid = "0";

        Map<String, String> paramObject = new HashMap<String, String>();
        paramObject.put("uid", uid);

        WorldEndModel wem = new WorldEndModel(mContext);

        // The response is parsed as WorldEndRes and delivered to a new PageResponseHandler.
        requestHandle = wem.endofworld(paramObject, new ResponseHandler(new PageResponseHandler(mContext), WorldEndRes.class));

    }

    /**
     * Turns each request's outcome into list updates through the BaseListActivity methods; on
     * success it also feeds SoundService.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {

            if (entity instanceof WorldEndRes) {
                dialog.dismiss();
                WorldEndRes bean = (WorldEndRes) entity;
                List<WorldEndVo> list = bean.getData();

                // A non-empty result is appended, and the whole of myData goes to SoundService as
                // message 101; an empty result only redraws what myData already holds.
                if (list != null && list.size() > 0) {
                    myData.addAll(list);
                    MessageHandlerStore.sendMessage(SoundService.class,101,myData);
                    // The list is cleared and refilled with all of myData, because myData already
                    // holds the earlier items as well.
                    clearListDat();
                    appendListData(myData);
                    onDataArrived();
                } else {
                    clearListDat();
                    appendListData(myData);
                    onDataArrived();
                }

            }
            // Checked after every success, even when the entity is not a WorldEndRes, so the
            // service starts with whatever myData holds at that moment.
            if (load_times==0) {
                openTimer();
                load_times++;
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            dialog.dismiss();
            showToast(entity.msg);
            // Only a WorldEndRes failure resets the list state; other failures just show the
            // message.
            if (entity instanceof WorldEndRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            // Only a StoryListRes entity resets the list state here; a NetError shows its own
            // message, and any other entity shows the generic network error.
            if (entity instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            // A timeout on a WorldEndRes request marks the list load as failed; other timeouts
            // only show the generic network error.
            if (entity instanceof WorldEndRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }

    }




}
