package com.lorvavo.xygs.activity.note;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.testing.AppTestBase;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NoteDetailsTest extends AppTestBase {

    @Test
    public void readAndCommentOnANote() {
        JSONObject a = signUp("13900000021", "pw1");
        String tid = post("/xiaoji/add", "{\"content\":\"一条小记\",\"display\":\"1\"}", a.getString("token")).getJSONObject("data").getString("tid");
        signUp("13900000022", "pw2");
        Intent open = new Intent(app, NoteDetailsActivity.class).putExtra("tid", tid);
        NoteDetailsActivity details = Robolectric.buildActivity(NoteDetailsActivity.class, open).setup().get();
        waitFor(() -> details.dataBean != null);
        details.findViewById(R.id.ll_operation_remarks).performClick();
        ((EditText) details.findViewById(R.id.tv_remark)).setText("写得好");
        details.findViewById(R.id.btn_remark_submit).performClick();
        waitFor(() -> Backend.store().records("comment").size() == 1);
        details.findViewById(R.id.ll_operation_praise).performClick();
        waitFor(() -> Backend.store().records("praise").size() == 1);
        details.findViewById(R.id.ll_operation_collect).performClick();
        waitFor(() -> Backend.store().records("favorite").size() == 1);
        idle();
        System.out.println(((TextView) details.findViewById(R.id.tv_remarks)).getText());
    }
}
