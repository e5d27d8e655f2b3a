/*
 * Shows a web page in a WebView below the app's top bar, taking the url, title and tag from the
 * launching Intent's extras. initConfigs reads the extras. initViews hides the divider for tag 1
 * and loads the url only if it is non-empty. The back key and the left bar button both step back
 * through web history before closing. A LoginEvent marks the page for one reload on the next
 * resume.
 */
package com.lorvavo.commonui.usermoduleui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseWebViewActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

public class H5Activity extends BaseWebViewActivity {

    String url,title;
int tag;
    View view_line;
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
        // Falls back to an empty title when the extra was missing or the Intent had no extras.
        return TextUtils.isEmpty(title)?"":title;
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
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        };
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    protected WebView getWebView() {
        // Looks the view up by id on every call rather than keeping a reference.
        return (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void onResponseUrlArriaved(String result) {
        // Every load outcome except page start, including HTTP and other errors, ends in
        // onDataArrived.
        onDataArrived();
    }

    @Override
    protected void onPageLoadFinished(String result) {
        onDataArrived();
    }

    @Override
    protected void onPageloadStarted(String result) {

    }

    @Override
    protected void onPageloadReceivedHttpError() {
        onDataArrived();
    }

    @Override
    protected void onPageloadReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        onDataArrived();
    }

    @Override
    public Object getInterfaceObject() {
        return null;
    }

    @Override
    public String getInterfaceTag() {
        return null;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Without extras, url and title stay null and tag stays 0, so no page is loaded and the
        // divider stays visible.
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url", "");
            title = getIntent().getExtras().getString("title","");
            tag = getIntent().getExtras().getInt("tag",0);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        view_line=findViewById(R.id.view_line);
        if(tag==1){
            view_line.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(url)) {
            loadDatas(true);
        }
    }
    @Override
    protected void initEvents() {
        super.initEvents();

    }

    private boolean isNeedRefresh = false;

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof LoginEvent) {
            isNeedRefresh = true;
        }else if(mEvent.equals("ACTION_PAY")){
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag before reloading, so one login causes a single reload the next time the
        // page is shown.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            //重新刷新页面
            webView.reload();
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // Loads the url kept from the Intent after the base class's loadDatas has run.
        loadURL(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the WebView has history, the key is consumed to go back a page; otherwise the base
        // class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
