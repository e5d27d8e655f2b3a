/*
 * Holds most of the story-related API calls: lists, banners and hot lists, publishing, updating
 * and deleting stories and drafts, comments, reports, diagnosis requests and replies, search, and
 * story groups. Almost every method repeats one pattern. It gives setPm the token read from the
 * stored Context, puts the map's JSON string into the single "request" form field when the map is
 * non-null, then returns the RequestHandle from setModel(params, url, handler).post(). The methods
 * taking a JSONArray build a JSONObject with map2JSON(map, true), insert the array under
 * "attachments" and serialize that, while reson sends no map at all.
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

public class StoryModel extends NetworkBaseModel{

    public StoryModel(Context c){
        // Stored in the field inherited from NetworkBaseModel and read on every call to fetch the
        // token.
        this.context=c;
    }
    public RequestHandle test(Map<String,String> map,ResponseHandler res){
        // The token is re-read per call, so each request carries whatever UserUtils returns at
        // that time.
        setPm(UserUtils.getToken(context));
        RequestParams rp=new RequestParams();
        if(map!=null){
            rp.add("request",map2JSON(map));
        }
        // Unlike every other method here, this targets a different host, over https.
        return setModel(rp, "https://api.otherapp.example/advertisement/home",res).post();
    }
    public RequestHandle storyLists(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        // A null map skips only the "request" field; the POST is still sent with empty params.
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // The handler res is passed to setModel with the params and URL, and the returned
        // RequestHandle comes from post(), which callers can use to cancel the request.
        return setModel(rp, "http://api.storyapp.example/story/lists", res).post();
    }

    public RequestHandle storyBanner(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // Banner data comes from home/advertisement on the main host, not from the endpoint used
        // by test.
        return setModel(rp, "http://api.storyapp.example/home/advertisement", res).post();
    }
    public RequestHandle storyRecommend(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // The method name and endpoint differ: this posts to user/push.
        return setModel(rp, "http://api.storyapp.example/user/push", res).post();
    }
    public RequestHandle diagnosis_list(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/home/diagnosis_list", res).post();
    }

    public RequestHandle followFans(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // followFans posts to a user endpoint even though it sits among the story calls.
        return setModel(rp, "http://api.storyapp.example/user/followFans", res).post();
    }
    public RequestHandle storyHotList(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // The hot list is served by recommend/home.
        return setModel(rp, "http://api.storyapp.example/recommend/home", res).post();
    }
    public RequestHandle publishDiagnosis(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // Works alongside diagnosis_list, reqDiag and diagnosisReply, which post to related
        // diagnosis endpoints.
        return setModel(rp, "http://api.storyapp.example/story/diagnosis", res).post();
    }

    public RequestHandle publishRemark(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // Comments are added via comment/add; storyRemarks posts to comment/lists and del to
        // comment/del.
        return setModel(rp, "http://api.storyapp.example/comment/add", res).post();
    }
    
    /**
     * Takes no map, so the POST goes out with an empty RequestParams; the token is still handed to
     * setPm first, as in every other call.
     */
    public RequestHandle reson(ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        return setModel(rp, "http://api.storyapp.example/report/reson", res).post();
    }

    
    
    public RequestHandle reportAdd(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/report/add", res).post();
    }

    public RequestHandle storyPublish(Map<String, String> map,JSONArray array,ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        JSONObject obj=null;
        // If map is null, the attachments array is not sent either and the request has no fields.
        if (map != null) {
            // The two-argument map2JSON yields a JSONObject, so the attachments array can be
            // inserted as nested JSON rather than a string before toJSONString.
            obj=map2JSON(map, true);
            if(obj!=null){
                obj.put("attachments",array);
            }
            rp.add("request", obj.toJSONString());
        }
        return setModel(rp, "http://api.storyapp.example/story/add", res).post();
    }
    
    public RequestHandle storyTags(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            // Uses the JSONObject form of map2JSON and serializes it at once, adding no keys,
            // unlike storyPublish.
            JSONObject obj=map2JSON(map, true);
            rp.add("request", obj.toJSONString());
        }
        return setModel(rp, "http://api.storyapp.example/story/storyTags", res).post();
    }
    
    public RequestHandle storyDetails(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/detail", res).post();
    }

    public RequestHandle storyRemarks(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // Posts to comment/lists, the listing side of publishRemark's comment/add.
        return setModel(rp, "http://api.storyapp.example/comment/lists", res).post();
    }
    public RequestHandle storyKeyword(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/keyword", res).post();
    }
    public RequestHandle storyResult(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // storyResult posts to story/search.
        return setModel(rp, "http://api.storyapp.example/story/search", res).post();
    }
    public RequestHandle storyCorpus(Map<String,String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/group/", res).post();
    }
    /**
     * storyCorpus, groupadd, groupDel and groupupdate all post to story/group endpoints with the
     * same map-only request.
     */
    public RequestHandle groupadd(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/groupadd", res).post();
    }
    public RequestHandle groupDel(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/groupdel", res).post();
    }
    public RequestHandle groupupdate(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/groupupdate", res).post();
    }
    public RequestHandle diagnosisReply(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // Reply side of the diagnosis calls; a map-only request to story/diagnosisReply.
        return setModel(rp, "http://api.storyapp.example/story/diagnosisReply", res).post();
    }
    public RequestHandle del(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // Deletes via comment/del; delStory and delDraft below post to story/delete and
        // draft/delete.
        return setModel(rp, "http://api.storyapp.example/comment/del", res).post();
    }
    public RequestHandle delStory(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/delete", res).post();
    }
    public RequestHandle delDraft(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/draft/delete", res).post();
    }
    public RequestHandle pubStory(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // pubStory posts to story/pub, separate from storyPublish's story/add.
        return setModel(rp, "http://api.storyapp.example/story/pub", res).post();
    }
    /**
     * Map-only overload of updateStory; both overloads post to story/update, and this one sends no
     * attachments key.
     */
    public RequestHandle updateStory(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/update", res).post();
    }
    public RequestHandle updateStory(Map<String, String> map,JSONArray array, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        JSONObject obj=null;
        if (map != null) {
            // As in storyPublish, the JSONObject form lets the attachments array be nested before
            // serialization; with a null map neither the map nor the array is sent.
            obj=map2JSON(map, true);
            if(obj!=null){
                obj.put("attachments",array);
            }
            rp.add("request", obj.toJSONString());
        }
        return setModel(rp, "http://api.storyapp.example/story/update", res).post();
    }

    public RequestHandle checkStory(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        // The map-only requests to story/check, story/noReason and story/reqDiag follow; none of
        // them adds attachments.
        return setModel(rp, "http://api.storyapp.example/story/check", res).post();
    }
    public RequestHandle noReason(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/noReason", res).post();
    }

    public RequestHandle reqDiag(Map<String, String> map, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams rp = new RequestParams();
        if (map != null) {
            rp.add("request", map2JSON(map));
        }
        return setModel(rp, "http://api.storyapp.example/story/reqDiag", res).post();
    }


}
