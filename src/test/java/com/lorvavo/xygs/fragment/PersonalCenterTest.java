package com.lorvavo.xygs.fragment;

import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.entity.UserHomePageRes;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.simple.eventbus.EventBus;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class PersonalCenterTest extends AppTestBase {

    private static void put(String kind, String id, String... fields) {
        JSONObject r = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) {
            r.put(fields[i], fields[i + 1]);
        }
        Backend.store().records(kind).put(id, r);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The "我" tab shows who I am and counts what I and others did, as the other areas recorded it. */
    @Test
    public void theMeTabShowsMySummaryAndFollowsLogoutAndLogin() {
        JSONObject other = signUp("13800000051", "secret51");
        JSONObject me = signUp("13800000052", "secret52");
        String uid = me.getString("uid");
        String token = me.getString("token");
        Backend.store().user(uid).role = 1;
        post("/user/followop", "{\"uid\":\"" + uid + "\",\"follow_uid\":\"" + other.getString("uid") + "\"}", token);
        post("/user/followop", "{\"uid\":\"" + other.getString("uid") + "\",\"follow_uid\":\"" + uid + "\"}", other.getString("token"));
        String tid = post("/xiaoji/add", "{\"uid\":\"" + uid + "\",\"content\":\"两张照片\",\"attachment_type\":\"IMAGE\",\"display\":\"1\","
                + "\"attachments\":[\"https://api.storyservice.example/oss/a.jpg\",\"https://api.storyservice.example/oss/b.jpg\"]}", token)
                .getJSONObject("data").getString("tid");
        post("/story/recommend", "{\"uid\":\"" + other.getString("uid") + "\",\"tid\":\"" + tid + "\"}", other.getString("token"));
        put("view", "901", "uid", other.getString("uid"), "type", "XIAOJI", "object_id", tid);
        put("balance", "902", "uid", uid, "flag", "PLUS", "money", "12.5");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_me).performClick();
        waitFor(() -> text(main, R.id.tv_balance).equals("12.5"));

        assertEquals(me.getString("username"), text(main, R.id.tv_username));
        assertEquals("ID:" + uid, text(main, R.id.tv_id));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_user_type).getVisibility());
        assertEquals("1", text(main, R.id.tv_focus_num));
        assertEquals("1", text(main, R.id.tv_fans_num));
        assertEquals("1", text(main, R.id.tv_note_num));
        assertEquals("1", text(main, R.id.tv_read_num));
        assertEquals("1", text(main, R.id.tv_praise_num));
        waitFor(() -> main.findViewById(R.id.ll_gallery).getVisibility() == View.VISIBLE);
        PersonalCenterFragment tab = (PersonalCenterFragment) main.getSupportFragmentManager().findFragmentByTag("tab4");
        assertEquals(2, tab.albumVoList.size());
        assertEquals(1, UserUtils.getLoginInfo(app).getData().getRole());

        UserUtils.removeToken(app);
        EventBus.getDefault().post(new LogoutEvent());
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_offlie).getVisibility());
        assertEquals("0", text(main, R.id.tv_focus_num));
        assertEquals("0.0", text(main, R.id.tv_balance));

        signIn(new JSONObject().fluentPut("code", "0").fluentPut("data", me));
        EventBus.getDefault().post(new LoginEvent());
        waitFor(() -> text(main, R.id.tv_balance).equals("12.5"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_online).getVisibility());
    }

    /** Counters above 100000 show in thousands with one decimal and a "k"; 100000 itself does not. */
    @Test
    public void bigCountersAreShortenedWithK() {
        signUp("13800000053", "secret53");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_me).performClick();
        waitFor(() -> !text(main, R.id.tv_focus_num).isEmpty());
        PersonalCenterFragment tab = (PersonalCenterFragment) main.getSupportFragmentManager().findFragmentByTag("tab4");

        UserHomePageRes res = new UserHomePageRes();
        res.code = "0";
        res.setData(new UserHomePageRes.DataBean());
        res.getData().setBalance("0");
        UserHomePageRes.DataBean.DataCountBean count = new UserHomePageRes.DataBean.DataCountBean();
        count.setFollow(100000);
        count.setFans(100001);
        count.setStory(123456);
        count.setXiaoji(2500000);
        res.getData().setData_count(count);
        tab.new PageResponseHandler(main).onSuccess(res);

        Map<Integer, String> expected = Map.of(R.id.tv_focus_num, "100000", R.id.tv_fans_num, "100k",
                R.id.tv_story_num, "123.5k", R.id.tv_note_num, "2500k");
        for (Map.Entry<Integer, String> e : expected.entrySet()) {
            assertEquals(e.getValue(), text(main, e.getKey()));
        }
    }
}
