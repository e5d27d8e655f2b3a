/*
 * Sends one blocking POST whose form field named request holds {"uuid": uuid} as URL-encoded JSON.
 * It returns the whole response body as bytes, or null when the status is not 200; connection and
 * I/O failures reach the caller as IOException.
 */
package com.lorvavo.commonui.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtil {

    /**
     * 取图片验证码：与其他接口一样 POST 一个 request 表单字段（{"uuid": uuid}），返回图片字节；
     * 服务端没有返回 200 时为 null。会阻塞，须在子线程调用。
     */
    public static byte[] getImage(Context context, String url, String uuid) throws IOException {
        JSONObject request = new JSONObject();
        request.put("uuid", uuid);
        // The body is "request=" followed by the URL-encoded JSON text, all as UTF-8 bytes,
        // matching the form content type declared below.
        byte[] body = ("request=" + URLEncoder.encode(request.toJSONString(), "UTF-8")).getBytes("UTF-8");

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and each read give up after 10 seconds by throwing a
            // SocketTimeoutException, which is an IOException.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads 4 KB at a time until end of stream, so the result holds the whole body
            // whatever its size.
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            // Runs on every path, including the null return and any IOException, which still
            // propagates.
            conn.disconnect();
        }
    }
}
