/*
 * Mutable bag of public fields, filled either one field at a time after the no-argument
 * constructor or all at once by the long one. Several field names differ from the ThemeConfig
 * values they feed, for example keyColor feeds hintColor and fgTrans feeds sparkleTrans. When
 * wiring a page to a setting, go by each field's comment, not by its name.
 */
package model;

import android.content.Context;

/**
 * The theme being built or edited in CreateThemeActivity (KeyboardSettings.languageListener). The
 * screen's pages write into it, and saving turns it into a ThemeConfig: each field feeds the
 * ThemeConfig value named in its comment.
 */
public class LanguageListener {

    /** name */
    public String name;
    /** bgPath */
    public String bgPath;
    /** packageName */
    public String packageName;
    /** textColor */
    public int textColor;
    /** hintColor */
    public int keyColor;
    /** fontPath */
    public String fontPath;
    /** isPreviewColorChange */
    public boolean previewColorChange;
    /** menuColorCheckSave */
    public boolean menuColorCheck;
    /** textShadow */
    public boolean shadowEnabled;
    /** keyboardEffectOn */
    public boolean effectEnabled;
    /** prevEnable */
    public boolean previewEnabled;
    /** livePreviewColor */
    public int livePreviewColor;
    /** menuColorFinal */
    public int menuColor;
    /** keyTrans */
    public int bgTrans;
    /** selectedSoundId */
    public String soundPath;
    /** effectPos */
    public int effectPosition;
    /** suggestionTextSize */
    public int suggestionSize;
    /** textSize */
    public int keySize;
    /** textShadowValue */
    public int shadowValue;
    /** keyboardGifBigPreview */
    public String gifBigPath;
    /** keyboardGifSmallPreview */
    public String gifSmallPath;
    /** gifBgImage */
    public String gifBgImage;
    /** effectPath */
    public String effectPath;
    /** keyboardHeight */
    public int keyboardHeight;
    /** sparklePath */
    public String sparklePath;
    /** animationPath */
    public String animationPath;
    /** sparkleTrans */
    public int fgTrans;
    /** animationTrans */
    public int overlayTrans;

    /**
     * Leaves every field at its Java default: null for strings, 0 for sizes, colours and
     * transparencies, and false for flags. Callers then set only the fields their page edits.
     */
    public LanguageListener() {
    }

    /**
     * Arguments follow the field declaration order, with long runs of int, String and boolean
     * parameters side by side. Two neighbours of one type can be swapped without a compile error,
     * so check positions when adding or moving a field.
     */
    public LanguageListener(Context context, String name, String bgPath, String packageName, int textColor,
                            int keyColor, String fontPath, boolean previewColorChange, boolean menuColorCheck,
                            boolean shadowEnabled, boolean effectEnabled, boolean previewEnabled,
                            int livePreviewColor, int menuColor, int bgTrans, String soundPath, int effectPosition,
                            int suggestionSize, int keySize, int shadowValue, String gifBigPath, String gifSmallPath,
                            String gifBgImage, String effectPath, int keyboardHeight, String sparklePath,
                            String animationPath, int fgTrans, int overlayTrans) {
        // Each argument is stored as given. No value is range-checked or defaulted here, so a null
        // path or a 0 size passes straight through.
        this.name = name;
        this.bgPath = bgPath;
        this.packageName = packageName;
        this.textColor = textColor;
        this.keyColor = keyColor;
        this.fontPath = fontPath;
        this.previewColorChange = previewColorChange;
        this.menuColorCheck = menuColorCheck;
        this.shadowEnabled = shadowEnabled;
        this.effectEnabled = effectEnabled;
        this.previewEnabled = previewEnabled;
        this.livePreviewColor = livePreviewColor;
        this.menuColor = menuColor;
        // bgTrans, fgTrans and overlayTrans are kept exactly as passed. Nothing here ties them to
        // a range.
        this.bgTrans = bgTrans;
        this.soundPath = soundPath;
        this.effectPosition = effectPosition;
        this.suggestionSize = suggestionSize;
        this.keySize = keySize;
        this.shadowValue = shadowValue;
        this.gifBigPath = gifBigPath;
        this.gifSmallPath = gifSmallPath;
        this.gifBgImage = gifBgImage;
        this.effectPath = effectPath;
        this.keyboardHeight = keyboardHeight;
        this.sparklePath = sparklePath;
        this.animationPath = animationPath;
        this.fgTrans = fgTrans;
        this.overlayTrans = overlayTrans;
    }

    /** The theme's name (ThemeConfig's name argument). */
    public String getBgPath() {
        // Returns the theme name, not the bgPath field. Code that needs the background path must
        // read bgPath directly.
        return name;
    }

    /**
     * Returns the packageName field unchanged, which is null when it was never set.
     */
    public String getPackageName() {
        return packageName;
    }
}
