/*
 * Shows a five-column grid of sparkle items, fetched as JSON from a server whose base URL is kept
 * in shared preferences, and reveals them ten at a time as the user scrolls. loadSparkles sends a
 * Volley request. Its success listener hands the body to SparkleLoadTask, which parses it off the
 * main thread into allSparkles. onPostExecute then calls loadMoreSparkles, which copies the next
 * slice into visibleSparkles, the list the adapter was built over. The flags loading and
 * reachedEnd are shared by the request callbacks, the task and the scroll listener, and gate
 * further paging; totalCount and loadedCount track the current slice.
 */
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

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.SparkleListAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import app.network.RequestQueueHolder;
import com.android.volley.toolbox.StringRequest;

import model.SoundCategory;
import model.SoundItem;

import com.albelio.PrefKeys;

public class SparkleFragment extends Fragment {
     /**
      * One-entry category list, rebuilt each time the fragment becomes visible and passed to
      * CreateThemeActivity in setMenuVisibility.
      */
     ArrayList<SoundCategory> sparkleList;
    RecyclerView recyclerView;
    View rootView;
    ProgressBar progressBar;
    RelativeLayout noInternetLayout;
    ImageView refreshButton;
    RelativeLayout loadMoreLayout;
    ProgressBar loadMoreProgress;

    SparkleListAdapter adapter;
    /**
     * totalCount is the size of allSparkles once parsing finishes, including its leading empty
     * item; loadedCount is how many of those the ten-item paging has copied into visibleSparkles.
     */
    int totalCount = 0;
    int loadedCount = 0;
    /**
     * reachedEnd stops scroll paging once every item is shown or a request fails; loading stays
     * true from the start of a request until the parse task or the error listener clears it.
     */
    boolean reachedEnd = false;
    boolean loading = false;
    /**
     * Decides whether the centre spinner is shown for the next request; the refresh button sets it
     * again.
     */
    boolean firstLoad = true;

    /**
     * allSparkles holds every parsed item, while visibleSparkles holds only those handed to the
     * adapter so far.
     */
    ArrayList<SoundItem> allSparkles = new ArrayList<>();
    ArrayList<SoundItem> visibleSparkles = new ArrayList<>();
    GridLayoutManager layoutManager;
    /**
     * Set by the one-argument constructor or, when still null, from the host activity in
     * onCreateView.
     */
    Context context;

    SharedPreferences prefs;

    public SparkleFragment() {
    }

    /**
     * The framework recreates fragments through the no-argument constructor, so context can be
     * null after recreation and is then filled in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public SparkleFragment(Context ctx) {
        this.context = ctx;
    }

    /**
     * Starts one fetch of the sparkle list from the stored base URL followed by
     * AppConfig.dir_value and AppConfig.sparkles_file. The returned empty string carries no
     * result; the outcome arrives through the listeners.
     */
    @SuppressLint("WrongConstant")

    public String loadSparkles() {
        recyclerView.setVisibility(View.VISIBLE);
        showRecycler();

        // On the first load the centre spinner is shown and firstLoad is cleared, so the spinner
        // does not appear again until the refresh button sets the flag.
        if (firstLoad || noInternetLayout.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            firstLoad = false;
        }

        loading = true;
        String baseUrl = prefs.getString(AppConfig.baseurl, "");
        String fullUrl = baseUrl + AppConfig.dir_value + AppConfig.sparkles_file;

        StringRequest request = new StringRequest(fullUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers the body on the main thread, so parsing is moved to a
                        // background task; baseUrl travels with it so that relative preview and
                        // file paths become full URLs.
                        new SparkleLoadTask(response, baseUrl).execute();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        progressBar.setVisibility(View.GONE);
                        // Marking the end stops the scroll listener from paging after a failed
                        // request; the no-internet screen appears only when nothing was loaded
                        // before.
                        reachedEnd = true;
                        loading = false;
                        if (allSparkles.size() <= 0) {
                            showNoInternet();
                        }
                    }
                }
        );

        RequestQueueHolder.getInstance(getActivity().getApplicationContext()).add(request);
        return "";
    }

    @SuppressLint("WrongConstant")
    public void showRecycler() {
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds fresh lists and an adapter over visibleSparkles, so any earlier items are dropped
     * from view; onCreateView calls it before the first load.
     */
    public void setupRecycler() {
        allSparkles = new ArrayList<>();
        visibleSparkles = new ArrayList<>();
        adapter = new SparkleListAdapter(context, visibleSparkles);
        recyclerView.setItemViewCacheSize(10);

        layoutManager = new GridLayoutManager(getActivity(), 5, RecyclerView.VERTICAL, false);

        // Every position takes one of the five columns, so each row holds five items.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {

                return 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Posted so that the scroll runs after the view has been attached and laid out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Copies the next slice of allSparkles into visibleSparkles. With 26 items (the empty first
     * item plus 25 parsed), the calls take indexes 0-9, then 10-19. The third call finds 20 + 10 >
     * 26, so it takes 20-25, sets loadedCount to 26 and sets reachedEnd.
     */
    public void loadMoreSparkles() {
        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);

            final int start = visibleSparkles.size();
            // Fewer than ten items are copied in one pass from index 0 and paging ends there;
            // loadedCount is left unchanged.
            if (totalCount < 10) {
                for (int i = 0; i < totalCount; i++) {
                    visibleSparkles.add(allSparkles.get(i));
                }
                reachedEnd = true;
            } else if (loadedCount + 10 <= totalCount) {
                for (int i = loadedCount; i < loadedCount + 10; i++) {
                    visibleSparkles.add(allSparkles.get(i));
                }
                loadedCount += 10;
            } else {
                for (int i = loadedCount; i < totalCount; i++) {
                    visibleSparkles.add(allSparkles.get(i));
                }
                loadedCount = totalCount;
                reachedEnd = true;
            }
            // start was taken before appending, so only the new rows are announced as inserted.
            adapter.notifyItemRangeInserted(start, visibleSparkles.size() - start);

            // After one second the last row is rebound and the load-more footer is hidden, so the
            // footer stays visible briefly even though the items were appended at once.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (visibleSparkles.size() != 0) {
                        adapter.notifyItemChanged(visibleSparkles.size() - 1);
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
        noInternetLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_theme_sparkle, container, false);
        // Falls back to the host activity when the fragment was created through the no-argument
        // constructor.
        if (context == null) {
            context = getActivity();
        }
        prefs = getActivity().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);

        // Field values persist when only the view is recreated, so the paging state is reset
        // together with the new views.
        reachedEnd = false;
        recyclerView = rootView.findViewById(R.id.rv_sparkles);
        progressBar = rootView.findViewById(R.id.center_progressbar);
        noInternetLayout = rootView.findViewById(R.id.NoInternetlayout);
        refreshButton = rootView.findViewById(R.id.refresh_layout_click);
        loadMoreLayout = rootView.findViewById(R.id.load_more_layout);
        loadMoreProgress = rootView.findViewById(R.id.load_more_progress);
        loadedCount = 0;

        // Retry is ignored while offline. Otherwise it resets the spinner flag, the paging offset
        // and allSparkles, and sends a request unless the centre spinner is already showing.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    firstLoad = true;
                    loadedCount = 0;
                    allSparkles = new ArrayList<>();
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        loadSparkles();
                    }
                }
            }
        });


        setupRecycler();

        // The first fetch starts at once when online; otherwise the no-internet screen is shown
        // and the refresh button becomes the way to retry.
        if (!reachedEnd && !loading) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadSparkles();
            } else {
                showNoInternet();
            }
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The position check is posted so it reads the layout after the current scroll
                // pass completes.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int total = layoutManager.getItemCount();
                        int lastVisible = layoutManager.findLastVisibleItemPosition();
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();

                        // Paging triggers when the last adapter position is on screen;
                        // firstVisible is -1 when no item is laid out, which keeps an empty grid
                        // from paging.
                        if ((total - 1) <= lastVisible && firstVisible >= 0) {
                            if (!loading && !reachedEnd) {
                                loadMoreSparkles();
                            }
                        }
                    }
                });
            }
        });


        return rootView;
    }

    /**
     * Called with true when the fragment becomes the visible page. Each time, a single SPARKLE
     * category with the key from_sparkle is handed to CreateThemeActivity's static setup methods,
     * and StoragePaths.dataReady is set.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            sparkleList = new ArrayList<SoundCategory>();
            sparkleList.add(new SoundCategory("SPARKLE", "from_sparkle"));

            CreateThemeActivity.setupThemeViews(sparkleList);
            CreateThemeActivity.showOptions("from_sparkle", 0);
            CreateThemeActivity.showContentView();
            StoragePaths.dataReady = true;
        }
    }

    /**
     * Parses the response body in doInBackground and writes allSparkles, totalCount and reachedEnd
     * of the enclosing fragment directly. onPostExecute then clears loading, hides the spinner,
     * and shows either the no-internet screen or the first page.
     */
    public class SparkleLoadTask extends AsyncTask<String, Integer, String> {
        String json;
        String baseUrl;
        public SparkleLoadTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @SuppressLint("WrongConstant")
        @Override
        public String doInBackground(String... params) {
            try {
                // An empty item is always put first, so allSparkles ends up one longer than the
                // JSON array and that item takes the first grid cell.
                allSparkles.add(new SoundItem("", "", ""));
                if (json != null) {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("sparkle_list");
                    // Provisional count from the JSON; onPostExecute replaces it with
                    // allSparkles.size(), which includes the leading empty item.
                    totalCount = jsonArray.length();

                    // An empty sparkle_list ends paging, yet the leading empty item remains, so
                    // onPostExecute still finds one item and pages it.
                    if (jsonArray.length() < 1) {
                        reachedEnd = true;
                        return null;
                    } else {
                        reachedEnd = false;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String name = jo.getString("sparkle_name");
                        String preview = baseUrl + jo.getString("sparkle_preview");
                        String file = baseUrl + jo.getString("sparkle_file");
                        allSparkles.add(new SoundItem(name, preview, file));
                    }
                } else {

                    reachedEnd = true;
                    if (allSparkles.size() <= 0) {
                        showNoInternet();
                    }
                }
            } catch (JSONException e) {
                loading = false;
                // On malformed JSON, a list holding only the leading empty item is cleared so that
                // onPostExecute shows the no-internet screen; items parsed before the error are
                // kept.
                if (allSparkles.size() <= 1) {
                    allSparkles.clear();
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            loading = false;
            progressBar.setVisibility(View.GONE);

            // An empty allSparkles means nothing usable arrived; otherwise the first page is shown
            // right away.
            if (allSparkles.size() == 0) {
                totalCount = 0;
                showNoInternet();
            } else {
                totalCount = allSparkles.size();
                loadMoreSparkles();
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


    }

}
