package animation;

import android.content.Context;
import android.content.SharedPreferences;

import com.albelio.PrefKeys;

/**
 * The snow/twinkle overlay settings, kept in the app's preferences file: the chosen image (an
 * index into KeyboardSettings.backgroundDrawableIds), the effect type ("snow"), the display mode
 * ("full" screen or "kb" keyboard only), the overlay side ("front" or "back"), its alpha (0..1,
 * with the seek bar's 0..10 progress beside it) and the advanced switch. Callers read the same
 * setting under several names; each group of names below is one stored value.
 */
public class AnimationSettings {

    static final String KEY_INDEX = "anim_image_index";
    static final String KEY_TYPE = "anim_type";
    static final String KEY_MODE = "anim_mode";
    static final String KEY_END = "anim_layout_end";
    static final String KEY_ALPHA = "anim_alpha";
    static final String KEY_ALPHA_PROGRESS = "anim_alpha_progress";
    static final String KEY_ADVANCED = "anim_advanced";

    private final SharedPreferences prefs;

    public AnimationSettings(Context context) {
        prefs = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getAnimationIndex() {
        return prefs.getInt(KEY_INDEX, 0);
    }

    public int getSelectedIndex() {
        return getAnimationIndex();
    }

    public int getImageIndex() {
        return getAnimationIndex();
    }

    public void setAnimationIndex(int index) {
        prefs.edit().putInt(KEY_INDEX, index).apply();
    }

    public String getAnimationType() {
        return prefs.getString(KEY_TYPE, "snow");
    }

    public String getEffectType() {
        return getAnimationType();
    }

    public String getAnimationName() {
        return getAnimationType();
    }

    public String getDisplayMode() {
        return prefs.getString(KEY_MODE, "kb");
    }

    public String getAnimationMode() {
        return getDisplayMode();
    }

    public void setAnimationMode(String mode) {
        prefs.edit().putString(KEY_MODE, mode).apply();
    }

    public String getLayoutEnd() {
        return prefs.getString(KEY_END, "front");
    }

    public String getOverlayPosition() {
        return getLayoutEnd();
    }

    public void setLayoutEnd(String end) {
        prefs.edit().putString(KEY_END, end).apply();
    }

    public float getOverlayAlpha() {
        return prefs.getFloat(KEY_ALPHA, 1f);
    }

    public void setTransparency(float alpha) {
        prefs.edit().putFloat(KEY_ALPHA, alpha).apply();
    }

    public int getTransparencyProgress() {
        return prefs.getInt(KEY_ALPHA_PROGRESS, 10);
    }

    public void setTransparencyProgress(int progress) {
        prefs.edit().putInt(KEY_ALPHA_PROGRESS, progress).apply();
    }

    public boolean isAdvancedEnabled() {
        return prefs.getBoolean(KEY_ADVANCED, false);
    }

    public void setAdvancedEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ADVANCED, enabled).apply();
    }
}
