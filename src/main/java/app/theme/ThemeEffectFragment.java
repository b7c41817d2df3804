/*
 * Shows key-press popup effects from a server JSON list in a five-column grid, revealing them ten
 * at a time as the user scrolls to the end. loadEffects requests the list with Volley, and
 * EffectLoadTask parses it into allEffects behind an empty placeholder entry. The task's
 * onPostExecute sets totalCount and calls loadNextPage, which copies the next slice into
 * shownEffects, the list EffectAdapter displays. The loading and allLoaded flags gate both the
 * first request in onCreateView and paging from the scroll listener, while setMenuVisibility gives
 * CreateThemeActivity a single option tab when the page is shown.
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

import model.EffectItem;
import model.SoundCategory;

import app.adapter.EffectAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;
import app.network.RequestQueueHolder;
import com.android.volley.toolbox.StringRequest;
import com.albelio.PrefKeys;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ThemeEffectFragment extends Fragment {

    private ArrayList<SoundCategory> menuItems;
    View rootView;
    CreateThemeActivity.ActionListener listener;
    EffectAdapter adapter;
    Context context;
    SharedPreferences prefs;
    RecyclerView recyclerView;
    /**
     * Once a load finishes, totalCount is the size of allEffects, placeholder included, and
     * loadedCount is how many of those entries have been copied into shownEffects.
     */
    int totalCount = 0;
    int loadedCount = 0;
    RelativeLayout loadMoreLayout;
    ProgressBar progressBar;
    ProgressBar loadMoreProgress;
    /**
     * Set when there is nothing left to page in or the request failed; the scroll listener pages
     * only while both this and loading are false.
     */
    boolean allLoaded = false;
    boolean loading = false;
    boolean firstLoad = true;
    RelativeLayout noInternetLayout;
    ImageView refreshButton;
    GridLayoutManager layoutManager;
    /**
     * allEffects holds every parsed entry; shownEffects is the slice the adapter shows, grown by
     * loadNextPage.
     */
    ArrayList<EffectItem> allEffects = new ArrayList<>();
    ArrayList<EffectItem> shownEffects = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public ThemeEffectFragment(Context ctx, CreateThemeActivity.ActionListener actionListener) {
        context = ctx;
        listener = actionListener;
    }

    public ThemeEffectFragment() {
    }

    @SuppressLint("WrongConstant")
    public String loadEffects() {
        recyclerView.setVisibility(View.VISIBLE);
        hideNoInternetLayout();
        if (firstLoad || noInternetLayout.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            // Clearing firstLoad keeps the center spinner for the first request only; the refresh
            // button sets it true again so a retry shows it too.
            firstLoad = false;
        }
        loading = true;
        final String baseUrl = prefs.getString(AppConfig.baseurl, "");
        // A GET of baseUrl + dir_value + effects_file, with the base URL read from preferences.
        String jsonUrl = baseUrl + AppConfig.dir_value + AppConfig.effects_file;

        Response.Listener<String> successCallback = new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                new EffectLoadTask(result, baseUrl).execute();
            }
        };
        Response.ErrorListener errorCallback = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure stops paging; the retry layout appears only when nothing has been
                // loaded, so effects already shown stay on screen.
                progressBar.setVisibility(View.GONE);
                allLoaded = true;
                loading = false;
                if (allEffects.size() <= 0) {
                    showNoInternetLayout();
                }
            }
        };
        StringRequest request = new StringRequest(jsonUrl, successCallback, errorCallback);
        RequestQueueHolder.getInstance(getActivity().getApplicationContext()).add(request);
        return "";
    }

    @SuppressLint("WrongConstant")
    public void hideNoInternetLayout() {
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void setupRecyclerView() {
        // Replaces both lists with new instances and builds a new adapter around shownEffects, so
        // earlier data is dropped and loadedCount has to restart at 0, as onCreateView does. The
        // grid is vertical with five columns, each cell one column wide, and the scroll to the top
        // is posted so it runs after layout.
        allEffects = new ArrayList<>();
        shownEffects = new ArrayList<>();
        adapter = new EffectAdapter(context, shownEffects, listener);
        recyclerView.setItemViewCacheSize(10);
        layoutManager = new GridLayoutManager(getActivity(), 5, 1, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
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

    // Moves the next page of 10 effects into the shown list.
    public void loadNextPage() {
        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            int start;
            // Three cases, e.g. with 25 entries: pages copy 0–9 and 10–19 while loadedCount + 10
            // fits, then 20–24 with allLoaded set; with fewer than 10 entries, e.g. 7, all are
            // copied from index 0 at once. Any exception, such as an index past the end, is
            // swallowed.
            if (totalCount >= 10 && loadedCount + 10 <= totalCount) {
                start = loadedCount;
                for (int i = start; i < loadedCount + 10; i++) {
                    shownEffects.add(allEffects.get(i));
                }
                loadedCount = loadedCount + 10;
            } else if (totalCount >= 10) {
                start = loadedCount;
                for (int i = start; i < totalCount; i++) {
                    shownEffects.add(allEffects.get(i));
                }
                loadedCount = totalCount;
                allLoaded = true;
            } else {
                for (int i = 0; i < totalCount; i++) {
                    shownEffects.add(allEffects.get(i));
                }
                allLoaded = true;
            }
            // The adapter is notified after one second, with the load-more indicator visible
            // meanwhile; the Handler binds to the calling thread's looper, which is the main
            // thread for both callers.
            new Handler().postDelayed(new Runnable() {
                @Override
                @SuppressLint("WrongConstant")
                public void run() {
                    if (shownEffects.size() != 0) {
                        adapter.notifyDataSetChanged();
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }, 1000L);
        } catch (Exception e) {
            // ignored
        }
    }

    @SuppressLint("WrongConstant")
    public void showNoInternetLayout() {
        noInternetLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_effect_theme, container, false);
        if (context == null) {
            context = getActivity();
        }
        prefs = getActivity().getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        // Each new view restarts paging: allLoaded and loadedCount are reset to match the fresh
        // lists setupRecyclerView creates below.
        allLoaded = false;
        recyclerView = rootView.findViewById(R.id.gv_effects);
        progressBar = rootView.findViewById(R.id.center_progressbar);
        noInternetLayout = rootView.findViewById(R.id.NoInternetlayout);
        refreshButton = rootView.findViewById(R.id.refresh_layout_click);
        loadMoreLayout = rootView.findViewById(R.id.load_more_layout);
        loadMoreProgress = rootView.findViewById(R.id.load_more_progress);
        loadedCount = 0;

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                // Acts only with network and while the center spinner is hidden, so a tap during a
                // first load does not start a second request; allEffects and loadedCount restart
                // so paging begins again from the start.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    firstLoad = true;
                    loadedCount = 0;
                    allEffects = new ArrayList<>();
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        loadEffects();
                    }
                }
            }
        });

        setupRecyclerView();
        // allLoaded was just reset, so this skips only while a request from an earlier view is
        // still in flight.
        if (!allLoaded && !loading) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadEffects();
            } else {
                showNoInternetLayout();
            }
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Checked after the scroll settles: the next page loads when the last item is
                // visible, the layout has a visible first item (not -1), and no load is running or
                // finished. E.g. 10 items shown and last visible position 9 gives 10 − 1 ≤ 9.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        if (totalItemCount - 1 <= lastVisibleItemPosition && firstVisibleItemPosition >= 0 && !loading && !allLoaded) {
                            loadNextPage();
                        }
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void setMenuVisibility(boolean show) {
        super.setMenuVisibility(show);
        if (show) {
            menuItems = new ArrayList<>();
            menuItems.add(new SoundCategory("KEY PRESS POPUP", "from_effect"));
            CreateThemeActivity.setupThemeViews(menuItems);
            CreateThemeActivity.showOptions("from_effect", 0);
            CreateThemeActivity.showContentView();
        }
        StoragePaths.dataReady = false;
    }

    public class EffectLoadTask extends AsyncTask<String, Integer, String> {
        String jsonText;
        String baseUrl;

        public EffectLoadTask(String json, String url) {
            jsonText = json;
            baseUrl = url;
        }

        @Override
        @SuppressLint("WrongConstant")
        public String doInBackground(String... params) {
            try {
                // An empty placeholder always goes first, so allEffects holds one more entry than
                // the JSON list and becomes the grid's first cell; 24 effects give totalCount 25
                // in onPostExecute.
                allEffects.add(new EffectItem("", "", "", ""));
                if (jsonText != null) {
                    JSONObject data = new JSONObject(jsonText);
                    JSONArray effectList = data.getJSONArray("effect_list");
                    totalCount = effectList.length();
                    // An empty list still leaves the placeholder, so onPostExecute shows a
                    // one-cell page through loadNextPage's under-ten branch.
                    if (effectList.length() < 1) {
                        allLoaded = true;
                        return null;
                    }
                    allLoaded = false;
                    for (int i = 0; i < effectList.length(); i++) {
                        JSONObject item = effectList.getJSONObject(i);
                        String effectId = item.getString("eff_id");
                        String effectName = item.getString("eff_name");
                        String previewPath = item.getString("eff_preview");
                        String zipPath = item.getString("eff_zippath");
                        allEffects.add(new EffectItem(effectId, effectName, baseUrl + previewPath, baseUrl + zipPath));
                    }
                } else {
                    allLoaded = true;
                    if (allEffects.size() <= 0) {
                        showNoInternetLayout();
                    }
                }
            } catch (JSONException e) {
                loading = false;
                // Emptied when only the placeholder is there, so that onPostExecute shows the retry
                // layout on the main thread.
                if (allEffects.size() <= 1) {
                    allEffects.clear();
                }
            }
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(String result) {
            // Runs on the main thread: the spinner is hidden and the retry layout appears only if
            // allEffects was emptied; otherwise totalCount is recomputed from allEffects,
            // placeholder included, and the first page shown.
            loading = false;
            progressBar.setVisibility(View.GONE);
            if (allEffects.size() == 0) {
                totalCount = 0;
                showNoInternetLayout();
            } else {
                totalCount = allEffects.size();
                loadNextPage();
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
            // The effect folder is made on the main thread before parsing starts.
            File file = new File(StoragePaths.getEffectFilePath());
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
