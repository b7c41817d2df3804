/*
 * A theme picker grid for the keyboard: it shows one preview per theme and, when a preview is
 * tapped, applies that theme to the running KeypadKIME input method. Binding chooses how to load
 * the preview from the item: "template" and "Diy" items load a preview file from disk, other items
 * without a URL read an "album_icon" resource from another installed package, and URL items load a
 * remote image. A tap first checks that KeypadKIME is the default input method and shows the
 * system picker if it is not. Otherwise it starts a chain of AsyncTasks chosen by item kind, and
 * these write theme choices through one shared SharedPreferences editor and static
 * KeyboardSettings fields. The tasks then build a ThemeConfig for ThemeApplier and rebuild the
 * keyboard view through the static KeypadKIME.serviceInstance, which must be running whenever a
 * theme is applied.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import theme.ThemeApplier;
import app.common.AppConfig;
import app.common.AppUtils;
import app.common.KeyboardSettings;
import app.config.ResourceKeys;
import app.config.StoragePaths;
import app.model.ThemeConfig;
import app.model.ThemeItem2;
import com.albelio.PrefKeys;
import app.prefs.PrefsHelper;
import app.theme.ThemeFragment2;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-item state besides the static list; the selection mark is recomputed on each bind
 * from the "themeName" preference.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    /**
     * Package name of the theme handled by the latest applyOnlineTheme call; resource lookups in
     * that method use it.
     */
    private String themePackage;
    /**
     * Used by bindRawItem to open the resources of other installed theme packages.
     */
    private final PackageManager packageManager;
    /**
     * Static, so every adapter instance and every task reads the list given to the most recent
     * constructor call; all positions below index into it.
     */
    public static ArrayList<ThemeItem2> themes;
    /**
     * Set by selectOnlineTheme from the chosen item and used for that call's resource lookups.
     */
    public String themePackageName;
    /**
     * Font file name taken from the theme package's "font_path" string resource; set to "Default"
     * when that resource cannot be read.
     */
    public String fontPath;
    /**
     * One editor is shared by the adapter and all its tasks, and values reach storage only on
     * commit, so puts left uncommitted by one step are saved by whichever commit on this editor
     * comes next.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Resource id of the preview for the package currently being bound; overwritten on every
     * bindRawItem call.
     */
    private int imageResId;
    /**
     * Resources of the package most recently bound by bindRawItem.
     */
    private Resources themeResources;
    public final Context context;
    public final SharedPreferences prefs;
    /**
     * Display name of the item picked in selectOnlineTheme, also stored under "online_theme_name".
     */
    public String onlineThemeName;
    /**
     * Position handed to KeyboardSettings.setBackgroundPhoto by the background step of
     * applyLocalTheme.
     */
    public int selectedPosition;

    /**
     * The list is stored in the static field, so building a second adapter changes what an
     * existing one displays.
     */
    public ThemeAdapter(Context context, ArrayList<ThemeItem2> themes2) {
        this.context = context;
        themes = themes2;
        packageManager = context.getPackageManager();
        // Opens the preference file named by PrefKeys.prefsName in private mode; the editor is
        // created once here and reused for the adapter's lifetime.
        prefs = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Compares this app's KeypadKIME component with the component parsed from the secure
     * DEFAULT_INPUT_METHOD setting, which has the form "package/class". The result is true only
     * when KeypadKIME is the keyboard currently selected in system settings.
     */
    public boolean isDefaultKeyboard() {
        ComponentName cn = new ComponentName(context, KeypadKIME.class);
        String defaultInputMethod = android.provider.Settings.Secure.getString
                (context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName defaultInputMethodComponent = ComponentName
                .unflattenFromString(defaultInputMethod);
        return cn.equals(defaultInputMethodComponent);
    }

    /**
     * Reads a theme config whose root holds a "Themes" array and applies each entry in turn. For
     * each entry it saves the package name, picks the background, parses colours, stores the font,
     * sound, sparkle and animation settings, resets effects, then builds and applies a ThemeConfig
     * with source "sd_card". Every exception is swallowed, so a missing key or a bad colour stops
     * the work at that point and keeps the preferences already written.
     */
    public void applyThemeJson(String jsonString, int position) {

        // readJsonFile returns null when the config cannot be read, so this guard is where a
        // missing config ends the call.
        if (jsonString == null || jsonString.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray jsonArray = json.getJSONArray("Themes");
            String fontPath2 = "";
            String bigPress_path = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject themeJson = jsonArray.getJSONObject(i);

                // Committed at once so these two keys are stored even if a later getString or
                // parseColor throws.
                prefsEditor.putString("folderName", themeJson.getString("pkg_name"));

                prefsEditor.putString("onlineTheme", themeJson.getString("pkg_name"));

                prefsEditor.commit();

                // The folder comes from the list item at position, not from the JSON, so every
                // array entry uses the same files; with several entries each one is applied and
                // the last one ends up in effect.
                String themeFolder =  themes.get(position).getFolderName();

                String bgPath = StoragePaths.getThemeDownloadPath() + themes.get(position).getFolderName();

                // An animated gif background wins over the webp; the webp path is used without
                // checking that it exists.
                if (new File(bgPath + "/keyboard_image.gif").exists()) {
                    bgPath += "/keyboard_image.gif";
                } else {
                    bgPath += "/keyboard_image.webp";
                }

                String themePkgName = themeJson.getString("pkg_name");
                String textColorStr = themeJson.getString("text_color");
                // Color.parseColor throws IllegalArgumentException on an unknown format, which
                // lands in the outer catch and stops the rest of this entry. For example,
                // "#FF0000" gives opaque red.
                int textColor = Color.parseColor(textColorStr);
                String hintColorStr = themeJson.getString("hint_color");
                int hintColor = Color.parseColor(hintColorStr);
                // Theme folder with a trailing slash; a "font_file" of "font.ttf" becomes the
                // download path + folder + "/font.ttf".
                bigPress_path = StoragePaths.getThemeDownloadPath() + themes.get(position).getFolderName() + "/";

                fontPath2 = bigPress_path+ themeJson.getString("font_file");
                PrefsHelper.putString(context,"font_path", fontPath2);
                String soundFile = themeJson.getString("sound_file");
                // Only these three sound values are handled; any other sound_file value leaves the
                // previous sound preferences untouched.
                if (soundFile.equals("default_sound.mp3")) {
                    PrefsHelper.putString(context,"selectedSountID", "Default");
                    PrefsHelper.putBoolean(context,"soundEnable", true);
                } else if (soundFile.equals("no_sound")) {
                    PrefsHelper.putString(context,"selectedSountID", "");
                    PrefsHelper.putBoolean(context,"soundEnable", false);
                }
                else if (soundFile.equals("sound.mp3")) {
                    // Same folder as bigPress_path, so a custom sound must sit next to the other
                    // theme files.
                    String bigPressPath = StoragePaths.getThemeDownloadPath() + themes.get(position).getFolderName() + "/";
                    String soundPath = bigPressPath + soundFile;

                    if (new File(soundPath).exists()) {
                        PrefsHelper.putString(context,"selectedSountID", soundFile);
                    } else {
                        // A missing sound file falls back to "Default", but sound stays enabled.
                        PrefsHelper.putString(context,"selectedSountID", "Default");
                    }
                    PrefsHelper.putBoolean(context,"soundEnable", true);
                }

                // Both keys are optional. If "sparkle_file" exists but "animation_file" does not,
                // the sparkle path is first stored and then reset to empty by the catch.
                try {

                    String sparkle_path = themeJson.getString("sparkle_file");
                    PrefsHelper.putString(context,"sparkle_path", sparkle_path);
                    String animation_path = themeJson.getString("animation_file");
                    PrefsHelper.putString(context,"animation_path", animation_path);
                } catch (Exception ex) {
                    PrefsHelper.putString(context,"sparkle_path", "");
                    PrefsHelper.putString(context,"animation_path", "");
                }

                // Effects are reset on every application so an effect chosen for an earlier theme
                // does not carry over.
                PrefsHelper.putBoolean(context,"keyboard_effect_on", false);
                PrefsHelper.putInt(context,"effect_pos", 0);

                PrefsHelper.putString(context,"effect_path", "");

                // Font, sound, effect, sparkle and animation values are read back from PrefsHelper
                // right after being written, so the config matches what is stored.
                KeyboardSettings.keyboardListener = new ThemeConfig(context, themeFolder, bgPath, false, "sd_card", themePkgName, textColor, hintColor, PrefsHelper.getString(context,"font_path"), false, false, false, PrefsHelper.getBoolean(context,"keyboard_effect_on"), PrefsHelper.getBoolean(context,"prevEnable", true), Color.WHITE, Color.WHITE, 255, PrefsHelper.getString(context,"selectedSountID"), PrefsHelper.getInt(context,"effect_pos"), 50, 14, -1, "", "", "", PrefsHelper.getString(context,"effect_path"), 0,PrefsHelper.getString(context,"sparkle_path"),PrefsHelper.getString(context,"animation_path"),255,255);
                // Passes false as the last flag, while applyOnlineTheme passes true for package
                // themes.
                ThemeApplier.applyTheme(context,KeyboardSettings.keyboardListener, false);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Records ThemeFragment2.currentThemeName as the folder, marks the theme as not online, points
     * "packName" at this app, clears custom background and key choices, and commits. A nested
     * AsyncTask then clears "bg_select" and asks KeyboardSettings to set the background photo.
     */
    public void applyLocalTheme(int position) {
        prefsEditor.putString("folderName", ThemeFragment2.currentThemeName);
        prefsEditor.putBoolean("onlineThemeSelected", false);
        prefsEditor.putString("packName", context.getPackageName());
        // Static flag cleared so the keyboard treats the background as not yet set.
        KeyboardSettings.isBackgroundSet = false;

        prefsEditor.putBoolean("CreateThemeActivity.key", false);
        prefsEditor.putBoolean("key_select", false);
        prefsEditor.putBoolean("color_select", false);
        prefsEditor.putInt("theme_no", position);
        prefsEditor.putString("bg_name_tmp", "");
        prefsEditor.putString("bg_name", "");
        prefsEditor.putString("key_name", "");
        prefsEditor.putString("key_name_tmp", "");
        prefsEditor.putInt("selected_pos", 0);
        // Committed before the nested task starts, so that task and the keyboard see the cleared
        // background and key names.
        prefsEditor.commit();

        // With the default serial executor, this task runs only after the calling task's
        // doInBackground has returned.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                prefsEditor.putBoolean("bg_select", false);
                prefsEditor.commit();
                KeyboardSettings.setBackgroundPhoto(context, selectedPosition);
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        };
        task.execute();
    }

    /**
     * Returns Object, so callers cast the result to ThemeItem2.
     */
    public Object getItem(int i) {
        return themes.get(i);
    }


    /**
     * Template Theme Bind ImageView
     */
    @SuppressLint("WrongConstant")
    public void bindTemplateItem(ThemeViewHolder holder, ThemeItem2 item, int position, boolean selected) {
        // Swaps ".webp" for ".gif" in the preview path and prefers the gif when it exists. For
        // example, "t1/preview.webp" is first tried as "t1/preview.gif". String.replace changes
        // every occurrence, not only the extension.
        String gifPkgName = (themes.get(position).getPreviewPath()).replace(".webp", ".gif");
        File fpkgg = new File(gifPkgName);
        if (fpkgg.exists()) {
            Glide.with(holder.imageView).load(gifPkgName).into(holder.imageView);
        } else {
            Glide.with(holder.imageView).load(themes.get(position).getPreviewPath()).into(holder.imageView);
        }
        // The check mark shows the item whose folder matches the "themeName" preference, as
        // decided in onBindViewHolder.
        if (selected) {
            try {
                holder.checkBox.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so the grid size follows the latest constructor call.
        return themes.size();
    }


    /**
     * Local Theme Bind ImageView
     */
    @SuppressLint("WrongConstant")
    public void bindRawItem(ThemeViewHolder holder, ThemeItem2 item, int position, boolean selected) {

        // Reads resources from the installed package named by the item. If that package is not
        // installed, the view is cleared so a recycled holder does not keep showing an earlier
        // preview.
        try {
            themeResources = packageManager.getResourcesForApplication(item.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Glide.with(holder.imageView).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.checkBox.setVisibility(selected ? View.VISIBLE : View.GONE);
            return;
        }

        //raw file
        imageResId = themeResources.getIdentifier("album_icon", "raw", item.packageName);
        // getIdentifier returns 0 when no raw "album_icon" exists, and the drawable of the same
        // name is used instead.
        if (imageResId == 0) {
            // no raw preview, use the drawable one
            imageResId = themeResources.getIdentifier("album_icon", "drawable", item.packageName);
            Drawable dr = themeResources.getDrawable(imageResId);
            holder.imageView.setImageDrawable(dr);

        } else {
            // copy the raw GIF preview into a file
            String mainPath =context.getFilesDir().getAbsolutePath();
            // Raw previews are cached as files under the app's private files directory so Glide
            // can decode them from disk.
            File file = new File(mainPath + "/Gif_Preview/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // One cache file per package name; the copy is made only when the file is absent, so
            // later binds reuse it.
            File openFile = new File(file + "/" + item.packageName+".gif");
            if (!openFile.exists()) {
                InputStream inputStream = themeResources.openRawResource(imageResId);
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(openFile.getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Copies in 1 KB chunks until read returns -1 at end of stream; the loop also
                // stops on a zero-length read.
                byte[] buffer = new byte[1024];
                int bytesRead;
                try {
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        inputStream.close();
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // Glide loads the cached file, so an animated preview plays in the grid.
            Glide.with(holder.imageView).load(openFile).into(holder.imageView);
        }

        if (selected) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }


    /**
     * Download Theme Bind ImageView
     */
    @SuppressLint("WrongConstant")
    public void bindImageItem(ThemeViewHolder holder, ThemeItem2 item, int position, boolean selected) {

        // The extension is the text after the last dot of the URL; "themes/neon.gif" gives "gif".
        // Only "jpg" and "gif" trigger a load, so any other extension leaves the view as it was.
        String[] rawUrl = item.getImageUrl().split("\\.");
        String ext = rawUrl[rawUrl.length - 1];
        if (ext.equalsIgnoreCase("jpg")) {
            try {
                // Only jpg previews get a loading placeholder; the gif branch loads with none.
                Glide.with(context)
                        .load(Uri.parse(item.getImageUrl()))
                        .placeholder(R.drawable.theme_loding1)
                        .into(holder.imageView);
            } catch (Exception ex) {
            }
        } else if (ext.equalsIgnoreCase("gif")) {
            Glide.with(holder.imageView).load(item.getImageUrl()).into(holder.imageView);
        }

        if (selected) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Appends ".json" to the given path, memory-maps the whole file read-only and decodes it with
     * the platform default charset. Any failure returns null. A null argument becomes the relative
     * path "null.json" through string concatenation, and if that cannot be opened, null comes back
     * too.
     */
    public String readJsonFile(String fileName) {


        FileInputStream stream = null;
        fileName = fileName + ".json";
        String jsonStr = null;
        try {
            File f = new File(fileName);
            stream = new FileInputStream(f);
            FileChannel fc = stream.getChannel();
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0,
                    fc.size());

            jsonStr = Charset.defaultCharset().decode(bb).toString();

            // Closed here and again in finally; closing a stream that is already closed has no
            // effect.
            stream.close();
            return jsonStr;

        } catch (Exception e) {
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return jsonStr;
    }


    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int position) {
        // nextSignal marks whether this item is the applied theme. getString may give null, so the
        // comparison is wrapped, and any exception leaves it false.
        String name;
        boolean nextSignal = false;
        try {
            name = PrefsHelper.getString(context,"themeName");
            nextSignal = name.equals(themes.get(position).getFolderName());
        } catch (Exception ignored) {
        }
        ThemeItem2 item = (ThemeItem2) getItem(position);
        // Type decides the preview source: "template" and "Diy" use a preview file, other non-URL
        // items use package resources, and URL items load remotely.
        if (themes.get(position).type.equals("template") || themes.get(position).type.equals("Diy")) {
            bindTemplateItem(holder, item, position, nextSignal);
        } else if (!themes.get(position).isUrl) {
            bindRawItem(holder, item, position, nextSignal);
        } else {
            bindImageItem(holder, item, position, nextSignal);
        }

        // The listener is replaced on every bind and captures the position at bind time.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time because another theme may have been applied since this
                // item was bound.
                boolean isSelect = PrefsHelper.getString(context,"themeName").equals(themes.get(position).getFolderName());
                // When this keyboard is not the default, the tap only opens the system input
                // method picker and no theme is applied.
                if (!isDefaultKeyboard()) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        try {
                            imm.showInputMethodPicker();
                        } catch (Exception e) {
                            Toast.makeText(context, "InputMethodManager", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    try {
                        if (position < themes.size() && !themes.get(position).type.equals("template") && !themes.get(position).type.equals("Diy")) {
                            boolean isNet = themes.get(position).isUrl;
                            // URL items run LocalThemeTask, and non-URL package items run
                            // OnlineThemeTask, which then starts FinishThemeTask.
                            if (isNet) {
                                if (!isSelect) {
                                    final LocalThemeTask backgroundTask = new LocalThemeTask(position);
                                    backgroundTask.execute();
                                } else {
                                    Toast.makeText(context, "This theme already applied!", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (!isSelect) {
                                    final OnlineThemeTask myTask = new OnlineThemeTask(position);
                                    myTask.execute();
                                } else {
                                    Toast.makeText(context, "This theme already applied!", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // Template and "Diy" items run PhotoThemeTask, which then starts
                            // ReloadThemeTask.
                            if (!isSelect) {
                                final PhotoThemeTask photoThemeTask = new PhotoThemeTask(position);
                                photoThemeTask.execute();
                            } else {
                                Toast.makeText(context, "This theme already applied!", Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (final Exception x) {
                        Log.v("Exception :", x.getMessage());
                    }
                }
            }
        });

    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the item root's layout_ attributes are ignored and the
        // RecyclerView supplies default layout params.
        View view = inflater.inflate(R.layout.item_keypad_alltheme, null, false);
        return new ThemeViewHolder(view);
    }

    /**
     * imageView shows the preview and receives the click; checkBox is the mark for the applied
     * theme.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView imageView;
        ImageView checkBox;

        public ThemeViewHolder(View view) {
            super(view);
            this.rootView = view;
            imageView = view.findViewById(R.id.iv_img);
            checkBox = rootView.findViewById(R.id.iv_checkbox);
        }
    }
    /**
     * Downloads a font file from the base URL stored in preferences under AppConfig.baseurl into
     * the font style folder, keeping the same file name.
     */
    class FontDownloadTask extends AsyncTask<Integer, String, String> {
        private int bytesRead;
        String fileName;

        public FontDownloadTask(String fontName) {
            this.fileName = fontName;
        }

        public String doInBackground(Integer... integers) {
            BufferedInputStream input = null;
            FileOutputStream output = null;
            File outFile = new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + fileName);
            try {
                // The URL is the stored base string with fileName appended directly, so the base
                // must already end with any separator it needs.
                URL url = new URL(prefs.getString(AppConfig.baseurl, "") + fileName);
                URLConnection obtainConnection = url.openConnection();
                obtainConnection.connect();
                // Length is taken from a first connection, while the data is read through
                // url.openStream on a separate request. If the reported length is 0, the long
                // division below throws ArithmeticException and the download counts as failed.
                int obtainFileLength = obtainConnection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(outFile);
                byte[] bytes = new byte[1024];
                long total = 0;
                while (true) {
                    bytesRead = input.read(bytes);
                    if (bytesRead == -1) {
                        break;
                    }
                    int i = bytesRead;
                    total += (long) i;
                    // Percent done, e.g. 4096 of 16384 bytes gives 100*4096/16384 = 25, sent as a
                    // string.
                    publishProgress(new String[]{"" + ((int) ((100 * total) / ((long) obtainFileLength)))});
                    output.write(bytes, 0, i);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception exception) {
                Log.e("FontDownloadTask", "Font download failed", exception);
                closeQuietly(output);
                closeQuietly(input);
                outFile.delete();
            }
            return null;
        }

        /**
         * Closes without letting an IOException escape the error path; a null argument is skipped.
         */
        private void closeQuietly(Closeable closeable) {
            if (closeable == null) {
                return;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }


        public void onPostExecute(String unused) {
            super.onPostExecute(unused);
        }


        public void onPreExecute() {
            super.onPreExecute();
        }
    }
    /**
     * Shows the keyboard's loading bar, runs applyLocalTheme and ThemeApplier.refreshTheme off the
     * main thread, then hides the bar and rebuilds the keyboard view. Every step assumes
     * KeypadKIME.serviceInstance is set and is a KeypadKIME.
     */
    class LocalThemeTask extends AsyncTask<Void, Void, Void> {
        int position;

        public LocalThemeTask(int position) {
            this.position = position;
        }

        @Override
        public Void doInBackground(Void... params) {
            applyLocalTheme(position);
            ThemeApplier.refreshTheme(context);

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // onPostExecute runs on the main thread, so this Handler posts there; the refresh
            // waits 500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((KeypadKIME) KeypadKIME.serviceInstance).loadingBar.setVisibility(View.GONE);
                    ThemeAdapter.this.notifyDataSetChanged();
                    // Replaces the input view with a newly created one so the keyboard is rebuilt
                    // from the updated theme settings.
                    KeypadKIME.serviceInstance.setInputView(KeypadKIME.serviceInstance.onCreateInputView());
                    ((KeypadKIME) KeypadKIME.serviceInstance).refreshKeyboard();
                }
            }, 500);
        }

        @Override
        public void onPreExecute() {
            ((KeypadKIME) KeypadKIME.serviceInstance).loadingBar.setVisibility(View.VISIBLE);
        }

    }
    /**
     * For a downloaded folder accepted by AppConfig.checkkeyboardimage, it clears custom theme
     * preferences and finds the folder under the download path. It then records the folder and its
     * font and feeds the folder's config.json to applyThemeJson. Otherwise it shows a failure
     * toast. In both cases ReloadThemeTask runs afterwards.
     */
    class PhotoThemeTask extends AsyncTask<Void, Void, Void> {
        int position;

        public PhotoThemeTask(int position) {
            this.position = position;
        }

        @Override
        public Void doInBackground(Void... params) {

            String extraInfo = themes.get(position).themePath;
            String configPath = null;
            if (AppConfig.checkkeyboardimage(themes.get(position).getFolderName())) {
                prefsEditor.putBoolean(PrefKeys.themeSelectedKey, false);
                prefsEditor.putBoolean("onlineThemeSelected", true);
                prefsEditor.putBoolean("diy_bg", false);
                prefsEditor.putBoolean("CreateThemeActivity.key", false);
                prefsEditor.putBoolean("custom_theme", true);
                prefsEditor.putString("bg_name_tmp", "");
                prefsEditor.putString("bg_name", "");
                prefsEditor.putString("key_name_tmp", "");
                prefsEditor.putString("key_name", "");

                prefsEditor.commit();

                File f = new File(StoragePaths.getThemeDownloadPath());
                // Each entry of the download directory is compared by name with the item's folder;
                // the child listing of an entry is iterated only when the names match.
                File[] files = f.listFiles();
                if (files.length > 0) {
                    String folderName = themes.get(position).getFolderName();
                    for (int i = 0; i < (files.length); i++) {
                        File[] files2 = files[i].listFiles();
                        if (folderName.equals(files[i].getName())) {
                            configPath = StoragePaths.getThemeDownloadPath() + files[i].getName() + "/config";
                            prefsEditor.putString("custom_theme_path", StoragePaths.getThemeDownloadPath() + files[i].getName());
                            for (File file2 : files2) {
                                // Only all-lowercase or all-uppercase font extensions match, so
                                // ".Ttf" is skipped. If a folder holds several fonts, the last one
                                // listed wins.
                                if ((file2.getName().endsWith(".ttf")) || (file2.getName().endsWith(".otf")) || (file2.getName().endsWith(".TTF")) || (file2.getName().endsWith(".OTF"))) {
                                    prefsEditor.putString("font_path", StoragePaths.getThemeDownloadPath() + files[i].getName() + "/" + file2.getName());
                                }
                            }
                        }
                    }
                }
                // This put and those made during the scan come after the earlier commit, so they
                // are saved by the next commit on the shared editor, such as the one in
                // applyThemeJson or saveKeyImagePaths.
                String imgPath = StoragePaths.getThemeDownloadPath() + themes.get(position).getFolderName() + "/keyboard_image.webp";
                prefsEditor.putString("iv_img_bg", imgPath);
                // configPath stays null when no folder matched; readJsonFile then usually yields
                // null and applyThemeJson returns at once.
                String configString = readJsonFile(configPath);
                applyThemeJson(configString, position);
            } else {
                // toasts must be shown from the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Failed To Set Photo Try Again later ", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            // Started from the main thread after this task's background work, so key image paths
            // are saved after the config has been applied.
            ReloadThemeTask task = new ReloadThemeTask(position);
            task.execute();
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            ((KeypadKIME) KeypadKIME.serviceInstance).loadingBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Chooses the density-specific subfolder of the theme when it exists, otherwise the folder
     * root, and saves key image paths from it. The refresh then runs on the main thread.
     */
    class ReloadThemeTask extends AsyncTask<Void, Void, Void> {
        int position;

        public ReloadThemeTask(int position) {
            this.position = position;
        }

        @Override
        public Void doInBackground(Void... params) {
            String dpiFolder = AppUtils.getDrawableFolderForDensity(context);
            String themeFolder = themes.get(position).getFolderName();
            // The density string is appended directly after the folder name, so any separator must
            // come from AppUtils.getDrawableFolderForDensity.
            String tmpBg_name = StoragePaths.getThemeDownloadPath() + themeFolder + dpiFolder;

            if (new File(tmpBg_name).exists()) {
                saveKeyImagePaths(themeFolder, dpiFolder);
            } else {
                saveKeyImagePaths(themeFolder, "");
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Rebinding redraws the check marks for the newly applied theme before the keyboard
            // view is rebuilt.
            ThemeAdapter.this.notifyDataSetChanged();
            ((KeypadKIME) KeypadKIME.serviceInstance).loadingBar.setVisibility(View.GONE);
            KeypadKIME.serviceInstance.setInputView(KeypadKIME.serviceInstance.onCreateInputView());
            ((KeypadKIME) KeypadKIME.serviceInstance).refreshKeyboard();
        }

        @Override
        public void onPreExecute() {
        }
    }

    /**
     * Reads "theme_color", "hint_color" and "font_path" string resources from the installed theme
     * package and applies a ThemeConfig with source "online". The background comes from
     * keyboard_image.png in the files directory. If the package or a colour resource is missing or
     * a colour fails to parse, the catch applies the same config with black colours.
     */
    public void applyOnlineTheme(String themeName, String themePkgName) {
        // Static swipe colour set to -1 before each package theme is applied.
        KeyboardSettings.swipeColorCode = -1;
        themePackage = themePkgName;

        try {

            Resources themeResources = context.getPackageManager().getResourcesForApplication(themePackage + "");

            // getIdentifier returns 0 for a missing name, and getString(0) throws
            // Resources.NotFoundException, which sends control to the outer catch.
            String keyColor = themeResources.getString(themeResources.getIdentifier("theme_color", "string", themePackage));
            String hintColor = themeResources.getString(themeResources.getIdentifier("hint_color", "string", themePackage));


            try {
                // Only a missing font resource is caught here, so that case keeps the theme
                // colours and uses "Default" as the font name.
                fontPath = themeResources.getString(themeResources.getIdentifier("font_path", "string", themePackage));
            } catch (Resources.NotFoundException e) {
                fontPath = "Default";
            }

            String imgPath = context.getFilesDir().getAbsolutePath();
            int keyColorValue = Color.parseColor(keyColor);
            int hintColorValue = Color.parseColor(hintColor);

            PrefsHelper.putString(context,"sparkle_path", "");
            PrefsHelper.putString(context,"animation_path", "");

            // The font path is the font style folder plus fontPath, so "Default" becomes a path
            // ending in "Default".
            KeyboardSettings.keyboardListener = new ThemeConfig(context, themeName, imgPath + "/keyboard_image.png", false, "online", themePackage, keyColorValue, hintColorValue, StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + (fontPath), false, false, false, PrefsHelper.getBoolean(context,"keyboard_effect_on", false), PrefsHelper.getBoolean(context,"prevEnable", true), Color.WHITE, Color.WHITE, 255, PrefsHelper.getString(context,"selectedSountID"), PrefsHelper.getInt(context,"effect_pos", 0), 50, 14, -1, "", "", "", PrefsHelper.getString(context,"effect_path"), KeyboardSettings.keyboardHeight,PrefsHelper.getString(context,"sparkle_path"),PrefsHelper.getString(context,"animation_path"),255,255);
            ThemeApplier.applyTheme(context,KeyboardSettings.keyboardListener, true);

        } catch (Exception e) {
            // When the exception came before the font lookup, fontPath keeps the value set
            // earlier, for example by selectOnlineTheme.
            String imgPath = context.getFilesDir().getAbsolutePath();
            KeyboardSettings.keyboardListener = new ThemeConfig(context, themeName, imgPath + "/keyboard_image.png", false, "online", themePackage, Color.BLACK, Color.BLACK, StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + (fontPath), false, false, false, PrefsHelper.getBoolean(context,"keyboard_effect_on", false), PrefsHelper.getBoolean(context,"prevEnable", true), Color.WHITE, Color.WHITE, 255, PrefsHelper.getString(context,"selectedSountID"), PrefsHelper.getInt(context,"effect_pos", 0), 50, 14, -1, "", "", "", PrefsHelper.getString(context,"effect_path"), KeyboardSettings.keyboardHeight,PrefsHelper.getString(context,"sparkle_path"),PrefsHelper.getString(context,"animation_path"),255,255);
            ThemeApplier.applyTheme(context,KeyboardSettings.keyboardListener, true);
        }
    }
    /**
     * Stores the chosen package in static KeyboardSettings fields and in preferences. It picks the
     * sound from the package's "sound_path" string and starts a font download if the font is
     * absent. It then resets custom background, key and effect settings, commits, and finally
     * calls applyOnlineTheme. OnlineThemeTask runs it off the main thread.
     */
    public void selectOnlineTheme(int position) {
        prefsEditor.putBoolean(PrefKeys.themeSelectedKey, false);
        KeyboardSettings.themePackageName = ((ThemeItem2) getItem(position)).packageName;
        themePackageName = themes.get(position).packageName;
        onlineThemeName = themes.get(position).name;
        prefsEditor.putString("online_theme_name", onlineThemeName);
        // Text size is the int part of KeyboardSettings.dipToPixelsFloat applied to 6.0F with the
        // app's resources.
        KeyboardSettings.keypadTextSize = (int) KeyboardSettings.dipToPixelsFloat(context.getResources(), 6.0F);
        prefsEditor.putInt("suggetiontextsize", 50);
        prefsEditor.commit();
        Resources themeResources = null;

        // If the package is not installed, themeResources stays null; the next block then throws,
        // the sound settings stay as they were, and fontPath becomes "Default".
        try {
            themeResources = context.getPackageManager().getResourcesForApplication(themePackageName + "");
        } catch (Exception e) {
        }

        try {

            String soundPath = themeResources.getString(themeResources.getIdentifier("sound_path", "string", themePackageName));

            if (soundPath.equals("no_sound")) {
                PrefsHelper.putString(context,"selectedSountID", "");
                PrefsHelper.putBoolean(context,"soundEnable", false);

            } else {
                // A non-zero id means the package has a raw resource with that name, so its name
                // is stored; otherwise the "Default" sound is used.
                int soundResID = themeResources.getIdentifier(soundPath, "raw", themePackageName);
                if (soundResID != 0) {

                    PrefsHelper.putString(context,"selectedSountID", soundPath);

                } else {
                    PrefsHelper.putString(context,"selectedSountID", "Default");
                }
                PrefsHelper.putBoolean(context,"soundEnable", true);
            }
            fontPath = themeResources.getString(themeResources.getIdentifier("font_path", "string", themePackageName));
            if (!(new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder).exists())) {
                new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder).mkdirs();
            }

            // The download runs on its own, so applyOnlineTheme below does not wait for the font
            // file.
            if (!(new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + (fontPath)).exists())) {

                FontDownloadTask task = new FontDownloadTask(fontPath);
                task.execute();
            }
        } catch (Exception e) {
            fontPath = "Default";
        }

        prefsEditor.putBoolean("CreateThemeActivity.key", false);
        prefsEditor.putBoolean("key_select", false);
        prefsEditor.putBoolean("color_select", false);
        prefsEditor.putString("folderName", themes.get(position).packageName);
        prefsEditor.putBoolean("custom_theme", false);
        prefsEditor.putString("bg_name_tmp", "");
        prefsEditor.putString("bg_name", "");
        prefsEditor.putString("key_name_tmp", "");
        prefsEditor.putString("key_name", "");
        prefsEditor.putString("onlineSelectedThemePackageName", themes.get(position).packageName);

        PrefsHelper.putBoolean(context,"keyboard_effect_on", false);
        PrefsHelper.putInt(context,"effect_pos", 0);

        PrefsHelper.putString(context,"effect_path", "");

        // Commits the preference changes from this method before the theme is built and applied.
        prefsEditor.commit();
        applyOnlineTheme(themes.get(position).name, themes.get(position).packageName);
    }
    /**
     * Marks a package theme as selected: it stores ThemeFragment2.themeFolder as "packName" and
     * the package as folder and "onlineTheme", sets "selected_pos" to -1, and loads the theme
     * background through KeyboardSettings. It then refreshes the grid and rebuilds the keyboard
     * view on the main thread.
     */
    class FinishThemeTask extends AsyncTask<Void, Void, Void> {
        int position;

        public FinishThemeTask(int position) {
            this.position = position;
        }

        @Override
        public Void doInBackground(Void... params) {
            // A cancelled task skips all preference writes and the background load.
            if (isCancelled()) return null;
            prefsEditor.putString("packName", String.valueOf(ThemeFragment2.themeFolder));
            prefsEditor.putBoolean("onlineThemeSelected", true);
            prefsEditor.putString("folderName", themes.get(position).packageName);
            prefsEditor.putString("onlineTheme", themes.get(position).packageName);
            prefsEditor.putInt("selected_pos", -1);
            prefsEditor.putBoolean("bg_select", false);
            prefsEditor.putBoolean("key_select", false);

            // The background is loaded before the commit; the puts above are stored only by the
            // commit that follows.
            KeyboardSettings.loadThemeBackground(context.getApplicationContext(), themes.get(position).packageName);

            prefsEditor.commit();

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            ThemeAdapter.this.notifyDataSetChanged();

            ((KeypadKIME) KeypadKIME.serviceInstance).loadingBar.setVisibility(View.GONE);
            KeypadKIME.serviceInstance.setInputView(KeypadKIME.serviceInstance.onCreateInputView());
            ((KeypadKIME) KeypadKIME.serviceInstance).refreshKeyboard();

            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
        }
    }
    /**
     * Shows the loading bar, runs selectOnlineTheme in the background, then starts FinishThemeTask
     * from the main thread. The loading bar is hidden only when FinishThemeTask finishes.
     */
    class OnlineThemeTask extends AsyncTask<Void, Void, Void> {
        int position;

        public OnlineThemeTask(int position) {
            this.position = position;
        }

        @Override
        public Void doInBackground(Void... params) {
            selectOnlineTheme(position);

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            FinishThemeTask task = new FinishThemeTask(position);
            task.execute();

            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            ((KeypadKIME) KeypadKIME.serviceInstance).loadingBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * For each key kind it stores a path under themeFolder + themeFolder2 and prefers a nine-patch
     * ".9.png" over a plain ".png". For example, with folder "neon" and an empty subfolder, the
     * key path is the download path + "neon/key_unpresed.9.png" if that file exists, else
     * ".../key_unpresed.png". The top bar icons come from the folder's Top_Icons directory with
     * fixed webp names, without any existence check.
     */
    public void saveKeyImagePaths(String themeFolder, String themeFolder2) {
        // Both keys and background are marked as coming from "sdcard" files.
        prefsEditor.putString(ResourceKeys.from_key, "sdcard");
        prefsEditor.putString(ResourceKeys.from_bg, "sdcard");
        prefsEditor.putString(ResourceKeys.key_unpresed_bitmap, StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + (new File(StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + "/key_unpresed.9.png").exists() ? "/key_unpresed.9.png" : "/key_unpresed.png"));
        prefsEditor.putString(ResourceKeys.key_presed_bitmap, StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + (new File(StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + "/key_presed.9.png").exists() ? "/key_presed.9.png" : "/key_presed.png"));
        prefsEditor.putString(ResourceKeys.delete_unpresed_bitmap, StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + (new File(StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + "/delkey_unpresed.9.png").exists() ? "/delkey_unpresed.9.png" : "/delkey_unpresed.png"));
        prefsEditor.putString(ResourceKeys.delkey_presed_bitmap, StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + (new File(StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + "/delkey_presed.9.png").exists() ? "/delkey_presed.9.png" : "/delkey_presed.png"));
        prefsEditor.putString(ResourceKeys.side_unpresed_bitmap, StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + (new File(StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + "/sidekey_unpresed.9.png").exists() ? "/sidekey_unpresed.9.png" : "/sidekey_unpresed.png"));
        prefsEditor.putString(ResourceKeys.sidekey_presed_bitmap, StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + (new File(StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + "/sidekey_presed.9.png").exists() ? "/sidekey_presed.9.png" : "/sidekey_presed.png"));
        prefsEditor.putString(ResourceKeys.dot_unpresed_bitmap, StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + (new File(StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + "/dotkey_unpresed.9.png").exists() ? "/dotkey_unpresed.9.png" : "/dotkey_unpresed.png"));
        prefsEditor.putString(ResourceKeys.dotkey_presed_bitmap, StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + (new File(StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + "/dotkey_presed.9.png").exists() ? "/dotkey_presed.9.png" : "/dotkey_presed.png"));
        prefsEditor.putString(ResourceKeys.spaceKey_pressed, StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + (new File(StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + "/spacekey_presed.9.png").exists() ? "/spacekey_presed.9.png" : "/spacekey_presed.png"));
        prefsEditor.putString(ResourceKeys.spaceKey, StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + (new File(StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + "/spacekey_unpresed.9.png").exists() ? "/spacekey_unpresed.9.png" : "/spacekey_unpresed.png"));
        prefsEditor.putString(ResourceKeys.ic_menu, StoragePaths.getThemeDownloadPath() + themeFolder + "/Top_Icons/ic_menu11.webp");
        prefsEditor.putString(ResourceKeys.ic_zoom, StoragePaths.getThemeDownloadPath() + themeFolder + "/Top_Icons/ic_zoom11.webp");
        prefsEditor.putString(ResourceKeys.ic_glf, StoragePaths.getThemeDownloadPath() + themeFolder + "/Top_Icons/ic_glf11.webp");
        prefsEditor.putString(ResourceKeys.ic_sticker, StoragePaths.getThemeDownloadPath() + themeFolder + "/Top_Icons/ic_sticker11.webp");
        prefsEditor.putString(ResourceKeys.ic_emoji, StoragePaths.getThemeDownloadPath() + themeFolder + "/Top_Icons/ic_emoji11.webp");
        prefsEditor.putString(ResourceKeys.ic_art, StoragePaths.getThemeDownloadPath() + themeFolder + "/Top_Icons/ic_art11.webp");
        prefsEditor.putString(ResourceKeys.ic_voice, StoragePaths.getThemeDownloadPath() + themeFolder + "/Top_Icons/ic_voice11.webp");
        prefsEditor.putString(ResourceKeys.ic_fancy, StoragePaths.getThemeDownloadPath() + themeFolder + "/Top_Icons/ic_fancy11.webp");
        prefsEditor.putString(ResourceKeys.ic_keyboard, StoragePaths.getThemeDownloadPath() + themeFolder + "/Top_Icons/ic_keyboard11.webp");
        prefsEditor.putString(ResourceKeys.popup_bg, StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + (new File(StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + "/popup_bg.9.png").exists() ? "/popup_bg.9.png" : "/popup_bg.png"));
        // The first commit saves every path up to popup_bg; the top bar background is stored by
        // the second one.
        prefsEditor.commit();
        prefsEditor.putString(ResourceKeys.top_bg, StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + (new File(StoragePaths.getThemeDownloadPath() + themeFolder + themeFolder2 + "/top_bg.9.png").exists() ? "/top_bg.9.png" : "/top_bg.png"));
        prefsEditor.commit();
    }


}
