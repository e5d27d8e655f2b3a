/*
 * Wraps the version check, sign-in, feedback, advertisement, news and message-count endpoints as
 * POST calls. Every method first hands the user token from UserUtils to setPm, then builds a
 * RequestParams whose only field is "request" holding a JSON string, and finally posts through
 * setModel, returning the RequestHandle. upgrade and signin build the map from named arguments;
 * the others take the caller's map, and feedback, info and msgNumber leave the field out when that
 * map is null, while advertisement passes it straight to map2JSON.
 */
package com.lorvavo.commonui.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置接口
 */
public class IndexModel extends NetworkBaseModel {
  public IndexModel(Context context) {
    this.context = context;
  }

  /**
   * 标题:版本检查
   * 说明:版本检查
   * 传参：{type，version，channel，category}
   */
  public RequestHandle upgrade(String type, String version, String channel, String category,ResponseHandler res) {
    setPm(UserUtils.getToken(context));
    RequestParams pm = new RequestParams();
    Map<String, String> map = new HashMap<String, String>();
    map.put("type", type);
    map.put("version", version);
    map.put("channel", channel);
    map.put("category", category);
    pm.add("request", map2JSON(map));
    return setModel(pm, "http://api.service.example/index/upgrade", res).post();
  }

  /**
   * 标题:每日签到
   * 说明:每日签到
   * 传参：{uid}
   */
  public RequestHandle signin(String uid,ResponseHandler res) {
    setPm(UserUtils.getToken(context));
    RequestParams pm = new RequestParams();
    Map<String, String> map = new HashMap<String, String>();
    map.put("uid", uid);
    pm.add("request", map2JSON(map));
    return setModel(pm, "http://api.service.example/index/signin", res).post();
  }

  /**
   * 意见反馈，图片列表放在images字段中
   */
  public RequestHandle feedback(Map<String, String> map, JSONArray jsonArray, ResponseHandler res) {
    setPm(UserUtils.getToken(context));
    RequestParams pm = new RequestParams();
    if (map != null) {
      // The boolean overload of map2JSON returns a JSONObject, which lets the images array be
      // attached before it is serialised.
      JSONObject jsonObject = map2JSON(map, true);
      if (jsonArray != null) {
        // images goes in as a nested JSON array, not a string; a null array simply leaves the key
        // out.
        jsonObject.put("images", jsonArray);
      }
      pm.add("request", jsonObject.toJSONString());
    }
    // With a null map the post goes out with no request field at all.
    return setModel(pm, "http://api.service.example/feedback/submit", res).post();
  }

  /**
   * 标题:图片广告
   * 说明:图片广告
   */
  public RequestHandle advertisement(Map<String, String> paramsMap, ResponseHandler res) {
    setPm(UserUtils.getToken(context));
    RequestParams pm = new RequestParams();
    pm.add("request", map2JSON(paramsMap));
    return setModel(pm, "http://api.service.example/index/advertisement/", res).post();
  }

  /**
   * 标题:新闻信息
   * 说明:新闻信息
   */
  public RequestHandle info(Map<String, String> paramMap, ResponseHandler res) {
    setPm(UserUtils.getToken(context));
    RequestParams pm = new RequestParams();
    if (paramMap != null) {
      // info serialises the JSONObject itself, while msgNumber uses map2JSON(params), which
      // already yields the string.
      pm.add("request", map2JSON(paramMap, true).toJSONString());
    }
    return setModel(pm, "http://api.service.example/news/info", res).post();
  }

  /**
   * 通知数量
   */
  public RequestHandle msgNumber(Map<String, String> params, ResponseHandler res) {
    setPm(UserUtils.getToken(context));
    RequestParams pm = new RequestParams();
    if (params != null) {
      pm.add("request", map2JSON(params));
    }
    return setModel(pm, "http://api.service.example/message/msgNumber", res).post();
  }
}
