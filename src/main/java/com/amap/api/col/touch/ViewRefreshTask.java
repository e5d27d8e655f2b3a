package com.amap.api.col.touch;

/**
 * Keeps no state beyond map, so every run makes the same call.
 */
final class ViewRefreshTask implements Runnable {
    final j map;

    ViewRefreshTask(j map) {
        this.map = map;
    }

    @Override
    public final void run() {
        j.access$11000(map);
    }
}
