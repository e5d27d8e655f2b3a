/*
 * Asks the server whether a newer app build exists, shows an update prompt, and then downloads the
 * package through the application's bound service and opens the system installer. checkUpdate
 * sends the request with resource strings and the installed version name, and
 * UpdateResponseHandler reads the reply, skips ignored versions and picks one of two prompt
 * dialogs. Accepting a prompt calls startDownLoad, which opens a progress dialog and asks
 * BaseApplication.appService to download into "appcache/cache.apk". Progress comes back as
 * DownloadEvent messages on handler and ends in updateProgress. Callers set isBackGroudRunning,
 * isHomePage, ingoreVersionString and the listener before the reply arrives, because the handler
 * reads these fields only at that point.
 */
package com.lorvavo.commonui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.ui.DialogMedical;
import com.lorvavo.baseutilslibrary.utils.AppUtils;
import com.lorvavo.baseutilslibrary.utils.LogUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.commonui.entity.UpdateInfoRes;
import com.lorvavo.commonui.evententity.DownloadEvent;
import com.lorvavo.commonui.model.IndexModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.io.File;
import java.util.Arrays;

public class AppUpdateUtils {
    /**
     * Handle of the latest upgrade request, replaced on every checkUpdate call; cancel() uses it
     * to abort the request.
     */
    RequestHandle requestHandle;
    /**
     * Loading dialog built once in the constructor; the reply paths dismiss it or, on a failed
     * foreground check, report the error message through it.
     */
    public DialogMedical dialog;
    /**
     * When true the check runs silently: the "already latest" dialog, the failure message and the
     * network toasts are skipped, and the listener is told at once that nothing was shown.
     */
    public boolean isBackGroudRunning = false;
    /**
     * Selects the prompt: true uses AppUpdateMainDialog, false uses AppVersionDialog with its
     * title, content and force handling.
     */
    public boolean isHomePage = false;

    //忽略版本
    public String ingoreVersionString;

    /**
     * Progress dialog of the current download, recreated by each startDownLoad call;
     * updateProgress skips progress and failure events while it is null.
     */
    AppUpdateDialog appUpdateDialog;

    //更新包地址
    String appurl;

    //已下载的安装包
    File downloadedFile;

    /**
     * Callback to the screen that started the check; every call in this class passes false, false
     * to onUpdateCheckFinish, and onIngore receives the version the user declined on the home-page
     * prompt.
     */
    public interface OnUpdateCheckListener {
        void onUpdateCheckFinish(boolean isUpdate, boolean isCheck);

        void onIngore(String versionCode);
    }

    OnUpdateCheckListener onUpdateCheckListener;

    Context mContext;

    /**
     * The context is used for the request, for every dialog and for the BaseApplication cast in
     * downloadFile; it must also be a live Activity, or the reply is dropped.
     */
    public AppUpdateUtils(Context context) {
        mContext = context;
        dialog = new DialogMedical(mContext, R.style.loading_dialog);
    }

    /**
     * Sends the upgrade request with type, channel and category from string resources and the
     * installed version name, which falls back to an empty string when AppUtils.getAppInfo returns
     * null.
     */
    public void checkUpdate() {
        if (!isBackGroudRunning) {
        }
        IndexModel indexModel = new IndexModel(mContext);

        String type = mContext.getString(R.string.type);
        String channel = mContext.getString(R.string.channel);
        String category = mContext.getString(R.string.category);
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(mContext);

        String app_version;
        if (appInfo == null) {
            app_version = "";
        } else {
            app_version = appInfo.getVersionName();
        }
        // ResponseHandler is given UpdateInfoRes.class so the entity handed to onSuccess can be of
        // that type; the stored handle lets cancel() stop this request.
        requestHandle = indexModel.upgrade(type, app_version, channel, category, new ResponseHandler(new UpdateResponseHandler(mContext), UpdateInfoRes.class));
    }

    /**
     * Does nothing before the first checkUpdate; the true argument lets a request that is already
     * running be interrupted.
     */
    public void cancel() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }

    /**
     * Reads the outer instance's flags and listener when the reply arrives, not when the request
     * was sent.
     */
    class UpdateResponseHandler extends ANetworkResult {

        Context context;

        public UpdateResponseHandler(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void onSuccess(BaseEntity response) {
            // Replies of any other entity type are ignored and the listener is not called.
            if (response instanceof UpdateInfoRes) {
                LogUtils.log("update", response.toString());
                // A context that is not an Activity, or one that is finishing or destroyed, stops
                // the handling here so no dialog is attached to a dead window; the listener is not
                // told.
                if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                    return;
                } else {
                    UpdateInfoRes data = (UpdateInfoRes) response;
                    if (data.getData() != null) {
                        // The global online flag changes only when the server sends a non-empty
                        // value; otherwise the previous value stays.
                        if (!TextUtils.isEmpty(data.getIsAndroidOnline())) {
                            BaseApplication.isAndroidOnline = data.getIsAndroidOnline();
                        }
                        if (data.getData().isUpgrade()) {
                            // Example: with ingoreVersionString "2.1.0;2.2.0" and server version
                            // "2.2.0", the split gives ["2.1.0", "2.2.0"], so the prompt is
                            // skipped and the check ends as if no update existed.
                            if (!TextUtils.isEmpty(ingoreVersionString) && Arrays.asList(ingoreVersionString.split("[^0-9A-Za-z._-]+")).contains(data.getData().getVersion())) {
                                if (onUpdateCheckListener != null) {
                                    onUpdateCheckListener.onUpdateCheckFinish(false, false);
                                }
                                return;
                            }
                            // Kept so the public cancelDownloadFile(Context) can cancel this
                            // download later.
                            appurl = data.getData().getAppurl();
                            if (isHomePage) {
                                final AppUpdateMainDialog appVersionDialog = new AppUpdateMainDialog(mContext, R.style.picker_dialog);
                                appVersionDialog.setonConfirmClickListener(new AppUpdateMainDialog.onConfirmClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        appVersionDialog.dismiss();
                                        // The home-page prompt is passed along so that cancelling
                                        // a forced download shows it again.
                                        if (data.getData().isForce() == true) {
                                            startDownLoad(context, data.getData().getAppurl(), true, appVersionDialog);
                                        } else {
                                            startDownLoad(context, data.getData().getAppurl(), false, appVersionDialog);
                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        if (onUpdateCheckListener != null) {
                                            onUpdateCheckListener.onUpdateCheckFinish(false, false);
                                            onUpdateCheckListener.onIngore(data.getData().getVersion());
                                        }
                                    }
                                });
                                appVersionDialog.show();
                            } else {
                                final AppVersionDialog appVersionDialog = new AppVersionDialog(mContext, R.style.picker_dialog);
                                appVersionDialog.setOnActionFinishedListener(new AppVersionDialog.OnActionFinishedListener() {
                                    @Override
                                    public void onActionFinished() {
                                        appVersionDialog.dismiss();
                                        dialog.dismiss();
                                        if (data.getData().isForce() == true) {
                                            startDownLoad(context, data.getData().getAppurl(), true, appVersionDialog);
                                        } else {
                                            startDownLoad(context, data.getData().getAppurl(), false, appVersionDialog);
                                        }
                                    }

                                    @Override
                                    public void onActionCancel() {
                                        dialog.dismiss();
                                        if (onUpdateCheckListener != null) {
                                            onUpdateCheckListener.onUpdateCheckFinish(false, false);
                                        }
                                    }
                                });
                                // Forced: the title falls back to a default heading when the
                                // server sends none, and back key and outside touches cannot close
                                // the prompt, so confirming is the only way on. Not forced: the
                                // back key may cancel it, outside touches still do not.
                                if (data.getData().isForce() == true) {
                                    if (TextUtils.isEmpty(data.getData().getTitle())) {
                                        appVersionDialog.setData("版本更新内容", data.getData().getContent(), true);
                                    } else {
                                        appVersionDialog.setData(data.getData().getTitle(), data.getData().getContent(), true);
                                    }
                                    appVersionDialog.setCanceledOnTouchOutside(false);
                                    appVersionDialog.setCancelable(false);
                                } else {
                                    if (TextUtils.isEmpty(data.getData().getTitle())) {
                                        appVersionDialog.setData("版本更新内容", data.getData().getContent(), false);
                                    } else {
                                        appVersionDialog.setData(data.getData().getTitle(), data.getData().getContent(), false);
                                    }
                                    appVersionDialog.setCanceledOnTouchOutside(false);
                                    appVersionDialog.setCancelable(true);
                                }


                                appVersionDialog.show();
                            }

                            // Runs after either prompt has been shown, closing the loading dialog
                            // in both branches.
                            dialog.dismiss();
                        } else {
                            // No update: a foreground check shows a confirmation dialog and
                            // reports to the listener only after its button is tapped; a
                            // background check reports at once.
                            if (!isBackGroudRunning) {
                                dialog.dismiss();
                                final VersonConfrimDialog alertDialog = new VersonConfrimDialog(context, R.style.picker_dialog);
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setInfo("已经是最新版本了哦！", "我知道了");
                                alertDialog.setonConfirmClickListener(new VersonConfrimDialog.onConfirmClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        if (onUpdateCheckListener != null) {
                                            onUpdateCheckListener.onUpdateCheckFinish(false, false);
                                        }
                                    }
                                });
                                alertDialog.show();
                            }
                            if (isBackGroudRunning && onUpdateCheckListener != null) {
                                onUpdateCheckListener.onUpdateCheckFinish(false, false);
                            }
                        }
                    }
                }
            }
        }


        @Override
        public void onFail(BaseEntity errorMsg) {
            // Failures are logged; only foreground checks show the message, and the listener is
            // not called on this path.
            LogUtils.log("update", errorMsg.toString());
            if (!isBackGroudRunning) {
                dialog.onDealFailed(errorMsg.msg);
            }
        }


        @Override
        public void notNetwork() {

        }

        @Override
        public void notNetwork(BaseEntity errorMsg) {
            super.notNetwork(errorMsg);
            dialog.dismiss();
            if (!isBackGroudRunning) {
                Toast.makeText(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity errorMsg) {
            dialog.dismiss();
            if (!isBackGroudRunning) {
                Toast.makeText(mContext, "连接超时", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the progress dialog and posts the first download request 500 ms later on the calling
     * thread's looper; appVersionDialog is the prompt to show again when a forced download is
     * cancelled. url must not be null.
     */
    private void startDownLoad(final Context mContext, final String url, final boolean isForce, final Dialog appVersionDialog) {
        appUpdateDialog = new AppUpdateDialog(mContext, R.style.picker_dialog);
        appUpdateDialog.setForce(isForce);
        // The title uses the text after the last '/', so ".../files/app-2.0.apk" gives
        // "app-2.0.apk"; a url without '/' is used whole.
        appUpdateDialog.setTopTitle("正在下载" + url.substring(url.lastIndexOf("/") + 1, url.length()));
        appUpdateDialog.setOnActionFinishedListener(new AppUpdateDialog.OnActionFinishedListener() {
            @Override
            public void onActionFinished(boolean isRetry) {
                if (isForce == true) {
                    if (isRetry == false) {//取消了
                        appUpdateDialog.dismiss();
                        //取消下载任务
                        cancelDownloadFile(mContext, url);
                        if (appVersionDialog != null) {
                            appVersionDialog.show();
                        }
                    } else {
                        downloadFile(mContext, "appcache/", "cache.apk", url);
                    }

                } else {
                    if (isRetry == false) {//取消了
                        appUpdateDialog.dismiss();
                        //取消下载任务
                        cancelDownloadFile(mContext, url);
                    } else {
                        downloadFile(mContext, "appcache/", "cache.apk", url);
                    }
                }
            }

            @Override
            public void onDownloadFinished() {
                //安装
                if (downloadedFile == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(downloadedFile), "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        });
        appUpdateDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                downloadFile(mContext, "appcache/", "cache.apk", url);
            }
        }, 500);
    }

    /**
     * If the download service is not bound yet, binding is started and the call repeats every 500
     * ms until BaseApplication.appService is set; the application context must be a
     * BaseApplication for the cast. Progress is reported to handler.
     */
    private void downloadFile(final Context mContext, final String path, final String filenname, final String url) {

        if (BaseApplication.appService == null) {
            BaseApplication baseApplication = (BaseApplication) mContext.getApplicationContext();
            baseApplication.bindAppService();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadFile(mContext, path, filenname, url);
                }
            }, 500);
        } else {
            BaseApplication.appService.downloadFile(url, path, filenname, true, handler);
        }


    }

    /**
     * Bound to the looper of the thread that creates this object; messages without obj are
     * ignored, and any other obj must be a DownloadEvent.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                DownloadEvent event = (DownloadEvent) msg.obj;
                updateProgress(event);
            }
        }
    };

    /**
     * Cancels using the url stored from the last reply that offered an update; does nothing before
     * such a reply or while the service is unbound.
     */
    public void cancelDownloadFile(Context mContext) {
        if (BaseApplication.appService != null && !TextUtils.isEmpty(appurl)) {
            BaseApplication.appService.cancelDownLoadTask(appurl);
        }
    }

    /**
     * Cancels the task for the given url; does nothing while the service is unbound.
     */
    private void cancelDownloadFile(Context mContext, String url) {
        if (BaseApplication.appService != null) {
            BaseApplication.appService.cancelDownLoadTask(url);
        }
    }

    /**
     * State 1 moves the progress bar; state 2 with a file records it, unbinds the service, closes
     * the dialog and opens the installer; state 2 without a file does nothing; any other state
     * marks the dialog as failed.
     */
    public void updateProgress(DownloadEvent downloadEvent) {
        Log.d("onEventMainThread===", "" + downloadEvent.progress);
        // state 1: downloading, 2: finished
        if (downloadEvent.state == 1) {
            if (appUpdateDialog != null) {
                appUpdateDialog.updateProgress(downloadEvent.progress);
            }
        } else if (downloadEvent.state == 2) {
            File file = downloadEvent.file;
            if (downloadEvent.file != null) {
                downloadedFile = file;
                BaseApplication baseApplication = (BaseApplication) mContext.getApplicationContext();
                // After unbinding, the next downloadFile call has to bind the service again before
                // it can download.
                baseApplication.unBindAppService();
                appUpdateDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        } else {
            if (appUpdateDialog != null) {
                appUpdateDialog.updateFailed();
            }
        }
    }

    public OnUpdateCheckListener getOnUpdateCheckListener() {
        return onUpdateCheckListener;
    }

    /**
     * Set this before the reply arrives, since the callbacks read the field only at that time.
     */
    public void setOnUpdateCheckListener(OnUpdateCheckListener onUpdateCheckListener) {
        this.onUpdateCheckListener = onUpdateCheckListener;
    }
}
