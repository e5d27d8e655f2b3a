package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The "我" tab and its settings: a user's home summary (counters computed from the shared
 * records), the album made of their notes' pictures, push settings ("push" records by uid),
 * feedback ("feedback" records) and the blacklist ("black" records, id uid + ">" + black_uid).
 */
final class ProfileApi implements Api {
    static final String[] PUSH_SWITCHES = {"chat_switch", "ann_switch", "rec_switch", "comm_switch", "follow_switch",
            "check_switch", "request_switch", "aud_switch", "balance_switch", "dig_switch", "share_switch", "fav_switch"};

    private final Store store;

    ProfileApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/user/home", this::home);
        routes.put("/user/album", this::album);
        routes.put("/user/pushSetLists", this::pushSetLists);
        routes.put("/user/pushSet", this::pushSet);
        routes.put("/feedback/submit", this::feedback);
        routes.put("/user/blacklists", this::blacklists);
        routes.put("/user/setBlacklists", this::setBlacklists);
    }

    /**
     * user/home {uid [, to_uid]}: the profile of to_uid (or of uid), whether uid follows them, their
     * balance and the counters of the "我" tab.
     */
    private JSONObject home(Call c) {
        String viewer = c.str("uid");
        String uid = c.str("to_uid").isEmpty() ? viewer : c.str("to_uid");
        Store.User u = store.user(uid);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        Set<String> written = ids(uid, "story", "note", "comment");
        Set<String> recorded = ids(uid, "worldend");
        int follow = 0;
        int fans = 0;
        int followStatus = 0;
        for (JSONObject f : live("follow")) {
            follow += uid.equals(f.getString("uid")) ? 1 : 0;
            fans += uid.equals(f.getString("follow_uid")) ? 1 : 0;
            followStatus |= viewer.equals(f.getString("uid")) && uid.equals(f.getString("follow_uid")) ? 1 : 0;
        }
        int read = 0;
        int listen = 0;
        for (JSONObject v : live("view")) {
            if (!uid.equals(v.getString("uid"))) {
                read += written.contains(v.getString("object_id")) ? 1 : 0;
                listen += recorded.contains(v.getString("object_id")) ? 1 : 0;
            }
        }
        int praised = 0;
        for (JSONObject p : live("praise")) {
            praised += written.contains(p.getString("object_id")) ? 1 : 0;
        }
        Set<String> stories = ids(uid, "story");
        int diagnosis = 0;
        for (JSONObject d : live("diagnosis")) {
            diagnosis += uid.equals(d.getString("uid")) || stories.contains(d.getString("tid")) ? 1 : 0;
        }
        int teams = 0;
        for (JSONObject t : live("team")) {
            teams += uid.equals(t.getString("owner")) || u.accid.equals(t.getString("owner")) ? 1 : 0;
        }

        JSONObject count = new JSONObject(true);
        count.put("follow", follow);
        count.put("fans", fans);
        count.put("story", mine(uid, "story").size());
        count.put("end_of_world", mine(uid, "worldend").size());
        count.put("xiaoji", mine(uid, "note").size());
        count.put("read_numbers", read);
        count.put("listen_number", listen);
        count.put("recommend_add", praised);
        count.put("favorite", mine(uid, "favorite").size());
        count.put("diagnosis", diagnosis);
        count.put("team_count", teams);

        JSONObject data = new JSONObject(true);
        data.put("username", u.username);
        data.put("profile_image_url", u.image);
        data.put("background_image", u.backgroundImage);
        data.put("gender", u.gender);
        data.put("role", u.role);
        data.put("follow_status", followStatus);
        data.put("balance", String.valueOf(balance(uid)));
        data.put("data_count", count);
        return Call.ok("", data);
    }

    /**
     * user/album {uid, [observer], page, pageSize}: the pictures and video covers of uid's notes,
     * newest first; others see only the public notes'. count is the whole album's size.
     */
    private JSONObject album(Call c) {
        String uid = c.need("uid");
        String observer = c.request.containsKey("observer") ? c.str("observer") : uid;
        List<JSONObject> items = new ArrayList<>();
        List<JSONObject> notes = mine(uid, "note");
        for (int n = notes.size() - 1; n >= 0; n--) {
            JSONObject note = notes.get(n);
            if (!observer.equals(uid) && !"1".equals(note.getString("display"))) {
                continue;
            }
            JSONArray attachments = attachments(note);
            for (int i = 0; i < attachments.size(); i++) {
                Object a = attachments.get(i);
                JSONObject item = new JSONObject(true);
                item.put("tid", note.getString("tid"));
                item.put("pid", note.getString("pid"));
                item.put("content", note.getString("content"));
                if (a instanceof JSONObject) {
                    JSONObject o = (JSONObject) a;
                    item.put("attachment_type", o.getString("type") == null ? note.getString("attachment_type") : o.getString("type"));
                    item.put("path", o.getString("path"));
                    item.put("cover_path", o.getString("cover_path"));
                } else {
                    item.put("attachment_type", note.getString("attachment_type") == null ? "IMAGE" : note.getString("attachment_type"));
                    item.put("path", String.valueOf(a));
                    item.put("cover_path", note.getString("cover"));
                }
                if ("AUDIO".equals(item.getString("attachment_type"))) {
                    continue;
                }
                item.put("comment_times", note.getIntValue("comment_times"));
                item.put("recommend_add", note.getIntValue("recommend_add"));
                item.put("recommend_status", praisedBy(observer, note) ? 1 : 0);
                items.add(item);
            }
        }
        JSONObject reply = Call.ok("", page(c, items));
        reply.put("count", items.size());
        return reply;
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
        f.put("create_timestamp", now());
        store.records("feedback").put(f.getString("id"), f);
        return Call.ok("提交成功", null);
    }

    /** user/blacklists {uid, page, pageSize}: whom the signed-in user blocked, latest first. */
    private JSONObject blacklists(Call c) {
        Store.User me = c.user();
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> blocked = mine(me.uid, "black");
        for (int i = blocked.size() - 1; i >= 0; i--) {
            Store.User b = store.user(blocked.get(i).getString("black_uid"));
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
            rows.add(row);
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
        b.put("create_timestamp", now());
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

    /** The records of a kind that are not deleted. */
    private List<JSONObject> live(String kind) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : store.records(kind).values()) {
            if (!gone(r)) {
                list.add(r);
            }
        }
        return list;
    }

    /** Deleted stories, notes... keep their record with display or status "-1". */
    private static boolean gone(JSONObject r) {
        return "-1".equals(r.getString("display")) || "-1".equals(r.getString("status"));
    }

    /** The live records of a kind that uid made, oldest first. */
    private List<JSONObject> mine(String uid, String kind) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : live(kind)) {
            if (uid.equals(r.getString("uid"))) {
                list.add(r);
            }
        }
        return list;
    }

    /** The ids (record keys, tid, pid, audio_id) of what uid made of these kinds. */
    private Set<String> ids(String uid, String... kinds) {
        Set<String> ids = new HashSet<>();
        for (String kind : kinds) {
            for (Map.Entry<String, JSONObject> e : store.records(kind).entrySet()) {
                JSONObject r = e.getValue();
                if (uid.equals(r.getString("uid")) && !gone(r)) {
                    ids.add(e.getKey());
                    for (String key : new String[]{"tid", "pid", "audio_id"}) {
                        if (r.getString(key) != null) {
                            ids.add(r.getString(key));
                        }
                    }
                }
            }
        }
        return ids;
    }

    private boolean praisedBy(String uid, JSONObject note) {
        for (JSONObject p : live("praise")) {
            String object = p.getString("object_id");
            if (uid.equals(p.getString("uid")) && (object.equals(note.getString("tid")) || object.equals(note.getString("pid")))) {
                return true;
            }
        }
        return false;
    }

    /** Tips received ("balance" records flagged PLUS) less withdrawals (REDUCE), by money. */
    private double balance(String uid) {
        double sum = 0;
        for (JSONObject b : mine(uid, "balance")) {
            double money = b.getDoubleValue("money");
            sum += "REDUCE".equals(b.getString("flag")) ? -money : money;
        }
        return sum;
    }

    private static JSONArray attachments(JSONObject note) {
        Object a = note.get("attachments");
        if (a instanceof String) {
            a = ((String) a).isEmpty() ? null : JSON.parse((String) a);
        }
        return a instanceof JSONArray ? (JSONArray) a : new JSONArray();
    }

    /** The page (1-based) of the list that the request's page and pageSize name. */
    static JSONArray page(Call c, List<JSONObject> all) {
        int size = Math.max(1, c.request.getIntValue("pageSize") == 0 ? 20 : c.request.getIntValue("pageSize"));
        long from = (long) (Math.max(1, c.request.getIntValue("page")) - 1) * size;
        JSONArray page = new JSONArray();
        for (long i = from; i < all.size() && i < from + size; i++) {
            page.add(all.get((int) i));
        }
        return page;
    }

    private static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }
}
