package com.netease.nim.uikit.contact.core.item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Keeps out of a contact list the given accounts (exclude), or every account but them.
 */
public class ContactIdFilter implements Serializable {
    private final ArrayList<String> ids;
    private final boolean exclude;

    public ContactIdFilter(ArrayList<String> ids, boolean exclude) {
        this.ids = ids;
        this.exclude = exclude;
    }

    /**
     * True when the account is to be left out.
     */
    public boolean filter(String account) {
        return exclude == ids.contains(account);
    }
}
