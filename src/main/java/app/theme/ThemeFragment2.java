/*
 * Builds a grid of keyboard themes from three sources: images bundled in assets, theme folders in
 * the download directory, and other installed packages that carry theme strings. Once permission
 * is granted and the themesCopied flag is unset, bundled zip archives are copied out of assets and
 * unpacked to storage. ThemeLoadTask then fills the shared static themeList in the background and
 * wraps it in a new adapter on the UI thread. isLoading keeps a second task from starting while
 * one runs. StoragePaths.cacheEnabled is cleared when a load starts and set when no adapter
 * exists, and it decides whether onResume and setUserVisibleHint reload or only refresh.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.adapter.ThemeListAdapter4;
import app.common.AppConfig;
import app.common.AppUtils;
import app.common.KeyboardSettings;
import app.config.StoragePaths;
import logging.ErrorLog;
import app.model.ThemeItem2;
import com.albelio.PrefKeys;
import app.prefs.PrefsHelper;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.allview.ExpandableGridView;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeFragment2 extends Fragment {
    /**
     * Static, so the adapter, the list and the folder name are shared by every instance of this
     * fragment and outlive any single view.
     */
    public static ThemeListAdapter4 themeAdapter;
    public static String currentThemeName;
    public static ArrayList<ThemeItem2> themeList = new ArrayList<>();
    public static String themeFolder;
    public AssetManager assetManager;
    public Context context;
    public String themeDir;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    View rootView;
    /**
     * Filled with five resource names in onCreateView; the load task uses it to split download
     * folders into default themes (first pass) and all others (last pass).
     */
    List<String> defaultThemeNames = new ArrayList<>();
    /**
     * Copied from the read-permission check in doInBackground; setUserVisibleHint reads it to
     * decide whether to ask again.
     */
    public boolean hasStoragePermission = false;
    /**
     * Set as soon as a load task starts its background work, even if the asset listing then fails.
     */
    public boolean assetsScanned = false;
    public boolean isLoading = false;
    public boolean isGridMode = false;
    ProgressBar progressBar;
    public ExpandableGridView themeGrid;
    public ScrollView scrollView;
    public boolean themesLoaded;

    /**
     * The platform recreates fragments through the no-argument constructor, and then the context
     * field stays null; the methods below call getContext or getActivity instead.
     */
    @SuppressLint("ValidFragment")
    public ThemeFragment2(Context context) {
        this.context = context;
    }

    public ThemeFragment2() {
    }

    /**
     * Copies the stream into the file at zipPath in 8 KB chunks, then unzips that file into path +
     * folderName and deletes the archive. For example, path "/t/" and folderName "Blue" write
     * "/t/Blue.zip" (the zipPath the callers pass) and unpack into "/t/Blue". On any Exception
     * both streams are closed and the partial archive is deleted; only non-Exception Throwables
     * are rethrown after the same cleanup.
     */
    public static void extractZip(String path, InputStream inputStream, OutputStream output, String zipPath, String folderName) {
        String tag = "msg";
        byte[] buffer = new byte[8192];
        while (true) {
            try {
                int i = inputStream.read(buffer);
                if (i == -1) {

                    // The output is flushed and closed before unzipping, so the archive on disk is
                    // complete when it is read back; the unzip result is only logged.
                    inputStream.close();
                    output.flush();
                    output.close();
                    Log.w(tag, "UnZip==" + KeyboardSettings.unzipArchive(zipPath, path + folderName));
                    new File(zipPath).delete();
                    return;
                }
                output.write(buffer, 0, i);
            } catch (IOException | NullPointerException ignore) {
                closeQuietly(inputStream);
                closeQuietly(output);
                new File(zipPath).delete();
                return;
            } catch (Exception e2) {
                closeQuietly(inputStream);
                closeQuietly(output);
                new File(zipPath).delete();
                return;
            } catch (Throwable th) {
                closeQuietly(inputStream);
                closeQuietly(output);
                new File(zipPath).delete();
                throw th;
            }
        }
    }

    /**
     * Null is a no-op and close failures are swallowed, so extractZip can still close the second
     * stream and delete the archive after the first close fails.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Reads only the first entry of the "Themes" array and adds one item to themeList for it.
     * Returns pkg_name on success, null for null or empty JSON or an empty array, and the host
     * package name when any key is missing or a color fails to parse (nothing is added then). The
     * preview path is built from the themeDir field, not themeDir's argument, so callers must set
     * themeDir to this theme's folder before calling.
     */
    public String parseThemeJson(String json, String themeName, String themePath) {
        String themeJson = json;
        String gifImage = "/keyboard_image.gif";
        if (themeJson != null && themeJson.length() != 0) {
            try {
                JSONArray jSONArray = new JSONObject(themeJson).getJSONArray("Themes");
                int i = 0;
                if (jSONArray.length() > 0) {
                    JSONObject jSONObject = jSONArray.getJSONObject(0);
                    int parseColor = Color.parseColor(jSONObject.getString("text_color"));
                    int parseColor2 = Color.parseColor(jSONObject.getString("hint_color"));
                    String pkgName = jSONObject.getString("pkg_name");
                    // The value is discarded, but a missing font_file key still throws
                    // JSONException and sends the call to the catch, so that theme is skipped.
                    jSONObject.getString("font_file");
                    // The preview is themeDir plus "/keyboard_image.gif" when that file exists,
                    // else "/keyboard_image.webp". sound_file maps "default_sound.mp3" to
                    // "Default", "sound.mp3" to "/sound.mp3" and "no_sound" to "", and passes any
                    // other value through unchanged.
                    themeList.add(new ThemeItem2(getActivity(), themeName, themeDir, themeDir + (!new File(themeDir + "/keyboard_image.gif").exists() ? "/keyboard_image.webp" : gifImage), themePath, pkgName, parseColor, parseColor2, "Default", false, false, false, false,
                            PrefsHelper.getBoolean(getActivity().getApplicationContext(), "prevEnable", true),
                            -1, -1, 255, jSONObject.getString("sound_file").equals("default_sound.mp3") ? "Default" : jSONObject.getString("sound_file").equals("sound.mp3") ? "/sound.mp3" : jSONObject.getString("sound_file").equals("no_sound") ? "" : jSONObject.getString("sound_file"), i, 50, 14, -1, "", "", "", "", KeyboardSettings.keyboardPanelHeight, true, "template", "", "", 255, 255));
                    return jSONObject.getString("pkg_name");
                }
            } catch (Exception e) {
                return getActivity().getPackageName();
            }
        }
        return null;
    }

    /**
     * Unpacks each "fancy_thumb" asset archive into the fancy fonts folder on AsyncTask's shared
     * executor. An archive is skipped when a folder with its name minus ".zip" already exists, so
     * a second run does no copying; "x.zip" checks for "x". The base path is joined to names
     * without a separator, so it must end in one.
     */
    public void copyFancyThumbs(final Context context) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                AssetManager assetManager = context.getAssets();
                try {
                    String[] assetNames = assetManager.list("fancy_thumb");
                    if (!new File(StoragePaths.getFilePath()).exists()) {
                        new File(StoragePaths.getFilePath()).mkdirs();
                    }
                    if (!new File(StoragePaths.getFancyFontsPath()).exists()) {
                        new File(StoragePaths.getFancyFontsPath()).mkdirs();
                    }
                    for (int i = 0; i < assetNames.length; i++) {
                        try {
                            InputStream open = assetManager.open("fancy_thumb/" + assetNames[i]);
                            String replace = assetNames[i].replace(".zip", "");
                            if (!new File(StoragePaths.getFancyFontsPath() + replace).exists()) {
                                FileOutputStream fileOutputStream = new FileOutputStream(StoragePaths.getFancyFontsPath() + assetNames[i]);
                                extractZip(StoragePaths.getFancyFontsPath(), open, fileOutputStream, StoragePaths.getFancyFontsPath() + assetNames[i], replace);
                            } else {
                                open.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                    // No apply follows here; the flag is written only when this same shared editor
                    // is applied later, as copyDefaultThemes does.
                    prefsEditor.putBoolean(PrefKeys.themesCopied, true);
                } catch (IOException ignored) {
                }
            }
        });
    }

    /**
     * onPreExecute runs on the UI thread and resets state, doInBackground fills themeList in a
     * fixed order (asset images, default download folders, installed packages, other download
     * folders), and onPostExecute binds the result to the grid.
     */
    class ThemeLoadTask extends AsyncTask<String, Void, ArrayList<ThemeItem2>> implements AdapterView.OnItemClickListener {
        private String[] staticThemeFiles;

        private ThemeLoadTask() {
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
            // isLoading is raised before any background work, so the callers that check it start
            // no second task until onPostExecute clears it.
            isLoading = true;
            // Clearing cacheEnabled makes the next onResume only refresh the adapter instead of
            // starting another load.
            StoragePaths.cacheEnabled = false;
            ThemeFragment2.this.progressBar.setVisibility(View.VISIBLE);
            ThemeFragment2.this.themeGrid.setVisibility(View.GONE);
            // A fresh list is assigned, so items from an earlier load are not repeated; this
            // requires HomeActivity.instance to exist for the asset manager below.
            ThemeFragment2.themeList = new ArrayList<>();
            ThemeFragment2.this.assetManager = HomeActivity.instance.getAssets();
        }

        @Override
        public ArrayList<ThemeItem2> doInBackground(String... params) {
            ThemeFragment2.this.assetsScanned = true;
            try {
                this.staticThemeFiles = ThemeFragment2.this.assetManager.list("staticTheme");
                for (int i = 0; i < this.staticThemeFiles.length; i++) {
                    // Keeps the part before the first dot, so "neon.png" becomes "neon" and
                    // "a.b.png" becomes "a".
                    String themeName = this.staticThemeFiles[i].split("\\.")[0];
                    // Both the preview and the path are android_asset URLs for the same file;
                    // these items have no package, use -1 for both colors and are typed "static".
                    ThemeFragment2.themeList.add(new ThemeItem2(ThemeFragment2.this.getActivity(), themeName, "", "file:///android_asset/staticTheme/" + this.staticThemeFiles[i], "file:///android_asset/staticTheme/" + this.staticThemeFiles[i], "", -1, -1, "Default", false, false, false, false, PrefsHelper.getBoolean(ThemeFragment2.this.getActivity().getApplicationContext(), "prevEnable", true)
                            , -1, -1, 255, "", 0, 50, 14, -1, "", "", "", "", KeyboardSettings.keyboardPanelHeight, true, "static", "", "", 255, 255));
                }
            } catch (IOException ignored) {
            }
            // Only read permission is checked here; the same result decides the last pass through
            // the download folder.
            boolean granted = PermissionDialogHelper.areAllPermissionsGranted(ThemeFragment2.this.getContext(), "android.permission.READ_EXTERNAL_STORAGE");
            if (granted) {
                HomeActivity.instance.loadDictionary();
                if (!new File(StoragePaths.getThemeDownloadPath()).exists()) {
                    new File(StoragePaths.getThemeDownloadPath()).mkdirs();
                }
                File file = new File(StoragePaths.getThemeDownloadPath());
                File[] listFiles = file.listFiles();
                // Sorting by name fixes the order of default themes; the last pass below does not
                // sort, so other folders keep listFiles order.
                if (listFiles != null && listFiles.length > 1) {
                    Arrays.sort(listFiles, new Comparator<File>() {
                        @Override
                        public int compare(File file, File file2) {
                            return file.getName().compareTo(file2.getName());
                        }
                    });
                }
                if (file.listFiles() != null && file.listFiles().length > 0) {
                    for (int i2 = 0; i2 < listFiles.length; i2++) {
                        // themeDir is set before the checks because parseThemeJson builds the
                        // preview path from this field.
                        themeDir = StoragePaths.getThemeDownloadPath() + listFiles[i2].getName();
                        // A folder is loaded here only when its name is one of the five default
                        // names and it contains the album icon file.
                        if (ThemeFragment2.this.defaultThemeNames.contains(listFiles[i2].getName()) && new File(StoragePaths.getThemeDownloadPath() + listFiles[i2].getName()).exists() && new File(StoragePaths.getThemeDownloadPath() + listFiles[i2].getName() + "/" + StoragePaths.albumIconName).exists()) {
                            parseThemeJson(AppUtils.readConfigFile(themeDir), listFiles[i2].getName(), StoragePaths.getThemeDownloadPath() + listFiles[i2].getName() + "/" + StoragePaths.albumIconName);
                        }
                    }
                }
            }
            try {
                PackageManager packageManager = HomeActivity.instance.getPackageManager();
                List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(128);
                ArrayList arrayList = new ArrayList();
                String packageName = HomeActivity.instance.getPackageName();
                for (ApplicationInfo applicationInfo : installedApplications) {
                    // A package matches when its name contains the fixed prefix but is not this
                    // app, or contains a stored CurrPkg or InPkg1 to InPkg4 value without
                    // equalling it. Each stored value defaults to this app's package, so an unset
                    // key matches only packages whose names extend it; a stored "a.b" matches
                    // "a.b.theme1" but not "a.b".
                    if (applicationInfo.packageName.contains("com.rensabex.artfontskeyboard") && !applicationInfo.packageName.equals(packageName)
                            || applicationInfo.packageName.contains(ThemeFragment2.this.prefs.getString("CurrPkg", packageName)) && !applicationInfo.packageName.equals(ThemeFragment2.this.prefs.getString("CurrPkg", packageName))
                            || applicationInfo.packageName.contains(ThemeFragment2.this.prefs.getString("InPkg1", packageName)) && !applicationInfo.packageName.equals(ThemeFragment2.this.prefs.getString("InPkg1", packageName))
                            || applicationInfo.packageName.contains(ThemeFragment2.this.prefs.getString("InPkg2", packageName)) && !applicationInfo.packageName.equals(ThemeFragment2.this.prefs.getString("InPkg2", packageName))
                            || applicationInfo.packageName.contains(ThemeFragment2.this.prefs.getString("InPkg3", packageName)) && !applicationInfo.packageName.equals(ThemeFragment2.this.prefs.getString("InPkg3", packageName))
                            || applicationInfo.packageName.contains(ThemeFragment2.this.prefs.getString("InPkg4", packageName)) && !applicationInfo.packageName.equals(ThemeFragment2.this.prefs.getString("InPkg4", packageName))) {
                        arrayList.add(applicationInfo);
                        // This lookup is outside the inner try, so a failure here reaches the
                        // outer catch and ends the scan of the remaining packages.
                        Resources resourcesForApplication = ThemeFragment2.this.getActivity().getPackageManager().getResourcesForApplication("" + applicationInfo.packageName);
                        // theme_color and hint_color are required. If one is missing or
                        // unparsable, only this package is skipped. font_path and sound_path are
                        // optional and default to "Default" and "".
                        try {
                            // getIdentifier returns 0 for a missing name, and getString(0) then
                            // throws NotFoundException, which the catch below turns into skipping
                            // this package.
                            String themeColor = resourcesForApplication.getString(resourcesForApplication.getIdentifier("theme_color", "string", applicationInfo.packageName));
                            String hintColor = resourcesForApplication.getString(resourcesForApplication.getIdentifier("hint_color", "string", applicationInfo.packageName));
                            String fontPath = "Default";
                            try {
                                fontPath = resourcesForApplication.getString(resourcesForApplication.getIdentifier("font_path", "string", applicationInfo.packageName));
                            } catch (Resources.NotFoundException ignored) {
                            }
                            String soundPath = "";
                            try {
                                soundPath = resourcesForApplication.getString(resourcesForApplication.getIdentifier("sound_path", "string", applicationInfo.packageName));
                            } catch (Resources.NotFoundException ignored) {
                            }
                            // The font path always gets the file path and font style folder in
                            // front, so the fallback becomes a path ending in "Default"; these
                            // items are typed "online".
                            themeList.add(new ThemeItem2(getActivity(), applicationInfo.loadLabel(packageManager).toString(), "", "", "", applicationInfo.packageName, Color.parseColor(themeColor), Color.parseColor(hintColor), StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + fontPath, false, false, false, false, PrefsHelper.getBoolean(getActivity().getApplicationContext(), "prevEnable", true), -1, -1, 255, soundPath, 0, 50, 14, -1, "", "", "", "", KeyboardSettings.keyboardPanelHeight, false, "online", "", "", 255, 255));
                        } catch (Exception e) {
                            ErrorLog.log("Error in getThemeData", e);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLog.log("Error in getThemeData", e);
            }
            try {
                // Reuses the earlier check rather than asking again, so both passes over the
                // download folder agree.
                hasStoragePermission = granted;
                if (hasStoragePermission) {
                    try {
                        if (!new File(StoragePaths.getThemeDownloadPath()).exists()) {
                            new File(StoragePaths.getThemeDownloadPath()).mkdirs();
                        }
                        File file = new File(StoragePaths.getThemeDownloadPath());
                        File[] listFiles = file.listFiles();
                        if (listFiles != null && file.listFiles().length > 0) {
                            for (int i = 0; i < listFiles.length; i++) {
                                themeDir = StoragePaths.getThemeDownloadPath() + listFiles[i].getName();
                                new ThemeItem2();
                                // Takes the folders the first pass left out: not a default name,
                                // with the album icon, and accepted by
                                // AppConfig.checkkeyboardimage.
                                if (!ThemeFragment2.this.defaultThemeNames.contains(listFiles[i].getName()) && new File(StoragePaths.getThemeDownloadPath() + listFiles[i].getName()).exists() && new File(StoragePaths.getThemeDownloadPath() + listFiles[i].getName() + "/" + StoragePaths.albumIconName).exists() && AppConfig.checkkeyboardimage(listFiles[i].getName())) {
                                    parseThemeJson(AppUtils.readConfigFile(themeDir), listFiles[i].getName(), StoragePaths.getThemeDownloadPath() + listFiles[i].getName() + "/" + StoragePaths.albumIconName);
                                }
                            }
                        }
                    } catch (Exception e2) {
                        ErrorLog.log("Error in getThemeData", e2);
                    } catch (OutOfMemoryError ignored) {
                    }
                    // Set only when read permission was held, after the last pass;
                    // OutOfMemoryError is caught, so whatever was gathered is still returned.
                    themesLoaded = true;
                }
            } catch (Exception e3) {
                ErrorLog.log("Error in getThemeData", e3);
            } catch (OutOfMemoryError ignored) {
            }
            // Returns the shared static list itself; onPostExecute reads it through the field, not
            // through this return value.
            return themeList;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(ArrayList<ThemeItem2> arrayList) {
            // A new adapter is built from themeList on every load and stored in the static field
            // that onResume and setUserVisibleHint read; if building it throws, the grid keeps
            // whatever adapter it had.
            ThemeFragment2.this.progressBar.setVisibility(View.GONE);
            ThemeFragment2.this.themeGrid.setVisibility(View.VISIBLE);
            isLoading = false;
            try {
                ThemeFragment2.themeAdapter = new ThemeListAdapter4(getActivity(), themeList, isGridMode);
                themeGrid.setAdapter(ThemeFragment2.themeAdapter);
            } catch (Exception ignored) {
            }
            super.onPostExecute(arrayList);
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            // Only redraws the grid from the current list; no item state is changed here.
            ThemeFragment2.themeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Like onCreateView, this checks isLoading before starting a task. The copies and
     * the task all go through AsyncTask's default executor. That executor is serial unless
     * changed, so the scan runs after the copies.
     */
    public void loadThemeData() {
        Log.w("msg", "getThemeListData ");
        PermissionDialogHelper.requestPermission(getContext(), new PermissionDialogHelper.PermissionResultCallback() {
            @Override
            public void onPermissionGranted() {
                // The copies start only when preferences are loaded and themesCopied is unset; the
                // flag is applied only at the end of copyDefaultThemes, so another call before
                // then starts them again.
                if (prefs != null && !prefs.getBoolean(PrefKeys.themesCopied, false)) {
                    copyDefaultThemes(getContext());
                    copyFancyThumbs(getContext());
                }
                if (!isLoading) {
                    new ThemeLoadTask().execute(new String[0]);
                }
            }

            @Override
            public void onPermissionResult(boolean granted) {
            }
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }

    /**
     * The dialog is non-cancelable and kept in the field so onDestroy can dismiss it if it is
     * still showing.
     */
    public void initProgressDialog(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        this.progressDialog = progressDialog;
        progressDialog.setTitle("Set Photo");
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.setCancelable(false);
    }

    /**
     * Like copyFancyThumbs but for "DefaultTheme" archives in the download folder. When that
     * folder already exists, the folders named in defaultThemeNames are deleted first, so archives
     * whose name minus ".zip" matches one are unpacked again while other existing folders are left
     * alone. defaultThemeNames must be filled by onCreateView first, or nothing is deleted.
     */
    public void copyDefaultThemes(final Context context) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                AssetManager assetManager = context.getAssets();
                try {
                    String[] assetNames = assetManager.list("DefaultTheme");
                    if (!new File(StoragePaths.getFilePath()).exists()) {
                        new File(StoragePaths.getFilePath()).mkdirs();
                    }
                    if (!new File(StoragePaths.getThemeDownloadPath()).exists()) {
                        new File(StoragePaths.getThemeDownloadPath()).mkdirs();
                    } else {
                        for (int i = 0; i < defaultThemeNames.size(); i++) {
                            AppUtils.deleteRecursive(new File(StoragePaths.getThemeDownloadPath() + defaultThemeNames.get(i)));
                        }
                    }
                    for (int i2 = 0; i2 < assetNames.length; i2++) {
                        try {
                            InputStream open = assetManager.open("DefaultTheme/" + assetNames[i2]);
                            String replace = assetNames[i2].replace(".zip", "");
                            if (!new File(StoragePaths.getThemeDownloadPath() + replace).exists()) {
                                FileOutputStream fileOutputStream = new FileOutputStream(StoragePaths.getThemeDownloadPath() + assetNames[i2]);
                                extractZip(StoragePaths.getThemeDownloadPath(), open, fileOutputStream, StoragePaths.getThemeDownloadPath() + assetNames[i2], replace);
                            } else {
                                open.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                    // apply writes themesCopied, including any value copyFancyThumbs put on this
                    // same editor, so later permission grants skip both copies.
                    prefsEditor.putBoolean(PrefKeys.themesCopied, true).apply();
                } catch (IOException ignored) {
                }
            }
        });
    }

    /**
     * One editor is created here and shared by both copy methods; with a null preferences object
     * it stays null.
     */
    public void initPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        if (sharedPreferences != null) {
            this.prefsEditor = sharedPreferences.edit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_my_theme, viewGroup, false);
        this.themeGrid = this.rootView.findViewById(R.id.gv_mytheme);
        this.progressBar = this.rootView.findViewById(R.id.static_progress);
        // currentThemeName becomes "staticTheme", since that name has no ".png" to remove.
        themeFolder = "staticTheme";
        initPreferences(getContext());
        initProgressDialog(getActivity());
        currentThemeName = ThemeFragment2.themeFolder.replace(".png", "");
        this.scrollView = this.rootView.findViewById(R.id.scroll_view1);
        this.themeGrid.setExpanded(true);
        this.themeGrid.setFocusable(false);
        // The five default names are added before the permission request below, which can start
        // the load task that reads them.
        this.defaultThemeNames.add(getResources().getString(R.string.def_theme1));
        this.defaultThemeNames.add(getResources().getString(R.string.def_theme2));
        this.defaultThemeNames.add(getResources().getString(R.string.def_theme3));
        this.defaultThemeNames.add(getResources().getString(R.string.def_theme4));
        this.defaultThemeNames.add(getResources().getString(R.string.def_theme5));
        // Both callbacks start the task when none is running; onPermissionResult starts it
        // whatever the result, so asset and package themes still load, and doInBackground checks
        // read permission itself.
        PermissionDialogHelper.requestPermission(getContext(), new PermissionDialogHelper.PermissionResultCallback() {
            @Override
            public void onPermissionGranted() {
                if (prefs != null) {
                    if (!prefs.getBoolean(PrefKeys.themesCopied, false)) {
                        copyDefaultThemes(getContext());
                        copyFancyThumbs(getContext());
                    }
                }
                if (!isLoading) {
                    new ThemeLoadTask().execute(new String[0]);
                }
            }

            @Override
            public void onPermissionResult(boolean granted) {
                if (!isLoading) {
                    new ThemeLoadTask().execute(new String[0]);
                }
            }
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
        // Posted so the scroll runs after the view has been laid out.
        this.scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(33);
            }
        });
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        ProgressDialog progressDialog = this.progressDialog;
        // A dialog still showing when its activity is destroyed is reported as a leaked window, so
        // it is dismissed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // When cacheEnabled is false, as onPreExecute leaves it, only the existing adapter is
        // refreshed; before the first load the adapter is null and the exception is swallowed.
        // When it is true, a new load starts unless one is running.
        if (!StoragePaths.cacheEnabled) {
            try {
                themeAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        } else if (!this.isLoading) {
            new ThemeLoadTask().execute(new String[0]);
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // A null adapter sets cacheEnabled so the first branch below can load. Otherwise: resumed
        // with cacheEnabled loads; wallEnabled without read permission loads; and a scan that ran
        // without permission loads again when wallEnabled is false. For example, an adapter
        // exists, cacheEnabled is false, assetsScanned is true, hasStoragePermission is false and
        // wallEnabled is false: the first two branches fail, the empty third branch is skipped,
        // and loadThemeData asks for permission again.
        if (visible) {
            Log.w("msg", "setUserVisibleHint isMyThemeRefreshNeeded " + StoragePaths.cacheEnabled);
            if (ThemeFragment2.themeAdapter == null) {
                StoragePaths.cacheEnabled = true;
            } else {
                Log.w("msg", "setUserVisibleHint  " + ThemeFragment2.themeAdapter.getCount());
            }
            boolean areAllPermissionsGranted = PermissionDialogHelper.areAllPermissionsGranted(getContext(), "android.permission.READ_EXTERNAL_STORAGE");
            if (isResumed() && StoragePaths.cacheEnabled) {
                loadThemeData();
            } else if (StoragePaths.wallEnabled && !areAllPermissionsGranted) {
                loadThemeData();
            } else if (!this.assetsScanned || this.hasStoragePermission || StoragePaths.wallEnabled) {
            } else {
                loadThemeData();
            }
        }
    }
}
