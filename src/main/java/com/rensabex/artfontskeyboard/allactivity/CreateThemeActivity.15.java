package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import adapter.ThemeAdapter;
import base.BaseActivity;
import app.common.AppConfig;
import app.common.KeyboardSettings;
import app.config.StoragePaths;
import loader.ImageLoader;
import model.ThemeItem2;
import app.theme.AnimationThemeFragment;
import app.theme.FontFragment;
import app.theme.GifThemeFragment;
import app.theme.KeyThemeFragment;
import app.theme.SoundListFragment;
import app.theme.SparkleFragment;
import app.theme.ThemeBackgroundFragment;
import app.theme.ThemeEffectFragment;
import app.theme.ThemeFragment2;
import transition.Transition;
import app.twinkle.ParticleLayout;

import com.rensabex.artfontskeyboard.allview.TouchableFloatingActionButton;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class CreateThemeActivity extends BaseActivity implements ViewPager.j_2, View.OnTouchListener {

    public static SharedPreferences.Editor prefsEditor;
    static SharedPreferences prefs;
    String customPath;
    public AssetManager assetManager;
    boolean hasBackground;
    public static Bitmap cropBitmap;
    public static int cropWidth = 780;
    static ImageView backgroundImage;
    /**
     * Buffer size for the font download stream: 8 * 1024 = 8192 bytes.
     */
    public static int bufferSize = 8 * 1024;
    static ImageView backgroundImage2;
    static ImageView keyboardImage;
    public static CreateThemeActivity instance;
    static RelativeLayout previewLayout, animationLayout,keyboardAnimationLayout;
    static LinearLayout bottomBar2;
    private static ThemeAdapter themeAdapter;
    ImageView imagePreview;
    boolean fromKeyboard, editMode;
    ThemeItem2 currentItem;
    String themeName, cropPath, backgroundPath,
            backgroundPath2, fontName;
    boolean isEditing;
    public DisplayMetrics displayMetrics;
    public Typeface customTypeface;
    WindowManager windowManager2;
    public Bitmap backgroundBitmap;
    public Bitmap keyboardBitmap;
    TouchableFloatingActionButton addButton, editButton;
    RelativeLayout fabLayout, actionLayout;
    NinePatchDrawable commaDrawable;
    NinePatchDrawable defaultPatchSpace;
    ThemeItem2 selectedItem;
    Handler handler = new Handler();
    ThemePagerAdapter pagerAdapter;
    private SensorManager sensorManager;
    private Bitmap tempBitmap;
    private Display display;
    TextView labelNum;
    TextView keyDLabel;
    TextView keyFLabel;
    Context appContext;
    public Bitmap numKeyBitmap, defaultBitmapAlt, defaultBitmapSpace;
    ParticleLayout effectRenderer;
    String[] assetThemes;
    String[] customTabTitles = {"EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    String[] allTabNames = {"BACKGROUND", "GIF BACKGROUND", "KEY", "EFFECT", "FONT STYLE", "SOUND", "SPARKLE"};
    LinearLayout buttonBar;
    private PowerManager.WakeLock wakeLock;
    ProgressBar progressBar;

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
            effectRenderer.startEffect();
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

                        copyAndUnzip(in, out, StoragePaths.getFilePath() + "DiyDefaultThemeFile/" + assetThemes[i],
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

    class ThemePagerAdapter extends androidx.fragment.app.s_2 {

        public ThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment a(int position) {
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
                } else if (currentItem != null && currentItem.itemPath != null && currentItem.itemPath.endsWith(".gif")) {
                    prefsEditor.putString("keyboard_gif_bigPreview", currentItem.itemPath);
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
            keyboardCopy = getBitmapFromView(previewLayout);
            backgroundCopy = createPreviewBitmap(keyboardCopy);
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
                prepareSaveFolders();
                // The theme number starts from customThemeCount, which defaults to 1, and
                // findFreeThemeNumber picks a free one. If it returns 3, the title is "My Theme
                // 3".
                int count = findFreeThemeNumber(getIntPref("customThemeCount", 1));
                themeTitle = "My Theme " + count;
                // Only a new theme moves the counter on, here to count + 1, and becomes the
                // current Customize_Theme. Edit mode reuses a number without using it up.
                if (!editMode) {
                    prefsEditor.putInt("customThemeCount", count + 1);
                    prefsEditor.commit();
                    putPreference("Customize_Theme", StoragePaths.getDiyDefaultThemePath() + themeTitle);
                }
                writeThemeConfig(themeTitle);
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
                        themeIntent.putExtra("itemPath", currentItem.itemPath);
                        themeIntent.putExtra("checkThemeEdit", true);
                        if (currentItem.itemPath.endsWith(".gif")) {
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
                    releaseResources();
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
            file = new File(getFilePath(CreateThemeActivity.this, sourceUri));
            try {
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
                    ImageLoader.with(CreateThemeActivity.this).asBitmap().load(file).into(new com.bumptech.glide.request.target.f_2<Bitmap>() {
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                applyCroppedBitmap(bitmap);
                            }});
                else handler.postDelayed(new Runnable() {
                    public void run() {
                        ImageLoader.with(CreateThemeActivity.this).asBitmap().load(file).into(new com.bumptech.glide.request.target.f_2<Bitmap>() {
                                                                                       public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                                                           applyCroppedBitmap(bitmap);
                                                                                       }
                                                                                   });
                    }
                }, 1000);
            } catch (Exception | OutOfMemoryError e) {
                // A load failure still calls applyCroppedBitmap, with null instead of a bitmap.
                applyCroppedBitmap(null);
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
            try {
                // The URL is the stored base URL + "Fonts/" + the file name without its extension
                // + "/" + the file name. For "abc.ttf" that is "Fonts/abc/abc.ttf". A name without
                // a dot makes substring throw, and the catch below handles it.
                URL url = new URL(prefs.getString(AppConfig.baseUrlKey, "") + "Fonts/" + this.fontFile.substring(0, this.fontFile.lastIndexOf('.')) +
                        "/" + this.fontFile);
                URLConnection openConnection = url.openConnection();
                openConnection.connect();
                int contentLength = openConnection.getContentLength();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream(), bufferSize);
                FileOutputStream fileOutputStream = new FileOutputStream(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + this.fontFile);
                byte[] bArr = new byte[1024];
                long j = 0;
                while (true) {
                    int read = bufferedInputStream.read(bArr);
                    this.progress = read;
                    if (read == -1) {
                        // Streams are flushed and closed only when the end of the stream is
                        // reached. An exception skips this and lands in the catch.
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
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
            }
            return null;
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
}
