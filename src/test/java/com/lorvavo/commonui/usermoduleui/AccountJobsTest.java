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
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each through the real screens against the stand-in backend. */
public class AccountJobsTest extends AppTestBase {

    /** A new user registers: SMS code, password, the two questions, then the main page, signed in. */
    @Test
    public void registerFromTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_register);
        Activity msg = open(started());
        type(msg, R.id.et_mobile, "13800000010");
        tap(msg, R.id.tv_vertifycode);
        settle(() -> Backend.store().sms("13800000010", "register") != null);
        type(msg, R.id.et_vertifycode, Backend.store().sms("13800000010", "register").code);
        tap(msg, R.id.btn_next);
        Activity register = open(awaitStarted());
        type(register, R.id.et_user_pwd, "secret10");
        tap(register, R.id.btn_register);
        Activity questions = open(awaitStarted());
        assertFalse(UserUtils.getToken(app).isEmpty());

        tap(questions, com.lorvavo.xygs.R.id.ll_select_drink);
        ShadowActivity.IntentForResult forWine = askedFor(questions);
        Activity wine = open(forWine.intent);
        ViewGroup drinks = wine.findViewById(com.lorvavo.xygs.R.id.flowlayout);
        settle(() -> drinks.getChildCount() > 0);
        clickText(drinks, "清酒");
        shadowOf(questions).callOnActivityResult(forWine.requestCode, shadowOf(wine).getResultCode(), shadowOf(wine).getResultIntent());
        tap(questions, com.lorvavo.xygs.R.id.ll_select_nickname);
        ShadowActivity.IntentForResult forGender = askedFor(questions);
        Activity gender = open(forGender.intent);
        tap(gender, com.lorvavo.xygs.R.id.ll_female);
        shadowOf(questions).callOnActivityResult(forGender.requestCode, shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
        tap(questions, com.lorvavo.xygs.R.id.btn_confirm);

        assertEquals("com.lorvavo.xygs.mainpage", awaitStarted().getAction());
        assertEquals("清酒", Backend.store().userByMobile("13800000010").hobbyDrinking);
        assertEquals("小姐姐", UserUtils.getLoginInfo(app).getData().getGender());
        assertEquals("13800000010", UserUtils.getLoginInfo(app).getData().getMobile());
    }

    /** A password login from a device the user never used asks for the texted code, then signs in. */
    @Test
    public void loginFromNewDeviceAsksForCode() {
        signUp("13800000001", "secret1");
        UserUtils.saveToken(app, "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user_name, "13800000001");
        type(login, R.id.et_user_pwd, "secret1");
        tap(login, R.id.btn_login);
        Intent next = awaitStarted();
        assertEquals(LoginConfirmAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("mobile"));
    }

    // helpers

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a view a while after the last tap, as a user does (the screens drop double taps). */
    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                tap(child);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Runs the main looper, the clock moving on, until done holds (the screens' delays pass). */
    private static void settle(BooleanSupplier done) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    private Intent started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen started");
        }
        return next;
    }

    private Intent awaitStarted() {
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        return started();
    }

    /** The screen `caller` just started for a result. */
    private ShadowActivity.IntentForResult askedFor(Activity caller) {
        started();
        return shadowOf(caller).getNextStartedActivityForResult();
    }

    /** The screen an intent opens, explicit or by action, set up as the system would. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
