/*
 * Lists the user's teams, sorted with TeamCompartor, and routes a tap by the isSelected extra and
 * the global share flag. The adapter's data comes from a ContactDataProvider built for the item
 * type passed in EXTRA_DATA_ITEM_TYPES, with ItemTypes.TEAM as the default, and the list is
 * queried again in every onResume. While the activity lives it listens on EventBus for a
 * ShareMyTeamLinkEvent, which opens the share dialog for that team, and for the string
 * closeFriendSelectPage, which ShareLinkHelper posts after a share so that this page closes.
 */
package com.netease.nim.demo.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavo.ShareAplication;
import com.lorvavo.commonui.evententity.ShareMyTeamLinkEvent;
import com.lorvavo.xygs.R;
import com.netease.nim.demo.main.helper.ShareLinkHelper;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.item.ItemTypes;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.contact.core.query.IContactDataProvider;
import com.netease.nim.uikit.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.team.activity.AdvancedTeamDataActivity;
import com.netease.nim.uikit.utils.MyShareFriendUtils;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * My teams of the kind EXTRA_DATA_ITEM_TYPES names (ItemTypes). Picking one (isSelected) opens its
 * chat, or shares what is being shared to it; otherwise a tap opens the team's data.
 */
public class TeamListActivity extends UI {
    /**
     * Created in onCreate and queried in onResume, so onCreate must run first.
     */
    private ContactDataAdapter adapter;
    /**
     * Taken from the "isSelected" extra; false, the default, means the page browses teams rather
     * than picking one.
     */
    private boolean isSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_team_list_activity);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.nim_my_teams);
        isSelected = getIntent().getBooleanExtra("isSelected", false);
        // The same type feeds the provider and the addViewHolder call below, so the rows of that
        // type have a holder to draw them.
        final int itemType = getIntent().getIntExtra("EXTRA_DATA_ITEM_TYPES", ItemTypes.TEAM);
        final TextView empty = (TextView) findViewById(R.id.team_list_empty);
        adapter = new ContactDataAdapter(this, new ContactGroupStrategy(), new IContactDataProvider() {
            @Override
            public List<AbsContactItem> provide(String query) {
                List<AbsContactItem> items = new ContactDataProvider(itemType).provide(query);
                // Sorting runs after the provider returns, on every query, so the order holds
                // after each reload.
                Collections.sort(items, new TeamCompartor());
                return items;
            }
        }) {
            @Override
            protected List<AbsContactItem> onNonDataItems() {
                // No extra, non-team rows are added to the list.
                return new ArrayList<>();
            }

            @Override
            protected void onPreReady() {
            }

            @Override
            protected void onPostLoad(boolean isEmpty, String query, boolean all) {
                // The empty text shows only when the finished query returned nothing.
                empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        };
        adapter.addViewHolder(itemType, ContactHolder.class);
        ListView listView = (ListView) findViewById(R.id.team_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to this ListView, so the click position maps straight to an
                // adapter item; the cast expects that item to be a ContactItem.
                String teamId = ((ContactItem) adapter.getItem(position)).getContact().getContactId();
                // Three cases: browsing opens the team's data page; picking while a share is
                // pending shares to the team; picking without a share opens the team chat.
                if (!isSelected) {
                    AdvancedTeamDataActivity.start(TeamListActivity.this, teamId, false);
                } else if (ShareAplication.isShare()) {
                    MyShareFriendUtils.share(TeamListActivity.this, SessionTypeEnum.Team, teamId, ShareAplication.getShareBean(), "Team");
                } else {
                    NimUIKit.startTeamSession(TeamListActivity.this, teamId, null);
                }
            }
        });
        // Registered once setup is done and unregistered in onDestroy, so events only reach a live
        // page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing null reloads the full list, so teams joined or left elsewhere appear when the
        // user returns.
        adapter.query(null);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives every posted object and filters by type: a ShareMyTeamLinkEvent or the exact
     * string.
     */
    @Subscriber
    public void onEventMainThread(Object event) {
        if (event instanceof ShareMyTeamLinkEvent) {
            ShareLinkHelper.showShareDialog(this, ((ShareMyTeamLinkEvent) event).contactId, SessionTypeEnum.Team);
        } else if ("closeFriendSelectPage".equals(event)) {
            finish();
        }
    }
}
