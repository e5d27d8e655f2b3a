package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The settings of the "我" tab: push settings ("push" records by uid), feedback ("feedback"
 * records) and the blacklist ("black" records, id uid + ">" + black_uid).
 */
final class ProfileApi implements Api {
    private static final String[] PUSH_SWITCHES = {"chat_switch", "ann_switch", "rec_switch", "comm_switch", "follow_switch",
            "check_switch", "request_switch", "aud_switch", "balance_switch", "dig_switch", "share_switch", "fav_switch"};

    private final Store store;

    ProfileApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/user/pushSetLists", this::pushSetLists);
        routes.put("/user/pushSet", this::pushSet);
        routes.put("/feedback/submit", this::feedback);
        routes.put("/user/blacklists", this::blacklists);
        routes.put("/user/setBlacklists", this::setBlacklists);
    }

    /** user/pushSetLists {uid}: the signed-in user's twelve switches, all on until changed. */
    private JSONObject pushSetLists(Call c) {
        return Call.ok("", pushSettings(c.user()));
    }

    /** user/pushSet {uid, the twelve *_switch as "0"/"1"}: keeps what was sent, answers the whole set. */
    private JSONObject pushSet(Call c) {
        JSONObject settings = pushSettings(c.user());
        for (String key : PUSH_SWITCHES) {
            if (c.request.containsKey(key)) {
                settings.put(key, "0".equals(c.str(key)) ? 0 : 1);
            }
        }
        return Call.ok("设置成功", settings);
    }

    /**
     * feedback/submit {uid, type, content, consignee, images[]}: kept as a "feedback" record for the
     * operator; a signed-out user may send one too.
     */
    private JSONObject feedback(Call c) {
        String content = c.need("content");
        Store.User u = store.userByToken(c.token());
        JSONObject f = new JSONObject(true);
        f.put("id", store.nextId());
        f.put("uid", u == null ? "" : u.uid);
        f.put("type", c.str("type"));
        f.put("content", content);
        f.put("consignee", c.str("consignee"));
        JSONArray images = c.request.getJSONArray("images");
        f.put("images", images == null ? new JSONArray() : images);
        f.put("create_timestamp", StoryApi.now());
        store.records("feedback").put(f.getString("id"), f);
        return Call.ok("提交成功", null);
    }

    /** user/blacklists {uid, page, pageSize}: whom the signed-in user blocked, latest first. */
    private JSONObject blacklists(Call c) {
        Store.User me = c.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject black : store.records("black").values()) {
            Store.User b = me.uid.equals(black.getString("uid")) ? store.user(black.getString("black_uid")) : null;
            if (b == null) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("uid", me.uid);
            row.put("black_uid", b.uid);
            row.put("black_flag", 0);
            row.put("black_username", b.username);
            row.put("gender", b.gender);
            row.put("black_hobby_drinking", b.hobbyDrinking);
            row.put("black_profile_image_url", b.image);
            rows.add(0, row);
        }
        return Call.ok("", page(c, rows));
    }

    /**
     * user/setBlacklists {uid, black_uid}: blocks that user, or unblocks them when already blocked
     * (the home page's menu and the blacklist screen both call it after the IM blacklist changed).
     */
    private JSONObject setBlacklists(Call c) {
        Store.User me = c.user();
        String other = c.need("black_uid");
        if (store.user(other) == null || other.equals(me.uid)) {
            throw new Fail("用户不存在");
        }
        Map<String, JSONObject> black = store.records("black");
        String id = me.uid + ">" + other;
        if (black.remove(id) != null) {
            return Call.ok("已移出黑名单", null);
        }
        JSONObject b = new JSONObject(true);
        b.put("uid", me.uid);
        b.put("black_uid", other);
        b.put("create_timestamp", StoryApi.now());
        black.put(id, b);
        return Call.ok("已加入黑名单", null);
    }

    private JSONObject pushSettings(Store.User u) {
        JSONObject settings = store.records("push").get(u.uid);
        if (settings == null) {
            settings = new JSONObject(true);
            settings.put("uid", Integer.parseInt(u.uid));
            for (String key : PUSH_SWITCHES) {
                settings.put(key, 1);
            }
            store.records("push").put(u.uid, settings);
        }
        return settings;
    }

    /** The page (1-based) of the list that the request's page and pageSize name. */
    private static JSONArray page(Call c, List<JSONObject> all) {
        int size = Math.max(1, c.request.getIntValue("pageSize") == 0 ? 20 : c.request.getIntValue("pageSize"));
        long from = (long) (Math.max(1, c.request.getIntValue("page")) - 1) * size;
        JSONArray page = new JSONArray();
        for (long i = from; i < all.size() && i < from + size; i++) {
            page.add(all.get((int) i));
        }
        return page;
    }
}
