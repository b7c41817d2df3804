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
import androidx.recyclerview.widget.LinearLayoutManager;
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

import app.adapter.ThemeAdapter4;

import app.common.AppConfig;
import app.common.AppUtils;

import app.config.StoragePaths;

import com.albelio.PrefKeys;

import model.ThemeItem;

/**
 * Lists themes fetched from the server in a two-column grid, shown in pages of 10; themes whose
 * package is installed or whose download folder exists are left out.
 */
public class ThemeListFragment2 extends Fragment {

    /**
     * drawableT holds every theme kept from the last response and drawableU is the adapter's list,
     * filled from drawableT one page at a time. Both are static, so all instances share them.
     */
    static ArrayList<ThemeItem> drawableT = new ArrayList<>();
    static ArrayList<ThemeItem> drawableU = new ArrayList<>();
    PackageManager PackageManager;
    SharedPreferences prefs;

    ImageView refreshButton;
    RecyclerView result;
    GridLayoutManager gridLayoutManager;

    boolean loading = false;

    SwipeRefreshLayout swipeRefresh;

    boolean firstLoad = true;
    int totalCount = 0;
    int loadedCount = 0;
    boolean endReached = false;


    ThemeAdapter4 adapter;

    LinearLayout noInternetLayout;
    ProgressBar centerProgress;
    View rootView;
    RelativeLayout loadMoreLayout;
    ProgressBar loadMoreProgress;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup vp, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_liveanimated_theme, vp, false);

        prefs = getActivity().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);

        PackageManager = getActivity().getPackageManager();
        result = rootView.findViewById(R.id.theme_grid);
        centerProgress = rootView.findViewById(R.id.center_progressbar);
        noInternetLayout = rootView.findViewById(R.id.No_Internet_layout);
        refreshButton = rootView.findViewById(R.id.refresh_click);

        loadMoreProgress = rootView.findViewById(R.id.load_more_progress);
        loadMoreLayout = rootView.findViewById(R.id.load_more_layout);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        loadMoreLayout.setVisibility(View.GONE);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rebuilds the grid with empty lists and a new adapter before fetching. Setting
                // loading first keeps the scroll listener from paging over the empty list.
                totalCount = 0;
                loadedCount = 0;
                setupGrid();
                firstLoad = true;
                drawableT = new ArrayList<>();
                loading = true;
                // The swipe spinner stops at once; the centre spinner shows progress because
                // firstLoad is true again.
                swipeRefresh.setRefreshing(false);

                // A visible centre spinner means a first fetch is already running, so no second
                // request is sent.
                if (centerProgress.getVisibility() != View.VISIBLE) {
                    loadThemes();
                }
            }
        });
        setupGrid();

        // The first fetch happens only when nothing is loading and paging has not ended; offline,
        // the no-internet panel is shown instead.
        if (!endReached && !loading) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadThemes();
            } else {
                showNoInternet();
            }
        }

        result.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posting defers the check until the current scroll callback has returned.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        int visibleItemCount = gridLayoutManager.getItemCount();
                        int lastInScreen = gridLayoutManager.findLastVisibleItemPosition();
                        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                        if ((visibleItemCount - 1) <= lastInScreen && firstVisibleItem >= 0) {
                            // loading and endReached stop a page from being appended while a fetch
                            // runs or after every item is shown.
                            if (!loading && !endReached) {
                                loadMore();
                            }
                        }
                    }
                });
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Retries only with a network; loadedCount is reset so paging restarts at the
                // first item.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    firstLoad = true;
                    loadedCount = 0;
                    drawableT = new ArrayList<>();
                    if (centerProgress.getVisibility() != View.VISIBLE) {
                        loadThemes();
                    }
                }
            }
        });

        return rootView;
    }

    @SuppressLint("WrongConstant")
    public void showNoInternet() {
        noInternetLayout.setVisibility(View.VISIBLE);
        result.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Copies the next page of up to 10 items from drawableT into drawableU. For example, with
     * totalCount 23 the pages are 0-9, 10-19 and then 20-22, which sets endReached.
     */
    @SuppressLint("WrongConstant")
    public void loadMore() {

        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            if (totalCount >= 10) {   // if totalCount holds at least one page of 10
                if (loadedCount + 10 <= totalCount) {  // if the next page fits within the total count
                    for (int i = loadedCount; i < loadedCount + 10; i++) {
                        drawableU.add(drawableT.get(i));
                    }
                    loadedCount += 10;
                } else {
                    for (int i = loadedCount; i < totalCount; i++) {
                        drawableU.add(drawableT.get(i));
                    }
                    loadedCount = totalCount;
                    endReached = true;
                }
            } else {
                // With fewer than 10 items the whole list is a single page, copied from index 0.
                for (int i = 0; i < totalCount; i++) {
                    drawableU.add(drawableT.get(i));
                }
                endReached = true;
            }
            // The footer spinner stays up for 1000 ms; the grid is then told of the new page.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (drawableU.size() != 0) {
                        adapter.notifyDataSetChanged();
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);

                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Any lookup exception, such as an unknown package, counts as not installed.
     */
    @SuppressLint("WrongConstant")
    public boolean isInstalled(String pkg) {
        try {
            PackageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Posts the trending file name without its extension as "fregment"; a name like a.json sends
     * "a". The name must contain a dot, or substring throws.
     */
    @SuppressLint("WrongConstant")
    public String loadThemes() {

        result.setVisibility(View.VISIBLE);
        showThemes();
        // The centre spinner is used only on a first load or when recovering from the no-internet
        // panel; later pages use the footer.
        if (firstLoad || noInternetLayout.getVisibility() == View.VISIBLE) {
            centerProgress.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        // Cleared in ThemeLoadTask.onPostExecute.
        loading = true;

        final String baseUrl = prefs.getString(AppConfig.baseurl, "");
        final String dirName = AppConfig.dir_value;
        final String fileName = AppConfig.Trending_File;

        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("fregment", fileName.substring(0, fileName.lastIndexOf(".")));
        String url = baseUrl + "GetData." + AppConfig.apidomain;

        httpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and parsed off the UI
                // thread.
                new ThemeLoadTask(new String(responseBody), baseUrl).execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // On failure paging stops; a grid that already has items stays, otherwise the
                // no-internet panel appears.
                centerProgress.setVisibility(View.GONE);
                endReached = true;
                if (drawableT.size() > 0) {
                } else {
                    showNoInternet();
                }
            }
        });
        // Always returns an empty string.
        return "";
    }


    /**
     * Replaces both lists and the adapter. The adapter is bound to this drawableU, so items must
     * be added only after this runs.
     */
    @SuppressLint("WrongConstant")
    public void setupGrid() {


        drawableT = new ArrayList<>();
        drawableU = new ArrayList<>();

        adapter = new ThemeAdapter4(getActivity(), drawableU);

        result.setItemViewCacheSize(10);

        gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        result.setLayoutManager(gridLayoutManager);

        result.setAdapter(adapter);

        // Posted so the scroll runs after the new layout manager and adapter are in place.
        result.post(new Runnable() {
            @Override
            public void run() {
                result.scrollToPosition(0);
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void showThemes() {
        noInternetLayout.setVisibility(View.GONE);
        result.setVisibility(View.VISIBLE);
    }

/**
 * Parses the "theme_list" array. Image paths are prefixed with baseUrl, and an item is created
 * only for entries that pass the install and folder checks.
 */
public class ThemeLoadTask extends AsyncTask<String, Integer, String> {
    String jsonString;
    String baseUrl;
    String downloadUrl = "";
    public ThemeLoadTask(String jsonString, String baseUrl) {
        this.jsonString = jsonString;
        this.baseUrl = baseUrl;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            JSONArray menuArray = obj.getJSONArray("theme_list");

            // This is the raw entry count; onPostExecute replaces it with the filtered count that
            // loadMore pages over.
            totalCount = menuArray.length();
            if (menuArray.length() >= 1) {
                endReached = false;
                for (int iMenu = 0; iMenu < totalCount; iMenu++) {
                    JSONObject menuData = menuArray.getJSONObject(iMenu);
                    String sThemeName = menuData.getString("name");
                    String sFolderName = menuData.getString("folder_name");
                    String sPackageName = menuData.getString("pkg_name");
                    String sPreviewImg = menuData.getString("preview_img");
                    String sBigImg = menuData.getString("big_preview");
                    String sMobileImg = menuData.getString("mobile_preview");
                    String sIsInstall = menuData.getString("is_available");

                    sPreviewImg = baseUrl + sPreviewImg;
                    sBigImg = baseUrl + sBigImg;
                    sMobileImg = baseUrl + sMobileImg;
                    // downloadUrl is a field, set only when is_available equals "true" exactly
                    // and emptied for every other theme.
                    downloadUrl = "";
                    if (sIsInstall.equals("true")) {
                        String tempUrl = menuData.getString("direct_download_link");
                        downloadUrl = baseUrl + tempUrl;
                    }
                    String sIsFree = menuData.getString("is_download");
                    String download_count = menuData.getString("total_count");
                    String sIsPopular = menuData.getString("is_show");

                    if (!isInstalled(sPackageName)) {
                        if (!new File(StoragePaths.getThemeDownloadPath() + sFolderName).exists()) {
                            ThemeItem item = new ThemeItem(sThemeName, sFolderName, sPackageName, sPreviewImg, sBigImg, sMobileImg, sIsInstall, downloadUrl, sIsFree, download_count, sIsPopular);
                            drawableT.add(item);
                        }
                    }
                }
            } else {
                endReached = true;
            }
        } catch (JSONException e) {
            // views may only be touched on the main thread
            result.post(new Runnable() {
                @Override
                public void run() {
                    if (drawableT.size() == 0) {
                        showNoInternet();
                    } else {
                        showThemes();
                    }
                }
            });
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPostExecute(String result) {
        // Runs on the UI thread. It shows the first page of the filtered list, or the no-internet
        // panel when nothing was kept.
        centerProgress.setVisibility(View.GONE);
        loading = false;
        if (drawableT.size() == 0) {
            totalCount = 0;
            showNoInternet();
        } else {
            totalCount = drawableT.size();
            loadMore();
        }
    }
}
}
