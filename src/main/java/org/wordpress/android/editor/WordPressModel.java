/*
 * Sends requests to save or update drafts. Each method sets the user's token and converts the
 * field map to JSON. It adds the attachments array under "attachments" and posts the result as the
 * single "request" form parameter. save2Box posts to the add endpoint and editBox to the edit
 * endpoint.
 */
package org.wordpress.android.editor;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Map;

public class WordPressModel extends NetworkBaseModel {

    public WordPressModel(Context context) {
        this.context = context;
    }

    public RequestHandle save2Box(Map<String, String> params, JSONArray json, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        // With null params no "request" parameter is added, and the post goes out with an empty
        // parameter set.
        if (params != null) {
            JSONObject jsonObject = map2JSON(params, true);
            // A null result from map2JSON skips the attachments, but the toJSONString call below
            // still runs on it.
            if (jsonObject != null) {
                jsonObject.put("attachments", json);
            }

            pm.add("request", jsonObject.toJSONString());
        }

        return setModel(pm, "https://api.app.example/draft/add", res).post();
    }

    /**
     * 更新草稿
     */
    public RequestHandle editBox(Map<String, String> params, JSONArray json, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if (params != null) {
            JSONObject jsonObject = map2JSON(params, true);
            if (jsonObject != null) {
                jsonObject.put("attachments", json);
            }
            // Builds the same payload as save2Box. Only the endpoint differs.
            pm.add("request", jsonObject.toJSONString());
        }
        return setModel(pm, "https://api.app.example/draft/edit", res).post();
    }

}
