package com.netease.nim.uikit.contact.core.item;

/**
 * Kinds of contact rows, as ContactDataProvider and the team list name them.
 */
public interface ItemTypes {
    int FRIEND = 1;
    /** Every team of the account. */
    int TEAM = 2;
    /** Recommended interest teams found through the app's server. */
    int INTEREST_TEAM = 3;
    /** The account's advanced teams only. */
    int ADVANCED_TEAM = 0x20002;
}
