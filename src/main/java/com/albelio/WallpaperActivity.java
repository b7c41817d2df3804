/*
 * Shows wallpaper categories in a two-column grid, fetched as a JSON array by Volley from a URL
 * built from the baseurl preference and AppConfig path parts. LoadWallpapersTask parses the
 * response in the background into the static wallpaperList. Its onPostExecute then calls loadMore,
 * which copies up to 10 categories into visibleWallpapers and, after one second, hands them to the
 * adapter and WallpaperCategory.setCategories. The loading and allLoaded flags stop the scroll
 * listener from paging while a fetch runs or after every category is shown. The gallery button,
 * once permission is granted, reveals pickers for an image, set through ACTION_ATTACH_DATA, or a
 * video, copied into the live wallpaper file; onActivityResult routes results by request codes
 * 421, 422 and 582.
 */
package com.albelio;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.AppConfig;
import app.common.AppUtils;
import com.albelio.PrefKeys;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.airbnb.lottie.LottieAnimationView;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;
import com.albelio.service.WallPGIFWallpaperService;

import app.network.RequestQueueHolder;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperActivity extends base.BaseActivity {
    /**
     * Created in onCreate and later used by setLiveWallpaper to store GIF_SPEED.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    WallpaperCategoryAdapter adapter;
    RecyclerView themesRecycler;
    LottieAnimationView animationView;
    SwipeRefreshLayout swipeRefreshLayout;
    GridLayoutManager layoutManager;
    ProgressBar progressBar;


    RelativeLayout loadMoreLayout;
    /**
     * Static, so both lists outlive a single activity instance; setupRecycler replaces both, and
     * the adapter is built on the new visibleWallpapers list.
     */
    static ArrayList<WallpaperCategory> wallpaperList = new ArrayList<>();
    static ArrayList<WallpaperCategory> visibleWallpapers = new ArrayList<>();

    /**
     * Set true once every category has been copied into visibleWallpapers, or when the fetch
     * fails; while true, scrolling requests no more pages.
     */
    boolean allLoaded = false;
    /**
     * True from the start of a fetch until onPostExecute clears it; the scroll listener skips
     * paging while it is set.
     */
    boolean loading = false;
    /**
     * Makes loadWallpapers show the loading animation for the next fetch only.
     */
    boolean firstPage = true;
    RelativeLayout noInternetLayout;
    ImageButton galleryButton;
    LinearLayout moreOptionsLayout;
    private String pickedPath;
    ImageView refreshButton;
    /**
     * Read from the "isfromkeyboard" extra; it makes a back press relaunch HomeActivity in a fresh
     * task.
     */
    boolean fromKeyboard = false;


    private static boolean fileExists(String path) {
        return (new File(path).exists());
    }

    /**
     * Slides the options panel in or out, then sets the two picker listeners again on each call;
     * setting a listener replaces the old one, so repeated toggles do not stack handlers.
     */
    private void toggleMoreOptions() {
        if (moreOptionsLayout.getVisibility() == View.VISIBLE) {
            moreOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_slide));
            moreOptionsLayout.setVisibility(View.GONE);
        } else {
            moreOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.up_slide));
            moreOptionsLayout.setVisibility(View.VISIBLE);
        }

        ImageButton photoButton = findViewById(R.id.setphotofromgallery);
        ImageButton videoButton = findViewById(R.id.setvideofromgallery);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImageFromGallery();
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickVideoFromGallery();
            }
        });
    }

    /**
     * Request code 421 routes the result to setStaticWallpaper in onActivityResult.
     */
    private void pickImageFromGallery() {
        Intent gallIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        gallIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(gallIntent, "Select IPImage"), 421);
    }


    /**
     * Request code 422 routes the result to setLiveWallpaper in onActivityResult.
     */
    private void pickVideoFromGallery() {
        Intent gallIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        gallIntent.setType("video/*");
        startActivityForResult(Intent.createChooser(gallIntent, "Select Video"), 422);
    }

    /**
     * Copies the picked file to the temp live wallpaper file, resets GIF_SPEED to 1 and opens the
     * live wallpaper picker for WallPGIFWallpaperService. A failed copy is logged, and the picker
     * does not open.
     */
    private void setLiveWallpaper(String path) {
        Context context = getApplicationContext();
        try {
            WallpaperUtils.copyFile(new File(path), LiveWallpaperFiles.getTempLiveWallFile(context));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // commit writes synchronously, so the speed is stored before the live wallpaper picker
        // opens.
        prefsEditor.putFloat("GIF_SPEED", 1);
        prefsEditor.commit();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, WallPGIFWallpaperService.class)
        );
        // Code 582 is shared with setStaticWallpaper, so both paths show the same success toast.
        startActivityForResult(intent, 582);
    }

    @SuppressLint("WrongConstant")
    private void setStaticWallpaper(Uri image) {
        // Opens a chooser of apps that accept ACTION_ATTACH_DATA for an image, granting them read
        // access to the URI.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(image, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.set_as_background)), 582);
    }

    @SuppressLint("WrongConstant")
    public String loadWallpapers() {
        themesRecycler.setVisibility(View.VISIBLE);
        showList();
        // The animation also appears when retrying from the no-internet screen; its visibility is
        // what onRefresh and the retry button check to detect a running fetch.
        if (firstPage || noInternetLayout.getVisibility() == View.VISIBLE) {
            animationView.setVisibility(View.VISIBLE);
            firstPage = false;
        }
        loading = true;

        final String dataPath = prefs.getString(AppConfig.baseurl, "");
        // The URL joins three strings with no separator. For example, base "B/", dir_value "d/"
        // and Wallpage "w.json" give "B/d/w.json".
        String url = dataPath + AppConfig.dir_value + AppConfig.Wallpage;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is parsed off the main thread; loading stays true
                        // until the task's onPostExecute.
                        new LoadWallpapersTask(response, dataPath).execute();
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A failed request marks everything loaded, so scrolling stops requesting;
                        // the no-internet screen appears only if no category was parsed earlier.
                        animationView.setVisibility(View.GONE);
                        allLoaded = true;
                        if (wallpaperList.size() <= 0) {
                            showNoInternet();
                        }
                    }
                });
        RequestQueueHolder.get(getApplicationContext()).add(
                stringRequest);

        // The request result arrives through the callbacks, so the returned string is always
        // empty.
        return "";
    }


    @SuppressLint("WrongConstant")
    public void showList() {
        noInternetLayout.setVisibility(View.GONE);
        themesRecycler.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void setupRecycler() {
        // Fresh lists replace the static ones, so a refresh starts with an empty grid.
        wallpaperList = new ArrayList<>();
        visibleWallpapers = new ArrayList<>();
        adapter =
                new WallpaperCategoryAdapter(this, visibleWallpapers, prefs);
        themesRecycler.setItemViewCacheSize(10);
        // Two spans with orientation 1 (vertical), not reversed; the lookup below gives every item
        // one span, so each row holds two categories.
        layoutManager = new GridLayoutManager(this, 2, 1, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        themesRecycler.setLayoutManager(layoutManager);
        themesRecycler.setAdapter(adapter);

        // Posting waits for the recycler to process the new adapter before scrolling to the top.
        themesRecycler.post(new Runnable() {
            @Override
            public void run() {

                themesRecycler.scrollToPosition(0);
            }
        });
    }

    /**
     * totalCount is the number of parsed categories; loadedCount counts those copied into
     * visibleWallpapers by the paged branches.
     */
    int totalCount = 0;
    int loadedCount = 0;

    // Appends the next page of up to 10 categories to the visible list.
    @SuppressLint("WrongConstant")
    public void loadMore() {
        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            // With totalCount 25, calls copy 0–9, then 10–19, then the last branch copies 20–24
            // and sets allLoaded. With totalCount 7, the middle branch copies 0–6 once and sets
            // allLoaded. With exactly 20, the third call copies nothing and only sets allLoaded.
            if (totalCount >= 10 && loadedCount + 10 <= totalCount) {
                for (int i = loadedCount; i < loadedCount + 10; i++) {
                    visibleWallpapers.add(wallpaperList.get(i));
                }
                loadedCount = loadedCount + 10;
            } else if (totalCount < 10) {
                for (int i = 0; i < totalCount; i++) {
                    visibleWallpapers.add(wallpaperList.get(i));
                }
                allLoaded = true;
            } else {
                for (int k = loadedCount; k < totalCount; k++) {
                    visibleWallpapers.add(wallpaperList.get(k));
                }
                loadedCount = totalCount;
                allLoaded = true;
            }

            // The adapter update waits one second. An empty visible list skips the update, but the
            // progress views are still hidden.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (visibleWallpapers.size() != 0) {
                        adapter.updateItems(visibleWallpapers);
                        WallpaperCategory.setCategories(visibleWallpapers);
                    }

                    loadMoreLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    @SuppressLint("WrongConstant")
    public void showNoInternet() {
        noInternetLayout.setVisibility(View.VISIBLE);
        themesRecycler.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageUri) {
        super.onActivityResult(requestCode, resultCode, imageUri);
        // Cancelled or failed results fall through with no action.
        if (resultCode == RESULT_OK) {
            if (requestCode == 582) {
                Toast.makeText(getApplicationContext(), "Wallpaper Set Successfully!", Toast.LENGTH_SHORT).show();
            } else if (requestCode == 421) {
                // The picked content URI is turned into a file path with
                // WallpaperUtils.getDataPath, then into a shareable URI for the set-as chooser.
                pickedPath = WallpaperUtils.getDataPath(getContentResolver(), imageUri.getData());
                if (pickedPath != "") {
                    Uri imageUri1 = WallpaperUtils.getFileUri(getApplicationContext(), getPackageName(), new File(pickedPath));
                    setStaticWallpaper(imageUri1);
                }
            } else if (requestCode == 422) {
                pickedPath = WallpaperUtils.getDataPath(getContentResolver(), imageUri.getData());
                if (pickedPath != "") {
                    setLiveWallpaper(pickedPath);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from the keyboard, HomeActivity starts in a cleared task before this
        // activity finishes.
        if (fromKeyboard) {
            Intent i = new Intent(WallpaperActivity.this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation stays unspecified on API 26; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_wallaper);
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        fromKeyboard = getIntent().getBooleanExtra("isfromkeyboard", false);
        // Both paths derive from "mydownloadpath". For example, "/x/" yields "/x/json/" and
        // "/x/Wallpaper/".
        prefsEditor.putString(PrefKeys.firstDataKey, prefs.getString("mydownloadpath", "") + "json/");
        prefsEditor.putString(PrefKeys.dataPathKey, prefs.getString("mydownloadpath", "") + "Wallpaper/");
        if (Build.VERSION.SDK_INT >= 11) {
            // apply writes asynchronously; commit writes synchronously and is used only below API
            // 11.
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }
        galleryButton = findViewById(R.id.setWallfromGallery);
        themesRecycler = findViewById(R.id.themes);
        animationView = findViewById(R.id.animation_view);
        moreOptionsLayout = findViewById(R.id.ll_more);
        loadMoreLayout = findViewById(R.id.load_more_layout);
        refreshButton = findViewById(R.id.refresh_click);
        progressBar = findViewById(R.id.load_more_progress);
        noInternetLayout = findViewById(R.id.No_Internet_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        loadMoreLayout.setVisibility(View.GONE);
        // Unless the visible animation shows a fetch is already running, resets counters and
        // lists, then refetches.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (animationView.getVisibility() == View.VISIBLE) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                totalCount = 0;
                loadedCount = 0;
                setupRecycler();

                firstPage = true;
                wallpaperList = new ArrayList<WallpaperCategory>();
                // loadWallpapers sets loading again, and onPostExecute clears it once parsing
                // ends.
                loading = true;
                swipeRefreshLayout.setRefreshing(false);
                if (animationView.getVisibility() != View.VISIBLE)
                    loadWallpapers();
            }
        });

        setupRecycler();

        // On a fresh create both flags are false, so the list is fetched when a network is
        // available; otherwise the no-internet layout shows.
        if (!allLoaded && !loading) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                loadWallpapers();
            } else {
                showNoInternet();
            }
        }

        themesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posting defers the check until after layout, so the item counts match the
                // current adapter contents.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();


                        // With 20 items and last visible index 19, 19 + 1 >= 20 means the end is
                        // reached. A firstVisibleItem of -1 (no laid-out item) blocks paging.
                        boolean endHasBeenReached = lastVisibleItem + 1 >= totalItemCount;
                        if (endHasBeenReached && firstVisibleItem >= 0) {
                            if (!loading && !allLoaded) {
                                loadMore();
                            }
                        }
                    }
                });
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // The retry button does nothing without a network; otherwise it restarts paging
                // from the first category and refetches unless the fetch animation shows a request
                // already running.
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    firstPage = true;
                    loadedCount = 0;
                    wallpaperList = new ArrayList<WallpaperCategory>();
                    if (animationView.getVisibility() != View.VISIBLE)
                        loadWallpapers();
                }

            }
        });


        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The options panel toggles only after both storage permissions are granted.
                PermissionDialogHelper.requestPermission(WallpaperActivity.this, new PermissionDialogHelper.PermissionResultCallback() {
                    @Override
                    public void onPermissionGranted() {
                        toggleMoreOptions();
                    }

                    @Override
                    public void onPermissionResult(boolean isGranted) {
                    }
                }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
            }

        });

    }

    /**
     * Parses the category JSON in the background. Its first constructor argument is the response
     * body, not a URL.
     */
    public class LoadWallpapersTask extends AsyncTask<String, Integer, String> {
        String jsonUrl;


        public LoadWallpapersTask(String path, String dataPath) {
            jsonUrl = path;

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public String doInBackground(String... params) {
            try {
                JSONArray rootArray = new JSONArray(jsonUrl);
                // Set from the array length here, then replaced by wallpaperList's size in
                // onPostExecute.
                totalCount = rootArray.length();
                if (rootArray.length() >= 1) {
                    allLoaded = false;

                    for (int i = 0; i < rootArray.length(); i++) {
                        JSONObject object = rootArray.getJSONObject(i);
                        String title = object.getString("title");
                        String icon = object.getString("icon");
                        String typeString = object.getString("type");
                        // Matching is case-sensitive: "static" maps to STD, "live" to GIF, "rate"
                        // to RATE and "3d" to DWALL; any other value becomes UNKNOWN.
                        WallpaperCategory.WallType type = typeString.equals("static")
                                ? WallpaperCategory.WallType.STD : typeString.equals("live")
                                ? WallpaperCategory.WallType.GIF : typeString.equals("rate")
                                ? WallpaperCategory.WallType.RATE : typeString.equals("3d")
                                ? WallpaperCategory.WallType.DWALL : WallpaperCategory.WallType.UNKNOWN;
                        JSONArray items = object.getJSONArray("items");
                        // The category is built around this array before its slots are filled in
                        // the loop below.
                        WallpaperItem[] wallpapers = new WallpaperItem[items.length()];

                        WallpaperCategory group = new WallpaperCategory(title, wallpapers, icon, type);
                        group.setPosition(i);
                        wallpaperList.add(group);

                        for (int j = 0; j < items.length(); j++) {
                            // Each item name is joined to the "WallaperDataPath" preference with
                            // "/". If that file exists, the item gets the full path and flags
                            // (true, false); otherwise it gets the bare name and flags (true,
                            // true).
                            String path = prefs.getString("WallaperDataPath", null) + "/" + items.getString(j);
                            if (fileExists(path)) {
                                WallpaperItem temp = new WallpaperItem(path, true, false);
                                temp.bindTo(group);
                                wallpapers[j] = temp;
                            } else {
                                WallpaperItem temp = new WallpaperItem(items.getString(j), true, true);
                                temp.bindTo(group);
                                wallpapers[j] = temp;
                            }
                        }
                    }

                } else {
                    // An empty array sets allLoaded, so no page is ever requested.
                    allLoaded = true;
                }
            } catch (JSONException e) {
                // Views may only be touched on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wallpaperList.size() == 0) {
                            showNoInternet();
                        } else {
                            showList();
                        }
                    }
                });
            }

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread. An empty list shows the no-internet layout; otherwise
            // totalCount is set and loadMore shows the first page.
            animationView.setVisibility(View.GONE);
            loading = false;

            if (wallpaperList.size() == 0) {
                totalCount = 0;
                showNoInternet();
            } else {
                totalCount = wallpaperList.size();
                loadMore();
            }
        }
    }
}
