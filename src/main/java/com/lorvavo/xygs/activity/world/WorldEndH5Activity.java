/*
 * Shows a web page in a WebView, loading the "url" intent extra, and lets the page's script call
 * back into the app through the JsInteration bridge. Bridge methods only post message codes to
 * handler, which does the UI, dialog, payment and audio-focus work on the activity's thread. A
 * payment starts when the page calls paymentId: requestPayInfo sends an order request,
 * PageResponseHandler receives the order, and openWX hands it to PayUtils, reloading the page when
 * WeChat payment succeeds. Audio output switches between speaker, wired headset and
 * in-communication mode as the activity resumes and pauses and as headset plug broadcasts arrive.
 * Login and pay events mark the page stale, and onResume reloads it.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.entity.User;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseWebViewActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.OrderWxPayRes;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.utils.PayUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.utils.MediaManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Also registers itself as the proximity sensor listener in initSensorManager; onDestroy removes
 * that registration.
 */
public class WorldEndH5Activity extends BaseWebViewActivity implements SensorEventListener {
    protected static final String TAG = "MainActivity";


    /**
     * Set to true in onStop and to false in onResume, so it is true while the activity is stopped.
     */
    private boolean isPause;


    String title;
    String url;
    /**
     * Read from the "tag" extra, or 0 when that extra is absent.
     */
    int tag;
    /**
     * Holds the pending pay request, so a new paymentId call can cancel the earlier request before
     * sending another.
     */
    RequestHandle requestRemarkHandle;
    /**
     * 当前webview是否需要刷新
     */
    private boolean isNeedRefresh = false;
    /**
     * True between codes 16 and 17 from the page, so onDestroy abandons audio focus only when
     * playback started and no completion arrived.
     */
    private boolean isRequstFocus=false;
    /**
     * Bridge calls arrive on a WebView thread rather than the UI thread, so each one posts a code
     * here. The codes map as follows: 10 loading, 11 loaded, 12 failed, 13 show dialog, 14 hide
     * dialog with an optional toast, 15 pay, 16 and 17 take and release audio focus. Any other
     * code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                onDataLoading();
            } else if (msg.what == 11) {
                onDataArrived();
            } else if (msg.what == 12) {
                onDataArrivedFailed();
            } else if (msg.what == 13) {
                dialog.show();
            } else if (msg.what == 14) {
                dialog.dismiss();
                // msg.obj is the text passed to appdismissDialog; when it is null or empty, no
                // toast is shown.
                if (!TextUtils.isEmpty((String) msg.obj))
                    showToast((String) msg.obj);
            }else if (msg.what==15){
                // Index 0 is the item id and index 1 is the amount, in the order paymentId packs
                // them.
                String[]data=(String[]) msg.obj;
                requestPayInfo(data[0],data[1]);
            }else if(msg.what==16){
                MediaManager.requestAudioFocus();
                isRequstFocus=true;
            }else if(msg.what==17){
                isRequstFocus=false;
                MediaManager.abandonAudioFocus();
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_worldend_h5;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app1;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app1;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return 0;
    }

    @Override
    public int getTitleColorID() {
        return R.color.text_attr_color;
    }

    @Override
    public String getTitleString() {
        // Falls back to "详情" when the "title" extra was missing or empty and the page has not
        // called setTitle.
        return TextUtils.isEmpty(title) ? "详情" : title;
    }


    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    protected WebView getWebView() {
        return (WebView) findViewById(R.id.webView);
    }

    /**
     * Every load outcome, including both error callbacks below, ends in onDataArrived, so the
     * loading state clears whether or not the page loaded.
     */
    @Override
    protected void onResponseUrlArriaved(String result) {
        onDataArrived();
    }

    @Override
    protected void onPageLoadFinished(String result) {
        onDataArrived();
    }

    @Override
    protected void onPageloadStarted(String result) {
    }

    @Override
    protected void onPageloadReceivedHttpError() {
        onDataArrived();
    }

    @Override
    protected void onPageloadReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        onDataArrived();
    }

    @Override
    public Object getInterfaceObject() {
        // A new bridge instance is returned on each call; it holds no state of its own.
        return new JsInteration();
    }

    @Override
    public String getInterfaceTag() {
        // Bridge name paired with getInterfaceObject.
        return "control";
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Without extras, url stays null, and initViews then skips loading.
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url", "");
            title = getIntent().getExtras().getString("title", "");
            tag = getIntent().getExtras().getInt("tag", 0);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        if (!TextUtils.isEmpty(url)) {
            loadDatas(true);
        }
        // audioManager must be set here, because onResume, onPause and onDestroy use it without a
        // null check.
        initAudioManager();
        //声明IntentFilter对象
        receiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Unregistered in onDestroy.
        registerReceiver(receiver, intentFilter);//注册监听函数
        initSensorManager();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // The reload is deferred to onResume, so a login or payment finished on another screen
        // shows up when the user returns.
        if (mEvent instanceof LoginEvent) {
            isNeedRefresh = true;
        } else if (mEvent.equals("ACTION_PAY")) {
            isNeedRefresh = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's history. Only when there is no history does the
        // activity finish and the WebView get destroyed, and then super.onBackPressed runs too.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        } else {
            finish();
            webView.destroy();
        }
        super.onBackPressed();
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        loadURL(url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to onBackPressed only when the page has history; otherwise the default
        // key handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 发起去支付请求
     */
    protected void requestPayInfo(String data_id, String pay_amount) {
        // The dialog is hidden again by PageResponseHandler on success or failure.
        dialog.show();
        if (requestRemarkHandle != null) {
            requestRemarkHandle.cancel(true);
        }
        String uid = "";
        String nickname = "";
        // When no token is stored, uid and nickname are sent as empty strings.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            User user = UserUtils.getLoginInfo(mContext).getData();
            uid = user.getUid();
            nickname = user.getUsername();
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("nickname", nickname);
        // Example: paymentId("12", "9.9") sends data_id "12" and goods_amount "9.9", with pay_type
        // "wxpay" and data_type "AUDIO".
        map.put("data_id", String.valueOf(data_id));
        map.put("goods_amount", String.valueOf(pay_amount));
        map.put("pay_type", "wxpay");
        map.put("data_type", "AUDIO");
        CommonModel model = new CommonModel(mContext);
        // The response is parsed as OrderWxPayRes and delivered to PageResponseHandler.
        requestRemarkHandle = model.balancePlus(map, new ResponseHandler(new PageResponseHandler(mContext), OrderWxPayRes.class));
    }

    /**
     * Turns the order response into the WeChat pay step on success, or into a toast on failure.
     */
    class PageResponseHandler extends ANetworkResult {
        public PageResponseHandler(Context context) {
            super(context);
        }

        public Object data;

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof OrderWxPayRes) {
                openWX((OrderWxPayRes) o);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            showToast(o.msg);
            dialog.dismiss();
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            // Shows the NetError message when there is one, otherwise the generic net_error
            // string.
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
            onNetError();
            showToast(getString(R.string.net_error));
        }

    }

    /**
     * Only the WeChat callback acts: it reloads the page so the page reflects the purchase. The
     * Alipay callback has no body.
     */
    private void openWX(OrderWxPayRes orderWxPayRes) {
        PayUtils payUtils = new PayUtils(mContext);
        payUtils.setOnPayResultCallBack(new PayUtils.OnPayResultCallBack() {
            @Override
            public void onWXPaySuccessed() {
                webView.reload();
            }

            @Override
            public void onAlipaySuccessed() {

            }
        });
        payUtils.payByWeixin(orderWxPayRes);
    }

    public class JsInteration {

        @JavascriptInterface
        public String getToken() {
            return UserUtils.getToken(mContext);
        }

        @JavascriptInterface
        public String getUid() {
            // Returns an empty string when no token is stored, the same login check that
            // requestPayInfo uses.
            String uid = "";
            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            }
            return uid;
        }

        @JavascriptInterface
        public void goBack(String value) {
            // The value argument is ignored; the activity finishes without going through page
            // history.
            finish();
        }

        @JavascriptInterface
        public void goLogin() {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void setTitle(String value) {
            // Stores the value that getTitleString returns.
            title = value;
            Message message = new Message();
            message.what = 0;
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void apploading() {
            handler.sendEmptyMessage(10);
        }

        @JavascriptInterface
        public void apploadFinish() {
            handler.sendEmptyMessage(11);
        }

        @JavascriptInterface
        public void apploadFailed() {
            handler.sendEmptyMessage(12);
        }

        @JavascriptInterface
        public void appshowDialog() {
            handler.sendEmptyMessage(13);
        }

        @JavascriptInterface
        public void appdismissDialog(String msg) {
            Message message = new Message();
            message.what = 14;
            // obj carries the toast text that case 14 reads.
            message.obj = msg;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void paymentId(String id, String money) {
            Message message = new Message();
            message.what = 15;
            // The array order must match the indices read in case 15 of handler.
            message.obj = new String[]{id, money};
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void onStartPlay(){
            // Codes 16 and 17 take and release audio focus through MediaManager and keep
            // isRequstFocus in step.
            handler.sendEmptyMessage(16);
        }
        @JavascriptInterface
        public void onCompleted(){
            handler.sendEmptyMessage(17);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so one event causes one reload.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            webView.reload();
        }
        isPause = false;
        // Audio goes to a plugged wired headset, otherwise to the speaker. This undoes the
        // in-communication mode that onPause set.
        if (audioManager.isWiredHeadsetOn()) {
            changeToHeadset();
        } else {
            changeToSpeakerMode();
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Routes output to the earpiece in communication mode, and sends volume keys to the call
        // stream while the activity is paused.
        changeToHeadsetMode();
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPause = true;
    }

    /**
     * The proximity screen-off wake lock and its sources, created in initSensorManager.
     */
    PowerManager.WakeLock wakeLock;
    PowerManager powerManager;
    SensorManager sensorManager;
    Sensor sensor;

    private void initSensorManager() {
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        //参数只是为了标识
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // onSensorChanged has no body, so readings from this registration have no effect.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    private void setScreenOff() {
        // setScreenOn nulls the lock, so it is created again here before acquiring.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        wakeLock.acquire();
    }

    private void setScreenOn() {
        if (wakeLock != null) {
            // With reference counting off, a single release frees the lock however many times it
            // was acquired. The null then makes the next setScreenOff create a new lock.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    AudioManager audioManager;

    /**
     * 初始化
     */
    private void initAudioManager() {
        // The initial state is normal mode with the speakerphone on and volume keys on the music
        // stream.
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 切换到手机模式
     */
    private void changeToHeadsetMode() {
        audioManager.setSpeakerphoneOn(false);
        // MODE_IN_COMMUNICATION exists only from API 11 (HONEYCOMB); older releases use
        // MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * 切换至扬声器模式
     */
    private void changeToSpeakerMode() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 切换至耳机模式
     */
    private void changeToHeadset() {
        // Normal mode with the speakerphone off sends output to the plugged headset.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }


    /**
     * Keeps audio routing in step with headset plug broadcasts while the activity is alive.
     */
    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // The state extra is 1 when plugged and 0 when unplugged. A missing extra
                    // defaults to 0, so it is treated as unplugged, and any other value is
                    // ignored.
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        //插上耳机
                        changeToHeadset();
                    } else if (state == 0) {
                        //拔下耳机
                        changeToSpeakerMode();
                    }
                    break;
            }
        }
    }

    HeadsetReceiver receiver;

    @Override
    public void onDestroy() {
        // unregisterReceiver throws when the receiver is not registered, so the exception is
        // caught and printed instead of interrupting the rest of the teardown.
        if (receiver != null) {
            // 解除广播接收器的注册
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(isRequstFocus){
            MediaManager.abandonAudioFocus();
        }
        sensorManager.unregisterListener(this);
        // Resets the mode that onPause may have left in communication mode before the base
        // teardown runs.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        super.onDestroy();
    }
}
