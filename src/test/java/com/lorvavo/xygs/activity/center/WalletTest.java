/*
 * Tests the wallet screen against an in-process backend whose store the tests read and write
 * directly. Each test signs up a user and writes balance records for that user. It then opens the
 * wallet through the main screen, which waits until the expected balance is on screen before going
 * on. The helpers turn a records tab into text and run the password dialog that every withdrawal
 * passes through. Backend.store() is the state shared by the app and the assertions, so `record`
 * must run after `signUp` because it needs the new user's uid.
 */
package com.lorvavo.xygs.activity.center;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.commonui.usermoduleui.H5Activity;
import com.lorvavo.commonui.usermoduleui.ModifyPwdActivty;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.adapter.TabPagerAdapter;
import com.lorvavo.xygs.testing.Screens;
import com.lorvavo.xygs.utils.LoginPwdDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lorvavo.xygs.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends CentreTestBase {

    /** A balance comes only from paid tips, which can't be paid here: the test writes the record. */
    private static void record(JSONObject user, String flag, String money, String message) {
        // Each record gets a fresh id from the store and is filed under that id in the "balance"
        // collection. PLUS adds to the balance and REDUCE takes from it.
        String id = Backend.store().nextId();
        // fastjson's ordered JSONObject keeps the fields in the order they are put.
        Backend.store().records("balance").put(id, new JSONObject(true).fluentPut("id", id).fluentPut("uid", user.getString("uid"))
                .fluentPut("flag", flag).fluentPut("money", money).fluentPut("message", message)
                .fluentPut("create_timestamp", "2018-10-01 12:00:00"));
    }

    /** The "我" tab's balance row opens the wallet. */
    private MyWineMoneyActivity2 openWallet(String balance) {
        // setup() runs the activity through its full start-up lifecycle before any view is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(main.findViewById(R.id.tv_tab_me));
        Screens.tap(main.findViewById(R.id.ll_money));
        // Takes the intent the balance row started and brings up the wallet activity it names.
        MyWineMoneyActivity2 wallet = open(MyWineMoneyActivity2.class, shadowOf(main).getNextStartedActivity());
        // The balance comes in asynchronously. Waiting for the exact text also checks the value,
        // so a wrong balance makes the wait fail here.
        waitFor(() -> balance.equals(text(wallet, R.id.tv_balance)));
        return wallet;
    }

    /** What the records tab at this position shows. */
    private static String records(MyWineMoneyActivity2 wallet, int tab) {
        // The pager's adapter hands back the fragment for that tab, and texts(...) joins the
        // visible strings with " | ", the form the assertions match.
        Fragment page = ((TabPagerAdapter) ((ViewPager) wallet.findViewById(R.id.viewpager)).getAdapter()).getItem(tab);
        return texts(page.getView());
    }

    /** Taps a withdrawal button, types the password into the dialog it asks with, confirms. */
    private static void withdraw(MyWineMoneyActivity2 wallet, int button, String password) {
        Screens.tap(wallet.findViewById(button));
        // The button is expected to open the password dialog. If a floor dialog opens instead, the
        // check below fails before any typing.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof LoginPwdDialog && asked.isShowing());
        ((EditText) asked.findViewById(R.id.et_login_pwd)).setText(password);
        // Confirming sends the typed password. Whether a withdrawal screen opens depends on the
        // password being accepted.
        Screens.tap(asked.findViewById(R.id.tv_sure));
    }

    @Test
    public void iSeeMyBalanceItsTwoTabsOfRecordsAndTheRules() {
        JSONObject me = signUp("13800000801", "secret81");
        record(me, "PLUS", "88.00", "阿木打赏了你的语音");
        record(me, "PLUS", "120.00", "小鱼打赏了你的语音");
        record(me, "REDUCE", "100.00", "提现到微信");

        // 88.00 + 120.00 in tips minus the 100.00 withdrawal leaves 108.00.
        MyWineMoneyActivity2 wallet = openWallet("108.00");
        // Income adds up only the PLUS records: 88 + 120 = 208.00. The withdrawal is not
        // subtracted.
        assertEquals("累计收入208.00元", text(wallet, R.id.tv_amount_income));
        // The record written second is listed first on the tips tab.
        waitFor(() -> records(wallet, 0).contains("小鱼打赏了你的语音 | 120.00 | 阿木打赏了你的语音 | 88.00"));
        // Tab 0 holds tips only and tab 1 holds withdrawals only, which the two negative checks
        // confirm.
        assertFalse(records(wallet, 0).contains("提现到微信"));
        waitFor(() -> records(wallet, 1).contains("提现到微信 | 100.00"));
        assertFalse(records(wallet, 1).contains("打赏"));
        assertTrue(texts(wallet.findViewById(R.id.tabs)).contains("打赏记录 | 提现记录"));

        Screens.tap(wallet.findViewById(R.id.ll_right));
        Intent rules = shadowOf(wallet).getNextStartedActivity();
        // Resolving the intent through the package manager checks that it reaches H5Activity as
        // the manifest declares, not only by class name.
        assertEquals(H5Activity.class.getName(), app.getPackageManager().resolveActivity(rules, 0).activityInfo.name);
        H5Activity page = open(H5Activity.class, rules);
        assertEquals("提现规则", text(page, R.id.tv_title));
        assertEquals("http://m.app.example/state/stateRule.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** All of it to Alipay; then the balance is spent, and the ¥100 floor holds again. */
    @Test
    public void iWithdrawToAlipayAndTheWithdrawalsTabShowsIt() {
        JSONObject me = signUp("13800000803", "secret83");
        record(me, "PLUS", "120.00", "阿木打赏了你的语音");
        record(me, "PLUS", "80.00", "小鱼打赏了你的语音");
        // 120.00 + 80.00 gives a 200.00 balance, above the 100 floor, so the Alipay button asks
        // for the password.
        MyWineMoneyActivity2 wallet = openWallet("200.00");

        withdraw(wallet, R.id.tv_withdrawals_alipay, "secret83");
        // Runs the block on the withdrawal screen the wallet started for a result.
        Screens.answer(wallet, MyWMWithdrawalsActivity.class, screen -> {
            assertEquals("提现到支付宝", text(screen, R.id.tv_platform));
            // The whole balance of 200 is offered as the amount.
            assertEquals("￥200", text(screen, R.id.tv_money));
            ((EditText) screen.findViewById(R.id.et_account)).setText("me@example.com");
            ((EditText) screen.findViewById(R.id.et_realname)).setText("张三");
            Screens.tap(screen.findViewById(R.id.tv_submit));
        });

        // After the withdrawal the wallet reloads and shows a zero balance.
        waitFor(() -> "￥0.00".equals(text(wallet, R.id.tv_balance)));
        waitFor(() -> records(wallet, 1).contains("提现到支付宝 me@example.com | 200.00"));
        // The Alipay account details are kept per user, keyed by uid, with the real name typed on
        // the form.
        assertEquals("张三", Backend.store().records("alipay").get(me.getString("uid")).getString("realname"));
        // With the balance at zero, below the 100 floor, the same button now shows the floor
        // dialog and no password dialog.
        Screens.tap(wallet.findViewById(R.id.tv_withdrawals_alipay));
        assertNotNull(Screens.inDialog("亲爱的，余额满100元才可以提现哦~"));
    }

    /** Alipay needs ¥100 before anything else; WeChat asks the password at once; a wrong one opens nothing. */
    @Test
    public void theFloorAndTheWithdrawalPasswordComeFirst() {
        JSONObject me = signUp("13800000804", "secret84");
        record(me, "PLUS", "99.50", "阿木打赏了你的语音");
        // 99.50 is just under the 100 floor.
        MyWineMoneyActivity2 wallet = openWallet("99.50");

        Screens.tap(wallet.findViewById(R.id.tv_withdrawals_alipay));
        assertNotNull(Screens.inDialog("亲爱的，余额满100元才可以提现哦~"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoginPwdDialog);
        // Dismisses the floor dialog so the WeChat tap that follows starts from the wallet.
        Screens.tap(Screens.inDialog("OK"));

        // "secret8" is one character short of the real password.
        withdraw(wallet, R.id.tv_withdrawals_weixin, "secret8");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password starts no withdrawal screen.
        assertNull(Screens.startedForResult(wallet, MyWMWithdrawalsActivity.class));
    }

    /** The balance fell (withdrawn elsewhere) after the wallet showed it: the backend refuses the rest. */
    @Test
    public void aWithdrawalAboveTheBalanceIsRefused() {
        JSONObject me = signUp("13800000805", "secret85");
        record(me, "PLUS", "150.00", "阿木打赏了你的语音");
        // The wallet reads 150.00 here, before the next record exists.
        MyWineMoneyActivity2 wallet = openWallet("150.00");
        // Written after the wallet loaded, so the store now holds 150 − 100 = 50 while the screen
        // still shows the old figure.
        record(me, "REDUCE", "100.00", "提现到微信");

        withdraw(wallet, R.id.tv_withdrawals_weixin, "secret85");
        MyWMWithdrawalsActivity screen = open(MyWMWithdrawalsActivity.class, Screens.startedForResult(wallet, MyWMWithdrawalsActivity.class));
        // The amount offered is ¥100, more than the 50 left in the store.
        assertEquals("￥100", text(screen, R.id.tv_money));
        Screens.tap(screen.findViewById(R.id.tv_submit));
        waitFor(() -> Screens.inDialog("余额不足") != null);
        // A refused withdrawal keeps the form open.
        assertFalse(screen.isFinishing());
        // Only the two records the test wrote exist, so the refusal added no withdrawal record.
        assertEquals(2, Backend.store().records("balance").size());
    }

    /** The withdrawal password is the login password, also after it was changed in the settings. */
    @Test
    public void afterAPasswordChangeTheWalletAsksForTheNewOne() {
        JSONObject me = signUp("13800000806", "secret86");
        record(me, "PLUS", "300.00", "阿木打赏了你的语音");
        // The settings screen is opened directly with an explicit intent, and idle() lets its
        // start-up work finish before the fields are filled.
        ModifyPwdActivty modify = open(ModifyPwdActivty.class, new Intent(app, ModifyPwdActivty.class));
        idle();
        ((EditText) modify.findViewById(R.id.et_pwd_old)).setText("secret86");
        ((EditText) modify.findViewById(R.id.et_pwd_new)).setText("secret866");
        ((EditText) modify.findViewById(R.id.et_pwd_new_confirm)).setText("secret866");
        Screens.tap(modify.findViewById(R.id.btn_confirm));
        // Each poll moves the clock on by 100 ms, so the screen's delayed work can run until it
        // finishes itself.
        waitFor(() -> {
            Screens.later(100);
            return modify.isFinishing();
        });

        MyWineMoneyActivity2 wallet = openWallet("300.00");
        // The old password is now refused with the wrong-password toast.
        withdraw(wallet, R.id.tv_withdrawals_alipay, "secret86");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        withdraw(wallet, R.id.tv_withdrawals_alipay, "secret866");
        // The new password opens the withdrawal screen.
        assertNotNull(Screens.startedForResult(wallet, MyWMWithdrawalsActivity.class));
    }
}
