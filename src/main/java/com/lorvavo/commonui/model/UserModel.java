/*
 * Wraps the user-account endpoints: SMS codes, registration, login variants, third-party binding,
 * profile and password changes, home page, favourites, balance, Alipay authorisation, withdrawal
 * and the message list. Every request method follows the same order: pass the token from UserUtils
 * to setPm, build a RequestParams whose only field is "request" carrying the arguments as a JSON
 * string, then post to a fixed URL with setModel and return the RequestHandle. Methods taking
 * named strings always put all their keys into the map; methods taking a map skip the field when
 * the map is null, except otherlogin(Map), which passes it straight to map2JSON.
 */
package com.lorvavo.commonui.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户接口
 */
public class UserModel extends NetworkBaseModel {

    String screen =  "1";

    /**
     * Keeps the context only so each request can look up the token with UserUtils.getToken; the
     * token is read fresh on every call, not at construction.
     */
    public UserModel(Context context){
        this.context = context;
    }

    /**说明:获取短信验证码
     * 传参：{mobile，image_verifycode，uuid，action}
     */
    public RequestHandle sendsmsverifycode(String mobile,String image_verifycode,String uuid,String action,ResponseHandler res){
        // Calling setPm at the start of each request means a changed token is picked up by the
        // next request without recreating the model.
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        Map<String,String> map = new HashMap<String,String>();
        map.put("mobile",  mobile);
        map.put("image_verifycode",  image_verifycode);
        map.put("uuid", uuid);
        map.put("action", action);
        // map2JSON(map) returns the string directly, whereas later methods call the boolean
        // overload and serialise the resulting JSONObject with toJSONString.
        pm.add("request",  map2JSON(map));
        // The SMS code request lives under index/, not user/, although it belongs with the account
        // requests below.
        return setModel(pm, "http://api.service.example/index/verifycode", res).post();
    }

    /**说明：校验短信验证码
     * 传参：{mobile，verify_code，action}
     */
    public RequestHandle checksmsverifycode(String mobile,String verify_code,String action,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        Map<String,String> map = new HashMap<String,String>();
        map.put("mobile",  mobile);
        // The key verify_code used here is the same one register, loginConfirm, quickly and
        // bindmobile send.
        map.put("verify_code",  verify_code);
        map.put("action", action);
        pm.add("request",  map2JSON(map));
        return setModel(pm, "http://api.service.example/index/verification", res).post();
    }
    /**说明:用户注册
     * 传参：{mobile，verify_code，password}
     */
    public RequestHandle register(String mobile,String verify_code,String password,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        Map<String,String> map = new HashMap<String,String>();
        map.put("mobile",  mobile);
        map.put("verify_code",  verify_code);
        map.put("password", password);
        pm.add("request",  map2JSON(map));
        return setModel(pm, "http://api.service.example/user/register", res).post();
    }

    /**说明:忘记密码
     * 传参：{mobile，password}
     */
    public RequestHandle forgetpassword(String mobile,String password,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        Map<String,String> map = new HashMap<String,String>();
        map.put("mobile",  mobile);
        map.put("password",  password);
        pm.add("request",  map2JSON(map));
        // Only mobile and the new password are sent; no verify_code goes with this request.
        return setModel(pm, "http://api.service.example/user/forgetpassword", res).post();
    }

    /**说明:用户登录
     * 传参：{mobile，password}
     */
    public RequestHandle login(String mobile,String password,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        Map<String,String> map = new HashMap<String,String>();
        map.put("mobile",  mobile);
        map.put("password",  password);
        pm.add("request",  map2JSON(map));
        return setModel(pm, "http://api.service.example/user/login", res).post();
    }

    /**说明:用户登录确认
     * 传参：{mobile，password，verify_code}
     */
    public RequestHandle loginConfirm(String mobile,String password,String msg,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        Map<String,String> map = new HashMap<String,String>();
        map.put("mobile",  mobile);
        map.put("password",  password);
        // The msg argument is sent under the key verify_code; apart from that extra key this is
        // the same body login builds, posted to the same user/login URL.
        map.put("verify_code",  msg);
        pm.add("request",  map2JSON(map));
        return setModel(pm, "http://api.service.example/user/login", res).post();
    }

    /**标题:第三方登录或绑定
     * 说明:第三方登录或绑定
     * 传参：{bind_account_type，bind_account_value}
     */
    public RequestHandle otherlogin(String bind_account_type,String bind_account_value,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        Map<String,String> map = new HashMap<String,String>();
        map.put("bind_account_type", bind_account_type);
        // This two-argument otherlogin posts to user/otherlogin, while the map overload below
        // posts to user/sociallogin, so picking an overload also picks the endpoint.
        map.put("bind_account_value", bind_account_value);
        pm.add("request", map2JSON(map));
        return setModel(pm, "http://api.service.example/user/otherlogin", res).post();
    }

    /**标题:社交账号登录
     * 说明:社交账号登录
     */
    public RequestHandle otherlogin(Map<String,String> params,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        // No null check here: a null params map goes straight to map2JSON, unlike the other
        // map-taking methods in this class.
        pm.add("request", map2JSON(params));
        return setModel(pm, "http://api.service.example/user/sociallogin", res).post();
    }

    /**标题:退出登录
     * 说明:退出登录
     * 传参：{uid}
     */
    public RequestHandle logout(String uid,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        Map<String,String> map = new HashMap<String,String>();
        map.put("uid", uid);
        pm.add("request", map2JSON(map));
        return setModel(pm, "http://api.service.example/user/logout", res).post();
    }

    /**标题:修改密码
     * 说明:修改密码
     * 传参：{uid, old_password, new_password}
     * @param uid
     *        old_password    旧密码
     *        new_password    新密码
     */
    public RequestHandle modifypassword(String uid,String old_password,String new_password, ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        Map<String,String> map = new HashMap<String,String>();
        map.put("uid", uid);
        map.put("old_password", old_password);
        map.put("new_password", new_password);
        pm.add("request", map2JSON(map));
        return setModel(pm, "http://api.service.example/user/modifypassword", res).post();
    }

    /**标题:快速登陆
     * 说明:快速登陆
     * 传参：{mobile, verify_code, action}
     * @param mobile    手机号
     *        verify_code    短信验证码
     */
    public RequestHandle quickly(String mobile,String verify_code,String action,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        Map<String,String> map = new HashMap<String,String>();
        map.put("mobile", mobile);
        map.put("verify_code", verify_code);
        // action is sent with mobile and verify_code, the same three keys checksmsverifycode
        // sends, but this one posts to user/quickly instead of index/verification.
        map.put("action", action);
        pm.add("request", map2JSON(map));
        return setModel(pm, "http://api.service.example/user/quickly", res).post();
    }

    /**标题:账号绑定 手机 参数
     * 传参：{bind_account_type， bind_account_value， mobile， action， verify_code， password}
     */
    public RequestHandle bindmobile(String bind_account_type,String bind_account_value,String mobile,String action,
                                    String verify_code,String password,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        Map<String,String> map = new HashMap<String,String>();
        map.put("bind_account_type", bind_account_type);
        map.put("bind_account_value", bind_account_value);
        map.put("mobile", mobile);
        map.put("action", action);
        map.put("verify_code", verify_code);
        // All six keys are put into the map; a null argument is still stored, since HashMap
        // accepts null values.
        map.put("password", password);
        pm.add("request", map2JSON(map));
        return setModel(pm, "http://api.service.example/user/bindmobile", res).post();
    }

    /**标题:账号绑定
     * 说明:账号绑定
     */
    public RequestHandle bindThird(Map paramMap,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        // paramMap is a raw Map, so callers can pass non-String values; a null map posts with no
        // request field at all.
        if(paramMap != null){
            pm.add("request", map2JSON(paramMap, true).toJSONString());
        }
        return setModel(pm, "http://api.service.example/user/bind", res).post();
    }

    /**标题:修改绑定手机
     * 说明:修改绑定手机
     * 传参：{uid,password,mobile}
     */
    public RequestHandle modifymobile(String uid,String password,String mobile,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("uid",uid);
        paramMap.put("password",password);
        paramMap.put("mobile",mobile);
        RequestParams pm = new RequestParams();
        // paramMap was just created above, so this check always passes and the request field is
        // always added.
        if(paramMap != null){
            pm.add("request", map2JSON(paramMap, true).toJSONString());
        }
        return setModel(pm, "http://api.service.example/user/modifymobile", res).post();
    }

    /**标题:修改资料
     * 说明:修改资料
     * 传参：{uid, username, gender, introduce}
     */
    public RequestHandle modify(String uid,String username,String gender,String introduce,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("uid",uid);
        paramMap.put("username",username);
        paramMap.put("gender",gender);
        paramMap.put("introduce",introduce);
        RequestParams pm = new RequestParams();
        if(paramMap != null){
            // All four profile keys are sent on every call; the map overload below sends only the
            // keys the caller puts in.
            pm.add("request", map2JSON(paramMap, true).toJSONString());
        }
        return setModel(pm, "http://api.service.example/user/modify", res).post();
    }

    /**
     * Posts to the same user/modify URL as the four-argument version, with the caller's map as the
     * body; a null map sends no request field.
     */
    public RequestHandle modify(Map<String,String> paramMap,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if(paramMap != null){
            pm.add("request", map2JSON(paramMap, true).toJSONString());
        }
        return setModel(pm, "http://api.service.example/user/modify", res).post();
    }

    /**标题:我的
     * 说明:个人主页信息
     */
    public RequestHandle getMyPageInfo(Map<String, String> paramMap, ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if(paramMap != null){
            pm.add("request", map2JSON(paramMap, true).toJSONString());
        }
        return setModel(pm, "http://api.service.example/user/home", res).post();
    }
    /**收藏列表
     */
    public RequestHandle list(Map<String, String> paramMap, ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if(paramMap != null){
            pm.add("request", map2JSON(paramMap, true).toJSONString());
        }
        // The favourites list posts to favorite/list even though it sits in the user model.
        return setModel(pm, "http://api.service.example/favorite/list", res).post();
    }

    /**标题:设置余额
     * 说明:设置余额
     */
    public RequestHandle setbalance(Map paramMap,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if(paramMap != null){
            pm.add("request", map2JSON(paramMap, true).toJSONString());
        }
        return setModel(pm, "http://api.service.example/user/setbalance", res).post();
    }

    /**
     * Adds param under key only if it is a JSONObject, stored with put, or a non-empty String,
     * stored with add; null, empty strings and any other type are silently skipped.
     */
    private void addParams(RequestParams pm, String key, Object param){
        if(param != null){
            if(param instanceof JSONObject){
                // put is used for the JSONObject because RequestParams.add only takes String
                // values.
                pm.put(key,param);
            }else if(param instanceof String){
                // Empty strings are dropped as well as null, so no key is ever sent with a blank
                // value.
                if(!TextUtils.isEmpty((String)param)){
                    pm.add(key, (String)param);
                }
            }
        }
    }

    /**标题:支付宝授权
     * 说明:支付宝授权
     */
    public RequestHandle alipayauth(Map paramMap,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if(paramMap != null){
            pm.add("request", map2JSON(paramMap, true).toJSONString());
        }
        return setModel(pm, "http://api.service.example/alipay/auth", res).post();
    }

    /**标题:发起提现
     * 说明:发起提现
     */
    public RequestHandle Withdrawals(Map paramMap,ResponseHandler res){
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if(paramMap != null){
            pm.add("request", map2JSON(paramMap, true).toJSONString());
        }
        // Withdrawal here posts to cash/do, a different URL from the cash/submit that
        // CashModel.submit uses.
        return setModel(pm, "http://api.service.example/cash/do", res).post();
    }

    /**标题:消息列表
     * 说明:消息列表
     */
    public RequestHandle notify(Map<String, String> params, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        if(params != null){
            // Unlike the other map methods here, this uses the single-argument map2JSON, which
            // already returns the string, so no toJSONString call is needed.
            pm.add("request", map2JSON(params));
        }
        return setModel(pm, "http://api.service.example/message/lists", res).post();
    }
}
