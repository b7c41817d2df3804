/*
 * Names the two video files in the app's internal files directory: a temporary one while a live
 * wallpaper is ongoing, and the current one otherwise.
 */
package com.albelio;

import android.content.Context;

import java.io.File;

public class LiveWallpaperFiles {
  public static File getLiveWallFile(Context context, boolean ongoing) {
    if (ongoing) {
      return getTempLiveWallFile(context);
    } else {
      return new File(context.getFilesDir(), "currentlivewall.mp4");
    }
  }

  public static File getTempLiveWallFile(Context context) {
    return new File(context.getFilesDir(), "currenttemplivewall.mp4");
  }
}
