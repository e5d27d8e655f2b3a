/*
 * Sends files one at a time to the oss/upload endpoint, calling next again from each success until
 * every path has a URL. The path list is copied once and the URL list grows in step, so
 * urls.size() is both the count done and the index of the next file. An instance keeps the request
 * in flight and a cancelled flag that blocks further steps and failure callbacks.
 */
package com.lorvavo.baseuilibrary.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.callback.ProgressCallback;
import com.lorvavo.baseuilibrary.callback.UploadDoneCallback;
import com.lorvavo.httplibrary.model.NetUrls;
import com.lorvavo.httplibrary.network.XDHttpClient;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads files one after another to the object store under a folder (e.g. "image/<uid>/") and
 * hands back their URLs in the same order.
 */
public class UploadUtils {
    static final String OSS_URL = NetUrls.PRIVATE_API + "oss/upload";

    private final Context context;
    private RequestHandle current;
    /**
     * cancelled is never reset, so once cancel runs this instance never uploads again.
     */
    private boolean cancelled;

    public UploadUtils(Context context) {
        this.context = context;
    }

    public void ossUpload(String dir, List<String> paths, ProgressCallback callback) {
        ossUpload(dir, paths, callback, null);
    }

    public void ossUpload(String dir, List<String> paths, ProgressCallback callback, UploadDoneCallback done) {
        // The paths are copied, so a caller changing its list afterwards does not change this
        // upload.
        next(dir, new ArrayList<>(paths), new ArrayList<String>(), callback, done);
    }

    private void next(final String dir, final List<String> paths, final List<String> urls,
                      final ProgressCallback callback, final UploadDoneCallback done) {
        if (cancelled) {
            return;
        }
        // An empty path list finishes at once with an empty URL list, and done is never called.
        if (urls.size() == paths.size()) {
            callback.onFinish(urls);
            return;
        }
        if (done != null) {
            // Counts the files left including this one: with 3 paths and 1 URL, it reports 2.
            done.uploadDoneCallBack(paths.size() - urls.size());
        }
        RequestParams params = new RequestParams();
        params.put("dir", dir);
        try {
            params.put("file", new File(paths.get(urls.size())));
        } catch (FileNotFoundException e) {
            callback.onFailed(e.getMessage());
            return;
        }
        current = XDHttpClient.client.post(context, OSS_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                if (totalSize > 0) {
                    // 100L makes the product a long: 30,000,000 bytes times 100 would overflow an
                    // int. Example: 512,000 of 2,048,000 gives 25. A total of 0 or less sends no
                    // progress.
                    callback.onProgress((int) (bytesWritten * 100L / totalSize));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                JSONObject res = JSON.parseObject(new String(body));
                JSONObject data = res.getJSONObject("data");
                // Success requires a code that reads "0" as a string and a data object. The URL is
                // added, and next then uploads the following file or finishes.
                if ("0".equals(res.getString("code")) && data != null) {
                    urls.add(data.getString("url"));
                    next(dir, paths, urls, callback, done);
                } else if (!cancelled) {
                    callback.onFailed(res.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                if (!cancelled) {
                    // A null error is reported as an empty message.
                    callback.onFailed(error == null ? "" : error.getMessage());
                }
            }
        });
    }

    /**
     * Stops the upload: no more files start and no callback follows; true also breaks off the file
     * being sent.
     */
    public void cancel(boolean mayInterrupt) {
        // The flag is set first, so any callback that arrives later sees it.
        cancelled = true;
        if (current != null) {
            // mayInterrupt is passed through to the request handle to break off the file being
            // sent.
            current.cancel(mayInterrupt);
        }
    }
}
