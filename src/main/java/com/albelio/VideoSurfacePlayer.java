package com.albelio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;

public class VideoSurfacePlayer {
  private static MediaPlayer player;
  private static String currentPath;

  public interface PlaybackListener {
    void onReady();

    void onBuffering(int percent);
  }

  /* Starts muted looping playback unless the same path is already playing */
  public static void play(Context context, final String path, Surface surface, final PlaybackListener listener) {
    // Because release() runs first, player is null here and the check always passes, so each call
    // builds a new player.
    release();
    if ((currentPath == null || !currentPath.equals(path) || player == null || !player.isPlaying())) {
      currentPath = path;
      player = new MediaPlayer();
      player.setVolume(0, 0);
      player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          if (listener != null) {
            listener.onReady();
          }

          // Started only here, because prepareAsync returns before the player is ready.
          player.start();
        }
      });

      try {
        player.setDataSource(path);
      } catch (Exception e) {
        // A failed setDataSource frees the player and stops here, before setSurface and prepareAsync.
        e.printStackTrace();
        player.release();
        player = null;
        currentPath = null;
        return;
      }

      player.setSurface(surface);
      player.setLooping(true);
      player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
          if (listener != null) {
            listener.onBuffering(percent);
          }
        }
      });
      player.prepareAsync();
    }
  }


  /* speed of the video player */
  public static void setSpeed2(float speed) {
    // Needs a player from play(), and none is left after a failed one. Below API 23 the speed is
    // left unchanged.
    if (player == null) return;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
    }
  }

  public static void release() {
    if (player != null) {
      // currentPath is cleared together with the player, so both are null after release.
      currentPath = null;
      player.stop();
      player.reset();
      player.release();
      player = null;
    }
  }
}
