/*
 * Robolectric tests of story diagnoses, the long critiques readers attach to a story. They cover
 * writing one from the details screen, the author reacting to it through a reply that quotes it,
 * the sign-in and length rules, the author-only attitude, and opening a diagnosis deleted in the
 * meantime. Setup mostly calls backend helpers from DiagnosisTestBase (signUp, publish, diagnose,
 * post, as), and the checks read Backend.store() tables, so what the screens show is compared with
 * what was stored. The details page stays open while later screens act, and several tests check
 * that their changes reach its cards through comment(page, id, text).
 */
package com.lorvavo.xygs.activity.story;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.DiagnosisReply;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.testing.DiagnosisTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiagnosisTest extends DiagnosisTestBase {

    /** A diagnosis of this many characters (the screen asks for more than 250). */
    static String words(int length) {
        StringBuilder text = new StringBuilder();
        // The phrase is 18 characters, so 260 needs 15 repeats (270 characters) before being cut
        // to exactly 260.
        while (text.length() < length) {
            text.append("人物的动机交代得不够，结尾来得太快。");
        }
        return text.substring(0, length);
    }

    @Test
    public void aReaderWritesADiagnosisThatJoinsTheStorysComments() {
        JSONObject author = signUp("13800000831", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        // The last account signed up is the viewer, so the page below is opened by a reader, not
        // the author.
        signUp("13800000832", "pw");
        StoryDetailsActivity page = details(story);
        waitFor(() -> "雨夜".equals(text(page.getWindow().getDecorView(), R.id.tv_story_title)));

        page.findViewById(R.id.btn_goto_diagnosis).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        // The diagnosis button passes the story's tid to the writing screen.
        assertEquals(story.getString("tid"), opened.getStringExtra("tid"));
        DiagnosisAddActivity add = start(DiagnosisAddActivity.class, opened);
        String diagnosis = words(260);
        ((EditText) add.findViewById(R.id.et_diagnosis_content)).setText(diagnosis);
        // The counter shows the length of the typed text, here the 260 characters just set.
        assertEquals("260 字", text(add.getWindow().getDecorView(), R.id.tv_content_limit));
        tap(add.findViewById(R.id.ll_right));
        // Each poll advances the main looper by 200 ms, so a finish that is posted with a delay
        // after submitting still gets to run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return add.isFinishing();
        });

        // The details page opened earlier is still live; the new diagnosis must appear among its
        // comments without reopening it.
        waitFor(() -> comment(page, R.id.tv_diagnosis_content, diagnosis) != null);
        View card = comment(page, R.id.tv_diagnosis_content, diagnosis);
        // A new diagnosis card shows the seal and the attitude row, and the attitude row says the
        // author has not reacted yet.
        assertEquals(View.VISIBLE, card.findViewById(R.id.img_diagnosis_seal).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_attitude).getVisibility());
        assertEquals("文章作者暂未表态", text(card, R.id.tv_auzthor_text));
        // Exactly one comment notice (message type COM) goes to the story's author.
        assertEquals(1, Backend.store().records("notice").values().stream()
                .filter(n -> "COM".equals(n.getString("message_type")) && author.getString("uid").equals(n.getString("to_uid"))).count());
    }

    @Test
    public void theAuthorOpensADiagnosisFromAReplyPraisesCollectsAndSaysWhatTheyMakeOfIt() {
        JSONObject author = signUp("13800000833", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        // The earlier diagnosis, by another reader, is a control: the author's attitude on the
        // later one must leave it untouched.
        String earlier = words(280);
        diagnose(signUp("13800000836", "pw").getString("token"), story, earlier);
        JSONObject critic = signUp("13800000834", "pw");
        String diagnosis = words(300);
        String pid = diagnose(critic.getString("token"), story, diagnosis);
        // quote_pid makes this comment a reply that quotes the diagnosis.
        post("/comment/add", "{\"tid\":\"" + story.getString("tid") + "\",\"content\":\"说得对\",\"quote_pid\":\"" + pid + "\"}",
                signUp("13800000835", "pw").getString("token"));
        // The author becomes the viewer from here on.
        as(author);

        StoryDetailsActivity page = details(story);
        waitFor(() -> comment(page, R.id.tv_remarks_content, "说得对") != null);
        // The comments may come before the story, which tells the list that the viewer is its author.
        waitForAnswers();
        assertEquals(View.VISIBLE, comment(page, R.id.tv_diagnosis_content, diagnosis).findViewById(R.id.ll_self_diagnosis).getVisibility());
        assertEquals(View.VISIBLE, comment(page, R.id.tv_diagnosis_content, earlier).findViewById(R.id.ll_self_diagnosis).getVisibility());
        View reply = comment(page, R.id.tv_remarks_content, "说得对");
        // A reply quoting a diagnosis names that diagnosis's writer in its quote box.
        assertEquals(critic.getString("username") + "的咸鱼故事诊断书", text(reply, R.id.tv_diagnosis_uname));
        reply.findViewById(R.id.rl_quote_diagnosis).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        LookDiagnosisActivity look = start(LookDiagnosisActivity.class, opened);
        View screen = look.getWindow().getDecorView();
        assertEquals(diagnosis, text(screen, R.id.tv_diagnosis_content));
        assertEquals(View.VISIBLE, look.findViewById(R.id.ll_self_diagnosis).getVisibility());

        tap(look.findViewById(R.id.tv_attitude_convinced));
        // The attitude tapped on the look screen must show on the card of the still open details
        // page.
        waitFor(() -> "服气".equals(text(comment(page, R.id.tv_diagnosis_content, diagnosis), R.id.tv_author_attitude)));
        assertEquals("文章作者表示", text(comment(page, R.id.tv_diagnosis_content, diagnosis), R.id.tv_auzthor_text));
        // The other diagnosis keeps an empty attitude.
        assertEquals("", text(comment(page, R.id.tv_diagnosis_content, earlier), R.id.tv_author_attitude));
        assertEquals("服气", Backend.store().records("diagnosis").get(pid).getString("diagnosis_attitude"));

        tap(look.findViewById(R.id.ll_praise));
        // Praise and collect counts update on the look screen and, below, on the details page
        // card.
        waitFor(() -> "1".equals(text(screen, R.id.tv_praise_num)));
        tap(look.findViewById(R.id.ll_collect));
        waitFor(() -> "1".equals(text(screen, R.id.tv_collect_num)));
        waitFor(() -> "1".equals(text(comment(page, R.id.tv_diagnosis_content, diagnosis), R.id.tv_collect_num)));
        assertEquals("1", text(comment(page, R.id.tv_diagnosis_content, diagnosis), R.id.tv_dpraise_num));
        // Praise keys are uid>POST>pid and favorite keys are uid>DIAGNOSIS>pid.
        assertTrue(Backend.store().records("praise").containsKey(author.getString("uid") + ">POST>" + pid));
        assertTrue(Backend.store().records("favorite").containsKey(author.getString("uid") + ">DIAGNOSIS>" + pid));
    }

    @Test
    public void aDiagnosisNeedsASignedInReaderAndMoreThan250CharactersAndIsDiscardedOnlyWhenConfirmed() {
        JSONObject story = publish(signUp("13800000837", "pw").getString("token"), "雨夜");
        // Without a token, the diagnosis button leads to the login screen instead of the writing
        // screen.
        UserUtils.removeToken(app);
        StoryDetailsActivity page = details(story);
        waitFor(() -> "雨夜".equals(text(page.getWindow().getDecorView(), R.id.tv_story_title)));
        page.findViewById(R.id.btn_goto_diagnosis).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Signing up signs the reader in, so the same page, without reopening, now opens the
        // writing screen.
        signUp("13800000838", "pw");
        page.findViewById(R.id.btn_goto_diagnosis).performClick();
        DiagnosisAddActivity add = start(DiagnosisAddActivity.class, shadowOf(page).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_diagnosis_content)).setText(words(250));
        tap(add.findViewById(R.id.ll_right));
        assertEquals(add.getString(R.string.diagnosis_too_short), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        // Pending work runs first, so the empty table shows that no diagnosis was sent after the
        // refusal.
        pause();
        idle();
        assertTrue(Backend.store().records("diagnosis").isEmpty());

        // Going back with text typed asks for confirmation, and the screen only closes once it is
        // confirmed.
        add.onBackPressed();
        assertFalse(add.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void onlyTheStorysAuthorSaysWhatTheyMakeOfADiagnosis() {
        JSONObject story = publish(signUp("13800000851", "pw").getString("token"), "雨夜");
        String diagnosis = words(300);
        String pid = diagnose(signUp("13800000852", "pw").getString("token"), story, diagnosis);
        JSONObject reader = signUp("13800000853", "pw");
        post("/comment/add", "{\"tid\":\"" + story.getString("tid") + "\",\"content\":\"说得对\",\"quote_pid\":\"" + pid + "\"}",
                reader.getString("token"));

        StoryDetailsActivity page = details(story);
        waitFor(() -> comment(page, R.id.tv_diagnosis_content, diagnosis) != null);
        View card = comment(page, R.id.tv_diagnosis_content, diagnosis);
        // To anyone but the author, the attitude buttons stay hidden on the card and on the look
        // screen.
        assertEquals(View.GONE, card.findViewById(R.id.ll_self_diagnosis).getVisibility());
        assertEquals("文章作者暂未表态", text(card, R.id.tv_auzthor_text));
        comment(page, R.id.tv_remarks_content, "说得对").findViewById(R.id.rl_quote_diagnosis).performClick();
        LookDiagnosisActivity look = start(LookDiagnosisActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals(View.GONE, look.findViewById(R.id.ll_self_diagnosis).getVisibility());
        assertEquals("文章作者暂未表态", text(look.getWindow().getDecorView(), R.id.tv_attitude_dec));

        // A one-element array lets the callbacks write the outcome: null means no answer yet, an
        // empty string means success, anything else is the failure message.
        String[] refusal = new String[1];
        Map<String, String> request = new HashMap<>();
        request.put("uid", reader.getString("uid"));
        request.put("tid", story.getString("tid"));
        request.put("pid", pid);
        request.put("diagnosis_attitude", "不服");
        // The model is called directly with the reader's uid because the hidden buttons cannot be
        // tapped, so this checks that the backend itself refuses.
        new StoryModel(look).diagnosisReply(request, new ResponseHandler(new ANetworkResult(look) {
            @Override
            public void onSuccess(BaseEntity o) {
                refusal[0] = "";
            }

            @Override
            public void onFail(BaseEntity o) {
                refusal[0] = o.msg;
            }

            @Override
            public void notNetwork() {
            }

            @Override
            public void connectionTimeOut(BaseEntity o) {
            }
        }, DiagnosisReply.class));
        waitFor(() -> refusal[0] != null);
        assertEquals("只有故事作者可以表态", refusal[0]);
        // The refused request leaves the stored attitude empty.
        assertEquals("", Backend.store().records("diagnosis").get(pid).getString("diagnosis_attitude"));
    }

    @Test
    public void aDiagnosisDeletedMeanwhileOpensAsDeleted() {
        JSONObject author = signUp("13800000854", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        JSONObject critic = signUp("13800000855", "pw");
        String pid = diagnose(critic.getString("token"), story, words(300));
        post("/comment/add", "{\"tid\":\"" + story.getString("tid") + "\",\"content\":\"说得对\",\"quote_pid\":\"" + pid + "\"}",
                signUp("13800000856", "pw").getString("token"));
        as(author);
        StoryDetailsActivity page = details(story);
        waitFor(() -> comment(page, R.id.tv_remarks_content, "说得对") != null);

        // The critic deletes the diagnosis after the author's page has loaded, so the reply still
        // shows the old quote box.
        post("/comment/del", "{\"tid\":\"" + story.getString("tid") + "\",\"pid\":\"" + pid + "\"}", critic.getString("token"));
        comment(page, R.id.tv_remarks_content, "说得对").findViewById(R.id.rl_quote_diagnosis).performClick();
        LookDiagnosisActivity look = start(LookDiagnosisActivity.class, shadowOf(page).getNextStartedActivity());
        // The look screen fetches the diagnosis again, shows it as deleted and hides the attitude
        // row.
        waitFor(() -> "内容已被作者删除".equals(text(look.getWindow().getDecorView(), R.id.tv_diagnosis_content)));
        assertEquals(View.GONE, look.findViewById(R.id.ll_attitude).getVisibility());
        assertFalse(Backend.store().records("diagnosis").containsKey(pid));
    }
}
