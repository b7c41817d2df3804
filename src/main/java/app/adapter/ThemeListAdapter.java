/*
 * Lists saved keyboard themes, each with a thumbnail, an optional GIF preview and a checkbox on
 * the theme whose name equals the stored "themeName". Tapping a thumbnail opens the input method
 * picker when this app's keyboard service is not the default; otherwise it starts ApplyThemeTask,
 * unless that theme is already applied. The task writes background and key image paths plus
 * several flags into shared preferences off the main thread, then reads the theme's config JSON
 * and builds a ThemeConfig that ThemeApplier installs. Back on the main thread it refreshes both
 * theme lists and rebuilds the input view of the running KeypadKIME instance.
 */
package app.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.common.KeyboardSettings;
import app.config.StoragePaths;
import theme.ThemeApplier;
import app.model.ThemeConfig;
import app.model.ThemeItem2;
import com.albelio.PrefKeys;
import app.prefs.PrefsHelper;
import app.theme.ThemeFragment2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ThemeViewHolder> {
    /**
     * Static: constructing another adapter replaces this list for every instance, and
     * getItemCount, binding and ApplyThemeTask all read it.
     */
    public static ArrayList<ThemeItem2> themeList;
    public final android.content.SharedPreferences preferences;
    public final Context context;
    /**
     * One editor is reused for every write, including those made from ApplyThemeTask's background
     * thread.
     */
    public SharedPreferences.Editor editor;

    public ThemeListAdapter(Context context, ArrayList<ThemeItem2> themeList2) {
        this.context = context;
        themeList = themeList2;
        preferences = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public boolean isDefaultKeyboard() {
        // The secure setting holds the default IME as a flattened "package/class" name; it is
        // compared with this app's KeypadKIME component, and a string that cannot be unflattened
        // gives null, which equals treats as a mismatch.
        String str = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
        ComponentName dragAndDropCookie = ComponentName.unflattenFromString(str);
        ComponentName defaultIme = new ComponentName(context, KeypadKIME.class);
        return defaultIme.equals(dragAndDropCookie);
    }

    // Applies the theme's config JSON and installs the resulting keyboard theme.
    public void applyThemeConfig(String str, int position) {
        // readTextFile returns null when the file cannot be read; str.length() then throws and
        // ApplyThemeTask's catch handles it, so nothing below runs. An empty string also skips
        // everything.
        if (str.length() != 0) {
            try {
                JSONObject jSONObject = new JSONObject(str);

                // An empty sound id turns sound off and any other value turns it on; a missing key
                // throws JSONException and jumps to the first catch.
                if (jSONObject.getString("selectedSountID").equals("")) {
                    editor.putBoolean("soundEnable", false);
                } else {
                    editor.putBoolean("soundEnable", true);
                }

                // The package name from the config is stored under both "folderName" and
                // "onlineTheme" and committed before the theme object is built.
                editor.putString("folderName", jSONObject.getString("pkg_name"));
                editor.putString("onlineTheme", jSONObject.getString("pkg_name"));
                editor.commit();

                // Only these four values come from the JSON; every other ThemeConfig argument
                // below is copied from the list item at this position.
                String pkgName = jSONObject.getString("pkg_name");
                int textColor = jSONObject.getInt("text_color");
                int hintColor = jSONObject.getInt("hint_color");
                String fontPath = jSONObject.getString("font_path");
                // The item values are passed positionally, so this order must match the
                // ThemeConfig constructor's parameter order exactly.
                boolean keyBorder = themeList.get(position).isPreviewColorChange;
                boolean keyShadow = themeList.get(position).menuColorCheckSave;
                boolean transparentKeys = themeList.get(position).textShadow;
                boolean fontEnabled = themeList.get(position).keyboardEffectOn;
                boolean keyPreview = themeList.get(position).prevEnable;
                int keyTextSize = themeList.get(position).livePreviewColor;
                int keyOpacity = themeList.get(position).menuColorFinal;
                int keyRadius = themeList.get(position).keyTrans;
                int shadowColor = themeList.get(position).sparkleTrans;
                int shadowRadius = themeList.get(position).animationTrans;
                String fontName = themeList.get(position).selectedSoundId;
                int bgOpacity = themeList.get(position).effectPos;
                int keyColor = themeList.get(position).suggestionTextSize;
                int strokeColor = themeList.get(position).textSize;
                int strokeWidth = themeList.get(position).textShadowValue;
                String soundName = themeList.get(position).keyboardGifBigPreview;
                String previewGifPath = themeList.get(position).keyboardGifSmallPreview;
                String gifBgImagePath = themeList.get(position).gifBgImage;
                String effectName = themeList.get(position).effectPath;
                // The new config is kept in the static KeyboardSettings.keyboardListener, and that
                // same object is handed to ThemeApplier.applyTheme.
                KeyboardSettings.keyboardListener = new ThemeConfig(context, themeList.get(position).getThemeName(), themeList.get(position).bgPath, true, "diy", pkgName, textColor, hintColor, fontPath, keyBorder, keyShadow, transparentKeys, fontEnabled, keyPreview, keyTextSize, keyOpacity, keyRadius, fontName, bgOpacity, keyColor, strokeColor, strokeWidth, soundName, previewGifPath, gifBgImagePath, effectName, themeList.get(position).keyboardHeight, themeList.get(position).sparklePath, themeList.get(position).animationPath, shadowColor, shadowRadius);
                ThemeApplier.applyTheme(context, KeyboardSettings.keyboardListener, false);

            } catch (JSONException e) {
                // This put is not committed here; it stays pending in the shared editor until its
                // next commit call.
                editor.putString("folderName", context.getPackageName());

            } catch (Exception e) {
                // Any other failure, such as an out-of-range position, is only logged with its
                // message.
                Log.w("msg", "========" + e.getMessage());
            }
        }
    }

    public Object getItem(int position) {
        return themeList.get(position);
    }

    // Reads "<filePath>.json" with the default charset; null if it could not be read.
    public String readTextFile(String filePath) {
        // theme stays null unless decoding finishes, so any exception, including a missing file,
        // makes the method return null.
        String theme = null;
        FileInputStream fis = null;
        try {

            // The ".json" suffix is added here, so callers pass the path without it, as
            // ApplyThemeTask does with themePath + "/config".
            File file = new File(filePath + ".json");
            fis = new FileInputStream(file);
            FileChannel fileChannel = fis.getChannel();
            // The whole file is memory-mapped read-only from offset 0 to the channel's current
            // size and decoded in one pass.
            MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0,
                    fileChannel.size());
            // The platform default charset is used for decoding; on Android this is UTF-8.
            Charset charset = Charset.defaultCharset();
            CharBuffer charBuffer = charset.decode(mappedByteBuffer);
            theme = charBuffer.toString();
        } catch (Exception ignored) {
        } finally {
            // Closing the stream also closes the channel obtained from it.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return theme;
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int position) {


        // The cast is needed because getItem returns Object.
        ThemeItem2 themeItem = (ThemeItem2) getItem(position);

        if (themeList != null) {
            // A missing background path or a GIF background also shows the small GIF preview
            // behind the thumbnail; a static background clears previewBg so a recycled row does
            // not keep an earlier GIF. For example, "bg.gif" loads the preview and "bg.png" clears
            // it.
            if (themeList.get(position).bgPath == null || themeList.get(position).bgPath.endsWith(".gif")) {
                // Thumbnails skip Glide's memory and disk caches, so a preview file rewritten at
                // the same path is loaded fresh.
                Glide.with(context).load(new File(themeItem.previewPath)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.thumbnail);
                Glide.with(holder.previewBg).load(themeList.get(position).keyboardGifSmallPreview).into(holder.previewBg);
            } else {
                Glide.with(context).load(new File(themeItem.previewPath)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.thumbnail);
                Glide.with(holder.previewBg).clear(holder.previewBg);
            }
        }

        try {
            // Any exception during the comparison hides the checkbox, so a failed lookup never
            // shows it.
            if (PrefsHelper.getString(context, "themeName").equals(themeList.get(position).getThemeName())) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.thumbnail.setOnClickListener(view -> {

            // While this keyboard is not the default, the tap only opens the system picker and
            // applies nothing; the theme is applied on a later tap.
            if (!isDefaultKeyboard()) {
                InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // With a null manager the tap does nothing at all.
                if (imeManager != null) {
                    try {
                        imeManager.showInputMethodPicker();
                        return;
                    } catch (Exception e) {
                        Toast.makeText(context, "InputMethodManager ", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
            } else if (PrefsHelper.getString(context, "themeName").equals(themeList.get(position).getThemeName())) {
                Toast.makeText(context, "This theme already applied!", Toast.LENGTH_LONG).show();
            } else {
                // A fresh task is created per tap because an AsyncTask instance can be executed
                // only once.
                new ApplyThemeTask(position).execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the root's layout parameters from XML are not
        // applied.
        View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_keypad_create_theme, null, false);
        ThemeViewHolder viewHolder = new ThemeViewHolder(inflate);
        return viewHolder;
    }

    /**
     * Its itemView field shadows the ViewHolder's own field but holds the same view.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, previewBg, checkBox;
        View itemView;

        public ThemeViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.thumbnail = view.findViewById(R.id.iv_img);
            this.previewBg = this.itemView.findViewById(R.id.imagePreviewBg);
            this.checkBox = this.itemView.findViewById(R.id.iv_checkbox);
        }
    }

    /**
     * Shows the service's loading bar before starting, does the preference writes and config
     * parsing in the background, then refreshes the lists and the keyboard on the main thread;
     * KeypadKIME.serviceInstance must be non-null for the pre and post steps.
     */
    class ApplyThemeTask extends AsyncTask<Void, Void, Void> {
        int position;

        public ApplyThemeTask(int i) {
            this.position = i;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            StoragePaths.cacheEnabled = false;
            // Background and key paths are committed first, then the flags, and the config is
            // applied last, so a config that fails to load still leaves the new background and
            // keys stored.
            setKeyboardBackground(themeList.get(this.position).bgPath, themeList.get(this.position).name, themeList.get(this.position).gifBgImage);
            saveKeyImagePaths(themeList.get(this.position).keyPath);
            editor.putBoolean("onlineThemeSelected", true);
            editor.putBoolean("CreateThemeActivity.key", true);
            editor.putBoolean("diy_bg", true);
            editor.putString("bg_name_tmp", "");
            editor.putString("key_name_tmp", "");
            editor.commit();
            // The catch covers failures that escape applyThemeConfig; its own catches already
            // handle JSON and most other errors.
            try {
                applyThemeConfig(readTextFile(themeList.get(this.position).themePath + "/config"), this.position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            // Both this adapter and ThemeFragment2's static adapter are refreshed so either list
            // moves its checkbox to the new theme.
            ThemeListAdapter.this.notifyDataSetChanged();
            if (ThemeFragment2.themeAdapter != null) {
                ThemeFragment2.themeAdapter.notifyDataSetChanged();
            }
            ((KeypadKIME) KeypadKIME.serviceInstance).loadingBar.setVisibility(View.GONE);
            // A new input view is created and installed in the running keyboard service, and
            // refreshKeyboard then runs on it.
            KeypadKIME.serviceInstance.setInputView(KeypadKIME.serviceInstance.onCreateInputView());
            ((KeypadKIME) KeypadKIME.serviceInstance).refreshKeyboard();
            super.onPostExecute(voidR);
        }

        @Override
        public void onPreExecute() {
            ((KeypadKIME) KeypadKIME.serviceInstance).loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty or GIF background also stores the GIF background image, and "keyboard_bg_path" is
     * always the given path. A null bgPath throws on equals, and the catch stores
     * StoragePaths.getDiyDefaultBgPath() instead.
     */
    public void setKeyboardBackground(String bgPath, String bgName, String gifBgImage) {
        try {
            if (bgPath.equals("") || bgPath.endsWith(".gif")) {
                editor.putString("keyboardGif_bg_image", gifBgImage);
            }
            editor.putString("keyboard_bg_path", bgPath);
        } catch (Exception e) {
            e.printStackTrace();
            editor.putString("keyboard_bg_path", StoragePaths.getDiyDefaultBgPath());
        }
        editor.commit();
    }

    // Stores the theme's key image paths, preferring nine-patch images when present.
    public void saveKeyImagePaths(String filePath) {
        // For each key image the nine-patch "<name>.9.png" is stored when it exists under
        // filePath; otherwise the plain "<name>.png" path is stored without checking that it
        // exists. With filePath "/t" and only "/t/key_presed.png" present, "key_presed_bitmap"
        // becomes "/t/key_presed.png".
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        StringBuilder sb3 = new StringBuilder();
        StringBuilder sb4 = new StringBuilder();
        sb2.append(filePath);
        if (new File(sb2.toString() + "/key_presed.9.png").exists()) {
            sb2.append("/key_presed.9.png");
        } else {
            sb2.append("/key_presed.png");
        }
        editor.putString("key_presed_bitmap", sb2.toString());
        sb3.append(filePath);
        if (new File(sb3.toString() + "/key_unpresed.9.png").exists()) {
            sb3.append("/key_unpresed.9.png");
        } else {
            sb3.append("/key_unpresed.png");
        }
        editor.putString("key_unpresed_bitmap", sb3.toString());
        sb.append(filePath);
        if (new File(sb.toString() + "/delkey_unpresed.9.png").exists()) {
            sb.append("/delkey_unpresed.9.png");
        } else {
            sb.append("/delkey_unpresed.png");
        }
        editor.putString("del_unpresed_bitmap", sb.toString());
        sb4.append(filePath);
        if (new File(sb4.toString() + "/delkey_presed.9.png").exists()) {
            sb4.append("/delkey_presed.9.png");
        } else {
            sb4.append("/delkey_presed.png");
        }
        editor.putString("delkey_presed_bitmap", sb4.toString());
        // sb is reused from here on, so it must be cleared before each path is built or the new
        // name would be appended to the previous path.
        sb.setLength(0);
        sb.append(filePath);
        if (new File(sb.toString() + "/sidekey_unpresed.9.png").exists()) {
            sb.append("/sidekey_unpresed.9.png");
        } else {
            sb.append("/sidekey_unpresed.png");
        }
        editor.putString("side_unpresed_bitmap", sb.toString());
        sb.setLength(0);
        sb.append(filePath);
        if (new File(sb.toString() + "/sidekey_presed.9.png").exists()) {
            sb.append("/sidekey_presed.9.png");
        } else {
            sb.append("/sidekey_presed.png");
        }
        editor.putString("sidekey_presed_bitmap", sb.toString());
        sb.setLength(0);
        sb.append(filePath);
        if (new File(sb.toString() + "/dotkey_unpresed.9.png").exists()) {
            sb.append("/dotkey_unpresed.9.png");
        } else {
            sb.append("/dotkey_unpresed.png");
        }
        editor.putString("dot_unpresed_bitmap", sb.toString());
        sb.setLength(0);
        sb.append(filePath);
        if (new File(sb.toString() + "/dotkey_presed.9.png").exists()) {
            sb.append("/dotkey_presed.9.png");
        } else {
            sb.append("/dotkey_presed.png");
        }
        editor.putString("dotkey_presed_bitmap", sb.toString());
        sb.setLength(0);
        sb.append(filePath);
        if (new File(sb.toString() + "/spacekey_unpresed.9.png").exists()) {
            sb.append("/spacekey_unpresed.9.png");
        } else {
            sb.append("/spacekey_unpresed.png");
        }
        // The space key entries use keys without the "_bitmap" suffix, so readers must use these
        // exact names.
        editor.putString("spacekey_unpresed", sb.toString());
        sb.setLength(0);
        sb.append(filePath);
        if (new File(sb.toString() + "/spacekey_presed.9.png").exists()) {
            sb.append("/spacekey_presed.9.png");
        } else {
            sb.append("/spacekey_presed.png");
        }
        editor.putString("spacekey_presed", sb.toString());
        // Toolbar icons have no nine-patch variant and are stored without any existence check.
        editor.putString("ic_menu", filePath + "/ic_menu.png");
        editor.putString("ic_zoom", filePath + "/ic_zoom.png");
        editor.putString("ic_glf", filePath + "/ic_glf.png");
        editor.putString("ic_sticker", filePath + "/ic_sticker.png");
        editor.putString("ic_setting", filePath + "/ic_setting.png");
        editor.putString("ic_emoji", filePath + "/ic_emoji.png");
        editor.putString("ic_art", filePath + "/ic_art.png");
        editor.putString("ic_voice", filePath + "/ic_voice.png");
        editor.putString("ic_fancy", filePath + "/ic_fancy.png");
        editor.putString("ic_keyboard", filePath + "/ic_keyboard.png");
        sb.setLength(0);
        sb.append(filePath);
        if (new File(sb.toString() + "/popup_bg.9.png").exists()) {
            sb.append("/popup_bg.9.png");
        } else {
            sb.append("/popup_bg.png");
        }
        editor.putString("popup_bg", sb.toString());
        // This commit also writes every put made above; top_bg gets its own commit below.
        editor.commit();
        sb.setLength(0);
        sb.append(filePath);
        if (new File(sb.toString() + "/top_bg.9.png").exists()) {
            sb.append("/top_bg.9.png");
        } else {
            sb.append("/top_bg.png");
        }
        editor.putString("top_bg", sb.toString());
        editor.commit();
    }
}
