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

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.NonTouchableViewPager;
import com.rensabex.artfontskeyboard.allview.TouchableFloatingActionButton;
import com.rensabex.artfontskeyboard.circlemenu.ZoomableCursorWheelLayout;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import dmax.dialog.SpotsDialog;

import base.BaseActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ads.AdManager;

import app.adapter.AnimationThemeAdapter;
import app.adapter.EffectSwitchAdapter;
import app.adapter.FontThemeAdapter;
import adapter.KeyThemeAdapter;
import app.adapter.SoundSettingsAdapter;
import app.adapter.TabTitleAdapter;
import app.adapter.ThemeColorAdapter;
import adapter.ThemePagerAdapter;
import app.adapter.ThemeSparkleAdapter;
import app.config.StoragePaths;
import app.twinkle.LibgdxHostView;
import app.twinkle.ParticleLayout;
import app.twinkle.TwinkleEffect;

import cursorwheel.CursorWheelLayout;
import cursorwheel.MenuAdapter;
import cursorwheel.MenuItem;

import model.OptionItem;
import model.SoundCategory;
import model.ThemeModel;

/**
 * Editor for building or editing a keyboard theme. Views and adapters are static so the static
 * helpers (showOptions, setupFontList, showContentView) can reach them without an instance. Those
 * helpers rely on instance, gridView, fontScrollView, themePager and the layouts already being
 * set.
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
    public static int bufferSize = 8192;
    static ImageView diyGifIcon;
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
    public static LinearLayout keyboardLayout;
    static ImageView enterIcon;
    public static TextView headerTitle;
    static ImageView deleteIcon;
    public static LinearLayout diyTopMenusLayout;
    static ImageView shiftIcon;
    public static LinearLayout bottomMenuLayout;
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
    static KeyThemeAdapter keyAdapter;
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
    ThemeModel selectedTheme;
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
    SectionsPagerAdapter sectionsPagerAdapter;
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
    ThemeModel editingTheme;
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
    int maxAlpha = 100;
    /**
     * A Handler built with no argument uses the looper of the thread that creates the activity.
     */
    Handler handler = new Handler();
    boolean modifyMode = false;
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
                return str;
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
        ArrayList<OptionItem> arrayList = new ArrayList<>();
        // colorAdapter is cleared on every call, so it stays null after any section other than bg
        // or gif. An index with no branch also returns with it null and the grid unchanged.
        colorAdapter = null;
        // The "bg" check is a separate if rather than part of the chain below. A plain "bg" string
        // matches none of the later keywords and ends at the final return, which leaves the
        // adapter set here on the grid.
        if (str.contains("bg")) {
            if (i == 0) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "text_color", 0));
                colorAdapter = new ThemeColorAdapter(instance, arrayList, false);
                gridView.setAdapter(colorAdapter);
            } else if (i == 1) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "menu_color", i));
                colorAdapter = new ThemeColorAdapter(instance, arrayList, false);
                gridView.setAdapter(colorAdapter);
            } else if (i == 2) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "blur", 0));
                colorAdapter = new ThemeColorAdapter(instance, arrayList, false);
                gridView.setAdapter(colorAdapter);
            } else if (i == 3) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "bg_color", 0));
                colorAdapter = new ThemeColorAdapter(instance, arrayList, false);
                gridView.setAdapter(colorAdapter);
            }
        }
        // Sections are matched by substring in this order: gif, key, font, sound, effect, sparkle,
        // animation. A name holding several keywords takes the first one that matches.
        if (str.contains("gif")) {
            if (i == 0) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "text_color", i));
                colorAdapter = new ThemeColorAdapter(instance, arrayList, false);
            } else if (i == 1) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "menu_color", i));
                colorAdapter = new ThemeColorAdapter(instance, arrayList, false);
            } else {
                return;
            }
            themeAdapter = colorAdapter;
        } else if (str.contains("key")) {
            if (i == 0) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "key_trans", 0));
                keyAdapter = new KeyThemeAdapter(instance, arrayList);
            } else if (i == 1) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "key_height", 0));
                keyAdapter = new KeyThemeAdapter(instance, arrayList);
            } else {
                return;
            }
            themeAdapter = keyAdapter;
        } else if (str.contains("font")) {
            if (i == 0) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "font_color", 0));
                fontAdapter = new FontThemeAdapter(instance, arrayList);
            } else if (i == 1) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "font_size", 0));
                fontAdapter = new FontThemeAdapter(instance, arrayList);
            } else if (i == 2) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "suggest_text_size", 0));
                fontAdapter = new FontThemeAdapter(instance, arrayList);
            } else if (i == 3) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "suggest_text_color", 0));
                fontAdapter = new FontThemeAdapter(instance, arrayList);
            } else if (i == 4) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "font_shaddow", 0));
                fontAdapter = new FontThemeAdapter(instance, arrayList);
            } else {
                return;
            }
            themeAdapter = fontAdapter;
        } else if (str.contains("sound")) {
            // Sound has only index 0. Any other index returns before the grid is touched.
            if (i == 0) {
                arrayList = new ArrayList<>();
                arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "key_volume", 0));
                soundAdapter = new SoundSettingsAdapter(instance, arrayList);
                themeAdapter = soundAdapter;
            } else {
                return;
            }
        } else if (str.contains("effect")) {
            arrayList = new ArrayList<>();
            arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "keyPress_popup", 0));
            effectSwitchAdapter = new EffectSwitchAdapter(instance, arrayList, false);
            themeAdapter = effectSwitchAdapter;
        } else if (str.contains("sparkle")) {
            arrayList = new ArrayList<>();
            arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "keyPress_popup", 0));
            themeSparkleAdapter = new ThemeSparkleAdapter(instance, arrayList);
            themeAdapter = themeSparkleAdapter;
        } else if (str.contains("animation")) {
            arrayList = new ArrayList<>();
            arrayList.add(new OptionItem(R.drawable.ic_choosecolor, "keyPress_popup", 0));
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

    private void showBackDialog() {
        try {
            this.backDialog = new Dialog(this);
            this.backDialog.setContentView(R.layout.dialog_createtheme_back);
            ImageView imageView = (ImageView) this.backDialog.findViewById(R.id.n11);
            ImageView imageView2 = (ImageView) this.backDialog.findViewById(R.id.yess);
            loadNativeAd((RelativeLayout) this.backDialog.findViewById(R.id.native_container));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // discardChanges runs before the dismiss, while the dialog is still up.
                    CreateThemeActivity.this.discardChanges();
                    CreateThemeActivity.this.backDialog.dismiss();
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before exitEditor runs, so it is no longer showing
                    // when the editor leaves.
                    CreateThemeActivity.this.backDialog.dismiss();
                    CreateThemeActivity.this.exitEditor();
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
        this.circleMenu = (ZoomableCursorWheelLayout) findViewById(R.id.circleMenu);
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
}
