package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The personal centre: a user's home page and info, and the lists of what users did (follows and
 * fans, reads, listens, views, likes received, collections, notes, groups, album). Everything is
 * counted from the records the other areas make (story, note, worldend, follow, favorite, praise,
 * view, diagnosis, team, balance).
 */
final class CentreApi implements Api {
    /** The view types of reading a story or a note, and of listening to a World End post. */
    private static final List<String> READ = Arrays.asList("STORY", "NOTE", "XIAOJI");
    private static final List<String> LISTEN = Collections.singletonList("AUDIO");

    private final Store store;

    CentreApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/user/home", this::home);
        routes.put("/user/info", this::info);
        routes.put("/user/followFans", this::followFans);
        routes.put("/user/readnumber", c -> Call.ok("", page(c, readerRows(c.need("uid"), READ))));
        routes.put("/user/listennumber", c -> Call.ok("", page(c, readerRows(c.need("uid"), LISTEN))));
        routes.put("/user/viewLists", this::viewLists);
        routes.put("/user/recommend", this::recommend);
        routes.put("/user/favoriteCount", this::favoriteCount);
        routes.put("/user/favorite", this::favorite);
        routes.put("/user/xiaojiLists", this::xiaojiLists);
        routes.put("/user/teamList", this::teamList);
        routes.put("/user/album", this::album);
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
        count.put("end_of_world", count("worldend", "uid", u.uid));
        count.put("xiaoji", countShown("note", u.uid));
        count.put("read_numbers", readerRows(u.uid, READ).size());
        count.put("listen_number", readerRows(u.uid, LISTEN).size());
        count.put("recommend_add", praiseRows(u.uid).size());
        int favorites = 0;
        for (String idtype : new String[]{"STORY", "THREAD_GROUP", "REPORT", "XIAOJI", "CHAT"}) {
            favorites += favoriteRows(u.uid, idtype).size();
        }
        count.put("favorite", favorites);
        count.put("diagnosis", diagnoses(u.uid));
        count.put("team_count", teams(u.uid));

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

    /**
     * user/followFans {uid: whose list, observer: the viewer ("" for the owner), flag FOLLOW|FANS,
     * page, pageSize}: the people uid follows, or who follow uid, newest first, each with the
     * viewer's follow status towards them.
     */
    private JSONObject followFans(Call c) {
        String uid = c.need("uid");
        String viewer = c.str("observer").isEmpty() ? uid : c.str("observer");
        boolean fans = "FANS".equals(c.str("flag"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : newestFirst("follow")) {
            if (!uid.equals(f.getString(fans ? "follow_uid" : "uid"))) {
                continue;
            }
            Store.User other = store.user(f.getString(fans ? "uid" : "follow_uid"));
            if (other == null) {
                continue;
            }
            JSONObject row = profile(other);
            row.put("uid", f.getString("uid"));
            row.put("follow_uid", f.getString("follow_uid"));
            row.put("follow_status", followStatus(viewer, other.uid));
            row.put("desc", other.introduce);
            row.put("role", String.valueOf(other.role));
            rows.add(row);
        }
        return Call.ok("", page(c, rows));
    }

    /**
     * For user/readnumber and user/listennumber: who read the user's stories and notes (or
     * listened to their World End posts), latest first, one row per reader and thing: the reader,
     * the user's follow status towards them, and what they read.
     */
    private List<JSONObject> readerRows(String uid, List<String> types) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject v : views()) {
            JSONObject object = types.contains(v.getString("type")) ? object(v) : null;
            Store.User reader = store.user(v.getString("uid"));
            if (object == null || reader == null || !uid.equals(object.getString("uid")) || uid.equals(reader.uid)) {
                continue;
            }
            JSONObject row = profile(reader);
            row.put("follow", followStatus(uid, reader.uid));
            row.put("view_type_id", v.getString("object_id"));
            row.put("thread_type", threadType(v.getString("type")));
            row.put("title", object.getString("title"));
            row.put("content", object.getString("content"));
            row.put("view_timestamp", v.getString("create_timestamp"));
            row.put("create_timestamp", object.getString("create_timestamp"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * The "view" records, latest first, each user's latest one of each thing only (an area may
     * keep one record per opening).
     */
    private List<JSONObject> views() {
        List<JSONObject> latest = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JSONObject v : newestFirst("view")) {
            if (seen.add(v.getString("uid") + ">" + threadType(v.getString("type")) + ">" + v.getString("object_id"))) {
                latest.add(v);
            }
        }
        return latest;
    }

    /** user/viewLists {uid, page, pageSize}: the stories and notes the user opened, latest first. */
    private JSONObject viewLists(Call c) {
        String uid = c.need("uid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject v : views()) {
            String type = threadType(v.getString("type"));
            JSONObject object = object(v);
            if (!uid.equals(v.getString("uid")) || object == null || type.equals("AUDIO")) {
                continue;
            }
            Store.User author = store.user(object.getString("uid"));
            JSONObject row = new JSONObject(true);
            row.put("tid", v.getString("object_id"));
            row.put("thread_type", type);
            row.put("title", object.getString("title"));
            row.put("username", author == null ? "" : author.username);
            row.put("create_timestamp", object.getString("create_timestamp"));
            row.put("view_timestamp", v.getString("create_timestamp"));
            rows.add(row);
        }
        return Call.ok("", page(c, rows));
    }

    /**
     * user/recommend {uid, page, pageSize}: the likes others gave the user's stories, notes,
     * comments and diagnoses, newest first (is_first 1 for a story or note itself).
     */
    private JSONObject recommend(Call c) {
        return Call.ok("", page(c, praiseRows(c.need("uid"))));
    }

    private List<JSONObject> praiseRows(String uid) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : newestFirst("praise")) {
            Store.User giver = store.user(p.getString("uid"));
            JSONObject liked = liked(p);
            if (giver == null || liked == null || !uid.equals(liked.getString("uid")) || uid.equals(giver.uid)) {
                continue;
            }
            JSONObject row = profile(giver);
            row.remove("uid");
            row.put("author_id", giver.uid);
            row.put("follow", followStatus(uid, giver.uid));
            row.putAll(liked.getJSONObject("row"));
            row.put("create_timestamp", liked.getString("create_timestamp"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * What a praise record liked (a story, a note, or a comment or diagnosis on one), with the row
     * fields the likes list shows of it ("row": tid, pid, thread_type, title, content, is_first,
     * is_diagnosis), or null when it is gone.
     */
    private JSONObject liked(JSONObject praise) {
        String type = String.valueOf(praise.getString("type"));
        JSONObject object;
        JSONObject thread;
        JSONObject row = new JSONObject(true);
        if (type.equals("COMMENT") || type.equals("POST")) {
            object = store.records("comment").get(praise.getString("object_id"));
            thread = object == null ? null : thread(object.getString("tid"));
            row.put("is_first", 0);
            row.put("is_diagnosis", object == null ? 0 : object.getIntValue("is_diagnosis"));
        } else {
            object = object(praise);
            thread = object;
            row.put("is_first", 1);
        }
        if (object == null || thread == null) {
            return null;
        }
        row.put("tid", thread.getString("tid"));
        row.put("pid", object.containsKey("pid") ? object.getString("pid") : thread.getString("pid"));
        row.put("thread_type", store.records("story").get(thread.getString("tid")) == thread ? "STORY" : "XIAOJI");
        row.put("title", thread.getString("title"));
        row.put("content", thread.getString("content"));
        JSONObject liked = new JSONObject();
        liked.put("uid", object.getString("uid"));
        liked.put("create_timestamp", thread.getString("create_timestamp"));
        liked.put("row", row);
        return liked;
    }

    /** A story or a note by tid. */
    private JSONObject thread(String tid) {
        JSONObject story = store.records("story").get(tid);
        return story != null ? story : store.records("note").get(tid);
    }

    /** The favorite record type an idtype of the app stands for (as story/favorite keeps them). */
    private static String favoriteType(String idtype) {
        switch (idtype) {
            case "XIAOJI":
                return "NOTE";
            case "THREAD_GROUP":
                return "CORPUS";
            case "REPORT":
                return "DIAGNOSIS";
            default:
                return idtype;
        }
    }

    /** user/favoriteCount {uid, idtype: "XIAOJI,STORY,..."}: how many of each the user collected. */
    private JSONObject favoriteCount(Call c) {
        String uid = c.need("uid");
        JSONObject data = new JSONObject(true);
        for (String idtype : c.need("idtype").split(",")) {
            data.put(idtype, favoriteRows(uid, idtype.trim()).size());
        }
        return Call.ok("", data);
    }

    /** user/favorite {uid, idtype, page, pageSize}: what the user collected of one kind, latest first. */
    private JSONObject favorite(Call c) {
        return Call.ok("", page(c, favoriteRows(c.need("uid"), c.need("idtype"))));
    }

    /** The rows of the user's favorites of one idtype whose object still exists. */
    private List<JSONObject> favoriteRows(String uid, String idtype) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : newestFirst("favorite")) {
            JSONObject row = uid.equals(f.getString("uid")) && favoriteType(idtype).equals(f.getString("type"))
                    ? favoriteRow(f, idtype, uid) : null;
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JSONObject favoriteRow(JSONObject f, String idtype, String viewer) {
        String id = f.getString("object_id");
        switch (idtype) {
            case "STORY": {
                JSONObject story = store.records("story").get(id);
                return story == null || deleted(story) ? null : StoryApi.item(store, story).fluentPut("uid", story.getString("uid"));
            }
            case "XIAOJI": {
                JSONObject note = store.records("note").get(id);
                return note == null || deleted(note) ? null : noteRow(note, viewer);
            }
            case "THREAD_GROUP": {
                JSONObject corpus = store.records("corpus").get(id);
                if (corpus == null) {
                    return null;
                }
                JSONObject row = new JSONObject(true);
                row.putAll(corpus);
                Store.User owner = store.user(corpus.getString("uid"));
                row.put("username", owner == null ? "" : owner.username);
                int stories = 0;
                for (Object tid : corpus.getJSONArray("tids")) {
                    JSONObject story = store.records("story").get(tid);
                    stories += story != null && shown(story) ? 1 : 0;
                }
                row.put("storyCount", stories);
                row.put("favourite", 1);
                return row;
            }
            case "REPORT": {
                JSONObject diagnosis = store.records("diagnosis").get(id);
                JSONObject story = diagnosis == null ? null : store.records("story").get(diagnosis.getString("tid"));
                if (story == null) {
                    return null;
                }
                String pid = diagnosis.getString("pid");
                JSONObject row = withAuthor(diagnosis);
                row.put("favorited", 1);
                row.put("favorite_times", StoryApi.count(store, "favorite", "DIAGNOSIS", pid));
                row.put("post_recommend_add", StoryApi.count(store, "praise", "POST", pid));
                row.put("recommended", store.records("praise").containsKey(viewer + ">POST>" + pid) ? 1 : 0);
                row.put("story", StoryApi.item(store, story).fluentPut("uid", story.getString("uid")));
                return row;
            }
            case "CHAT": {
                Store.User other = store.user(f.containsKey("chat_uid") ? f.getString("chat_uid") : id);
                if (other == null) {
                    return null;
                }
                JSONObject row = profile(other);
                row.put("chat_content", f.getString("chat_content"));
                row.put("create_timestamp", f.getString("create_timestamp"));
                return row;
            }
            default:
                return null;
        }
    }

    /** user/xiaojiLists {uid, page, pageSize}: the user's own notes, newest first. */
    private JSONObject xiaojiLists(Call c) {
        String uid = c.need("uid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject note : newestFirst("note")) {
            if (uid.equals(note.getString("uid")) && !deleted(note)) {
                rows.add(noteRow(note, uid));
            }
        }
        return Call.ok("", page(c, rows));
    }

    /** user/teamList {uid, page, pageSize}: the IM groups the user made, latest first (owner as their IM account). */
    private JSONObject teamList(Call c) {
        String uid = c.need("uid");
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> teams = new ArrayList<>(MessageApi.teams(store).values());
        Collections.reverse(teams);
        for (JSONObject team : teams) {
            if (owns(team, uid)) {
                JSONObject row = new JSONObject(true);
                row.putAll(team);
                row.put("owner", store.user(uid).accid);
                rows.add(row);
            }
        }
        return Call.ok("", page(c, rows));
    }

    private boolean owns(JSONObject team, String uid) {
        Store.User u = store.user(uid);
        String owner = team.getString("owner");
        return uid.equals(owner) || u != null && u.accid.equals(owner);
    }

    /**
     * user/album {uid, observer, page, pageSize}: the pictures and videos of the user's notes
     * (others see only public notes), newest first, one item per attachment, each with its note's
     * counts and whether the observer praised it; "count" is the whole album's size.
     */
    private JSONObject album(Call c) {
        String uid = c.need("uid");
        String observer = c.str("observer");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject note : newestFirst("note")) {
            if (!uid.equals(note.getString("uid")) || deleted(note) || !uid.equals(observer) && !shown(note)) {
                continue;
            }
            JSONArray attachments = attachments(note);
            for (int i = 0; i < attachments.size(); i++) {
                JSONObject a = attachments.getJSONObject(i);
                if ("AUDIO".equals(a.getString("type"))) {
                    continue;
                }
                JSONObject item = new JSONObject(true);
                item.put("tid", note.getString("tid"));
                item.put("pid", note.getString("pid"));
                item.put("content", note.getString("content"));
                item.put("attachment_type", a.getString("type"));
                item.put("path", a.getString("path"));
                item.put("cover_path", a.getString("cover_path"));
                item.put("comment_times", StoryApi.comments(store, note.getString("tid")));
                item.put("recommend_add", StoryApi.count(store, "praise", "NOTE", note.getString("tid")));
                item.put("recommend_status", praised(observer, note.getString("tid")) ? 1 : 0);
                items.add(item);
            }
        }
        for (JSONObject item : items) {
            item.put("count", items.size());
        }
        JSONObject reply = Call.ok("", page(c, items));
        reply.put("count", items.size());
        return reply;
    }

    /** A note's attachments [{type, path, cover_path, ...}]. */
    private static JSONArray attachments(JSONObject note) {
        JSONArray a = note.getJSONArray("attachments");
        return a == null ? new JSONArray() : a;
    }

    /**
     * A note as the note lists show it (NoteVo): the record, its author, its counts, and whether
     * the viewer praised it and follows the author.
     */
    private JSONObject noteRow(JSONObject note, String viewer) {
        JSONObject row = withAuthor(note);
        String tid = note.getString("tid");
        JSONArray attachments = attachments(note);
        row.put("author_id", note.getString("uid"));
        row.put("attachments", attachments);
        if (!attachments.isEmpty()) {
            JSONObject first = attachments.getJSONObject(0);
            row.put("attachment_type", first.getString("type"));
            row.put("path", first.getString("path"));
            row.put("cover_path", first.getString("cover_path"));
            row.put("duotu", attachments.size() > 1 ? 1 : 0);
        }
        row.put("comment_times", StoryApi.comments(store, tid));
        row.put("recommend_add", StoryApi.count(store, "praise", "NOTE", tid));
        row.put("recommended", praised(viewer, tid) ? 1 : 0);
        row.put("followed", followStatus(viewer, note.getString("uid")) > 0 ? 1 : 0);
        return row;
    }

    /** A copy of a record with its author's name, gender, drink, avatar and role. */
    private JSONObject withAuthor(JSONObject record) {
        JSONObject row = new JSONObject(true);
        row.putAll(record);
        Store.User author = store.user(record.getString("uid"));
        if (author != null) {
            row.putAll(profile(author));
        }
        return row;
    }

    /** Whether the user praised the note tid. */
    private boolean praised(String uid, String tid) {
        return store.records("praise").containsKey(uid + ">NOTE>" + tid);
    }

    private static boolean deleted(JSONObject r) {
        return "-1".equals(r.getString("display")) || "-1".equals(r.getString("status"));
    }

    /** The app's thread type of a view type: "XIAOJI" for a note ("NOTE" or "XIAOJI"), the type itself otherwise. */
    private static String threadType(String viewType) {
        return "NOTE".equals(viewType) ? "XIAOJI" : viewType;
    }

    /** The records of a kind, the latest made first. */
    private List<JSONObject> newestFirst(String kind) {
        List<JSONObject> list = new ArrayList<>(store.records(kind).values());
        Collections.reverse(list);
        return list;
    }

    /** The page {page, pageSize} of the rows (page 1 when absent, 20 rows a page). */
    private static List<JSONObject> page(Call c, List<JSONObject> rows) {
        int page = Math.max(1, number(c.str("page"), 1));
        int size = Math.max(1, number(c.str("pageSize"), 20));
        long from = (long) (page - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList((int) from, (int) Math.min(rows.size(), from + size));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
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
        StoryApi.putAuthor(p, u);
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

    private int teams(String uid) {
        int n = 0;
        for (JSONObject team : MessageApi.teams(store).values()) {
            if (owns(team, uid)) {
                n++;
            }
        }
        return n;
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

    /** A user's records of a kind that others see (see shown). */
    private int countShown(String kind, String uid) {
        int n = 0;
        for (JSONObject r : store.records(kind).values()) {
            if (uid.equals(r.getString("uid")) && shown(r)) {
                n++;
            }
        }
        return n;
    }

    /** Public: display 1 (a note or story), and published (status 1) where the record has a status. */
    private static boolean shown(JSONObject r) {
        String display = r.getString("display");
        String status = r.getString("status");
        return (display == null || display.equals("1")) && (status == null || status.equals("1"));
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
