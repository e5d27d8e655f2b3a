package com.netease.nim.uikit.contact.core.model;

/**
 * What a contact row shows and opens: an account or a team id, and its name.
 */
public interface IContact {
    String getContactId();

    String getDisplayName();
}
