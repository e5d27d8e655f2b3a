package com.netease.nim.uikit.contact.core.item;

/**
 * A row of a contact list. Its type picks the view holder; its group (null for none) picks the
 * section it is listed under.
 */
public abstract class AbsContactItem {
    public abstract int getItemType();

    public abstract String belongsGroup();
}
