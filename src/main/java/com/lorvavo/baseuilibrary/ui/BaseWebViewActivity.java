/*
 * A base screen that wires up a subclass's WebView. initViews takes the view, bridge and tag from
 * abstract getters. setUpWebView then sets up that view and installs a WebViewClient that passes
 * each page event to an abstract hook. Each link the page follows goes through follow, which keeps
 * same-host links in place and opens others in another app. BaseWebViewFragment reuses
 * setUpWebView and follow, so a change here applies to both.
 */
package com.lorvavo.baseuilibrary.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen around a WebView: JavaScript on, the subclass's bridge object added under its tag, and
 * the page's progress handed to the subclass.
 */
public abstract class BaseWebViewActivity extends BaseActivity {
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
        // webView is assigned only here, so calling loadURL before initViews would hit a null
        // field.
        webView = getWebView();
        setUpWebView(webView, getInterfaceObject(), getInterfaceTag(), new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The subclass hears the URL before follow decides where it goes.
                onResponseUrlArriaved(url);
                follow(view, url);
                // Returning true stops the WebView from loading the URL itself; follow alone
                // decides.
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

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    static void setUpWebView(WebView webView, Object bridge, String tag, WebViewClient client) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is switched on together with JavaScript on every view set up here.
        settings.setDomStorageEnabled(true);
        // The bridge is added only when both the object and the tag are given; a null bridge or an
        // empty tag leaves the page with no bridge.
        if (bridge != null && !TextUtils.isEmpty(tag)) {
            webView.addJavascriptInterface(bridge, tag);
        }
        // Replaces any client the view had before.
        webView.setWebViewClient(client);
    }

    /**
     * Loads a link in place only when it stays on the current page's host, where the bridge is
     * meant to be; a link to another host opens in the browser.
     */
    static void follow(WebView view, String url) {
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
            view.loadUrl(url);
        } else {
            try {
                // If no installed app handles the link, the exception is printed and the tap does
                // nothing.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    protected void loadURL(String url) {
        webView.loadUrl(url);
    }
}
