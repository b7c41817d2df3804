/*
 * Shows a five-column grid of keyboard sounds, fetched as JSON with Volley and revealed ten at a
 * time as the user scrolls. loadSounds requests the list, SoundLoadTask parses it into allSounds
 * after two fixed leading entries, and loadMoreSounds copies the next page into shownSounds, the
 * list given to the adapter. The flags loading, reachedEnd and firstLoad and the counters
 * loadedCount and totalCount are shared by the network callbacks, the scroll listener and the
 * refresh button, and they decide when a fetch or a new page may start. setupGrid must run before
 * any load, because later steps write into the lists and the adapter it creates.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.SoundListAdapter3;
import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;
import app.network.RequestQueueHolder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import model.SoundCategory;
import model.SoundItem;

import com.albelio.PrefKeys;

public class SoundListFragment extends Fragment {

    View rootView;
    RecyclerView soundGrid;
    SoundListAdapter3 soundAdapter;
    ProgressBar centerProgress, loadMoreProgress;
    RelativeLayout noInternetLayout, loadMoreLayout;
    GridLayoutManager layoutManager;
    ImageView refreshButton;

    /**
     * Number of entries available for paging. SoundLoadTask first stores the raw JSON array length
     * here, and onPostExecute then replaces it with allSounds.size(), which also counts the two
     * fixed entries.
     */
    int totalCount = 0;
    /**
     * Index in allSounds of the next entry to copy into shownSounds; it advances by 10 per page
     * until it reaches totalCount.
     */
    int loadedCount = 0;
    /**
     * Set once the last page has been copied or a fetch has failed; the scroll listener asks for
     * no more pages while it is true.
     */
    boolean reachedEnd = false;
    /**
     * True from the start of a request until its result or error is handled, so the scroll
     * listener cannot page during a fetch.
     */
    boolean loading = false;
    /**
     * Makes the next loadSounds show the centre spinner; loadSounds clears it again.
     */
    boolean firstLoad = true;
    /**
     * Holds everything parsed from the server, while shownSounds holds only the pages already
     * moved across for the adapter.
     */
    ArrayList<SoundItem> allSounds = new ArrayList<>();
    ArrayList<SoundItem> shownSounds = new ArrayList<>();

    /**
     * Rebuilt each time the fragment becomes visible and handed to CreateThemeActivity.
     */
    ArrayList<SoundCategory> selectedSounds;
    Context context;
    SharedPreferences prefs;

    /**
     * Lets a caller pass a context up front; when the no-argument constructor is used,
     * onCreateView falls back to the host activity.
     */
    @SuppressLint("ValidFragment")
    public SoundListFragment(Context context) {
        this.context = context;
    }

    public SoundListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_theme_sound, container, false);
        if (context == null) {
            context = getActivity();
        }

        // Mode 0 is Context.MODE_PRIVATE; loadSounds reads the saved base URL from these
        // preferences.
        prefs = getActivity().getSharedPreferences(PrefKeys.prefsName,
                0);
        reachedEnd = false;

        soundGrid = rootView.findViewById(R.id.rv_sounds);
        centerProgress = rootView.findViewById(R.id.center_progressbar);
        noInternetLayout = rootView.findViewById(R.id.NoInternetlayout);
        refreshButton = rootView.findViewById(R.id.refresh_layout_click);

        loadMoreLayout = rootView.findViewById(R.id.load_more_layout);
        loadMoreProgress = rootView.findViewById(R.id.load_more_progress);

        loadedCount = 0;

        // Retries only when the network is reachable. Resetting loadedCount and allSounds and
        // setting firstLoad makes the next fetch start from the first page with the centre spinner
        // shown.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    firstLoad = true;
                    loadedCount = 0;
                    allSounds = new ArrayList<>();
                    // A visible centre spinner means a first load is still running, so no second
                    // request is started.
                    if (centerProgress.getVisibility() != View.VISIBLE) {
                        loadSounds();
                    }
                }
            }
        });
        // The grid, lists and adapter must exist before loadSounds, whose callbacks append to
        // allSounds and notify the adapter.
        setupGrid();

        // Without a network, the no-internet layout appears at once and nothing is requested until
        // the refresh button is tapped.
        if (!reachedEnd && !loading) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadSounds();
            } else {
                showNoInternet();
            }
        }

        soundGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posting defers the check until after the current layout pass, so the positions
                // read here reflect the scroll just made.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        // Asks for the next page only when the last item is on screen and
                        // something is laid out (a first position of -1 means nothing is), and
                        // only if no fetch is running and the final page has not been shown.
                        if ((totalItemCount - 1) <= lastVisibleItemPosition && firstVisibleItemPosition >= 0
                                && !loading
                                && !reachedEnd) {
                            loadMoreSounds();
                        }
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Only the visible case does work. It switches CreateThemeActivity's preview and options
        // to sound mode with a single VOLUME category, and it sets the shared StoragePaths flags.
        if (menuVisible) {
            selectedSounds = new ArrayList<>();
            SoundCategory category = new SoundCategory("VOLUME", "from_sound");
            selectedSounds.add(category);
            ((CreateThemeActivity) getActivity()).setupThemeViews(selectedSounds);
            ((CreateThemeActivity) getActivity()).showOptions("from_sound",
                    0);
            StoragePaths.downloadEnabled = true;
            CreateThemeActivity.showBottomBar();
            CreateThemeActivity.showContentView();
            StoragePaths.dataReady = true;
        }
    }

    @SuppressLint("WrongConstant")
    public void showSoundGrid() {
        noInternetLayout.setVisibility(View.GONE);
        soundGrid.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void showNoInternet() {
        noInternetLayout.setVisibility(View.VISIBLE);
        soundGrid.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public String loadSounds() {
        // showSoundGrid also hides the no-internet layout, so a retry replaces the error view with
        // the grid.
        soundGrid.setVisibility(View.VISIBLE);
        showSoundGrid();
        // The centre spinner appears on the first load or when recovering from the no-internet
        // view; otherwise it stays hidden.
        if (firstLoad || noInternetLayout.getVisibility() == View.VISIBLE) {
            centerProgress.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        loading = true;
        // With no saved base URL, the request goes to the directory and file name alone. The same
        // base is also prefixed to each preview and file path during parsing.
        String baseUrl = prefs.getString(AppConfig.baseurl, "");
        String jsonDir = AppConfig.dir_value;
        String soundsFile = AppConfig.audio_file;
        String url = baseUrl + jsonDir + soundsFile;
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                        // Parsing runs in SoundLoadTask. The base URL goes with it so that
                        // relative paths in the JSON become full URLs.
                        new SoundLoadTask(body, baseUrl).execute();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request ends paging and clears loading. Sounds already listed stay on
                // screen, and only an empty list switches to the no-internet view.
                centerProgress.setVisibility(View.GONE);
                reachedEnd = true;
                loading = false;
                if (allSounds.size() > 0) {
                    return;
                }
                showNoInternet();
            }
        });
        RequestQueueHolder.getInstance(getActivity().getApplicationContext()).add(request);
        // The returned text is always empty; results arrive through the listeners above.
        return "";
    }

    public void setupGrid() {
        // Fresh lists and a fresh adapter are made, and the adapter is given shownSounds, so pages
        // are added to that same list object.
        allSounds = new ArrayList<>();
        shownSounds = new ArrayList<>();
        soundAdapter = new SoundListAdapter3(context, shownSounds);
        // Keeps up to 10 off-screen item views ready for reuse.
        soundGrid.setItemViewCacheSize(10);
        // Five vertical columns, not reversed; the lookup gives every item exactly one span.
        layoutManager = new GridLayoutManager(getActivity(),
                5, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        soundGrid.setLayoutManager(layoutManager);
        soundGrid.setAdapter(soundAdapter);
        // Scrolls to the top once the new adapter has been laid out.
        soundGrid.post(new Runnable() {
            @Override
            public void run() {
                soundGrid.scrollToPosition(0);
            }
        });
    }

    /**
     * Turns the response body into SoundItem entries appended to allSounds, then shows the first
     * page through loadMoreSounds on the main thread.
     */
    public class SoundLoadTask extends AsyncTask<String, Integer, String> {

        String json;
        String baseUrl;

        public SoundLoadTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("WrongConstant")
        @Override
        public String doInBackground(String... values) {
            try {
                // The first two entries are the empty and the default sound
                allSounds.add(new SoundItem("", "", ""));
                allSounds.add(new SoundItem("Default", "Default", "Default"));
                if (json != null) {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("sound_list");
                    totalCount = jsonArray.length();
                    // An empty sound_list still leaves the two fixed entries, so onPostExecute
                    // sets totalCount to 2 and shows both as one short page.
                    if (jsonArray.length() < 1) {
                        reachedEnd = true;
                        return null;
                    }
                    reachedEnd = false;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String sound_name = obj.getString("sound_name");
                        // Paths in the JSON are relative. For example, with base URL B and a
                        // sound_file of s.mp3, the item gets B + s.mp3.
                        String sound_preview = baseUrl + obj.getString("sound_preview");
                        String sound_file = baseUrl + obj.getString("sound_file");
                        SoundItem soundItem = new SoundItem(
                                sound_name, sound_preview, sound_file);
                        allSounds.add(soundItem);
                    }
                } else {
                    reachedEnd = true;
                    if (allSounds.size() > 0) {
                        return null;
                    }
                    showNoInternet();
                }
            } catch (JSONException ex) {
                // A malformed body or a missing key stops parsing, and entries added before the
                // error are kept.
                loading = false;
                if (allSounds.size() > 0) {
                    return null;
                }
                showNoInternet();
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            loading = false;
            centerProgress.setVisibility(View.GONE);
            if (allSounds.size() == 0) {
                totalCount = 0;
                showNoInternet();
                return;
            }
            // totalCount counts the two fixed entries as well; for example, 21 parsed sounds give
            // 23.
            totalCount = allSounds.size();
            loadMoreSounds();
        }
    }

    // Moves the next page of up to 10 sounds into the shown list
    public void loadMoreSounds() {
        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            // With totalCount 23, successive calls copy indexes 0-9, then 10-19, then 20-22, after
            // which loadedCount is 23 and reachedEnd is true.
            if (totalCount >= 10) {
                if ((loadedCount + 10) <= totalCount) {
                    for (int space = loadedCount;
                         space < (loadedCount + 10);
                         space++) {
                        shownSounds.add(allSounds.get(space));
                    }
                    loadedCount = loadedCount + 10;
                } else {
                    for (int space = loadedCount;
                         space < totalCount;
                         space++) {
                        shownSounds.add(allSounds.get(space));
                    }
                    loadedCount = totalCount;
                    reachedEnd = true;
                }
            } else {
                // Fewer than 10 entries form one page, copied from index 0, and this ends paging.
                for (int space = 0;
                     space < totalCount;
                     space++) {
                    shownSounds.add(allSounds.get(space));
                }
                reachedEnd = true;
            }
            // The adapter hears of the new items, and the indicator is hidden, only one second
            // later. If the copy throws, the catch below drops the exception and this step is
            // never scheduled.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (shownSounds.size() != 0) {
                        soundAdapter.notifyDataSetChanged();
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception ex) {
        }
    }
}
