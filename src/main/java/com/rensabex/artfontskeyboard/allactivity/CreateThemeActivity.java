package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.view.Gravity;
import android.view.ViewGroup;
import android.graphics.Canvas;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.Manifest;
import android.content.ComponentName;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.app.AlertDialog;
import android.graphics.Matrix;
import androidx.fragment.app.FragmentPagerAdapter;

import ads.AdManager;
import animation.AnimationSettings;
import app.adapter.AnimationThemeAdapter;
import app.adapter.EffectSwitchAdapter;
import app.adapter.FontThemeAdapter;
import app.adapter.SoundSettingsAdapter;
import app.adapter.TabTitleAdapter;
import app.adapter.ThemeAdapter5;
import app.adapter.ThemeColorAdapter;
import app.adapter.ThemeSparkleAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import app.common.KeyboardSettings;
import app.common.NinePatchUtils;
import app.config.StoragePaths;
import app.prefs.PrefsHelper;
import app.theme.AnimationThemeFragment;
import app.theme.FontFragment;
import app.theme.GifThemeFragment;
import app.theme.KeyThemeFragment;
import app.theme.SoundListFragment;
import app.theme.SparkleFragment;
import app.theme.ThemeBackgroundFragment;
import app.theme.ThemeEffectFragment;
import app.theme.ThemeFragment2;
import app.twinkle.ItemOffsetDecoration;
import app.twinkle.LibgdxHostView;
import app.twinkle.ParticleLayout;
import app.twinkle.TwinkleEffect;
import base.BaseActivity;
import com.albelio.PrefKeys;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixdarex.android.core.loader.GlideTaskParams;
import com.ixdarex.android.core.loader.IDrawableLoaderTaskListener;
import com.ixdarex.android.core.loader.gif.GifLoader;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.NonTouchableViewPager;
import com.rensabex.artfontskeyboard.allview.TouchableFloatingActionButton;
import com.rensabex.artfontskeyboard.circlemenu.ZoomableCursorWheelLayout;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import app.model.ThemeConfig;
import cursorwheel.MenuAdapter;
import cursorwheel.MenuItem;
import dmax.dialog.SpotsDialog;
import jp.wasabeef.blurry.Blurry;
import logging.ErrorLog;
import model.LanguageListener;
import model.SoundCategory;
import app.model.ThemeItem2;
import model.ThemeItem3;
import theme.ThemeApplier;
import wheel.CursorWheelLayout;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Editor for building or editing a keyboard theme. Views and adapters are static so the static
 * helpers (showOptions, setupFontList, showContentView) can reach them without an instance. Those
 * helpers rely on instance, gridView, fontScrollView, themePager and the layouts already being
 * set.
 * <p>
 * Theme editing screen that binds the keyboard preview views and acts as page change and touch
 * listener.
 * <p>
 * Activity that builds and previews a keyboard theme. The preview views are static fields, and
 * instance refers to the current activity. The online branch of applyTheme reads resources through
 * instance, so it must be set before that method runs.
 * <p>
 * Activity that builds and previews a custom keyboard theme.
 * <p>
 * Activity that lets the user build and edit a keyboard theme.
 * <p>
 * Screen for building a custom keyboard theme. The static fields (instance, cropBitmap,
 * colorCombination, backgroundImage, themeAdapter) are shared by every object of this class, so
 * they hold whatever was set last.
 * <p>
 * Screen for building a custom keyboard theme. The activity is its own ViewPager page listener,
 * and it is also the touch listener for every key and effect icon that setupTouchListeners
 * registers.
 * <p>
 * The preference handles and preview views are static and shared by every instance, so prefs and
 * prefsEditor must be assigned before saveTheme runs.
 * <p>
 * Theme editor screen that previews the keyboard. Each button id maps to one ImageView, and the
 * view names do not follow the letters, for example buttonq shows in keyIconShift.
 * <p>
 * Activity for building a custom keyboard theme. Its key views are static fields, so every
 * instance shares them and they outlive any one instance. Field names often differ from the key
 * they show, so getUnPressClick is the authority on which view belongs to which key.
 * <p>
 * Screen for building a custom keyboard theme. It shows a live preview of keys, background and
 * font, and turns the chosen settings into theme JSON.
 */
public class CreateThemeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    static ImageView keySBackground;
    public static SoundPool soundPool;
    static ImageView keyTBackground;
    static NonTouchableViewPager themePager;
    static ImageView keyUBackground;
    static ImageView keyVBackground;
    static ImageView keyWBackground;
    static ImageView keyXBackground;
    static ImageView keyYBackground;
    static ImageView keyZBackground;
    static ImageView shiftKeyBackground;
    static ImageView deleteKeyBackground;
    static ImageView numberKeyBackground;
    static ImageView commaKeyBackground;
    static ImageView spaceKeyBackground;
    static ImageView dotKeyBackground;
    static ImageView enterKeyBackground;
    static ImageView diyVoiceIcon;
    static ImageView diyEmojiIcon;
    private static ThemePagerAdapter themePagerAdapter;
    static ImageView diyStickerIcon;
    /**
     * Buffer size for the font download stream: 8 * 1024 = 8192 bytes.
     * Chunk size in bytes for extractStream. Changing it affects every caller, since the field is
     * public and static.
     * Public and static, so other classes can read it without an instance of this activity.
     */
    public static int bufferSize = 8192;
    static ImageView diyGifIcon;
    /**
     * showDefaultTheme uses this as the Context for the image loader and for the resource
     * fallbacks, so it must be assigned before that method runs.
     */
    public static CreateThemeActivity instance;
    static ImageView diyArtIcon;
    static RelativeLayout previewLayout;
    static ImageView diySearchIcon;
    static RelativeLayout keyboardAnimationLayout;
    static ImageView diyFancyIcon;
    static RelativeLayout animationLayout;
    static ImageView diyCloseIcon;
    static ImageView keyboardBackgroundImage;
    static ImageView diyMenuIcon;
    static ImageView keyboardOverlayImage;
    static ImageView spaceIcon;
    /**
     * Static view fields outlive the activity and are overwritten each time bindViews runs, so
     * they always point at the views of the most recently bound instance.
     */
    public static LinearLayout keyboardLayout;
    static ImageView enterIcon;
    public static TextView headerTitle;
    static ImageView deleteIcon;
    public static LinearLayout diyTopMenusLayout;
    static ImageView shiftIcon;
    public static LinearLayout bottomMenuLayout;
    /**
     * Set by showDefaultTheme to a full-size decode of the Default theme's background image.
     * Source image for the background preview; updateProgress draws it into backgroundImage.
     */
    public static Bitmap cropBitmap;
    static ImageView keyABackground;
    /**
     * Preview size in pixels, 1080 wide by 780 high.
     */
    public static int previewHeight = 780;
    static ImageView keyBBackground;
    public static int previewWidth = 1080;
    static ImageView keyCBackground;
    static DiscreteScrollView fontScrollView;
    static ImageView keyDBackground;
    static ThemeColorAdapter colorAdapter;
    static ImageView keyEBackground;
    static EffectSwitchAdapter effectSwitchAdapter;
    static ImageView keyFBackground;
    static ThemeSparkleAdapter themeSparkleAdapter;
    static ImageView keyGBackground;
    static AnimationThemeAdapter animationAdapter;
    static ImageView keyHBackground;
    static FontThemeAdapter fontAdapter;
    static ImageView keyIBackground;
    static ThemeAdapter5 keyAdapter;
    static ImageView keyJBackground;
    static SoundSettingsAdapter soundAdapter;
    static ImageView keyKBackground;
    static LinearLayout optionsLayout;
    static ImageView keyLBackground;
    static SharedPreferences prefs;
    static ImageView keyMBackground;
    public static SharedPreferences.Editor prefsEditor;
    static ImageView keyNBackground;
    static LayoutInflater layoutInflater;
    static ImageView keyOBackground;
    public static boolean previewVisible;
    static ImageView keyPBackground;
    static GridView gridView;
    static ImageView keyQBackground;
    static RecyclerView itemRecycler;
    static ImageView keyRBackground;
    public static int maxItems;

    TextView keyHLabel;
    String themeName;
    ImageView imagePreview;
    TextView keyILabel;
    public Bitmap backgroundBitmap;
    TextView keyJLabel;
    public Bitmap keyBitmap;
    TextView keyKLabel;
    public Bitmap keyPressedBitmap;
    private int gridIndex;
    TextView keyLLabel;
    public Bitmap shiftBitmap;
    boolean fromKeyboard;
    TextView keyMLabel;
    public Bitmap deleteBitmap;
    int lastIndex;
    TextView keyNLabel;
    public Bitmap enterBitmap;
    int pendingCount;
    TextView keyOLabel;
    public Bitmap spaceBitmap;
    private View popupView;
    TextView keyPLabel;
    public Bitmap numberBitmap;
    private WindowManager windowManager;
    TextView keyQLabel;
    public Bitmap commaBitmap;
    AdManager adManager;
    TextView keyRLabel;
    public Bitmap dotBitmap;
    TwinkleEffect twinkleEffect;
    TextView keySLabel;
    ParticleLayout particleLayout;
    TextView keyTLabel;
    private SensorManager sensorManager;
    TextView keyULabel;
    ThemePagerAdapter sectionsPagerAdapter;
    private PowerManager powerManager;
    TextView keyVLabel;
    public AssetManager assetManager;
    private Display display;
    TextView keyWLabel;
    WindowManager defaultWindowManager;
    TextView keyXLabel;
    RelativeLayout bottomLayout;
    private PowerManager.WakeLock wakeLock;
    TextView keyYLabel;
    boolean editMode;
    Dialog backDialog;
    TextView keyZLabel;
    RelativeLayout actionLayout;
    TextView labelNum;
    ThemeItem2 editingTheme;
    TextView dotLabel;
    private Display defaultDisplay;
    TextView commaLabel;
    private File themeDir;
    private Bitmap previewBitmap;
    String[] assetThemes;
    private Bitmap scaledBitmap;
    private BitmapDrawable previewDrawable;
    private Bitmap croppedBitmap;
    public LibgdxHostView effectView;
    private Bitmap blurredBitmap;
    private File outputFile;
    private Bitmap gifFrameBitmap;
    String keyboardPath;
    private Bitmap tempBitmap;
    String backgroundPath;
    private Bitmap emojiBitmap;
    public Typeface typeface;
    private Bitmap overlayBitmap;
    boolean isLoading;
    private Bitmap thumbnailBitmap;
    String colorHex;
    NinePatchDrawable keyNinePatch;
    NinePatchDrawable keyPressedNinePatch;
    LayoutInflater inflater;
    NinePatchDrawable shiftNinePatch;
    NinePatchDrawable deleteNinePatch;
    String soundPath;
    NinePatchDrawable enterNinePatch;
    Context context;
    NinePatchDrawable spaceNinePatch;
    NinePatchDrawable numberNinePatch;
    boolean themeApplied;
    NinePatchDrawable commaNinePatch;
    int selectedPosition;
    NinePatchDrawable dotNinePatch;
    public DisplayMetrics displayMetrics;
    NinePatchDrawable emojiNinePatch;
    public PopupWindow popupWindow;
    Drawable backgroundDrawable;
    String cropPath;
    Drawable topBackground;
    ViewPager viewPager;
    ZoomableCursorWheelLayout circleMenu;
    String selectedBackgroundPath;
    ProgressBar progressBar;
    boolean menuOpened;
    String selectedKeyPath;
    LinearLayout optionsContainer;
    TextView keyALabel;
    String selectedFontPath;
    private TextView titleText;
    TextView keyBLabel;
    String selectedSoundPath;
    ImageView keyboardView;
    TextView keyCLabel;
    String selectedEffectPath;
    TouchableFloatingActionButton addButton;
    TextView keyDLabel;
    String selectedSparklePath;
    TouchableFloatingActionButton editButton;
    TextView keyELabel;
    String selectedAnimationPath;
    private SpotsDialog progressDialog;
    TextView keyFLabel;
    String selectedGifPath;
    RelativeLayout bottomBar;
    TextView keyGLabel;
    String themeFolder;
    RelativeLayout topBar;
    /**
     * The edit-mode tab list leaves out the background, GIF and key tabs that the full list starts
     * with.
     */
    String[] editTabTitles = {"EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    String[] allTabTitles = {"BACKGROUND", "GIF BACKGROUND", "KEY", "EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    /**
     * Used as a pixel offset for the bottom bar in handleTouchEffect, not as an alpha. It starts
     * at 100 and is replaced by the dipToPixelsFloat value for 65 dp in initThemeEditor.
     */
    int maxAlpha = 100;
    /**
     * A Handler built with no argument uses the looper of the thread that creates the activity.
     */
    Handler handler = new Handler();
    boolean modifyMode = false;
    /**
     * Time of the last accepted preview tap, in SystemClock.elapsedRealtime() milliseconds. It is
     * compared against the next tap to drop repeats that come within 400 ms.
     */
    public long lastClickTime = 0L;

    /**
     * Reads the "_data" column of the first row that matches the selection. When the cursor is
     * null or has no rows, the result is null. The cursor is closed on both the found and the
     * not-found paths.
     */
    public static String getDataColumn(Context context, Uri uri, String str, String[] strArr) {
        try {
            Cursor query = context.getContentResolver().query(uri, new String[]{"_data"}, str, strArr, null);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        String string = query.getString(query.getColumnIndexOrThrow("_data"));
                        query.close();
                        return string;
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
            if (query != null) {
                query.close();
            }
            return null;
        } catch (Throwable th) {
            try {
                th.printStackTrace();
                return null;
            } catch (Throwable th2) {
                throw th2;
            }
        }
    }

    /**
     * Reads from the static prefs, which must be assigned before the first call. f is returned
     * when the key is absent.
     */
    public static float getFloatPref(String str, float f) {
        return prefs.getFloat(str, f);
    }

    // Fills the options grid for the given section and option index.
    public static void showOptions(String str, int i) {
        BaseAdapter themeAdapter;
        ArrayList<ThemeItem3> arrayList = new ArrayList<>();
        // colorAdapter is cleared on every call, so it stays null after any section other than bg
        // or gif. An index with no branch also returns with it null and the grid unchanged.
        colorAdapter = null;
        // The "bg" check is a separate if rather than part of the chain below. A plain "bg" string
        // matches none of the later keywords and ends at the final return, which leaves the
        // adapter set here on the grid.
        if (str.contains("bg")) {
            if (i == 0) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "text_color", 0));
                colorAdapter = new ThemeColorAdapter(instance, arrayList, false);
                gridView.setAdapter(colorAdapter);
            } else if (i == 1) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "menu_color", i));
                colorAdapter = new ThemeColorAdapter(instance, arrayList, false);
                gridView.setAdapter(colorAdapter);
            } else if (i == 2) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "blur", 0));
                colorAdapter = new ThemeColorAdapter(instance, arrayList, false);
                gridView.setAdapter(colorAdapter);
            } else if (i == 3) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "bg_color", 0));
                colorAdapter = new ThemeColorAdapter(instance, arrayList, false);
                gridView.setAdapter(colorAdapter);
            }
        }
        // Sections are matched by substring in this order: gif, key, font, sound, effect, sparkle,
        // animation. A name holding several keywords takes the first one that matches.
        if (str.contains("gif")) {
            if (i == 0) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "text_color", i));
                colorAdapter = new ThemeColorAdapter(instance, arrayList, false);
            } else if (i == 1) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "menu_color", i));
                colorAdapter = new ThemeColorAdapter(instance, arrayList, false);
            } else {
                return;
            }
            themeAdapter = colorAdapter;
        } else if (str.contains("key")) {
            if (i == 0) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "key_trans", 0));
                keyAdapter = new ThemeAdapter5(instance, arrayList);
            } else if (i == 1) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "key_height", 0));
                keyAdapter = new ThemeAdapter5(instance, arrayList);
            } else {
                return;
            }
            themeAdapter = keyAdapter;
        } else if (str.contains("font")) {
            if (i == 0) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "font_color", 0));
                fontAdapter = new FontThemeAdapter(instance, arrayList);
            } else if (i == 1) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "font_size", 0));
                fontAdapter = new FontThemeAdapter(instance, arrayList);
            } else if (i == 2) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "suggest_text_size", 0));
                fontAdapter = new FontThemeAdapter(instance, arrayList);
            } else if (i == 3) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "suggest_text_color", 0));
                fontAdapter = new FontThemeAdapter(instance, arrayList);
            } else if (i == 4) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "font_shaddow", 0));
                fontAdapter = new FontThemeAdapter(instance, arrayList);
            } else {
                return;
            }
            themeAdapter = fontAdapter;
        } else if (str.contains("sound")) {
            // Sound has only index 0. Any other index returns before the grid is touched.
            if (i == 0) {
                arrayList = new ArrayList<>();
                arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "key_volume", 0));
                soundAdapter = new SoundSettingsAdapter(instance, arrayList);
                themeAdapter = soundAdapter;
            } else {
                return;
            }
        } else if (str.contains("effect")) {
            arrayList = new ArrayList<>();
            arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "keyPress_popup", 0));
            effectSwitchAdapter = new EffectSwitchAdapter(instance, arrayList, false);
            themeAdapter = effectSwitchAdapter;
        } else if (str.contains("sparkle")) {
            arrayList = new ArrayList<>();
            arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "keyPress_popup", 0));
            themeSparkleAdapter = new ThemeSparkleAdapter(instance, arrayList);
            themeAdapter = themeSparkleAdapter;
        } else if (str.contains("animation")) {
            arrayList = new ArrayList<>();
            arrayList.add(new ThemeItem3(R.drawable.ic_choosecolor, "keyPress_popup", 0));
            animationAdapter = new AnimationThemeAdapter(instance, arrayList);
            themeAdapter = animationAdapter;
        } else {
            return;
        }
        gridView.setAdapter(themeAdapter);
    }

    // Resolves a document, content or file Uri to a file system path.
    @TargetApi(19)
    public static String getFilePath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // External storage document ids take the form "volume:relative/path". For example,
                // "primary:DCIM/a.jpg" becomes "<storage root>/DCIM/a.jpg". The id must contain a
                // colon, or split[1] is out of range.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // Only the primary volume is mapped. Any other volume yields null.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return StoragePaths.getStorageRoot(context) + "/" + split[1];
                }
                return null;
            } else if (isDownloadsDocument(uri)) {
                // The document id must be numeric, because Long.valueOf throws
                // NumberFormatException otherwise. The id becomes the row id under the public
                // downloads content Uri.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri))), null, null);
            } else {
                if (isMediaDocument(uri)) {
                    // Media ids take the form "type:rowid". The type picks the MediaStore table,
                    // and the row id fills the "_id=?" selection.
                    String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                    String str = split2[0];
                    Uri uri2 = null;
                    if ("image".equals(str)) {
                        uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(str)) {
                        uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(str)) {
                        uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return getDataColumn(context, uri2, "_id=?", new String[]{split2[1]});
                }
                return null;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For Uris matched by isGooglePhotosUri, the last path segment is returned as it
            // stands, not a file system path.
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else {
            // Only file Uris reach this branch. Any scheme other than content or file returns
            // null.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            } return null;
        }
    }

    @SuppressLint("WrongConstant")
    public static void showContentView() {
        keyboardLayout.setVisibility(View.GONE);
        diyTopMenusLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Applies one color to every letter label and to the number, comma and dot labels. The same
     * color tints the delete, shift, space and enter icons through a color filter, so the icon
     * keys match the text.
     */
    private void setTextColors(int i) {
        this.keyQLabel.setTextColor(i);
        this.keyWLabel.setTextColor(i);
        this.keyELabel.setTextColor(i);
        this.keyRLabel.setTextColor(i);
        this.keyTLabel.setTextColor(i);
        this.keyYLabel.setTextColor(i);
        this.keyULabel.setTextColor(i);
        this.keyILabel.setTextColor(i);
        this.keyOLabel.setTextColor(i);
        this.keyPLabel.setTextColor(i);
        this.keyALabel.setTextColor(i);
        this.keySLabel.setTextColor(i);
        this.keyDLabel.setTextColor(i);
        this.keyFLabel.setTextColor(i);
        this.keyGLabel.setTextColor(i);
        this.keyHLabel.setTextColor(i);
        this.keyJLabel.setTextColor(i);
        this.keyKLabel.setTextColor(i);
        this.keyLLabel.setTextColor(i);
        this.keyZLabel.setTextColor(i);
        this.keyXLabel.setTextColor(i);
        this.keyCLabel.setTextColor(i);
        this.keyVLabel.setTextColor(i);
        this.keyBLabel.setTextColor(i);
        this.keyNLabel.setTextColor(i);
        this.keyMLabel.setTextColor(i);
        this.labelNum.setTextColor(i);
        this.commaLabel.setTextColor(i);
        this.dotLabel.setTextColor(i);
        // The four icons are static fields. They must already be bound when this runs.
        deleteIcon.setColorFilter(i);
        shiftIcon.setColorFilter(i);
        spaceIcon.setColorFilter(i);
        enterIcon.setColorFilter(i);
    }

    private void initBackDialog() {
        try {
            this.backDialog = new Dialog(this);
            this.backDialog.setContentView(R.layout.dialog_createtheme_back);
            ImageView imageView = this.backDialog.findViewById(R.id.n11);
            ImageView imageView2 = this.backDialog.findViewById(R.id.yess);
            showBackNativeAd((RelativeLayout) this.backDialog.findViewById(R.id.native_container));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any key preview popup is closed before the dismiss, while the dialog is still up.
                    CreateThemeActivity.this.dismissPopup();
                    CreateThemeActivity.this.backDialog.dismiss();
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before exitActivity runs, so it is no longer showing
                    // when the editor leaves.
                    CreateThemeActivity.this.backDialog.dismiss();
                    CreateThemeActivity.this.exitActivity();
                }
            });
        } catch (Exception unused) {
        }
    }

    public static void setupFontList(ArrayList<SoundCategory> arrayList) {
        fontScrollView.setAdapter(new TabTitleAdapter(arrayList));
        // Each call adds another pair of listeners without removing earlier ones. Calling this
        // twice runs every update twice.
        fontScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<TabTitleAdapter.TabTitleViewHolder>() {
            @Override
            public void onCurrentItemChanged(TabTitleAdapter.TabTitleViewHolder tabTitleViewHolder, int i) {
                // The holder is null when no view is bound for the new position, and then the
                // whole update is skipped.
                if (tabTitleViewHolder != null) {
                    // The pager page follows the list position, so the list and themePager must
                    // list their sections in the same order.
                    themePager.setCurrentItem(i, true);
                    Log.w("msg", "Position==" + i);
                    // Position 1 turns off both StoragePaths download and sound flags. Every other
                    // position turns them back on.
                    if (i == 1) {
                        StoragePaths.downloadEnabled = false;
                        StoragePaths.soundEnabled = false;
                    } else {
                        StoragePaths.downloadEnabled = true;
                        StoragePaths.soundEnabled = true;
                    }
                    tabTitleViewHolder.select();
                    showOptions("font", i);
                }
            }
        });
        fontScrollView.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<TabTitleAdapter.TabTitleViewHolder>() {
            @Override
            public void onScroll(float f, int i, int i2, TabTitleAdapter.TabTitleViewHolder tabTitleViewHolder,
                          TabTitleAdapter.TabTitleViewHolder tabTitleViewHolder2) {
                // This runs on every scroll step and repeats the same flag rule as
                // onCurrentItemChanged. The flags therefore follow the position while dragging,
                // not only when the scroll settles.
                if (i == 1) {
                    StoragePaths.downloadEnabled = false;
                    StoragePaths.soundEnabled = false;
                } else {
                    StoragePaths.downloadEnabled = true;
                    StoragePaths.soundEnabled = true;
                }
                themePager.setCurrentItem(i, true);
            }

            @Override
            public void onScrollEnd(TabTitleAdapter.TabTitleViewHolder tabTitleViewHolder, int i) {
            }

            @Override
            public void onScrollStart(TabTitleAdapter.TabTitleViewHolder tabTitleViewHolder, int i) {
                tabTitleViewHolder.deselect();
            }
        });
    }

    private void setupCircleMenu() {
        this.circleMenu = findViewById(R.id.circleMenu);
        MenuAdapter menuAdapter;
        List<MenuItem> arrayList;
        // Edit mode offers five sections and leaves out background, GIF and key. Full mode offers
        // all eight. The string labels give each item's position.
        if (this.editMode) {
            arrayList = new ArrayList<>();
            arrayList.add(new MenuItem(R.drawable.ic_diyeffect, "0"));
            arrayList.add(new MenuItem(R.drawable.ic_diyfont, "1"));
            arrayList.add(new MenuItem(R.drawable.ic_diysound, "2"));
            arrayList.add(new MenuItem(R.drawable.ic_diysparkle, "3"));
            arrayList.add(new MenuItem(R.drawable.ic_diyanimation, "4"));
            menuAdapter = new MenuAdapter(this, arrayList);
        } else {
            arrayList = new ArrayList<>();
            arrayList.add(new MenuItem(R.drawable.ic_diybg, "0"));
            arrayList.add(new MenuItem(R.drawable.ic_diygif, "1"));
            arrayList.add(new MenuItem(R.drawable.ic_diykey, "2"));
            arrayList.add(new MenuItem(R.drawable.ic_diyeffect, "3"));
            arrayList.add(new MenuItem(R.drawable.ic_diyfont, "4"));
            arrayList.add(new MenuItem(R.drawable.ic_diysound, "5"));
            arrayList.add(new MenuItem(R.drawable.ic_diysparkle, "6"));
            arrayList.add(new MenuItem(R.drawable.ic_diyanimation, "7"));
            menuAdapter = new MenuAdapter(this, arrayList);
        }
        this.circleMenu.setAdapter(menuAdapter);
        this.circleMenu.setOnMenuSelectedListener(new CursorWheelLayout.OnMenuSelectedListener() {
            @Override
            public void onMenuSelected(CursorWheelLayout cursorWheelLayout, View view, int i) {
                // The menu index goes straight to viewPager as a page index. Pages must keep the
                // order of the items built above for the current mode.
                CreateThemeActivity.this.viewPager.setCurrentItem(i);
            }
        });
    }

    public static TextView diyHintText;

    // Keyboard preview views
    static ImageView keyIconSpaceA;
    static ImageView keyIconSpaceB;
    static ImageView animatedView;
    static ImageView keyIconEnter;
    static ImageView keyIconSideF;
    static ImageView keyIconSideG;
    static ImageView keyIconSideH;
    /**
     * Image for the Q key, not the shift key.
     */
    static ImageView keyIconShift;
    static ImageView keyIconSideJ;
    static ImageView keyIconSideK;
    static ImageView keyIconSideL;
    static ImageView keyIconSideM;
    static ImageView keyIconSideN;
    static ImageView keyIconSideO;
    static ImageView keyIconSideP;
    static ImageView keyIconSideQ;
    static ImageView keyIconSideR;
    /**
     * Image for the space key.
     */
    static ImageView keyIconSideS;
    static ImageView commaKey;
    static ImageView enterKey;
    /**
     * Image for the shift key.
     */
    static ImageView keyIconSideZ;
    /**
     * Image for the delete key; it is drawn from the same shift image settings.
     */
    static ImageView backgroundPreview;
    /**
     * Image for the number-switch key; it is drawn from the same settings as the enter key.
     */
    static ImageView backgroundThumb;
    static ImageView backgroundImage;
    static ImageView dotKey;
    static ImageView animatedView2;
    static ImageView effectIconR2;
    /**
     * Image for the B key.
     */
    static ImageView backgroundImage2;
    static LinearLayout bottomBar2;
    static ImageView effectIconT2;
    static ImageView effectIconU2;
    static ImageView effectIconV2;
    static ImageView effectIconW2;
    static ImageView effectIconX2;
    static ImageView effectIconY2;
    static ImageView effectIconZ2;

    // Core Components
    Context appContext;
    AdManager helper;
    ZoomableCursorWheelLayout wheelLayout;
    RelativeLayout fabLayout;
    TextView headerText;
    NinePatchDrawable keyDrawable;
    NinePatchDrawable keyPressedDrawable;
    NinePatchDrawable sideKeyDrawable;
    NinePatchDrawable spaceKeyDrawable;

    /**
     * Must be non-null before any key is released, because getUnPressClick calls equals on it
     * outside any try. It is compared against "static", "online" and "new".
     */
    // UI State Variables
    String currentTheme, fontName;
    String selectedPath;
    String savedThemePath;
    int selectedIndex;

    // JSON Data Parsing Methods
    public void parseTextColors(String data) {
        if (data != null && data.length() != 0) {
            try {
                JSONArray themes = new JSONObject(data).getJSONArray("Themes");
                for (int i = 0; i < themes.length(); i++) {
                    setTextColors(Color.parseColor(themes.getJSONObject(i).getString("text_color")));
                }
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Reads "hint_color" from each entry but applies it through the same setTextColors call as the
     * text colors.
     */
    public void parseHintColors(String data) {
        if (data != null && data.length() != 0) {
            try {
                JSONArray themes = new JSONObject(data).getJSONArray("Themes");
                for (int i = 0; i < themes.length(); i++) {
                    setTextColors(Color.parseColor(themes.getJSONObject(i).getString("hint_color")));
                }
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Here "text_color" is read as an int, not as a color string. A value like "#FF0000" makes
     * getInt throw, and the exception is logged at warn level.
     */
    public void parseTextColor(String data) {
        try {
            if (data != null) {
                if (data.length() == 0) {
                    return;
                }
                try {
                    setTextColors(new JSONObject(data).getInt("text_color"));
                } catch (Exception exception) {
                    Log.w("msg", exception.getMessage());
                }
            }
        } catch (Exception exception2) {
        }
    }

    // Theme Resource Loading Methods
    public void loadThemeBitmaps(String basePath, String themeName) {
        // For each key image, the nine-patch ".9.png" file is preferred when it exists. Otherwise
        // the plain ".png" path is stored without checking that it exists. basePath is joined
        // straight to themeName, so it must end with a separator. For example, "/t/" + "blue"
        // stores "/t/blue/key_presed.9.png" if present, else "/t/blue/key_presed.png".
        StringBuilder path = new StringBuilder();
        path.append(basePath);
        path.append(themeName);

        // Key pressed bitmap
        if (new File(path.toString() + "/key_presed.9.png").exists()) {
            path.append("/key_presed.9.png");
        } else {
            path.append("/key_presed.png");
        }
        // The preference keys are not uniform: some end in "_bitmap" and some don't. Readers must
        // use exactly these strings.
        putPreference("key_presed_bitmap", path.toString());

        // Key unpressed bitmap
        path = new StringBuilder();
        path.append(basePath);
        path.append(themeName);
        if (new File(path.toString() + "/key_unpresed.9.png").exists()) {
            path.append("/key_unpresed.9.png");
        } else {
            path.append("/key_unpresed.png");
        }
        putPreference("key_unpresed_bitmap", path.toString());

        // Delete key unpressed bitmap
        path = new StringBuilder();
        path.append(basePath);
        path.append(themeName);
        if (new File(path.toString() + "/delkey_unpresed.9.png").exists()) {
            path.append("/delkey_unpresed.9.png");
        } else {
            path.append("/delkey_unpresed.png");
        }
        putPreference("del_unpresed_bitmap", path.toString());

        // Delete key pressed bitmap
        path = new StringBuilder();
        path.append(basePath);
        path.append(themeName);
        if (new File(path.toString() + "/delkey_presed.9.png").exists()) {
            path.append("/delkey_presed.9.png");
        } else {
            path.append("/delkey_presed.png");
        }
        putPreference("delkey_presed_bitmap", path.toString());

        // Side key unpressed bitmap
        path = new StringBuilder();
        path.append(basePath);
        path.append(themeName);
        if (new File(path.toString() + "/sidekey_unpresed.9.png").exists()) {
            path.append("/sidekey_unpresed.9.png");
        } else {
            path.append("/sidekey_unpresed.png");
        }
        putPreference("side_unpresed_bitmap", path.toString());

        // Side key pressed bitmap
        path = new StringBuilder();
        path.append(basePath);
        path.append(themeName);
        if (new File(path.toString() + "/sidekey_presed.9.png").exists()) {
            path.append("/sidekey_presed.9.png");
        } else {
            path.append("/sidekey_presed.png");
        }
        putPreference("sidekey_presed_bitmap", path.toString());

        // Dot key unpressed bitmap
        path = new StringBuilder();
        path.append(basePath);
        path.append(themeName);
        if (new File(path.toString() + "/dotkey_unpresed.9.png").exists()) {
            path.append("/dotkey_unpresed.9.png");
        } else {
            path.append("/dotkey_unpresed.png");
        }
        putPreference("dot_unpresed_bitmap", path.toString());

        // Dot key pressed bitmap
        path = new StringBuilder();
        path.append(basePath);
        path.append(themeName);
        if (new File(path.toString() + "/dotkey_presed.9.png").exists()) {
            path.append("/dotkey_presed.9.png");
        } else {
            path.append("/dotkey_presed.png");
        }
        putPreference("dotkey_presed_bitmap", path.toString());

        // Space key unpressed bitmap
        path = new StringBuilder();
        path.append(basePath);
        path.append(themeName);
        if (new File(path.toString() + "/spacekey_unpresed.9.png").exists()) {
            path.append("/spacekey_unpresed.9.png");
        } else {
            path.append("/spacekey_unpresed.png");
        }
        putPreference("spacekey_unpresed", path.toString());

        // Space key pressed bitmap
        path = new StringBuilder();
        path.append(basePath);
        path.append(themeName);
        if (new File(path.toString() + "/spacekey_presed.9.png").exists()) {
            path.append("/spacekey_presed.9.png");
        } else {
            path.append("/spacekey_presed.png");
        }
        putPreference("spacekey_presed", path.toString());

        // Popup background bitmap
        path = new StringBuilder();
        path.append(basePath);
        path.append(themeName);
        if (new File(path.toString() + "/popup_bg.9.png").exists()) {
            path.append("/popup_bg.9.png");
        } else {
            path.append("/popup_bg.png");
        }
        putPreference("popup_bg", path.toString());

        // Top background bitmap
        path = new StringBuilder();
        path.append(basePath);
        path.append(themeName);
        if (new File(path.toString() + "/top_bg.9.png").exists()) {
            path.append("/top_bg.9.png");
        } else {
            path.append("/top_bg.png");
        }
        putPreference("top_bg", path.toString());
    }

    /**
     * Clears every key view that setThemeBitmaps fills. The diy toolbar icons are left untouched.
     * All these static views must already be bound, or this throws.
     */
    public void clearKeyImages() {
        keyIconShift.setImageBitmap(null);
        keyIconSideO.setImageBitmap(null);
        effectIconV2.setImageBitmap(null);
        keyIconSideJ.setImageBitmap(null);
        keyIconSideL.setImageBitmap(null);
        keyIconSideQ.setImageBitmap(null);
        keyIconSideM.setImageBitmap(null);
        effectIconZ2.setImageBitmap(null);
        keyIconSideG.setImageBitmap(null);
        keyIconSideH.setImageBitmap(null);
        effectIconR2.setImageBitmap(null);
        keyIconSideK.setImageBitmap(null);
        effectIconU2.setImageBitmap(null);
        effectIconW2.setImageBitmap(null);
        effectIconX2.setImageBitmap(null);
        effectIconY2.setImageBitmap(null);
        keyIconSpaceA.setImageBitmap(null);
        keyIconSpaceB.setImageBitmap(null);
        animatedView.setImageBitmap(null);
        keyIconSideR.setImageBitmap(null);
        keyIconSideP.setImageBitmap(null);
        effectIconT2.setImageBitmap(null);
        keyIconSideN.setImageBitmap(null);
        backgroundImage2.setImageBitmap(null);
        keyIconSideF.setImageBitmap(null);
        keyIconEnter.setImageBitmap(null);
        dotKey.setImageBitmap(null);
        commaKey.setImageBitmap(null);
        keyIconSideZ.setImageBitmap(null);
        backgroundPreview.setImageBitmap(null);
        backgroundThumb.setImageBitmap(null);
        enterKey.setImageBitmap(null);
        keyIconSideS.setImageBitmap(null);
    }

    // ==================== PRESET VIEW MANAGEMENT ====================

    @android.annotation.SuppressLint({"RestrictedApi", "WrongConstant"})
    public void setPreviewAlpha(int alpha) {
        // The first call while the preview is hidden switches the screen into preview mode.
        // bottomBar2 is shown only when StoragePaths.dataReady is set.
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }
        // The listener is updated before the renderer. If either is unset or throws, the exception
        // is swallowed, and a listener failure also skips the renderer update.
        try {
            KeyboardSettings.languageListener.overlayTrans = alpha;
            effectRenderer.setAlpha(alpha);
        } catch (Exception exception) {
        }
    }

    // ==================== EFFECT RENDERING METHODS ====================

    public void reloadEffectView() {
        Log.w("msg", "changeEffect==");
        // Clearing bottomBar first means repeated reloads replace the effect host view instead of
        // stacking new ones.
        bottomBar.removeAllViews();
        effectView = new LibgdxHostView(this, true, getDensityBucket(this));
        bottomBar.addView(effectView);
        // The points are added 500 ms after the host view is attached. new Handler() binds to the
        // calling thread's Looper, so this method must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only these exact densityDpi values have their own points. Any other value, such
                // as 400 or 560, falls to the default, which repeats the 320 set. Each case
                // returns, so one reload adds exactly three points.
                switch (getResources().getDisplayMetrics().densityDpi) {
                    case 160:
                        effectView.addEffectPoint(162, 262, true);
                        effectView.addEffectPoint(360, 381, true);
                        effectView.addEffectPoint(569, 175, true);
                        return;
                    case 240:
                        effectView.addEffectPoint(109, 190, true);
                        effectView.addEffectPoint(239, 266, true);
                        effectView.addEffectPoint(375, 110, true);
                        return;
                    case 320:
                        effectView.addEffectPoint(156, 273, true);
                        effectView.addEffectPoint(302, 379, true);
                        effectView.addEffectPoint(484, 146, true);
                        return;
                    case 420:
                        effectView.addEffectPoint(198, 402, true);
                        effectView.addEffectPoint(486, 570, true);
                        effectView.addEffectPoint(741, 279, true);
                        return;
                    case 440:
                        effectView.addEffectPoint(226, 432, true);
                        effectView.addEffectPoint(482, 644, true);
                        effectView.addEffectPoint(739, 253, true);
                        return;
                    case 480:
                        effectView.addEffectPoint(247, 337, true);
                        effectView.addEffectPoint(489, 572, true);
                        effectView.addEffectPoint(775, 198, true);
                        return;
                    case 640:
                        effectView.addEffectPoint(214, 448, true);
                        effectView.addEffectPoint(488, 626, true);
                        effectView.addEffectPoint(758, 284, true);
                        return;
                    default:
                        effectView.addEffectPoint(156, 273, true);
                        effectView.addEffectPoint(302, 379, true);
                        effectView.addEffectPoint(484, 146, true);
                        return;
                }
            }
        }, 500);
    }

    public String getDensityBucket(Activity activity) {
        int dpi;
        try {
            dpi = activity.getResources().getDisplayMetrics().densityDpi;
            if (dpi <= 320) {
                return "xhdpi";
            }
            if (dpi >= 640) {
                // Buckets by raw densityDpi: 160 and 320 give "xhdpi", 420 and 480 give "xxhdpi",
                // and 640 or more gives "xxxhdpi". If the lookup throws, the result is also
                // "xhdpi".
                return "xxxhdpi";
            }
            return "xxhdpi";
        } catch (Exception e) {

        }
        return "xhdpi";
    }

    // ==================== PREVIEW ANIMATION METHODS ====================

    @android.annotation.SuppressLint("WrongConstant")
    public void setThemeBitmaps(Bitmap defaultKeyBitmap, Bitmap menuIconBitmap, Bitmap stickerIconBitmap,
                                Bitmap gifIconBitmap, Bitmap artIconBitmap, Bitmap soundIconBitmap, Bitmap cursiveIconBitmap,
                                Bitmap emojiIconBitmap, Bitmap searchIconBitmap, Bitmap enterIconBitmap, Bitmap punctuationBitmap,
                                Bitmap backgroundBitmap, Bitmap undoIconBitmap, Bitmap spaceKeyBitmap) {
        // Parameters are not matched to views by name, and callers must follow this mapping.
        // cursiveIconBitmap goes to diyGifIcon, searchIconBitmap to diyArtIcon, gifIconBitmap to
        // diyVoiceIcon, artIconBitmap to diyFancyIcon and soundIconBitmap to diySearchIcon.
        // backgroundBitmap also fills keyIconSideZ, and undoIconBitmap fills both enterKey and
        // backgroundThumb.
        keyIconShift.setImageBitmap(defaultKeyBitmap);
        keyIconSideO.setImageBitmap(defaultKeyBitmap);
        effectIconV2.setImageBitmap(defaultKeyBitmap);
        keyIconSideJ.setImageBitmap(defaultKeyBitmap);
        keyIconSideL.setImageBitmap(defaultKeyBitmap);
        keyIconSideQ.setImageBitmap(defaultKeyBitmap);
        keyIconSideM.setImageBitmap(defaultKeyBitmap);
        effectIconZ2.setImageBitmap(defaultKeyBitmap);
        keyIconSideG.setImageBitmap(defaultKeyBitmap);
        keyIconSideH.setImageBitmap(defaultKeyBitmap);
        effectIconR2.setImageBitmap(defaultKeyBitmap);
        keyIconSideK.setImageBitmap(defaultKeyBitmap);
        effectIconU2.setImageBitmap(defaultKeyBitmap);
        effectIconW2.setImageBitmap(defaultKeyBitmap);
        effectIconX2.setImageBitmap(defaultKeyBitmap);
        effectIconY2.setImageBitmap(defaultKeyBitmap);
        keyIconSpaceA.setImageBitmap(defaultKeyBitmap);
        keyIconSpaceB.setImageBitmap(defaultKeyBitmap);
        animatedView.setImageBitmap(defaultKeyBitmap);
        keyIconSideR.setImageBitmap(defaultKeyBitmap);
        keyIconSideP.setImageBitmap(defaultKeyBitmap);
        effectIconT2.setImageBitmap(defaultKeyBitmap);
        backgroundImage2.setImageBitmap(defaultKeyBitmap);
        keyIconSideF.setImageBitmap(defaultKeyBitmap);
        keyIconEnter.setImageBitmap(defaultKeyBitmap);
        keyIconSideN.setImageBitmap(defaultKeyBitmap);
        // Removing these backgrounds leaves only the supplied bitmap visible on those three icons.
        diyEmojiIcon.setBackground(null);
        diyMenuIcon.setBackground(null);
        diyCloseIcon.setBackground(null);
        diyMenuIcon.setImageBitmap(menuIconBitmap);
        diyEmojiIcon.setImageBitmap(emojiIconBitmap);
        diyStickerIcon.setImageBitmap(stickerIconBitmap);
        diyGifIcon.setImageBitmap(cursiveIconBitmap);
        diyArtIcon.setImageBitmap(searchIconBitmap);
        diyVoiceIcon.setImageBitmap(gifIconBitmap);
        diyFancyIcon.setImageBitmap(artIconBitmap);
        diySearchIcon.setImageBitmap(soundIconBitmap);
        diyCloseIcon.setImageBitmap(enterIconBitmap);
        dotKey.setImageBitmap(punctuationBitmap);
        commaKey.setImageBitmap(punctuationBitmap);
        backgroundPreview.setImageBitmap(backgroundBitmap);
        enterKey.setImageBitmap(undoIconBitmap);
        backgroundThumb.setImageBitmap(undoIconBitmap);
        keyIconSideZ.setImageBitmap(backgroundBitmap);
        keyIconSideS.setImageBitmap(spaceKeyBitmap);
    }

    // ==================== PREVIEW STATE MANAGEMENT ====================

    public void setPreviewTextColor(int textColor) {
        // The text color is applied before anything is saved. If diyHintText is null, neither the
        // flag nor the color is stored.
        try {
            diyHintText.setTextColor(textColor);
            putBoolean("preview_color_select", true);
            putInt("preview_color", textColor);
            KeyboardSettings.languageListener.keyColor = textColor;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // ==================== BACK NAVIGATION HANDLING ====================

    @Override
    @android.annotation.SuppressLint("WrongConstant")
    public void onBackPressed() {
        // While the preview is visible, back only closes it via hideWheelMenu and the activity
        // stays. The saved transparency values are copied and the editor is left only on a later
        // back.
        if (previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
            hideWheelMenu();
            return;
        }

        // These copies are made before the back dialog shows.
        KeyboardSettings.bgTrans = KeyboardSettings.keyTrans;
        KeyboardSettings.fgTrans = KeyboardSettings.sparkleTrans;
        KeyboardSettings.overlayTrans = KeyboardSettings.animationTrans;

        showBackDialog();
    }

    // ==================== CORE INITIALIZATION METHODS ====================

    WindowManager windowManager2;
    ParticleLayout effectRenderer;
    TwinkleEffect effectAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set screen orientation based on Android version
        setRequestedOrientation(Build.VERSION.SDK_INT == 26
                ? -1 :
                1);
        new AnimationSettings(getApplicationContext());

        windowManager2 = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        display = windowManager2.getDefaultDisplay();

        // Initialize power management
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness. It is acquired without a
        // timeout, released in onPause and acquired again in onResume.
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                getClass().getName()
        );
        wakeLock.acquire();
        setContentView(R.layout.activity_createtheme);
        appContext = this;

        fromKeyboard = getIntent().getBooleanExtra("ifFromKbd", false);

        Bitmap animationBitmap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.twinkle
        );

        StoragePaths.gifReady = false;
        instance = this;
        KeyboardSettings.isSoundOn = false;

        bindViews();
        // bindViews must run first, because TwinkleEffect takes the animatedView2 and
        // animationLayout fields it assigns.
        effectAnimator = new TwinkleEffect(
                animatedView2,
                animationBitmap,
                600,
                120,
                80,
                animationLayout
        );
        effectAnimator.start();

        initThemeEditor();
        helper = new AdManager(getApplicationContext());
        loadCreateThemeAds();
        applyTheme();

        setupTouchListeners();
        setupClickListeners();

        showPreviewLayout();

        initBackDialog();
    }

    // ==================== EVENT LISTENER SETUP ====================

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the pager and the wheel menu on the same index.
        viewPager.setCurrentItem(position);
        wheelLayout.setSelection(position);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int[] location;
        // 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP. Down calls getUnPressClick and
        // handleTouchEffect, up calls getPressClick, and ACTION_CANCEL and moves do nothing.
        switch(motionEvent.getActionMasked()) {
            case 0:
                getUnPressClick(view);
                location = new int[2];
                view.getLocationOnScreen(location);
                handleTouchEffect(view, motionEvent);
                break;
            case 1:
                getPressClick(view);
                break;
        }
        // Returning true consumes the gesture, so the later events of the same touch keep arriving
        // here.
        return true;
    }
    /**
     * prefsEditor is static and must be assigned before the first call. commit() writes
     * synchronously on every call, so loadThemeBitmaps performs eleven separate writes.
     */
    public void putPreference (String key, String value) {
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    // ==================== ACTIVITY LIFECYCLE MANAGEMENT ====================

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The call is made only while the activity is finishing. Any exception from it is ignored.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.
        getWindow().clearFlags(128);
        try {
            // The popup is dismissed here only when the activity is not finishing.
            if (!isFinishing() && popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
        }
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
        // All three cleanups share one try, so an exception from effectAnimator.stop or
        // stopSensing skips the wake lock release.
        try {
            if (effectAnimator != null) {
                effectAnimator.stop();
            }
            if (effectRenderer != null) {
                effectRenderer.stopSensing();
            }
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            // A showing popup is dismissed on every pause and also on every resume, below.
            if (!isFinishing() && popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        try {
            if (!isFinishing() && popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /*=============================Animation view==========================*/
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void showPreviewImage(String imagePath) {
        // Same switch into preview mode as setPreviewAlpha, except that bottomBar2 is always shown
        // here, whatever dataReady says.
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
        }

        // The stored color-change flag is reset and the color filter removed, so the loaded image
        // shows unfiltered.
        putBoolean("preview_color_change", false);
        backgroundImage.setColorFilter(null);
        Glide.with(backgroundImage).load(imagePath).into(backgroundImage);
    }
    RelativeLayout bottomView;
    public static LinearLayout backPanelButton;
    ImageView backgroundImage3;


    /**
     * Switches the keyboard preview into view on first use, stores the chosen key size and applies
     * it to every letter key label.
     */
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void applyKeySize(int keySize) {
        // Only the first call after the preview was hidden toggles layouts; later calls skip this
        // block and just resize, so the preview and action layouts stay as the first call left
        // them.
        if (previewLayout.getVisibility() == View.GONE) {
            // Entering the preview always clears stickerReady, whatever its previous value.
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            // The second bottom bar is shown only when dataReady is already set at this moment; it
            // is not updated later if dataReady changes.
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);

            }
        }

        // base key text size dimension plus the chosen offset
        int textSize = keySize + (int) getResources().getDimension(2131165451);
        // The preference gets the pixel value truncated to an int, while the labels below get the
        // unrounded float; a conversion result of 37.5 stores 37 but sets 37.5.
        float pixels = convertDpToPixels(textSize, this);
        putInt("key_size_tmp", (int) pixels);
        // The listener receives the raw keySize, without the base dimension added and without the
        // pixel conversion, so it holds a different value from the stored preference.
        KeyboardSettings.languageListener.keySize = keySize;

        // Only the 26 letter labels are resized; the dot, comma and number labels keep their
        // current size.
        keyQLabel.setTextSize(pixels);
        keyWLabel.setTextSize(pixels);
        keyELabel.setTextSize(pixels);
        keyRLabel.setTextSize(pixels);
        keyTLabel.setTextSize(pixels);
        keyYLabel.setTextSize(pixels);
        keyULabel.setTextSize(pixels);
        keyILabel.setTextSize(pixels);
        keyOLabel.setTextSize(pixels);
        keyPLabel.setTextSize(pixels);
        keyALabel.setTextSize(pixels);
        keySLabel.setTextSize(pixels);
        keyDLabel.setTextSize(pixels);
        keyFLabel.setTextSize(pixels);
        keyGLabel.setTextSize(pixels);
        keyHLabel.setTextSize(pixels);
        keyJLabel.setTextSize(pixels);
        keyKLabel.setTextSize(pixels);
        keyLLabel.setTextSize(pixels);
        keyZLabel.setTextSize(pixels);
        keyXLabel.setTextSize(pixels);
        keyCLabel.setTextSize(pixels);
        keyVLabel.setTextSize(pixels);
        keyBLabel.setTextSize(pixels);
        keyNLabel.setTextSize(pixels);
        keyMLabel.setTextSize(pixels);
    }
    LinearLayout buttonBar;
    private TextView titleLabel;

    /**
     * Every lookup needs the activity's content view to be set first, otherwise findViewById
     * returns null and later calls such as applyKeySize fail.
     */
    public void bindViews() {
        // Uses the static instance rather than this, so instance must be assigned before bindViews
        // runs or this line throws a NullPointerException.
        inflater = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent and never attached here, so the popup's root layout
        // parameters are not applied until it is shown somewhere.
        popupView = inflater.inflate(R.layout.view_createtheme_popup, null);
        addButton = findViewById(R.id.preview);
        bottomLayout = findViewById(R.id.content_framelayout);
        bottomView = findViewById(R.id.bottomView);
        bottomBar2 = findViewById(R.id.diy_setting);
        fabLayout = findViewById(R.id.rel_preview_up);
        actionLayout = findViewById(R.id.rel_preview_down);
        editButton = findViewById(R.id.preview_down);
        backgroundImage3 = findViewById(R.id.iv_top_bg);
        itemRecycler = findViewById(R.id.setting_title);
        gridView = findViewById(R.id.setting);

        // Fields are bound by view id, not by their names, for example keyIconShift takes buttonq
        // and keyIconSideZ takes buttonshift; follow the ids when changing key behaviour.
        keyIconShift = findViewById(R.id.buttonq);
        keyIconSideO = findViewById(R.id.buttonw);
        effectIconV2 = findViewById(R.id.buttone);
        keyIconSideJ = findViewById(R.id.buttonr);
        keyIconSideL = findViewById(R.id.buttont);
        keyIconSideQ = findViewById(R.id.buttony);
        keyIconSideM = findViewById(R.id.buttonu);
        effectIconZ2 = findViewById(R.id.buttoni);
        keyIconSideG = findViewById(R.id.buttono);
        keyIconSideH = findViewById(R.id.buttonp);
        effectIconR2 = findViewById(R.id.buttona);
        keyIconSideK = findViewById(R.id.buttons);
        effectIconU2 = findViewById(R.id.buttond);
        effectIconW2 = findViewById(R.id.buttonf);
        effectIconX2 = findViewById(R.id.buttong);
        effectIconY2 = findViewById(R.id.buttonh);
        keyIconSpaceA = findViewById(R.id.buttonj);
        keyIconSpaceB = findViewById(R.id.buttonk);
        animatedView = findViewById(R.id.buttonl);
        keyIconSideR = findViewById(R.id.buttonz);
        keyIconSideP = findViewById(R.id.buttonx);
        effectIconT2 = findViewById(R.id.buttonc);
        keyIconSideN = findViewById(R.id.buttonv);
        backgroundImage2 = findViewById(R.id.buttonb);
        keyIconSideF = findViewById(R.id.buttonn);
        keyIconEnter = findViewById(R.id.buttonm);
        dotKey = findViewById(R.id.buttondot);
        commaKey = findViewById(R.id.buttoncomma);
        keyIconSideZ = findViewById(R.id.buttonshift);
        backgroundPreview = findViewById(R.id.buttonDel);
        enterKey = findViewById(R.id.buttonENter);
        backgroundThumb = findViewById(R.id.buttonnum);
        previewLayout = findViewById(R.id.rl_keyboard);
        backPanelButton = findViewById(R.id.close_keyboard);
        diyMenuIcon = findViewById(R.id.iv_diy_menu);
        diyEmojiIcon = findViewById(R.id.iv_diy_emoji);
        diyStickerIcon = findViewById(R.id.iv_diy_sticker);
        diyGifIcon = findViewById(R.id.iv_diy_gif);
        diyArtIcon = findViewById(R.id.iv_diy_art);
        diyVoiceIcon = findViewById(R.id.iv_diy_voice);
        diyFancyIcon = findViewById(R.id.iv_diy_fancy);
        diySearchIcon = findViewById(R.id.iv_diy_search);
        diyCloseIcon = findViewById(R.id.iv_diy_close);
        keyIconSideS = findViewById(R.id.buttonSpace1);
        keyQLabel = findViewById(R.id.textViewq);
        keyWLabel = findViewById(R.id.textVieww);
        keyELabel = findViewById(R.id.textViewe);
        keyRLabel = findViewById(R.id.textViewr);
        keyTLabel = findViewById(R.id.textViewt);
        keyYLabel = findViewById(R.id.textViewy);
        keyULabel = findViewById(R.id.textViewu);
        keyILabel = findViewById(R.id.textViewi);
        keyOLabel = findViewById(R.id.textViewo);
        keyPLabel = findViewById(R.id.textViewp);
        keyALabel = findViewById(R.id.textViewa);
        keySLabel = findViewById(R.id.textViews);
        keyDLabel = findViewById(R.id.textViewd);
        keyFLabel = findViewById(R.id.textViewf);
        keyGLabel = findViewById(R.id.textViewg);
        keyHLabel = findViewById(R.id.textViewh);
        keyJLabel = findViewById(R.id.textViewj);
        keyKLabel = findViewById(R.id.textViewk);
        keyLLabel = findViewById(R.id.textViewl);
        keyZLabel = findViewById(R.id.textViewz);
        keyXLabel = findViewById(R.id.textViewx);
        keyCLabel = findViewById(R.id.textViewc);
        keyVLabel = findViewById(R.id.textViewv);
        keyBLabel = findViewById(R.id.textViewb);
        keyNLabel = findViewById(R.id.textViewn);
        keyMLabel = findViewById(R.id.textViewm);
        dotLabel = findViewById(R.id.textViewdot);
        commaLabel = findViewById(R.id.textViewcomma);
        labelNum = findViewById(R.id.textViewnum);
        deleteIcon = findViewById(R.id.delIcon);
        shiftIcon = findViewById(R.id.shiftIcon);
        spaceIcon = findViewById(R.id.spaceIcon);
        enterIcon = findViewById(R.id.enterIcon);
        backgroundImage = findViewById(R.id.iv_keyboard_bg);
        animatedView2 = findViewById(R.id.iv_keyboard_sparkle);
        keyboardAnimationLayout = findViewById(R.id.rl_kb_animation);
        animationLayout = findViewById(R.id.rl_kb_sparkle);
        keyboardLayout = findViewById(R.id.ll_diy_hint);
        diyTopMenusLayout = findViewById(R.id.ll_diy_top_menus);
        diyHintText = findViewById(R.id.txt_diy_hint);
        // These two are looked up in the popup view, not the activity layout; findViewById on the
        // activity would return null for them.
        buttonBar = popupView.findViewById(R.id.popup);
        titleLabel = popupView.findViewById(R.id.popup_txt);
        fontScrollView = findViewById(R.id.discreteScrollView);
        // themePager and viewPager use ids that differ only in letter case, viewpager and
        // viewPager; swapping them binds the wrong pager.
        themePager = findViewById(R.id.viewpager);
        viewPager = findViewById(R.id.viewPager);
        progressBar = findViewById(R.id.progressBar1);
        imagePreview = findViewById(R.id.save_rel);
        // The other parts of this screen read the same views under their own names.
        bottomBar = bottomLayout;
        wheelLayout = cursorWheelLayout = findViewById(R.id.circleMenu);
        keyboardBackground = backgroundImage;
        topBarView = backgroundImage3;
        menuIconView = diyMenuIcon;
        emojiIconView = diyEmojiIcon;
        stickerIconView = diyStickerIcon;
        gifIconView = diyGifIcon;
        artIconView = diyArtIcon;
        voiceIconView = diyVoiceIcon;
        fancyIconView = diyFancyIcon;
        zoomIconView = diySearchIcon;
        keyboardIconView = diyCloseIcon;
        keyQ = keyIconQ = keyView1 = keyIconShift;
        keyW = keyIconW = keyView2 = keyIconLeftO = keyIconSideO;
        keyE = keyIconE = keyView3 = effectIconV2;
        keyR = keyIconR = keyView4 = keyIconLeftJ = keyIconSideJ;
        keyT = keyIconT = keyView5 = keyIconLeftL = keyIconSideL;
        keyY = keyIconY = keyView6 = keyIconLeftQ = keyIconSideQ;
        keyU = keyIconU = keyView7 = keyIconLeftM = keyIconSideM;
        keyI = keyIconI = keyView8 = effectIconZ2;
        keyO = keyIconO = keyView9 = keyIconLeftG = keyIconSideG;
        keyP = keyIconP = keyView10 = keyIconLeftH = keyIconSideH;
        keyA = keyIconA = keyView11 = effectIconR2;
        keyS = keyIconS = keyView12 = keyIconLeftK = keyIconSideK;
        keyD = keyIconD = keyView13 = effectIconU2;
        keyF = keyIconF = keyView14 = effectIconW2;
        keyG = keyIconG = keyView15 = effectIconX2;
        keyH = keyIconH = keyView16 = effectIconY2;
        keyJ = keyIconJ = keyView17 = keyIconSpaceA;
        keyK = keyIconK = keyView18 = keyIconSpaceB;
        keyL = keyIconL = keyView19 = keyIconSideD = animatedView;
        keyZ = keyIconZ = keyView20 = keyIconLeftR = keyIconSideR;
        keyX = keyIconX = keyView21 = keyIconLeftP = keyIconSideP;
        keyC = keyIconC = keyView22 = effectIconT2;
        keyV = keyIconV = keyView23 = keyIconLeftN = keyIconSideN;
        keyB = keyIconB = keyView24 = backgroundImage2;
        keyN = keyIconN = keyView25 = keyIconLeftF = keyIconSideF;
        keyM = keyIconM = keyView26 = keyIconSideE = keyIconEnter;
        shiftKey = specialKey = keyIconLeftZ = keyIconSideZ;
        deleteKey = specialKeyAlt = backgroundPreview;
        numberKey = symbolsKey = actionKey = backgroundThumb;
        spaceKey = sideKey = keyIconLeftS = keyIconSideS;
        labelQ = keyQLabel; labelW = keyWLabel; labelE = keyELabel; labelR = keyRLabel; labelT = keyTLabel;
        labelY = keyYLabel; labelU = keyULabel; labelI = keyILabel; labelO = keyOLabel; labelP = keyPLabel;
        labelA = keyALabel; labelS = keySLabel; labelD = keyDLabel; labelF = keyFLabel; labelG = keyGLabel;
        labelH = keyHLabel; labelJ = keyJLabel; labelK = keyKLabel; labelL = keyLLabel; labelZ = keyZLabel;
        labelX = keyXLabel; labelC = keyCLabel; labelV = keyVLabel; labelB = keyBLabel; labelN = keyNLabel;
        labelM = keyMLabel;
    }
    String customPath;
    boolean hasBackground;
    /**
     * cropWidth and previewHeight keep these values only until initThemeEditor overwrites them
     * with the display's pixel size. Being static, they are shared by every instance.
     */
    public static int cropWidth = 780;
    static ImageView keyboardImage;
    ThemeItem2 currentItem;
    String backgroundPath2;
    boolean isEditing;
    public Typeface customTypeface;
    public Bitmap keyboardBitmap;
    NinePatchDrawable commaDrawable;
    NinePatchDrawable defaultPatchSpace;
    ThemeItem2 selectedItem;
    ThemePagerAdapter pagerAdapter;
    public Bitmap numKeyBitmap, defaultBitmapAlt, defaultBitmapSpace;
    /**
     * These tab titles are the last four entries of allTabNames, in the same order.
     */
    String[] customTabTitles = {"EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    String[] allTabNames = {"BACKGROUND", "GIF BACKGROUND", "KEY", "EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};

    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void showThemePreview(String bg_path) {
        // The editing UI is switched on only the first time a preview is shown. Later calls just
        // replace the effect.
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
        }
        KeyboardSettings.languageListener.effectPath = bg_path;

        // An empty path means no effect. The effect views are removed, but the empty path is still
        // stored as effectPath above.
        if (!bg_path.equals("")) {
            // The effect layout is emptied first, so the child-count check below always finds zero
            // and the new ParticleLayout is added. Only one effect view is shown at a time.
            keyboardAnimationLayout.removeAllViews();
            effectRenderer = new ParticleLayout(getApplicationContext(), sensorManager, display, windowManager2, bg_path);
            effectRenderer.setAlpha(KeyboardSettings.overlayTrans);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            effectRenderer.setLayoutParams(layoutParams);
            effectRenderer.setBackgroundResource(android.R.color.transparent);
            if (keyboardAnimationLayout.getChildCount() == 0) {
                keyboardAnimationLayout.removeAllViews();
                keyboardAnimationLayout.addView(effectRenderer);
            }
            effectRenderer.startSensing();
        } else
            keyboardAnimationLayout.removeAllViews();
    }

    public interface PopupListener {
        void show();

        void dismiss();
    }

    public interface ActionListener {
        void onAction();
    }

    // Copies the bundled DIY themes from the assets and extracts each one that is not yet on storage.
    class CopyAssetsTask extends AsyncTask<Void, Void, Void> {

        private CopyAssetsTask() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Void... args) {
            assetManager = getAssets();
            try {
                assetThemes = assetManager.list("DiyDefaultTheme");
            } catch (IOException ignored) {
            }
            for (int i = 0; i < assetThemes.length; ++i) {
                try {
                    if (!new File(StoragePaths.getFilePath()).exists()) {
                        new File(StoragePaths.getFilePath()).mkdirs();
                    }
                    if (!new File(StoragePaths.getFilePath() + "DiyDefaultThemeFile/").exists()) {
                        new File(StoragePaths.getFilePath() + "DiyDefaultThemeFile/").mkdirs();
                    }
                    InputStream in = assetManager.open("DiyDefaultTheme/" + assetThemes[i]);
                    String folderPath = assetThemes[i].replace(".zip", "");
                    // A bundled theme is extracted only when getFilePath() + its name without
                    // ".zip" does not exist yet. For "Blue.zip" that is "Blue", so existing themes
                    // are not overwritten on later runs.
                    if (!new File(StoragePaths.getFilePath() + folderPath).exists()) {
                        OutputStream out = new FileOutputStream(StoragePaths.getFilePath() + "DiyDefaultThemeFile/" + assetThemes[i]);

                        extractStream(in, out, StoragePaths.getFilePath() + "DiyDefaultThemeFile/" + assetThemes[i],
                                StoragePaths.getFilePath() + "DiyDefaultThemeFile/" + folderPath);
                    }
                } catch (IOException ignored) {
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // This runs on the UI thread once every bundled theme has been handled.
            showDefaultTheme();
        }
    }

    class ThemePagerAdapter extends FragmentPagerAdapter {

        public ThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // In edit mode any unlisted position falls back to the effect tab. Otherwise position
            // 0 and any unlisted position give the background tab.
            if (editMode)
                switch (position) {
                    case 0:
                        return new ThemeEffectFragment(appContext, new ActionListener() {
                            @Override
                            public void onAction() {
                                reloadEffectView();
                            }
                        });
                    case 1:
                        return new FontFragment(appContext);
                    case 2:
                        return new SoundListFragment(appContext);
                    case 3:
                        return new SparkleFragment(appContext);
                    case 4:
                        return new AnimationThemeFragment(appContext);
                    default:
                        return new ThemeEffectFragment(appContext, new ActionListener() {
                            @Override
                            public void onAction() {
                                reloadEffectView();
                            }
                        });
                }
            else
                switch (position) {
                    case 2:
                        return new KeyThemeFragment(appContext);
                    case 3:
                        return new ThemeEffectFragment(appContext, new ActionListener() {
                            @Override
                            public void onAction() {
                                reloadEffectView();
                            }
                        });
                    case 4:
                        return new FontFragment(appContext);
                    case 5:
                        return new SoundListFragment(appContext);
                    case 6:
                        return new SparkleFragment(appContext);
                    case 7:
                        return new AnimationThemeFragment(appContext);
                    case 1:
                        return new GifThemeFragment(appContext, new PopupListener() {
                            @Override
                            public void show() {
                                showProgressDialog();
                            }

                            @Override
                            public void dismiss() {
                                dismissDialog();
                            }
                        });
                    default:
                        return new ThemeBackgroundFragment(appContext);
                }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            if (editMode)
                title = customTabTitles[position];
            else
                title = allTabNames[position];
            return title.toUpperCase();
        }

        @Override
        public int getCount() {
            if (editMode)
                return 5;
            else
                return 8;
        }
    }

    class LoadThemeTask extends AsyncTask<String, Void, String> {

        Bitmap backgroundCopy, keyboardCopy;
        String themeTitle;
        boolean failed = false;

        private LoadThemeTask() {
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            imagePreview.setVisibility(View.GONE);
            showContentView();
            if (editMode) {
                if (!fontName.equals("diy")) {
                    if (fontName.equals("sdcard")) {
                        if (new File(StoragePaths.getThemeDownloadPath() + selectedItem.getFolderName() + "/keyboard_image.gif").exists()) {
                            previewLayout.setBackgroundColor(0);
                            backgroundImage.setImageResource(0);
                        }
                    } else if (fontName.equals("online")) {
                        if (new File(StoragePaths.getFilePath() + selectedItem.getFileName() + ".keyboard_image.gif").exists()) {
                            previewLayout.setBackgroundColor(0);
                            backgroundImage.setImageResource(0);
                        }
                    }
                } else if (currentItem != null && currentItem.previewPath != null && currentItem.previewPath.endsWith(".gif")) {
                    prefsEditor.putString("keyboard_gif_bigPreview", currentItem.previewPath);
                    prefsEditor.commit();
                    previewLayout.setBackgroundColor(0);
                    backgroundImage.setImageResource(0);
                }
            } else {
                if (getBooleanPref("gif_select", false)) {
                    previewLayout.setBackgroundColor(0);
                    prefsEditor.putString("diy_bg_path", prefs.getString("keyboard_gif_bigPreview", ""));
                    prefsEditor.commit();
                    backgroundImage.setImageResource(0);
                }
            }
            // The preview is captured here, on the UI thread, before the background work starts.
            // For GIF themes the static background was cleared just above, so the snapshot leaves
            // it out.
            keyboardCopy = captureView(previewLayout);
            backgroundCopy = scaleBitmap(keyboardCopy);
            hideWheelMenu();
            // If either snapshot is null, doInBackground saves nothing and onPostExecute shows the
            // error toast instead of opening the test screen.
            if (backgroundCopy == null || keyboardCopy == null) {
                failed = true;
            }
        }

        @Override
        public String doInBackground(String... args) {
            if (!failed) {
                updateSoundLevel();
                // The theme number starts from customThemeCount, which defaults to 1, and
                // getTotalIndex picks a free one. If it returns 3, the title is "My Theme
                // 3".
                int count = getTotalIndex(getIntPref("customThemeCount", 1));
                themeTitle = "My Theme " + count;
                // Only a new theme moves the counter on, here to count + 1, and becomes the
                // current Customize_Theme. Edit mode reuses a number without using it up.
                if (!editMode) {
                    prefsEditor.putInt("customThemeCount", count + 1);
                    prefsEditor.commit();
                    putPreference("Customize_Theme", StoragePaths.getDiyDefaultThemePath() + themeTitle);
                }
                saveDiyTheme(themeTitle);
                new Thread() {
                    public void run() {
                        // saveTheme touches bitmaps and views, so it is posted back to the UI
                        // thread and not run on this worker.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                saveTheme(getOuterActivity(), themeTitle, backgroundCopy, keyboardCopy);
                            }
                        });
                    }
                }.start();
            }
            return null;
        }

        @SuppressLint({"WrongThread", "WrongConstant"})
        @Override
        public void onPostExecute(String result) {
            if (!failed) {

                if (ThemeFragment2.themeAdapter != null)
                    ThemeFragment2.themeAdapter.notifyDataSetChanged();

                try {
                    Intent themeIntent = new Intent(CreateThemeActivity.this, CreateThemeStartTestActivity.class);
                    if (editMode && fontName.equals("diy")) {
                        themeIntent.putExtra("itemPath", currentItem.previewPath);
                        themeIntent.putExtra("checkThemeEdit", true);
                        if (currentItem.previewPath.endsWith(".gif")) {
                            themeIntent.putExtra("gif_select", true);
                        }
                    } else if (!editMode) {
                        // bg_select is checked before gif_select, so a static background wins when
                        // both flags are set.
                        if (prefs.getBoolean("bg_select", false)) {
                            themeIntent.putExtra("gif_select", false);
                        } else if (prefs.getBoolean("gif_select", false)) {
                            themeIntent.putExtra("itemPath", prefs.getString("diy_bg_path", ""));
                            themeIntent.putExtra("gif_select", true);
                        } else {
                            themeIntent.putExtra("gif_select", false);
                        }
                        themeIntent.putExtra("checkThemeEdit", false);
                    }
                    themeIntent.putExtra("fromkbd", fromKeyboard);
                    themeIntent.putExtra("fromtheme", fontName);
                    startActivity(themeIntent);

                    // The new screen is started before this activity releases its resources and
                    // finishes.
                    showCreateThemeAds();
                    finish();
                    Toast.makeText(getApplicationContext(), "Theme Successfully Created!", Toast.LENGTH_LONG).show();
                } catch (Exception ignored) {
                }
            } else {
                Toast.makeText(CreateThemeActivity.this, "Error in save keyboard try again !", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }

        final CreateThemeActivity getOuterActivity() {
            return CreateThemeActivity.this;
        }
    }

    public class CropImageTask extends AsyncTask<String, Void, String> {
        FileOutputStream outputStream;
        File file;
        Uri sourceUri;

        public CropImageTask(Uri uri) {
            this.sourceUri = uri;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            imagePreview.setVisibility(View.GONE);

       }

        @TargetApi(19)
        @Override
        public String doInBackground(String... args) {
            try {
                file = new File(getFilePath(CreateThemeActivity.this, sourceUri));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // With no saved "height", the crop height is a third of the screen height. On a
                // 2400 px tall screen that is 800 px, at the fixed width of cropWidth (780).
                if (prefs.getInt("height", 0) == 0)
                    cropBitmap = loadScaledBitmap(getFilePath(CreateThemeActivity.this, sourceUri), cropWidth, displayMetrics.heightPixels / 3);
                else
                    cropBitmap = loadScaledBitmap(getFilePath(CreateThemeActivity.this, sourceUri), cropWidth, getIntPref("height", 0));
                Log.w("msg", "crop_path== " + prefs.getString("crop_path", ""));
                // The crop is written as a JPEG at quality 100 to the path in crop_path, and that
                // same path is stored as bg_bitmap_tmp.
                putPreference("bg_bitmap_tmp", prefs.getString("crop_path", ""));
                outputStream = new FileOutputStream(prefs.getString("crop_path", ""));
                cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception | OutOfMemoryError ignored) {
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            imagePreview.setVisibility(View.VISIBLE);
            try {
                // file is the picked source image. If it is not there yet, loading is tried once
                // more after 1000 ms.
                if (file.exists())
                    Glide.with(CreateThemeActivity.this).asBitmap().load(file).into(new CustomTarget<Bitmap>() {
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                setKeyboardBackground(bitmap);
                            }

                            public void onLoadCleared(Drawable placeholder) {
                            }});
                else handler.postDelayed(new Runnable() {
                    public void run() {
                        Glide.with(CreateThemeActivity.this).asBitmap().load(file).into(new CustomTarget<Bitmap>() {
                                                                                       public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                                                           setKeyboardBackground(bitmap);
                                                                                       }

                                                                                       public void onLoadCleared(Drawable placeholder) {
                                                                                       }
                                                                                   });
                    }
                }, 1000);
            } catch (Exception | OutOfMemoryError e) {
                // A load failure still calls setKeyboardBackground, with null instead of a bitmap.
                setKeyboardBackground(null);
            }
        }
    }

    class DownloadFontTask extends AsyncTask<Integer, String, String> {

        String fontFile;
        private int progress;

        public DownloadFontTask(String str) {
            this.fontFile = str;
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public String doInBackground(Integer... integerArr) {
            BufferedInputStream bufferedInputStream = null;
            FileOutputStream fileOutputStream = null;
            boolean complete = false;
            try {
                // The URL is the stored base URL + "Fonts/" + the file name without its extension
                // + "/" + the file name. For "abc.ttf" that is "Fonts/abc/abc.ttf". A name without
                // a dot makes substring throw, and the catch below handles it.
                URL url = new URL(prefs.getString(AppConfig.baseurl, "") + "Fonts/" + this.fontFile.substring(0, this.fontFile.lastIndexOf('.')) +
                        "/" + this.fontFile);
                URLConnection openConnection = url.openConnection();
                openConnection.connect();
                int contentLength = openConnection.getContentLength();
                bufferedInputStream = new BufferedInputStream(url.openStream(), bufferSize);
                fileOutputStream = new FileOutputStream(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + this.fontFile);
                byte[] bArr = new byte[1024];
                long j = 0;
                while (true) {
                    int read = bufferedInputStream.read(bArr);
                    this.progress = read;
                    if (read == -1) {
                        // Streams are flushed and closed here when the end of the stream is
                        // reached. If an exception skips this, the finally block closes them.
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        complete = true;
                        break;
                    }
                    j += (long) read;
                    // The byte count is multiplied as a long, so large files cannot overflow int.
                    // With 512 of 2048 bytes read, this publishes "25".
                    publishProgress(new String[]{"" + ((int) ((100 * j) / ((long) contentLength)))});
                    fileOutputStream.write(bArr, 0, this.progress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(bufferedInputStream);
                closeQuietly(fileOutputStream);
                // an incomplete download is removed so it is not read as a font
                if (!complete && fileOutputStream != null) {
                    new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + this.fontFile).delete();
                }
            }
            return null;
        }

        private void closeQuietly(java.io.Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }

        public void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                // The typeface is read from the file just written. If it fails to load, the error
                // is ignored and no typeface is applied.
                customTypeface = Typeface.createFromFile(new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + this.fontFile));
                applyTypeface(customTypeface);
            } catch (Exception unused) {
            }
        }
    }
    static ImageView keyJ;
    static ImageView keyK;
    static ImageView keyL;
    static ImageView keyM;
    static ImageView keyN;
    static ImageView keyO;
    static ImageView keyP;
    static ImageView keyQ;
    static ImageView keyR;
    static ImageView keyS;
    static ImageView keyT;
    static ImageView keyU;
    static ImageView keyV;
    static ImageView keyW;
    static ImageView keyX;
    static ImageView keyY;
    static ImageView keyZ;
    static ImageView spaceKey;
    static ImageView shiftKey;
    static ImageView numberKey;
    static ImageView deleteKey;
    static ImageView keyboardBackground;
    static ImageView emojiKey;
    /**
     * Set in applyTheme when an online theme ships a static keyboard_image drawable.
     */
    public static Bitmap keyboardBackgroundBitmap;
    static ImageView menuIconView;
    static ImageView emojiIconView;
    static ImageView stickerIconView;
    static ImageView gifIconView;
    static ThemeColorAdapter themeColorAdapter;
    static ImageView artIconView;
    static ImageView voiceIconView;
    static ImageView fancyIconView;
    static ImageView zoomIconView;
    static ImageView keyboardIconView;
    static ImageView keyA;
    static SoundSettingsAdapter soundSettingsAdapter;
    static ImageView keyB;
    static ImageView keyC;
    static ImageView keyD;
    static ImageView keyE;
    static ImageView keyF;
    static ImageView keyG;
    static ImageView keyH;
    static ImageView keyI;
    String spaceKeyUnpressedPath;
    public Bitmap keyUnpressedBitmap;
    ThemeItem2 selectedTheme;
    public Bitmap delKeyUnpressedBitmap;
    public Bitmap delKeyPressedBitmap;
    public Bitmap sideKeyUnpressedBitmap;
    public Bitmap sideKeyPressedBitmap;
    public Bitmap dotKeyUnpressedBitmap;
    public Bitmap dotKeyPressedBitmap;
    public Bitmap spaceKeyUnpressedBitmap;
    public Bitmap spaceKeyPressedBitmap;
    private Bitmap menuIcon;
    private Bitmap emojiIcon;
    private Bitmap stickerIcon;
    public LibgdxHostView libgdxView;
    private Bitmap gifIcon;
    private Bitmap artIcon;
    String customThemePath;
    private Bitmap voiceIcon;
    String fontPath;
    private Bitmap fancyIcon;
    private Bitmap zoomIcon;
    private Bitmap keyboardIcon;
    String fromTheme;
    /**
     * These stay null until a diy or folder-based theme loads its nine-patches. keyUnpressedPatch
     * being null is what selects bitmaps over patches.
     */
    NinePatchDrawable keyUnpressedPatch;
    NinePatchDrawable keyPressedPatch;
    NinePatchDrawable delKeyUnpressedPatch;
    NinePatchDrawable delKeyPressedPatch;
    String themeFolderPath;
    NinePatchDrawable sideKeyUnpressedPatch;
    NinePatchDrawable sideKeyPressedPatch;
    NinePatchDrawable dotKeyUnpressedPatch;
    boolean themeChanged;
    NinePatchDrawable dotKeyPressedPatch;
    int currentPosition;
    NinePatchDrawable spaceKeyUnpressedPatch;
    NinePatchDrawable spaceKeyPressedPatch;
    ZoomableCursorWheelLayout cursorWheelLayout;
    boolean wheelVisible;
    String keyPressedPath;
    String delKeyPressedPath;
    TextView backgroundTabText;
    String sideKeyPressedPath;
    TextView keyTabText;
    String dotKeyPressedPath;
    ImageView topBarView;
    TextView fontTabText;
    String spaceKeyPressedPath;
    TextView effectTabText;
    String keyUnpressedPath;
    TouchableFloatingActionButton floatingButton;
    String delKeyUnpressedPath;
    TextView soundTabText;
    String sideKeyUnpressedPath;
    RelativeLayout previewContainer;
    String dotKeyUnpressedPath;
    RelativeLayout keyboardContainer;

    @SuppressLint("WrongConstant")
    public void applyTheme() {
        Bitmap bitmap;
        String subFolder = "";

        if (editMode) {
            String themeType = fromTheme;
            // A diy theme keeps its stored keyboard height. All others get a third of the screen
            // height, for example 2400 px tall gives 800.
            resizeLayouts(
                (themeType != null && themeType.equals("diy"))
                    ? currentItem.keyboardHeight
                    : displayMetrics.heightPixels / 3
            );
            if (themeType != null && themeType.equals("static")) {
                // -1 is 0xFFFFFFFF, opaque white.
                titleLabel.setTextColor(-1);
            } else if (themeType != null && themeType.equals("online")) {
                try {
                    // An online theme is a separately installed package whose resources are read
                    // here. Concatenating with "" turns a null package name into the string
                    // "null", so that case ends in NameNotFoundException and the title color stays
                    // unchanged.
                    Resources res = getPackageManager().getResourcesForApplication(selectedTheme.getThemePackage() + "");
                    // hint_color is a color string in the theme package, for example "#FFFFFF",
                    // parsed into an ARGB int.
                    titleLabel.setTextColor(
                        Color.parseColor(
                            res.getString(res.getIdentifier("hint_color", "string", selectedTheme.getThemePackage()))
                        )
                    );
                } catch (PackageManager.NameNotFoundException e) {
                }
            } else if (themeType != null && themeType.equals("sdcard")) {
                // Both file-based sources read the same config file under customThemePath. sdcard
                // and diy differ only in which parser handles the JSON.
                parseHintColors(readConfigJson(customThemePath));
            } else {
                applyHintColor(readConfigJson(customThemePath));
            }
            // Only static themes force white text colors. Online themes take theme_color from
            // their package, and the rest come from the config file.
            if (themeType == null || !themeType.equals("static")) {
                if (themeType != null && themeType.equals("online")) {
                    try {
                        Resources res = getPackageManager().getResourcesForApplication(selectedTheme.getThemePackage() + "");
                        setTextColors(Color.parseColor(
                            res.getString(
                                res.getIdentifier("theme_color", "string", selectedTheme.getThemePackage())
                            )
                        ));
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                } else if (themeType != null && themeType.equals("sdcard")) {
                    parseTextColors(readConfigJson(customThemePath));
                } else {
                    parseTextColor(readConfigJson(customThemePath));
                }
            } else {
                setTextColors(-1);
            }
        } else {
            resizeLayouts(displayMetrics.heightPixels / 3);
            titleLabel.setTextColor(-1);
            setTextColors(-1);
        }
        // Writes pending preference edits synchronously before the font and background steps
        // start.
        prefsEditor.commit();

        if (editMode) {
            // From here on fromTheme is dereferenced directly, so edit mode requires it to be set.
            // Only the block above tolerates a null value, which it treats as diy for colors.
            if (fromTheme.equals("static")) {
                setPreviewTextColor(-1);
            } else if (fromTheme.equals("online")) {
                try {
                    Resources res = getPackageManager().getResourcesForApplication(selectedTheme.getThemePackage() + "");
                    String fontFileName = res.getString(
                        res.getIdentifier("font_path", "string", selectedTheme.getThemePackage())
                    );
                    // The font folder is created first so that a font downloaded later has
                    // somewhere to land.
                    String fontStylePath = StoragePaths.getFilePath() + StoragePaths.fontStyleFolder;
                    File fontDir = new File(fontStylePath);
                    if (!fontDir.exists()) {
                        new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder).mkdirs();
                    }
                    // A font already in the folder is used at once. Otherwise DownloadFontTask is
                    // started, and the preview keeps its current typeface for now.
                    if (new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + fontFileName).exists()) {
                        customTypeface = Typeface.createFromFile(
                            new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + fontFileName)
                        );
                        applyTypeface(customTypeface);
                    } else {
                        new DownloadFontTask(fontFileName).execute();
                    }
                    // Any exception in this block, such as a missing resource or an unparsable
                    // color, is caught, and the preview text color stays as it was.
                    setPreviewTextColor(
                        Color.parseColor(
                            res.getString(res.getIdentifier("hint_color", "string", selectedTheme.getThemePackage()))
                        )
                    );
                } catch (Exception e) {
                }
            } else if (fromTheme.equals("sdcard")) {
                setPreviewTextColor(selectedTheme.textColor);
                titleLabel.setTextColor(selectedTheme.textColor);
                try {
                    // If the font at fontPath cannot be loaded, Typeface.DEFAULT is used, so the
                    // preview always receives a typeface.
                    customTypeface = Typeface.createFromFile(new File(fontPath));
                    Log.w("msg", "fontStyle=-=" + customTypeface);
                    applyTypeface(customTypeface);
                } catch (Exception e) {
                    customTypeface = Typeface.DEFAULT;
                    Log.w("msg", "fontStyle=-=" + customTypeface);
                    applyTypeface(customTypeface);
                }
            } else {
                applyFont(readConfigJson(customThemePath));
            }
        }

        if (!editMode) {
            // prepareThemeFiles runs only after the grant callback. A denial reaches
            // onPermissionResult, which does nothing.
            PermissionDialogHelper.PermissionResultCallback permCallback =
                new PermissionDialogHelper.PermissionResultCallback() {
                    @Override
                    public void onPermissionResult(boolean granted) { }

                    @Override
                    public void onPermissionGranted() {
                        prepareThemeFiles();
                    }
                };
            String[] perms = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            };
            PermissionDialogHelper.requestPermission(this, permCallback, perms);
        }

        if (editMode) {
            // Copies the stored onlineTheme value into KeyboardSettings before the background is
            // chosen.
            KeyboardSettings.onlineTheme = getStringPref("onlineTheme");
            Log.w("msg", "fromTheme-= " + fromTheme);
            if (!fromTheme.equals("static")) {
                if (fromTheme.equals("online")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int widthPixels = metrics.widthPixels;
                    int heightPixels = metrics.heightPixels;
                    Resources themeRes = null;
                    try {
                        themeRes = getPackageManager().getResourcesForApplication("" + selectedTheme.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        // this app's own resources hold nothing for a missing package, so the
                        // lookups below find no image and the background is left untouched
                        themeRes = getResources();
                    }
                    int rawId = themeRes.getIdentifier("keyboard_image", "raw", "" + selectedTheme.packageName);
                    // The sample size is computed from the screen width and a dimension resource
                    // of this app. inJustDecodeBounds is set false so the decodes below return
                    // pixels.
                    options.inSampleSize = KeyboardSettings.calculateInSampleSize(options, widthPixels,
                        (int) getResources().getDimension(2131165452));
                    options.inJustDecodeBounds = false;
                    // getIdentifier returns 0 when the package has no raw keyboard_image. The
                    // static drawable is then tried, and if that is absent too, the background is
                    // left untouched.
                    if (rawId == 0) {
                        if (themeRes.getIdentifier("keyboard_image", "drawable", "" + selectedTheme.packageName) != 0) {
                            Bitmap scaled = Bitmap.createScaledBitmap(
                                BitmapFactory.decodeResource(themeRes,
                                    themeRes.getIdentifier("keyboard_image", "drawable", "" + selectedTheme.packageName),
                                    options),
                                heightPixels, (int) getResources().getDimension(2131165454), false);
                            keyboardBackground.setImageBitmap(scaled);
                            keyboardBackgroundBitmap = scaled;
                        }
                    } else {
                        // An animated background ships as a raw GIF; it is copied to storage and loaded from that file
                        final String gifPath = StoragePaths.getFilePath() + "/" + selectedTheme.packageName + ".keyboard_image.gif";
                        File gifFile = new File(gifPath);
                        InputStream rawStream = null;
                        FileOutputStream outStream = null;
                        try {
                            rawStream = themeRes.openRawResource(
                                themeRes.getIdentifier("keyboard_image", "raw", "" + selectedTheme.packageName));
                            outStream = new FileOutputStream(gifFile.getAbsolutePath());
                            byte[] buffer = new byte[1024];
                            int read;
                            // Copies the raw resource in 1024-byte chunks. read returns -1 at end
                            // of stream, which ends the loop.
                            while ((read = rawStream.read(buffer)) > 0) {
                                outStream.write(buffer, 0, read);
                            }
                            rawStream.close();
                            outStream.close();
                        } catch (Exception e) {
                        } catch (Throwable t) {
                            try {
                                rawStream.close();
                                outStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            throw t;
                        }
                        String themePackage = "" + selectedTheme.packageName;
                        try {
                            // The static drawable is shown first while the GIF loads. If it cannot
                            // be decoded, the default keyboard color fills the view instead.
                            keyboardBackground.setImageBitmap(BitmapFactory.decodeResource(themeRes,
                                themeRes.getIdentifier("keyboard_image", "drawable", themePackage), options));
                        } catch (Exception e) {
                            ErrorLog.log("Error in load keyboard background", e);
                            keyboardBackground.setBackgroundColor(KeyboardSettings.defaultKeyboardColor);
                        }
                        // The GIF is loaded 100 ms later on this thread's looper, from the file
                        // written above and passed as a file URI.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String uriString = String.valueOf(Uri.fromFile(new File(gifPath)));
                                GlideTaskParams<ImageView> params = new GlideTaskParams<>(keyboardBackground, "" + uriString);
                                params.setListener(new IDrawableLoaderTaskListener<ImageView, Drawable>() {
                                    @Override
                                    public void failure(ImageView view, Drawable drawable) {}

                                    @Override
                                    public void success(ImageView view, Drawable drawable) {
                                        view.setImageDrawable(drawable);
                                    }
                                });
                                GifLoader.loadGif(CreateThemeActivity.this.getApplicationContext(), params);
                            }
                        }, 100L);
                    }
                } else if (!fromTheme.equals("sdcard")) {
                    ThemeItem2 item = currentItem;
                    // setImageResource(0) clears any earlier image so it does not cover the solid
                    // color.
                    if (item.isPreviewColorChange) {
                        keyboardBackground.setImageResource(0);
                        keyboardBackground.setBackgroundColor(currentItem.livePreviewColor);
                    } else {
                        try {
                            String backgroundPath = item.previewPath;
                            // A null backgroundPath also takes the delayed branch. There, new
                            // File(null) throws NullPointerException, the catch inside run
                            // swallows it, and the background is left as it was.
                            if (backgroundPath != null && !backgroundPath.endsWith(".gif")) {
                                Glide.with(this).asBitmap().load(Uri.fromFile(new File(currentItem.previewPath))).diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true).into(keyboardBackground);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String uriString = String.valueOf(
                                                Uri.fromFile(new File(CreateThemeActivity.this.currentItem.previewPath)));
                                            GlideTaskParams<ImageView> params = new GlideTaskParams<>(keyboardBackground, "" + uriString);
                                            params.setListener(new IDrawableLoaderTaskListener<ImageView, Drawable>() {
                                                @Override
                                                public void failure(ImageView view, Drawable drawable) {}

                                                @Override
                                                public void success(ImageView view, Drawable drawable) {
                                                    view.setImageDrawable(drawable);
                                                }
                                            });
                                            GifLoader.loadGif(CreateThemeActivity.this.getApplicationContext(), params);
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 100L);
                            }
                        } catch (Exception e) {
                            // Any exception while choosing the background falls back to the item's
                            // image path.
                            Glide.with(this).asBitmap().load(Uri.fromFile(new File(currentItem.getImagePath()))).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true).into(keyboardBackground);
                        }
                    }
                } else {
                    try {
                        String backgroundPath = selectedTheme.previewPath;
                        if (backgroundPath != null) {
                            // Prefers an animated sibling of the stored background. For example,
                            // /t/bg.webp is checked as /t/bg.gif. A path without .webp is
                            // unchanged by replace, so the exists check then finds the original
                            // file and loads it through the first call.
                            String gifPath = backgroundPath.replace(".webp", ".gif");
                            if (new File(gifPath).exists()) {
                                Glide.with(this).load(Uri.fromFile(new File(gifPath))).diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true).into(keyboardBackground);
                            } else {
                                Glide.with(this).asBitmap().load(Uri.fromFile(new File(selectedTheme.previewPath))).diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true).into(keyboardBackground);
                            }
                        }
                    } catch (Exception e) {
                        // Bundled asset background used when the sdcard background cannot be
                        // loaded.
                        Glide.with(instance).asBitmap().load("file:///android_asset/background/keyboard_bg11.jpg")
                            .skipMemoryCache(true).into(keyboardBackground);
                    }
                }
            } else {
                // Static themes always use the bundled asset background.
                Glide.with(instance).asBitmap().load("file:///android_asset/background/keyboard_bg11.jpg")
                    .skipMemoryCache(true).into(keyboardBackground);
            }
        }

        // Everything below needs edit mode; outside it the method ends here.
        if (!editMode) {
            return;
        }

        // Static themes use entry 0 of each KeypadKIME resource array. All letter keys share one
        // image; dot and comma share the dot key image; number, enter, delete and shift share the
        // side key image. The return skips the bitmap and patch setters at the end.
        if (fromTheme.equals("static")) {
            backgroundDrawable = getResources().getDrawable(KeypadKIME.popupBackgrounds[0]);
            topBackground = getResources().getDrawable(KeypadKIME.topBackgrounds[0]);
            topBarView.setBackground(topBackground);
            keyQ.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyW.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyE.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyR.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyT.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyY.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyU.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyI.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyO.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyP.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyA.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyS.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyD.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyF.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyG.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyH.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyJ.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyK.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyL.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyZ.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyX.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyC.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyB.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyN.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyM.setImageResource(KeypadKIME.keyBackgrounds[0]);
            keyV.setImageResource(KeypadKIME.keyBackgrounds[0]);
            menuIconView.setImageResource(KeypadKIME.menuIcons[0]);
            stickerIconView.setImageResource(KeypadKIME.stickerIcons[0]);
            voiceIconView.setImageResource(KeypadKIME.voiceIcons[0]);
            fancyIconView.setImageResource(KeypadKIME.fancyIcons[0]);
            zoomIconView.setImageResource(KeypadKIME.zoomIcons[0]);
            gifIconView.setImageResource(KeypadKIME.gifIcons[0]);
            emojiIconView.setImageResource(KeypadKIME.emojiIcons[0]);
            artIconView.setImageResource(KeypadKIME.artIcons[0]);
            keyboardIconView.setImageResource(KeypadKIME.keyboardIcons[0]);
            dotKey.setImageResource(KeypadKIME.dotKeyBackgrounds[0]);
            commaKey.setImageResource(KeypadKIME.dotKeyBackgrounds[0]);
            numberKey.setImageResource(KeypadKIME.sideKeyBackgrounds[0]);
            enterKey.setImageResource(KeypadKIME.sideKeyBackgrounds[0]);
            deleteKey.setImageResource(KeypadKIME.sideKeyBackgrounds[0]);
            shiftKey.setImageResource(KeypadKIME.sideKeyBackgrounds[0]);
            spaceKey.setImageResource(KeypadKIME.spaceKeyBackgrounds[0]);
            return;
        }
        if (fromTheme.equals("online")) {
            // An empty package name takes the else branch and uses only bundled resources.
            if (selectedTheme.getThemePackage().length() > 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                // If the theme package is not installed, res stays null and every lookup below
                // throws. Each asset then falls back on its own to the bundled resource in its
                // catch, so one missing asset never blocks the others.
                Resources res = null;
                try {
                    res = instance.getPackageManager().getResourcesForApplication(selectedTheme.getThemePackage() + "");
                } catch (PackageManager.NameNotFoundException e) {
                }
                try {
                    // A popup_bg that cannot be found makes getDrawable throw, which selects the
                    // bundled popup background.
                    backgroundDrawable = selectedTheme.getThemePackage().length() > 0
                        ? res.getDrawable(res.getIdentifier("popup_bg", "drawable", selectedTheme.getThemePackage() + ""))
                        : getResources().getDrawable(KeypadKIME.popupBackgrounds[0]);
                } catch (Exception e) {
                    backgroundDrawable = getResources().getDrawable(KeypadKIME.popupBackgrounds[0]);
                }
                try {
                    topBackground = selectedTheme.getThemePackage().length() > 0
                        ? res.getDrawable(res.getIdentifier("top_bg", "drawable", selectedTheme.getThemePackage() + ""))
                        : getResources().getDrawable(KeypadKIME.topBackgrounds[0]);
                    topBarView.setBackground(topBackground);
                } catch (Exception e) {
                    topBackground = getResources().getDrawable(KeypadKIME.topBackgrounds[0]);
                    topBarView.setBackground(topBackground);
                }
                try {
                    bitmap = selectedTheme.getThemePackage().length() > 0
                        ? BitmapFactory.decodeResource(res, res.getIdentifier("key_unpresed", "drawable", selectedTheme.getThemePackage() + ""), opts)
                        : BitmapFactory.decodeResource(instance.getResources(), 2131233045);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233045);
                }
                keyUnpressedBitmap = bitmap;
                try {
                    bitmap = selectedTheme.getThemePackage().length() > 0
                        ? BitmapFactory.decodeResource(res, res.getIdentifier("key_presed", "drawable", selectedTheme.getThemePackage() + ""), opts)
                        : BitmapFactory.decodeResource(instance.getResources(), 2131233044);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233044);
                }
                keyPressedBitmap = bitmap;
                try {
                    bitmap = selectedTheme.getThemePackage().length() > 0
                        ? BitmapFactory.decodeResource(res, res.getIdentifier("ic_menu11", "drawable", selectedTheme.getThemePackage() + ""), opts)
                        : BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.menuIcons[0]);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.menuIcons[0]);
                }
                menuIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_emoji11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.emojiIcons[0]);
                }
                emojiIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_sticker11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.stickerIcons[0]);
                }
                stickerIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_glf11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.gifIcons[0]);
                }
                gifIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_art11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.artIcons[0]);
                }
                artIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_voice11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.voiceIcons[0]);
                }
                voiceIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_fancy11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.fancyIcons[0]);
                }
                fancyIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_zoom11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.zoomIcons[0]);
                }
                zoomIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("ic_keyboard11", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.keyboardIcons[0]);
                }
                keyboardIcon = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("dotkey_unpresed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231047);
                }
                dotKeyUnpressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("dotkey_presed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231046);
                }
                dotKeyPressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("delkey_unpresed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231021);
                }
                delKeyUnpressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("delkey_presed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231020);
                }
                delKeyPressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("sidekey_unpresed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233362);
                }
                sideKeyUnpressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("sidekey_presed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233361);
                }
                sideKeyPressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("spacekey_unpresed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233371);
                }
                spaceKeyUnpressedBitmap = bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("spacekey_presed", "drawable", selectedTheme.getThemePackage() + ""), opts);
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233370);
                }
                spaceKeyPressedBitmap = bitmap;
            } else {
                // Bundled defaults for every key state and icon, so no field below is left from a
                // previous theme.
                keyUnpressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233045);
                dotKeyUnpressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231047);
                delKeyUnpressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231021);
                delKeyPressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131231020);
                sideKeyUnpressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233362);
                sideKeyPressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233361);
                spaceKeyUnpressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233371);
                spaceKeyPressedBitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233370);
                backgroundDrawable = getResources().getDrawable(KeypadKIME.popupBackgrounds[0]);
                topBackground = getResources().getDrawable(KeypadKIME.topBackgrounds[0]);
                topBarView.setBackground(topBackground);
                bitmap = BitmapFactory.decodeResource(instance.getResources(), 2131233044);
                keyPressedBitmap = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.menuIcons[0]);
                menuIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.emojiIcons[0]);
                emojiIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.stickerIcons[0]);
                stickerIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.gifIcons[0]);
                gifIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.artIcons[0]);
                artIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.voiceIcons[0]);
                voiceIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.fancyIcons[0]);
                fancyIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.zoomIcons[0]);
                zoomIcon = bitmap;
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.keyboardIcons[0]);
                keyboardIcon = bitmap;
            }
            // The online branch never assigns the nine-patch fields, so a keyUnpressedPatch left
            // by an earlier diy or folder-based call on this activity still selects
            // applyBitmaps. It then draws with those older patches instead of the bitmaps
            // decoded just above.
            if (keyUnpressedPatch == null) {
                setThemeBitmaps(keyUnpressedBitmap, menuIcon, stickerIcon, voiceIcon, fancyIcon, zoomIcon, gifIcon, emojiIcon, artIcon, keyboardIcon, dotKeyUnpressedBitmap, delKeyUnpressedBitmap, sideKeyUnpressedBitmap, spaceKeyUnpressedBitmap);
            } else {
                applyBitmaps(keyUnpressedPatch, menuIcon, stickerIcon, voiceIcon, fancyIcon, zoomIcon, gifIcon, emojiIcon, artIcon, keyboardIcon, delKeyUnpressedPatch, dotKeyUnpressedPatch, sideKeyUnpressedPatch, spaceKeyUnpressedPatch);
            }
        } else if (fromTheme.equals("diy")) {

            // For every asset in a diy folder, a nine-patch file (.9.png) is preferred over a
            // plain .png with the same base name.
            if (new File(themeFolderPath + "/popup_bg.9.png").exists()) {
                backgroundDrawable = NinePatchUtils.createDrawable(
                    getResources(),
                    BitmapFactory.decodeFile(themeFolderPath + "/popup_bg.9.png"),
                    "popup_bg.9.png"
                );
            } else {
                backgroundDrawable = Drawable.createFromPath(themeFolderPath + "/popup_bg.png");
            }
            if (new File(themeFolderPath + "/top_bg.9.png").exists()) {
                topBackground = NinePatchUtils.createDrawable(
                    getResources(),
                    BitmapFactory.decodeFile(themeFolderPath + "/top_bg.9.png"),
                    "top_bg.9.png"
                );
            } else {
                topBackground = Drawable.createFromPath(themeFolderPath + "/top_bg.png");
            }
            topBarView.setBackground(topBackground);

            StringBuilder keyUnpressedBuilder = new StringBuilder().append(themeFolderPath);
            // The existence check and the final path use the same builder contents. The suffix is
            // appended only after the check, so the decoded file is the one that was tested.
            String keyUnpressedFile = new File(keyUnpressedBuilder.toString() + "/key_unpresed.9.png").exists()
                ? "/key_unpresed.9.png"
                : "/key_unpresed.png";
            keyUnpressedBuilder.append(keyUnpressedFile);
            try {
                // The chosen path is stored in keyUnpressedPath as part of the call. If decoding
                // or patch creation throws, the bitmap and patch fields keep whatever they held
                // before rather than being cleared. The same holds for every key image below.
                keyUnpressedBitmap = BitmapFactory.decodeFile(keyUnpressedPath = keyUnpressedBuilder.toString());
                keyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    keyUnpressedBitmap,
                    "key_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder keyPressedBuilder = new StringBuilder().append(themeFolderPath);
            String keyPressedFile = new File(keyPressedBuilder.toString() + "/key_presed.9.png").exists()
                ? "/key_presed.9.png"
                : "/key_presed.png";
            keyPressedBuilder.append(keyPressedFile);
            try {
                keyPressedBitmap = BitmapFactory.decodeFile(keyPressedPath = keyPressedBuilder.toString());
                keyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    keyPressedBitmap,
                    "key_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder dotUnpressedBuilder = new StringBuilder().append(themeFolderPath);
            String dotUnpressedFile = new File(dotUnpressedBuilder.toString() + "/dotkey_unpresed.9.png")
                .exists() ? "/dotkey_unpresed.9.png" : "/dotkey_unpresed.png";
            dotUnpressedBuilder.append(dotUnpressedFile);
            try {
                dotKeyUnpressedBitmap = BitmapFactory.decodeFile(dotKeyUnpressedPath = dotUnpressedBuilder.toString());
                dotKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    dotKeyUnpressedBitmap,
                    "dotkey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder dotPressedBuilder = new StringBuilder().append(themeFolderPath);
            String dotPressedFile = new File(dotPressedBuilder.toString() + "/dotkey_presed.9.png")
                .exists() ? "/dotkey_presed.9.png" : "/dotkey_presed.png";
            dotPressedBuilder.append(dotPressedFile);
            try {
                dotKeyPressedBitmap = BitmapFactory.decodeFile(dotKeyPressedPath = dotPressedBuilder.toString());
                dotKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    dotKeyPressedBitmap,
                    "dotkey_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder delUnpressedBuilder = new StringBuilder().append(themeFolderPath);
            String delUnpressedFile = new File(delUnpressedBuilder.toString() + "/delkey_unpresed.9.png")
                .exists() ? "/delkey_unpresed.9.png" : "/delkey_unpresed.png";
            delUnpressedBuilder.append(delUnpressedFile);
            try {
                delKeyUnpressedBitmap = BitmapFactory.decodeFile(delKeyUnpressedPath = delUnpressedBuilder.toString());
                delKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    delKeyUnpressedBitmap,
                    "delkey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder delPressedBuilder = new StringBuilder().append(themeFolderPath);
            String delPressedFile = new File(delPressedBuilder.toString() + "/delkey_presed.9.png")
                .exists() ? "/delkey_presed.9.png" : "/delkey_presed.png";
            delPressedBuilder.append(delPressedFile);
            try {
                delKeyPressedBitmap = BitmapFactory.decodeFile(delKeyPressedPath = delPressedBuilder.toString());
                delKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    delKeyPressedBitmap,
                    "delkey_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder sideUnpressedBuilder = new StringBuilder().append(themeFolderPath);
            String sideUnpressedFile = new File(sideUnpressedBuilder.toString() + "/sidekey_unpresed.9.png")
                .exists() ? "/sidekey_unpresed.9.png" : "/sidekey_unpresed.png";
            sideUnpressedBuilder.append(sideUnpressedFile);
            try {
                sideKeyUnpressedBitmap = BitmapFactory.decodeFile(sideKeyUnpressedPath = sideUnpressedBuilder.toString());
                sideKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    sideKeyUnpressedBitmap,
                    "sidekey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder sidePressedBuilder = new StringBuilder().append(themeFolderPath);
            String sidePressedFile = new File(sidePressedBuilder.toString() + "/sidekey_presed.9.png")
                .exists() ? "/sidekey_presed.9.png" : "/sidekey_presed.png";
            sidePressedBuilder.append(sidePressedFile);
            try {
                sideKeyPressedBitmap = BitmapFactory.decodeFile(sideKeyPressedPath = sidePressedBuilder.toString());
                sideKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    sideKeyPressedBitmap,
                    "sidekey_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder spaceUnpressedBuilder = new StringBuilder().append(themeFolderPath);
            String spaceUnpressedFile = new File(spaceUnpressedBuilder.toString() + "/spacekey_unpresed.9.png")
                .exists() ? "/spacekey_unpresed.9.png" : "/spacekey_unpresed.png";
            spaceUnpressedBuilder.append(spaceUnpressedFile);
            try {
                spaceKeyUnpressedBitmap = BitmapFactory.decodeFile(spaceKeyUnpressedPath = spaceUnpressedBuilder.toString());
                spaceKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    spaceKeyUnpressedBitmap,
                    "spacekey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder spacePressedBuilder = new StringBuilder().append(themeFolderPath);
            String spacePressedFile = new File(spacePressedBuilder.toString() + "/spacekey_presed.9.png")
                .exists() ? "/spacekey_presed.9.png" : "/spacekey_presed.png";
            spacePressedBuilder.append(spacePressedFile);
            try {
                spaceKeyPressedBitmap = BitmapFactory.decodeFile(spaceKeyPressedPath = spacePressedBuilder.toString());
                spaceKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    spaceKeyPressedBitmap,
                    "spacekey_presed.9.png"
                );
            } catch (Exception e) {
            }

            // A diy icon file that cannot be opened is replaced by the bundled icon at index 0.
            String topIconPath = themeFolderPath + "/ic_menu.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(topIconPath));
                menuIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.menuIcons[0]);
                menuIcon = bitmap;
            }

            String emojiIconPath = themeFolderPath + "/ic_emoji.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(emojiIconPath));
                emojiIcon = bitmap;
            } catch (FileNotFoundException e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.emojiIcons[0]);
                emojiIcon = bitmap;
            }

            String stickerIconPath = themeFolderPath + "/ic_sticker.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(stickerIconPath));
                stickerIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.stickerIcons[0]);
                stickerIcon = bitmap;
            }

            // The file is named ic_glf.png. A file with any other name falls back to the bundled
            // GIF icon.
            String gifIconPath = themeFolderPath + "/ic_glf.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(gifIconPath));
                gifIcon = bitmap;
            } catch (FileNotFoundException e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.gifIcons[0]);
                gifIcon = bitmap;
            }

            String artIconPath = themeFolderPath + "/ic_art.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(artIconPath));
                artIcon = bitmap;
            } catch (FileNotFoundException e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.artIcons[0]);
                artIcon = bitmap;
            }

            String voiceIconPath = themeFolderPath + "/ic_voice.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(voiceIconPath));
                voiceIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.voiceIcons[0]);
                voiceIcon = bitmap;
            }

            String fancyIconPath = themeFolderPath + "/ic_fancy.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(fancyIconPath));
                fancyIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.fancyIcons[0]);
                fancyIcon = bitmap;
            }

            String zoomIconPath = themeFolderPath + "/ic_zoom.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(zoomIconPath));
                zoomIcon = bitmap;
            } catch (FileNotFoundException e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.zoomIcons[0]);
                zoomIcon = bitmap;
            }

            String keyboardIconPath = themeFolderPath + "/ic_keyboard.png";
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(keyboardIconPath));
                keyboardIcon = bitmap;
            } catch (FileNotFoundException e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.keyboardIcons[0]);
                keyboardIcon = bitmap;
            }
            try {
                // keyUnpressedPatch decides between the two setters. Exceptions from either setter
                // are caught here so the tint step below still runs.
                if (keyUnpressedPatch == null) {
                    setThemeBitmaps(keyUnpressedBitmap, menuIcon, stickerIcon, voiceIcon, fancyIcon, zoomIcon, gifIcon, emojiIcon, artIcon, keyboardIcon, dotKeyUnpressedBitmap, delKeyUnpressedBitmap, sideKeyUnpressedBitmap, spaceKeyUnpressedBitmap);
                } else {
                    applyBitmaps(keyUnpressedPatch, menuIcon, stickerIcon, voiceIcon, fancyIcon, zoomIcon, gifIcon, emojiIcon, artIcon, keyboardIcon, delKeyUnpressedPatch, dotKeyUnpressedPatch, sideKeyUnpressedPatch, spaceKeyUnpressedPatch);
                }
            } catch (Exception e) {
                try {
                    boolean tintIcons = currentItem.menuColorCheckSave;
                } catch (Exception ignored) {
                }
            }
            // Applied after the setter calls so that the bundled icons, tinted last, are what
            // these nine views show. SRC_IN keeps each icon's alpha and replaces its color; for
            // example, an iconColor of 0xFFFF0000 gives solid red glyphs.
            if (currentItem.menuColorCheckSave) {
                menuIconView.setImageResource(KeypadKIME.menuIcons[0]);
                emojiIconView.setImageResource(KeypadKIME.emojiIcons[0]);
                stickerIconView.setImageResource(KeypadKIME.stickerIcons[0]);
                gifIconView.setImageResource(KeypadKIME.gifIcons[0]);
                artIconView.setImageResource(KeypadKIME.artIcons[0]);
                voiceIconView.setImageResource(KeypadKIME.voiceIcons[0]);
                fancyIconView.setImageResource(KeypadKIME.fancyIcons[0]);
                keyboardIconView.setImageResource(KeypadKIME.keyboardIcons[0]);
                zoomIconView.setImageResource(KeypadKIME.zoomIcons[0]);
                menuIconView.setColorFilter(new PorterDuffColorFilter(currentItem.menuColorFinal, PorterDuff.Mode.SRC_IN));
                emojiIconView.setColorFilter(new PorterDuffColorFilter(currentItem.menuColorFinal, PorterDuff.Mode.SRC_IN));
                stickerIconView.setColorFilter(new PorterDuffColorFilter(currentItem.menuColorFinal, PorterDuff.Mode.SRC_IN));
                gifIconView.setColorFilter(new PorterDuffColorFilter(currentItem.menuColorFinal, PorterDuff.Mode.SRC_IN));
                artIconView.setColorFilter(new PorterDuffColorFilter(currentItem.menuColorFinal, PorterDuff.Mode.SRC_IN));
                voiceIconView.setColorFilter(new PorterDuffColorFilter(currentItem.menuColorFinal, PorterDuff.Mode.SRC_IN));
                fancyIconView.setColorFilter(new PorterDuffColorFilter(currentItem.menuColorFinal, PorterDuff.Mode.SRC_IN));
                zoomIconView.setColorFilter(new PorterDuffColorFilter(currentItem.menuColorFinal, PorterDuff.Mode.SRC_IN));
                keyboardIconView.setColorFilter(new PorterDuffColorFilter(currentItem.menuColorFinal, PorterDuff.Mode.SRC_IN));
            }
        } else {
            // Key images are read from the density-specific subfolder when the theme provides one
            String densityDrawableFolder = AppUtils.getDrawableFolderForDensity(getApplicationContext());
            // The folder string is appended with no separator, so the value returned for the
            // density must carry its own leading slash. If that folder does not exist, subFolder
            // stays empty and every file below is read straight from themeFolderPath.
            if (new File(themeFolderPath + densityDrawableFolder).exists()) {
                subFolder = densityDrawableFolder;
            }
            StringBuilder popupPath = new StringBuilder();
            popupPath.append(themeFolderPath);
            popupPath.append(subFolder);
            // append changes the builder in place. The path passed to decodeFile is therefore the
            // same one whose existence was just checked.
            if (new File(popupPath.toString() + "/popup_bg.9.png").exists()) {
                backgroundDrawable = NinePatchUtils.createDrawable(
                    getResources(),
                    BitmapFactory.decodeFile(popupPath.append("/popup_bg.9.png").toString()),
                    "popup_bg.9.png"
                );
            } else {
                backgroundDrawable = Drawable.createFromPath(popupPath.append("/popup_bg.png").toString());
            }

            StringBuilder topBarPath = new StringBuilder();
            topBarPath.append(themeFolderPath);
            topBarPath.append(subFolder);
            if (new File(topBarPath.toString() + "/top_bg.9.png").exists()) {
                topBackground = NinePatchUtils.createDrawable(
                    getResources(),
                    BitmapFactory.decodeFile(topBarPath.append("/top_bg.9.png").toString()),
                    "top_bg.9.png"
                );
            } else {
                topBackground = Drawable.createFromPath(topBarPath.append("/top_bg.png").toString());
            }
            topBarView.setBackground(topBackground);

            StringBuilder keyUnpressedBuilder = new StringBuilder();
            keyUnpressedBuilder.append(themeFolderPath);
            keyUnpressedBuilder.append(subFolder);
            String suffix = new File(keyUnpressedBuilder.toString() + "/key_unpresed.9.png").exists() ? "/key_unpresed.9.png" : "/key_unpresed.png";
            keyUnpressedBuilder.append(suffix);
            try {
                keyUnpressedBitmap = BitmapFactory.decodeFile(keyUnpressedPath = keyUnpressedBuilder.toString());
                keyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    keyUnpressedBitmap,
                    "key_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder keyPressedBuilder = new StringBuilder();
            keyPressedBuilder.append(themeFolderPath);
            keyPressedBuilder.append(subFolder);
            String keyPressedSuffix = new File(keyPressedBuilder.toString() + "/key_presed.9.png").exists() ? "/key_presed.9.png" : "/key_presed.png";
            keyPressedBuilder.append(keyPressedSuffix);
            try {
                keyPressedBitmap = BitmapFactory.decodeFile(keyPressedPath = keyPressedBuilder.toString());
                keyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    keyPressedBitmap,
                    "key_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder dotUnpressedBuilder = new StringBuilder();
            dotUnpressedBuilder.append(themeFolderPath);
            dotUnpressedBuilder.append(subFolder);
            String dotUnpressedSuffix = new File(dotUnpressedBuilder.toString() + "/dotkey_unpresed.9.png").exists() ? "/dotkey_unpresed.9.png" : "/dotkey_unpresed.png";
            dotUnpressedBuilder.append(dotUnpressedSuffix);
            try {
                dotKeyUnpressedBitmap = BitmapFactory.decodeFile(dotKeyUnpressedPath = dotUnpressedBuilder.toString());
                dotKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    dotKeyUnpressedBitmap,
                    "dotkey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder dotPressedBuilder = new StringBuilder();
            dotPressedBuilder.append(themeFolderPath);
            dotPressedBuilder.append(subFolder);
            String dotPressedSuffix = new File(dotPressedBuilder.toString() + "/dotkey_presed.9.png").exists() ? "/dotkey_presed.9.png" : "/dotkey_presed.png";
            dotPressedBuilder.append(dotPressedSuffix);
            try {
                dotKeyPressedBitmap = BitmapFactory.decodeFile(dotKeyPressedPath = dotPressedBuilder.toString());
                dotKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    dotKeyPressedBitmap,
                    "dotkey_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder delUnpressedBuilder = new StringBuilder();
            delUnpressedBuilder.append(themeFolderPath);
            delUnpressedBuilder.append(subFolder);
            String delUnpressedSuffix = new File(delUnpressedBuilder.toString() + "/delkey_unpresed.9.png").exists() ? "/delkey_unpresed.9.png" : "/delkey_unpresed.png";
            delUnpressedBuilder.append(delUnpressedSuffix);
            try {
                delKeyUnpressedBitmap = BitmapFactory.decodeFile(delKeyUnpressedPath = delUnpressedBuilder.toString());
                delKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    delKeyUnpressedBitmap,
                    "delkey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder delPressedBuilder = new StringBuilder();
            delPressedBuilder.append(themeFolderPath);
            delPressedBuilder.append(subFolder);
            String delPressedSuffix = new File(delPressedBuilder.toString() + "/delkey_presed.9.png").exists() ? "/delkey_presed.9.png" : "/delkey_presed.png";
            delPressedBuilder.append(delPressedSuffix);
            try {
                delKeyPressedBitmap = BitmapFactory.decodeFile(delKeyPressedPath = delPressedBuilder.toString());
                delKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    delKeyPressedBitmap,
                    "delkey_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder sideUnpressedBuilder = new StringBuilder();
            sideUnpressedBuilder.append(themeFolderPath);
            sideUnpressedBuilder.append(subFolder);
            String sideUnpressedSuffix = new File(sideUnpressedBuilder.toString() + "/sidekey_unpresed.9.png").exists() ? "/sidekey_unpresed.9.png" : "/sidekey_unpresed.png";
            sideUnpressedBuilder.append(sideUnpressedSuffix);
            try {
                sideKeyUnpressedBitmap = BitmapFactory.decodeFile(sideKeyUnpressedPath = sideUnpressedBuilder.toString());
                sideKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    sideKeyUnpressedBitmap,
                    "sidekey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder sidePressedBuilder = new StringBuilder();
            sidePressedBuilder.append(themeFolderPath);
            sidePressedBuilder.append(subFolder);
            String sidePressedSuffix = new File(sidePressedBuilder.toString() + "/sidekey_presed.9.png").exists() ? "/sidekey_presed.9.png" : "/sidekey_presed.png";
            sidePressedBuilder.append(sidePressedSuffix);
            try {
                sideKeyPressedBitmap = BitmapFactory.decodeFile(sideKeyPressedPath = sidePressedBuilder.toString());
                sideKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    sideKeyPressedBitmap,
                    "sidekey_presed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder spaceUnpressedBuilder = new StringBuilder();
            spaceUnpressedBuilder.append(themeFolderPath);
            spaceUnpressedBuilder.append(subFolder);
            String spaceUnpressedSuffix = new File(spaceUnpressedBuilder.toString() + "/spacekey_unpresed.9.png").exists() ? "/spacekey_unpresed.9.png" : "/spacekey_unpresed.png";
            spaceUnpressedBuilder.append(spaceUnpressedSuffix);
            try {
                spaceKeyUnpressedBitmap = BitmapFactory.decodeFile(spaceKeyUnpressedPath = spaceUnpressedBuilder.toString());
                spaceKeyUnpressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    spaceKeyUnpressedBitmap,
                    "spacekey_unpresed.9.png"
                );
            } catch (Exception e) {
            }

            StringBuilder spacePressedBuilder = new StringBuilder();
            spacePressedBuilder.append(themeFolderPath);
            spacePressedBuilder.append(subFolder);
            String spacePressedSuffix = new File(spacePressedBuilder.toString() + "/spacekey_presed.9.png").exists() ? "/spacekey_presed.9.png" : "/spacekey_presed.png";
            spacePressedBuilder.append(spacePressedSuffix);
            try {
                spaceKeyPressedBitmap = BitmapFactory.decodeFile(spaceKeyPressedPath = spacePressedBuilder.toString());
                spaceKeyPressedPatch = NinePatchUtils.createDrawable(
                    getResources(),
                    spaceKeyPressedBitmap,
                    "spacekey_presed.9.png"
                );
            } catch (Exception e) {
            }

            // Top icons are read from the theme root, not the density subfolder, and use the names
            // ending in 11 with .webp. A missing file sets the icon to null here. The bundled icon
            // is used only when something other than FileNotFoundException is thrown.
            String menuIconPath = themeFolderPath + "/Top_Icons/ic_menu11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(menuIconPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                menuIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.menuIcons[0]);
                menuIcon = bitmap;
            }

            String emojiIconPath = themeFolderPath + "/Top_Icons/ic_emoji11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(emojiIconPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                emojiIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.emojiIcons[0]);
                emojiIcon = bitmap;
            }

            String stickerPath = themeFolderPath + "/Top_Icons/ic_sticker11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(stickerPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                stickerIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.stickerIcons[0]);
                stickerIcon = bitmap;
            }

            String gifPath = themeFolderPath + "/Top_Icons/ic_glf11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(gifPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                gifIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.gifIcons[0]);
                gifIcon = bitmap;
            }

            String artPath = themeFolderPath + "/Top_Icons/ic_art11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(artPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                artIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.artIcons[0]);
                artIcon = bitmap;
            }

            String voicePath = themeFolderPath + "/Top_Icons/ic_voice11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(voicePath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                voiceIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.voiceIcons[0]);
                voiceIcon = bitmap;
            }

            String fancyPath = themeFolderPath + "/Top_Icons/ic_fancy11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(fancyPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                fancyIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.fancyIcons[0]);
                fancyIcon = bitmap;
            }

            String zoomPath = themeFolderPath + "/Top_Icons/ic_zoom11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(zoomPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                zoomIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.zoomIcons[0]);
                zoomIcon = bitmap;
            }

            String keyboardPath = themeFolderPath + "/Top_Icons/ic_keyboard11.webp";
            try {
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(keyboardPath));
                } catch (FileNotFoundException e) {
                    bitmap = null;
                }
                keyboardIcon = bitmap;
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.keyboardIcons[0]);
                keyboardIcon = bitmap;
            }
            // Same choice as the other branches. A null keyUnpressedPatch means bitmaps are used,
            // and any exception from the setter is swallowed.
            try {
                if (keyUnpressedPatch == null) {
                    setThemeBitmaps(keyUnpressedBitmap, menuIcon, stickerIcon, voiceIcon, fancyIcon, zoomIcon, gifIcon, emojiIcon, artIcon, keyboardIcon, dotKeyUnpressedBitmap, delKeyUnpressedBitmap, sideKeyUnpressedBitmap, spaceKeyUnpressedBitmap);
                } else {
                    applyBitmaps(keyUnpressedPatch, menuIcon, stickerIcon, voiceIcon, fancyIcon, zoomIcon, gifIcon, emojiIcon, artIcon, keyboardIcon, delKeyUnpressedPatch, dotKeyUnpressedPatch, sideKeyUnpressedPatch, spaceKeyUnpressedPatch);
                }
            } catch (Exception e) {
            }
        }
    }
	public static boolean soundLoaded = false;

	public static int soundStreamId;

	/**
	 * Builds one settings page per category; every page gets the option set picked by the first
	 * category's key alone. The list must not be empty, or get(0) throws. instance, inflater2 and
	 * themePager must already be set.
	 */
	public static void setupThemeViews(ArrayList<SoundCategory> allCategories) {
		ArrayList<SoundCategory> list = new ArrayList<SoundCategory>();
		themeAdapter = new app.adapter.ThemePagerAdapter();

		// Keys containing "bg" are matched before every other key, so the order of these checks
		// decides which option set wins.
		if (allCategories.get(0).getKey().contains("bg"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "text_color", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "menu_color", ig));
				// The blur option is offered only while StoragePaths.gifReady is false.
				if (!StoragePaths.gifReady) {
					allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "blur", ig));
				}
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "bg_color", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = allThemeView.findViewById(R.id.setting);
				// Each pass overwrites the static adapter field, so afterwards it refers only to
				// the last page's adapter.
				requestManager = new ThemeColorAdapter(instance, allSettings, false);
				g.setAdapter(requestManager);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				// The page is stored at the category's own index, so pager position and category
				// index line up.
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().contains("from_gif"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "text_color", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "menu_color", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = allThemeView.findViewById(R.id.setting);
				requestManager = new ThemeColorAdapter(instance, allSettings, false);
				g.setAdapter(requestManager);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().equals("from_key"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "key_trans", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "key_height", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = allThemeView.findViewById(R.id.setting);
				themeAdapter5 = new ThemeAdapter5(instance, allSettings);
				g.setAdapter(themeAdapter5);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().equals("from_font"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "font_color", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "font_size", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "font_shaddow", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "suggest_text_color", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "suggest_text_size", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = allThemeView.findViewById(R.id.setting);
				fontAdapter = new FontThemeAdapter(instance, allSettings);
				g.setAdapter(fontAdapter);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().equals("from_sound"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "key_volume", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = allThemeView.findViewById(R.id.setting);
				soundSettingsAdapter = new SoundSettingsAdapter(instance, allSettings);
				g.setAdapter(soundSettingsAdapter);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().contains("effect"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "key_popup", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = allThemeView.findViewById(R.id.setting);
				effectSwitchAdapter = new EffectSwitchAdapter(instance, allSettings, false);
				g.setAdapter(effectSwitchAdapter);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().equals("from_sparkle"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "sparkle_trans", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = allThemeView.findViewById(R.id.setting);
				sparkleAdapter = new ThemeSparkleAdapter(instance, allSettings);
				g.setAdapter(sparkleAdapter);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().equals("from_animation"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "animation_trans", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = allThemeView.findViewById(R.id.setting);
				animationAdapter = new AnimationThemeAdapter(instance, allSettings);
				g.setAdapter(animationAdapter);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else
		{
			return;
		}
		setupFontList(allCategories);
	}
	private static app.adapter.ThemePagerAdapter themeAdapter;
	TextView titleView, messageView, hintView;
	boolean hasChangedColor = false;
	NinePatchDrawable defaultPatchNum;
	NinePatchDrawable rightBackground;
	static ThemeColorAdapter requestManager;
	static ThemeAdapter5 themeAdapter5;
	static ThemeSparkleAdapter sparkleAdapter;
	String[] itemNames;
	private File sourceFileTheme;
	static LayoutInflater inflater2;
	private void showCreateThemeAds() {

		// The "CreateTheme" setting picks the full-screen ad network. An unknown or missing value
		// returns before anything is written.
		if (prefs.getString("CreateTheme", "blank").equals("admob")) {
			helper.postAdmobFullTask();
			return;
		} else if (prefs.getString("CreateTheme", "blank").equals("fb")) {
			helper.postFacebookFullTask();
			return;
		} else if (prefs.getString("CreateTheme", "blank").equals("adx")) {
			helper.postAdxFullTask();
			return;

		} else if (prefs.getString("CreateTheme", "blank").equals("both")) {
			// "both" alternates: the stored flag defaults to true, so the first call shows Admob
			// and stores false, and the next shows Adx.
			if (!prefs.getBoolean("CreateThemeAds", true)) {
				helper.postAdxFullTask();
				prefsEditor.putBoolean("CreateThemeAds", true);
			} else {
				helper.postAdmobFullTask();
				prefsEditor.putBoolean("CreateThemeAds", false);
			}
		} else if (prefs.getString("CreateTheme", "blank").equals("ad-fb")) {
			// "ad-fb" uses the same flag scheme, alternating Admob and Facebook.
			if (!prefs.getBoolean("CreateThemeAds", true)) {
				helper.postFacebookFullTask();
				prefsEditor.putBoolean("CreateThemeAds", true);
			} else {
				helper.postAdmobFullTask();
				prefsEditor.putBoolean("CreateThemeAds", false);
			}
		} else if (prefs.getString("CreateTheme", "blank").equals("tripple")) {
			// "tripple" cycles admob, adx, fb, then back to admob. The stored value starts at
			// admob. Any other stored value shows nothing and is left unchanged.
			if (prefs.getString("CreateThemeAdsData", "admob").equals("admob")) {
				helper.postAdmobFullTask();
				prefsEditor.putString("CreateThemeAdsData", "adx");
			} else if (prefs.getString("CreateThemeAdsData", "admob").equals("adx")) {
				helper.postAdxFullTask();
				prefsEditor.putString("CreateThemeAdsData", "fb");
			} else if (prefs.getString("CreateThemeAdsData", "admob").equals("fb")) {
				helper.postFacebookFullTask();
				prefsEditor.putString("CreateThemeAdsData", "admob");
			}
		} else {
			return;
		}
		// Reached only by the rotating modes, so their new position is persisted.
		prefsEditor.commit();
		prefsEditor.apply();
	}
	// Shows the native ad chosen by the "BackNative" setting
	private void showBackNativeAd(RelativeLayout container){
		// Same rotation scheme as the full-screen ads, kept under separate "BackNative" keys so
		// the two rotations advance independently.
		if (prefs.getString("BackNative", "blank").equals("admob")) {
			helper.showAdmobNative(getApplicationContext(), this, container,false);
			return;
		} else if (prefs.getString("BackNative", "blank").equals("fb")) {
			helper.showFacebookNative(getApplicationContext(), this, container);
			return;
		} else if (prefs.getString("BackNative", "blank").equals("adx")) {
			helper.showAdxNative(getApplicationContext(), this, container,false);
			return;
		} else if (prefs.getString("BackNative", "blank").equals("both")) {
			if (!prefs.getBoolean("BackNativeAds", true)) {
				helper.showAdxNative(getApplicationContext(), this, container,false);
				prefsEditor.putBoolean("BackNativeAds", true);
			} else {
				helper.showAdmobNative(getApplicationContext(), this, container,false);
				prefsEditor.putBoolean("BackNativeAds", false);
			}
		} else if (prefs.getString("BackNative", "blank").equals("ad-fb")) {
			if (!prefs.getBoolean("BackNativeAds", true)) {
				helper.showFacebookNative(getApplicationContext(), this, container);
				prefsEditor.putBoolean("BackNativeAds", true);
			} else {
				helper.showAdmobNative(getApplicationContext(), this, container,false);
				prefsEditor.putBoolean("BackNativeAds", false);
			}
		} else if (prefs.getString("BackNative", "blank").equals("tripple")) {
			if (prefs.getString("BackNativeAdsData", "admob").equals("admob")) {
				// Here the next position is written before the ad is requested, so the rotation
				// still advances if the ad call fails.
				prefsEditor.putString("BackNativeAdsData", "adx");
				helper.showAdmobNative(getApplicationContext(), this,container,false);
			} else if (prefs.getString("BackNativeAdsData", "admob").equals("adx")) {
				prefsEditor.putString("BackNativeAdsData", "fb");
				helper.showAdxNative(getApplicationContext(), this,container,false);
			} else if (prefs.getString("BackNativeAdsData", "admob").equals("fb")) {
				prefsEditor.putString("BackNativeAdsData", "admob");
				helper.showFacebookNative(getApplicationContext(), this,container);
			}
			prefsEditor.apply();
			prefsEditor.commit();
			return;
		} else {
			// An unrecognised setting hides the ad container instead of leaving an empty slot.
			container.setVisibility(View.GONE);
			return;
		}
		prefsEditor.commit();
		prefsEditor.apply();
	}
	boolean fromSetToDefaultSettings;

	/**
	 * These helpers compare only the URI authority; a null authority yields false because equals
	 * is called on the literal.
	 */
	public static boolean isDownloadsDocument(Uri paramUri) {
		return "com.android.providers.downloads.documents".equals(paramUri.getAuthority());
	}

	public static boolean isExternalStorageDocument(Uri paramUri) {
		return "com.android.externalstorage.documents".equals(paramUri.getAuthority());
	}

	public static boolean isGooglePhotosUri(Uri paramUri) {
		return "com.google.android.apps.photos.content".equals(paramUri.getAuthority());
	}

	public static boolean isMediaDocument(Uri paramUri) {
		return "com.android.providers.media.documents".equals(paramUri.getAuthority());
	}

	@SuppressLint("WrongConstant")
	public static void showBottomBar() {
		if (previewLayout.getVisibility() == View.VISIBLE) {
			bottomBar2.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The popup views are inflated once and reused, but a new PopupWindow is created on every
	 * call.
	 */
	private void showKeyPreview(final ImageView icon, final TextView label) {
		try {
			if (buttonBar == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popupView = layoutInflater.inflate(R.layout.view_createtheme_popup, null);
				buttonBar = popupView.findViewById(R.id.popup);
				titleLabel = popupView.findViewById(R.id.popup_txt);
			}
			if (Build.VERSION.SDK_INT >= 16) {
				buttonBar.setBackground(backgroundDrawable);
			} else {
				buttonBar.setBackgroundDrawable(backgroundDrawable);
			}
			titleLabel.setText(label.getText());

			if (popupView != null) {
				popupWindow = new PopupWindow(getBaseContext());
				popupWindow.setContentView(popupView);
				popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setBackgroundDrawable(null);
				popupWindow.setFocusable(true);
			}
			if (popupWindow != null) {
				// Passed as the y offset with Gravity.TOP, this places the popup 230 pixels above
				// the icon.
				int displayPopupY = -230;
				// Below API 19 the popup is never shown, so isShowing() is false and no dismissal
				// is scheduled.
				if (Build.VERSION.SDK_INT >= 19) {
					popupWindow.showAsDropDown(icon, Gravity.NO_GRAVITY, displayPopupY, Gravity.TOP);
				}

				if (KeyboardSettings.popupAnimEnabled) {
					popupWindow.setAnimationStyle(R.style.PreviewPopupAnimation);
				} else {
					popupWindow.setAnimationStyle(R.style.KeyPreviewAnimation);
				}

				final Handler handler = new Handler();
				// The dismissal is scheduled only if the popup is actually showing and the
				// activity is not finishing.
				if (!isFinishing() && popupWindow.isShowing()) {
					if (popupWindow != null) {
						// hide the preview shortly after it appears
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									popupWindow.dismiss();
								}catch (NullPointerException e){}
							}
						}, 200);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	private void showBackDialog() {
		try {
			if (backDialog != null) {
				backDialog.show();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Preloads every network the current mode can rotate to, so whichever one showCreateThemeAds
	 * picks is already loading.
	 */
	private void loadCreateThemeAds() {
		if (prefs.getString("CreateTheme", "blank").equals("admob")) {
			helper.scheduleAdmobFull(this, CreateThemeActivity.this);
		}
		else if (prefs.getString("CreateTheme", "blank").equals("fb")) {
			helper.scheduleFacebookFull(this, CreateThemeActivity.this);

		} else if (prefs.getString("CreateTheme", "blank").equals("adx")) {
			helper.scheduleAdxFull(this, CreateThemeActivity.this);
		} else if (prefs.getString("CreateTheme", "blank").equals("both")) {
			helper.scheduleAdmobFull(this, CreateThemeActivity.this);
			helper.scheduleAdxFull(this, CreateThemeActivity.this);
		} else if (prefs.getString("CreateTheme", "blank").equals("ad-fb")) {
			helper.scheduleAdmobFull(this, CreateThemeActivity.this);
			helper.scheduleFacebookFull(this, CreateThemeActivity.this);
		} else if (prefs.getString("CreateTheme", "blank").equals("tripple")) {
			helper.scheduleAdxFull(this, CreateThemeActivity.this);
			helper.scheduleAdmobFull(this, CreateThemeActivity.this);
			helper.scheduleFacebookFull(this, CreateThemeActivity.this);
		}
	}

	/**
	 * Each call replaces soundPool with a new pool of up to 15 streams on the music stream.
	 * soundStreamId holds the sample id returned by load, which playSound passes to play.
	 */
	public static void loadSound(Context con, String str) {
		try {
			KeyboardSettings.languageListener.soundPath = str;
			if (soundPool != null) {
				soundPool.release();
			}
			soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0); // MAX_SOUNDS,
			// AUDIO_STREAM,
			// 0
			if (str.equals("Default")) {
				/* for default sound */
				soundStreamId = soundPool.load(con, R.raw.default_sound, 1);

			} else if (str.endsWith("sound.mp3")) {
				// The path is trimmed to its directory without the trailing slash, so str must
				// start with its own separator. For example, "/a/b/theme.zip" becomes "/a/b" +
				// str.
				String path = KeyboardSettings.languageListener.bgPath;
				path = path.substring(0, path.lastIndexOf('/'));
				path = path + str;
				soundStreamId = soundPool.load(path, 1);

			}

			else if (str.equals("sound")) {
				Resources res = con.getPackageManager()
						.getResourcesForApplication(KeyboardSettings.languageListener.getPackageName() + "");
				// If the other package has no raw "sound" resource, nothing is loaded and
				// soundStreamId keeps its previous value.
				if (res.getIdentifier("sound", "raw", KeyboardSettings.languageListener.packageName) != 0) {
					AssetFileDescriptor afd = res.openRawResourceFd(
							res.getIdentifier("sound", "raw", KeyboardSettings.languageListener.getPackageName()));
					soundStreamId = soundPool.load(afd, 1);
				}
			} else {
				String themeSoundPath;
				themeSoundPath = StoragePaths.getSoundFilePath();
				soundStreamId = soundPool.load((themeSoundPath + str), 1);
			}

			// soundLoaded is set only by this callback; playSound stays silent until it fires.
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					soundLoaded = true;

				}
			});
		} catch (Exception e) {
			Log.v("Exception : ", e.getMessage());
		}
	}
	// click sounds
	private void playSound() {
		// Plays only after a sample has been loaded and reported complete.
		if (soundPool != null && soundStreamId != 0 && soundLoaded) {
			float volume;

			if (KeyboardSettings.scaleFactor != 0.0f) {
				final AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int mMaxVolume;
				mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

				// Scales the stored level against the stream maximum; for example, 7 with a
				// maximum of 15 gives a volume of about 0.47.
				volume = KeyboardSettings.scaleFactor / mMaxVolume;
			} else {
				// soundLevel is already a 0 to 1 fraction, set by updateSoundLevel.
				volume = KeyboardSettings.soundLevel;
			}

			soundPool.play(soundStreamId, volume, volume, 1, 0, 1.0f);
		}
	}
	public static void updateSoundLevel(){

		if (soundSettingsAdapter != null) {
			// Progress runs 0 to 100 and becomes a 0 to 1 level; for example, 60 gives 0.6.
			// Nothing happens until the sound settings page has been built.
			KeyboardSettings.soundProgress = SoundSettingsAdapter.getSoundLevel();
			KeyboardSettings.soundLevel = (float) KeyboardSettings.soundProgress / 100;
			soundSettingsAdapter.saveSoundLevel(KeyboardSettings.soundLevel);
		}
	}
	/**
	 * Asks the media scanner to index the file so it shows up in the gallery. A failure is only
	 * logged.
	 */
	private void scanMediaFile(Context context, String path) {
		try {
			MediaScannerConnection.scanFile(context, new String[]{path}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (Exception e) {
			Log.i("TAG", "There was an issue scanning gallery.");
		}
	}

	/**
	 * Returns the largest power of two that keeps both decoded sides at or above the target.
	 * options must already hold the outWidth and outHeight from a bounds-only decode, and both
	 * targets are expected to be positive.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int targetW, int targetH) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > targetH || width > targetW) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Example: 4000x3000 with target 1000x750. The halves are 2000x1500; the size goes 1
			// to 2 to 4, then 2000/4 = 500 is below 1000, so 4 is returned and the image decodes
			// at 1000x750.
			while ((halfHeight / inSampleSize) >= targetH && (halfWidth / inSampleSize) >= targetW) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Resets the preview to the cropped bitmap before tinting, so a new color replaces the old
	 * tint rather than stacking on it.
	 */
	public static void setPreviewBgColor(int color) {
		Log.w("msg", "setBgcolor-----------");
		backgroundImage.setImageBitmap(cropBitmap);
		backgroundImage.setColorFilter(color);
		// The color is recorded as a temporary value and flagged as changed.
		putInt("live_preview_color_tmp", color);
		putBoolean("preview_color_change", true);
	}
	public static float convertDpToPixels(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp / (metrics.densityDpi / 160f);
		return px;
	}
    public Bitmap keyPressed, defaultBitmapEnter;
    String effectPath, shiftImagePath;
    static ImageView keyView1, keyView2, keyView3, keyView4, keyView5, keyView6, keyView7, keyView8, keyView9,
            keyView10, keyView11, keyView12, keyView13, keyView14, keyView15, keyView16, keyView17, keyView18,
            keyView19, keyView20, keyView21, keyView22, keyView23, keyView24, keyView25, keyView26;
    static ImageView specialKey, specialKeyAlt, actionKey, sideKey;
    private int selectedColor;
    boolean colorChecked;

    int layoutWidth, layoutHeight;

    /**
     * Copies the whole stream in bufferSize chunks and only then unzips the archive. Both streams
     * are flushed and closed first, so the archive is complete on disk before unzipArchive reads
     * it. Every exception is caught here, so the caller gets no signal of success or failure.
     */
    public static void extractStream(InputStream inputStream, OutputStream outputStream, String zipFilePath, String outputDir) {
        try {
            byte[] data = new byte[bufferSize];
            while (true) {
                int count;
                if ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                } else {
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                    KeyboardSettings.unzipArchive(zipFilePath, outputDir);
                    break;
                }
            }
        } catch (IOException | NullPointerException e) {
        } catch (Exception e) {
        } finally {
            // the downloaded archive is removed whether or not extraction worked
            new File(zipFilePath).delete();
        }
    }
    /**
     * Requires the static prefsEditor to be set first. commit writes synchronously on the calling
     * thread.
     */
    public static void putBoolean(String key, boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }
    /**
     * destDir is created before the checks run, so it can exist even when the call then throws
     * because sourceDir is missing.
     */
    public static void copyDirectory(File sourceDir, File destDir) {
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        if (!sourceDir.exists()) {
            throw new IllegalArgumentException("sourceDir does not exist");
        } else if (sourceDir.isFile() || destDir.isFile()) {
            throw new IllegalArgumentException("Either sourceDir or destDir is not a directory");
        } else {
            copyDirectoryContents(sourceDir, destDir);
        }
    }
    public static void putFloat(String key, float value) {
        prefsEditor.putFloat(key, value);
        prefsEditor.commit();
    }
    /**
     * Subdirectories are recreated under destDir and copied recursively. Plain files go into a
     * "Key" subfolder of the destination rather than the destination itself. For example,
     * src/a.png becomes dest/Key/a.png, and src/sub/b.png becomes dest/sub/Key/b.png.
     */
    private static void copyDirectoryContents(File sourceDir, File destDir) {
        File[] filesList = sourceDir.listFiles();
        if (filesList != null && filesList.length > 0) {
            for (File file : filesList) {
                if (file.isDirectory()) {
                    File newDestDir = new File(destDir, file.getName());
                    System.out.println("CREATED DIR: " + newDestDir.getAbsolutePath());
                    newDestDir.mkdirs();
                    copyDirectory(file, newDestDir);
                } else {
                    // A failed copy is only printed, so the loop goes on with the remaining files.
                    copyFileQuietly(file, new File(destDir + "/Key/", file.getName()));
                }
            }
        }
    }

    public static void putInt(String key, int value) {
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }
    public static void copyFile(File f1, File f2) throws IOException {
        InputStream in = new FileInputStream(f1);
        OutputStream out = new FileOutputStream(f2);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0){
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    static void copyFileQuietly(File file1, File file2) {
        file2.getParentFile().mkdirs();
        try {
            copyFile(file1, file2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * FileWriter is opened without its append flag, so any existing config.json is truncated. The
     * append call therefore replaces the file's content with themeData.
     */
    public void writeConfigJson(String keyboardPath, String themeData) {
        try {
            FileWriter writer =
                    new FileWriter(new File(keyboardPath, "config.json"));
            writer.append(themeData);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * An empty path only clears the animation layout. Otherwise a new ParticleLayout replaces
     * whatever effect was shown before, and sensing starts after it is attached.
     */
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void showEffect(String path, int index) {
        if(!path.equals("")) {
            keyboardAnimationLayout.removeAllViews();
            effectRenderer = new ParticleLayout(getApplicationContext(), sensorManager, display, windowManager2, path);
            effectRenderer.setAlpha(KeyboardSettings.overlayTrans);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            effectRenderer.setLayoutParams(params);
            effectRenderer.setBackgroundResource(android.R.color.transparent);
            if (keyboardAnimationLayout.getChildCount() == 0) {
                keyboardAnimationLayout.removeAllViews();
                keyboardAnimationLayout.addView(effectRenderer);
            }
            effectRenderer.startSensing();
        } else {
            keyboardAnimationLayout.removeAllViews();
        }

    }
    /**
     * Always scales to a fixed 240x164 size. Returns null on failure, including out of memory, so
     * callers must handle null.
     */
    public Bitmap scaleBitmap(Bitmap original){
        try {
            return Bitmap.createScaledBitmap(original, 240, 164, true);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
    /**
     * A null bitmap shows the default background colour. Otherwise the bitmap is set 100 ms later
     * through a Handler bound to the calling thread's looper, so this must run on a thread that
     * has one. The try block only covers scheduling; the delayed setImageBitmap runs outside it.
     */
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void setKeyboardBackground(final Bitmap bg_temp) {
        // First change to the theme: reveals the preview and edit controls and hides the add
        // button. Unlike the colour, font and alpha setters, this shows bottomBar2 without
        // checking StoragePaths.dataReady.
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
        }
        putBoolean("preview_color_change", false);
        Log.w("msg", "setKeyboardBackgrounds==");
        backgroundImage.setColorFilter(null);
        Glide.with(instance).clear(backgroundImage); // the default background may still be loading into it
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                backgroundImage.setBackground(null);
            } else {
                backgroundImage.setImageDrawable(null);
            }
        } catch (Exception e) {
        }
        if (bg_temp == null) {
            backgroundImage.setBackgroundColor(KeyboardSettings.defaultBgColor);
        } else {
            try {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundImage.setImageBitmap(bg_temp);
                    }
                }, 100);
                Log.w("msg", "bg_temp==" + bg_temp);
            } catch (Exception | OutOfMemoryError e) {
                backgroundImage.setBackgroundColor(KeyboardSettings.defaultBgColor);
            }
        }
        // Stored even when bg_temp is null, so cropBitmap always mirrors the last value passed in.
        cropBitmap = bg_temp;
    }
    @SuppressLint({"WrongConstant", "RestrictedApi"})
    public void setBackgroundFile(String backgroundPath) {
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
        }
        // The listener receives the path even when it is empty.
        KeyboardSettings.languageListener.sparklePath = backgroundPath;

        // An empty path stops the effect animator. Otherwise the decoded file is handed to it;
        // decodeFile returns null for an unreadable file.
        if (!backgroundPath.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeFile(backgroundPath, new BitmapFactory.Options());
            animationLayout.removeAllViews();
            effectAnimator.setBitmap(bitmap);
        } else {
            effectAnimator.stop();
        }
    }

    public Boolean getBooleanPref(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void setSelectedColor(int color) {
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            // bottomBar2 is shown only once StoragePaths.dataReady is set. The same rule applies
            // in setTypeface, setAlphaValue and setKeyboardAlpha.
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }
        // Preview state is updated before the colour is persisted under "ColorCode", with
        // "color_select" marking that a colour was chosen.
        selectedColor = color;
        KeyboardSettings.languageListener.textColor = color;
        setTextColors(color);
        putInt("ColorCode", selectedColor);
        putBoolean("color_select", true);
    }
    /**
     * Each icon is reset to the first entry of its KeypadKIME icon array and then tinted. SRC_IN
     * keeps the icon's alpha shape and replaces its colours with the chosen one.
     */
    public void applyMenuColor(int color) {
        Log.w("msg", "setMenu_Color==");
        prefsEditor.putBoolean("menu_color_check", true);
        prefsEditor.putInt("menu_color_final_tmp", color);
        prefsEditor.commit();
        KeyboardSettings.languageListener.menuColorCheck = true;
        KeyboardSettings.languageListener.menuColor = color;
        diyMenuIcon.setImageResource(KeypadKIME.menuIcons[0]);
        diyEmojiIcon.setImageResource(KeypadKIME.emojiIcons[0]);
        diyStickerIcon.setImageResource(KeypadKIME.stickerIcons[0]);
        diyGifIcon.setImageResource(KeypadKIME.gifIcons[0]);
        diyArtIcon.setImageResource(KeypadKIME.artIcons[0]);
        diyVoiceIcon.setImageResource(KeypadKIME.voiceIcons[0]);
        diyFancyIcon.setImageResource(KeypadKIME.fancyIcons[0]);
        diyCloseIcon.setImageResource(KeypadKIME.closeIcons[0]);
        diySearchIcon.setImageResource(KeypadKIME.searchIcons[0]);

        diyMenuIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyEmojiIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyStickerIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyGifIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyArtIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyVoiceIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyFancyIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diyCloseIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        diySearchIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    /**
     * Falls back to defValue when prefs is not set yet. getBoolean has no such guard.
     */
    public int getIntPref(String key, int defValue) {
        if (prefs != null) {
            return prefs.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * Clears the key images first. One drawable instance is then shared by all 26 letter keys; the
     * dot and comma keys share iconDot, and the action and enter keys share iconEnter.
     */
    public void applyPatches(NinePatchDrawable backgroundPatch, NinePatchDrawable iconK, NinePatchDrawable iconDot, NinePatchDrawable iconEnter, NinePatchDrawable iconSide) {
        clearKeyImages();
        keyView1.setImageDrawable(backgroundPatch);
        keyView2.setImageDrawable(backgroundPatch);
        keyView3.setImageDrawable(backgroundPatch);
        keyView4.setImageDrawable(backgroundPatch);
        keyView5.setImageDrawable(backgroundPatch);
        keyView6.setImageDrawable(backgroundPatch);
        keyView7.setImageDrawable(backgroundPatch);
        keyView8.setImageDrawable(backgroundPatch);
        keyView9.setImageDrawable(backgroundPatch);
        keyView10.setImageDrawable(backgroundPatch);
        keyView11.setImageDrawable(backgroundPatch);
        keyView12.setImageDrawable(backgroundPatch);
        keyView13.setImageDrawable(backgroundPatch);
        keyView14.setImageDrawable(backgroundPatch);
        keyView15.setImageDrawable(backgroundPatch);
        keyView16.setImageDrawable(backgroundPatch);
        keyView17.setImageDrawable(backgroundPatch);
        keyView18.setImageDrawable(backgroundPatch);
        keyView19.setImageDrawable(backgroundPatch);
        keyView20.setImageDrawable(backgroundPatch);
        keyView21.setImageDrawable(backgroundPatch);
        keyView22.setImageDrawable(backgroundPatch);
        keyView23.setImageDrawable(backgroundPatch);
        keyView24.setImageDrawable(backgroundPatch);

        keyView25.setImageDrawable(backgroundPatch);
        keyView26.setImageDrawable(backgroundPatch);
        specialKey.setImageDrawable(iconK);
        specialKeyAlt.setImageDrawable(iconK);
        dotKey.setImageDrawable(iconDot);
        commaKey.setImageDrawable(iconDot);
        actionKey.setImageDrawable(iconEnter);
        enterKey.setImageDrawable(iconEnter);
        sideKey.setImageDrawable(iconSide);
    }
    /**
     * Unlike applyPatches, this does not call clearKeyImages first. It also sets the toolbar icon
     * bitmaps and clears the close icon's background.
     */
    @SuppressLint("WrongConstant")
    public void applyBitmaps(NinePatchDrawable backgroundPatch, Bitmap menuIcon,
                             Bitmap stickerIcon, Bitmap voiceIcon, Bitmap fancyIcon, Bitmap searchIcon,
                             Bitmap gifIcon, Bitmap emojiIcon, Bitmap artIcon, Bitmap closeIcon,
                             NinePatchDrawable iconK, NinePatchDrawable iconDot,
                             NinePatchDrawable iconEnter, NinePatchDrawable iconSide) {
        keyView1.setImageDrawable(backgroundPatch);
        keyView2.setImageDrawable(backgroundPatch);
        keyView3.setImageDrawable(backgroundPatch);
        keyView4.setImageDrawable(backgroundPatch);
        keyView5.setImageDrawable(backgroundPatch);
        keyView6.setImageDrawable(backgroundPatch);
        keyView7.setImageDrawable(backgroundPatch);
        keyView8.setImageDrawable(backgroundPatch);
        keyView9.setImageDrawable(backgroundPatch);
        keyView10.setImageDrawable(backgroundPatch);
        keyView11.setImageDrawable(backgroundPatch);
        keyView12.setImageDrawable(backgroundPatch);
        keyView13.setImageDrawable(backgroundPatch);
        keyView14.setImageDrawable(backgroundPatch);
        keyView15.setImageDrawable(backgroundPatch);
        keyView16.setImageDrawable(backgroundPatch);
        keyView17.setImageDrawable(backgroundPatch);
        keyView18.setImageDrawable(backgroundPatch);
        keyView19.setImageDrawable(backgroundPatch);
        keyView20.setImageDrawable(backgroundPatch);
        keyView21.setImageDrawable(backgroundPatch);
        keyView22.setImageDrawable(backgroundPatch);
        keyView23.setImageDrawable(backgroundPatch);
        keyView24.setImageDrawable(backgroundPatch);

        keyView25.setImageDrawable(backgroundPatch);
        keyView26.setImageDrawable(backgroundPatch);

        diyMenuIcon.setImageBitmap(menuIcon);
        diyCloseIcon.setBackground(null);
        diyEmojiIcon.setImageBitmap(emojiIcon);
        diyStickerIcon.setImageBitmap(stickerIcon);
        diyGifIcon.setImageBitmap(gifIcon);
        diyArtIcon.setImageBitmap(artIcon);
        diyVoiceIcon.setImageBitmap(voiceIcon);
        diyFancyIcon.setImageBitmap(fancyIcon);
        diySearchIcon.setImageBitmap(searchIcon);
        diyCloseIcon.setImageBitmap(closeIcon);
        specialKey.setImageDrawable(iconK);
        specialKeyAlt.setImageDrawable(iconK);
        commaKey.setImageDrawable(iconDot);
        enterKey.setImageDrawable(iconEnter);
        actionKey.setImageDrawable(iconEnter);
        dotKey.setImageDrawable(iconDot);
        sideKey.setImageDrawable(iconSide);
    }
    public String getStringPref(String Key) {
        return PrefsHelper.get(this, Key);
    }
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void setTypeface(Typeface tf) {
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }
        applyTypeface(tf);
    }

    /**
     * "online" themes, and "new" ones with no keyboardPath, use the pressed-key bitmap in memory.
     * A ".9.png" path uses the nine-patch drawable so it can stretch. Any other path is loaded
     * from the file. The preview is cleared first, so a failure such as a null fontName leaves it
     * empty.
     */
    public void applyKeyImage(ImageView imagePreview) {
        try {
            imagePreview.setImageBitmap(null);
            if (fontName.equals("online") || (fontName.equals("new") && keyPressedPath == null)) {
                imagePreview.setImageBitmap(keyPressedBitmap);
            } else {
                if (keyPressedPath.endsWith(".9.png")) {
                    imagePreview.setImageDrawable(keyPressedPatch);
                } else {
                    Glide.with(getApplicationContext())
                            .load(Uri.fromFile(new File(keyPressedPath)))
                            .into(imagePreview);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the view has not been measured to a non-zero size, or when creating or
     * drawing the bitmap fails, including out of memory. A view without a background is drawn over
     * white.
     */
    public Bitmap captureView(View v) {
        try {
            if (v.getMeasuredHeight() > 0 && v.getMeasuredWidth() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Drawable bgDrawable = v.getBackground();
                if (bgDrawable != null) {
                    bgDrawable.draw(canvas);
                } else {
                    canvas.drawColor(Color.WHITE);
                }
                v.draw(canvas);
                return bitmap;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void setAlphaValue(int progress) {
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }

        try {
            KeyboardSettings.languageListener.fgTrans = progress;
        } catch (Exception e) {

        }
        animatedView2.setAlpha(progress);
    }
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void setKeyboardAlpha(int progress) {
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }
        keyView1.setAlpha(progress);
        keyView2.setAlpha(progress);
        keyView3.setAlpha(progress);
        keyView4.setAlpha(progress);
        keyView5.setAlpha(progress);
        keyView6.setAlpha(progress);
        keyView7.setAlpha(progress);
        keyView8.setAlpha(progress);
        keyView9.setAlpha(progress);
        keyView10.setAlpha(progress);
        keyView11.setAlpha(progress);
        keyView12.setAlpha(progress);
        keyView13.setAlpha(progress);
        keyView14.setAlpha(progress);
        keyView15.setAlpha(progress);
        keyView16.setAlpha(progress);
        keyView17.setAlpha(progress);
        keyView18.setAlpha(progress);
        keyView19.setAlpha(progress);
        keyView20.setAlpha(progress);
        keyView21.setAlpha(progress);
        keyView22.setAlpha(progress);
        keyView23.setAlpha(progress);
        keyView24.setAlpha(progress);

        keyView25.setAlpha(progress);
        keyView26.setAlpha(progress);

        dotKey.setAlpha(progress);
        actionKey.setAlpha(progress);
        sideKey.setAlpha(progress);
        specialKeyAlt.setAlpha(progress);
        specialKey.setAlpha(progress);
        enterKey.setAlpha(progress);
        commaKey.setAlpha(progress);
    }
    /**
     * Returns the next free theme number by reading folder names of the form "My Theme N" in the
     * DIY theme directory. For example, with "My Theme 1" and "My Theme 3" present, index 2 gives
     * 4 and index 5 gives 5. A missing directory is created and the result is 1. An empty
     * directory also gives 1, because Collections.max throws and the exception is caught. So does
     * any name that is not "My Theme " followed by an integer, since parseInt throws.
     */
    public int getTotalIndex(int index) {
        try {
            List<Integer> list = new ArrayList<Integer>();
            File directory = new File(StoragePaths.getDiyDefaultThemePath());
            if (directory.exists()) {
                String[] files = directory.list();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        Log.w("msg", "file " + files[i] + " " + files[i].replace("My Theme ", ""));
                        list.add(Integer.parseInt(files[i].replace("My Theme ", "")));
                    }
                    Integer maxValueInList = (Integer) Collections.max(list);
                    Log.w("msg", "final " + maxValueInList);
                    if (index > maxValueInList) {
                        return index;
                    } else {
                        return maxValueInList + 1;
                    }
                }
            } else {
                directory.mkdirs();
            }
        } catch (Exception e) {
            ErrorLog.log("getTotalIndex", e);
        }
        return 1;
    }
    /**
     * Same rules as applyKeyImage, but for the unpressed key: "online" uses keyUnpressedBitmap,
     * and a ".9.png" keyUnpressedPath uses its nine-patch drawable.
     */
    public void applyEffectView(ImageView imagePreview) {
        try {
            imagePreview.setImageBitmap(null);
            if (fontName.equals("online")) {
                imagePreview.setImageBitmap(keyUnpressedBitmap);
            } else {
                if (keyUnpressedPath.endsWith(".9.png")) {
                    imagePreview.setImageDrawable(keyUnpressedPatch);
                } else {
                    Glide.with(getApplicationContext())
                            .load(Uri.fromFile(new File(keyUnpressedPath)))
                            .into(imagePreview);
                }
            }
        } catch (Exception e) {
        }

    }
    /**
     * When the activity was opened from the keyboard, HomeActivity is started first. Cleanup
     * always runs before finish.
     */
    public void exitActivity() {
        if (fromKeyboard) {
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        showCreateThemeAds();
        finish();
    }

    public Bitmap delUnpressedBitmap, delPressedBitmap, sideUnpressedBitmap, sidePressedBitmap, dotUnpressedBitmap, dotPressedBitmap, spaceUnpressedBitmap, spacePressedBitmap;

    String delUnpressedPath, delPressedPath, sideUnpressedPath, sidePressedPath, dotUnpressedPath, dotPressedPath, spaceUnpressedPath, spacePressedPath;

    NinePatchDrawable deleteUnpressedPatch, deletePressedPatch, sideUnpressedPatch, sidePressedPatch, dotUnpressedPatch, dotPressedPatch, spaceUnpressedPatch, spacePressedPatch;

    Drawable popupDrawable, topBackground2;
    int textShadowValue;
    int position;
    int colorIndex;
    boolean isEditing2 = false;
    boolean textShadowEnabled;
    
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
        delKeyUnpressedPath = delUnpressed;
        delKeyPressedPath = delPressed;
        sideKeyUnpressedPath = sideUnpressed;
        sideKeyPressedPath = sidePressed;
        dotKeyUnpressedPath = dotUnpressed;
        dotKeyPressedPath = dotPressed;
        spaceKeyUnpressedPath = spaceUnpressed;
        spaceKeyPressedPath = spacePressed;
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

                dotKeyUnpressedBitmap = BitmapFactory.decodeFile(dotUnpressed);
                dotKeyPressedBitmap = BitmapFactory.decodeFile(dotPressed);

                delKeyUnpressedBitmap = BitmapFactory.decodeFile(delUnpressed);
                delKeyPressedBitmap = BitmapFactory.decodeFile(delPressed);

                sideKeyUnpressedBitmap = BitmapFactory.decodeFile(sideUnpressed);
                sideKeyPressedBitmap = BitmapFactory.decodeFile(sidePressed);

                spaceKeyUnpressedBitmap = BitmapFactory.decodeFile(spaceUnpressed);
                spaceKeyPressedBitmap = BitmapFactory.decodeFile(spacePressed);

                Bitmap popupBackground = BitmapFactory.decodeFile(popupBg);
                Bitmap topBackground = BitmapFactory.decodeFile(topBg);
                try {
                    // The nine-patch route is chosen from the unpressed key file's extension
                    // alone, and every other image follows the same route.
                    if (keyUnpressed.endsWith(".9.png")) {
                        keyUnpressedPatch = NinePatchUtils.createDrawable(getResources(), keyUnpressedBitmap, "key_unpresed.9.png");
                        keyPressedPatch = NinePatchUtils.createDrawable(getResources(), keyPressedBitmap, "key_presed.9.png");

                        dotKeyUnpressedPatch = NinePatchUtils.createDrawable(getResources(), dotKeyUnpressedBitmap, "dotkey_unpresed.9.png");
                        dotKeyPressedPatch = NinePatchUtils.createDrawable(getResources(), dotKeyPressedBitmap, "dotkey_presed.9.png");

                        delKeyUnpressedPatch = NinePatchUtils.createDrawable(getResources(), delKeyUnpressedBitmap, "delkey_unpresed.9.png");
                        delKeyPressedPatch = NinePatchUtils.createDrawable(getResources(), delKeyPressedBitmap, "delkey_presed.9.png");

                        sideKeyUnpressedPatch = NinePatchUtils.createDrawable(getResources(), sideKeyUnpressedBitmap, "sidekey_unpresed.9.png");

                        sideKeyPressedPatch = NinePatchUtils.createDrawable(getResources(), sideKeyPressedBitmap, "sidekey_presed.9.png");

                        spaceKeyUnpressedPatch = NinePatchUtils.createDrawable(getResources(), spaceKeyUnpressedBitmap, "spacekey_unpresed.9.png");

                        spaceKeyPressedPatch = NinePatchUtils.createDrawable(getResources(), spaceKeyPressedBitmap, "spacekey_presed.9.png");

                        backgroundDrawable = NinePatchUtils.createDrawable(getResources(), popupBackground, "popup_bg.9.png");
                        topBackground2 = NinePatchUtils.createDrawable(getResources(), topBackground, "top_bg.9.png");
                        // Only the unpressed drawables are applied here. The pressed ones,
                        // backgroundDrawable and topBackground2 stay in fields for later use.
                        applyPatches(keyUnpressedPatch, delKeyUnpressedPatch,
                                dotKeyUnpressedPatch, sideKeyUnpressedPatch, spaceKeyUnpressedPatch);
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

        layoutManager.setReverseLayout(false);
        layoutManager.setStackFromEnd(false);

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


        backgroundPath = themeFolderPath = getIntent().getStringExtra("keyPath");
        customThemePath = getIntent().getStringExtra("folderName");
        customPath = getIntent().getStringExtra("packName");
        themeName = fontPath = getIntent().getStringExtra("fontPath");

        // selectedItem is set only when not coming from the DIY list and position is within
        // themeList. Otherwise it keeps its previous value, which may be null.
        if (!isEditing){
            if(ThemeFragment2.themeList.size() > 0) {
                if(position < ThemeFragment2.themeList.size()) {
                    selectedItem = selectedTheme = ThemeFragment2.themeList.get(position);
                }
            }
        }

        if (editMode) {
            fontName = fromTheme = getIntent().getStringExtra("fromTheme");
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

                putPreference("sound_path_tmp", currentItem.selectedSoundId);
                putPreference("sparkle_path_tmp", currentItem.sparklePath);
                putPreference("animation_path_tmp", currentItem.animationPath);
                putInt("effect_pos_tmp", currentItem.effectPos);
                putBoolean("effect_on_tmp", currentItem.keyboardEffectOn);
                putPreference("effect_path_tmp", currentItem.effectPath);
                putBoolean("menu_color_check", currentItem.menuColorCheckSave);
                putInt("suggestion_size", currentItem.suggestionTextSize);
                putInt("sparkle_trans_tmp", currentItem.sparkleTrans);
                putInt("animation_trans_tmp", currentItem.animationTrans);


                try {
                    // Stores the font path relative to the font folder. For example, a path ending
                    // in the folder plus "a.ttf" becomes "a.ttf". A null fontPath throws and
                    // stores "Default" instead.
                    String pathF = currentItem.fontPath.replace(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder, "");
                    putPreference("font_path_tmp", pathF);
                } catch (Exception e) {
                    putPreference("font_path_tmp", "Default");
                }
                putBoolean("prevEnable", currentItem.prevEnable);


                Glide.with(animatedView2).load(currentItem.sparklePath).into(animatedView2);
                showEffect(currentItem.animationPath, currentItem.animationTrans);

                animatedView2.setAlpha(currentItem.sparkleTrans);
                setKeyboardAlpha(currentItem.keyTrans);
                putInt("keyboardfonttext_size_tmp", currentItem.textSize);
                // The stored value is 30 times the item's value. For example, 2 is stored as 60.
                putInt("shadow_progress", currentItem.textShadowValue * 30);


                KeyboardSettings.languageListener = new LanguageListener(this, currentItem.name, currentItem.previewPath,"",currentItem.textColor, currentItem.hintColor, currentItem.fontPath, currentItem.isPreviewColorChange, currentItem.menuColorCheckSave, currentItem.textShadow,
                        currentItem.keyboardEffectOn, currentItem.prevEnable, currentItem.livePreviewColor, currentItem.menuColorFinal, currentItem.keyTrans,
                        currentItem.selectedSoundId, currentItem.effectPos, currentItem.suggestionTextSize, currentItem.textSize, currentItem.textShadowValue, currentItem.keyboardGifBigPreview, currentItem.keyboardGifSmallPreview, currentItem.gifBgImage, currentItem.effectPath,
                        currentItem.keyboardHeight, currentItem.sparklePath, currentItem.animationPath, currentItem.sparkleTrans, currentItem.animationTrans);

                applyKeySize(currentItem.textSize);
                try {
                    setPreviewTextColor(currentItem.hintColor);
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
                    setKeyboardAlpha(selectedItem.keyTrans);
                    animatedView2.setAlpha(selectedItem.sparkleTrans);
                    effectRenderer.setAlpha(selectedItem.animationTrans);
                } catch (Exception ignore) {
                }

                if (selectedItem != null) {

                    putPreference("sound_path_tmp", selectedItem.selectedSoundId);
                    putPreference("sparkle_path_tmp", selectedItem.sparklePath);
                    putPreference("animation_path_tmp", selectedItem.animationPath);
                    putInt("effect_pos_tmp", selectedItem.effectPos);
                    putPreference("effect_path_tmp", selectedItem.effectPath);
                    putBoolean("effect_on_tmp", selectedItem.keyboardEffectOn);
                    putBoolean("menu_color_check", selectedItem.menuColorCheckSave);

                    putInt("sparkle_trans_tmp", selectedItem.sparkleTrans);
                    putInt("animation_trans_tmp", selectedItem.animationTrans);

                    // A catalogue theme starts from fixed text size, shadow and suggestion values
                    // rather than the item's own fields.
                    putInt("keyboardfonttext_size_tmp", 15);
                    putInt("shadow_progress", 0);
                    putInt("suggestion_size", 50);

                    String pathF = selectedItem.fontPath.replace(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder, "");
                    putPreference("font_path_tmp", pathF);



                    Log.w("msg", "itemPath0-0 " + selectedItem.previewPath);
                    KeyboardSettings.languageListener = new LanguageListener(this, selectedItem.name, selectedItem.previewPath, selectedItem.packageName,selectedItem.textColor,selectedItem.hintColor, selectedItem.fontPath, selectedItem.isPreviewColorChange, selectedItem.menuColorCheckSave, selectedItem.textShadow,
                            selectedItem.keyboardEffectOn, selectedItem.prevEnable, selectedItem.livePreviewColor, selectedItem.menuColorFinal, selectedItem.keyTrans, selectedItem.selectedSoundId, selectedItem.effectPos, selectedItem.suggestionTextSize, selectedItem.textSize, selectedItem.textShadowValue, selectedItem.keyboardGifBigPreview, selectedItem.keyboardGifSmallPreview,
                            selectedItem.gifBgImage, selectedItem.effectPath, selectedItem.keyboardHeight, selectedItem.sparklePath, selectedItem.animationPath, selectedItem.sparkleTrans, selectedItem.animationTrans
                    );
                    // A catalogue theme gets key size 14, while a DIY theme above uses its stored
                    // fontTextSize.
                    applyKeySize(14);
                }

            }

            loadSound(CreateThemeActivity.this, getStringPref("sound_path_tmp"));

            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            defaultDisplay = windowManager.getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);

            // This replaces the static defaults of 780 and 1080 with the real display size in
            // pixels, which handleTouchEffect uses to flip y.
            cropWidth = displayMetrics.widthPixels;
            previewHeight = displayMetrics.heightPixels;

            pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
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
            putBoolean("effect_on_tmp", false);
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

            loadSound(CreateThemeActivity.this, getStringPref("sound_path_tmp"));

            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            defaultDisplay = windowManager.getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);

            cropWidth = displayMetrics.widthPixels;
            previewHeight = displayMetrics.heightPixels;

            pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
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
    static ImageView colorCombination;

    /**
     * Unused: showDefaultTheme reads the Key folder's images into the same key, del, side, dot and
     * space bitmap fields that applyTheme and applyThemePaths fill.
     */
    public Bitmap defaultBitmapShift, defaultBitmapNum, defaultBitmapDot;

    /**
     * Toolbar icons from the Key folder. previewBitmap is ic_sticker, previewBitmap1 is ic_art,
     * previewBitmap2 is ic_voice, previewBitmap3 is ic_fancy, backgroundBitmap2 is ic_glf and
     * tempBitmap is ic_zoom.
     */
    private Bitmap previewBitmap1, backgroundBitmap2, previewBitmap2, previewBitmap3;

    private static Bitmap decodeAndClose(FileInputStream in) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return bitmap;
    }

    @SuppressLint("WrongConstant")
    public void showDefaultTheme() {

        Log.w("msg", "showDefaultTheme " + StoragePaths.getDiyDefaultThemeFilePath());
        File diyDir = new File(StoragePaths.getDiyDefaultThemeFilePath());
        Log.w("msg", "showDefaultTheme " + diyDir.exists());
        if(diyDir.exists()){
            File[] diyFiles = diyDir.listFiles();
            // listFiles returns null when the path isn't a readable directory. That case and an
            // empty folder both end the method with nothing loaded.
            if ((diyFiles != null) && (diyFiles.length != 0)) {
                for (int i = 0; i < diyFiles.length; i++) {
                    File[] files1 = diyFiles[i].listFiles();
                    File colorDir1 = diyFiles[i];

                    // Only the subfolder named exactly Default is read, and its sibling theme
                    // folders are skipped.
                    if(colorDir1.getName().equals("Default")){
                        for (int j = 0; j <files1.length ; j++) {
                            File file1 = files1[j];
                            // This uses contains rather than equals, so any name that embeds
                            // Keyboard_image.jpg matches. If several files match, the last one
                            // visited wins.
                            if (file1.getName().contains("Keyboard_image.jpg")) {

                                try {
                                    File file = new File(file1.getAbsolutePath());
                                    if (file.exists()) {
                                        Log.w("msg", "Default bg path " + file1.getAbsolutePath());

                                        // The loader fits the image to the view, while cropBitmap
                                        // below keeps the file's full pixel size.
                                        Glide.with(instance).load(Uri.fromFile(file)).fitCenter().into(backgroundImage);
                                        cropBitmap = BitmapFactory.decodeFile( file1.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // This is an exact match. Key is a folder, and the files inside it are
                            // resolved by name below.
                            if (file1.getName().equals("Key")) {
                                // Each key image prefers the nine-patch file and falls back to the plain PNG
                                StringBuilder path1 = new StringBuilder();
                                path1.append(file1.getAbsolutePath());

                                if (new File(path1.toString() + "/popup_bg.9.png").exists()) {
                                    path1.append("/popup_bg.9.png");
                                } else {
                                    path1.append("/popup_bg.png");
                                }

                                // This is only stored in a field. Unlike topBackground, it is not
                                // applied to a view here.
                                backgroundDrawable = Drawable.createFromPath(path1.toString());
                                StringBuilder path = new StringBuilder();
                                path.append(file1.getAbsolutePath());
                                if (new File(path.toString() + "/top_bg.9.png").exists()) {
                                    path.append("/top_bg.9.png");
                                } else {
                                    path.append("/top_bg.png");
                                }

                                topBackground = Drawable.createFromPath(path.toString());
                                // The top strip is applied before any key bitmap is decoded, so it
                                // stays shown even if a later step returns on OutOfMemoryError.
                                backgroundImage3.setBackground(topBackground);

                                StringBuilder path2 = new StringBuilder();
                                path2.append(file1.getAbsolutePath());
                                if (new File(path2.toString() + "/key_unpresed.9.png").exists()) {
                                    path2.append("/key_unpresed.9.png");
                                } else {
                                    path2.append("/key_unpresed.png");
                                }
                                // If the file can't be opened, the stream stays null and
                                // decodeStream returns null. The field is then cleared rather than
                                // keeping an earlier bitmap. The same holds for every key image
                                // below.
                                FileInputStream in = null;
                                try {
                                    in = new FileInputStream(path2.toString());
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                keyUnpressedBitmap = decodeAndClose(in);

                                StringBuilder path3 = new StringBuilder();
                                path3.append(file1.getAbsolutePath());
                                if (new File(path3.toString() + "/key_presed.9.png").exists()) {
                                    path3.append("/key_presed.9.png");
                                } else {
                                    path3.append("/key_presed.png");
                                }
                                FileInputStream in1 = null;
                                try {
                                    in1 = new FileInputStream(path3.toString());
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                keyPressedBitmap = decodeAndClose(in1);


                                StringBuilder background = new StringBuilder();
                                background.append(file1.getAbsolutePath());

                                if (new File(background.toString() + "/dotkey_unpresed.9.png").exists()) {
                                    background.append("/dotkey_unpresed.9.png");
                                } else {
                                    background.append("/dotkey_unpresed.png");
                                }

                                FileInputStream enterUnPress = null;
                                try {
                                    enterUnPress = new FileInputStream(background.toString());
                                } catch (FileNotFoundException e) {
                                }
                                // The dot key's unpressed image is stored under the Enter name.
                                dotKeyUnpressedBitmap = decodeAndClose(enterUnPress);


                                StringBuilder enterPress = new StringBuilder();
                                enterPress.append(file1.getAbsolutePath());

                                if(new File(enterPress.toString()+ "/dotkey_presed.9.png").exists()){
                                    enterPress.append("/dotkey_presed.9.png");
                                }else{
                                    enterPress.append("/dotkey_presed.png");
                                }

                                FileInputStream enterPres =null;
                                try {
                                    enterPres = new FileInputStream(enterPress.toString());
                                }catch (FileNotFoundException e){
                                }
                                dotKeyPressedBitmap = decodeAndClose(enterPres);


                                StringBuilder dotUn = new StringBuilder();
                                dotUn.append(file1.getAbsolutePath());

                                if(new File(dotUn.toString()+ "/delkey_unpresed.9.png").exists()){
                                    dotUn.append("/delkey_unpresed.9.png");
                                }else{
                                    dotUn.append("/delkey_unpresed.png");
                                }

                                FileInputStream dotUnPress =null;
                                try {
                                    dotUnPress = new FileInputStream(dotUn.toString());

                                }catch (FileNotFoundException e){

                                }
                                // The delete key's unpressed image is stored under the Alt name.
                                delKeyUnpressedBitmap = decodeAndClose(dotUnPress);


                                StringBuilder dotPress = new StringBuilder();
                                dotPress.append(file1.getAbsolutePath());

                                if(new File(dotPress.toString()+"/delkey_presed.9.png").exists()){
                                    dotPress.append("/delkey_presed.9.png");
                                }else{
                                    dotPress.append("/delkey_presed.png");
                                }

                                FileInputStream unpres =null;
                                try {
                                    unpres = new FileInputStream(dotPress.toString());
                                }catch (FileNotFoundException e){}
                                delKeyPressedBitmap = decodeAndClose(unpres);

                                StringBuilder sidekeyUnpress = new StringBuilder();
                                sidekeyUnpress.append(file1.getAbsolutePath());

                                if(new File(sidekeyUnpress.toString()+"/sidekey_unpresed.9.png").exists()){
                                    sidekeyUnpress.append("/sidekey_unpresed.9.png");
                                }else{
                                    sidekeyUnpress.append("/sidekey_unpresed.png");
                                }

                                FileInputStream sidekeyUnpres =null;
                                try {
                                    sidekeyUnpres = new FileInputStream(sidekeyUnpress.toString());
                                }catch (FileNotFoundException e){

                                }

                                // The side key's unpressed image is stored under the num-key name.
                                sideKeyUnpressedBitmap = decodeAndClose(sidekeyUnpres);


                                StringBuilder sidekeyPress = new StringBuilder();
                                sidekeyPress.append(file1.getAbsolutePath());

                                if(new File(sidekeyPress.toString() +"/sidekey_presed.9.png").exists()){
                                    sidekeyPress.append("/sidekey_presed.9.png");
                                }else{
                                    sidekeyPress.append("/sidekey_presed.png");

                                }

                                FileInputStream sidekeyPres =null;
                                try {
                                    sidekeyPres = new FileInputStream(sidekeyPress.toString());

                                }catch (FileNotFoundException e){

                                }
                                sideKeyPressedBitmap = decodeAndClose(sidekeyPres);

                                StringBuilder spacekyUnpress = new StringBuilder();
                                spacekyUnpress.append(file1.getAbsolutePath());

                                if(new File(spacekyUnpress.toString()+"/spacekey_unpresed.9.png").exists()){
                                    spacekyUnpress.append("/spacekey_unpresed.9.png");
                                }else{
                                    spacekyUnpress.append("/spacekey_unpresed.png");

                                }

                                FileInputStream spacekyUnpres =null;
                                try {
                                    spacekyUnpres = new FileInputStream(spacekyUnpress.toString());

                                }catch (FileNotFoundException e){

                                }
                                // The space key's unpressed image is stored under the keyboard
                                // name.
                                spaceKeyUnpressedBitmap = decodeAndClose(spacekyUnpres);

                                StringBuilder spacekyPress = new StringBuilder();
                                spacekyPress.append(file1.getAbsolutePath());

                                if(new File(spacekyPress.toString()+"/spacekey_presed.9.png").exists()){
                                    spacekyPress.append("/spacekey_presed.9.png");
                                }else{
                                    spacekyPress.append("/spacekey_presed.png");

                                }

                                FileInputStream spacekyPres =null;
                                try {
                                    spacekyPres = new FileInputStream(spacekyPress.toString());

                                }catch (FileNotFoundException e){

                                }
                                spaceKeyPressedBitmap = decodeAndClose(spacekyPres);

                                // A missing icon file never reaches the outer catch. The
                                // FileNotFoundException is caught inside, the stream stays null
                                // and the icon decodes to null. The fallback to the first entry of
                                // the matching KeypadKIME array runs only when something else in
                                // the try throws. The same holds for each icon block below.
                                try {
                                    StringBuilder str5 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_menu.png");
                                    FileInputStream in66 = null;
                                    try {
                                        in66 = new FileInputStream(str5.toString());
                                    } catch (FileNotFoundException e) {
                                    }
                                    menuIcon = decodeAndClose(in66);
                                } catch (Exception e) {
                                    // This fallback reads resources through the static instance,
                                    // so it needs that field set.
                                    menuIcon = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.menuIcons[0]);
                                }
                                try {
                                    StringBuilder str6 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_emoji.png");
                                    FileInputStream in55 = null;
                                    try {
                                        in55 = new FileInputStream(str6.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    emojiIcon = decodeAndClose(in55);
                                } catch (Exception e) {
                                    emojiIcon = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.emojiIcons[0]);
                                }
                                try {
                                    StringBuilder str7 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_sticker.png");
                                    FileInputStream in66;
                                    try {
                                        in66 = new FileInputStream(str7.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        in66 = null;
                                    }
                                    previewBitmap = decodeAndClose(in66);
                                } catch (Exception e) {
                                    previewBitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.stickerIcons[0]);
                                }
                                try {
                                    StringBuilder str8 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_glf.png");
                                    FileInputStream in7;
                                    try {
                                        in7 = new FileInputStream(str8.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        in7 = null;
                                    }
                                    backgroundBitmap2 = decodeAndClose(in7);
                                } catch (Exception e) {
                                    backgroundBitmap2 = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.gifIcons[0]);
                                }
                                try {
                                    StringBuilder str10 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_art.png");
                                    FileInputStream in9;
                                    try {
                                        in9 = new FileInputStream(str10.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        in9 = null;
                                    }
                                    previewBitmap1 = decodeAndClose(in9);
                                } catch (Exception e) {
                                    previewBitmap1 = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.artIcons[0]);

                                }
                                try {
                                    StringBuilder str11 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_voice.png");
                                    FileInputStream in10;
                                    try {
                                        in10 = new FileInputStream(str11.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        in10 = null;
                                    }
                                    previewBitmap2 = decodeAndClose(in10);
                                } catch (Exception e) {
                                    previewBitmap2 = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.voiceIcons[0]);
                                }
                                try {
                                    StringBuilder str12 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_fancy.png");
                                    FileInputStream in11;
                                    try {
                                        in11 = new FileInputStream(str12.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        in11 = null;
                                    }
                                    previewBitmap3 = decodeAndClose(in11);
                                } catch (Exception e) {
                                    previewBitmap3 = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.fancyIcons[0]);
                                }
                                try {
                                    StringBuilder str13 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_zoom.png");
                                    FileInputStream in12;
                                    try {
                                        in12 = new FileInputStream(str13.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        in12 = null;
                                    }
                                    tempBitmap = decodeAndClose(in12);
                                } catch (Exception e) {
                                    tempBitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.zoomIcons[0]);
                                }
                                try {
                                    StringBuilder str14 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_keyboard.png");
                                    FileInputStream in13 = null;
                                    try {
                                        in13 = new FileInputStream(str14.toString());
                                    } catch (FileNotFoundException e) {
                                    }
                                    keyboardIcon = decodeAndClose(in13);
                                } catch (Exception e) {
                                    keyboardIcon = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.keyboardIcons[0]);
                                }

                                try {
                                    // The arguments are positional. Reordering them changes which
                                    // image lands on which key or icon.
                                    setThemeBitmaps(keyUnpressedBitmap, menuIcon, previewBitmap, previewBitmap2, previewBitmap3, tempBitmap,
                                            backgroundBitmap2, emojiIcon, previewBitmap1, keyboardIcon, dotKeyUnpressedBitmap, delKeyUnpressedBitmap,
                                            sideKeyUnpressedBitmap, spaceKeyUnpressedBitmap)  ;
                                } catch (Exception e) {
                                } catch (OutOfMemoryError e) {
                                    // Running out of memory abandons the whole scan, and bitmaps
                                    // already decoded stay in their fields. Any other exception is
                                    // swallowed and the loop carries on.
                                    return;
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Set once prepareThemeFiles has run. After that the add button stops preparing theme files
     * again.
     */
    boolean themeFilesReady = false;
    TextView labelQ, labelW, labelE, labelR, labelT, labelY, labelU, labelI, labelO, labelP, labelA,
            labelS, labelD, labelF, labelG, labelH, labelJ, labelK, labelL, labelZ, labelX, labelC, labelV,
            labelB, labelN, labelM;

    NinePatchDrawable bottomBorder;

    /**
     * Runs only on Lollipop and newer; on older versions nothing is saved or drawn. The value is
     * stored twice: as a truncated int in KeyboardSettings.languageListener.shadowValue, and as the exact float under
     * "text_shadow_value_tmp". Every label gets the same radius, the same 0.5 px offset and the
     * same colour. A progress of 0 makes Paint remove the shadow.
     */
    public void applyTextShadow(float progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            putBoolean("text_shadow",true);
            KeyboardSettings.languageListener.shadowValue = (int) progress;
            KeyboardSettings.languageListener.shadowEnabled = true;
            putFloat("text_shadow_value_tmp",progress);
            labelQ.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelQ.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelW.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelE.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelR.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelT.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelY.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelU.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelI.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelO.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelP.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelA.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelS.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelD.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelF.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelG.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelH.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelJ.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelK.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelL.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelZ.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelX.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelC.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelV.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelB.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelN.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelM.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            labelNum.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            commaLabel.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
            dotLabel.setShadowLayer(progress, 0.5F, 0.5F, getResources().getColor(R.color.diy_setting_text_shadow_color));
        }
    }

    @SuppressLint("WrongConstant")
    public void showPrimaryPanel() {
        keyboardLayout.setVisibility(View.VISIBLE);
        diyTopMenusLayout.setVisibility(View.GONE);
    }

    /**
     * The hint text size is computed in integer arithmetic before it becomes a float. With i = 10
     * the result is (60 * 15) / 100 = 9, and with i = 0 it is 750 / 100 = 7, so fractions are
     * dropped. The raw i is what ends up in KeyboardSettings.languageListener.suggestionSize.
     */
    @SuppressLint("WrongConstant")
    public void setFontSize(int i) {
        diyHintText.setVisibility(View.VISIBLE);
        diyHintText.setTextSize((50 + i) * 15 / 100);
        KeyboardSettings.languageListener.suggestionSize = i;
    }

    /**
     * The flag is raised before any copying starts. Assets are copied when the default theme
     * folder is missing, or when listing it returns null or no files. Otherwise the existing files
     * are shown directly.
     */
    public void prepareThemeFiles() {
        themeFilesReady = true;
        File dir = new File(StoragePaths.getDiyDefaultThemeFilePath());
        if (!dir.exists()) {
            dir.mkdirs();
            new CopyAssetsTask().execute();
        } else {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                new CopyAssetsTask().execute();
            } else {
                showDefaultTheme();
            }
        }
    }

    /**
     * The editing panel is built only when it is not already visible. This keeps repeated calls
     * from rebuilding the effect view.
     */
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void showPreviewPanel() {
        // Moving the edit button to the add button's x makes the swap between the two buttons
        // happen in place.
        editButton.setX(addButton.getX());
        StoragePaths.stickerReady = false;
        if (previewLayout.getVisibility() != View.VISIBLE){
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
            // Clearing the bar first leaves exactly one LibgdxHostView in it.
            bottomBar.removeAllViews();
            effectView = new LibgdxHostView(this, true, getDensityBucket(this));
            bottomBar.addView(effectView);
        }
    }

    /**
     * Compares this app's input method component with the system's default_input_method setting.
     * If that setting cannot be parsed, unflattenFromString gives null and the result is false.
     */
    public boolean isKeyboardDefault() {
        return new ComponentName(this, KeypadKIME.class).equals(ComponentName.unflattenFromString(Settings.Secure.getString(getContentResolver(), "default_input_method")));
    }

    /**
     * The dialog is created only once and cannot be dismissed by the user. Showing it is skipped
     * while the activity is finishing, because a window on a finishing activity cannot be
     * attached.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new SpotsDialog(this, R.style.CustomDownload);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        if (!isFinishing() && progressDialog != null) {
            progressDialog.show();
        }
    }

    public void setupClickListeners() {

        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen was opened from the keyboard, the home screen is started before
                // this activity finishes.
                StoragePaths.cacheEnabled = true;
                    if (fromKeyboard) {
                        Intent intent = new Intent(CreateThemeActivity.this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                finish();
            }
        });

        imagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                // A preview needs the sound flag to be on. If this keyboard is the default input
                // method, storage permissions are requested and then the theme is loaded. If it is
                // not, the system input method picker is shown so the user can switch to it.
                if (KeyboardSettings.isSoundOn) {
                    if (isKeyboardDefault()) {
                        PermissionDialogHelper.requestPermission(CreateThemeActivity.this, new PermissionDialogHelper.PermissionResultCallback() {
                            @Override
                            @SuppressLint("WrongConstant")
                            public void onPermissionGranted() {
                                // ignore taps within 400 ms of the previous one
                                if (SystemClock.elapsedRealtime() - CreateThemeActivity.this.lastClickTime < 400){
                                    return;
                                }
                                CreateThemeActivity.this.lastClickTime = SystemClock.elapsedRealtime();
                                // The 500 ms wait applies only when this tap has just opened the
                                // preview panel. If the panel is already visible, LoadThemeTask is
                                // posted with no delay.
                                int delay = 0;
                                try {
                                    bottomLayout.setVisibility(View.GONE);
                                    if (previewLayout.getVisibility() == View.GONE) {
                                        showPreviewPanel();
                                        delay = 500;
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            new LoadThemeTask().execute(new String[]{""});
                                        }
                                    },delay);
                                } catch (Exception e2){
                                    e2.printStackTrace();
                                }
                            }

                            @Override
                            public void onPermissionResult(boolean permissionsGranted) {
                            }
                        },new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                        return;
                    }
                    InputMethodManager imeManager = (InputMethodManager) CreateThemeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imeManager == null){
                        return;
                    }
                    try {
                        imeManager.showInputMethodPicker();
                    } catch (Exception e) {
                        // A duration of 1 is Toast.LENGTH_LONG.
                        Toast.makeText(CreateThemeActivity.this, "InputMethodManager ", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getApplicationContext(), "Edit Something...!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // This undoes showPreviewPanel and puts the add button where the edit button stood.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"RestrictedApi", "WrongConstant"})
            public void onClick(View v) {
                addButton.setX(editButton.getX());
                previewLayout.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.GONE);
                fabLayout.setVisibility(View.VISIBLE);
                bottomBar2.setVisibility(View.GONE);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionDialogHelper.requestPermission(CreateThemeActivity.this, new PermissionDialogHelper.PermissionResultCallback() {
                    @Override
                    @SuppressLint({"RestrictedApi", "WrongConstant"})
                    public void onPermissionGranted() {
                        // Theme files are prepared at most once, and not while isEditing2 is set.
                        if (!isEditing2 && !themeFilesReady) {
                            prepareThemeFiles();
                        }
                        // Unlike showPreviewPanel, this path does not check whether the panel is
                        // already visible. The effect view is replaced every time permission is
                        // granted.
                        editButton.setX(addButton.getX());
                        StoragePaths.stickerReady = false;
                        previewLayout.setVisibility(View.VISIBLE);
                        editButton.setVisibility(View.VISIBLE);
                        actionLayout.setVisibility(View.VISIBLE);
                        fabLayout.setVisibility(View.GONE);
                        bottomBar2.setVisibility(View.VISIBLE);
                        bottomBar.removeAllViews();
                        effectView = new LibgdxHostView(CreateThemeActivity.this, true, getDensityBucket(CreateThemeActivity.this));
                        bottomBar.addView(effectView);
                    }

                    @Override
                    public void onPermissionResult(boolean permissionsGranted) {
                    }
                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        });

        // Hides the editing panel in the same way as the edit button, but the add button keeps its
        // current position.
        backPanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant", "RestrictedApi"})
            public void onClick(View v) {
                previewLayout.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.GONE);
                fabLayout.setVisibility(View.VISIBLE);
                bottomBar2.setVisibility(View.GONE);
            }
        });

        diyCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"RestrictedApi", "WrongConstant"})
            public void onClick(View v) {
                previewLayout.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.GONE);
                fabLayout.setVisibility(View.VISIBLE);
                bottomBar2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the text of config.json inside the given folder, decoded with the platform default
     * charset. The file is read through a read-only memory map covering its whole length. Any
     * Exception yields null; other Throwables are rethrown.
     */
    public String readConfigJson(String string) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(string + "/config.json"));
            FileChannel open = fis.getChannel();
            string = Charset.defaultCharset().decode(open.map(FileChannel.MapMode.READ_ONLY, 0, open.size())).toString();
            fis.close();
            return string;
        } catch (Exception e) {
        } catch (Throwable th) {
            try {
                fis.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            throw th;
        }
        // a failed read still closes the stream before giving up
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Every view listed here sends its touches to this activity's onTouch.
     */
    public void setupTouchListeners() {
        diyMenuIcon.setOnTouchListener(this);
        keyIconSideO.setOnTouchListener(this);
        effectIconV2.setOnTouchListener(this);
        keyIconSideJ.setOnTouchListener(this);
        keyIconSideL.setOnTouchListener(this);
        keyIconSideQ.setOnTouchListener(this);
        keyIconSideM.setOnTouchListener(this);
        effectIconZ2.setOnTouchListener(this);
        keyIconSideG.setOnTouchListener(this);
        keyIconSideH.setOnTouchListener(this);
        effectIconR2.setOnTouchListener(this);
        keyIconSideK.setOnTouchListener(this);
        effectIconU2.setOnTouchListener(this);
        effectIconW2.setOnTouchListener(this);
        effectIconX2.setOnTouchListener(this);
        effectIconY2.setOnTouchListener(this);
        keyIconSpaceA.setOnTouchListener(this);
        keyIconSpaceB.setOnTouchListener(this);
        animatedView.setOnTouchListener(this);
        keyIconSideR.setOnTouchListener(this);
        keyIconSideP.setOnTouchListener(this);
        effectIconT2.setOnTouchListener(this);
        keyIconEnter.setOnTouchListener(this);
        backgroundImage2.setOnTouchListener(this);
        keyIconSideF.setOnTouchListener(this);
        keyIconSideN.setOnTouchListener(this);
        dotKey.setOnTouchListener(this);
        commaKey.setOnTouchListener(this);
        keyIconSideZ.setOnTouchListener(this);
        backgroundPreview.setOnTouchListener(this);
        keyIconSideS.setOnTouchListener(this);
        enterKey.setOnTouchListener(this);
        backgroundThumb.setOnTouchListener(this);
    }

    /**
     * All four entries share the "from_bg" value. themeAdapter is static and must already exist,
     * because it is notified straight after the list is set.
     */
    public void populateColorList() {
        ArrayList<SoundCategory> colorItems = new ArrayList<>();
        colorItems.add(new SoundCategory("TEXT COLOR", "from_bg"));
        colorItems.add(new SoundCategory("MENU COLOR", "from_bg"));
        colorItems.add(new SoundCategory("BLUR", "from_bg"));
        colorItems.add(new SoundCategory("BG COLOR", "from_bg"));
        setupThemeViews(colorItems);
        themeAdapter.notifyDataSetChanged();
    }
    private File gifBgFile;
    String dotImagePath;
    String animationPath;
    boolean isUpdated = false;

    /**
     * Saves the theme's images to disk, stores the related preferences and
     * writes the theme description.
     */
    public void saveTheme(Context context, String themeName, Bitmap _bgDrawable, Bitmap _wallpaper) {
        if (!this.editMode) {
            themeDir = new File(StoragePaths.getDiyDefaultThemePath() + themeName + "/");
            boolean exists = themeDir.exists();
            if (!exists) {
                themeDir.mkdirs();
            }
            putPreference("themeName", themeName);

        } else {
            String keyboardSaveFilePath;
            // In edit mode, fontName must be non-null. Here and at the later checks, a null would
            // throw outside the try block and end the whole save.
            if (fontName.equals("diy")) {
                // The edited "diy" theme is saved under the DIY theme root, using the last segment
                // of customThemePath as the folder name. In other edit modes, themeDir keeps
                // whatever value it had before.
                keyboardSaveFilePath = (StoragePaths.getDiyDefaultThemePath() + new File(this.customThemePath).getName());
                themeDir = new File(keyboardSaveFilePath);
                if (!themeDir.exists()) {
                    themeDir.mkdirs();
                }
                // This requires currentItem to be non-null for "diy" and selectedItem to be
                // non-null for every other edit mode.
                putPreference("themeName", currentItem.name);
            } else {
                putPreference("themeName", selectedItem.name);
            }
        }

        File keyboardSaveFile;
        File backgroundSaveFile;

        if (!editMode) {
            keyboardSaveFile = new File(themeDir.getPath() + "/DiyResize.jpg");
            backgroundSaveFile = new File(themeDir.getPath() + "/DiyBg.jpg");
        } else {
            if (fontName.equals("online") || fontName.equals("static")) {


                if (!new File(StoragePaths.getFilePath() + "DIYBackground/").exists()) {
                    new File(StoragePaths.getFilePath() + "DIYBackground/").mkdirs();
                }

                // In this mode both targets are the same DIYBackground/DiyBg.jpg. The wallpaper is
                // written second, so when both bitmaps are given, only the wallpaper remains on
                // disk.
                keyboardSaveFile = new File(new File(StoragePaths.getFilePath() + "DIYBackground/").getPath() + "/DiyBg.jpg");
                backgroundSaveFile = new File(new File(StoragePaths.getFilePath() + "DIYBackground/").getPath() + "/DiyBg.jpg");
            } else {
                keyboardSaveFile = new File(new File(this.customThemePath).getPath() + "/DiyResize.jpg");

                String backGroundSaveFilePath = new File(this.customThemePath).getPath() + "/DiyBg.jpg";
                backgroundSaveFile = new File(backGroundSaveFilePath);
            }
        }
        // This is committed before any image is written, so it keeps pointing at the new path even
        // if a later write fails or the outer catch aborts the save.
        prefsEditor.putString("diy_theme_path", backgroundSaveFile.getPath());
        prefsEditor.commit();
        try {
            String jsonFilePath;
            String jsonContent;
            if (!editMode) {
                // A key set picked by the user is copied once, and then the flag is cleared. The
                // next save falls back to the default key folder unless a key set is picked again.
                if (prefs.getBoolean("key_select", false)) {
                    String keyPath = prefs.getString("keyPath", "");
                    File sourceFile = new File(keyPath);
                    File destFile = themeDir;
                    copyDirectory(sourceFile, destFile);
                    putBoolean("key_select", false);
                } else {
                    // If the default key folder is missing, no key bitmaps are loaded and none of
                    // the icon preferences are set.
                    if (new File(StoragePaths.getDiyDefaultKeyPath()).exists()) {
                        copyDirectory(new File(StoragePaths.getDiyDefaultKeyPath()), themeDir);
                        putBoolean("custom_theme", true);
                        putBoolean("CreateThemeActivity.key", true);
                        putBoolean("offline_font", false);
                        putBoolean("onlineThemeSelected", true);
                        // Key bitmaps load from the new theme's Key folder, but the icon paths
                        // below point at the shared default key folder, not the copy.
                        String str = StoragePaths.getDiyDefaultThemePath() + themeName + "/Key";
                        loadThemeBitmaps(str, "");
                        putPreference("ic_menu", StoragePaths.getDiyDefaultKeyPath() + "ic_menu.png");
                        putPreference("ic_emoji", StoragePaths.getDiyDefaultKeyPath() + "ic_emoji.png");
                        putPreference("ic_sticker", StoragePaths.getDiyDefaultKeyPath() + "ic_sticker.png");
                        putPreference("ic_glf", StoragePaths.getDiyDefaultKeyPath() + "ic_glf.png");
                        putPreference("ic_setting", StoragePaths.getDiyDefaultKeyPath() + "ic_setting.png");
                        putPreference("ic_art", StoragePaths.getDiyDefaultKeyPath() + "ic_art.png");
                        putPreference("ic_voice", StoragePaths.getDiyDefaultKeyPath() + "ic_voice.png");
                        putPreference("ic_fancy", StoragePaths.getDiyDefaultKeyPath() + "ic_fancy.png");
                        putPreference("ic_zoom", StoragePaths.getDiyDefaultKeyPath() + "ic_zoom.png");
                        putPreference("ic_keyboard", StoragePaths.getDiyDefaultKeyPath() + "ic_keyboard.png");
                    }
                }
            }
            //Resize Image Saver
            File _bgFile = keyboardSaveFile;
            File f = backgroundSaveFile;
            FileOutputStream MyFileOutStream;
            ByteArrayOutputStream bytes;
            // A null bitmap skips its write and leaves any existing file untouched.
            if (_bgDrawable != null) {
                try {
                    _bgFile.createNewFile();
                    bytes = new ByteArrayOutputStream();
                    // The bytes are PNG-encoded whatever the file extension says. Anything that
                    // reads these files back must decode by content, not by name.
                    _bgDrawable.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    MyFileOutStream = new FileOutputStream(_bgFile);
                    MyFileOutStream.write(bytes.toByteArray());
                    MyFileOutStream.close();

                    scanMediaFile(context, _bgFile.getAbsolutePath());

                } catch (IOException e) {
                    Log.i("TAG", "There was an issue saving the image.");
                }
            }
            // Background Image Saver
            if (_wallpaper != null) {
                try {
                    f.createNewFile();
                    bytes = new ByteArrayOutputStream();
                    _wallpaper.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    MyFileOutStream = new FileOutputStream(f);
                    MyFileOutStream.write(bytes.toByteArray());
                    MyFileOutStream.close();

                    scanMediaFile(context, f.getAbsolutePath());

                } catch (IOException e2) {
                    Log.i("TAG", "There was an issue saving the image.");
                }
            }
            // Any fontName other than the four handled here only leaves diy_theme_path and the
            // written images behind.
            if (this.editMode) {

                if (fontName.equals("static")) {
                    KeyboardSettings.setBackgroundPhoto(this, 0);
                    putBoolean("onlineThemeSelected", false);
                    putBoolean("CreateThemeActivity.key", false);
                    putBoolean("diy_bg", false);
                    putInt("theme_no", 0);
                    putPreference("folderName", "");
                } else if (fontName.equals("online")) {
                    KeyboardSettings.loadPackageBackground(this, customPath);
                    putBoolean("CreateThemeActivity.key", false);

                    putBoolean("custom_theme", false);
                    putPreference("folderName", customPath);
                    putPreference("onlineTheme", customPath);
                    KeyboardSettings.themePackageName = customPath;
                    putBoolean("onlineThemeSelected", true);
                    putBoolean("diy_bg", false);
                } else if (fontName.equals("diy")) {


                    if (!currentItem.previewPath.endsWith(".gif")) {
                        try {
                            Log.w("msg", "itemPath== " + currentItem.previewPath);

                            putPreference("keyboard_bg_path", currentItem.previewPath);
                        } catch (Exception e3) {
                        }
                    } else {
                        putPreference("bg_name", getStringPref("gif_name_tmp"));
                        // These three values go straight to the editor. folderName,
                        // onlineThemeSelected and diy_bg are written again below, and folderName
                        // ends up as customPath rather than the item's folder name.
                        prefsEditor.putString("folderName", currentItem.getFolderName());
                        prefsEditor.putBoolean("onlineThemeSelected", true);
                        prefsEditor.putBoolean("diy_bg", true);
                        putPreference("keyboard_bg_path", currentItem.previewPath);
                        putPreference("keyboardGif_bg_image", currentItem.gifBgImage);
                    }

                    putBoolean("custom_theme", false);
                    putBoolean("CreateThemeActivity.key", true);

                    putPreference("onlineTheme", customPath);

                    putPreference("folderName", customPath);
                    putBoolean("onlineThemeSelected", true);
                    putBoolean("diy_bg", true);

                    loadThemeBitmaps(this.customThemePath + "/Key", "");
                    putPreference("ic_menu", this.customThemePath + "/Key/ic_menu.png");
                    putPreference("ic_zoom", this.customThemePath + "/Key/ic_zoom.png");
                    putPreference("ic_glf", this.customThemePath + "/Key/ic_glf.png");
                    putPreference("ic_sticker", this.customThemePath + "/Key/ic_sticker.png");
                    putPreference("ic_setting", this.customThemePath + "/Key/ic_setting.png");
                    putPreference("ic_emoji", this.customThemePath + "/Key/ic_emoji.png");
                    putPreference("ic_art", this.customThemePath + "/Key/ic_art.png");
                    putPreference("ic_voice", this.customThemePath + "/Key/ic_voice.png");
                    putPreference("ic_fancy", this.customThemePath + "/Key/ic_fancy.png");
                    putPreference("ic_keyboard", this.customThemePath + "/Key/ic_keyboard.png");
                    putBoolean("menu_color_check", currentItem.menuColorCheckSave);
                    putBoolean("menu_color_check_save", currentItem.menuColorCheckSave);
                    putInt("menu_color_final", currentItem.menuColorFinal);


                    jsonFilePath = this.themeDir + "/";


                    jsonContent = buildThemeJson();
                    writeConfigJson(jsonFilePath, jsonContent);
                    // Only the "diy" edit path writes a theme description in edit mode. It goes
                    // into the folder chosen at the top, and the return skips the new-theme
                    // branch.
                    return;

                } else if (fontName.equals("sdcard")) {
                    String themeFolderPath = StoragePaths.getThemeDownloadPath() + selectedItem.getDirName();
                    File file = new File(themeFolderPath + "/keyboard_image.gif");
                    // If keyboard_image.gif is absent, the .webp path is stored without checking
                    // that it exists.
                    putPreference("keyboard_bg_path", themeFolderPath + (file.exists() ? "/keyboard_image.gif" : "/keyboard_image.webp"));
                    putBoolean("custom_theme", true);
                    putBoolean("CreateThemeActivity.key", false);
                    putBoolean("offline_font", false);
                    putPreference("onlineTheme", customPath);
                    putPreference("folderName", customPath);
                    putBoolean("onlineThemeSelected", true);
                    putBoolean("diy_bg", false);
                    // Density-specific folders are used only when drawable-xhdpi is present.
                    // Otherwise, bitmaps load from the theme root.
                    if (new File(customThemePath + "/drawable-xhdpi").exists()) {
                        loadThemeBitmaps(customThemePath, AppUtils.getDrawableFolderForDensity(getApplicationContext()));
                    } else {
                        loadThemeBitmaps(customThemePath, "");
                    }
                    putPreference("ic_menu", this.customThemePath + "/Top_Icons/ic_menu11.webp");
                    putPreference("ic_zoom", this.customThemePath + "/Top_Icons/ic_zoom11.webp");
                    putPreference("ic_glf", this.customThemePath + "/Top_Icons/ic_glf11.webp");
                    putPreference("ic_sticker", this.customThemePath + "/Top_Icons/ic_sticker11.webp");
                    putPreference("ic_setting", this.customThemePath + "/Top_Icons/ic_setting11.webp");
                    putPreference("ic_emoji", this.customThemePath + "/Top_Icons/ic_emoji11.webp");
                    putPreference("ic_art", this.customThemePath + "/Top_Icons/ic_art11.webp");
                    putPreference("ic_voice", this.customThemePath + "/Top_Icons/ic_voice11.webp");
                    putPreference("ic_fancy", this.customThemePath + "/Top_Icons/ic_fancy11.webp");
                    putPreference("ic_keyboard", this.customThemePath + "/Top_Icons/ic_keyboard11.webp");
                    putPreference("custom_theme_path", this.customThemePath);


                }

            } else {
                String bgDrawable;
                String preview;
                // A new theme has three cases. A picked background image writes a preview from the
                // on-screen view. A GIF copies the stored previews and the GIF background image.
                // Otherwise, the default background is used.
                if (!prefs.getBoolean("bg_select", false)) {
                    if (prefs.getBoolean("gif_select", false)) {
                        String inPreview = new File(themeDir.getPath(), "/DiyPreview.gif").getPath();
                        preview = new File(themeDir.getPath(), "/DiySmallPreview.gif").getPath();
                        gifBgFile = new File(themeDir.getPath(), "/DiyGifBg.png");
                        copyFile(new File(getStringPref("keyboard_gif_bigPreview")), new File(inPreview));
                        copyFile(new File(getStringPref("keyboard_gif_smallPreview")), new File(preview));
                        copyFile(new File(getStringPref("gif_bg_image")), gifBgFile);
                    } else {
                        try {
                            putPreference("keyboard_bg_path", StoragePaths.getDiyDefaultBgPath());
                            bgDrawable = StoragePaths.getDiyDefaultBgPath();
                            // decodeFile gives null for a missing or unreadable default
                            // background. The compress call then throws past this IOException
                            // catch, and the outer catch skips writing the theme description.
                            Bitmap defaultBitmap = BitmapFactory.decodeFile(bgDrawable);
                            File previewFile = new File(themeDir.getPath(), "/DiyPreview.jpg");
                            MyFileOutStream = new FileOutputStream(previewFile);
                            defaultBitmap.compress(Bitmap.CompressFormat.PNG, 100, MyFileOutStream);
                            MyFileOutStream.flush();
                            MyFileOutStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // The cast only works when the preview shows a BitmapDrawable. Any failure
                        // is ignored here, but keyboard_bg_path may already be stored for a
                        // preview file that was never written.
                        this.previewDrawable = (BitmapDrawable) backgroundImage.getDrawable();
                        Bitmap fakeBitmapBackground = this.previewDrawable.getBitmap();

                        File previewFile = new File(themeDir.getPath(), "/DiyPreview.jpg");
                        putPreference("keyboard_bg_path", themeDir.getPath() + "/DiyPreview.jpg");
                        FileOutputStream MyFileOutStream2 = new FileOutputStream(previewFile);
                        fakeBitmapBackground.compress(Bitmap.CompressFormat.PNG, 100, MyFileOutStream2);
                        MyFileOutStream2.flush();
                        MyFileOutStream2.close();
                    } catch (Exception e4) {
                    }
                }
                // The theme description for a new theme goes in the folder created at the top,
                // named after themeName.
                jsonFilePath = StoragePaths.getDiyDefaultThemePath() + themeName + "/";
                jsonContent = createThemeJson(themeName);
                writeConfigJson(jsonFilePath, jsonContent);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loads the font named by "font_path" in the given JSON and applies it,
     * falling back to the default typeface on failure.
     */
    public void applyFont(String themeJson) {
        // A null or empty string changes nothing, so the current typeface stays in place.
        try {
            if (themeJson != null && themeJson.length() != 0) {
                try {
                    JSONObject mainObject = new JSONObject(themeJson);
                    String fontPath = mainObject.getString("font_path");
                    customTypeface = Typeface.createFromFile(new File(fontPath));
                    applyTypeface(customTypeface);
                } catch (JSONException e) {

                    applyTypeface(Typeface.DEFAULT);
                } catch (Exception e2) {
                    applyTypeface(Typeface.DEFAULT);
                    Log.w("msg", e2.getMessage());
                }
            }
        } catch (Exception e3) {
        }
    }

    /**
     * Saves the DIY theme in two steps. The first step either rebuilds the theme being edited from
     * KeyboardSettings.languageListener or builds a new one from the "_tmp" preferences, and
     * applies it. The second step runs only when "key_select" is set and copies the chosen key set
     * into the live key preferences. Preferences are written one by one, so a failure partway
     * through leaves the earlier writes in place.
     */
    public void saveDiyTheme(String name) {
        try {
            // This flag is set before anything else, so it stays set even when the save fails
            // partway through.
            StoragePaths.cacheEnabled = true;

            if (CreateThemeActivity.this.editMode) {
                // Editing an existing theme: rebuild it from the current item
                Log.w("msg", "itemPath== " + KeyboardSettings.languageListener.bgPath);
                // fontName must not be null. An exception here skips the rest of the save and goes
                // to the outer catch.
                if (CreateThemeActivity.this.fontName.equals("static")) {
                    // A "static" edit always points the background at keyboard_image.png in the
                    // app's internal files directory, replacing whatever path the item had.
                    KeyboardSettings.languageListener.bgPath = CreateThemeActivity.this.getFilesDir().getAbsolutePath() + "/" + "keyboard_image.png";
                }
                // These live preferences are committed before the ThemeConfig is built. A failure
                // in the constructor or in ThemeApplier.apply below still leaves them changed.
                PrefsHelper.putBoolean(CreateThemeActivity.this, "keyboard_effect_on", PrefsHelper.getBoolean(CreateThemeActivity.this, "effect_on_tmp", false));
                PrefsHelper.putInt(CreateThemeActivity.this, "effect_pos", PrefsHelper.getInt(CreateThemeActivity.this, "effect_pos_tmp", 0));
                PrefsHelper.putString(CreateThemeActivity.this, "effect_path", PrefsHelper.getString(CreateThemeActivity.this, "effect_path_tmp"));
                PrefsHelper.putBoolean(CreateThemeActivity.this, "soundEnable", PrefsHelper.getBoolean(CreateThemeActivity.this, "sound_on_tmp", false));
                PrefsHelper.putString(CreateThemeActivity.this, "sound_path", PrefsHelper.getString(CreateThemeActivity.this, "sound_path_tmp"));
                PrefsHelper.putString(CreateThemeActivity.this, "sparkle_path", PrefsHelper.getString(CreateThemeActivity.this, "sparkle_path_tmp"));
                PrefsHelper.putString(CreateThemeActivity.this, "animation_path", PrefsHelper.getString(CreateThemeActivity.this, "animation_path_tmp"));
                PrefsHelper.putString(CreateThemeActivity.this, "font_path", PrefsHelper.getString(CreateThemeActivity.this, "font_path_tmp"));

                try {
                    // Most values come from the theme being edited. The effect flag, effect
                    // position, effect path and font path come from the "_tmp" preferences
                    // instead, so the user's edits to those override the stored theme. The font
                    // path is passed as stored, with no folder prefix, unlike the new-theme
                    // branch.
                    KeyboardSettings.keyboardListener = new ThemeConfig(CreateThemeActivity.this, KeyboardSettings.languageListener.getBgPath(), KeyboardSettings.languageListener.bgPath, true, "diy", KeyboardSettings.languageListener.packageName, KeyboardSettings.languageListener.textColor, KeyboardSettings.languageListener.keyColor, PrefsHelper.getString(CreateThemeActivity.this, "font_path_tmp"), KeyboardSettings.languageListener.previewColorChange, KeyboardSettings.languageListener.menuColorCheck, KeyboardSettings.languageListener.shadowEnabled, PrefsHelper.getBoolean(CreateThemeActivity.this, "effect_on_tmp", false), PrefsHelper.getBoolean(CreateThemeActivity.this, "prevEnable", true), KeyboardSettings.languageListener.livePreviewColor, KeyboardSettings.languageListener.menuColor, KeyboardSettings.languageListener.bgTrans, KeyboardSettings.languageListener.soundPath, PrefsHelper.getInt(CreateThemeActivity.this, "effect_pos_tmp", 0), KeyboardSettings.languageListener.suggestionSize, KeyboardSettings.languageListener.keySize, KeyboardSettings.languageListener.shadowValue, KeyboardSettings.languageListener.gifBigPath, KeyboardSettings.languageListener.gifSmallPath, KeyboardSettings.languageListener.gifBgImage, PrefsHelper.getString(CreateThemeActivity.this, "effect_path_tmp"), KeyboardSettings.languageListener.keyboardHeight, KeyboardSettings.languageListener.sparklePath, KeyboardSettings.languageListener.animationPath, KeyboardSettings.languageListener.fgTrans, KeyboardSettings.languageListener.overlayTrans);
                    // Only an "online" theme is applied with the third argument true. Every other
                    // value, including "static", passes false.
                    if (CreateThemeActivity.this.fontName.equals("online")) {
                        ThemeApplier.apply(CreateThemeActivity.this, KeyboardSettings.keyboardListener, true);
                    } else {
                        ThemeApplier.apply(CreateThemeActivity.this, KeyboardSettings.keyboardListener, false);
                    }
                } catch (Exception e) {
                    ErrorLog.log("Error in Save Diy", e);
                    // the key settings are not stored when the edited theme could not be saved
                    return;
                }

            } else {
                // New DIY theme built from the temporary preferences
                PrefsHelper.putBoolean(CreateThemeActivity.this, "keyboard_effect_on", PrefsHelper.getBoolean(CreateThemeActivity.this, "effect_on_tmp", false));
                PrefsHelper.putInt(CreateThemeActivity.this, "effect_pos", PrefsHelper.getInt(CreateThemeActivity.this, "effect_pos_tmp", 0));
                PrefsHelper.putString(CreateThemeActivity.this, "effect_path", PrefsHelper.getString(CreateThemeActivity.this, "effect_path_tmp"));
                PrefsHelper.putBoolean(CreateThemeActivity.this, "soundEnable", PrefsHelper.getBoolean(CreateThemeActivity.this, "sound_on_tmp", false));
                PrefsHelper.putString(CreateThemeActivity.this, "sound_path", PrefsHelper.getString(CreateThemeActivity.this, "sound_path_tmp"));
                PrefsHelper.putString(CreateThemeActivity.this, "sparkle_path", PrefsHelper.getString(CreateThemeActivity.this, "sparkle_path_tmp"));
                PrefsHelper.putString(CreateThemeActivity.this, "animation_path", PrefsHelper.getString(CreateThemeActivity.this, "animation_path_tmp"));

                // The value stored under "bg_bitmap_tmp" is passed as the third constructor
                // argument, the same slot the edit branch fills with bgPath.
                String bgColor = PrefsHelper.getString(CreateThemeActivity.this, "bg_bitmap_tmp");
                // Both colours fall back to -1 when the preference was never written.
                int textColor = PrefsHelper.getInt(CreateThemeActivity.this, "ColorCode", -1);
                int keyColor = PrefsHelper.getInt(CreateThemeActivity.this, "preview_color", -1);
                // The stored font entry is a bare name that gets the storage root and font folder
                // prepended. For example, "a.ttf" becomes getFilePath() + fontStyleFolder +
                // "a.ttf".
                String fontPath = StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + PrefsHelper.getString(CreateThemeActivity.this, "font_path_tmp");
                // The name argument fills the slot the edit branch fills from getBgPath(), and the
                // font directory is an empty string. The shadow value is stored as a float and
                // truncated toward zero, so 2.7 is passed as 2.
                KeyboardSettings.keyboardListener = new ThemeConfig(CreateThemeActivity.this, name, bgColor, true, "diy", "", textColor, keyColor, fontPath, PrefsHelper.getBoolean(CreateThemeActivity.this, "preview_color_change", false), PrefsHelper.getBoolean(CreateThemeActivity.this, "menu_color_check", false), PrefsHelper.getBoolean(CreateThemeActivity.this, "text_shadow", false), PrefsHelper.getBoolean(CreateThemeActivity.this, "effect_on_tmp", false), PrefsHelper.getBoolean(CreateThemeActivity.this, "prevEnable", true), PrefsHelper.getInt(CreateThemeActivity.this, "live_preview_color_tmp", 0), PrefsHelper.getInt(CreateThemeActivity.this, "menu_color_final_tmp", 0), KeyboardSettings.bgTrans, PrefsHelper.getString(CreateThemeActivity.this, "sound_path_tmp"), PrefsHelper.getInt(CreateThemeActivity.this, "effect_pos_tmp", 0), PrefsHelper.getInt(CreateThemeActivity.this, "suggestion_size", 0), PrefsHelper.getInt(CreateThemeActivity.this, "key_size", 0), (int) getFloatPref("text_shadow_value_tmp", 0.0F), CreateThemeActivity.this.getStringPref("keyboard_gif_bigPreview"), CreateThemeActivity.this.getStringPref("keyboard_gif_smallPreview"), PrefsHelper.getString(CreateThemeActivity.this, "gif_bg_image"), PrefsHelper.getString(CreateThemeActivity.this, "effect_path_tmp"), PrefsHelper.getInt(CreateThemeActivity.this, "height", 0), PrefsHelper.getString(CreateThemeActivity.this, "sparkle_path_tmp"), PrefsHelper.getString(CreateThemeActivity.this, "animation_path_tmp"), KeyboardSettings.fgTrans, KeyboardSettings.overlayTrans);
                // Here an apply failure is only logged and the method goes on to copy the key
                // settings. In the edit branch the same failure returns early.
                try {
                    ThemeApplier.apply(CreateThemeActivity.this, KeyboardSettings.keyboardListener, false);
                } catch (Exception e) {
                    ErrorLog.log("Error in Save Diy", e);
                }
            }


            // Without "key_select" none of the key, icon, popup or top-bar preferences are
            // touched, and the previous key set stays active.
            if (CreateThemeActivity.this.getBooleanPref("key_select", false)) {


                CreateThemeActivity.this.putBoolean("diy_bg", true);
                CreateThemeActivity.this.putBoolean("CreateThemeActivity.key", true);

                // Each pressed and unpressed key bitmap is copied from its "_tmp" twin. An unset
                // "_tmp" value is copied as whatever getStringPref returns for a missing key.
                CreateThemeActivity.this.putPreference("key_unpresed_bitmap", CreateThemeActivity.this.getStringPref("key_unpresed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("key_presed_bitmap", CreateThemeActivity.this.getStringPref("key_presed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("del_unpresed_bitmap", CreateThemeActivity.this.getStringPref("del_unpresed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("delkey_presed_bitmap", CreateThemeActivity.this.getStringPref("delkey_presed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("side_unpresed_bitmap", CreateThemeActivity.this.getStringPref("side_unpresed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("sidekey_presed_bitmap", CreateThemeActivity.this.getStringPref("sidekey_presed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("diy_unpresed_bitmap", CreateThemeActivity.this.getStringPref("diy_unpresed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("diykey_presed_bitmap", CreateThemeActivity.this.getStringPref("diykey_presed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("dot_unpresed_bitmap", CreateThemeActivity.this.getStringPref("dot_unpresed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("dotkey_presed_bitmap", CreateThemeActivity.this.getStringPref("dotkey_presed_bitmap_tmp"));
                CreateThemeActivity.this.putPreference("spacekey_unpresed", CreateThemeActivity.this.getStringPref("spacekey_unpresed_tmp"));
                CreateThemeActivity.this.putPreference("spacekey_presed", CreateThemeActivity.this.getStringPref("spacekey_presed_tmp"));

                // Each icon comes from the selected key set, or from the default DIY keys if the set lacks it
                File file1 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_menu.png");
                String filePath;
                if (!file1.exists()) {
                    filePath = StoragePaths.getDiyDefaultKeyPath() + "ic_menu.png";
                    CreateThemeActivity.this.putPreference("ic_menu", filePath);
                } else {
                    filePath = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_menu.png";
                    CreateThemeActivity.this.putPreference("ic_menu", filePath);
                }
                File file2 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_emoji.png");
                String filePath2;
                if (!file2.exists()) {
                    filePath2 = StoragePaths.getDiyDefaultKeyPath() + "ic_emoji.png";
                    CreateThemeActivity.this.putPreference("ic_emoji", filePath2);
                } else {
                    filePath2 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_emoji.png";
                    CreateThemeActivity.this.putPreference("ic_emoji", filePath2);
                }
                File file3 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_sticker.png");
                String filePath3;
                if (!file3.exists()) {
                    filePath3 = StoragePaths.getDiyDefaultKeyPath() + "ic_sticker.png";
                    CreateThemeActivity.this.putPreference("ic_sticker", filePath3);
                } else {
                    filePath3 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_sticker.png";
                    CreateThemeActivity.this.putPreference("ic_sticker", filePath3);
                }
                File file4 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_glf.png");
                String filePath4;
                if (!file4.exists()) {
                    filePath4 = StoragePaths.getDiyDefaultKeyPath() + "ic_glf.png";
                    CreateThemeActivity.this.putPreference("ic_glf", filePath4);
                } else {
                    filePath4 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_glf.png";
                    CreateThemeActivity.this.putPreference("ic_glf", filePath4);
                }
                File file5 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_art.png");
                String filePath5;
                if (!file5.exists()) {
                    filePath5 = StoragePaths.getDiyDefaultKeyPath() + "ic_art.png";
                    CreateThemeActivity.this.putPreference("ic_art", filePath5);
                } else {
                    filePath5 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_art.png";
                    CreateThemeActivity.this.putPreference("ic_art", filePath5);
                }
                File file6 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_zoom.png");
                String filePath6;
                if (!file6.exists()) {
                    filePath6 = StoragePaths.getDiyDefaultKeyPath() + "ic_zoom.png";
                    CreateThemeActivity.this.putPreference("ic_zoom", filePath6);
                } else {
                    filePath6 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_zoom.png";
                    CreateThemeActivity.this.putPreference("ic_zoom", filePath6);
                }
                File file7 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_voice.png");
                String filePath7;
                if (!file7.exists()) {
                    filePath7 = StoragePaths.getDiyDefaultKeyPath() + "ic_voice.png";
                    CreateThemeActivity.this.putPreference("ic_voice", filePath7);
                } else {
                    filePath7 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_voice.png";
                    CreateThemeActivity.this.putPreference("ic_voice", filePath7);
                }

                File file10 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_fancy.png");
                String filePath10;
                if (!file10.exists()) {
                    filePath10 = StoragePaths.getDiyDefaultKeyPath() + "ic_fancy.png";
                    CreateThemeActivity.this.putPreference("ic_fancy", filePath10);
                } else {
                    filePath10 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_fancy.png";
                    CreateThemeActivity.this.putPreference("ic_fancy", filePath10);
                }

                File file11 = new File(StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_keyboard.png");
                String filePath11;
                if (!file11.exists()) {
                    filePath11 = StoragePaths.getDiyDefaultKeyPath() + "ic_keyboard.png";
                    CreateThemeActivity.this.putPreference("ic_keyboard", filePath11);
                } else {
                    filePath11 = StoragePaths.getKeyPath() + CreateThemeActivity.this.getStringPref("key_name_tmp") + "/" + "ic_keyboard.png";
                    CreateThemeActivity.this.putPreference("ic_keyboard", filePath11);
                }


                // Applying a selected key set clears "custom_theme", while "diy_bg" and the key
                // flag above are set to true.
                CreateThemeActivity.this.putBoolean("custom_theme", false);

                CreateThemeActivity.this.putPreference("popup_bg", CreateThemeActivity.this.getStringPref("popup_bg_tmp"));
                CreateThemeActivity.this.putPreference("top_bg", CreateThemeActivity.this.getStringPref("top_bg_tmp"));
                // The live key name is written last, after every icon path has been resolved from
                // key_name_tmp.
                CreateThemeActivity.this.putPreference("key_name", CreateThemeActivity.this.getStringPref("key_name_tmp"));
            }

        } catch (Exception e) {
            ErrorLog.log("Error in Save Diy", e);
        }

    }

    /**
     * Sets the title colour from the integer "hint_color" in a JSON theme string. A null or empty
     * string leaves the colour unchanged. Malformed JSON or a missing key is logged as a warning
     * and also leaves it unchanged.
     */
    public void applyHintColor(String theme) {
        try {
            if (theme != null) {
                if (theme.length() != 0) {
                    try {
                        // getInt also accepts a numeric string value, which JSONObject converts to
                        // an int.
                        int color = new JSONObject(theme).getInt("hint_color");
                        titleLabel.setTextColor(color);
                    } catch (Exception exception) {
                        Log.w("msg", exception.getMessage());
                    }
                }
            }
        } catch (Exception ee) {
        }
    }

    public void cropImage(Uri uri) {
        new CropImageTask(uri).execute("");
    }
    static ImageView previewImage;
    static ImageView overlayImage;
    static ImageView iconImage;
    static RelativeLayout viewInitialized;
    String dotAndCommaImagePath;
    /**
     * These key views are static, so they are shared by every instance of this activity. The
     * instance that assigned them last is the one that owns them.
     */
    static ImageView keyIconLeftH;
    NinePatchDrawable deleteDrawable, enterDrawable;
    TwinkleEffect themeHelper;
    static ImageView keyIconLeftJ, keyIconLeftK;
    static ImageView keyIconLeftL, keyIconLeftM, keyIconLeftN, keyIconLeftO, keyIconLeftP, keyIconLeftQ;
    static ImageView keyIconLeftF, keyIconLeftG, keyIconLeftR, keyIconLeftS, keyIconLeftZ;

    /**
     * Release handler for the preview keys. Each id must map to the same view in both branches. An
     * id that matches no key changes nothing, apart from the sound check above.
     */
    public void getPressClick(View v) {
        // fontName is read outside any try block, so it must be non-null before a key is pressed
        // or the handler throws. "static" switches every key back to the fixed resting resources from
        // KeypadKIME. Any other value restores the key's own image.
        if (this.fontName.equals("static")) {
            // The "sound_path_tmp" lookup is compared against the empty string, so a null result
            // would throw here. playSound runs before the key image changes.
            if (!getStringPref("sound_path_tmp").equals("")) {
                playSound();
            }
            // All letter keys share index 0 of keyBackgrounds. Changing that one entry
            // changes the resting look of every letter.
            if (v.getId() == R.id.buttonq) {
                this.keyIconShift.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonw) {
                this.keyIconLeftO.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttone) {
                this.effectIconV2.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonr) {
                this.keyIconLeftJ.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttont) {
                this.keyIconLeftL.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttony) {
                this.keyIconLeftQ.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonu) {
                this.keyIconLeftM.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttoni) {
                this.effectIconZ2.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttono) {
                this.keyIconLeftG.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonp) {
                this.keyIconLeftH.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttona) {
                this.effectIconR2.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttons) {
                this.keyIconLeftK.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttond) {
                this.effectIconU2.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonf) {
                this.effectIconW2.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttong) {
                this.effectIconX2.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonh) {
                this.effectIconY2.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonj) {
                this.keyIconSpaceA.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonk) {
                this.keyIconSpaceB.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonl) {
                this.animatedView.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonz) {
                this.keyIconLeftR.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonx) {
                this.keyIconLeftP.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonc) {
                this.effectIconT2.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonv) {
                this.keyIconLeftN.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonb) {
                this.backgroundImage2.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonn) {
                this.keyIconLeftF.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonm) {
                this.keyIconEnter.setImageResource(KeypadKIME.keyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonnum) {
                // Num and enter, shift and delete share sideKeyBackgrounds, and dot and comma share
                // dotKeyBackgrounds.
                this.backgroundThumb.setImageResource(KeypadKIME.sideKeyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonshift) {
                this.keyIconLeftZ.setImageResource(KeypadKIME.sideKeyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonDel) {
                this.backgroundPreview.setImageResource(KeypadKIME.sideKeyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonENter) {
                this.enterKey.setImageResource(KeypadKIME.sideKeyBackgrounds[0]);
            } else if (v.getId() == R.id.buttondot) {
                this.dotKey.setImageResource(KeypadKIME.dotKeyBackgrounds[0]);
            } else if (v.getId() == R.id.buttoncomma) {
                this.commaKey.setImageResource(KeypadKIME.dotKeyBackgrounds[0]);
            } else if (v.getId() == R.id.buttonSpace1) {
                this.keyIconLeftS.setImageResource(KeypadKIME.spaceKeyBackgrounds[0]);
            }
        } else {
            if (!getStringPref("sound_path_tmp").equals("")) {
                playSound();
            }
            // Letter keys go through applyEffectView. The special keys below each rebuild their
            // image from a path, a nine-patch or a bitmap.
            if (v.getId() == R.id.buttonq) {
                applyEffectView(this.keyIconShift);
                return;
            }
            if (v.getId() == R.id.buttonw) {
                applyEffectView(this.keyIconLeftO);
                return;
            }
            if (v.getId() == R.id.buttone) {
                applyEffectView(this.effectIconV2);
                return;
            }
            if (v.getId() == R.id.buttonr) {
                applyEffectView(this.keyIconLeftJ);
                return;
            }
            if (v.getId() == R.id.buttont) {
                applyEffectView(this.keyIconLeftL);
                return;
            }
            if (v.getId() == R.id.buttony) {
                applyEffectView(this.keyIconLeftQ);
                return;
            }
            if (v.getId() == R.id.buttonu) {
                applyEffectView(this.keyIconLeftM);
                return;
            }
            if (v.getId() == R.id.buttoni) {
                applyEffectView(this.effectIconZ2);
                return;
            }
            if (v.getId() == R.id.buttono) {
                applyEffectView(this.keyIconLeftG);
                return;
            }
            if (v.getId() == R.id.buttonp) {
                applyEffectView(this.keyIconLeftH);
                return;
            }
            if (v.getId() == R.id.buttona) {
                applyEffectView(this.effectIconR2);
                return;
            }
            if (v.getId() == R.id.buttons) {
                applyEffectView(this.keyIconLeftK);
                return;
            }
            if (v.getId() == R.id.buttond) {
                applyEffectView(this.effectIconU2);
                return;
            }
            if (v.getId() == R.id.buttonf) {
                applyEffectView(this.effectIconW2);
                return;
            }
            if (v.getId() == R.id.buttong) {
                applyEffectView(this.effectIconX2);
                return;
            }
            if (v.getId() == R.id.buttonh) {
                applyEffectView(this.effectIconY2);
                return;
            }
            if (v.getId() == R.id.buttonj) {
                applyEffectView(this.keyIconSpaceA);
                return;
            }
            if (v.getId() == R.id.buttonk) {
                applyEffectView(this.keyIconSpaceB);
                return;
            }
            if (v.getId() == R.id.buttonl) {
                applyEffectView(this.animatedView);
                return;
            }
            if (v.getId() == R.id.buttonz) {
                applyEffectView(this.keyIconLeftR);
                return;
            }
            if (v.getId() == R.id.buttonx) {
                applyEffectView(this.keyIconLeftP);
                return;
            }
            if (v.getId() == R.id.buttonc) {
                applyEffectView(this.effectIconT2);
                return;
            }
            if (v.getId() == R.id.buttonv) {
                applyEffectView(this.keyIconLeftN);
                return;
            }
            if (v.getId() == R.id.buttonb) {
                applyEffectView(this.backgroundImage2);
                return;
            }
            if (v.getId() == R.id.buttonn) {
                applyEffectView(this.keyIconLeftF);
                return;
            }
            if (v.getId() == R.id.buttonm) {
                applyEffectView(this.keyIconEnter);
                return;
            }
            if (v.getId() == R.id.buttonnum) {
                // Num and enter draw from the same sources: sideKeyUnpressedBitmap, sideKeyUnpressedPath
                // and sideKeyUnpressedPatch. A change to one should be made to the other as well.
                try {
                    // The image is cleared before any branch runs. If the load below throws, the
                    // catch returns silently and the key stays empty rather than keeping its pressed
                    // image.
                    this.backgroundThumb.setImageBitmap(null);
                    // In "online" mode, only the in-memory bitmaps are used, so no path field
                    // needs to be set for these keys.
                    if (this.fontName.equals("online") || (this.fontName.equals("new") && this.sideKeyUnpressedPath == null)) {
                        this.backgroundThumb.setImageBitmap(this.sideKeyUnpressedBitmap);
                        return;
                    } else if (!this.sideKeyUnpressedPath.endsWith(".9.png")) {
                        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(this.sideKeyUnpressedPath))).into(this.backgroundThumb);
                        return;
                    } else {
                        this.backgroundThumb.setImageDrawable(this.sideKeyUnpressedPatch);
                        return;
                    }
                } catch (Exception unused) {
                    return;
                }
            }
            // Shift and delete both draw from delKeyUnpressedBitmap, delKeyUnpressedPath and
            // delKeyUnpressedPatch.
            if (v.getId() == R.id.buttonshift) {
                try {
                    this.keyIconLeftZ.setImageBitmap(null);
                    if (this.fontName.equals("online") || (this.fontName.equals("new") && this.delKeyUnpressedPath == null)) {
                        this.keyIconLeftZ.setImageBitmap(this.delKeyUnpressedBitmap);
                        return;
                    } else if (!this.delKeyUnpressedPath.endsWith(".9.png")) {
                        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(this.delKeyUnpressedPath))).into(this.keyIconLeftZ);
                        return;
                    } else {
                        this.keyIconLeftZ.setImageDrawable(this.delKeyUnpressedPatch);
                        return;
                    }
                } catch (Exception unused2) {
                    return;
                }
            }
            if (v.getId() == R.id.buttonDel) {
                try {
                    this.backgroundPreview.setImageBitmap(null);
                    if (this.fontName.equals("online") || (this.fontName.equals("new") && this.delKeyUnpressedPath == null)) {
                        this.backgroundPreview.setImageBitmap(this.delKeyUnpressedBitmap);
                        return;
                    } else if (!this.delKeyUnpressedPath.endsWith(".9.png")) {
                        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(this.delKeyUnpressedPath))).into(this.backgroundPreview);
                        return;
                    } else {
                        this.backgroundPreview.setImageDrawable(this.delKeyUnpressedPatch);
                        return;
                    }
                } catch (Exception unused3) {
                    return;
                }
            }
            if (v.getId() == R.id.buttonENter) {
                try {
                    this.enterKey.setImageBitmap(null);
                    if (this.fontName.equals("online") || (this.fontName.equals("new") && this.sideKeyUnpressedPath == null)) {
                        this.enterKey.setImageBitmap(this.sideKeyUnpressedBitmap);
                        return;
                    } else if (!this.sideKeyUnpressedPath.endsWith(".9.png")) {
                        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(this.sideKeyUnpressedPath))).into(this.enterKey);
                        return;
                    } else {
                        this.enterKey.setImageDrawable(this.sideKeyUnpressedPatch);
                        return;
                    }
                } catch (Exception unused4) {
                    return;
                }
            }
            // Dot and comma both draw from dotKeyUnpressedBitmap, dotKeyUnpressedPath and
            // dotKeyUnpressedPatch.
            if (v.getId() == R.id.buttondot) {
                try {
                    this.dotKey.setImageBitmap(null);
                    if (this.fontName.equals("online") || (this.fontName.equals("new") && this.dotKeyUnpressedPath == null)) {
                        this.dotKey.setImageBitmap(this.dotKeyUnpressedBitmap);
                        return;
                    } else if (!this.dotKeyUnpressedPath.endsWith(".9.png")) {
                        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(this.dotKeyUnpressedPath))).into(this.dotKey);
                        return;
                    } else {
                        this.dotKey.setImageDrawable(this.dotKeyUnpressedPatch);
                        return;
                    }
                } catch (Exception unused5) {
                    return;
                }
            }
            // Unlike the keys above, this branch has no return statements. It relies on being last
            // in the chain, so any key added after it must keep the else-if form.
            if (v.getId() == R.id.buttoncomma) {
                try {
                    this.commaKey.setImageBitmap(null);
                    if (this.fontName.equals("online") || (this.fontName.equals("new") && this.dotKeyUnpressedPath == null)) {
                        this.commaKey.setImageBitmap(this.dotKeyUnpressedBitmap);
                    } else if (!this.dotKeyUnpressedPath.endsWith(".9.png")) {
                        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(this.dotKeyUnpressedPath))).into(this.commaKey);
                    } else {
                        this.commaKey.setImageDrawable(this.dotKeyUnpressedPatch);
                    }
                } catch (Exception unused6) {
                }
            } else if (v.getId() == R.id.buttonSpace1) {
                // Like the keys above, a null path is covered by the "new" case below. For other
                // modes, a null spaceKeyUnpressedPath ends in the silent catch.
                try {
                    this.keyIconLeftS.setImageBitmap(null);
                    // The "new" check with a null path must stay before the endsWith test below.
                    // Without it, endsWith would throw, the catch would swallow it, and the space key
                    // would be left blank instead of showing spaceKeyUnpressedBitmap.
                    if (this.fontName.equals("online") || (this.fontName.equals("new") && this.spaceKeyUnpressedPath == null)) {
                        this.keyIconLeftS.setImageBitmap(this.spaceKeyUnpressedBitmap);
                    } else if (this.spaceKeyUnpressedPath.endsWith(".9.png")) {
                        this.keyIconLeftS.setImageDrawable(this.spaceKeyUnpressedPatch);
                    } else {
                        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(this.spaceKeyUnpressedPath))).into(this.keyIconLeftS);
                    }
                } catch (Exception unused7) {
                    return;
                }
            }
        }
    }
    static ImageView keyIconSideD;
    static ImageView keyIconSideE;
    public Bitmap defaultBitmapKey;
    public Bitmap defaultBitmapExtra;
    NinePatchDrawable defaultPatchShift;


    /**
     * Shows a key's pressed look when it is touched and, for most keys, the key preview. With
     * fontName "static", every key gets a fixed resource from the KeypadKIME arrays at index 0.
     * Otherwise letters go through applyKeyImage, and special keys use a default bitmap, a
     * nine-patch or an image file.
     */
    public void getUnPressClick(View view) {
        // Any open popup is closed before the released key is redrawn.
        dismissPopup();
        // Only this branch plays the key sound. Non-static themes stay silent on touch here.
        if (fontName.equals("static")) {
            // The sound plays only when the stored path is a non-empty string.
            if (!getStringPref("sound_path_tmp").equals("")) {
                playSound();
            }
            if (view.getId() == R.id.buttonq) {
                // Every static letter key shows letterKeyPressedResources[0] while pressed.
                keyIconShift.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                // A missing "prevEnable" preference counts as true, so previews are on by default.
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconShift, keyQLabel);
                }
            } else if (view.getId() == R.id.buttonw) {
                keyIconSideO.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideO, keyWLabel);
                }
            } else if (view.getId() == R.id.buttone) {
                effectIconV2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconV2, keyELabel);
                }
            } else if (view.getId() == R.id.buttonr) {
                keyIconSideJ.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideJ, keyRLabel);
                }
            } else if (view.getId() == R.id.buttont) {
                keyIconSideL.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideL, keyTLabel);
                }
            } else if (view.getId() == R.id.buttony) {
                keyIconSideQ.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideQ, keyYLabel);
                }
            } else if (view.getId() == R.id.buttonu) {
                keyIconSideM.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideM, keyULabel);
                }
            } else if (view.getId() == R.id.buttoni) {
                effectIconZ2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconZ2, keyILabel);
                }
            } else if (view.getId() == R.id.buttono) {
                keyIconSideG.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideG, keyOLabel);
                }
            } else if (view.getId() == R.id.buttonp) {
                keyIconSideH.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideH, keyPLabel);
                }
            } else if (view.getId() == R.id.buttona) {
                effectIconR2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconR2, keyALabel);
                }
            } else if (view.getId() == R.id.buttons) {
                keyIconSideK.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideK, keySLabel);
                }
            } else if (view.getId() == R.id.buttond) {
                effectIconU2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconU2, keyDLabel);
                }
            } else if (view.getId() == R.id.buttonf) {
                effectIconW2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconW2, keyFLabel);
                }
            } else if (view.getId() == R.id.buttong) {
                effectIconX2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconX2, keyGLabel);
                }
            } else if (view.getId() == R.id.buttonh) {
                effectIconY2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconY2, keyHLabel);
                }
            } else if (view.getId() == R.id.buttonj) {
                keyIconSpaceA.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSpaceA, keyJLabel);
                }
            } else if (view.getId() == R.id.buttonk) {
                keyIconSpaceB.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSpaceB, keyKLabel);
                }
            } else if (view.getId() == R.id.buttonl) {
                keyIconSideD.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideD, keyLLabel);
                }
            } else if (view.getId() == R.id.buttonz) {
                keyIconSideR.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideR, keyZLabel);
                }
            } else if (view.getId() == R.id.buttonx) {
                keyIconSideP.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideP, keyXLabel);
                }
            } else if (view.getId() == R.id.buttonc) {
                effectIconT2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(effectIconT2, keyCLabel);
                }
            } else if (view.getId() == R.id.buttonv) {
                keyIconSideN.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideN, keyVLabel);
                }
            } else if (view.getId() == R.id.buttonb) {
                backgroundImage2.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(backgroundImage2, keyBLabel);
                }
            } else if (view.getId() == R.id.buttonn) {
                keyIconSideF.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideF, keyNLabel);
                }
            } else if (view.getId() == R.id.buttonm) {
                keyIconSideE.setImageResource(KeypadKIME.letterKeyPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(keyIconSideE, keyMLabel);
                }
            } else if (view.getId() == R.id.buttonnum) {
                // The number-switch key shares numEnterPressedResources[0] with the enter key.
                backgroundThumb.setImageResource(KeypadKIME.numEnterPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(backgroundThumb, labelNum);
                }
            } else if (view.getId() == R.id.buttonshift) {
                // Shift, delete, enter, dot and space show no preview in the static branch. Only
                // the letters, the number-switch key and the comma do.
                keyIconSideZ.setImageResource(KeypadKIME.shiftDeletePressedResources[0]);
            } else if (view.getId() == R.id.buttonDel) {
                backgroundPreview.setImageResource(KeypadKIME.shiftDeletePressedResources[0]);
            } else if (view.getId() == R.id.buttonENter) {
                enterKey.setImageResource(KeypadKIME.numEnterPressedResources[0]);
            } else if (view.getId() == R.id.buttondot) {
                // Dot and comma share dotCommaPressedResources[0].
                dotKey.setImageResource(KeypadKIME.dotCommaPressedResources[0]);
            } else if (view.getId() == R.id.buttoncomma) {
                commaKey.setImageResource(KeypadKIME.dotCommaPressedResources[0]);
                if (getBooleanPref("prevEnable", true)) {
                    showKeyPreview(commaKey, commaLabel);
                }
            } else if (view.getId() == R.id.buttonSpace1) {
                // The space key uses spacePressedResources[0].
                keyIconSideS.setImageResource(KeypadKIME.spacePressedResources[0]);
            }
        } else if (view.getId() == R.id.buttonq) {
            applyKeyImage(keyIconShift);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconShift, keyQLabel);
            }
        } else if (view.getId() == R.id.buttonw) {
            applyKeyImage(keyIconSideO);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideO, keyWLabel);
            }
        } else if (view.getId() == R.id.buttone) {
            applyKeyImage(effectIconV2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconV2, keyELabel);
            }
        } else if (view.getId() == R.id.buttonr) {
            applyKeyImage(keyIconSideJ);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideJ, keyRLabel);
            }
        } else if (view.getId() == R.id.buttont) {
            applyKeyImage(keyIconSideL);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideL, keyTLabel);
            }
        } else if (view.getId() == R.id.buttony) {
            applyKeyImage(keyIconSideQ);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideQ, keyYLabel);
            }
        } else if (view.getId() == R.id.buttonu) {
            applyKeyImage(keyIconSideM);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideM, keyULabel);
            }
        } else if (view.getId() == R.id.buttoni) {
            applyKeyImage(effectIconZ2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconZ2, keyILabel);
            }
        } else if (view.getId() == R.id.buttono) {
            applyKeyImage(keyIconSideG);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideG, keyOLabel);
            }
        } else if (view.getId() == R.id.buttonp) {
            applyKeyImage(keyIconSideH);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideH, keyPLabel);
            }
        } else if (view.getId() == R.id.buttona) {
            applyKeyImage(effectIconR2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconR2, keyALabel);
            }
        } else if (view.getId() == R.id.buttons) {
            applyKeyImage(keyIconSideK);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideK, keySLabel);
            }
        } else if (view.getId() == R.id.buttond) {
            applyKeyImage(effectIconU2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconU2, keyDLabel);
            }
        } else if (view.getId() == R.id.buttonf) {
            applyKeyImage(effectIconW2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconW2, keyFLabel);
            }
        } else if (view.getId() == R.id.buttong) {
            applyKeyImage(effectIconX2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconX2, keyGLabel);
            }
        } else if (view.getId() == R.id.buttonh) {
            applyKeyImage(effectIconY2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconY2, keyHLabel);
            }
        } else if (view.getId() == R.id.buttonj) {
            applyKeyImage(keyIconSpaceA);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSpaceA, keyJLabel);
            }
        } else if (view.getId() == R.id.buttonk) {
            applyKeyImage(keyIconSpaceB);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSpaceB, keyKLabel);
            }
        } else if (view.getId() == R.id.buttonl) {
            applyKeyImage(keyIconSideD);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideD, keyLLabel);
            }
        } else if (view.getId() == R.id.buttonz) {
            applyKeyImage(keyIconSideR);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideR, keyZLabel);
            }
        } else if (view.getId() == R.id.buttonx) {
            applyKeyImage(keyIconSideP);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideP, keyXLabel);
            }
        } else if (view.getId() == R.id.buttonc) {
            applyKeyImage(effectIconT2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(effectIconT2, keyCLabel);
            }
        } else if (view.getId() == R.id.buttonv) {
            applyKeyImage(keyIconSideN);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideN, keyVLabel);
            }
        } else if (view.getId() == R.id.buttonb) {
            applyKeyImage(backgroundImage2);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(backgroundImage2, keyBLabel);
            }
        } else if (view.getId() == R.id.buttonn) {
            applyKeyImage(keyIconSideF);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideF, keyNLabel);
            }
        } else if (view.getId() == R.id.buttonm) {
            applyKeyImage(keyIconSideE);
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(keyIconSideE, keyMLabel);
            }
        } else if (view.getId() == R.id.buttonnum) {
            // Special keys use the theme's default bitmap, a nine-patch, or an image file
            try {
                // The view is cleared first, so any exception below leaves the key blank instead
                // of showing the pressed image. The catch swallows every failure, including a bad
                // or missing file.
                backgroundThumb.setImageBitmap(null);
                // "online" themes always use the default bitmap. "new" themes fall back to it only
                // when no key set was picked. For any other fontName with a null path, endsWith
                // throws and the key stays blank.
                if (fontName.equals("online") || (fontName.equals("new") && sideKeyPressedPath == null)) {
                    backgroundThumb.setImageBitmap(sideKeyPressedBitmap);
                } else if (sideKeyPressedPath.endsWith(".9.png")) {
                    backgroundThumb.setImageDrawable(sideKeyPressedPatch);
                } else {
                    // An ordinary image file is loaded from disk into the view through Glide.
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(sideKeyPressedPath))).into(backgroundThumb);
                }
            } catch (Exception ex) {
            }
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(backgroundThumb, labelNum);
            }
        } else if (view.getId() == R.id.buttonshift) {

            try {
                keyIconSideZ.setImageBitmap(null);
                // Same three-way choice as the number-switch key, using delKeyPressedPath,
                // delKeyPressedBitmap and delKeyPressedPatch.
                if (fontName.equals("online") || (fontName.equals("new") && delKeyPressedPath == null)) {
                    keyIconSideZ.setImageBitmap(delKeyPressedBitmap);
                } else if (delKeyPressedPath.endsWith(".9.png")) {
                    keyIconSideZ.setImageDrawable(delKeyPressedPatch);
                } else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(delKeyPressedPath))).into(keyIconSideZ);
                }
            } catch (Exception ex) {
            }
        } else if (view.getId() == R.id.buttonDel) {
            try {
                backgroundPreview.setImageBitmap(null);
                // Delete uses the shift key's path, bitmap and nine-patch, so both keys always
                // look alike.
                if (fontName.equals("online") || (fontName.equals("new") && delKeyPressedPath == null)) {
                    backgroundPreview.setImageBitmap(delKeyPressedBitmap);
                } else if (delKeyPressedPath.endsWith(".9.png")) {
                    backgroundPreview.setImageDrawable(delKeyPressedPatch);
                } else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(delKeyPressedPath))).into(backgroundPreview);
                }
            } catch (Exception ex) {
            }
        } else if (view.getId() == R.id.buttonENter) {

            // Shift has no preview in either branch.
            try {
                enterKey.setImageBitmap(null);
                // Enter uses the number-switch key's sideKeyPressedPath, sideKeyPressedBitmap and
                // sideKeyPressedPatch, so both keys always look alike. Unlike the number-switch key,
                // enter shows no preview.
                if (fontName.equals("online") || (fontName.equals("new") && sideKeyPressedPath == null)) {
                    enterKey.setImageBitmap(sideKeyPressedBitmap);
                } else if (sideKeyPressedPath.endsWith(".9.png")) {
                    enterKey.setImageDrawable(sideKeyPressedPatch);
                } else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(sideKeyPressedPath))).into(enterKey);
                }
            } catch (Exception ex) {
            }
        } else if (view.getId() == R.id.buttondot) {
            try {
                dotKey.setImageBitmap(null);
                // Dot and comma both read dotKeyPressedPath, dotKeyPressedBitmap and
                // dotKeyPressedPatch.
                if (fontName.equals("online") || (fontName.equals("new") && dotKeyPressedPath == null)) {
                    dotKey.setImageBitmap(dotKeyPressedBitmap);
                } else if (dotKeyPressedPath.endsWith(".9.png")) {
                    dotKey.setImageDrawable(dotKeyPressedPatch);
                } else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(dotKeyPressedPath))).into(dotKey);
                }
            } catch (Exception ex) {
            }
            // In this branch the dot key does get a preview, unlike in the static branch.
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(dotKey, dotLabel);
            }
        } else if (view.getId() == R.id.buttoncomma) {
            try {
                commaKey.setImageBitmap(null);
                if (fontName.equals("online") || (fontName.equals("new") && dotKeyPressedPath == null)) {
                    commaKey.setImageBitmap(dotKeyPressedBitmap);
                } else if (dotKeyPressedPath.endsWith(".9.png")) {
                    commaKey.setImageDrawable(dotKeyPressedPatch);
                } else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(dotKeyPressedPath))).into(commaKey);
                }
            } catch (Exception ex) {
            }
            if (getBooleanPref("prevEnable", true)) {
                showKeyPreview(commaKey, commaLabel);
            }
        } else if (view.getId() == R.id.buttonSpace1) {

            try {
                keyIconSideS.setImageBitmap(null);
                // The space key takes its image from spaceKeyPressedPath, using spaceKeyPressedBitmap
                // or spaceKeyPressedPatch. A "new" theme with a null path falls back to the default
                // bitmap.
                if (fontName.equals("online") || (fontName.equals("new") && spaceKeyPressedPath == null)) {
                    keyIconSideS.setImageBitmap(spaceKeyPressedBitmap);
                } else if (spaceKeyPressedPath.endsWith(".9.png")) {
                    keyIconSideS.setImageDrawable(spaceKeyPressedPatch);
                } else {
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(spaceKeyPressedPath))).into(keyIconSideS);
                }
            } catch (Exception ex) {
            }
        }
    }
    static ImageView keyIconQ, keyIconW, keyIconE, keyIconR, keyIconT, keyIconY, keyIconU, keyIconI, keyIconO, keyIconP;
    static ImageView keyIconA, keyIconS, keyIconD, keyIconF, keyIconG, keyIconH, keyIconJ, keyIconK, keyIconL;
    static ImageView keyIconZ, keyIconX, keyIconC, keyIconV, keyIconB, keyIconN, keyIconM;
    static ImageView symbolsKey;
    String previewPath;

    /**
     * Decodes an image file downsampled for the given aspect values, in two passes over the same
     * file.
     */
    public Bitmap loadScaledBitmap(String fileName, int aspectX, int aspectY) {
        File file = new File(fileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image size, without allocating pixels, so the sample size can
        // be chosen before the real decode.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(new FileInputStream(file), null, options);
        }catch (FileNotFoundException e) {}
        // Bounds only are known here. If the first open failed, options still holds unset sizes
        // when computeSampleSize runs.
        options.inSampleSize = computeSampleSize(options, aspectX, aspectY);
         options.inJustDecodeBounds = false;
        Bitmap decodeStream = null;
        try {
            decodeStream = BitmapFactory.decodeStream(new FileInputStream(file), null, options);
        } catch (FileNotFoundException e) {}
        // Returns null when the file cannot be opened or decoded; callers must check.
        if (decodeStream != null) {
            return Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), new Matrix(), true);
        }
        return null;
    }
    public void updateProgress(int i) {
        Log.w("msg", "Progress==" + i);
           // Progress 0 or 1 shows the bitmap unchanged
           if (i != 1 && i != 0) {
                try {
                        // While StoragePaths.gifReady is set, backgroundImage is never touched by
                        // either branch.
                        if(!StoragePaths.gifReady) {
                            // Any exception from this call is ignored, and backgroundImage keeps
                            // whatever it showed before.
                            Blurry.with(this).radius(i).sampling(1).from(cropBitmap).into(backgroundImage);
                        }
                    } catch (Exception e) {}
               } else {
             if(!StoragePaths.gifReady) {
                 backgroundImage.setImageBitmap(cropBitmap);
             }
        }
    }


    /**
     * Builds the theme JSON for a theme made from the stored background image. It also records the
     * theme as selected in prefs. Returns null on JSONException.
     */
    public String createThemeJson(String s) {
        try {
            String backgroundImagePath = prefs.getString("iv_img_bg", "");
            File vf = new File(backgroundImagePath);
            String fileName = vf.getName();
            String[] parts = fileName.split("\\.");
            // The extension is whatever follows the last dot, e.g. "sunset.jpg" gives ".jpg" and
            // the name "sunset". With no dot, ext becomes "." plus the whole file name, and the
            // replace below leaves the name unchanged.
            String ext = "." + parts[parts.length - 1];
            JSONObject themeJson = new JSONObject();
            themeJson.put("id", "1");
            // replace removes every match, not just the trailing one, so "a.jpg.jpg" becomes "a".
            themeJson.put("name", new File(prefs.getString("iv_img_bg", "")).getName().replace(ext, ""));
            themeJson.put("pkg_name", getPackageName() + "." + s);
            String pkg = getPackageName();
            // folderName and pkg_name always get the same value: the package name, a dot, then s.
            prefsEditor.putString("folderName", pkg + "." + s);
            prefsEditor.putBoolean("onlineThemeSelected", true);
            prefsEditor.putBoolean("diy_bg", true);
            // commit writes synchronously, before any theme field is added. If a later put throws,
            // the method returns null but these preferences are already saved.
            prefsEditor.commit();
            themeJson.put("text_color", KeyboardSettings.keyboardListener.textColor);
            themeJson.put("hint_color", KeyboardSettings.keyboardListener.hintColor);
            themeJson.put("font_path", KeyboardSettings.keyboardListener.fontPath);
            themeJson.put("isPreviewColorChange", KeyboardSettings.keyboardListener.isPreviewColorChange);
            themeJson.put("live_preview_color", KeyboardSettings.keyboardListener.livePreviewColor);
            themeJson.put("menu_color_check_save", KeyboardSettings.keyboardListener.menuColorCheckSave);
            themeJson.put("menu_color_final", KeyboardSettings.keyboardListener.menuColorFinal);
            themeJson.put("text_shadow_value", KeyboardSettings.keyboardListener.textShadowValue);
            themeJson.put("text_shadow", KeyboardSettings.keyboardListener.textShadow);
            themeJson.put("KeyTrans", KeyboardSettings.keyboardListener.keyTrans);
            themeJson.put("SparkleTrans", KeyboardSettings.keyboardListener.sparkleTrans);
            themeJson.put("AnimationTrans", KeyboardSettings.keyboardListener.animationTrans);
            themeJson.put("keyboard_effect_on", KeyboardSettings.keyboardListener.keyboardEffectOn);
            themeJson.put("effect_path", KeyboardSettings.keyboardListener.effectPath);
            themeJson.put("keyboard_gif_bigPreview", KeyboardSettings.keyboardListener.keyboardGifBigPreview);
            themeJson.put("keyboard_gif_smallPreview", KeyboardSettings.keyboardListener.keyboardGifSmallPreview);
            themeJson.put("gif_bg_image", KeyboardSettings.keyboardListener.gifBgImage);
            themeJson.put("selectedSountID", KeyboardSettings.keyboardListener.selectedSoundId);
            themeJson.put("sparkle_path", KeyboardSettings.keyboardListener.sparklePath);
            themeJson.put("animation_path", KeyboardSettings.keyboardListener.animationPath);
            themeJson.put("effect_pos", KeyboardSettings.keyboardListener.effectPos);
            themeJson.put("suggestiontextsize", KeyboardSettings.keyboardListener.suggestionTextSize);
            themeJson.put("textsize", KeyboardSettings.keyboardListener.textSize);
            themeJson.put("prevEnable", KeyboardSettings.keyboardListener.prevEnable);
            themeJson.put("keyboardHeight", KeyboardSettings.keyboardListener.keyboardHeight);

            return themeJson.toString();
        } catch (JSONException e) {
            Log.w("msg", "Error in createJsonFile== " + e.getMessage());
            return null;
        }
    }
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void applyFont2(final String fontPath) {
        // Setup runs only while the preview is hidden. This is the only place bottomBar is emptied
        // and a new LibgdxHostView added, so later calls keep the same effectView.
        if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
            // Any view already in bottomBar is dropped before the effect view is added.
            bottomBar.removeAllViews();
            effectView = new LibgdxHostView(this,true,getDensityBucket(this));
            bottomBar.addView(effectView);
        }
        try {
           // The path is stored even when the file does not exist. In that case customTypeface
           // keeps its previous value, possibly null, and is still applied.
           KeyboardSettings.languageListener.fontPath = fontPath;
            if (new File(fontPath).exists()) {
                customTypeface = Typeface.createFromFile(fontPath);
            }
            applyTypeface(customTypeface);
        } catch (Exception e) {}
    }
    public void dismissPopup() {
        try {
            // Skipped while the activity is finishing; any exception from dismiss is ignored.
            if (!isFinishing()) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        } catch (Exception e) {}
    }



    /**
     * All 26 letter keys share keyIconPath. Dot and comma share dotPath, delete and shift share
     * shiftPath, and enter and symbols share enterPath.
     */
    public void loadThemeImages(Context context, String keyIconPath, String dotPath, String shiftPath, String enterPath, String spacePath, String backgroundPath, String topBackgroundPath) {
        clearKeyImages();
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconQ);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconW);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconE);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconR);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconT);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconY);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconU);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconI);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconO);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconP);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconA);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconS);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconD);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconF);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconG);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconH);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconJ);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconK);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconL);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconZ);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconX);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconC);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconV);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconB);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconN);
        Glide.with(context).load(Uri.fromFile(new File(keyIconPath))).into(keyIconM);
        Glide.with(context).load(Uri.fromFile(new File(dotPath))).into(dotKey);
        Glide.with(context).load(Uri.fromFile(new File(dotPath))).into(commaKey);
        Glide.with(context).load(Uri.fromFile(new File(shiftPath))).into(deleteKey);
        Glide.with(context).load(Uri.fromFile(new File(shiftPath))).into(shiftKey);
        Glide.with(context).load(Uri.fromFile(new File(enterPath))).into(enterKey);
        Glide.with(context).load(Uri.fromFile(new File(enterPath))).into(symbolsKey);
        Glide.with(context).load(Uri.fromFile(new File(spacePath))).into(spaceKey);

        // Drawable.createFromPath returns null when the file cannot be decoded. backgroundDrawable
        // is only kept in a field here; only topBackground is applied.
        backgroundDrawable=Drawable.createFromPath(backgroundPath);
        topBackground=Drawable.createFromPath(topBackgroundPath);

        // A null topBackground removes any background backgroundImage3 had.
        backgroundImage3.setBackground(topBackground);


    }

    public void dismissDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void resizeLayouts(int keyboardHeight) {
        // The preview area is 23% taller than the keyboard itself
        final int previewHeight = keyboardHeight + (23*keyboardHeight)/100;
         // First-time setup runs only while the preview is hidden. The second bar is shown only
         // once StoragePaths.dataReady is set; a later call with the preview already visible
         // leaves its visibility as it is.
         if (previewLayout.getVisibility() == View.GONE) {
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }
        // Integer division splits the preview into four equal rows, e.g. keyboardHeight 200 gives
        // previewHeight 246, rows of 61 (244 in all) and keys of 49. Keys at a fifth of the
        // preview always fit inside a row at a quarter.
        previewLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, previewHeight));
        LinearLayout key102 = findViewById(R.id.linerQ);
        ViewGroup.LayoutParams params = key102.getLayoutParams();
        params.height = previewHeight/4;
        key102.setLayoutParams(params);
        LinearLayout key22 = findViewById(R.id.lineA);
        ViewGroup.LayoutParams params2 = key22.getLayoutParams();
        params2.height = previewHeight/4;
        key22.setLayoutParams(params2);
        LinearLayout key32 = findViewById(R.id.linerZ);
        ViewGroup.LayoutParams params3 = key32.getLayoutParams();
        params3.height =previewHeight/4;
        key32.setLayoutParams(params3);
        LinearLayout key42 = findViewById(R.id.linerS);
        ViewGroup.LayoutParams params4 = key42.getLayoutParams();
        params4.height = previewHeight/4;
        key42.setLayoutParams(params4);

        keyIconQ.requestLayout();
        // The params object is changed in place after requestLayout; the new height is read on the
        // pending layout pass, so the two lines may stay in this order.
        keyIconQ.getLayoutParams().height = previewHeight/5;
        keyIconQ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelQ.setGravity(Gravity.CENTER);

        keyIconW.requestLayout();
        keyIconW.getLayoutParams().height = previewHeight/5;
        keyIconW.setScaleType(ImageView.ScaleType.FIT_XY);
        labelW.setGravity(Gravity.CENTER);

        keyIconE.requestLayout();
        keyIconE.getLayoutParams().height = previewHeight/5;
        keyIconE.setScaleType(ImageView.ScaleType.FIT_XY);
        labelE.setGravity(Gravity.CENTER);

        keyIconR.requestLayout();
        keyIconR.getLayoutParams().height = previewHeight/5;
        keyIconR.setScaleType(ImageView.ScaleType.FIT_XY);
        labelR.setGravity(Gravity.CENTER);

        keyIconT.requestLayout();
        keyIconT.getLayoutParams().height = previewHeight/5;
        keyIconT.setScaleType(ImageView.ScaleType.FIT_XY);
        labelT.setGravity(Gravity.CENTER);

        keyIconY.requestLayout();
        keyIconY.getLayoutParams().height = previewHeight/5;
        keyIconY.setScaleType(ImageView.ScaleType.FIT_XY);
        labelY.setGravity(Gravity.CENTER);

        keyIconU.requestLayout();
        keyIconU.getLayoutParams().height = previewHeight/5;
        keyIconU.setScaleType(ImageView.ScaleType.FIT_XY);
        labelU.setGravity(Gravity.CENTER);

        keyIconI.requestLayout();
        keyIconI.getLayoutParams().height = previewHeight/5;
        keyIconI.setScaleType(ImageView.ScaleType.FIT_XY);
        labelI.setGravity(Gravity.CENTER);

        keyIconO.requestLayout();
        keyIconO.getLayoutParams().height = previewHeight/5;
        keyIconO.setScaleType(ImageView.ScaleType.FIT_XY);
        labelO.setGravity(Gravity.CENTER);

        keyIconP.requestLayout();
        keyIconP.getLayoutParams().height = previewHeight/5;
        keyIconP.setScaleType(ImageView.ScaleType.FIT_XY);
        labelP.setGravity(Gravity.CENTER);

        keyIconA.requestLayout();
        keyIconA.getLayoutParams().height = previewHeight/5;
        keyIconA.setScaleType(ImageView.ScaleType.FIT_XY);
        labelA.setGravity(Gravity.CENTER);

        keyIconS.requestLayout();
        keyIconS.getLayoutParams().height = previewHeight/5;
        keyIconS.setScaleType(ImageView.ScaleType.FIT_XY);
        labelS.setGravity(Gravity.CENTER);

        keyIconD.requestLayout();
        keyIconD.getLayoutParams().height = previewHeight/5;
        keyIconD.setScaleType(ImageView.ScaleType.FIT_XY);
        labelD.setGravity(Gravity.CENTER);

        keyIconF.requestLayout();
        keyIconF.getLayoutParams().height = previewHeight/5;
        keyIconF.setScaleType(ImageView.ScaleType.FIT_XY);
        labelF.setGravity(Gravity.CENTER);

        keyIconG.requestLayout();
        keyIconG.getLayoutParams().height = previewHeight/5;
        keyIconG.setScaleType(ImageView.ScaleType.FIT_XY);
        labelG.setGravity(Gravity.CENTER);

        keyIconH.requestLayout();
        keyIconH.getLayoutParams().height = previewHeight/5;
        keyIconH.setScaleType(ImageView.ScaleType.FIT_XY);
        labelH.setGravity(Gravity.CENTER);

        keyIconJ.requestLayout();
        keyIconJ.getLayoutParams().height = previewHeight/5;
        keyIconJ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelJ.setGravity(Gravity.CENTER);

        keyIconK.requestLayout();
        keyIconK.getLayoutParams().height = previewHeight/5;
        keyIconK.setScaleType(ImageView.ScaleType.FIT_XY);
        labelK.setGravity(Gravity.CENTER);

        keyIconL.requestLayout();
        keyIconL.getLayoutParams().height = previewHeight/5;
        keyIconL.setScaleType(ImageView.ScaleType.FIT_XY);
        labelL.setGravity(Gravity.CENTER);

        keyIconZ.requestLayout();
        keyIconZ.getLayoutParams().height = previewHeight/5;
        keyIconZ.setScaleType(ImageView.ScaleType.FIT_XY);
        labelZ.setGravity(Gravity.CENTER);

        keyIconX.requestLayout();
        keyIconX.getLayoutParams().height = previewHeight/5;
        keyIconX.setScaleType(ImageView.ScaleType.FIT_XY);
        labelX.setGravity(Gravity.CENTER);

        keyIconC.requestLayout();
        keyIconC.getLayoutParams().height = previewHeight/5;
        keyIconC.setScaleType(ImageView.ScaleType.FIT_XY);
        labelC.setGravity(Gravity.CENTER);

        keyIconV.requestLayout();
        keyIconV.getLayoutParams().height = previewHeight/5;
        keyIconV.setScaleType(ImageView.ScaleType.FIT_XY);
        labelV.setGravity(Gravity.CENTER);

        keyIconB.requestLayout();
        keyIconB.getLayoutParams().height = previewHeight/5;
        keyIconB.setScaleType(ImageView.ScaleType.FIT_XY);
        labelB.setGravity(Gravity.CENTER);

        keyIconN.requestLayout();
        keyIconN.getLayoutParams().height = previewHeight/5;
        keyIconN.setScaleType(ImageView.ScaleType.FIT_XY);
        labelN.setGravity(Gravity.CENTER);

        keyIconM.requestLayout();
        keyIconM.getLayoutParams().height = previewHeight/5;
        keyIconM.setScaleType(ImageView.ScaleType.FIT_XY);
        labelM.setGravity(Gravity.CENTER);

        shiftKey.requestLayout();
        shiftKey.getLayoutParams().height = previewHeight/5;
        shiftKey.setScaleType(ImageView.ScaleType.FIT_XY);

        deleteKey.requestLayout();
        deleteKey.getLayoutParams().height = previewHeight/5;
        deleteKey.setScaleType(ImageView.ScaleType.FIT_XY);

        dotKey.requestLayout();
        dotKey.getLayoutParams().height = previewHeight/5;
        dotKey.setScaleType(ImageView.ScaleType.FIT_XY);

        symbolsKey.requestLayout();
        symbolsKey.getLayoutParams().height = previewHeight/5;
        symbolsKey.setScaleType(ImageView.ScaleType.FIT_XY);
        // labelNum belongs to the symbols key. Shift, delete, dot, space, comma and enter get no
        // label gravity here.
        labelNum.setGravity(Gravity.CENTER);

        spaceKey.requestLayout();
        spaceKey.getLayoutParams().height = previewHeight/5;
        spaceKey.setScaleType(ImageView.ScaleType.FIT_XY);

        commaKey.requestLayout();
        commaKey.getLayoutParams().height = previewHeight/5;
        commaKey.setScaleType(ImageView.ScaleType.FIT_XY);

        enterKey.requestLayout();
        enterKey.getLayoutParams().height = previewHeight/5;
        enterKey.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Builds the theme JSON for currentItem from the current keyboard settings. Returns null on
     * JSONException and, unlike createThemeJson, writes no folder preferences.
     */
    public String buildThemeJson() {
        try {
            JSONObject themeJson = new JSONObject();
            // Both JSON builders write the same 28 keys with the same spelling and case, and id is
            // always "1". A key added to one should be added to the other.
            themeJson.put("id", "1");
            // Name and package come from currentItem, so it must be set before this runs;
            // createThemeJson takes them from the background file and a package suffix instead.
            themeJson.put("name", currentItem.name);
            themeJson.put("pkg_name", currentItem.packageName);
            themeJson.put("text_color", KeyboardSettings.keyboardListener.textColor);
            themeJson.put("hint_color", KeyboardSettings.keyboardListener.hintColor);
            themeJson.put("font_path", KeyboardSettings.keyboardListener.fontPath);
            themeJson.put("isPreviewColorChange", KeyboardSettings.keyboardListener.isPreviewColorChange);
            // Besides filling the JSON, these two calls pass values on as they are built. If a
            // later put throws, they have still run.
            putBoolean("image_preview_color", KeyboardSettings.keyboardListener.isPreviewColorChange);
            themeJson.put("live_preview_color", KeyboardSettings.keyboardListener.livePreviewColor);
            putInt("live_preview_color", KeyboardSettings.keyboardListener.livePreviewColor);
            themeJson.put("menu_color_check_save", KeyboardSettings.keyboardListener.menuColorCheckSave);
            themeJson.put("menu_color_final", KeyboardSettings.keyboardListener.menuColorFinal);
            themeJson.put("text_shadow_value", KeyboardSettings.keyboardListener.textShadowValue);
            themeJson.put("text_shadow", KeyboardSettings.keyboardListener.textShadow);
            themeJson.put("keyboard_gif_bigPreview", KeyboardSettings.keyboardListener.keyboardGifBigPreview);
            themeJson.put("keyboard_gif_smallPreview", KeyboardSettings.keyboardListener.keyboardGifSmallPreview);
            themeJson.put("gif_bg_image", KeyboardSettings.keyboardListener.gifBgImage);
            themeJson.put("KeyTrans", KeyboardSettings.keyboardListener.keyTrans);
            themeJson.put("SparkleTrans", KeyboardSettings.keyboardListener.sparkleTrans);
            themeJson.put("AnimationTrans", KeyboardSettings.keyboardListener.animationTrans);
            themeJson.put("keyboard_effect_on", KeyboardSettings.keyboardListener.keyboardEffectOn);
            themeJson.put("effect_path", KeyboardSettings.keyboardListener.effectPath);
            themeJson.put("selectedSountID", KeyboardSettings.keyboardListener.selectedSoundId);
            themeJson.put("sparkle_path", KeyboardSettings.keyboardListener.sparklePath);
            themeJson.put("animation_path", KeyboardSettings.keyboardListener.animationPath);
            themeJson.put("effect_pos", KeyboardSettings.keyboardListener.effectPos);
            themeJson.put("suggestiontextsize", KeyboardSettings.keyboardListener.suggestionTextSize);
            themeJson.put("textsize", KeyboardSettings.keyboardListener.textSize);
            themeJson.put("prevEnable", KeyboardSettings.keyboardListener.prevEnable);
            themeJson.put("keyboardHeight", KeyboardSettings.keyboardListener.keyboardHeight);

           return themeJson.toString();
        } catch (JSONException e) {
            Log.w("msg", e.getMessage());
            return null;
        }
    }
}
