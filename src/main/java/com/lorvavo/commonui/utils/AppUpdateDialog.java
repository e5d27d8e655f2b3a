/*
 * Shows download progress for an app update in a title-less dialog, as a 0 to 100 bar with a
 * percentage label, and switches to a failed look with a tappable retry text when updateFailed is
 * called. The caller drives it by calling updateProgress as progress changes and updateFailed on
 * error. Taps on cancel and retry are reported through OnActionFinishedListener, and the dialog
 * does not dismiss itself on either.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvavo.commonui.R;

public class AppUpdateDialog extends Dialog implements View.OnClickListener{
    TextView tv_top_title, tv_progress, tv_retry, btn_cancel;
    ProgressBar progressBar;
    Context mContext;

    boolean isForce = false;

    /**
     * Last percentage passed to updateProgress. It is 0 until the first call, which is why init
     * shows "0%".
     */
    int progress;

    OnActionFinishedListener onActionFinishedListener;

    public AppUpdateDialog(Context context) {
        super(context);
        init(context);
    }

    public AppUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected AppUpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_version_update);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_retry = (TextView) findViewById(R.id.tv_retry);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        tv_retry.setOnClickListener(this);

        // The bar's range is fixed at 100, so updateProgress takes a percentage; for example, 45
        // fills just under half the bar and shows "45%".
        progressBar.setMax(100);
        progressBar.setProgress(0);
        tv_progress.setText(progress + "%");
    }

    public boolean isForce() {
        return isForce;
    }

    /**
     * A forced update cannot be dismissed with the back key. Touches outside never dismiss it in
     * either mode.
     */
    public void setForce(boolean force) {
        isForce = force;

        if(isForce){
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }else{
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        }
    }

    public void setTopTitle(String title){
        tv_top_title.setText(title);
        tv_progress.setText("0%");
    }

    public void updateProgress(int progress){
        // The normal drawable is set on every update, so a bar left in the failed look by
        // updateFailed returns to normal.
        progressBar.setProgressDrawable(ContextCompat.getDrawable(mContext,R.drawable.progress_drawable_normal));
        this.progress = progress;
        progressBar.setProgress(progress);
        tv_retry.setVisibility(View.GONE);
        tv_progress.setVisibility(View.VISIBLE);
        tv_progress.setText(progress + "%");
    }

    public void updateFailed(){
        progressBar.setProgressDrawable(ContextCompat.getDrawable(mContext,R.drawable.progress_drawable_failed));
        tv_progress.setVisibility(View.GONE);
        tv_retry.setVisibility(View.VISIBLE);
        tv_retry.setText("下载失败，点击重试");

    }

    @Override
    public void onClick(View v) {

        // Cancel only reports false to the listener and leaves dismissing to it.
        if(v.getId() == R.id.btn_cancel){
            if(onActionFinishedListener != null){
                onActionFinishedListener.onActionFinished(false);
            }
        } else if(v.getId() == R.id.tv_retry){
            // Retry resets the bar to 0 with the normal look before the listener receives isRetry
            // true.
            updateProgress(0);
            if(onActionFinishedListener != null){
                onActionFinishedListener.onActionFinished(true);
            }
        }
    }

    public OnActionFinishedListener getOnActionFinishedListener() {
        return onActionFinishedListener;
    }

    public void setOnActionFinishedListener(OnActionFinishedListener onActionFinishedListener) {
        this.onActionFinishedListener = onActionFinishedListener;
    }

    /**
     * isRetry is true for the retry text and false for the cancel button.
     */
    public interface OnActionFinishedListener{
        void onActionFinished(boolean isRetry);
        void onDownloadFinished();
    }
}
