package com.lorvavo.xygs.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.StoryPublishSuccessActivity;
import com.lorvavo.xygs.testing.AppTestBase;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IssueNotesTest extends AppTestBase {

    /** The phone's photo album: the media store's images are the files the test put there. */
    public static class Album extends ContentProvider {
        static final List<String> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().contains("images")) {
                for (String path : photos) {
                    cursor.addRow(new Object[]{path});
                }
            }
            return cursor;
        }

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

    private String photo(String name) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    @Test
    public void publishANoteWithPictures() throws Exception {
        Album.photos.clear();
        Album.photos.add(photo("a.png"));
        Album.photos.add(photo("b.png"));
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        JSONObject a = signUp("13900000011", "pw1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_note).performClick();
        idle();
        main.findViewById(R.id.ll_story_plus).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        IssueNotesActivity issue = Robolectric.buildActivity(IssueNotesActivity.class, next).setup().get();
        ((EditText) issue.findViewById(R.id.issue_notes_edit)).setText("今天的两张照片");
        RecyclerView grid = issue.findViewById(R.id.rv);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        next = shadowOf(issue).getNextStartedActivity();
        IssueNoteAddAccessoryActivity picker = Robolectric.buildActivity(IssueNoteAddAccessoryActivity.class, next).setup().get();
        idle();
        GridView photos = picker.findViewById(R.id.grid);
        waitFor(() -> photos.getAdapter().getCount() == 3);
        photos.performItemClick(null, 1, 1);
        photos.performItemClick(null, 2, 2);
        picker.findViewById(R.id.commit).performClick();
        idle();
        assertEquals(3, grid.getAdapter().getItemCount());
        issue.findViewById(R.id.issue_notes_sv).performClick();
        issue.findViewById(R.id.ll_right).performClick();
        waitFor(() -> issue.isFinishing());
        Intent done = shadowOf(issue).getNextStartedActivity();
        assertEquals(StoryPublishSuccessActivity.class.getName(), done.getComponent().getClassName());
        JSONObject note = Backend.store().records("note").values().iterator().next();
        System.out.println(note);
    }
}
