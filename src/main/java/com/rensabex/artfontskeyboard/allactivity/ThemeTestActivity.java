/*
 * Shows a share screen that, once the license check passes, lets the user share the current
 * keyboard theme either to one app package or to any app, using a send intent. Each icon's
 * listener calls shareTheme. It picks one of three background tasks from saved preferences: a
 * bundled asset theme, an installed theme package, or a custom theme folder. Each task frames a
 * preview image, saves it for sharing, and sends it with promotional text, or sends text alone
 * when no image was made. The activity also rotates the native ad network between visits.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.facebook.ads.NativeBannerAdView;
import com.rensabex.artfontskeyboard.R;

import app.common.AppUtils;

import ads.AdManager;

import base.BaseActivity;

import license.LicenseCallback;
import license.LicenseChecker;

import com.albelio.PrefKeys;

import java.io.File;

public class ThemeTestActivity extends BaseActivity {

    /**
     * Opened in onCreate from the app-wide preference file. The single editor is shared by
     * loadNativeAd's rotation counters, so both fields must be set before it runs.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    AdManager adManager;
    LinearLayout shareLayout, progressLayout;
    EditText editText;
    ImageView facebookIcon, whatsappIcon, instagramIcon, shareIcon;
    RelativeLayout rootLayout, closeLayout;
    InputMethodManager inputMethodManager;
    /**
     * Becomes true only when the license callback reports a valid result, at the same moment the
     * share icons become visible.
     */
    public boolean themeReady;
    MaterialRippleLayout rippleClose;

    @SuppressLint({"WrongConstant"})
    private boolean isPackageInstalled(String packageName) {
        try {
            // Any failure of this lookup, including an unknown package name, counts as not
            // installed, so shareTheme shows a message instead of starting a share.
            getPackageManager().getPackageInfo(packageName, 1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Picks the ad network from the KTestNative preference. Any unlisted value, including the
     * default "blank", hides the slot. The modes "both" and "ad-fb" alternate between two networks
     * by flipping KTestNativeAds on each visit. The mode "tripple" cycles through three networks
     * using KTestNativeAdsData.
     */
    private void loadNativeAd(RelativeLayout relativeLayout) {
        if (prefs.getString("KTestNative", "blank").equals("admob")) {
            adManager.showAdmobNative(getApplicationContext(), ThemeTestActivity.this, relativeLayout, true);
        } else if (prefs.getString("KTestNative", "blank").equals("fb")) {
            adManager.showFacebookNativeBanner(getApplicationContext(), ThemeTestActivity.this, relativeLayout, NativeBannerAdView.Type.HEIGHT_100, false);
        } else if (prefs.getString("KTestNative", "blank").equals("adx")) {
            adManager.showAdxNative(getApplicationContext(), ThemeTestActivity.this, relativeLayout, true);
        } else if (prefs.getString("KTestNative", "blank").equals("both")) {
            // The flag defaults to true, so the first visit shows the admob ad and stores false.
            // The next visit shows the other network and stores true, and the pattern repeats from
            // there.
            if (!prefs.getBoolean("KTestNativeAds", true)) {
                adManager.showAdxNative(getApplicationContext(), ThemeTestActivity.this, relativeLayout, true);
                editor.putBoolean("KTestNativeAds", true);
            } else {
                adManager.showAdmobNative(getApplicationContext(), ThemeTestActivity.this, relativeLayout, true);
                editor.putBoolean("KTestNativeAds", false);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("KTestNative", "blank").equals("ad-fb")) {
            if (!prefs.getBoolean("KTestNativeAds", true)) {
                adManager.showFacebookNativeBanner(getApplicationContext(), ThemeTestActivity.this, relativeLayout, NativeBannerAdView.Type.HEIGHT_100, false);
                editor.putBoolean("KTestNativeAds", true);
            } else {
                adManager.showAdmobNative(getApplicationContext(), ThemeTestActivity.this, relativeLayout, true);
                editor.putBoolean("KTestNativeAds", false);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("KTestNative", "blank").equals("tripple")) {
            // With nothing stored, the default "admob" is read. Visit one shows admob and stores
            // adx. Visit two shows adx and stores fb. Visit three shows the banner and stores
            // admob, which restarts the cycle. The next value is written before the ad call, but
            // it is saved only after it.
            if (prefs.getString("KTestNativeAdsData", "admob").equals("admob")) {
                editor.putString("KTestNativeAdsData", "adx");
                adManager.showAdmobNative(getApplicationContext(), ThemeTestActivity.this, relativeLayout, true);
            } else if (prefs.getString("KTestNativeAdsData", "admob").equals("adx")) {
                editor.putString("KTestNativeAdsData", "fb");
                adManager.showAdxNative(getApplicationContext(), ThemeTestActivity.this, relativeLayout, true);
            } else if (prefs.getString("KTestNativeAdsData", "admob").equals("fb")) {
                editor.putString("KTestNativeAdsData", "admob");
                adManager.showFacebookNativeBanner(getApplicationContext(), ThemeTestActivity.this, relativeLayout, NativeBannerAdView.Type.HEIGHT_100, false);
            }
            editor.apply();
            editor.commit();
        } else {
            // For an unknown or missing mode, the container is removed from the layout so it takes
            // no space.
            relativeLayout.setVisibility(View.GONE);
        }

    }

    @SuppressLint({"WrongConstant"})
    public void shareTheme(String str) {
        boolean onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        boolean customThemeSelected = prefs.getBoolean("custom_theme", false);
        if (!str.equals("all")) {
            // Only a named package is checked. An uninstalled package gets a message for the three
            // known names, and nothing is shared.
            if (!isPackageInstalled(str)) {
                String message;
                if (str.contains("whatsapp")) {
                    message = "Whatsapp not installed in your device";
                } else if (str.contains("facebook")) {
                    message = "Facebook not installed in your device";
                } else if (!str.contains("instagram")) {
                    return;
                } else {
                    message = "Instagram not installed in your device";
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else if (!onlineThemeSelected) {
                new ShareStaticThemeTask(str).execute(new Void[0]);
            } else if (customThemeSelected) {
                // Any error while reading the custom theme settings or starting the task is
                // ignored, so the share simply does not happen.
                try {
                    String themePath = prefs.getString("custom_theme_path", "");
                    String themeName = new File(themePath).getName();
                    String folderName = prefs.getString("folderName", "");
                    // The preview must be album_icon.webp inside the saved custom theme folder.
                    // The folder's own name becomes the theme title in the message.
                    new ShareCustomThemeTask(ThemeTestActivity.this, themePath + "/album_icon.webp", themeName, folderName, str).execute(new Void[0]);
                } catch (Exception e) {
                }
            } else {
                new ShareOnlineThemeTask(str).execute(new Void[0]);
            }
        } else if (!onlineThemeSelected) {
            new ShareStaticThemeTask(str).execute(new Void[0]);
        } else if (customThemeSelected) {
            String themePath = prefs.getString("custom_theme_path", "");
            String themeName = new File(themePath).getName();
            String folderName = prefs.getString("folderName", "");
            new ShareCustomThemeTask(ThemeTestActivity.this, themePath + "/album_icon.webp", themeName, folderName, str).execute(new Void[0]);
        } else {
            new ShareOnlineThemeTask(str).execute(new Void[0]);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Orientation is left unspecified on API 26 only. Every other level is held to portrait.
        setRequestedOrientation(Build.VERSION.SDK_INT == 26 ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_theme_test);
        prefs = getApplicationContext().getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        adManager = new AdManager(getApplicationContext());
        // The ad is requested only after prefs, editor and adManager exist, because loadNativeAd
        // reads and writes all three.
        loadNativeAd((RelativeLayout) findViewById(R.id.adnative));

        shareLayout = findViewById(R.id.ShareLayout);
        rootLayout = findViewById(R.id.rootLayout);
        editText = findViewById(R.id.mEdit);
        progressLayout = findViewById(R.id.BTProgress);
        facebookIcon = findViewById(R.id.img_fb);
        whatsappIcon = findViewById(R.id.img_whtsapp);
        instagramIcon = findViewById(R.id.img_insta);
        shareIcon = findViewById(R.id.img_share);
        closeLayout = findViewById(R.id.relClose);
        rippleClose = findViewById(R.id.rippleClose);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This is a second license check. Six seconds after creation, the screen closes if the
        // license is still not valid, whatever the callback below has done by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                if (!LicenseChecker.isValid(ThemeTestActivity.this)) {
                        ThemeTestActivity.this.finish();
                    }
                } catch (Exception e) {
                }
            }
        }, 6000);
        // The share icons stay hidden behind the progress view until this callback reports a valid
        // license. An invalid result closes the screen instead.
        LicenseChecker.check(this, new LicenseCallback() {
            @SuppressLint({"WrongConstant"})
            public void onResult(boolean valid) {
                if (!valid) {
                    try {
                        ThemeTestActivity.this.finish();
                    } catch (Exception e) {
                    }
                    return;
                }
                themeReady = true;
                shareLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        });
        // Focus is taken at once. The keyboard request is delayed 300 ms, and any failure in it is
        // ignored, so the screen still works without the keyboard.
        editText.requestFocus();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(editText, 0);
                    }
                } catch (Exception e) {
                }
            }
        }, 300);

        // Each share listener finishes the activity right after starting its task. The send intent
        // is therefore launched later, from the task, while this screen is closing.
        facebookIcon.setOnClickListener(new FacebookClickListener());
        whatsappIcon.setOnClickListener(new WhatsAppClickListener());
        instagramIcon.setOnClickListener(new InstagramClickListener());
        shareIcon.setOnClickListener(new ShareAllClickListener());
        closeLayout.setOnClickListener(new CloseClickListener());
        // Taps on the background, the close area or its ripple wrapper all just close the screen.
        rootLayout.setOnClickListener(new CloseClickListener());
        rippleClose.setOnClickListener(new CloseClickListener());
    }


    /**
     * Builds a framed preview from an image file on disk and shares it with the custom theme's
     * title.
     */
    class ShareCustomThemeTask extends AsyncTask<Void, Void, Uri> {
        /**
         * shareUrl holds the folder name. The message's store link uses it in place of this app's
         * package when the isShare preference is true.
         */
        String shareUrl, shareText;
        String imagePath, targetPackage;
        Context context;
        Uri shareUri;

        public ShareCustomThemeTask(Context context, String imagePath, String themeName, String folderName, String targetPackage) {
            this.targetPackage = targetPackage;
            this.context = context;
            shareUrl = folderName;
            this.imagePath = imagePath;
            // The title is wrapped in asterisks. For example, a folder named Neon gives *Neon* in
            // the message.
            shareText = "*" + themeName + "*";
        }

        public Uri doInBackground(Void... params) {
            try {
                // If the file is missing, shareUri stays null and onPostExecute sends text only.
                if (new File(imagePath).exists()) {
                    Bitmap sourceBitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
                    Bitmap maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_share_preview_mask_2);
                    // The source is resized to the mask drawable's width and height, so every
                    // theme image fills the same screen area of the frame.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), true);
                    Bitmap frameBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_share_preview_frame);
                    // The output is the frame's size, so the frame drawn last covers the whole
                    // result.
                    Bitmap resultBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(resultBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    try {
                        // place the theme preview inside the phone frame at fixed percentage offsets
                        double width = (double) canvas.getWidth();
                        Double.isNaN(width);
                        width *= 56.0d;
                        double d = 100.0d;
                        Double.isNaN(d);
                        // Example: a 1000x2000 frame puts the preview's top-left corner at x =
                        // 1000*56/100 = 560 and y = 2000*39.7/100 = 794.
                        float left = (float) (width / d);
                        double height = (double) canvas.getHeight();
                        Double.isNaN(height);
                        height *= 39.7d;
                        Double.isNaN(d);
                        float top = (float) (height / d);
                        canvas.drawBitmap(scaledBitmap, left, top, null);
                        // The frame is drawn after the preview so its opaque parts sit on top of
                        // the preview's edges. Swapping the order would hide the frame under the
                        // image.
                        canvas.drawBitmap(frameBitmap, 0.0f, 0.0f, null);
                        // The saved bitmap's URI is the task's result. Any exception or
                        // out-of-memory error leaves it null, which means a text-only share.
                        shareUri = AppUtils.saveBitmapForShare(ThemeTestActivity.this, resultBitmap);
                    } catch (Exception | OutOfMemoryError e) {
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
            }
            return shareUri;
        }

        @SuppressLint({"WrongConstant"})
        public void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // matches with this literal pattern acts as an exact comparison, so only the exact
            // string "all" leaves the intent open to every app.
            if (!targetPackage.matches("all")) {
                intent.setPackage(targetPackage);
            }
            // With an image, the intent carries both the stream and the text, and a failed launch
            // shows a toast. Without an image, a plain-text intent is sent.
            if (uri != null) {
                try {
                    intent.setType("image/*");
                    // The message is share_text1, then the starred title, then app_name2, then a
                    // blank line, then a store link. The link's id is the folder name when isShare
                    // is true, and this app's package otherwise.
                    intent.putExtra(Intent.EXTRA_TEXT, context.getApplicationContext().getResources().getString(R.string.share_text1) + shareText + context.getResources().getString(R.string.app_name2) + "\n\nhttps://play.google.com/store/apps/details?id=" + (prefs.getBoolean("isShare", false) ? shareUrl : getPackageName()));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    context.startActivity(intent);
                } catch (Exception | OutOfMemoryError e) {
                    Toast.makeText(context, "Share File Faild", Toast.LENGTH_LONG).show();
                }
            } else {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, context.getApplicationContext().getResources().getString(R.string.share_text1) + shareText + context.getResources().getString(R.string.app_name2) + "\n\nhttps://play.google.com/store/apps/details?id=" + (prefs.getBoolean("isShare", false) ? shareUrl : getPackageName()));
                context.startActivity(intent);
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Makes the same framed preview as the custom task, but takes the album_icon drawable from the
     * resources of the installed package named by the onlineTheme preference.
     */
    class ShareOnlineThemeTask extends AsyncTask<Void, Void, Uri> {
        String targetPackage, themePackage, themeName;
        Uri shareUri;

        public ShareOnlineThemeTask(String targetPackage) {
            this.targetPackage = targetPackage;
            themePackage = prefs.getString("onlineTheme", "");
            themeName = "*" + prefs.getString("online_theme_name", "") + "*";
        }

        public Uri doInBackground(Void... params) {
            Resources resources = null;
            try {
                // If the package is not found, the lookup below fails inside the outer catch. The
                // task then returns null, and only text is shared.
                resources = getPackageManager().getResourcesForApplication(themePackage);
            } catch (PackageManager.NameNotFoundException e) {
            }
            try {
                // A package with no album_icon drawable gives identifier 0, which skips the
                // preview and leads to a text-only share.
                if (resources.getIdentifier("album_icon", "drawable", themePackage) != 0) {
                    Bitmap iconBitmap = BitmapFactory.decodeResource(resources, resources.getIdentifier("album_icon", "drawable", themePackage));
                    Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mobile_share_preview_mask_2);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(iconBitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), true);
                    Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mobile_share_preview_frame);
                    Bitmap resultBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(resultBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    try {
                        try {
                            // place the theme preview inside the phone frame at fixed percentage offsets
                            double width = (double) canvas.getWidth();
                            Double.isNaN(width);
                            width *= 56.0d;
                            double d = 100.0d;
                            Double.isNaN(d);
                            float left = (float) (width / d);
                            double height = (double) canvas.getHeight();
                            Double.isNaN(height);
                            height *= 39.7d;
                            Double.isNaN(d);
                            float top = (float) (height / d);
                            canvas.drawBitmap(scaledBitmap, left, top, null);
                            canvas.drawBitmap(frameBitmap, 0.0f, 0.0f, null);
                            // The two nested catches both only swallow errors, so any failure here
                            // ends with a null result.
                            shareUri = AppUtils.saveBitmapForShare(ThemeTestActivity.this, resultBitmap);
                        } catch (Exception | OutOfMemoryError e) {
                        }
                    } catch (Exception | OutOfMemoryError e) {
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
            }
            return shareUri;
        }

        @SuppressLint({"WrongConstant"})
        public void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The target package is set before the image check, so both the image intent and the
            // text intent go to the same app.
            if (!targetPackage.matches("all")) {
                intent.setPackage(targetPackage);
            }
            if (uri != null) {
                try {
                    intent.setType("image/*");
                    // The store link id is the theme package when isShare is true, and this app's
                    // package otherwise.
                    intent.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getResources().getString(R.string.share_text1) + themeName + getString(R.string.app_name2) + "\n\nhttps://play.google.com/store/apps/details?id=" + (prefs.getBoolean("isShare", false) ? themePackage : getPackageName()));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(intent);
                } catch (Exception | OutOfMemoryError e) {
                    Toast.makeText(ThemeTestActivity.this,"Share File Faild", Toast.LENGTH_LONG).show();
                }
            } else {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getResources().getString(R.string.share_text1) + themeName + getString(R.string.app_name2) + "\n\nhttps://play.google.com/store/apps/details?id=" + (prefs.getBoolean("isShare", false) ? themePackage : getPackageName()));
                startActivity(intent);
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Shares a bundled theme image. It is read through this app's content URI, using theme_no as
     * an index into the listing of the staticTheme asset folder.
     */
    class ShareStaticThemeTask extends AsyncTask<Void, Void, Uri> {
        String targetPackage;
        Uri shareUri;

        public ShareStaticThemeTask(String targetPackage) {
            this.targetPackage = targetPackage;
        }

        public Uri doInBackground(Void... params) {
            // theme_no defaults to 0, the first asset listed. An index past the end of the listing
            // throws, is caught, and leads to a text-only share.
            int themeNo = prefs.getInt("theme_no", 0);
            try {
                final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                        Uri.parse("content://com.rensabex.artfontskeyboard/staticTheme/" + getAssets().list("staticTheme")[themeNo]));
                Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mobile_share_preview_mask_2);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), true);
                Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mobile_share_preview_frame);
                Bitmap resultBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                try {
                    // place the theme preview inside the phone frame at fixed percentage offsets
                    double width = (double) canvas.getWidth();
                    Double.isNaN(width);
                    width *= 56.0d;
                    double d = 100.0d;
                    Double.isNaN(d);
                    float left = (float) (width / d);
                    double height = (double) canvas.getHeight();
                    Double.isNaN(height);
                    height *= 39.7d;
                    Double.isNaN(d);
                    float top = (float) (height / d);
                    canvas.drawBitmap(scaledBitmap, left, top, null);
                    canvas.drawBitmap(frameBitmap, 0.0f, 0.0f, null);
                    try {
                        shareUri = AppUtils.saveBitmapForShare(ThemeTestActivity.this, resultBitmap);
                    } catch (Exception | OutOfMemoryError e) {
                    }
                } catch (Exception | OutOfMemoryError e) {
                }
            } catch (Exception | OutOfMemoryError e) {
            }
            return shareUri;
        }

        @SuppressLint({"WrongConstant"})
        public void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            if (uri != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // shareUri is the same value doInBackground returned as uri.
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    if (!targetPackage.matches("all")) {
                        intent.setPackage(targetPackage);
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Keyboard Theme");
                    // Unlike the other tasks, this message uses share_text with no theme name, and
                    // the link always points to this app.
                    intent.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getResources().getString(R.string.share_text)
                            + "\n\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    startActivity(intent);
                } catch (Exception | OutOfMemoryError e) {
                    Toast.makeText(ThemeTestActivity.this,"Share File Faild", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                if (!targetPackage.matches("all")) {
                    textIntent.setPackage(targetPackage);
                }
                textIntent.putExtra(Intent.EXTRA_SUBJECT, "Keyboard Theme");
                textIntent.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getResources().getString(R.string.share_text)
                        +"\n\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                startActivity(textIntent);
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (!targetPackage.matches("all")) {
                intent.setPackage(targetPackage);
            }
        }
    }


    /**
     * Shares to the named package, toggles the soft keyboard, and closes the screen.
     */
    class InstagramClickListener implements View.OnClickListener {
        private InstagramClickListener() {
        }

        public void onClick(View view) {
            shareTheme("com.instagram.android");
            try {
                if (inputMethodManager != null) {
                    // toggleSoftInput flips the keyboard's current state, which hides the keyboard
                    // opened in onCreate if it is still showing.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } catch (Exception e) {
            }
            finish();
        }
    }

    class WhatsAppClickListener implements View.OnClickListener {
        private WhatsAppClickListener() {
        }

        public void onClick(View view) {

            shareTheme("com.whatsapp");
            try {
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } catch (Exception e) {
            }
            finish();
        }
    }

    class ShareAllClickListener implements View.OnClickListener {
        private ShareAllClickListener() {
        }

        public void onClick(View view) {
            shareTheme("all");
            try {
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } catch (Exception e) {
            }
            finish();
        }
    }

    class FacebookClickListener implements View.OnClickListener {
        private FacebookClickListener() {
        }

        /**
         * This listener toggles the keyboard before shareTheme rather than after it.
         */
        public void onClick(View view) {
            try {
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } catch (Exception e) {
            }
            shareTheme("com.facebook.katana");
            finish();
        }
    }

    class CloseClickListener implements View.OnClickListener {
        private CloseClickListener() {
        }

        public void onClick(View view) {
            finish();
        }
    }
}
