package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The wallet ("酒钱"): a user's balance and its records, tips paid for World End posts and
 * withdrawals. Every change of a balance is a "balance" record {uid, flag PLUS (a paid tip) or
 * REDUCE (a withdrawal), money, message, create_timestamp}; the balance is their sum. A tip is
 * recorded only when WeChat reports it paid, which no client here can make. Alipay accounts given
 * for withdrawals are "alipay" records by uid.
 */
final class WalletApi implements Api {
    private final Store store;

    WalletApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Map<String, Handler> routes) {
        routes.put("/user/balanceSum", this::balanceSum);
        routes.put("/user/balance", this::records);
        routes.put("/balance/plus", this::balancePlus);
        routes.put("/cash/rule", c -> Call.ok("", new JSONObject().fluentPut("content",
                store.data.getJSONObject("wallet").getString("cash_rule"))));
        routes.put("/alipay/auth", this::alipayAuth);
        routes.put("/cash/submit", this::submit);
    }

    /** The signed-in user's balance, or with a flag only the sum of that flag's records. */
    private BigDecimal sum(String uid, String flag) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject b : store.records("balance").values()) {
            if (uid.equals(b.getString("uid")) && (flag == null || flag.equals(b.getString("flag")))) {
                BigDecimal money = b.getBigDecimal("money");
                sum = "REDUCE".equals(b.getString("flag")) && flag == null ? sum.subtract(money) : sum.add(money);
            }
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    /** user/balanceSum {uid}: the signed-in user's balance and all the tips they were ever paid. */
    private JSONObject balanceSum(Call c) {
        String uid = c.user().uid;
        JSONObject data = new JSONObject(true);
        data.put("balance", sum(uid, null).toPlainString());
        data.put("balancePlus", sum(uid, "PLUS").toPlainString());
        return Call.ok("", data);
    }

    /** user/balance {uid, flag PLUS|REDUCE, page, pageSize}: the signed-in user's records of that flag, newest first. */
    private JSONObject records(Call c) {
        String uid = c.user().uid;
        String flag = c.need("flag");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : store.records("balance").values()) {
            if (uid.equals(b.getString("uid")) && flag.equals(b.getString("flag"))) {
                rows.add(b);
            }
        }
        Collections.reverse(rows);
        int size = Math.max(1, number(c.str("pageSize"), 20));
        int from = (Math.max(1, number(c.str("page"), 1)) - 1) * size;
        JSONArray page = new JSONArray();
        page.addAll(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        return Call.ok("", new JSONObject().fluentPut("userBalanceRecord", page));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * balance/plus {uid, nickname, data_id, goods_amount, pay_type wxpay, data_type AUDIO}: a WeChat
     * prepay order for a priced World End post. Nothing is recorded: the author's PLUS record would
     * follow WeChat's report of the payment.
     */
    private JSONObject balancePlus(Call c) {
        c.user();
        if (!"AUDIO".equals(c.need("data_type")) || !"wxpay".equals(c.need("pay_type"))) {
            throw new Fail("不支持的支付方式");
        }
        JSONObject post = store.records("worldend").get(c.need("data_id"));
        if (post == null) {
            throw new Fail("该语音已删除");
        }
        BigDecimal price = new BigDecimal(post.getString("price"));
        if (price.signum() == 0) {
            throw new Fail("该语音免费收听");
        }
        if (new BigDecimal(c.need("goods_amount")).compareTo(price) != 0) {
            throw new Fail("支付金额有误");
        }
        JSONObject data = new JSONObject(true);
        data.put("partnerid", store.data.getJSONObject("wallet").getString("partnerid"));
        data.put("prepayid", "wx" + Store.randomHex(14));
        data.put("noncestr", Store.randomHex(16));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("sign", Store.md5(data.toJSONString()).toUpperCase());
        return Call.ok("", data);
    }

    /** alipay/auth {uid, account, realname}: the Alipay account the signed-in user's withdrawals go to. */
    private JSONObject alipayAuth(Call c) {
        String uid = c.user().uid;
        JSONObject a = new JSONObject(true);
        a.put("uid", uid);
        a.put("account", c.need("account"));
        a.put("realname", c.need("realname"));
        store.records("alipay").put(uid, a);
        return Call.ok("绑定成功", null);
    }

    /**
     * cash/submit {uid, platform alipay|wechat, money}: a withdrawal of at most the balance, to
     * Alipay only once an account is given; it is a REDUCE record.
     */
    private JSONObject submit(Call c) {
        String uid = c.user().uid;
        String platform = c.need("platform");
        BigDecimal money = new BigDecimal(c.need("money")).setScale(2, RoundingMode.HALF_UP);
        JSONObject alipay = store.records("alipay").get(uid);
        String message;
        if ("alipay".equals(platform)) {
            if (alipay == null) {
                throw new Fail("请先绑定支付宝账号");
            }
            message = "提现到支付宝 " + alipay.getString("account");
        } else if ("wechat".equals(platform)) {
            message = "提现到微信";
        } else {
            throw new Fail("不支持的提现方式");
        }
        if (money.signum() <= 0) {
            throw new Fail("提现金额有误");
        }
        if (money.compareTo(sum(uid, null)) > 0) {
            throw new Fail("余额不足");
        }
        JSONObject r = new JSONObject(true);
        r.put("id", store.nextId());
        r.put("uid", uid);
        r.put("flag", "REDUCE");
        r.put("money", money.toPlainString());
        r.put("message", message);
        r.put("platform", platform);
        r.put("create_timestamp", StoryApi.now());
        store.records("balance").put(r.getString("id"), r);
        return Call.ok("提现申请已提交", null);
    }
}
