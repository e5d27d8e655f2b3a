/*
 * Sends POST requests for the world-end audio stories, topics, audio listening and recommendation
 * info, using the same steps as UserModel. It passes the token from UserUtils.getToken to setPm
 * and adds the caller's map as one JSON string named request when the map is not null. It then
 * gives the parameters, endpoint and handler to setModel and calls post. Each method returns the
 * resulting RequestHandle to its caller.
 */
package com.lorvavo.xygs.model;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Map;

/**
 * Its only state is the inherited context, set by the constructor and read by each method for the
 * token lookup.
 */
public class WorldEndModel extends NetworkBaseModel {
    public WorldEndModel(Context context) {
        this.context = context;
    }

    /**
     * 用意:有声小说列表
     */
    public RequestHandle endofworld(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        // UserUtils.getToken is called on each request rather than once in the constructor.
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/endofworld/lists", mResponseHandler).post();
    }

    /**
     * 交稿和创作
     */
    public RequestHandle endWorldAdd(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // Submissions go through the same single JSON parameter as the read calls; nothing in this
        // class marks a write request differently.
        return setModel(params, "http://api.appserver.example/endofworld/add", mResponseHandler).post();
    }

    /**
     * 公告
     */
    public RequestHandle endWorldMsg(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/endofworld/announcement", mResponseHandler).post();
    }

    /**
     * 话题列表
     */
    public RequestHandle bbList(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // bbList posts under the topic path, not the world-end path its neighbours use.
        return setModel(params, "http://api.appserver.example/topic/lists", mResponseHandler).post();
    }

    /**
     * 音频收听
     */
    public RequestHandle audioListen(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // audioListen uses the story path, which it shares with the audio endpoints in UserModel.
        return setModel(params, "http://api.appserver.example/story/audioListen", mResponseHandler).post();
    }

    /**
     * 获取上次收听音频时长和进度
     */
    public RequestHandle lastAudio(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/endofworld/lastAudio", mResponseHandler).post();
    }

    /**
     * 设置语音收听价格
     */
    public RequestHandle setAudioPrice(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // The price, like every other field, must already be a string in the map, since the map
        // type carries only String values.
        return setModel(params, "http://api.appserver.example/endofworld/price", mResponseHandler).post();
    }

    /**
     * 推荐人页面信息
     */
    public RequestHandle recommendInfo(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // recommendInfo posts under the recommend path, separate from the recommend endpoint that
        // UserModel calls.
        return setModel(params, "http://api.appserver.example/recommend/info", mResponseHandler).post();
    }
}
