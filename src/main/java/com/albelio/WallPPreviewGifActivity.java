/*
 * Previews a wallpaper video on a SurfaceView, lets the user scale its playback speed, and hands
 * the chosen file to the system live-wallpaper picker. onCreate resolves the category and item
 * from the intent extras and picks localPath for playback. surfaceCreated then starts
 * VideoSurfacePlayer with a listener that hides the loading overlay and applies the current speed
 * once ready, and surfaceDestroyed releases the player. The speed field is shared by the speed
 * buttons, that ready callback and the GIF_SPEED value saved in setLiveWallpaper.
 */
package com.albelio;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import base.BaseActivity;
import app.common.AppUtils;
import com.rensabex.artfontskeyboard.R;
import com.albelio.service.WallPGIFWallpaperService;
import com.albelio.PrefKeys;

import java.io.File;

public class WallPPreviewGifActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    SharedPreferences.Editor prefsEditor;
    private WallpaperCategory section;
    private int position;
    String gifPath;
    String localPath;
    SharedPreferences prefs;
    ImageButton setButton;
    ImageButton slowButton;
    ImageButton fastButton;
    RelativeLayout loadingLayout;
    LinearLayout setLayout;
    public Surface surface;

    private VideoSurfacePlayer.PlaybackListener playbackListener;
    /**
     * Playback multiplier starting at 1.0; each fast press multiplies it by 1.1 and each slow
     * press by 0.9.
     */
    private float speed = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API level 26 gets -1 (SCREEN_ORIENTATION_UNSPECIFIED); every other level is locked to 1
        // (SCREEN_ORIENTATION_PORTRAIT).
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        setContentView(R.layout.activity_wall_ppreview_gif);
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        AppUtils.initPreferences(getApplicationContext(), prefs);
        setButton = findViewById(R.id.setWallpaperBtn);
        slowButton = findViewById(R.id.slowWallpaperBtn);
        fastButton = findViewById(R.id.fastWallpaperBtn);
        loadingLayout = findViewById(R.id.loadindLayout);
        setLayout = findViewById(R.id.setLayout);

        loadingLayout.setVisibility(View.VISIBLE);

        setButton.setOnClickListener(this);
        slowButton.setOnClickListener(this);
        fastButton.setOnClickListener(this);

        Intent callerIntent = getIntent();
        int sectionIndex = callerIntent.getIntExtra("SECTION", 0);
        section = WallpaperCategory.getCategory(sectionIndex);

        // The return keeps the rest of onCreate from dereferencing a null section after finish().
        if (section == null) {
            finish();
            return;
        }
        SurfaceView surfaceView = findViewById(R.id.surfaceView);

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        position = callerIntent.getIntExtra("POSITION", 0);

        gifPath = section.getItem(position).getFileName();
        // An uncached item plays straight from its file name and shows the set controls, unless
        // that file is absent. In that case, like a cached item, it plays from the path
        // buildVideoPath derives and hides setLayout.
        if (section.getItem(position).isCached() == false) {
            localPath = gifPath;
            setLayout.setVisibility(View.VISIBLE);

            if (!new File(localPath).exists()) {
                localPath = WallpaperUtils.buildVideoPath(gifPath, prefs);
                setLayout.setVisibility(View.GONE);
            }
        } else {
            localPath = WallpaperUtils.buildVideoPath(gifPath, prefs);
            setLayout.setVisibility(View.GONE);
        }

        // Assigned inside onCreate, so it is already set when surfaceCreated later passes it to
        // the player.
        playbackListener = new VideoSurfacePlayer.PlaybackListener() {
            @Override
            public void onReady() {

                loadingLayout.setVisibility(View.GONE);
                // Applies any speed chosen before the player was ready, e.g. 1.21 after two fast
                // presses.
                VideoSurfacePlayer.setSpeed2(speed);

            }

            @Override
            public void onBuffering(int percent) {

            }
        };


    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.surface = surfaceHolder.getSurface();
        // Plays localPath, which can differ from the gifPath that the set button later checks and
        // installs.
        VideoSurfacePlayer.play(getApplicationContext(), localPath, surface, playbackListener);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        surface = surfaceHolder.getSurface();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releasing here pairs each play() in surfaceCreated with one release.
        this.surface = null;
        // surfaceCreated plays again when the screen comes back.
        VideoSurfacePlayer.release();
    }

    private void addToMediaStore(File f) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ignored) {
        }
    }

    /**
     * The parameter shadows the gifPath field. A failed copy is only printed, so the media-store
     * insert, the saved preferences and the picker intent still run. commit() writes GIF_ID and
     * GIF_SPEED synchronously before the picker opens. Any other exception falls through to
     * WallpaperUtils.prepare.
     */
    private void setLiveWallpaper(String gifPath) {
        try {
            try {
                WallpaperUtils.copyFile(new File(gifPath), LiveWallpaperFiles.getTempLiveWallFile(this.getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.addToMediaStore(LiveWallpaperFiles.getTempLiveWallFile(this.getApplicationContext()));
            this.prefsEditor.putString("GIF_ID", gifPath);
            this.prefsEditor.putFloat("GIF_SPEED", (float) speed);
            this.prefsEditor.commit();
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(this.getApplicationContext(), WallPGIFWallpaperService.class));
            intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
            this.startActivityForResult(intent, 38);
        } catch (Exception ex) {
            WallpaperUtils.prepare(this.getApplicationContext());

        }
    }
    public void increaseSpeed() {
        try {
            // The toast shows the speed before it changes: at 1.00 it says "1.00 x" and speed
            // becomes 1.10. Because 1.1^24 ≈ 9.85, the 25th press is still allowed and lifts speed
            // to about 10.83, after which presses are refused.
            if (speed < 10) {
                Toast.makeText(getApplicationContext(), String.format("%.2f",speed) + " x", Toast.LENGTH_SHORT).show();
                speed = (float) (speed*1.1d);
            } else {
                Toast.makeText(getApplicationContext(), "Can't get faster!", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception ex) {
            WallpaperUtils.prepare(getApplicationContext());
        }
        // Runs after the try whether or not it threw; only the early return skips it.
        VideoSurfacePlayer.setSpeed2(speed);
    }
    public void decreaseSpeed() {
        try {
            // From 1.0, 0.9^21 ≈ 0.109 still passes, so the 22nd press brings speed to about 0.098
            // and later presses are refused. Unlike increaseSpeed, setSpeed2 is skipped here if
            // the toast throws.
            if (speed > 0.1) {
                Toast.makeText(getApplicationContext(), String.format("%.2f",speed) + " x", Toast.LENGTH_SHORT).show();
                speed = (float) (speed*0.9d);
                VideoSurfacePlayer.setSpeed2(speed);
            } else {
                Toast.makeText(getApplicationContext(), "Can't get slower!", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception ex) {
            WallpaperUtils.prepare(getApplicationContext());
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fastWallpaperBtn:
                increaseSpeed();
                break;
            case R.id.slowWallpaperBtn:
                decreaseSpeed();
                break;

            // The existence check uses the item's file name, not localPath. An item playing from a
            // built path whose gifPath is not on disk therefore gets the toast and is never
            // installed.
            case R.id.setWallpaperBtn:
                File file = new File(gifPath);
                if (!file.exists()) {
                    Toast.makeText(this.getApplicationContext(), "This Wallpaper not Exist!", Toast.LENGTH_LONG).show();
                    return;
                }

                setLiveWallpaper(gifPath);
                break;
        }
    }
}
