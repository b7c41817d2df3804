/*
 * Lists downloadable keyboard themes in a two-column grid: it posts a request with
 * AsyncHttpClient, parses the reply in ThemeLoadTask and reveals the result ten at a time. Themes
 * whose package is already installed, or whose folder already exists under the theme download
 * path, are left out during parsing. Parsed themes are gathered inside the task and merged into
 * allThemes on the main thread, and loadMoreThemes then copies pages from there into shownThemes,
 * the list given to the adapter. Both lists are static and so are shared by every instance of the
 * fragment; setupGrid replaces them together with the adapter. The flags loading, reachedEnd and
 * firstLoad and the two counters decide when the scroll listener, swipe refresh and refresh button
 * may start work.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import app.adapter.ThemeListAdapter3;
import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;

import model.ThemeItem;

import com.albelio.PrefKeys;

public class ThemeListFragment extends Fragment {

    /**
     * Size of allThemes after a load finishes; loadMoreThemes pages up to this count.
     */
    int totalCount = 0;
    /**
     * Index in allThemes of the next theme to show; it grows by 10 per page until it equals
     * totalCount.
     */
    int loadedCount = 0;
    /**
     * Set once the last page is shown, when the response holds no themes, or when a request fails;
     * it stops the scroll listener from paging.
     */
    boolean reachedEnd = false;
    boolean firstLoad = true;
    /**
     * True while a request is outstanding, so the scroll listener does not page during a fetch.
     */
    boolean loading = false;
    /**
     * Static, so these lists outlive a single fragment instance and are shared by all of them.
     * setupGrid and the refresh paths assign new lists rather than clearing the old ones.
     */
    static ArrayList<ThemeItem> allThemes = new ArrayList<>();
    static ArrayList<ThemeItem> shownThemes = new ArrayList<>();

    View rootView;
    RecyclerView themeGrid;
    ThemeListAdapter3 themeAdapter;
    ProgressBar centerProgress, loadMoreProgress;
    LinearLayout noInternetLayout;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout loadMoreLayout;
    GridLayoutManager layoutManager;
    ImageView refreshButton;

    SharedPreferences prefs;
    /**
     * Used by isPackageInstalled to skip themes whose app package is already on the device.
     */
    PackageManager packageManager;

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle
    ) {
        rootView = layoutInflater.inflate(
                R.layout.fragment_liveanimated_theme,
                viewGroup,
                false
        );

        // Mode 0 is Context.MODE_PRIVATE; loadThemes reads the saved base URL from here.
        prefs = getActivity().getSharedPreferences(
                PrefKeys.prefsName,
                0
        );

        packageManager = getActivity().getPackageManager();

        themeGrid = rootView.findViewById(
                R.id.theme_grid
        );

        centerProgress = rootView.findViewById(
                R.id.center_progressbar
        );

        noInternetLayout = rootView.findViewById(
                R.id.No_Internet_layout
        );

        refreshButton = rootView.findViewById(
                R.id.refresh_click
        );

        loadMoreProgress = rootView.findViewById(
                R.id.load_more_progress
        );

        loadMoreLayout = rootView.findViewById(
                R.id.load_more_layout
        );

        swipeRefresh = rootView.findViewById(
                R.id.swipe_refresh_layout
        );

        // The load-more indicator starts hidden, and loadMoreThemes shows it while a page is being
        // added.
        loadMoreLayout.setVisibility(View.GONE);

        // Pull-to-refresh starts over. The counters are reset and setupGrid builds new lists and a
        // new adapter. loading is set so the scroll listener cannot page the empty list before
        // loadThemes runs. The swipe spinner is stopped at once, and the centre spinner shows
        // progress instead.
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        totalCount = 0;
                        loadedCount = 0;
                        setupGrid();
                        firstLoad = true;
                        allThemes = new ArrayList<>();
                        loading = true;
                        swipeRefresh.setRefreshing(false);

                        // A visible centre spinner means a load is already running, so none is
                        // started.
                        if (centerProgress.getVisibility() != View.VISIBLE) {
                            loadThemes();
                        }
                    }
                }
        );

        // The grid must exist before loadThemes, whose callbacks fill allThemes and notify the
        // adapter.
        setupGrid();
        loadedCount = 0;
        reachedEnd = false;
        firstLoad = true;

        // Without a network nothing is requested, and the no-internet layout waits for the refresh
        // button.
        if (!reachedEnd && !loading) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadThemes();
            } else {
                showNoInternet();
            }
        }

        themeGrid.addOnScrollListener(
                new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(
                            RecyclerView recyclerView,
                            int dx,
                            int dy
                    ) {
                        super.onScrolled(
                                recyclerView,
                                dx,
                                dy
                        );

                        // Posting defers the position check until layout has settled after the
                        // scroll.
                        recyclerView.post(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        int totalItemCount =
                                                layoutManager.getItemCount();
                                        int lastVisibleItemPosition =
                                                layoutManager.findLastVisibleItemPosition();
                                        int firstVisibleItemPosition =
                                                layoutManager.findFirstVisibleItemPosition();

                                        // Asks for the next page only when the last item is on
                                        // screen and at least one item is laid out, and only if
                                        // neither a fetch nor the end of the list blocks it.
                                        if (totalItemCount - 1 <= lastVisibleItemPosition
                                                && firstVisibleItemPosition >= 0
                                                && !loading
                                                && !reachedEnd) {
                                            loadMoreThemes();
                                        }
                                    }
                                }
                        );
                    }
                }
        );

        // Retries only when online, starting again from the first page with the centre spinner.
        // Unlike swipe refresh, it keeps the current shownThemes and adapter.
        refreshButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(View view) {
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            firstLoad = true;
                            loadedCount = 0;
                            allThemes = new ArrayList<>();

                            if (centerProgress.getVisibility() != View.VISIBLE) {
                                loadThemes();
                            }
                        }
                    }
                }
        );

        return rootView;
    }

    @SuppressLint("WrongConstant")
    public void showThemeGrid() {
        noInternetLayout.setVisibility(View.GONE);
        themeGrid.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void showNoInternet() {
        noInternetLayout.setVisibility(View.VISIBLE);
        themeGrid.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public String loadThemes() {
        themeGrid.setVisibility(View.VISIBLE);
        showThemeGrid();

        // The centre spinner appears on the first load or when recovering from the no-internet
        // view.
        if (firstLoad || noInternetLayout.getVisibility() == View.VISIBLE) {
            centerProgress.setVisibility(View.VISIBLE);
            firstLoad = false;
        }

        loading = true;

        String baseUrl = prefs.getString(
                AppConfig.baseurl,
                ""
        );

        // For example, with base URL B and an apidomain of d, the request goes to B + GetData.d;
        // an unset base URL leaves only GetData.d.
        String url = baseUrl
                + "GetData."
                + AppConfig.apidomain;

        AsyncHttpClient client = new AsyncHttpClient();
        // Holds the one form field sent with the POST. Only the text before the last dot is kept,
        // so a name like list.v2.json would be sent as list.v2.
        RequestParams params = new RequestParams();

        // The server expects the file name without its extension
        params.put(
                "fregment",
                AppConfig.Newitable_File.substring(
                        0,
                        AppConfig.Newitable_File.lastIndexOf(".")
                )
        );

        AsyncHttpResponseHandler handler =
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(
                            int statusCode,
                            Header[] headers,
                            byte[] bodyBytes
                    ) {
                        // The body is decoded with the platform default charset, which is UTF-8 on
                        // Android, and parsing then moves off the main thread.
                        String body = new String(bodyBytes);

                        new ThemeLoadTask(
                                body,
                                baseUrl
                        ).execute();
                    }

                    @Override
                    public void onFailure(
                            int statusCode,
                            Header[] headers,
                            byte[] bodyBytes,
                            Throwable error
                    ) {
                        // A failed request ends paging. Themes already listed stay visible, and
                        // only an empty list switches to the no-internet view.
                        centerProgress.setVisibility(View.GONE);
                        reachedEnd = true;

                        if (allThemes.size() > 0) {
                            return;
                        }

                        showNoInternet();
                    }
                };

        // The request is posted asynchronously, and the handler above receives the outcome.
        client.post(
                url,
                params,
                handler
        );

        return "";
    }

    /**
     * Parses the theme list in the background into its own list, parsed. onPostExecute merges that
     * list into allThemes on the main thread, so the shared static list changes only there.
     */
    public class ThemeLoadTask extends AsyncTask<String, Integer, String> {

        String json;
        String baseUrl;
        /**
         * Reset for each theme and filled only when that theme is marked available.
         */
        String directLink = "";
        ArrayList<ThemeItem> parsed = new ArrayList<>();
        /**
         * A value of -1 means theme_list was never read, as when the body is not a JSON object;
         * onPostExecute then leaves reachedEnd as it was.
         */
        int responseCount = -1;
        /**
         * Set when parsing stops on a JSONException; onPostExecute then picks between the grid and
         * the no-internet view.
         */
        boolean parseFailed = false;

        public ThemeLoadTask(
                String json,
                String baseUrl
        ) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray array = object.getJSONArray("theme_list");

                // This is the raw count from the response. onPostExecute sets totalCount to the
                // number of themes actually kept.
                responseCount = array.length();

                // An empty array leaves parsed empty, so onPostExecute sets reachedEnd and, with
                // no earlier themes, shows the no-internet view.
                if (array.length() < 1) {
                    return null;
                }

                // getString throws JSONException when a key is missing, which ends the loop.
                // Themes parsed before that point are still added to allThemes.
                for (int i = 0; i < responseCount; i++) {
                    JSONObject current = array.getJSONObject(i);

                    String name = current.getString("name");
                    String folderName = current.getString("folder_name");
                    String packageName = current.getString("pkg_name");
                    String previewImage = baseUrl + current.getString("preview_img");
                    String animatedPreview = baseUrl + current.getString("big_preview");
                    String animatedMobilePreview = baseUrl + current.getString("mobile_preview");

                    directLink = "";
                    String isAvailable = current.getString("is_available");
                    // Only the exact text true yields a download link; any other value, such as
                    // True, leaves it empty.
                    if (isAvailable.equals("true")) {
                        directLink = baseUrl + current.getString("direct_download_link");
                    }

                    String isDownload = current.getString("is_download");
                    String totalCountText = current.getString("total_count");
                    String isShow = current.getString("is_show");

                    // Skip themes that are already installed or downloaded
                    if (!isPackageInstalled(packageName)) {
                        String themePath = StoragePaths.getThemeDownloadPath();
                        File themeFolder = new File(themePath + folderName);

                        if (!themeFolder.exists()) {
                            ThemeItem item = new ThemeItem(
                                    name,
                                    folderName,
                                    packageName,
                                    previewImage,
                                    animatedPreview,
                                    animatedMobilePreview,
                                    isAvailable,
                                    directLink,
                                    isDownload,
                                    totalCountText,
                                    isShow
                            );

                            parsed.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                parseFailed = true;
            }

            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(String result) {
            centerProgress.setVisibility(View.GONE);
            loading = false;
            // Merging on the main thread appends to whatever allThemes already holds.
            allThemes.addAll(parsed);

            // reachedEnd follows the response only if the array was read: an empty array sets it,
            // and a non-empty one clears it.
            if (responseCount >= 0) {
                reachedEnd = responseCount < 1;
            }

            // After a parse error the grid stays if any themes are listed; the size check below
            // runs in either case.
            if (parseFailed) {
                if (allThemes.size() == 0) {
                    showNoInternet();
                } else {
                    showThemeGrid();
                }
            }

            // With nothing loaded, paging drops to zero and the no-internet view is shown;
            // otherwise the first page is added.
            if (allThemes.size() == 0) {
                totalCount = 0;
                showNoInternet();
                return;
            }

            totalCount = allThemes.size();

            loadMoreThemes();
        }
    }

    // Moves the next page of up to 10 themes into the shown list
    @SuppressLint("WrongConstant")
    public void loadMoreThemes() {
        // Captured before the try, so the catch can still report the items added before a failure.
        int insertStart = shownThemes.size();
        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);

            // With totalCount 15 and loadedCount 0, the first call adds indexes 0-9 and sets
            // loadedCount to 10. The next call finds 20 > 15, adds 10-14, and sets loadedCount to
            // 15 and reachedEnd to true.
            if (totalCount >= 10) {
                if (loadedCount + 10 <= totalCount) {
                    for (int i = loadedCount; i < loadedCount + 10; i++) {
                        shownThemes.add(allThemes.get(i));
                    }

                    loadedCount += 10;
                } else {
                    int currentCount = loadedCount;

                    for (int i = currentCount; i < totalCount; i++) {
                        shownThemes.add(allThemes.get(i));
                    }

                    loadedCount = totalCount;
                    reachedEnd = true;
                }
            } else {
                // Fewer than 10 themes form one page, copied from index 0, and this ends paging.
                for (int i = 0; i < totalCount; i++) {
                    shownThemes.add(allThemes.get(i));
                }

                reachedEnd = true;
            }

            // Only the appended range is reported; for example, insertStart 10 with five new
            // themes gives (10, 5), so rows already shown are left in place.
            themeAdapter.notifyItemRangeInserted(
                    insertStart,
                    shownThemes.size() - insertStart
            );

            // The load-more indicator is hidden after a one-second delay, so it stays visible for
            // at least that long.
            new Handler().postDelayed(
                    new Runnable() {

                        @Override
                        @SuppressLint("WrongConstant")
                        public void run() {
                            loadMoreLayout.setVisibility(View.GONE);
                            loadMoreProgress.setVisibility(View.GONE);
                        }
                    },
                    1000L
            );
        } catch (Exception e) {
            // On a failure, the part already copied is still reported so that the adapter's count
            // matches shownThemes, and the indicator is hidden at once rather than after the
            // delay.
            Log.w("ThemeListFragment", "Could not show the next page of themes", e);

            if (shownThemes.size() > insertStart) {
                themeAdapter.notifyItemRangeInserted(
                        insertStart,
                        shownThemes.size() - insertStart
                );
            }

            loadMoreLayout.setVisibility(View.GONE);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    public boolean isPackageInstalled(String packageName) {
        try {
            packageManager.getPackageInfo(
                    packageName,
                    1
            );

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    public void setupGrid() {
        // New lists and a new adapter bound to shownThemes, so later pages are added to this same
        // list object.
        allThemes = new ArrayList<>();
        shownThemes = new ArrayList<>();

        themeAdapter = new ThemeListAdapter3(
                getActivity(),
                shownThemes
        );

        // Keeps up to 10 off-screen item views ready for reuse.
        themeGrid.setItemViewCacheSize(10);

        // Two columns, and the lookup below gives every theme one span.
        layoutManager = new GridLayoutManager(
                getActivity(),
                2,
                1,
                false
        );

        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        return 1;
                    }
                }
        );

        themeGrid.setLayoutManager(layoutManager);
        themeGrid.setAdapter(themeAdapter);

        // Scrolls to the top once the new adapter has been laid out.
        themeGrid.post(
                new Runnable() {

                    @Override
                    public void run() {
                        themeGrid.scrollToPosition(0);
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
