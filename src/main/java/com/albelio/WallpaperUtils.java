/*
 * Static helpers for the wallpaper screens: building storage paths, copying files, converting dp
 * and sp to pixels, making file URIs, reading the screen width and checking connectivity. The path
 * builders put the data path preference in front of premiumFolder, using an empty string when the
 * preference is unset, which gives a relative path. screenWidth is shared mutable state that
 * updateScreenWidth must set before readers such as the category card holders use it.
 */
package com.albelio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.rensabex.artfontskeyboard.mApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class WallpaperUtils {
  public static void prepare(Context context) {

  }


  public static String premiumFolder="PREMIUM/";

  static {
    // Runs when the class loads, so mApp.appContext must already be set before any helper here is
    // first used.
    float density = mApp.appContext.getResources().getDisplayMetrics().density;
  }

  /* Copies src to dst; a failed read or write closes both files and is thrown on */
  public static void copyFile(File src, File dst) throws IOException {
    InputStream in = new FileInputStream(src);
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(dst);
      // Transfer bytes from in to out
      byte[] buf = new byte[1024];
      int len;
      // Copies in 1024-byte chunks until read returns -1 at end of file.
      while ((len = in.read(buf)) > 0) {
        out.write(buf, 0, len);
      }
      out.close();
      in.close();
    } catch (Throwable e) {
      // If opening dst fails, out is still null, so only the input is closed before the error is
      // rethrown.
      in.close();
      if (out != null) {
        out.close();
      }
      throw e;
    }
  }

  public static float dpToPx(Resources resources,float dp){
    // The added 0.5 makes a later int cast round to nearest: 10 dp at density 2.75 gives 28.0.
    // spToPx adds no such offset.
    return dp * resources.getDisplayMetrics().density + 0.5f;
  }
  public static float spToPx(Resources resources,float sp){
    return sp * resources.getDisplayMetrics().scaledDensity;
  }

  public static Uri getFileUri(Context context, String packageName, File file) {
    Uri result = null;
    try {
      // From API 24 the URI comes from the FileProvider authority packageName.provider; older
      // devices get a plain file URI. A NullPointerException leaves the result null.
      if (Build.VERSION.SDK_INT >= 24) {
        result = FileProvider.getUriForFile(context, packageName + ".provider", file);
      } else {
        result = Uri.fromFile(file);
      }
    } catch (NullPointerException e) {

    }
    return result;
  }


  /**
   * Returns a fixed-size list from 0 to size - 1: range(3) is [0, 1, 2] and range(0) is empty.
   */
  public static List<Integer> range(int size) {
    Integer[] result = new Integer[size];
    for (int i = 0; i < size; i++)
      result[i] = i;
    return Arrays.asList(result);
  }

  public static String getDataPath(ContentResolver resolver, Uri uri) {
    String[] projection = new String[]{"_data"};
    Cursor cursor = resolver.query(uri, projection, null, null, null);
    if (cursor == null)
      return null;
    try {
      // Returns the first row's _data value; the finally block closes the cursor whenever the
      // query returned one.
      int column_value = cursor.getColumnIndexOrThrow("_data");
      cursor.moveToFirst();
      return cursor.getString(column_value);
    } finally {
      cursor.close();
    }
  }

  public static int getScreenWidth() {
    mApp.appContext.getResources();
    return Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  public static String buildEscapedPath(String path, SharedPreferences prefs) {
    // Every dot becomes l., so a.b.png turns into al.bl.png before premiumFolder and the data path
    // are put in front.
    String fileName = path.replace( ".", "l.");
    return prefs.getString(PrefKeys.dataPathKey,"") + premiumFolder + fileName;
  }

  public static String escapeFileName(String path,SharedPreferences prefs) {
    // Only the last path segment is escaped: dir.x/pic.png becomes dir.x/picl.png. With no slash,
    // lastIndexOf gives -1 and the whole path is escaped.
    String mid = path.substring(path.lastIndexOf("/")+1).replace(".", "l.");
    return path.substring(0,path.lastIndexOf("/")+1) + mid;
  }

  public static String buildPremiumPath(String path,SharedPreferences prefs) {
    return prefs.getString(PrefKeys.dataPathKey,"") + premiumFolder + path;
  }

  public static String buildVideoPath(String path,SharedPreferences prefs) {
    // Image extensions are swapped for .mp4 anywhere in the full path, so PREMIUM/sky.jpeg becomes
    // PREMIUM/sky.mp4.
    return buildPremiumPath(path,prefs).replace(".jpg",".mp4").replace(".png",".mp4").replace(".jpeg",".mp4").replace(".gif",".mp4");
  }

  public static String buildStoredPath(String path,SharedPreferences prefs) {
    return prefs.getString(PrefKeys.dataPathKey,"") + premiumFolder + path;
  }

  /**
   * Zero until updateScreenWidth runs; the category adapter's constructor sets it.
   */
  public static int screenWidth;

  public static void updateScreenWidth(Context context) {
    screenWidth = context.getResources().getDisplayMetrics().widthPixels;
  }

  public static void hideKeyboard(Activity activity) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    View view = activity.getCurrentFocus();
    if (view == null) {
      // With no focused view, a new unattached View stands in; its window token is null.
      view = new View(activity);
    }
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  @SuppressLint("NewApi")
  /* checks the Internet permission and network connectivity, showing a toast when unavailable */
  public static boolean isInternetAvailable() {
    // The condition reduces to this: below API 23 always proceed; from API 23, proceed only if
    // INTERNET is granted.
    if (Build.VERSION.SDK_INT >= 23 ? Build.VERSION.SDK_INT >= 23 && mApp.appContext.checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED : Build.VERSION.SDK_INT < 23)
      try {
        ConnectivityManager cm = (ConnectivityManager) mApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
          Toast.makeText(mApp.appContext, "Please connect to Internet...", Toast.LENGTH_SHORT).show();
          return false;
        } else {
          NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
          NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
          // Only the mobile and Wi-Fi network types are checked, and a network that is still
          // connecting counts as available.
          if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting())) {
            return true;
          } else {
            Toast.makeText(mApp.appContext, "Please connect to Internet...", Toast.LENGTH_SHORT).show();
            return false;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(mApp.appContext, "Please connect to Internet...", Toast.LENGTH_SHORT).show();
        return false;
      }
    else {
      Toast.makeText(mApp.appContext, "Internet Permission not granted", Toast.LENGTH_SHORT).show();
      return false;
    }
  }
}
