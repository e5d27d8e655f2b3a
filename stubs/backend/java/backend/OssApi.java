package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * oss/upload: the object store the app's UploadUtils sends files to, one per call, under a folder
 * ("image/<uid>/"). The file is kept in the Store and served back (GET) at the URL it answers.
 */
final class OssApi implements Api {
    private final Store store;

    OssApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/oss/upload", this::upload);
    }

    private JSONObject upload(Call c) {
        String name = c.form.getOrDefault("file.filename", "");
        if (name.isEmpty()) {
            throw new Fail("缺少文件");
        }
        String path = "/oss/" + c.form.getOrDefault("dir", "") + store.nextId() + name.substring(Math.max(0, name.lastIndexOf('.')));
        store.files.put(path, c.form.get("file").getBytes(StandardCharsets.ISO_8859_1));
        JSONObject data = new JSONObject();
        data.put("url", "https://api.storyservice.example" + path);
        return Call.ok("", data);
    }
}
