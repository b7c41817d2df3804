package com.rensabex.artfontskeyboard.allview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;

import com.albelio.PrefKeys;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.twinkle.LibgdxHostView;

/**
 * The effect the host runs: which file loadEffects picks, and where a touch puts the particles.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticleEffectListenerTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A host of 400x300 px on a shown screen; the surface creates the listener once sized. */
    static LibgdxHostView host(boolean temp) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LibgdxHostView host = new LibgdxHostView(activity, temp, "xhdpi");
        activity.setContentView(host, new FrameLayout.LayoutParams(400, 300));
        idle(50);
        return host;
    }

    static Array<ParticleEffectPool.PooledEffect> active(LibgdxHostView host) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(host, "particleListener"), "activeEffects");
    }

    /** The emitter names of the effect one touch starts, "" when none starts. */
    static String touched(LibgdxHostView host, boolean temp) {
        host.sendInput(100, 100, temp);
        Array<ParticleEffectPool.PooledEffect> effects = active(host);
        StringBuilder names = new StringBuilder();
        if (effects.size > 0)
            for (ParticleEmitter emitter : effects.peek().getEmitters())
                names.append(emitter.getName()).append(' ');
        return names.toString().trim();
    }

    /** An unpacked effect folder as the effect zips hold it: <name>.p and its image. */
    static String effectFolder(String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "fx/" + name);
        dir.mkdirs();
        copyAsset("defaultEffect/xhdpi/particle.png", new File(dir, "particle.png"));
        String p = new String(readAsset("defaultEffect/xhdpi/eff_1.p"), "UTF-8");
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".p"));
        out.write(p.replace("spark_", name + "_").getBytes("UTF-8"));
        out.close();
        return dir.getAbsolutePath();
    }

    static byte[] readAsset(String path) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path);
        byte[] b = new byte[in.available()];
        in.read(b);
        in.close();
        return b;
    }

    static void copyAsset(String path, File to) throws Exception {
        FileOutputStream out = new FileOutputStream(to);
        out.write(readAsset(path));
        out.close();
    }

    /** As on a phone, the app's external files lie under the external storage root. */
    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getApplication().getExternalFilesDir(null)
                .toPath().getParent().getParent().getParent());
    }

    @Test
    public void effectPathSelection() throws Exception {
        // nothing stored and the effect off: nothing runs
        assertEquals("", touched(host(false), false));
        // effect on without a path: the bundled default for the density
        prefs().edit().putBoolean("keyboard_effect_on", true).commit();
        assertEquals("spark_a spark_b spark_c", touched(host(false), false));
        // a stored path wins over the default; the keyboard reads effect_path, the editor effect_path_tmp
        prefs().edit().putString("effect_path", effectFolder("snow")).putString("effect_path_tmp", effectFolder("rain")).commit();
        assertEquals("snow_a snow_b snow_c", touched(host(false), false));
        assertEquals("rain_a rain_b rain_c", touched(host(true), true));
        // the editor's default is switched by its own flag
        prefs().edit().putString("effect_path_tmp", "").putBoolean("effect_on_tmp", false).commit();
        assertEquals("", touched(host(true), true));
    }

    @Test
    public void particlesStartAtTheTouchedPoint() throws Exception {
        prefs().edit().putBoolean("keyboard_effect_on", true).commit();
        LibgdxHostView host = host(false);
        host.sendInput(120, 100, false);
        idle(100);
        ParticleEffectPool.PooledEffect effect = active(host).first();
        for (ParticleEmitter emitter : effect.getEmitters()) {
            // touch y counts from the top, the effect from the bottom of the 300 px surface
            assertEquals(120f, emitter.getX(), 0f);
            assertEquals(200f, emitter.getY(), 0f);
            // one particle per emitter, moved away from the point by at most its speed for 0.1 s
            assertEquals(1, emitter.getActiveCount());
            Sprite particle = ((Sprite[]) ReflectionHelpers.callInstanceMethod(emitter, "getParticles"))[0];
            float cx = particle.getX() + particle.getOriginX(), cy = particle.getY() + particle.getOriginY();
            assertTrue(Math.hypot(cx - 120, cy - 200) <= 320 * 0.2);
        }
        // the editor's preview hands in y from the bottom already
        host.sendInput(120, 100, true);
        assertEquals(100f, active(host).peek().getEmitters().first().getY(), 0f);
        // the effects end after their particles' life and leave the screen
        idle(1500);
        assertEquals(0, active(host).size);
        // a snow effect falls from the top edge wherever the key is
        prefs().edit().putString("effect_path", effectFolder("snow")).commit();
        host = host(false);
        host.sendInput(120, 100, false);
        assertEquals(0f, active(host).first().getEmitters().first().getX(), 0f);
        assertEquals(300f, active(host).first().getEmitters().first().getY(), 0f);
    }
}
