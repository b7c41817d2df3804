/*
 * Fetches a sound catalogue as JSON and shows it in a five-column grid, revealing ten entries at a
 * time. onCreate builds the list and starts loadSounds when the network is up. The Volley response
 * is parsed by SoundListTask into allSounds, and its onPostExecute calls loadNextPage. A scroll
 * listener calls loadNextPage again whenever the end of the grid is visible. The loading,
 * allLoaded, loadedCount and totalSounds fields are shared across these steps and decide whether
 * another page may be added. The no-internet layout replaces the grid when a fetch fails and
 * nothing has been collected.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SoundListAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import com.albelio.PrefKeys;

import com.rensabex.artfontskeyboard.R;

import model.SoundItem;

import app.network.RequestQueueHolder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllSoundsActivity extends Activity {
    /**
     * Set to the JSON array length during parsing, then replaced in onPostExecute by
     * allSounds.size(), so by paging time it also counts the two placeholder entries.
     */
    int totalSounds = 0; //total number of music;
    /**
     * Index in allSounds of the next entry loadNextPage will copy into shownSounds.
     */
    int loadedCount = 0;
    boolean allLoaded = false, loading = false, firstLoad = true;
    SharedPreferences prefs;
    RecyclerView soundsList;
    SoundListAdapter soundAdapter;
    /**
     * allSounds holds every parsed entry; shownSounds is the list handed to the adapter and only
     * grows by appending.
     */
    ArrayList<SoundItem> allSounds = new ArrayList<>();
    ArrayList<SoundItem> shownSounds = new ArrayList<>();
    GridLayoutManager gridLayoutManager;
    ProgressBar centerProgress;
    ProgressBar loadMoreProgress;
    ImageView backButton;
    RelativeLayout loadMoreLayout;
    RelativeLayout noInternetLayout;
    ImageView refreshButton;

    boolean fromKeyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Requests portrait on every API level except 26, where orientation is left unspecified.
        setRequestedOrientation(Build.VERSION.SDK_INT == 26 ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_allsounds);

        prefs = getSharedPreferences(PrefKeys.prefsName, Activity.MODE_PRIVATE);
        // Decides in onBackPressed whether HomeActivity is relaunched before this screen closes.
        fromKeyboard = getIntent().getBooleanExtra("ifFromKbd", false);
        allLoaded = false;
        soundsList = findViewById(R.id.rv_sounds);
        centerProgress = findViewById(R.id.center_progressbar);
        noInternetLayout = findViewById(R.id.NoInternetlayout);
        refreshButton = findViewById(R.id.refresh_layout_click);
        loadMoreLayout = findViewById(R.id.load_more_layout);
        loadMoreProgress = findViewById(R.id.load_more_progress);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        backButton = findViewById(R.id.sound_back_layout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    // Resetting firstLoad makes loadSounds show the centre spinner again, and
                    // loadedCount restarts paging from index 0 of the new list.
                    firstLoad = true;
                    loadedCount = 0;
                    allSounds = new ArrayList<>();
                    // A visible centre spinner means a fetch is already under way, so a second
                    // request is not started.
                    if (centerProgress.getVisibility() != View.VISIBLE) {
                        loadSounds();
                    }
                }
            }
        });
        // Must run before any loading, because it creates the adapter that loadNextPage notifies
        // and replaces allSounds.
        setupList();

        if (!allLoaded && !loading) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                loadSounds();
            } else {
                showNoInternet();
            }
        }

        soundsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posted so the visible positions are read after the current layout pass rather
                // than mid-scroll.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = gridLayoutManager.getItemCount();
                        int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                        // Passes only when the last visible position is the final item, e.g. 10
                        // items with position 9 visible gives 9 > 9 false; firstVisibleItem is -1
                        // while nothing is laid out, which the next check rejects.
                        if (!(totalItemCount - 1 > lastVisibleItem)) {
                            if (firstVisibleItem >= 0) {
                                if (loading) return;

                                if (!allLoaded) {
                                    loadNextPage();
                                }
                            }
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onBackPressed() {
        // When opened from the keyboard, HomeActivity is started in a fresh task that clears the
        // current one, and this screen then finishes.
        if (fromKeyboard) {
            Intent i = new Intent(AllSoundsActivity.this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        finish();
    }

    @SuppressLint("WrongConstant")
    public String loadSounds() {
        soundsList.setVisibility(View.VISIBLE);
        showSoundList();

        // The centre spinner is shown only on the first load or when retrying from the no-internet
        // screen, so later calls do not cover the grid.
        if (firstLoad || noInternetLayout.getVisibility() == View.VISIBLE) {
            centerProgress.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        loading = true;

        // The URL is the stored base URL followed by the directory and file names from AppConfig;
        // with no stored base it starts with the directory part alone.
        final String baseUrl = prefs.getString(AppConfig.baseurl, "");
        String url = baseUrl + AppConfig.dir_value + AppConfig.audio_file;

        StringRequest soundListRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing is handed to a background task, and the base URL is passed along so
                // relative paths in the JSON can be made absolute.
                new SoundListTask(response, baseUrl).execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                centerProgress.setVisibility(View.GONE);
                // Marking everything as loaded stops the scroll listener from asking for more
                // pages after a failure.
                allLoaded = true;
                if (allSounds.size() <= 0) {
                    showNoInternet();
                }
            }
        });

        RequestQueueHolder.getInstance(getApplicationContext()).add(soundListRequest);
        return "";
    }

    /**
     * Parses one response into allSounds off the main thread; onPostExecute then hands control
     * back to the paging logic.
     */
    public class SoundListTask extends AsyncTask<String, Integer, String> {
        String json;
        String baseUrl;

        public SoundListTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("WrongConstant")
        @Override
        public String doInBackground(String... strings) {
            try {
                // These two placeholder entries are added before any parsing, so allSounds holds
                // at least them when the later size checks run.
                allSounds.add(new SoundItem("", "", ""));
                allSounds.add(new SoundItem("Default", "Default", "Default"));
                if (json != null) {
                    JSONObject respObj = new JSONObject(json);
                    JSONArray soundList = respObj.getJSONArray("sound_list");
                    totalSounds = soundList.length();
                    // An empty sound_list stops parsing with only the placeholders, which
                    // onPostExecute still pages in because the under-ten branch ignores allLoaded.
                    if (soundList.length() < 1) {
                        allLoaded = true;
                        return null;
                    } else
                        allLoaded = false;
                    for (int i = 0; i < soundList.length(); i++) {
                        JSONObject soundObj = soundList.getJSONObject(i);
                        String name = soundObj.getString("sound_name");
                        String previewUrl = soundObj.getString("sound_preview");
                        // Preview and file paths from the JSON are relative and get the base URL
                        // prepended.
                        previewUrl = baseUrl + previewUrl;
                        String file = soundObj.getString("sound_file");
                        file = baseUrl + file;

                        allSounds.add(new SoundItem(name, previewUrl, file));
                    }
                } else {
                    allLoaded = true;
                    if (allSounds.size() <= 0) {
                        showNoInternet();
                    }
                }
            } catch (JSONException e) {
                if (allSounds.size() <= 0) {
                    showNoInternet();
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread, so the loading flag cleared here is what lets the scroll
            // listener request pages again.
            loading = false;
            centerProgress.setVisibility(View.GONE);
            if (allSounds.size() == 0) {
                totalSounds = 0;
                showNoInternet();
            } else {
                // For example 23 parsed sounds plus the two placeholders give totalSounds 25.
                totalSounds = allSounds.size();
                loadNextPage();
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void showNoInternet() {
        noInternetLayout.setVisibility(View.VISIBLE);
        soundsList.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void showSoundList() {
        noInternetLayout.setVisibility(View.GONE);
        soundsList.setVisibility(View.VISIBLE);
    }

    /**
     * Starts with empty lists and binds the adapter to this shownSounds instance, which
     * loadNextPage later appends to in place; every cell spans one of the five columns.
     */
    public void setupList() {
        allSounds = new ArrayList<>();
        shownSounds = new ArrayList<>();
        soundAdapter = new SoundListAdapter(this, shownSounds);
        soundsList.setItemViewCacheSize(10);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 5, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        soundsList.setLayoutManager(gridLayoutManager);

        soundsList.setAdapter(soundAdapter);

        // Posted so the scroll to the top happens after the RecyclerView has its adapter and
        // layout manager.
        soundsList.post(new Runnable() {
            @Override
            public void run() {
                soundsList.scrollToPosition(0);
            }
        });
    }

    // Moves the next page of up to 10 sounds into the shown list
    public void loadNextPage() {
        // Shows the footer spinner while a page is appended.
        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            int oldSize = shownSounds.size();
            // With 25 sounds, calls add 0–9, then 10–19, then 20–24 because 20+10 exceeds 25; with
            // exactly 20, the third call copies nothing but sets allLoaded.
            if (totalSounds >= 10) {
                if (loadedCount + 10 <= totalSounds) {
                    int startPos = loadedCount;
                    int lastPos = loadedCount + 10;

                    for (int i = startPos; i < lastPos; i++) {
                        shownSounds.add(allSounds.get(i));
                    }
                    loadedCount += 10;
                } else {
                    int startPos = loadedCount;
                    for (int i = startPos; i < totalSounds; i++) {
                        shownSounds.add(allSounds.get(i));
                    }
                    loadedCount = totalSounds;
                    allLoaded = true;
                }
            } else {
                // Under ten sounds, everything is copied from index 0 in one call, whatever
                // loadedCount holds.
                for (int i = 0; i < totalSounds; i++) {
                    shownSounds.add(allSounds.get(i));
                }
                allLoaded = true;
            }

            // Only the appended range is announced, so existing cells are not rebound.
            if (shownSounds.size() > oldSize) {
                soundAdapter.notifyItemRangeInserted(oldSize, shownSounds.size() - oldSize);
            }

            // After one second the last cell is rebound and the footer spinner is hidden.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (shownSounds.size() != 0) {
                        soundAdapter.notifyItemChanged(shownSounds.size() - 1);
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception e) {

        }
    }
}
