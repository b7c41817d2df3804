package com.albelio;

public class PrefKeys {
  /**
   * Preference keys; dataPathKey is read as the prefix of paths built in WallpaperUtils.
   */
  public static String firstDataKey = "mydata1";
  public static String dataPathKey = "mydata2";

  /** The app's one preferences file; every name below stands for it, so all must be equal. */
  public static String PREFS_NAME = "keyboard_prefs";
  public static String prefsName = PREFS_NAME;
  public static String prefName = PREFS_NAME;
  public static String PREF_NAME = PREFS_NAME;
  public static String PREFS_FILE_NAME = PREFS_NAME;
  public static String prefsFileName = PREFS_NAME;

  /** Set once the bundled themes have been copied out of the assets. */
  public static String themesCopied = "themes_copied";
  /** Cleared whenever an online, downloaded or installed theme is applied: the three names are one key. */
  public static String themeSelectedKey = "default_theme_selected";
  public static String THEME_PREF_KEY = themeSelectedKey;
  public static String THEME_RESET_FLAG = themeSelectedKey;
  public static String contactSuggestionKey = "contact_suggestion";
  public static String autoCorrectionKey = "auto_correction";
  public static String VERSION_CODE = "version_code";
  /** Keyboard set-up steps already shown (EnableDisableKeyboardActivity). */
  public static String introFlagKey = "intro_shown";
  public static String chooseFlagKey = "choose_shown";
  public static String finishFlagKey = "finish_shown";
  public static String dictionaryLoadedKey = "dictionary_loaded";
}
