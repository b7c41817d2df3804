/*
 * Holds a wallpaper's file name and a cached flag. The flag starts from the persistExternal
 * constructor argument and can be changed later through its setter.
 */
package com.albelio;

public class WallpaperItem {

  private String fileName;
  private boolean cached = false;

  public WallpaperItem(String fileName, boolean isFree, boolean persistExternal) {
    this.fileName = fileName;
    this.cached = persistExternal;
  }

  public void bindTo(WallpaperCategory cat) {
  }

  public String getFileName() {
    return this.fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public boolean isCached() {
    return cached;
  }

  public void setCached(boolean cached) {
    this.cached = cached;
  }
}
