package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.TouchableFloatingActionButton;
import com.rensabex.artfontskeyboard.circlemenu.ZoomableCursorWheelLayout;

import g.b_2;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdManager;
import app.common.KeyboardSettings;
import settings.AnimationSettingsTwo;
import state.EditorState;
import app.twinkle.LibgdxHostView;
import app.twinkle.ParticleLayout;
import app.twinkle.TwinkleEffect;

public class CreateThemeActivity extends b_2 implements
        ViewPager.OnPageChangeListener, View.OnTouchListener {

    public static TextView diyHintText;
    public static CreateThemeActivity instance = null;

    public long lastClickTime = 0;

    // Keyboard preview views
    static ImageView keyIconSpaceA;
    static ImageView keyIconSpaceB;
    static ImageView animatedView;
    static ImageView keyIconEnter;
    static ImageView keyIconSideF;
    static ImageView keyIconSideG;
    static ImageView keyIconSideH;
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
    static ImageView keyIconSideS;
    static ImageView commaKey;
    static ImageView enterKey;
    static RelativeLayout previewLayout;
    static ImageView keyIconSideZ;
    static ImageView backgroundPreview;
    static RelativeLayout animationLayout;
    static ImageView backgroundThumb;
    static ImageView backgroundImage;
    static ImageView dotKey;
    static ImageView animatedView2;
    static ImageView diyMenuIcon;
    static ImageView diyEmojiIcon;
    static ImageView diyStickerIcon;
    static ImageView diyGifIcon;
    static ImageView diyArtIcon;
    static ImageView diyVoiceIcon;
    static ImageView diyFancyIcon;
    static ImageView diySearchIcon;
    static ImageView diyCloseIcon;
    static ImageView effectIconR2;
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
    ViewPager viewPager;
    public AssetManager assetManager;
    AdManager helper;
    RelativeLayout bottomBar;
    ZoomableCursorWheelLayout wheelLayout;
    ProgressBar progressBar;
    LinearLayout optionsLayout;
    TouchableFloatingActionButton addButton;
    TouchableFloatingActionButton editButton;
    RelativeLayout actionLayout;
    RelativeLayout fabLayout;
    TextView headerText;
    public PopupWindow popupWindow;

    private Bitmap previewBitmap;
    private Bitmap scaledBitmap;
    private Bitmap croppedBitmap;
    private File themeFolder;
    NinePatchDrawable keyDrawable;
    NinePatchDrawable keyPressedDrawable;
    NinePatchDrawable sideKeyDrawable;
    NinePatchDrawable spaceKeyDrawable;
    NinePatchDrawable popupDrawable;

    // UI State Variables
    String currentTheme, fontName;
    String selectedPath;
    String savedThemePath;
    int selectedIndex;
    boolean fromKeyboard;
    int maxAlpha = 100;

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
        // bottomBar2 is shown only when EditorState.dataReady is set.
        if (previewLayout.getVisibility() == View.GONE) {
            EditorState.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            if (EditorState.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }
        // The listener is updated before the renderer. If either is unset or throws, the exception
        // is swallowed, and a listener failure also skips the renderer update.
        try {
            KeyboardSettings.languageListener.alpha = alpha;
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
            saveBoolean("preview_color_select", true);
            putInt("preview_color", textColor);
            KeyboardSettings.languageListener.previewColor = textColor;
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

        // These copies are made before exitEditor runs.
        KeyboardSettings.bgTrans = KeyboardSettings.keyTrans;
        KeyboardSettings.fgTrans = KeyboardSettings.sparkleTrans;
        KeyboardSettings.overlayTrans = KeyboardSettings.animationTrans;

        exitEditor();
    }

    // ==================== CORE INITIALIZATION METHODS ====================

    WindowManager windowManager2;
    private SensorManager sensorManager;
    private Display display;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    public LibgdxHostView effectView;
    ParticleLayout effectRenderer;
    TwinkleEffect effectAnimator;
    public DisplayMetrics displayMetrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set screen orientation based on Android version
        setRequestedOrientation(Build.VERSION.SDK_INT == 26
                ? -1 :
                1);
        new AnimationSettingsTwo(getApplicationContext());

        windowManager2 = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        display = windowManager2.getDefaultDisplay();

        // Initialize power management
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness. It is acquired without a
        // timeout and released only in onDestroy.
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

        EditorState.gifReady = false;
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
        initFiles();
        applyTheme();

        setupTouchListeners();
        setupClickListeners();

        showPreviewLayout();

        restoreEditorState();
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

    public static SharedPreferences.Editor prefsEditor;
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
                u2.c_2.w(this).onDestroy();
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
                u2.c_2.w(this).onDestroy();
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
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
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
            EditorState.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
        }

        // The stored color-change flag is reset and the color filter removed, so the loaded image
        // shows unfiltered.
        saveBoolean("preview_color_change", false);
        backgroundImage.setColorFilter(null);
        f9.d_2.b(backgroundImage).D(imagePath).c();
    }
}
