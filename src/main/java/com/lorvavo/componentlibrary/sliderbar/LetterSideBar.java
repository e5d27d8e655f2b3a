/*
 * Vertical letter index drawn on a Canvas: the letters split the padded height into equal rows,
 * and the touched row is drawn in a highlight color. Each touch down or move maps the finger's y
 * to a row. A change of row updates touchedIndex, shows the letter on the optional overlay
 * TextView and calls the listener. Lifting or cancelling clears the highlight and hides the
 * overlay. setLetterList requests a new measure because the wanted height grows with the number of
 * letters.
 */
package com.lorvavo.componentlibrary.sliderbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.componentlibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖排字母索引条：手指按下或滑过某个字母时回调 onLetterSelected，并在浮层 TextView 上显示该字母，
 * 抬起后浮层隐藏
 */
public class LetterSideBar extends View {

    /**
     * Never null, because setLetterList replaces null with an empty list; the caller's list is
     * kept as passed, not copied.
     */
    private List<String> letters = new ArrayList<>();
    private OnTouchLetterListener onTouchLetterListener;
    private TextView overLayTextView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row under the finger, or -1 when no touch is in progress; it drives both the highlight and
     * the row-change check before callbacks.
     */
    private int touchedIndex = -1;

    public LetterSideBar(Context context) {
        this(context, null);
    }

    public LetterSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setLetterList(List<String> letters) {
        this.letters = letters == null ? new ArrayList<String>() : letters;
        requestLayout();
        invalidate();
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        this.onTouchLetterListener = listener;
    }

    public void setOverLayTextView(TextView textView) {
        this.overLayTextView = textView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants one text size plus half a text size on each side, and 1.5 text sizes per letter;
        // e.g. about 36 px text gives 72 px width and 26 × 54 = 1404 px height before padding,
        // which resolveSize caps or replaces according to the parent's spec.
        int padding = (int) (paint.getTextSize() / 2);
        int width = (int) paint.getTextSize() + 2 * padding + getPaddingLeft() + getPaddingRight();
        int height = (int) (letters.size() * paint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        // Rows divide the actual height, which may differ from the measured wish, so drawing and
        // touch mapping use the same itemHeight.
        float itemHeight = itemHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(getResources().getColor(i == touchedIndex ? R.color.color_3baeff : R.color.color_666666));
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Subtracting the average of ascent and descent centers each glyph vertically on
            // centerY.
            canvas.drawText(letters.get(i), x, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Converts y into a row; e.g. 540 px of content with 10 letters gives 54 px rows,
                // so y = 130 is row 2. The clamp maps drags above the top or below the bottom to
                // the first or last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                index = Math.max(0, Math.min(letters.size() - 1, index));
                // Fires only on a change of row, so moving within one row does not repeat the
                // callback.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    String letter = letters.get(index);
                    if (overLayTextView != null) {
                        overLayTextView.setText(letter);
                        overLayTextView.setVisibility(View.VISIBLE);
                    }
                    if (onTouchLetterListener != null) {
                        onTouchLetterListener.onLetterSelected(letter);
                    }
                    invalidate();
                }
                // Returning true from the down event keeps the following move and up events coming
                // to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (overLayTextView != null) {
                    overLayTextView.setVisibility(View.GONE);
                }
                invalidate();
                return true;
        }
        // Other actions, such as extra pointers, go to the default View handling.
        return super.onTouchEvent(event);
    }

    public interface OnTouchLetterListener {
        void onLetterSelected(String letter);
    }
}
