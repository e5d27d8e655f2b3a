package com.lorvavo.xygs.activity.story;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.center.DraftsActivity;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.wordpress.android.editor.EditorFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WritingTest extends AppTestBase {

    /** Types into the editor's page as its script would report it. */
    static void type(DeployStoryActivity deploy, String title, String html) {
        EditorFragment editor = (EditorFragment) deploy.getFragmentManager().findFragmentById(R.id.editor_fragment);
        WebView page = editor.getView().findViewById(R.id.webView);
        EditorFragment.JsBridge bridge = (EditorFragment.JsBridge) shadowOf(page).getJavascriptInterface("editorBridge");
        bridge.onTitleChanged(title);
        bridge.onContentChanged(html);
        idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static java.util.List<?> rows(Activity list) {
        return ((com.lorvavo.baseuilibrary.ui.ListBaseAdapter<?>) ((com.aspsine.irecyclerview.IRecyclerView)
                list.findViewById(R.id.rv_data)).getIAdapter()).getmDataList();
    }

    @Test
    public void leavingTheEditorKeepsADraft() {
        JSONObject me = signUp("13800000101", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_story_plus).performClick();
        DeployStoryActivity deploy = next(main, DeployStoryActivity.class);
        type(deploy, "夜航", "<p>船在夜里开。</p>");
        EditorFragment editor = (EditorFragment) deploy.getFragmentManager().findFragmentById(R.id.editor_fragment);
        editor.getView().findViewById(R.id.tv_insert_image).performClick();
        Intent pick = shadowOf(deploy).getNextStartedActivity();
        java.io.File png = new java.io.File(app.getCacheDir(), "boat.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(deploy).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        waitFor(() -> !editor.isUploadingMedia() && !editor.getContentImage().isEmpty());
        System.out.println("IMAGES " + editor.getContentImage() + " " + editor.getEditContent());
        deploy.onBackPressed();
        waitFor(() -> shadowOf(deploy).peekNextStartedActivity() != null);
        DraftsActivity drafts = next(deploy, DraftsActivity.class);
        waitFor(() -> rows(drafts).size() == 1);
    }
}
