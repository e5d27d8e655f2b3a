/*
 * Checks how ANetworkResult routes a parsed answer by its code, and how NetworkBaseModel builds a
 * request body. Answers go through ResponseHandler into BaseEntity and are passed to request on
 * Routed, which records which callback ran, while Logouts counts logout events on the default
 * EventBus. Answers for a finished screen reach no callback.
 */
package com.lorvavo.httplibrary.model;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    /**
     * Records success and fail calls as text so their order and content can be compared; the
     * network and timeout callbacks record nothing.
     */
    static class Routed extends ANetworkResult {
        final List<String> calls = new ArrayList<>();

        Routed(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(BaseEntity t) {
            calls.add("success " + t.code);
        }

        @Override
        public void onFail(BaseEntity t) {
            calls.add("fail " + t.code + " " + t.getMsg());
        }

        @Override
        public void notNetwork() {
        }

        @Override
        public void connectionTimeOut(BaseEntity t) {
        }
    }

    /**
     * Counts each LogoutEvent it receives while registered on the default EventBus.
     */
    public static class Logouts {
        int count;

        @Subscriber
        public void onEvent(LogoutEvent event) {
            count++;
        }
    }

    private static BaseEntity parsed(String json) throws Exception {
        return (BaseEntity) new ResponseHandler().getResult(json, BaseEntity.class);
    }

    @Test
    public void answersAreRoutedByTheirCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Routed routed = new Routed(activity);
        Logouts logouts = new Logouts();
        EventBus.getDefault().register(logouts);
        // Code 0 reaches onSuccess and 1001 reaches onFail with its message. Code 6007 reaches
        // neither callback but posts one LogoutEvent.
        routed.request(parsed("{\"code\":\"0\",\"msg\":\"\",\"data\":{}}"));
        routed.request(parsed("{\"code\":\"1001\",\"msg\":\"密码错误\"}"));
        routed.request(parsed("{\"code\":\"6007\",\"msg\":\"登录已失效\"}"));
        // Runs the main looper's pending work, so anything posted there, such as the logout event,
        // runs before the subscriber is unregistered.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(logouts);
        assertEquals(List.of("success 0", "fail 1001 密码错误"), routed.calls);
        assertEquals(1, logouts.count);
    }

    @Test
    public void answersForAFinishedScreenAreDropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Routed routed = new Routed(activity);
        activity.finish();
        routed.request(parsed("{\"code\":\"0\"}"));
        assertTrue(routed.calls.isEmpty());
    }

    @Test
    public void theRequestLeavesOutEmptyValues() {
        // LinkedHashMap accepts a null value, which Map.of would reject. Both the empty string and
        // the null are left out of the JSON, and a null map gives an empty string.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("tid", "7");
        map.put("cover", "");
        map.put("quote_pid", null);
        assertEquals(Map.of("tid", "7"), JSON.parseObject(new NetworkBaseModel().map2JSON(map)));
        assertEquals("", new NetworkBaseModel().map2JSON(null));
    }
}
