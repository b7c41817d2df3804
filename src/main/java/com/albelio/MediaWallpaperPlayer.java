/*
 * Plays a video muted and looping onto a given surface through one shared static MediaPlayer, so
 * each play call first releases any previous player. play configures the player and prepares it
 * asynchronously. PreparedStarter then starts playback once preparation finishes, reading the
 * static field rather than its argument.
 */
package com.albelio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

public class MediaWallpaperPlayer {
    private static MediaPlayer player;

    public static void play(Context context, Uri live_wall_uri, Surface surface, float speed) {
        if (player != null) {
            release();
        }

        player = new MediaPlayer();
        player.setVolume(0, 0);
        player.setOnPreparedListener(new PreparedStarter());

        try {
            player.setDataSource(context, live_wall_uri);
            player.setSurface(surface);
            player.setLooping(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Speed is applied only on API 23 and up; on older devices the video runs at
                // normal speed.
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("WallPMediaPlayerWall", "Error while setting data source in media player: " + live_wall_uri.getPath());
            // On failure the configured but unprepared player stays in the field until the next
            // play or release frees it.
            e.printStackTrace();
        }
    }

    public static void release() {
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    static class PreparedStarter implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            player.start();
        }
    }
}
