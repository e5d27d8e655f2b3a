/*
 * Sends POST requests through one static AsyncHttpClient that every caller shares, with a
 * 15-second timeout. Because the client is shared, a cookie store set by the four-argument
 * overload stays on it for all later posts, including those made through the three-argument
 * overload.
 */
package com.lorvavo.httplibrary.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import org.apache.http.client.CookieStore;

public class XDHttpClient {

    public static AsyncHttpClient client = new AsyncHttpClient();

    static {
        //设置超时时间
        client.setTimeout(15 * 1000);
    }

    public static RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        return client.post(url, params, responseHandler);
    }
    /**
     * Unlike the other overload, this one drops the RequestHandle, so callers cannot cancel the
     * request.
     */
    public static void post(String url,RequestParams params, AsyncHttpResponseHandler responseHandler, CookieStore store){
        client.setCookieStore(store);
        client.post(url,params,responseHandler);

    }
}
