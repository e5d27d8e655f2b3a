package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * World End (世界尽头): short voice posts that live 120 s in the shared feed, their price and share
 * links, the operator's announcements, a user's own audio with its listen counts and who may hear
 * it, and blocking an author (paying to listen, balance/plus, is WalletApi's). Posts are "worldend"
 * records, listens "view" records of type AUDIO, blocks "black" records (uid, black_uid).
 */
final class WorldEndApi implements Api {
    /** How long a post stays in the feed after it was published. */
    private static final Duration LIFETIME = Duration.ofSeconds(120);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;
    /** Who may hear a user's audio on their page (story/audioSet): uid to 1 all, 2 friends, 3 self. */
    private final Map<String, Integer> display = new HashMap<>();

    WorldEndApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/endofworld/lists", this::lists);
        routes.put("/endofworld/add", this::add);
        routes.put("/endofworld/price", this::price);
        routes.put("/endofworld/announcement", this::announcement);
        routes.put("/recommend/info", this::recommendInfo);
        routes.put("/story/audio", this::myAudio);
        routes.put("/story/audioSet", this::audioSet);
        routes.put("/story/audioDel", this::audioDel);
        routes.put("/story/audioListen", this::audioListen);
        routes.put("/user/add_shield", this::addShield);
    }

    /** endofworld/lists {uid}: the posts younger than LIFETIME, oldest first, without blocked authors. */
    private JSONObject lists(Call c) {
        Store.User viewer = store.userByToken(c.token());
        LocalDateTime since = LocalDateTime.now().minus(LIFETIME);
        JSONArray data = new JSONArray();
        for (JSONObject post : store.records("worldend").values()) {
            boolean blocked = viewer != null
                    && store.records("black").containsKey(viewer.uid + ">" + post.getString("uid"));
            if (!blocked && LocalDateTime.parse(post.getString("create_timestamp"), TIME).isAfter(since)) {
                data.add(feedItem(post));
            }
        }
        return Call.ok("", data);
    }

    /**
     * endofworld/add {uid, audio_path, length}: publishes a post. The new audio_id is answered both
     * at the top level and in data, the two places the app's callers read it.
     */
    private JSONObject add(Call c) {
        Store.User u = c.user();
        if (u.gagUntil > System.currentTimeMillis()) {
            throw new Fail("您已被禁言");
        }
        JSONObject post = new JSONObject(true);
        post.put("audio_id", store.nextId());
        post.put("uid", u.uid);
        post.put("path", c.need("audio_path"));
        post.put("length", Integer.parseInt(c.need("length")));
        post.put("price", "0.00");
        post.put("listen_times", 0);
        post.put("display", display.getOrDefault(u.uid, 0));
        post.put("create_timestamp", StoryApi.now());
        store.records("worldend").put(post.getString("audio_id"), post);
        JSONObject reply = Call.ok("发布成功", feedItem(post));
        reply.put("audio_id", post.getIntValue("audio_id"));
        return reply;
    }

    /** endofworld/price {uid, audio_id, price}: the author sets what a listen costs. */
    private JSONObject price(Call c) {
        JSONObject post = own(c, c.need("audio_id"));
        post.put("price", money(c.need("price")).toPlainString());
        return Call.ok("设置成功", null);
    }

    /** recommend/info {audio_id, icon, price}: a share link of the post for the signed-in sharer. */
    private JSONObject recommendInfo(Call c) {
        JSONObject post = post(c.need("audio_id"));
        Store.User sharer = store.userByToken(c.token());
        Store.User author = store.user(post.getString("uid"));
        JSONObject share = new JSONObject(true);
        share.put("share_id", store.nextId());
        share.put("uid", sharer == null ? "" : sharer.uid);
        share.put("audio_id", post.getString("audio_id"));
        share.put("price", post.getString("price"));
        share.put("create_timestamp", StoryApi.now());
        store.records("recommend").put(share.getString("share_id"), share);

        BigDecimal price = new BigDecimal(post.getString("price"));
        JSONObject data = new JSONObject(true);
        data.put("msg", author.username + "的语音故事，" + (price.signum() == 0 ? "免费收听" : "收听需¥" + price.toPlainString()));
        data.put("url", author.image);
        data.put("share_id", share.getString("share_id"));
        return Call.ok("", data);
    }

    /** endofworld/announcement {uid, page, pageSize}: the operator's announcements, a page of them. */
    private JSONObject announcement(Call c) {
        return Call.ok("", page(c, store.data.getJSONArray("announcement")));
    }

    /** story/audio {uid, who?, page, pageSize}: a user's posts, newest first, with who may hear them. */
    private JSONObject myAudio(Call c) {
        String owner = c.str("who").isEmpty() ? c.need("uid") : c.str("who");
        Store.User u = store.user(owner);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        List<Object> items = new ArrayList<>();
        for (JSONObject post : store.records("worldend").values()) {
            if (owner.equals(post.getString("uid"))) {
                JSONObject item = new JSONObject(true);
                item.put("audio_id", post.getIntValue("audio_id"));
                item.put("audio_path", post.getString("path"));
                item.put("length", post.getIntValue("length"));
                item.put("listen_times", post.getIntValue("listen_times"));
                item.put("display", post.getIntValue("display"));
                item.put("create_timestamp", post.getString("create_timestamp"));
                item.put("yunxin_id", u.accid);
                items.add(0, item);
            }
        }
        JSONObject reply = Call.ok("", page(c, items));
        reply.put("display", display.getOrDefault(owner, 0));
        reply.put("yunxin_id", u.accid);
        return reply;
    }

    /** story/audioSet {uid, display}: who may hear all of the user's audio (1 all, 2 friends, 3 self). */
    private JSONObject audioSet(Call c) {
        Store.User u = c.user();
        int value = Integer.parseInt(c.need("display"));
        if (value < 1 || value > 3) {
            throw new Fail("参数错误");
        }
        display.put(u.uid, value);
        for (JSONObject post : store.records("worldend").values()) {
            if (u.uid.equals(post.getString("uid"))) {
                post.put("display", value);
            }
        }
        return Call.ok("设置成功", null);
    }

    /** story/audioDel {uid, audio_id}: the author deletes a post. */
    private JSONObject audioDel(Call c) {
        JSONObject post = own(c, c.need("audio_id"));
        store.records("worldend").remove(post.getString("audio_id"));
        return Call.ok("删除成功", null);
    }

    /** story/audioListen {uid, id, str}: one listen of a post, counted and kept as a "view". */
    private JSONObject audioListen(Call c) {
        Store.User u = c.user();
        JSONObject post = post(c.need("id"));
        post.put("listen_times", post.getIntValue("listen_times") + 1);
        JSONObject view = new JSONObject(true);
        view.put("id", store.nextId());
        view.put("uid", u.uid);
        view.put("type", "AUDIO");
        view.put("object_id", post.getString("audio_id"));
        view.put("create_timestamp", StoryApi.now());
        store.records("view").put(view.getString("id"), view);
        return Call.ok("", null);
    }

    /** user/add_shield {uid, shield_uid}: the user blocks an author, whose posts leave their feed. */
    private JSONObject addShield(Call c) {
        Store.User u = c.user();
        String other = c.need("shield_uid");
        if (store.user(other) == null || other.equals(u.uid)) {
            throw new Fail("无法屏蔽该用户");
        }
        JSONObject black = new JSONObject(true);
        black.put("uid", u.uid);
        black.put("black_uid", other);
        black.put("create_timestamp", StoryApi.now());
        store.records("black").put(u.uid + ">" + other, black);
        return Call.ok("屏蔽成功", null);
    }

    /** A post as the feed and the publish answer show it (WorldEndVo). */
    private JSONObject feedItem(JSONObject post) {
        Store.User author = store.user(post.getString("uid"));
        JSONObject item = new JSONObject(true);
        item.put("audio_id", post.getIntValue("audio_id"));
        item.put("author_id", post.getIntValue("uid"));
        item.put("audio_path", post.getString("path"));
        item.put("length", post.getIntValue("length"));
        item.put("price", post.getString("price"));
        item.put("listen_times", post.getIntValue("listen_times"));
        item.put("display", post.getIntValue("display"));
        item.put("create_timestamp", post.getString("create_timestamp"));
        item.put("username", author.username);
        item.put("gender", author.gender);
        item.put("hobby_drinking", author.hobbyDrinking);
        item.put("profile_image_url", author.image);
        item.put("role", author.role);
        return item;
    }

    private JSONObject post(String audioId) {
        JSONObject post = store.records("worldend").get(audioId);
        if (post == null) {
            throw new Fail("该语音已删除");
        }
        return post;
    }

    /** The signed-in user's own post. */
    private JSONObject own(Call c, String audioId) {
        Store.User u = c.user();
        JSONObject post = post(audioId);
        if (!u.uid.equals(post.getString("uid"))) {
            throw new Fail("只能操作自己的语音");
        }
        return post;
    }

    /** An amount of yuan, two decimals; refuses what is no amount. */
    private static BigDecimal money(String text) {
        try {
            BigDecimal value = new BigDecimal(text).setScale(2, java.math.RoundingMode.HALF_UP);
            if (value.signum() < 0) {
                throw new Fail("金额有误");
            }
            return value;
        } catch (NumberFormatException e) {
            throw new Fail("金额有误");
        }
    }

    /** The page (1-based, `page`/`pageSize`, 20 by default) of a list. */
    private static List<Object> page(Call c, List<Object> all) {
        int page = c.str("page").isEmpty() ? 1 : Integer.parseInt(c.str("page"));
        int size = c.str("pageSize").isEmpty() ? 20 : Integer.parseInt(c.str("pageSize"));
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
