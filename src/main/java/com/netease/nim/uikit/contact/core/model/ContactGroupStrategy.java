package com.netease.nim.uikit.contact.core.model;

import com.netease.nim.uikit.contact.core.item.AbsContactItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The sections of a contact list, in order, each with its label ("" for none). Items with no
 * group go to "?", items of a group not added here to "#"; a group added nowhere comes last
 * without a label.
 */
public class ContactGroupStrategy {
    private final Map<String, Integer> orders = new HashMap<>();
    private final Map<String, String> titles = new HashMap<>();

    public final void add(String group, int order, String title) {
        orders.put(group, order);
        titles.put(group, title);
    }

    /**
     * A to Z, then "#", from the given order on.
     */
    public final void addABC(int order) {
        for (char c = 'A'; c <= 'Z'; c++) {
            add(String.valueOf(c), order++, String.valueOf(c));
        }
        add("#", order, "#");
    }

    String belongs(AbsContactItem item) {
        String group = item.belongsGroup();
        if (group == null) {
            return "?";
        }
        return orders.containsKey(group) ? group : "#";
    }

    int order(String group) {
        Integer order = orders.get(group);
        return order == null ? Integer.MAX_VALUE : order;
    }

    String title(String group) {
        String title = titles.get(group);
        return title == null ? "" : title;
    }
}
