package com.netease.nim.uikit.contact.core.query;

import com.netease.nim.uikit.contact.core.item.AbsContactItem;

import java.util.List;

/**
 * The items of a contact list whose names contain the query (all items for a null or empty query).
 */
public interface IContactDataProvider {
    List<AbsContactItem> provide(String query);
}
