package com.lorvavo.xygs.testing;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.xygs.R;

import org.robolectric.shadows.ShadowDialog;

/** Steps the diagnosis tests share: stories and diagnoses made through the backend, taps, list rows and menus. */
public abstract class DiagnosisTestBase extends AppTestBase {

    protected static JSONObject publish(String token, String title) {
        return post("/story/add", "{\"title\":\"" + title + "\",\"content\":\"<p>" + title + "的正文</p>\",\"tag\":\"生活\",\"display\":\"1\"}",
                token).getJSONObject("data");
    }

    protected static String diagnose(String token, JSONObject story, String content) {
        return post("/story/diagnosis", "{\"tid\":\"" + story.getString("tid") + "\",\"content\":\"" + content + "\"}", token)
                .getJSONObject("data").getString("pid");
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the k-th item in a list screen's rv_data, once it is there and laid out. */
    protected static View row(View screen, int k) {
        IRecyclerView list = screen.findViewById(R.id.rv_data);
        RecyclerView.ViewHolder holder = list.getIAdapter().getItemCount() > k ? list.findViewHolderForAdapterPosition(k + 1) : null;
        return holder == null ? null : holder.itemView;
    }

    /** Taps a view as a user does, apart from the last tap (BaseUtils.isFastDoubleClick drops taps within 500 ms). */
    protected static void tap(View v) {
        pause();
        v.performClick();
    }

    protected static void pause() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the app in again as a user signUp made earlier. */
    protected void as(JSONObject user) {
        JSONObject login = new JSONObject();
        login.put("code", "0");
        login.put("data", user);
        signIn(login);
    }

    /** Taps the entry of the list dialog (DialogUtils.showListDialog) that the screen shows last. */
    protected static void choose(String entry) {
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView items = menu.findViewById(R.id.rv);
        waitFor(() -> items.getChildCount() > 0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (entry.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the menu");
    }
}
