/*
 * Builds a friends-only ContactDataAdapter whose first, unlabelled section holds the host's
 * function entries ahead of the A to Z and "#" sections, shows it in a bare ListView, and reloads
 * it in full on every resume. The customization is read in onActivityCreated to register view
 * holders, so set it before then. Clicks are routed by whether the tapped item is one of the
 * function entries of the latest load.
 */
package com.netease.nim.uikit.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvavo.ShareAplication;
import com.lorvavo.commonui.evententity.ShareContactEvent;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.item.ItemTypes;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.contact.core.viewholder.ContactHolder;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends of the IM account under A-Z, after the host's function entries. A tap on a friend
 * opens the chat with them, or, while something is being shared, posts a ShareContactEvent for
 * the host to share it to them.
 */
public class ContactsFragment extends TFragment {
    private ContactsCustomization customization;
    private ContactDataAdapter adapter;
    /**
     * Function entries of the latest load. The adapter replaces this list on every query, and the
     * click handler tests membership against it.
     */
    private List<AbsContactItem> funcItems = new ArrayList<>();

    public void setContactsCustomization(ContactsCustomization customization) {
        this.customization = customization;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ListView(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ContactGroupStrategy strategy = new ContactGroupStrategy();
        // Items whose belongsGroup is null go to "?". Order -1 sorts them before "A", which is
        // order 0, and the empty title means no label row is added for them.
        strategy.add("?", -1, "");
        // Gives "A" to "Z" orders 0 to 25 and "#" order 26, each labelled with its own letter.
        strategy.addABC(0);
        adapter = new ContactDataAdapter(getActivity(), strategy, new ContactDataProvider(ItemTypes.FRIEND)) {
            @Override
            protected List<AbsContactItem> onNonDataItems() {
                // The adapter calls this on each query, so entries the host changes between loads
                // show up, and the click handler sees the same list.
                funcItems = customization == null ? new ArrayList<AbsContactItem>() : customization.onGetFuncItems();
                return funcItems;
            }

            @Override
            protected void onPreReady() {
            }

            @Override
            protected void onPostLoad(boolean empty, String query, boolean all) {
            }
        };
        adapter.addViewHolder(ItemTypes.FRIEND, ContactHolder.class);
        if (customization != null) {
            // Only the types the entries have at this moment get the function view holder. A type
            // that first appears in a later load has no holder registered.
            for (AbsContactItem item : customization.onGetFuncItems()) {
                adapter.addViewHolder(item.getItemType(), customization.onGetFuncViewHolderClass());
            }
        }
        // This is the ListView that onCreateView returned.
        ListView listView = (ListView) getView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Label rows report isEnabled false, so a tapped row is an item. Any item that is
                // not a function entry is cast to ContactItem, which fits the friend rows the
                // provider makes.
                AbsContactItem item = (AbsContactItem) adapter.getItem(position);
                // contains compares with equals, so an entry has to be the same or an equal object
                // as the one onGetFuncItems returned for the latest load.
                if (funcItems.contains(item)) {
                    customization.onFuncItemClick(item);
                    return;
                }
                String account = ((ContactItem) item).getContact().getContactId();
                // In share mode the friend's account goes out as an event to whichever subscriber
                // performs the share, and no chat is opened.
                if (ShareAplication.isShare()) {
                    ShareContactEvent event = new ShareContactEvent();
                    event.contactId = account;
                    EventBus.getDefault().post(event);
                } else {
                    NimUIKit.startP2PSession(getActivity(), account);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null query loads every friend. Because the load runs on each resume, friends or names
        // changed elsewhere appear when the screen returns.
        adapter.query(null);
    }
}
