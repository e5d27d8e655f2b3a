/*
 * WebView for detail content that runs script with evaluateJavascript and probes whether an old
 * KitKat-or-earlier WebView can do so. Touch handling consumes multi-touch gestures. Within the
 * touch slop it lets the parent intercept again and reports the event as unhandled. A Handler
 * turns MSG_CONTENT_CHANGE messages into height callbacks carrying lastContentHeight.
 */
package org.wordpress.android.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.wordpress.android.util.AppLog;

public class DetailsWebView extends EditorWebViewAbstract {

    int mDownX, mDownY;
    WebViewStateCallBack webViewStateCallBack;
    private static final int MSG_CONTENT_CHANGE = 1;
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONTENT_CHANGE:
                    if(webViewStateCallBack!=null){
                        // Reports the stored lastContentHeight field, not a value taken from the
                        // message.
                        webViewStateCallBack.onWebViewHeightChanged(lastContentHeight);
                    }
                    break;
            }
        }
    };
    int lastContentHeight = 0;
    ViewConfiguration mViewConfig;

    public DetailsWebView(final Context context, AttributeSet attrs) {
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
        // On API 19 and below, an empty probe script detects WebView builds that lack or reject
        // evaluateJavascript. A true result asks the caller to use compatibility mode.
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
        // Multi-touch events are consumed before reaching the WebView, so pinch gestures have no
        // effect.
        if (e.getPointerCount() > 1) {
            return true;
        } else {
            int action = e.getAction();
            int xPosition = (int) e.getX();
            int yPosition = (int) e.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Stores the press point that later moves are measured from.
                    mDownX = xPosition;
                    mDownY = yPosition;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int disX = mDownX - xPosition;
                    int disY = mDownY - yPosition;
                    // Example: with a touch slop of 16 px, a move 10 px down and 5 px right stays
                    // under it on both axes. The parent may then intercept again, and the event is
                    // returned unhandled.
                    if (Math.abs(disY) < mViewConfig.getScaledTouchSlop() && Math.abs(disX) < mViewConfig.getScaledTouchSlop()) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    break;
            }
            // Larger moves and all other actions go to the normal WebView handling.
            return super.onTouchEvent(e);
        }
    }

    public WebViewStateCallBack getWebViewStateCallBack() {
        return webViewStateCallBack;
    }

    public void setWebViewStateCallBack(WebViewStateCallBack webViewStateCallBack) {
        this.webViewStateCallBack = webViewStateCallBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentHeight = getContentHeight();
        if (contentHeight > lastContentHeight) {
        }

    }
}
