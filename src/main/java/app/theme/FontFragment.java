/*
 * Fetches a JSON font list from the server stored in shared preferences and shows it in a
 * five-column grid, ten fonts at a time. loadFonts queues a Volley request. FontLoadTask parses
 * the response into fontItems, putting a "Default" entry first, and its onPostExecute calls
 * loadNextPage, which copies the next slice into visibleFonts, the list the FontAdapter displays.
 * More slices are appended when scrolling reaches the last grid item. The loading and allLoaded
 * flags keep requests and paging from overlapping, and a no-internet panel with a refresh button
 * replaces the grid when nothing was loaded.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.FontAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;
import com.albelio.PrefKeys;
import composingBuffer.FontItem;
import model.SoundCategory;

public class FontFragment extends Fragment {
    RelativeLayout noInternetLayout, loadMoreLayout;
    Context context;
    /**
     * totalFonts ends up as the size of fontItems after parsing, which is the font_list entries
     * plus the Default entry. loadedCount is how many of those have been copied into visibleFonts,
     * and it moves in steps of 10.
     */
    int totalFonts = 0, loadedCount = 0;
    /**
     * firstLoad decides whether loadFonts shows the centre spinner. loading stays true from
     * loadFonts until the response is handled and blocks both the initial load and scroll paging.
     * allLoaded stops paging once every font is visible or a request has failed.
     */
    boolean allLoaded = false, loading = false, firstLoad = true;
    public FontAdapter fontAdapter;
    ProgressBar centerProgress, loadMoreProgress;
    RecyclerView fontsRecycler;
    GridLayoutManager layoutManager;
    ImageView refreshButton;
    View rootView;
    SharedPreferences prefs;
    private ArrayList<SoundCategory> styles;
    private RequestQueue requestQueue;
    /**
     * fontItems holds every parsed font, and visibleFonts is the list the adapter reads. Outside
     * setupRecycler, visibleFonts is only appended to in place, so the adapter keeps seeing the
     * same list object.
     */
    ArrayList<FontItem> fontItems = new ArrayList<>();
    ArrayList<FontItem> visibleFonts = new ArrayList<>();

    public FontFragment() {

    }

    /**
     * Only this constructor sets context, which setupRecycler passes to FontAdapter. The
     * no-argument constructor leaves it null.
     */
    @SuppressLint("ValidFragment")
    public FontFragment(Context context) {
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    public String loadFonts() {
        fontsRecycler.setVisibility(View.VISIBLE);
        showFontList();

        // The centre spinner appears on the first load after creation or a refresh, and when
        // retrying from the no-internet panel. Clearing firstLoad makes later calls skip it.
        if (firstLoad || noInternetLayout.getVisibility() == View.VISIBLE) {
            centerProgress.setVisibility(View.VISIBLE);
            firstLoad = false;
        }

        loading = true;
        // The same base URL is passed to FontLoadTask, so the preview and font-file paths in the
        // JSON are resolved against it.
        final String baseUrl = prefs.getString(AppConfig.baseurl, "");

        final String url = baseUrl + AppConfig.dir_value + AppConfig.fonts_file;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing runs off the main thread in FontLoadTask. Its onPostExecute clears
                // loading and shows the first page.
                FontLoadTask task = new FontLoadTask(response, baseUrl);
                task.execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // A failed request marks everything as loaded, so scrolling stops asking for
                // pages. The no-internet panel appears only when no fonts were held before, so a
                // grid that is already filled stays visible.
                centerProgress.setVisibility(View.GONE);
                allLoaded = true;
                loading = false;
                if (fontItems.size() <= 0) {
                    showNoInternet();
                }
            }
        });

        // The request queue is created on the first call. getActivity() must be non-null here.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        requestQueue.add(request);

        // The result is always an empty string, and every caller ignores it.
        return "";
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_theme_font, container, false);
        prefs = getActivity().getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
        // The fragment instance and its flags can outlive its view, so allLoaded and loadedCount
        // are reset for each new view. loading is not reset, so a request still in flight keeps a
        // second one from starting.
        allLoaded = false;
        fontsRecycler = rootView.findViewById(R.id.gv_fonts);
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
                // Refresh starts again from an empty font list and page zero. It sends a request
                // only while the centre spinner is hidden, so a first load that is still running
                // is not sent twice.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    firstLoad = true;
                    loadedCount = 0;
                    fontItems = new ArrayList<>();
                    if (centerProgress.getVisibility() != View.VISIBLE) {
                        loadFonts();
                    }
                }
            }
        });

        // setupRecycler has to run before loadFonts. That way the adapter and layout manager exist
        // both when results arrive and when the scroll listener reads positions.
        setupRecycler();
        if (!allLoaded && !loading) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadFonts();
            } else {
                showNoInternet();
            }
        }

        // Shows the next page once the end of the grid has been reached
        fontsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = layoutManager.getItemCount();
                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        // Example: with 20 visible items, totalItemCount is 20, so paging starts
                        // once position 19 is on screen. Requiring firstPosition >= 0 rules out an
                        // empty or not yet laid-out grid, where it is -1.
                        if (totalItemCount - 1 <= lastPosition && firstPosition >= 0 && !loading && !allLoaded) {
                            loadNextPage();
                        }
                    }
                });
            }
        });

        return rootView;
    }

    @SuppressLint("WrongConstant")
    public void showFontList() {
        noInternetLayout.setVisibility(View.GONE);
        fontsRecycler.setVisibility(View.VISIBLE);
    }

    public void setupRecycler() {
        // Starts from empty lists and a new adapter bound to visibleFonts, so calling this again
        // discards anything already shown.
        fontItems = new ArrayList<>();
        visibleFonts = new ArrayList<>();
        fontAdapter = new FontAdapter(context, visibleFonts);
        fontsRecycler.setItemViewCacheSize(10);
        // The grid has five columns, and the span lookup gives each item one cell, so every font
        // fills one fifth of a row.
        layoutManager = new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        fontsRecycler.setLayoutManager(layoutManager);
        fontsRecycler.setAdapter(fontAdapter);
        fontsRecycler.post(new Runnable() {
            @Override
            public void run() {
                fontsRecycler.scrollToPosition(0);
            }
        });
    }

    // Moves up to 10 more loaded fonts into the visible list
    public void loadNextPage() {
        // start marks where this page begins. It is used to report the inserted range and to roll
        // the list back on failure.
        int start = visibleFonts.size();
        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            // Example with totalFonts = 23: the first call copies indices 0-9 and the second
            // copies 10-19. On the third, 20 + 10 exceeds 23, so the else branch copies 20-22,
            // sets loadedCount to 23 and sets allLoaded.
            if (this.totalFonts >= 10) {
                if (loadedCount + 10 <= totalFonts) {
                    for (int i = this.loadedCount; i < this.loadedCount + 10; i++) {
                        visibleFonts.add(fontItems.get(i));
                    }
                    this.loadedCount += 10;
                } else {
                    for (int i = this.loadedCount; i < this.totalFonts; i++) {
                        visibleFonts.add(fontItems.get(i));
                    }
                    this.loadedCount = this.totalFonts;
                    allLoaded = true;
                }
            } else {
                // With fewer than 10 fonts, everything is copied from index 0 in one call and
                // loadedCount is left unchanged. allLoaded then stops scroll paging.
                for (int i = 0; i < this.totalFonts; i++) {
                    visibleFonts.add(fontItems.get(i));
                }

                allLoaded = true;
            }
            // Only the newly appended range is announced, so cells already on screen are not
            // rebound.
            fontAdapter.notifyItemRangeInserted(start, visibleFonts.size() - start);

            // The Handler binds to the calling thread's looper. Both callers, onPostExecute and
            // the posted scroll check, run on the main thread. After one second the last item is
            // rebound and the load-more bar is hidden.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (visibleFonts.size() != 0) {
                        fontAdapter.notifyItemChanged(visibleFonts.size() - 1);
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception ignored) {
            // If copying fails part way, for example at an index beyond fontItems, the items added
            // in this call are removed again. loadedCount is updated only after its loop
            // completes, so a failure inside a loop leaves it unchanged.
            visibleFonts.subList(start, visibleFonts.size()).clear();
            loadMoreLayout.setVisibility(View.GONE);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    public void showNoInternet() {
        noInternetLayout.setVisibility(View.VISIBLE);
        fontsRecycler.setVisibility(View.GONE);
    }

    /**
     * Parses one font-list response off the main thread. It hands results back to the fragment
     * through fontItems, totalFonts, allLoaded and loading.
     */
    public class FontLoadTask extends AsyncTask<String, Integer, String> {
        String json, baseUrl;
        JSONArray allFontArray;
        JSONObject mainLayer;

        public FontLoadTask(String result, String baseUrl) {
            this.json = result;
            this.baseUrl = baseUrl;
            allFontArray = null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public String doInBackground(String... params) {
            try {
                // json is the Volley response body, and a null body is handled like a failed load.
                if (json != null) {
                    mainLayer = new JSONObject(json);
                    allFontArray = mainLayer.getJSONArray("font_list");
                    // This count does not include the Default entry; onPostExecute replaces it
                    // with fontItems.size().
                    totalFonts = allFontArray.length();
                    if (allFontArray.length() < 1) {
                        allLoaded = true;
                        return null;
                    } else {
                        allLoaded = false;
                    }
                    // A Default entry with empty preview and file URLs is added before the server
                    // fonts. On a fresh list, n fonts therefore give n + 1 items.
                    FontItem defaultFont = new FontItem("Default", "online", "", "");
                    fontItems.add(defaultFont);

                    for (int i = 0; i < allFontArray.length(); i++) {
                        mainLayer = allFontArray.getJSONObject(i);
                        String fontName = mainLayer.getString("font_name");
                        // Preview and file paths in the JSON are relative and are joined to the
                        // base URL used for the request.
                        String fontPreview = baseUrl + mainLayer.getString("font_preview");
                        String fontUrl = baseUrl + mainLayer.getString("font_file");
                        FontItem font = new FontItem(fontName, "online", fontPreview, fontUrl);
                        fontItems.add(font);
                    }

                } else {
                    allLoaded = true;
                    if (fontItems.size() <= 0) {
                        // This code runs on a background thread, so showNoInternet is posted to
                        // the recycler to run on the main thread.
                        fontsRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                showNoInternet();
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                // If the JSON breaks part way through the array, fontItems keeps the entries added
                // before the bad object, and onPostExecute still shows them.
                loading = false;
                if (fontItems.size() <= 0) {
                    fontsRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            showNoInternet();
                        }
                    });
                }
            }

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String s) {
            // Runs on the main thread. It clears loading, hides the spinner, and shows either the
            // no-internet panel or the first page. Example: a font_list of 12 entries gives 13
            // items, so the first page shows 10 and loadedCount becomes 10.
            loading = false;
            centerProgress.setVisibility(View.GONE);
            if (fontItems.size() == 0) {
                totalFonts = 0;
                showNoInternet();
            } else {
                totalFonts = fontItems.size();
                loadNextPage();
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // When menu visibility is turned on, the host must be a CreateThemeActivity. It gets its
        // bottom bar, five option labels tagged from_font, and showOptions with index 0. The two
        // StoragePaths flags are set as well.
        if (menuVisible) {
            CreateThemeActivity.showBottomBar();
            styles = new ArrayList<SoundCategory>();
            styles.add(new SoundCategory("COLOR", "from_font"));
            styles.add(new SoundCategory("SIZE", "from_font"));
            styles.add(new SoundCategory("SHADOW", "from_font"));
            styles.add(new SoundCategory("SUGGEST COLOR", "from_font"));
            styles.add(new SoundCategory("SUGGEST SIZE", "from_font"));

            ((CreateThemeActivity) getActivity()).setupThemeViews(styles);
            ((CreateThemeActivity) getActivity()).showOptions("from_font", 0);
            StoragePaths.soundEnabled = true;
            StoragePaths.dataReady = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and dropping the queue means a later loadFonts builds a fresh one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }
}
