package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One area of endpoints (accounts, stories, notes...). Backend makes a new instance of each on
 * every reset, so an area may keep its own state in its fields; what several areas share lives
 * in Store.
 */
public interface Api {

    /** Puts this area's handlers under their paths, e.g. "/user/login". */
    void routes(Map<String, Handler> routes);

    interface Handler {
        /** Returns the whole answer, usually Call.ok(msg, data); throws Fail to refuse. */
        JSONObject handle(Call call);
    }
}
