/*
 * Builds the keyboard theme list off the main thread and shows it in a RecyclerView. onPreExecute
 * runs first on the UI thread: it hides the list, resets the themes list and takes the
 * AssetManager, which doInBackground needs. doInBackground appends themes in a fixed order.
 * Bundled asset themes come first, then downloaded default themes sorted by folder name, then
 * installed theme apps, then the other downloaded themes. Each downloaded theme goes through
 * parseTheme, which reads the shared themeDirPath field and appends to themes. onPostExecute then
 * binds that list to a ThemeAdapter and shows the view.
 */
package app.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import app.adapter.ThemeAdapter;
import app.config.StoragePaths;
import logging.ErrorLog;
import app.prefs.PrefsHelper;
import app.model.ThemeItem2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeLoadTask extends AsyncTask<String, Void, ArrayList<ThemeItem2>> {
    String[] staticThemeNames;
    /**
     * Folder of the downloaded theme being parsed. It is set before each parseTheme call, which
     * builds every file path from it.
     */
    String themeDirPath;
    ArrayList<ThemeItem2> themes = new ArrayList<>();
    RecyclerView recyclerView;
    ThemeAdapter adapter;
    Context context;
    /**
     * Folder names of the five built-in default themes. They decide which downloaded themes go in
     * the early section and which go last.
     */
    List<String> defaultThemeNames = new ArrayList<>();
    AssetManager assets;
    SharedPreferences preferences;

    public ThemeLoadTask(Context c, RecyclerView recyclerView, SharedPreferences sharedPreferences) {
        this.context = c;
        this.recyclerView = recyclerView;
        this.preferences = sharedPreferences;
        defaultThemeNames.add(c.getResources().getString(R.string.def_theme1));
        defaultThemeNames.add(c.getResources().getString(R.string.def_theme2));
        defaultThemeNames.add(c.getResources().getString(R.string.def_theme3));
        defaultThemeNames.add(c.getResources().getString(R.string.def_theme4));
        defaultThemeNames.add(c.getResources().getString(R.string.def_theme5));
    }

    /**
     * Reads the first entry of the Themes array and appends one template ThemeItem2 built from its
     * colors, font, sound and the current themeDirPath. It returns pkg_name on success. It returns
     * null for empty input or an empty array. On any exception, such as a missing key or a color
     * string Color.parseColor rejects, it returns this app's package name and adds no item. The
     * callers in this file ignore the return value.
     */
    public String parseTheme(String data_json, String tName, String tImage) {
        try {
            if (data_json == null || data_json.length() == 0)
                return null;
            JSONObject root = new JSONObject(data_json);
            JSONArray list = root.getJSONArray("Themes");
            if (list.length() > 0) {
                JSONObject item = list.getJSONObject(0);
                int textcolor = Color.parseColor(item.getString("text_color"));
                int hintcolor = Color.parseColor(item.getString("hint_color"));
                String package_name = item.getString("pkg_name");
                String font_file = item.getString("font_file");
                String sound_file = item.getString("sound_file");
                boolean isEnable = PrefsHelper.getBoolean(context, "prevEnable", true);
                // Sound mapping: "default_sound.mp3" becomes "Default", "no_sound" becomes an
                // empty string, and any other name is kept.
                if (sound_file.equals("default_sound.mp3"))
                    sound_file = "Default";
                else if (sound_file.equals("no_sound"))
                    sound_file = "";

                // The keyboard image is the .gif when one exists; otherwise the .webp path is used
                // without checking that the file exists.
                themes.add(new ThemeItem2(this.context, tName, themeDirPath,
                        (themeDirPath + (new File(themeDirPath + "/keyboard_image.gif").exists() ? "/keyboard_image.gif" : "/keyboard_image.webp")),
                        tImage, package_name, textcolor, hintcolor, (themeDirPath + "/" + font_file),
                        false, false, false, false, isEnable, -1, -1,
                        255, sound_file, 0, 50, 14, -1, "", "", "", "", KeyboardSettings.keyboardPanelHeight, true, "template", "", "", 255, 255));
                return item.getString("pkg_name");
            }
        } catch (Exception e) {
            return this.context.getPackageName();
        }
        return null;
    }

    @Override
    public ArrayList<ThemeItem2> doInBackground(String... strings) {
        ThemeItem2 themeItem;
        try {
            staticThemeNames = assets.list("staticTheme");
            for (int i = 0; i < staticThemeNames.length; i++) {
                // The theme name is the asset file name up to its first dot. Example: "neon.png"
                // gives "neon", and "a.b.png" gives "a".
                String tName = staticThemeNames[i].split("\\.")[0];
                this.themes.add(themeItem = new ThemeItem2(
                        this.context,
                        tName,
                        "",
                        "file:///android_asset/staticTheme/" + staticThemeNames[i],
                        "file:///android_asset/staticTheme/" + staticThemeNames[i],
                        "", -1, -1,
                        "Default",
                        false,
                        false,
                        false,
                        false,
                        PrefsHelper.getBoolean(context, "prevEnable", true),
                        -1, -1, 255, "", 0, 50, 14, -1, "", "", "",
                        "", KeyboardSettings.keyboardPanelHeight,
                        true, "static", "", "", 255, 255)
                );
            }
        } catch (IOException e) {

        }
        // Both downloaded-theme sections run only when external storage reading is granted.
        boolean readingAllowed = PermissionDialogHelper
                .areAllPermissionsGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Downloaded default themes come first, sorted by folder name
        if (readingAllowed) {
            if (!new File(StoragePaths.getThemeDownloadPath()).exists()) {
                new File(StoragePaths.getThemeDownloadPath()).mkdirs();
            }
            File f = new File(StoragePaths.getThemeDownloadPath());
            File[] files = f.listFiles();
            if (files != null) {
                if (files.length > 1) {
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            return o1.getName().compareTo(o2.getName());

                        }
                    });
                }
            }
            // The loop walks the sorted array; the second listFiles() call here only checks that
            // the folder is not empty.
            if (f.listFiles() != null && f.listFiles().length > 0) {
                for (int i = 0; i < files.length; i++) {
                    this.themeDirPath = StoragePaths.getThemeDownloadPath() + files[i].getName();
                    // A default theme is listed only if its folder and album icon both exist.
                    if (defaultThemeNames.contains(files[i].getName())
                            && new File(StoragePaths.getThemeDownloadPath() + files[i].getName()).exists()
                            && new File(StoragePaths.getThemeDownloadPath() + files[i].getName() + "/" + StoragePaths.albumIconName).exists()) {
                        parseTheme(AppUtils.readConfigFile(themeDirPath), files[i].getName(), StoragePaths.getThemeDownloadPath() + files[i].getName() + "/" + StoragePaths.albumIconName);
                    }
                }
            }

        }
        // Installed theme apps
        try {

            // Relies on HomeActivity.instance being set. If it is not, the exception is caught
            // below and the whole installed-app section is skipped.
            PackageManager packageManager = HomeActivity.instance.getPackageManager();
            List<ApplicationInfo> appList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            ArrayList<ApplicationInfo> selectedApplicationInfos = new ArrayList<>();
            String defaultPackage = HomeActivity.instance.getPackageName();

            for (ApplicationInfo s : appList) {
                // Selects packages that contain a fixed prefix but are not this app. It also
                // selects packages that contain the stored CurrPkg or InPkg1 to InPkg4 value
                // without being equal to it. Each missing key defaults to this app's package, so a
                // package named like this app's package plus a suffix qualifies.
                if ((s.packageName.contains("com.rensabex.artfontskeyboard") && !s.packageName.equals(defaultPackage)) ||
                        (s.packageName.contains(this.preferences.getString("CurrPkg", defaultPackage)) && !s.packageName.equals(this.preferences.getString("CurrPkg", defaultPackage)))
                        || (s.packageName.contains(this.preferences.getString("InPkg1", defaultPackage)) && !s.packageName.equals(this.preferences.getString("InPkg1", defaultPackage)))
                        || (s.packageName.contains(this.preferences.getString("InPkg2", defaultPackage)) && !s.packageName.equals(this.preferences.getString("InPkg2", defaultPackage)))
                        || (s.packageName.contains(this.preferences.getString("InPkg3", defaultPackage)) && !s.packageName.equals(this.preferences.getString("InPkg3", defaultPackage)))
                        || (s.packageName.contains(this.preferences.getString("InPkg4", defaultPackage)) && !s.packageName.equals(this.preferences.getString("InPkg4", defaultPackage)))) {
                    selectedApplicationInfos.add(s);
                    Resources resourcesForApplication = this.context.getPackageManager().getResourcesForApplication("" + s.packageName);
                    // A missing theme_color or hint_color resource, or an unparsable color, skips
                    // only this app. Font and sound have their own
                    // fallbacks.
                    try {
                    String theme_color = resourcesForApplication.getString(resourcesForApplication.getIdentifier("theme_color", "string", s.packageName));
                    String hint_color = resourcesForApplication.getString(resourcesForApplication.getIdentifier("hint_color", "string", s.packageName));
                    String font_path;
                    try {
                        // getIdentifier returns 0 for a missing resource, so getString throws
                        // NotFoundException and the fallback applies.
                        font_path = resourcesForApplication.getString(resourcesForApplication.getIdentifier("font_path", "string", s.packageName));
                    } catch (Resources.NotFoundException e) {
                        font_path = "Default";
                    }
                    String sound_path;
                    try {
                        sound_path = resourcesForApplication.getString(resourcesForApplication.getIdentifier("sound_path", "string", s.packageName));
                    } catch (Resources.NotFoundException e) {
                        sound_path = "";
                    }
                    this.themes.add(new ThemeItem2(
                            this.context,
                            s.loadLabel(packageManager).toString(),
                            "", "", "", s.packageName,
                            Color.parseColor(theme_color),
                            Color.parseColor(hint_color),
                            (StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + font_path),
                            false, false, false, false,
                            PrefsHelper.getBoolean(context, "prevEnable", true),
                            -1, -1,
                            255, sound_path, 0, 50, 14, -1, "", "", "",
                            "", KeyboardSettings.keyboardPanelHeight, false, "online", "", "", 255, 255));
                    } catch (Exception e) {
                        ErrorLog.log("Error in getThemeData", e);
                    }

                }
            }
        } catch (Exception e) {
            ErrorLog.log("Error in getThemeData", e);
        }

        // Remaining downloaded themes
        if (readingAllowed) {
            // Lists non-default themes that have an album icon and pass
            // AppConfig.checkkeyboardimage. They come in listFiles order, which is unspecified,
            // since this section does not sort.
            try {
                if (!new File(StoragePaths.getThemeDownloadPath()).exists()) {
                    new File(StoragePaths.getThemeDownloadPath()).mkdirs();
                }
                File f = new File(StoragePaths.getThemeDownloadPath());
                File[] files = f.listFiles();
                if (files != null && f.listFiles().length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        this.themeDirPath = StoragePaths.getThemeDownloadPath() + files[i].getName();
                        ThemeItem2 themeItem2 = new ThemeItem2();
                        if (!defaultThemeNames.contains(files[i].getName())) {
                            if (new File(StoragePaths.getThemeDownloadPath() + files[i].getName()).exists()) {
                                if (new File(StoragePaths.getThemeDownloadPath() + files[i].getName() + "/" + StoragePaths.albumIconName).exists() && AppConfig.checkkeyboardimage(files[i].getName()))
                                    parseTheme(AppUtils.readConfigFile(themeDirPath), files[i].getName(), StoragePaths.getThemeDownloadPath() + files[i].getName() + "/" + StoragePaths.albumIconName);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                ErrorLog.log("Error in getThemeData", e);
            }
            catch (OutOfMemoryError E)
            {

            }
        }


        return themes;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPostExecute(ArrayList<ThemeItem2> themeItems2) {
        this.recyclerView.setVisibility(View.VISIBLE);
        try {
            adapter = new ThemeAdapter(this.context, themes);
            this.recyclerView.setAdapter(adapter);
        } catch (Exception e) {

        }

        super.onPostExecute(themeItems2);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Caching in StoragePaths stays off while this task runs; nothing in this task turns it
        // back on.
        StoragePaths.cacheEnabled = false;
        this.recyclerView.setVisibility(View.GONE);
        themes = new ArrayList<>();
        assets = context.getAssets();
    }
}
