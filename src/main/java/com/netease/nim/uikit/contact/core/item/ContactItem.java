/*
 * Pairs an IContact with the row type the provider chose for it, and computes its section on each
 * call from the pinyin of the display name.
 */
package com.netease.nim.uikit.contact.core.item;

import com.lorvavo.baseutilslibrary.utils.PinyinUtils;
import com.netease.nim.uikit.contact.core.model.IContact;

/**
 * A friend or a team, listed under the first letter of its name's pinyin ("#" for others).
 */
public class ContactItem extends AbsContactItem {
    private final IContact contact;
    private final int itemType;

    public ContactItem(IContact contact, int itemType) {
        this.contact = contact;
        this.itemType = itemType;
    }

    public IContact getContact() {
        return contact;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String belongsGroup() {
        String pinyin = PinyinUtils.getPinyinFirstLetter(contact.getDisplayName());
        // An empty pinyin falls back to '#'.
        char c = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        // Only an upper-cased A to Z letter names a section. A pinyin starting with 'z' gives "Z",
        // and one starting with a digit gives "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
