package com.netease.nim.uikit.team.helper;

import com.netease.nim.uikit.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.contact_selector.activity.ContactSelectActivity;

import java.util.ArrayList;

public class TeamHelper {
    /**
     * Picks friends for a team of at most teamCapacity people, leaving out those already in it
     * (null for a new team).
     */
    public static ContactSelectActivity.Option getCreateContactSelectOption(ArrayList<String> memberAccounts, int teamCapacity) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "选择群成员";
        option.type = ContactSelectActivity.ContactSelectType.BUDDY;
        option.multi = true;
        option.maxSelectNum = teamCapacity - (memberAccounts == null ? 1 : memberAccounts.size());
        if (memberAccounts != null) {
            option.itemFilter = new ContactIdFilter(memberAccounts, true);
        }
        return option;
    }
}
