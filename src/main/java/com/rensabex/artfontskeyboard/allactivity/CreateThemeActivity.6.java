package com.rensabex.artfontskeyboard.allactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.TouchableFloatingActionButton;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import dmax.dialog.SpotsDialog;

import base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import common.Common;
import app.config.StoragePaths;
import composingBuffer.SoundCategory;
import adapter.ThemePagerAdapter;
import app.twinkle.LibgdxHostView;

/**
 * Screen for building a custom keyboard theme. The activity is its own ViewPager page listener,
 * and it is also the touch listener for every key and effect icon that setupTouchListeners
 * registers.
 */
public class CreateThemeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnTouchListener {

    public LibgdxHostView effectView;
    static ImageView backgroundPreview;
    static ImageView backgroundThumb;
    private Bitmap artIcon;
    private Bitmap backgroundBitmap2;
    static ImageView effectIconR2;
    private Bitmap previewBitmap2;

    static ImageView backgroundImage2;

    static RelativeLayout previewLayout;
    static LinearLayout bottomBar2;
    /**
     * Public and static, so other classes can read it without an instance of this activity.
     */
    public static int bufferSize = 8192;

    /**
     * Set once prepareThemeFiles has run. After that the add button stops preparing theme files
     * again.
     */
    boolean editMode = false;
    static ImageView keyIconShift, keyIconSideF;
    static ImageView keyIconSideG, keyIconSideH, keyIconSideJ, keyIconSideK, keyIconSideL, keyIconSideM;
    static ImageView keyIconSideN, keyIconSideO, keyIconSideP, keyIconSideQ, keyIconSideR, keyIconSideS;
    static ImageView keyIconSideZ, keyIconEnter;
    static ImageView keyIconSpaceA, keyIconSpaceB, animatedView, effectIconT2, effectIconU2,
            effectIconV2, effectIconW2, effectIconX2, effectIconY2, effectIconZ2;

    public static LinearLayout diyTopMenusLayout;
    public static LinearLayout backPanelButton;
    public static LinearLayout keyboardLayout;
    public PopupWindow popupWindow;

    private static ThemePagerAdapter themeAdapter;

    RelativeLayout bottomLayout, actionLayout, fabLayout;
    RelativeLayout bottomBar;
    LinearLayout buttonBar;
    static ImageView diyCloseIcon;
    static ImageView diyMenuIcon;
    ImageView imagePreview;
    TouchableFloatingActionButton addButton , editButton;
    static ImageView commaKey;
    static ImageView dotKey;
    static ImageView enterKey;
    boolean isEditing , isEditing2;
    boolean hasBackground;
    boolean fromKeyboard;
    /**
     * Time of the last accepted preview tap, in SystemClock.elapsedRealtime() milliseconds. It is
     * compared against the next tap to drop repeats that come within 400 ms.
     */
    public long lastClickTime = 0L;

    public static TextView diyHintText;
    TextView labelQ, labelW, labelE, labelR, labelT, labelY, labelU, labelI, labelO, labelP, labelA,
            labelS, labelD, labelF, labelG, labelH, labelJ, labelK, labelL, labelZ, labelX, labelC, labelV,
            labelB, labelN, labelM;
    TextView labelNum;
    TextView commaLabel;
    TextView dotLabel;

    private SpotsDialog progressDialog;

    Dialog backDialog;
    String fontName, customPath, customThemePath, backgroundPath;

    NinePatchDrawable rightBackground, bottomBorder;

    /**
     * Runs only on Lollipop and newer; on older versions nothing is saved or drawn. The value is
     * stored twice: as a truncated int in Common.languageListener.y, and as the exact float under
     * "text_shadow_value_tmp". Every label gets the same radius, the same 0.5 px offset and the
     * same colour. A progress of 0 makes Paint remove the shadow.
     */
    public void applyTextShadow(float progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            saveBooleanPref("text_shadow",true);
            Common.languageListener.y = (int) progress;
            Common.languageListener.x = true;
            saveFloatPref("text_shadow_value_tmp",progress);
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
     * dropped. The raw i is what ends up in Common.languageListener.v.
     */
    @SuppressLint("WrongConstant")
    public void setFontSize(int i) {
        diyHintText.setVisibility(View.VISIBLE);
        diyHintText.setTextSize((50 + i) * 15 / 100);
        Common.languageListener.v = i;
    }

    /**
     * The flag is raised before any copying starts. Assets are copied when the default theme
     * folder is missing, or when listing it returns null or no files. Otherwise the existing files
     * are shown directly.
     */
    public void prepareThemeFiles() {
        editMode = true;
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
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
                if (Common.isSoundOn) {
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
                        Toast.makeText(CreateThemeActivity.this, "InputMethodManager ", 1).show();
                    }
                } else {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getApplicationContext(), "Edit Something...!", 0).show();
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
                        if (!isEditing2 && !editMode) {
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
        setColorItems(colorItems);
        themeAdapter.notifyDataSetChanged();
    }

}
