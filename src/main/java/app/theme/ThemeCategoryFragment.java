/*
 * Loads two lists from the server, colour previews and theme categories, and shows them in a
 * vertical colour list and a two-column category grid. loadColors and loadCategories both POST to
 * the same GetData endpoint with a value naming the wanted file. The responses are parsed in
 * ColorLoadTask and CategoryLoadTask, whose onPostExecute binds a new adapter. Results are kept in
 * static lists shared by every instance of this fragment. The loadFailed and loading flags, the
 * refresh button and setMenuVisibility decide when loads start, and showNoInternet hides the grid
 * when nothing could be loaded.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.CategoryAdapter;
import app.adapter.ColorCategoryAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import com.albelio.PrefKeys;
import app.twinkle.GridSpacingDecoration;
import app.twinkle.ItemOffsetDecoration;
import composingBuffer.CategoryItem;
import model.ColorItem;

public class ThemeCategoryFragment extends Fragment {

    /**
     * These lists are static, so the last loaded colours and categories are shared across fragment
     * instances. onCreateView resets categories to empty for each new view.
     */
    public static ArrayList<ColorItem> colors = new ArrayList<>();
    public static ArrayList<CategoryItem> categories = new ArrayList<>();
    RecyclerView themesRecycler, colorRecycler;
    public CategoryAdapter categoryAdapter;
    public ColorCategoryAdapter colorAdapter;
    public Context context;
    /**
     * loadFailed is set when a request or parse yields nothing, and it then blocks the automatic
     * load in onCreateView. loading is true only from CategoryLoadTask's onPreExecute until its
     * doInBackground starts.
     */
    public boolean loadFailed = false, loading = false;
    public NestedScrollView scrollView;
    ImageView refreshButton;
    RelativeLayout noInternetLayout;
    ProgressBar progressBar;
    View rootView;
    SharedPreferences prefs;

    public ThemeCategoryFragment() {

    }
    @SuppressLint("WrongConstant")
    public String loadColors() {

        showThemes();
        // The endpoint is the stored base URL plus "GetData." and the configured extension. The
        // same base URL is later put in front of each preview path in the response.
        final String baseUrl = prefs.getString(AppConfig.baseurl, "");
        String imageRoot = AppConfig.dirvalue;
        String colorLoadUrl = AppConfig.simplefile;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        String fileName = AppConfig.simplefile;
        // The value sent is the file name up to its last dot, so a name like list.json is sent as
        // list. A name with no dot makes substring throw.
        String fileNameStr = fileName.substring(0, fileName.lastIndexOf("."));
        requestParams.put("value", fileNameStr);
        client.post(baseUrl + "GetData." + AppConfig.apidomain, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                // The response bytes are decoded with the platform's default charset and then
                // parsed by ColorLoadTask.
                new ColorLoadTask(new String(responseBody), baseUrl).execute();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
                // A failed colour request shows the no-internet panel only while no categories are
                // held, so a grid that is already filled stays.
                loadFailed = true;
                if (categories.size() <= 0) {
                    showNoInternet();
                }
            }

        });

        return "";
    }

    @SuppressLint("WrongConstant")
    public String loadCategories() {
        themesRecycler.setVisibility(View.VISIBLE);
        // The progress bar stays visible until CategoryLoadTask finishes or the request fails.
        progressBar.setVisibility(View.VISIBLE);
        showThemes();

        final String baseUrl = prefs.getString(AppConfig.baseurl, "");
        String imageRoot = AppConfig.dirvalue;
        String category_url = AppConfig.getcategory;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        String fileName = AppConfig.getcategory;
        String fileNameStr = fileName.substring(0, fileName.lastIndexOf("."));
        requestParams.put("value", fileNameStr);
        client.post(baseUrl + "GetData." + AppConfig.apidomain, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                new CategoryLoadTask(new String(responseBody), baseUrl).execute();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Unlike the colour request, a failure here also hides the progress bar shown
                // above.
                loadFailed = true;
                progressBar.setVisibility(View.GONE);
                if (categories.size() <= 0) {
                    showNoInternet();
                }
            }
        });

        return "";
    }

    /**
     * Parses the category response off the main thread and binds the result to the theme grid.
     */
    public class CategoryLoadTask extends AsyncTask<String, Integer, String> {
        JSONArray categoriesJson;
        String json, baseUrl;
        JSONObject mainObject;

        public CategoryLoadTask(String result, String baseUrl) {
            json = result;
            categoriesJson = null;
            this.baseUrl = baseUrl;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
            // loading is raised here and cleared as soon as doInBackground starts.
            loading = true;
        }

        @SuppressLint("WrongConstant")
        @Override
        public String doInBackground(String... params) {
            loading = false;
            // A null body counts as a failure. The no-internet panel is requested only when no
            // categories are held.
            if (json == null) {
                loadFailed = true;
                if (categories.size() <= 0) {
                    showNoInternet();
                }
                return null;
            }

            try {
                mainObject = new JSONObject(json);
                categoriesJson = mainObject.getJSONArray("category_list");
                // An empty category_list keeps the previous categories and marks the load as
                // failed. onPostExecute still rebinds the grid to them.
                if (categoriesJson.length() < 1) {
                    loadFailed = true;
                    return null;
                } else {
                    loadFailed = false;
                    // A new list replaces the static one, so earlier categories are dropped rather
                    // than added to. Each preview path gets the base URL in front.
                    categories = new ArrayList<>();
                    for (int i = 0; i < categoriesJson.length(); i++) {
                        mainObject = categoriesJson.getJSONObject(i);
                        String categoryName = mainObject.getString("cat_name");
                        String catPreviewUrl = baseUrl + "" + mainObject.getString("preview_img");
                        categories.add(new CategoryItem(categoryName, catPreviewUrl));
                    }
                }
            } catch (JSONException e) {
                // This runs on a background thread, so the toast is posted to the main looper. It
                // is skipped when onCreateView has not yet set context.
                final Context toastContext = context;
                if (toastContext != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(toastContext, "Json parsing error: ", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            // A new adapter is created every time this finishes, over whatever categories holds,
            // including after a parse failure.
            categoryAdapter = new CategoryAdapter(getActivity(), categories, context);
            themesRecycler.setAdapter(categoryAdapter);
            showThemes();
        }
    }

    @SuppressLint("WrongConstant")
    public void showThemes() {
        noInternetLayout.setVisibility(View.GONE);
        themesRecycler.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void showNoInternet() {
        // Returns without changes once the host activity is gone or finishing, so late network
        // callbacks leave the views alone.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        themesRecycler.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_theme_category, container, false);
        prefs = getActivity().getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
        // context is taken from the container, so this method expects a non-null parent.
        context = container.getContext();
        themesRecycler = rootView.findViewById(R.id.rv_themes);
        scrollView = rootView.findViewById(R.id.scroll_view1);
        colorRecycler = rootView.findViewById(R.id.color_recyler);
        progressBar = rootView.findViewById(R.id.simpleProgressBar);
        noInternetLayout = rootView.findViewById(R.id.NoInternetlayout);
        refreshButton = rootView.findViewById(R.id.refresh_layout_click);

        themesRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The constructor asks for a reversed layout, but setReverseLayout(false) just after
        // undoes it, so colours run from top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        layoutManager.setReverseLayout(false);
        layoutManager.setStackFromEnd(false);
        colorRecycler.addItemDecoration(new ItemOffsetDecoration(getActivity(), 0));
        colorRecycler.setLayoutManager(layoutManager);

        themesRecycler.setHasFixedSize(true);
        colorRecycler.setHasFixedSize(true);
        themesRecycler.addItemDecoration(new GridSpacingDecoration(2, 0, false));
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });

        // Emptying categories for each new view means setMenuVisibility sees size 0 and reloads if
        // the automatic load below is skipped.
        categories = new ArrayList<>();
        // A failure recorded earlier in this fragment instance skips the automatic load. The
        // refresh button and setMenuVisibility can still start one.
        if (!loadFailed && !loading) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadColors();
                loadCategories();
            } else {
                showNoInternet();
            }
        }

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh reloads both lists whenever a network is available, without checking
                // loading.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loadColors();
                    loadCategories();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // If this runs while prefs or the views are still null, the loads throw and the
            // exception is swallowed.
            try {
                if (getActivity() == null) {
                    return;
                }
                // Loads start only while no categories are held, so becoming visible again with a
                // filled grid sends no requests.
                if (AppUtils.isNetworkAvailable(getActivity()) && categories.size() == 0) {
                    loadColors();
                    loadCategories();
                }
            } catch (Exception ignored) {

            }
        }
    }

    public class ColorLoadTask extends AsyncTask<String, Integer, String> {
        String json, baseUrl;

        public ColorLoadTask(String result, String baseUrl) {
            json = result;
            this.baseUrl = baseUrl;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
            // colors is emptied before the result is parsed, and again in doInBackground.
            colors = new ArrayList();
        }

        @Override
        public String doInBackground(String... strings) {
            JSONArray array = null;

            if (json == null) {
                loadFailed = true;
            } else {
                try {
                    JSONObject mainObject = new JSONObject(json);
                    // On a JSON error array stays null, so the loop below is skipped and colors
                    // stays empty.
                    array = mainObject.getJSONArray("color_list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                colors = new ArrayList();
                for (int i = 0; array != null && i < array.length(); i++) {
                    // Each entry is parsed on its own, so a malformed one is skipped without
                    // losing the others.
                    try {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String colorName = jsonObject.getString("color_name");
                        String colorCode = jsonObject.getString("preview_img");
                        colors.add(new ColorItem(colorName, baseUrl + "" + colorCode));

                    } catch (Exception ignored) {

                    }
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String s) {
            try {
                // Nothing is bound when the fragment is detached or no colours were parsed, so the
                // colour list keeps its previous adapter.
                if (!isAdded() || colors.size() == 0) {
                    return;
                }

                if (colors != null) {
                    colorAdapter = new ColorCategoryAdapter(getActivity(), colors);
                    if (colorRecycler != null && colorAdapter != null) {
                        colorRecycler.setAdapter(colorAdapter);
                        return;
                    }
                }
                // Reached only when colorRecycler is null.
                showNoInternet();
            } catch (Exception ignored) {

            }
        }
    }
}
