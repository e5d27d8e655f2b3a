package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stories as their writers handle them: drafts, editing, private and public, deleting, the tag
 * list (data.json "story_tags"), collections (文集) and the review of contributions.
 * <p>
 * Records: "draft" by id {id, uid, tid, pid, title, content, edit_content, description, cover,
 * tags, attachments, words_number, is_original, display, status, create_timestamp}; "corpus" by
 * group_id {group_id, uid, group_name, tids (a story is in one collection at most),
 * create_timestamp}. On "story" records (StoryApi's) this area keeps status: 1 published, 2 under
 * review, -2 turned down (with nopass_reason). A story goes to review when it is made public while
 * editors exist (users whose role an operator set to 1): each gets a "REM" notice, and passes or
 * turns it down through story/check; the writer gets a "SYS_CHE_PASS" or "SYS_CHE_NOPASS" notice.
 * <p>
 * It adds to StoryApi's story/add, story/lists and story/detail, so it comes after StoryApi in
 * Backend.apis.
 */
final class WritingApi implements Api {
    private final Store store;

    WritingApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/draft/add", c -> saveDraft(c, null));
        routes.put("/draft/edit", c -> saveDraft(c, c.need("id")));
        routes.put("/draft/list", this::draftList);
        routes.put("/draft/delete", this::draftDelete);
        routes.put("/user/draftTotal", c -> total(c, "draft", false));
        routes.put("/user/storyPrivate", c -> total(c, "story", true));
        routes.put("/story/storyTags", this::tags);
        routes.put("/story/update", this::update);
        routes.put("/story/pub", this::pub);
        routes.put("/story/delete", this::delete);
        routes.put("/story/check", this::check);
        routes.put("/story/noReason", this::noReason);
        routes.put("/story/group/", this::corpora);
        routes.put("/story/groupadd", this::corpusAdd);
        routes.put("/story/groupupdate", this::corpusUpdate);
        routes.put("/story/groupdel", this::corpusDelete);
        Handler add = routes.get("/story/add");
        routes.put("/story/add", c -> published(c, add.handle(c)));
        Handler feeds = routes.get("/story/lists");
        routes.put("/story/lists", c -> c.str("who").isEmpty() && c.str("group_id").isEmpty() ? feeds.handle(c) : writersList(c));
        Handler detail = routes.get("/story/detail");
        routes.put("/story/detail", c -> review(c, detail));
    }

    /**
     * After StoryApi's story/add: the draft it was written from (id) is gone, and a public story
     * is handed to the editors.
     */
    private JSONObject published(Call c, JSONObject reply) {
        JSONObject data = reply.getJSONObject("data");
        JSONObject s = store.records("story").get(data.getString("tid"));
        JSONObject draft = store.records("draft").get(c.str("id"));
        if (draft != null && draft.getString("uid").equals(s.getString("uid"))) {
            store.records("draft").remove(c.str("id"));
        }
        if (s.getIntValue("display") == 1) {
            contribute(s);
            data.getJSONObject("post").put("status", s.getIntValue("status"));
        }
        return reply;
    }

    /**
     * story/lists {uid, who, flag, display, group_id, page, pageSize}: the stories of user who, or
     * of collection group_id; flag "add_group" keeps those in no collection. Others see only what
     * is published; the writer sees everything of theirs, display 1 or 3 when asked. Answers the
     * total beside the page (MyStoryRes).
     */
    private JSONObject writersList(Call c) {
        Store.User viewer = store.userByToken(c.token());
        String group = c.str("group_id").equals("0") ? "" : c.str("group_id");
        JSONObject corpus = group.isEmpty() ? null : store.records("corpus").get(group);
        if (!group.isEmpty() && corpus == null) {
            throw new Fail("8011", "内容已被作者删除");
        }
        String owner = corpus == null ? c.str("who") : corpus.getString("uid");
        boolean own = viewer != null && viewer.uid.equals(owner);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : store.records("story").values()) {
            String tid = s.getString("tid");
            if (owner.equals(s.getString("uid"))
                    && (corpus == null || corpus.getJSONArray("tids").contains(tid))
                    && (!c.str("flag").equals("add_group") || corpusOf(tid) == null)
                    && (c.str("display").isEmpty() || c.str("display").equals(s.getString("display")))
                    && (own || StoryApi.isPublic(s))) {
                found.add(0, s);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject s : StoryApi.page(found, c)) {
            data.add(StoryApi.item(store, s));
        }
        JSONObject reply = Call.ok("", data);
        reply.put("total", found.size());
        return reply;
    }

    private JSONObject corpusOf(String tid) {
        for (JSONObject corpus : store.records("corpus").values()) {
            if (corpus.getJSONArray("tids").contains(tid)) {
                return corpus;
            }
        }
        return null;
    }

    /** story/detail for an editor opening a story under review: StoryApi's answer, still under review. */
    private JSONObject review(Call c, Handler detail) {
        JSONObject s = store.records("story").get(c.str("tid"));
        Store.User viewer = store.userByToken(c.token());
        if (s == null || s.getIntValue("status") != 2 || viewer == null || viewer.role != 1) {
            return detail.handle(c);
        }
        JSONObject reply;
        s.put("status", 1);
        try {
            reply = detail.handle(c);
        } finally {
            s.put("status", 2);
        }
        reply.getJSONObject("data").getJSONObject("post").put("status", 2);
        return reply;
    }

    /** draft/add and draft/edit {id, uid, tid, pid, title, content, ..., attachments[]} (https). */
    private JSONObject saveDraft(Call c, String id) {
        Store.User u = c.user();
        JSONObject d = id == null ? new JSONObject(true) : own("draft", id, u);
        if (id == null) {
            d.put("id", store.nextId());
            d.put("uid", u.uid);
        }
        for (String key : new String[]{"tid", "pid", "words_number", "is_original", "display", "status"}) {
            d.put(key, c.request.getIntValue(key));
        }
        for (String key : new String[]{"title", "content", "edit_content", "description", "cover"}) {
            d.put(key, c.str(key));
        }
        d.put("tags", c.str("tag"));
        JSONArray attachments = c.request.getJSONArray("attachments");
        d.put("attachments", attachments == null ? new JSONArray() : attachments);
        d.put("create_timestamp", StoryApi.now());
        Map<String, JSONObject> drafts = store.records("draft");
        drafts.remove(d.getString("id"));
        drafts.put(d.getString("id"), d);
        JSONObject data = new JSONObject();
        data.put("id", d.getIntValue("id"));
        return Call.ok("已存入草稿箱", data);
    }

    /** draft/list {uid, page, pageSize}: the user's drafts, the last saved first (StoryBean). */
    private JSONObject draftList(Call c) {
        Store.User u = c.user();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject d : store.records("draft").values()) {
            if (u.uid.equals(d.getString("uid"))) {
                mine.add(0, d);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject d : StoryApi.page(mine, c)) {
            JSONObject b = (JSONObject) d.clone();
            b.put("cover_path", d.getString("cover"));
            data.add(b);
        }
        return Call.ok("", data);
    }

    /** draft/delete {id}. */
    private JSONObject draftDelete(Call c) {
        own("draft", c.need("id"), c.user());
        store.records("draft").remove(c.str("id"));
        return Call.ok("删除成功", null);
    }

    /** user/draftTotal and user/storyPrivate {uid}: {total} of the user's drafts or private stories. */
    private JSONObject total(Call c, String kind, boolean privateOnly) {
        Store.User u = c.user();
        int total = 0;
        for (JSONObject r : store.records(kind).values()) {
            if (u.uid.equals(r.getString("uid")) && (!privateOnly || r.getIntValue("display") == 3)) {
                total++;
            }
        }
        JSONObject data = new JSONObject();
        data.put("total", total);
        return Call.ok("", data);
    }

    /** story/storyTags {uid}: the tags an operator offers writers. */
    private JSONObject tags(Call c) {
        JSONArray data = new JSONArray();
        for (Object tag : store.data.getJSONArray("story_tags")) {
            JSONObject t = new JSONObject();
            t.put("tag_name", tag);
            data.add(t);
        }
        return Call.ok("", data);
    }

    /**
     * story/update {uid, tid, pid, cover, is_original, title, tag, description, content,
     * edit_content, words_number, display, is_public, attachments[]}: the writer changes what is
     * sent; is_public "1" hands a story that isn't published yet in again.
     */
    private JSONObject update(Call c) {
        JSONObject s = own("story", c.need("tid"), c.user());
        for (String key : new String[]{"title", "content", "edit_content", "description", "cover"}) {
            if (!c.str(key).isEmpty()) {
                s.put(key, c.str(key));
            }
        }
        if (!c.str("tag").isEmpty()) {
            s.put("tags", c.str("tag"));
        }
        for (String key : new String[]{"words_number", "is_original", "display"}) {
            if (!c.str(key).isEmpty()) {
                s.put(key, c.request.getIntValue(key));
            }
        }
        if (c.request.containsKey("attachments")) {
            s.put("attachments", c.request.getJSONArray("attachments"));
        }
        if (c.str("is_public").equals("1") && s.getIntValue("status") != 1) {
            contribute(s);
        }
        return Call.ok("修改成功", null);
    }

    /** story/pub {tid}: makes a private story public; one not yet passed goes to review. */
    private JSONObject pub(Call c) {
        JSONObject s = own("story", c.need("tid"), c.user());
        s.put("display", 1);
        if (s.getIntValue("status") != 1) {
            contribute(s);
        }
        return Call.ok("发布成功", null);
    }

    /** story/delete {uid, tid, pid, display=-1, status=-1}: the story is gone, from its collection too. */
    private JSONObject delete(Call c) {
        own("story", c.need("tid"), c.user());
        deleteStory(c.str("tid"));
        return Call.ok("删除成功", null);
    }

    private void deleteStory(String tid) {
        store.records("story").remove(tid);
        JSONObject corpus = corpusOf(tid);
        if (corpus != null) {
            corpus.getJSONArray("tids").remove(tid);
        }
    }

    /**
     * Puts a public story to the editors: under review with a REM notice to each, or published at
     * once where no editor is set up.
     */
    void contribute(JSONObject s) {
        List<Store.User> editors = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (u.role == 1 && !u.uid.equals(s.getString("uid"))) {
                editors.add(u);
            }
        }
        s.put("status", editors.isEmpty() ? 1 : 2);
        for (Store.User editor : editors) {
            store.notice(editor.uid, s.getString("uid"), "REM", s.getString("tid"), "《" + s.getString("title") + "》");
        }
    }

    /** story/check {uid, tid, pid, id, action 1 (pass) or -2 (turn down), nopass_reason}: an editor's review. */
    private JSONObject check(Call c) {
        Store.User editor = c.user();
        if (editor.role != 1) {
            throw new Fail("没有审稿权限");
        }
        JSONObject s = store.records("story").get(c.need("tid"));
        if (s == null) {
            throw new Fail("8011", "内容已被作者删除");
        }
        if (s.getIntValue("status") != 2) {
            throw new Fail("该稿件已审核");
        }
        String title = "《" + s.getString("title") + "》";
        if (c.need("action").equals("1")) {
            s.put("status", 1);
            store.notice(s.getString("uid"), editor.uid, "SYS_CHE_PASS", s.getString("tid"), "你的故事" + title + "已通过审核");
        } else {
            s.put("status", -2);
            s.put("nopass_reason", c.need("nopass_reason"));
            store.notice(s.getString("uid"), editor.uid, "SYS_CHE_NOPASS", s.getString("tid"), "你的故事" + title + "未通过审核");
        }
        return Call.ok("审核成功", null);
    }

    /** story/noReason {uid, tid}: why the writer's story was turned down. */
    private JSONObject noReason(Call c) {
        JSONObject s = own("story", c.need("tid"), c.user());
        JSONObject data = new JSONObject();
        data.put("nopass_reason", s.getString("nopass_reason"));
        return Call.ok("", data);
    }

    /** story/group/ {uid, other, page, pageSize}: the collections of user uid, the newest first. */
    private JSONObject corpora(Call c) {
        Store.User viewer = store.userByToken(c.token());
        String owner = c.need("uid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject corpus : store.records("corpus").values()) {
            if (owner.equals(corpus.getString("uid"))) {
                found.add(0, corpus);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject corpus : StoryApi.page(found, c)) {
            data.add(corpusVo(corpus, viewer));
        }
        return Call.ok("", data);
    }

    /** The app's MyCorpusVo: stories counted as the viewer may see them. */
    private JSONObject corpusVo(JSONObject corpus, Store.User viewer) {
        String owner = corpus.getString("uid");
        boolean own = viewer != null && viewer.uid.equals(owner);
        int count = 0;
        for (Object tid : corpus.getJSONArray("tids")) {
            JSONObject s = store.records("story").get(tid);
            if (s != null && (own || s.getIntValue("display") == 1 && s.getIntValue("status") == 1)) {
                count++;
            }
        }
        JSONObject vo = new JSONObject(true);
        vo.put("group_id", corpus.getIntValue("group_id"));
        vo.put("group_name", corpus.getString("group_name"));
        vo.put("uid", Integer.parseInt(owner));
        vo.put("username", store.user(owner).username);
        vo.put("storyCount", count);
        vo.put("favourite", viewer != null
                && store.records("favorite").containsKey(viewer.uid + ">CORPUS>" + corpus.getString("group_id")) ? 1 : 0);
        return vo;
    }

    /**
     * story/groupadd {uid, group_name, action "new"}: a new collection; {uid, group_id, story_ids
     * "tid,tid,", action "add"}: moves the writer's stories into it. Answers the collection.
     */
    private JSONObject corpusAdd(Call c) {
        Store.User u = c.user();
        JSONObject corpus;
        if (c.need("action").equals("new")) {
            corpus = new JSONObject(true);
            corpus.put("group_id", store.nextId());
            corpus.put("uid", u.uid);
            corpus.put("group_name", c.need("group_name"));
            corpus.put("tids", new JSONArray());
            corpus.put("create_timestamp", StoryApi.now());
            store.records("corpus").put(corpus.getString("group_id"), corpus);
        } else {
            corpus = own("corpus", c.need("group_id"), u);
            for (String tid : c.need("story_ids").split(",")) {
                if (!tid.isEmpty()) {
                    own("story", tid, u);
                    JSONObject old = corpusOf(tid);
                    if (old != null) {
                        old.getJSONArray("tids").remove(tid);
                    }
                    corpus.getJSONArray("tids").add(tid);
                }
            }
        }
        return Call.ok("", corpusVo(corpus, u));
    }

    /**
     * story/groupupdate {uid, group_id, group_name, action "edit"}: renames a collection;
     * {uid, group_id, story_ids, action "remove"}: takes stories out of it.
     */
    private JSONObject corpusUpdate(Call c) {
        JSONObject corpus = own("corpus", c.need("group_id"), c.user());
        if (c.need("action").equals("edit")) {
            corpus.put("group_name", c.need("group_name"));
        } else {
            for (String tid : c.need("story_ids").split(",")) {
                corpus.getJSONArray("tids").remove(tid);
            }
        }
        return Call.ok("修改成功", null);
    }

    /** story/groupdel {uid, group_id}: the collection goes, and the stories in it with it. */
    private JSONObject corpusDelete(Call c) {
        JSONObject corpus = own("corpus", c.need("group_id"), c.user());
        store.records("corpus").remove(corpus.getString("group_id"));
        for (Object tid : new ArrayList<>(corpus.getJSONArray("tids"))) {
            deleteStory((String) tid);
        }
        return Call.ok("删除成功", null);
    }

    /** The record of a kind that user u made; refuses others' and missing ones. */
    private JSONObject own(String kind, String id, Store.User u) {
        JSONObject r = store.records(kind).get(id);
        if (r == null) {
            throw new Fail(kind.equals("story") ? "8011" : Fail.FAILED, kind.equals("story") ? "内容已被作者删除" : "内容不存在");
        }
        if (!u.uid.equals(r.getString("uid"))) {
            throw new Fail("没有权限");
        }
        return r;
    }
}
