/*
 * Callbacks for a finished page load, with or without an x/y pair, and for content height changes.
 */
package org.wordpress.android.editor;

import android.webkit.WebView;

public interface WebViewStateCallBack {
    void onPageFinished(WebView view, String url);

    void onPageFinished(WebView view, String url, int x, int y);

    void onWebViewHeightChanged(int contentHeight);

}
