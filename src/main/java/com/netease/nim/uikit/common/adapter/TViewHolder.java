package com.netease.nim.uikit.common.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A list row: its layout is inflated once, then each item is shown in it.
 */
public abstract class TViewHolder {
    protected View view;

    public View getView(LayoutInflater inflater, Object item) {
        if (view == null) {
            view = inflater.inflate(getResId(), null);
            inflate();
        }
        refresh(item);
        return view;
    }

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);
}
