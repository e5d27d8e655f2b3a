/*
 * Fetches the signed-in user's IM contact info from the server. The constructor keeps the context.
 * getContact sets the user token, wraps the optional map as a JSON string under "request", posts
 * it, and returns the handle of the request.
 */
package com.netease.nim.demo.contact.model;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Map;

public class YunxinModel extends NetworkBaseModel{


    public YunxinModel(Context context) {
        this.context = context;
    }

    /**
     * 查询好友
     */
    public RequestHandle getContact(Map<String,String> map, ResponseHandler res){
        // The token is read again on every call, so a token stored after a later login is used.
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        // With a null map no "request" parameter is added.
        if(map != null)
            params.add("request", map2JSON(map,true).toJSONString());
        return setModel(params, "http://api.app.example/user/IMinfo", res).post();
    }

}
