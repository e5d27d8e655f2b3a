package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Diagnoses (诊断书) of stories: writing one, inviting people to write one, the story author's
 * attitude to one, its praise/favourite state, and a user's written and received diagnoses.
 * <p>
 * A diagnosis is one record kept under two kinds by its pid: "diagnosis", and "comment" with
 * is_diagnosis 1, so the story's comment list (StoryApi comment/lists), comment praise
 * (story/postRecommend, type POST), favourites (story/favorite REPORT, type DIAGNOSIS) and
 * comment/del treat it as the comment it also is. Fields: pid, tid, uid, content, quote_pid "",
 * is_diagnosis 1, diagnosis_attitude ("" until the story's author says "服气" or "不服"),
 * create_timestamp. Must be registered after StoryApi: it wraps StoryApi's comment/del so a deleted
 * diagnosis leaves both kinds. Invitations are REQ notices about the story's tid; a new diagnosis is
 * a COM notice to the story's author.
 */
final class DiagnosisApi implements Api {
    private static final int MAX_INVITED = 5;
    private static final int RECOMMENDED = 10;
    private final Store store;

    DiagnosisApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/story/diagnosis", this::add);
        routes.put("/story/isRecommend", this::state);
        routes.put("/story/diagnosisReply", this::reply);
        routes.put("/story/reqDiag", this::invite);
        routes.put("/home/diagnosis_list", this::diagnosers);
        routes.put("/user/reportLists", this::lists);
        routes.put("/user/reportCount", this::count);
        Handler comments = routes.get("/comment/del");
        routes.put("/comment/del", c -> {
            JSONObject answer = comments.handle(c);
            store.records("diagnosis").remove(c.str("pid"));
            return answer;
        });
    }

    /** story/diagnosis {uid, tid, content}: the signed-in user's diagnosis of a story they can read. */
    private JSONObject add(Call c) {
        Store.User u = c.user();
        JSONObject story = story(c.need("tid"));
        if (!StoryApi.isPublic(story) && !u.uid.equals(story.getString("uid"))) {
            throw new Fail("该故事仅作者可见");
        }
        String content = c.need("content").trim();
        if (content.isEmpty()) {
            throw new Fail("请输入诊断内容");
        }
        JSONObject d = new JSONObject(true);
        d.put("pid", store.nextId());
        d.put("tid", story.getString("tid"));
        d.put("uid", u.uid);
        d.put("content", content);
        d.put("quote_pid", "");
        d.put("is_diagnosis", 1);
        d.put("diagnosis_attitude", "");
        d.put("create_timestamp", StoryApi.now());
        store.records("diagnosis").put(d.getString("pid"), d);
        store.records("comment").put(d.getString("pid"), d);
        store.notice(story.getString("uid"), u.uid, "COM", d.getString("pid"), content);
        JSONObject data = new JSONObject(true);
        data.put("pid", d.getIntValue("pid"));
        data.put("tid", d.getIntValue("tid"));
        return Call.ok("发布诊断成功", data);
    }

    /** story/isRecommend {uid, pid}: whether I collected and praised a diagnosis; 8011 when it or its story is gone. */
    private JSONObject state(Call c) {
        Store.User u = c.user();
        JSONObject d = diagnosis(c.need("pid"));
        story(d.getString("tid"));
        JSONObject data = new JSONObject(true);
        data.put("favourite", StoryApi.has(store, "favorite", u, "DIAGNOSIS", d.getString("pid")) ? 1 : 0);
        data.put("recommend", StoryApi.has(store, "praise", u, "POST", d.getString("pid")) ? 1 : 0);
        return Call.ok("", data);
    }

    /** story/diagnosisReply {uid, tid, pid, diagnosis_attitude}: the story's author says what they make of a diagnosis. */
    private JSONObject reply(Call c) {
        Store.User u = c.user();
        JSONObject d = diagnosis(c.need("pid"));
        JSONObject story = story(d.getString("tid"));
        if (!u.uid.equals(story.getString("uid"))) {
            throw new Fail("只有故事作者可以表态");
        }
        d.put("diagnosis_attitude", c.need("diagnosis_attitude"));
        return Call.ok("", null);
    }

    /** story/reqDiag {uid, to_uid: "12,34,", tid, pid}: the author of a public story asks up to five users to diagnose it. */
    private JSONObject invite(Call c) {
        Store.User u = c.user();
        JSONObject story = story(c.need("tid"));
        if (!u.uid.equals(story.getString("uid"))) {
            throw new Fail("只有作者可以邀请诊断");
        }
        if (!StoryApi.isPublic(story)) {
            throw new Fail("只有公开发布的故事才可进行相关操作哦！");
        }
        Set<String> invited = new LinkedHashSet<>();
        for (String uid : c.str("to_uid").split(",")) {
            if (!uid.trim().isEmpty()) {
                invited.add(uid.trim());
            }
        }
        if (invited.isEmpty()) {
            throw new Fail("请选择邀请人");
        }
        if (invited.size() > MAX_INVITED) {
            throw new Fail("最多邀请5人进行诊断");
        }
        for (String uid : invited) {
            if (store.user(uid) == null || uid.equals(u.uid)) {
                throw new Fail("邀请的用户不存在");
            }
        }
        for (String uid : invited) {
            store.notice(uid, u.uid, "REQ", story.getString("tid"), u.username + "邀请你诊断故事《" + story.getString("title") + "》");
        }
        return Call.ok("邀请成功", null);
    }

    /**
     * home/diagnosis_list {uid, type}: users to invite, those who wrote the most diagnoses (then
     * whose diagnoses were praised most), the reader left out; at most ten, under "list".
     */
    private JSONObject diagnosers(Call c) {
        Store.User viewer = store.userByToken(c.token());
        Map<String, int[]> writers = new HashMap<>();
        for (JSONObject d : store.records("diagnosis").values()) {
            if (viewer == null || !viewer.uid.equals(d.getString("uid"))) {
                int[] n = writers.computeIfAbsent(d.getString("uid"), k -> new int[2]);
                n[0]++;
                n[1] += StoryApi.count(store, "praise", "POST", d.getString("pid"));
            }
        }
        List<String> uids = new ArrayList<>(writers.keySet());
        uids.sort(Comparator.comparingInt((String w) -> writers.get(w)[0]).thenComparingInt(w -> writers.get(w)[1]).reversed());
        JSONArray list = new JSONArray();
        for (String uid : uids.subList(0, Math.min(RECOMMENDED, uids.size()))) {
            JSONObject w = new JSONObject(true);
            w.put("uid", Integer.parseInt(uid));
            StoryApi.putAuthor(w, store.user(uid));
            w.put("followed", viewer == null ? 0 : follows(viewer.uid, uid));
            list.add(w);
        }
        JSONObject answer = Call.ok("", null);
        answer.put("list", list);
        return answer;
    }

    /**
     * user/reportLists {uid, action POST|GET, page, pageSize}: the diagnoses I wrote (POST), or
     * those written on my stories (GET), newest first.
     */
    private JSONObject lists(Call c) {
        Store.User u = c.user();
        boolean written = !"GET".equals(c.str("action"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : store.records("diagnosis").values()) {
            if (written ? u.uid.equals(d.getString("uid")) : u.uid.equals(authorOf(d))) {
                found.add(0, d);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject d : StoryApi.page(found, c)) {
            data.add(row(d, u));
        }
        return Call.ok("", data);
    }

    /** user/reportCount {uid}: how many diagnoses I wrote and how many my stories got. */
    private JSONObject count(Call c) {
        Store.User u = c.user();
        int posted = 0;
        int got = 0;
        for (JSONObject d : store.records("diagnosis").values()) {
            posted += u.uid.equals(d.getString("uid")) ? 1 : 0;
            got += u.uid.equals(authorOf(d)) ? 1 : 0;
        }
        JSONObject data = new JSONObject(true);
        data.put("postCount", posted);
        data.put("getCount", got);
        return Call.ok("", data);
    }

    /** A diagnosis as the lists show it (MyDiagnosisVo), with its story while the story is there. */
    private JSONObject row(JSONObject d, Store.User viewer) {
        String pid = d.getString("pid");
        JSONObject r = new JSONObject(true);
        r.put("pid", d.getIntValue("pid"));
        r.put("tid", d.getIntValue("tid"));
        r.put("uid", d.getIntValue("uid"));
        r.put("content", d.getString("content"));
        r.put("diagnosis_attitude", d.getString("diagnosis_attitude"));
        r.put("favorite_times", StoryApi.count(store, "favorite", "DIAGNOSIS", pid));
        r.put("favorited", StoryApi.has(store, "favorite", viewer, "DIAGNOSIS", pid) ? 1 : 0);
        r.put("post_recommend_add", StoryApi.count(store, "praise", "POST", pid));
        r.put("recommended", StoryApi.has(store, "praise", viewer, "POST", pid) ? 1 : 0);
        r.put("create_timestamp", d.getString("create_timestamp"));
        StoryApi.putAuthor(r, store.user(d.getString("uid")));
        JSONObject s = store.records("story").get(d.getString("tid"));
        if (s != null) {
            JSONObject story = new JSONObject(true);
            story.put("tid", s.getIntValue("tid"));
            story.put("pid", s.getIntValue("pid"));
            story.put("uid", s.getIntValue("uid"));
            story.put("title", s.getString("title"));
            story.put("path", s.getString("cover"));
            story.put("tags", s.getString("tags"));
            story.put("words_number", s.getIntValue("words_number"));
            story.put("read_times", s.getIntValue("read_times"));
            story.put("create_timestamp", s.getString("create_timestamp"));
            StoryApi.putAuthor(story, store.user(s.getString("uid")));
            r.put("story", story);
        }
        return r;
    }

    /** The uid of the author of the diagnosed story, or null once the story is gone. */
    private String authorOf(JSONObject d) {
        JSONObject s = store.records("story").get(d.getString("tid"));
        return s == null ? null : s.getString("uid");
    }

    /** 0 when a doesn't follow b, 1 when a does, 2 when they follow each other. */
    private int follows(String a, String b) {
        Map<String, JSONObject> follows = store.records("follow");
        if (!follows.containsKey(a + ">" + b)) {
            return 0;
        }
        return follows.containsKey(b + ">" + a) ? 2 : 1;
    }

    private JSONObject diagnosis(String pid) {
        JSONObject d = store.records("diagnosis").get(pid);
        if (d == null) {
            throw new Fail("8011", "内容已被作者删除");
        }
        return d;
    }

    private JSONObject story(String tid) {
        JSONObject s = store.records("story").get(tid);
        if (s == null) {
            throw new Fail("8011", "内容已被作者删除");
        }
        return s;
    }
}
