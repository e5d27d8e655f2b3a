/*
 * Works in one of two modes, chosen from the intent at creation: local search over friends and
 * teams through ContactDataProvider, or remote search for interest teams through MessageModel.
 * Each text change calls search. In local mode it queries the adapter at once. In remote mode it
 * cancels any pending request and sends a new one; TeamSearchHandler then refills foundTeams and
 * runs adapter.query, whose provider returns that list. EventBus events can open a share dialog or
 * close the screen.
 */
package com.netease.nim.demo.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.evententity.ShareGSearchLinkEvent;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyGroupCreateRes;
import com.lorvavo.xygs.entity.MyGroupCreateVo;
import com.lorvavo.xygs.model.MessageModel;
import com.netease.nim.demo.main.helper.ShareLinkHelper;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.item.InterestTuijianItem;
import com.netease.nim.uikit.contact.core.item.ItemTypes;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.contact.core.model.TeamContact;
import com.netease.nim.uikit.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.contact.core.query.IContactDataProvider;
import com.netease.nim.uikit.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.contact.core.viewholder.InterestTuijianHolder;
import com.netease.nim.uikit.utils.MyShareFriendUtils;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search by name: among my friends and teams, whose chat a tap opens (or, while something is being
 * shared, shares it there); or, with the extra type 5, among the interest teams the app's server
 * finds, recommended ones while nothing is typed.
 */
public class GlobalSearchActivity extends UI {
    /**
     * Value of the "type" int extra that switches to interest-team mode; any other value, or none,
     * searches friends and teams.
     */
    private static final int TYPE_INTEREST_TEAM = 5;

    /**
     * Read from the "isShare" extra; open uses it to choose between sharing and starting a chat.
     */
    private boolean isShare;
    private boolean interestTeams;
    private ContactDataAdapter adapter;
    /**
     * Filled only by TeamSearchHandler. In interest-team mode the provider returns it as is,
     * whatever the query text, because the server has already filtered it.
     */
    private final List<AbsContactItem> foundTeams = new ArrayList<>();
    /**
     * Handle of the latest remote search, cancelled before each new one and in onDestroy.
     */
    private RequestHandle requestHandle;

    public static void start(Context context) {
        // With no extras: local search, not sharing.
        start(context, new Bundle());
    }

    public static void start(Context context, boolean isShare) {
        Bundle extras = new Bundle();
        extras.putBoolean("isShare", isShare);
        start(context, extras);
    }

    /**
     * Callers can pass "type" = 5 in extras through this overload to search interest teams.
     */
    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, GlobalSearchActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_global_search_activity);
        isShare = getIntent().getBooleanExtra("isShare", false);
        interestTeams = getIntent().getIntExtra("type", 0) == TYPE_INTEREST_TEAM;
        ((TextView) findViewById(R.id.tv_title)).setText(interestTeams ? R.string.nim_search_interest_team : R.string.nim_search);
        final TextView empty = (TextView) findViewById(R.id.search_empty);
        adapter = new ContactDataAdapter(this, new ContactGroupStrategy(), new IContactDataProvider() {
            @Override
            public List<AbsContactItem> provide(String query) {
                if (interestTeams) {
                    return foundTeams;
                }
                // An empty query yields an empty list, so nothing is listed until the user types.
                return TextUtils.isEmpty(query) ? new ArrayList<AbsContactItem>()
                        : new ContactDataProvider(ItemTypes.FRIEND, ItemTypes.TEAM).provide(query);
            }
        }) {
            @Override
            protected List<AbsContactItem> onNonDataItems() {
                // No extra rows before the search results.
                return new ArrayList<>();
            }

            @Override
            protected void onPreReady() {
            }

            @Override
            protected void onPostLoad(boolean isEmpty, String query, boolean all) {
                // The empty label shows when nothing was found and either the mode is interest
                // teams or the query is not blank; in local mode with a blank box, neither a list
                // nor the label appears.
                empty.setVisibility(isEmpty && (interestTeams || !TextUtils.isEmpty(query)) ? View.VISIBLE : View.GONE);
            }
        };
        // Friends and teams share ContactHolder; interest-team items use InterestTuijianHolder.
        adapter.addViewHolder(ItemTypes.FRIEND, ContactHolder.class);
        adapter.addViewHolder(ItemTypes.TEAM, ContactHolder.class);
        adapter.addViewHolder(ItemTypes.INTEREST_TEAM, InterestTuijianHolder.class);
        final ListView listView = (ListView) findViewById(R.id.search_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                // Only ContactItem rows respond to a tap; a TeamContact opens a Team session and
                // any other contact a P2P one.
                if (item instanceof ContactItem) {
                    ContactItem contact = (ContactItem) item;
                    open(contact.getContact().getContactId(),
                            contact.getContact() instanceof TeamContact ? SessionTypeEnum.Team : SessionTypeEnum.P2P);
                }
            }
        });
        ((EditText) findViewById(R.id.search_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces searches the same as an empty one.
                search(s.toString().trim());
            }
        });
        // Registered before the first search; search("") lists recommended teams in interest mode
        // and leaves the list empty in local mode.
        EventBus.getDefault().register(this);
        search("");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (requestHandle != null) {
            // Cancels a remote search still in flight when the screen closes.
            requestHandle.cancel(true);
        }
        super.onDestroy();
    }

    private void open(String contactId, SessionTypeEnum type) {
        if (isShare) {
            // Hands the tapped chat and the bean from ShareAplication.getShareBean to
            // MyShareFriendUtils.share with the string "Search".
            MyShareFriendUtils.share(this, type, contactId, ShareAplication.getShareBean(), "Search");
        } else if (type == SessionTypeEnum.Team) {
            NimUIKit.startTeamSession(this, contactId, null);
        } else {
            NimUIKit.startP2PSession(this, contactId);
        }
    }

    private void search(final String text) {
        if (!interestTeams) {
            adapter.query(text);
            return;
        }
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        // Each remote search carries the logged-in user's uid.
        map.put("uid", UserUtils.getLoginInfo(this).getData().getUid());
        MessageModel model = new MessageModel(this);
        ResponseHandler handler = new ResponseHandler(new TeamSearchHandler(this, text), MyGroupCreateRes.class);
        if (TextUtils.isEmpty(text)) {
            // Empty text asks seachTeamTuijian for recommendations; otherwise seachTeam gets the
            // text as "tname".
            requestHandle = model.seachTeamTuijian(map, handler);
        } else {
            map.put("tname", text);
            requestHandle = model.seachTeam(map, handler);
        }
    }

    @Subscriber
    public void onEventMainThread(Object event) {
        if (event instanceof ShareGSearchLinkEvent) {
            ShareGSearchLinkEvent e = (ShareGSearchLinkEvent) event;
            // A sessionType of 0 means P2P, and any other value means Team.
            ShareLinkHelper.showShareDialog(this, e.contactId, e.sessionType == 0 ? SessionTypeEnum.P2P : SessionTypeEnum.Team);
        } else if ("closeFriendSelectPage".equals(event)) {
            finish();
        }
    }

    /**
     * Keeps the text of its own request so that, on success, the adapter redraws with that query.
     */
    private class TeamSearchHandler extends ANetworkResult {
        private final String text;

        TeamSearchHandler(Context context, String text) {
            super(context);
            this.text = text;
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // Replaces the previous results with the server's teams in their order; only the first
            // team gets true as the last constructor argument.
            foundTeams.clear();
            List<MyGroupCreateVo> teams = ((MyGroupCreateRes) entity).getData();
            // Null data leaves foundTeams empty, so the empty label shows.
            for (int i = 0; teams != null && i < teams.size(); i++) {
                MyGroupCreateVo team = teams.get(i);
                foundTeams.add(new InterestTuijianItem(team.getTeamId(), team.getTname(), team.getIcon(), team.getAnnouncement(), i == 0));
            }
            adapter.query(text);
        }

        @Override
        public void onFail(BaseEntity entity) {
            // On failure the previous foundTeams stay on screen, and the server's message is
            // shown.
            showToast(entity.msg);
        }

        @Override
        public void notNetwork() {
            // No network and timeout both show the same net_error toast.
            showToast(getString(R.string.net_error));
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            showToast(getString(R.string.net_error));
        }

        private void showToast(String msg) {
            android.widget.Toast.makeText(GlobalSearchActivity.this, msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
