/*
 * Fills a grid with ThemeItem2 cells and applies the theme of the tapped cell. getView chooses a
 * preview source from the item's type string and sets the check mark by comparing the item's name
 * with the stored "themeName". A tap calls applyTheme, which writes the preference keys for that
 * type, passes a ThemeConfig from config to ThemeApplier where needed, and ends with
 * ThemeApplier.refreshTheme. The stored "themeName" both marks the checked cell and stops the same
 * theme from being applied twice.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;

import app.common.AppConfig;
import app.common.KeyboardSettings;
import app.config.StoragePaths;
import app.model.ThemeConfig;
import app.model.ThemeItem2;
import com.albelio.PrefKeys;
import theme.ThemeApplier;

import java.io.File;
import java.util.ArrayList;

/**
 * The MY THEMES grid of ThemeFragment2: the bundled static backgrounds ("static"), the theme
 * folders under the download path ("template") and the installed theme apps ("online"). A tap
 * applies the theme the way the keyboard's own theme list does; the applied one is checked.
 */
public class ThemeListAdapter4 extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<ThemeItem2> themes;
    private final boolean gridMode;
    private final SharedPreferences prefs;

    public ThemeListAdapter4(Activity activity, ArrayList<ThemeItem2> themes, boolean gridMode) {
        this.activity = activity;
        this.themes = themes;
        this.gridMode = gridMode;
        // This is the same preferences file that KeyboardSettings.loadPreferences reads, so the
        // "folderName" written below becomes KeyboardSettings.themePackageName on the next load.
        prefs = activity.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the themes list is reordered or
        // altered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled view is reused as is, so every branch below sets the image, the check mark
        // and the click listener again; otherwise a cell would keep the previous item's state.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_keypad_alltheme, parent, false);
        }
        final ThemeItem2 item = themes.get(position);
        ImageView image = view.findViewById(R.id.iv_img);
        // The type is compared with equals on item.type, so an item with a null type throws here.
        if (item.type.equals("online")) {
            try {
                Resources res = activity.getPackageManager().getResourcesForApplication(item.packageName);
                // getIdentifier returns 0 when the theme app has no "album_icon" drawable, and
                // getDrawable(0) then throws. That case, and an uninstalled package, both fall to
                // the placeholder.
                image.setImageDrawable(res.getDrawable(res.getIdentifier("album_icon", "drawable", item.packageName)));
            } catch (Exception e) {
                image.setImageResource(R.drawable.theme_loding1);
            }
        } else {
            // Static items load previewPath parsed as a Uri; template items load imageUrl. The
            // Object cast gives both arms of the ternary one type for Glide's load.
            Glide.with(activity).load(item.type.equals("static") ? Uri.parse(item.previewPath) : (Object) item.imageUrl)
                    .placeholder(R.drawable.theme_loding1).into(image);
        }
        // The stored name defaults to "", so no cell is checked when nothing has been applied,
        // unless an item's name is itself empty.
        view.findViewById(R.id.iv_checkbox).setVisibility(
                item.name.equals(prefs.getString("themeName", "")) ? View.VISIBLE : View.GONE);
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The stored name is read at tap time, not at bind time, so it reflects any theme
                // applied after this cell was drawn.
                if (item.name.equals(prefs.getString("themeName", ""))) {
                    Toast.makeText(activity, "This theme already applied!", Toast.LENGTH_SHORT).show();
                } else if (applyTheme(item, position)) {
                    // Rebinding every cell moves the check mark to the item that was just saved as
                    // "themeName".
                    notifyDataSetChanged();
                    Toast.makeText(activity, "Theme Applied", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Failed To Set Theme Try Again later ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /** Stores what the keyboard draws for the item; false when a theme folder lacks its key images. */
    boolean applyTheme(ThemeItem2 item, int position) {
        // One editor is used for the whole method. Puts made after an intermediate commit, such as
        // "folderName", are written by the final commit together with "themeName".
        SharedPreferences.Editor editor = prefs.edit();
        if (item.type.equals("static")) {
            // The built-in keys over the bundled background photo of that position.
            ThemeApplier.applyDefaultTheme(activity);
            // The adapter position is used as the asset index, so the image matches only when the
            // static items come first and in sorted-asset order.
            KeyboardSettings.setBackgroundPhoto(activity, position);
            editor.putString("themeName", item.name).putInt("theme_no", position).putBoolean("onlineThemeSelected", false);
        } else if (item.type.equals("online")) {
            // An installed theme app: its keyboard_image drawable becomes the background.
            KeyboardSettings.loadThemeBackground(activity, item.packageName);
            editor.putBoolean("onlineThemeSelected", true).putBoolean("custom_theme", false)
                    .putString("onlineTheme", item.packageName).putString("packName", item.packageName).commit();
            // Passes the file that loadThemeBackground has just written. If the app has no
            // keyboard_image, that file still holds the previous background.
            ThemeApplier.applyTheme(activity, config(item, KeyboardSettings.backgroundFile(activity).getAbsolutePath(), "online"), true);
            editor.putString("folderName", item.packageName);
        } else {
            if (!AppConfig.checkkeyboardimage(item.name)) {
                // Returns before anything is put, so the preferences stay unchanged and the click
                // shows the failure toast.
                return false;
            }
            // A theme folder, laid out as DownloadThemeActivity leaves it after unzipping.
            String dir = StoragePaths.getThemeDownloadPath() + item.name;
            // The gif is used when it exists. Otherwise the webp path is stored whether or not
            // that file exists.
            String bg = dir + (new File(dir + "/keyboard_image.gif").exists() ? "/keyboard_image.gif" : "/keyboard_image.webp");
            editor.putBoolean("onlineThemeSelected", true).putBoolean("custom_theme", true).putBoolean("diy_bg", false)
                    .putBoolean("CreateThemeActivity.key", false).putString("custom_theme_path", dir)
                    .putString("iv_img_bg", bg).putString("onlineTheme", item.packageName);
            // Each pair is a preference key followed by the base file name inside the theme
            // folder.
            String[][] keys = {{"key_unpresed_bitmap", "key_unpresed"}, {"key_presed_bitmap", "key_presed"},
                    {"del_unpresed_bitmap", "delkey_unpresed"}, {"delkey_presed_bitmap", "delkey_presed"},
                    {"side_unpresed_bitmap", "sidekey_unpresed"}, {"sidekey_presed_bitmap", "sidekey_presed"},
                    {"dot_unpresed_bitmap", "dotkey_unpresed"}, {"dotkey_presed_bitmap", "dotkey_presed"},
                    {"spacekey_unpresed", "spacekey_unpresed"}, {"spacekey_presed", "spacekey_presed"},
                    {"popup_bg", "popup_bg"}, {"top_bg", "top_bg"}};
            for (String[] key : keys) {
                String path = dir + "/" + key[1];
                // For example, {"key_presed_bitmap", "key_presed"} stores dir/key_presed.9.png
                // when that nine-patch exists and dir/key_presed.png otherwise.
                editor.putString(key[0], path + (new File(path + ".9.png").exists() ? ".9.png" : ".png"));
            }
            for (String icon : new String[]{"menu", "zoom", "glf", "sticker", "setting", "emoji", "art", "voice", "fancy", "keyboard"}) {
                // For example, "menu" stores key "ic_menu" with the path
                // dir/Top_Icons/ic_menu11.webp; existence is not checked.
                editor.putString("ic_" + icon, dir + "/Top_Icons/ic_" + icon + "11.webp");
            }
            // Commits the folder paths before ThemeApplier.applyTheme runs in this branch.
            editor.commit();
            ThemeApplier.applyTheme(activity, config(item, bg, "sd_card"), false);
            editor.putString("folderName", item.packageName);
        }
        editor.putString("themeName", item.name).commit();
        // Runs only after the final commit, so every key written above is already stored.
        ThemeApplier.refreshTheme(activity);
        return true;
    }

    /** The item's look with no effect, sparkle or animation, as the theme lists apply it. */
    ThemeConfig config(ThemeItem2 item, String bgPath, String type) {
        // The type argument tells ThemeApplier which source applies: "online" for a theme app,
        // "sd_card" for a downloaded folder.
        return new ThemeConfig(activity, item.name, bgPath, false, type, item.packageName, item.textColor,
                item.hintColor, item.fontPath, false, false, false, false, item.prevEnable, -1, -1, 255,
                item.selectedSoundId, 0, 50, 14, -1, "", "", "", "", 0, "", "", 255, 255);
    }
}
