package com.lorvavo.xygs.testing;

import android.Manifest;
import android.app.Application;
import android.os.Looper;


import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.utils.UserUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
    }

    @Before
    public void setUpApp() {
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_NOTIFICATION_POLICY);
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
