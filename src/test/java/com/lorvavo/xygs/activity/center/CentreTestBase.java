package com.lorvavo.xygs.activity.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.testing.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.lorvavo.xygs.testing.Screens.withText;

/** For the personal centre's tests: two users, what a screen shows, and taps on texts. */
abstract class CentreTestBase extends AppTestBase {

    /** Makes the app signed in as this user (a signUp answer). */
    void as(JSONObject user) {
        signIn(new JSONObject().fluentPut("data", user));
    }

    /** Publishes a story of this user through story/add; returns its tid. */
    static String story(JSONObject user, String title) {
        return post("/story/add", new JSONObject().fluentPut("uid", user.getString("uid")).fluentPut("title", title)
                .fluentPut("content", "<p>" + title + "</p>").fluentPut("display", "1").toJSONString(), user.getString("token"))
                .getJSONObject("data").getString("tid");
    }

    /** Calls an endpoint as this user with these request fields. */
    static JSONObject call(JSONObject user, String path, Object... keysAndValues) {
        JSONObject request = new JSONObject(true).fluentPut("uid", user.getString("uid"));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return post(path, request.toJSONString(), user.getString("token"));
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a screen from its row on the main page's "我" tab, as the signed-in user would. */
    <T extends Activity> T fromMeTab(int row, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_me).performClick();
        idle();
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The texts a user sees under this view, " | " between them. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** Waits until the screen shows this text. */
    static void waitForText(Activity screen, String text) {
        waitFor(() -> texts(screen).contains(text));
    }

    /** Taps the view showing exactly this text (or the nearest ancestor that takes taps). */
    static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), view);
        tap(view);
    }

    /** Taps this view, or the nearest ancestor that takes taps. */
    static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Long-presses the view showing exactly this text (or the nearest ancestor that takes it). */
    static void longTap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), view);
        while (!view.hasOnLongClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        idle();
    }

    /** The list row (a child of a RecyclerView) that shows this text. */
    static View row(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View dialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }
}
