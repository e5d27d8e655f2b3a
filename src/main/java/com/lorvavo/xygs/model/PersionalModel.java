/*
 * Sends two user-profile POST requests, each giving setPm the current token first and sending the
 * map's JSON string as the "request" field.
 */
package com.lorvavo.xygs.model;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Map;

public class PersionalModel extends NetworkBaseModel {
    public PersionalModel(Context context) {
        this.context = context;
    }

    public RequestHandle integral(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        // Here the map goes to map2JSON without the null check the other models use, so the
        // "request" field is always added; what a null map produces is up to map2JSON.
        rp.add("request", map2JSON(map));
        return setModel(rp, "http://api.storyapp.example/user/integral", res).post();
    }
    public RequestHandle hobbyDrinking(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        rp.add("request", map2JSON(map));
        return setModel(rp, "http://api.storyapp.example/user/hobbyDrinking", res).post();
    }

}
