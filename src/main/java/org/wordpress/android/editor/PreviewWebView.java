/*
 * Preview WebView that runs script through evaluateJavascript and asks for compatibility mode on
 * KitKat-or-older builds whose WebView rejects that call. It never passes touch input to the
 * WebView's own handling.
 */
package org.wordpress.android.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.wordpress.android.util.AppLog;

public class PreviewWebView extends EditorWebViewAbstract {

    ViewConfiguration mViewConfig;
    int mDownX, mDownY;

    public PreviewWebView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewConfig = ViewConfiguration.get(context);
    }

    @SuppressLint("NewApi")
    @Override
    public void execJavaScriptFromString(String javaScript) {
        evaluateJavascript(javaScript, null);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean shouldSwitchToCompatibilityMode() {
        // The probe with empty script fails only where evaluateJavascript is missing or unusable.
        // That failure is what triggers the true result.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                evaluateJavascript("", null);
            } catch (NoSuchMethodError | IllegalStateException e) {
                AppLog.d(AppLog.T.EDITOR,
                        "Detected 4.4 ROM using classic WebView, reverting to compatibility EditorWebView.");
                return true;
            }
        }

        return false;// android4.4以上走这里
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Multi-touch gestures are consumed and dropped. Single touches return false from the down
        // event, so the rest of that gesture is not delivered to this view.
        if (e.getPointerCount() > 1) {
            return true;
        } else {
            return false;
        }

    }


}
