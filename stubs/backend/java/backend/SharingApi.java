package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * story/share: a finished share of a story, note, post... to a platform (WEIXIN, QQ, SINA..., NOTE
 * for a reshare as a note, CHAT for an IM friend), reported by every host the app sends it to.
 * Each is kept as a "share" record {id, uid ("" when signed out), tid, pid, to_platform,
 * share_data, create_timestamp}; the share_times of the story or note shared (share_data's tid, which a
 * reshare as a note tells apart from the new note's tid, else tid) counts them.
 */
final class SharingApi implements Api {
    private final Store store;

    SharingApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/story/share", this::share);
    }

    /** story/share {uid, share_data, tid, pid, to_platform}. */
    private JSONObject share(Call c) {
        Store.User user = c.viewer();
        JSONObject share = new JSONObject(true);
        share.put("id", store.nextId());
        share.put("uid", user == null ? "" : user.uid);
        share.put("tid", c.str("tid"));
        share.put("pid", c.str("pid"));
        share.put("to_platform", c.need("to_platform"));
        share.put("share_data", c.str("share_data"));
        share.put("create_timestamp", StoryApi.now());
        store.records("share").put(share.getString("id"), share);
        String data = c.str("share_data");
        String shared = data.startsWith("{") ? JSON.parseObject(data).getString("tid") : null;
        for (String kind : new String[]{"story", "note"}) {
            JSONObject item = store.records(kind).get(shared == null ? c.str("tid") : shared);
            if (item != null) {
                item.put("share_times", item.getIntValue("share_times") + 1);
            }
        }
        return Call.ok("", null);
    }
}
