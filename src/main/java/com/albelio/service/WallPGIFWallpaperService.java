/*
 * Plays a live wallpaper file on the wallpaper surface through MediaWallpaperPlayer. The engine
 * starts playback when it becomes visible, releases the player when hidden or destroyed, and
 * passes a speed read from the GIF_SPEED preference.
 */
package com.albelio.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.albelio.LiveWallpaperFiles;
import com.albelio.MediaWallpaperPlayer;
import com.albelio.WallpaperUtils;

import com.albelio.PrefKeys;

public class WallPGIFWallpaperService extends WallpaperService {

    private GifEngine gifEngine;

    @Override
    public Engine onCreateEngine() {
        gifEngine = new GifEngine();
        return gifEngine;
    }

    class GifEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private float gifSpeed;
        private SurfaceHolder surfaceHolder;

        /**
         * Speed defaults to 1. The listener keeps it current while a surface exists.
         */
        public GifEngine() {
            super();
            SharedPreferences prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
            gifSpeed = prefs.getFloat("GIF_SPEED", 1);
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        /**
         * Does nothing until onSurfaceCreated has stored a holder; the file is resolved on each
         * call with the current gifSpeed, so a speed change takes effect at the next show.
         */
        private void drawGif() {
            if(surfaceHolder == null) return;
            MediaWallpaperPlayer.play(getApplicationContext(),
                    WallpaperUtils.getFileUri(getApplicationContext(), getPackageName(),
                            LiveWallpaperFiles.getLiveWallFile(getApplicationContext(), true)),
                    surfaceHolder.getSurface(), gifSpeed);
        }

        private void stopGif() {
            MediaWallpaperPlayer.release();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            stopGif();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            // A null key is ignored so equals is never called on null; a GIF_ID change only
            // re-reads the speed.
            if (s == null) return;
            if (s.equals("GIF_ID") || s.equals("GIF_SPEED")) {
                gifSpeed = sharedPreferences.getFloat("GIF_SPEED", 1);
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Stored so drawGif has a surface to play on.
            surfaceHolder = holder;
            SharedPreferences prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
            // Read again because changes made while the listener was unregistered after the last
            // surface was destroyed are missed.
            gifSpeed = prefs.getFloat("GIF_SPEED", 1);
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Each show restarts playback and each hide releases the player.
            if(visible) {
                drawGif();
            } else {
                stopGif();
            }
        }

    }
}
