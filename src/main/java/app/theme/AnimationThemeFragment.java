/*
 * Shows a paged grid of downloadable animations fetched as JSON. loadAnimations builds a URL from
 * stored preferences and sends it through a lazily created Volley queue. A successful response is
 * parsed by LoadAnimationsTask into allItems, and onPostExecute hands off to loadMoreItems, which
 * copies up to ten entries at a time into visibleItems, the list the adapter displays. A scroll
 * listener asks for the next page when the last cell comes into view, and the loading and
 * allLoaded flags keep that from overlapping a fetch or running past the end.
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

import app.adapter.AnimationListAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import model.SoundCategory;
import model.SoundItem;
import com.albelio.PrefKeys;

public class AnimationThemeFragment extends Fragment {
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    Context context;
    ArrayList<SoundCategory> animList;
    /**
     * Number of allItems entries that paging may copy; after parsing it is reset to
     * allItems.size(), which also counts the blank placeholder.
     */
    int totalCount = 0;
    int loadedCount = 0;
    /**
     * Set once every entry has been copied or the fetch has failed; the scroll listener stops
     * requesting pages while it is true.
     */
    boolean allLoaded = false;
    /**
     * True from the start of a fetch until parsing or the error handler finishes, and it blocks
     * scroll-driven paging meanwhile.
     */
    boolean loading = false;
    /**
     * Decides whether loadAnimations shows the center spinner; it is cleared after a fetch starts
     * and set again by the refresh button.
     */
    boolean firstLoad = true;
    ArrayList<SoundItem> allItems = new ArrayList<>();
    /**
     * This is the same list instance the adapter receives in setupRecycler, so items appended here
     * show up after notifyItemRangeInserted.
     */
    ArrayList<SoundItem> visibleItems = new ArrayList<>();
    ProgressBar centerProgress, loadMoreProgress;
    RelativeLayout loadMoreLayout;
    AnimationListAdapter adapter;
    RelativeLayout noInternetLayout;
    View rootView;
    ImageView refreshButton;
    SharedPreferences preferences;
    RequestQueue requestQueue;

    public AnimationThemeFragment() {

    }

    @SuppressLint("ValidFragment")
    public AnimationThemeFragment(Context ctx) {
        // This constructor is the only place context is set, and setupRecycler passes it to the
        // adapter.
        this.context = ctx;
    }

    /**
     * Parses the response body off the main thread into allItems, then starts paging in
     * onPostExecute on the main thread.
     */
    public class LoadAnimationsTask extends AsyncTask<String, Integer, String> {
        String json;
        String baseUrl__;

        public LoadAnimationsTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl__ = baseUrl;
        }


        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("WrongConstant")
        @Override
        public String doInBackground(String... params) {

            try {
                // A blank placeholder goes in at position 0 before any parsing, so the list is
                // non-empty even when the JSON is null; a parse failure before any entry empties it again.
                allItems.add(new SoundItem("", "", ""));
                if (json != null) {
                    JSONObject baseObject = new JSONObject(json);
                    // Expects a top-level array named anim_list; a missing key throws
                    // JSONException and lands in the catch block below.
                    JSONArray categories = baseObject.getJSONArray("anim_list");
                    totalCount = categories.length();
                    // An empty array returns early with only the placeholder in allItems, so
                    // onPostExecute pages that single blank entry.
                    if (categories.length() < 1) {
                        allLoaded = true;
                        return null;
                    } else {
                        allLoaded = false;
                    }
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject catThemesObject = categories.getJSONObject(i);
                        String title = catThemesObject.getString("anim_name");
                        String previewUrl = baseUrl__ + catThemesObject.getString("anim_preview");
                        String downloadUrl = baseUrl__ + catThemesObject.getString("anim_file");


                        allItems.add(new SoundItem(title, previewUrl, downloadUrl));

                    }


                } else {
                    allLoaded = true;
                    if (allItems.size() <= 0){
                        showNoInternet();
                    }
                }
            } catch (JSONException e) {
                loading = false;

                if (allItems.size() <= 0){
                    showNoInternet();
                }
                // If only the placeholder was added before the failure, the list is emptied so
                // onPostExecute treats the fetch as failed; entries already parsed are kept.
                if (allItems.size() <= 1) {
                    allItems.clear();
                }
            }

            return null;
        }


        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String json) {

            loading = false;
            centerProgress.setVisibility(View.GONE);
            if (allItems.size() == 0) {
                totalCount = 0;
                showNoInternet();
            } else {
                // Example: 12 parsed entries plus the placeholder give a size of 13, so totalCount
                // becomes 13 and the first loadMoreItems call copies indices 0 to 9.
                totalCount = allItems.size();
                loadMoreItems();
            }
        }

    }


    @SuppressLint("WrongConstant")
    public String loadAnimations() {
        recyclerView.setVisibility(View.VISIBLE);
        showContent();
        // The center spinner appears on the first fetch, after refresh sets firstLoad again, or
        // when retrying from the no-internet state.
        if (firstLoad || noInternetLayout.getVisibility() == View.VISIBLE) {
            centerProgress.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        loading = true;
        // The same base URL is prefixed both to the request path and, in the task, to each item's
        // preview and file paths.
        final String baseUrl_ = preferences.getString(AppConfig.baseurl, "");

        String url = baseUrl_ + AppConfig.dir_value + AppConfig.animated_file;

        StringRequest request = new StringRequest(
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                AnimationThemeFragment.LoadAnimationsTask loadThemesTask = new AnimationThemeFragment.LoadAnimationsTask(result, baseUrl_);
                loadThemesTask.execute();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                            // A failed request ends paging with allLoaded. The no-internet layout
                            // replaces the grid only when nothing was loaded before, so an earlier
                            // list stays on screen.
                            centerProgress.setVisibility(View.GONE);
                            allLoaded = true;
                            loading = false;
                            if (allItems.size() <= 0) {
                                showNoInternet();
                            }
                        }


                });

        // The queue is built once on the application context and reused by later fetches until
        // onDestroy stops it and clears the field.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        requestQueue.add(request);


        return "";
    }


    @SuppressLint("WrongConstant")
    public void showContent() {
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void setupRecycler() {

        allItems = new ArrayList<>();
        visibleItems = new ArrayList<>();
        adapter = new AnimationListAdapter(context, visibleItems);
        recyclerView.setItemViewCacheSize(10);
        // Five columns, and the lookup gives every position a span of 1, so each item fills one
        // cell.
        layoutManager = new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);


        // Posted so the scroll runs after the adapter and layout manager are attached and laid
        // out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
    }


    /**
     * Copies the next slice of allItems into visibleItems. With totalCount 25, the first call
     * copies 0 to 9 and sets loadedCount to 10, and the second copies 10 to 19. The third finds 20
     * + 10 > 25, copies 20 to 24, sets loadedCount to 25 and sets allLoaded.
     */
    public void loadMoreItems() {

        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            int start = visibleItems.size();
            // Lists shorter than ten are copied from index 0 in one pass without using
            // loadedCount, and allLoaded stops the scroll listener from calling again.
            if (totalCount < 10) {
                for (int i = 0; i < totalCount; i++) {
                    visibleItems.add(allItems.get(i));
                }
                allLoaded = true;
            } else {
                if (loadedCount + 10 <= totalCount) {
                    for (int i = loadedCount; i < loadedCount + 10; i++) {
                        visibleItems.add(allItems.get(i));
                    }
                    loadedCount = loadedCount + 10;
                } else {
                    for (int i = loadedCount; i < totalCount; i++) {
                        visibleItems.add(allItems.get(i));
                    }
                    loadedCount = totalCount;
                    allLoaded = true;

                }
            }
            if (visibleItems.size() > start) {
                adapter.notifyItemRangeInserted(start, visibleItems.size() - start);
            }


            // One second later the load-more indicator is hidden and the last cell is rebound. The
            // Handler uses the calling thread's looper, which is the main thread for both callers
            // here.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {

                    if (visibleItems.size() != 0)
                        adapter.notifyItemChanged(visibleItems.size() - 1);

                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }, 1000);
        }catch (Exception e){

        }


    }

    @SuppressLint("WrongConstant")
    public void showNoInternet() {
        noInternetLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and preferences are looked up before setupRecycler and loadAnimations use them,
        // and the scroll listener is attached last.
        rootView = inflater.inflate(R.layout.fragment_animations_theme, container, false);

        preferences = getActivity().getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);

        allLoaded = false;
        recyclerView = rootView.findViewById(R.id.rv_anims);

        centerProgress = rootView.findViewById(R.id.center_progressbar);

        noInternetLayout = rootView.findViewById(R.id.NoInternetlayout);
        refreshButton = rootView.findViewById(R.id.refresh_layout_click);


        loadMoreLayout = rootView.findViewById(R.id.load_more_layout);
        loadMoreProgress = rootView.findViewById(R.id.load_more_progress);
        loadedCount = 0;


        refreshButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // Refresh does nothing while offline. When online it resets paging state and
                // refetches, unless the visible center spinner shows a fetch is already running.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    firstLoad = true;
                    loadedCount = 0;
                    allItems = new ArrayList<>();
                    if (centerProgress.getVisibility() != View.VISIBLE){
                        loadAnimations();
                    }

                }


            }
        });

        setupRecycler();
        // allLoaded was just cleared, so this fetches whenever no fetch is running, or shows the
        // no-internet layout when offline.
        if (!allLoaded && !loading) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadAnimations();
            } else {
                showNoInternet();
            }
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posted so the layout manager's visible positions reflect the scroll that just
                // happened.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisible = layoutManager.findLastVisibleItemPosition();
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        // True when the last adapter position is visible. A firstVisible of -1
                        // (RecyclerView.NO_POSITION) means nothing is laid out, so paging waits.
                        if (((totalItemCount - 1) <= lastVisible) && (firstVisible >= 0)) {
                            if (!loading && !allLoaded) {

                                loadMoreItems();


                            }

                        }
                    }
                });

            }
        });

        return rootView;
    }

    /**
     * When this page becomes visible, it registers a single ANIMATION category with the host
     * activity's static views and marks the data as ready.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        if (visible) {

            animList = new ArrayList<>();
            animList.add(new SoundCategory("ANIMATION", "from_animation"));
            CreateThemeActivity.setupThemeViews(animList);
            CreateThemeActivity.showOptions("from_animation", 0);
            CreateThemeActivity.showContentView();
            StoragePaths.dataReady = true;

        }
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers and drops the reference; loadAnimations would build a new
        // queue if it ran again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }


}
