/*
 * Posts requests carrying the login token to the app server's user, story, topic and balance
 * endpoints. Each method follows the same steps: hand the current token to setPm, put the caller's
 * map as JSON in one form field named request, bind the form, endpoint and response handler with
 * setModel, and post. The returned RequestHandle lets callers cancel a request, as fetchShareTimes
 * does for share reports.
 */
package com.netease.nim.uikit.utils;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Map;

/**
 * context, setPm, map2JSON and setModel come from NetworkBaseModel; the constructor only stores
 * the context.
 */
public class ReportModel extends NetworkBaseModel {
    public ReportModel(Context context) {
        this.context = context;
    }

    /**
     * Follow operation; like every method here, it re-reads the token from UserUtils on each call,
     * so a login change between calls is picked up.
     */
    public RequestHandle followop(Map<String, String> params, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        // A null map sends the post without a request field rather than failing.
        if (params != null) {
            pm.add("request", map2JSON(params));
        }
        return setModel(pm, "https://api.shareapp.example/user/followop", res).post();
    }
    public RequestHandle praise(Map<String, String> params, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if (params != null) {
            pm.add("request", map2JSON(params));
        }
        return setModel(pm, "https://api.shareapp.example/story/recommend", res).post();
    }
    public RequestHandle praiseState(Map<String, String> params, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if (params != null) {
            pm.add("request", map2JSON(params));
        }
        return setModel(pm, "https://api.shareapp.example/story/isRecommend", res).post();
    }
    public RequestHandle postRecommend(Map<String, String> params, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if (params != null) {
            pm.add("request", map2JSON(params));
        }
        return setModel(pm, "https://api.shareapp.example/story/postRecommend", res).post();
    }
    /**
     * Called by fetchShareTimes with a map of uid, share_data, tid, pid and to_platform.
     */
    public RequestHandle share(Map<String, String> params, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if (params != null) {
            pm.add("request", map2JSON(params));
        }
        return setModel(pm, "https://api.shareapp.example/story/share", res).post();
    }
    public RequestHandle collect(Map<String, String> params, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if (params != null) {
            pm.add("request", map2JSON(params));
        }
        return setModel(pm, "https://api.shareapp.example/story/favorite", res).post();
    }
    public RequestHandle topicInfo(Map<String, String> params, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if (params != null) {
            pm.add("request", map2JSON(params));
        }
        return setModel(pm, "https://api.shareapp.example/topic/info", res).post();
    }
    /**
     * Same request shape as the methods above; only the endpoint differs.
     */
    public RequestHandle balancePlus(Map<String, String> params, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if (params != null) {
            pm.add("request", map2JSON(params));
        }
        return setModel(pm, "https://api.shareapp.example/balance/plus", res).post();
    }
}
