/*
 * Shows a grid of the user's own keyboard themes, each built from one subfolder of the
 * DiyDefaultTheme directory under the app's storage path. onCreate binds the views and starts
 * LoadDiyThemesTask. On the main thread, its onPreExecute lists the folders and hides the
 * empty-state views. doInBackground turns each folder into a ThemeItem2 by scanning its files and
 * parsing its config.json through readConfigFile and parseThemeConfig. onPostExecute then either
 * shows the list through ThemeListAdapter2 or the "create new theme" prompt. The loaded list is
 * the public static themes field, so other code sees the same items the adapter shows.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.StoragePaths;
import app.adapter.ThemeListAdapter2;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.AppShimmerLayout;

import base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONObject;

import app.model.ThemeItem2;

public class CreatedThemeListActivity extends BaseActivity {
    /**
     * Several views are static so that the static showEmptyState can reach them; they hold nothing
     * until onCreate has run findViewById.
     */
    static ImageView addThemeButton;
    static RecyclerView themeRecyclerView;
    /**
     * Replaced with a fresh list each time LoadDiyThemesTask starts, and filled in place by the
     * task, so the adapter and outside readers share one list.
     */
    public static ArrayList<ThemeItem2> themes = new ArrayList<>();
    ThemeListAdapter2 adapter;
    ImageView backButton;
    static LinearLayout createNewThemeLayout;
    /**
     * Written by the loader for each non-Default folder; it ends up reflecting only the last such
     * folder scanned.
     */
    boolean hasDiyThemes;
    ProgressBar progressBar;
    static AppShimmerLayout shimmerLayout;

    /**
     * Shows the add button and the shimmering "create" prompt and hides the grid; it needs
     * onCreate to have bound the static views first.
     */
    @SuppressLint({"WrongConstant"})
    public static void showEmptyState() {
        addThemeButton.setVisibility(View.VISIBLE);
        createNewThemeLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmerAnimation();
        themeRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Copies settings from a config.json string into the item. Any missing key or wrong type stops
     * parsing at that key: fields read before it keep their new values and later ones stay
     * untouched, because the exception is swallowed.
     */
    public void parseThemeConfig(ThemeItem2 themeItem2, String str) {
        JSONObject jSONObject;
        // A null str, as returned by readConfigFile on failure, throws here, and the caller in
        // doInBackground catches it.
        if (str.length() != 0) {
            try {
                jSONObject = new JSONObject(str);
                themeItem2.textColor = jSONObject.getInt("text_color");
                themeItem2.hintColor = jSONObject.getInt("hint_color");
                themeItem2.fontPath = jSONObject.getString("font_path");
                themeItem2.packageName = jSONObject.getString("pkg_name");
                themeItem2.isPreviewColorChange = jSONObject.getBoolean("isPreviewColorChange");
                themeItem2.livePreviewColor = jSONObject.getInt("live_preview_color");
                themeItem2.menuColorCheckSave = jSONObject.getBoolean("menu_color_check_save");
                themeItem2.menuColorFinal = jSONObject.getInt("menu_color_final");
                themeItem2.keyTrans = jSONObject.getInt("KeyTrans");
                themeItem2.sparkleTrans = jSONObject.getInt("SparkleTrans");
                themeItem2.animationTrans = jSONObject.getInt("AnimationTrans");
                themeItem2.selectedSoundId = jSONObject.getString("selectedSountID");
                themeItem2.sparklePath = jSONObject.getString("sparkle_path");
                themeItem2.animationPath = jSONObject.getString("animation_path");
                themeItem2.effectPos = jSONObject.getInt("effect_pos");
                themeItem2.textShadow = jSONObject.getBoolean("text_shadow");
                themeItem2.textShadowValue = jSONObject.getInt("text_shadow_value");
                themeItem2.keyboardGifBigPreview = jSONObject.getString("keyboard_gif_bigPreview");
                themeItem2.gifBgImage = jSONObject.getString("gif_bg_image");
                themeItem2.keyboardGifSmallPreview = jSONObject.getString("keyboard_gif_smallPreview");
                themeItem2.keyboardEffectOn = jSONObject.getBoolean("keyboard_effect_on");
                themeItem2.effectPath = jSONObject.getString("effect_path");
                themeItem2.suggestionTextSize = jSONObject.getInt("suggestiontextsize");
                themeItem2.textSize = jSONObject.getInt("textsize");
                themeItem2.keyboardHeight = jSONObject.getInt("keyboardHeight");
                themeItem2.prevEnable = jSONObject.getBoolean("prevEnable");
            } catch (Exception e) {
            }
        }
    }

    // Reads config.json from the given theme directory; returns null if reading fails
    public String readConfigFile(String str) {
        // str is a theme folder path without a trailing slash, e.g. ".../DiyDefaultTheme/MyTheme"
        // becomes ".../DiyDefaultTheme/MyTheme/config.json".
        String filename = str + "/config.json";
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(filename));
            FileChannel channel = fileInputStream.getChannel();
            // Memory-maps the whole file read-only and decodes it with the platform default
            // charset, giving the file's full text in one step.
            String content = Charset.defaultCharset().decode(channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size())).toString();
            fileInputStream.close();
            return content;
        } catch (Exception e) {
            try {
                if (fileInputStream != null) fileInputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return null;
        } catch (Throwable th) {
            try {
                if (fileInputStream != null) fileInputStream.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            throw th;
        }
    }

    @Override 
    public void onBackPressed() {
        // Turns the storage cache flag back on before leaving, the same as the back button does.
        StoragePaths.cacheEnabled = true;
        super.onBackPressed();
    }

    @Override 
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // API 26 gets SCREEN_ORIENTATION_UNSPECIFIED (-1); every other level is locked to portrait
        // (1).
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        setContentView(R.layout.activity_createdtheme);
        // The instance is not kept; StoragePaths.getFilePath is used later in onPreExecute.
        new StoragePaths(getApplicationContext());
        themeRecyclerView = findViewById(R.id.rv_theme);
        backButton = findViewById(R.id.iv_back_create);
        progressBar = findViewById(R.id.progress);
        addThemeButton = findViewById(R.id.iv_add_diy_theme);
        shimmerLayout = findViewById(R.id.lay_create_new_themes);
        createNewThemeLayout = findViewById(R.id.ll_create_new_theme);
        // Two-column grid; fixed size lets RecyclerView skip relayout when item contents change.
        themeRecyclerView.setLayoutManager(new GridLayoutManager(CreatedThemeListActivity.this, 2));
        themeRecyclerView.setHasFixedSize(true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                StoragePaths.cacheEnabled = true;
                CreatedThemeListActivity.this.finish();
            }
        });
        // Loading starts after the views are bound, because onPreExecute runs right away on this
        // thread and touches progressBar and the static views.
        new LoadDiyThemesTask().execute(new Void[0]);
        addThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three flags are false, which opens CreateThemeActivity to make a new theme
                // rather than edit one. This screen finishes, so it is rebuilt and reloaded when
                // the user returns.
                Intent intent = new Intent(CreatedThemeListActivity.this, CreateThemeActivity.class);
                intent.putExtra("thmeEdit", false);
                intent.putExtra("ifFromKbd", false);
                intent.putExtra("fromDiyList", false);
                CreatedThemeListActivity.this.startActivity(intent);
                CreatedThemeListActivity.this.finish();
            }
        });
    }

    @Override 
    public void onResume() {
        super.onResume();
        try {
            // adapter stays null until loading finishes with at least one theme; the resulting
            // exception is ignored. Otherwise this redraws items in case they changed while away.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Runs the folder scan off the main thread. onPreExecute must run first to set themeDirs and
     * loadedThemes, which doInBackground reads.
     */
    class LoadDiyThemesTask extends AsyncTask<Void, Void, Void> {
        File diyDefaultDir;
        File[] themeDirs;
        ArrayList<ThemeItem2> loadedThemes;

        private LoadDiyThemesTask() {
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // An empty or unreadable base directory adds nothing, so onPostExecute shows the empty
            // state.
            if (themeDirs != null && themeDirs.length > 0) {
                for (int i = 0; i < themeDirs.length; i++) {
                    ThemeItem2 themeItem2 = new ThemeItem2();
                    File[] listFiles = themeDirs[i].listFiles();
                    // Files are sorted by name so that when several files match the same role, the
                    // last in name order wins. For example, in folder "MyTheme", "DiyPreview.png"
                    // sorts before "MyTheme.jpg", so previewPath ends as the .jpg.
                    if (listFiles != null && listFiles.length > 1) {
                        Arrays.sort(listFiles, new Comparator<File>() {
                            @Override
                            public int compare(File file, File file2) {
                                return file.getName().compareTo(file2.getName());
                            }
                        });
                    }
                    // The folder named "Default" is never listed; empty folders are skipped
                    // without adding an item.
                    if (!themeDirs[i].getName().equals("Default")) {
                        if (listFiles == null || listFiles.length == 0) {
                            hasDiyThemes = false;
                        } else {
                            hasDiyThemes = true;
                            int length = listFiles.length;
                            for (int i2 = 0; i2 < length; i2++) {
                                themeItem2.themePath = themeDirs[i].getAbsolutePath();
                                if (listFiles[i2].getName().equals("Key")) {
                                    themeItem2.keyPath = listFiles[i2].getAbsolutePath();
                                }
                                // Strips the last extension and compares the rest to the folder
                                // name. "MyTheme.png" becomes "MyTheme" and matches folder
                                // "MyTheme"; so does any name containing "DiyPreview".
                                if (listFiles[i2].getName().lastIndexOf(".") != -1) {
                                    String substring = listFiles[i2].getName().substring(listFiles[i2].getName().lastIndexOf("."));
                                    if (listFiles[i2].getName().replace(substring, "").equals(themeDirs[i].getName()) || listFiles[i2].getName().replace(substring, "").contains("DiyPreview")) {
                                        themeItem2.previewPath = listFiles[i2].getAbsolutePath();
                                    }
                                }
                                if (listFiles[i2].getName().contains("DiyBg")) {
                                    themeItem2.bgPath = listFiles[i2].getAbsolutePath();
                                }
                                if (listFiles[i2].getName().contains("DiyResize")) {
                                    themeItem2.resizePath = listFiles[i2].getAbsolutePath();
                                }
                                themeItem2.isDefault = false;
                                themeItem2.type = "Diy";
                                themeItem2.name = themeDirs[i].getName();
                                String absolutePath = listFiles[i2].getAbsolutePath();
                                // The config is read from the folder, not from the current file,
                                // so every pass sets the same fields; failures are only logged,
                                // leaving the item with its file-based paths.
                                try {
                                    parseThemeConfig(themeItem2, readConfigFile(themeDirs[i].getAbsolutePath()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // One item per non-empty folder, added after all of its files are
                            // scanned.
                            loadedThemes.add(themeItem2);
                        }
                    }
                }
                return null;
            }
            return null;
        }

        @SuppressLint({"WrongConstant"})
        @Override
        public void onPostExecute(Void result) {
            // Runs on the main thread, so views may be changed here. The grid stays visible from
            // onPreExecute even in the empty case, unlike showEmptyState.
            progressBar.setVisibility(View.GONE);
            if (loadedThemes == null || loadedThemes.size() <= 0) {
                addThemeButton.setVisibility(View.VISIBLE);
                createNewThemeLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmerAnimation();
            } else {
                adapter = new ThemeListAdapter2(CreatedThemeListActivity.this, loadedThemes);
                themeRecyclerView.setAdapter(adapter);
            }
            super.onPostExecute(result);
        }

        @SuppressLint({"WrongConstant"})
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // loadedThemes aliases the new static list, so items added in the background go
            // straight into themes.
            themes = new ArrayList<>();
            loadedThemes = themes;
            
            final String filePath = StoragePaths.getFilePath();
            // getFilePath is expected to end with a separator, since the folder name is appended
            // directly.
            diyDefaultDir = new File(filePath + "DiyDefaultTheme/");
            // Creating the directory up front means a first run lists an empty folder and shows
            // the create prompt.
            if (!diyDefaultDir.exists()) {
                diyDefaultDir.mkdirs();
            }

            themeDirs = diyDefaultDir.listFiles();
            // Puts the screen into its loading state: the progress bar shows and the empty-state
            // prompt is hidden and stops shimmering until the result is known.
            progressBar.setVisibility(View.VISIBLE);
            themeRecyclerView.setVisibility(View.VISIBLE);
            CreatedThemeListActivity.addThemeButton.setVisibility(View.GONE);
            CreatedThemeListActivity.createNewThemeLayout.setVisibility(View.GONE);
            CreatedThemeListActivity.shimmerLayout.stopShimmerAnimation();
        }
    }
}
