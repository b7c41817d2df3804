package app.model;

import android.content.Context;

/**
 * One theme of the "my themes" lists: a bundled static image, a theme folder ("template"), an
 * installed theme app ("online") or a theme made in CreateThemeActivity ("Diy"). The look fields
 * carry the names and meanings of the keys of a theme's config file, as in ThemeConfig; a DIY
 * item is built empty and filled from its folder and config.json.
 */
public class ThemeItem2 {

    /** Theme name: the folder name of a downloaded or DIY theme, the label of a theme app. */
    public String name;
    /** Absolute folder of a downloaded or DIY theme. */
    public String themePath;
    public String previewPath;
    public String imageUrl;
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
    public int keyboardHeight;
    /** True when the preview is an image URL rather than a resource of a theme app. */
    public boolean isUrl;
    /** "static", "template", "online" or "Diy". */
    public String type;
    public String sparklePath;
    public String animationPath;
    public int sparkleTrans;
    public int animationTrans;
    /** DIY theme: its "Key" folder of key images, background, resized background, default flag. */
    public String keyPath;
    public String bgPath;
    public String resizePath;
    public boolean isDefault;

    public ThemeItem2() {
    }

    public ThemeItem2(Context context, String name, String themePath, String previewPath, String imageUrl,
                      String packageName, int textColor, int hintColor, String fontPath,
                      boolean isPreviewColorChange, boolean menuColorCheckSave, boolean textShadow,
                      boolean keyboardEffectOn, boolean prevEnable, int livePreviewColor, int menuColorFinal,
                      int keyTrans, String selectedSoundId, int effectPos, int suggestionTextSize, int textSize,
                      int textShadowValue, String keyboardGifBigPreview, String keyboardGifSmallPreview,
                      String gifBgImage, String effectPath, int keyboardHeight, boolean isUrl, String type,
                      String sparklePath, String animationPath, int sparkleTrans, int animationTrans) {
        this.name = name;
        this.themePath = themePath;
        this.previewPath = previewPath;
        this.imageUrl = imageUrl;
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
        this.isUrl = isUrl;
        this.type = type;
        this.sparklePath = sparklePath;
        this.animationPath = animationPath;
        this.sparkleTrans = sparkleTrans;
        this.animationTrans = animationTrans;
    }

    public String getName() {
        return name;
    }

    public String getThemeName() {
        return name;
    }

    public String getFolderName() {
        return name;
    }

    public String getDirName() {
        return name;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return bgPath;
    }

    /** The theme app's package, also the prefix of its saved keyboard_image.gif. */
    public String getFileName() {
        return packageName;
    }

    public String getThemePackage() {
        return packageName;
    }
}
