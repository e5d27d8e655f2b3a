package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Accounts: SMS codes, register, the logins, binding, password and phone changes, profile,
 * log out. Answers with a user carry the LoginRes data the app caches (see loginData()).
 */
final class AccountApi implements Api {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/index/verifycode", this::sendCode);
        routes.put("/index/verification", this::checkCode);
        routes.put("/user/register", this::register);
        routes.put("/user/login", this::login);
        routes.put("/user/quickly", this::quickLogin);
        routes.put("/user/sociallogin", this::socialLogin);
        routes.put("/user/bind", this::bind);
        routes.put("/user/forgetpassword", this::forgetPassword);
        routes.put("/user/modifypassword", this::modifyPassword);
        routes.put("/user/modifymobile", this::modifyMobile);
        routes.put("/user/modify", this::modify);
        routes.put("/user/logout", this::logout);
        routes.put("/user/hobbyDrinking", this::hobbyDrinking);
        routes.put("/user/is_gag", this::isGag);
    }

    /** The LoginRes data: profile, IM account, and the password hash and salt the wallet checks. */
    static JSONObject loginData(Store.User u, String token) {
        JSONObject info = new JSONObject();
        info.put("accid", u.accid);
        info.put("token", u.imToken);
        JSONObject yunxin = new JSONObject();
        yunxin.put("info", info);

        JSONObject data = new JSONObject(true);
        data.put("uid", u.uid);
        data.put("token", token);
        data.put("mobile", u.mobile);
        data.put("password", u.passwordHash);
        data.put("salt", u.salt);
        data.put("username", u.username);
        data.put("gender", u.gender);
        data.put("introduce", u.introduce);
        data.put("realname", u.realname);
        data.put("identificationCard", u.identificationCard);
        data.put("birthday", u.birthday);
        data.put("hobby_drinking", u.hobbyDrinking);
        data.put("province", u.province);
        data.put("city", u.city);
        data.put("cityname", (u.province + " " + u.city).trim());
        data.put("profile_image_url", u.image);
        data.put("background_image", u.backgroundImage);
        data.put("role", u.role);
        data.put("bindWechat", u.social.containsKey("wechat"));
        data.put("bindQQ", u.social.containsKey("qq"));
        data.put("bindWeibo", u.social.containsKey("weibo"));
        data.put("yunxin", yunxin);
        return data;
    }

    /** index/verifycode {mobile, action, image_verifycode, uuid}: sends a code for the action. */
    private JSONObject sendCode(Call c) {
        String mobile = c.need("mobile");
        String action = c.need("action");
        boolean registered = store.userByMobile(mobile) != null;
        if (registered && (action.equals("register") || action.equals("bind"))) {
            throw new Fail("该手机号已注册");
        }
        if (!registered && action.equals("login")) {
            throw new Fail("该手机号未注册");
        }
        store.newSms(mobile, action);
        return Call.ok("发送成功", null);
    }

    /** index/verification {mobile, verify_code, action}: checks the code and remembers that. */
    private JSONObject checkCode(Call c) {
        String mobile = c.need("mobile");
        String action = c.need("action");
        matchCode(mobile, action, c.need("verify_code")).verified = true;
        return Call.ok("验证成功", null);
    }

    /** user/register {mobile, verify_code, password}. */
    private JSONObject register(Call c) {
        String mobile = c.need("mobile");
        String code = c.need("verify_code");
        String password = c.need("password");
        if (store.userByMobile(mobile) != null) {
            throw new Fail("该手机号已注册");
        }
        matchCode(mobile, "register", code);
        store.removeSms(mobile, "register");
        Store.User u = store.newUser();
        u.mobile = mobile;
        u.setPassword(password);
        u.username = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        return signIn(c, u, "注册成功");
    }

    /**
     * user/login {mobile, password [, verify_code]}. From a device the user never signed in on,
     * the password alone is not enough: the server texts a code and answers 1010, and the app
     * sends the login again with verify_code (LoginConfirmAcitivity).
     */
    private JSONObject login(Call c) {
        Store.User u = registered(c.need("mobile"));
        if (!u.passwordIs(c.need("password"))) {
            throw new Fail("密码错误");
        }
        if (!u.devices.contains(c.header("deviceid"))) {
            String code = c.str("verify_code");
            if (code.isEmpty()) {
                store.newSms(u.mobile, "login");
                throw new Fail("1010", "您正在新设备上登录，验证码已发送至您的手机");
            }
            matchCode(u.mobile, "login", code);
            store.removeSms(u.mobile, "login");
        }
        return signIn(c, u, "登录成功");
    }

    /** user/quickly {mobile, verify_code, action=login}. */
    private JSONObject quickLogin(Call c) {
        Store.User u = registered(c.need("mobile"));
        matchCode(u.mobile, "login", c.need("verify_code"));
        store.removeSms(u.mobile, "login");
        return signIn(c, u, "登录成功");
    }

    /**
     * user/sociallogin {social_type, connect_id, connect2_id, social_name, social_avatar}: the
     * account that platform id belongs to, or a new one without a phone (the app then binds one).
     */
    private JSONObject socialLogin(Call c) {
        String type = c.need("social_type");
        String id = c.need("connect_id");
        Store.User u = store.userBySocial(type, id);
        if (u == null) {
            u = store.newUser();
            u.social.put(type, id);
            u.username = c.str("social_name");
            u.image = c.str("social_avatar");
        }
        return signIn(c, u, "登录成功");
    }

    /**
     * user/bind: {uid, bind_type=mobile, mobile, password} gives a phone to an account that has
     * none (after index/verification with action "bind"); {uid, bind_type=wechat|qq|weibo,
     * connect_id, connect2_id} links a platform account to the signed-in user.
     */
    private JSONObject bind(Call c) {
        String type = c.need("bind_type");
        if (type.equals("mobile")) {
            Store.User u = store.users.get(c.need("uid"));
            if (u == null) {
                throw new Fail("用户不存在");
            }
            if (!u.mobile.isEmpty()) {
                throw new Fail("该账号已绑定手机号");
            }
            String mobile = c.need("mobile");
            String password = c.need("password");
            if (store.userByMobile(mobile) != null) {
                throw new Fail("该手机号已注册");
            }
            useVerified(mobile, "bind");
            u.mobile = mobile;
            u.setPassword(password);
            return signIn(c, u, "绑定成功");
        }
        if (!type.equals("wechat") && !type.equals("qq") && !type.equals("weibo")) {
            throw new Fail("不支持的绑定类型");
        }
        Store.User u = c.user();
        String id = c.need("connect_id");
        Store.User owner = store.userBySocial(type, id);
        if (owner != null && owner != u) {
            throw new Fail("该账号已绑定其他用户");
        }
        u.social.put(type, id);
        return Call.ok("绑定成功", loginData(u, c.token()));
    }

    /**
     * user/forgetpassword {mobile, password}: the app sends no code here, so the phone must have
     * passed index/verification with action "reset". Every session of the account ends; the
     * device that received the code needs none at its next password login.
     */
    private JSONObject forgetPassword(Call c) {
        Store.User u = registered(c.need("mobile"));
        String password = c.need("password");
        useVerified(u.mobile, "reset");
        u.setPassword(password);
        u.devices.add(c.header("deviceid"));
        store.dropTokens(u, null);
        return Call.ok("修改成功", loginData(u, ""));
    }

    /** user/modifypassword {uid, old_password, new_password}: the user's other sessions end. */
    private JSONObject modifyPassword(Call c) {
        Store.User u = c.user();
        if (!u.passwordIs(c.need("old_password"))) {
            throw new Fail("原密码错误");
        }
        u.setPassword(c.need("new_password"));
        store.dropTokens(u, c.token());
        return Call.ok("修改成功", null);
    }

    /** user/modifymobile {uid, password, mobile}, after index/verification of the new phone (action "reset"). */
    private JSONObject modifyMobile(Call c) {
        Store.User u = c.user();
        if (!u.passwordIs(c.need("password"))) {
            throw new Fail("密码错误");
        }
        String mobile = c.need("mobile");
        if (store.userByMobile(mobile) != null) {
            throw new Fail("该手机号已注册");
        }
        useVerified(mobile, "reset");
        u.mobile = mobile;
        return Call.ok("更换成功", loginData(u, c.token()));
    }

    /** user/modify {uid, and any of the profile keys below}. */
    private JSONObject modify(Call c) {
        Store.User u = c.user();
        for (String key : c.request.keySet()) {
            String v = c.str(key);
            switch (key) {
                case "username" -> u.username = v;
                case "gender" -> u.gender = v;
                case "introduce" -> u.introduce = v;
                case "realname" -> u.realname = v;
                case "identification_card" -> u.identificationCard = v;
                case "birthday" -> u.birthday = v;
                case "hobby_drinking" -> u.hobbyDrinking = v;
                case "province" -> u.province = v;
                case "city" -> u.city = v;
                case "image" -> u.image = v;
                case "background_image" -> u.backgroundImage = v;
                default -> { }
            }
        }
        return Call.ok("修改成功", loginData(u, c.token()));
    }

    /** user/logout {uid}: ends this session. */
    private JSONObject logout(Call c) {
        c.user();
        store.tokens.remove(c.token());
        return Call.ok("退出成功", null);
    }

    /** user/hobbyDrinking: the drinks tree from data.json, [{name, child_list}]. */
    private JSONObject hobbyDrinking(Call c) {
        return Call.ok("", store.data.getJSONArray("hobby_drinking"));
    }

    /** user/is_gag: {is_gag: 1 while the user may not post, gag_days: days left}. */
    private JSONObject isGag(Call c) {
        long left = c.user().gagUntil - System.currentTimeMillis();
        JSONObject data = new JSONObject();
        data.put("is_gag", left > 0 ? 1 : 0);
        data.put("gag_days", String.valueOf(left > 0 ? (left + DAY_MS - 1) / DAY_MS : 0));
        return Call.ok("", data);
    }

    private Store.User registered(String mobile) {
        Store.User u = store.userByMobile(mobile);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        return u;
    }

    /** A new session for the user on the requesting device. */
    private JSONObject signIn(Call c, Store.User u, String msg) {
        u.devices.add(c.header("deviceid"));
        return Call.ok(msg, loginData(u, store.newToken(u)));
    }

    private Store.Sms matchCode(String mobile, String action, String code) {
        Store.Sms sms = store.sms(mobile, action);
        if (sms == null) {
            throw new Fail("请先获取验证码");
        }
        if (sms.expiresAt < System.currentTimeMillis()) {
            throw new Fail("验证码已过期，请重新获取");
        }
        if (!sms.code.equals(code)) {
            throw new Fail("验证码错误");
        }
        return sms;
    }

    /** Takes the code that index/verification accepted for this phone and action. */
    private void useVerified(String mobile, String action) {
        Store.Sms sms = store.sms(mobile, action);
        if (sms == null || !sms.verified) {
            throw new Fail("请先验证手机号");
        }
        if (sms.expiresAt < System.currentTimeMillis()) {
            throw new Fail("验证码已过期，请重新获取");
        }
        store.removeSms(mobile, action);
    }
}
