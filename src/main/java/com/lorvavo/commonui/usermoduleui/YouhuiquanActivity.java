/*
 * Loads the page given by the "url" extra in a WebView and hands the page's scripts a JsInteration
 * object under the name "control". Through it a page can read the token, uid, tag, money and goods
 * info, change the title, open login or a cashier screen, and finish this screen with a result. A
 * LoginEvent marks the page for a reload on the next onResume, and an "ACTION_PAY" event closes
 * the screen. Both the top-bar back button and the back key move back through web history before
 * closing.
 */
package com.lorvavo.commonui.usermoduleui;

import android.app.Activity;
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

public class YouhuiquanActivity extends BaseWebViewActivity {

    /**
     * Set by a LoginEvent and cleared in onResume, so each login causes at most one reload.
     */
    private boolean isNeedRefresh = false;
    String url;
    String title, money, goods_info;
    /**
     * Taken from the "tag" extra (0 by default) and given to the page as a string through
     * isClickable.
     */
    int tag;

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
        // Falls back to "详情" when no title was passed in and the page has not set one.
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
            public void onClick(View view) {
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
    protected void onResponseUrlArriaved(String url) {
        // Response, finish, HTTP error and load error all call onDataArrived alike; a load start
        // does nothing.
        onDataArrived();
    }

    @Override
    protected void onPageLoadFinished(String url) {
        onDataArrived();
    }

    @Override
    protected void onPageloadStarted(String url) {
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
        return new JsInteration();
    }

    @Override
    public String getInterfaceTag() {
        return "control";
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Without extras, url stays null and initViews skips loading.
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url", "");
            title = getIntent().getExtras().getString("title", "");
            tag = getIntent().getExtras().getInt("tag", 0);
            money = getIntent().getExtras().getString("money", "");
            goods_info = getIntent().getExtras().getString("goods_info", "");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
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
        } else if (mEvent.equals("ACTION_PAY")) {
            this.finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            // The flag is cleared before reloading so later resumes do not reload again.
            isNeedRefresh = false;
            webView.reload();
        }
    }


    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        loadURL(url);
    }


    /**
     * Every method here is exposed to page JavaScript; WebView runs these calls off the UI thread,
     * which is why setTitle posts its view update.
     */
    public class JsInteration {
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
            String token = UserUtils.getToken(mContext);
            // Returns null when no token is stored; otherwise it reads the uid from the saved
            // login info.
            return TextUtils.isEmpty(token) ? null : UserUtils.getLoginInfo(mContext).getData().getUid();
        }


        @JavascriptInterface
        public void goBack(String result) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            intent.putExtras(bundle);
            // Returns the page's string to the caller as the "result" extra with RESULT_OK.
            setResult(Activity.RESULT_OK, intent);
            YouhuiquanActivity.this.finish();
        }


        @JavascriptInterface
        public void goLogin() {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            // The field is updated at once so getTitleString sees the new title, while the
            // TextView change runs on the UI thread.
            YouhuiquanActivity.this.title = title;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TextView) findViewById(R.id.tv_title)).setText(title);
                }
            });
        }

        @JavascriptInterface
        public void goCashier(String orderid) {
            // An empty order id is ignored. Otherwise the cashier is started by the
            // "com.lorvavo.hpsc.cashier" action with the order id and mode 1.
            if (!TextUtils.isEmpty(orderid)) {
                Intent mIntent = new Intent();
                mIntent.setAction("com.lorvavo.hpsc.cashier");
                Bundle mBundle = new Bundle();
                mBundle.putString("orderid", orderid);
                mBundle.putInt("mode", 1);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        }

        @JavascriptInterface
        public void useCoupon(String couponId, String coupontText) {
            Intent intent = new Intent();
            intent.putExtra("id", couponId);
            intent.putExtra("value", coupontText);
            // The caller receives the coupon "id" and "value" extras with RESULT_OK, and the
            // screen finishes in both branches.
            setResult(Activity.RESULT_OK, intent);
            if (TextUtils.equals(couponId, "0")) {
                finish();
            } else {
                finish();
            }
        }

        @JavascriptInterface
        public String money() {
            // Maps null or empty to "", so the page never receives null here.
            return TextUtils.isEmpty(money) ? "" : money;
        }

        @JavascriptInterface
        public String goodsInfo() {
            // Returns null when the activity was started without extras.
            return goods_info;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // The back key steps back through web history first; the default handling runs only when
        // there is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
