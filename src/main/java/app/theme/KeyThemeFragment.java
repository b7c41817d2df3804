/*
 * Downloads a JSON list of keyboard key styles and shows it as a list of category groups.
 * `loadKeys` requests the file from a stored base URL, and its response goes to `KeyLoadTask`. The
 * task collects category names in first-seen order and builds one single-entry map per category,
 * from name to its `ThemeItem4` entries. The adapter is built in `onCreateView` over the shared
 * `groups` and `categoryMap`. Each task clears those collections before parsing and appends the
 * new groups to `groups` after parsing, then notifies the adapter. The `autoLoad` flag keeps a
 * later view creation from requesting again once a non-empty list has loaded.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.ThemeKeyAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;
import com.bumptech.glide.Glide;
import model.SoundCategory;
import app.model.ThemeItem4;
import app.network.RequestQueueHolder;
import com.android.volley.toolbox.StringRequest;
import com.albelio.PrefKeys;
import com.android.volley.VolleyError;
import com.android.volley.Response;

public class KeyThemeFragment extends Fragment {
    /**
     * `categories` holds each distinct category name in the order it first appears. Each element
     * of `groups` is a map with one key, the category, mapped to that category's items.
     */
    List<String> categories = new ArrayList<>();
    List<Map<String, List<Object>>> groups = new ArrayList<>();
    /**
     * These fields are overwritten for every JSON entry during parsing, so afterwards they hold
     * the values of the last entry read.
     */
    public String catName, previewUrl, zipUrl;
    ThemeItem4 currentKey = null;
    ListView keyList;
    public ThemeKeyAdapter adapter;
    /**
     * `count` is increased by each load's entry count and is never reset here, so it totals all
     * loads.
     */
    public int count = 0;
    RelativeLayout noInternetLayout;
    ImageView refreshButton;
    public boolean loading;
    /**
     * When true, `onCreateView` starts a load. It becomes false only after a non-empty list has
     * been parsed.
     */
    boolean autoLoad = true;
    ProgressBar centerProgress;
    SharedPreferences prefs;
    View rootView;
    Context context;
    View.OnClickListener clickListener;
    RelativeLayout loadMoreLayout;
    private ArrayList<SoundCategory> menuItems;
    /**
     * Each category name maps to itself, and the map is handed to the adapter together with
     * `groups`.
     */
    Map<String, String> categoryMap = new HashMap<>();

    @SuppressLint("ValidFragment")
    public KeyThemeFragment(Context context) {
        this.context = context;
    }

    @SuppressLint("NewApi")
    public String loadKeys() {
        hideNoInternet();
        centerProgress.setVisibility(View.VISIBLE);
        String baseUrl = prefs.getString(AppConfig.baseurl, "");
        String url = baseUrl + AppConfig.dir_value + AppConfig.keybox_file;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    new KeyLoadTask(result, baseUrl).execute();
                } catch (Exception e) {
                    Log.v("errorrrrrrr", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showNoInternet();
            }
        });
        RequestQueueHolder.getInstance(getActivity().getApplicationContext()).add(request);

        return "";
    }

    private void buildStoragePath(Context context) {
        String sp = StoragePaths.getStorageRoot(context) + "/Android/data/" + StoragePaths.appFolderName + "/";
    }

    public void hideNoInternet() {
        noInternetLayout.setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
    public void showNoInternet() {
        // The spinner is hidden as well, so a failed load does not leave it running.
        centerProgress.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    public KeyThemeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        buildStoragePath(getActivity().getApplicationContext());

        rootView = inflater.inflate(
                R.layout.fragment_theme_keys, container, false);
        prefs = getActivity().getSharedPreferences(PrefKeys.prefsName, getActivity().MODE_PRIVATE);
        keyList = rootView.findViewById(R.id.bg_grid);
        noInternetLayout = rootView.findViewById(R.id.NoInternetlayout);
        refreshButton = rootView.findViewById(R.id.refresh_layout_click);
        centerProgress = rootView.findViewById(R.id.center_progressbar);
        loadMoreLayout = rootView.findViewById(R.id.load_more_layout);
        ProgressBar loadMoreProgress = rootView.findViewById(R.id.load_more_progress);

        // With the no-argument constructor no context is stored, so the hosting activity is used
        // instead.
        if (context == null) {
            context = getActivity();
        }
        // The adapter is built only while the fragment is attached. If construction throws,
        // `adapter` stays null, which `onPostExecute` checks before notifying.
        if (isAdded() && context != null) {
            try {
                adapter = new ThemeKeyAdapter(getLayoutInflater(), context, this, R.layout.layout_list_item, groups, categoryMap, 5, clickListener);
                keyList.setAdapter(adapter);
            } catch (Exception e) {
            }
        }


        // `autoLoad` is still true on the first creation and after an empty or missing response,
        // so only those cases load here.
        if (autoLoad) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadKeys();
            } else {
                showNoInternet();
            }
        }

        // Unlike the initial load, a refresh ignores `autoLoad` and always requests when a network
        // is available.
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loadKeys();
                } else {
                    showNoInternet();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Glide's request manager is torn down only when the host activity is finishing.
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
        // When the fragment becomes the visible page, it sets the host's two options tagged
        // "from_key" through static calls and opens the first one.
        if (menuVisible) {
            menuItems = new ArrayList<SoundCategory>();
            menuItems.add(new SoundCategory("TRANSPARANCY", "from_key"));
            menuItems.add(new SoundCategory("HEIGHT", "from_key"));
            CreateThemeActivity.setupThemeViews(menuItems);
            CreateThemeActivity.showOptions("from_key", 0);

            CreateThemeActivity.showBottomBar();
            CreateThemeActivity.showContentView();
            StoragePaths.dataReady = true;
        }
    }

    /**
     * Parses the key list off the main thread into its own `loadedGroups`. Those groups are merged
     * into the adapter's `groups` only in `onPostExecute`, on the main thread.
     */
    public class KeyLoadTask extends AsyncTask<String, Integer, String> {
        String jsonText, baseUrl;
        List<Map<String, List<Object>>> loadedGroups = new ArrayList<>();
        boolean failed = false;

        public KeyLoadTask(String json, String baseUrl) {
            jsonText = json;
            this.baseUrl = baseUrl;
        }

        @SuppressLint("NewApi")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This runs on the main thread before parsing. The shared collections are cleared so
            // the new result replaces the previous one instead of adding to it. `groups` is
            // cleared in place because the adapter holds that same list.
            loading = true;
            loadMoreLayout.setVisibility(View.VISIBLE);
            categories = new ArrayList<>();
            categoryMap.clear();
            groups.clear();
            currentKey = null;

        }

        @SuppressLint("NewApi")
        @Override
        public String doInBackground(String... params) {
            try {
                if (jsonText != null) {
                    JSONObject object = new JSONObject(jsonText);
                    JSONArray array = object.getJSONArray("key_list");
                    count += array.length(); // total count
                    if (array.length() >= 1) {
                        autoLoad = false;
                        // First pass: this collects the distinct category names in the order they
                        // first appear.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            catName = obj.getString("cat_name");
                            if (!categories.contains(catName)) {
                                categories.add(catName);
                                categoryMap.put(catName, catName);
                            }
                        }
                        // Second pass: for each category, every entry is scanned again. For
                        // example, entries in categories A, B, A give `categories` [A, B] and
                        // groups [{A: [entry 0, entry 2]}, {B: [entry 1]}].
                        for (String category : categories) {
                            Map<String, List<Object>> childData = new HashMap<>();
                            List<Object> children = new ArrayList<Object>();
                            for (int i = 0; i < array.length(); i++) {
                                currentKey = null;
                                JSONObject obj = array.getJSONObject(i);
                                String name = obj.getString("key_name");
                                previewUrl = baseUrl + obj.getString("key_preview");
                                zipUrl = baseUrl + obj.getString("key_zip");
                                catName = obj.getString("cat_name");

                                if (category.equals(catName)) {
                                    currentKey = new ThemeItem4(name, previewUrl, zipUrl, catName);
                                    children.add(currentKey);
                                }
                            }
                            childData.put(category, children);
                            loadedGroups.add(childData);
                        }
                    } else {
                        // An empty list or a null body sets `autoLoad` back to true, so the next
                        // view creation tries again.
                        autoLoad = true;
                    }
                } else {
                    autoLoad = true;
                }
            } catch (Exception e) {
                // Any exception marks the load as failed. The groups built so far are then
                // discarded because `onPostExecute` does not merge them.
                Log.v("error", e.getMessage());
                failed = true;

            }
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        public void onPostExecute(String result) {
            // Clears the loading state and both indicators, then either shows the no-internet view
            // or appends the parsed groups. The adapter is notified in both cases.
            loading = false;
            loadMoreLayout.setVisibility(View.GONE);
            centerProgress.setVisibility(View.GONE);
            if (failed) {
                showNoInternet();
            } else {
                groups.addAll(loadedGroups);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }


}
