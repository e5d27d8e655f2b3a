/*
 * Builds the share-info request: puts uid and type into a map, serialises it as JSON under the
 * "request" field, passes the user token to setPm and posts through setModel.
 */
package com.lorvavo.commonui.model;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享接口
 */
public class ShareModel extends NetworkBaseModel {

    String screen =  "1";

    public ShareModel(Context context){
        this.context = context;
    }

    /**
     * 说明:获取分享信息
     * 传参：{uid，type}
     */
    public RequestHandle getshareinfo(String uid,String type,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        // HashMap accepts null values, so a null uid or type reaches map2JSON unchanged.
        Map<String,String> map = new HashMap<String,String>();
        map.put("uid", uid);
        map.put("type", type);
        pm.add("request",  map2JSON(map));
        return setModel(pm, "http://api.service.example/index/share", res).post();
    }
}
