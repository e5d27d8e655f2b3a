// Stand-in for the NetEase NIM IM SDK (no registry serves it): the in-memory IM inside the app's process.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every service NIMClient hands out. The store is keyed by account: one account is logged in at a
 * time, and logging in as another sees that account's sessions, so two accounts of one process
 * talk by logging in in turn. Calls take effect at once; callbacks and observers run on the main
 * thread.
 */
public final class InProcessIm implements AuthService, MsgService, MsgServiceObserve, SystemMessageService, TeamService,
        FriendService, MixPushService, UserService {
    static final InProcessIm IM = new InProcessIm();

    private static final int OK = 200;
    private static final int NOT_LOGGED_IN = 1000;
    private static final int WRONG_LOGIN = 302;
    private static final int NO_PERMISSION = 802;
    private static final int NO_TEAM = 803;
    private static final int NOT_MEMBER = 804;
    private static final int TOO_MANY_TEAMS = 806;
    private static final int APPLIED = 808;
    private static final int ALREADY_MEMBER = 809;
    private static final int BLACKLISTED = 7101;
    private static final int TEAMS_PER_ACCOUNT = 200;

    private String account;
    private MsgAttachmentParser parser;
    private long lastSeq;
    private long lastTeamId = 100000;
    /** account -> session key -> session */
    private final Map<String, Map<String, Session>> sessions = new HashMap<>();
    /** account -> messages others sent it while it was not logged in */
    private final Map<String, List<IMMessage>> undelivered = new HashMap<>();
    private final Map<String, TeamRecord> teams = new LinkedHashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    private final Map<String, StatusBarNotificationConfig> noDisturb = new HashMap<>();
    private final Map<String, UserRecord> users = new HashMap<>();
    /** account -> its system messages, oldest first */
    private final Map<String, List<Notice>> notices = new HashMap<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();

    private InProcessIm() {
    }

    /**
     * What the IM's server tells the app's server (the stand-in backend): every team as it is now,
     * whoever is logged in.
     */
    public static List<Team> allTeams() {
        synchronized (IM) {
            return new ArrayList<Team>(IM.teams.values());
        }
    }

    /** Used by MessageBuilder: a new outgoing message of the current account. */
    public static IMMessage newMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                                       String content, MsgAttachment attachment) {
        String from;
        synchronized (IM) {
            from = IM.account;
        }
        Message m = new Message(UUID.randomUUID().toString(), sessionId, sessionType, from, msgType, content, attachment);
        m.status = MsgStatusEnum.sending;
        m.attachStatus = attachment == null ? AttachStatusEnum.def : AttachStatusEnum.transferring;
        return m;
    }

    // ---- auth

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        Call<LoginInfo> call = new Call<>();
        // Any non-empty account and token are accepted here, but the real SDK checks the token
        // against the account on its server and fails with 302 when they do not match.
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            return call.fail(WRONG_LOGIN);
        }
        account = info.getAccount();
        // An unknown account is created on its first login, so there is no sign-up step here. The
        // real SDK only logs in accounts already registered on its server.
        if (!users.containsKey(account)) {
            users.put(account, new UserRecord(account));
        }
        call.ok(info);
        List<IMMessage> arrived = undelivered.remove(account);
        if (arrived != null) {
            Set<String> keys = new LinkedHashSet<>();
            for (IMMessage m : arrived) {
                keys.add(key(m.getSessionType(), m.getSessionId()));
            }
            List<RecentContact> changed = new ArrayList<>();
            for (String key : keys) {
                changed.add(sessionsOf(account).get(key).recent());
            }
            notifyObservers(messageObservers, arrived);
            notifyObservers(recentObservers, changed);
        }
        return call;
    }

    @Override
    public synchronized void logout() {
        account = null;
    }

    // ---- messages

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        Call<Void> call = new Call<>();
        Message m = (Message) message;
        m.status = MsgStatusEnum.fail;
        if (account == null) {
            return call.fail(NOT_LOGGED_IN);
        }
        List<String> receivers = new ArrayList<>();
        if (m.sessionType == SessionTypeEnum.Team) {
            TeamRecord team = teams.get(m.sessionId);
            if (team == null) {
                return call.fail(NO_TEAM);
            }
            if (!team.members.contains(account)) {
                return call.fail(NOT_MEMBER);
            }
            receivers.addAll(team.members);
        } else {
            if (blacklistOf(m.sessionId).contains(account)) {
                return call.fail(BLACKLISTED);
            }
            receivers.add(m.sessionId);
        }
        m.fromAccount = account;
        m.time = System.currentTimeMillis();
        m.status = MsgStatusEnum.success;
        if (m.attachment != null) {
            m.attachStatus = AttachStatusEnum.transferred;
        }
        Session own = session(account, m.sessionType, m.sessionId);
        if (!own.messages.contains(m)) {
            m.seq = ++lastSeq;
            own.messages.add(m);
        }
        receivers.remove(account);
        // Delivery stays inside this process. Each receiver gets a copy in its own session,
        // counted as unread and queued in undelivered until that account next logs in. The real
        // SDK sends the message through its server to the receiver's devices, and an online
        // receiver gets it at once.
        for (String receiver : receivers) {
            String sessionId = m.sessionType == SessionTypeEnum.Team ? m.sessionId : account;
            MsgAttachment attachment = m.attachment;
            if (m.msgType == MsgTypeEnum.custom && attachment != null && parser != null) {
                attachment = parser.parse(attachment.toJson(true));
            }
            Message copy = new Message(m.uuid, sessionId, m.sessionType, account, m.msgType, m.content, attachment);
            copy.time = m.time;
            copy.seq = m.seq;
            copy.status = MsgStatusEnum.success;
            copy.attachStatus = m.attachStatus;
            Session theirs = session(receiver, m.sessionType, sessionId);
            theirs.messages.add(copy);
            theirs.unread++;
            listOf(undelivered, receiver).add(copy);
        }
        notifyObservers(recentObservers, Collections.singletonList(own.recent()));
        return call.ok(null);
    }

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        if (account != null && !MSG_CHATTING_ACCOUNT_ALL.equals(account) && sessionType != SessionTypeEnum.None) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Session s = sessionsOf(this.account).get(key(sessionType, account));
        if (s != null && s.unread > 0) {
            s.unread = 0;
            notifyObservers(recentObservers, Collections.singletonList(s.recent()));
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int n = 0;
        for (Session s : sessionsOf(account).values()) {
            n += s.unread;
        }
        return n;
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<Session> list = new ArrayList<>(sessionsOf(account).values());
        Collections.sort(list, new Comparator<Session>() {
            @Override
            public int compare(Session a, Session b) {
                return Long.compare(b.last().seq, a.last().seq);
            }
        });
        List<RecentContact> recents = new ArrayList<>();
        for (Session s : list) {
            recents.add(s.recent());
        }
        return new Call<List<RecentContact>>().ok(recents);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType,
                                                                            long offset, int limit) {
        List<IMMessage> result = new ArrayList<>();
        Session s = sessionsOf(this.account).get(key(sessionType, account));
        if (s != null) {
            int end = (int) Math.max(0, s.messages.size() - offset);
            result.addAll(s.messages.subList(Math.max(0, end - limit), end));
        }
        return new Call<List<IMMessage>>().ok(result);
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (Session s : sessionsOf(account).values()) {
            for (Message m : s.messages) {
                if (uuids.contains(m.uuid)) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(messageObservers, observer, register);
    }

    @Override
    public synchronized void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    // ---- teams

    @Override
    public synchronized InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                                          List<String> members) {
        Call<Team> call = new Call<>();
        if (account == null) {
            return call.fail(NOT_LOGGED_IN);
        }
        if (teamCount(account) >= TEAMS_PER_ACCOUNT) {
            return call.fail(TOO_MANY_TEAMS);
        }
        TeamRecord team = new TeamRecord(String.valueOf(++lastTeamId), type, account);
        for (Map.Entry<TeamFieldEnum, Serializable> e : fields.entrySet()) {
            team.set(e.getKey(), e.getValue());
        }
        team.members.add(account);
        team.members.addAll(members);
        teams.put(team.id, team);
        return call.ok(team);
    }

    @Override
    public synchronized InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        Call<Team> call = new Call<>();
        TeamRecord team = teams.get(teamId);
        if (account == null) {
            return call.fail(NOT_LOGGED_IN);
        }
        if (team == null) {
            return call.fail(NO_TEAM);
        }
        if (team.members.contains(account)) {
            return call.fail(ALREADY_MEMBER);
        }
        if (teamCount(account) >= TEAMS_PER_ACCOUNT) {
            return call.fail(TOO_MANY_TEAMS);
        }
        if (team.verifyType == VerifyTypeEnum.Apply) {
            if (team.applicants.add(account)) {
                listOf(notices, team.owner).add(new Notice(SystemMessageType.ApplyJoinTeam, account, teamId, postscript));
            }
            return call.fail(APPLIED);
        }
        if (team.verifyType == VerifyTypeEnum.Private) {
            return call.fail(NO_PERMISSION);
        }
        team.members.add(account);
        return call.ok(team);
    }

    @Override
    public synchronized InvocationFuture<Void> passApply(String teamId, String account) {
        Call<Void> call = new Call<>();
        int code = check(teamId, true);
        if (code != OK) {
            return call.fail(code);
        }
        TeamRecord team = teams.get(teamId);
        if (team.applicants.remove(account)) {
            team.members.add(account);
        }
        for (Notice n : listOf(notices, this.account)) {
            if (n.type == SystemMessageType.ApplyJoinTeam && n.targetId.equals(teamId) && n.fromAccount.equals(account)) {
                n.status = SystemMessageStatus.passed;
            }
        }
        return call.ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        Call<Void> call = new Call<>();
        TeamRecord team = teams.get(teamId);
        int code = check(teamId, team != null && team.type == TeamTypeEnum.Advanced);
        if (code != OK) {
            return call.fail(code);
        }
        team.set(field, value);
        return call.ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> transferTeam(String teamId, String account, boolean quit) {
        Call<Void> call = new Call<>();
        int code = check(teamId, true);
        if (code == OK && !teams.get(teamId).members.contains(account)) {
            code = NOT_MEMBER;
        }
        if (code != OK) {
            return call.fail(code);
        }
        TeamRecord team = teams.get(teamId);
        team.owner = account;
        if (quit) {
            team.members.remove(this.account);
        }
        return call.ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> addMembers(String teamId, List<String> accounts) {
        Call<Void> call = new Call<>();
        TeamRecord team = teams.get(teamId);
        int code = check(teamId, team != null && team.inviteMode == TeamInviteModeEnum.Manager);
        if (code != OK) {
            return call.fail(code);
        }
        team.members.addAll(accounts);
        return call.ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> removeMember(String teamId, String account) {
        Call<Void> call = new Call<>();
        int code = check(teamId, true);
        if (code == OK && account.equals(this.account)) {
            code = NO_PERMISSION;
        }
        if (code == OK && !teams.get(teamId).members.remove(account)) {
            code = NOT_MEMBER;
        }
        return code == OK ? call.ok(null) : call.fail(code);
    }

    @Override
    public synchronized InvocationFuture<Team> queryTeam(String teamId) {
        Call<Team> call = new Call<>();
        Team team = teams.get(teamId);
        return team == null ? call.fail(NO_TEAM) : call.ok(team);
    }

    @Override
    public synchronized InvocationFuture<List<Team>> queryTeamList() {
        return new Call<List<Team>>().ok(queryTeamListBlock());
    }

    @Override
    public synchronized List<Team> queryTeamListBlock() {
        List<Team> mine = new ArrayList<>();
        for (TeamRecord team : teams.values()) {
            if (team.members.contains(account)) {
                mine.add(team);
            }
        }
        return mine;
    }

    @Override
    public synchronized InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        Call<List<TeamMember>> call = new Call<>();
        TeamRecord team = teams.get(teamId);
        if (team == null) {
            return call.fail(NO_TEAM);
        }
        List<TeamMember> members = new ArrayList<>();
        for (String member : team.members) {
            members.add(new Member(teamId, member));
        }
        return call.ok(members);
    }

    /** OK, or why the current account may not change the team (ownerOnly: only its owner may). */
    private int check(String teamId, boolean ownerOnly) {
        TeamRecord team = teams.get(teamId);
        if (account == null) {
            return NOT_LOGGED_IN;
        }
        if (team == null) {
            return NO_TEAM;
        }
        if (!team.members.contains(account)) {
            return NOT_MEMBER;
        }
        // Only the owner counts as a manager here. The real SDK's advanced teams also let
        // appointed managers pass applications, add members and update team fields.
        return ownerOnly && !account.equals(team.owner) ? NO_PERMISSION : OK;
    }

    private int teamCount(String account) {
        int n = 0;
        for (TeamRecord team : teams.values()) {
            if (team.members.contains(account)) {
                n++;
            }
        }
        return n;
    }

    // ---- friends, blacklist, no-disturb

    @Override
    public synchronized InvocationFuture<Void> addFriend(String account) {
        if (this.account == null) {
            return new Call<Void>().fail(NOT_LOGGED_IN);
        }
        // Friendship is made both ways at once here, whatever the other account wants, and the
        // other account gets an AddFriend notice. The real SDK's addFriend can instead send a
        // request that the other account must accept.
        if (setOf(friends, account).add(this.account)) {
            listOf(notices, account).add(new Notice(SystemMessageType.AddFriend, this.account, account, ""));
        }
        setOf(friends, this.account).add(account);
        return new Call<Void>().ok(null);
    }

    @Override
    public synchronized List<String> getFriendAccounts() {
        return new ArrayList<>(setOf(friends, account));
    }

    @Override
    public synchronized boolean isMyFriend(String account) {
        return setOf(friends, this.account).contains(account);
    }

    @Override
    public synchronized InvocationFuture<Void> addToBlackList(String account) {
        if (this.account == null) {
            return new Call<Void>().fail(NOT_LOGGED_IN);
        }
        setOf(blacklists, this.account).add(account);
        return new Call<Void>().ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        if (this.account == null) {
            return new Call<Void>().fail(NOT_LOGGED_IN);
        }
        setOf(blacklists, this.account).remove(account);
        return new Call<Void>().ok(null);
    }

    @Override
    public synchronized boolean isInBlackList(String account) {
        return blacklistOf(this.account).contains(account);
    }

    @Override
    public synchronized InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String stopTime) {
        if (account == null) {
            return new Call<Void>().fail(NOT_LOGGED_IN);
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.downTimeToggle = open;
        config.downTimeBegin = startTime;
        config.downTimeEnd = stopTime;
        noDisturb.put(account, config);
        return new Call<Void>().ok(null);
    }

    @Override
    public synchronized boolean isPushNoDisturbConfigExist() {
        return noDisturb.containsKey(account);
    }

    // ---- system messages, user info

    @Override
    public synchronized List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        List<SystemMessage> newestFirst = new ArrayList<SystemMessage>(listOf(notices, account));
        Collections.reverse(newestFirst);
        int from = Math.min(offset, newestFirst.size());
        return new ArrayList<>(newestFirst.subList(from, Math.min(newestFirst.size(), from + limit)));
    }

    @Override
    public synchronized int querySystemMessageUnreadCountBlock() {
        int n = 0;
        for (Notice notice : listOf(notices, account)) {
            if (notice.unread) {
                n++;
            }
        }
        return n;
    }

    @Override
    public synchronized void resetSystemMessageUnreadCount() {
        for (Notice notice : listOf(notices, account)) {
            notice.unread = false;
        }
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    @Override
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (account == null) {
            return new Call<Void>().fail(NOT_LOGGED_IN);
        }
        UserRecord user = users.get(account);
        for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
            // Every field other than Name is written to the avatar here. The real SDK keeps each
            // UserInfoFieldEnum field apart.
            if (e.getKey() == UserInfoFieldEnum.Name) {
                user.name = (String) e.getValue();
            } else {
                user.avatar = (String) e.getValue();
            }
        }
        return new Call<Void>().ok(null);
    }

    // ---- store

    private Map<String, Session> sessionsOf(String account) {
        Map<String, Session> map = sessions.get(account);
        return map == null ? Collections.<String, Session>emptyMap() : map;
    }

    private Session session(String owner, SessionTypeEnum type, String contactId) {
        Map<String, Session> map = sessions.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            sessions.put(owner, map);
        }
        Session s = map.get(key(type, contactId));
        if (s == null) {
            s = new Session(contactId, type);
            map.put(key(type, contactId), s);
        }
        return s;
    }

    private Set<String> blacklistOf(String account) {
        Set<String> set = blacklists.get(account);
        return set == null ? Collections.<String>emptySet() : set;
    }

    private static String key(SessionTypeEnum type, String contactId) {
        return type + "/" + contactId;
    }

    private static Set<String> setOf(Map<String, Set<String>> map, String account) {
        Set<String> set = map.get(account);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(account, set);
        }
        return set;
    }

    private static <T> List<T> listOf(Map<String, List<T>> map, String account) {
        List<T> list = map.get(account);
        if (list == null) {
            list = new ArrayList<>();
            map.put(account, list);
        }
        return list;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    private static <T> void notifyObservers(List<Observer<T>> observers, final T event) {
        for (final Observer<T> observer : new ArrayList<>(observers)) {
            post(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(event);
                }
            });
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class Session {
        final String contactId;
        final SessionTypeEnum type;
        final List<Message> messages = new ArrayList<>();
        int unread;

        Session(String contactId, SessionTypeEnum type) {
            this.contactId = contactId;
            this.type = type;
        }

        Message last() {
            return messages.get(messages.size() - 1);
        }

        RecentContact recent() {
            return new Recent(contactId, type, last(), unread);
        }
    }

    private static final class Message implements IMMessage {
        final String uuid;
        final String sessionId;
        final SessionTypeEnum sessionType;
        final MsgTypeEnum msgType;
        final String content;
        final MsgAttachment attachment;
        String fromAccount;
        long time;
        long seq;
        MsgStatusEnum status;
        AttachStatusEnum attachStatus;

        Message(String uuid, String sessionId, SessionTypeEnum sessionType, String fromAccount, MsgTypeEnum msgType,
                String content, MsgAttachment attachment) {
            this.uuid = uuid;
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.fromAccount = fromAccount;
            this.msgType = msgType;
            this.content = content;
            this.attachment = attachment;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public MsgStatusEnum getStatus() {
            return status;
        }

        @Override
        public AttachStatusEnum getAttachStatus() {
            return attachStatus;
        }
    }

    private static final class Recent implements RecentContact {
        private final String contactId;
        private final SessionTypeEnum type;
        private final Message last;
        private final int unread;

        Recent(String contactId, SessionTypeEnum type, Message last, int unread) {
            this.contactId = contactId;
            this.type = type;
            this.last = last;
            this.unread = unread;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return type;
        }

        @Override
        public String getRecentMessageId() {
            return last.uuid;
        }

        @Override
        public String getFromAccount() {
            return last.fromAccount;
        }

        @Override
        public String getContent() {
            return last.content;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return last.msgType;
        }

        @Override
        public MsgAttachment getAttachment() {
            return last.attachment;
        }

        @Override
        public long getTime() {
            return last.time;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }
    }

    private static final class UserRecord implements NimUserInfo {
        final String account;
        String name;
        String avatar;

        UserRecord(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }

    private static final class Notice implements SystemMessage {
        final SystemMessageType type;
        final String fromAccount;
        final String targetId;
        final String content;
        final long time = System.currentTimeMillis();
        SystemMessageStatus status = SystemMessageStatus.init;
        boolean unread = true;

        Notice(SystemMessageType type, String fromAccount, String targetId, String content) {
            this.type = type;
            this.fromAccount = fromAccount;
            this.targetId = targetId;
            this.content = content;
        }

        @Override
        public SystemMessageType getType() {
            return type;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public String getTargetId() {
            return targetId;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public SystemMessageStatus getStatus() {
            return status;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public boolean isUnread() {
            return unread;
        }
    }

    private final class TeamRecord implements Team {
        final String id;
        final TeamTypeEnum type;
        String owner;
        String name;
        String icon;
        String announcement;
        String introduce;
        VerifyTypeEnum verifyType = VerifyTypeEnum.Apply;
        TeamInviteModeEnum inviteMode = TeamInviteModeEnum.Manager;
        final Set<String> members = new LinkedHashSet<>();
        /** accounts whose applications wait for the owner */
        final Set<String> applicants = new HashSet<>();

        TeamRecord(String id, TeamTypeEnum type, String owner) {
            this.id = id;
            this.type = type;
            this.owner = owner;
        }

        void set(TeamFieldEnum field, Serializable value) {
            switch (field) {
                case Name:
                    name = (String) value;
                    break;
                case Announcement:
                    announcement = (String) value;
                    break;
                case Introduce:
                    introduce = (String) value;
                    break;
                case ICON:
                    icon = (String) value;
                    break;
                case VerifyType:
                    verifyType = (VerifyTypeEnum) value;
                    break;
                case InviteMode:
                    inviteMode = (TeamInviteModeEnum) value;
                    break;
            }
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getIcon() {
            return icon;
        }

        @Override
        public String getAnnouncement() {
            return announcement;
        }

        @Override
        public String getIntroduce() {
            return introduce;
        }

        @Override
        public VerifyTypeEnum getVerifyType() {
            return verifyType;
        }

        @Override
        public TeamInviteModeEnum getTeamInviteMode() {
            return inviteMode;
        }

        @Override
        public TeamTypeEnum getType() {
            return type;
        }

        @Override
        public String getCreator() {
            return owner;
        }

        @Override
        public int getMemberCount() {
            synchronized (InProcessIm.this) {
                return members.size();
            }
        }

        @Override
        public boolean isMyTeam() {
            synchronized (InProcessIm.this) {
                return members.contains(account);
            }
        }
    }

    private static final class Member implements TeamMember {
        private final String tid;
        private final String account;

        Member(String tid, String account) {
            this.tid = tid;
            this.account = account;
        }

        @Override
        public String getTid() {
            return tid;
        }

        @Override
        public String getAccount() {
            return account;
        }
    }

    /** The answer of one call, handed to its callback on the main thread. */
    private static final class Call<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean answered;
        private boolean delivered;
        private boolean aborted;
        private int code;
        private T result;

        Call<T> ok(T result) {
            return answer(OK, result);
        }

        Call<T> fail(int code) {
            return answer(code, null);
        }

        private synchronized Call<T> answer(int code, T result) {
            this.code = code;
            this.result = result;
            answered = true;
            deliverLater();
            return this;
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (answered) {
                deliverLater();
            }
        }

        @Override
        public synchronized boolean abort() {
            boolean pending = !delivered;
            aborted = true;
            return pending;
        }

        private void deliverLater() {
            post(new Runnable() {
                @Override
                public void run() {
                    RequestCallback<T> cb;
                    synchronized (Call.this) {
                        if (aborted || delivered || callback == null) {
                            return;
                        }
                        delivered = true;
                        cb = callback;
                    }
                    if (code == OK) {
                        cb.onSuccess(result);
                    } else {
                        cb.onFailed(code);
                    }
                }
            });
        }
    }
}
