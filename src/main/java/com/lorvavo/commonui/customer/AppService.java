/*
 * Runs file downloads and multipart uploads over AsyncHttpClient inside a bound service and
 * reports progress to the caller through an android.os.Handler. A client binds, gets this instance
 * from AppBinder.getService, and calls downloadFile, uploadFile or one of the cancel methods. Each
 * call builds a new client and an inner response handler that turns library callbacks into Message
 * objects. Running requests are kept in handlerMap so they can be cancelled later. The static
 * fileMap marks paths whose upload is still in progress.
 */
package com.lorvavo.commonui.customer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseutilslibrary.utils.FileUtils;
import com.lorvavo.baseutilslibrary.utils.LogUtils;
import com.lorvavo.commonui.evententity.DownloadEvent;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.Header;

/**
 * 后台服务，可在自定义的文件上传和文件下载功能中进行使用
 */
public class AppService extends Service {

    /**
     * Percentage that marks a finished transfer; the upload handler compares its computed percent
     * with it, and both handlers report it on success.
     */
    public static final int MAX_PROGRESS = 100;

    /**
     * Absolute path mapped to File for uploads not yet finished; it is static, so every instance
     * of the service in the process shares it.
     */
    private static Hashtable fileMap = new Hashtable();

    /**
     * Live request handles for both downloads and uploads, keyed by URL for downloads and by
     * absolute file path for uploads, so the two kinds of key share one map; Hashtable gives
     * synchronized access.
     */
    private Map<String, RequestHandle> handlerMap = new Hashtable<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose only job is to hand back this service instance, so
        // callers invoke its methods in-process.
        return new AppBinder();

    }

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param path     保存路径
     * @param fileName 文件名称
     * @param isApk    下载的文件是否是APK文件
     * @param handler  Handler
     */
    public void downloadFile(String url, String path, String fileName, boolean isApk, Handler handler) {
        // Any earlier request for the same URL is cancelled first, so calling again restarts the
        // download instead of running two at once.
        try {
            if (handlerMap.get(url) != null) {
                RequestHandle handle = handlerMap.get(url);
                if (handle != null) {
                    handle.cancel(true);
                }
                handlerMap.remove(url);
            }
            AsyncHttpClient httpClient = new AsyncHttpClient();
            // The pattern .* accepts every response content type, so BinaryHttpResponseHandler
            // does not reject the body.
            String[] allowedTypes = new String[]{".*"};
            DownloadBinaryHttpResponseHandler mHandler = new DownloadBinaryHttpResponseHandler(allowedTypes);
            mHandler.setFileName(fileName);
            mHandler.setPath(path);
            mHandler.setHandler(handler);
            // httpClient.get starts the request asynchronously; its handle is stored so
            // cancelDownLoadTask can stop it by URL.
            handlerMap.put(url, httpClient.get(url, mHandler));
        } catch (Exception e) {
            // Errors while starting the request are only printed; the caller's Handler receives no
            // message in that case.
            e.printStackTrace();
        }
    }

    /**
     * 取消下载
     *
     * @param url
     */
    public void cancelDownLoadTask(String url) {
        // An unknown URL is ignored; a known one is cancelled with interruption and its entry
        // dropped.
        if (handlerMap.get(url) != null) {
            RequestHandle handle = handlerMap.get(url);
            if (handle != null) {
                handle.cancel(true);
            }
            handlerMap.remove(url);
        }
    }

    /**
     * 文件上传
     *
     * @param url
     * @param file
     * @param rp
     * @param handler
     * @throws Exception
     */
    public void uploadFile(String url, File file, RequestParams rp, String token, Handler handler) throws Exception {
        // A second upload of a path still in the map returns silently. The entry is cleared at
        // 100% progress, on success, on failure or when the upload is cancelled.
        if (fileMap.get(file.getAbsolutePath()) == null) {
            fileMap.put(file.getAbsolutePath(), file);
        } else {
            return;
        }
        // A null RequestParams means there is nothing to send, so the path just added is released
        // from fileMap again, a later call can retry, and a toast is shown.
        if (rp != null) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            // The token travels as a request header named token.
            httpClient.addHeader("token", token);
            UploadFileAsyncHttpResponseHandler uhander = new UploadFileAsyncHttpResponseHandler();
            uhander.handler = handler;
            uhander.setUploadFile(file);
            // The handle is keyed by the absolute path, so cancelUploadTask can find it from the
            // same File.
            handlerMap.put(file.getAbsolutePath(), httpClient.post(url, rp, uhander));
        } else {
            fileMap.remove(file.getAbsolutePath());
            Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 取消上传
     *
     * @param file
     */
    public void cancelUploadTask(File file) {
        // Both maps are cleared even when no handle is found, which makes the path eligible for a
        // new uploadFile call.
        RequestHandle handle = handlerMap.get(file.getAbsolutePath());
        if (handle != null) {
            handle.cancel(true);
        }
        handlerMap.remove(file.getAbsolutePath());
        fileMap.remove(file.getAbsolutePath());
    }

    /**
     * 当前上传的文件个数
     *
     * @return
     */
    public int getUploadingFileSize() {
        // Counts the paths in fileMap; an upload stops counting once its progress reaches 100%,
        // even before the server answers.
        return fileMap.keySet().size();
    }


    /**
     * Turns upload callbacks into Handler messages: what 0 carries the integer percent, what 1 the
     * parsed BaseEntity on success, and what -1 the last percent on failure.
     */
    class UploadFileAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
        int progress;

        Handler handler;

        File uploadFile;

        public File getUploadFile() {
            return uploadFile;
        }

        public void setUploadFile(File uploadFile) {
            this.uploadFile = uploadFile;
        }

        @Override
        public void onRetry(int retryNo) {
            super.onRetry(retryNo);
        }

        @Override
        public void onProgress(int bytesWritten, int totalSize) {
            super.onProgress(bytesWritten, totalSize);
            // The percent is truncated toward zero; for example, 1024 of 4096 bytes gives 0.25 *
            // 100 = 25.
            int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
            LogUtils.log("progress========", "" + count);
            progress = count;
            // Reaching 100% frees the path in fileMap before the server replies.
            if (progress == MAX_PROGRESS) {
                fileMap.remove(uploadFile.getAbsolutePath());
            }
            if (handler != null) {
                // A message is sent on every callback, even when the percent has not changed since
                // the last one.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = progress;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (handler != null) {
                progress = MAX_PROGRESS;
            }
            // The path is freed whether or not a Handler was given.
            fileMap.remove(uploadFile.getAbsolutePath());
            if (handler != null) {
                try {
                    // The body is decoded as UTF-8 and parsed through getResult; a parse error is
                    // printed and no success message is sent.
                    String res = new String(responseBody, "utf-8");

                    BaseEntity resEntity = (BaseEntity) getResult(res, BaseEntity.class);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = resEntity;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            fileMap.remove(uploadFile.getAbsolutePath());
            // The toast appears on every failure; the Handler, if present, also gets what -1 with
            // the percent reached so far.
            Toast.makeText(AppService.this, "上传失败", Toast.LENGTH_LONG).show();
            if (handler != null) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = progress;
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * Receives the whole download body in memory and reports through the Handler with a
     * DownloadEvent in msg.obj: state 1 while in progress, state 2 with the written File on
     * success, and state -1 on failure; msg.what stays at its default.
     */
    class DownloadBinaryHttpResponseHandler extends BinaryHttpResponseHandler {
        private int progress;

        String filePath;

        private Handler handler;

        private String path;

        private String fileName;

        /**
         * Highest percent already reported; it starts at zero, so 0% is never sent and each later
         * percent is sent at most once.
         */
        int count;

        public Handler getHandler() {
            return handler;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public DownloadBinaryHttpResponseHandler() {
            super();
            this.progress = 0;
        }

        public DownloadBinaryHttpResponseHandler(String[] allowedContentTypes) {
            super(allowedContentTypes);
            this.progress = 0;
        }

        public int getProgress() {
            return progress;
        }

        @Override
        public void onRetry(int retryNo) {
            super.onRetry(retryNo);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
            FileUtils fileutils = new FileUtils();
            // Path and name are joined with no separator, so path must already end with one.
            filePath = path + fileName;
            Log.e("binaryData:", "共下载了：" + binaryData.length);
            // The directory is created if it is missing, and an existing file with the same name
            // is deleted, so the new download replaces it.
            if (!fileutils.isFileExist(path)) {
                fileutils.createSDDir(path);
            }

            if (fileutils.isFileExist(filePath)) {
                fileutils.deleteFile(filePath);
            }

            InputStream inputstream = new ByteArrayInputStream(binaryData);

            if (inputstream != null) {
                // write2SDFromInput writes the buffered bytes to filePath and returns the File
                // that is sent in the completion event.
                File file = fileutils.write2SDFromInput(filePath, inputstream);

                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                DownloadEvent downloadEvent = new DownloadEvent();
                downloadEvent.progress = MAX_PROGRESS;
                downloadEvent.state = 2;
                downloadEvent.file = file;
                Message msg = new Message();
                msg.obj = downloadEvent;
                handler.sendMessage(msg);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
            // filePath is assigned only in onSuccess, so the delete runs only when this handler
            // has already tried to write the file.
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            DownloadEvent downloadEvent = new DownloadEvent();
            downloadEvent.progress = 0;
            downloadEvent.state = -1;
            Message msg = new Message();

            msg.obj = downloadEvent;
            handler.sendMessage(msg);
        }

        @Override
        public void onProgress(int bytesWritten, int totalSize) {
            super.onProgress(bytesWritten, totalSize);
            // For example, 300 of 1000 bytes gives 30; a later callback still at 30 is dropped by
            // the check below.
            int percent = (int) ((bytesWritten * 1.0 / totalSize) * 100);
            if (percent > count) {
                count = percent;
                Log.e("下载 Progress>>>>>", bytesWritten + " / " + totalSize);
                DownloadEvent downloadEvent = new DownloadEvent();
                downloadEvent.progress = count;
                downloadEvent.state = 1;
                Message msg = new Message();
                msg.obj = downloadEvent;
                handler.sendMessage(msg);
            }

        }

    }

    /**
     * Echoes the raw response to standard output and converts it with fastjson into an instance of
     * clazz; parse errors propagate to the caller.
     */
    protected Object getResult(String res, Class clazz) throws Exception {
        System.out.println("==============>");
        System.out.println(res);
        System.out.println("==============>");
        return JSON.parseObject(res, clazz);
    }

    /**
     * Binder for in-process clients; getService returns the outer service so its public methods
     * are called directly.
     */
    public class AppBinder extends Binder {
        public AppService getService() {
            return AppService.this;
        }
    }
}
