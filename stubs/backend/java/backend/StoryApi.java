package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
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
 * "comment" by pid {pid, tid, uid, content, quote_pid, create_timestamp}; "praise" and
 * "favorite" by uid>type>object_id {uid, type, object_id}; "view" by uid>type>object_id.
 * Counts (comments, praise, favourites) are computed from those records.
 */
final class StoryApi implements Api {
    private final Store store;
    /** uid to the highest tid that user's follow feed has shown: newer followed stories are unread. */
    private final Map<String, Integer> followSeen = new HashMap<>();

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
    }

    static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /**
     * story/add {id (draft), uid, title, content, edit_content, cover, tag, description, one_word,
     * words_number, is_original, display, attachments[]}: publishes a story of the signed-in user.
     */
    private JSONObject add(Call c) {
        Store.User u = c.user();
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
        d.put("best_comment", new JSONArray());
        return d;
    }
}
