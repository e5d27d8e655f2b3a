package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in backend's data, in memory: what users made through the endpoints, and what an
 * operator set up (data.json). Endpoints run one at a time while holding this object's lock; the
 * public methods take the same lock, so a test may call them while the app talks to the server.
 */
public final class Store {
    static final long SMS_LIFETIME_MS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** What an operator set up: the parsed data.json. */
    public final JSONObject data;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    /** The object store's files by path ("/oss/image/<uid>/..."); read by the exchanges outside the store's lock. */
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** Counts on across resets, so a test never meets an IM account of an earlier test's user. */
    private static int lastUid = 10000;
    private int lastId = 100;
    /**
     * What users made, by kind ("story", "note", "comment", "follow", "notice", ...) and id, in the
     * order made. Each record holds the fields the app reads for it; the area that makes a kind
     * owns its fields, and every area may read them.
     */
    private final Map<String, Map<String, JSONObject>> records = new HashMap<>();

    Store(JSONObject data) {
        this.data = data;
    }

    public static final class User {
        public final String uid;
        public final String accid;
        final String imToken = randomHex(16);
        public String mobile = "";
        String salt = "";
        String passwordHash = "";
        public String username = "";
        public String gender = "";
        public String introduce = "";
        public String realname = "";
        public String identificationCard = "";
        public String birthday = "";
        public String hobbyDrinking = "";
        public String province = "";
        public String city = "";
        public String image = "";
        public String backgroundImage = "";
        public int role;
        /** Until when (epoch ms) the user may not post; an operator's decision, 0 for none. */
        public long gagUntil;
        /** social type ("wechat", "qq", "weibo") to the id that platform gave. */
        final Map<String, String> social = new HashMap<>();
        /** The deviceid headers this user has signed in from. */
        final Set<String> devices = new HashSet<>();

        User(String uid) {
            this.uid = uid;
            this.accid = "xianyu_uid_" + uid;
        }

        void setPassword(String password) {
            salt = randomHex(3);
            passwordHash = md5(password + salt);
        }

        boolean passwordIs(String password) {
            return !passwordHash.isEmpty() && passwordHash.equals(md5(password + salt));
        }
    }

    /** An SMS code sent to a phone for one purpose (the `action` of index/verifycode). */
    public static final class Sms {
        public final String code;
        public long expiresAt;
        /** Set once index/verification accepted the code. */
        public boolean verified;

        Sms(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    public synchronized Map<String, JSONObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /** A new id for a record of any kind. */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /**
     * Tells user `to` what user `from` did: a "notice" record of the notifications screen's kind
     * (type COM, FOL, REC, REQ, REM, SYS_NOTI, SYS_CHE_PASS or SYS_CHE_NOPASS, which MessageApi
     * shows under the app's types; object_id the story, note, comment... it is about). Nobody is
     * told of their own doings.
     */
    public synchronized JSONObject notice(String to, String from, String type, String objectId, String content) {
        if (to.equals(from)) {
            return null;
        }
        JSONObject n = new JSONObject(true);
        n.put("id", nextId());
        n.put("to_uid", to);
        n.put("uid", from);
        n.put("message_type", type);
        n.put("object_id", objectId);
        n.put("message_content", content);
        n.put("status", "0");
        n.put("create_timestamp", StoryApi.now());
        records("notice").put(n.getString("id"), n);
        return n;
    }

    public synchronized User user(String uid) {
        return users.get(uid);
    }

    public synchronized User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** The last code sent to this phone for this action, or null. */
    public synchronized Sms sms(String mobile, String action) {
        return sms.get(mobile + "/" + action);
    }

    User userBySocial(String type, String id) {
        for (User user : users.values()) {
            if (id.equals(user.social.get(type))) {
                return user;
            }
        }
        return null;
    }

    User userByToken(String token) {
        String uid = tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    User newUser() {
        User user = new User(String.valueOf(++lastUid));
        users.put(user.uid, user);
        return user;
    }

    String newToken(User user) {
        String token = randomHex(16);
        tokens.put(token, user.uid);
        return token;
    }

    /** Ends every session of the user but the one with token `keep` (null ends all). */
    void dropTokens(User user, String keep) {
        tokens.entrySet().removeIf(e -> e.getValue().equals(user.uid) && !e.getKey().equals(keep));
    }

    Sms newSms(String mobile, String action) {
        Sms code = new Sms(String.format("%06d", RANDOM.nextInt(1000000)),
                System.currentTimeMillis() + SMS_LIFETIME_MS);
        sms.put(mobile + "/" + action, code);
        System.out.println("[backend] SMS to " + mobile + " (" + action + "): " + code.code);
        return code;
    }

    void removeSms(String mobile, String action) {
        sms.remove(mobile + "/" + action);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
