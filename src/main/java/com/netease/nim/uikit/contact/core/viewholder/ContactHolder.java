/*
 * Binds a ContactItem to the nim_contacts_item layout. The avatar and name views are found once in
 * inflate and reused by every refresh of this holder.
 */
package com.netease.nim.uikit.contact.core.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.contact.core.model.IContact;
import com.netease.nim.uikit.contact.core.model.TeamContact;

/**
 * A friend or team row: avatar and name.
 */
public class ContactHolder extends AbsContactViewHolder<ContactItem> {
    private HeadImageView head;
    private TextView name;

    @Override
    public View inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.nim_contacts_item, null);
        head = (HeadImageView) view.findViewById(R.id.contacts_item_head);
        name = (TextView) view.findViewById(R.id.contacts_item_name);
        return view;
    }

    @Override
    public void refresh(ContactDataAdapter contactAdapter, int position, ContactItem item) {
        IContact contact = item.getContact();
        // A team row loads the icon from its Team. Any other contact loads the avatar by account
        // id.
        if (contact instanceof TeamContact) {
            head.loadTeamIcon(((TeamContact) contact).getTeam());
        } else {
            head.loadBuddyAvatar(contact.getContactId());
        }
        // The name is read again on every refresh, so a recycled row shows the name for the item
        // it now holds.
        name.setText(contact.getDisplayName());
    }
}
