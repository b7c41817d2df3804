/*
 * Shows downloadable keyboard-theme backgrounds grouped by category in an expandable list, and
 * lets the user take or pick an image of their own. onCreateView wires the views, attaches a
 * NestedExpandableAdapter to the shared backgroundGroups list and, on first load, calls
 * loadBackgrounds. That method posts to the server's GetData endpoint and hands the response body
 * to BackgroundLoadTask. The task clears the list in onPreExecute, parses groups off the main
 * thread and appends them in onPostExecute. A picked image comes back through onActivityResult
 * with request code 100 and goes on to a crop screen, while setMenuVisibility sets up the host
 * CreateThemeActivity's option tabs each time this page is shown.
 */
package app.theme;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.lanraria.imagecropview.ICCropActivity;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.nestedrecyclerview.NestedAnimatedRecyclerView;
import com.rensabex.artfontskeyboard.nestedrecyclerview.NestedExpandableAdapter;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import composingBuffer.BackgroundModel;
import model.SoundCategory;

import app.background.BackgroundInfo;
import app.common.AppConfig;
import app.common.AppUtils;
import app.config.StoragePaths;
import com.albelio.PrefKeys;

import picker.PickerLauncher;
import pickermodel.PickedImage;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeBackgroundFragment extends Fragment {

    /**
     * Option entries rebuilt every time this page becomes visible and handed to the host
     * activity's setupThemeViews.
     */
    ArrayList<SoundCategory> menuItems;
    View rootView;
    Context context;
    SharedPreferences prefs;
    NestedAnimatedRecyclerView recyclerView;
    /**
     * Distinct cat_name values, in the order they first appear in the response; each load task
     * replaces this list, so repeated refreshes do not pile up categories.
     */
    List<String> categories = new ArrayList<>();
    /**
     * The adapter is given this exact list instance in onCreateView, so the load task clears and
     * refills it in place; assigning a new list here would leave the adapter showing the old one.
     */
    List<BackgroundInfo> backgroundGroups = new ArrayList<>();
    NestedExpandableAdapter adapter;
    /**
     * Starts true and becomes false only when a response holds at least one background;
     * onCreateView fetches only while it is still true, so a recreated view keeps the groups
     * already loaded.
     */
    boolean firstLoad = true;
    RelativeLayout noInternetLayout;
    ImageView refreshButton;
    ProgressBar progressBar;
    ImageView cameraButton;
    ImageView galleryButton;
    /**
     * Both are overwritten for every JSON item while parsing, so after a category's inner loop
     * they hold the values of the last item in the whole array, not the last item of that
     * category.
     */
    public String lastThumbUrl;
    public String lastBgUrl;

    /**
     * Used when the framework recreates the fragment; context then stays null until onCreateView
     * takes it from getActivity().
     */
    public ThemeBackgroundFragment() {
    }

    @SuppressLint("ValidFragment")
    public ThemeBackgroundFragment(Context ctx) {
        context = ctx;
    }

    // Builds the app's external data path; the result is not kept.
    private void ensureExternalDir(Context context) {
        new StringBuilder().append(StoragePaths.getStorageRoot(context)).append("/Android/data/" + StoragePaths.appFolderName + "/");
    }

    @SuppressLint("WrongConstant")
    public String loadBackgrounds() {
        hideNoInternetLayout();
        progressBar.setVisibility(View.VISIBLE);

        final String baseUrl = prefs.getString(AppConfig.baseurl, "");

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Sends back_file without its last extension, e.g. "bg.json" becomes "bg"; if the name has
        // no dot, lastIndexOf gives -1 and substring throws before any request is made.
        params.put("value", AppConfig.back_file.substring(0, AppConfig.back_file.lastIndexOf(".")));

        // The endpoint is baseUrl + "GetData." + apidomain, with the base URL read from
        // preferences (empty when never stored).
        client.post(baseUrl + "GetData." + AppConfig.apidomain, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // The body is turned into a String with the platform default charset, and JSON
                // parsing is moved to BackgroundLoadTask so it runs off the main thread.
                new BackgroundLoadTask(new String(body), baseUrl).execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // Called for network errors and for non-2xx status codes alike; either way the
                // spinner is hidden and the retry layout shown.
                showNoInternetLayout();
            }
        });
        return "";
    }

    @SuppressLint("WrongConstant")
    public void hideNoInternetLayout() {
        noInternetLayout.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void showNoInternetLayout() {
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The DIYBackground folder is created on every result, before the request code is even
        // checked.
        File customBgDir = new File(StoragePaths.getFilePath() + "DIYBackground/");
        if (!customBgDir.exists()) {
            new File(StoragePaths.getFilePath() + "DIYBackground/").mkdirs();
        }
        // Only the picker's request code 100, used by both the camera and gallery launches, with a
        // successful result is handled; single-image mode means the first entry is the only picked
        // image.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            PickedImage image = (PickedImage) data.getParcelableArrayListExtra("ImagePickerImages").get(0);
            Intent intent = new Intent(context, ICCropActivity.class);
            intent.putExtra("image_uri", image.getPath());
            // Started with startActivity, not for a result, so no crop result returns to this
            // fragment.
            context.startActivity(intent);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ensureExternalDir(getActivity().getApplicationContext());
        rootView = inflater.inflate(R.layout.fragment_bg_theme, container, false);
        // loadBackgrounds reads the base URL from these preferences, so they must be assigned
        // before the first load below.
        prefs = getActivity().getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        prefs.edit();
        // Null when the fragment was built with the no-argument constructor.
        if (context == null) {
            context = getActivity();
        }

        recyclerView = rootView.findViewById(R.id.expandableListView);
        noInternetLayout = rootView.findViewById(R.id.NoInternetlayout);
        refreshButton = rootView.findViewById(R.id.refresh_layout_click);
        progressBar = rootView.findViewById(R.id.center_progressbar);
        cameraButton = rootView.findViewById(R.id.image_camera);
        galleryButton = rootView.findViewById(R.id.image_gallery);

        // The adapter is built only while attached; if construction throws, adapter stays null,
        // which the load task's null checks allow for.
        if (isAdded() && context != null) {
            try {
                adapter = new NestedExpandableAdapter(getContext(), backgroundGroups);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                // ignored
            }
        }

        // Fetches only while no background has been loaded yet; without network the retry layout
        // is shown instead.
        if (firstLoad) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadBackgrounds();
            } else {
                showNoInternetLayout();
            }
        }

        // The retry button fetches again whatever firstLoad says; the task clears the old groups
        // before adding the new ones, so groups are not duplicated.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loadBackgrounds();
                } else {
                    showNoInternetLayout();
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only once CAMERA permission is granted, in camera-only
                // single-image mode with request code 100 so onActivityResult recognises the
                // result; a denial reaches the empty onPermissionResult and nothing happens.
                PermissionDialogHelper.requestPermission(getContext(), new PermissionDialogHelper.PermissionResultCallback() {
                    @Override
                    public void onPermissionGranted() {
                        PickerLauncher.with(ThemeBackgroundFragment.this).setFolderMode(false).setCameraOnly(true).setFolderTitle("Album").setMultipleMode(false).setMaxSize(10).setToolbarColor("#060420").setAlwaysShowDoneButton(true).setRequestCode(100).setKeepScreenOn(true).start();
                    }

                    @Override
                    public void onPermissionResult(boolean granted) {
                    }
                }, new String[]{Manifest.permission.CAMERA});
            }
        });

        // Returning true marks the click as handled, so the list's own non-animated expand or
        // collapse does not also run after the animated one.
        recyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (recyclerView.isGroupExpanded(groupPosition)) {
                    recyclerView.collapseGroupWithAnimation(groupPosition);
                } else {
                    recyclerView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker setup as the camera button, but in folder (gallery) mode and gated
                // on the storage read and write permissions.
                PermissionDialogHelper.requestPermission(getContext(), new PermissionDialogHelper.PermissionResultCallback() {
                    @Override
                    public void onPermissionGranted() {
                        PickerLauncher.with(ThemeBackgroundFragment.this).setFolderMode(true).setCameraOnly(false).setFolderTitle("Album").setMultipleMode(false).setMaxSize(10).setToolbarColor("#060420").setAlwaysShowDoneButton(true).setRequestCode(100).setKeepScreenOn(true).start();
                    }

                    @Override
                    public void onPermissionResult(boolean granted) {
                    }
                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        });

        return rootView;
    }

    @Override
    public void setMenuVisibility(boolean show) {
        super.setMenuVisibility(show);
        if (show) {
            try {
                if (getActivity() != null && AppUtils.isNetworkAvailable(getActivity()) && backgroundGroups == null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // ignored
            }

            menuItems = new ArrayList<>();
            menuItems.add(new SoundCategory("TEXT COLOR", "from_bg"));
            menuItems.add(new SoundCategory("MENU COLOR", "from_bg"));
            if (!StoragePaths.gifReady) {
                menuItems.add(new SoundCategory("BLUR", "from_bg"));
            }
            menuItems.add(new SoundCategory("BG COLOR", "from_bg"));

            ((CreateThemeActivity) getActivity()).setupThemeViews(menuItems);
            ((CreateThemeActivity) getActivity()).showOptions("from_bg", 0);
            // Flags the background page as active, setting downloadEnabled and dataReady, then
            // shows the activity's bottom bar and content view.
            StoragePaths.downloadEnabled = true;
            CreateThemeActivity.showBottomBar();
            CreateThemeActivity.showContentView();
            StoragePaths.dataReady = true;
        }
    }

    /**
     * Runs onPreExecute on the main thread, then doInBackground on a worker thread, then
     * onPostExecute on the main thread again.
     */
    public class BackgroundLoadTask extends AsyncTask<String, Integer, String> {
        String category;
        String jsonText;
        String baseUrl;
        /**
         * Filled on the worker thread and moved into backgroundGroups only in onPostExecute, so
         * the adapter's list changes only on the main thread.
         */
        List<BackgroundInfo> parsedGroups = new ArrayList<>();

        public BackgroundLoadTask(String json, String url) {
            jsonText = json;
            baseUrl = url;
        }

        @Override
        @SuppressLint("WrongConstant")
        public String doInBackground(String... params) {
            try {
                if (jsonText != null) {
                    JSONObject data = new JSONObject(jsonText);
                    JSONArray bgArray = data.getJSONArray("DIY_background");
                    // An empty array leaves firstLoad true, so the next onCreateView fetches
                    // again, and no groups are posted.
                    if (bgArray.length() < 1) {
                        firstLoad = true;
                        return null;
                    }
                    firstLoad = false;

                    for (int i = 0; i < bgArray.length(); i++) {
                        JSONObject item = bgArray.getJSONObject(i);
                        String catName = item.getString("cat_name");
                        if (!categories.contains(catName)) {
                            categories.add(catName);
                        }
                    }

                    for (String catName : categories) {
                        ArrayList<BackgroundModel> children = new ArrayList<>();
                        for (int i = 0; i < bgArray.length(); i++) {
                            JSONObject item = bgArray.getJSONObject(i);
                            String bgName = item.getString("bg_name");
                            lastThumbUrl = item.getString("bg_thumb");
                            lastBgUrl = item.getString("bg");
                            category = item.getString("cat_name");
                            if (catName.equals(category)) {
                                children.add(new BackgroundModel(bgName, lastThumbUrl, lastBgUrl, category));
                            }
                        }
                        BackgroundInfo backgroundInfo = new BackgroundInfo();
                        // Group image name: everything of the last thumb path up to and including
                        // its first slash, then the category and ".webp"; e.g. thumb
                        // "thumbs/x.webp" and category "Nature" give baseUrl +
                        // "thumbs/Nature.webp".
                        backgroundInfo.name = baseUrl + lastThumbUrl.substring(0, lastThumbUrl.indexOf('/') + 1) + catName + ".webp";
                        backgroundInfo.items = children;
                        parsedGroups.add(backgroundInfo);
                    }
                } else {
                    firstLoad = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(String result) {
            // The spinner is hidden whatever the outcome; an empty result leaves the list empty
            // without showing the retry layout.
            progressBar.setVisibility(View.GONE);
            // Moves the parsed groups into the list on the UI thread and notifies; the adapter
            // already holds this list.
            backgroundGroups.addAll(parsedGroups);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
            // Old categories and groups are dropped and the adapter told at once, so stale rows
            // vanish while the new request is parsed.
            categories = new ArrayList<>();
            backgroundGroups.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
