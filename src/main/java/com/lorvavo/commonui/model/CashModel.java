/*
 * Builds POST requests for two cash endpoints. Each method passes the user token from UserUtils to
 * setPm, wraps the caller's map as JSON under a single "request" form field, and posts it through
 * setModel, returning the RequestHandle so the caller can cancel it.
 */
package com.lorvavo.commonui.model;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Map;

/**
 * 提现接口
 */
public class CashModel extends NetworkBaseModel {
    public CashModel(Context context) {
        this.context = context;
    }

    /**标题:现金规则接口
     * 说明:现金规则
     */
    public RequestHandle rule(Map<String, String> paramsMap, ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        // The whole map travels as one JSON string in the "request" field, not as separate form
        // fields.
        pm.add("request", map2JSON(paramsMap));
        return setModel(pm, "http://api.service.example/cash/rule", res).post();
    }

    /**标题:提现接口
     * 说明:提现接口
     */
    public RequestHandle submit(Map<String, String> paramsMap, ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        pm.add("request", map2JSON(paramsMap));
        return setModel(pm, "http://api.service.example/cash/submit", res).post();
    }
}
