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

    /** The "我" tab shows who I am and counts what the other areas recorded of me. */
    @Test
    public void theMeTabShowsMySummaryAndFollowsLogoutAndLogin() {
        String other = signUp("13800000051", "secret51").getString("uid");
        JSONObject me = signUp("13800000052", "secret52");
        String uid = me.getString("uid");
        Backend.store().user(uid).role = 1;
        put("follow", other + ">" + uid, "uid", other, "follow_uid", uid);
        put("follow", uid + ">" + other, "uid", uid, "follow_uid", other);
        put("story", "501", "tid", "501", "uid", uid, "display", "1");
        put("story", "502", "tid", "502", "uid", uid, "display", "-1", "status", "-1");
        put("view", "503", "uid", other, "type", "STORY", "object_id", "501");
        put("note", "504", "tid", "504", "pid", "505", "uid", uid, "display", "1", "attachment_type", "IMAGE",
                "attachments", "[\"https://api.storyservice.example/oss/a.jpg\",\"https://api.storyservice.example/oss/b.jpg\"]");
        put("praise", other + ">XIAOJI>504", "uid", other, "type", "XIAOJI", "object_id", "504");
        put("balance", "506", "uid", uid, "flag", "PLUS", "money", "12.5");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_me).performClick();
        waitFor(() -> text(main, R.id.tv_balance).equals("12.5"));

        assertEquals(me.getString("username"), text(main, R.id.tv_username));
        assertEquals("ID:" + uid, text(main, R.id.tv_id));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_user_type).getVisibility());
        assertEquals("1", text(main, R.id.tv_focus_num));
        assertEquals("1", text(main, R.id.tv_fans_num));
        assertEquals("1", text(main, R.id.tv_story_num));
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

        JSONObject login = new JSONObject();
        login.put("code", "0");
        login.put("data", me);
        signIn(login);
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
