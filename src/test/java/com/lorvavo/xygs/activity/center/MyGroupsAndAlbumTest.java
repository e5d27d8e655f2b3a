/*
 * Covers two Me-tab lists. One lists the IM teams a user created; tapping a team opens the team
 * data screen, and another viewer sees a "加入" button on that team's row on the creator's home
 * page. The other is an album of picture notes: the owner sees notes of every display value, while
 * another viewer sees only display "1" notes. From that viewer's album the test opens the image
 * pager and checks that praise is stored. The helpers pictureNote and albumOf create the notes and
 * open the album for any owner.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Intent;

import backend.Backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.commonui.gallery.ImagePagerActivity;
import com.lorvavo.xygs.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.team.activity.AdvancedTeamDataActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import org.junit.Test;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyGroupsAndAlbumTest extends CentreTestBase {

    @Test
    public void theGroupsIMadeAreListedAndOthersSeeThemOnMyPage() {
        JSONObject a = signUp("13800000601", "secret1");
        JSONObject im = a.getJSONObject("yunxin").getJSONObject("info");
        // The IM login uses the yunxin info from the sign-up response. idle lets the login finish
        // before the team service is used.
        NimUIKit.login(new LoginInfo(im.getString("accid"), im.getString("token"), null), null);
        idle();
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, "夜读会");
        // The team is an Advanced team named "夜读会" with no invited members.
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, Collections.<String>emptyList());

        MyGroupActivity groups = fromMeTab(R.id.ll_my_group, MyGroupActivity.class);
        waitForText(groups, "夜读会");
        tap(groups.getWindow().getDecorView(), "夜读会");
        // Tapping the team row only starts an activity, and its component must be
        // AdvancedTeamDataActivity.
        Intent data = shadowOf(groups).getNextStartedActivity();
        assertEquals(AdvancedTeamDataActivity.class.getName(), data.getComponent().getClassName());

        // Signing up a second user makes the home page of a another user's page, where the group
        // row offers "加入".
        signUp("13800000604", "secret4");
        MyHomePageActivity page = open(MyHomePageActivity.class, new Intent(app, MyHomePageActivity.class).putExtra("uid", a.getString("uid")));
        waitForText(page, "夜读会");
        assertTrue(texts(row(page.getWindow().getDecorView(), "夜读会")).contains("加入"));
    }

    /**
     * Posts a note with one IMAGE attachment whose URL ends in the content plus ".png". The
     * display value decides who sees the note, and the method returns the new note's tid.
     */
    private static String pictureNote(JSONObject user, String content, String display) {
        return call(user, "/xiaoji/add", "content", content, "display", display, "city", "杭州市", "attachment_type", "IMAGE",
                "attachments", new JSONArray().fluentAdd("http://api.storyapp.example/oss/image/" + content + ".png"))
                .getJSONObject("data").getString("tid");
    }

    /**
     * The one-element array hands back the opened activity, which the caller needs for shadowOf.
     * The return value is the list fragment in fragment_container.
     */
    private BaseListFragment albumOf(JSONObject owner, MyAlbumActivity[] screen) {
        screen[0] = open(MyAlbumActivity.class, new Intent(app, MyAlbumActivity.class).putExtra("uid", owner.getString("uid")));
        return (BaseListFragment) screen[0].getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void othersSeeTheAlbumOfMyPublicNotesAndPraiseAPictureInTheBigView() {
        JSONObject a = signUp("13800000602", "secret2");
        String shown = pictureNote(a, "湖边", "1");
        pictureNote(a, "自己看", "3");
        MyAlbumActivity[] mine = new MyAlbumActivity[1];
        BaseListFragment myAlbum = albumOf(a, mine);
        // The owner's album counts both the display "1" note and the display "3" note.
        waitFor(() -> myAlbum.getListCount() == 2);

        JSONObject b = signUp("13800000603", "secret3");
        MyAlbumActivity[] his = new MyAlbumActivity[1];
        BaseListFragment hisAlbum = albumOf(a, his);
        // Another viewer gets only the display "1" note, so a single iv_album is there to tap.
        waitFor(() -> hisAlbum.getListCount() == 1);
        tap(hisAlbum.getView().findViewById(R.id.iv_album));
        Intent big = shadowOf(his[0]).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), big.getComponent().getClassName());
        ImagePagerActivity pager = open(ImagePagerActivity.class, big);
        assertTrue(texts(pager).contains("湖边"));
        pager.findViewById(R.id.ll_praise).performClick();
        // Praise records for notes are keyed as praiser uid, ">NOTE>" and the note tid.
        waitFor(() -> Backend.store().records("praise").containsKey(b.getString("uid") + ">NOTE>" + shown));
    }
}
