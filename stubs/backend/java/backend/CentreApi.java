package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The personal centre: a user's home page and info, and the lists of what users did (follows and
 * fans, reads, listens, views, likes received, collections, notes, groups, album). Everything is
 * counted from the records the other areas make (story, note, worldend, follow, favorite, praise,
 * view, diagnosis, team, balance).
 */
final class CentreApi implements Api {
    private final Store store;

    CentreApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/user/home", this::home);
        routes.put("/user/info", this::info);
    }

    /**
     * user/home {uid: the viewer, to_uid: whose page (absent: the viewer's own)}: profile, the
     * viewer's follow status towards them, the balance (own page only) and the counters.
     */
    private JSONObject home(Call c) {
        String viewer = c.str("uid");
        Store.User u = existing(c.str("to_uid").isEmpty() ? viewer : c.str("to_uid"));
        boolean own = u.uid.equals(viewer);
        JSONObject count = new JSONObject(true);
        count.put("follow", count("follow", "uid", u.uid));
        count.put("fans", count("follow", "follow_uid", u.uid));
        count.put("story", countShown("story", u.uid));
        count.put("end_of_world", countShown("worldend", u.uid));
        count.put("xiaoji", countShown("note", u.uid));
        count.put("read_numbers", readers(u.uid, "STORY", "NOTE", "XIAOJI"));
        count.put("listen_number", readers(u.uid, "AUDIO"));
        count.put("recommend_add", praiseReceived(u.uid));
        count.put("favorite", count("favorite", "uid", u.uid));
        count.put("diagnosis", diagnoses(u.uid));
        count.put("team_count", count("team", "owner", u.uid));

        JSONObject data = new JSONObject(true);
        data.put("uid", u.uid);
        data.put("username", u.username);
        data.put("username_remark", "");
        data.put("profile_image_url", u.image);
        data.put("background_image", u.backgroundImage);
        data.put("role", u.role);
        data.put("follow_status", followStatus(viewer, u.uid));
        data.put("balance", own ? balance(u.uid) : "0");
        data.put("data_count", count);
        return Call.ok("", data);
    }

    /** user/info {uid}: a user's public profile. */
    private JSONObject info(Call c) {
        Store.User u = existing(c.need("uid"));
        JSONObject data = profile(u);
        data.put("birthday", u.birthday);
        data.put("province", u.province);
        data.put("city", u.city);
        data.put("introduce", u.introduce);
        data.put("background_image", u.backgroundImage);
        data.put("yunxin_id", u.accid);
        return Call.ok("", data);
    }

    private Store.User existing(String uid) {
        Store.User u = store.user(uid);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    /** The fields every list row shows of a user. */
    private static JSONObject profile(Store.User u) {
        JSONObject p = new JSONObject(true);
        p.put("uid", u.uid);
        p.put("username", u.username);
        p.put("gender", u.gender);
        p.put("hobby_drinking", u.hobbyDrinking);
        p.put("profile_image_url", u.image);
        p.put("role", u.role);
        return p;
    }

    /** 0 when `from` doesn't follow `to`, 1 when they do, 2 when they follow each other. */
    private int followStatus(String from, String to) {
        Map<String, JSONObject> follows = store.records("follow");
        if (!follows.containsKey(from + ">" + to)) {
            return 0;
        }
        return follows.containsKey(to + ">" + from) ? 2 : 1;
    }

    private int count(String kind, String field, String value) {
        int n = 0;
        for (JSONObject r : store.records(kind).values()) {
            if (value.equals(r.getString(field))) {
                n++;
            }
        }
        return n;
    }

    /** A user's records of a kind that others see: display "1" (or none set). */
    private int countShown(String kind, String uid) {
        int n = 0;
        for (JSONObject r : store.records(kind).values()) {
            if (uid.equals(r.getString("uid")) && shown(r)) {
                n++;
            }
        }
        return n;
    }

    private static boolean shown(JSONObject r) {
        String display = r.getString("display");
        return display == null || display.equals("1");
    }

    /** The story, note or World End post a view, praise or favorite record names by type and id. */
    private JSONObject object(JSONObject r) {
        String id = r.getString("object_id");
        switch (String.valueOf(r.getString("type"))) {
            case "STORY":
                return store.records("story").get(id);
            case "NOTE":
            case "XIAOJI":
                return store.records("note").get(id);
            case "AUDIO":
                return store.records("worldend").get(id);
            default:
                return null;
        }
    }

    /** How many times others read (or listened to) the user's things of the given view types. */
    private int readers(String uid, String... types) {
        int n = 0;
        for (JSONObject v : store.records("view").values()) {
            JSONObject object = java.util.Arrays.asList(types).contains(v.getString("type")) ? object(v) : null;
            if (object != null && uid.equals(object.getString("uid")) && !uid.equals(v.getString("uid"))) {
                n++;
            }
        }
        return n;
    }

    /** Likes others gave the user's stories and notes. */
    private int praiseReceived(String uid) {
        int n = 0;
        for (JSONObject p : store.records("praise").values()) {
            JSONObject object = object(p);
            if (object != null && uid.equals(object.getString("uid")) && !uid.equals(p.getString("uid"))) {
                n++;
            }
        }
        return n;
    }

    /** Diagnoses the user wrote plus those written on the user's stories. */
    private int diagnoses(String uid) {
        int n = 0;
        for (JSONObject d : store.records("diagnosis").values()) {
            JSONObject story = store.records("story").get(d.getString("tid"));
            if (uid.equals(d.getString("uid")) || story != null && uid.equals(story.getString("uid"))) {
                n++;
            }
        }
        return n;
    }

    /** Tips received (flag PLUS) less withdrawals (flag REDUCE), from the "balance" records. */
    private String balance(String uid) {
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
        for (JSONObject b : store.records("balance").values()) {
            if (uid.equals(b.getString("uid")) && b.getBigDecimal("money") != null) {
                sum = "REDUCE".equals(b.getString("flag")) ? sum.subtract(b.getBigDecimal("money")) : sum.add(b.getBigDecimal("money"));
            }
        }
        return sum.toPlainString();
    }
}
