/*
 * Lists the wallpaper items of one category that are not yet downloaded, then downloads a chosen
 * item's zip archive and unpacks it into the wallpaper data directory. The category comes from the
 * "CAT_INDEX" extra. startDownload is public and is not called within this class; it runs
 * FileDownloadTask, and on success startExtraction runs ZipExtractTask, which extracts every
 * entry, runs WallpaperInstaller, deletes the zip and closes the screen a second later. The tasks
 * share the activity fields folderPath and zipPath, and the downloading flag keeps the back button
 * from closing the screen while work runs. Native and full-screen ads are chosen from the
 * "AllNative" and "AllFull" preferences, and some modes rotate networks across visits.
 */
package com.albelio.parallax;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeBannerAdView;
import com.rensabex.artfontskeyboard.R;
import com.albelio.CircleProgress;
import com.albelio.WallpaperCategory;
import com.albelio.WallpaperItem;
import com.albelio.WallpaperUtils;
import ads.AdManager;
import app.common.AppUtils;
import wallpaper.adapter.PhotoGridAdapter;
import installer.WallpaperInstaller;

import base.BaseActivity;
import com.albelio.PrefKeys;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadParallaxWallActivity extends BaseActivity {
    RelativeLayout progressView;
    CircleProgress circleProgress;
    ProgressDialog progressDialog;
    /**
     * Both fields are opened on the same PrefKeys.PREFS_NAME file, so they read and write the same
     * values.
     */
    SharedPreferences wallpaperPrefs ,settingsPrefs;
    SharedPreferences.Editor settingsEditor;
    AdManager adManager;

    /**
     * Read by onBackPressed and changed only on the main thread, by onCreate, startDownload and
     * the tasks' onPostExecute methods.
     */
    boolean downloading = false;
    PhotoGridAdapter themeAdapter = null;
    private WallpaperCategory category;
    private int categoryIndex;
    /**
     * Once startDownload has run, folderPath ends with "/" and zipPath is that folder plus the
     * archive name; both stay empty until then.
     */
    String folderPath = "", zipPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.downloadparallax_wall_image);

        downloading = false;
        //Initialize Ad
        settingsPrefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        settingsEditor = settingsPrefs.edit();
        adManager = new AdManager(getApplicationContext());
        //Native Ad
        loadNativeAd((RelativeLayout) findViewById(R.id.ad_container));
        //Full Ad
        loadFullAds();

        progressView = findViewById(R.id.progressview);
        circleProgress = findViewById(R.id.circle_progress);
        progressView.setVisibility(View.GONE);
        wallpaperPrefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        // A missing extra defaults to index 0. An index that getCategory maps to null closes the
        // screen before any list is built.
        categoryIndex = getIntent().getIntExtra("CAT_INDEX", 0);
        category = WallpaperCategory.getCategory(categoryIndex);
        if (category == null) {
            finish();
            return;
        }
        // When offline, the grid is never set up and only a toast appears, so the screen stays
        // empty.
        if (WallpaperUtils.isInternetAvailable()) {
            setupThemeList();
        } else {
            Toast.makeText(getApplicationContext(), "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Picks a native ad network from "AllNative": "admob", "fb" and "adx" always use that one
     * network. "both" alternates using the boolean "AllNativeAds", which defaults to true, so the
     * first visit shows AdMob and stores false, and the next shows AdX and stores true. "ad-fb"
     * does the same with Facebook in place of AdX. "tripple" cycles AdMob, AdX, Facebook through
     * "AllNativeAdsData", starting at AdMob, and a stored value outside those three shows nothing
     * and writes nothing. Any other mode, including the "blank" default, hides the container.
     */
    private void loadNativeAd(RelativeLayout nativeAdLayout) {
        if (settingsPrefs.getString("AllNative","blank").equals("admob")){
            adManager.showAdmobNative(this,DownloadParallaxWallActivity.this,nativeAdLayout,true);
        }
        else if (settingsPrefs.getString("AllNative","blank").equals("fb")){
            adManager.showFacebookNativeBanner(this,DownloadParallaxWallActivity.this,nativeAdLayout,NativeBannerAdView.Type.HEIGHT_100,false);
        }
        else if (settingsPrefs.getString("AllNative","blank").equals("adx")){
            adManager.showAdxNative(this,DownloadParallaxWallActivity.this,nativeAdLayout,true);
        }
        else if (settingsPrefs.getString("AllNative","blank").equals("both")){
            if (!settingsPrefs.getBoolean("AllNativeAds",true)){
                adManager.showAdxNative(this,DownloadParallaxWallActivity.this,nativeAdLayout,true);
                settingsEditor.putBoolean("AllNativeAds",true);
            } else {
                adManager.showAdmobNative(this,DownloadParallaxWallActivity.this,nativeAdLayout,true);
                settingsEditor.putBoolean("AllNativeAds",false);
            }
            settingsEditor.commit();
            settingsEditor.apply();
        }
        else if (settingsPrefs.getString("AllNative","blank").equals("ad-fb")){
            if (!settingsPrefs.getBoolean("AllNativeAds",true)){
                adManager.showFacebookNativeBanner(this,DownloadParallaxWallActivity.this,nativeAdLayout,NativeBannerAdView.Type.HEIGHT_100,false);
                settingsEditor.putBoolean("AllNativeAds",true);
            } else {
                adManager.showAdmobNative(this,DownloadParallaxWallActivity.this,nativeAdLayout,true);
                settingsEditor.putBoolean("AllNativeAds",false);
            }
            settingsEditor.commit();
            settingsEditor.apply();
        }
        else if (settingsPrefs.getString("AllNative","blank").equals("tripple")){
            if (settingsPrefs.getString("AllNativeAdsData","admob").equals("admob")){
                settingsEditor.putString("AllNativeAdsData","adx");
                adManager.showAdmobNative(this,DownloadParallaxWallActivity.this,nativeAdLayout,true);
            }
            else if (settingsPrefs.getString("AllNativeAdsData","admob").equals("adx")){
                settingsEditor.putString("AllNativeAdsData","fb");
                adManager.showAdxNative(this,DownloadParallaxWallActivity.this,nativeAdLayout,true);
            }
            else if (settingsPrefs.getString("AllNativeAdsData","admob").equals("fb")){
                settingsEditor.putString("AllNativeAdsData","admob");
                adManager.showFacebookNativeBanner(this,DownloadParallaxWallActivity.this,nativeAdLayout,NativeBannerAdView.Type.HEIGHT_100,false);
            }
            settingsEditor.apply();
            settingsEditor.commit();
        }
        else {
            nativeAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only preloads full-screen ads. Every network the mode may use is scheduled, so "both" and
     * "ad-fb" prepare two and "tripple" prepares three. An unknown mode schedules nothing, and
     * showFullAd later posts just one of them.
     */
    private void loadFullAds() {
        if (settingsPrefs.getString("AllFull","blank").equals("admob")){
            adManager.scheduleAdmobFull(this,DownloadParallaxWallActivity.this);
        }
        else if (settingsPrefs.getString("AllFull","blank").equals("fb")){
            adManager.scheduleFacebookFull(this,DownloadParallaxWallActivity.this);
        }
        else if (settingsPrefs.getString("AllFull","blank").equals("adx")){
            adManager.scheduleAdxFull(this,DownloadParallaxWallActivity.this);
        }
        else if (settingsPrefs.getString("AllFull","blank").equals("both")){
            adManager.scheduleAdmobFull(this,DownloadParallaxWallActivity.this);
            adManager.scheduleAdxFull(this,DownloadParallaxWallActivity.this);
        }
        else if (settingsPrefs.getString("AllFull","blank").equals("ad-fb")){
            adManager.scheduleAdmobFull(this,DownloadParallaxWallActivity.this);
            adManager.scheduleFacebookFull(this,DownloadParallaxWallActivity.this);
        }
        else if (settingsPrefs.getString("AllFull","blank").equals("tripple")){
            adManager.scheduleAdxFull(this,DownloadParallaxWallActivity.this);
            adManager.scheduleAdmobFull(this,DownloadParallaxWallActivity.this);
            adManager.scheduleFacebookFull(this,DownloadParallaxWallActivity.this);
        }
    }

    /**
     * Posts one scheduled full-screen ad. The network is chosen with the same rotation as
     * loadNativeAd, but the state is kept in the separate keys "AllFullAds" and "AllFullAdsData",
     * so native and full rotations advance independently. It is called only from onBackPressed
     * when "onBackFull" is set.
     */
    private void showFullAd() {
        if (settingsPrefs.getString("AllFull","blank").equals("admob")){
            adManager.postAdmobFullTask();
        }
        else if (settingsPrefs.getString("AllFull","blank").equals("fb")){
            adManager.postFacebookFullTask();

        }
        else if (settingsPrefs.getString("AllFull","blank").equals("adx")){
            adManager.postAdxFullTask();
        }
        else if (settingsPrefs.getString("AllFull","blank").equals("both")){
            if (!settingsPrefs.getBoolean("AllFullAds",true)){
                adManager.postAdxFullTask();
                settingsEditor.putBoolean("AllFullAds",true);
            } else {
                adManager.postAdmobFullTask();
                settingsEditor.putBoolean("AllFullAds",false);
            }
            settingsEditor.commit();
            settingsEditor.apply();
        }
        else if (settingsPrefs.getString("AllFull","blank").equals("ad-fb")){
            if (!settingsPrefs.getBoolean("AllFullAds",true)){
                adManager.postFacebookFullTask();
                settingsEditor.putBoolean("AllFullAds",true);
            } else {
                adManager.postAdmobFullTask();
                settingsEditor.putBoolean("AllFullAds",false);
            }
            settingsEditor.commit();
            settingsEditor.apply();
        }
        else if (settingsPrefs.getString("AllFull","blank").equals("tripple")){
            if (settingsPrefs.getString("AllFullAdsData","admob").equals("admob")){
                adManager.postAdmobFullTask();
                settingsEditor.putString("AllFullAdsData","adx");
            }
            else if (settingsPrefs.getString("AllFullAdsData","admob").equals("adx")){
                adManager.postAdxFullTask();
                settingsEditor.putString("AllFullAdsData","fb");
            }
            else if (settingsPrefs.getString("AllFullAdsData","admob").equals("fb")){
                adManager.postFacebookFullTask();
                settingsEditor.putString("AllFullAdsData","admob");
            }
            settingsEditor.commit();
            settingsEditor.apply();
        }
    }

    /**
     * Builds a three-column grid of the category's items reported missing by getMissingItems. If
     * that returns null, the adapter gets no items and the grid stays empty.
     */
    private void setupThemeList() {
        RecyclerView themeList = findViewById(R.id.themes);
        themeList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        themeAdapter = new PhotoGridAdapter(DownloadParallaxWallActivity.this,
                wallpaperPrefs, category);
        themeList.setAdapter(themeAdapter);
        ArrayList<WallpaperItem> folders = category.getMissingItems(wallpaperPrefs);
        if (folders != null) {
            folders.remove(".nomedia");
            themeAdapter.setItems(folders);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            themeList.scheduleLayoutAnimation();
    }

    /**
     * Example: with data path "/d" and archive "a.zip", folderPath becomes "/d/" and zipPath
     * becomes "/d/a.zip". AppUtils.initPreferences is called before the data path is read.
     */
    public void startDownload(String URL,String zip,int downloaditem) {
        AppUtils.initPreferences(getApplicationContext(), wallpaperPrefs);
        folderPath = wallpaperPrefs.getString("GfxWallpaperDataPath",null) + "/";
        File folder = new File(folderPath);
        // mkdirs also creates missing parents. If it fails, opening the output file later throws,
        // and the task reports failure.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        zipPath = folderPath + zip;
        // onPostExecute is posted to the main thread, which is busy running this method, so the
        // flag below is always set before any result is handled.
        new FileDownloadTask(URL).execute();
        // downloading goes back to false when the download fails or the extraction ends. Until
        // then onBackPressed will not close the screen.
        downloading = true;
    }

    /**
     * Runs on a background thread. Progress strings are posted to the main thread for the circle
     * view, and the Boolean result selects either extraction or cleanup.
     */
    class FileDownloadTask extends AsyncTask<String, String, Boolean> {
        String url;

        public FileDownloadTask(String url) {
            this.url = url;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            InputStream input = null;
            OutputStream output = null;
            try {
                // The local URL shadows the url field, which is why the field is read as this.url.
                URL url = new URL(this.url);
                // This connection is used only for the content length; the body is read from a
                // second stream opened by openStream.
                URLConnection connexion = url.openConnection();
                connexion.connect();
                int lengthOfFile = connexion.getContentLength();

                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(zipPath);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percentage uses long arithmetic, for example 512000 of 2048000 bytes
                    // gives 51200000 / 2048000 = 25. A server that sends no length reports -1, so
                    // no progress is published and the circle stays at 0.
                    if (lengthOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    }
                    output.write(data, 0, count);
                    // drop the partial file when the connection is lost
                    if (!WallpaperUtils.isInternetAvailable()) {
                        // The read loop is not left here; reading and writing continue until the
                        // stream ends or throws.
                        try {
                            File path = new File(zipPath);
                            if (path.exists()) {
                                path.delete();
                            }
                        } catch (Exception ex) {}
                    }
                }
                // The streams are closed here and again in finally; closeQuietly drops any
                // IOException from that second close.
                output.close();
                input.close();
            } catch (Exception ex) {
                // Any failure, such as a malformed URL or an I/O error, is reported as false with
                // no message.
                return false;
            } finally {
                closeQuietly(output);
                closeQuietly(input);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Wrapped in a try so that an exception here cannot stop the result from being
            // handled.
            try {
                progressView.setVisibility(View.GONE);
            } catch (Exception ex) {}
            // On success, downloading stays true until ZipExtractTask finishes. On failure it is
            // cleared and the partial archive is deleted, leaving the user on the list with no
            // message.
            if (result) {
                startExtraction();
            } else {
                downloading = false;
                try {
                    File path = new File(zipPath);
                    if (path.exists()) {
                        path.delete();
                    }
                } catch (Exception ex) {}
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the circle is reset before any
            // progress arrives.
            progressView.setVisibility(View.VISIBLE);
            circleProgress.setProgress(0);
            circleProgress.setMax(100);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Each value is a percentage string built in doInBackground, such as "25".
            circleProgress.setProgress(Integer.parseInt(values[0]));
        }
    }

    /**
     * The non-cancelable spinner blocks the screen until ZipExtractTask's onPostExecute dismisses
     * it. The paths passed to execute match the fields that ZipExtractTask reads directly.
     */
    public void startExtraction() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...Extracting zip file ... ");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new ZipExtractTask().execute(zipPath, folderPath);
    }

    @Override
    public void onBackPressed() {
        // This is also reached from the delayed call after extraction, so a full ad may show then
        // too. ParallaxWallActivity starts this screen for a result and reloads its folder list on
        // return.
        if (!downloading) {
            if (settingsPrefs.getBoolean("onBackFull",false)){
                showFullAd();
            }
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Please Wait! Download in Progress!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null-safe close used by the finally blocks; an IOException on close is dropped.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {}
        }
    }

    /**
     * Runs on a background thread and takes its paths from the activity's zipPath and folderPath
     * fields.
     */
    private class ZipExtractTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(final String... params) {
            ZipFile zipFile = null;
            String filePath = zipPath;
            String destinationPath = folderPath;
            File archive = new File(filePath);
            try {
                // Entries are extracted in archive order. The installer runs only after every
                // entry succeeds, and any exception, including ensureDirectory's RuntimeException,
                // ends the task with false.
                zipFile = new ZipFile(archive);
                for (Enumeration e = zipFile.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    extractEntry(zipFile, entry, destinationPath);
                }
                WallpaperInstaller installer = new WallpaperInstaller(zipPath,folderPath);
                installer.install();
            } catch (Exception e) {
                return false;
            } finally {
                // The ZipFile is closed whether extraction succeeded or not.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException ignored) {}
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure the dialog closes and the back button works again, but the archive stays
            // on disk and no message appears.
            progressDialog.dismiss();
            downloading = false;
            if (result) {
                try {
                    File path = new File(zipPath);
                    if (path.exists()) {
                        path.delete();
                    }
                } catch (Exception ex) {}
                Toast.makeText(getApplicationContext(), "3D Wallpaper Download Successfully!", Toast.LENGTH_SHORT).show();
                downloading = false;
                // Handler() is bound to the main looper here. After 1000 ms onBackPressed runs
                // with downloading false, so the screen finishes with RESULT_OK.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 1000);
            }
        }

        /**
         * Writes one entry under destinationPath. Entries whose canonical path falls outside the
         * destination are skipped without error, whether they are files or directories.
         */
        private void extractEntry(final ZipFile zipfile, final ZipEntry entry, final String destinationPath) throws IOException {
            BufferedInputStream inputStream;
            BufferedOutputStream outputStream;
            File outputFile = new File(destinationPath, entry.getName());
            final String destinationCanonicalPath = outputFile.getCanonicalPath();
            final boolean insideDestination = isInside(destinationCanonicalPath, destinationPath);
            if (entry.isDirectory() == false) {
                if (insideDestination) {
                    final File parent = outputFile.getParentFile();
                    // Parent folders are created first, since an archive may list a file before
                    // its directory entry, or with no directory entry at all.
                    if (parent.exists() == false) {
                        ensureDirectory(outputFile.getParentFile());
                    }
                    inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
                    try {
                        outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
                        try {
                            // Copies in 8192-byte chunks; the nested finally blocks close the
                            // output and then the input, even when a write fails.
                            byte[] buffer = new byte[8192];
                            int count;
                            while ((count = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, count);
                            }
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }
                }
            } else if (insideDestination) {
                ensureDirectory(new File(destinationPath, entry.getName()));
            }
        }

        /**
         * A separator is appended before the prefix test so a sibling is not taken for a child.
         * Base "/d/w" becomes "/d/w/", so "/d/w2/f" fails while "/d/w/f" passes. An entry such as
         * "../x" resolves to "/d/x" and is rejected.
         */
        private boolean isInside(final String canonicalPath, final String basePath) throws IOException {
            String base = new File(basePath).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return canonicalPath.startsWith(base);
        }

        /**
         * Throws an unchecked exception when the directory is still missing after mkdirs, which
         * doInBackground turns into false.
         */
        private void ensureDirectory(final File dir) {
            if (dir.exists() == false) {
                if (dir.mkdirs() == false) {
                    throw new RuntimeException("Can not create dir " + dir);
                }
            }
        }
    }
}
