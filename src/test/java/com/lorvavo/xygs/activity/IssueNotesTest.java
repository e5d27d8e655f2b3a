/*
 * Covers writing and publishing a note with pictures, a video or a voice clip, from the note tab's
 * plus button to the record the backend stores. onThePhone fills the static lists of Album and
 * registers it as the media store, so the attachment picker lists the test's files. newNote,
 * picker, pick and commit then walk the screens in that order, and theNote reads the single stored
 * note once publishing ends. The voice test sends the recorder's clock messages itself after
 * cancelling its timers, so recorded time depends only on the ticks sent.
 */
package com.lorvavo.xygs.activity;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseutilslibrary.utils.BGpsManager;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.note.LocationSelectActivity;
import com.lorvavo.xygs.activity.story.StoryPublishSuccessActivity;
import com.lorvavo.xygs.fragment.NoteFragment;
import com.lorvavo.xygs.fragment.NoteVoiceFragment;
import com.lorvavo.xygs.testing.ScreensTestBase;
import com.lorvavo.xygs.testing.Hangzhou;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = Hangzhou.class)
public class IssueNotesTest extends ScreensTestBase {

    /** The phone's media store: the pictures and videos the test put on it. */
    public static class Album extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates reads the lists the test fills;
         * they persist across tests until onThePhone clears them.
         */
        static final List<String> photos = new ArrayList<>();
        static final List<String> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns one row per stored path, taken from videos when the URI path contains "video"
         * and from photos otherwise, and ignores selection and order. The projection must name
         * exactly one column, since MatrixCursor.addRow throws IllegalArgumentException for a row
         * whose length differs from the column count.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : uri.getPath().contains("video") ? videos : photos) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * The provider only answers queries; the other operations return null or 0 and change
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MainActivity main;

    /**
     * Replaces the album with a given number of blank 60 by 40 PNG pictures and one small file per
     * video name, all in the app's external files directory. It then registers Album under the
     * media store authority, marks storage mounted and grants the read permissions.
     */
    private void onThePhone(int photos, String... videos) throws Exception {
        Album.photos.clear();
        Album.videos.clear();
        for (int i = 0; i < photos; i++) {
            File file = new File(app.getExternalFilesDir(null), "photo" + i + ".png");
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
            Album.photos.add(file.getAbsolutePath());
        }
        for (String name : videos) {
            File file = new File(app.getExternalFilesDir(null), name);
            // Only a few bytes are written; what the app reads about the clip is registered
            // separately through the media shadows.
            Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            Album.videos.add(file.getAbsolutePath());
        }
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String[] read = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        assertTrue("Android grants only the permissions the manifest declares", Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(Arrays.asList(read)));
        shadowOf(app).grantPermissions(read);
    }

    /** From the note tab's + button to the new-note screen. */
    private IssueNotesActivity newNote() {
        // The looper is idled after the tab click so the note tab's views are in place before the
        // plus button is looked up.
        main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_tab_note).performClick();
        idle();
        main.findViewById(R.id.ll_story_plus).performClick();
        return start(IssueNotesActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Taps the add tile of the attachment grid and opens the picker it starts. */
    private ActivityController<IssueNoteAddAccessoryActivity> picker(IssueNotesActivity issue) {
        RecyclerView grid = issue.findViewById(R.id.rv);
        grid.getAdapter();
        idle();
        // The add tile is the last item, at count minus one: with two pictures chosen the grid
        // holds three items and the tile sits at position 2.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        // open returns the controller rather than the activity, so commit can later take the
        // picker through the rest of its lifecycle.
        ActivityController<IssueNoteAddAccessoryActivity> picker = open(IssueNoteAddAccessoryActivity.class,
                shadowOf(issue).getNextStartedActivity());
        idle();
        return picker;
    }

    /** Confirms the pictures chosen; the picker closes. */
    private static void commit(ActivityController<IssueNoteAddAccessoryActivity> picker) {
        picker.get().findViewById(R.id.commit).performClick();
        // Robolectric does not close the screen by itself, so the controller goes through pause,
        // stop and destroy, and the looper is idled so work this posts runs.
        picker.pause().stop().destroy();
        idle();
    }

    private static void pick(GridView grid, int... positions) {
        // The wait needs more than one listed item before any click; each click passes the
        // position as both position and id, with no view.
        waitFor(() -> grid.getAdapter().getCount() > 1);
        for (int p : positions) {
            grid.performItemClick(null, p, p);
        }
    }

    private static JSONObject theNote() {
        // The wait holds out for exactly one record, so a test must publish just one note.
        waitFor(() -> Backend.store().records("note").size() == 1);
        return Backend.store().records("note").values().iterator().next();
    }

    @Test
    public void publishPicturesWithAPlaceOnlyForMe() throws Exception {
        onThePhone(2);
        JSONObject me = signUp("13900000301", "pw1");
        Hangzhou.switchLocationOn(app);
        IssueNotesActivity issue = newNote();
        ((EditText) issue.findViewById(R.id.issue_notes_edit)).setText("今天的两张照片");

        ActivityController<IssueNoteAddAccessoryActivity> picker = picker(issue);
        pick(picker.get().findViewById(R.id.grid), 1, 2);
        commit(picker);
        assertEquals("two pictures and the add tile", 3, ((RecyclerView) issue.findViewById(R.id.rv)).getAdapter().getItemCount());

        // The location row is tapped only after the GPS manager reports a position, and the intent
        // it starts carries the city 杭州市.
        waitFor(() -> BGpsManager.getInstance().getCurrentLocation() != null);
        issue.findViewById(R.id.ll_location).performClick();
        Intent where = shadowOf(issue).getNextStartedActivity();
        assertEquals("杭州市", where.getStringExtra("city"));
        LocationSelectActivity places = start(LocationSelectActivity.class, where);
        ((EditText) places.findViewById(R.id.et_condition)).setText("西湖");
        // Advances the main looper by 300 ms, so work delayed that long after typing the search
        // text runs and the results list fills.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView found = places.findViewById(R.id.rv_data);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals("西湖", ((TextView) issue.findViewById(R.id.tv_location_address)).getText().toString());

        issue.findViewById(R.id.issue_notes_sv).performClick();
        issue.findViewById(R.id.ll_right).performClick();
        waitFor(issue::isFinishing);

        JSONObject note = theNote();
        assertEquals("今天的两张照片", note.getString("content"));
        // The note is stored with display "3", and the success screen later confirms it as a
        // private publication.
        assertEquals("3", note.getString("display"));
        assertEquals("杭州市", note.getString("city"));
        assertEquals("西湖", note.getString("position"));
        JSONArray attachments = note.getJSONArray("attachments");
        assertEquals(2, attachments.size());
        // The second attachment's path must contain /oss/image/, showing the picture went through
        // the upload before the note was saved.
        assertTrue("the pictures were uploaded", attachments.getJSONObject(1).getString("path").contains("/oss/image/"));

        Intent done = shadowOf(issue).getNextStartedActivity();
        StoryPublishSuccessActivity success = start(StoryPublishSuccessActivity.class, done);
        assertTrue(((TextView) success.findViewById(R.id.tv_success_type)).getText().toString().startsWith("私密发布成功"));
        // The note tab's fragment is found under tag tab1 on the main page kept from newNote.
        NoteFragment notes = (NoteFragment) main.getSupportFragmentManager().findFragmentByTag("tab1");
        assertEquals("the main page shows the followed notes", 1, notes.getView().<android.support.v4.view.ViewPager>findViewById(R.id.story_pager).getCurrentItem());
    }

    @Test
    public void aVideoReplacesThePicturesAndIsTranscodedAndUploaded() throws Exception {
        onThePhone(1, "clip.mp4");
        String clip = Album.videos.get(0);
        // The media shadows only know what is registered for a path. The clip's frame, its 640 by
        // 360 size and its 12000 ms duration are set before the app reads them, and the test
        // expects the stored length to be 13.
        ShadowMediaMetadataRetriever.addFrame(clip, 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(clip, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(clip, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(12000, 0));
        signUp("13900000302", "pw2");
        IssueNotesActivity issue = newNote();
        ActivityController<IssueNoteAddAccessoryActivity> picker = picker(issue);
        pick(picker.get().findViewById(R.id.grid), 1);
        commit(picker);

        // A second picker opens with one picture already chosen; the third entry of the title's
        // menu dialog switches the grid to the video list.
        picker = picker(issue);
        picker.get().findViewById(R.id.rl_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu3).performClick();
        GridView videos = picker.get().findViewById(R.id.grid);
        waitFor(() -> videos.getAdapter().getCount() == 1 && clip.equals(videos.getAdapter().getItem(0)));
        videos.performItemClick(null, 0, 0);
        idle();
        // Choosing the video hides the picture grid and shows the video panel; only the video is
        // attached, as the VIDEO type and single attachment below confirm.
        assertEquals(View.GONE, issue.findViewById(R.id.rv).getVisibility());
        assertEquals(View.VISIBLE, issue.findViewById(R.id.rl_note_video).getVisibility());

        issue.findViewById(R.id.ll_right).performClick();
        waitFor(issue::isFinishing);
        JSONObject note = theNote();
        assertEquals("VIDEO", note.getString("attachment_type"));
        JSONArray attachments = note.getJSONArray("attachments");
        assertEquals(1, attachments.size());
        assertTrue(attachments.getJSONObject(0).getString("path").endsWith(".mp4"));
        assertTrue(attachments.getJSONObject(0).getString("cover_path").endsWith(".jpg"));
        assertEquals(13, attachments.getJSONObject(0).getIntValue("length"));
    }

    @Test
    public void nineImagesAtMost() throws Exception {
        onThePhone(10);
        signUp("13900000303", "pw3");
        IssueNotesActivity issue = newNote();
        ActivityController<IssueNoteAddAccessoryActivity> picker = picker(issue);
        // The tenth click is refused with the toast built from mis_msg_amount_limit with 9.
        pick(picker.get().findViewById(R.id.grid), 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        assertEquals(picker.get().getString(R.string.mis_msg_amount_limit, 9), ShadowToast.getTextOfLatestToast());
        commit(picker);
        // At nine pictures the add tile is left out, so the grid count equals the pictures.
        assertEquals("nine pictures and no add tile", 9, ((RecyclerView) issue.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    /** What the voice recorder's clock would tell it, one 100 ms tick (1) or countdown tick (2) at a time. */
    private static void tick(NoteVoiceFragment voice, int what, int times) throws ReflectiveOperationException {
        // Calls handleMessage directly instead of sending the message, so each tick runs at once
        // and in order, independent of the looper and the real timers.
        Field field = NoteVoiceFragment.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler clock = (Handler) field.get(voice);
        for (int i = 0; i < times; i++) {
            clock.handleMessage(Message.obtain(clock, what));
        }
    }

    /** Stops one of the recorder's own timers, so that the test's ticks are the only ones. */
    private static void stop(NoteVoiceFragment voice, String timer) throws ReflectiveOperationException {
        Field field = NoteVoiceFragment.class.getDeclaredField(timer);
        field.setAccessible(true);
        ((Timer) field.get(voice)).cancel();
    }

    @Test
    public void aVoiceClipTakesThirtyToSixtySecondsAndReplacesThePictures() throws Exception {
        onThePhone(1);
        signUp("13900000304", "pw4");
        IssueNotesActivity issue = newNote();
        ActivityController<IssueNoteAddAccessoryActivity> picker = picker(issue);
        pick(picker.get().findViewById(R.id.grid), 1);
        commit(picker);

        picker = picker(issue);
        picker.get().findViewById(R.id.ll_dot_voice).performClick();
        idle();
        NoteVoiceFragment voice = (NoteVoiceFragment) picker.get().getSupportFragmentManager().findFragmentByTag("NoteVoiceFragment");
        View save = voice.getView().findViewById(R.id.tv_right1);
        View center = voice.getView().findViewById(R.id.voice_center);
        center.performClick();
        idle();
        // timer1 is cancelled before 21 countdown messages are sent, and timer after them, so from
        // then on recorded time advances only through the test's ticks.
        stop(voice, "timer1");
        tick(voice, 2, 21);
        stop(voice, "timer");
        idle();
        // 100 ticks of 100 ms make ten seconds, below the thirty-second minimum, so after the
        // pause the save button is disabled and tapping it keeps no clip.
        tick(voice, 1, 100);
        center.performClick();
        idle();
        assertTrue("paused at ten seconds", !save.isEnabled());
        save.performClick();
        idle();
        assertEquals("a clip under thirty seconds is not kept", View.GONE, issue.findViewById(R.id.ll_note_voice).getVisibility());

        // Resuming and sending 500 more ticks adds fifty seconds, bringing the clip to 60 seconds.
        // The status then shows recording finished and saving is allowed.
        center.performClick();
        idle();
        tick(voice, 1, 500);
        assertEquals("录制完成", ((TextView) voice.getView().findViewById(R.id.voice_statu)).getText().toString());
        assertTrue(save.isEnabled());
        save.performClick();
        idle();
        // The saved clip replaces the picture grid, and its length shows as 60 seconds.
        assertEquals(View.VISIBLE, issue.findViewById(R.id.ll_note_voice).getVisibility());
        assertEquals(View.GONE, issue.findViewById(R.id.rv).getVisibility());
        assertEquals("60\"", ((TextView) issue.findViewById(R.id.iv_msg_time)).getText().toString());

        Thread.sleep(500);
        issue.findViewById(R.id.ll_right).performClick();
        waitFor(issue::isFinishing);
        JSONObject note = theNote();
        // Stored as AUDIO with a single attachment whose length, 60, matches the ticks sent.
        assertEquals("AUDIO", note.getString("attachment_type"));
        assertEquals(1, note.getJSONArray("attachments").size());
        assertEquals(60, note.getJSONArray("attachments").getJSONObject(0).getIntValue("length"));
    }
}
