package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * index/*: what the app asks about itself (for now the version check).
 */
final class IndexApi implements Api {
    private final Store store;

    IndexApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/index/upgrade", this::upgrade);
    }

    /**
     * index/upgrade {type, version, channel, category}: compares the app's version with the one
     * published in data.json; below its min_version the update is forced.
     */
    private JSONObject upgrade(Call c) {
        JSONObject published = store.data.getJSONObject("upgrade");
        String version = c.str("version");
        boolean upgrade = compareVersions(version, published.getString("version")) < 0;
        JSONObject data = new JSONObject(true);
        data.put("upgrade", upgrade);
        data.put("force", upgrade && compareVersions(version, published.getString("min_version")) < 0);
        data.put("version", published.getString("version"));
        data.put("appurl", published.getString("appurl"));
        data.put("title", published.getString("title"));
        data.put("content", published.getString("content"));
        JSONObject reply = Call.ok("", data);
        reply.put("isAndroidOnline", published.getString("isAndroidOnline"));
        return reply;
    }

    /** Compares dotted versions part by part as numbers ("1.0.10" > "1.0.9"); a missing part is 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
