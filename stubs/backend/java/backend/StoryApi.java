package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stories as readers meet them: publishing (story/add), the feeds, a story's details, follows,
 * comments, praise, favourites, search and reports.
 * <p>
 * Records: "story" by tid {tid, pid, uid, title, content, edit_content, description, one_word,
 * tags, cover, attachments, words_number, is_original, display (1 public, 3 only the author),
 * status (1 published), read_times, share_times, create_timestamp}; "follow" by uid>follow_uid;
 * "comment" by pid {pid, tid, uid, content, quote_pid, create_timestamp}; "praise" (types STORY,
 * NOTE, POST for a comment) and "favorite" by uid>type>object_id {uid, type, object_id,
 * create_timestamp}; "view" by uid>type>object_id; "report" by id {uid, type, type_id, reson,
 * note}. Counts (comments, praise, favourites) are computed from those records. Operator data
 * (data.json): "banners" by position, "report_reasons".
 */
final class StoryApi implements Api {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Store store;
    /** uid to the highest tid that user's follow feed has shown: newer followed stories are unread. */
    private final Map<String, Integer> followSeen = new HashMap<>();
    /** Each keyword searched, with how often, in the order last searched. */
    private final Map<String, Integer> searches = new java.util.LinkedHashMap<>();

    StoryApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/story/add", this::add);
        routes.put("/story/lists", this::lists);
        routes.put("/story/detail", this::detail);
        routes.put("/user/followop", this::followop);
        routes.put("/user/followMsg", this::followMsg);
        routes.put("/home/advertisement", this::banners);
        routes.put("/user/push", this::recommendedAuthors);
        routes.put("/story/keyword", this::hotKeywords);
        routes.put("/story/search", this::search);
        routes.put("/story/pub", this::makePublic);
        routes.put("/comment/lists", this::commentList);
        routes.put("/comment/add", this::addComment);
        routes.put("/comment/del", this::deleteComment);
        routes.put("/story/recommend", this::praise);
        routes.put("/story/postRecommend", this::praiseComment);
        routes.put("/story/favorite", this::favorite);
        routes.put("/report/reson", this::reportReasons);
        routes.put("/report/add", this::report);
        forStories(routes, "/xiaoji/delete", this::delete);
        forStories(routes, "/xiaoji/recList", this::praisers);
    }

    /**
     * Paths the notes share (a thread is a story or a note): this area answers for story tids and
     * hands other tids to the notes' handler when one was put there before.
     */
    private void forStories(Map<String, Handler> routes, String path, Handler stories) {
        Handler others = routes.get(path);
        routes.put(path, c -> others == null || store.records("story").containsKey(c.str("tid"))
                ? stories.handle(c) : others.handle(c));
    }

    /** The time as records keep it ("yyyy-MM-dd HH:mm:ss"). */
    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /**
     * story/add {id (draft), uid, title, content, edit_content, cover, tag, description, one_word,
     * words_number, is_original, display, attachments[]}: publishes a story of the signed-in user.
     */
    private JSONObject add(Call c) {
        Store.User u = speaker(c);
        String title = c.need("title");
        String content = c.need("content");
        JSONObject s = new JSONObject(true);
        s.put("tid", store.nextId());
        s.put("pid", store.nextId());
        s.put("uid", u.uid);
        s.put("title", title);
        s.put("content", content);
        s.put("edit_content", c.str("edit_content"));
        s.put("description", c.str("description"));
        s.put("one_word", c.str("one_word"));
        s.put("tags", c.str("tag"));
        s.put("cover", c.str("cover"));
        JSONArray attachments = c.request.getJSONArray("attachments");
        s.put("attachments", attachments == null ? new JSONArray() : attachments);
        s.put("words_number", c.request.getIntValue("words_number"));
        s.put("is_original", c.request.getIntValue("is_original"));
        s.put("display", c.str("display").isEmpty() ? 1 : c.request.getIntValue("display"));
        s.put("status", 1);
        s.put("read_times", 0);
        s.put("share_times", 0);
        s.put("create_timestamp", now());
        store.records("story").put(s.getString("tid"), s);
        return Call.ok("发布成功", details(s, u));
    }

    /**
     * story/lists {uid, flag, page, pageSize, display}: the public stories; "new" newest first,
     * "hot" by hotness (reads, plus twice the comments, praise and favourites; newer first on a
     * tie), "follow" the stories of those the signed-in user follows, newest first.
     */
    private JSONObject lists(Call c) {
        Store.User viewer = viewer(c);
        String flag = c.str("flag");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : store.records("story").values()) {
            if (!isPublic(s)) {
                continue;
            }
            if (flag.equals("follow") && (viewer == null || follows(viewer.uid, s.getString("uid")) == 0)) {
                continue;
            }
            found.add(s);
        }
        Comparator<JSONObject> newest = Comparator.comparingInt((JSONObject s) -> s.getIntValue("tid")).reversed();
        found.sort(flag.equals("hot") ? Comparator.comparingInt(this::hotness).reversed().thenComparing(newest) : newest);
        if (flag.equals("follow") && viewer != null && !found.isEmpty()) {
            followSeen.merge(viewer.uid, found.get(0).getIntValue("tid"), Math::max);
        }
        JSONArray data = new JSONArray();
        for (JSONObject s : page(found, c)) {
            data.add(item(store, s));
        }
        return Call.ok("", data);
    }

    /** story/detail {tid, pid, uid}: one story for its reader; 8011 when it is gone. */
    private JSONObject detail(Call c) {
        JSONObject s = story(c.need("tid"));
        Store.User viewer = viewer(c);
        if (!isPublic(s) && (viewer == null || !viewer.uid.equals(s.getString("uid")))) {
            throw new Fail("该故事仅作者可见");
        }
        s.put("read_times", s.getIntValue("read_times") + 1);
        if (viewer != null) {
            String id = viewer.uid + ">STORY>" + s.getString("tid");
            JSONObject view = new JSONObject(true);
            view.put("uid", viewer.uid);
            view.put("type", "STORY");
            view.put("object_id", s.getString("tid"));
            view.put("create_timestamp", now());
            store.records("view").remove(id);
            store.records("view").put(id, view);
        }
        return Call.ok("", details(s, viewer));
    }

    /**
     * user/followop {uid, follow_uid}: follows, or unfollows one already followed; answers
     * [{follow_status}] with the new state (0 none, 1 following, 2 each other).
     */
    private JSONObject followop(Call c) {
        Store.User u = c.user();
        String other = c.need("follow_uid");
        if (store.user(other) == null) {
            throw new Fail("用户不存在");
        }
        if (other.equals(u.uid)) {
            throw new Fail("不能关注自己");
        }
        Map<String, JSONObject> follows = store.records("follow");
        String id = u.uid + ">" + other;
        if (follows.remove(id) == null) {
            JSONObject f = new JSONObject(true);
            f.put("uid", u.uid);
            f.put("follow_uid", other);
            f.put("create_timestamp", now());
            follows.put(id, f);
            store.notice(other, u.uid, "FOL", u.uid, u.username + "关注了你");
        }
        JSONObject status = new JSONObject();
        status.put("follow_status", follows(u.uid, other));
        JSONArray data = new JSONArray();
        data.add(status);
        return Call.ok("", data);
    }

    /** user/followMsg {uid, message_type=STORY}: is_unread 1 while the follow feed has stories the user hasn't been shown. */
    private JSONObject followMsg(Call c) {
        Store.User u = c.user();
        int seen = followSeen.getOrDefault(u.uid, 0);
        int unread = 0;
        for (JSONObject s : store.records("story").values()) {
            if (isPublic(s) && s.getIntValue("tid") > seen && follows(u.uid, s.getString("uid")) != 0) {
                unread = 1;
            }
        }
        JSONObject data = new JSONObject();
        data.put("is_unread", unread);
        return Call.ok("", data);
    }

    /** home/advertisement {position}: the banners an operator set for that place (data.json "banners"). */
    private JSONObject banners(Call c) {
        JSONObject all = store.data.getJSONObject("banners");
        JSONArray banner = all == null ? null : all.getJSONArray(c.str("position"));
        JSONObject data = new JSONObject();
        data.put("banner", banner == null ? new JSONArray() : banner);
        return Call.ok("", data);
    }

    /**
     * user/push {uid, type}: authors to follow, those with public stories but the reader,
     * most praised first (then most stories, then who published first); at most ten.
     */
    private JSONObject recommendedAuthors(Call c) {
        Store.User viewer = viewer(c);
        Map<String, int[]> authors = new java.util.LinkedHashMap<>();
        for (JSONObject s : store.records("story").values()) {
            if (isPublic(s) && (viewer == null || !viewer.uid.equals(s.getString("uid")))) {
                int[] n = authors.computeIfAbsent(s.getString("uid"), k -> new int[2]);
                n[0] += count(store, "praise", "STORY", s.getString("tid"));
                n[1]++;
            }
        }
        List<String> uids = new ArrayList<>(authors.keySet());
        uids.sort(Comparator.comparingInt((String u) -> authors.get(u)[0]).thenComparingInt(u -> authors.get(u)[1]).reversed());
        JSONArray data = new JSONArray();
        for (String uid : uids.subList(0, Math.min(10, uids.size()))) {
            JSONObject a = new JSONObject(true);
            a.put("uid", Integer.parseInt(uid));
            putAuthor(a, store.user(uid));
            a.put("followed", viewer == null ? 0 : follows(viewer.uid, uid));
            data.add(a);
        }
        return Call.ok("", data);
    }

    /** story/keyword: the ten keywords searched most (more recent first on a tie). */
    private JSONObject hotKeywords(Call c) {
        List<String> words = new ArrayList<>(searches.keySet());
        java.util.Collections.reverse(words);
        words.sort(Comparator.comparingInt((String w) -> searches.get(w)).reversed());
        JSONArray data = new JSONArray();
        for (String w : words.subList(0, Math.min(10, words.size()))) {
            JSONObject k = new JSONObject();
            k.put("keyword", w);
            data.add(k);
        }
        return Call.ok("", data);
    }

    /**
     * story/search {keyword, uid}: public stories whose title or tags hold the keyword (newest
     * first), users whose name holds it, collections whose name holds it.
     */
    private JSONObject search(Call c) {
        String keyword = c.need("keyword").trim();
        searches.merge(keyword, 1, Integer::sum);
        searches.put(keyword, searches.remove(keyword));
        Store.User viewer = viewer(c);
        String k = keyword.toLowerCase();
        JSONArray stories = new JSONArray();
        List<JSONObject> all = new ArrayList<>(store.records("story").values());
        java.util.Collections.reverse(all);
        for (JSONObject s : all) {
            if (isPublic(s) && (s.getString("title").toLowerCase().contains(k) || s.getString("tags").toLowerCase().contains(k))) {
                stories.add(item(store, s));
            }
        }
        JSONArray users = new JSONArray();
        for (Store.User u : store.users.values()) {
            if (u.username.toLowerCase().contains(k)) {
                JSONObject a = new JSONObject(true);
                a.put("uid", Integer.parseInt(u.uid));
                putAuthor(a, u);
                putStats(a, u.uid);
                a.put("followed", viewer == null ? 0 : follows(viewer.uid, u.uid));
                users.add(a);
            }
        }
        JSONArray groups = new JSONArray();
        for (JSONObject g : store.records("corpus").values()) {
            if (g.getString("group_name").toLowerCase().contains(k)) {
                JSONObject v = new JSONObject(true);
                v.put("group_id", g.getIntValue("group_id"));
                v.put("group_name", g.getString("group_name"));
                v.put("uid", g.getIntValue("uid"));
                v.put("username", store.user(g.getString("uid")).username);
                JSONArray tids = g.getJSONArray("tids");
                v.put("storyCount", tids == null ? 0 : tids.size());
                v.put("favourite", has(store, "favorite", viewer, "CORPUS", g.getString("group_id")) ? 1 : 0);
                groups.add(v);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("story", stories);
        data.put("user", users);
        data.put("thread_group", groups);
        return Call.ok("", data);
    }

    /** story/pub {tid}: the author shows a story only they could see to everyone. */
    private JSONObject makePublic(Call c) {
        JSONObject s = own(c, c.need("tid"));
        s.put("display", 1);
        return Call.ok("发布成功", null);
    }

    /** xiaoji/delete {uid, tid, pid, display=-1, status=-1} for a story: its author deletes it. */
    private JSONObject delete(Call c) {
        JSONObject s = own(c, c.need("tid"));
        store.records("story").remove(s.getString("tid"));
        return Call.ok("删除成功", null);
    }

    /** The story with this tid, refused unless the signed-in user wrote it. */
    private JSONObject own(Call c, String tid) {
        Store.User u = c.user();
        JSONObject s = story(tid);
        if (!u.uid.equals(s.getString("uid"))) {
            throw new Fail("只有作者可以这样做");
        }
        return s;
    }

    /** comment/lists {tid, uid}: the comments on a story or note, newest first. */
    private JSONObject commentList(Call c) {
        String tid = c.need("tid");
        Store.User viewer = viewer(c);
        JSONArray data = new JSONArray();
        for (JSONObject r : store.records("comment").values()) {
            if (tid.equals(r.getString("tid"))) {
                data.add(0, comment(r, viewer));
            }
        }
        return Call.ok("", data);
    }

    /**
     * comment/add {tid, uid, content, quote_pid?}: a comment on a story or note, or a reply to
     * one of its comments; the thread's author (and the one replied to) is told.
     */
    private JSONObject addComment(Call c) {
        Store.User u = speaker(c);
        String tid = c.need("tid");
        String content = c.need("content").trim();
        if (content.isEmpty()) {
            throw new Fail("请输入评论内容");
        }
        JSONObject thread = thread(tid);
        JSONObject quoted = null;
        if (!c.str("quote_pid").isEmpty()) {
            quoted = store.records("comment").get(c.str("quote_pid"));
            if (quoted == null || !tid.equals(quoted.getString("tid"))) {
                throw new Fail("该评论已被删除");
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("pid", store.nextId());
        r.put("tid", tid);
        r.put("uid", u.uid);
        r.put("content", content);
        r.put("quote_pid", quoted == null ? "" : quoted.getString("pid"));
        r.put("create_timestamp", now());
        store.records("comment").put(r.getString("pid"), r);
        store.notice(thread.getString("uid"), u.uid, "COM", r.getString("pid"), content);
        if (quoted != null && !quoted.getString("uid").equals(thread.getString("uid"))) {
            store.notice(quoted.getString("uid"), u.uid, "COM", r.getString("pid"), content);
        }
        JSONObject data = comment(r, u);
        data.put("quota_info", data.remove("quote_info"));
        return Call.ok("评论成功", data);
    }

    /** comment/del {uid, tid, pid}: its writer, or the thread's author, deletes a comment. */
    private JSONObject deleteComment(Call c) {
        Store.User u = c.user();
        JSONObject r = store.records("comment").get(c.need("pid"));
        if (r == null) {
            throw new Fail("该评论已被删除");
        }
        JSONObject thread = store.records("story").get(r.getString("tid"));
        if (thread == null) {
            thread = store.records("note").get(r.getString("tid"));
        }
        if (!u.uid.equals(r.getString("uid")) && (thread == null || !u.uid.equals(thread.getString("uid")))) {
            throw new Fail("只能删除自己的评论");
        }
        store.records("comment").remove(r.getString("pid"));
        return Call.ok("删除成功", null);
    }

    /** story/recommend {uid, tid, pid}: praises a story or note, once; its author is told. */
    private JSONObject praise(Call c) {
        Store.User u = c.user();
        String tid = c.need("tid");
        JSONObject thread = thread(tid);
        String type = store.records("story").containsKey(tid) ? "STORY" : "NOTE";
        addPraise(u, type, tid, thread.getString("uid"), "赏了你的" + (type.equals("STORY") ? "故事" : "小记"));
        return Call.ok("", null);
    }

    /** story/postRecommend {uid, tid, pid}: praises a comment, once; its writer is told. */
    private JSONObject praiseComment(Call c) {
        Store.User u = c.user();
        JSONObject r = store.records("comment").get(c.need("pid"));
        if (r == null) {
            throw new Fail("该评论已被删除");
        }
        addPraise(u, "POST", r.getString("pid"), r.getString("uid"), "赏了你的评论");
        return Call.ok("", null);
    }

    private void addPraise(Store.User u, String type, String objectId, String owner, String what) {
        String id = u.uid + ">" + type + ">" + objectId;
        if (store.records("praise").containsKey(id)) {
            throw new Fail("已经赏了");
        }
        JSONObject p = new JSONObject(true);
        p.put("uid", u.uid);
        p.put("type", type);
        p.put("object_id", objectId);
        p.put("create_timestamp", now());
        store.records("praise").put(id, p);
        store.notice(owner, u.uid, "REC", objectId, u.username + what);
    }

    /**
     * story/favorite {uid, id, idtype}: collects, or uncollects one already collected; answers
     * {favorited}. The app's idtypes are kept as the shared types (THREAD_GROUP as CORPUS,
     * REPORT as DIAGNOSIS, XIAOJI as NOTE).
     */
    private JSONObject favorite(Call c) {
        Store.User u = c.user();
        String objectId = c.need("id");
        String idtype = c.need("idtype");
        String type = idtype.equals("THREAD_GROUP") ? "CORPUS" : idtype.equals("REPORT") ? "DIAGNOSIS"
                : idtype.equals("XIAOJI") ? "NOTE" : idtype;
        if (type.equals("STORY")) {
            story(objectId);
        }
        Map<String, JSONObject> favorites = store.records("favorite");
        String id = u.uid + ">" + type + ">" + objectId;
        JSONObject data = new JSONObject();
        if (favorites.remove(id) == null) {
            JSONObject f = new JSONObject(true);
            f.put("uid", u.uid);
            f.put("type", type);
            f.put("object_id", objectId);
            f.put("create_timestamp", now());
            favorites.put(id, f);
            data.put("favorited", 1);
            return Call.ok("收藏成功", data);
        }
        data.put("favorited", 0);
        return Call.ok("取消收藏成功", data);
    }

    /** xiaoji/recList {uid, tid, pid, page, pageSize} for a story: who praised it, latest first. */
    private JSONObject praisers(Call c) {
        String tid = story(c.need("tid")).getString("tid");
        Store.User viewer = viewer(c);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : store.records("praise").values()) {
            if ("STORY".equals(p.getString("type")) && tid.equals(p.getString("object_id"))) {
                found.add(0, p);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject p : page(found, c)) {
            Store.User u = store.user(p.getString("uid"));
            JSONObject v = new JSONObject(true);
            v.put("author_id", Integer.parseInt(u.uid));
            v.put("create_timestamp", p.getString("create_timestamp"));
            putAuthor(v, u);
            putStats(v, u.uid);
            v.put("follow", viewer == null ? 0 : follows(viewer.uid, u.uid));
            data.add(v);
        }
        return Call.ok("", data);
    }

    /** report/reson: the reasons an operator offers (data.json "report_reasons"). */
    private JSONObject reportReasons(Call c) {
        return Call.ok("", store.data.getJSONArray("report_reasons"));
    }

    /** report/add {uid, type, type_id, reson, note}: a report for the operator to look at. */
    private JSONObject report(Call c) {
        Store.User u = viewer(c);
        JSONObject r = new JSONObject(true);
        r.put("id", store.nextId());
        r.put("uid", u == null ? "" : u.uid);
        r.put("type", c.need("type"));
        r.put("type_id", c.need("type_id"));
        r.put("reson", c.need("reson"));
        r.put("note", c.str("note"));
        r.put("create_timestamp", now());
        store.records("report").put(r.getString("id"), r);
        return Call.ok("提交成功", null);
    }

    /** storyCount (public stories) and recommendSum (praise they got) of an author. */
    private void putStats(JSONObject into, String uid) {
        int storyCount = 0;
        int praised = 0;
        for (JSONObject s : store.records("story").values()) {
            if (isPublic(s) && uid.equals(s.getString("uid"))) {
                storyCount++;
                praised += count(store, "praise", "STORY", s.getString("tid"));
            }
        }
        into.put("storyCount", storyCount);
        into.put("recommendSum", praised);
    }

    /** The story or note with this tid; 8011 when there is neither. */
    private JSONObject thread(String tid) {
        JSONObject note = store.records("note").get(tid);
        return note != null ? note : story(tid);
    }

    /** A comment as the comment lists show it (StoryRemarksListRes.DataBean), with what it quotes. */
    private JSONObject comment(JSONObject r, Store.User viewer) {
        JSONObject v = commentFields(r, viewer);
        JSONObject quoted = store.records("comment").get(r.getString("quote_pid"));
        if (quoted != null) {
            JSONObject q = commentFields(quoted, viewer);
            q.put("uid", quoted.getString("uid"));
            v.put("quote_info", q);
        }
        return v;
    }

    private JSONObject commentFields(JSONObject r, Store.User viewer) {
        String pid = r.getString("pid");
        JSONObject v = new JSONObject(true);
        v.put("pid", Integer.parseInt(pid));
        v.put("tid", r.getIntValue("tid"));
        v.put("author_id", r.getIntValue("uid"));
        v.put("quote_pid", r.getIntValue("quote_pid"));
        v.put("is_first", 0);
        v.put("content", r.getString("content"));
        v.put("is_diagnosis", r.getIntValue("is_diagnosis"));
        v.put("diagnosis_attitude", r.getString("diagnosis_attitude"));
        int quotes = 0;
        for (JSONObject other : store.records("comment").values()) {
            if (pid.equals(other.getString("quote_pid"))) {
                quotes++;
            }
        }
        v.put("quote_times", quotes);
        v.put("post_recommend_add", count(store, "praise", "POST", pid));
        v.put("recommended", has(store, "praise", viewer, "POST", pid) ? 1 : 0);
        v.put("favorite_times", count(store, "favorite", "DIAGNOSIS", pid));
        v.put("favorited", has(store, "favorite", viewer, "DIAGNOSIS", pid) ? 1 : 0);
        v.put("status", 1);
        v.put("create_timestamp", r.getString("create_timestamp"));
        putAuthor(v, store.user(r.getString("uid")));
        return v;
    }

    /** The signed-in user, refused while an operator has muted them. */
    private Store.User speaker(Call c) {
        Store.User u = c.user();
        if (u.gagUntil > System.currentTimeMillis()) {
            throw new Fail("您已被禁言");
        }
        return u;
    }

    /** The signed-in user the token names, or null for a reader who isn't signed in. */
    private Store.User viewer(Call c) {
        return store.userByToken(c.token());
    }

    /** The story with this tid; 8011 (deleted) when there is none. */
    private JSONObject story(String tid) {
        JSONObject s = store.records("story").get(tid);
        if (s == null) {
            throw new Fail("8011", "内容已被作者删除");
        }
        return s;
    }

    static boolean isPublic(JSONObject story) {
        return story.getIntValue("display") == 1 && story.getIntValue("status") == 1;
    }

    private int hotness(JSONObject s) {
        String tid = s.getString("tid");
        return s.getIntValue("read_times") + 2 * (comments(store, tid) + count(store, "praise", "STORY", tid)
                + count(store, "favorite", "STORY", tid));
    }

    /** 0 when a doesn't follow b, 1 when a does, 2 when they follow each other. */
    int follows(String a, String b) {
        Map<String, JSONObject> follows = store.records("follow");
        if (!follows.containsKey(a + ">" + b)) {
            return 0;
        }
        return follows.containsKey(b + ">" + a) ? 2 : 1;
    }

    /** The page of a list that {page (from 1), pageSize} ask for. */
    static <T> List<T> page(List<T> all, Call c) {
        int size = c.str("pageSize").isEmpty() ? 20 : c.request.getIntValue("pageSize");
        int from = Math.max(0, (c.request.getIntValue("page") - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** How many records of a kind ("praise", "favorite") are about this object. */
    static int count(Store store, String kind, String type, String objectId) {
        int n = 0;
        for (JSONObject r : store.records(kind).values()) {
            if (type.equals(r.getString("type")) && objectId.equals(r.getString("object_id"))) {
                n++;
            }
        }
        return n;
    }

    static boolean has(Store store, String kind, Store.User user, String type, String objectId) {
        return user != null && store.records(kind).containsKey(user.uid + ">" + type + ">" + objectId);
    }

    static int comments(Store store, String tid) {
        int n = 0;
        for (JSONObject r : store.records("comment").values()) {
            if (tid.equals(r.getString("tid"))) {
                n++;
            }
        }
        return n;
    }

    /** The fields the app shows of a user beside what they made. */
    static void putAuthor(JSONObject into, Store.User u) {
        into.put("username", u.username);
        into.put("username_remark", "");
        into.put("gender", u.gender);
        into.put("hobby_drinking", u.hobbyDrinking);
        into.put("profile_image_url", u.image);
        into.put("role", u.role);
    }

    /** A story as the lists show it (the app's StoryBean). */
    static JSONObject item(Store store, JSONObject s) {
        String tid = s.getString("tid");
        JSONObject b = new JSONObject(true);
        b.put("tid", s.getIntValue("tid"));
        b.put("pid", s.getIntValue("pid"));
        b.put("author_id", s.getIntValue("uid"));
        for (String key : new String[]{"title", "description", "content", "edit_content", "one_word", "tags",
                "cover", "attachments", "words_number", "read_times", "is_original", "display", "status", "create_timestamp"}) {
            b.put(key, s.get(key));
        }
        b.put("path", s.getString("cover"));
        b.put("cover_path", s.getString("cover"));
        b.put("comment_times", comments(store, tid));
        putAuthor(b, store.user(s.getString("uid")));
        return b;
    }

    /** A story as its details screen and the publish answer show it (StoryDetailsRes, StoryPublishRes). */
    private JSONObject details(JSONObject s, Store.User viewer) {
        String tid = s.getString("tid");
        Store.User author = store.user(s.getString("uid"));
        JSONObject d = new JSONObject(true);
        d.put("tid", s.getIntValue("tid"));
        d.put("author_id", s.getIntValue("uid"));
        for (String key : new String[]{"title", "description", "edit_content", "words_number", "read_times",
                "share_times", "is_original", "display", "create_timestamp"}) {
            d.put(key, s.get(key));
        }
        d.put("recommend_add", count(store, "praise", "STORY", tid));
        d.put("comment_times", comments(store, tid));
        d.put("favorite_times", count(store, "favorite", "STORY", tid));
        putAuthor(d, author);
        d.put("followed", viewer == null ? 0 : follows(viewer.uid, author.uid));
        d.put("favorited", has(store, "favorite", viewer, "STORY", tid) ? 1 : 0);
        d.put("recommended", has(store, "praise", viewer, "STORY", tid) ? 1 : 0);
        JSONObject cover = new JSONObject();
        cover.put("path", s.getString("cover"));
        d.put("cover", cover);
        JSONObject post = new JSONObject(true);
        post.put("pid", s.getIntValue("pid"));
        post.put("tid", s.getIntValue("tid"));
        post.put("content", s.getString("content"));
        post.put("tags", s.getString("tags"));
        post.put("status", s.getIntValue("status"));
        d.put("post", post);
        JSONArray attachments = new JSONArray();
        for (Object path : s.getJSONArray("attachments")) {
            JSONObject a = new JSONObject();
            a.put("path", path);
            attachments.add(a);
        }
        d.put("attachments", attachments);
        JSONArray praisers = new JSONArray();
        for (JSONObject p : store.records("praise").values()) {
            if ("STORY".equals(p.getString("type")) && tid.equals(p.getString("object_id"))) {
                JSONObject r = new JSONObject(true);
                r.put("author_id", p.getIntValue("uid"));
                r.put("create_timestamp", p.getString("create_timestamp"));
                putAuthor(r, store.user(p.getString("uid")));
                praisers.add(0, r);
            }
        }
        d.put("recommend", praisers);
        List<JSONObject> best = new ArrayList<>();
        for (JSONObject r : store.records("comment").values()) {
            if (tid.equals(r.getString("tid")) && count(store, "praise", "POST", r.getString("pid")) > 0) {
                best.add(comment(r, viewer));
            }
        }
        best.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("post_recommend_add")).reversed());
        d.put("best_comment", best.subList(0, Math.min(3, best.size())));
        return d;
    }
}
