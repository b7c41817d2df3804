/*
 * Saves a bitmap as a PNG file in an app-specific external folder. If writing fails, the bitmap is
 * recycled and the error is logged.
 */
package com.albelio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {
  /* Writes the bitmap as PNG into the app's external files directory and returns that directory's path. */
  public static String saveBitmap(final Bitmap bitmap,Context context,String fileName) {
    // The data directory's absolute path is passed as the type argument, so the target is a
    // subfolder of the external files directory named by that path.
    File file = new File(context.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath());
    String file_path = file.getAbsolutePath();
    file = new File(file_path + File.separator + fileName);
    FileOutputStream fOut;
    try {
      fOut = new FileOutputStream(file);
      try {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        fOut.close();
      } catch(Exception e) {
        bitmap.recycle();
        Log.e("SAVE_IMAGE", e.getMessage(), e);
      }
    } catch(Exception e) {
      bitmap.recycle();
      Log.e("SAVE_IMAGE", e.getMessage(), e);
    }
    // The folder path comes back even when the write failed, so a caller cannot tell success from
    // failure by the result.
    return file_path;
  }
}
