/*
 * Shows the state of a list's footer through a single centered TextView. setStatus changes the
 * text and its visibility. A tap on the text calls the retry listener only while the state is
 * ERROR. canLoadMore is true in GONE and ERROR and false while LOADING or at THE_END, so setting
 * LOADING before a request blocks another one until the status changes again.
 */
package com.lorvavo.baseuilibrary.widget.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The footer under a list: nothing, loading, a failure to tap for a retry, or the end of the list.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    private Status status = Status.GONE;
    private OnRetryListener onRetryListener;
    private final TextView text;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels by the screen density, so a density-3 screen gives 36 px; the
        // cast drops any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == Status.ERROR && onRetryListener != null) {
                    onRetryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });
        // Sets the starting visibility the same way later changes do; GONE sets no text, so the
        // text stays empty until another status is set.
        setStatus(Status.GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }

    public void setStatus(Status status) {
        this.status = status;
        // GONE hides only the inner TextView; the footer frame keeps whatever visibility it has.
        text.setVisibility(status == Status.GONE ? View.GONE : View.VISIBLE);
        if (status == Status.LOADING) {
            text.setText("加载中...");
        } else if (status == Status.ERROR) {
            text.setText("加载失败，点击重试");
        } else if (status == Status.THE_END) {
            text.setText("没有更多了");
        }
    }

    public boolean canLoadMore() {
        return status == Status.GONE || status == Status.ERROR;
    }
}
