/*
 * Shows an online sticker catalogue in a two-column grid and reveals it 20 items at a time.
 * loadData posts a request to the server address kept in shared preferences. FetchListTask parses
 * the reply on a background thread straight into the static stickers list, and its onPostExecute
 * calls loadMore. loadMore copies the first page into visibleStickers, which StickerAdapter draws,
 * and scrolling to the last item repeats this until allLoaded is set. The loading, firstLoad and
 * allLoaded flags and the two counters are shared by these paths and reset by onCreateView,
 * swipe-to-refresh and the retry button.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rensabex.artfontskeyboard.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import app.adapter.StickerAdapter;
import app.common.AppConfig;
import app.common.AppUtils;
import com.albelio.PrefKeys;
import model.StickerItem;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineStickerFragment extends Fragment {

    GridLayoutManager layoutManager;
    public StickerAdapter adapter;
    public RecyclerView recyclerView;
    RelativeLayout loadMoreLayout,noInternetLayout;
    public SwipeRefreshLayout swipeRefresh;
    ProgressBar loadMoreProgress, centerProgress;
    ImageView refreshButton;
    SharedPreferences prefs;
    /**
     * These lists are static, so every instance shares them. stickers holds every fetched item,
     * and visibleStickers holds only the pages shown so far.
     */
    public static ArrayList<StickerItem> stickers = new ArrayList<>();
    public static ArrayList<StickerItem> visibleStickers = new ArrayList<>();
    /**
     * loadedCount counts items copied into visibleStickers, stepping 0, 20, 40, 45 for 45
     * stickers.
     */
    int totalCount = 0, loadedCount = 0;

    private View rootView;

    public OnlineStickerFragment() {
        // Required empty public constructor
    }

    /**
     * loading blocks scroll paging during a request, and allLoaded stops it once everything is
     * shown. firstLoad selects the centre spinner.
     */
    boolean allLoaded = false, loading = false, firstLoad = true;

    /**
     * Starts one asynchronous fetch of the whole list. The returned string is always empty and
     * says nothing about the outcome.
     */
    @SuppressLint("WrongConstant")
    public String loadData() {
        recyclerView.setVisibility(View.VISIBLE);
        showContent();
        // showContent has just hidden the no-internet layout, so only firstLoad decides between
        // the centre spinner and the footer spinner.
        if (!firstLoad && !(noInternetLayout.getVisibility()==View.VISIBLE)) {
            if (!loading) {
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadMoreProgress.setVisibility(View.VISIBLE);
            }
        } else {
            centerProgress.setVisibility(View.VISIBLE);
            firstLoad = false;
        }

        // Set before the request so scrolling cannot page while it is in flight; onPostExecute
        // clears it.
        loading = true;

        // The server address from preferences serves as the request host and prefixes every path
        // in the reply.
        final String baseUrl = prefs.getString(AppConfig.baseurl,""), jsonDir = AppConfig.dir_value, listFileName = AppConfig.Stickers_json;

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Sends the list file name without its extension, so x.json becomes x. A name without a
        // dot makes substring throw.
        params.put("value",listFileName.substring(0,listFileName.lastIndexOf(".")));

        client.post(baseUrl + "GetData." + AppConfig.apidomain, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                centerProgress.setVisibility(View.GONE);
                // Stops paging. The no-internet view appears only if no stickers were fetched
                // before, so an existing grid stays visible.
                allLoaded = true;
                if (stickers.size() > 0){

                }else{
                    showNoInternet();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset and parses it in
                // FetchListTask, off the main thread.
                String str = new String(responseBody);
                new FetchListTask(str, baseUrl).execute();
            }
        });


        return "";
    }

    @SuppressLint("WrongConstant")
    public void showContent() {
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    public void setupRecyclerView() {
        // Recreates the lists and adapter but leaves loadedCount and allLoaded as they are.
        // onCreateView resets those before calling this, and swipe refresh resets loadedCount.
        stickers = new ArrayList<>();
        visibleStickers = new ArrayList<>();

        adapter = new StickerAdapter(getActivity(), visibleStickers);

        recyclerView.setItemViewCacheSize(20);
        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Every position takes one of the two columns, giving two stickers per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Posted so the jump to the top runs after the layout manager and adapter are attached.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    // Moves the next page of up to 20 fetched items into the visible list
    public void loadMore() {
        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);


            // The visible size before this page, which becomes the insert position for the
            // adapter.
            int start = visibleStickers.size();
            // For 45 stickers, successive calls copy items 0 to 19, then 20 to 39, and then the
            // else branch copies 40 to 44 and sets allLoaded. Under 20 stickers, one call copies
            // all of them.
            if (totalCount >= 20) {
                if (loadedCount + 20 <= totalCount) {
                    for (int i = loadedCount; i < loadedCount + 20; i++) {
                        visibleStickers.add(stickers.get(i));
                    }
                    loadedCount += 20;
                } else {
                    for (int i = loadedCount; i < totalCount; i++) {
                        visibleStickers.add(stickers.get(i));
                    }
                    loadedCount = totalCount;
                    allLoaded = true;
                }
            } else {
                for (int i = 0; i < totalCount; i++) {
                    visibleStickers.add(stickers.get(i));
                }
                allLoaded = true;
            }
            // Notifies only when this call added items, so an empty range is never reported.
            if (visibleStickers.size() > start) {
                adapter.notifyItemRangeInserted(start, visibleStickers.size() - start);
            }
            // The no-argument Handler uses the calling thread's Looper, so this must run on the
            // main thread. After one second the last item is refreshed and the footer spinner
            // hidden.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (visibleStickers.size() != 0) {
                        adapter.notifyItemChanged(visibleStickers.size() - 1);
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception ex) {}
    }

    /**
     * Swaps the grid for the no-internet layout; showContent reverses it.
     */
    @SuppressLint("WrongConstant")
    public void showNoInternet() {
        noInternetLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * doInBackground fills the shared stickers list directly from a background thread.
     * onPostExecute then runs on the main thread and shows the first page.
     */
    public class FetchListTask extends AsyncTask<String, Integer, String> {

        String json,baseUrl;

        public FetchListTask(String json,String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @Override
        public String doInBackground(String... sUrl) {
            try {
                JSONObject obj = new JSONObject(json);
                // The reply must be an object with a sticker_list array; otherwise JSONException
                // goes to the catch below.
                JSONArray itemArray = obj.getJSONArray("sticker_list");
                // Set from the array length here, then recomputed from stickers in onPostExecute.
                totalCount = itemArray.length();
                if (itemArray.length() >= 1) {
                    allLoaded = false;
                    for (int i = 0; i < totalCount; i++) {
                        JSONObject itemObj = itemArray.getJSONObject(i);
                        String name = itemObj.getString("stk_name");
                        // Each path in the reply is relative and gets the server address prefixed.
                        String previewImage = baseUrl+itemObj.getString("stk_preview_image");
                        String bigPreview = baseUrl+itemObj.getString("stk_big_preview");
                        String zip = baseUrl+itemObj.getString("stk_zip");
                        // The sticker count stays text and is passed as-is to StickerItem.
                        String total_stk = itemObj.getString("total_stk");
                        String is_show = itemObj.getString("is_show");

                        StickerItem item = new StickerItem(name,previewImage,bigPreview,zip,total_stk,is_show);
                        stickers.add(item);
                    }
                } else {
                    allLoaded = true;
                }
            } catch (JSONException ex) {
                // Views may only be changed on the main thread
                recyclerView.post(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        // A missing field ends the loop, but stickers parsed before it are already
                        // in the list, so the grid stays when any exist.
                        if (stickers.size() == 0) {
                            showNoInternet();
                        } else {
                            showContent();
                        }
                    }
                });
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread after doInBackground, so views can be changed here.
            loadMoreProgress.setVisibility(View.GONE);
            centerProgress.setVisibility(View.GONE);
            loading = false;

            if (stickers.size() == 0) {
                totalCount = 0;
                showNoInternet();
            } else {
                // Counts every sticker in the list, including any parsed before a JSON error.
                totalCount = stickers.size();

                // Shows the first page, for example 20 of 45 stickers.
                loadMore();
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Hides the footer before parsing; onPostExecute and loadMore decide what shows next.
            loadMoreLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binds the views and wires the refresh, scroll and retry handlers, then fetches if the
        // network is up.
        rootView = inflater.inflate(R.layout.fragment_online_sticker, container, false);

        prefs = getActivity().getSharedPreferences(PrefKeys.prefsName,Context.MODE_PRIVATE);

        recyclerView = rootView.findViewById(R.id.emoji_grid);

        centerProgress = rootView.findViewById(R.id.center_progressbar);
        noInternetLayout = rootView.findViewById(R.id.No_Internet_layout);
        refreshButton = rootView.findViewById(R.id.refresh_click);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        loadMoreProgress = rootView.findViewById(R.id.load_more_progress);
        loadMoreLayout = rootView.findViewById(R.id.load_more_layout);
        loadMoreLayout.setVisibility(View.GONE);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onRefresh() {
                // Clears the counters and lists and marks a first load so the centre spinner
                // shows. loading is set early so scrolling cannot page the emptied list.
                totalCount = 0;
                loadedCount = 0;
                setupRecyclerView();
                firstLoad = true;
                stickers = new ArrayList<>();
                loading = true;
                // Hides the swipe indicator at once; the centre spinner shows progress.
                swipeRefresh.setRefreshing(false);
                // A visible centre spinner means a first load is running, so no second request is
                // sent.
                if (centerProgress.getVisibility() != View.VISIBLE) {
                    loadData();
                }
            }
        });

        // Resets paging here because setupRecyclerView does not, so a recreated view starts at the
        // first page. loading is kept, so a pending request skips a new one.
        totalCount = 0;
        loadedCount = 0;
        allLoaded = false;
        firstLoad = true;
        setupRecyclerView();
        if (!allLoaded && !loading) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadData();
            } else {
                showNoInternet();
            }
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Posted so positions are read after the current layout pass.
                recyclerView.post(new Runnable() {
                    public void run() {
                        int visibleItemCount = layoutManager.getItemCount();
                        int pastVisiblesItems = layoutManager.findLastVisibleItemPosition();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // True once the last item is shown: 20 items with last visible position 19
                        // gives 19 <= 19. A first visible position of -1 means an empty grid,
                        // which never pages.
                        if ((visibleItemCount - 1 <= pastVisiblesItems) && (firstVisibleItem >= 0) ){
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
                // Resets the fetch state only while the network is up, and keeps the current
                // adapter and visibleStickers.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    firstLoad = true;
                    loadedCount = 0;
                    stickers = new ArrayList<>();

                    if (centerProgress.getVisibility() != View.VISIBLE) {
                        loadData();
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears Glide's requests for the activity only when it is finishing, and ignores any
        // error.
        if (getActivity().isFinishing()) {
            try {
                com.bumptech.glide.Glide.with(getActivity()).onDestroy();
            } catch (Exception e) {}
        }
    }
}
