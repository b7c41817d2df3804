/*
 * Previews one wallpaper, chosen by the SECTION and POSITION intent extras from WallpaperCategory,
 * and offers set, save and share buttons that all go through onClick. onCreate picks localPath,
 * the image shown with Glide: the item's own file when it is not cached and exists on disk,
 * otherwise a path from WallpaperUtils.buildPremiumPath, which also hides the set-button layout.
 * Save and share refuse any localPath containing "http". Saving downloads imagePath into the
 * folder stored under the "saveWallpapers" preference, then registers the file with MediaStore.
 * onCreate must run before the static saveToMediaStore, because it assigns the static preferences
 * that method reads.
 */
package com.albelio;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.rensabex.artfontskeyboard.R;

import app.common.AppUtils;
import com.albelio.PrefKeys;
import download.WallpaperDownloader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class WallPPreviewImageActivity extends base.BaseActivity implements View.OnClickListener {
    String imagePath, localPath;
    ImageView imageView;
    ImageButton setWallpaperButton, saveWallpaperButton, shareWallpaperButton;
    /**
     * Static so the static saveToMediaStore can read it; it stays null until an instance of this
     * activity has run onCreate.
     */
    private static SharedPreferences preferences;
    private WallpaperCategory section;
    private int position;
    RelativeLayout loadingLayout;
    LinearLayout setLayout;

    /**
     * Inserts a MediaStore row for the file's absolute path with a PNG MIME type; if the insert
     * throws, it logs and returns without any scan.
     */
    public static void saveToMediaStore(Context context, File file) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.v("asasdas", e.getMessage());
            return;
        }

        try {
            // After the row exists, a scan broadcast goes out for the file, and
            // MediaScannerConnection scans the path stored under the "saveWallpapers" preference.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath()));
            context.sendBroadcast(intent);
            MediaScannerConnection.scanFile(context,
                    new String[]{preferences.getString("saveWallpapers", "")}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Opens a chooser of apps that accept ACTION_ATTACH_DATA for an image, granting read access to
     * the URI; the result returns under request code 38.
     */
    private void startSetWallpaper(Uri image) {
        try {
            Intent intent =
                    new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(image, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.set_as_background)), 38);

        } catch (Exception e) {
            // Any exception while building or starting the intent is passed to
            // WallpaperUtils.prepare instead of propagating.
            WallpaperUtils.prepare(getApplicationContext());
        }
    }

    public void saveWallpaper() {
        try {
            // onCreate sets localPath from buildPremiumPath for cached items or missing files, and
            // any such path containing "http" blocks saving.
            if (localPath.contains("http")) {
                Toast.makeText(getApplicationContext(), "This Wallpaper not allowed to download!", Toast.LENGTH_LONG).show();
                return;
            }
            // The target is the saved folder plus the last path segment of imagePath. For example,
            // folder "/sdcard/W" and imagePath "/d/wall/a.jpg" give "/sdcard/W/a.jpg".
            final String savePath = preferences.getString("saveWallpapers", null) + "/" + imagePath.substring(imagePath.lastIndexOf("/") + 1);

            // An existing file at the target counts as already saved, so the same wallpaper is not
            // downloaded twice.
            if (new File(savePath).exists()) {
                Toast.makeText(getApplicationContext(), "This Wallpaper already Saved!", Toast.LENGTH_LONG).show();
                return;
            }
            WallpaperDownloader downloader = new WallpaperDownloader(getApplicationContext(), new WallpaperDownloader.Listener() {

                @Override
                public void onProgress(Integer progress) {
                }

                // The exists flag is ignored, so every completion adds the MediaStore entry and
                // shows the success toast.
                @Override
                public void onComplete(boolean exists) {
                    saveToMediaStore(getApplicationContext(), new File(savePath));
                    Toast.makeText(getApplicationContext(), "Wallpaper Saved Successfully!", Toast.LENGTH_LONG).show();

                }
            }, preferences);
            // The download source is imagePath, the item's file name, not the displayed localPath.
            downloader.execute(imagePath);
        } catch (Exception e) {
            WallpaperUtils.prepare(getApplicationContext());
        }
    }

    public void shareWallpaper() {
        try {
            if (localPath.contains("http")) {
                Toast.makeText(getApplicationContext(), "This Wallpaper not allowed to share!", Toast.LENGTH_LONG).show();
                return;
            }
            // The shared text is the Share_msg string followed by a store listing link built from
            // this app's package name.
            String link = getResources().getString(R.string.Share_msg) + "\n \n " + " https://play.google.com/store/apps/details?id=" + getPackageName();
            // The image is shared through a URI from WallpaperUtils.getFileUri, and the
            // read-permission flag lets the receiving app open it.
            Uri screenshotUri = WallpaperUtils.getFileUri(getApplicationContext(), getPackageName(), new File(imagePath));
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sharingIntent.setType("image/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Share images..."));
        } catch (Exception e) {
            WallpaperUtils.prepare(getApplicationContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setWallpaperBtn:
                // Setting requires the file at imagePath to exist on disk, whichever path the
                // preview showed.
                if (!new File(imagePath).exists()) {
                    Toast.makeText(getApplicationContext(), "This Wallpaper not Exist!", Toast.LENGTH_LONG).show();
                    return;
                }
                Uri imageUri = WallpaperUtils.getFileUri(getApplicationContext(), getPackageName(), new File(imagePath));
                startSetWallpaper(imageUri);

                break;
            case R.id.saveWallpaperBtn:
                saveWallpaper();
                break;
            case R.id.shareWallpaperBtn:
                shareWallpaper();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation stays unspecified on API 26; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_wall_ppreview_image);
        // Assigned before any button listener can fire, so saveWallpaper and saveToMediaStore read
        // a non-null value.
        preferences = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        AppUtils.initPreferences(getApplicationContext(), preferences);
        setWallpaperButton = findViewById(R.id.setWallpaperBtn);
        saveWallpaperButton = findViewById(R.id.saveWallpaperBtn);
        shareWallpaperButton = findViewById(R.id.shareWallpaperBtn);
        loadingLayout = findViewById(R.id.loadindLayout);
        setLayout = findViewById(R.id.setLayout);
        // The loading overlay stays visible until Glide's onResourceReady hides it; a failed load
        // shows a toast and leaves the overlay up.
        loadingLayout.setVisibility(View.VISIBLE);
        setWallpaperButton.setOnClickListener(this);
        saveWallpaperButton.setOnClickListener(this);
        shareWallpaperButton.setOnClickListener(this);
        Intent callingIntent = getIntent();
        // Missing extras default to 0, the first category and first item; an index with no
        // category finishes the activity before any item lookup.
        int sectionIndex = callingIntent.getIntExtra("SECTION", 0);
        WallpaperCategory section = WallpaperCategory.getCategory(sectionIndex);
        if (section == null) {
            finish();
            return;
        }
        this.position = callingIntent.getIntExtra("POSITION", 0);

        this.section = section;
        WallpaperItem item = this.section.getItem(position);
        this.imagePath = item.getFileName();
        imageView = findViewById(R.id.imageView);
        // An uncached item whose file exists shows imagePath with the set buttons visible. An
        // uncached item with a missing file, or any cached item, falls back to the premium path
        // with the set buttons hidden.
        if (!section.getItem(position).isCached()) {
            localPath = this.imagePath;
            setLayout.setVisibility(View.VISIBLE);
            if (!(new File(localPath)).exists()) {
                localPath = WallpaperUtils.buildPremiumPath(this.imagePath, preferences);
                setLayout.setVisibility(View.GONE);
            }
        } else {
            localPath = WallpaperUtils.buildPremiumPath(this.imagePath, preferences);
            setLayout.setVisibility(View.GONE);
        }

        RequestBuilder<Drawable> request = Glide.with(WallPPreviewImageActivity.this).load(localPath);
        RequestOptions.noTransformation();
        // AUTOMATIC lets Glide pick a disk-caching strategy from the data source.
        request.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Toast.makeText(getApplicationContext(), "Sorry Wallpaper not Load!", Toast.LENGTH_LONG).show();
                // Returning false from either callback lets Glide continue its default handling,
                // such as placing the drawable into imageView.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loadingLayout.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }
}
