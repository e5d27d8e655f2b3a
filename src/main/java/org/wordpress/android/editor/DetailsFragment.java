/*
 * Shows a fixed local HTML page in a WebView and talks to its script through a JsInteration
 * object, returned as the interface object with the tag "control". The page pulls the HTML body
 * from the "html" argument through getContent. It pushes back content heights and image clicks.
 * JavascriptInterface methods run off the main thread, so they only post messages to a Handler. On
 * the main thread the Handler notifies the height callback or opens the gallery activity with the
 * URLs given to setImageUrl.
 */
package org.wordpress.android.editor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorvavo.baseuilibrary.ui.BaseWebViewFragment;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailsFragment extends BaseWebViewFragment {

    private static final String DEFAULT_URL = "file:///android_asset/android-details2.html";
    String mContentHtml;
    WebViewStateCallBack webViewStateCallBack;

    /**
     * Image URLs for the gallery. setImageUrl only appends and never clears, so repeated calls can
     * add the same URL twice, and indexOf then picks its first position.
     */
    private List<String> list = new ArrayList<String>();

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 0 carries the page's content height as a string. An empty value is
            // ignored. A non-numeric value makes parseInt throw on the main thread.
            if (msg.what == 0) {
                String height = (String) msg.obj;
                if (!TextUtils.isEmpty(height)) {
                    if (webViewStateCallBack != null) {
                        webViewStateCallBack.onWebViewHeightChanged(Integer.parseInt(height));
                    }
                }
            } else if (msg.what == 1) {
                // Debounces rapid taps so a double click opens only one gallery screen.
                if (!BaseUtils.isFastDoubleClick()) {
                    String imageUrl = (String) msg.obj;
                    // A URL that was never registered gives -1, and that value is passed on
                    // unchanged as the start index.
                    int index = list.indexOf(imageUrl);
                    Intent intent = new Intent();
                    intent.setClassName(getActivity(), "com.lorvavo.commonui.gallery.ImagePagerActivity");
                    // The cast holds because the field is always created as an ArrayList.
                    intent.putStringArrayListExtra("media_files", (ArrayList<String>) list);
                    intent.putExtra("media_index", index);
                    getActivity().startActivity(intent);
                }
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_details;
    }

    @Override
    protected WebView getWebView() {
        return (WebView) mView.findViewById(R.id.webView);
    }

    @Override
    protected void onResponseUrlArriaved(String url) {

    }

    @Override
    protected void onPageLoadFinished(String url) {
    }

    @Override
    protected void onPageloadStarted(String url) {

    }

    @Override
    protected void onPageloadReceivedHttpError() {

    }

    @Override
    protected void onPageloadReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public Object getInterfaceObject() {
        return new JsInteration();
    }

    @Override
    public String getInterfaceTag() {
        return "control";
    }

    public DetailsFragment() {
    }

    public WebViewStateCallBack getWebViewStateCallBack() {
        return webViewStateCallBack;
    }

    public void setWebViewStateCallBack(WebViewStateCallBack webViewStateCallBack) {
        this.webViewStateCallBack = webViewStateCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // A missing "html" key yields an empty string. Calling getString requires the fragment to
        // have been given arguments.
        mContentHtml = getArguments().getString("html", "");
    }

    public void setImageUrl(List<String> imgs) {
        list.addAll(imgs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);
        loadURL(DEFAULT_URL);
    }

    public class JsInteration {

        @JavascriptInterface
        public void setContentHight(String height) {
            // Each call builds a new Message, so queued height and click events never overwrite
            // one another.
            Message message = new Message();
            message.what = 0;
            message.obj = height;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void onImageClick(String imageUrl) {
            Message message = new Message();
            message.what = 1;
            message.obj = imageUrl;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public String getContent() {
            return mContentHtml;
        }

    }

}
