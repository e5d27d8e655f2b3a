package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.InProcessIm;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * message/*: the notifications screen and the IM teams the app's server knows.
 * <p>
 * Notices are the "notice" records other areas make through Store.notice, plus the operator's
 * broadcasts (data.json "message"."broadcasts", handed to each user as a notice from the system of the broadcast's time,
 * uid "0", 咸鱼通知). A notice's type is what the app's lists route on (COM_STORY, REC_XIAOJI,
 * SYS_CHE_PASS, FAV_STORY, REQ...); its list is the type's category (category()). A bare COM or
 * REC notice is shown as the app routes it: about a comment, it points at the comment's story or
 * note (post_id the comment), and gets _STORY or _XIAOJI by that thread's kind (COM_STORY_DIA for
 * a diagnosis). A notice is
 * unread (status 1) until a page of its list is fetched, it is read on its own (message/read) or
 * its content is opened (story/notiCont); then status 2. The row's "id" is the record's own, which
 * an area may set to its object's id (the contribution a REM notice is about); "message_id" is the
 * notice's.
 * <p>
 * Teams: the IM's teams owned by this server's users, kept as "team" records by teamId (teams()).
 */
final class MessageApi implements Api {
    /** The tabs of the notifications screen, in order; REQ and REM have their own screens. */
    static final List<String> TABS = List.of("SYS", "COM", "FOL", "REC", "BAL");
    private static final String SYSTEM_NAME = "咸鱼通知";
    private static final String SYSTEM_UID = "0";
    private static final String ACCOUNT_PREFIX = "xianyu_uid_";
    private static final int HOT_TEAMS = 20;

    private final Store store;

    MessageApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/message/lists", this::lists);
        routes.put("/message/read", this::read);
        routes.put("/message/typeMsgCount", this::typeMsgCount);
        routes.put("/message/msgNumber", this::msgNumber);
        routes.put("/story/notiCont", this::notiCont);
        routes.put("/message/seachTeam", this::searchTeam);
        routes.put("/message/searchHotTeam", this::hotTeams);
        routes.put("/user/check_im_team", this::checkTeamName);
    }

    /** The list a notice type is shown in: its prefix (COM_STORY → COM), ALERT as REM, else SYS (SYS_*, FAV_*, SHARE_*). */
    static String category(String type) {
        for (String c : List.of("COM", "FOL", "REC", "BAL", "REQ", "REM")) {
            if (type.startsWith(c)) {
                return c;
            }
        }
        return "ALERT".equals(type) ? "REM" : "SYS";
    }

    /** message/lists {uid, message_type, page, pageSize}: a page of the list, newest first, then read; count: what is still unread. */
    private JSONObject lists(Call c) {
        Store.User me = c.user();
        List<String> ids = noticesOf(me.uid, c.need("message_type"));
        int size = number(c.str("pageSize"), 20);
        int from = Math.min(ids.size(), (Math.max(1, number(c.str("page"), 1)) - 1) * size);
        JSONArray rows = new JSONArray();
        for (String id : ids.subList(from, Math.min(ids.size(), from + size))) {
            JSONObject n = store.records("notice").get(id);
            rows.add(row(me, id, n));
            n.put("status", "2");
        }
        JSONObject reply = Call.ok("", rows);
        reply.put("count", tabCounts(me.uid));
        return reply;
    }

    /** message/read {uid, message_id}. */
    private JSONObject read(Call c) {
        mine(c).put("status", "2");
        return Call.ok("", null);
    }

    /** story/notiCont {uid, message_id}: a notice's content, which is then read. */
    private JSONObject notiCont(Call c) {
        JSONObject n = mine(c);
        n.put("status", "2");
        JSONObject data = new JSONObject(true);
        data.put("message_content", n.getString("message_content"));
        data.put("create_timestamp", n.getString("create_timestamp"));
        return Call.ok("", data);
    }

    /** message/typeMsgCount {uid}: unread notices of each tab. */
    private JSONObject typeMsgCount(Call c) {
        return Call.ok("", tabCounts(c.user().uid));
    }

    /**
     * message/msgNumber: the message page's three entries: 通知 (the five tabs, SYS), 诊断邀请 (REQ)
     * and 来稿提醒 (REM), each with its unread count and its newest notice; SUM_COUNT of all three.
     */
    private JSONObject msgNumber(Call c) {
        Store.User me = c.user();
        JSONObject data = new JSONObject(true);
        int sum = 0;
        for (String entry : List.of("SYS", "REQ", "REM")) {
            List<String> ids = "SYS".equals(entry) ? noticesOf(me.uid, TABS.toArray(new String[0])) : noticesOf(me.uid, entry);
            int unread = unread(ids);
            JSONObject latest = new JSONObject(true);
            JSONObject newest = ids.isEmpty() ? new JSONObject() : store.records("notice").get(ids.get(0));
            latest.put("message_content", newest.getString("message_content") == null ? "" : newest.getString("message_content"));
            latest.put("create_timestamp", newest.getString("create_timestamp") == null ? "" : newest.getString("create_timestamp"));
            data.put(entry, latest);
            data.put(entry + "_COUNT", unread);
            sum += unread;
        }
        data.put("SUM_COUNT", sum);
        return Call.ok("", data);
    }

    /** message/seachTeam {uid, tname}: the teams whose name holds tname. */
    private JSONObject searchTeam(Call c) {
        String name = c.need("tname");
        JSONArray found = new JSONArray();
        for (JSONObject team : teams(store).values()) {
            if (team.getString("tname") != null && team.getString("tname").contains(name)) {
                found.add(team);
            }
        }
        return Call.ok("", found);
    }

    /** message/searchHotTeam {uid}: the teams with the most members. */
    private JSONObject hotTeams(Call c) {
        List<JSONObject> all = new ArrayList<>(teams(store).values());
        all.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("member_count")).reversed());
        return Call.ok("", new JSONArray(new ArrayList<Object>(all.subList(0, Math.min(HOT_TEAMS, all.size())))));
    }

    /** user/check_im_team {tname}: rs "success" when no team has that name yet. */
    private JSONObject checkTeamName(Call c) {
        String name = c.need("tname");
        boolean taken = false;
        for (JSONObject team : teams(store).values()) {
            taken |= name.equals(team.getString("tname"));
        }
        JSONObject data = new JSONObject();
        data.put("rs", taken ? "exists" : "success");
        return Call.ok("", data);
    }

    /**
     * The "team" records, brought up to date with the IM: one per IM team whose owner is a user of
     * this server (teamId, tname, icon, announcement, owner as MyGroupCreateVo reads them; intro,
     * member_count, verify).
     */
    static Map<String, JSONObject> teams(Store store) {
        Map<String, JSONObject> records = store.records("team");
        for (Team t : InProcessIm.allTeams()) {
            String owner = t.getCreator().substring(Math.min(t.getCreator().length(), ACCOUNT_PREFIX.length()));
            if (!t.getCreator().startsWith(ACCOUNT_PREFIX) || store.user(owner) == null) {
                continue;
            }
            JSONObject r = records.computeIfAbsent(t.getId(), k -> new JSONObject(true));
            r.put("teamId", t.getId());
            r.put("tname", t.getName());
            r.put("icon", t.getIcon());
            r.put("announcement", t.getAnnouncement());
            r.put("intro", t.getIntroduce());
            r.put("owner", owner);
            r.put("member_count", t.getMemberCount());
            r.put("verify", t.getVerifyType().name());
        }
        return records;
    }

    /** The ids of the user's notices of these categories, newest (create_timestamp) first, after handing them the operator's broadcasts. */
    private List<String> noticesOf(String uid, String... categories) {
        deliverBroadcasts(uid);
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : store.records("notice").entrySet()) {
            JSONObject n = e.getValue();
            if (uid.equals(n.getString("to_uid")) && List.of(categories).contains(category(n.getString("message_type")))) {
                ids.add(e.getKey());
            }
        }
        Collections.reverse(ids);
        ids.sort(Comparator.comparing((String id) -> store.records("notice").get(id).getString("create_timestamp")).reversed());
        return ids;
    }

    private void deliverBroadcasts(String uid) {
        JSONObject message = store.data.getJSONObject("message");
        JSONArray broadcasts = message == null ? null : message.getJSONArray("broadcasts");
        for (int i = 0; broadcasts != null && i < broadcasts.size(); i++) {
            JSONObject b = broadcasts.getJSONObject(i);
            boolean delivered = false;
            for (JSONObject n : store.records("notice").values()) {
                delivered |= uid.equals(n.getString("to_uid")) && b.getString("id").equals(n.getString("broadcast"));
            }
            if (!delivered) {
                JSONObject n = store.notice(uid, SYSTEM_UID, "SYS_NOTI", "", b.getString("message_content"));
                n.put("message_title", b.getString("message_title"));
                n.put("create_timestamp", b.getString("create_timestamp"));
                n.put("broadcast", b.getString("id"));
            }
        }
    }

    private JSONObject tabCounts(String uid) {
        JSONObject counts = new JSONObject(true);
        for (String tab : TABS) {
            counts.put(tab, unread(noticesOf(uid, tab)));
        }
        return counts;
    }

    private int unread(List<String> ids) {
        int n = 0;
        for (String id : ids) {
            if (!"2".equals(store.records("notice").get(id).getString("status"))) {
                n++;
            }
        }
        return n;
    }

    /** The row NotifationBean reads: the notice's fields, its sender as a user, read state, and whether I follow the sender (0 no, 1 yes, 2 both ways). */
    private JSONObject row(Store.User me, String id, JSONObject n) {
        JSONObject row = new JSONObject(true);
        row.putAll(n);
        row.remove("to_uid");
        row.remove("broadcast");
        row.put("message_id", id);
        if ("COM".equals(n.getString("message_type")) || "REC".equals(n.getString("message_type"))) {
            JSONObject comment = store.records("comment").get(n.getString("object_id"));
            if (comment != null) {
                row.put("post_id", comment.getString("pid"));
                row.put("object_id", comment.getString("tid"));
            }
            String thread = row.getString("object_id");
            String kind = store.records("story").containsKey(thread) ? "_STORY" : store.records("note").containsKey(thread) ? "_XIAOJI" : "";
            boolean diagnosis = comment != null && comment.getIntValue("is_diagnosis") == 1 && "COM".equals(n.getString("message_type"));
            row.put("message_type", n.getString("message_type") + kind + (diagnosis ? "_DIA" : ""));
        }
        row.put("status", "2".equals(n.getString("status")) ? 2 : 1);
        Store.User from = store.user(n.getString("uid"));
        if (from == null) {
            row.put("username", SYSTEM_NAME);
            row.put("role", 1);
        } else {
            row.put("username", from.username);
            row.put("gender", from.gender);
            row.put("profile_image_url", from.image);
            row.put("role", from.role);
            boolean iFollow = store.records("follow").containsKey(me.uid + ">" + from.uid);
            boolean theyFollow = store.records("follow").containsKey(from.uid + ">" + me.uid);
            row.put("follow_status", !iFollow ? 0 : theyFollow ? 2 : 1);
        }
        return row;
    }

    /** The signed-in user's notice named by message_id. */
    private JSONObject mine(Call c) {
        JSONObject n = store.records("notice").get(c.need("message_id"));
        if (n == null || !c.user().uid.equals(n.getString("to_uid"))) {
            throw new Fail("消息不存在");
        }
        return n;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
