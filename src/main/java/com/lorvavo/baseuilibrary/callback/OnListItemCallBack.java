package com.lorvavo.baseuilibrary.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * What a list screen hears from its ListBaseAdapter: a row tapped or long-pressed, or a view
 * inside a row tapped (with the row's data and a tag telling which view).
 */
public interface OnListItemCallBack {
    void onItemClick(RecyclerView.ViewHolder holder, int position);

    void onItemLongClick(RecyclerView.ViewHolder holder, int position);

    void onItemInnerClick(View view, Object data, int tag);
}
