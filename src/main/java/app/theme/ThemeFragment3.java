/*
 * Shows a two-column grid of downloadable themes and reveals them ten at a time as the user
 * scrolls. Only themes whose package is not installed and whose folder is not yet in the theme
 * download path are kept. loadThemes posts the spec file's base name to the server's GetData
 * endpoint. On success, ThemeLoadTask parses the theme_list array off the main thread into its own
 * list; onPostExecute merges that list into allThemes and calls loadMoreThemes, which copies the
 * next slice into visibleThemes for the adapter. The flags loading and reachedEnd gate paging from
 * the scroll listener, while swipe-to-refresh and the retry button restart the load.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rensabex.artfontskeyboard.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ThemeDownloadAdapter2;
import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;

import model.ThemeItem;

import com.albelio.PrefKeys;

public class ThemeFragment3 extends Fragment {

    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    ThemeDownloadAdapter2 adapter;
    ImageView refreshButton;
    ProgressBar progressBar;
    LinearLayout noInternetLayout;
    ImageView placeholderImage;

    int totalCount = 0;
    int loadedCount = 0;
    boolean reachedEnd = false;
    boolean loading = false;
    boolean firstLoad = true;

    /**
     * Static, so they outlive this fragment instance and are shared with any other; setupRecycler
     * and the refresh paths assign new lists.
     */
    static ArrayList<ThemeItem> allThemes = new ArrayList<>();
    static ArrayList<ThemeItem> visibleThemes = new ArrayList<>();
    RelativeLayout loadMoreLayout;
    ProgressBar loadMoreProgress;
    View rootView;
    PackageManager packageManager;
    SharedPreferences prefs;
    SwipeRefreshLayout swipeRefresh;

    public ThemeFragment3() {
    }

    /**
     * Starts one fetch as a form POST to the base URL followed by GetData. and
     * AppConfig.apidomain. The returned empty string carries no result; the outcome arrives
     * through the response handler.
     */
    @SuppressLint("WrongConstant")

    public String loadThemes() {
        recyclerView.setVisibility(View.VISIBLE);
        showRecycler();
        // 0 is View.VISIBLE; as in the first load, the spinner is raised and firstLoad is cleared.
        if (firstLoad || noInternetLayout.getVisibility() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        loading = true;
        final String baseUrl = prefs.getString(AppConfig.baseurl, "");
        final String jsonDir = AppConfig.dir_value;
        final String file = AppConfig.spec_file;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String fregment = AppConfig.spec_file;
        // spec_file must contain a dot, or substring(0, -1) throws; the name up to the last dot is
        // sent, so a file named list.json is sent as list.
        fregment = fregment.substring(0, fregment.lastIndexOf("."));
        params.put("fregment", fregment);
        client.post(baseUrl + "GetData." + AppConfig.apidomain, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure marks the end so the scroll listener stops paging; the no-internet
                // screen appears only when allThemes is empty.
                progressBar.setVisibility(View.GONE);
                reachedEnd = true;
                if (allThemes.size() <= 0) {
                    showNoInternet();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and parsed in the
                // background, together with the base URL used to build image and download links.
                new ThemeLoadTask(new String(responseBody), baseUrl).execute(new String[0]);
            }
        });
        return "";
    }

    @SuppressLint("WrongConstant")

    public void showRecycler() {
        // The placeholder image is shown with the grid and hidden again by showNoInternet.
        placeholderImage.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * getPackageInfo throws when the package is not installed, so any exception is reported as not
     * installed.
     */
    @SuppressLint("WrongConstant")

    public boolean isPackageInstalled(String packagename) {
        try {
            packageManager.getPackageInfo(packagename, 1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replaces the shared lists and the adapter; the adapter is built over the new visibleThemes,
     * which loadMoreThemes appends to.
     */
    @SuppressLint("WrongConstant")

    public void setupRecycler() {
        allThemes = new ArrayList<>();
        visibleThemes = new ArrayList<>();
        adapter = new ThemeDownloadAdapter2(getActivity(), visibleThemes);
        recyclerView.setItemViewCacheSize(10);
        // Two columns laid out vertically (1 is RecyclerView.VERTICAL), with each item taking one
        // column.
        layoutManager = new GridLayoutManager(getActivity(), 2, 1, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Uses the same ten-item paging as the sparkle grid. With 23 kept themes, the calls take 0-9,
     * then 10-19, then 20-22, and the last one sets reachedEnd. Fewer than ten themes are copied
     * from index 0 in a single pass.
     */
    @SuppressLint("WrongConstant")

    public void loadMoreThemes() {
        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            if (totalCount < 10) {
                for (int i = 0; i < totalCount; i++) {
                    visibleThemes.add(allThemes.get(i));
                }
                reachedEnd = true;
            } else if (loadedCount + 10 <= totalCount) {
                for (int i = loadedCount; i < loadedCount + 10; i++) {
                    visibleThemes.add(allThemes.get(i));
                }
                loadedCount += 10;
            } else {
                for (int i = loadedCount; i < totalCount; i++) {
                    visibleThemes.add(allThemes.get(i));
                }
                loadedCount = totalCount;
                reachedEnd = true;
            }
            // The adapter is told only after a one-second delay, through notifyDataSetChanged, so
            // the new items appear together as the footer hides.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")

                @Override
                public void run() {
                    if (visibleThemes.size() != 0) {
                        adapter.notifyDataSetChanged();
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    @SuppressLint("WrongConstant")

    public void showNoInternet() {
        placeholderImage.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_theme_special, container, false);
        prefs = getActivity().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        packageManager = getActivity().getPackageManager();
        recyclerView = rootView.findViewById(R.id.theme_grid);
        progressBar = rootView.findViewById(R.id.center_progressbar);
        placeholderImage = rootView.findViewById(R.id.iv_ts);
        noInternetLayout = rootView.findViewById(R.id.No_Internet_layout);
        refreshButton = rootView.findViewById(R.id.refresh_click);
        loadMoreProgress = rootView.findViewById(R.id.load_more_progress);
        loadMoreLayout = rootView.findViewById(R.id.load_more_layout);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        loadMoreLayout.setVisibility(View.GONE);
        // Pull-to-refresh clears the counters, rebuilds the lists and the adapter, and sets
        // loading so the scroll listener cannot page while the new request runs. The pull
        // indicator is stopped at once and the centre spinner takes over.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                totalCount = 0;
                loadedCount = 0;
                setupRecycler();
                firstLoad = true;
                allThemes = new ArrayList<>();
                loading = true;
                swipeRefresh.setRefreshing(false);
                // 0 is View.VISIBLE, so the request is skipped while the centre spinner already
                // shows.
                if (progressBar.getVisibility() != 0) {
                    loadThemes();
                }
            }
        });
        setupRecycler();
        // Although allThemes is static, a new fragment still starts from an empty list here,
        // because setupRecycler has just replaced it.
        if (!reachedEnd && !loading) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadThemes();
            } else {
                showNoInternet();
            }
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int total = layoutManager.getItemCount();
                        int lastVisible = layoutManager.findLastVisibleItemPosition();
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        // Pages when the last position is visible and something is laid out
                        // (firstVisible is -1 otherwise), and while no load is running or has
                        // finished.
                        if (total - 1 <= lastVisible && firstVisible >= 0 && !reachedEnd && !loading) {
                            loadMoreThemes();
                        }
                    }
                });
            }
        });
        // Retry runs only when online; it resets firstLoad, the paging offset and allThemes, then
        // loads unless the centre spinner is visible.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")

            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    firstLoad = true;
                    loadedCount = 0;
                    allThemes = new ArrayList<>();
                    if (progressBar.getVisibility() != 0) {
                        loadThemes();
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Results are collected in loaded during doInBackground and joined to allThemes in
     * onPostExecute on the main thread, so the shared list changes in one step.
     */
    public class ThemeLoadTask extends AsyncTask<String, Integer, String> {
        String baseDownloadUrl = "";
        String downloadurl = "";
        String json;
        ArrayList<ThemeItem> loaded = new ArrayList<>();

        public ThemeLoadTask(String json, String baseDownloadUrl) {
            this.json = json;
            this.baseDownloadUrl = baseDownloadUrl;
        }

        @Override
        public String doInBackground(String... params) {
            try {
                JSONArray jsonArray = new JSONObject(this.json).getJSONArray("theme_list");
                // This is the JSON array length. onPostExecute replaces it with
                // the number of themes kept, so 8 entries with 3 filtered out give 5.
                ThemeFragment3.this.totalCount = jsonArray.length();
                if (jsonArray.length() < 1) {
                    ThemeFragment3.this.reachedEnd = true;
                } else {
                    ThemeFragment3.this.reachedEnd = false;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        String name = jsonObj.getString("name");
                        String folderName = jsonObj.getString("folder_name");
                        String pkgName = jsonObj.getString("pkg_name");
                        String previewImg = this.baseDownloadUrl + jsonObj.getString("preview_img");
                        String bigPreviewImg = this.baseDownloadUrl + jsonObj.getString("big_preview");
                        String mobilePreviewImg = this.baseDownloadUrl + jsonObj.getString("mobile_preview");
                        String isAvailable = jsonObj.getString("is_available");
                        // Only the exact string true gives a download link; any other value leaves
                        // it empty.
                        if (isAvailable.equals("true")) {
                            this.downloadurl = this.baseDownloadUrl + jsonObj.getString("direct_download_link");
                        } else {
                            this.downloadurl = "";
                        }
                        String isDownload = jsonObj.getString("is_download");
                        // This local string shadows the field, which is why the field is reached
                        // through ThemeFragment3.this.
                        String totalCount = jsonObj.getString("total_count");
                        String isShow = jsonObj.getString("is_show");
                        // A theme is kept only when its package is not installed and no folder of
                        // that name exists under the theme download path, the two joined by plain
                        // concatenation.
                        if (!ThemeFragment3.this.isPackageInstalled(pkgName)) {
                            String downloadFolderPath = StoragePaths.getThemeDownloadPath();
                            if (!new File(downloadFolderPath + folderName).exists()) {
                                this.loaded.add(new ThemeItem(name, folderName, pkgName, previewImg, bigPreviewImg, mobilePreviewImg, isAvailable, this.downloadurl, isDownload, totalCount, isShow));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // views may only be touched on the main thread
                ThemeFragment3.this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The no-internet screen is chosen only when there are neither earlier
                        // themes nor themes parsed before the error.
                        if (ThemeFragment3.allThemes.size() == 0 && loaded.isEmpty()) {
                            ThemeFragment3.this.showNoInternet();
                        } else {
                            ThemeFragment3.this.showRecycler();
                        }
                    }
                });
            }
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(String value) {
            ThemeFragment3.this.progressBar.setVisibility(View.GONE);
            ThemeFragment3.this.loading = false;
            // onPostExecute also runs after a JSONException, so themes accepted before the bad
            // entry are still added.
            ThemeFragment3.allThemes.addAll(this.loaded);
            if (ThemeFragment3.allThemes.size() == 0) {
                ThemeFragment3.this.totalCount = 0;
                ThemeFragment3.this.showNoInternet();
                return;
            }
            // totalCount becomes the merged size, so the paging bounds cover every kept theme.
            ThemeFragment3.this.totalCount = ThemeFragment3.allThemes.size();
            ThemeFragment3.this.loadMoreThemes();
        }

        @Override
        @SuppressLint("WrongConstant")

        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
