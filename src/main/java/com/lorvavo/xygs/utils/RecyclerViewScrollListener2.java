package com.lorvavo.xygs.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Calls hide() when the list has scrolled further than SCROLL_DISTANCE from its top and show()
 * when it comes back within it.
 */
public abstract class RecyclerViewScrollListener2 extends RecyclerView.OnScrollListener {
    public int SCROLL_DISTANCE = 200;
    private int scrolledY = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrolledY += dy;
        if (!recyclerView.canScrollVertically(-1)) {
            scrolledY = 0;
        }
        if (scrolledY > SCROLL_DISTANCE && controlsVisible) {
            hide();
            controlsVisible = false;
        } else if (scrolledY <= SCROLL_DISTANCE && !controlsVisible) {
            show();
            controlsVisible = true;
        }
    }

    public abstract void hide();

    public abstract void show();
}
