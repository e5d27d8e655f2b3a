/*
 * Sends POST requests for the user screens to the app server's user, story, draft and world-end
 * endpoints. Every method takes the same three steps on state inherited from NetworkBaseModel. It
 * passes the token from UserUtils.getToken to setPm, and when the caller's map is not null it adds
 * the map as a single JSON string named request. It then hands the parameters, one endpoint
 * address and the caller's handler to setModel and calls post. The RequestHandle that post returns
 * goes straight back to the caller.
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
 * Declares no fields of its own; the only state it relies on is the inherited context, which each
 * request method reads for the token lookup.
 */
public class UserModel extends NetworkBaseModel {
    public UserModel(Context context) {
        // The context has to be set here because every request method passes it to
        // UserUtils.getToken, and nothing in this class checks it for null.
        this.context = context;
    }

    /**
     * 关注的人和收藏订阅的人
     */
    public RequestHandle followFans(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        // UserUtils.getToken is called on every request rather than once at construction, so each
        // call sends whatever token that lookup returns at that moment.
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        // With a null map no request parameter is added and the post still goes out with empty
        // parameters; any non-null map, even an empty one, goes through map2JSON and is sent under
        // the single key request.
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // setModel receives the parameters, endpoint and handler, and post is chained on its
        // result; the caller keeps the returned RequestHandle, through which a loopj request can
        // be cancelled.
        return setModel(params, "http://api.appserver.example/user/followFans", mResponseHandler).post();
    }

    /**
     * 阅读最多
     */
    public RequestHandle readnumber(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // Only the endpoint differs from followFans, so a change to the shared request pattern has
        // to be repeated here and in every sibling method.
        return setModel(params, "http://api.appserver.example/user/readnumber", mResponseHandler).post();
    }

    /**
     * 收听最多
     */
    public RequestHandle listennumber(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // Same flow as readnumber, aimed at the listening endpoint instead of the reading one.
        return setModel(params, "http://api.appserver.example/user/listennumber", mResponseHandler).post();
    }

    /**
     * 推荐的人
     */
    public RequestHandle recommend(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/recommend", mResponseHandler).post();
    }

    /**
     * 最近查看
     */
    public RequestHandle currentRead(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // The server path this posts to is the view list one, not one matching the method name.
        return setModel(params, "http://api.appserver.example/user/viewLists", mResponseHandler).post();
    }

    /**
     * 获取推送列表
     */
    public RequestHandle pushSetLists(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // Pairs with pushSet below; this one targets the lists variant of the push-set endpoint.
        return setModel(params, "http://api.appserver.example/user/pushSetLists", mResponseHandler).post();
    }

    /**
     * 推送设置
     */
    public RequestHandle pushSet(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/pushSet", mResponseHandler).post();
    }

    /**
     * 用意:小记列表
     */
    public RequestHandle xiaojiLists(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/xiaojiLists", mResponseHandler).post();
    }

    /**
     * 我的有声小说列表
     */
    public RequestHandle myWordEnd(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // Posts under the story path rather than the user path, as do myWordEndSet and
        // myWordEndDel that follow.
        return setModel(params, "http://api.appserver.example/story/audio", mResponseHandler).post();
    }

    /**
     * 有声小说音频设置
     */
    public RequestHandle myWordEndSet(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/story/audioSet", mResponseHandler).post();
    }

    /**
     * 删除有声小说音频
     */
    public RequestHandle myWordEndDel(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // Whatever the map identifies is sent to the delete endpoint at once; no confirmation or
        // local check happens in this method.
        return setModel(params, "http://api.appserver.example/story/audioDel", mResponseHandler).post();
    }

    /**
     * 我的举报列表
     */
    public RequestHandle myDiagnosis(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // Posts to the report list endpoint, whose count companion is reportCount further down.
        return setModel(params, "http://api.appserver.example/user/reportLists", mResponseHandler).post();
    }

    /**
     * 虾币消费记录
     */
    public RequestHandle myBalanceRecords(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // Shares the balance path with balanceSum further down, which posts to the sum variant
        // instead.
        return setModel(params, "http://api.appserver.example/user/balance", mResponseHandler).post();
    }

    /**
     * 我的收藏中列表
     */
    public RequestHandle myCollect(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // Targets the favorite endpoint; favoriteCount later posts to its count variant.
        return setModel(params, "http://api.appserver.example/user/favorite", mResponseHandler).post();
    }

    /**
     * 我的主页信息
     */
    public RequestHandle myHomePageInfo(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // myHomePageInfo and myInfo below take identical inputs and differ only in posting to the
        // home endpoint versus the info endpoint.
        return setModel(params, "http://api.appserver.example/user/home", mResponseHandler).post();
    }

    /**
     * 我的信息
     */
    public RequestHandle myInfo(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/info", mResponseHandler).post();
    }

    /**
     * 我的相册
     */
    public RequestHandle myAlbum(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/album", mResponseHandler).post();
    }

    /**
     * 获得最新消息
     */
    public RequestHandle followMsg(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/followMsg", mResponseHandler).post();
    }

    /**
     * 用意:获取未读统计
     */
    public RequestHandle worldEndMsg(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // Although kept in this user model, this posts to the world-end unread endpoint, next to
        // the ones WorldEndModel uses.
        return setModel(params, "http://api.appserver.example/endofworld/unread", mResponseHandler).post();
    }

    /**
     * 对他可见和对他不可见
     */
    public RequestHandle storyPrivate(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/storyPrivate", mResponseHandler).post();
    }

    /**
     * 我的草稿箱：草稿总数
     */
    public RequestHandle draftTotal(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // draftTotal posts under the user path while draftList below posts under the draft path,
        // so the two draft calls do not share a prefix.
        return setModel(params, "http://api.appserver.example/user/draftTotal", mResponseHandler).post();
    }

    /**
     * 获取我的草稿箱列表
     */
    public RequestHandle draftList(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/draft/list", mResponseHandler).post();
    }

    /**
     * 获取我的虾币余额
     */
    public RequestHandle balanceSum(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/balanceSum", mResponseHandler).post();
    }

    /**
     * 获取屏蔽的黑名单用户列表
     */
    public RequestHandle blacklists(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/blacklists", mResponseHandler).post();
    }

    /**
     * 设置或取消屏蔽
     */
    public RequestHandle setBlacklists(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // setBlacklists and add_shield both change blocking through separate endpoints; this class
        // treats them the same and leaves the meaning of the map to the server.
        return setModel(params, "http://api.appserver.example/user/setBlacklists", mResponseHandler).post();
    }

    /**
     * 屏蔽某人
     */
    public RequestHandle add_shield(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/add_shield", mResponseHandler).post();
    }

    /**
     * 获取我的举报条数接口
     */
    public RequestHandle reportCount(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/reportCount", mResponseHandler).post();
    }

    /**
     * 备注关系
     */
    public RequestHandle remark(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // Like every method here, all values in the map must already be strings, since the map
        // type carries only String values.
        return setModel(params, "http://api.appserver.example/user/remark", mResponseHandler).post();
    }

    /**
     * 好友关系列表
     */
    public RequestHandle teamList(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/teamList", mResponseHandler).post();
    }

    /**
     * 获取用户收藏数量
     */
    public RequestHandle favoriteCount(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        return setModel(params, "http://api.appserver.example/user/favoriteCount", mResponseHandler).post();
    }

    /**
     * 获取关系
     */
    public RequestHandle check_im_team(Map<String, String> requestMap, ResponseHandler mResponseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams params = new RequestParams();
        if (requestMap != null)
            params.add("request", map2JSON(requestMap));
        // The last of the relation calls alongside remark and teamList; it follows the same token,
        // JSON parameter and post steps unchanged.
        return setModel(params, "http://api.appserver.example/user/check_im_team", mResponseHandler).post();
    }
}
