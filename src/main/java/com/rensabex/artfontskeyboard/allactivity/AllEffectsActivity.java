/*
 * Lists downloadable effects in a five-column grid. fetchEffects downloads a JSON list with
 * Volley, EffectsLoadTask parses it off the main thread into allEffects, and loadMoreEffects then
 * copies items into visibleEffects, which backs the adapter, ten at a time whenever the user
 * scrolls to the last item. The flags loading and allLoaded and the counters loadedEffects and
 * totalEffects are shared by the fetch, the parse and the scroll listener to stop extra page
 * loads. A failed or empty fetch switches to the no-internet layout, whose refresh button starts a
 * new fetch, and a banner ad is picked from SharedPreferences on open.
 */
package com.rensabex.artfontskeyboard.allactivity;

import app.ads.AdUnitIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EffectListAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;

import ads.AdManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSize;
import com.rensabex.artfontskeyboard.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.EffectItem;

import com.albelio.PrefKeys;

public class AllEffectsActivity extends Activity {
    RecyclerView effectsRecycler;
    EffectListAdapter adapter;
    GridLayoutManager layoutManager;
    ProgressBar centerProgress;
    RelativeLayout noInternetLayout;
    ImageView refreshButton;
    RelativeLayout loadMoreLayout;
    ProgressBar loadMoreProgress;
    /**
     * totalEffects is the size of allEffects once parsing ends, placeholder included;
     * loadedEffects counts how many of those have been copied into visibleEffects.
     */
    int totalEffects = 0, loadedEffects = 0;
    boolean allLoaded = false;
    boolean loading = false;
    /**
     * allEffects holds every parsed item; visibleEffects holds only the pages shown so far.
     */
    ArrayList<EffectItem> allEffects = new ArrayList<>();
    ArrayList<EffectItem> visibleEffects = new ArrayList<>();
    ImageView backButton;
    SharedPreferences prefs;
    boolean firstLoad = true;
    AdManager adManager;

    SharedPreferences.Editor prefsEditor;

    /**
     * Set from the "ifFromKbd" intent extra; decides whether back returns to HomeActivity in a
     * fresh task.
     */
    boolean fromKeyboard;

    RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_alleffects);
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME,
                Context.MODE_PRIVATE);
        fromKeyboard = getIntent().getBooleanExtra("ifFromKbd", false);
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());
        loadBannerAd ((RelativeLayout)findViewById(R.id.ad_container));
        allLoaded = false;
        effectsRecycler = findViewById(R.id.gv_effects);
        centerProgress = findViewById(R.id.center_progressbar);
        noInternetLayout = findViewById(R.id.NoInternetlayout);
        refreshButton = findViewById(R.id.refresh_layout_click);
        loadMoreLayout = findViewById(R.id.load_more_layout);
        loadMoreProgress = findViewById(R.id.load_more_progress);
        backButton = findViewById(R.id.effect_back_layout);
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
                // With no network the tap does nothing. A fetch starts only while the center
                // spinner is hidden, so a tap during a first load does not send a second request.
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    firstLoad = true;
                    loadedEffects = 0;
                    allEffects = new ArrayList<>();
                    if (centerProgress.getVisibility() != View.VISIBLE) {
                        fetchEffects();
                    }
                }
            }
        });
        setupEffectsGrid();
        // Both flags are still false on creation, so this fetches unless the network is down, in
        // which case the no-internet layout shows at once.
        if (!allLoaded && !loading) {

            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                fetchEffects();
            } else {
                showNoInternet();
            }

        }


        effectsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The check is posted so it runs after the grid has laid out the latest scroll.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // Load the next page once the end of the list is visible
                        if (!((totalItemCount - 1) > lastVisibleItemPosition) && firstVisibleItem >= 0) {
                            if (!loading && !allLoaded) {
                                loadMoreEffects();
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Chooses the banner network from "AllBanner": a single-network value always shows that
     * network, and "both" and "ad-fb" flip the boolean "AllBannerAds" (default true, so AdMob
     * comes first). AdMob and Adx are both given AdUnitIds.bannerUnitId; Facebook gets the
     * BANNER_HEIGHT_90 size.
     */
    private void loadBannerAd(RelativeLayout holder) {
        if (prefs.getString("AllBanner", "blank").equals("admob")) {
            adManager.showAdmobBanner(getApplicationContext(), holder, AdUnitIds.bannerUnitId, false);
        } else if (prefs.getString("AllBanner", "blank").equals("fb")) {
            adManager.showFacebookBanner(getApplicationContext(), holder, false, AdSize.BANNER_HEIGHT_90);
        } else if (prefs.getString("AllBanner", "blank").equals("adx")) {
            adManager.showAdxBanner(getApplicationContext(), holder, AdUnitIds.bannerUnitId, false);
        } else {
            // Mixed modes alternate between networks on each call
            if (prefs.getString("AllBanner", "blank").equals("both")) {
                if (!prefs.getBoolean("AllBannerAds", true)) {

                    adManager.showAdxBanner(getApplicationContext(), holder, AdUnitIds.bannerUnitId, false);
                    prefsEditor.putBoolean("AllBannerAds", true);

                } else {

                    adManager.showAdmobBanner(getApplicationContext(), holder, AdUnitIds.bannerUnitId, false);
                    prefsEditor.putBoolean("AllBannerAds", false);
                }
            } else if (prefs.getString("AllBanner", "blank").equals("ad-fb")) {
                if (!prefs.getBoolean("AllBannerAds", true)) {
                    adManager.showFacebookBanner(getApplicationContext(), holder, false, AdSize.BANNER_HEIGHT_90);
                    prefsEditor.putBoolean("AllBannerAds", true);
                } else {
                    adManager.showAdmobBanner(getApplicationContext(), holder, AdUnitIds.bannerUnitId, false);
                    prefsEditor.putBoolean("AllBannerAds", false);

                }
            } else if (prefs.getString("AllBanner", "blank").equals("tripple")) {
                // With "tripple" the string "AllBannerAdsData" steps admob, adx, fb and back: a
                // first visit shows AdMob and stores "adx", the next shows Adx and stores "fb".
                // Any other stored string shows nothing. This branch saves and returns by itself.
                if (prefs.getString("AllBannerAdsData", "admob").equals("admob")) {
                    prefsEditor.putString("AllBannerAdsData", "adx");
                    adManager.showAdmobBanner(getApplicationContext(), holder, AdUnitIds.bannerUnitId, false);
                } else if (prefs.getString("AllBannerAdsData", "admob").equals("adx")) {

                    prefsEditor.putString("AllBannerAdsData", "fb");
                    adManager.showAdxBanner(getApplicationContext(), holder, AdUnitIds.bannerUnitId, false);

                } else if (prefs.getString("AllBannerAdsData", "admob").equals("fb")) {

                    prefsEditor.putString("AllBannerAdsData", "admob");
                    adManager.showFacebookBanner(getApplicationContext(), holder, false, AdSize.BANNER_HEIGHT_90);
                }

                prefsEditor.apply();
                prefsEditor.commit();
                return;
            } else {
                // Unset or unknown modes hide the banner container and save nothing.
                holder.setVisibility(View.GONE);
                return;
            }

            prefsEditor.commit();
            prefsEditor.apply();
        }


    }


    /**
     * Starts an asynchronous download of the effect list. The URL is the base URL saved under
     * AppConfig.baseurl plus jsonDir and effectsFile; the base is empty when unset. Returns an
     * empty string at once, and results arrive through the listeners. The request queue is
     * created on the first call and reused.
     */
    @SuppressLint("WrongConstant")
    public String fetchEffects() {
        // Content is shown before the request, so a retry after a failure hides the no-internet
        // layout right away.
        effectsRecycler.setVisibility(View.VISIBLE);
        showEffectsContent();
        // firstLoad is true at start and after each refresh tap, and is cleared here so only those
        // fetches show the center spinner.
        if (firstLoad || noInternetLayout.getVisibility() == View.VISIBLE) {
            centerProgress.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        loading = true;
        final String base = prefs.getString(AppConfig.baseurl, "");
        String url = base + AppConfig.dir_value + AppConfig.effects_file;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                // Parsing goes to EffectsLoadTask along with base, so the relative paths in the
                // JSON can be joined to it.
                new EffectsLoadTask(result, base).execute(new String[0]);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                centerProgress.setVisibility(View.GONE);

                // allLoaded stops the scroll listener from paging after a failed request; the
                // no-internet layout appears only if nothing was parsed before.
                allLoaded = true;
                if (allEffects.size() <= 0) {
                    showNoInternet();
                }
            }
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);
        return "";
    }

    /**
     * Turns the downloaded JSON into EffectItem entries in allEffects in three steps: onPreExecute
     * creates the effect storage folder on the main thread, doInBackground parses, and
     * onPostExecute updates the UI and shows the first page.
     */
    public class EffectsLoadTask extends AsyncTask<String, Integer, String> {
        String jsonData;
        String baseUrl;

        public EffectsLoadTask(String json, String base) {
            jsonData = json;
            baseUrl = base;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            File filedirectory = new File(StoragePaths.getEffectFilePath());
            if (!filedirectory.exists()) {

                filedirectory.mkdirs();
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public String doInBackground(String... params) {
            try {
                // An empty EffectItem goes in first, so each parsed effect sits one position after
                // its index in the JSON array; e.g., the array's first entry ends up at position
                // 1.
                allEffects.add(new EffectItem("", "", "", ""));
                if (jsonData != null) {
                    JSONArray jsonArray = new JSONObject(jsonData).getJSONArray("effect_list");
                    totalEffects = jsonArray.length();
                    // An empty "effect_list" leaves only the placeholder and marks the list
                    // complete.
                    if (jsonArray.length() < 1) {
                        allLoaded = true;
                        return null;
                    } else {
                        allLoaded = false;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String effectId = jsonObject.getString("eff_id");
                        String effectName = jsonObject.getString("eff_name");
                        // Preview and zip paths from the JSON are relative to baseUrl, while id
                        // and name are used as given. A missing key throws JSONException and ends
                        // the loop.
                        String effectPreviewUrl = baseUrl + jsonObject.getString("eff_preview");
                        String effectZipUrl = baseUrl + jsonObject.getString("eff_zippath");
                        allEffects.add(new EffectItem(effectId, effectName, effectPreviewUrl, effectZipUrl));
                    }
                } else {
                    allLoaded = true;
                    if (allEffects.size() <= 0) {
                        showNoInternet();
                    }
                }
            } catch (JSONException e) {
                // If the error came before any entry was added, the lone placeholder is removed so
                // onPostExecute sees an empty list and shows the no-internet layout; entries
                // parsed before the error stay.
                if (allEffects.size() <= 1) {
                    allEffects.clear();
                }
            }

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String str) {
            loading = false;
            centerProgress.setVisibility(View.GONE);
            if (allEffects.size() == 0) {
                totalEffects = 0;
                showNoInternet();
            } else {
                // totalEffects is reset to the list size, placeholder included, replacing the JSON
                // array length set during parsing; e.g., 22 effects give 23.
                totalEffects = allEffects.size();
                loadMoreEffects();
            }
        }
    }

    /**
     * Starts both lists empty and attaches the adapter to visibleEffects. The grid is vertical
     * (orientation 1) with five columns, and every item takes one span.
     */
    public void setupEffectsGrid() {
        allEffects = new ArrayList();
        visibleEffects = new ArrayList();
        adapter = new EffectListAdapter(this, visibleEffects);
        effectsRecycler.setItemViewCacheSize(10);
        layoutManager = new GridLayoutManager(getApplicationContext(), 5, 1, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        effectsRecycler.setLayoutManager(layoutManager);
        effectsRecycler.setAdapter(adapter);
        effectsRecycler.post(new Runnable() {
            @Override
            public void run() {
                effectsRecycler.scrollToPosition(0);
            }
        });
    }

    /**
     * Pages from allEffects into visibleEffects. With totalEffects 23, successive calls copy items
     * 0-9, then 10-19, then 20-22, the third setting loadedEffects to 23 and allLoaded. With fewer
     * than 10 items, every item is copied from position 0 in one call. The inserted range is then
     * reported to the adapter.
     */
    public void loadMoreEffects() {
        try {
            int start = visibleEffects.size();
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            // Move the next page of up to 10 items into the visible list
            if (totalEffects >= 10) {
                if (loadedEffects + 10 <= totalEffects) {
                    for (int k = loadedEffects; k < loadedEffects + 10; k++) {
                        visibleEffects.add(allEffects.get(k));
                    }
                    loadedEffects += 10;
                } else {
                    for (int k = loadedEffects; k < totalEffects; k++) {
                        visibleEffects.add(allEffects.get(k));
                    }
                    loadedEffects = totalEffects;
                    allLoaded = true;
                }
            } else {
                for (int k = 0; k < totalEffects; k++) {
                    visibleEffects.add(allEffects.get(k));
                }
                allLoaded = true;
            }
            adapter.notifyItemRangeInserted(start, visibleEffects.size() - start);
            // After one second the last item is redrawn and the load-more footer is hidden,
            // whether or not anything was added.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (visibleEffects.size() != 0) {
                        adapter.notifyItemChanged(visibleEffects.size() - 1);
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
        // showNoInternet and showEffectsContent toggle the same two views in opposite ways.
        noInternetLayout.setVisibility(View.VISIBLE);
        effectsRecycler.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void showEffectsContent() {
        noInternetLayout.setVisibility(View.GONE);
        effectsRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // When opened from the keyboard, back starts HomeActivity as a new task that clears the
        // existing one, then finishes this screen.
        if (fromKeyboard) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if fetchEffects ran; stopping it here halts its dispatch threads
        // when the screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
