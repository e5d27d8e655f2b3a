/*
 * Drives the account screens end to end under Robolectric: each test builds a real activity, types
 * into its fields, taps its buttons, and follows each intent it starts by opening the next
 * activity itself, reading texted codes and users from Backend.store(). tap runs the main looper
 * after each click, and settle advances the looper clock in 100 ms steps until a condition holds.
 * started and awaitStarted pop the next intent from the application's shadow, so intents are
 * consumed in the order they were started. Session state between steps is read back through
 * UserUtils: the saved token and the login info.
 */
package com.lorvavo.commonui.usermoduleui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs, each through the real screens against the stand-in backend, then the rules
 * they rest on.
 */
public class AccountTest extends AppTestBase {

    /** A new user registers: SMS code, password, the two questions, then the main page, signed in. */
    @Test
    public void registerThenAnswerTheTwoQuestions() {
        // setup() runs create, start and resume, so the screen's click handlers are wired before
        // the first tap.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_register);
        // started() pops without waiting, which fits a tap that starts the next screen at once;
        // awaitStarted is used where the start follows a backend reply.
        Activity msg = open(started());
        enterCode(msg, "13800000010", "register");
        Activity register = open(awaitStarted());
        type(register, R.id.et_user_pwd, "secret10");
        tap(register, R.id.btn_register);
        Activity questions = open(awaitStarted());
        // The token is already saved once the password is set, before either question is answered.
        assertFalse(UserUtils.getToken(app).isEmpty());

        tap(questions, com.lorvavo.xygs.R.id.ll_select_drink);
        // The drink picker is started for a result, so its result has to be handed back to the
        // questions screen by hand.
        ShadowActivity.IntentForResult forWine = askedFor(questions);
        Activity wine = open(forWine.intent);
        ViewGroup drinks = wine.findViewById(com.lorvavo.xygs.R.id.flowlayout);
        // The choices arrive later, so the flow layout stays empty until the looper has run long
        // enough.
        settle(() -> drinks.getChildCount() > 0);
        tapText(drinks, "清酒");
        // Robolectric does not route a finished activity's result back by itself; this hands the
        // picker's result code and intent to the caller as the system would.
        shadowOf(questions).callOnActivityResult(forWine.requestCode, shadowOf(wine).getResultCode(), shadowOf(wine).getResultIntent());
        tap(questions, com.lorvavo.xygs.R.id.ll_select_nickname);
        ShadowActivity.IntentForResult forGender = askedFor(questions);
        Activity gender = open(forGender.intent);
        tap(gender, com.lorvavo.xygs.R.id.ll_female);
        shadowOf(questions).callOnActivityResult(forGender.requestCode, shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
        tap(questions, com.lorvavo.xygs.R.id.btn_confirm);

        // The main page is opened by action, so its intent carries an action rather than a
        // component.
        assertEquals("com.lorvavo.xygs.mainpage", awaitStarted().getAction());
        assertEquals("清酒", Backend.store().userByMobile("13800000010").hobbyDrinking);
        assertEquals("小姐姐", UserUtils.getLoginInfo(app).getData().getGender());
        assertEquals("13800000010", UserUtils.getLoginInfo(app).getData().getMobile());
    }

    /** A password login from a device the user never used asks for the texted code, then signs in. */
    @Test
    public void passwordLoginFromANewDeviceConfirmsWithTheTextedCode() {
        signUp("13800000001", "secret1");
        // Emptying the saved token leaves the user signed out, so this login starts from no
        // session.
        UserUtils.saveToken(app, "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user_name, "13800000001");
        type(login, R.id.et_user_pwd, "secret1");
        tap(login, R.id.btn_login);
        Intent next = awaitStarted();
        // The login screen hands off to the confirm screen with the mobile as an extra and
        // finishes itself.
        assertEquals(LoginConfirmAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("mobile"));
        assertTrue(login.isFinishing());

        Activity confirm = open(next);
        type(confirm, R.id.et_vertifycode, Backend.store().sms("13800000001", "login").code);
        tap(confirm, R.id.btn_confirm);
        settle(confirm::isFinishing);
        assertEquals(Backend.store().userByMobile("13800000001").uid, UserUtils.getLoginInfo(app).getData().getUid());
        // post fails with an AssertionError on a refused request, as the logout test shows, so
        // reaching the end proves the saved token is accepted.
        post("/user/modify", "{}", UserUtils.getToken(app));
    }

    /** Quick login from the login screen's link: a texted code alone signs in and opens the main page. */
    @Test
    public void quickLoginWithATextedCode() {
        signUp("13800000003", "secret3");
        UserUtils.saveToken(app, "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_fast_login);
        Activity fast = open(started());
        type(fast, R.id.et_mobile, "13800000003");
        tap(fast, R.id.tv_vertifycode);
        // The code request reaches the backend later, so waiting for the SMS record avoids reading
        // a null code.
        settle(() -> Backend.store().sms("13800000003", "login") != null);
        type(fast, R.id.et_vertifycode, Backend.store().sms("13800000003", "login").code);
        tap(fast, R.id.btn_next);
        assertEquals("com.lorvavo.xygs.mainpage", awaitStarted().getAction());
        // The login screen finishes only after the main page has started, hence the wait.
        settle(login::isFinishing);
        post("/user/modify", "{}", UserUtils.getToken(app));
    }

    /** A WeChat login makes an account without a phone; the app has one bound before signing in. */
    @Test
    public void thirdPartyLoginBindsAPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.ll_weixin);
        Activity msg = open(awaitStarted());
        // The third-party login alone saves no token; signing in waits for the phone binding.
        assertTrue(UserUtils.getToken(app).isEmpty());
        enterCode(msg, "13800000004", "bind");
        Activity register = open(awaitStarted());
        type(register, R.id.et_user_pwd, "secret4");
        tap(register, R.id.btn_register);
        // After binding, the questions screen opens by its action.
        assertEquals("com.lorvavo.xygs.twoproblem", awaitStarted().getAction());
        assertFalse(UserUtils.getToken(app).isEmpty());
        assertEquals("13800000004", UserUtils.getLoginInfo(app).getData().getMobile());
        assertTrue(UserUtils.getLoginInfo(app).getData().isBindWechat());
    }

    /** A forgotten password is reset with a texted code; the new one then signs in. */
    @Test
    public void resetAForgottenPasswordThenLogIn() {
        signUp("13800000005", "oldpass5");
        UserUtils.saveToken(app, "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_forget_pwd);
        Activity msg = open(started());
        enterCode(msg, "13800000005", "reset");
        Activity register = open(awaitStarted());
        type(register, R.id.et_user_pwd, "newpass5");
        tap(register, R.id.btn_register);
        // The reset ends by starting a login screen, which the test uses with the new password.
        Activity again = open(awaitStarted());
        type(again, R.id.et_user_name, "13800000005");
        type(again, R.id.et_user_pwd, "newpass5");
        tap(again, R.id.btn_login);
        // The saved token is the only sign that this login finished.
        settle(() -> !UserUtils.getToken(app).isEmpty());
        assertEquals("13800000005", UserUtils.getLoginInfo(app).getData().getMobile());
    }

    /** From the settings: a new password, then a new phone, each kept by the backend. */
    @Test
    public void changePasswordAndPhone() {
        signUp("13800000006", "secret6");
        SettingActivty settings = Robolectric.buildActivity(SettingActivty.class).setup().get();
        tap(settings, R.id.ll_modify_pwd);
        Activity modify = open(started());
        // Runs posted work, so the password form inside fl_content exists before its fields are
        // looked up.
        idle();
        type(modify, R.id.et_pwd_old, "secret6");
        type(modify, R.id.et_pwd_new, "secret66");
        type(modify, R.id.et_pwd_new_confirm, "secret66");
        tap(modify, R.id.btn_confirm);
        settle(modify::isFinishing);
        // Logging in through the API with the new password confirms the backend kept it.
        post("/user/login", "{\"mobile\":\"13800000006\",\"password\":\"secret66\"}", "");

        tap(settings, R.id.ll_account_security);
        Activity security = open(started());
        tap(security, R.id.ll_mobile);
        Activity phone = open(started());
        type(phone, R.id.et_pwd, "secret66");
        type(phone, R.id.et_newmobile, "13900000006");
        tap(phone, R.id.tv_vertifycode);
        // The phone change sends its code to the new number under the action "reset".
        settle(() -> Backend.store().sms("13900000006", "reset") != null);
        type(phone, R.id.et_valid_code, Backend.store().sms("13900000006", "reset").code);
        tap(phone, R.id.btn_confirm);
        settle(() -> "13900000006".equals(UserUtils.getLoginInfo(app).getData().getMobile()));
        // The old number no longer maps to a user, so the account moved rather than a second one
        // being made.
        assertNull(Backend.store().userByMobile("13800000006"));
    }

    /** Turned while open, the password screen still shows one password form. */
    @Test
    public void thePasswordScreenKeepsOneFormWhenTurned() {
        signUp("13800000031", "secret31");
        ActivityController<ModifyPwdActivty> screen = Robolectric.buildActivity(ModifyPwdActivty.class).setup();
        // recreate() destroys and rebuilds the activity as a rotation does; a form added again on
        // each create would make fl_content hold two children.
        screen.recreate();
        idle();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.fl_content)).getChildCount());
    }

    /** Logging out in the settings, with the main page open beneath, ends the session and opens login once. */
    @Test
    public void logOutFromTheSettingsOpensLoginOnce() {
        signUp("13800000007", "secret7");
        String token = UserUtils.getToken(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivty settings = Robolectric.buildActivity(SettingActivty.class).setup().get();
        // Empties the started-activity queue, so the count below sees only what the logout starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main page opened by itself
        }
        tap(settings, R.id.ll_logout);
        settle(settings::isFinishing);
        // One more second of looper time lets any delayed start of the login screen surface before
        // counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int logins = 0;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // The login screen may be opened by action or by explicit class, so both forms count.
            if ("com.lorvavo.xygs.login".equals(i.getAction()) || LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                logins++;
            }
        }
        assertEquals(1, logins);
        assertTrue(UserUtils.getToken(app).isEmpty());
        // The old token is refused by the backend itself, with 6007 in the message, so the session
        // ended there and not only on the device.
        assertTrue(assertThrows(AssertionError.class, () -> post("/user/modify", "{}", token)).getMessage().contains("6007"));
    }

    // the rules

    @Test
    public void theLoginScreenChecksItsInputBeforeSending() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row: mobile, password, expected toast: nine digits, a space in the mobile, a
        // five-character password, a space in the password.
        String[][] cases = {
                {"1380000000", "secret1", "请输入正确的手机号"},
                {"138 0000000", "secret1", "手机号不允许包含空格"},
                {"13800000008", "12345", "密码至少6位"},
                {"13800000008", "secret 1", "密码不允许包含空格"},
        };
        for (String[] c : cases) {
            type(login, R.id.et_user_name, c[0]);
            type(login, R.id.et_user_pwd, c[1]);
            tap(login, R.id.btn_login);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No dialog was ever shown, so none of these inputs got as far as a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongPasswordOrAnUnknownPhoneIsRefused() {
        signUp("13800000011", "secret11");
        UserUtils.saveToken(app, "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user_name, "13800000011");
        type(login, R.id.et_user_pwd, "secret12");
        tap(login, R.id.btn_login);
        // Refusals come as dialog text after the backend replies, not as toasts, hence settle.
        settle(() -> "密码错误".equals(dialogText()));
        // The wrong password stays in its field; only the mobile changes, to an unregistered
        // number.
        type(login, R.id.et_user_name, "13800000012");
        tap(login, R.id.btn_login);
        settle(() -> "该手机号未注册".equals(dialogText()));
        assertFalse(login.isFinishing());
        assertTrue(UserUtils.getToken(app).isEmpty());
    }

    @Test
    public void aWrongOrExpiredCodeIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_register);
        Activity msg = open(started());
        type(msg, R.id.et_mobile, "13800000013");
        tap(msg, R.id.tv_vertifycode);
        settle(() -> Backend.store().sms("13800000013", "register") != null);
        String code = Backend.store().sms("13800000013", "register").code;
        // Picks a code sure to differ from the texted one: 111111 if the backend sent 000000, else
        // 000000.
        type(msg, R.id.et_vertifycode, code.equals("000000") ? "111111" : "000000");
        tap(msg, R.id.btn_next);
        settle(() -> "验证码错误".equals(dialogText()));
        // Setting expiresAt to 0 puts the expiry in the past, so the correct code now fails on the
        // expiry check instead.
        Backend.store().sms("13800000013", "register").expiresAt = 0;
        type(msg, R.id.et_vertifycode, code);
        tap(msg, R.id.btn_next);
        settle(() -> "验证码已过期，请重新获取".equals(dialogText()));
        // Neither refused attempt started the next screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRegisteredPhoneCanNeitherRegisterAgainNorBeMovedTo() {
        signUp("13800000014", "secret14");
        signUp("13800000015", "secret15");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_register);
        Activity msg = open(started());
        type(msg, R.id.et_mobile, "13800000014");
        tap(msg, R.id.tv_vertifycode);
        settle(() -> "该手机号已注册".equals(dialogText()));
        // After the refusal the code button shows the retry label expected here.
        assertEquals("重新获取", ((TextView) msg.findViewById(R.id.tv_vertifycode)).getText().toString());

        // Built directly, this screen acts for the last signed-up user, 13800000015, as the final
        // assertion confirms.
        Activity phone = Robolectric.buildActivity(ModifyMobileActivty.class).setup().get();
        type(phone, R.id.et_pwd, "secret15");
        type(phone, R.id.et_newmobile, "13800000014");
        tap(phone, R.id.tv_vertifycode);
        // The backend still texts a code to the taken number; the refusal comes only on confirm.
        settle(() -> Backend.store().sms("13800000014", "reset") != null);
        type(phone, R.id.et_valid_code, Backend.store().sms("13800000014", "reset").code);
        tap(phone, R.id.btn_confirm);
        settle(() -> "该手机号已注册".equals(dialogText()));
        assertEquals("13800000015", UserUtils.getLoginInfo(app).getData().getMobile());
    }

    @Test
    public void theCodeAndPasswordScreensCheckTheirInput() {
        signUp("13800000016", "secret16");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_register);
        Activity msg = open(started());
        // Ten digits beginning with 2, refused on the device before any code request.
        type(msg, R.id.et_mobile, "2380000001");
        tap(msg, R.id.tv_vertifycode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(msg, R.id.et_vertifycode, "12 34");
        tap(msg, R.id.btn_next);
        assertEquals("不允许包含空格", ShadowToast.getTextOfLatestToast());

        // Opens the register screen directly with the extras the code screen would pass, so only
        // its password check is exercised.
        Intent toRegister = new Intent(app, RegisterAcitivity.class).putExtra("pageSign", 0)
                .putExtra("mobile", "13800000017").putExtra("msgVertifyCode", "123456");
        Activity register = Robolectric.buildActivity(RegisterAcitivity.class, toRegister).setup().get();
        type(register, R.id.et_user_pwd, "12345");
        tap(register, R.id.btn_register);
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());

        Activity modify = Robolectric.buildActivity(ModifyPwdActivty.class).setup().get();
        idle();
        type(modify, R.id.et_pwd_old, "secret16");
        type(modify, R.id.et_pwd_new, "secret17");
        type(modify, R.id.et_pwd_new_confirm, "secret18");
        tap(modify, R.id.btn_confirm);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Only the old password is now wrong while the new ones match, so the refusal can only
        // come from the backend.
        type(modify, R.id.et_pwd_old, "secret15");
        type(modify, R.id.et_pwd_new_confirm, "secret17");
        tap(modify, R.id.btn_confirm);
        settle(() -> "原密码错误".equals(dialogText()));
        // The five-character password on the register screen never created an account.
        assertNull(Backend.store().userByMobile("13800000017"));
    }

    // helpers

    /** Asks the code screen for a code to the phone, enters what the backend texted, goes on. */
    private void enterCode(Activity msg, String mobile, String action) {
        // Waits for the SMS record before reading its code, since the request answers later.
        type(msg, R.id.et_mobile, mobile);
        tap(msg, R.id.tv_vertifycode);
        settle(() -> Backend.store().sms(mobile, action) != null);
        type(msg, R.id.et_vertifycode, Backend.store().sms(mobile, action).code);
        tap(msg, R.id.btn_next);
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Taps a view at least FAST_CLICK_INTERVAL (wall clock) after the last tap, as a user does: the
     * screens drop a tap that follows another too closely.
     */
    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /**
     * Static, so the spacing holds across every tap in the test class.
     */
    private static long lastTap;

    private static void tap(View view) {
        try {
            // Sleeps the rest of 600 ms since the previous tap: previous tap at 1000, now 1250,
            // sleep 350. Math.max clamps the value, because Thread.sleep rejects a negative time.
            Thread.sleep(Math.max(0, lastTap + 600 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Stamped before the click, so the next tap counts from this one.
        lastTap = System.currentTimeMillis();
        view.performClick();
        // Runs what the click posted before the test goes on.
        idle();
    }

    private static void tapText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Searches direct children only and matches the whole text exactly.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                tap(child);
                return;
            }
        }
        // Fails the test when no child shows the text.
        throw new AssertionError("no " + text);
    }

    /** The message of the screens' waiting/success/failure dialog. */
    private static String dialogText() {
        // Reads tv_desc of the latest dialog only; null when none has been shown.
        return ShadowDialog.getLatestDialog() == null ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(com.lorvavo.baseuilibrary.R.id.tv_desc)).getText().toString();
    }

    /** Runs the main looper, the clock moving on, until done holds (the screens' delays pass). */
    private static void settle(BooleanSupplier done) {
        // Each round moves the looper clock 100 ms and runs due tasks, so a screen's one-second
        // delay passes in about ten rounds.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    private Intent started() {
        // getNextStartedActivity removes the intent from the queue.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen started");
        }
        return next;
    }

    private Intent awaitStarted() {
        // peek leaves the intent queued, so started() then pops that same intent.
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        return started();
    }

    /** The screen `caller` just started for a result. */
    private ShadowActivity.IntentForResult askedFor(Activity caller) {
        // A start for result is also queued as a plain started intent; popping it keeps later
        // awaitStarted calls from seeing it.
        started();
        return shadowOf(caller).getNextStartedActivityForResult();
    }

    /** The screen an intent opens, explicit or by action, set up as the system would. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        // Explicit intents name their class; an action is resolved through the package manager,
        // and resolveActivity returns null when no activity matches.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            // Building with the intent gives the screen its extras through getIntent.
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
