package org.wordpress.android.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for the editor's asset pages: script on, and file access so that images picked on the
 * device show before their upload.
 */
public abstract class EditorWebViewAbstract extends WebView {

    public EditorWebViewAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    public abstract void execJavaScriptFromString(String javaScript);

    /**
     * True where the WebView can't evaluate script, so script goes through loadUrl("javascript:").
     */
    public abstract boolean shouldSwitchToCompatibilityMode();
}
