/*
 * Builds ContactItems from the SDK's friend accounts and team list, one pass per requested type in
 * the order given, keeping only contacts whose display name matches the query. A team can appear
 * twice when both TEAM and ADVANCED_TEAM are requested, once for each type.
 */
package com.netease.nim.uikit.contact.core.provider;

import android.text.TextUtils;

import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.item.ItemTypes;
import com.netease.nim.uikit.contact.core.model.BuddyContact;
import com.netease.nim.uikit.contact.core.model.IContact;
import com.netease.nim.uikit.contact.core.model.TeamContact;
import com.netease.nim.uikit.contact.core.query.IContactDataProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * The current account's friends and teams, of the item types asked for (ItemTypes).
 */
public class ContactDataProvider implements IContactDataProvider {
    private final int[] itemTypes;

    public ContactDataProvider(int... itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public List<AbsContactItem> provide(String query) {
        List<AbsContactItem> items = new ArrayList<>();
        // A type that is none of FRIEND, TEAM or ADVANCED_TEAM, such as INTEREST_TEAM, adds
        // nothing.
        for (int type : itemTypes) {
            if (type == ItemTypes.FRIEND) {
                for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
                    add(items, new BuddyContact(account), type, query);
                }
            } else if (type == ItemTypes.TEAM || type == ItemTypes.ADVANCED_TEAM) {
                // queryTeamListBlock is the SDK's synchronous team query, so the team list is read
                // on the calling thread.
                for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
                    // TEAM keeps every team. ADVANCED_TEAM keeps only teams of type Advanced.
                    if (type == ItemTypes.TEAM || team.getType() == TeamTypeEnum.Advanced) {
                        add(items, new TeamContact(team), type, query);
                    }
                }
            }
        }
        return items;
    }

    private static void add(List<AbsContactItem> items, IContact contact, int type, String query) {
        String name = contact.getDisplayName();
        // A null or empty query keeps every contact. Otherwise the match is a case-sensitive
        // substring test: "an" matches "Dan" but not "DAN", and a contact with a null name is
        // dropped.
        if (TextUtils.isEmpty(query) || (name != null && name.contains(query))) {
            items.add(new ContactItem(contact, type));
        }
    }
}
