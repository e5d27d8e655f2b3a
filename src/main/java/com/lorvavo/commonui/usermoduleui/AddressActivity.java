/*
 * Shows a web page whose url, title and tag come from the starting Intent. A JavaScript bridge
 * lets the page read login data, set the title, ask for login or finish with a result. initConfigs
 * reads the extras, initViews starts loading only for a non-empty url, and the finish and error
 * callbacks all end through onDataArrived. Back presses, from the top bar or the device key, step
 * through web history before leaving. A LoginEvent marks the page stale, and the next onResume
 * reloads it once.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseWebViewActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

public class AddressActivity extends BaseWebViewActivity {

    /**
     * These fields are filled from Intent extras in initConfigs. With no extras they stay null,
     * null and 0, and no page is loaded.
     */
    String url;
    String title;
    int    tag;
    /**
     * Found in initViews and later rewritten by the bridge's setTitle.
     */
    TextView tv_toptitle;
    /**
     * Set by a LoginEvent and cleared in onResume. Several logins before one resume therefore
     * cause only one reload.
     */
    private boolean isNeedRefresh = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_webview;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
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
        // Falls back to a fixed default title when the title extra is missing or is the
        // empty-string default.
        return TextUtils.isEmpty(title) ? "详情" : title;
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
                // While the WebView has history, this steps back a page; the screen closes only
                // from the first page.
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
        return (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void onResponseUrlArriaved(final String result) {
        // The finish callback and both error callbacks also call onDataArrived, so a load ends the
        // same way on success or failure. The started callback does nothing.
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
        // Returns a new bridge object on each call. Its methods read this activity's fields, so
        // they see the current tag and title.
        return new JsInteration();
    }

    @Override
    public String getInterfaceTag() {
        // This is the name paired with the bridge object returned above.
        return "control";
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (getIntent().getExtras()==null)
            return;
        url = getIntent().getExtras().getString("url", "");
        title = getIntent().getExtras().getString("title", "");
        // tag defaults to 0 when absent. The bridge returns it as text, so 1 becomes "1".
        tag = getIntent().getExtras().getInt("tag", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();

        AutoUtils.auto(this);

        tv_toptitle=(TextView) findViewById(R.id.tv_title);

        // TextUtils.isEmpty treats both null and "" as empty, so a missing url skips loadDatas
        // entirely.
        if (!TextUtils.isEmpty(url)) {
            loadDatas(true);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }


    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof LoginEvent) {
            isNeedRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            isNeedRefresh = false;
            // Reloads the current page so it can read the new login state through the bridge.
            webView.reload();
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // Loads the url captured in initConfigs, after the base class has handled isNeedDialog.
        loadURL(url);
    }

    public class JsInteration{

        @JavascriptInterface
        public String isClickable() {
            return String.valueOf(tag);
        }

        @JavascriptInterface
        public String getToken() {
            return UserUtils.getToken(mContext);
        }

        @JavascriptInterface
        public String getUid() {
            String token= UserUtils.getToken(mContext);
            // Returns null when no token is stored, and otherwise the uid from the saved login
            // info. The token check comes first, so getLoginInfo is not called when logged out.
            return  TextUtils.isEmpty(token)  ? null:UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        @JavascriptInterface
        public void goBack(String info) {
            // Passes info back under the key "result" with RESULT_OK. The caller receives it only
            // if it started this screen for a result.
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putString("result",info);
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        }

        @JavascriptInterface
        public void goLogin() {
            Intent intent=new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void setTitle(String titlename) {
            title = titlename;
            // The title field is updated here, but the TextView change is posted with
            // runOnUiThread because this method runs off the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_toptitle.setText(title);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the WebView has history; otherwise the key goes to the base
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
