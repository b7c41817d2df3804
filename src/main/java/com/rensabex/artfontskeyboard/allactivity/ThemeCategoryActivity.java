/*
 * Fetches the list of themes for one color or category from a server, drops those whose package is
 * installed or whose folder already exists on disk, and shows the rest in a two-column grid ten at
 * a time. onCreate wires the views and calls loadThemes, which posts the request; on success
 * FetchThemesTask parses the JSON into allThemes off the main thread, then its onPostExecute calls
 * loadNextPage to copy the first page into visibleThemes, the list the adapter shows. A scroll
 * listener calls loadNextPage again when the last item comes into view. The counters and the
 * loading, noMoreData and firstLoad flags are shared by all of these paths and decide when a fetch
 * or page may start.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;
import app.adapter.ThemeAdapter3;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.CustomTextMainTitleView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import model.ThemeItem;

import cz.msebera.android.httpclient.Header;

import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.Glide;

import com.albelio.PrefKeys;

public class ThemeCategoryActivity extends BaseActivity {

    RelativeLayout loadMoreLayout, noInternetLayout;
    ProgressBar centerProgress, loadMoreProgress;
    RecyclerView themeGrid;
    ThemeAdapter3 adapter;
    GridLayoutManager layoutManager;
    PackageManager packageManager;
    CustomTextMainTitleView titleView;

    /**
     * totalCount is the number of themes available after a fetch, and loadedCount is how many of
     * them have been copied into visibleThemes so far.
     */
    int totalCount = 0, loadedCount = 0;
    /**
     * noMoreData stops paging once allThemes is used up or a request fails, firstLoad decides
     * whether the center spinner is shown, and loading blocks paging while a request or parse is
     * running.
     */
    boolean noMoreData = false, firstLoad = true, loading = false;

    String title, source;
    ImageView backButton, refreshButton;

    SharedPreferences prefs;


    SwipeRefreshLayout swipeRefresh;

    /**
     * These lists are static, so every instance of the activity shares them; setupGrid and the
     * refresh handlers replace them with new lists instead of clearing them.
     */
    static ArrayList<ThemeItem> allThemes = new ArrayList<>();
    static ArrayList<ThemeItem> visibleThemes = new ArrayList<>();

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 the orientation is left unspecified; on every other version it is locked to
        // portrait.
        setRequestedOrientation(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_themecategory);
        prefs = getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        packageManager = getPackageManager();
        themeGrid = findViewById(R.id.theme_grid);
        centerProgress = findViewById(R.id.center_progressbar);
        noInternetLayout = findViewById(R.id.No_Internet_layout);
        refreshButton = findViewById(R.id.refresh_click);
        loadMoreProgress = findViewById(R.id.load_more_progress);
        loadMoreLayout = findViewById(R.id.load_more_layout);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        loadMoreLayout.setVisibility(GONE);
        backButton = findViewById(R.id.cat_back_layout);
        titleView = findViewById(R.id.cat_title);

        // getExtras() must not be null here; the title is used both as the heading and as the
        // request filter, with source deciding which parameter it fills.
        title = getIntent().getExtras().getString("title", "Classic");
        source = getIntent().getExtras().getString("from", "Color");
        titleView.setText("" + title.toUpperCase());
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets the counters and rebuilds the grid with empty lists,
                // and it sets loading to true first so the scroll listener cannot page while the
                // new fetch runs.
                totalCount = 0;
                loadedCount = 0;
                setupGrid();
                firstLoad = true;
                allThemes = new ArrayList<>();
                loading = true;
                // The swipe spinner is hidden at once because the center spinner or load-more
                // footer shows progress instead; the fetch is skipped while the center spinner is
                // already visible.
                swipeRefresh.setRefreshing(false);
                if (centerProgress.getVisibility() != VISIBLE)
                    loadThemes();
            }
        });
        setupGrid();

        // On creation both flags are still false, so this always tries a fetch, or shows the retry
        // layout when there is no network.
        if (!noMoreData && !loading) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                loadThemes();
            } else {
                showNoInternet();
            }
        }

        themeGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posting the check lets the scroll callback return first; the item count and
                // visible positions are then read from the layout manager.
                recyclerView.post(new Runnable() {
                    @Override

                    public void run() {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // For example, with 20 items shown and position 19 visible, 19 <= 19
                        // passes and the next page is requested; firstVisibleItem >= 0 excludes
                        // the -1 returned when nothing is laid out.
                        if (totalItemCount - 1 <= lastVisibleItem && firstVisibleItem >= 0) {
                            if (!loading && !noMoreData) {
                                loadNextPage();
                            }
                        }
                    }
                });

            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                // The retry button does nothing while offline; online it resets firstLoad so the
                // center spinner shows again during the fetch.
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    firstLoad = true;
                    loadedCount = 0;
                    allThemes = new ArrayList<>();
                    if (centerProgress.getVisibility() != VISIBLE)
                        loadThemes();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @SuppressLint("WrongConstant")
    public String loadThemes() {
        themeGrid.setVisibility(VISIBLE);
        showGrid();
        // The center spinner is shown only for the first load or when retrying from the
        // no-internet layout.
        if (firstLoad || noInternetLayout.getVisibility() == VISIBLE) {
            centerProgress.setVisibility(VISIBLE);
            firstLoad = false;
        }
        loading = true;
        // The server address comes from SharedPreferences and is also passed to the task as the
        // prefix for every image and download URL.
        final String serverUrl = prefs.getString(AppConfig.baseurl, "");
        final String directDownloadPath = AppConfig.dirvalue;
        final String baseUrl = serverUrl;

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // A source of "Color" sends the title as "color"; any other source sends it as "category".
        if (source.equals("Color"))
            params.put("color", title);
        else
            params.put("category", title);

        // The endpoint is the server address followed by "GetData." and AppConfig.apidomain; this
        // response handler's callbacks run on the main thread that created it, so they touch views
        // directly.
        client.post(serverUrl + "GetData." + AppConfig.apidomain, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                // The body is decoded with the platform default charset, and parsing moves to a
                // background task because it also checks packages and files for each entry.
                String responseText = new String(data);
                new FetchThemesTask(responseText, baseUrl).execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
                // A failed request stops further paging, and the retry layout appears only when
                // nothing has been loaded yet.
                centerProgress.setVisibility(GONE);
                noMoreData = true;
                if (allThemes.size() <= 0) {
                    showNoInternet();
                }
            }
        });
        return "";
    }

    /**
     * Parses the server response in doInBackground, appending kept themes to allThemes, then
     * starts paging from onPostExecute on the main thread.
     */
    public class FetchThemesTask extends AsyncTask<String, Integer, String> {
        String json, baseUrl, directDownloadLink = "";

        public FetchThemesTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                JSONObject root = new JSONObject(json);
                JSONArray themeArray = root.getJSONArray("theme_list");

                // This raw array length is only temporary; onPostExecute overwrites totalCount
                // with the size of the filtered list.
                totalCount = themeArray.length();
                if (themeArray.length() >= 1) {
                    noMoreData = false;
                    for (int i = 0; i < totalCount; i++) {
                        JSONObject obj = themeArray.getJSONObject(i);
                        String name = obj.getString("name");
                        String folderName = obj.getString("folder_name");
                        String pkgName = obj.getString("pkg_name");
                        String imgUrl = baseUrl + obj.getString("preview_img");
                        String bigImgUrl = baseUrl + obj.getString("big_preview");
                        String mobilePreview = baseUrl + obj.getString("mobile_preview");
                        String isAvailable = obj.getString("is_available");
                        // The download link is rebuilt only when is_available is exactly the
                        // string "true".
                        if (isAvailable.equals("true"))
                            directDownloadLink = baseUrl + obj.getString("direct_download_link");
                        String isDownload = obj.getString("is_download");
                        String totalCountStr = obj.getString("total_count");
                        String isShow = obj.getString("is_show");

                        // Only list themes that are neither installed as a package nor already downloaded
                        if (!isPackageInstalled(pkgName)) {
                            final String savePath = StoragePaths.getThemeDownloadPath();
                            // A theme counts as downloaded when anything named after its
                            // folder_name exists at the joined path, since exists() is also true
                            // for a plain file.
                            File themeDir = new File(savePath + folderName);
                            if (!themeDir.exists()) {
                                ThemeItem item = new ThemeItem(name, folderName, pkgName, imgUrl, bigImgUrl,
                                        mobilePreview, isAvailable, directDownloadLink, isDownload,
                                        totalCountStr, isShow);
                                allThemes.add(item);
                            }
                        }
                    }
                } else {
                    noMoreData = true;
                }


            } catch (JSONException e) {
                // views may only be touched on the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After malformed JSON, whichever items were parsed before the error
                        // decide between grid and retry layout; onPostExecute still runs
                        // afterwards because the exception is caught.
                        if (allThemes.size() == 0) {
                            showNoInternet();
                        } else {
                            showGrid();
                        }
                    }
                });
            }

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            // Clearing loading here lets the scroll listener page again; for example, 25 entries
            // with 3 filtered out give totalCount 22 and the first page shows items 0 to 9.
            centerProgress.setVisibility(GONE);
            loading = false;
            if (allThemes.size() == 0) {
                totalCount = 0;
                showNoInternet();
            } else {
                totalCount = allThemes.size();
                loadNextPage();
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void showGrid() {
        noInternetLayout.setVisibility(GONE);
        themeGrid.setVisibility(VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void showNoInternet() {
        noInternetLayout.setVisibility(VISIBLE);
        themeGrid.setVisibility(GONE);
    }

    @SuppressLint("WrongConstant")
    public boolean isPackageInstalled(String packagename) {
        // Presence is decided only by whether getPackageInfo throws NameNotFoundException; the
        // GET_ACTIVITIES flag affects only the returned info.
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @SuppressLint("WrongConstant")
    public void setupGrid() {
        // The adapter is bound to this new visibleThemes instance, so loadNextPage must add to
        // this same list for the grid to show it.
        allThemes = new ArrayList<>();
        visibleThemes = new ArrayList<>();
        adapter = new ThemeAdapter3(this, visibleThemes);
        themeGrid.setItemViewCacheSize(10);
        layoutManager = new GridLayoutManager(getApplicationContext(), 2, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item takes one span, so each row holds two themes.
                return 1;
            }
        });
        themeGrid.setLayoutManager(layoutManager);
        themeGrid.setAdapter(adapter);
        themeGrid.post(new Runnable() {
            @Override
            public void run() {
                // Posting the scroll lets it run after the new layout manager and adapter are
                // attached.
                themeGrid.scrollToPosition(0);
            }
        });
    }

    // Moves the next page of up to 10 themes from the loaded list into the visible list
    @SuppressLint("WrongConstant")
    public void loadNextPage() {
        try {
            loadMoreLayout.setVisibility(VISIBLE);
            loadMoreProgress.setVisibility(VISIBLE);
            // With totalCount 22, calls move loadedCount from 0 to 10, then to 20, then add items
            // 20 and 21, set loadedCount to 22 and set noMoreData; with exactly 10 the first call
            // adds all ten and the next call adds none and sets noMoreData.
            if (totalCount >= 10) {
                if (loadedCount + 10 <= totalCount) {
                    for (int i = loadedCount; i < loadedCount + 10; i++) {
                        visibleThemes.add(allThemes.get(i));
                    }
                    loadedCount += 10;
                } else {
                    for (int i = loadedCount; i < totalCount; i++) {
                        visibleThemes.add(allThemes.get(i));
                    }
                    loadedCount = totalCount;
                    noMoreData = true;
                }
            } else {
                // Under ten themes everything is added from index 0 in one call and paging ends.
                for (int i = 0; i < totalCount; i++) {
                    visibleThemes.add(allThemes.get(i));
                }
                noMoreData = true;
            }
            // The adapter is notified after a one-second delay while the load-more footer is
            // shown, and the notify is skipped when nothing is visible.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (visibleThemes.size() != 0)
                        adapter.notifyDataSetChanged();
                    loadMoreLayout.setVisibility(GONE);
                    loadMoreProgress.setVisibility(GONE);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide's requests for this activity are torn down only when it is really finishing, not
        // when it is destroyed for a configuration change.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
    }
}
