/*
 * Renders libGDX particle effects in response to touches. loadEffects reads either a folder of .p
 * effect files named in shared preferences or a bundled default effect. It wraps each effect in a
 * pool and groups the pools per file or subfolder. spawnEffect takes the next group in turn and
 * starts one pooled effect from each of its pools at a position set by the current anchor, and
 * render draws, ages and recycles the active effects each frame. create must run first because it
 * builds the camera and batch and performs the first load, while dispose frees every effect and
 * releases the loaded effects and the batch.
 */
package com.rensabex.artfontskeyboard.allview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;

import touch.TouchEvent;
import com.albelio.PrefKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ParticleEffectListener implements ApplicationListener {
    private Context context;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    boolean tempMode;
    String density = "xhdpi";
    /**
     * Each inner list is one spawn group: a top-level .p file gives a group of one pool, and a
     * subfolder gives a group with one pool per .p file inside it.
     */
    private List<List<ParticleEffectPool>> pools = new ArrayList<>();
    private Array<ParticleEffectPool.PooledEffect> activeEffects = new Array<>();
    private final List<ParticleEffect> loadedEffects = new ArrayList<>();
    /**
     * Spawn time per effect, read by render to call allowCompletion after 200 ms; entries are
     * removed at that point or on dispose.
     */
    private ConcurrentHashMap<ParticleEffectPool.PooledEffect, Long> effectStartTimes = new ConcurrentHashMap<>();
    /**
     * Index of the group last used by spawnEffect; it is advanced before use, so with three groups
     * the first spawn uses group 1, then 2, then 0.
     */
    private int poolIndex = 0;
    private boolean drawing;
    private SharedPreferences prefs;
    /**
     * One anchor shared by all groups; each loaded .p file overwrites it, so the last file read
     * decides where every spawn appears.
     */
    private EffectAnchor position = EffectAnchor.FLOAT;

    public ParticleEffectListener(Context context, boolean tempMode, String density) {
        this.context = context;
        this.tempMode = tempMode;
        this.density = density;
    }

    enum EffectAnchor {
        FLOAT,
        TOP,
        BOTTOM
    }

    public boolean loadEffects(Context context, boolean temp) {
        // Clears earlier pools, effects and batch first so repeated calls don't stack groups; this
        // also releases the batch made in create, hence the new one on the next line.
        dispose();
        batch = new SpriteBatch();
        prefs = this.context.getSharedPreferences(PrefKeys.PREFS_NAME,
                Context.MODE_PRIVATE);
        String adsFolderPath = "";
        try {
            // temp selects the effect_path_tmp key instead of effect_path; an empty result falls
            // through to the default effect.
            adsFolderPath = temp ? prefs.getString("effect_path_tmp", "") : prefs.getString("effect_path", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Log.d("FFFFFFFFFFFFFFFF", adsFolderPath);
            if (!adsFolderPath.equals("")) {
                try {
                    File folder = new File(adsFolderPath);
                    // Only .p files directly in the folder and in its immediate subfolders are
                    // read; other files are skipped.
                    for (File file : folder.listFiles()) {
                        if (file.getName().endsWith(".p")) {
                            List<ParticleEffectPool> effectsInside = new ArrayList<>();
                            ParticleEffect rain = new ParticleEffect();
                            // Gdx.files.external expects a path relative to external storage, so
                            // the storage root is cut from the absolute path: with root R/,
                            // R/fx/rain.p becomes fx/rain.p, and its parent fx is where images are
                            // looked up.
                            rain.load(Gdx.files.external(file.getAbsolutePath().replace(Gdx.files.getExternalStoragePath(), "")), Gdx.files.external(new File(file.getAbsolutePath().replace(Gdx.files.getExternalStoragePath(), "")).getParent()));
                            loadedEffects.add(rain);
                            // The pool starts with room for 4 effects and keeps at most 6 freed
                            // ones.
                            effectsInside.add(new ParticleEffectPool(rain, 4, 6));
                            pools.add(effectsInside);
                            if (TextUtils.equals("snow.p", file.getName())) {
                                position = EffectAnchor.TOP;
                            } else if (TextUtils.equals("bubble.p", file.getName())) {
                                position = EffectAnchor.BOTTOM;
                            } else {
                                position = EffectAnchor.FLOAT;
                            }
                        } else if (file.isDirectory()) {
                            // A subfolder with no .p files still adds an empty group, and spawning
                            // from that group starts nothing.
                            List<ParticleEffectPool> effectsInside = new ArrayList<>();
                            for (File f : file.listFiles()) {
                                if (f.getName().endsWith(".p")) {
                                    ParticleEffect rain = new ParticleEffect();
                                    // Images for every effect in the subfolder are looked up in
                                    // the subfolder itself.
                                    rain.load(Gdx.files.external(f.getAbsolutePath().replace(Gdx.files.getExternalStoragePath(), "")), Gdx.files.external(file.getAbsolutePath().replace(Gdx.files.getExternalStoragePath(), "")));
                                    loadedEffects.add(rain);
                                    effectsInside.add(new ParticleEffectPool(rain, 4, 6));
                                    if (TextUtils.equals("snow.p", f.getName())) {
                                        position = EffectAnchor.TOP;
                                    } else if (TextUtils.equals("bubble.p", f.getName())) {
                                        position = EffectAnchor.BOTTOM;
                                    } else {
                                        position = EffectAnchor.FLOAT;
                                    }
                                }
                            }
                            pools.add(effectsInside);
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    // Returning from finally makes the folder branch end with true whatever was
                    // thrown, including when the folder can't be listed, and it skips the default
                    // effect below.
                    return true;
                }
            }
            // The default is loaded only when there is no folder path and the flag is on; non-temp
            // reads keyboard_effect_on and temp reads effect_on_tmp.
            if (!temp ? prefs.getBoolean("keyboard_effect_on", false) : prefs.getBoolean("effect_on_tmp", false)) {
                List<ParticleEffectPool> effectsInside = new ArrayList<>();
                ParticleEffect rain = new ParticleEffect();
                // With density xhdpi this loads defaultEffect/xhdpi/eff_1.p from the app assets,
                // with images from the same folder.
                rain.load(Gdx.files.internal("defaultEffect/" + density + "/eff_1.p"), Gdx.files.internal("defaultEffect/" + density));
                loadedEffects.add(rain);
                effectsInside.add(new ParticleEffectPool(rain, 4, 6));
                pools.add(effectsInside);
                position = EffectAnchor.FLOAT;
            }
            return true;
        }
    }

    public void spawnEffect(TouchEvent touchEvent, boolean temp) {
        // The cap is checked once before spawning, not per effect, so a group with several pools
        // can exceed it: 6 active plus a group of three pools gives 9.
        if (activeEffects.size <= 6) {
            if (pools.size() == 0)
                return;
            try {
                poolIndex = (poolIndex + 1) % pools.size(); // Round-robin approach
                for (ParticleEffectPool effectPool : pools.get(poolIndex)) {
                    ParticleEffectPool.PooledEffect effect = effectPool.obtain();
                    // TOP and BOTTOM ignore the touch and place the effect at the left edge, at
                    // the top or the bottom of the screen.
                    switch (position) {
                        case TOP:
                            effect.setPosition(0, Gdx.graphics.getHeight());
                            break;

                        case BOTTOM:
                            effect.setPosition(0, 0);
                            break;

                        // Outside temp mode the touch y is flipped against the screen height to
                        // match the y-up camera, so a touch at y 100 on an 800-pixel screen draws
                        // at 700; in temp mode the coordinates are used as given.
                        case FLOAT:
                            if (!temp)
                                effect.setPosition(touchEvent.getX(), Gdx.graphics.getHeight() - touchEvent.getY());
                            else
                                effect.setPosition(touchEvent.getX(), touchEvent.getY());
                            break;

                        default:
                            if (!temp)
                                effect.setPosition(touchEvent.getX(), Gdx.graphics.getHeight() - touchEvent.getY());
                            else
                                effect.setPosition(touchEvent.getX(), touchEvent.getY());
                            break;
                    }


                    activeEffects.add(effect);
                    // Completion is allowed at once, so continuous emitters stop emitting and the
                    // effect ends when its particles die.
                    effect.allowCompletion();
                    effectStartTimes.put(effect, System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void create() {
        prefs = this.context.getSharedPreferences(PrefKeys.PREFS_NAME,
                Context.MODE_PRIVATE);
        new ShapeRenderer().dispose();
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        // The camera spans the screen in pixels, with y growing upward.
        camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        loadEffects(context, tempMode);
    }

    @Override
    public void resize(int width, int height) {
        // Uses the current graphics size rather than the width and height passed in, and does
        // nothing before create has made the camera.
        if (camera != null && Gdx.graphics != null)
            camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void render() {
        // Skips the frame until libGDX has set up its globals.
        if (Gdx.app == null || Gdx.graphics == null)
            return;
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        float deltaTime = Gdx.graphics.getDeltaTime();

        batch.begin();

        // Walks backward so that removeIndex on a finished effect doesn't shift an effect that has
        // not been visited yet.
        for (int i = activeEffects.size - 1; i >= 0; i--) {
            try {
                drawing = true;
                ParticleEffectPool.PooledEffect effect = activeEffects.get(i);
                // Drawing with the frame delta also advances the effect's simulation.
                effect.draw(batch, deltaTime);

                // Let the effect finish once it has been running for more than 200 ms
                Long startTime = effectStartTimes.get(effect);
                if (startTime != null) {
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    if (elapsedTime > 200) {
                        effect.allowCompletion();
                        effectStartTimes.remove(effect);
                    }
                }

                if (effect.isComplete()) {
                    // free returns the effect to its pool so a later obtain can reuse it.
                    effect.free();
                    activeEffects.removeIndex(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        if (activeEffects.size == 0 && drawing) {
            drawing = false;
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Free all active effects
        for (ParticleEffectPool.PooledEffect effect : activeEffects) {
            effect.free();
        }

        // Obtain and free one effect from every pool
        for (List<ParticleEffectPool> pools : this.pools) {
            for (ParticleEffectPool pool : pools) {
                ParticleEffectPool.PooledEffect effect = pool.obtain();
                effect.free();
            }
        }

        // Clear the lists and pointers
        poolIndex = 0;
        pools.clear();
        activeEffects.clear();
        effectStartTimes.clear();
        for (ParticleEffect effect : loadedEffects) {
            effect.dispose();
        }
        loadedEffects.clear();
        // Setting batch to null lets dispose run again, as loadEffects does at its start, without
        // disposing the same batch twice.
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
    }
}
