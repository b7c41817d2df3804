/*
 * Fetches a JSON font list from a server address kept in shared preferences and shows it in a
 * one-column RecyclerView, revealing ten entries at a time as the user scrolls to the end.
 * onCreate builds the views and adapter, then calls loadFonts, which sends a Volley request.
 * FontListTask parses the reply into allFonts, and its onPostExecute hands off to loadMoreFonts,
 * which copies the next slice into shownFonts. The flags loading, endReached and firstLoad are
 * shared by the scroll listener, the refresh button and the network callbacks, and they decide
 * when more rows may be revealed. A failed or empty load shows the no-internet layout. A banner ad
 * network is also picked from a preference, and some settings rotate it between openings.
 */
package com.rensabex.artfontskeyboard.allactivity;

import ads.AdManager;

import android.annotation.SuppressLint;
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

import app.ads.AdUnitIds;
import app.adapter.OnlineFontAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import base.BaseActivity;

import com.facebook.ads.AdSize;
import com.rensabex.artfontskeyboard.R;

import composingBuffer.FontItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.network.RequestQueueHolder;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.albelio.PrefKeys;

public class AllFontsActivity extends BaseActivity {

    public OnlineFontAdapter fontAdapter;
    ImageView iv_back, iv_refresh;
    GridLayoutManager gridLayoutManager;
    /**
     * allFonts holds every parsed entry and shownFonts only the rows revealed so far; the adapter
     * is bound to the shownFonts instance created in setupRecycler.
     */
    ArrayList<FontItem> allFonts = new ArrayList<>(), shownFonts = new ArrayList<>();
    RecyclerView fontsRecycler;
    /**
     * endReached stops scroll paging, loading is set while a fetch is in flight and cleared in
     * onPostExecute, firstLoad makes the centre spinner show, and fromKbd comes from the
     * "ifFromKbd" intent extra.
     */
    boolean endReached = false, loading = false, firstLoad = true, fromKbd;
    /**
     * After parsing, total_fonts is the size of allFonts, including the added Default entry, and
     * loaded_fonts is the index of the next entry to reveal.
     */
    int total_fonts = 0, loaded_fonts = 0;
    RelativeLayout load_more_layout, NoInternetlayout;
    ProgressBar centerProgress, load_more_progress;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AdManager adManager;

    /**
     * Chooses the network from the "AllBanner" preference: "admob", "fb" and "adx" each pick one
     * network, while "both", "ad-fb" and "tripple" rotate networks by storing which one to use
     * next time.
     */
    private void loadBannerAd(RelativeLayout container) {
        if (prefs.getString("AllBanner", "blank").equals("admob")) {
            adManager.showAdmobBanner(getApplicationContext(), container, AdUnitIds.bannerUnitId, false);
        } else if (prefs.getString("AllBanner", "blank").equals("fb")) {
            adManager.showFacebookBanner(getApplicationContext(), container, false, AdSize.BANNER_HEIGHT_90);
        } else if (prefs.getString("AllBanner", "blank").equals("adx")) {
            adManager.showAdxBanner(getApplicationContext(), container, AdUnitIds.bannerUnitId, false);
        } else if (prefs.getString("AllBanner", "blank").equals("both")) {
            // AllBannerAds defaults to true, so the first opening shows AdMob and stores false,
            // and the next opening shows Adx and stores true again.
            if (!prefs.getBoolean("AllBannerAds", true)) {
                adManager.showAdxBanner(getApplicationContext(), container, AdUnitIds.bannerUnitId, false);
                prefsEditor.putBoolean("AllBannerAds", true);
            } else {
                adManager.showAdmobBanner(getApplicationContext(), container, AdUnitIds.bannerUnitId, false);
                prefsEditor.putBoolean("AllBannerAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("AllBanner", "blank").equals("ad-fb")) {
            if (!prefs.getBoolean("AllBannerAds", true)) {
                adManager.showFacebookBanner(getApplicationContext(), container, false, AdSize.BANNER_HEIGHT_90);
                prefsEditor.putBoolean("AllBannerAds", true);
            } else {
                adManager.showAdmobBanner(getApplicationContext(), container, AdUnitIds.bannerUnitId, false);
                prefsEditor.putBoolean("AllBannerAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else {
            // The stored AllBannerAdsData names the network shown now, and the one after it is
            // saved for next time, giving a cycle of admob, then adx, then fb, then admob.
            if (prefs.getString("AllBanner", "blank").equals("tripple")) {
                if (prefs.getString("AllBannerAdsData", "admob").equals("admob")) {
                    prefsEditor.putString("AllBannerAdsData", "adx");
                    adManager.showAdmobBanner(getApplicationContext(), container, AdUnitIds.bannerUnitId, false);
                } else if (prefs.getString("AllBannerAdsData", "admob").equals("adx")) {
                    prefsEditor.putString("AllBannerAdsData", "fb");
                    adManager.showAdxBanner(getApplicationContext(), container, AdUnitIds.bannerUnitId, false);
                } else if (prefs.getString("AllBannerAdsData", "admob").equals("fb")) {
                    prefsEditor.putString("AllBannerAdsData", "admob");
                    adManager.showFacebookBanner(getApplicationContext(), container, false, AdSize.BANNER_HEIGHT_90);
                }
                prefsEditor.apply();
                prefsEditor.commit();
            } else {
                // Any other value, including the default "blank", hides the ad area.
                container.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("WrongConstant")
    public String loadFonts() {

        fontsRecycler.setVisibility(View.VISIBLE);
        showFontList();

        // The centre spinner only appears on the first load or on a retry from the no-internet
        // screen; later pages use the footer spinner instead.
        if (firstLoad || NoInternetlayout.getVisibility() == View.VISIBLE) {
            centerProgress.setVisibility(View.VISIBLE);
            firstLoad = false;
        }

        // Set before the request so the scroll listener does not page while the list is being
        // fetched.
        loading = true;

        // get data from server
        String listUrl;
        final String baseurl = prefs.getString(AppConfig.baseurl, "");
        // The request URL is the stored base URL (empty if unset) plus the directory and file name
        // from AppConfig.
        listUrl = baseurl + AppConfig.dir_value + AppConfig.fonts_file;

        StringRequest stringRequest = new StringRequest(listUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // Volley delivers the reply on the main thread, so parsing is moved to a
                // background task.
                new FontListTask(result, baseurl).execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError exception) {
                centerProgress.setVisibility(View.GONE);
                // Setting endReached stops scroll paging, and the no-internet screen replaces the
                // list only when nothing was loaded before.
                endReached = true;

                if (allFonts.size() <= 0) {
                    showNoInternet();
                }
            }
        });

        RequestQueueHolder
                .getInstance(getApplicationContext())
                .add(stringRequest);

        return "";
    }

    /**
     * doInBackground fills allFonts off the main thread, and onPostExecute then updates views and
     * starts paging on the UI thread.
     */
    public class FontListTask extends AsyncTask<String, Integer, String> {
        String jsonData, baseurl;

        public FontListTask(String result, String baseurl) {
            this.jsonData = result;
            this.baseurl = baseurl;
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
                if (jsonData != null) {

                    // get font list
                    JSONObject resp = new JSONObject(jsonData);
                    // Each element needs font_name, font_big_preview and font_file, and both paths
                    // are made absolute with baseurl. A missing key throws JSONException, which is
                    // caught below, and any fonts already added stay in the list.
                    JSONArray fonts = resp.getJSONArray("font_list");
                    // This count is replaced in onPostExecute by allFonts.size(), which includes
                    // the Default entry.
                    total_fonts = fonts.length();

                    // if there are no fonts
                    if (fonts.length() < 1) {
                        endReached = true;
                        return null;
                    }
                    endReached = false;

                    // add fonts to arraylist
                    allFonts.add(new FontItem("Default", "online", "", ""));

                    for (int i = 0; i < fonts.length(); i++) {
                        JSONObject font = fonts.getJSONObject(i);
                        String font_name = font.getString("font_name");
                        String preview_url = baseurl + font.getString("font_big_preview");
                        String font_file = baseurl + font.getString("font_file");

                        FontItem fontItem = new FontItem(font_name, "online", preview_url, font_file);

                        allFonts.add(fontItem);
                    }
                } else {
                    // no data received
                    endReached = true;

                    if (allFonts.size() <= 0) {
                        // views may only be touched on the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNoInternet();
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                // A malformed reply only shows the no-internet screen when nothing was loaded
                // earlier.
                if (allFonts.size() <= 0) {
                    runOnUiThread(new Runnable() {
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
        public void onPostExecute(String result) {
            loading = false;
            centerProgress.setVisibility(View.GONE);

            // if no data found
            if (allFonts.size() == 0) {
                total_fonts = 0;
                showNoInternet();
            } else {
                total_fonts = allFonts.size();
                loadMoreFonts();
            }
        }
    }
    @SuppressLint("WrongConstant")
    public void showFontList() {

        NoInternetlayout.setVisibility(View.GONE);
        fontsRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Both lists are replaced before the adapter is built, so the adapter and loadMoreFonts share
     * one shownFonts instance. This must run before loadFonts, because the response path uses
     * fontAdapter.
     */
    public void setupRecycler() {

        allFonts = new ArrayList<>();
        shownFonts = new ArrayList<>();

        fontAdapter = new OnlineFontAdapter(AllFontsActivity.this, shownFonts);
        fontsRecycler.setItemViewCacheSize(10);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        // With one span and every item one span wide, the grid behaves as a plain vertical list.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int p1) {
                return 1;
            }
        });
        fontsRecycler.setLayoutManager(gridLayoutManager);
        fontsRecycler.setAdapter(fontAdapter);
        fontsRecycler.post(new Runnable() {
            @Override
            public void run() {
                fontsRecycler.scrollToPosition(0);
            }
        });
    }

    /**
     * With 26 entries, the first call reveals indices 0 to 9, the second 10 to 19, and the third
     * 20 to 25, which sets endReached. A list shorter than ten is revealed in full in one call.
     */
    public void loadMoreFonts() {
        try {
            load_more_layout.setVisibility(View.VISIBLE);
            load_more_progress.setVisibility(View.VISIBLE);
            // Recording the old size lets only the newly added rows be announced to the adapter.
            int insertStart = shownFonts.size();

            // calculation to manage items to show
            if (total_fonts >= 10) {
                if ((loaded_fonts + 10) <= total_fonts) {
                    for (int i = loaded_fonts; i < loaded_fonts + 10; i++) {
                        shownFonts.add(allFonts.get(i));
                    }
                    loaded_fonts = loaded_fonts + 10;
                } else {
                    for (int i = loaded_fonts; i < total_fonts; i++) {
                        shownFonts.add(allFonts.get(i));
                    }
                    loaded_fonts = total_fonts;
                    endReached = true;
                }
            } else {
                // This branch always copies from index 0 and leaves loaded_fonts unchanged;
                // endReached keeps it from running again through scrolling.
                for (int i = 0; i < total_fonts; i++) {
                    shownFonts.add(allFonts.get(i));
                }
                endReached = true;
            }
            if (shownFonts.size() > insertStart) {
                fontAdapter.notifyItemRangeInserted(insertStart, shownFonts.size() - insertStart);
            }

            // After one second the last shown position is notified again and the load-more footer
            // is hidden.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (shownFonts.size() != 0) {
                        fontAdapter.notifyItemChanged(shownFonts.size() - 1);
                    }
                    load_more_layout.setVisibility(View.GONE);
                    load_more_progress.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("WrongConstant")
    public void showNoInternet() {

        NoInternetlayout.setVisibility(View.VISIBLE);
        fontsRecycler.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When opened from the keyboard, going back starts HomeActivity in a fresh task, clearing
        // the current one, before this screen finishes.
        if (fromKbd) {
            Intent intent = new Intent(AllFontsActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API level 26 gets an unspecified orientation, and every other level is locked to
        // portrait.
        setRequestedOrientation(Build.VERSION.SDK_INT == 26 ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        fromKbd = getIntent().getBooleanExtra("ifFromKbd", false);

        setContentView(R.layout.activity_allfonts);

        prefs = getSharedPreferences(PrefKeys.PREFS_FILE_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());
        // Called only after prefs, prefsEditor and adManager exist, because loadBannerAd uses all
        // three.
        loadBannerAd(findViewById(R.id.ad_container));

        endReached = false;
        fontsRecycler = findViewById(R.id.gv_fonts);
        centerProgress = findViewById(R.id.center_progressbar);
        NoInternetlayout = findViewById(R.id.NoInternetlayout);
        iv_refresh = findViewById(R.id.refresh_layout_click);
        load_more_layout = findViewById(R.id.load_more_layout);
        load_more_progress = findViewById(R.id.load_more_progress);

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // A refresh only runs with a network. It resets paging to the start and clears
                // allFonts, and it is skipped while the centre spinner is visible, meaning a load
                // is already running.
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    firstLoad = true;
                    loaded_fonts = 0;
                    allFonts = new ArrayList<>();
                    if (centerProgress.getVisibility()!= View.VISIBLE){
                        loadFonts();
                    }
                }
            }
        });

        // Must come before the first loadFonts so the adapter and lists exist when the reply
        // arrives.
        setupRecycler();

        if (!endReached) {
            if (!loading) {
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    loadFonts();
                } else {
                    showNoInternet();
                }
            }
        }

        fontsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The check is posted so it runs after layout. With 10 rows shown and row 9
                // visible, itemCount - 1 = 9 is at most 9, so the next page is revealed unless
                // loading or endReached blocks it.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int itemCount = gridLayoutManager.getItemCount();
                        int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

                        // firstVisibleItemPosition is -1 when no row is laid out, so an empty list
                        // never triggers paging.
                        if (itemCount - 1 <= lastVisibleItemPosition && firstVisibleItemPosition >= 0) {
                            if (!loading) {
                                if (!endReached) {
                                    loadMoreFonts();
                                }
                            }
                        }
                    }
                });
            }
        });

        iv_back = findViewById(R.id.iv_fonts_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onDestroy() {

        // Glide requests are cleared only when the activity is really finishing, not when it is
        // recreated, and any exception from that is ignored.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }

        super.onDestroy();
    }

}
