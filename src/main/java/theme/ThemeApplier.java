package theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import app.common.KeyboardSettings;
import app.model.ThemeConfig;

import com.albelio.PrefKeys;

/**
 * Applies a keyboard theme: stores the theme's look settings under the preference keys the
 * keyboard reads (textColorCode, hintColorCode, font_path, prevEnable, effect and sound keys,
 * the three layer alphas, ...) together with its name, background and origin, then has
 * KeyboardSettings reload them. Key images and the background bitmap are stored by the callers
 * and by KeyboardSettings themselves.
 */
public class ThemeApplier {

    public static final String DEFAULT_THEME_NAME = "Default";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param online true for a theme from an installed theme app ("online"), whose drawables are
     *               read from that package
     */
    public static void applyTheme(Context context, ThemeConfig theme, boolean online) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("themeName", theme.name);
        // A theme app's background is its keyboard_image drawable, which KeyboardSettings wrote to
        // backgroundFile; every other theme names its own image.
        editor.putString("keyboard_bg_path", online ? KeyboardSettings.backgroundFile(context).getAbsolutePath() : theme.bgPath);
        editor.putBoolean("theme_is_diy", theme.isDiy);
        editor.putString("theme_type", theme.themeType);
        editor.putString("theme_package", theme.packageName);
        editor.putBoolean("theme_online", online);
        editor.putInt("textColorCode", theme.textColor);
        editor.putInt("hintColorCode", theme.hintColor);
        editor.putString("font_path", theme.fontPath);
        editor.putBoolean("isPreviewColorChange", theme.isPreviewColorChange);
        editor.putBoolean("menu_color_check_save", theme.menuColorCheckSave);
        editor.putBoolean("text_shadow_main", theme.textShadow);
        editor.putBoolean("keyboard_effect_on", theme.keyboardEffectOn);
        editor.putBoolean("prevEnable", theme.prevEnable);
        editor.putInt("live_preview_color", theme.livePreviewColor);
        editor.putInt("menu_color_final", theme.menuColorFinal);
        editor.putInt("KeyTrans", theme.keyTrans);
        editor.putString("selectedSountID", theme.selectedSoundId);
        editor.putInt("effect_pos", theme.effectPos);
        editor.putInt("suggetiontextsize", theme.suggestionTextSize);
        editor.putInt("textsize", theme.textSize);
        editor.putInt("text_shadow_value", theme.textShadowValue);
        editor.putString("keyboard_gif_bigPreview", theme.keyboardGifBigPreview);
        editor.putString("keyboard_gif_smallPreview", theme.keyboardGifSmallPreview);
        editor.putString("gif_bg_image", theme.gifBgImage);
        editor.putString("effect_path", theme.effectPath);
        if (theme.keyboardHeight > 0) {
            editor.putInt("keyboardHeight", theme.keyboardHeight);
            editor.putInt("height", theme.keyboardHeight);
        }
        editor.putString("sparkle_path", theme.sparklePath);
        editor.putString("animation_path", theme.animationPath);
        editor.putInt("SparkleTrans", theme.sparkleTrans);
        editor.putInt("AnimationTrans", theme.animationTrans);
        editor.commit();
        KeyboardSettings.keyboardListener = theme;
        KeyboardSettings.loadPreferences(context);
    }

    public static void apply(Context context, ThemeConfig theme, boolean online) {
        applyTheme(context, theme, online);
    }

    /** The applied theme as last stored by applyTheme; an unnamed default before any. */
    public static ThemeConfig create(Context context) {
        SharedPreferences p = prefs(context);
        return new ThemeConfig(context, p.getString("themeName", ""), p.getString("keyboard_bg_path", ""),
                p.getBoolean("theme_is_diy", false), p.getString("theme_type", ""),
                p.getString("theme_package", ""), p.getInt("textColorCode", Color.WHITE),
                p.getInt("hintColorCode", Color.WHITE), p.getString("font_path", ""),
                p.getBoolean("isPreviewColorChange", false), p.getBoolean("menu_color_check_save", false),
                p.getBoolean("text_shadow_main", false), p.getBoolean("keyboard_effect_on", false),
                p.getBoolean("prevEnable", true), p.getInt("live_preview_color", -1),
                p.getInt("menu_color_final", -1), p.getInt("KeyTrans", 255), p.getString("selectedSountID", ""),
                p.getInt("effect_pos", 0), p.getInt("suggetiontextsize", 50), p.getInt("textsize", 14),
                p.getInt("text_shadow_value", -1), p.getString("keyboard_gif_bigPreview", ""),
                p.getString("keyboard_gif_smallPreview", ""), p.getString("gif_bg_image", ""),
                p.getString("effect_path", ""), p.getInt("keyboardHeight", 0), p.getString("sparkle_path", ""),
                p.getString("animation_path", ""), p.getInt("SparkleTrans", 255), p.getInt("AnimationTrans", 255));
    }

    /** The bundled default theme: white labels, default font, no effect, sparkle or animation. */
    public static void applyDefaultTheme(Context context) {
        prefs(context).edit().putString("folderName", "staticTheme").putInt("theme_no", 0)
                .putString("packName", context.getPackageName()).commit();
        applyTheme(context, new ThemeConfig(context, DEFAULT_THEME_NAME, "", false, "static",
                context.getPackageName(), Color.WHITE, Color.WHITE, DEFAULT_THEME_NAME, false, false, false,
                false, prefs(context).getBoolean("prevEnable", true), -1, -1, 255, "", 0, 50, 14, -1,
                "", "", "", "", 0, "", "", 255, 255), false);
    }

    /** Back to the default theme, e.g. when the applied DIY theme is deleted. */
    public static void resetTheme(Context context) {
        applyDefaultTheme(context);
    }

    /** Has the keyboard reload the stored theme, after a bundled theme changed its prefs. */
    public static void refreshTheme(Context context) {
        KeyboardSettings.loadPreferences(context);
    }
}
