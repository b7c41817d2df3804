/*
 * Shows one wallpaper category as a three-column grid, downloads a chosen premium wallpaper behind
 * a progress overlay, and rotates banner and full-screen ads between networks. startDownload,
 * given a category and position, builds the image and thumbnail URLs, records the job in
 * preferences and starts a DownloadTask whose DownloadListener drives the progress circle and, at
 * the end, either points the grid item at the local file or deletes leftovers. isDownloading links
 * the task to onBackPressed, which cancels instead of leaving while it is set. Ad modes and each
 * rotation's next turn are read from and written back to preferences, so rotations carry on
 * between visits.
 */
package com.albelio.parallax;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdUnitIds;
import app.common.AppUtils;
import ads.AdManager;
import com.facebook.ads.AdSize;
import com.rensabex.artfontskeyboard.R;
import com.albelio.AdEligibility;
import com.albelio.CircleProgress;
import com.albelio.WallpaperCategory;
import com.albelio.WallpaperUtils;

import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wallpaper.adapter.WallpaperGalleryAdapter;

import com.albelio.PrefKeys;

import download.DownloadTask;

public class WallPGalleryActivity extends BaseActivity {
    /**
     * Set in onCreate once the category is found, giving other classes a handle to the current
     * screen; it is not updated when the category is missing.
     */
    public static WallPGalleryActivity instance;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private WallpaperGalleryAdapter adapter;
    private WallpaperCategory category;
    private int categoryIndex;

    RelativeLayout progressLayout;
    CircleProgress progressCircle;

    /**
     * Download state shared by startDownload, the listener and onBackPressed: category and
     * position name the grid item to update on success, and downloadFolder stays null until a
     * download has started, which keeps the failure path from deleting anything before then.
     */
    boolean isDownloading = false;
    int downloadCategory;
    int downloadPosition;
    String downloadFolder = null;
    DownloadTask downloadTask;

    SharedPreferences settingsPrefs;

    AdManager adHelper;
    /**
     * Opened from the same PrefKeys.prefsName file as settingsPrefs in onCreate, but written
     * through its own editor.
     */
    private SharedPreferences adPrefs;
    SharedPreferences.Editor adPrefsEditor;
    SharedPreferences.Editor settingsEditor;
    boolean isPending;
    ProgressDialog progressDialog;

    private WallpaperCategory pendingCategory;


    /**
     * Picks the banner network from AllBanner: admob, fb and adx each show one network, while
     * both, ad-fb and tripple rotate and save the next turn so the following visit shows another
     * network. Any other value, including the default blank, hides the container.
     */
    private void setupBannerAd(RelativeLayout con) {
        if (adPrefs.getString("AllBanner", "blank").equals("admob")) {
            adHelper.showAdmobBanner(getApplicationContext(), con, AdUnitIds.bannerUnitId, false);
        } else if (adPrefs.getString("AllBanner", "blank").equals("fb")) {
            adHelper.showFacebookBanner(getApplicationContext(), con, false, AdSize.BANNER_HEIGHT_90);
        } else if (adPrefs.getString("AllBanner", "blank").equals("adx")) {
            adHelper.showAdxBanner(getApplicationContext(), con, AdUnitIds.bannerUnitId, false);
        } else if (adPrefs.getString("AllBanner", "blank").equals("both")) {
            // AllBannerAds is a turn flag defaulting to true: the first call shows AdMob and
            // stores false, the next shows AdX and stores true, and so on; ad-fb uses the same
            // flag to alternate Facebook and AdMob.
            if (adPrefs.getBoolean("AllBannerAds", true) == false) {
                adHelper.showAdxBanner(getApplicationContext(), con, AdUnitIds.bannerUnitId, false);
                adPrefsEditor.putBoolean("AllBannerAds", true);
            } else {
                adHelper.showAdmobBanner(getApplicationContext(), con, AdUnitIds.bannerUnitId, false);
                adPrefsEditor.putBoolean("AllBannerAds", false);
            }
            adPrefsEditor.commit();
            adPrefsEditor.apply();
        } else if (adPrefs.getString("AllBanner", "blank").equals("ad-fb")) {
            if (adPrefs.getBoolean("AllBannerAds", true) == false) {
                adHelper.showFacebookBanner(getApplicationContext(), con, false, AdSize.BANNER_HEIGHT_90);
                adPrefsEditor.putBoolean("AllBannerAds", true);
            } else {
                adHelper.showAdmobBanner(getApplicationContext(), con, AdUnitIds.bannerUnitId, false);
                adPrefsEditor.putBoolean("AllBannerAds", false);
            }
            adPrefsEditor.commit();
            adPrefsEditor.apply();
        } else if (adPrefs.getString("AllBanner", "blank").equals("tripple")) {
            // AllBannerAdsData holds the network to show now and is advanced before showing:
            // admob, then adx, then fb, then back to admob. A value outside these three shows no
            // banner and leaves the stored value unchanged.
            if (adPrefs.getString("AllBannerAdsData", "admob").equals("admob")) {
                adPrefsEditor.putString("AllBannerAdsData", "adx");
                adHelper.showAdmobBanner(getApplicationContext(), con, AdUnitIds.bannerUnitId, false);
            } else if (adPrefs.getString("AllBannerAdsData", "admob").equals("adx")) {
                adPrefsEditor.putString("AllBannerAdsData", "fb");
                adHelper.showAdxBanner(getApplicationContext(), con, AdUnitIds.bannerUnitId, false);
            } else if (adPrefs.getString("AllBannerAdsData", "admob").equals("fb")) {
                adPrefsEditor.putString("AllBannerAdsData", "admob");
                adHelper.showFacebookBanner(getApplicationContext(), con, false, AdSize.BANNER_HEIGHT_90);

            }
            adPrefsEditor.apply();
            adPrefsEditor.commit();
        } else {
            con.setVisibility(View.GONE);
        }
    }

    /**
     * Schedules full-screen ads for every network the AllFull mode may later show, so the
     * showFullAd call after a download finds them ready; rotating modes schedule all of their
     * networks because the one used is chosen only at show time. Unknown modes schedule nothing.
     */
    private void loadFullAd() {
        if (adPrefs.getString("AllFull", "blank").equals("admob")) {
            adHelper.scheduleAdmobFull(this, this);
        } else if (adPrefs.getString("AllFull", "blank").equals("fb")) {
            adHelper.scheduleFacebookFull(this, this);
        } else if (adPrefs.getString("AllFull", "blank").equals("adx")) {
            adHelper.scheduleAdxFull(this, this);
        } else if (adPrefs.getString("AllFull", "blank").equals("both")) {
            adHelper.scheduleAdmobFull(this, this);
            adHelper.scheduleAdxFull(this, this);
        } else if (adPrefs.getString("AllFull", "blank").equals("ad-fb")) {
            adHelper.scheduleAdmobFull(this, this);
            adHelper.scheduleFacebookFull(this, this);
        } else if (adPrefs.getString("AllFull", "blank").equals("tripple")) {
            adHelper.scheduleAdxFull(this, this);
            adHelper.scheduleAdmobFull(this, this);
            adHelper.scheduleFacebookFull(this, this);

        }
    }

    /**
     * Shows a full-screen ad with the same AllFull modes as loadFullAd, keeping its turn state in
     * AllFullAds and AllFullAdsData, apart from the banner keys. For tripple the order is admob,
     * adx, fb: with AllFullAdsData stored as adx, the AdX task is posted and fb is saved for the
     * next call.
     */
    private void showFullAd() {
        if (adPrefs.getString("AllFull", "blank").equals("admob")) {
            adHelper.postAdmobFullTask();
        } else if (adPrefs.getString("AllFull", "blank").equals("fb")) {
            adHelper.postFacebookFullTask();
        } else if (adPrefs.getString("AllFull", "blank").equals("adx")) {
            adHelper.postAdxFullTask();
        } else if (adPrefs.getString("AllFull", "blank").equals("both")) {
            if (adPrefs.getBoolean("AllFullAds", true) == false) {
                adHelper.postAdxFullTask();
                adPrefsEditor.putBoolean("AllFullAds", true);
            } else {
                adHelper.postAdmobFullTask();
                adPrefsEditor.putBoolean("AllFullAds", false);
            }
            adPrefsEditor.commit();
            adPrefsEditor.apply();
        } else if (adPrefs.getString("AllFull", "blank").equals("ad-fb")) {
            if (adPrefs.getBoolean("AllFullAds", true) == false) {
                adHelper.postFacebookFullTask();

                adPrefsEditor.putBoolean("AllFullAds", true);
            } else {
                adHelper.postAdmobFullTask();
                adPrefsEditor.putBoolean("AllFullAds", false);
            }
            adPrefsEditor.commit();
            adPrefsEditor.apply();
        } else if (adPrefs.getString("AllFull", "blank").equals("tripple")) {
            if (adPrefs.getString("AllFullAdsData", "admob").equals("admob")) {
                adHelper.postAdmobFullTask();
                adPrefsEditor.putString("AllFullAdsData", "adx");
            } else if (adPrefs.getString("AllFullAdsData", "admob").equals("adx")) {
                adHelper.postAdxFullTask();
                adPrefsEditor.putString("AllFullAdsData", "fb");

            } else if (adPrefs.getString("AllFullAdsData", "admob").equals("fb")) {
                adHelper.postFacebookFullTask();
                adPrefsEditor.putString("AllFullAdsData", "admob");
            }

            adPrefsEditor.commit();
            adPrefsEditor.apply();
        }
    }


    /**
     * Deletes files off the main thread while a progress dialog is shown. Each path is the folder
     * string plus one name, joined with no separator added, so the folder must already end with
     * one. Absent files are skipped, and any exception ends the loop without a report.
     */
    private class DeleteFilesTask extends AsyncTask<Void, Void, Void> {

        String folderPath;
        String[] fileNames;

        public DeleteFilesTask(String folderPath, String[] fileNames) {
            this.folderPath = folderPath;
            this.fileNames = fileNames;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                for (int i = 0; i < fileNames.length; i++) {
                    String folPath = folderPath + fileNames[i];
                    File file = new File(folPath);
                    if (file.exists()) {
                        File file2 = new File(folPath);
                        file2.delete();
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(WallPGalleryActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Delete Files!");
            progressDialog.show();

        }
    }

    /**
     * Starts downloading the wallpaper at the given position of a category together with its
     * thumbnail. If the premium path built from the item's file name lacks "http", only a toast is
     * shown; any exception along the way is handed to WallpaperUtils.prepare instead of reaching
     * the caller.
     */
    public void startDownload(int category, int position) {
        try {
            AppUtils.initPreferences(this.getApplicationContext(), this.settingsPrefs);
            pendingCategory = WallpaperCategory.getCategory(category);
            String url = pendingCategory.getItem(position).getFileName();
            String thumb = WallpaperUtils.buildPremiumPath(url, settingsPrefs);
            if (!thumb.contains("http")) {
                Toast.makeText(getApplicationContext(), "Something Went to Wrong!", Toast.LENGTH_SHORT).show();
            } else {
                downloadFolder = settingsPrefs.getString("WallaperDataPath", "") + "/";
                List<String> urls = new ArrayList<String>();
                // Derives the thumbnail name by cutting the extension and turning each dot into l:
                // for sky.png, substring(0, 4) gives sky., replace gives skyl and the result is
                // skyl.jpg. A name with no dot gives lastIndexOf -1, an empty prefix and just
                // .jpg.
                String thumbname = url.substring(0, url.lastIndexOf(".") + 1).replace(".", "l") + ".jpg";
                // The list holds the image first and the thumbnail second, each under
                // mydownloadpath plus Wallpaper/ plus the premium folder.
                urls.add(settingsPrefs.getString("mydownloadpath", null) + "Wallpaper/" + WallpaperUtils.premiumFolder + url);
                urls.add(settingsPrefs.getString("mydownloadpath", null) + "Wallpaper/" + WallpaperUtils.premiumFolder + thumbname);
                // The overlay is reset to 0 of 100 and shown before the task starts, so it covers
                // the grid for the whole download.
                progressCircle.setProgress(0);
                progressCircle.setMax(100);
                progressLayout.setVisibility(View.VISIBLE);
                DownloadListener listener = new DownloadListener();
                // Full-screen ads are scheduled here so one is ready when the listener's
                // onComplete calls showFullAd.
                loadFullAd();
                downloadTask = new DownloadTask(getApplicationContext(), listener, settingsPrefs, settingsPrefs.getString("WallaperDataPath", "") + "/");
                downloadTask.execute(urls);
                downloadCategory = category;
                downloadPosition = position;
                // The names and isStart flag are saved with commit, which writes synchronously;
                // onComplete later reads images back to build the local file name and clears all
                // three keys.
                settingsEditor.putString("thumbname", thumbname);
                settingsEditor.putString("images", url);
                settingsEditor.putBoolean("isStart", true);
                settingsEditor.commit();
                isDownloading = true;
            }
        } catch (Exception e) {
            WallpaperUtils.prepare(getApplicationContext());
        }
    }


    /**
     * While a download runs, Back cancels the task and keeps the screen open; only when idle does
     * it leave, first posting a full-screen ad if onBackFull is set.
     */
    @Override
    public void onBackPressed() {
        if (isDownloading == false) {
            if (adPrefs.getBoolean("onBackFull", false)) {
                showFullAd();
            }
            super.onBackPressed();
        } else {
            downloadTask.cancel(true);
            isDownloading = false;
        }
    }


    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_wall_pgallery);
        settingsPrefs = getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        settingsEditor = settingsPrefs.edit();
        adPrefs = getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        adPrefsEditor = adPrefs.edit();
        adHelper = new AdManager(getApplicationContext());
        setupBannerAd((RelativeLayout) findViewById(R.id.ad_container));

        categoryIndex = getIntent().getIntExtra("CAT_INDEX", 0);
        category = WallpaperCategory.getCategory(categoryIndex);
        // An index with no category closes the screen at once, so none of the grid or progress
        // fields are set up.
        if (category == null) {
            finish();
        } else {
            isDownloading = false;
            progressLayout = findViewById(R.id.progressview);
            // Consume touches so the list underneath can't be used while downloading
            progressLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            progressLayout.setVisibility(View.GONE);
            progressCircle = findViewById(R.id.circle_progress);
            progressCircle.setProgress(0);
            progressCircle.setMax(100);
            instance = this;
            recyclerView = findViewById(R.id.recyclerView);
            // Three columns scrolling vertically; setHasFixedSize(false) lets the RecyclerView
            // resize as the adapter's content changes.
            layoutManager = new GridLayoutManager(getApplicationContext(), 3, RecyclerView.VERTICAL, false);
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new WallpaperGalleryAdapter(category, WallPGalleryActivity.this, settingsPrefs);
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Receives progress and the final result from DownloadTask and turns them into overlay
     * updates, grid changes and preference resets.
     */
    public class DownloadListener implements DownloadTask.ProgressCallback {
        @Override
        public void onProgress(int percentage) {
            if (progressCircle != null) {
                progressCircle.setProgress(percentage);
            }
        }

        @Override
        public void onComplete(boolean isCompleted) {
            // A full-screen ad is posted on every outcome, success or failure, before the result
            // is handled.
            showFullAd();
            // Success needs a completed task and a network that is both available and on Wi-Fi or
            // mobile data; a completed task seen while offline still takes the failure branch.
            if (AdEligibility.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext()) && AdEligibility.getInstance(getApplicationContext()).isWifiOrMobileConnected(getApplicationContext()) && isCompleted == true) {
                if (progressLayout != null)
                    progressLayout.setVisibility(View.GONE);
                if (isCompleted) {
                    // Repoints the grid item at the downloaded file, WallaperDataPath plus / plus
                    // the saved images name, clears its cached flag, and has the adapter rebind
                    // all items.
                    WallpaperCategory.getCategory(downloadCategory).getItem(downloadPosition).setFileName(settingsPrefs.getString("WallaperDataPath", null) + "/" + settingsPrefs.getString("images", ""));
                    WallpaperCategory.getCategory(downloadCategory).getItem(downloadPosition).setCached(false);
                    adapter.notifyDataSetChanged();
                }
                // Both branches end the same way: isPending and isDownloading go false and
                // isStart, thumbname and images are reset, so no unfinished job stays recorded.
                isPending = false;
                settingsEditor.putBoolean("isStart", false);
                settingsEditor.putString("thumbname", "");
                settingsEditor.putString("images", "");
                settingsEditor.commit();
                isDownloading = false;

                Toast.makeText(getApplicationContext(), "Wallpaper Download Successfully!", Toast.LENGTH_SHORT).show();
            } else {
                // On failure the file at the download folder path plus .txt is removed in the
                // background; this is skipped while no download folder has been recorded.
                String[] ext = {".txt"};
                if (downloadFolder != null) {
                    new DeleteFilesTask(downloadFolder, ext).execute();
                }
                if (progressLayout != null)
                    progressLayout.setVisibility(View.GONE);
                isDownloading = false;
                isPending = false;
                settingsEditor.putBoolean("isStart", false);
                settingsEditor.putString("thumbname", "");
                settingsEditor.putString("images", "");
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Sorry! You Cancel Download or Internet Disconnected!", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
