/*
 * Serves the note endpoints from the store's in-memory "note" records, reading comments, praise,
 * favourites, follows and views from the store's other record kinds. For xiaoji/delete and
 * xiaoji/recList, shared keeps whatever handler was registered earlier and sends a call there
 * unless its tid is a note here, or no handler was registered earlier. Publishing builds
 * attachments and reads picture sizes from the store's files. Feeds filter by visibility, topic,
 * follow, city and gender, then sort and page. Topics come from the data "topics" array and are
 * sorted into running or over by comparing their time strings with StoryApi.now().
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Notes (小记): publishing, the feeds (hot, followed, same city, a BB topic; by the author's
 * gender), a note's details, deleting, likers, and the BB topics of data.json ("topics"). A note
 * is a "note" record; display "1" is public, "3" only for its author. Comments, praise ("praise"
 * type NOTE, a comment's POST) and collecting ("favorite" type NOTE) of notes are StoryApi's, whose
 * paths serve stories and notes alike; xiaoji/delete and xiaoji/recList serve both too: a call
 * about a note is answered here, any other is handed to the area registered before this one.
 */
final class NoteApi implements Api {

    private final Store store;

    NoteApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/xiaoji/add", this::add);
        routes.put("/xiaoji/lists", this::lists);
        routes.put("/xiaoji/detail", this::detail);
        routes.put("/xiaoji/recommend", this::recommend);
        routes.put("/topic/lists", this::topics);
        routes.put("/topic/info", this::topic);
        shared(routes, "/xiaoji/delete", this::delete);
        shared(routes, "/xiaoji/recList", this::likers);
    }

    /** Serves a path here for notes and hands other calls to the handler already there. */
    private void shared(Map<String, Handler> routes, String path, Handler mine) {
        Handler other = routes.get(path);
        routes.put(path, c -> other == null || notes().containsKey(c.str("tid")) ? mine.handle(c) : other.handle(c));
    }

    private Map<String, JSONObject> notes() {
        return store.records("note");
    }

    /**
     * xiaoji/add {content, attachment_type, attachments: [url], cover, length, display, city |
     * default_city, province, position, topic_id, is_share, share_data}: a new note (NotesRes).
     */
    private JSONObject add(Call c) {
        Store.User u = c.user();
        if (u.gagUntil > System.currentTimeMillis()) {
            throw new Fail("您已被禁言");
        }
        JSONArray urls = c.request.getJSONArray("attachments");
        String type = urls == null || urls.isEmpty() ? "" : c.str("attachment_type");
        if (!c.str("topic_id").isEmpty() && topic(c.str("topic_id")) == null) {
            throw new Fail("话题不存在");
        }
        if (type.equals("IMAGE") ? urls.size() > 9 : !type.isEmpty() && urls.size() > 1) {
            throw new Fail("附件太多");
        }
        if (c.str("content").isEmpty() && type.isEmpty() && !"1".equals(c.str("is_share"))) {
            throw new Fail("请随便写点什么");
        }
        JSONArray attachments = new JSONArray();
        for (int i = 0; !type.isEmpty() && i < urls.size(); i++) {
            JSONObject a = new JSONObject(true);
            a.put("type", type);
            a.put("path", urls.getString(i));
            a.put("cover_path", type.equals("VIDEO") ? c.str("cover") : "");
            a.put("length", type.equals("IMAGE") ? 0 : parseInt(c.str("length"), 0));
            int[] size = imageSize(type.equals("VIDEO") ? c.str("cover") : type.equals("IMAGE") ? urls.getString(i) : "");
            a.put("width", size[0]);
            a.put("height", size[1]);
            attachments.add(a);
        }
        JSONObject n = new JSONObject(true);
        n.put("tid", store.nextId());
        n.put("pid", store.nextId());
        n.put("uid", u.uid);
        n.put("content", c.str("content"));
        n.put("attachment_type", type);
        n.put("attachments", attachments);
        n.put("city", c.str("city").isEmpty() ? c.str("default_city") : c.str("city"));
        n.put("province", c.str("province"));
        n.put("position", c.str("position"));
        n.put("topic_id", c.str("topic_id"));
        n.put("display", "3".equals(c.str("display")) ? "3" : "1");
        n.put("is_share", "1".equals(c.str("is_share")) ? 1 : 0);
        n.put("share_data", c.str("share_data"));
        n.put("read_times", 0);
        n.put("create_timestamp", StoryApi.now());
        notes().put(n.getString("tid"), n);

        JSONObject post = new JSONObject(true);
        post.put("tid", n.get("tid"));
        post.put("pid", n.get("pid"));
        post.put("content", n.get("content"));
        JSONObject data = author(u);
        data.put("tid", n.get("tid"));
        data.put("pid", n.get("pid"));
        data.put("author_id", u.uid);
        data.put("display", n.get("display"));
        data.put("city", n.get("city"));
        data.put("province", n.get("province"));
        data.put("topic_id", n.get("topic_id"));
        data.put("create_timestamp", n.get("create_timestamp"));
        data.put("post", post);
        data.put("attachments", attachments.isEmpty() ? null : attachments);
        return Call.ok("发布成功", data);
    }

    /**
     * xiaoji/lists {flag: hot | follow | city, topic_id, city, gender, page, pageSize}: the notes
     * the signed-in user (or anyone, signed out) may see: "hot" all, most praised and commented
     * first; "follow" those of the people the user follows and the user's own; "city" those
     * published in that city; with a topic_id those of that BB topic. Gender "小哥哥" or "小姐姐"
     * keeps the authors of that gender.
     */
    private JSONObject lists(Call c) {
        Store.User viewer = c.viewer();
        String flag = c.str("flag");
        String topic = c.str("topic_id");
        String gender = c.str("gender");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject n : notes().values()) {
            String author = n.getString("uid");
            if (!visible(n, viewer)
                    || !topic.isEmpty() && !topic.equals(n.getString("topic_id"))
                    || flag.equals("follow") && (viewer == null || !author.equals(viewer.uid) && !follows(viewer.uid, author))
                    || flag.equals("city") && (c.str("city").isEmpty() || !c.str("city").equals(n.getString("city")))
                    || !gender.isEmpty() && !gender.equals(store.user(author).gender)) {
                continue;
            }
            found.add(n);
        }
        Comparator<JSONObject> newest = Comparator.comparing(n -> Long.parseLong(n.getString("tid")));
        if (flag.equals("hot")) {
            found.sort(Comparator.<JSONObject>comparingInt(n -> praises("NOTE", n.getString("tid")) + comments(n.getString("tid")).size())
                    .thenComparing(newest).reversed());
        } else {
            found.sort(newest.reversed());
        }
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject n : page(c, found)) {
            data.add(noteVo(n, viewer));
        }
        return Call.ok("", data);
    }

    /** xiaoji/detail {tid}: a note with its counts, likers and best comments; 8011 once deleted. */
    private JSONObject detail(Call c) {
        Store.User viewer = c.viewer();
        JSONObject n = notes().get(c.need("tid"));
        if (n == null) {
            throw new Fail("8011", "内容已被作者删除");
        }
        if (!visible(n, viewer)) {
            throw new Fail("该小记仅作者可见");
        }
        n.put("read_times", n.getIntValue("read_times") + 1);
        if (viewer != null) {
            view(viewer, "NOTE", n.getString("tid"));
        }
        String tid = n.getString("tid");
        JSONObject data = noteVo(n, viewer);
        JSONObject post = new JSONObject(true);
        post.put("tid", tid);
        post.put("pid", n.get("pid"));
        post.put("content", n.get("content"));
        data.put("post", post);
        data.put("read_times", n.getIntValue("read_times"));
        data.put("favorite_times", count("favorite", r -> "NOTE".equals(r.getString("type")) && tid.equals(r.getString("object_id"))));
        data.put("favorited", viewer != null && store.records("favorite").containsKey(viewer.uid + ">NOTE>" + tid) ? 1 : 0);
        List<JSONObject> likers = new ArrayList<>();
        for (JSONObject p : praisesOf("NOTE", tid)) {
            JSONObject liker = author(store.user(p.getString("uid")));
            liker.put("author_id", p.get("uid"));
            liker.put("create_timestamp", p.get("create_timestamp"));
            likers.add(liker);
        }
        data.put("recommend", likers);
        List<JSONObject> best = new ArrayList<>();
        for (JSONObject comment : comments(tid)) {
            if (praises("POST", comment.getString("pid")) > 0) {
                best.add(commentVo(comment, viewer));
            }
        }
        best.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("post_recommend_add")).reversed());
        data.put("best_comment", best.subList(0, Math.min(3, best.size())));
        return Call.ok("", data);
    }

    /** xiaoji/delete {tid}: the author deletes a note; it is gone from every list (8011 after). */
    private JSONObject delete(Call c) {
        Store.User u = c.user();
        JSONObject n = notes().get(c.need("tid"));
        if (n == null) {
            throw new Fail("内容已被作者删除");
        }
        if (!u.uid.equals(n.getString("uid"))) {
            throw new Fail("只能删除自己发布的内容");
        }
        notes().remove(n.getString("tid"));
        return Call.ok("删除成功", null);
    }

    /** xiaoji/recommend: the banner, {list: [{tid, path}]}: the most praised public notes with a picture. */
    private JSONObject recommend(Call c) {
        List<JSONObject> list = new ArrayList<>();
        notes().values().stream()
                .filter(n -> "1".equals(n.getString("display")) && !picture(n).isEmpty())
                .sorted(Comparator.<JSONObject>comparingInt(n -> praises("NOTE", n.getString("tid")))
                        .thenComparing(n -> Long.parseLong(n.getString("tid"))).reversed())
                .limit(5)
                .forEach(n -> {
                    JSONObject item = new JSONObject(true);
                    item.put("tid", n.get("tid"));
                    item.put("path", picture(n));
                    list.add(item);
                });
        JSONObject reply = Call.ok("", null);
        reply.put("list", list);
        return reply;
    }

    /**
     * xiaoji/recList {tid, page, pageSize}: who praised a note, newest first (MyPraiseRes), each
     * with the public stories they wrote and the praise those got.
     */
    private JSONObject likers(Call c) {
        Store.User viewer = c.viewer();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : praisesOf("NOTE", c.need("tid"))) {
            found.add(0, p);
        }
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject p : page(c, found)) {
            JSONObject liker = author(store.user(p.getString("uid")));
            liker.put("tid", p.get("object_id"));
            liker.put("author_id", p.get("uid"));
            liker.put("create_timestamp", p.get("create_timestamp"));
            liker.put("follow", viewer == null ? 0 : followed(viewer.uid, p.getString("uid")));
            int stories = 0;
            int praised = 0;
            for (JSONObject s : store.records("story").values()) {
                if (p.getString("uid").equals(s.getString("uid")) && s.getIntValue("display") == 1 && s.getIntValue("status") == 1) {
                    stories++;
                    praised += praises("STORY", s.getString("tid"));
                }
            }
            liker.put("storyCount", stories);
            liker.put("recommendSum", praised);
            data.add(liker);
        }
        return Call.ok("", data);
    }

    /** topic/lists {flag: INTIME | OUTTIME, page, pageSize}: the topics running now, or those over, newest first. */
    private JSONObject topics(Call c) {
        String now = StoryApi.now();
        boolean over = "OUTTIME".equals(c.str("flag"));
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < store.data.getJSONArray("topics").size(); i++) {
            JSONObject t = store.data.getJSONArray("topics").getJSONObject(i);
            boolean ended = t.getString("end_time").compareTo(now) < 0;
            if (over ? ended : !ended && t.getString("start_time").compareTo(now) <= 0) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparing((JSONObject t) -> t.getString("start_time")).reversed());
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject t : page(c, found)) {
            data.add(topicVo(t));
        }
        return Call.ok("", data);
    }

    /** topic/info {id}: one topic; read_total counts the signed-in users who opened it. */
    private JSONObject topic(Call c) {
        JSONObject t = topic(c.need("id"));
        if (t == null) {
            throw new Fail("话题不存在");
        }
        Store.User viewer = c.viewer();
        if (viewer != null) {
            view(viewer, "TOPIC", t.getString("topic_id"));
        }
        return Call.ok("", topicVo(t));
    }

    // ---- shapes ----

    /** A note as the lists show it (NoteVo). */
    private JSONObject noteVo(JSONObject n, Store.User viewer) {
        String tid = n.getString("tid");
        Store.User author = store.user(n.getString("uid"));
        JSONObject v = author(author);
        v.put("tid", tid);
        v.put("pid", n.get("pid"));
        v.put("author_id", author.uid);
        v.put("content", n.get("content"));
        v.put("attachment_type", n.get("attachment_type"));
        v.put("attachments", n.get("attachments"));
        v.put("path", picture(n));
        v.put("cover_path", n.getString("attachment_type").equals("VIDEO") ? n.getJSONArray("attachments").getJSONObject(0).get("cover_path") : "");
        v.put("duotu", n.getString("attachment_type").equals("IMAGE") && n.getJSONArray("attachments").size() > 1 ? 1 : 0);
        v.put("city", n.get("city"));
        v.put("position", n.get("position"));
        v.put("display", n.get("display"));
        v.put("is_share", n.get("is_share"));
        v.put("share_data", n.get("share_data"));
        v.put("create_timestamp", n.get("create_timestamp"));
        List<JSONObject> comments = comments(tid);
        v.put("comment_times", comments.size());
        List<JSONObject> latest = new ArrayList<>();
        for (JSONObject comment : comments.subList(Math.max(0, comments.size() - 3), comments.size())) {
            JSONObject r = new JSONObject(true);
            r.put("pid", comment.get("pid"));
            r.put("quote_pid", comment.get("quote_pid"));
            r.put("username", store.user(comment.getString("uid")).username);
            r.put("content", comment.get("content"));
            latest.add(r);
        }
        v.put("diagnosis", latest);
        v.put("recommend_add", praises("NOTE", tid));
        v.put("recommended", viewer != null && store.records("praise").containsKey(viewer.uid + ">NOTE>" + tid) ? 1 : 0);
        v.put("followed", viewer == null ? 0 : followed(viewer.uid, author.uid));
        return v;
    }

    /** A best comment as the details show it (as comment/lists does), with the comment it replies to. */
    private JSONObject commentVo(JSONObject comment, Store.User viewer) {
        JSONObject v = author(store.user(comment.getString("uid")));
        v.put("pid", comment.get("pid"));
        v.put("tid", comment.get("tid"));
        v.put("author_id", comment.get("uid"));
        v.put("quote_pid", comment.get("quote_pid"));
        v.put("content", comment.get("content"));
        v.put("create_timestamp", comment.get("create_timestamp"));
        v.put("status", 1);
        v.put("post_recommend_add", praises("POST", comment.getString("pid")));
        v.put("recommended", viewer != null && store.records("praise").containsKey(viewer.uid + ">POST>" + comment.getString("pid")) ? 1 : 0);
        JSONObject quoted = store.records("comment").get(comment.getString("quote_pid"));
        if (quoted != null) {
            JSONObject q = author(store.user(quoted.getString("uid")));
            q.put("pid", quoted.get("pid"));
            q.put("tid", quoted.get("tid"));
            q.put("author_id", quoted.get("uid"));
            q.put("uid", quoted.get("uid"));
            q.put("content", quoted.get("content"));
            q.put("create_timestamp", quoted.get("create_timestamp"));
            v.put("quote_info", q);
        }
        return v;
    }

    /** Who wrote something, as the app shows a user beside it. */
    private static JSONObject author(Store.User u) {
        JSONObject v = new JSONObject(true);
        StoryApi.putAuthor(v, u);
        return v;
    }

    private JSONObject topicVo(JSONObject t) {
        String id = t.getString("topic_id");
        JSONObject v = new JSONObject(true);
        v.put("topic_id", id);
        v.put("topic_name", t.get("topic_name"));
        v.put("topic_description", t.get("topic_description"));
        v.put("topic_image", t.get("topic_image"));
        v.put("joined_total", notes().values().stream()
                .filter(n -> id.equals(n.getString("topic_id")) && "1".equals(n.getString("display")))
                .map(n -> n.getString("uid")).collect(Collectors.toSet()).size());
        v.put("read_total", count("view", r -> "TOPIC".equals(r.getString("type")) && id.equals(r.getString("object_id"))));
        return v;
    }

    // ---- rules ----

    /** Public notes are everyone's; a private one only its author's. */
    private static boolean visible(JSONObject n, Store.User viewer) {
        String display = n.getString("display");
        return "1".equals(display) || "3".equals(display) && viewer != null && viewer.uid.equals(n.getString("uid"));
    }

    private boolean follows(String uid, String other) {
        return store.records("follow").containsKey(uid + ">" + other);
    }

    /** 0 not following, 1 following, 2 following each other (FocusVo's follow_status). */
    private int followed(String uid, String other) {
        return !follows(uid, other) ? 0 : follows(other, uid) ? 2 : 1;
    }

    /** A note's comments, oldest first. */
    private List<JSONObject> comments(String tid) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comment : store.records("comment").values()) {
            if (tid.equals(comment.getString("tid"))) {
                found.add(comment);
            }
        }
        return found;
    }

    /** Praise records of one thing, oldest first. */
    private List<JSONObject> praisesOf(String type, String objectId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : store.records("praise").values()) {
            if (type.equals(p.getString("type")) && objectId.equals(p.getString("object_id"))) {
                found.add(p);
            }
        }
        return found;
    }

    private int praises(String type, String objectId) {
        return praisesOf(type, objectId).size();
    }

    /** A user's latest read of a thing: one "view" record each, by uid>type>object_id. */
    private void view(Store.User u, String type, String objectId) {
        String id = u.uid + ">" + type + ">" + objectId;
        JSONObject v = new JSONObject(true);
        v.put("uid", u.uid);
        v.put("type", type);
        v.put("object_id", objectId);
        v.put("create_timestamp", StoryApi.now());
        store.records("view").remove(id);
        store.records("view").put(id, v);
    }

    private int count(String kind, java.util.function.Predicate<JSONObject> which) {
        return (int) store.records(kind).values().stream().filter(which).count();
    }

    private JSONObject topic(String id) {
        JSONArray topics = store.data.getJSONArray("topics");
        for (int i = 0; i < topics.size(); i++) {
            if (topics.getJSONObject(i).getString("topic_id").equals(id)) {
                return topics.getJSONObject(i);
            }
        }
        return null;
    }

    /** The picture that stands for a note: its first image, its video's cover, a shared card's image. */
    private static String picture(JSONObject n) {
        String type = n.getString("attachment_type");
        if (type.equals("IMAGE")) {
            return n.getJSONArray("attachments").getJSONObject(0).getString("path");
        }
        if (type.equals("VIDEO")) {
            return n.getJSONArray("attachments").getJSONObject(0).getString("cover_path");
        }
        if (n.getIntValue("is_share") == 1 && n.getString("share_data").startsWith("{")) {
            String image = JSON.parseObject(n.getString("share_data")).getString("image");
            return image == null ? "" : image;
        }
        return "";
    }

    /** Width and height of a picture in the object store; 0, 0 when it isn't one. */
    private int[] imageSize(String url) {
        byte[] file = url.isEmpty() ? null : store.files.get(URI.create(url).getPath());
        try {
            BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
            return image == null ? new int[2] : new int[]{image.getWidth(), image.getHeight()};
        } catch (IOException | IllegalArgumentException e) {
            return new int[2];
        }
    }

    private static <T> List<T> page(Call c, List<T> all) {
        int size = Math.max(1, parseInt(c.str("pageSize"), 20));
        int from = Math.max(0, parseInt(c.str("page"), 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
