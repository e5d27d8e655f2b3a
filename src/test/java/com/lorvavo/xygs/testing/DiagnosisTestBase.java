package com.lorvavo.xygs.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Steps the diagnosis tests share: stories and diagnoses made through the backend, taps, list rows and menus. */
public abstract class DiagnosisTestBase extends AppTestBase {
    /** Opens a screen as the intent asks. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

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

    /** Opens a story's details page as a tap on it in a feed does. */
    protected StoryDetailsActivity details(JSONObject story) {
        Intent intent = new Intent(app, StoryDetailsActivity.class);
        intent.putExtra("tid", story.getString("tid"));
        intent.putExtra("pid", story.getJSONObject("post").getString("pid"));
        return start(StoryDetailsActivity.class, intent);
    }

    /** The row of a details page's comment list that shows this text in the view with this id, or null. */
    protected static View comment(StoryDetailsActivity page, int id, String shown) {
        IRecyclerView list = page.findViewById(R.id.rv_data);
        for (int k = 0; k < list.getIAdapter().getItemCount(); k++) {
            list.scrollToPosition(k + 1);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(k + 1);
            if (holder != null && holder.itemView.findViewById(id) != null && shown.equals(text(holder.itemView, id))) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The row of the k-th item in a list screen's rv_data, once it is there and laid out. */
    protected static View row(View screen, int k) {
        IRecyclerView list = screen.findViewById(R.id.rv_data);
        if (list.getIAdapter().getItemCount() > k) {
            list.scrollToPosition(k + 1);
            idle();
        }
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
