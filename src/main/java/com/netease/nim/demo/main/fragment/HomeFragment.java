/*
 * Shows recent chat sessions and, on the home message page, three notification entries above them.
 * refresh() is the one reload path: it runs from onResume, from the SDK's recent-contact observer
 * and from the "刷新" EventBus string. Each run queries the recents asynchronously, rebuilds the
 * team map, redraws the list and sends the unread totals to ReminderManager. On the home page,
 * when a token is stored, it also asks the app's server for notification counts, which
 * CountHandler writes into the header entries. The observer and the EventBus registration live
 * from onCreateView until onDestroyView.
 */
package com.netease.nim.demo.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.evententity.IndexCountRes;
import com.lorvavo.commonui.model.IndexModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.NotifactionActivity;
import com.lorvavo.xygs.utils.IntentUtils;
import com.netease.nim.demo.main.helper.SystemMessageUnreadManager;
import com.netease.nim.demo.main.reminder.ReminderManager;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.utils.MyShareFriendUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The recent chats, newest first, with their last message and unread count, which it also hands to
 * the badges. On the message page (isHomePage) a tap opens the chat, and the list starts with the
 * notifications' entries (通知, 诊断邀请, 来稿提醒: unread count and newest content from
 * message/msgNumber), which open NotifactionActivity; elsewhere something is being shared, and a
 * tap shares it to that chat. It reloads when shown again and on "刷新".
 */
public class HomeFragment extends TFragment {
    /**
     * Must be set before onCreateView; it decides at view creation whether the header is added
     * and, at click time, whether a tap opens a chat or shares to it.
     */
    public boolean isHomePage;

    /**
     * Filled only in refresh's success callback; the adapter indexes it by row position.
     */
    private final List<RecentContact> recents = new ArrayList<>();
    /**
     * Team id to Team, for the names and icons of team sessions; it is cleared and rebuilt on each
     * refresh.
     */
    private final Map<String, Team> teams = new HashMap<>();
    private final RecentAdapter adapter = new RecentAdapter();
    private TextView emptyView;
    private ListView listView;
    /**
     * Inflated only on the home page; notifyEntry and showEntry use it, and both are reached only
     * when isHomePage is true.
     */
    private View header;

    /**
     * Any change to the recent contacts triggers a full refresh; the changed list itself is not
     * merged in.
     */
    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            refresh();
        }
    };

    public HomeFragment() {
        setContainerId(R.id.ll_message_homecontainer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_home_fragment, container, false);
        emptyView = (TextView) view.findViewById(R.id.recent_contacts_empty);
        listView = (ListView) view.findViewById(R.id.recent_contacts_list);
        if (isHomePage) {
            header = inflater.inflate(R.layout.nim_recent_header, listView, false);
            // Each entry gets its title, placeholder text and a click that opens
            // NotifactionActivity with msgType 0, 1 or 2 and the code SYS, REQ or REM; these codes
            // match the SYS, REQ and REM fields that CountHandler reads.
            notifyEntry(R.id.ll_notify_system, R.string.msg_notify_system, 0, "SYS");
            notifyEntry(R.id.ll_notify_request, R.string.msg_notify_request, 1, "REQ");
            notifyEntry(R.id.ll_notify_contribution, R.string.msg_notify_contribution, 2, "REM");
            // Added before setAdapter with isSelectable false, so the header is not a clickable
            // list row; its entries handle their own clicks.
            listView.addHeaderView(header, null, false);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Skips header rows: on the home page the header count is 1, so tapping the first
                // chat row gives position 1 and recents index 0; elsewhere the count is 0.
                RecentContact recent = recents.get(position - listView.getHeaderViewsCount());
                // Outside the home page, a tap shares the current bean to that session instead of
                // opening it.
                if (!isHomePage) {
                    MyShareFriendUtils.share(getActivity(), recent.getSessionType(), recent.getContactId(),
                            ShareAplication.getShareBean(), "CurrentContacts");
                } else if (recent.getSessionType() == SessionTypeEnum.Team) {
                    NimUIKit.startTeamSession(getActivity(), recent.getContactId(), null);
                } else {
                    NimUIKit.startP2PSession(getActivity(), recent.getContactId());
                }
            }
        });
        // The same observer instance is passed with false in onDestroyView to unregister it.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscriber
    public void onEventMainThread(Object event) {
        // Only the exact string "刷新" triggers a reload; any other event is ignored.
        if ("刷新".equals(event)) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment becomes visible again.
        refresh();
    }

    /**
     * Sets one header entry's title and placeholder text; msgType and type are passed unchanged to
     * IntentUtils when it is clicked.
     */
    private void notifyEntry(int id, int title, final int msgType, final String type) {
        View entry = header.findViewById(id);
        ((TextView) entry.findViewById(R.id.tv_notify_title)).setText(title);
        ((TextView) entry.findViewById(R.id.tv_notify_content)).setText(R.string.msg_notify_none);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.gotoNotifyDetails(getActivity(), msgType, type, NotifactionActivity.class);
            }
        });
    }

    /**
     * A count of 3 shows the badge "3"; zero or less hides the badge. Null or empty content falls
     * back to the placeholder string.
     */
    private void showEntry(int id, int count, String content) {
        View entry = header.findViewById(id);
        TextView countView = (TextView) entry.findViewById(R.id.tv_notify_count);
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countView.setText(String.valueOf(count));
        ((TextView) entry.findViewById(R.id.tv_notify_content)).setText(TextUtils.isEmpty(content) ? getString(R.string.msg_notify_none) : content);
    }

    private void refresh() {
        // The server counts are requested only on the home page with a non-empty token; otherwise
        // the entries keep their earlier or placeholder text.
        if (isHomePage && !TextUtils.isEmpty(UserUtils.getToken(getActivity()))) {
            new IndexModel(getActivity()).msgNumber(null, new ResponseHandler(new CountHandler(getActivity()), IndexCountRes.class));
        }
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> result) {
                // The callback can arrive after the view has been destroyed; a null getView() then
                // skips every view update.
                if (getView() == null) {
                    return;
                }
                recents.clear();
                recents.addAll(result);
                teams.clear();
                // Synchronous team query run inside the callback, so team names are current for
                // the redraw.
                for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
                    teams.put(team.getId(), team);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(recents.isEmpty() ? View.VISIBLE : View.GONE);
                // Sums the unread counts of all sessions: two sessions with 3 and 4 unread send 7
                // to the session badge.
                int unread = 0;
                for (RecentContact recent : recents) {
                    unread += recent.getUnreadCount();
                }
                ReminderManager.getInstance().updateSessionUnreadNum(unread);
                // The contact badge comes from SystemMessageUnreadManager's count, not from this
                // list.
                ReminderManager.getInstance().updateContactUnreadNum(SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount());
            }

            // Failures are ignored, so the list keeps its previous content.
            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * Handles the msgNumber response; only success changes anything on screen.
     */
    private class CountHandler extends ANetworkResult {
        CountHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            IndexCountRes.DataBean count = ((IndexCountRes) entity).getData();
            // Stops when the view is gone or the response has no data.
            if (getView() == null || count == null) {
                return;
            }
            // A missing SYS, REQ or REM part passes null content, which showEntry turns into the
            // placeholder.
            showEntry(R.id.ll_notify_system, count.getSYS_COUNT(), count.getSYS() == null ? null : count.getSYS().getMessage_content());
            showEntry(R.id.ll_notify_request, count.getREQ_COUNT(), count.getREQ() == null ? null : count.getREQ().getMessage_content());
            showEntry(R.id.ll_notify_contribution, count.getREM_COUNT(), count.getREM() == null ? null : count.getREM().getMessage_content());
        }

        /**
         * Failure, no network and timeout are all ignored, so the entries keep the values they
         * last showed.
         */
        @Override
        public void onFail(BaseEntity entity) {
        }

        @Override
        public void notNetwork() {
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
        }
    }

    private class RecentAdapter extends BaseAdapter {
        /**
         * Month-day and 24-hour time with no year.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return recents.size();
        }

        @Override
        public Object getItem(int position) {
            return recents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so name, avatar, digest, time and badge are all set on each bind.
            // The digest comes from the UI kit's recent customization when one is registered,
            // otherwise it is the raw message content.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_recent_contact_item, parent, false);
            RecentContact recent = recents.get(position);
            HeadImageView head = (HeadImageView) view.findViewById(R.id.recent_item_head);
            TextView name = (TextView) view.findViewById(R.id.recent_item_name);
            // A team session falls back to the raw id as its name when the team is not in the map;
            // loadTeamIcon may then receive null.
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                Team team = teams.get(recent.getContactId());
                head.loadTeamIcon(team);
                name.setText(team != null ? team.getName() : recent.getContactId());
            } else {
                head.loadBuddyAvatar(recent.getContactId());
                name.setText(NimUserInfoCache.getInstance().getUserDisplayName(recent.getContactId()));
            }
            ((TextView) view.findViewById(R.id.recent_item_digest)).setText(NimUIKit.getRecentCustomization() != null
                    ? NimUIKit.getRecentCustomization().getDefaultDigest(recent) : recent.getContent());
            ((TextView) view.findViewById(R.id.recent_item_time)).setText(timeFormat.format(new Date(recent.getTime())));
            TextView unread = (TextView) view.findViewById(R.id.recent_item_unread);
            // The unread badge is hidden at zero.
            unread.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(recent.getUnreadCount()));
            return view;
        }
    }
}
