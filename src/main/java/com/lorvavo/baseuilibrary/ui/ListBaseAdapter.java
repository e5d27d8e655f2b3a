/*
 * The row count comes from mDataList, and setmDataList, append and clear change that list and then
 * refresh the whole list.
 */
package com.lorvavo.baseuilibrary.ui;

import android.support.v7.widget.RecyclerView;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of every list: it holds the rows' data and the screen's callback. A bind with a
 * payload (notifyItemChanged(position, payload)) goes to onUpdateHolder instead of a full bind.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mDataList = new ArrayList<>();
    protected OnListItemCallBack onListItemCallBack;

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Empty by default; a subclass overrides it for a full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a plain notifyItemChanged, so the row gets a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onUpdateHolder(holder, position, payloads);
        }
    }

    /**
     * Does nothing by default, so a payload update leaves the row unchanged unless a subclass
     * overrides this.
     */
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public List<T> getmDataList() {
        return mDataList;
    }

    /**
     * Keeps the given list itself, not a copy, so a later append or clear changes the caller's
     * list too; a null list makes getItemCount throw.
     */
    public void setmDataList(List<T> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * addAll throws on a null list.
     */
    public void append(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void setOnListItemCallBack(OnListItemCallBack callBack) {
        onListItemCallBack = callBack;
    }
}
