package com.albelio;

public class PrefKeys {
  /**
   * Preference keys; dataPathKey is read as the prefix of paths built in WallpaperUtils.
   */
  public static String firstDataKey = "mydata1";
  public static String dataPathKey = "mydata2";
}
