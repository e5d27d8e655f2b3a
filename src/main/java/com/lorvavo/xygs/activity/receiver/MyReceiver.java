/*
 * Handles JPush broadcasts by switching on the intent action, after logging every extra through
 * printBundle. Registration, custom-message, rich-push and connection-change actions are only
 * logged. A received notification posts the string "刷新" on the default EventBus and then builds a
 * local notification in processCustomMessage. An opened notification starts NotifactionActivity
 * through IntentUtils. Both paths read the message_type field of the EXTRA_EXTRA JSON through
 * getMessageType, so the same type string picks the target in each.
 */
package com.lorvavo.xygs.activity.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.NotifactionActivity;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    int NOTIFICATION_SHOW_SHOW_AT_MOST = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The whole bundle is formatted for the log before the action is checked, so every action
        // runs printBundle, including JSON parsing of the extra.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // The id is only logged; the local notification built in processCustomMessage gets its
            // own random id.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // Posted before processCustomMessage runs; for an UN_ALERT message the same string is
            // posted a second time inside that method.
            EventBus.getDefault().post("刷新");

            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // getMessageType returns "" rather than null, so equals can be called on the result
            // directly. "" or an unlisted type matches no branch and nothing is opened. Example:
            // an extra of {"message_type":"REQ"} starts the details screen with 1 and "REQ".
            String type=getMessageType(bundle);
            if (type.equals("COM")){
                // Only these seven types open a screen here; the int argument is 0 except 1 for
                // REQ and 2 for REM, matching the choices made in processCustomMessage.
                IntentUtils.gotoNotifyDetails(context,0,"COM", NotifactionActivity.class);
            }else if (type.equals("FOL")){
                IntentUtils.gotoNotifyDetails(context,0,"FOL", NotifactionActivity.class);
            }else if (type.equals("REC")){
                IntentUtils.gotoNotifyDetails(context,0,"REC",NotifactionActivity.class);
            }else if (type.equals("BAL")){
                IntentUtils.gotoNotifyDetails(context,0,"BAL",NotifactionActivity.class);
            }else if (type.equals("REQ")){
                IntentUtils.gotoNotifyDetails(context,1,"REQ",NotifactionActivity.class);
            }else if (type.equals("REM")){
                IntentUtils.gotoNotifyDetails(context,2,"REM",NotifactionActivity.class);
            }else if (type.equals("SYS")){
                IntentUtils.gotoNotifyDetails(context,0,"SYS",NotifactionActivity.class);
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each key is read with the getter for its known type: the notification id as int, the
        // connection flag as boolean, the JSON extra expanded to one line per inner key, and any
        // other key as a String.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or missing extra adds nothing to the output, only an info log line.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // A parse failure is logged and the loop goes on with the remaining keys, so
                    // the returned text still covers them.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each inner field is listed under the outer extra key, e.g.
                        // {"message_type":"COM"} adds value: [message_type - COM].
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
    /**
     * Returns the message_type field of the EXTRA_EXTRA JSON as a string, or "" when the extra is
     * empty, is not valid JSON, or lacks that key; optString also turns a non-string value such as
     * 3 into "3".
     */
    private static String getMessageType(Bundle bundle){
        String type="";
        if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))){
           return type="";
        }
        try {
            JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            Iterator<String> it = json.keys();

            while (it.hasNext()) {
                String myKey = it.next().toString();

                if (myKey.equals("message_type")){
                    return type=json.optString(myKey);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    private void showInspectorRecordNotification(Context context, Bundle bundle) {
    }

    private PendingIntent getDefalutIntent(Context context, int flags) {
        Intent transferIntent = new Intent();
        transferIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, (int) (Math.random() * 100), transferIntent, flags);
    }

    /**
     * Builds and posts a local notification only when EXTRA_EXTRA is present; a null extra returns
     * with no effect.
     */
    private void processCustomMessage(Context context, Bundle bundle) {

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (extras != null) {
            String title = "";
            String message = "";
            title = bundle.getString(JPushInterface.EXTRA_TITLE);
            message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String content="";
            try {
                // The title and message from the bundle are kept until replaced. getString throws
                // on a missing key, so a JSON with message_title but no message_content keeps the
                // bundle's message and leaves content as "". Invalid JSON keeps both bundle
                // values.
                JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                title=json.getString("message_title");
                message=json.getString("message_content");
                content=json.getString("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
            // Stays null for a type not listed below, including "", and the notification is then
            // posted without a content intent.
            PendingIntent pendingIntent = null;
            String type=getMessageType(bundle);
            // COM, FOL, REC, BAL and SYS pass index 0, REQ passes 1 and REM passes 2; the
            // SYS_NOTI_* types hand the JSON content field to their target instead.
            if (type.equals("COM")){
                pendingIntent=IntentUtils.gotoNotifyDetailsPendingIntent(context,0,type,NotifactionActivity.class);
            }else if (type.equals("FOL")){
                pendingIntent=IntentUtils.gotoNotifyDetailsPendingIntent(context,0,type,NotifactionActivity.class);
            }else if (type.equals("REC")){
                pendingIntent=IntentUtils.gotoNotifyDetailsPendingIntent(context,0,type,NotifactionActivity.class);
            }else if (type.equals("BAL")){
                pendingIntent=IntentUtils.gotoNotifyDetailsPendingIntent(context,0,type,NotifactionActivity.class);
            }else if (type.equals("REQ")){
                pendingIntent=IntentUtils.gotoNotifyDetailsPendingIntent(context,1,"REQ",NotifactionActivity.class);
            }else if (type.equals("REM")){
                pendingIntent=IntentUtils.gotoNotifyDetailsPendingIntent(context,2,"REM",NotifactionActivity.class);
            }else if (type.equals("SYS_AUDIO_NOTICE")){
                pendingIntent=IntentUtils.gotoAdListPendingIntent(context);
            }else if (type.equals("SYS")){
                pendingIntent=IntentUtils.gotoNotifyDetailsPendingIntent(context,0,type,NotifactionActivity.class);
            }else if (type.equals("SYS_NOTI_H5")){
                pendingIntent=IntentUtils.gotoH5PendingIntent(context,"",content);
            }else if (type.equals("SYS_NOTI_STORY")){
                pendingIntent=IntentUtils.gotoStoryPendingIntent(context,content);
            }else  if (type.equals("SYS_NOTI_XIAOJI")){
                pendingIntent=IntentUtils.gotoNotePendingIntent(context,content);
            }
            // UN_ALERT posts no notification at all, only the refresh event.
            if (type.equals("UN_ALERT")){
                EventBus.getDefault().post("刷新");
            }else {
                Random random = new Random();
                // The id is random in 0..99999, so notifications normally stack rather than
                // replace each other. A repeated draw replaces the earlier notification that has
                // the same id. Each notification carries one message, so setNumber gets 1.
                int notifyId = random.nextInt(100000);
                // isEmpty turns a null title or message into "", and auto-cancel removes the
                // notification once it is tapped.
                notification.setContentIntent(pendingIntent).setAutoCancel(true).setContentText(TextUtils.isEmpty(message) ? "" : message)
                        .setContentTitle(TextUtils.isEmpty(title) ? "" : title)
                        .setSmallIcon(R.mipmap.app_icon)
                        .setLargeIcon(bitmap).setNumber(1);
                 Log.e(TAG, "processCustomMessage: extras----->"+extras );
                // extras is already non-null here, so this check only skips the sound for an empty
                // extra string.
                if (!TextUtils.isEmpty(extras)) {
                 try {
                        // notification sound, addressed by its raw resource id
                        notification.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                 }
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(notifyId, notification.build());
            }

        }

    }
}
