package app.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.GifStickerAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import com.bumptech.glide.Glide;
import model.GifItem;
import com.albelio.PrefKeys;

/**
 * Online GIF sticker grid. The full server list is kept in allGifs and shown in the two-column
 * grid 20 items at a time through shownGifs.
 */
public class GifFragment extends Fragment
{


    private View rootView;
    /**
     * shownGifs is the exact list instance handed to the adapter in setupGrid, so reassigning it
     * anywhere else leaves the adapter drawing the old list.
     */
    public static ArrayList<GifItem> allGifs = new ArrayList<>();
    public static ArrayList<GifItem> shownGifs = new ArrayList<>();
    SharedPreferences prefs;


    public RecyclerView recyclerView;
    public GifStickerAdapter adapter;
    GridLayoutManager layoutManager;
    int totalCount = 0, loadedCount = 0;
    boolean allLoaded = false, loading = false, firstLoad = true;

    ImageView refreshButton;
    public SwipeRefreshLayout swipeRefresh;
    ProgressBar loadMoreProgress;
    ProgressBar centerProgress;
    RelativeLayout loadMoreLayout, noInternetLayout;

    /**
     * Starts one server request for the GIF list. loading stays true from here, so the scroll
     * listener does not page while the response is pending.
     */
    @SuppressLint("WrongConstant")
    public String loadData()
    {
        recyclerView.setVisibility(View.VISIBLE);
        showContent();
        // The center spinner covers the first load and a retry from the no-internet screen; later
        // calls show the footer spinner instead.
        if (firstLoad || noInternetLayout.getVisibility() == View.VISIBLE)
        {
            centerProgress.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        else if (!loading)
        {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
        }
        loading = true;

        final String baseUrl = prefs.getString(AppConfig.baseurl, "");

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Sends the file name without its extension, e.g. "gifs.json" becomes "gifs". A name with
        // no dot makes lastIndexOf return -1 and substring throw.
        params.put("value", AppConfig.gif_json.substring(0, AppConfig.gif_json.lastIndexOf(".")));
        client.post(baseUrl + "GetData." + AppConfig.apidomain, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                // Parsing runs off the main thread in GifLoadTask rather than in this callback.
                new GifLoadTask(new String(responseBody), baseUrl).execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                centerProgress.setVisibility(View.GONE);
                // Marking everything loaded stops the scroll listener from asking for more pages
                // after a failed request.
                allLoaded = true;
                // The no-internet screen only replaces the grid when nothing was loaded before, so
                // earlier items stay visible.
                if (allGifs.size() <= 0)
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
     * Parses the "gif_list" response in the background, then shows the first page on the main
     * thread.
     */
    public class GifLoadTask extends AsyncTask<String, Integer, String>
    {
        String json = "", baseUrl;
        ArrayList<GifItem> parsed = new ArrayList<>();

        public GifLoadTask(String s, String baseUrl)
        {
            this.json = s;
            this.baseUrl = baseUrl;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            loadMoreLayout.setVisibility(View.GONE);
        }

        @Override
        public String doInBackground(String... arg0)
        {
            try
            {
                JSONObject object_class = new JSONObject(json);
                JSONArray jsonArray = object_class.getJSONArray("gif_list");

                // Counted locally; onPostExecute sets totalCount from the items actually added.
                int arrayCount = jsonArray.length();
                if (jsonArray.length() >= 1)
                {
                    allLoaded = false;

                    for (int i = 0; i < arrayCount; i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // Every key is required. A missing one throws JSONException, which ends
                        // the loop while entries parsed before it are still added.
                        String gif_name = object.getString("gif_name");
                        // Server paths get baseUrl prepended; name, count and show flag are kept
                        // as given.
                        String gif_preview_image = baseUrl + object.getString("gif_preview_image");
                        String gif_big_preview = baseUrl + object.getString("gif_big_preview");
                        String gif_zip = baseUrl + object.getString("gif_zip");
                        String total_gif = object.getString("total_gif");
                        String is_show = object.getString("is_show");

                        GifItem item = new GifItem(gif_name, gif_preview_image, gif_big_preview, gif_zip, total_gif, is_show);

                        parsed.add(item);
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
                        if (allGifs.size() == 0 && parsed.size() == 0)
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
            loadMoreProgress.setVisibility(View.GONE);
            centerProgress.setVisibility(View.GONE);
            loading = false;
            allGifs.addAll(parsed);
            if (allGifs.size() == 0)
            {
                totalCount = 0;
                showNoInternet();
            }
            else
            {
                // Paging works off the list size, not the array length, because a parse error can
                // leave fewer items than the array held.
                totalCount = allGifs.size();
                loadMore();
            }
        }


    }


    /**
     * Rebuilds both lists and the adapter, so it must run before any load fills allGifs.
     */
    public void setupGrid()
    {
        allGifs = new ArrayList<GifItem>();
        shownGifs = new ArrayList<GifItem>();

        adapter = new GifStickerAdapter(getActivity(), shownGifs);


        recyclerView.setItemViewCacheSize(20);

        layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        // Every cell takes one of the two columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                return 1;
            }
        });


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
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
     * Copies the next page from allGifs into shownGifs. With 45 items it adds 0–19, then 20–39,
     * then 40–44 and sets allLoaded. With 12 items the last branch adds all 12 at once.
     */
    public void loadMore()
    {
        try
        {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            int start = shownGifs.size();
            // moves the next page of up to 20 items into the shown list
            if (totalCount >= 20 && loadedCount + 20 <= totalCount)
            {
                for (int i = loadedCount; i < loadedCount + 20; i++)
                {
                    shownGifs.add(allGifs.get(i));
                }
                loadedCount = loadedCount + 20;
            }
            else if (totalCount >= 20)
            {
                for (int i = loadedCount; i < totalCount; i++)
                {
                    shownGifs.add(allGifs.get(i));
                }
                loadedCount = totalCount;
                allLoaded = true;
            }
            else
            {
                // Fewer than 20 items fit in one page, so the whole list is added from index 0 and
                // loadedCount is left unchanged.
                for (int i = 0; i < totalCount; i++)
                {
                    shownGifs.add(allGifs.get(i));
                }
                allLoaded = true;
            }
            if (shownGifs.size() > start)
                adapter.notifyItemRangeInserted(start, shownGifs.size() - start);

            // The footer spinner stays up for one second before the last item is refreshed and the
            // footer hidden.
            new Handler().postDelayed(new Runnable()
            {
                @SuppressLint("WrongConstant")
                @Override
                public void run()
                {
                    if (shownGifs.size() != 0)
                        adapter.notifyItemChanged(shownGifs.size() - 1);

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_gifsticker_online, container, false);
        prefs = getActivity().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);


        recyclerView = rootView.findViewById(R.id.gif_grid);
        centerProgress = rootView.findViewById(R.id.center_progressbar);
        noInternetLayout = rootView.findViewById(R.id.No_Internet_layout);
        refreshButton = rootView.findViewById(R.id.refresh_click);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);


        loadMoreProgress = rootView.findViewById(R.id.load_more_progress);
        loadMoreLayout = rootView.findViewById(R.id.load_more_layout);
        loadMoreLayout.setVisibility(View.GONE);

        // Pull-to-refresh starts over: counters reset, the grid is rebuilt, and firstLoad is set
        // so the center spinner shows.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @SuppressLint("WrongConstant")
            @Override
            public void onRefresh()
            {
                totalCount = 0;
                loadedCount = 0;
                setupGrid();
                firstLoad = true;
                allGifs = new ArrayList<GifItem>();
                loading = true;
                // The pull indicator is hidden at once; the center spinner shows progress instead.
                swipeRefresh.setRefreshing(false);
                // A visible center spinner means a first load is already in flight, so no second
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
                    allGifs = new ArrayList();
                    if (centerProgress.getVisibility() != View.VISIBLE)
                        loadData();
                }
            }
        });


        return rootView;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The image loader is released only when the activity itself is finishing, not when just
        // this fragment is destroyed. Errors from it are ignored.
        if (getActivity().isFinishing())
        {
            try
            {
                Glide.with(getActivity()).onDestroy();
            }
            catch (Exception e)
            {
            }
        }

    }


}
