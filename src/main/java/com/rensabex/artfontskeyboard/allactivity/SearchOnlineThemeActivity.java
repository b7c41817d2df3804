/*
 * Loads a theme catalogue from a server and lets the user search it by category or theme name.
 * fetchThemes posts a request, and ThemeListLoadTask parses the reply in the background into the
 * shared lists allThemes, suggestions and categoryNames. It then shows the categories as a
 * single-select chip cloud. Picking a chip, submitting the search box or choosing an autocomplete
 * entry runs ThemeSearchTask, which picks exact matches from allThemes and shows them in a
 * two-column grid. A search only finds something after a load has finished. The views switch
 * between three states: tags, results and no-internet.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ThemeDownloadAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;
import app.twinkle.GridSpacingDecoration;

import com.adroitandroid.chipcloud.ChipCloud;
import com.balysv.materialripple.MaterialRippleLayout;
import com.rensabex.artfontskeyboard.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.Glide;

import model.SuggestionItem;
import model.ThemeItem;

import com.albelio.PrefKeys;

/**
 * Implements OnItemClickListener so that picks from the search box's autocomplete drop-down reach
 * onItemClick, as wired in onCreate.
 */
public class SearchOnlineThemeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PackageManager packageManager;
    ImageView refreshButton;
    RelativeLayout progressLayout;
    public ThemeDownloadAdapter themeAdapter;
    RecyclerView recyclerView;
    /**
     * Chip index i maps to categoryNames.get(i). ThemeListLoadTask replaces the list in both
     * onPreExecute and doInBackground, so it only holds the latest load.
     */
    ArrayList<String> categoryNames;
    ScrollView tagsLayout;
    SharedPreferences prefs;
    RelativeLayout noInternetLayout;
    ImageView backButton;
    public ChipCloud chipCloud;
    AutoCompleteTextView searchEdit;
    MaterialRippleLayout backCloseLayout;
    /**
     * Cleared before each search and filled on the background thread. It is then replaced by the
     * copy that filterDownloaded returns.
     */
    ArrayList<ThemeItem> searchResults = new ArrayList<>();

    /**
     * Holds only themes whose package is not installed and whose folder is absent at load time.
     * Each load appends, and filterDownloaded drops repeated folders when results are shown.
     */
    ArrayList<ThemeItem> allThemes = new ArrayList<>();
    /**
     * Category and theme names offered as autocomplete. The load task writes it in the background
     * while the text watcher reads it on the UI thread, and both lock on the list itself.
     */
    ArrayList<SuggestionItem> suggestions = new ArrayList<>();
    /**
     * One-shot switch: chipSelected sets it false just before setText, so the text watcher fitted
     * next installs an empty adapter and turns it back to true.
     */
    public boolean showSuggestions = true;

    /**
     * Takes the window token from the focused view of the given activity, since
     * hideSoftInputFromWindow needs it. The context must be a BaseActivity for the cast, and a
     * missing focus view simply skips the hide.
     */
    public static void hideKeyboardFromContext(Context context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = ((BaseActivity) context).getWindow().getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Keeps the first occurrence of each name in its original order. For example, names Love,
     * Cute, Love give Love, Cute. It locks the same list the load task locks while adding.
     */
    public ArrayList<String> distinctNames(ArrayList<SuggestionItem> sugList) {
        ArrayList<String> activeNames = new ArrayList<>();
        ArrayList<String> thoseNames = new ArrayList<>();
        synchronized (sugList) {
            for (int i = 0; i < sugList.size(); i++) {
                if (!thoseNames.contains(sugList.get(i).getName())) {
                    thoseNames.add("" + sugList.get(i).getName());
                    activeNames.add(sugList.get(i).getName());
                }
            }
        }
        return activeNames;
    }
    @SuppressLint("WrongConstant")
    public String fetchThemes() {
        // The stored base URL is used for the endpoint and is also prefixed onto every relative
        // image and download path in the reply.
        final String baseUrl = this.prefs.getString(AppConfig.baseurl, "");
        String jsonDir = AppConfig.dir_value;
        String searchFile = AppConfig.serchjson;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The server picks which data to return from the "value" parameter.
        params.put("value", "search_theme");
        client.post(baseUrl + "GetData." + AppConfig.apidomain, params, new AsyncHttpResponseHandler() {
            // The reply bytes are turned into a String and parsed off the main thread by
            // ThemeListLoadTask.
            public void onSuccess(int i, Header[] headerArr, byte[] bArr) {
                new ThemeListLoadTask(new String(bArr), baseUrl).execute(new String[0]);
            }

            // Any HTTP failure swaps in the no-internet view.
            public void onFailure(int error, Header[] headers, byte[] responseBody, Throwable e) {
                SearchOnlineThemeActivity.this.showNoInternetView();
            }
        });
        // The return value carries nothing; results arrive only through the callbacks above.
        return "";
    }

    /**
     * Parses the server JSON into the activity's shared lists in doInBackground, then builds the
     * chip cloud from categoryNames on the UI thread in onPostExecute.
     */
    public class ThemeListLoadTask extends AsyncTask<String, Integer, String> {
        String downloadLink = "";
        String jsonData;
        String baseUrl;

        public ThemeListLoadTask(String jsonDataIn, String baseUrlIn) {
            this.jsonData = jsonDataIn;
            baseUrl=baseUrlIn;
        }

        @Override
        public String doInBackground(String... params) {
            try {
                categoryNames = new ArrayList<>();
                // A null body returns with an empty category list, so onPostExecute builds no
                // chips and only hides the progress layout.
                if (this.jsonData == null) {
                    return null;
                }
                JSONArray dataList = null;
                try {
                    // Expects a top-level object holding a "theme_list" array. On a parse error
                    // dataList stays null, and the loop's exception is caught by the outer catch,
                    // so nothing is added.
                    dataList = new JSONObject(this.jsonData).getJSONArray("theme_list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject themeJson = dataList.getJSONObject(i);
                    String name = themeJson.getString("name");
                    String folderName = themeJson.getString("folder_name");
                    String packageName = themeJson.getString("pkg_name");
                    // Paths in the reply are relative. A base of X/ and a preview_img of a.png
                    // give X/a.png.
                    String previewLink = baseUrl + themeJson.getString("preview_img");
                    String big_preview = baseUrl + themeJson.getString("big_preview");
                    String mobile_preview = baseUrl + themeJson.getString("mobile_preview");
                    String isAvailable = themeJson.getString("is_available");
                    // Only the exact string "true" counts as available.
                    if (isAvailable.equals("true")) {
                        this.downloadLink = baseUrl + themeJson.getString("direct_download_link");
                    }
                    String isDownload = themeJson.getString("is_download");
                    String active_Users = themeJson.getString("total_count");
                    String cat_Name = themeJson.getString("category_name");
                    String view_It = themeJson.getString("is_show");
                    // Themes whose package is installed, or whose folder already exists under the
                    // download path, stay out of allThemes. They still feed the suggestions and
                    // categories below.
                    boolean installed = isPackageInstalled(packageName);
                    if (!installed) {
                        String tPath = StoragePaths.getThemeDownloadPath();
                        if (!new File(tPath + folderName).exists()) {
                            ThemeItem item = new ThemeItem(name, folderName, packageName, previewLink, big_preview, mobile_preview, isAvailable, this.downloadLink, isDownload, active_Users, cat_Name, view_It);
                            allThemes.add(item);
                        }
                    }
                    String catName=null;
                    try {
                        catName = themeJson.getString("category_name");
                        synchronized (suggestions) {
                            // A category name is added only when contains reports it missing, but
                            // every theme name is added. Duplicates among those are removed later
                            // by distinctNames.
                            if (!suggestions.contains(new SuggestionItem(themeJson.getString("category_name")))) {
                                suggestions.add(new SuggestionItem(themeJson.getString("category_name")));
                            }
                            suggestions.add(new SuggestionItem(themeJson.getString("name")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty category name never becomes a chip, and a repeated one is kept
                    // once.
                    if (catName.isEmpty() && catName.isEmpty()) {
                    } else if (!categoryNames.contains(catName)) {
                        categoryNames.add(catName);
                    }
                    // Shuffles the category list, so chip order varies from load to load.
                    Collections.shuffle(categoryNames);
                }
            } catch (Exception e2) {
                // An exception stops the remaining items, but items already added stay in the
                // lists.
                Log.v("Exception :", e2.getMessage());
            }
            return null;
        }

        /**
         * Runs on the UI thread before doInBackground and shows the progress overlay for the load.
         */
        public void onPreExecute() {
            super.onPreExecute();
            categoryNames = new ArrayList();
            progressLayout.setVisibility(View.VISIBLE);
            SearchOnlineThemeActivity.this.tagsLayout.setVisibility(View.VISIBLE);
        }

        public void onPostExecute(String string) {
            // With no categories the chip cloud is left untouched; the progress layout is hidden
            // either way.
            if (categoryNames.size() > 0) {
                SearchOnlineThemeActivity.this.showTagsView();
                // Labels are passed in categoryNames order, which is what lets chipSelected turn
                // an index back into a name. SINGLE mode keeps at most one chip selected.
                new ChipCloud.Configure().chipCloud(SearchOnlineThemeActivity.this.chipCloud).labels((String[]) categoryNames.toArray(new String[categoryNames.size()])).mode(ChipCloud.Mode.SINGLE).allCaps(false).gravity(com.adroitandroid.chipcloud.FlowLayout.Gravity.CENTER).textSize(SearchOnlineThemeActivity.this.getResources().getDimensionPixelSize(R.dimen.default_textsize)).verticalSpacing(SearchOnlineThemeActivity.this.getResources().getDimensionPixelSize(R.dimen.vertical_spacing)).minHorizontalSpacing(SearchOnlineThemeActivity.this.getResources().getDimensionPixelSize(R.dimen.min_horizontal_spacing)).typeface(Typeface.DEFAULT).chipListener(new com.adroitandroid.chipcloud.ChipListener() {
                    @SuppressLint("WrongConstant")
                    public void chipDeselected(int index) {
                        SearchOnlineThemeActivity.this.tagsLayout.setVisibility(View.VISIBLE);
                        SearchOnlineThemeActivity.this.recyclerView.setVisibility(View.GONE);
                        SearchOnlineThemeActivity.this.showSuggestions = true;
                    }

                    @SuppressLint("WrongConstant")
                    public void chipSelected(int index) {
                        // The bounds check guards an index against a categoryNames list that a
                        // later load has replaced with a shorter one.
                        if (SearchOnlineThemeActivity.this.categoryNames != null && SearchOnlineThemeActivity.this.categoryNames.size() > index) {
                            // Set before setText, because setText fires onTextChanged; that call
                            // then installs an empty adapter so the drop-down offers nothing for
                            // the chip's text.
                            SearchOnlineThemeActivity.this.showSuggestions = false;
                            SearchOnlineThemeActivity.this.searchEdit.setText(SearchOnlineThemeActivity.this.categoryNames.get(index));
                            SearchOnlineThemeActivity.this.searchEdit.setSelection(SearchOnlineThemeActivity.this.searchEdit.getText().length());
                            SearchOnlineThemeActivity.this.tagsLayout.setVisibility(View.GONE);
                            SearchOnlineThemeActivity.this.recyclerView.setVisibility(View.VISIBLE);
                            SearchOnlineThemeActivity.this.backButton.setVisibility(View.VISIBLE);
                            SearchOnlineThemeActivity.this.hideSoftKeyboard();
                            // The query is the category name, so ThemeSearchTask matches it
                            // through categoryName.
                            new ThemeSearchTask().execute(new String[]{"" + SearchOnlineThemeActivity.this.searchEdit.getText()});
                        }
                    }
                }).build();

            }

            SearchOnlineThemeActivity.this.progressLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 and 1 are the ActivityInfo values for unspecified and portrait. On API 26 the
        // orientation is left free; on every other level it is locked to portrait.
        setRequestedOrientation(Build.VERSION.SDK_INT == 26 ? -1 : 1);
        setContentView(R.layout.activity_search_online_theme);
        this.prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        this.searchEdit = findViewById(R.id.edt_search);
        this.recyclerView = findViewById(R.id.rv_search);
        this.progressLayout = findViewById(R.id.rel_progress);
        this.tagsLayout = findViewById(R.id.tags_laoyut);
        this.backButton = findViewById(R.id.back_close);
        this.chipCloud = findViewById(R.id.chip_cloud);
        this.noInternetLayout = findViewById(R.id.NoInternetlayout);
        this.refreshButton = findViewById(R.id.refresh_layout_click);
        this.backCloseLayout = findViewById(R.id.lay_back_close);
        // Two columns; the spacing decoration is given the same span count of 2.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.packageManager = getPackageManager();
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(2, 0, false));
        this.searchEdit.setOnItemClickListener(this);
        // Runs a search on the keyboard action when the box has text, and otherwise shows a toast.
        // Returning false lets the default action handling continue.
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressLint("WrongConstant")
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                if (SearchOnlineThemeActivity.this.searchEdit.getText().length() > 0) {
                    SearchOnlineThemeActivity.this.tagsLayout.setVisibility(View.GONE);
                    SearchOnlineThemeActivity.this.recyclerView.setVisibility(View.VISIBLE);
                    SearchOnlineThemeActivity.this.backButton.setVisibility(View.VISIBLE);
                    SearchOnlineThemeActivity.this.searchEdit.dismissDropDown();
                    new ThemeSearchTask().execute(new String[]{"" + SearchOnlineThemeActivity.this.searchEdit.getText()});
                } else {
                    Toast.makeText(SearchOnlineThemeActivity.this.getApplicationContext(), "Enter Something...!", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        // Without a network no request is made and only the no-internet view is shown.
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            showTagsView();
            this.progressLayout.setVisibility(View.VISIBLE);
            fetchThemes();
        } else {
            showNoInternetView();
        }
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View arg0) {
                // Clearing the text first fires the text watcher with an empty string, so no
                // drop-down is shown during the reload.
                SearchOnlineThemeActivity.this.searchEdit.setText("");
                if (AppUtils.isNetworkAvailable(SearchOnlineThemeActivity.this.getApplicationContext())) {
                    SearchOnlineThemeActivity.this.showTagsView();
                    SearchOnlineThemeActivity.this.progressLayout.setVisibility(View.VISIBLE);
                    SearchOnlineThemeActivity.this.fetchThemes();
                    return;
                }
                SearchOnlineThemeActivity.this.progressLayout.setVisibility(View.GONE);
                SearchOnlineThemeActivity.this.showNoInternetView();
            }
        });
        // The icon and its wrapping layout share the same clear behaviour.
        this.backButton.setOnClickListener(new ClearSearchClickListener());
        this.backCloseLayout.setOnClickListener(new ClearSearchClickListener());
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @SuppressLint("WrongConstant")
            public void onTextChanged(CharSequence cs, int var2, int var3, int var4) {
                // The drop-down is shown only for non-empty text. A BadTokenException, raised when
                // the window cannot show it, is ignored.
                if (cs.length() > 0) {
                    try {
                        SearchOnlineThemeActivity.this.searchEdit.showDropDown();
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
                // Each keystroke rebuilds the adapter from the distinct suggestion names, so
                // entries added by a load that is still running appear on the next change.
                if (SearchOnlineThemeActivity.this.showSuggestions) {
                    SearchOnlineThemeActivity.this.searchEdit.setAdapter(new ArrayAdapter(SearchOnlineThemeActivity.this.getApplicationContext(), R.layout.item_autocomplete_for_search_result, SearchOnlineThemeActivity.this.distinctNames(SearchOnlineThemeActivity.this.suggestions)));
                    return;
                }
                // Reached once after a chip selection: the flag is restored and an empty adapter
                // hides suggestions for the chip's text.
                SearchOnlineThemeActivity.this.showSuggestions = true;
                SearchOnlineThemeActivity.this.searchEdit.setAdapter(new ArrayAdapter(SearchOnlineThemeActivity.this.getApplicationContext(), R.layout.item_autocomplete_for_search_result, new ArrayList()));
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @SuppressLint("WrongConstant")
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Drops repeated folder names and themes whose folder already exists on disk.
    public ArrayList<ThemeItem> filterDownloaded(ArrayList<ThemeItem> themeList) {
        // Keeps the first item for each folder name. It checks the disk at call time, so themes
        // downloaded after the load drop out. With folders a, a, b where b exists on disk, only
        // the first a is kept.
        ArrayList<ThemeItem> onlyDownloadable = new ArrayList<>();
        ArrayList<String> thoseFolderNames = new ArrayList<>();
        for (int i = 0; i < themeList.size(); i++) {
            if (!thoseFolderNames.contains(themeList.get(i).folderName)) {
                if (!new File(StoragePaths.getThemeDownloadPath() + themeList.get(i).folderName).exists()) {
                    thoseFolderNames.add("" + themeList.get(i).folderName);
                    onlyDownloadable.add(themeList.get(i));
                }
            }
        }
        return onlyDownloadable;
    }

    /**
     * Matches allThemes against the query by exact, case-sensitive equality with either
     * categoryName or name. For example, "Love" matches a category of Love but not love or Lovely.
     */
    class ThemeSearchTask extends AsyncTask<String, String, String> {
        private ThemeSearchTask() {
        }

        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            // Cleared on the UI thread before doInBackground starts adding matches.
            SearchOnlineThemeActivity.this.searchResults.clear();
            super.onPreExecute();
            SearchOnlineThemeActivity.this.progressLayout.setVisibility(View.VISIBLE);
        }

        public String doInBackground(String... parms) {
            try {
                // An empty allThemes, because the load failed or has not finished, shows the
                // no-internet view instead of results.
                if (SearchOnlineThemeActivity.this.allThemes.size() > 0) {
                    for (int i = 0; i < SearchOnlineThemeActivity.this.allThemes.size(); i++) {
                        if (SearchOnlineThemeActivity.this.allThemes.get(i).categoryName.equals(parms[0]) || SearchOnlineThemeActivity.this.allThemes.get(i).name.equals(parms[0])) {
                            SearchOnlineThemeActivity.this.searchResults.add(SearchOnlineThemeActivity.this.allThemes.get(i));
                        }
                    }
                } else {
                    // The call goes through runOnUiThread because this code runs on the background
                    // thread.
                    SearchOnlineThemeActivity.this.runOnUiThread(SearchOnlineThemeActivity.this::showNoInternetView);
                }
            } catch (Exception e) {
                SearchOnlineThemeActivity.this.runOnUiThread(SearchOnlineThemeActivity.this::showNoInternetView);
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Zero matches also end in the no-internet view; otherwise the filtered results get a
            // new adapter for each search.
            if (SearchOnlineThemeActivity.this.searchResults.size() > 0) {
                SearchOnlineThemeActivity.this.searchResults = SearchOnlineThemeActivity.this.filterDownloaded(SearchOnlineThemeActivity.this.searchResults);
                SearchOnlineThemeActivity searchOnlineThemeActivity = SearchOnlineThemeActivity.this;
                searchOnlineThemeActivity.themeAdapter = new ThemeDownloadAdapter(searchOnlineThemeActivity.getApplicationContext(), SearchOnlineThemeActivity.this.searchResults, "Exit", SearchOnlineThemeActivity.this);
                SearchOnlineThemeActivity.this.recyclerView.setAdapter(SearchOnlineThemeActivity.this.themeAdapter);
                SearchOnlineThemeActivity.this.progressLayout.setVisibility(View.GONE);
                return;
            }
            SearchOnlineThemeActivity.this.progressLayout.setVisibility(View.GONE);
            SearchOnlineThemeActivity.this.showNoInternetView();
        }
    }

    /**
     * Tags view: hides the no-internet view and the results grid.
     */
    @SuppressLint("WrongConstant")
    public void showTagsView() {
        this.noInternetLayout.setVisibility(View.GONE);
        this.tagsLayout.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }

    /**
     * No-internet view: hides the tags and the results grid. The refresh button in it restarts the
     * load.
     */
    @SuppressLint("WrongConstant")
    public void showNoInternetView() {
        this.noInternetLayout.setVisibility(View.VISIBLE);
        this.tagsLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public boolean isPackageInstalled(String packageName) {
        try {
            this.packageManager.getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Glide requests for this activity are released only when it is finishing, not on a
     * configuration change.
     */
    public void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clearing the text fires the text watcher, and the view then goes back from results to tags.
     */
    class ClearSearchClickListener implements View.OnClickListener {
        private ClearSearchClickListener() {
        }

        @SuppressLint("WrongConstant")
        public void onClick(View view) {
            SearchOnlineThemeActivity.this.searchEdit.getText().clear();
            SearchOnlineThemeActivity.this.recyclerView.setVisibility(View.GONE);
            SearchOnlineThemeActivity.this.tagsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With tags visible the activity finishes, but the checks below still run. Otherwise, back
     * hides the progress overlay first, then returns from results to tags and clears the query,
     * and only then closes.
     */
    public void onBackPressed() {
        if (this.tagsLayout.getVisibility() == View.VISIBLE) {
            finish();
        }
        if (this.progressLayout.getVisibility() == View.VISIBLE) {
            this.progressLayout.setVisibility(View.GONE);
        } else if (this.recyclerView.getVisibility() == View.VISIBLE) {
            this.recyclerView.setVisibility(View.GONE);
            this.tagsLayout.setVisibility(View.VISIBLE);
            this.searchEdit.getText().clear();
        } else {
            finish();
        }
    }

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly is
     * not forced closed. With no focused view nothing happens.
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }


    /**
     * Called when the user leaves with Home; the keyboard is hidden unless the activity is already
     * finishing.
     */
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (!isFinishing()) {
            hideKeyboardFromContext(this);
        }
    }

    @SuppressLint("WrongConstant")
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        this.tagsLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.VISIBLE);
        hideSoftKeyboard();
        new ThemeSearchTask().execute(new String[]{"" + this.searchEdit.getText()});
    }
}
