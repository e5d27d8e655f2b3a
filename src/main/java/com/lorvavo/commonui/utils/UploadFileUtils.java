/*
 * Uploads files either through a bound application service or directly with the shared async HTTP
 * client, and lets the caller cancel whichever path the last upload used. The Handler-based
 * uploadFile hands the request to BaseApplication.appService, binding the service and retrying
 * after 100 ms while it is not yet available. The callback-based uploadFile posts through
 * XDHttpClient.client and reports progress, success and sorted failures through UploadCallBack.
 * The fields keep the most recent call's state, which cancelUploadTask reads.
 */
package com.lorvavo.commonui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.LogUtils;
import com.lorvavo.commonui.customer.AppService;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.network.XDHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class UploadFileUtils extends NetworkBaseModel {
    Context mContext;

    public UploadFileUtils(Context mContext) {
        super();
        this.mContext = mContext;
    }

    String url;
    File file;
    RequestParams params;
    /**
     * True after the Handler-based upload, false after the callback-based one; cancelUploadTask
     * picks its path from this.
     */
    boolean isBackgroudTask;//是否是后台任务
    /**
     * Set only by the callback-based upload.
     */
    RequestHandle requestHandle;

    /**
     * 上传文件
     *
     * @param url     上传的路径
     * @param file    上传的文件
     * @param pm      上传的参数
     * @param handler 接收上传结果的Handler
     */
    public void uploadFile(final String url, final File file, final RequestParams pm, final Handler handler) {
        this.url = url;
        this.file = file;
        this.params = pm;
        isBackgroudTask = true;
        // Binds, then calls again after 100 ms through a new Handler, so the calling thread needs
        // a Looper. Each retry binds again until appService is non-null.
        if (BaseApplication.appService == null) {//为了保证Service成功立刻加载
            BaseApplication ba = (BaseApplication) mContext.getApplicationContext();
            ba.bindAppService();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    uploadFile(url, file, pm, handler);
                }
            }, 100);

        } else {
            // Needs a stored login with data; the token travels with the upload to the service.
            String token = UserUtils.getLoginInfo(mContext).getData().getToken();

            try {
                BaseApplication.appService.uploadFile(url, file, pm, token, handler);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the service call reaches handler as a message with what = -1,
                // which the caller must treat as failure.
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }
        }
    }

    /***
     * 取消上传文件任务
     */
    public void cancelUploadTask() {
        // The background branch cancels by the file from the last call and unbinds the service;
        // the direct branch cancels the stored handle and every request tied to mContext on the
        // shared client.
        if (isBackgroudTask) {
            if (BaseApplication.appService != null) {
                BaseApplication.appService.cancelUploadTask(file);//取消后台任务
                BaseApplication ba = (BaseApplication) mContext.getApplicationContext();
                ba.unBindAppService();
            }
        } else {
            if (XDHttpClient.client != null) {
                if (requestHandle != null) {
                    requestHandle.cancel(true);
                }
                XDHttpClient.client.cancelRequests(mContext, true);
            }
        }
    }

    /**
     * 上传文件
     *
     * @param url            上传的路径
     * @param pm             上传的参数
     * @param uploadCallBack 上传文件回调
     */
    public void uploadFile(final String url, final RequestParams pm, final UploadCallBack uploadCallBack) {
        this.url = url;
        this.params = pm;
        isBackgroudTask = false;
        // A null pm only shows a "file does not exist" toast; nothing is posted and uploadCallBack
        // gets no call.
        if (pm != null) {
            String token = UserUtils.getLoginInfo(mContext).getData().getToken();
            // The token is passed to setPm with the shared client before posting; the returned
            // handle is kept for cancelUploadTask.
            setPm(mContext, XDHttpClient.client, token);
            if (pm.has("image")) {
            }
            final UploadFileAsyncHttpResponseHandler fileUpload = new UploadFileAsyncHttpResponseHandler();
            fileUpload.uploadCallBack = uploadCallBack;
            requestHandle = XDHttpClient.client.post(url, pm,
                    fileUpload);
        } else {
            Toast.makeText(mContext, "文件不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Bridges the HTTP client's callbacks to UploadCallBack; each forward is skipped when
     * uploadCallBack is null.
     */
    class UploadFileAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
        UploadCallBack uploadCallBack;
        int progress;

        @Override
        public void onProgress(int bytesWritten, int totalSize) {
            super.onProgress(bytesWritten, totalSize);
            // Percent written, truncated: 512 of 2048 bytes gives 25. With totalSize 0 the result
            // is not finite and the cast yields 0 or Integer.MAX_VALUE.
            int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
            LogUtils.log("progress========", "" + count);
            progress = count;
            if (progress == AppService.MAX_PROGRESS) {
            }
            if (uploadCallBack != null)
                uploadCallBack.onProgress(progress);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // progress is set to AppService.MAX_PROGRESS on success but is not sent through
            // onProgress here.
            if (uploadCallBack != null)
                progress = AppService.MAX_PROGRESS;

            try {
                Log.d("------------", new String(responseBody, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (uploadCallBack != null)
                try {
                    // The body is decoded as UTF-8; an exception thrown by the callback is caught
                    // and printed so it does not leave the handler.
                    uploadCallBack.onSuccess(new String(responseBody, "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // This toast appears for every failure, before the cause is sorted.
            Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
            // 这里写网络失败的情况
            if (error != null && !TextUtils.isEmpty(error.getMessage()) && TextUtils.equals(error.getMessage(), "Not Found")) {
                // An error whose message is exactly "Not Found" maps to code "-2" and
                // onServerError; otherwise an IOException maps to "-1000" and onTimeout; anything
                // else, a null error included, maps to "-1" and onNetError.
                BaseEntity returnEntity = new BaseEntity();
                returnEntity.code = "-2";
                returnEntity.msg = "服务器开小差";
                if (uploadCallBack != null)
                    uploadCallBack.onServerError(returnEntity);
            } else if (error != null && error instanceof IOException) {
                BaseEntity returnEntity = new BaseEntity();
                returnEntity.code = "-1000";
                returnEntity.msg = "连接超时";
                if (uploadCallBack != null)
                    uploadCallBack.onTimeout(returnEntity);
            } else {
                BaseEntity returnEntity = new BaseEntity();
                returnEntity.code = "-1";
                returnEntity.msg = "网络不给力哦";
                if (uploadCallBack != null)
                    uploadCallBack.onNetError(returnEntity);
            }
        }

        @Override
        public void onRetry(int retryNo) {
            // The base handler runs first; the caller then gets the retry count.
            super.onRetry(retryNo);
            if (uploadCallBack != null) {
                uploadCallBack.onRetry(retryNo);
            }
        }
    }


    /**
     * Prints the raw response between marker lines, then parses it with fastjson into an instance
     * of clazz; parse errors propagate to the caller.
     */
    protected Object getResult(String res, Class clazz) throws Exception {
        System.out.println("==============>");
        System.out.println(res);
        System.out.println("==============>");
        return JSON.parseObject(res, clazz);
    }

    /**
     * 上传回调
     *
     */
    public interface UploadCallBack {

        /**
         * 传递进度
         */
        public void onProgress(int progress);

        /**
         * 上传成功回调
         */
        public void onSuccess(String response);

        /**
         * 上传失败回调
         *
         * @param statusCode
         * @param headers
         * @param responseBody
         * @param error
         */
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

        /**
         * 服务器错误
         *
         * @param returnEntity
         */
        public void onServerError(BaseEntity returnEntity);

        /**
         * 网络失败
         *
         * @param returnEntity
         */
        public void onNetError(BaseEntity returnEntity);

        /**
         * 超时
         */
        public void onTimeout(BaseEntity returnEntity);

        /**
         * 重连次数
         *
         * @param retryNo numbers of retries
         */
        public void onRetry(int retryNo);
    }
}
