/*
 * query() is the only path that fills the list. It calls onPreReady, takes the provider's items,
 * puts onNonDataItems in front, sorts by section order, and flattens the result into rows in which
 * each labelled section's title string precedes its first item. Every BaseAdapter callback reads
 * that flat rows list. A row view's holder lives in the view's tag, so recycled views keep their
 * holder.
 */
package com.netease.nim.uikit.contact.core.model;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.query.IContactDataProvider;
import com.netease.nim.uikit.contact.core.viewholder.AbsContactViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A contact list: the items that are not data (e.g. function entries) first, then the provider's
 * items, arranged in the strategy's sections with a label row where the section has one. Each
 * item type is shown by the view holder added for it; register them before the adapter is set on
 * a list.
 */
public abstract class ContactDataAdapter extends BaseAdapter {
    private final Context context;
    private final ContactGroupStrategy groupStrategy;
    private final IContactDataProvider dataProvider;
    /**
     * A SparseArray keeps its keys sorted, so indexOfKey numbers the registered item types in
     * ascending order, whatever order they were added in.
     */
    private final SparseArray<Class<? extends AbsContactViewHolder<? extends AbsContactItem>>> viewHolders = new SparseArray<>();
    /** a String is a section label, anything else an AbsContactItem */
    private final List<Object> rows = new ArrayList<>();
    /**
     * The last query passed to query(). View holders read it through getQuery each time a row is
     * shown.
     */
    private String query;

    public ContactDataAdapter(Context context, ContactGroupStrategy groupStrategy, IContactDataProvider dataProvider) {
        this.context = context;
        this.groupStrategy = groupStrategy;
        this.dataProvider = dataProvider;
    }

    protected abstract List<AbsContactItem> onNonDataItems();

    protected abstract void onPreReady();

    /**
     * After a load: whether it found no data items, the query, and whether the list is complete.
     */
    protected abstract void onPostLoad(boolean empty, String query, boolean all);

    public Context getContext() {
        return context;
    }

    public String getQuery() {
        return query;
    }

    public void addViewHolder(int itemType, Class<? extends AbsContactViewHolder<? extends AbsContactItem>> viewHolder) {
        viewHolders.put(itemType, viewHolder);
    }

    /**
     * Loads the items whose names contain the query (all for null).
     */
    public void query(String query) {
        this.query = query;
        onPreReady();
        List<AbsContactItem> data = dataProvider.provide(query);
        // Non-data items go first so that, within a section they share with data items, they stay
        // ahead of them.
        List<AbsContactItem> items = new ArrayList<>(onNonDataItems());
        items.addAll(data);
        // Collections.sort is stable, so items with the same section order keep the order of the
        // provider and of onNonDataItems.
        Collections.sort(items, new Comparator<AbsContactItem>() {
            @Override
            public int compare(AbsContactItem a, AbsContactItem b) {
                // Items are ordered only by section order, not by name. Example: a function entry
                // in "?" (order -1) comes before a friend in "A" (0), which comes before one in
                // "#" (26).
                return Integer.compare(groupStrategy.order(groupStrategy.belongs(a)), groupStrategy.order(groupStrategy.belongs(b)));
            }
        });
        rows.clear();
        String group = null;
        for (AbsContactItem item : items) {
            String g = groupStrategy.belongs(item);
            // A title is added each time the group changes and that group has a non-empty title.
            // Example: groups ?, ?, A, A, B give the rows item, item, "A", item, item, "B", item.
            if (!g.equals(group) && !groupStrategy.title(g).isEmpty()) {
                rows.add(groupStrategy.title(g));
            }
            group = g;
            rows.add(item);
        }
        notifyDataSetChanged();
        // empty counts only the provider's items, not the function entries. all is true on every
        // load.
        onPostLoad(data.isEmpty(), query, true);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The extra view type, 0, is the label row.
        return viewHolders.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // Item view types start at 1. Example: with holders for types 1 and 3, FRIEND rows get
        // view type 1 and INTEREST_TEAM rows get 2.
        return row instanceof String ? 0 : 1 + viewHolders.indexOfKey(((AbsContactItem) row).getItemType());
    }

    @Override
    public boolean isEnabled(int position) {
        return !(rows.get(position) instanceof String);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof String) {
            // A recycled view for a label row is the TextView of an earlier label, since the
            // ListView recycles views within a view type.
            TextView label = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(context).inflate(R.layout.nim_contacts_label, parent, false);
            label.setText((String) row);
            return label;
        }
        AbsContactItem item = (AbsContactItem) row;
        // The holder was stored as the view's tag by AbsContactViewHolder.show, so a recycled row
        // view reuses its holder.
        AbsContactViewHolder<AbsContactItem> holder = convertView == null ? null
                : (AbsContactViewHolder<AbsContactItem>) convertView.getTag();
        if (holder == null) {
            try {
                // Uses the holder's no-argument constructor, made accessible so that a non-public
                // one also works. A type with no registered holder, or a holder without such a
                // constructor, ends up as the IllegalStateException below.
                Constructor<?> constructor = viewHolders.get(item.getItemType()).getDeclaredConstructor();
                constructor.setAccessible(true);
                holder = (AbsContactViewHolder<AbsContactItem>) constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no view holder for item type " + item.getItemType(), e);
            }
        }
        // show inflates the row and tags it on the holder's first use, then refreshes it with this
        // item.
        return holder.show(this, position, item);
    }
}
