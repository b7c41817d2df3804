package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.TouchableFloatingActionButton;
import com.rensabex.artfontskeyboard.circlemenu.ZoomableCursorWheelLayout;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import app.common.KeyboardSettings;
import app.common.NinePatchUtils;
import app.config.StoragePaths;

import dmax.dialog.SpotsDialog;

import imageloader.ImageLoader;
import java.io.File;

import model.LanguageListener;
import model.ThemeItem2;
import preferences.PrefKeys;
import preferences.PrefsHelper;
import app.theme.ThemeFragment2;
import app.twinkle.ItemOffsetDecoration;
import app.twinkle.LibgdxHostView;
import app.twinkle.ParticleLayout;
import app.twinkle.TwinkleEffect;

/*
 * Activity that lets the user build and edit a keyboard theme.
 */
public class CreateThemeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    static ImageView keyIconSideK;
    static ImageView keyIconSideL;
    public static int bufferSize = 8192;
    @SuppressLint("StaticFieldLeak")
    static RelativeLayout previewLayout;
    static ImageView animatedView2;
    public static TextView diyHintText;
    static ImageView backgroundImage2;
    /**
     * cropWidth and previewHeight keep these values only until initThemeEditor overwrites them
     * with the display's pixel size. Being static, they are shared by every instance.
     */
    public static int cropWidth = 780;
    public static int previewHeight = 1080;
    static DiscreteScrollView fontScrollView;
    @SuppressLint("StaticFieldLeak")
    static ImageView diyMenuIcon;
    @SuppressLint("StaticFieldLeak")
    static LinearLayout bottomBar2;
    static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    static LayoutInflater inflater2;
    static RecyclerView itemRecycler;
    static ImageView effectIconZ2;

    ZoomableCursorWheelLayout circleMenu;
    boolean fromKeyboard;
    TextView keyQLabel, keyWLabel, keyELabel, keyRLabel, keyTLabel, keyYLabel, keyULabel, keyILabel, keyOLabel, keyPLabel, keyALabel, keySLabel, keyDLabel,
            keyFLabel, keyGLabel, keyHLabel, keyJLabel, keyKLabel, keyLLabel, keyZLabel, keyXLabel, keyCLabel, keyVLabel, keyBLabel, keyNLabel, keyMLabel;
    TextView labelNum;

    public Bitmap keyUnpressedBitmap, keyPressedBitmap, delUnpressedBitmap, delPressedBitmap, sideUnpressedBitmap,
    sidePressedBitmap, dotUnpressedBitmap, dotPressedBitmap, spaceUnpressedBitmap, spacePressedBitmap;

    String keyUnpressedPath, keyPressedPath, delUnpressedPath, delPressedPath,
    sideUnpressedPath, sidePressedPath, dotUnpressedPath, dotPressedPath, spaceUnpressedPath,
    spacePressedPath;

    NinePatchDrawable keyUnpressedPatch, keyPressedPatch, deleteUnpressedPatch, deletePressedPatch,
            sideUnpressedPatch, sidePressedPatch, dotUnpressedPatch, dotPressedPatch, spaceUnpressedPatch, spacePressedPatch;

    Drawable popupDrawable, topBackground2;

    ImageView imagePreview;
    ThemeItem2 selectedItem;
    ThemeItem2 currentItem;
    int textShadowValue;
    int position;

    private WindowManager windowManager;
    @SuppressLint("StaticFieldLeak")
    TwinkleEffect effectAnimator;
    @SuppressLint("StaticFieldLeak")
    ParticleLayout effectRenderer;
    private SensorManager sensorManager;
    ThemePagerAdapter pagerAdapter;
    private PowerManager powerManager;
    public AssetManager assetManager;
    @SuppressLint("StaticFieldLeak")
    WindowManager windowManager2;
    private PowerManager.WakeLock wakeLock;
    @SuppressLint("StaticFieldLeak")
    RelativeLayout bottomBar;
    private Display defaultDisplay;

    public LibgdxHostView effectView;

    String customPath, themeName, backgroundPath, fontName, customThemePath;

    public Typeface customTypeface;
    LayoutInflater inflater;
    @SuppressLint("StaticFieldLeak")
    Context appContext;
    int colorIndex;
    public DisplayMetrics displayMetrics;
    public PopupWindow popupWindow;

    ViewPager viewPager;
    ProgressBar progressBar;
    @SuppressLint("StaticFieldLeak")
    LinearLayout buttonBar;

    private TextView titleLabel;

    @SuppressLint("StaticFieldLeak")
    TouchableFloatingActionButton addButton;
    @SuppressLint("StaticFieldLeak")
    TouchableFloatingActionButton editButton;

    private SpotsDialog progressDialog;

    RelativeLayout actionLayout, fabLayout;

    /**
     * Used as a pixel offset for the bottom bar in handleTouchEffect, not as an alpha. It starts
     * at 100 and is replaced by the dipToPixelsFloat value for 65 dp in initThemeEditor.
     */
    int maxAlpha = 100;

    Handler handler = new Handler();
    boolean isEditing2 = false;
    boolean editMode, hasBackground, textShadowEnabled, isEditing;
    
        @SuppressLint("WrongConstant")
        public void handleTouchEffect(View v, MotionEvent event) {
        // getRawX and getRawY are screen coordinates, while getX and getY are relative to the
        // parent, so these are view-local only when the parent sits at the screen origin.
        float touchX = (event.getRawX() - v.getX());
        float touchY = (event.getRawY() - v.getY());

        // Reads the static prefs set in initThemeEditor, so touches must not reach here before
        // that method has run. While the effect is off, no input is sent.
        if (!prefs.getBoolean("effect_on_tmp", false)) return;

        // The effect view counts from the bottom; leave out the bottom bar when it is shown
        if (bottomBar2.getVisibility() == View.VISIBLE) {
            // The y value is flipped with previewHeight and, while bottomBar2 is shown, maxAlpha
            // pixels are taken off as well. For example, with previewHeight 1080, maxAlpha 100 and
            // touchY 300, the result is 680; with the bar hidden it is 780.
            effectView.sendInput((int) touchX, (int) (previewHeight - maxAlpha - touchY), true);
        } else {
            effectView.sendInput((int) touchX, (int) (previewHeight - touchY), true);
        }
        }
        
        @SuppressLint({"RestrictedApi", "WrongConstant"})
        public void showPreviewLayout() {
        // Unlike hideWheelMenu, this leaves actionLayout INVISIBLE, so it keeps its layout space,
        // and editButton keeps its visibility and position.
        previewLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.INVISIBLE);
        fabLayout.setVisibility(View.VISIBLE);
        bottomBar2.setVisibility(View.GONE);
        }

        @SuppressLint({"RestrictedApi", "WrongConstant"})
        public void hideWheelMenu() {
        // addButton takes editButton's x position before editButton is hidden, so it shows where
        // editButton was.
        addButton.setX(editButton.getX());

        previewLayout.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);

        actionLayout.setVisibility(View.GONE);
        fabLayout.setVisibility(View.VISIBLE);

        bottomBar2.setVisibility(View.GONE);
    }

    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void applyThemePaths(Context context, String keyPath, String keyUnpressed, String keyPressed, String delUnpressed, String delPressed,
            String sideUnpressed, String sidePressed, String dotUnpressed, String dotPressed, String spaceUnpressed, String spacePressed,
            String popupBg, String topBg) {
        keyUnpressedPath = keyUnpressed;
        keyPressedPath = keyPressed;
        delUnpressedPath = delUnpressed;
        delPressedPath = delPressed;
        sideUnpressedPath = sideUnpressed;
        sidePressedPath = sidePressed;
        dotUnpressedPath = dotUnpressed;
        dotPressedPath = dotPressed;
        spaceUnpressedPath = spaceUnpressed;
        spacePressedPath = spacePressed;
        // The switch into the editing layout happens only the first time, while previewLayout is
        // still GONE; later calls just replace the paths and images. stickerReady is cleared on
        // that switch.
        if (previewLayout.getVisibility() == View.GONE) {

            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);

            addButton.setVisibility(View.GONE);

            // bottomBar2 appears only once StoragePaths.dataReady is set. handleTouchEffect
            // depends on its visibility for the y offset.
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }

        }

        // commit writes synchronously, so keyPath is stored before the delayed image loading
        // begins.
        prefsEditor.putString("keyPath", keyPath);
        prefsEditor.commit();
        // Nine-patch key images are applied here; other images go through loadThemeImages
        new Handler().postDelayed(() -> {
            // Only the unpressed key file is checked for existence. The other paths are decoded
            // regardless, and BitmapFactory.decodeFile gives null for a file it cannot read.
            File f = new File(keyUnpressed);
            if (f.exists()) {
                keyUnpressedBitmap = BitmapFactory.decodeFile(keyUnpressed);
                keyPressedBitmap = BitmapFactory.decodeFile(keyPressed);

                dotUnpressedBitmap = BitmapFactory.decodeFile(dotUnpressed);
                dotPressedBitmap = BitmapFactory.decodeFile(dotPressed);

                delUnpressedBitmap = BitmapFactory.decodeFile(delUnpressed);
                delPressedBitmap = BitmapFactory.decodeFile(delPressed);

                sideUnpressedBitmap = BitmapFactory.decodeFile(sideUnpressed);
                sidePressedBitmap = BitmapFactory.decodeFile(sidePressed);

                spaceUnpressedBitmap = BitmapFactory.decodeFile(spaceUnpressed);
                spacePressedBitmap = BitmapFactory.decodeFile(spacePressed);

                Bitmap popupBackground = BitmapFactory.decodeFile(popupBg);
                Bitmap topBackground = BitmapFactory.decodeFile(topBg);
                try {
                    // The nine-patch route is chosen from the unpressed key file's extension
                    // alone, and every other image follows the same route.
                    if (keyUnpressed.endsWith(".9.png")) {
                        keyUnpressedPatch = NinePatchUtils.createDrawable(getResources(), keyUnpressedBitmap, "key_unpresed.9.png");
                        keyPressedPatch = NinePatchUtils.createDrawable(getResources(), keyPressedBitmap, "key_presed.9.png");

                        dotUnpressedPatch = NinePatchUtils.createDrawable(getResources(), dotUnpressedBitmap, "dotkey_unpresed.9.png");
                        dotPressedPatch = NinePatchUtils.createDrawable(getResources(), dotPressedBitmap, "dotkey_presed.9.png");

                        deleteUnpressedPatch = NinePatchUtils.createDrawable(getResources(), delUnpressedBitmap, "delkey_unpresed.9.png");
                        deletePressedPatch = NinePatchUtils.createDrawable(getResources(), delPressedBitmap, "delkey_presed.9.png");

                        sideUnpressedPatch = NinePatchUtils.createDrawable(getResources(), sideUnpressedBitmap, "sidekey_unpresed.9.png");

                        sidePressedPatch = NinePatchUtils.createDrawable(getResources(), sidePressedBitmap, "sidekey_presed.9.png");

                        spaceUnpressedPatch = NinePatchUtils.createDrawable(getResources(), spaceUnpressedBitmap, "spacekey_unpresed.9.png");

                        spacePressedPatch = NinePatchUtils.createDrawable(getResources(), spacePressedBitmap, "spacekey_presed.9.png");

                        popupDrawable = NinePatchUtils.createDrawable(getResources(), popupBackground, "popup_bg.9.png");
                        topBackground2 = NinePatchUtils.createDrawable(getResources(), topBackground, "top_bg.9.png");
                        // Only the unpressed drawables are applied here. The pressed ones,
                        // popupDrawable and topBackground2 stay in fields for later use.
                        applyKeyPatches(keyUnpressedPatch, dotUnpressedPatch,
                                deleteUnpressedPatch, sideUnpressedPatch, spaceUnpressedPatch);
                    } else {
                        loadThemeImages(context, keyUnpressed, dotUnpressed, delUnpressed, sideUnpressed, spaceUnpressed, popupBg, topBg);
                    }
                } catch (Exception e) {
                    loadThemeImages(context, keyUnpressed, dotUnpressed, delUnpressed, sideUnpressed, spaceUnpressed, popupBg, topBg);
                }

            }

        }, 200);
        Log.w("msg", "bg_temp1==");
    }

        /**
         * Only the 26 letter labels are covered; labelNum keeps its own typeface.
         */
        public void applyTypeface(Typeface typeface) {
            keyQLabel.setTypeface(typeface);
            keyWLabel.setTypeface(typeface);
            keyELabel.setTypeface(typeface);
            keyRLabel.setTypeface(typeface);
            keyTLabel.setTypeface(typeface);
            keyYLabel.setTypeface(typeface);
            keyULabel.setTypeface(typeface);
            keyILabel.setTypeface(typeface);
            keyOLabel.setTypeface(typeface);
            keyPLabel.setTypeface(typeface);

            keyALabel.setTypeface(typeface);
            keySLabel.setTypeface(typeface);
            keyDLabel.setTypeface(typeface);
            keyFLabel.setTypeface(typeface);
            keyGLabel.setTypeface(typeface);
            keyHLabel.setTypeface(typeface);
            keyJLabel.setTypeface(typeface);
            keyKLabel.setTypeface(typeface);
            keyLLabel.setTypeface(typeface);

            keyZLabel.setTypeface(typeface);
            keyXLabel.setTypeface(typeface);
            keyCLabel.setTypeface(typeface);
            keyVLabel.setTypeface(typeface);
            keyBLabel.setTypeface(typeface);
            keyNLabel.setTypeface(typeface);
            keyMLabel.setTypeface(typeface);
        }

    @SuppressLint("SetTextI18n")
    public void initThemeEditor() {


        // This must come first: prefs and prefsEditor are static and are used by handleTouchEffect
        // and applyThemePaths.
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();

        labelNum.setText("?123");

        fontScrollView.setItemTransitionTimeMillis(50);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);

        layoutManager.K2(false);
        layoutManager.L2(false);

        itemRecycler.addItemDecoration(new ItemOffsetDecoration(this, 0));
        itemRecycler.setLayoutManager(layoutManager);
        itemRecycler.setNestedScrollingEnabled(false);
        inflater2 = getLayoutInflater();

        diyHintText.setText("  \" Hi \"" + "  |  " + getResources().getString(R.string.app_name) + "  |  " + "Team" + " ");



        putPreference("bg_name_tmp", "");
        putPreference("key_name_tmp", "");

        try{
            isEditing = getIntent().getBooleanExtra("fromDiyList", false);
        }catch (Exception e){
            isEditing = false;
        }

        // Without the extra this defaults to true, so the edit path is taken unless the caller
        // passes false.
        editMode = getIntent().getBooleanExtra("thmeEdit", true);

        position = getIntent().getIntExtra("position", 0);


        backgroundPath = getIntent().getStringExtra("keyPath");
        customThemePath = getIntent().getStringExtra("folderName");
        customPath = getIntent().getStringExtra("packName");
        themeName = getIntent().getStringExtra("fontPath");

        // selectedItem is set only when not coming from the DIY list and position is within
        // themeList. Otherwise it keeps its previous value, which may be null.
        if (!isEditing){
            if(ThemeFragment2.themeList.size() > 0) {
                if(position < ThemeFragment2.themeList.size()) {
                    selectedItem = ThemeFragment2.themeList.get(position);
                }
            }
        }

        if (editMode) {
            fontName = getIntent().getStringExtra("fromTheme");
        } else {
            fontName = "new";
            KeyboardSettings.bgTrans = 255;
            KeyboardSettings.fgTrans = 255;
            KeyboardSettings.overlayTrans = 255;
            KeyboardSettings.suggestionTextSize = ((int)getResources().getDimension(R.dimen.size_40));
            PrefsHelper.putInt(getApplicationContext(), "suggetiontextsize", KeyboardSettings.suggestionTextSize);
        }
        if (editMode) {
            // A null fromTheme extra ends setup here, so display metrics, the pager, the circle
            // menu and effectView are never set up, and nothing is added to bottomBar.
            if (fontName == null) return;
            if (fontName.equals("diy")) {
                hasBackground = getIntent().getBooleanExtra("menu_color_check_save", false);
                textShadowEnabled = getIntent().getBooleanExtra("text_shadow", false);
                colorIndex = getIntent().getIntExtra("menu_color_final", 0);
                textShadowValue = getIntent().getIntExtra("text_shadow_value", 0);

                // position must be a valid index into CreatedThemeListActivity.themes, or get
                // throws.
                currentItem = CreatedThemeListActivity.themes.get(position);

                putPreference("sound_path_tmp", currentItem.soundPath);
                putPreference("sparkle_path_tmp", currentItem.sparklePath);
                putPreference("animation_path_tmp", currentItem.animationPath);
                putTempInt("effect_pos_tmp", currentItem.effectPos);
                putTempBoolean("effect_on_tmp", currentItem.effectOn);
                putPreference("effect_path_tmp", currentItem.effectPath);
                putTempBoolean("menu_color_check", currentItem.menuColorCheck);
                putTempInt("suggestion_size", currentItem.suggestionSize);
                putTempInt("sparkle_trans_tmp", currentItem.sparkleTrans);
                putTempInt("animation_trans_tmp", currentItem.animationTrans);


                try {
                    // Stores the font path relative to the font folder. For example, a path ending
                    // in the folder plus "a.ttf" becomes "a.ttf". A null fontPath throws and
                    // stores "Default" instead.
                    String pathF = currentItem.fontPath.replace(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder, "");
                    putPreference("font_path_tmp", pathF);
                } catch (Exception e) {
                    putPreference("font_path_tmp", "Default");
                }
                putTempBoolean("prevEnable", currentItem.prevEnabled);


                ImageLoader.with(animatedView2).load(currentItem.sparklePath).start();
                applyAnimation(currentItem.animationPath, currentItem.animationTrans);

                animatedView2.setAlpha(currentItem.sparkleTrans);
                setKeyboardAlpha(currentItem.keyboardAlpha);
                putTempInt("keyboardfonttext_size_tmp", currentItem.fontTextSize);
                // The stored value is 30 times the item's value. For example, 2 is stored as 60.
                putTempInt("shadow_progress", currentItem.shadowProgress * 30);


                KeyboardSettings.languageListener = new LanguageListener(this, currentItem.packName, currentItem.itemPath,"",currentItem.keySize, currentItem.textColor, currentItem.fontPath, currentItem.soundOn, currentItem.menuColorCheck, currentItem.textShadow,
                        currentItem.effectOn, currentItem.prevEnabled, currentItem.bgAlpha, currentItem.fgAlpha, currentItem.keyboardAlpha,
                        currentItem.soundPath, currentItem.effectPos, currentItem.suggestionSize, currentItem.fontTextSize, currentItem.shadowProgress, currentItem.bgPath, currentItem.gifPath, currentItem.colorCode, currentItem.effectPath,
                        currentItem.fontStyle, currentItem.sparklePath, currentItem.animationPath, currentItem.sparkleTrans, currentItem.animationTrans);

                applyKeySize(currentItem.fontTextSize);
                try {
                    setPreviewTextColor(currentItem.textColor);
                } catch (Exception ignored) {

                }

                if (textShadowEnabled) {
                    applyTextShadow(textShadowValue);
                }

                if (hasBackground) {
                    applyMenuColor(colorIndex);
                }

            } else {

                // selectedItem may be null here, which is why the exception is swallowed. The null
                // check below skips the rest for that case.
                try {
                    setKeyboardAlpha(selectedItem.keyboardAlpha);
                    animatedView2.setAlpha(selectedItem.sparkleTrans);
                    effectRenderer.setAlpha(selectedItem.animationTrans);
                } catch (Exception ignore) {
                }

                if (selectedItem != null) {

                    putPreference("sound_path_tmp", selectedItem.soundPath);
                    putPreference("sparkle_path_tmp", selectedItem.sparklePath);
                    putPreference("animation_path_tmp", selectedItem.animationPath);
                    putTempInt("effect_pos_tmp", selectedItem.effectPos);
                    putPreference("effect_path_tmp", selectedItem.effectPath);
                    putTempBoolean("effect_on_tmp", selectedItem.effectOn);
                    putTempBoolean("menu_color_check", selectedItem.menuColorCheck);

                    putTempInt("sparkle_trans_tmp", selectedItem.sparkleTrans);
                    putTempInt("animation_trans_tmp", selectedItem.animationTrans);

                    // A catalogue theme starts from fixed text size, shadow and suggestion values
                    // rather than the item's own fields.
                    putTempInt("keyboardfonttext_size_tmp", 15);
                    putTempInt("shadow_progress", 0);
                    putTempInt("suggestion_size", 50);

                    String pathF = selectedItem.fontPath.replace(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder, "");
                    putPreference("font_path_tmp", pathF);



                    Log.w("msg", "itemPath0-0 " + selectedItem.itemPath);
                    KeyboardSettings.languageListener = new LanguageListener(this, selectedItem.packName, selectedItem.itemPath, selectedItem.dataPath,selectedItem.keySize,selectedItem.textColor, selectedItem.fontPath, selectedItem.soundOn, selectedItem.menuColorCheck, selectedItem.textShadow,
                            selectedItem.effectOn, selectedItem.prevEnabled, selectedItem.bgAlpha, selectedItem.fgAlpha, selectedItem.keyboardAlpha, selectedItem.soundPath, selectedItem.effectPos, selectedItem.suggestionSize, selectedItem.fontTextSize, selectedItem.shadowProgress, selectedItem.bgPath, selectedItem.gifPath,
                            selectedItem.colorCode, selectedItem.effectPath, selectedItem.fontStyle, selectedItem.sparklePath, selectedItem.animationPath, selectedItem.sparkleTrans, selectedItem.animationTrans
                    );
                    // A catalogue theme gets key size 14, while a DIY theme above uses its stored
                    // fontTextSize.
                    applyKeySize(14);
                }

            }

            clearDirectory(CreateThemeActivity.this, getStringPref("sound_path_tmp"));

            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            defaultDisplay = windowManager.getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);

            // This replaces the static defaults of 780 and 1080 with the real display size in
            // pixels, which handleTouchEffect uses to flip y.
            cropWidth = displayMetrics.widthPixels;
            previewHeight = displayMetrics.heightPixels;

            pagerAdapter = new ThemePagerAdapter(D());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);

            setupCircleMenu();
            maxAlpha = (int) KeyboardSettings.dipToPixelsFloat(getResources(), 65.0F);
            effectView = new LibgdxHostView(this, true, getDensityBucket(CreateThemeActivity.this));
        } else {
            // New-theme path: every temporary preference is reset, so nothing carries over from an
            // earlier edit.
            KeyboardSettings.languageListener = new LanguageListener();

            setKeyboardAlpha(255);
            applyKeySize(14);
            // -1 as a color int is opaque white (0xFFFFFFFF).
            setPreviewTextColor(-1);
            KeyboardSettings.bgTrans = 255;
            KeyboardSettings.fgTrans = 255;
            KeyboardSettings.overlayTrans = 255;
            PrefsHelper.putInt(this, "font_pos", 0);

            PrefsHelper.putString(this, "gif_name_tmp", "");
            PrefsHelper.putString(this, "bg_bitmap_tmp", StoragePaths.getDiyDefaultBgPath());
            PrefsHelper.putInt(this, "ColorCode", -1);
            PrefsHelper.putInt(this, "preview_color", -1);
            PrefsHelper.putString(this, "font_path_tmp", "Default");
            PrefsHelper.putBoolean(this, "preview_color_change", false);
            PrefsHelper.putBoolean(this, "menu_color_check", false);
            PrefsHelper.putBoolean(this, "text_shadow", false);
            putTempBoolean("effect_on_tmp", false);
            PrefsHelper.putInt(this, "live_preview_color_tmp", -1);
            PrefsHelper.putInt(this, "menu_color_final_tmp", -1);
            PrefsHelper.putString(this, "sound_path_tmp", "");
            PrefsHelper.putString(this, "sparkle_path_tmp", "");
            PrefsHelper.putString(this, "animation_path_tmp", "");
            PrefsHelper.putInt(this, "effect_pos_tmp", 0);
            // Reads back suggetiontextsize, which was written above from R.dimen.size_40 on this
            // same path, so 50 applies only if that write did not land.
            PrefsHelper.putInt(this, "suggestion_size", getIntPref("suggetiontextsize",50));
            PrefsHelper.putInt(this, "key_size", 14);
            PrefsHelper.putFloat(this, "text_shadow_value_tmp", 0f);
            PrefsHelper.putString(this, "keyboard_gif_bigPreview", "");
            PrefsHelper.putString(this, "gif_bg_image", "");
            PrefsHelper.putString(this, "effect_path_tmp", "");

            PrefsHelper.putInt(this, "height_tmp", KeyboardSettings.keyboardHeight);
            PrefsHelper.putBoolean(this, "sugg_first", true);

            PrefsHelper.putInt(this, "colorBarTextPosition", 15);
            PrefsHelper.putInt(this, "colorBarHintPosition", 15);
            PrefsHelper.putInt(this, "colorBarMenuPosition", 15);
            PrefsHelper.putInt(this, "colorBarBgPosition", 15);

            PrefsHelper.putInt(this, "height_progress", getIntPref("progressDefault", 50));
            PrefsHelper.putInt(this, "keyboardfonttext_size_tmp", 15);
            PrefsHelper.putInt(this, "shadow_progress", 0);
            PrefsHelper.putInt(this, "blur_progress", 0);
            PrefsHelper.putInt(this, "blur_progress_per", 0);
            PrefsHelper.putInt(this, "key_size_per", 15);
            PrefsHelper.putInt(this, "keyboardfonttext_size_tmp", 15);
            PrefsHelper.putInt(this, "shadow_progress", 0);

            PrefsHelper.putBoolean(this, "bg_select", false);
            PrefsHelper.putBoolean(this, "gif_select", false);
            PrefsHelper.putFloat(this, "soundProgress", 10f);
            PrefsHelper.putInt(this, "height", KeyboardSettings.keyboardPanelHeight);

            clearDirectory(CreateThemeActivity.this, getStringPref("sound_path_tmp"));

            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            defaultDisplay = windowManager.getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);

            cropWidth = displayMetrics.widthPixels;
            previewHeight = displayMetrics.heightPixels;

            pagerAdapter = new ThemePagerAdapter(D());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);

            setupCircleMenu();
            maxAlpha = (int) KeyboardSettings.dipToPixelsFloat(getResources(), 65.0F);
            effectView = new LibgdxHostView(this, true, getDensityBucket(CreateThemeActivity.this));
        }

        // Both branches reach here with effectView freshly created. A second call would add
        // another view to bottomBar.
        bottomBar.addView(effectView);


    }
}
