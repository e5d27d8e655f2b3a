package com.lorvavo.xygs.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.DeployStoryActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.wordpress.android.editor.EditorFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the writing tests do on the screens: type into the story editor as its page reports it,
 * follow the screen a tap opened, reach a list's rows, choose from the app's menus and dialogs.
 */
public abstract class WritingTestBase extends AppTestBase {
    /** Starts a screen as the system would for this intent. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Publishes a story for the signed-in user (token) through story/add; answers its tid. */
    protected static String publish(String token, String title, String display) {
        JSONObject story = new JSONObject();
        story.put("title", title);
        story.put("content", "<p>" + title + "</p>");
        story.put("edit_content", "<p>" + title + "</p>");
        story.put("description", title);
        story.put("tag", "小说");
        story.put("words_number", String.valueOf(title.length()));
        story.put("display", display);
        return post("/story/add", story.toJSONString(), token).getJSONObject("data").getString("tid");
    }

    protected static EditorFragment editor(DeployStoryActivity deploy) {
        return (EditorFragment) deploy.getFragmentManager().findFragmentById(R.id.editor_fragment);
    }

    /** Types a title and a body into the editor, reported the way its page reports changes. */
    protected static void type(DeployStoryActivity deploy, String title, String html) {
        WebView page = editor(deploy).getView().findViewById(R.id.webView);
        EditorFragment.JsBridge bridge = (EditorFragment.JsBridge) shadowOf(page).getJavascriptInterface("editorBridge");
        bridge.onTitleChanged(title);
        bridge.onContentChanged(html);
        idle();
    }

    /** Inserts a picture through the editor's button and the picker, and waits for its upload. */
    protected void insertImage(DeployStoryActivity deploy) {
        pickPicture(deploy);
        waitFor(() -> !editor(deploy).isUploadingMedia());
    }

    /** Picks a picture through the editor's button and the picker; the editor shows it and starts its upload. */
    protected void pickPicture(DeployStoryActivity deploy) {
        editor(deploy).getView().findViewById(R.id.tv_insert_image).performClick();
        Intent pick = shadowOf(deploy).getNextStartedActivity();
        File png = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(deploy).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        later(100);
    }

    /** The screen the activity opened last (after waiting for it), started as the app would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return launch(type, started(from, type));
    }

    /** The intent of the screen the activity opened last (after waiting for it), which must be of this type. */
    protected static Intent started(Activity from, Class<? extends Activity> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), String.valueOf(intent.getComponent() == null ? intent : intent.getComponent().getClassName()));
        return intent;
    }

    /** The items a list screen (rv_data) holds. */
    protected static List<?> rows(Activity list) {
        return adapter(list).getmDataList();
    }

    private static ListBaseAdapter<?> adapter(Activity list) {
        return (ListBaseAdapter<?>) ((IRecyclerView) list.findViewById(R.id.rv_data)).getIAdapter();
    }

    /** The views a list screen shows above its rows (its header), laid out. */
    protected static View header(Activity list) {
        return laidOut(list.findViewById(R.id.rv_data), 0);
    }

    /** Row i of a list screen as its list lays it out. */
    protected static View row(Activity list, int i) {
        return laidOut(list.findViewById(R.id.rv_data), i + 1);
    }

    private static View laidOut(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Chooses an entry of the list menu (ShowListDialog) showing now. */
    protected static void choose(String entry) {
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View item = laidOut(menu, i);
            if (entry.equals(((TextView) item).getText().toString())) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /** Taps the confirming button of the dialog showing now. */
    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(R.id.btn_confirm);
        assertNotNull(ok);
        ok.performClick();
        idle();
    }

    /** Taps a button that ignores a second tap within half a second (BaseUtils.isFastDoubleClick). */
    protected static void tapSlowly(View button) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        button.performClick();
        idle();
    }

    /** Runs the main looper's clock on, for what the app posts with a delay. */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for done while the main looper's clock runs on, so the app's delayed steps happen. */
    protected static void settle(java.util.function.BooleanSupplier done) {
        waitFor(() -> {
            later(100);
            return done.getAsBoolean();
        });
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
