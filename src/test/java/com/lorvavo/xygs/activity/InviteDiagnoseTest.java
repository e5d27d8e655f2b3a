package com.lorvavo.xygs.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.testing.DiagnosisTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InviteDiagnoseTest extends DiagnosisTestBase {

    static InviteDiagnoseActivity open(android.content.Context app, JSONObject story) {
        Intent intent = new Intent(app, InviteDiagnoseActivity.class);
        intent.putExtra("tid", story.getString("tid"));
        intent.putExtra("pid", story.getJSONObject("post").getString("pid"));
        return Robolectric.buildActivity(InviteDiagnoseActivity.class, intent).setup().get();
    }

    /** The recommended diagnosers' cards, in the list's header. */
    static RecyclerView cards(InviteDiagnoseActivity page) {
        return page.findViewById(R.id.invite_recycler);
    }

    @Test
    public void theAuthorInvitesARecommendedDiagnoserAndSomeoneTheyFollow() {
        JSONObject author = signUp("13800000821", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        JSONObject earlier = publish(author.getString("token"), "晴天");
        JSONObject diagnoser = signUp("13800000822", "pw");
        diagnose(diagnoser.getString("token"), earlier, "结尾仓促");
        JSONObject friend = signUp("13800000823", "pw");
        post("/user/followop", "{\"follow_uid\":\"" + friend.getString("uid") + "\"}", author.getString("token"));
        as(author);

        InviteDiagnoseActivity page = open(app, story);
        View screen = page.getWindow().getDecorView();
        waitFor(() -> row(screen, 0) != null && cards(page).getChildCount() == 1);
        assertEquals(diagnoser.getString("username"), text(cards(page).getChildAt(0), R.id.story_hot_card_name));
        assertEquals(friend.getString("username"), text(row(screen, 0), R.id.tv_username));

        cards(page).getChildAt(0).findViewById(R.id.ll_group).performClick();
        row(screen, 0).findViewById(R.id.ll_author_select).performClick();
        assertEquals("2/5", text(screen, R.id.invite_num));
        page.findViewById(R.id.invite_sure).performClick();
        waitFor(page::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());

        List<String> invited = Backend.store().records("notice").values().stream()
                .filter(n -> "REQ".equals(n.getString("message_type")) && story.getString("tid").equals(n.getString("object_id")))
                .map(n -> n.getString("to_uid")).sorted().collect(Collectors.toList());
        assertEquals(List.of(diagnoser.getString("uid"), friend.getString("uid")), invited);
    }
}
