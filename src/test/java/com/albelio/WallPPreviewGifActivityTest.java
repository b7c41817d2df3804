/*
 * Follows a video wallpaper from gallery download to live wallpaper. The gallery row is
 * downloaded, and the preview plays it looped and muted on its surface while the fast and slow
 * buttons change its speed. Set copies the video to the temp live file and requests
 * WallPGIFWallpaperService. That service's engine then plays the copy through a content Uri at the
 * same speed. A custom MediaPlayer shadow and a create listener give the test access to every
 * player the app creates.
 */
package com.albelio;

import static com.albelio.WallpaperFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.parallax.WallPGalleryActivity;
import com.albelio.service.WallPGIFWallpaperService;
import com.rensabex.artfontskeyboard.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallPPreviewGifActivityTest.SpeedPlayer.class)
public class WallPPreviewGifActivityTest {

    /** The phone's player, with the playback speed the host's player lacks. */
    @Implements(MediaPlayer.class)
    public static class SpeedPlayer extends ShadowMediaPlayer {
        /**
         * Starts from default PlaybackParams; whatever the app sets is stored and returned by the
         * getter, so the speed persists between calls.
         */
        PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /**
     * Filled by the create listener in creation order within one test.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        startApp();
        // Every data source reports a 1000 ms duration and no preparation delay, so any path the
        // app plays can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // lastPlayer returns the newest entry, so it must be read right after the call that
        // creates the player of interest.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
    }

    MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    @Test
    public void videoIsPreviewedWithItsSpeedThenPlaysLoopedAndMutedAsLiveWallpaper() throws Exception {
        WallPGalleryActivity gallery = openCategory(1, WallPGalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        item(grid, 0).findViewById(R.id.downloadview).performClick();
        File video = new File(prefs().getString("WallaperDataPath", null), "waves.mp4");
        // The download counts as finished once its thumbnail wavesl.jpg appears next to the video.
        settleUntil(exists(new File(video.getParent(), "wavesl.jpg")));
        item(grid, 0).findViewById(R.id.imageView).performClick();
        WallPPreviewGifActivity preview = next(WallPPreviewGifActivity.class);

        SurfaceHolder holder = ((SurfaceView) preview.findViewById(R.id.surfaceView)).getHolder();
        // Calling surfaceCreated by hand is what makes the preview create its player here.
        preview.surfaceCreated(holder);
        MediaPlayer shown = lastPlayer();
        assertEquals(DataSource.toDataSource(video.getPath()), shadowOf(shown).getDataSource());
        assertTrue(shown.isLooping());
        // A left volume of 0 means the preview plays muted.
        assertEquals(0f, shadowOf(shown).getLeftVolume(), 0);
        preview.findViewById(R.id.fastWallpaperBtn).performClick();
        preview.findViewById(R.id.fastWallpaperBtn).performClick();
        preview.findViewById(R.id.slowWallpaperBtn).performClick();
        // The speed after fast, fast, slow must be 1.089 within 0.0001. The live player below must
        // report the same value, so the speed has to outlive the preview.
        assertEquals(1.089f, shown.getPlaybackParams().getSpeed(), 0.0001);

        preview.findViewById(R.id.setWallpaperBtn).performClick();
        // The temp live file must hold exactly the bytes served for the video.
        assertArrayEquals(served("Wallpaper/PREMIUM/waves.mp4"),
                read(new FileInputStream(LiveWallpaperFiles.getTempLiveWallFile(app()))));
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(app(), WallPGIFWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // the preview's surface goes with the screen, and its player with it
        preview.surfaceDestroyed(holder);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(shown).getState());

        // The service is built fresh and its engine is driven by hand, reusing the preview's
        // surface holder.
        WallpaperService.Engine engine = Robolectric.buildService(WallPGIFWallpaperService.class).create().get().onCreateEngine();
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        MediaPlayer live = lastPlayer();
        // The engine plays from a content Uri for the temp file rather than a plain path. Reading
        // that Uri back through the resolver checks that it yields the same bytes.
        Uri played = WallpaperUtils.getFileUri(app(), app().getPackageName(), LiveWallpaperFiles.getTempLiveWallFile(app()));
        assertEquals(DataSource.toDataSource(app(), played), shadowOf(live).getDataSource());
        assertArrayEquals(served("Wallpaper/PREMIUM/waves.mp4"), read(app().getContentResolver().openInputStream(played)));
        assertTrue(live.isLooping());
        assertEquals(0f, shadowOf(live).getLeftVolume(), 0);
        assertEquals(1.089f, live.getPlaybackParams().getSpeed(), 0.0001);
    }
}
