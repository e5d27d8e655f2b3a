/*
 * Chained builder for one POST: set the context, URL, params and handler, then call post. When
 * NetUtils reports no network, post returns null and, 100 ms later, calls both onNetError
 * overloads on the handler instead of sending.
 */
package com.lorvavo.httplibrary.model;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.httplibrary.network.NetUtils;
import com.lorvavo.httplibrary.network.XDHttpClient;

public class Model {

    private String url;
    private ResponseHandler handler;
    private RequestParams pm;
    private Context context;


    public Context getContext() {
        return context;
    }

    public Model setContext(Context context) {
        this.context = context;
        return this;
    }

    public Model setUrl(String url) {
        this.url = url;
        return this;
    }

    public Model setHandler(ResponseHandler handler) {
        this.handler = handler;
        return this;
    }

    public Model setRequestParams(RequestParams pm) {
        this.pm = pm;
        return this;
    }

    public RequestHandle post() {
        RequestHandle handle=null;
        System.out.println(url);
        System.out.println(pm);
        if (NetUtils.isNetworkAvailable(context) == 0) {
            // new Handler() binds to the calling thread's looper, so post must run on a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    handler.onNetError();
                    try {
						// Builds an empty result of the handler's clazz by reflection, so clazz
						// needs an accessible no-arg constructor; a failure here only prints the
						// stack trace.
						handler.onNetError((BaseEntity) handler.getClazz().newInstance());
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
                }
            }, 100);
        }else
            handle= XDHttpClient.post(url, pm, handler);
        return handle;
    }

}
