/*
 * Runs an accelerometer-driven parallax live wallpaper in which each layer slot has a file name, a
 * bitmap, a texture and a sprite, held in parallel arrays indexed by slot. a() calls
 * configureLayers to size those arrays and then loads the textures. e() builds a
 * ParallaxLayerGroup from them on the renderer that f() created, and v() reloads everything and
 * starts sensor updates. onSensorChanged then turns filtered tilt into layer spacing. An activity
 * type of "1" selects the stored-wallpaper path, with fixed directions, no reversal and large roll
 * ranges; any other value reads these from the Settings preferences.
 */
package com.albelio.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.rensabex.artfontskeyboard.R;
import com.albelio.ParallaxLayerGroup;

import com.albelio.PrefKeys;

import java.io.File;

import kf.f_2;

import ve.e_2;

public class MyWallpaperService extends bf.a_2 implements SensorEventListener {
    /**
     * Parallel slot arrays, all sized layerCount in a(); a slot whose layerFiles entry is empty is
     * skipped by every loader and never added to the background.
     */
    private qf.b_2[] layerTextures;
    private mf.a_2[] layerBitmaps;
    private ye.a_2[] layerSprites;
    private ParallaxLayerGroup background;
    private oe.a_2 scene;
    e_2 renderer;
    /**
     * Top-left position shared by every sprite, chosen so the slot 0 texture is centered on the
     * 480x800 screen; a texture 1024 wide gives offsetX = (480 - 1024) / 2 = -272.
     */
    float offsetX;
    float offsetY;
    private int screenWidth = 480;
    private int screenHeight = 800;
    int xDirection, yDirection;
    int layerCount;
    String[] layerFiles;
    String wallpaperFolder;
    /**
     * Multipliers from tilt to spacing, parsed from string resources; the stored-wallpaper loaders
     * always force the large values.
     */
    int rollUpRange, rollSideRange;
    /**
     * Low-pass filter state kept across sensor events.
     */
    private float smoothedX = 0, smoothedY = 0;

    /**
     * Stored-wallpaper first load: allocates a bitmap for every slot, reads each named slot only
     * from the wallpaper folder under GfxWallpaperDataPath, and sets large roll ranges instead of
     * calling readRollSettings.
     */
    private void loadStoredGfx() {
        for (int i = 0; i < layerCount; ++i) {
            layerBitmaps[i] = new mf.a_2(i(), 1024, 1024, f_2.g);
        }
        for (int i = 0; i < layerCount; ++i) {
            if (layerFiles[i].equalsIgnoreCase("")) continue;
            File f = new File(getSharedPreferences(PrefKeys.PREFS_NAME,Context.MODE_PRIVATE).getString("GfxWallpaperDataPath",null)+
                    "/"+wallpaperFolder,layerFiles[i]);
            nf.a_2 g = nf.a_2.h(f);
            layerTextures[i] = qf.d_2.b(layerBitmaps[i], g, 0, 0, false);
            layerBitmaps[i].l();
        }
        rollSideRange = Integer.parseInt(getString(R.string.rollSideLarge));
        rollUpRange = Integer.parseInt(getString(R.string.rollUpLarge));
    }

    private void readRollSettings() {
        // A stored 0 maps to small, 1 (also the default) to medium and any other value to large;
        // rollUp below uses the same mapping.
        rollSideRange = getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("rollSide",1);
        rollSideRange = rollSideRange==0?Integer.parseInt(getString(R.string.rollSideSmall)):rollSideRange==1?Integer.parseInt(getString(R.string.rollSideMedium)):Integer.parseInt(getString(R.string.rollSideLarge));
        rollUpRange = getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("rollUp",1);
        rollUpRange = rollUpRange==0?Integer.parseInt(getString(R.string.rollUpSmall)):rollUpRange==1?Integer.parseInt(getString(R.string.rollUpMedium)):Integer.parseInt(getString(R.string.rollUpLarge));

    }

    /**
     * Settings-path reload: re-reads slot names and roll ranges, empties the group, reloads
     * textures into the existing bitmaps, recenters on slot 0 and re-adds one sprite per named
     * slot. It relies on a() having sized the arrays, since configureLayers only resizes
     * layerFiles.
     */
    private void refreshLayers() {
        configureLayers();

        readRollSettings();


        // Emptied first so the previous load's layers are not added twice.
        background.clearLayers();

        for (int i = 0; i < layerCount; ++i) {
            if (layerBitmaps[i] != null)
                layerBitmaps[i].p();
        }
        String[] files = new File(getSharedPreferences(PrefKeys.PREFS_NAME,Context.MODE_PRIVATE).getString("GfxWallpaperDataPath",null)+
                "/"+wallpaperFolder).list();
        // The data folder must exist, since File.list() returns null otherwise. With bg.png, two
        // layer files and the thumbnail, max is 3.
        int max = files .length-1;
        for (int i = 0; i < layerCount; ++i) {
            if (layerFiles[i].equalsIgnoreCase("")) continue;
            // Named slots above 0 always satisfy i < max, so they read MyBitmap_i.png from the
            // Path folder; only slot 0 can reach the else branch, when the data folder holds at
            // most one entry.
            if (i < max) {
                File f = new File(getSharedPreferences(PrefKeys.PREFS_NAME,Context.MODE_PRIVATE).getString("Path","")+ "/MyBitmap_" +i+ ".png");
                nf.a_2 g = nf.a_2.h(f);
                layerTextures[i] = qf.d_2.a(layerBitmaps[i], g, 0, 0);
                layerBitmaps[i].l();
            } else {
                File f = new File(getSharedPreferences(PrefKeys.PREFS_NAME,Context.MODE_PRIVATE).getString("GfxWallpaperDataPath",null)+
                        "/"+wallpaperFolder,layerFiles[i]);
                nf.a_2 g = nf.a_2.h(f);
                layerTextures[i] = qf.d_2.b(layerBitmaps[i], g, 0, 0, false);
                layerBitmaps[i].l();
            }
        }
        offsetX = (screenWidth - layerTextures[0].getWidth()) / 2f;
        offsetY = (screenHeight - layerTextures[0].getHeight()) / 2f;
        for (int i = 0; i < layerCount; ++i) {
            if (layerFiles[i].equalsIgnoreCase("")) continue;
            layerSprites[i] = new ye.a_2(offsetX, offsetY,
                    layerTextures[i], j());
            background.addLayer(new ParallaxLayerGroup.ParallaxLayer(0.1f, 0.1f, layerSprites[i]));
        }
        background.setReversed(getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("layerSpeed",0));
    }

    /**
     * Settings-path first load: reads roll ranges, allocates fresh bitmaps and loads textures with
     * the same slot rule as refreshLayers, leaving sprite creation to e().
     */
    private void initLayers() {
        readRollSettings();
        for (int i = 0; i < layerCount; ++i) {
            layerBitmaps[i] = new mf.a_2(i(), 1024, 1024, f_2.g);
        }
        String[] files = new File(getSharedPreferences(PrefKeys.PREFS_NAME,Context.MODE_PRIVATE).getString("GfxWallpaperDataPath",null)+
                "/"+wallpaperFolder).list();
        int max = files .length-1;
        for (int i = 0; i < layerCount; ++i) {
            if (layerFiles[i].equalsIgnoreCase("")) continue;
            if (i < max) {
                File f = new File(getSharedPreferences(PrefKeys.PREFS_NAME,Context.MODE_PRIVATE).getString("Path","")+ "/MyBitmap_" +i+ ".png");
                nf.a_2 g = nf.a_2.h(f);
                layerTextures[i] = qf.d_2.a(layerBitmaps[i], g, 0, 0);
                layerBitmaps[i].l();
            } else {
                File f = new File(getSharedPreferences(PrefKeys.PREFS_NAME,Context.MODE_PRIVATE).getString("GfxWallpaperDataPath",null)+
                        "/"+wallpaperFolder,layerFiles[i]);
                nf.a_2 g = nf.a_2.h(f);
                layerTextures[i] = qf.d_2.b(layerBitmaps[i], g, 0, 0, false);
                layerBitmaps[i].l();
            }
        }
    }

    /**
     * Stored-wallpaper reload: like refreshLayers, but every named slot comes from the data
     * folder, reversal is off and both roll ranges are large.
     */
    private void restoreLayers() {
        configureLayers();
        background.clearLayers();
        for (int i = 0; i < layerCount; ++i) {
            if (layerBitmaps[i] != null)
                layerBitmaps[i].p();
        }
        for (int i = 0; i < layerCount; ++i) {
            if (layerFiles[i].equalsIgnoreCase("")) continue;
            File f = new File(getSharedPreferences(PrefKeys.PREFS_NAME,Context.MODE_PRIVATE).getString("GfxWallpaperDataPath",null)+
                    "/"+wallpaperFolder,layerFiles[i]);
            nf.a_2 g = nf.a_2.h(f);
            layerTextures[i] = qf.d_2.b(layerBitmaps[i], g, 0, 0, false);
            layerBitmaps[i].l();
        }
        offsetX = (screenWidth - layerTextures[0].getWidth()) / 2f;
        offsetY = (screenHeight - layerTextures[0].getHeight()) / 2f;
        for (int i = 0; i < layerCount; ++i) {
            if(layerFiles[i].equalsIgnoreCase("")) continue;
            layerSprites[i] = new ye.a_2(offsetX, offsetY,
                    layerTextures[i], j());
            background.addLayer(new ParallaxLayerGroup.ParallaxLayer(0.1f, 0.1f, layerSprites[i]));
        }
        background.setReversed(0);
        rollSideRange = Integer.parseInt(getString(R.string.rollSideLarge));
        rollUpRange = Integer.parseInt(getString(R.string.rollUpLarge));
    }

    /**
     * Sets layerCount, wallpaperFolder, the direction signs and layerFiles, which every loader
     * depends on. Example: a folder with 3 entries gives max 2, so a layerCount of 4 yields
     * bg.png, layer_1.png and two empty slots.
     */
    void configureLayers(){
        layerCount = Integer.parseInt(getString(R.string.maxWallpaperNum));
        if (getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type","0").equals("1")) {
            getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).getInt("wallP", 1);
            wallpaperFolder = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).getString("wallPfolder", "");
            xDirection = 1;
            yDirection = 1;
        }else{
            getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).getInt("wallC", 1);
            wallpaperFolder = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).getString("wallPfolder", "");
            // A stored 1 keeps the tilt sign and anything else flips it; invertUp below follows
            // the same rule.
            xDirection = getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("invertSide",0)==1?1:-1;
            yDirection = getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("invertUp",0)!=1?-1:1;
        }
        layerFiles = new String[layerCount];
        int max = new File(getSharedPreferences(PrefKeys.PREFS_NAME,Context.MODE_PRIVATE).getString("GfxWallpaperDataPath",null)+
                "/"+wallpaperFolder).list().length-1;
        // First slot is the background, then as many layers as the folder holds, the rest stay empty
        for (int i = 0; i < layerCount; ++i) {
            if(i == 0) layerFiles[i] = "bg.png";
            else if(i < max) layerFiles[i] = "layer_" + i + ".png";
            else layerFiles[i] = "";
        }
    }

    /**
     * layerCount is known only after configureLayers, so the arrays are sized after it;
     * wallpaperResLoader.a() is called once the textures are loaded.
     */
    @Override
    public void a(vf.a_2.a_3 wallpaperResLoader) {
        configureLayers();
        layerBitmaps = new mf.a_2[layerCount];
        layerSprites = new ye.a_2[layerCount];
        layerTextures = new qf.b_2[layerCount];
        if (getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type","0").equals("1")) {
            loadStoredGfx();
        }else {
            initLayers();
        }
        wallpaperResLoader.a();
    }

    @Override
    public se.b_2 c() {
        System.currentTimeMillis();
        scene = new oe.a_2(0f, 0f, screenWidth, screenHeight);
        scene.I(true);
        scene.H(screenWidth / 2, screenHeight / 2);

        se.b_2 wallpaperEngine = new se.b_2(true,
                se.e_2.PORTRAIT_SENSOR,
                new te.c_2(screenWidth, screenHeight), scene);
        wallpaperEngine.d().c(true);
        return wallpaperEngine;
    }

    /**
     * The renderer created here is used by e(), so this must run first.
     */
    @Override
    public void f(vf.a_2.b_2 on) {
        renderer = new e_2();
        on.a(renderer);
    }

    /**
     * Needs a() to have loaded slot 0's texture, which sets the shared offset; each named slot
     * gets one sprite wrapped in a ParallaxLayer with factors 0.1.
     */
    @Override
    public void e(e_2 targetScene, vf.a_2.c_2 layerResAlloc) {
        // Create new background sprite group
        background = new ParallaxLayerGroup(0, 0, 0);
        if (getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type","0").equals("1")) {
            background.setReversed(0);
        }else {
            background.setReversed(getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("layerSpeed", 1));
        }
        offsetX = (screenWidth - layerTextures[0].getWidth()) / 2f;
        offsetY = (screenHeight - layerTextures[0].getHeight()) / 2f;

        Log.e("sX", String.valueOf(offsetX));
        Log.e("sY", String.valueOf(offsetY));

        for (int i = 0; i < layerCount; ++i) {
        if (layerFiles[i].equalsIgnoreCase("")) continue;
            layerSprites[i] = new ye.a_2(offsetX, offsetY,
                    layerTextures[i], j());
            background.addLayer(new ParallaxLayerGroup.ParallaxLayer(0.1f, 0.1f, layerSprites[i]));
        }

        renderer.V(background);
        renderer.W(true);
        renderer.Q(100f, 100f);
        layerResAlloc.a();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Sensor delivery stops before teardown; a failure in m() is caught so that stopSelf and
     * super.onDestroy still run.
     */
    @Override
    public void onDestroy() {
        Log.e("ON DESTROY","DESTROY");
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
        for (int i = 0; i < layerCount; ++i) {
            if(layerBitmaps[i] != null)
                layerBitmaps[i].m();
        }
        try {
            m();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        stopSelf();
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Uses the same monitor as the synchronized v(), so a reading is never applied while v()
        // rebuilds the layers.
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Low-pass filter on the accelerometer readings
                smoothedX = (float) (smoothedX * 0.8 + event.values[0] * 0.2);
                smoothedY = (float) (smoothedY * 0.8 + event.values[1] * 0.2);
                // For example, smoothedX 2, xDirection -1 and rollSideRange 10 give a horizontal
                // spacing of -20.
                background.setSpacing((smoothedX * xDirection) * rollSideRange, (smoothedY * yDirection) * rollUpRange);
            }
        }
    }

    @Override
    public void s() {
        super.s();
    }

    private SensorManager sensorManager;
    @Override
    public synchronized void v() {
        super.v();
        c();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        if (getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type","0").equals("1")) {
            restoreLayers();
        }else {
            refreshLayers();
        }
    }
}
