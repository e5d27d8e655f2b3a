package com.netease.nim.uikit.contact.core.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;

/**
 * The view of one kind of contact row. ContactDataAdapter makes one per row view and shows its
 * items in it; query is the text the list is filtered by.
 */
public abstract class AbsContactViewHolder<T extends AbsContactItem> {
    protected Context context;
    protected String query;
    private View view;

    public abstract View inflate(LayoutInflater inflater);

    public abstract void refresh(ContactDataAdapter contactAdapter, int position, T item);

    public View getView() {
        return view;
    }

    /**
     * Inflates the row on first use, then shows the item in it.
     */
    public final View show(ContactDataAdapter contactAdapter, int position, T item) {
        if (view == null) {
            context = contactAdapter.getContext();
            view = inflate(LayoutInflater.from(context));
            view.setTag(this);
        }
        query = contactAdapter.getQuery();
        refresh(contactAdapter, position, item);
        return view;
    }
}
