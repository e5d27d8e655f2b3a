/*
 * Tests the media preview of a note. A video note opened by another user plays in the full-screen
 * player with the toolbar hidden. An audio clip is played instead through MediaManager's static
 * player, which is read by reflection, and a second tap on the same control stops it.
 * Robolectric's shadow media player is given the clip's media info before playback, because
 * playback needs it for that data source.
 */
package com.lorvavo.xygs.activity.note;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dl7.player.media.IjkPlayerView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.testing.ScreensTestBase;
import com.lorvavo.xygs.utils.MediaManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoteMediaPreviewTest extends ScreensTestBase {
    private static final String VIDEO = "https://api.storyservice.example/oss/image/1/clip.mp4";
    private static final String VOICE = "https://api.storyservice.example/oss/image/1/voice.wav";

    @Test
    public void aNotesVideoPlaysFullScreen() {
        JSONObject a = signUp("13900000501", "pw1");
        // The note carries a VIDEO attachment with a cover and a length, which makes the detail
        // screen show the video row.
        String tid = post("/xiaoji/add", "{\"content\":\"看视频\",\"display\":\"1\",\"attachment_type\":\"VIDEO\",\"length\":\"12\","
                + "\"cover\":\"https://api.storyservice.example/oss/image/1/cover.jpg\",\"attachments\":[\"" + VIDEO + "\"]}",
                a.getString("token")).getJSONObject("data").getString("tid");
        // A second sign-up makes the viewer a reader, not the note's writer.
        signUp("13900000502", "pw2");
        NoteDetailsActivity details = start(NoteDetailsActivity.class, new Intent(app, NoteDetailsActivity.class).putExtra("tid", tid));
        waitFor(() -> details.dataBean != null);

        details.findViewById(R.id.ll_note_video).performClick();
        NoteMediaPreviewActivity preview = start(NoteMediaPreviewActivity.class, shadowOf(details).getNextStartedActivity());
        IjkPlayerView player = preview.findViewById(R.id.ijk_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(player.isPlaying());
        assertEquals("a reader can't delete it", View.GONE, preview.findViewById(R.id.ll_toolbar).getVisibility());
    }

    @Test
    public void aVoiceClipPlaysThroughTheSharedPlayerAndStopsOnASecondTap() throws ReflectiveOperationException {
        // MediaInfo(30000, 0) gives the shadow player a 30-second clip that prepares with no
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(30000, 0));
        signUp("13900000503", "pw3");
        Intent clip = new Intent(app, NoteMediaPreviewActivity.class).putExtra("url", VOICE).putExtra("attachment_type", "AUDIO");
        NoteMediaPreviewActivity preview = start(NoteMediaPreviewActivity.class, clip);
        // For AUDIO the video player stays hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.ijk_player).getVisibility());

        preview.findViewById(R.id.rl_voice_play).performClick();
        idle();
        // mMediaPlayer is a static field, so get(null) reads the one player MediaManager shares.
        Field shared = MediaManager.class.getDeclaredField("mMediaPlayer");
        shared.setAccessible(true);
        MediaPlayer player = (MediaPlayer) shared.get(null);
        assertEquals(DataSource.toDataSource(VOICE), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        // Tapping the same control a second time stops the shared player.
        preview.findViewById(R.id.rl_voice_play).performClick();
        idle();
        assertTrue(!player.isPlaying());
    }
}
