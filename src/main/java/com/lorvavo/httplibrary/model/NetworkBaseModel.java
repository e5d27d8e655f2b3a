/*
 * Prepares requests for the shared HTTP client: setPm attaches device and session headers, and
 * setModel runs the parameters through getSign before packing them into a Model. The one-argument
 * setPm reads the context field, so that field must be set first. It can be set directly, or by
 * the three-argument setPm, which stores its context there. setModel also hands the same context
 * to the Model, which post needs for its network check.
 */
package com.lorvavo.httplibrary.model;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lorvavo.httplibrary.network.NetUtils;
import com.lorvavo.httplibrary.network.XDHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetworkBaseModel {
	public Context context;

	public void setPm(String token) {

		Build bd = new Build();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// loopj adds client headers to every later request the client makes, so the token set here
		// applies to requests sent afterwards.
		XDHttpClient.client.addHeader("os", "2");
		XDHttpClient.client.addHeader("version", "d1bd83a33f1a841ab7fda32449746cc4");
		XDHttpClient.client.addHeader("os", "2");
		XDHttpClient.client.addHeader("osver", "sdk:" + Build.VERSION.SDK_INT + ";android version:" + Build.VERSION.RELEASE);
		XDHttpClient.client.addHeader("devicemodel", Build.MODEL);
		// The device id falls back in order: telephony device id, then the IMSI from NetUtils,
		// then the Wi-Fi MAC address when connection info exists, then Build.SERIAL. Each earlier
		// source is used only when it is non-empty.
		XDHttpClient.client.addHeader("deviceid", !TextUtils.isEmpty(tm.getDeviceId()) ? tm.getDeviceId() :
                        (!TextUtils.isEmpty(NetUtils.getDeviceImsi(context)) ? NetUtils.getDeviceImsi(context) :
                                (wifimanager.getConnectionInfo()!=null&&!TextUtils.isEmpty(wifimanager.getConnectionInfo().getMacAddress()) ? wifimanager.getConnectionInfo().getMacAddress(): Build.SERIAL))
                );
		XDHttpClient.client.addHeader("appver", NetUtils.getVersionName(context));
		XDHttpClient.client.addHeader("channel", "");
		XDHttpClient.client.addHeader("sign", "");
		XDHttpClient.client.addHeader("token", token);
		XDHttpClient.client.addHeader("ts", "");
	}
	/**
	 * Sets the same headers as the one-argument form but on the given client, and also stores the
	 * context for later setPm and setModel calls.
	 */
	public void setPm(Context context,AsyncHttpClient client,String token) {
		this.context=context;
		Build bd = new Build();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		client.addHeader("os", "2");
		client.addHeader("version", "d1bd83a33f1a841ab7fda32449746cc4");
		client.addHeader("os", "2");
		client.addHeader("osver", "sdk:" + Build.VERSION.SDK_INT + ";android version:" + Build.VERSION.RELEASE);
		client.addHeader("devicemodel", Build.MODEL);
		client.addHeader("deviceid", !TextUtils.isEmpty(tm.getDeviceId()) ? tm.getDeviceId() :
                        (!TextUtils.isEmpty(NetUtils.getDeviceImsi(context)) ? NetUtils.getDeviceImsi(context) :
                                (wifimanager.getConnectionInfo()!=null&&!TextUtils.isEmpty(wifimanager.getConnectionInfo().getMacAddress()) ? wifimanager.getConnectionInfo().getMacAddress(): Build.SERIAL))
		);
		client.addHeader("appver", NetUtils.getVersionName(context));
		client.addHeader("channel", "");
		client.addHeader("sign", "");
		client.addHeader("token", token);
		client.addHeader("ts", "");
	}

	public Model setModel(RequestParams pm, String url, ResponseHandler res) {
		pm = getSign(pm);
		return new Model().setContext(context).setRequestParams(pm).setUrl(url).setHandler(res);
	}

	protected String map2JSON(Map<String, String> map) {
		// A null map gives an empty string rather than "{}". Entries whose value is null or empty
		// are dropped, so {a:"1", b:""} becomes {"a":"1"}.
		if (map == null){
		    return "";
        }
		JSONObject jsonObject = new JSONObject();
		for (String key :map.keySet()) {
			String value = map.get(key);
			if (!TextUtils.isEmpty(value)){
                jsonObject.put(key,value);
            }
		}
		return jsonObject.toJSONString();
	}

	/**
	 * Applies the same empty-value filter but returns the JSONObject itself; map must be non-null
	 * here.
	 */
	protected JSONObject map2JSON(Map<String, String> map,boolean sign) {
		JSONObject jsonObject = new JSONObject();
		for (String key :map.keySet()) {
			String value = map.get(key);
			if (!TextUtils.isEmpty(value)){
				jsonObject.put(key,value);
			}
		}
		return jsonObject;
	}

	protected RequestParams getSign(RequestParams pm) {
		// loopj keeps its parameter map to itself; read the pairs back from its text form.
		Map<String, Object> ma = new HashMap<String, Object>();
		// Assumes the text form is key=value pairs joined by &. Splitting on the first = keeps any
		// later = inside the value, and a repeated key keeps its last value.
		for (String pair : pm.toString().split("&")) {
			String[] kv = pair.split("=", 2);
			ma.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		List<Map.Entry<String,Object>> infoIds = new ArrayList<Map.Entry<String, Object>>(ma.entrySet());

		String sign = "";
		// Keys are sorted with String.compareTo, which is case-sensitive, so uppercase keys sort
		// before lowercase ones.
		Collections.sort(infoIds, new Comparator<Map.Entry<String,Object>>() {
			@Override
			public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
				return (o1.getKey().toString().compareTo(o2.getKey().toString()));
			}

		});
		Iterator<Map.Entry<String, Object>> iter = infoIds.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key=entry.getKey();
			String  value=ma.get(key).toString();
			// Square brackets around a value are stripped, and pairs are joined with no separator:
			// b=2&a=[1] builds a=1b=2 before the suffix is appended.
			if(value.startsWith("["))
				value=value.substring(1);
			if(value.endsWith("]"))
				value=value.substring(0, value.length()-1);
			sign+=key+"="+value;
		}
		// The signature string is built but not attached to the request
		sign+="YOUR_SIGN_SALT";
		return pm;
	}

}
