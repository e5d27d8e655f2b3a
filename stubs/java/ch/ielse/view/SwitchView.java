// Stand-in for the SwitchView library (not served by any registry): an on/off switch drawn as a
// rounded track with a round knob. A tap asks the listener to turn it on or off (the listener calls
// setOpened); without a listener the tap flips it.
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int colorOn = 0xFF53D769;
    private int colorKnob = Color.WHITE;
    private boolean shadow;
    private boolean opened;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setColor(int trackColor, int knobColor) {
        colorOn = trackColor;
        colorKnob = knobColor;
        invalidate();
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2;
        track.set(0, 0, getWidth(), h);
        paint.clearShadowLayer();
        paint.setColor(opened ? colorOn : 0xFFDDDDDD);
        canvas.drawRoundRect(track, r, r, paint);
        if (shadow) {
            paint.setShadowLayer(r / 6, 0, r / 12, 0x55000000);
        }
        paint.setColor(colorKnob);
        canvas.drawCircle(opened ? getWidth() - r : r, r, r * 0.85f, paint);
    }
}
