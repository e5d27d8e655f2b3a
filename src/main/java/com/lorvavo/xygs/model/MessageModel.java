/*
 * Groups message and team-search calls, each a POST to a fixed story API endpoint. Every method
 * gives setPm the token read through UserUtils from the stored Context. When a map is given, it
 * puts the map's JSON string into the single "request" field, and it returns the RequestHandle
 * from setModel(...).post(). With a null map the call still goes out, just with no fields.
 */
package com.lorvavo.xygs.model;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Map;

public class MessageModel extends NetworkBaseModel {
    public MessageModel(Context context) {
        // Kept in the field inherited from NetworkBaseModel and used on each call to look up the
        // token.
        this.context = context;
    }

    public RequestHandle notifation(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/message/lists", res).post();
    }

    public RequestHandle notiCont(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // Unlike its neighbours, this endpoint sits under story/ rather than message/.
        return setModel(rp, "http://api.storyapp.example/story/notiCont", res).post();
    }
    public RequestHandle typeMsgCount(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/message/typeMsgCount", res).post();
    }

    public RequestHandle seachTeam(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/message/seachTeam", res).post();
    }
    
    public RequestHandle seachTeamTuijian(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // The method name and endpoint differ: this posts to message/searchHotTeam.
        return setModel(rp, "http://api.storyapp.example/message/searchHotTeam", res).post();
    }

    public RequestHandle readMessage(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // Same request shape as the others here; which messages are affected is carried only in
        // the map's contents.
        return setModel(rp, "http://api.storyapp.example/message/read", res).post();
    }
    
}
