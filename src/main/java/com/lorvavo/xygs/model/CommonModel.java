/*
 * Wraps user and story actions (follow, like, mute state, like state, share push, share count,
 * favorite, topic info, balance top-up) as POST requests to the story API. Each method runs the
 * same steps: it hands the login token from UserUtils to setPm, wraps the caller's map as a JSON
 * string under the single form field "request", then passes the params, a fixed endpoint URL and
 * the caller's handler to setModel and returns what post() gives back. The Context kept by the
 * constructor is read on every call to fetch the token.
 */
package com.lorvavo.xygs.model;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Map;

public class CommonModel extends NetworkBaseModel{

    public CommonModel(Context context) {
        // Stores the context in the field inherited from NetworkBaseModel, since every request
        // method passes it to UserUtils.getToken.
        this.context = context;
    }
    //关注/取消关注
    public RequestHandle followop(Map<String, String> map, ResponseHandler res) {
        // The token is fetched again on each call rather than cached in this model, so each
        // request uses whatever token UserUtils returns at that moment.
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        // A null map is allowed: the request is still posted, just without the "request" field.
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // Returns the RequestHandle from post(), which a caller can keep to cancel or track the
        // request.
        return setModel(rp, "http://api.storyapp.example/user/followop", res).post();
    }
    // 点赞
    public RequestHandle praise(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/recommend", res).post();
    }
    //禁言状态
    public RequestHandle is_gag(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/user/is_gag", res).post();
    }
    //点赞状态
    public RequestHandle praiseState(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/isRecommend", res).post();
    }

    //分享推送
    public RequestHandle postRecommend(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/postRecommend", res).post();
    }
    //分享统计
    public RequestHandle share(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/share", res).post();
    }
    /* 收藏文章和取消收藏 */
    public RequestHandle collect(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // Posts to the same story/favorite endpoint that NotesModel.storyCollect uses, so both
        // paths send an identical request shape.
        return setModel(rp, "http://api.storyapp.example/story/favorite", res).post();
    }

    /* 话题信息 */
    public RequestHandle topicInfo(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/topic/info", res).post();
    }

    /* 账户充值 */
    public RequestHandle balancePlus(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/balance/plus", res).post();
    }

}
