package com.lorvavo.xygs.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on the screens: taps (spaced past the app's double-tap guard), dialogs, screens opened for a result. */
public final class Screens {
    private Screens() {
    }

    public interface Action<T> {
        void run(T screen);
    }

    private static long lastTap;

    /**
     * Taps at least 510 ms (wall clock, as the app's double-tap guard measures) after the last
     * tap, then runs what the tap posted.
     */
    public static void tap(View view) {
        long wait = lastTap + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        view.performClick();
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper, running what falls due. */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The dialog of this kind shown last. */
    public static <T extends Dialog> T latest(Class<T> kind) {
        shadowOf(Looper.getMainLooper()).idle();
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = kind.isInstance(d) ? kind.cast(d) : found;
        }
        return found;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The view showing this text in the latest shown dialog that has one, or the row around it
     * that takes the tap.
     */
    public static View inDialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View found = shown.get(i).isShowing() ? withText(shown.get(i).getWindow().getDecorView(), text) : null;
            for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The intent `from` last started for a result that opens this screen, by class or by an action
     * the manifest gives it (earlier ones are dropped).
     */
    public static Intent startedForResult(Activity from, Class<? extends Activity> screen) {
        Intent found = null;
        for (ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult(); i != null;
             i = shadowOf(from).getNextStartedActivityForResult()) {
            ResolveInfo target = from.getPackageManager().resolveActivity(i.intent, 0);
            if (target != null && target.activityInfo.name.equals(screen.getName())) {
                found = i.intent;
            }
        }
        return found;
    }

    /**
     * Runs the screen of this class that `from` started for a result last, lets the user act on it
     * until it finishes, and hands its result back to `from`.
     */
    public static <T extends Activity> T answer(Activity from, Class<T> screen, Action<T> action) {
        Intent started = startedForResult(from, screen);
        T child = Robolectric.buildActivity(screen, new Intent(started)).setup().get();
        action.run(child);
        AppTestBase.waitFor(() -> {
            later(100);
            return child.isFinishing();
        });
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return child;
    }
}
