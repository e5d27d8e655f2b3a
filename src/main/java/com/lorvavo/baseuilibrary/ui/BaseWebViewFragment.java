/*
 * Gives a fragment the same WebView wiring as BaseWebViewActivity by calling its package-level
 * setUpWebView and follow. The settings, the bridge rule and the host check therefore stay shared,
 * and only the hook calls are written again here.
 */
package com.lorvavo.baseuilibrary.ui;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * BaseWebViewActivity's counterpart for a fragment.
 */
public abstract class BaseWebViewFragment extends BaseFragment {
    protected WebView webView;

    protected abstract WebView getWebView();

    public abstract Object getInterfaceObject();

    public abstract String getInterfaceTag();

    protected abstract void onResponseUrlArriaved(String url);

    protected abstract void onPageLoadFinished(String url);

    protected abstract void onPageloadStarted(String url);

    protected abstract void onPageloadReceivedHttpError();

    protected abstract void onPageloadReceivedError(WebView view, int errorCode, String description, String failingUrl);

    @Override
    protected void initViews() {
        super.initViews();
        // Assigned only here, so loadURL before initViews finds a null webView.
        webView = getWebView();
        // Sets the same settings and bridge condition as the activity: a bridge is added only with
        // a non-empty tag.
        BaseWebViewActivity.setUpWebView(webView, getInterfaceObject(), getInterfaceTag(), new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                onResponseUrlArriaved(url);
                BaseWebViewActivity.follow(view, url);
                // Returning true leaves navigation to follow, which loads the link in place or
                // hands it to another app by host.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onPageloadStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onPageLoadFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onPageloadReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                onPageloadReceivedHttpError();
            }
        });
    }

    /**
     * Loads the URL in this fragment's view directly; the host check applies only to links the
     * page follows.
     */
    protected void loadURL(String url) {
        webView.loadUrl(url);
    }
}
