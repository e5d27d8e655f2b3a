/*
 * Starts WeChat and Alipay payments for one Activity and reports success through
 * OnPayResultCallBack. Alipay runs payV2 on a new thread and posts the result map to mHandler,
 * which calls onAlipaySuccessed for status "9000" and shows a failure toast otherwise. WeChat
 * sends a PayReq built from the order response, and its success arrives later as an "ACTION_PAY"
 * event on the default EventBus. The constructor registers with EventBus and unregisters once the
 * owning Activity is destroyed.
 */
package com.lorvavo.commonui.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvavo.commonui.alipay.PayResult;
import com.lorvavo.commonui.entity.OrderWxPayRes;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PayUtils {
    public static final String APPID = "";
    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "";
    private static final int SDK_PAY_FLAG = 1;
    Activity mContext;
    LinearLayout ll_operation;
    OnPayResultCallBack onPayResultCallBack;

    /**
     * Handler() binds to the looper of the constructing thread, so building PayUtils on the main
     * thread makes handleMessage, with its toast and callback, run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // TextUtils.equals accepts a null status, which simply falls into the failure
                    // branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (onPayResultCallBack != null) {
                            onPayResultCallBack.onAlipaySuccessed();
                        }
                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private IWXAPI api;

    public PayUtils(Activity context) {
        this.mContext = context;
        EventBus.getDefault().register(this);
        registerDestroyRelease(context);
        // Created once per instance and reused by payByWeixin.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

    }

    // Unregisters from EventBus once the owning Activity is destroyed.
    private void registerDestroyRelease(final Activity owner) {
        // Registered on the Application, so it hears about every Activity; the identity check
        // picks out the owner, and the callback removes itself after unregistering.
        final Application app = owner.getApplication();
        app.registerActivityLifecycleCallbacks(new OnActivityDestroyed() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == owner) {
                    EventBus.getDefault().unregister(PayUtils.this);
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    @Subscriber()
    public void onEventMainThread(Object obj) {
        // Any object posted to the default bus arrives here; only one equal to the string
        // "ACTION_PAY" triggers onWXPaySuccessed, and other events are ignored.
        if (obj.equals("ACTION_PAY") && onPayResultCallBack != null) {
            onPayResultCallBack.onWXPaySuccessed();
        }
    }

    public void payByWeixin(OrderWxPayRes orderPayRes) {

        // Without the WeChat app the call ends with a toast before any request is built.
        if (api != null && !api.isWXAppInstalled()) {
            Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = orderPayRes.getData().getPartnerid();
        request.prepayId = orderPayRes.getData().getPrepayid();
        request.nonceStr = orderPayRes.getData().getNoncestr();
        // Concatenation turns the timestamp into the text form the request field holds.
        request.timeStamp = orderPayRes.getData().getTimestamp() + "";
        request.packageValue = "Sign=WXPay";
        request.sign = orderPayRes.getData().getSign();
        request.extData = "app data";
        api.sendReq(request);
    }

    public void payAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // payV2 blocks until the payment flow ends, which is why this runs on its own
                // thread and hands the result back through mHandler.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付，结果通过 mHandler 回到主线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    public OnPayResultCallBack getOnPayResultCallBack() {
        return onPayResultCallBack;
    }

    public void setOnPayResultCallBack(OnPayResultCallBack onPayResultCallBack) {
        this.onPayResultCallBack = onPayResultCallBack;
    }

    public interface OnPayResultCallBack {
        void onWXPaySuccessed();

        void onAlipaySuccessed();
    }
}
