package com.amap.api.col.touch;

/**
 * Keeps no state beyond handler, so every run makes the same call.
 */
final class ViewRefreshTask implements Runnable {
    final j handler;

    ViewRefreshTask(j handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        j.access$11000(handler);
    }
}
