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

import app.adapter.ThemeAdapter2;

import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;
import model.ThemeItem;
import com.albelio.PrefKeys;

/**
 * Online live theme grid. Server themes that are neither installed nor already downloaded are kept
 * in allThemes and shown 10 at a time through shownThemes.
 */
public class ThemeFragment extends Fragment
{


    SharedPreferences prefs;
    PackageManager packageManager;
    LinearLayout noInternetLayout;
    RecyclerView recyclerView;

    View rootView;

    static ArrayList<ThemeItem> allThemes = new ArrayList<ThemeItem>();
    /**
     * shownThemes is the list instance given to the adapter in setupGrid. Reassigning it elsewhere
     * leaves the adapter on the old list.
     */
    static ArrayList<ThemeItem> shownThemes = new ArrayList<ThemeItem>();
    GridLayoutManager layoutManager;
    int totalCount = 0, loadedCount = 0;
    boolean firstLoad = true;
    boolean allLoaded = false, loading = false;
    ThemeAdapter2 themeAdapter;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar loadMoreProgress, centerProgress;
    RelativeLayout loadMoreLayout;
    ImageView refreshButton;

    /**
     * Starts one request for the theme list. loading stays true from here, so scrolling does not
     * page while it is pending. Unlike the GIF grid, no footer spinner is shown for a reload.
     */
    @SuppressLint("WrongConstant")
    public String loadData()
    {
        recyclerView.setVisibility(View.VISIBLE);
        showContent();
        if (firstLoad || noInternetLayout.getVisibility() == View.VISIBLE)
        {
            centerProgress.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        loading = true;

        final String baseUrl = prefs.getString(AppConfig.baseurl, "");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The "fregment" value is the file name without its extension, e.g. "themes.json" gives
        // "themes". With no dot in the name, substring throws.
        params.put("fregment", AppConfig.Live_File.substring(0, AppConfig.Live_File.lastIndexOf(".")));
        client.post(baseUrl + "GetData." + AppConfig.apidomain, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                // Parsing plus the package and folder checks run off the main thread in
                // ThemeLoadTask.
                new ThemeLoadTask(new String(responseBody), baseUrl).execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                centerProgress.setVisibility(View.GONE);
                // Marking everything loaded stops further paging after a failed request.
                allLoaded = true;
                // Already loaded themes stay visible; the no-internet screen appears only when
                // there are none.
                if (allThemes.size() <= 0)
                {
                    showNoInternet();
                }
            }
        });


        return "";
    }

    @SuppressLint("WrongConstant")
    public void showContent()
    {
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Any failure, including an unknown package name, counts as not installed.
     */
    @SuppressLint("WrongConstant")
    public boolean isInstalled(String uri)
    {
        try
        {
            packageManager.getPackageInfo(uri,
                    PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Parses "theme_list" in the background, drops themes already present on the device, then
     * shows the first page on the main thread.
     */
    public class ThemeLoadTask extends AsyncTask<String, Integer, String>
    {
        String json = "", baseUrl, downloadLink = "";
        ArrayList<ThemeItem> parsed = new ArrayList<ThemeItem>();


        public ThemeLoadTask(String s, String baseUrl)
        {
            this.json = s;
            this.baseUrl = baseUrl;
        }


        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... arg0)
        {
            try
            {
                JSONObject object_class = new JSONObject(json);
                JSONArray jsonArray = object_class.getJSONArray("theme_list");
                // Provisional; filtered entries make the real count smaller, so onPostExecute
                // replaces it.
                totalCount = jsonArray.length();

                if (jsonArray.length() >= 1)
                {
                    allLoaded = false;
                    for (int i = 0; i < totalCount; i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // Each key read here is required. A missing one throws JSONException and
                        // ends the loop, keeping the themes added before it.
                        String name = object.getString("name");
                        String folder_name = object.getString("folder_name");
                        String pkg_name = object.getString("pkg_name");
                        String preview_img = baseUrl + object.getString("preview_img");
                        String big_preview = baseUrl + object.getString("big_preview");
                        String mobile_preview = baseUrl + object.getString("mobile_preview");
                        String is_available = object.getString("is_available");
                        // direct_download_link is read, and so required, only when is_available is
                        // exactly the string "true".
                        downloadLink = "";
                        if (is_available.equals("true"))
                            downloadLink = baseUrl + object.getString("direct_download_link");
                        String is_download = object.getString("is_download");
                        String total_count = object.getString("total_count");
                        String is_show = object.getString("is_show");


                        // only themes that are neither installed nor already downloaded are listed
                        if (!isInstalled(pkg_name))
                        {
                            String downLoadDir = StoragePaths.getThemeDownloadPath();

                            // The folder is looked up at the download path with folder_name
                            // appended directly; no separator is added here.
                            if (!new File(downLoadDir + folder_name).exists())
                            {
                                ThemeItem item = new ThemeItem(name, folder_name, pkg_name,
                                        preview_img, big_preview, mobile_preview, is_available,
                                        downloadLink, is_download, total_count, is_show);

                                parsed.add(item);
                            }
                        }
                    }

                }
                else
                {
                    allLoaded = true;
                }
            }
            catch (JSONException e)
            {
                // views may only be changed on the main thread
                recyclerView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (allThemes.size() == 0 && parsed.size() == 0)
                            showNoInternet();
                        else
                            showContent();
                    }
                });
            }
            return null;
        }


        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result)
        {
            allThemes.addAll(parsed);
            centerProgress.setVisibility(View.GONE);
            loading = false;
            if (allThemes.size() == 0)
            {
                totalCount = 0;
                showNoInternet();
            }
            else
            {
                // Paging uses the filtered list size. For example, 15 entries with 3 installed
                // give 12 items: indices 0–9 first, then 10–11.
                totalCount = allThemes.size();
                loadMore();
            }
        }


    }

    /**
     * Rebuilds both lists and the adapter, so it must run before a load fills allThemes.
     */
    @SuppressLint("WrongConstant")
    public void setupGrid()
    {
        allThemes = new ArrayList<ThemeItem>();
        shownThemes = new ArrayList<ThemeItem>();

        themeAdapter = new ThemeAdapter2(getActivity(), shownThemes);

        // Keeps ten off-screen item views, in a grid of two equal columns.
        recyclerView.setItemViewCacheSize(10);
        layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                return 1;
            }
        });


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(themeAdapter);
        // Posted so the scroll happens after the new adapter and layout manager are attached.
        recyclerView.post(new Runnable()
        {
            @Override
            public void run()
            {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Copies the next page from allThemes into shownThemes. With 25 items it adds 0–9, then 10–19,
     * then 20–24 and sets allLoaded. With 7 items the last branch adds all of them from index 0.
     */
    @SuppressLint("WrongConstant")
    public void loadMore()
    {
        try
        {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            int firstNew = shownThemes.size();
            // moves the next page of up to 10 items into the shown list
            if (totalCount >= 10 && loadedCount + 10 <= totalCount)
            {
                for (int i = loadedCount; i < loadedCount + 10; i++)
                {
                    shownThemes.add(allThemes.get(i));
                }
                loadedCount = loadedCount + 10;
            }
            else if (totalCount >= 10)
            {
                for (int i = loadedCount; i < totalCount; i++)
                {
                    shownThemes.add(allThemes.get(i));
                }
                loadedCount = totalCount;
                allLoaded = true;
            }
            else
            {
                for (int i = 0; i < totalCount; i++)
                {
                    shownThemes.add(allThemes.get(i));
                }
                allLoaded = true;
            }

            themeAdapter.notifyItemRangeInserted(firstNew, shownThemes.size() - firstNew);

            // The footer spinner stays up for one second before the last item is refreshed and the
            // footer hidden.
            new Handler().postDelayed(new Runnable()
            {
                @SuppressLint("WrongConstant")
                @Override
                public void run()
                {
                    if (shownThemes.size() != 0)
                        themeAdapter.notifyItemChanged(shownThemes.size() - 1);

                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }, 1000);
        }
        catch (Exception e)
        {
        }
    }

    @SuppressLint("WrongConstant")
    public void showNoInternet()
    {
        noInternetLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }


    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_liveanimated_theme, container, false);
        prefs = getActivity().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);

        packageManager = getActivity().getPackageManager();

        recyclerView = rootView.findViewById(R.id.theme_grid);
        centerProgress = rootView.findViewById(R.id.center_progressbar);
        // The cast must match the no-internet view in this layout, which is a LinearLayout here
        // rather than the RelativeLayout used by the GIF grid.
        noInternetLayout = rootView.findViewById(R.id.No_Internet_layout);
        refreshButton = rootView.findViewById(R.id.refresh_click);

        loadMoreProgress = rootView.findViewById(R.id.load_more_progress);
        loadMoreLayout = rootView.findViewById(R.id.load_more_layout);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);

        loadMoreLayout.setVisibility(View.GONE);

        // Pull-to-refresh starts over: counters reset, the grid is rebuilt, and firstLoad is set
        // so the center spinner shows.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                totalCount = 0;
                loadedCount = 0;
                setupGrid();
                firstLoad = true;
                allThemes = new ArrayList<ThemeItem>();
                loading = true;
                // The pull indicator is hidden at once; the center spinner shows progress instead.
                swipeRefresh.setRefreshing(false);
                // A visible center spinner means a first load is already running, so no second
                // request is sent.
                if (centerProgress.getVisibility() != View.VISIBLE)
                    loadData();
            }
        });

        // The grid must exist before the first load, whose callbacks add to its lists.
        setupGrid();
        // Both flags start false on a new instance, so this loads once when the view is first
        // created.
        if (!allLoaded && !loading)
        {
            if (AppUtils.isNetworkAvailable(getActivity()))
                loadData();
            else
                showNoInternet();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Deferred to a later main-thread pass. Paging is skipped while a request is
                // pending or the list is complete.
                recyclerView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int visibleItemCount = layoutManager.getItemCount();
                        int lastItem = layoutManager.findLastVisibleItemPosition();
                        int posCheck = layoutManager.findFirstVisibleItemPosition();

                        if (visibleItemCount - 1 <= lastItem && posCheck >= 0)
                        {
                            if (!loading && !allLoaded)
                            {
                                loadMore();
                            }
                        }
                    }
                });
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view)
            {
                // Retries only when a network is available; without one the no-internet screen
                // stays.
                if (AppUtils.isNetworkAvailable(getActivity()))
                {
                    firstLoad = true;
                    loadedCount = 0;
                    allThemes = new ArrayList();
                    if (centerProgress.getVisibility() != View.VISIBLE)
                        loadData();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }


}
