/*
 * Shows the finished custom keyboard theme and lets the user share a picture of it. onCreate reads
 * the launch extras and the theme paths kept in shared preferences, and shows a native ad chosen
 * by a stored rotation rule. It then loads the theme image into the preview, and loads an animated
 * background into a second view when a matching GIF file exists or the launch says a GIF was
 * chosen. Each GIF load that succeeds keeps its drawable as a bitmap in gifFrameBitmap; the
 * background share task later lays the theme image over it, scales the result into a phone-frame
 * picture, saves it and hands it to a send intent. If the theme image file is missing, the screen
 * instead deletes the path stored under Customize_Theme, resets theme settings and closes.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.config.StoragePaths;

import app.common.AppUtils;
import app.common.FileUtils;
import app.common.KeyboardSettings;

import com.rensabex.artfontskeyboard.R;
import com.ixdarex.android.core.loader.GlideTaskParams;
import com.ixdarex.android.core.loader.IDrawableLoaderTaskListener;
import com.ixdarex.android.core.loader.gif.GifLoader;

import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;


import ads.AdManager;


import com.albelio.PrefKeys;

/**
 * Launched with the optional extras itemPath, fromtheme, gif_select and fromkbd; everything else
 * it shows comes from the app's shared preferences, chiefly diy_theme_path.
 */
public class CreateThemeStartTestActivity extends BaseActivity {

    ImageView facebookButton;
    ImageView shareButton;
    ImageView instagramButton;
    ImageView whatsappButton;
    ImageView doneButton;
    /**
     * Bitmap of the animated background, set only in the GIF loader success callbacks, so it stays
     * null until one of them runs; the share task reads it from its background thread.
     */
    public Bitmap gifFrameBitmap;
    /**
     * Theme image, decoded again by each share task run and not set by onCreate.
     */
    public Bitmap themeBitmap;
    SharedPreferences prefs;
    /**
     * One editor shared by the ad rotation and the missing-theme reset; values put on it reach
     * storage only on commit or apply.
     */
    public SharedPreferences.Editor prefsEditor;
    ImageView previewView;
    AdManager adManager;
    /**
     * Launch extra fromtheme: "online" and "sdcard" choose where a matching GIF background is
     * looked for, and any other value shows the static image only.
     */
    String fromTheme;
    ImageView backgroundView;
    /**
     * Launch extra itemPath: when non-null, onCreate shows only the static theme and never looks
     * for a GIF background.
     */
    String itemp;
    /**
     * Launch extra gif_select: true means the background comes from the gif_bg_image and
     * keyboard_gif_bigPreview preferences rather than from a file tied to the theme.
     */
    boolean gifselect;

    @SuppressLint({"WrongConstant"})
    private boolean isAppInstalled(String id) {
        try {
            getPackageManager().getPackageInfo(id, 1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Picks the native ad for the given container from the KPreviewNative preference. The values
     * "admob", "fb" and "adx" each always use one network. "both" and "ad-fb" alternate two
     * networks by flipping a stored boolean, and "tripple" cycles three networks through a stored
     * string. Any other value, including the "blank" default, hides the container.
     */
    private void setupNativeAd(RelativeLayout relativeLayout) {
        if (this.prefs.getString("KPreviewNative", "blank").equals("admob")) {
            this.adManager.showAdmobNative(getApplicationContext(), this, relativeLayout, false);
        } else if (this.prefs.getString("KPreviewNative", "blank").equals("fb")) {
            this.adManager.showFacebookNative(getApplicationContext(), this, relativeLayout);
        } else if (this.prefs.getString("KPreviewNative", "blank").equals("adx")) {
            this.adManager.showAdxNative(getApplicationContext(), this, relativeLayout, false);
        } else if (this.prefs.getString("KPreviewNative", "blank").equals("both")) {
            // With the default true, the first visit takes the else branch and stores false, so
            // the next visit takes this branch and stores true again; the two networks alternate
            // on each visit.
            if (!this.prefs.getBoolean("KPreviewNativeAds", true)) {
                this.adManager.showAdxNative(getApplicationContext(), this, relativeLayout, false);
                this.prefsEditor.putBoolean("KPreviewNativeAds", true);
            } else {
                this.adManager.showAdmobNative(getApplicationContext(), this, relativeLayout, false);
                this.prefsEditor.putBoolean("KPreviewNativeAds", false);
            }
            // The flipped value is saved right after the ad call, so the next visit reads it.
            this.prefsEditor.commit();
            this.prefsEditor.apply();
        } else if (this.prefs.getString("KPreviewNative", "blank").equals("ad-fb")) {
            if (!this.prefs.getBoolean("KPreviewNativeAds", true)) {
                this.adManager.showFacebookNative(getApplicationContext(), this, relativeLayout);
                this.prefsEditor.putBoolean("KPreviewNativeAds", true);
            } else {
                this.adManager.showAdmobNative(getApplicationContext(), this, relativeLayout, false);
                this.prefsEditor.putBoolean("KPreviewNativeAds", false);
            }
            this.prefsEditor.commit();
            this.prefsEditor.apply();
        } else if (!this.prefs.getString("KPreviewNative", "blank").equals("tripple")) {
            // GONE removes the slot from layout, so an unknown mode leaves no empty space.
            relativeLayout.setVisibility(View.GONE);
        } else {
            // Rotate between the three ad networks on each visit
            if (this.prefs.getString("KPreviewNativeAds", "admob").equals("admob")) {
                this.prefsEditor.putString("KPreviewNativeAds", "adx");
                this.adManager.showAdmobNative(getApplicationContext(), this, relativeLayout, false);
            } else if (this.prefs.getString("KPreviewNativeAds", "admob").equals("adx")) {
                this.prefsEditor.putString("KPreviewNativeAds", "fb");
                this.adManager.showAdxNative(getApplicationContext(), this, relativeLayout, false);
            } else if (this.prefs.getString("KPreviewNativeAds", "admob").equals("fb")) {
                this.prefsEditor.putString("KPreviewNativeAds", "admob");
                this.adManager.showFacebookNative(getApplicationContext(), this, relativeLayout);
            }
            this.prefsEditor.apply();
            this.prefsEditor.commit();
        }
    }

    /**
     * The order matters: layout, preferences, editor and ad manager come first, then the view
     * lookups, then the extras, because the branches below use all of them.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API level 26 the orientation is left unspecified (-1); on every other level it is
        // locked to portrait (1).
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        setContentView(R.layout.activity_createtheme_starttest);
        // The preferences, editor and AdManager must exist before setupNativeAd, which reads and
        // writes the first two and shows ads through the third.
        this.prefs = getApplicationContext().getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.adManager = new AdManager(getApplicationContext());
        setupNativeAd((RelativeLayout) findViewById(R.id.adnative));
        this.doneButton = findViewById(R.id.ivDone);
        this.facebookButton = findViewById(R.id.img_fb);
        this.whatsappButton = findViewById(R.id.img_whtsapp);
        this.instagramButton = findViewById(R.id.img_insta);
        this.shareButton = findViewById(R.id.img_share);
        this.previewView = findViewById(R.id.img_preview);
        this.backgroundView = findViewById(R.id.img_background);
        // The extras are read inside a try, so a failure leaves the fields at their defaults:
        // itemp and fromTheme null, gifselect false.
        try {
            this.itemp = getIntent().getStringExtra("itemPath");
            this.fromTheme = getIntent().getStringExtra("fromtheme");
            getIntent().getBooleanExtra("checkThemeEdit", false);
            this.gifselect = getIntent().getBooleanExtra("gif_select", false);
        } catch (Exception e) {
        }
        // Three cases follow: no GIF chosen and no itemPath (a GIF file is searched for), no GIF
        // chosen but itemPath given (static preview only), and GIF chosen (background taken from
        // preferences).
        if (!this.gifselect) {
            if (this.itemp == null) {
                // A missing theme file means the theme was not created. The reset is posted 300 ms
                // later on this thread's looper, so it runs after onCreate has returned and the
                // views are set up.
                if (!new File(this.prefs.getString("diy_theme_path", "")).exists()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Deletes whatever is stored under Customize_Theme, resets the theme
                            // number, background photo, hint and text colours and the DIY flags to
                            // their defaults in one commit, then closes the screen.
                            CreateThemeStartTestActivity.this.deleteRecursive(new File(CreateThemeStartTestActivity.this.prefs.getString("Customize_Theme", "")));
                            Toast.makeText(CreateThemeStartTestActivity.this, "Theme Not Created ! Try Again", Toast.LENGTH_SHORT).show();
                            CreateThemeStartTestActivity.this.prefsEditor.putInt("theme_no", 0);
                            KeyboardSettings.setBackgroundPhoto(CreateThemeStartTestActivity.this, 0);
                            CreateThemeStartTestActivity.this.prefsEditor.putBoolean("onlineThemeSelected", false);
                            CreateThemeStartTestActivity.this.prefsEditor.putInt("hint", -1);
                            CreateThemeStartTestActivity.this.prefsEditor.putBoolean("diy_bg", false);
                            CreateThemeStartTestActivity.this.prefsEditor.putInt("text_color", -1);
                            CreateThemeStartTestActivity.this.prefsEditor.putInt("textColorCode", -1);
                            CreateThemeStartTestActivity.this.prefsEditor.putInt("hintColorCode", -1);
                            CreateThemeStartTestActivity.this.prefsEditor.commit();
                            CreateThemeStartTestActivity.this.finish();
                        }
                    }, 300);
                } else if (this.fromTheme.equals("online")) {
                    File file2 = new File(StoragePaths.getFilePath() + KeyboardSettings.themePackageName + ".keyboard_image.gif");
                    if (!file2.exists()) {
                        // Without a GIF the background view is hidden and only the static theme is
                        // shown; Glide skips both its disk and memory caches, so the image is read
                        // from the file each time.
                        this.backgroundView.setVisibility(View.GONE);
                        Log.w("msg", "itemp-==");
                        ((((Glide.with(this).load(Uri.fromFile(new File(this.prefs.getString("diy_theme_path", ""))))).placeholder(R.drawable.theme_loding1)).diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(true)).into(this.previewView);
                    } else {
                        this.backgroundView.setVisibility(View.VISIBLE);
                        (((Glide.with(this).load(Uri.fromFile(new File(this.prefs.getString("diy_theme_path", "")))).placeholder(R.drawable.theme_loding1)).diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(true)).into(this.previewView);
                        // GifLoader plays the GIF into backgroundView behind the preview. On
                        // success the listener sets the drawable itself and keeps a bitmap of it;
                        // on failure it leaves the view and gifFrameBitmap as they were.
                        GlideTaskParams<ImageView> glideTaskParams2 = new GlideTaskParams<>(this.backgroundView, "" + Uri.fromFile(file2));
                        glideTaskParams2.setListener(new IDrawableLoaderTaskListener<ImageView, Drawable>() {
                            @Override
                            public void failure(ImageView target, Drawable errorDrawable) {
                            }

                            @Override
                            public void success(ImageView target, Drawable drawable) {
                                target.setImageDrawable(drawable);
                                // drawableToBitmap turns the loaded drawable into the bitmap that
                                // the share task later places under the theme image.
                                CreateThemeStartTestActivity.this.gifFrameBitmap = KeyboardSettings.drawableToBitmap(drawable);
                            }
                        });
                        GifLoader.loadGif(this, glideTaskParams2);
                    }
                } else if (!this.fromTheme.equals("sdcard")) {
                    this.backgroundView.setVisibility(View.GONE);
                    Log.w("msg", "itemp-==");
                    ((((Glide.with(this).load(Uri.fromFile(new File(this.prefs.getString("diy_theme_path", ""))))).placeholder(R.drawable.theme_loding1)).diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(true)).into(this.previewView);
                } else {
                    String theme_path = this.prefs.getString("diy_theme_path", "");
                    // Swaps the file name after the last slash (char 47) for keyboard_image.gif
                    // and keeps the folder; for example /x/t1/theme.png gives
                    // /x/t1/keyboard_image.gif. A path with no slash makes lastIndexOf return -1,
                    // so the result is just keyboard_image.gif.
                    String gifBackFilePath = theme_path.substring(0, theme_path.lastIndexOf(47) + 1) + "keyboard_image.gif";
                    File gifBackFile = new File(gifBackFilePath);
                    if (!gifBackFile.exists()) {
                        this.backgroundView.setVisibility(View.GONE);
                        Log.w("msg", "itemp-==");
                        ((((Glide.with(this).load(Uri.fromFile(new File(this.prefs.getString("diy_theme_path", ""))))).placeholder(R.drawable.theme_loding1)).diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(true)).into(this.previewView);
                    } else {
                        this.backgroundView.setVisibility(View.VISIBLE);
                        (((Glide.with(this).load(Uri.fromFile(new File(this.prefs.getString("diy_theme_path", "")))).placeholder(R.drawable.theme_loding1)).diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(true)).into(this.previewView);
                        // Same GIF load as the online case, but from the file in the theme's own
                        // folder.
                        GlideTaskParams<ImageView> glideTaskParams3 = new GlideTaskParams<>(this.backgroundView, "" + Uri.fromFile(gifBackFile));
                        glideTaskParams3.setListener(new IDrawableLoaderTaskListener<ImageView, Drawable>() {
                            @Override
                            public void failure(ImageView target, Drawable errorDrawable) {
                            }

                            @Override
                            public void success(ImageView target, Drawable drawable) {
                                target.setImageDrawable(drawable);
                                CreateThemeStartTestActivity.this.gifFrameBitmap = KeyboardSettings.drawableToBitmap(drawable);
                            }
                        });
                        GifLoader.loadGif(this, glideTaskParams3);
                    }
                }
            } else if (!new File(this.prefs.getString("diy_theme_path", "")).exists()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CreateThemeStartTestActivity.this.deleteRecursive(new File(CreateThemeStartTestActivity.this.prefs.getString("Customize_Theme", "")));
                        Toast.makeText(CreateThemeStartTestActivity.this, "Theme Not Created ! Try Again", Toast.LENGTH_SHORT).show();
                        CreateThemeStartTestActivity.this.prefsEditor.putInt("theme_no", 0);
                        KeyboardSettings.setBackgroundPhoto(CreateThemeStartTestActivity.this, 0);
                        CreateThemeStartTestActivity.this.prefsEditor.putBoolean("onlineThemeSelected", false);
                        CreateThemeStartTestActivity.this.prefsEditor.putInt("hint", -1);
                        CreateThemeStartTestActivity.this.prefsEditor.putBoolean("diy_bg", false);
                        CreateThemeStartTestActivity.this.prefsEditor.putInt("text_color", -1);
                        CreateThemeStartTestActivity.this.prefsEditor.putInt("textColorCode", -1);
                        CreateThemeStartTestActivity.this.prefsEditor.putInt("hintColorCode", -1);
                        CreateThemeStartTestActivity.this.prefsEditor.commit();
                        CreateThemeStartTestActivity.this.finish();
                    }
                }, 300);
            } else {
                // Only the static theme image is shown here, and backgroundView stays hidden.
                this.backgroundView.setVisibility(View.GONE);
                ((((Glide.with(this).load(Uri.fromFile(new File(this.prefs.getString("diy_theme_path", ""))))).diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(true)).placeholder(R.drawable.theme_loding1)).into(this.previewView);
            }
            this.doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CreateThemeStartTestActivity.this.getIntent().getBooleanExtra("fromkbd", false)) {
                        Intent intent = new Intent(CreateThemeStartTestActivity.this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        CreateThemeStartTestActivity.this.startActivity(intent);
                    }
                    CreateThemeStartTestActivity.this.finish();
                }
            });
            this.facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateThemeStartTestActivity.this.shareTo("com.facebook.katana");
                }
            });
            this.whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateThemeStartTestActivity.this.shareTo("com.whatsapp");
                }
            });
            this.instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateThemeStartTestActivity.this.shareTo("com.instagram.android");
                }
            });
            this.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint({"WrongConstant"})
                public void onClick(View view) {
                    CreateThemeStartTestActivity.this.shareTo("all");
                }
            });
        } else {
            // GIF mode: Glide first loads the static gif_bg_image picture into the background
            // view, and the GIF loader below also targets that view, so its success callback sets
            // the animated drawable there.
            this.backgroundView.setVisibility(View.VISIBLE);
            (((Glide.with(this).load(Uri.fromFile(new File(this.prefs.getString("gif_bg_image", "")))).skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.NONE)).placeholder(R.drawable.theme_loding1)).into(this.backgroundView);
            this.backgroundView.requestLayout();
            // The GIF path comes from keyboard_gif_bigPreview; a successful load also stores its
            // bitmap in gifFrameBitmap, which the share task always places under the theme image
            // in GIF mode.
            GlideTaskParams<ImageView> glideTaskParams4 = new GlideTaskParams<>(this.backgroundView, "" + Uri.fromFile(new File(this.prefs.getString("keyboard_gif_bigPreview", ""))));
            glideTaskParams4.setListener(new IDrawableLoaderTaskListener<ImageView, Drawable>() {
                @Override
                public void failure(ImageView target, Drawable errorDrawable) {
                }

                @Override
                public void success(ImageView target, Drawable drawable) {
                    target.setImageDrawable(drawable);
                    CreateThemeStartTestActivity.this.gifFrameBitmap = KeyboardSettings.drawableToBitmap(drawable);
                }
            });
            GifLoader.loadGif(this, glideTaskParams4);
            ((((Glide.with(this).load(Uri.fromFile(new File(this.prefs.getString("diy_theme_path", "")))).listener(new RequestListener<Drawable>() {
                // Both callbacks return false, which tells Glide the event is not consumed, so it
                // still sets the image or error result on the target as usual. In GIF mode the
                // preview is also requested at a fixed 720 by 491 dp, converted to pixels by
                // FileUtils.dpToPx.
                @Override
                public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                    return false;
                }
            }).skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.NONE)).override(FileUtils.dpToPx(this, 720), FileUtils.dpToPx(this, 491))).placeholder(R.drawable.theme_loding1)).into(this.previewView);
        }
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when opened from the keyboard does Done start HomeActivity first, as a new
                // task that clears the old one. In every case Done then closes this screen.
                if (CreateThemeStartTestActivity.this.getIntent().getBooleanExtra("fromkbd", false)) {
                    Intent intent = new Intent(CreateThemeStartTestActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    CreateThemeStartTestActivity.this.startActivity(intent);
                }
                CreateThemeStartTestActivity.this.finish();
            }
        });
        // Each social button passes one fixed package name, and shareTo checks that the package is
        // installed before sharing.
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateThemeStartTestActivity.this.shareTo("com.facebook.katana");
            }
        });
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateThemeStartTestActivity.this.shareTo("com.whatsapp");
            }
        });
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateThemeStartTestActivity.this.shareTo("com.instagram.android");
            }
        });
        // The general share button passes "all", which skips the install check and leaves the send
        // intent without a target package.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                CreateThemeStartTestActivity.this.shareTo("all");
            }
        });
    }

    /**
     * Deletes children depth first, so each directory is already empty when delete is called on
     * it, since File.delete removes only empty directories. Each delete result is ignored, so an
     * entry that cannot be removed is simply left in place.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File absolutePath : fileOrDirectory.listFiles()) {
                deleteRecursive(absolutePath);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Decodes the file as a full ARGB_8888 bitmap and closes the stream through
     * try-with-resources. A missing file or any other exception returns null, and so does a file
     * that BitmapFactory cannot decode.
     */
    public Bitmap decodeBitmapFile(String pathName) {
        try {
            File f = new File(pathName);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Starts the share task for "all" or for any installed package. For a package that is not
     * installed it only shows a toast, and only when the name contains one of the three app names
     * checked below; any other missing package does nothing.
     */
    @SuppressLint({"WrongConstant"})
    public void shareTo(String targetPackage) {
        if (targetPackage.equals("all")) {
            new ShareImageTask(targetPackage).execute(new Void[0]);
        } else if (isAppInstalled(targetPackage)) {
            new ShareImageTask(targetPackage).execute(new Void[0]);
        } else if (targetPackage.contains("whatsapp")) {
            Toast.makeText(this, "Whatsapp not installed in your device", Toast.LENGTH_SHORT).show();
        } else if (targetPackage.contains("facebook")) {
            Toast.makeText(this, "Facebook not installed in your device", Toast.LENGTH_SHORT).show();
        } else if (targetPackage.contains("instagram")) {
            Toast.makeText(this, "Instagram not installed in your device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the share picture off the main thread, then sends it from onPostExecute on the main
     * thread. targetPackage is either a package to address the intent to or "all" for an open
     * share, and resultUri holds the saved image or stays null when building fails.
     */
    class ShareImageTask extends AsyncTask<Void, Void, Uri> {
        Uri resultUri;
        String targetPackage;

        public ShareImageTask(String pkg) {
            this.targetPackage = pkg;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Uri doInBackground(Void... params) {
            try {
                CreateThemeStartTestActivity createThemeStartTestActivity = CreateThemeStartTestActivity.this;
                // The theme image is decoded again from diy_theme_path on each share instead of
                // being taken from the preview view.
                createThemeStartTestActivity.themeBitmap = createThemeStartTestActivity.decodeBitmapFile(createThemeStartTestActivity.prefs.getString("diy_theme_path", ""));
                Bitmap bmp;
                // This choice repeats onCreate's rules, so the shared picture matches the preview:
                // GIF mode always layers the theme over the GIF frame, "sdcard" and "online" do so
                // only when their GIF file exists, and anything else uses the theme alone.
                if (createThemeStartTestActivity.gifselect) {
                    bmp = KeyboardSettings.overlayBitmap(createThemeStartTestActivity.gifFrameBitmap, createThemeStartTestActivity.themeBitmap);
                } else {
                    String themePath = createThemeStartTestActivity.prefs.getString("diy_theme_path", "");
                    if (createThemeStartTestActivity.fromTheme.equals("sdcard")) {
                        String gifBackFilePath = themePath.substring(0, themePath.lastIndexOf(47) + 1) + "keyboard_image.gif";
                        if (!new File(gifBackFilePath).exists()) {
                            bmp = createThemeStartTestActivity.themeBitmap;
                        } else {
                            bmp = KeyboardSettings.overlayBitmap(createThemeStartTestActivity.gifFrameBitmap, createThemeStartTestActivity.themeBitmap);
                        }
                    } else if (!createThemeStartTestActivity.fromTheme.equals("online")) {
                        bmp = createThemeStartTestActivity.themeBitmap;
                    } else if (!new File(StoragePaths.getFilePath() + KeyboardSettings.themePackageName + ".keyboard_image.gif").exists()) {
                        bmp = createThemeStartTestActivity.themeBitmap;
                    } else {
                        bmp = KeyboardSettings.overlayBitmap(createThemeStartTestActivity.gifFrameBitmap, createThemeStartTestActivity.themeBitmap);
                    }
                }
                // The mask resource is decoded only for its size: the keyboard image is scaled to
                // the mask's width and height, with filtering turned on.
                Bitmap mask = BitmapFactory.decodeResource(CreateThemeStartTestActivity.this.getResources(), R.drawable.mobile_share_preview_mask_2);
                Bitmap scaled = Bitmap.createScaledBitmap(bmp, mask.getWidth(), mask.getHeight(), true);
                Bitmap frame = BitmapFactory.decodeResource(CreateThemeStartTestActivity.this.getResources(), R.drawable.mobile_share_preview_frame);
                // The output bitmap is the size of the phone frame and starts fully transparent,
                // so any area left undrawn stays transparent in the saved picture.
                Bitmap overlay = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(overlay);
                new Paint(1).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // Place the keyboard preview at the screen area of the phone frame, then draw the frame on top
                float left = (float) (canvas.getWidth() * 56.0 / 100.0);
                // The offsets are fractions of the canvas size; for a 1000 by 2000 px frame, the
                // preview's top-left corner lands at 560, 794.
                float top = (float) (canvas.getHeight() * 39.7 / 100.0);
                canvas.drawBitmap(scaled, left, top, null);
                // The frame is drawn second, so it covers the preview wherever the two overlap.
                canvas.drawBitmap(frame, 0.0f, 0.0f, null);
                // saveBitmapForShare writes the picture and returns its Uri. Any exception or
                // OutOfMemoryError above is caught and ignored, which leaves resultUri null, and
                // onPostExecute then sends a text-only share.
                this.resultUri = AppUtils.saveBitmapForShare(CreateThemeStartTestActivity.this, overlay);
            } catch (Exception | OutOfMemoryError e) {
            }
            return this.resultUri;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onPostExecute(Uri result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // With the pattern all, matches behaves like equals here. Only a named package
                    // narrows the intent; otherwise the system offers every app that accepts the
                    // send.
                    if (!this.targetPackage.matches("all")) {
                        shareIntent.setPackage(this.targetPackage);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, this.resultUri);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Custom Keyboard");
                    // The share text is the share_text_diy string, a blank line, then a store
                    // listing link built from this app's package name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, CreateThemeStartTestActivity.this.getApplicationContext().getResources().getString(R.string.share_text_diy) + "\n\n" + ("https://play.google.com/store/apps/details?id=" + CreateThemeStartTestActivity.this.getApplicationContext().getPackageName()));
                    CreateThemeStartTestActivity.this.startActivity(shareIntent);
                } catch (Exception | OutOfMemoryError e) {
                    Toast.makeText(CreateThemeStartTestActivity.this, "Share File Faild", Toast.LENGTH_LONG).show();
                }
            } else {
                // When no picture could be made, the same subject and text go out as plain text to
                // the same target.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (!this.targetPackage.matches("all")) {
                    intent.setPackage(this.targetPackage);
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, "Custom Keyboard");
                intent.putExtra(Intent.EXTRA_TEXT, CreateThemeStartTestActivity.this.getApplicationContext().getResources().getString(R.string.share_text_diy) + "\n\n" + ("https://play.google.com/store/apps/details?id=" + CreateThemeStartTestActivity.this.getApplicationContext().getPackageName()));
                CreateThemeStartTestActivity.this.startActivity(intent);
            }
        }
    }
}
