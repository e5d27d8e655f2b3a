/*
 * Builds POST requests for notes: adding one with attachments, listing, deleting, favoriting,
 * fetching detail, and two recommendation calls. Most methods serialize the map to a JSON string
 * under the "request" field. issueNotes instead asks the two-argument map2JSON for a JSONObject so
 * it can add an "attachments" array before serializing. Each call first hands the current token to
 * setPm and ends by returning the RequestHandle from setModel(...).post().
 */
package com.lorvavo.xygs.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Map;

public class NotesModel extends NetworkBaseModel {
    public NotesModel(Context context){
        this.context = context;
    }
    public RequestHandle issueNotes(Map<String, String> map,JSONArray array, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        JSONObject obj=null;
        // When map is null, the attachments array is dropped too and the request carries no
        // fields.
        if (map != null) {
            // The two-argument map2JSON returns a JSONObject rather than a string, which lets the
            // attachments array be merged in as nested JSON instead of a string value.
            obj=map2JSON(map, true);
            if(obj!=null){
                obj.put("attachments",array);
            }
            rp.add("request", obj.toJSONString());
        }
        return setModel(rp, "http://api.storyapp.example/xiaoji/add", res).post();
    }

    public RequestHandle noteLists(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/xiaoji/lists", res).post();
    }

    /**
     * Posts to xiaoji/delete, the notes delete endpoint, not story/delete.
     */
    public RequestHandle storyDel(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/xiaoji/delete", res).post();
    }
    public RequestHandle storyCollect(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // Shares the story/favorite endpoint with CommonModel.collect.
        return setModel(rp, "http://api.storyapp.example/story/favorite", res).post();
    }

    public RequestHandle noteDetails(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/xiaoji/detail", res).post();
    }

    /**
     * recList and recommend use the same request shape and differ only in endpoint.
     */
    public RequestHandle recList(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/xiaoji/recList", res).post();
    }
    public RequestHandle recommend(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/xiaoji/recommend", res).post();
    }

}
