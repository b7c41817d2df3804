/*
 * Loads the DIY themes in the background and shows them in a RecyclerView. onPreExecute runs first
 * on the UI thread: it makes sure the DiyDefaultTheme directory under StoragePaths.getFilePath()
 * exists, lists its entries into diyFolders and hides the list. doInBackground then builds one
 * ThemeItem2 per listed folder from the names of the files inside it and from the folder's config
 * JSON. onPostExecute shows the list again with a new ThemeListAdapter over the collected themes.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ThemeListAdapter;
import app.config.StoragePaths;
import app.model.ThemeItem2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONObject;

public class ThemeLoadTask2 extends AsyncTask<Void, Void, Void> {

    Context context;
    ArrayList<ThemeItem2> themes;
    ThemeListAdapter adapter;
    RecyclerView recyclerView;
    File defaultDir;
    /**
     * Set in onPreExecute and read in doInBackground; AsyncTask runs those in that order.
     */
    File[] diyFolders;

    public ThemeLoadTask2(Context context, RecyclerView recyclerView) {

        themes = new ArrayList<>();
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Copies theme settings from a JSON object string onto item; an empty string changes nothing.
     * A missing key or wrong type throws inside the try, so fields read before it keep their new
     * values, later ones keep what they had, and the error is dropped.
     */
    public void applyJsonSettings(ThemeItem2 item, String jsonString) {
        if (jsonString.length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                item.textColor = jsonObject.getInt("text_color");
                item.hintColor = jsonObject.getInt("hint_color");
                item.fontPath = jsonObject.getString("font_path");

                item.packageName = jsonObject.getString("pkg_name");

                item.isPreviewColorChange = jsonObject.getBoolean("isPreviewColorChange");
                item.livePreviewColor = jsonObject.getInt("live_preview_color");

                item.menuColorCheckSave = jsonObject.getBoolean("menu_color_check_save");
                item.menuColorFinal = jsonObject.getInt("menu_color_final");
                item.keyTrans = jsonObject.getInt("KeyTrans");

                item.sparkleTrans = jsonObject.getInt("SparkleTrans");
                item.animationTrans = jsonObject.getInt("AnimationTrans");
                item.selectedSoundId = jsonObject.getString("selectedSountID");

                item.sparklePath = jsonObject.getString("sparkle_path");
                item.animationPath = jsonObject.getString("animation_path");


                item.effectPos = jsonObject.getInt("effect_pos");
                item.textShadow = jsonObject.getBoolean("text_shadow");
                item.textShadowValue = jsonObject.getInt("text_shadow_value");
                item.keyboardGifBigPreview = jsonObject.getString("keyboard_gif_bigPreview");
                item.gifBgImage = jsonObject.getString("gif_bg_image");

                item.keyboardGifSmallPreview = jsonObject.getString("keyboard_gif_smallPreview");

                item.keyboardEffectOn = jsonObject.getBoolean("keyboard_effect_on");
                item.effectPath = jsonObject.getString("effect_path");

                item.suggestionTextSize = jsonObject.getInt("suggestiontextsize");
                item.textSize = jsonObject.getInt("textsize");
                item.keyboardHeight = jsonObject.getInt("keyboardHeight");

                item.prevEnable = jsonObject.getBoolean("prevEnable");

            } catch (Exception e) {
            }
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        if (diyFolders != null && diyFolders.length > 0) {
            for (int k = 0; k < diyFolders.length; k++) {
                ThemeItem2 item = new ThemeItem2();

                // An entry that is a plain file gives a null list and is skipped.
                File[] files = diyFolders[k].listFiles();
                if (files != null && files.length > 1) {
                    // Sorting by name means that when several files match the same pattern, the
                    // last one in name order sets the path.
                    Arrays.sort(files, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                            return f1.getName().compareTo(f2.getName());
                        }
                    });
                }
                // A folder named Default is not listed as a theme; any other folder is added even
                // if it holds no files.
                if (files != null && !diyFolders[k].getName().equals("Default")) {

                    for (File file : files) {

                        item.themePath = diyFolders[k].getAbsolutePath();
                        if (file.getName().equals("Key")) {
                            item.keyPath = file.getAbsolutePath();
                        }

                        if (file.getName().lastIndexOf(".") != -1) {
                            String ext = file.getName().substring(file.getName().lastIndexOf("."));
                            // A file is the preview when its name without the extension equals the
                            // folder name or contains DiyPreview; in folder Blue, Blue.png
                            // matches.
                            if (file.getName().replace(ext, "").equals(diyFolders[k].getName()) || file.getName().replace(ext, "").contains("DiyPreview")) {
                                item.previewPath = file.getAbsolutePath();
                            }
                        }
                        if (file.getName().contains("DiyBg")) {
                            item.bgPath = file.getAbsolutePath();
                        }
                        if (file.getName().contains("DiyResize")) {
                            item.resizePath = file.getAbsolutePath();
                        }
                        item.isDefault = false;
                        item.type = "Diy";
                        item.name = diyFolders[k].getName();
                        String path = file.getAbsolutePath();

                        // The folder's config is read again for every file and applied over the
                        // item; a failure to read it is printed and the loop continues.
                        String json = "";
                        try {
                            json = AppUtils.readConfigFile(diyFolders[k].getAbsolutePath());
                            applyJsonSettings(item, json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    themes.add(item);

                }
            }
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPostExecute(Void v) {

        // Runs on the UI thread after doInBackground, so themes is complete here; a new adapter
        // replaces any previous one.
        recyclerView.setVisibility(View.VISIBLE);

        adapter = new ThemeListAdapter(context, themes);
        recyclerView.setAdapter(adapter);

        super.onPostExecute(v);

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // themes is replaced with a fresh list on each run before the folders are listed.
        themes = new ArrayList<>();
        String filepath = StoragePaths.getFilePath();
        defaultDir = new File(filepath + "DiyDefaultTheme/");
        if (!defaultDir.exists()) {
            boolean res = defaultDir.mkdirs();
        }

        // listFiles can return null, which doInBackground treats as having no themes.
        diyFolders = defaultDir.listFiles();
        recyclerView.setVisibility(View.GONE);

    }
}
