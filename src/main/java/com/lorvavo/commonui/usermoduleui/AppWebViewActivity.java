/*
 * Shows a plain web page from the url and title Intent extras, with no JavaScript bridge object.
 * The top-bar back button closes the screen at once. initConfigs reads the extras, and initViews
 * starts the load only for a non-empty url. The finish callback and both error callbacks end the
 * load through onDataArrived.
 */
package com.lorvavo.commonui.usermoduleui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.lorvavo.baseuilibrary.ui.BaseWebViewActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

public class AppWebViewActivity extends BaseWebViewActivity {

    /**
     * Both fields stay null if the Intent has no extras; when extras exist, each defaults to the
     * empty string.
     */
    String url;
    String title;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_webview;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app1;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app1;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.text_attr_color;
    }

    @Override
    public String getTitleString() {
        // With no title given, the title is left blank rather than replaced by a default.
        return TextUtils.isEmpty(title) ? "" : title;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes straight away, without stepping back through the WebView's history.
                finish();
            }
        };
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    protected WebView getWebView() {
        return (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void onResponseUrlArriaved(final String result) {
        onDataArrived();
    }

    @Override
    protected void onPageLoadFinished(final String result) {
        //加载结束，此时，在此停止进度条的显示
        onDataArrived();
    }

    @Override
    protected void onPageloadStarted(final String result) {
        //开始加载网页
    }

    @Override
    protected void onPageloadReceivedHttpError() {
        //加载网页出现异常
        onDataArrived();
    }

    @Override
    protected void onPageloadReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        //加载网页出现异常
        onDataArrived();
    }

    @Override
    public Object getInterfaceObject() {
        // No bridge object or tag is supplied, so the page gets nothing from this activity through
        // JavaScript.
        return null;
    }

    @Override
    public String getInterfaceTag() {
        return null;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (getIntent().getExtras()==null)
            return;
        url = getIntent().getExtras().getString("url", "");
        title = getIntent().getExtras().getString("title", "");
    }

    @Override
    protected void initViews() {
        super.initViews();

        // A null or empty url skips loadDatas, so loadURL is never called for it.
        if (!TextUtils.isEmpty(url)) {
            loadDatas(true);
        }

        AutoUtils.auto(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }


    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // Loads the url captured in initConfigs; this runs only after initViews has checked that
        // the url is non-empty.
        loadURL(url);
    }

}
