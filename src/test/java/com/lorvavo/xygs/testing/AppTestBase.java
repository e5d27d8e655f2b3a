package com.lorvavo.xygs.testing;

import android.Manifest;
import android.app.Application;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;


import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.network.XDHttpClient;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every app test stands on: the stand-in backend (emptied before each test), the app's
 * Application, the permissions a user grants, and ways to wait for the network and to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
        // loopj waits 1.5 s before each retry with SystemClock.sleep, which under Robolectric
        // doesn't wait but moves the main looper's clock on, from the request's own thread: a
        // request aborted (or retried) in one test would make another's delayed work fall due.
        XDHttpClient.client.setMaxRetriesAndTimeout(5, 0);
        if (!(XDHttpClient.client.getThreadPool() instanceof CountingPool)) {
            XDHttpClient.client.setThreadPool(new CountingPool());
        }
    }

    /** The app's requests on their way: sent, and their answer not yet queued on the main looper. */
    private static final AtomicInteger ON_THEIR_WAY = new AtomicInteger();

    /** The pool loopj runs each request on (as its own, a cached one), counting those on their way. */
    private static final class CountingPool extends ThreadPoolExecutor {
        CountingPool() {
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>());
        }

        @Override
        public void execute(Runnable request) {
            ON_THEIR_WAY.incrementAndGet();
            super.execute(request);
        }

        @Override
        protected void afterExecute(Runnable request, Throwable thrown) {
            ON_THEIR_WAY.decrementAndGet();
        }
    }

    /** The screens this test opened, closed after it so that none hears the next test's events. */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void setUpApp() throws ReflectiveOperationException {
        // ButterKnife ignores clicks until a runnable it posts has run; a test that ended before
        // that would leave every later click of the JVM ignored.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // The app's own double-tap guard (BaseUtils.isFastDoubleClick) keeps the wall-clock time of
        // the last tap: a test starting within 500 ms of the last one's tap would lose its first.
        Field lastTap = BaseUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                opened.add(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                opened.remove(activity);
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_NOTIFICATION_POLICY);
    }

    @After
    public void forgetScreens() {
        XDHttpClient.client.cancelAllRequests(true);
        for (Activity activity : new ArrayList<>(opened)) {
            if (activity instanceof FragmentActivity) {
                forget(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
            }
            EventBus.getDefault().unregister(activity);
            activity.finish();
            try {
                ActivityController.of(activity).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that never got as far as resuming: finished is enough
            }
        }
        idle();
        // A request still on its way would otherwise reach the backend after the next test's reset,
        // or answer, retry or fail during that test.
        long end = System.currentTimeMillis() + 15_000;
        while (ON_THEIR_WAY.get() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    private static void forget(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            EventBus.getDefault().unregister(fragment);
            if (fragment.getHost() != null) {
                forget(fragment.getChildFragmentManager().getFragments());
            }
        }
    }

    /** Runs the main looper (where the app's network answers arrive) until done holds, at most 30 s. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the answers to every request the app has sent so far have been handled. */
    protected static void waitForAnswers() {
        waitFor(() -> ON_THEIR_WAY.get() == 0);
        idle();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a user with the backend through its endpoints (SMS code, then register) and signs
     * the app in as that user, the way LoginActivity saves a login. Returns the login answer's data.
     */
    protected JSONObject signUp(String mobile, String password) {
        post("/index/verifycode", "{\"mobile\":\"" + mobile + "\",\"action\":\"register\"}", "");
        String code = Backend.store().sms(mobile, "register").code;
        post("/index/verification", "{\"mobile\":\"" + mobile + "\",\"verify_code\":\"" + code + "\",\"action\":\"register\"}", "");
        JSONObject login = post("/user/register", "{\"mobile\":\"" + mobile + "\",\"verify_code\":\"" + code
                + "\",\"password\":\"" + password + "\"}", "");
        signIn(login);
        return login.getJSONObject("data");
    }

    /** Makes the app signed in with a login answer, as LoginActivity does after a login. */
    protected void signIn(JSONObject login) {
        UserUtils.saveToken(app, login.getJSONObject("data").getString("token"));
        UserUtils.saveLoginInfo(app, login.toJSONString());
    }

    /** Calls the backend directly, as the app's models do (one "request" field, a token header). */
    protected static JSONObject post(String path, String request, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.storyapp.example" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("token", token);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("request=" + URLEncoder.encode(request, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(path + ": " + reply, "0".equals(reply.getString("code")));
            return reply;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
