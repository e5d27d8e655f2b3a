package com.netease.nim.demo.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavo.ShareAplication;
import com.lorvavo.xygs.R;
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
 * the badges. On the message page (isHomePage) a tap opens the chat; elsewhere something is being
 * shared, and a tap shares it to that chat. It reloads when shown again and on "刷新".
 */
public class HomeFragment extends TFragment {
    public boolean isHomePage;

    private final List<RecentContact> recents = new ArrayList<>();
    private final Map<String, Team> teams = new HashMap<>();
    private final RecentAdapter adapter = new RecentAdapter();
    private TextView emptyView;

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
        ListView listView = (ListView) view.findViewById(R.id.recent_contacts_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                RecentContact recent = recents.get(position);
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
        if ("刷新".equals(event)) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> result) {
                if (getView() == null) {
                    return;
                }
                recents.clear();
                recents.addAll(result);
                teams.clear();
                for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
                    teams.put(team.getId(), team);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(recents.isEmpty() ? View.VISIBLE : View.GONE);
                int unread = 0;
                for (RecentContact recent : recents) {
                    unread += recent.getUnreadCount();
                }
                ReminderManager.getInstance().updateSessionUnreadNum(unread);
                ReminderManager.getInstance().updateContactUnreadNum(SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount());
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    private class RecentAdapter extends BaseAdapter {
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
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_recent_contact_item, parent, false);
            RecentContact recent = recents.get(position);
            HeadImageView head = (HeadImageView) view.findViewById(R.id.recent_item_head);
            TextView name = (TextView) view.findViewById(R.id.recent_item_name);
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
            unread.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(recent.getUnreadCount()));
            return view;
        }
    }
}
