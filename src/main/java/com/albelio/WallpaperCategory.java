/*
 * Holds one wallpaper category's items, folder name and type, plus a static list of all categories
 * that getCategory looks up by position. Items are reached through indexes, an identity list built
 * from the item count, so getItem(i) returns items[i].
 */
package com.albelio;

import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperCategory {
  private static List<WallpaperCategory> categories = new ArrayList<>();

  public static void setCategories(List<WallpaperCategory> cats) {
    categories = cats;
  }

  public static WallpaperCategory getCategory(int position) {
    // Returns null for a null list, a negative position, or a position at or past the end; a list
    // of size 3 accepts positions 0 to 2.
    if (WallpaperCategory.categories == null || position < 0 || WallpaperCategory.categories.size() < (position + 1)) {
      return null;
    }

    return WallpaperCategory.categories.get(position);
  }

  public enum WallType {STD, RATE, GIF, UNKNOWN, DWALL, FAVORITES}

  private int position;
  private final String folderName;
  private WallType type;
  private final List<Integer> indexes;
  private final WallpaperItem[] items;

  public WallpaperCategory(String name,
                    WallpaperItem[] items,
                    String folderName,
                    WallType type) {
    this.items = items;
    this.folderName = folderName;
    this.type = type;
    // items must be non-null, because its length sizes the index list.
    this.indexes = WallpaperUtils.range(items.length);
  }

  public ArrayList<WallpaperItem> getMissingItems(SharedPreferences prefs) {
    ArrayList<WallpaperItem> missingItems = new ArrayList<>();
    for (WallpaperItem item : items) {
      // An item counts as missing when no file exists at the stored data path plus its name with
      // .zip removed. If the preference is absent, string concatenation makes the path start with
      // the text null.
      String datapath = prefs.getString("GfxWallpaperDataPath", null)
              + "/"
              + item.getFileName().replace(".zip", "");
      File file = new File(datapath);

      if (!file.exists()) {
        missingItems.add(item);
      }
    }


    return missingItems;
  }

  public int getItemCount() {
    return this.items.length;
  }

  public String getFolderName() {
    return folderName;
  }

  public String getItemName(Integer index) {
    return getItem(index).getFileName();
  }

  public int getPosition() {
    return position;
  }

  public WallpaperItem getItem(Integer index) {
    // Indexes outside 0 to items.length - 1 throw from the index list lookup.
    return this.items[indexes.get(index)];
  }

  public boolean isDwallType() {
    return type == WallType.DWALL;
  }

  public boolean isGifType() {
    return type == WallType.GIF;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
