/*
 * Static helpers shared across the app. They cover share and Play Store intents, an update check
 * that fetches a version file through Volley and may show an update dialog, and file copy and
 * delete routines. They also store string lists and theme maps as Gson JSON in preferences, pick a
 * drawable folder for the screen density, test connectivity, and set up storage paths in
 * preferences. checkForUpdate builds its address from the base URL that initPreferences writes
 * under AppConfig.baseurl. Each load helper reads the JSON its matching save helper writes.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.rensabex.artfontskeyboard.R;

import app.config.StoragePaths;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.network.RequestQueueHolder;
import com.android.volley.toolbox.StringRequest;
import app.prefs.PrefsHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Wraps a plain-text send intent, holding the share_text string followed by this package's
     * Play Store listing, in a chooser. FLAG_ACTIVITY_NEW_TASK is set on both intents so the call
     * also works from a non-Activity context. Any failure shows a short toast instead of throwing.
     */
    @SuppressLint("WrongConstant")
    public static void shareApp(Context mContext) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.share_text) + "\n\nhttps://play.google.com/store/apps/details?id=" + mContext.getPackageName());
            Intent myIntent = Intent.createChooser(shareIntent, "Share via");
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(myIntent);
        } catch (Exception e) {
            Toast.makeText(mContext,"Failed...!",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Fetches the update file asynchronously and compares update_detail[0].version_code with the
     * installed version code. A newer server code opens the cancellable update dialog; an equal or
     * older one shows a toast. Bad JSON, a missing key or a non-numeric code is only printed, and
     * network errors are ignored, so the user sees nothing in those cases.
     */
    public static void checkForUpdate(final Activity activity, SharedPreferences preferences )
    {
       // With no stored base URL the address begins with an empty string, leaving only the
       // directory and file name.
       String  updatePath = preferences.getString(AppConfig.baseurl, "") + AppConfig.dir_value + AppConfig.Updates_File;

        StringRequest stringRequest = new StringRequest(updatePath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject versionData = new JSONObject(result);
                            JSONArray jArr = versionData.getJSONArray("update_detail");
                            JSONObject jobj = jArr.getJSONObject(0);
                            String version_code = jobj.getString("version_code");


                            // Example: server code "42" with installed code 41 shows the dialog;
                            // server code "41" shows the toast.
                            if (Integer.parseInt(version_code) > getVersionCode(activity)) {
                                showUpdateDialog(activity, false);
                            } else {
                                Toast.makeText(activity, "Already you have updated version...!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError ex) {

                    }
                });
        // The request is queued on the shared Volley queue; both listeners run later, after this
        // method has returned.
        RequestQueueHolder.getInstance(activity).add(stringRequest);

    }
    /**
     * Creates the destination's parent folders and an empty destination file, then copies the
     * source's full length through file channels. Channel or IO errors propagate to the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null, destination = null;
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        try {
            source = new FileInputStream(sourceFile).getChannel();
            // Opening a FileOutputStream truncates an existing destination, so a longer old file
            // leaves no trailing bytes behind.
            destination = new FileOutputStream(destFile).getChannel();
            // Writes source.size() bytes starting at position 0 of the destination.
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }
    /**
     * Recursively mirrors a file or folder tree. Each child of a directory is copied to
     * destinationPath/childName, and a plain file goes through copyFile, which creates missing
     * parent folders. Destination folders therefore appear only when a file inside them is copied,
     * so an empty source directory produces nothing. Any exception is printed and ends the whole
     * copy.
     */
    public static void copyDirectory(String sourcePath, String destinationPath){
        try {
            File sourceDir = new File(sourcePath);
            File destinationDir = new File(destinationPath);
            if(sourceDir.isDirectory()){

                for(String contents: sourceDir.list())
                {
                    String sourceFilePath = new File(sourceDir, contents).getPath();
                    String descFileName = new File(sourceFilePath).getName();
                    String descFilePath = destinationDir.getPath()+"/"+descFileName;
                    copyDirectory(sourceFilePath,descFilePath);
                }
            }
            else
            {
                copyFile(sourceDir, destinationDir);
            }
        }catch (Exception e){e.printStackTrace();}

    }
    /**
     * Deletes the five density folders directly under path. A folder that does not exist is
     * harmless: deleteRecursive sees it is not a directory and delete() just returns false.
     */
    public static void deleteDrawableFolders(String path)
    {   try {
            deleteRecursive(new File(path + "/drawable-mdpi"));
            deleteRecursive(new File(path + "/drawable-hdpi"));
            deleteRecursive(new File(path + "/drawable-xhdpi"));
            deleteRecursive(new File(path + "/drawable-xxhdpi"));
            deleteRecursive(new File(path + "/drawable-xxxhdpi"));
    }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Depth-first delete. Children go before their parent because File.delete() fails on a
     * non-empty directory.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }

        fileOrDirectory.delete();
    }
    /**
     * Removes every subdirectory of path with its contents but keeps plain files at the top level.
     */
    public static void deleteSubdirectories(String path) {
    try {
        File fileOrDirectory = new File(path);

        for (String subdir: fileOrDirectory.list())
        {
            if(new File(fileOrDirectory,subdir).isDirectory())
                deleteRecursive(new File(fileOrDirectory,subdir));
        }
    }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Reads the JSON array that saveStringList stored under tag. A missing or empty value gives an
     * empty list. Example: ["a","b"] yields a list of two entries, a and b.
     */
    public static ArrayList<String> loadStringList(SharedPreferences preferences, String tag) {
        ArrayList<String> stringList = new ArrayList<>();
        Gson mapper = new Gson();

        String pathJson = preferences.getString(tag, "");
        if (!pathJson.isEmpty()) {
            List<String> paths = mapper.fromJson(pathJson, new TypeToken<List<String>>(){}.getType());
            for (String path : paths) {
                stringList.add(path);
            }
        }
        return stringList;
    }

    /**
     * Returns the installed package's versionCode, or 1 if the package manager cannot find this
     * package.
     */
    public static int getVersionCode(Context mContext){
        int vcode=1;
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            vcode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            vcode=1;
        }
        return vcode;
    }

    /**
     * Maps the screen density to the folder suffix used for downloaded drawables, in the same form
     * deleteDrawableFolders uses. Low and medium density both map to mdpi. Any density not listed,
     * such as tvdpi (213) or 420, falls back to xhdpi.
     */
    public static String getDrawableFolderForDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        switch(densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return "/drawable-mdpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "/drawable-mdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "/drawable-hdpi";
            case DisplayMetrics.DENSITY_XHIGH:
                return "/drawable-xhdpi";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "/drawable-xxhdpi";
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "/drawable-xxxhdpi";
            default:
                return "/drawable-xhdpi";
        }
    }
    /**
     * Reads the JSON that saveThemeMap stored under tag through PrefsHelper. An empty value gives
     * an empty map. The LinkedHashMap type token keeps the outer keys in stored order, and Gson
     * parses the inner object keys into Integers. Example: {"t":{"1":"x"}} gives key t mapped to
     * {1 → x}.
     */
    public static LinkedHashMap<String, HashMap<Integer, String>> loadThemeMap(Context context, String tag) {
        LinkedHashMap<String, HashMap<Integer, String>> stringList = new LinkedHashMap<String, HashMap<Integer, String>>();
        Gson mapper = new Gson();

        String pathJson = PrefsHelper.getString(context, tag);
        if (!pathJson.isEmpty()) {
            Map<String, HashMap<Integer, String>> result = mapper.fromJson(pathJson, new TypeToken<LinkedHashMap<String, HashMap<Integer, String>>>(){}.getType());
            stringList = (LinkedHashMap<String, HashMap<Integer, String>>) result;
        }

        return stringList;
    }

    /**
     * Below API 23 this asks whether the active NetworkInfo is connected. From API 23 on it checks
     * whether the active network reports NET_CAPABILITY_INTERNET. With no active network the
     * capabilities are null, so the result is false. Any exception also yields false.
     */
    public  static boolean isNetworkAvailable(Context context) {
        try {
            if (Build.VERSION.SDK_INT<23)
            {
                final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                if(networkInfo!=null && networkInfo.isConnected())
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                boolean hasInternetConnectivity = false;

                try {
                    final ConnectivityManager cMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    final Network network = cMgr.getActiveNetwork();
                    NetworkCapabilities networkCapabilities = cMgr.getNetworkCapabilities(network);
                    hasInternetConnectivity = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return hasInternetConnectivity;
            }
        } catch(Exception e) {
            return false;
        }

    }
    /**
     * Reads path_str/config.json into a String by memory-mapping the whole file read-only and
     * decoding it with the platform default charset. A missing or unreadable file returns null.
     */
    public static String readConfigFile(String path_str) {
        String themepath = path_str + "/config.json";
        FileInputStream stream = null;
        try {
            File file = new File(themepath);
            stream = new FileInputStream(file);
            FileChannel fc = stream.getChannel();
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());

            String result = Charset.defaultCharset().decode(bb).toString();
            stream.close();
            return result;
        } catch (Exception ex) {
            try {
                if (stream != null) {
                    stream.close();
                }
                return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Stores the base URL so it begins with the base_url string exactly once, then records the
     * wallpaper paths and creates their folders. A null preferences object makes this a no-op.
     * Example: with base_url "B", a stored "B/x" and a stored "/x" both become "B/x".
     */
    public static void initPreferences(Context context, SharedPreferences sPref) {
        if (sPref != null) {
            SharedPreferences.Editor edit = sPref.edit();
            String dataPath = sPref.getString(AppConfig.baseurl, "");
            if (dataPath.contains(context.getString(R.string.base_url))) {
                // The base is replaced by a space, and trim() removes that space when the base sat
                // at either end of the value.
                dataPath = dataPath.replace(context.getString(R.string.base_url).toString(), " ").trim();
            }
            edit.putString(AppConfig.baseurl,context.getString(R.string.base_url) + dataPath);
            // The download path gets the same normalized value as the base URL.
            edit.putString( "mydownloadpath" , context.getString(R.string.base_url) + dataPath);
            edit.putString( "WallaperDataPath" , StoragePaths.getSimpleWallPath());
            File myDir = new File(StoragePaths.getSimpleWallPath());
            edit.putString( "GfxWallpaperDataPath" , StoragePaths.getParWallPath());
            File sdir = new File(StoragePaths.getParWallPath());
            if (!myDir.exists())
                myDir.mkdirs();
            if (!sdir.exists())
                sdir.mkdirs();
            // Saved wallpapers go to a Wallpapers folder under the DCIM path, created here if it
            // is absent.
            String parWallPath = StoragePaths.getDcimPath(context) + "/Wallpapers";
            edit.putString("saveWallpapers", parWallPath);
            if (!new File(parWallPath).exists())
                new File(parWallPath).mkdirs();
            edit.apply();
            edit.commit();
        }
    }

    /**
     * Tries the market: scheme first. If no activity handles it, opens the web listing instead;
     * any other failure shows a toast. NO_HISTORY keeps the store out of the back stack,
     * NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task, and NEW_TASK allows a
     * non-Activity context.
     */
    @SuppressLint("WrongConstant")
    public static void openPlayStore(Context context, String appPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                Toast.makeText(context, "Error,Try Again Later", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Error,Try Again Later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inverse of loadThemeMap: serializes the map with Gson and stores it through PrefsHelper
     * under tag. The JSON keeps the map's iteration order.
     */
    public static void saveThemeMap(Context context, LinkedHashMap<String, HashMap<Integer, String>> stringList, String tag) {

        Gson mapper = new Gson();
        String json = mapper.toJson(stringList);
        PrefsHelper.putString(context,tag, json);

    }
    /**
     * Inverse of loadStringList. commit() writes synchronously on the calling thread.
     */
    public static void saveStringList(ArrayList<String> stringList, String tag, SharedPreferences.Editor editor) {
        String json = (new Gson()).toJson(stringList);
        editor.putString(tag, json);
        editor.commit();
    }
    /**
     * Shows an update prompt whose Update button opens this package's web listing. A forced prompt
     * (isForce) has no Cancel button. Touches outside the dialog never dismiss it.
     */
    public static void showUpdateDialog(final Activity activity, boolean isForce)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
        builder.setTitle("Update");
        builder.setMessage("You Need To Update " + activity.getResources().getString(R.string.app_name) + " For New Features.");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        if (!isForce) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Writes the bitmap as a quality-90 JPEG to one fixed file in the cache folder, deleting any
     * earlier copy, so each call replaces the previous share image. From Lollipop on it returns a
     * FileProvider content URI under the authority package + ".provider", which must match a
     * provider declared in the manifest. Older versions get a file URI. If compression fails it is
     * only logged, and a URI is still returned.
     */
    public static Uri saveBitmapForShare(Context context, Bitmap bitmap) {
        if (!new File(StoragePaths.getCachePath()).exists())
            new File(StoragePaths.getCachePath()).mkdirs();
        File imagePath = new File(StoragePaths.getCachePath() + "/shareImg.jpg");
        if (imagePath.exists()) {
            imagePath.delete();
        }
        Uri uri = null;
        try {

            FileOutputStream fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (Exception e) {
            Log.d("TAG", "Error accessing file: " + e.getMessage());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imagePath);
        } else {
            uri = Uri.fromFile(imagePath);
        }

        return uri;
    }
}
