/*
 * Binds a RecyclerView list of user-made themes and carries out apply, share and delete for them.
 * Each bound row gets a Glide-loaded preview, a shortened title, and a check mark when it matches
 * the active ThemeConfig. Tapping the row opens the theme dialog through ThemeItemClickListener,
 * the share button runs ShareImageTask, and the delete button asks for confirmation. Applying runs
 * saveBackground, saveKeyImages and applyThemeFromJson, which write through one SharedPreferences
 * editor shared with the listeners, then build a ThemeConfig that becomes the active theme.
 * Deleting removes the theme folder and list entry, and resets the keyboard if that theme was
 * active.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreatedThemeListActivity;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;
import com.ixdarex.android.core.util.AbstractUIUtils;

import app.common.AppConfig;
import app.common.AppUtils;
import app.common.KeyboardSettings;
import app.config.StoragePaths;
import app.theme.ThemeFragment2;

import theme.ThemeApplier;
import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.model.ThemeConfig;
import app.model.ThemeItem2;
import com.albelio.PrefKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for drawing the theme list, guiding user through the process of selecting and applying a theme
 */
public class ThemeListAdapter2 extends RecyclerView.Adapter<ThemeListAdapter2.ThemeViewHolder> {

    // reference to the parent activity
    BaseActivity activity;

    // list of themes associated with this adapter, used to fill the list
    ArrayList<ThemeItem2> themes;

    /**
     * prefs and editor are shared with the dialog listeners, which write through editor and commit
     * it themselves.
     */
    public final SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * One progress dialog is reused for every apply.
     */
    public ProgressDialog progressDialog;

    /**
     * The default constructor
     *
     * @param activity the parent activity
     * @param themes   the themes to display in the list
     */
    public ThemeListAdapter2(BaseActivity activity, ArrayList<ThemeItem2> themes) {
        this.activity = activity;
        this.themes = themes;
       progressDialog = new ProgressDialog(activity);
        prefs = activity.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
         editor = prefs.edit();

    }


    /**
     * Returns the raw list element; onBindViewHolder casts it back to ThemeItem2.
     */
    private Object getItem(int i) {
        return themes.get(i);
    }


    /**
     * checks whether this keyboard is currently selected
     *
     * @return true if this keyboard is currently selected
     */
    public boolean isKeyboardSelected() {
        // Compares this app's input method service component with the system default input method
        // read from secure settings. unflattenFromString gives null for an absent or unparsable
        // value, and equals(null) is false, so that case reports not selected.
        ComponentName defKeyboard = new ComponentName(activity, KeypadKIME.class);

        ComponentName selectedKeyboard = ComponentName.unflattenFromString(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));

        if (defKeyboard.equals(selectedKeyboard)) {
            return true;
        }
        return false;
    }


    /**
     * Makes a theme config JSON string the active theme. First it stores sound on or off and the
     * folder names. Then it takes pkg_name, text_color, hint_color and font_path from the JSON,
     * combines them with the other fields of themes[position] into a ThemeConfig, and passes that
     * to ThemeApplier. An empty string does nothing.
     */
    public void applyThemeFromJson(String content, int position) {
        if(content.length() != 0) {
            try {

                final JSONObject jObject = new JSONObject(content);
                // Sound is enabled for any non-empty selectedSountID. A missing key throws
                // JSONException and jumps to the catch below.
                if (jObject.getString("selectedSountID").equals("")) {
                    editor.putBoolean("soundEnable", false);

                } else {
                    editor.putBoolean("soundEnable", true);

                }
                editor.putString("folderName", jObject.getString("pkg_name"));
                editor.putString("onlineTheme", jObject.getString("pkg_name"));
                // These entries are committed before the remaining keys are read, so they stay
                // written even if a later key is missing. The JSONException catch only puts
                // folderName and does not commit it.
                editor.commit();
                String pkg_name = jObject.getString("pkg_name");
                int text_color = jObject.getInt("text_color");
                int hint_color = jObject.getInt("hint_color");
                String font_path = jObject.getString("font_path");
                // Several local names differ from the ThemeItem2 fields they are read from, and
                // all values go to the constructor by position. Only their order in the call below
                // decides which parameter each one fills.
                boolean  boldText = themes.get(position).isPreviewColorChange;
                boolean  menuColorCheckSave = themes.get(position).menuColorCheckSave;
                boolean  textShadow  = themes.get(position).textShadow;
                boolean fancyEnabled  = themes.get(position).keyboardEffectOn;
                boolean  dotKeyEnabled = themes.get(position).prevEnable;
                int bgColor  = themes.get(position).livePreviewColor;
                int menuColorFinal  = themes.get(position).menuColorFinal;
                int colorA    = themes.get(position).keyTrans;
                int colorB  = themes.get(position).sparkleTrans;
                int colorC  = themes.get(position).animationTrans;
                String keyFont  = themes.get(position).selectedSoundId;
                int keyboardHeight = themes.get(position).effectPos;
                int shadowColor  = themes.get(position).suggestionTextSize;
                int shadowRadius  = themes.get(position).textSize;
                int textShadowValue  = themes.get(position).textShadowValue;
                String bgImage  = themes.get(position).keyboardGifBigPreview;
                String previewUrl   = themes.get(position).keyboardGifSmallPreview;
                String keyImage   = themes.get(position).gifBgImage;
                String bgName   = themes.get(position).effectPath;
                // The chained assignment makes this config the active theme before applyTheme
                // runs. onBindViewHolder and ThemeItemClickListener compare its name to mark the
                // selected item.
                ThemeConfig entity = KeyboardSettings.keyboardListener = new ThemeConfig(activity, themes.get(position).getName(), themes.get(position).bgPath, true, "diy", pkg_name, text_color, hint_color, font_path, boldText,
                        menuColorCheckSave, textShadow, fancyEnabled, dotKeyEnabled, bgColor, menuColorFinal, colorA, keyFont, keyboardHeight, shadowColor, shadowRadius, textShadowValue, bgImage, previewUrl, keyImage, bgName,
                        themes.get(position).keyboardHeight, themes.get(position).sparklePath, themes.get(position).animationPath, colorB, colorC);
                ThemeApplier.applyTheme(activity, entity, false);
            } catch (JSONException e) {
                editor.putString("folderName", activity.getPackageName());
            } catch (Exception e) {
                Log.w("msg", "========" + e.getMessage());
            }
        }
    }

    /**
     * Deletes depth first: children go before their directory, because File.delete cannot remove a
     * non-empty directory. A plain file is deleted directly.
     */
    public  void deleteRecursive(File path) {
        if (path.isDirectory())
            for (File child : path.listFiles())
                deleteRecursive(child);

        path.delete();
    }

    public CharSequence buildStyledText(final Typeface typeface,int title) {

        // Copies the string resource into a SpannableStringBuilder and returns its full range as a
        // CharSequence.
        final SpannableStringBuilder builder = new SpannableStringBuilder().append(new SpannableString(activity.getResources().getString(  title)));

        return builder.subSequence(0, builder.length());
    }

    public int getItemCount() {

        return  themes.size();
    }
    /**
     * Appends ".json" to fileLocation, memory-maps the whole file read-only, and decodes it with
     * the platform default charset. Any exception is swallowed and null is returned.
     */
    public String readJsonFile(String fileLocation){
        String json = null;
        FileInputStream stream = null;
        try {
            File jsonFile = new File(fileLocation+".json");

            stream = new FileInputStream(jsonFile);
            FileChannel fc = stream.getChannel();
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            // Returning from inside the try still runs the finally block, so the stream is closed
            // before the string reaches the caller.
            return Charset.defaultCharset().decode(bb).toString();
        }catch(Exception e){

        }
        finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return json;

    }



    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {

        // Rows are recycled, so these visibilities are reset on every bind instead of relying on
        // the inflated defaults.
        holder.bottomLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        final ThemeItem2 item = (ThemeItem2) getItem(position);



        // A non-GIF background clears any GIF a recycled row left in the background view. A GIF or
        // null bgPath loads the small GIF preview behind the key preview.
        if(themes!= null &&  themes.get(position).bgPath!=null  && !themes.get(position).bgPath.endsWith(".gif")){

            // skipMemoryCache makes every bind of this file path bypass Glide's memory cache.
            Glide.with(activity).load(new File(item.previewPath)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into (holder.previewView);
            Glide.with(holder.previewBgView).clear(holder.previewBgView);



        }else{

            Glide.with(activity).load(new File(item.previewPath)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into (holder.previewView);
            Glide.with(holder.previewBgView).load(themes.get(position).keyboardGifSmallPreview).into(holder.previewBgView);

        }
        // Names over 20 characters are cut to their first 19 plus "...", so a 25-character name
        // shows as 22 characters.
        if (item.getName().length() > 20) {


            String name = item.getName().substring(0,19)+"...";

            holder.titleView.setText(name);
        } else {
            holder.titleView.setText(item.getName());
        }


        // The check mark and dark mask show only for the theme whose name equals the active
        // ThemeConfig's. If reading that config throws, both are hidden.
        try {

            if (KeyboardSettings.keyboardListener.getName().equals(themes.get(position).getName())) {
                holder.checkView.setVisibility(View.VISIBLE);
                holder.maskView.setVisibility(View.VISIBLE);

            } else {
                holder.checkView.setVisibility(View.GONE);
                holder.maskView.setVisibility(View.GONE);


            }

        } catch (Exception e) {

            holder.checkView.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);

        }


        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shares with the item name as the caption and this app's package name for the
                // store link.
                shareTheme(activity,item.name, activity.getPackageName(), position, "sdcard");

            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Uses the position captured at bind time. showDeleteDialog calls
                // notifyDataSetChanged after removing the entry, so every row rebinds with
                // positions that match the shorter list.
                showDeleteDialog( position, "Diy",themes.get(position).packageName,holder);
            }
        });

        // A new listener on each bind carries this adapter and the row's position into the dialog
        // callbacks.
        holder.linerLayout.setOnClickListener(new ThemeItemClickListener(this, position, item, holder));

    }


    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; the holder then sets the row container's size.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_theme, parent, false);
        ThemeViewHolder viewHolder = new ThemeViewHolder(itemView);
        return viewHolder;
    }


    /**
     * Stores the background path. For an empty path or one ending in ".gif", it also stores
     * gifImage as the GIF background. Example: "/t/bg.gif" saves both keys, while "/t/bg.png"
     * saves only keyboard_bg_path. A null path makes equals throw, and the default DIY background
     * path is stored instead. It commits in either case.
     */
    public void saveBackground(String path,String bg_name,String gifImage) {
        try {

            if (path.equals("") || path.endsWith(".gif")) {
                editor.putString("keyboardGif_bg_image", gifImage);


            }
            editor.putString("keyboard_bg_path", path);


        } catch (Exception e) {
            e.printStackTrace();
            editor.putString("keyboard_bg_path", StoragePaths.getDiyDefaultBgPath());
        }
        editor.commit();
    }

    /**
     * For each key part it stores folderPath/name.9.png when that nine-patch file exists, and
     * otherwise folderPath/name.png without checking that it exists. Example: with only
     * /t/key_presed.png on disk, key_presed_bitmap becomes "/t/key_presed.png". Entries are
     * committed twice, once after popup_bg and again after top_bg.
     */
    public void saveKeyImages(String folderPath) {
        //pressed
        StringBuilder borderPrssesdBuilder = new StringBuilder();
        borderPrssesdBuilder.append(folderPath);
        if(new File(borderPrssesdBuilder.toString() + "/key_presed.9.png").exists()) {
            borderPrssesdBuilder.append("/key_presed.9.png");
        } else {
            borderPrssesdBuilder.append("/key_presed.png");
        }
        editor.putString("key_presed_bitmap", borderPrssesdBuilder.toString());
        //unpressed
        StringBuilder borderUnprssesdBuilder = new StringBuilder();
        borderUnprssesdBuilder.append(folderPath);
        if(new File(borderUnprssesdBuilder.toString() + "/key_unpresed.9.png").exists()) {
            borderUnprssesdBuilder.append("/key_unpresed.9.png");
        } else {
            borderUnprssesdBuilder.append("/key_unpresed.png");
        }
        editor.putString("key_unpresed_bitmap", borderUnprssesdBuilder.toString());
        StringBuilder makeUnprssed = new StringBuilder();
        makeUnprssed.append(folderPath);
        if(new File(makeUnprssed.toString() + "/delkey_unpresed.9.png").exists()) {
            makeUnprssed.append("/delkey_unpresed.9.png");
        } else {
            makeUnprssed.append("/delkey_unpresed.png");
        }
        editor.putString("del_unpresed_bitmap", makeUnprssed.toString());

        StringBuilder makePrssed = new StringBuilder();
        makePrssed.append(folderPath);
        if(new File(makePrssed.toString() + "/delkey_presed.9.png").exists()) {
            makePrssed.append("/delkey_presed.9.png");
        } else {
            makePrssed.append("/delkey_presed.png");
        }
        editor.putString("delkey_presed_bitmap", makePrssed.toString());

        StringBuilder sideUnprssed = new StringBuilder();
        sideUnprssed.append(folderPath);
        if(new File(sideUnprssed.toString() + "/sidekey_unpresed.9.png").exists()) {
            sideUnprssed.append("/sidekey_unpresed.9.png");
        } else {
            sideUnprssed.append("/sidekey_unpresed.png");
        }
        editor.putString("side_unpresed_bitmap", sideUnprssed.toString());

        StringBuilder sidePrssed = new StringBuilder();
        sidePrssed.append(folderPath);
        if(new File(sidePrssed.toString() + "/sidekey_presed.9.png").exists()) {
            sidePrssed.append("/sidekey_presed.9.png");
        } else {
            sidePrssed.append("/sidekey_presed.png");
        }
        editor.putString("sidekey_presed_bitmap", sidePrssed.toString());
        StringBuilder dotkey_unpresed = new StringBuilder();
        dotkey_unpresed.append(folderPath);
        if(new File(dotkey_unpresed.toString() + "/dotkey_unpresed.9.png").exists()) {
            dotkey_unpresed.append("/dotkey_unpresed.9.png");
        } else {
            dotkey_unpresed.append("/dotkey_unpresed.png");
        }
        editor.putString("dot_unpresed_bitmap", dotkey_unpresed.toString());
        StringBuilder dotkey_press = new StringBuilder();
        dotkey_press.append(folderPath);
        if(new File(dotkey_press.toString() + "/dotkey_presed.9.png").exists()) {
            dotkey_press.append("/dotkey_presed.9.png");
        } else {
            dotkey_press.append("/dotkey_presed.png");
        }
        editor.putString("dotkey_presed_bitmap", dotkey_press.toString());

        StringBuilder spacekey_unpressed = new StringBuilder();
        spacekey_unpressed.append(folderPath);
        if(new File(spacekey_unpressed.toString() + "/spacekey_unpresed.9.png").exists()) {
            spacekey_unpressed.append("/spacekey_unpresed.9.png");
        } else {
            spacekey_unpressed.append("/spacekey_unpresed.png");
        }
        editor.putString("spacekey_unpresed", spacekey_unpressed.toString());

        StringBuilder spacekey_prssed = new StringBuilder();
        spacekey_prssed.append(folderPath);
        if(new File(spacekey_prssed.toString() + "/spacekey_presed.9.png").exists()) {
            spacekey_prssed.append("/spacekey_presed.9.png");
        } else {
            spacekey_prssed.append("/spacekey_presed.png");
        }
        editor.putString("spacekey_presed", spacekey_prssed.toString());

        // Toolbar icon paths have no nine-patch check; each one is folderPath plus a fixed .png
        // file name.
        editor.putString("ic_menu", folderPath+ "/ic_menu.png");


        editor.putString("ic_zoom", folderPath+ "/ic_zoom.png");


        editor.putString("ic_glf", folderPath+ "/ic_glf.png");
        editor.putString("ic_sticker", folderPath+ "/ic_sticker.png");


        editor.putString("ic_setting", folderPath+ "/ic_setting.png");
        editor.putString("ic_emoji", folderPath+ "/ic_emoji.png");


        editor.putString("ic_art", folderPath+ "/ic_art.png");
        editor.putString("ic_voice", folderPath+ "/ic_voice.png");


        editor.putString("ic_fancy", folderPath+ "/ic_fancy.png");
        editor.putString("ic_keyboard", folderPath+ "/ic_keyboard.png");

        StringBuilder sugPopUp = new StringBuilder();
        sugPopUp.append(folderPath);
        if(new File(sugPopUp.toString() + "/popup_bg.9.png").exists()) {
            sugPopUp.append("/popup_bg.9.png");
        } else {
            sugPopUp.append("/popup_bg.png");
        }
        editor.putString("popup_bg", sugPopUp.toString());
        editor.commit();
        StringBuilder topRow = new StringBuilder();
        topRow.append(folderPath);
        if(new File(topRow.toString() + "/top_bg.9.png").exists()) {
            topRow.append("/top_bg.9.png");
        } else {
            topRow.append("/top_bg.png");
        }
        editor.putString("top_bg", topRow.toString());
        editor.commit();
    }


    @SuppressLint("WrongConstant")
    public void shareTheme(Context context, String flavourName,final String packname,final int  position,String fromTheme) {
        // The "all" filter leaves the share intent unbound to any single app.
        new ShareImageTask(context, position, flavourName,packname, "all").execute();
    }
    /**
     * Asks for confirmation. On yes, it deletes the folder at themes[pos].themePath, resets the
     * keyboard if this was the active theme, removes the list entry and refreshes both lists.
     */
    public void showDeleteDialog(final int pos, final String filename,final String themeName,final ThemeViewHolder holder){

        new androidx.appcompat.app.AlertDialog.Builder(this.activity,R.style.AlertDialogTheme).setMessage(R.string.download_alert2).setNegativeButton(buildStyledText(Typeface.DEFAULT,R.string.no),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        })
                .setPositiveButton(buildStyledText(Typeface.DEFAULT,R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The folder is deleted before the active-theme check, which needs only
                        // the name still held in the list entry.
                        deleteRecursive(new File(themes.get(pos).themePath));
                        try {
                            // The background, theme and three flags are reset only when the
                            // deleted theme is the active one. Any exception here, such as no
                            // active config, is ignored and the deletion still goes ahead.
                            if (KeyboardSettings.keyboardListener.getName().equals(themes.get(pos).getName())) {
                                // A new editor replaces the shared field, so later writes by the
                                // dialog listeners go through it too.
                                editor = prefs.edit();
                                KeyboardSettings.setBackgroundPhoto(activity, 0);
                                ThemeApplier.resetTheme(activity);
                                editor.putBoolean("onlineThemeSelected", false);
                                editor.putBoolean("diy_bg", false);
                                editor.putBoolean("CreateThemeActivity.key", false);
                                editor.commit();
                            }
                        } catch(Exception e) {}

                        themes.remove(pos);
                        notifyDataSetChanged();
                        // An empty list shows the activity's empty state. Fewer than four themes
                        // turns StoragePaths.cacheEnabled back on after applying had turned it
                        // off.
                        if(themes.size()==0){
                            CreatedThemeListActivity.showEmptyState();
                        }
                        if(themes.size()<4){
                            StoragePaths.cacheEnabled = true;
                        }
                        // ThemeFragment2's static adapter is refreshed too, so its list also
                        // reflects the deletion.
                        ThemeFragment2.themeAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }


                }).create().show();

    }


    /**
     * Builds a framed preview image off the main thread and then shares it, or shares text alone
     * when no image was produced.
     */
    class ShareImageTask extends AsyncTask<Void, Void, Uri>
    {
        String packageName;
        Context context;
        int position;
        String caption;
        String packageFilter;
        Uri shareUri;

        public ShareImageTask(Context context,int position,String caption,String packname,String str)
        {
            this.packageFilter = str;
            this.context = context;
            packageName = packname;
            this.position=position;
            // The caption is wrapped in asterisks, so "Blue" becomes "*Blue*".
            this.caption = "*"+caption+"*";
        }


        @Override
        public Uri doInBackground(final Void... params)
        {
            try {

                // Without a preview file nothing is drawn and shareUri stays null, which leads to
                // a text-only share.
                if (new File(themes.get(position).previewPath).exists()) {
                    Bitmap previewImg;
                    // A GIF background is decoded from bgPath and combined with the key preview
                    // through overlayBitmap; otherwise the preview file is used alone.
                    if(!themes.get(position).bgPath.endsWith(".gif")){
                        previewImg  = BitmapFactory.decodeFile(new File(themes.get(position).previewPath).getAbsolutePath());
                    }else{
                        Bitmap gifImg  = BitmapFactory.decodeFile(new File(themes.get(position).bgPath).getAbsolutePath());
                        Bitmap keyimag = BitmapFactory.decodeFile(new File(themes.get(position).previewPath).getAbsolutePath());
                        previewImg =	KeyboardSettings.overlayBitmap(gifImg,keyimag);
                    }
                    Bitmap bMask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_share_preview_mask_2);
                    // The preview is scaled to the mask's size and drawn at 56% of the canvas
                    // width and 39.7% of its height. The frame is then drawn over it from the
                    // origin. Example: on a 1000x800 frame, the preview's top-left corner lands at
                    // (560, 317.6).
                    Bitmap bitmap1 = Bitmap.createScaledBitmap(previewImg, bMask.getWidth(), bMask.getHeight(), true);
                    Bitmap bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_share_preview_frame);
                    Bitmap bitmap = Bitmap.createBitmap(bMap.getWidth(), bMap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    float left = (float) ((((double) canvas.getWidth()) * 56.0d) / 100.0d);
                    float top_layout = (float) ((((double) canvas.getHeight()) * 39.7d) / 100.0d);
                    canvas.drawBitmap(bitmap1, left, top_layout, null);
                    canvas.drawBitmap(bMap, 0.0f, 0.0f, null);
                    this.shareUri = AppUtils.saveBitmapForShare(context, bitmap);
                }
            }catch (Exception e){
                e.printStackTrace();
            }catch (OutOfMemoryError oe){
            }
            return this.shareUri;
        }

        public void onPostExecute(final Uri result)
        {
            super.onPostExecute(result);
            final Intent shareIntent = new Intent("android.intent.action.SEND");
            if (!this.packageFilter.matches("all")) {
                shareIntent.setPackage(this.packageFilter);
            }
            // The image share's text is share_text1, the caption, app_name2, a blank line, and a
            // store page link built from packageName. The image goes in EXTRA_STREAM.
            if (result != null) {
                try {
                    shareIntent.setType("image/*");
                    String str1;
                    StringBuilder sb = new StringBuilder();
                    str1 = context.getApplicationContext().getResources().getString(R.string.share_text1);
                    sb.append(str1);
                    sb.append(caption);
                    str1 = context.getResources().getString(R.string.app_name2);
                    sb.append(str1);
                    sb.append("\n\n");
                    sb.append("https://play.google.com/store/apps/details?id=" + packageName);
                    shareIntent.putExtra("android.intent.extra.TEXT", sb.toString());
                    shareIntent.putExtra("android.intent.extra.STREAM", result);
                    this.context.startActivity(shareIntent);
                } catch (OutOfMemoryError | Exception e) {
                    Toast.makeText(this.context, "Share File Faild", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The text-only fallback carries the same message without a stream.
                shareIntent.setType("text/plain");
                StringBuilder sb = new StringBuilder();
                sb.append(context.getApplicationContext().getResources().getString(R.string.share_text1));
                sb.append(caption);
                sb.append(this.context.getResources().getString(R.string.app_name2));
                sb.append("\n\n");
                sb.append("https://play.google.com/store/apps/details?id=" + packageName);
                shareIntent.putExtra("android.intent.extra.TEXT", sb.toString());
                this.context.startActivity(shareIntent);
            }
        }

        public void onPreExecute()
        {
            super.onPreExecute();
        }
    }

    /**
     * Looks up a row's views once so each bind can reuse them.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView titleView;
        ImageView previewView, maskView;
        ImageView checkView;
        RelativeLayout linerLayout,bottomLayout,moreLayout;
        MaterialRippleLayout shareLayout,deleteLayout;
        ImageView previewBgView;
        public ThemeViewHolder(View v) {
            super(v);
            itemView = v;
            titleView = v.findViewById(R.id.textView1);
            maskView = itemView.findViewById(R.id.rl_black_mask);
            previewView = itemView.findViewById(R.id.imageView1);
            previewBgView = itemView.findViewById(R.id.imagePreviewBg);
            checkView = itemView.findViewById(R.id.iv_checkbox);
            linerLayout = itemView.findViewById(R.id.liner);
            bottomLayout = itemView.findViewById(R.id.rel_bottom);
            moreLayout = itemView.findViewById(R.id.rel_more);
            deleteLayout = itemView.findViewById(R.id.delele_theme_layout);
            shareLayout = itemView.findViewById(R.id.share__theme_layout);
            // The row container is square-based on AppConfig.sourcewidth: half of it wide, and the
            // same half minus AppConfig.refreshInterval dp in pixels tall. Example: sourcewidth
            // 1080 gives width 540 and height 540 minus that pixel amount.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( AppConfig.sourcewidth / 2, AppConfig.sourcewidth / 2 - AbstractUIUtils.dpToPx(activity, AppConfig.refreshInterval));
            linerLayout.setLayoutParams(layoutParams);

        }
    }
}
