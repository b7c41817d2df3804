package app.model;

import android.content.Context;

/**
 * One keyboard theme as applied: where it comes from and every look setting the keyboard draws
 * with. The field names follow the keys of a theme's config file (text_color, hint_color,
 * font_path, KeyTrans, ...). ThemeApplier stores it in the preferences; the applied one is
 * KeyboardSettings.keyboardListener.
 */
public class ThemeConfig {

    public String name;
    /** Background image (or GIF) of the theme. */
    public String bgPath;
    /** True for a theme made in CreateThemeActivity. */
    public boolean isDiy;
    /** "online" (an installed theme app), "sd_card" (a downloaded or bundled theme folder) or "diy". */
    public String themeType;
    public String packageName;
    public int textColor;
    public int hintColor;
    public String fontPath;
    public boolean isPreviewColorChange;
    public boolean menuColorCheckSave;
    public boolean textShadow;
    public boolean keyboardEffectOn;
    public boolean prevEnable;
    public int livePreviewColor;
    public int menuColorFinal;
    /** Key layer alpha, 0..255. */
    public int keyTrans;
    public String selectedSoundId;
    public int effectPos;
    public int suggestionTextSize;
    public int textSize;
    public int textShadowValue;
    public String keyboardGifBigPreview;
    public String keyboardGifSmallPreview;
    public String gifBgImage;
    public String effectPath;
    /** Keyboard height; 0 or less keeps the current one. */
    public int keyboardHeight;
    public String sparklePath;
    public String animationPath;
    /** Sparkle layer alpha, 0..255. */
    public int sparkleTrans;
    /** Animation layer alpha, 0..255. */
    public int animationTrans;

    public ThemeConfig(Context context, String name, String bgPath, boolean isDiy, String themeType,
                       String packageName, int textColor, int hintColor, String fontPath,
                       boolean isPreviewColorChange, boolean menuColorCheckSave, boolean textShadow,
                       boolean keyboardEffectOn, boolean prevEnable, int livePreviewColor,
                       int menuColorFinal, int keyTrans, String selectedSoundId, int effectPos,
                       int suggestionTextSize, int textSize, int textShadowValue,
                       String keyboardGifBigPreview, String keyboardGifSmallPreview, String gifBgImage,
                       String effectPath, int keyboardHeight, String sparklePath, String animationPath,
                       int sparkleTrans, int animationTrans) {
        this.name = name;
        this.bgPath = bgPath;
        this.isDiy = isDiy;
        this.themeType = themeType;
        this.packageName = packageName;
        this.textColor = textColor;
        this.hintColor = hintColor;
        this.fontPath = fontPath;
        this.isPreviewColorChange = isPreviewColorChange;
        this.menuColorCheckSave = menuColorCheckSave;
        this.textShadow = textShadow;
        this.keyboardEffectOn = keyboardEffectOn;
        this.prevEnable = prevEnable;
        this.livePreviewColor = livePreviewColor;
        this.menuColorFinal = menuColorFinal;
        this.keyTrans = keyTrans;
        this.selectedSoundId = selectedSoundId;
        this.effectPos = effectPos;
        this.suggestionTextSize = suggestionTextSize;
        this.textSize = textSize;
        this.textShadowValue = textShadowValue;
        this.keyboardGifBigPreview = keyboardGifBigPreview;
        this.keyboardGifSmallPreview = keyboardGifSmallPreview;
        this.gifBgImage = gifBgImage;
        this.effectPath = effectPath;
        this.keyboardHeight = keyboardHeight;
        this.sparklePath = sparklePath;
        this.animationPath = animationPath;
        this.sparkleTrans = sparkleTrans;
        this.animationTrans = animationTrans;
    }

    public String getName() {
        return name;
    }
}
