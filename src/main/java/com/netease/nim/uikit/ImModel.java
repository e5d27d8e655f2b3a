/*
 * Wraps a set of account and story endpoints as POST calls made through the inherited network
 * model. Every method follows the same steps: it passes the current login token to setPm,
 * serializes the caller's map into one "request" parameter with map2JSON, and then hands the
 * params, the endpoint and the handler to setModel and posts. The returned RequestHandle lets
 * callers cancel a call, as ShareReportUtils does.
 */
package com.netease.nim.uikit;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Map;

public class ImModel extends NetworkBaseModel {

    /**
     * Stores the context in the inherited field, and every request later reads the login token
     * through it.
     */
    public ImModel(Context context) {
        this.context = context;
    }

    /**
     * 关注Action（取消关注、关注）
     */
	public RequestHandle followop(Map<String,String> map,ResponseHandler res){
		// The token is read at call time rather than in the constructor, so a login that changed
		// after construction is still the one sent.
		setPm(UserUtils.getToken(context));
		RequestParams params = new RequestParams();
		// With a null map no "request" parameter is added, and the POST goes out with empty
		// params.
		if(map != null){
			params.add("request",map2JSON(map));
		}

		// The outcome is delivered to res, and the handle returned here is the caller's only means
		// of cancelling the request.
		return setModel(params,"https://api.storyhub.example/user/followop",res).post();
	}

    /**
     * 点赞Action
     */
	public RequestHandle praise(Map<String,String> map,ResponseHandler res){
		setPm(UserUtils.getToken(context));
		RequestParams params = new RequestParams();
		if(map != null){
			params.add("request",map2JSON(map));
		}

		// Only the endpoint differs from followop, and the map keys the server reads are decided
		// entirely by callers.
		return setModel(params,"https://api.storyhub.example/story/recommend",res).post();
	}

    /**
     * 是否禁言
     */
	public RequestHandle is_gag(Map<String,String> map,ResponseHandler res){
		setPm(UserUtils.getToken(context));
		RequestParams params = new RequestParams();
		if(map != null){
			params.add("request",map2JSON(map));
		}

		// The result of the check arrives only through res, because this method returns nothing
		// but the handle.
		return setModel(params,"https://api.storyhub.example/user/is_gag",res).post();
	}

    /**
     * 询问是否已点赞
     */
	public RequestHandle praiseState(Map<String,String> map,ResponseHandler res){
		setPm(UserUtils.getToken(context));
		RequestParams params = new RequestParams();
		if(map != null){
			params.add("request",map2JSON(map));
		}

		// This asks the server for the current state and does not change it.
		return setModel(params,"https://api.storyhub.example/story/isRecommend",res).post();
	}

    /**
     * 点赞
     */
	public RequestHandle postRecommend(Map<String,String> map,ResponseHandler res){
		setPm(UserUtils.getToken(context));
		RequestParams params = new RequestParams();
		if(map != null){
			params.add("request",map2JSON(map));
		}

		return setModel(params,"https://api.storyhub.example/story/postRecommend",res).post();
	}

    /**
     * 分享
     */
	public RequestHandle share(Map<String,String> map,ResponseHandler res){
		setPm(UserUtils.getToken(context));
		RequestParams params = new RequestParams();
		if(map != null){
			params.add("request",map2JSON(map));
		}

		// ShareReportUtils is the caller that builds this map from a ShareBean.
		return setModel(params,"https://api.storyhub.example/story/share",res).post();
	}

    /**
     * 收藏
     */
	public RequestHandle collect(Map<String,String> map,ResponseHandler res){
		setPm(UserUtils.getToken(context));
		RequestParams params = new RequestParams();
		if(map != null){
			params.add("request",map2JSON(map));
		}

		return setModel(params,"https://api.storyhub.example/story/favorite",res).post();
	}
    /**
     * 主题信息
     */
	public RequestHandle topicInfo(Map<String,String> map,ResponseHandler res){
		setPm(UserUtils.getToken(context));
		RequestParams params = new RequestParams();
		if(map != null){
			params.add("request",map2JSON(map));
		}

		// Same request shape as the other methods, even though this one only fetches information.
		return setModel(params,"https://api.storyhub.example/topic/info",res).post();
	}
	/**
     * 增加余额
     */
	public RequestHandle balancePlus(Map<String,String> map,ResponseHandler res){
		setPm(UserUtils.getToken(context));
		RequestParams params = new RequestParams();
		if(map != null){
			params.add("request",map2JSON(map));
		}

		// The amount and any other fields come only from the caller's map, since nothing is added
		// here.
		return setModel(params,"https://api.storyhub.example/balance/plus",res).post();
	}
}
