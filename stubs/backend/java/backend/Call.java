package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.util.Map;

/**
 * One request as an endpoint sees it: the form fields, the `request` JSON (empty when the app
 * sends none), the headers, and the store.
 */
public final class Call {
    final Store store;
    final Map<String, String> form;
    final JSONObject request;
    private final Headers headers;

    Call(Store store, Map<String, String> form, Headers headers) {
        this.store = store;
        this.form = form;
        this.headers = headers;
        String json = form.get("request");
        try {
            JSONObject parsed = json == null || json.isEmpty() ? null : JSON.parseObject(json);
            this.request = parsed == null ? new JSONObject() : parsed;
        } catch (JSONException e) {
            throw new Fail("参数格式错误");
        }
    }

    /** The request field as text, "" when absent. */
    String str(String key) {
        String value = request.getString(key);
        return value == null ? "" : value;
    }

    /** The request field as text; refuses the call when it is absent or empty. */
    String need(String key) {
        String value = str(key);
        if (value.isEmpty()) {
            throw new Fail("缺少参数" + key);
        }
        return value;
    }

    String header(String name) {
        String value = headers.getFirst(name);
        return value == null ? "" : value;
    }

    String token() {
        return header("token");
    }

    /** The signed-in user named by the token header; answers 6007 for a token the store lacks. */
    Store.User user() {
        Store.User user = store.userByToken(token());
        if (user == null) {
            throw new Fail(Fail.TOKEN, "登录已失效,请重新登录");
        }
        return user;
    }

    /** The user named by the token header, null when none is sent; 6007 for a token the store lacks. */
    Store.User viewer() {
        return token().isEmpty() ? null : user();
    }

    /** The success envelope; a null data is left out. */
    static JSONObject ok(String msg, Object data) {
        return envelope("0", msg, data);
    }

    static JSONObject envelope(String code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("time", System.currentTimeMillis() / 1000);
        reply.put("data", data);
        return reply;
    }
}
