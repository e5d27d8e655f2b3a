package com.lorvavo.xygs.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.center.MyDiagnosisActivity;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyDiagnosisTest extends AppTestBase {

    static JSONObject publish(String token, String title) {
        return post("/story/add", "{\"title\":\"" + title + "\",\"content\":\"<p>" + title + "的正文</p>\",\"tag\":\"生活\",\"display\":\"1\"}",
                token).getJSONObject("data");
    }

    static String diagnose(String token, JSONObject story, String content) {
        return post("/story/diagnosis", "{\"tid\":\"" + story.getString("tid") + "\",\"content\":\"" + content + "\"}", token)
                .getJSONObject("data").getString("pid");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the k-th diagnosis in a list screen's rv_data, once it is laid out. */
    static View row(View screen, int k) {
        RecyclerView list = screen.findViewById(R.id.rv_data);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(k + 1);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void myWrittenAndReceivedDiagnoses() {
        JSONObject author = signUp("13800000811", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        JSONObject writer = signUp("13800000812", "pw");
        diagnose(writer.getString("token"), story, "节奏太慢");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_me).performClick();
        idle();
        main.findViewById(R.id.ll_diagnosis).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        MyDiagnosisActivity my = Robolectric.buildActivity(MyDiagnosisActivity.class, opened).setup().get();
        View page = my.getWindow().getDecorView();
        waitFor(() -> row(page, 0) != null);
        assertEquals("1", text(page, R.id.tv_diagnosis_postnum));
        assertEquals("0", text(page, R.id.tv_diagnosis_getnum));
        assertEquals("节奏太慢", text(row(page, 0), R.id.tv_diagnosis_content));
        assertEquals("雨夜", text(row(page, 0), R.id.tv_story_title));
    }
}
