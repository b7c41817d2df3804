/*
 * Downloads a JSON list of animated backgrounds and shows it in a three-column grid, 15 entries at
 * a time. `loadGifs` sends a Volley request to a URL built from a stored base URL, and its
 * response goes to `GifLoadTask`. That task parses every entry into `allItems`, and then
 * `loadMoreItems` copies the next page into `visibleItems`, the list the adapter displays. A
 * scroll listener asks for the next page once the last row is on screen. The flags `loading`,
 * `endReached`, `firstLoad` and the counters are shared by the request callbacks, the task and the
 * scroll listener. `onCreateView` must bind the views and prefs and run `setupRecyclerView` before
 * any load, because loading uses them.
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

import app.adapter.GifBackgroundAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;
import com.bumptech.glide.Glide;
import model.GifBackgroundItem;
import model.SoundCategory;
import app.network.RequestQueueHolder;
import com.android.volley.toolbox.StringRequest;
import com.albelio.PrefKeys;
import com.android.volley.VolleyError;
import com.android.volley.Response;

public class GifThemeFragment extends Fragment {

    /**
     * `totalCount` is how many parsed items can be paged in. `loadedCount` is the index in
     * `allItems` of the next item to copy, so in the paged branch it never passes `totalCount`.
     */
    int totalCount = 0, loadedCount = 0;
    ArrayList<SoundCategory> menuItems;
    View rootView;
    SharedPreferences prefs;
    RecyclerView gifList;
    RelativeLayout noInternetLayout, loadMoreLayout;
    ImageView refreshButton;
    /**
     * `endReached` stops the scroll listener from paging further, and `loading` blocks a second
     * load while a request or parse is running. `firstLoad` decides whether the centre spinner is
     * shown.
     */
    boolean endReached = false, loading = false, firstLoad = true;
    /**
     * `allItems` holds every parsed entry. `visibleItems` is the list handed to the adapter, so
     * items are appended to it in place and then notified.
     */
    ArrayList<GifBackgroundItem> allItems = new ArrayList<>();
    ArrayList<GifBackgroundItem> visibleItems = new ArrayList<>();
    GifBackgroundAdapter adapter;
    GridLayoutManager layoutManager;
    String smallBgUrl, bigBgUrl;
    ProgressBar centerProgress, loadMoreProgress;
    Context context;
    CreateThemeActivity.PopupListener listener;

    /**
     * Keeps the context and listener so `setupRecyclerView` can pass them to the adapter.
     */
    @SuppressLint("ValidFragment")
    public GifThemeFragment(Context context, CreateThemeActivity.PopupListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @SuppressLint("NewApi")
    public String loadGifs() {
        gifList.setVisibility(View.VISIBLE);
        showContent();
        if (firstLoad || noInternetLayout.getVisibility() == View.VISIBLE) {
            centerProgress.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        loading = true;
        // If no base URL is stored, the empty default leaves only the configured directory and
        // file parts in the URL.
        String url = prefs.getString(AppConfig.baseurl, "") + AppConfig.dir_value + AppConfig.anim_file;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                new GifLoadTask(result).execute();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                centerProgress.setVisibility(View.GONE);
                endReached = true;
                loading = false;
                if (allItems.size() <= 0) {
                    showNoInternet();
                }
            }
        });
        RequestQueueHolder.getInstance(getActivity().getApplicationContext()).add(request);
        return "";
    }

    public void showContent() {
        noInternetLayout.setVisibility(View.GONE);
        gifList.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces both lists and builds an adapter over the new `visibleItems`, so any earlier page
     * state is dropped. The span lookup gives every cell one of the three columns.
     */
    public void setupRecyclerView() {
        allItems = new ArrayList<>();
        visibleItems = new ArrayList<>();
        adapter = new GifBackgroundAdapter(context, this, visibleItems, listener);
        gifList.setItemViewCacheSize(15);
        layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        gifList.setLayoutManager(layoutManager);
        gifList.setAdapter(adapter);
        // The scroll to the top is posted so it runs after the new adapter has been laid out.
        gifList.post((new Runnable() {
            @Override
            public void run() {
                gifList.scrollToPosition(0);
            }
        }));
    }

    /**
     * Appends one page of `allItems` to `visibleItems`. For example, with `totalCount` 40,
     * successive calls move `loadedCount` from 0 to 15, then to 30, and then, because 45 is more
     * than 40, they add items 30 to 39, set it to 40 and set `endReached`. With `totalCount` 10,
     * the last branch adds items 0 to 9 at once.
     */
    public void loadMoreItems() {
        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            // The size before adding is where the inserted range starts for the adapter
            // notification.
            final int start = visibleItems.size();
            if (totalCount >= 15) {
                if ((loadedCount + 15) <= totalCount) {
                    for (int i = loadedCount; i < (loadedCount + 15); i++) {
                        visibleItems.add(allItems.get(i));
                    }
                    loadedCount += 15; // visible items are now as loadedCount
                } else {
                    for (int i = loadedCount; i < totalCount; i++) {
                        visibleItems.add(allItems.get(i));
                    }
                    loadedCount = totalCount;
                    endReached = true;
                }
            } else {
                // fewer items than one page: add them all from the start
                for (int i = 0; i < totalCount; i++) {
                    visibleItems.add(allItems.get(i));
                }
                endReached = true;
            }
            // The count notified is exactly what this call added, so it is zero when nothing was
            // copied.
            adapter.notifyItemRangeInserted(start, visibleItems.size() - start);
            // The load-more indicator stays visible for one second. After that the last
            // visible position is notified again.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    // The check avoids notifying position -1 when no items are visible.
                    if (visibleItems.size() != 0) {
                        adapter.notifyItemChanged(visibleItems.size() - 1);
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    public void showNoInternet() {
        noInternetLayout.setVisibility(View.VISIBLE);
        gifList.setVisibility(View.GONE);
    }

    /**
     * With this constructor the context and listener stay null, and `setupRecyclerView` passes
     * them to the adapter as they are.
     */
    public GifThemeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_themegif_bg, container, false);
        prefs = getActivity().getSharedPreferences(PrefKeys.prefsName, getActivity().MODE_PRIVATE);
        // Paging state is reset each time the view is created, so a recreated view starts from the
        // first page.
        endReached = false;
        gifList = rootView.findViewById(R.id.gv_gifs);
        noInternetLayout = rootView.findViewById(R.id.NoInternetlayout);
        refreshButton = rootView.findViewById(R.id.refresh_layout_click);
        centerProgress = rootView.findViewById(R.id.center_progressbar);
        loadMoreLayout = rootView.findViewById(R.id.load_more_layout);
        loadMoreProgress = rootView.findViewById(R.id.load_more_progress);
        loadedCount = 0;
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // A refresh resets the counters and the parsed list, but it only requests again
                // when the centre spinner is not already showing. This keeps a second request from
                // starting during the first load.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loadedCount = 0;
                    firstLoad = true;
                    allItems = new ArrayList<>();
                    if (centerProgress.getVisibility() != View.VISIBLE)
                        loadGifs();
                }
            }
        });

        setupRecyclerView();

        // The initial load runs only when paging is not finished and no load is running. Without a
        // network, the no-internet view is shown instead.
        if (!endReached) {
            if (!loading) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loadGifs();
                } else {
                    showNoInternet();
                }
            }
        }

        gifList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                // The check is posted so the layout manager reports positions after the scroll has
                // been laid out.
                view.post(new Runnable() {
                    @Override
                    public void run() {

                        int itemCount = layoutManager.getItemCount();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        // This is true when the last adapter item is on screen. The check
                        // `firstVisibleItemPosition >= 0` excludes the -1 reported when nothing is
                        // laid out.
                        if (itemCount - 1 <= lastVisibleItem && firstVisibleItemPosition >= 0) {
                            if (!loading && !endReached) {
                                loadMoreItems();
                            }
                        }
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // Detaching the adapter lets the RecyclerView release its item views. Any failure here
            // is ignored.
            gifList.setAdapter(null);
        } catch (Exception e) {

        }
        // Glide's request manager for the activity is torn down only when the whole activity is
        // finishing, not when only this fragment goes away.
        if (getActivity().isFinishing()) {
            try {
                Glide.with(getActivity()).onDestroy();
            } catch (Exception e) {
            }

        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("NewApi")
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // When the fragment becomes the visible page, it gives the host two options tagged
        // "from_gif" and opens the first one. This cast requires the host to be
        // `CreateThemeActivity`.
        if (menuVisible) {
            menuItems = new ArrayList<SoundCategory>();
            menuItems.add(new SoundCategory("TEXT COLOR", "from_gif"));
            menuItems.add(new SoundCategory("MENU COLOR", "from_gif"));
            ((CreateThemeActivity) getActivity()).setupThemeViews(menuItems);
            ((CreateThemeActivity) getActivity()).showOptions("from_gif", 0);

            StoragePaths.downloadEnabled = true;
            CreateThemeActivity.showBottomBar();
            CreateThemeActivity.showContentView();
            StoragePaths.dataReady = true;
        }
    }

    /**
     * Parses the response off the main thread and fills `allItems`. The UI is then updated in
     * `onPostExecute`.
     */
    public class GifLoadTask extends AsyncTask<String, Integer, String> {
        String jsonText;

        public GifLoadTask(String json) {
            jsonText = json;
        }

        @SuppressLint("NewApi")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        public String doInBackground(String... params) {
            try {

                if (jsonText != null) {
                    JSONObject object = new JSONObject(jsonText);
                    // A missing "diyGIF_background_list" key, or a missing field in any entry,
                    // throws `JSONException`, which the catch below handles.
                    JSONArray array = object.getJSONArray("diyGIF_background_list");
                    totalCount = array.length(); // total count
                    if (array.length() >= 1) {
                        endReached = false;
                        for (int i = 0; i < array.length(); i++) {

                            JSONObject obj = array.getJSONObject(i);
                            String previewUrl = obj.getString("live_preview");
                            smallBgUrl = obj.getString("live_small_bg");
                            bigBgUrl = obj.getString("live_big_bg");
                            // Entries are appended to the existing `allItems`, which the refresh
                            // button replaces with a new list before reloading.
                            allItems.add(new GifBackgroundItem(previewUrl, obj.getString("live_name"), smallBgUrl, bigBgUrl));
                        }
                    } else {
                        endReached = true;
                    }
                } else {
                    endReached = true;
                    if (allItems.size() <= 0) {
                        // `doInBackground` is not on the main thread, so the view change is posted
                        // to the list's UI queue.
                        gifList.post(new Runnable() {
                            @Override
                            public void run() {
                                showNoInternet();
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                loading = false;
                if (allItems.size() == 0) {
                    gifList.post(new Runnable() {
                        @Override
                        public void run() {
                            showNoInternet();
                        }
                    });
                }
            }
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        public void onPostExecute(String result) {
            // `totalCount` is recomputed from what was actually parsed, and then the first page is
            // shown. An empty result shows the no-internet view.
            loading = false;
            centerProgress.setVisibility(View.GONE);
            if (allItems.size() == 0) {
                totalCount = 0;
                showNoInternet();
            } else {
                totalCount = allItems.size();
                loadMoreItems();
            }
        }
    }
}
