/*
 * Shared network calls tied to an Activity. favorite posts a map, encoded as JSON in one request
 * parameter, to the story favorite endpoint.
 */
package com.lorvavo.baseuilibrary.module;

import android.app.Activity;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Map;

/**
 * 公共接口
 */
public class CommonModule extends NetworkBaseModel {

    public CommonModule(Activity context) {
        this.context = context;
    }

    /* 收藏和取消收藏 */
    public RequestHandle favorite(Map<String, String> map, ResponseHandler res) {
        // The token is read from UserUtils for this context before each request is built.
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        // A null map still sends the post, with no request parameter at all.
        if (map != null) {
            pm.add("request", map2JSON(map));
        }
        return setModel(pm, "http://api.service.example/story/favorite", res).post();
    }
}
