/*
 * Shows a two-column grid of downloadable fancy fonts and saves a chosen font's decoded character
 * items. onCreate wires the views and preferences, shows a native ad, and calls loadFancyList when
 * a network is available. That fetches a JSON index through a shared Volley queue, and
 * LoadFancyListTask parses it into fancyFonts off the main thread, then rebinds the adapter.
 * downloadFont fetches one font's JSON while a thumbnail downloads separately. DecodeFontTask
 * unescapes the items, hands them to AnalyticsTracker for storage, and dismisses the progress
 * dialog opened by downloadFont.
 */
package com.rensabex.artfontskeyboard.allactivity;

import app.config.StoragePaths;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;
import app.common.AppUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.facebook.ads.NativeBannerAdView;
import com.rensabex.artfontskeyboard.R;

import ads.AdManager;

import app.adapter.FancyFontAdapter2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsTracker;

import com.albelio.PrefKeys;

import model.FancyFontItem;

public class DownloadFancyFontActivity extends Activity {
   /**
    * Static handle to the most recently created instance, assigned in onCreate.
    */
   public static DownloadFancyFontActivity instance;



    FancyFontAdapter2 adapter;
    /**
     * Shared list that the adapter displays; LoadFancyListTask appends parsed entries to it from a
     * background thread.
     */
    ArrayList<FancyFontItem> fancyFonts;
    RecyclerView recyclerView;
    TextView waitText;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    /**
     * One editor obtained in onCreate and reused by every preference write in this class.
     */
    SharedPreferences.Editor prefsEditor;
    AdManager nativeAdManager;
    ImageView backButton,refreshButton;
    RelativeLayout contentsLayout,noInternetLayout;
    private RequestQueue requestQueue;

    /**
     * Lazily creates the single Volley queue so that both the list request and font requests share
     * it; onDestroy stops it and resets it to null.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public static String unescapeUnicode(String string) {
        int length = string.length();
        StringBuffer buffer = new StringBuffer(length);
        int i = 0;
        while (i < length) {
            int i2 = i + 1;
            char charAt = string.charAt(i);
            if (charAt == '\\') {
                // Moves past both the backslash and the escape letter, so i now points at the
                // first hex digit when the letter is 'u'.
                i = i2 + 1;
                charAt = string.charAt(i2);
                if (charAt == 'u') {
                    int i3 = 0;
                    int i4 = 0;
                    // Reads exactly four hex digits, shifting the accumulator one nibble per
                    // digit; for "0041" it goes 0, 0, 4, 65.
                    while (i3 < 4) {
                        i2 = i + 1;
                        charAt = string.charAt(i);
                        switch (charAt) {
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                // Adds the letter's code plus 10 here; the shared subtraction
                                // below removes 'A', so 'C' contributes 12.
                                i4 = ((i4 << 4) + 10) + charAt;
                                charAt = 'A';
                                break;
                            default:
                                switch (charAt) {
                                    case 'a':
                                    case 'b':
                                    case 'c':
                                    case 'd':
                                    case 'e':
                                    case 'f':
                                        i4 = ((i4 << 4) + 10) + charAt;
                                        charAt = 'a';
                                        break;
                                    default:
                                        switch (charAt) {
                                            case '0':
                                            case '1':
                                            case '2':
                                            case '3':
                                            case '4':
                                            case '5':
                                            case '6':
                                            case '7':
                                            case '8':
                                            case '9':
                                                i4 = (i4 << 4) + charAt;
                                                charAt = '0';
                                                break;
                                            default:
                                                // Any character that is not a hex digit inside the
                                                // four-digit group aborts the whole decode.
                                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                                        }
                                }
                        }
                        // Turns the raw character code into its digit value by subtracting the
                        // base character set just above.
                        i4 -= charAt;
                        i3++;
                        i = i2;
                    }
                    charAt = (char) i4;
                } else if (charAt == 't') {
                    charAt = '\t';
                } else if (charAt == 'r') {
                    charAt = '\r';
                } else if (charAt == 'n') {
                    charAt = '\n';
                } else if (charAt == 'f') {
                    charAt = '\f';
                }
                // For escape letters not listed, charAt is still the escaped character itself, so
                // it is appended unchanged.
                buffer.append(charAt);
            } else {
                buffer.append(charAt);
                i = i2;
            }
        }
        return buffer.toString();
    }

    /**
     * Chooses the ad network from the "AllNative" preference, and rotation state persists across
     * visits in preferences. "both" and "ad-fb" flip the boolean "AllNativeAds", which defaults to
     * true, so the first call shows admob. "tripple" stores the next network in
     * "AllNativeAdsData": admob, then adx, then fb, then admob again. A stored value other than
     * those three shows nothing. An unknown or missing "AllNative" value hides the container.
     */
    private void loadNativeAd(RelativeLayout adContainer) {
        if (prefs.getString("AllNative", "blank").equals("admob")) {
            /*If admob is selected then native ads will display from admob */
            nativeAdManager.showAdmobNative(DownloadFancyFontActivity.this, DownloadFancyFontActivity.this, adContainer, true);
        } else if (prefs.getString("AllNative", "blank").equals("fb")) {
            /*If facebook is selected then native ads will display from facebook */
            nativeAdManager.showFacebookNativeBanner(DownloadFancyFontActivity.this, DownloadFancyFontActivity.this, adContainer, NativeBannerAdView.Type.HEIGHT_100, false);
        } else if (prefs.getString("AllNative", "blank").equals("adx")) {
            /*If adx is selected then native ads will display from adx */
            nativeAdManager.showAdxNative(DownloadFancyFontActivity.this, DownloadFancyFontActivity.this, adContainer, true);
        } else if (prefs.getString("AllNative", "blank").equals("both")) {
            /*If both is selected then native ads will alternate between admob and adx */
            if (!prefs.getBoolean("AllNativeAds", true)) {
                nativeAdManager.showAdxNative(DownloadFancyFontActivity.this, DownloadFancyFontActivity.this, adContainer, true);
                prefsEditor.putBoolean("AllNativeAds", true);
            } else {
                nativeAdManager.showAdmobNative(DownloadFancyFontActivity.this, DownloadFancyFontActivity.this, adContainer, true);
                prefsEditor.putBoolean("AllNativeAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("AllNative", "blank").equals("ad-fb")) {
            /*If ad-fb is selected then native ads will alternate between admob and facebook */
            if (!prefs.getBoolean("AllNativeAds", true)) {
                nativeAdManager.showFacebookNativeBanner(DownloadFancyFontActivity.this, DownloadFancyFontActivity.this, adContainer, NativeBannerAdView.Type.HEIGHT_100, false);
                prefsEditor.putBoolean("AllNativeAds", true);
            } else {
                nativeAdManager.showAdmobNative(DownloadFancyFontActivity.this, DownloadFancyFontActivity.this, adContainer, true);
                prefsEditor.putBoolean("AllNativeAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
        /*If triple is selected then native ads will rotate through admob, adx and facebook */
        else if (prefs.getString("AllNative", "blank").equals("tripple")) {
            if (prefs.getString("AllNativeAdsData", "admob").equals("admob")) {
                prefsEditor.putString("AllNativeAdsData", "adx");
                nativeAdManager.showAdmobNative(DownloadFancyFontActivity.this, DownloadFancyFontActivity.this, adContainer, true);
            } else if (prefs.getString("AllNativeAdsData", "admob").equals("adx")) {
                prefsEditor.putString("AllNativeAdsData", "fb");
                nativeAdManager.showAdxNative(DownloadFancyFontActivity.this, DownloadFancyFontActivity.this, adContainer, true);
            } else if (prefs.getString("AllNativeAdsData", "admob").equals("fb")) {
                prefsEditor.putString("AllNativeAdsData", "admob");
                nativeAdManager.showFacebookNativeBanner(DownloadFancyFontActivity.this, DownloadFancyFontActivity.this, adContainer, NativeBannerAdView.Type.HEIGHT_100, false);
            }
            prefsEditor.apply();
            prefsEditor.commit();
        } else {
            /*If no known option is selected then native ads will not display */
            adContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Returns true only if the file's canonical path lies under the folder. A separator is
     * appended to the folder path first, so "/x/Thumbs2/a" is not treated as inside "/x/Thumbs".
     * Canonicalization resolves "..", so a name like "../a" fails the check, and any IOException
     * yields false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void downloadThumbnail(FancyFontItem item) {
        // The thumbnail is saved as "<name>.webp" in the "Thumbs" folder under the fancy-fonts
        // path.
        String thumbsDir = StoragePaths.getFancyFontsPath()+"Thumbs";
        String thumbName = item.name + ".webp";
        // Returns early when the name is null, or when the name would place the file outside the
        // Thumbs folder.
        if (item.name == null || !isInsideFolder(new File(thumbsDir), new File(thumbsDir, thumbName))) {
            return;
        }
        // The download runs on its own, separate from the Volley font request, at immediate
        // priority.
        AndroidNetworking.download(item.thumbUrl, thumbsDir,  thumbName)
                .setTag("downloadTest")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {

                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onError(ANError error) {

                    }


                    @Override
                    public void onDownloadComplete() {


                    }
                });

    }

    /**
     * Requests the font index at baseUrl + dir_value + font_file and passes the body to
     * LoadFancyListTask. The same baseUrl is used there to resolve each entry's relative file and
     * thumb paths. A missing baseurl preference falls back to the empty string. On any Volley
     * error, the content is hidden and the no-internet layout is shown. The returned empty string
     * carries no result.
     */
    @SuppressLint("WrongConstant")
    public String loadFancyList() {
        waitText.setVisibility(View.VISIBLE);
        String baseUrl = prefs.getString(AppConfig.baseurl,"");
        String url = baseUrl+AppConfig.dir_value+AppConfig.font_file;
        // Request a string response from the provided URL.
        final StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Parsing is moved to an AsyncTask so that large JSON does not run on the
                        // main thread, where Volley delivers responses.
                        new LoadFancyListTask(s,baseUrl).execute();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        waitText.setVisibility(View.GONE);
                        contentsLayout.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    }
                });
        // Add the request to the RequestQueue.
        getRequestQueue().add(stringRequest);
        return "";
    }

    /**
     * Opens the progress dialog, starts the thumbnail download, and fetches the font's JSON from
     * item.fontUrl. The dialog is closed either by DecodeFontTask.onPostExecute or by the error
     * listener here, so every path closes it.
     */
    @SuppressLint("WrongConstant")
    public void downloadFont(FancyFontItem item) {
        progressDialog.show();

        downloadThumbnail(item);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(item.fontUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        new DecodeFontTask(s,item).execute();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
        // Add the request to the RequestQueue.
        getRequestQueue().add(stringRequest);

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DownloadFancyFontActivity.this, HomeActivity.class);
        // Starts HomeActivity as a fresh task, clearing the existing back stack, instead of
        // returning to whatever screen was below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Portrait is locked on every API level except 26, which is left unspecified.
        setRequestedOrientation(Build.VERSION.SDK_INT == 26 ?
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_download_fancyfont);
        instance = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading FancyFont");
        progressDialog.setMessage("Loading...");
        // Style 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner without a percentage.
        progressDialog.setProgressStyle(0);
        progressDialog.setCanceledOnTouchOutside(false);



        recyclerView = findViewById(R.id.rv_fancy_font);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        waitText = findViewById(R.id.txt_wait);
        backButton = findViewById(R.id.fancy_ripple_lay);

        fancyFonts = new ArrayList<>();

        // Preferences and the editor must exist before loadNativeAd runs, because it reads and
        // writes them.
        prefs = getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        nativeAdManager = new AdManager(getApplicationContext());
        loadNativeAd((RelativeLayout) findViewById(R.id.ad_container));

        contentsLayout = findViewById(R.id.rl_contents);
        noInternetLayout = findViewById(R.id.NoInternetlayout);
        refreshButton = findViewById(R.id.refresh_layout_click);


        refreshButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getApplicationContext())){
                    contentsLayout.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                    loadFancyList();
                    // The list is filled asynchronously, so this notify runs before new entries
                    // arrive; LoadFancyListTask later sets a fresh adapter.
                    adapter.notifyDataSetChanged();
                }
            }
        });



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Initializes AnalyticsTracker with the application context only when its trackedEvents
        // collection is empty.
        if (AnalyticsTracker.trackedEvents.size() == 0)
            AnalyticsTracker.init(getApplicationContext());

        // The adapter is created before loadFancyList so that the refresh handler and the initial
        // load can call notifyDataSetChanged on it.
        adapter = new FancyFontAdapter2(this, fancyFonts);
        recyclerView.setAdapter(adapter);

        // Any exception during the initial load is swallowed, leaving the screen in whatever
        // visibility state was reached.
        try {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                contentsLayout.setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
                loadFancyList();
                adapter.notifyDataSetChanged();
            } else {
                contentsLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onDestroy() {
        // Stops the queue so that pending list and font requests do not deliver callbacks to a
        // destroyed activity.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Parses the index JSON on a worker thread and fills the shared fancyFonts list, then rebinds
     * the grid on the main thread.
     */
    public class LoadFancyListTask extends AsyncTask<String, Integer, String> {
        String json, basePath;

        public LoadFancyListTask(String json, String basePath) {
            this.json = json;
            this.basePath = basePath;
        }

        @Override
        public String doInBackground(String... strings) {

            try {
                // Expects an object with a "fancy_list" array. Each entry needs fancy_name,
                // fancy_file, fancy_thumb, is_unicode and is_thumb_display. A missing key or
                // malformed JSON stops the loop, and entries added before the failure stay in the
                // list.
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("fancy_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject fontObject = jsonArray.getJSONObject(i);

                    String name = unescapeUnicode(fontObject.getString("fancy_name"));
                    String fontUrl = basePath + fontObject.getString("fancy_file");
                    String thumbUrl = basePath + fontObject.getString("fancy_thumb");
                    boolean isUnicode = fontObject.getBoolean("is_unicode");
                    boolean isThumb = fontObject.getBoolean("is_thumb_display");

                    fancyFonts.add(new FancyFontItem(name, fontUrl,thumbUrl, isUnicode,isThumb));
                }

            } catch (JSONException ignored) {

            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String s) {
            waitText.setVisibility(View.GONE);

            // Replaces the adapter so the grid picks up the entries added in the background.
            adapter = new FancyFontAdapter2(DownloadFancyFontActivity.this, fancyFonts);
            recyclerView.setAdapter(adapter);
            if (!fancyFonts.isEmpty()) {
                // Only the first entry's thumbnail flag is stored, under "isFancyThumbDisplay", as
                // a single setting for the whole list.
                prefsEditor.putBoolean("isFancyThumbDisplay", fancyFonts.get(0).isThumbDisplay).commit();
            }

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Decodes a font's JSON on a worker thread and, on the main thread, saves the result under the
     * font's name and closes the progress dialog.
     */
    public class DecodeFontTask extends AsyncTask<String, Integer, String> {

        FancyFontItem font;

        String json;
        /**
         * Stays null if parsing fails before the array is sized, and can be partly filled with
         * nulls if a later element fails.
         */
        String[] decodedItems;
        public DecodeFontTask(String json,FancyFontItem font) {
            this.json = json;
            this.font = font;

        }

        @Override
        public String doInBackground(String... strings) {

            try {
                JSONObject jsonObject = new JSONObject(json);
                // Expects an object with an "items" array of strings. Each string is unescaped
                // only when the font is flagged isUnicode, because others are stored verbatim.
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                decodedItems = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    String encodedItemString = jsonArray.getString(i);
                    if (font.isUnicode) {
                        decodedItems[i] = unescapeUnicode(encodedItemString);
                    } else {
                        decodedItems[i] = encodedItemString;
                    }
                }

            } catch (Exception e) {
                // Any failure is only logged, and onPostExecute then decides success from
                // decodedItems.
                Log.i("Something wrong..!", e.getMessage());

            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String s) {

            // Success requires at least one slot. A null array or an empty "items" array dismisses
            // the dialog and shows a toast instead.
            if (decodedItems != null && decodedItems.length > 0) {

                // AnalyticsTracker converts the strings into an integer-keyed map, which is saved
                // under the font name.
                HashMap<Integer, String> keyValue = AnalyticsTracker.parseItems(decodedItems);
                AnalyticsTracker.saveItems(getApplicationContext(),
                        font.name,
                        keyValue
                );
                progressDialog.dismiss();
                // Refreshes the grid so that the adapter can reflect the newly saved font.
                adapter.notifyDataSetChanged();
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Font could not be loaded", Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
