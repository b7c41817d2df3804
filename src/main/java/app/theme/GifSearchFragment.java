/*
 * Drives the GIF screen: a tab strip and pager of category pages, a text search, and a drill-down
 * from a category tag into its GIFs. onCreateView binds the views and starts the tag load in the
 * background. When online, it calls setupPages, which inflates one page per title, sets up page 0
 * through setupCategoryPage and then wires the tabs. setupCategoryPage, showSearchResults and
 * openSubCategory each rebind the shared state (searchText, gifFetcher, gifAdapter, layoutManager)
 * to the list being shown, and each ends in loadGifs. Results come back through onGifsLoaded,
 * onLoadError and onTagsLoaded, which fill whichever adapter is current and clear isLoading.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.CustomTextSubTitleView;
import com.ixdarex.android.core.model.impl.Result;
import com.ixdarex.android.core.model.impl.Tag;
import com.ixdarex.android.core.response.BaseError;
import com.ixdarex.android.core.response.impl.GifsResponse;
import com.ixdarex.android.core.util.AbstractLayoutManagerUtils;
import com.ixdarex.android.core.util.AbstractListUtils;
import com.ixdarex.android.core.util.AbstractUIUtils;
import com.ixdarex.android.core.weakref.WeakRefOnScrollListener;
import com.ixdarex.android.core.widget.adapter.AbstractRVItem;
import com.ixdarex.android.demo.search.widget.TenorStaggeredGridLayoutManager;

import app.common.AppUtils;
import app.common.FileUtils;
import app.adapter.ThemePagerAdapter;
import app.twinkle.ItemOffsetDecoration;
import app.twinkle.ItemOffsetDecoration;
import gif.search.GifSearchAdapter;
import gif.search.TagSuggestionAdapter;
import item.GifItem;
import item.TagItem;
import listener.ClipboardEventListener;
import listener.ClipboardListener;
import loader.CategoryLoader;
import loader.EmojiCategoryStore;
import model.GifCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GifSearchFragment extends Fragment implements ClipboardEventListener, ClipboardListener {

    ArrayList<GifCategory> categories;
    ThemePagerAdapter pagerAdapter;
    RecyclerView categoriesRecycler, trendingRecycler;
    ImageView refreshButton,searchBackButton,searchIcon, searchCloseButton;
    public RelativeLayout categoriesLayout, trendingLayout, subCategoryLayout;
    /**
     * Static, so it is shared by every instance. setupCategoryPage reassigns it to the bar of the
     * page it sets up.
     */
    public static ProgressBar categoryProgress;
    ViewPager viewPager;
    MagicIndicator magicTabs;
    RelativeLayout noInternetLayout, magicTabsLayout;
    /**
     * Static like categoryProgress. mainProgress points at the progress bar of the page set up
     * last, and onGifsLoaded hides it.
     */
    public static ProgressBar mainProgress, searchTagProgress;
    /**
     * Paging cursor for the current query. loadGifs resets it to empty when a new query starts,
     * and onGifsLoaded replaces it with the response's next value.
     */
    private String nextPageToken = "";
    public TenorStaggeredGridLayoutManager layoutManager;
    GifSearchAdapter gifAdapter;
    /**
     * Fetcher for the current query. Whenever a non-empty query is set up, the old fetcher is
     * cancelled and a new one takes its place.
     */
    EmojiCategoryStore gifFetcher;
    /**
     * Set by the scroll listeners before asking for the next page and cleared in onGifsLoaded or
     * onLoadError, so
     * a scroll burst triggers at most one page request at a time.
     */
    public boolean isLoading;
    public String searchText;
    public RecyclerView searchRecycler;
    public EditText searchEditText;
    public RelativeLayout searchBarLayout, searchResultsLayout;
    ImageView subCategoryBackButton;
    CustomTextSubTitleView subTitleView;
    RecyclerView subCategoryRecycler;
    private CategoryLoader tagLoader;
    TagSuggestionAdapter tagAdapter;

    public GifSearchFragment() {
    }



    /**
     * Wraps each result in a GifItem tagged with its index in this batch, so positions start again
     * at 0 for every page. When isEmpty reports the list empty, an empty list is returned.
     */
    private static List<AbstractRVItem> toItems(List<Result> results) {
        ArrayList<AbstractRVItem> items = new ArrayList<>();

        if (AbstractListUtils.isEmpty(results)) {
            return items;
        }

        for (int i = 0; i < results.size(); i++) {
            GifItem tmp = new GifItem(2, results.get(i));
            tmp.setRelativePosition(i);
            items.add(tmp);
        }

        return items;
    }

    private void setupTabs(final ArrayList<String> tabTitles) {
        final GifSearchFragment fragment = this;

        final navigator.TabNavigator tabNavigator = new navigator.TabNavigator(getContext());
        tabNavigator.setScrollPivotX(0.25f);
        // The tab adapter reads this fragment's fields and calls setupCategoryPage. Tabs must
        // therefore be built after pagerAdapter and the page views exist.
        sd.TabAdapterBase adapter = new CategoryTabAdapter(fragment, tabTitles);
        tabNavigator.setAdapter(adapter);
        this.magicTabs.setNavigator(tabNavigator);

        // setupTabs runs again on every refresh. Clearing first leaves only the listener added
        // below, instead of one more per run.
        this.viewPager.clearOnPageChangeListeners();
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onPageSelected(final int position) {
                // Offline, a page change only shows the no-internet screen. The new page's views
                // and data are not set up.
                if(AppUtils.isNetworkAvailable(getActivity())){

                // Rebinds the shared fields to the selected page and starts its load, as a tab
                // click does in CategoryTabAdapter.
                setupCategoryPage(tabTitles.get(position), position);
                viewPager.setCurrentItem(position);
                magicTabs.onPageSelected(position);

                if (position == 0) {
                    trendingLayout.setVisibility(View.GONE);
                    categoriesLayout.setVisibility(View.VISIBLE);
                } else {
                    trendingLayout.setVisibility(View.VISIBLE);
                    categoriesLayout.setVisibility(View.GONE);
                }
                }
                else{
                    showNoInternet();

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        binding.IndicatorBinder.bind(magicTabs, viewPager);
    }

    @Override
    public void onLoadError(BaseError error, boolean clean) {
        // loadGifs passes clean as false for a fresh query, so only a failed fresh query reaches
        // showNoResults. A failed next page leaves the list as it is.
        if (!clean) {
            this.gifAdapter.showNoResults();
        }
        // Clearing the flag lets a later scroll ask for the same page again, since nextPageToken
        // only advances in onGifsLoaded.
        this.isLoading = false;

    }

    @Override
    public void onRequestError(BaseError error) {
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached. Network
        // checks, loaders and resource lookups in this class all go through it.
        return this.getActivity();
    }

    public void hideKeyboard(View v) {
        // Uses the window token of the given view. Every caller in this class passes
        // searchBackButton.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
@SuppressLint("WrongConstant")
public void showContent() {
    noInternetLayout.setVisibility(View.GONE);
    magicTabsLayout.setVisibility(View.VISIBLE);
    viewPager.setVisibility(View.VISIBLE);
    searchBarLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onGifsLoaded(GifsResponse response, boolean clean) {
        // Hides the progress bar of the page set up last, even when the results belong to the
        // search or sub-category list.
        mainProgress.setVisibility(View.GONE);
        // Stores the cursor from this response, so the next scroll-triggered loadGifs continues
        // after it.
        this.nextPageToken = response.getNext();
        this.gifAdapter.insert(toItems(response.getResults()), clean);
        this.isLoading = false;
    }

    @Override
    public void onTagsLoaded(List<Tag> tags) {
        // Each tag becomes a TagItem, and the whole batch goes to tagAdapter, the adapter of page
        // 0's category grid.
        ArrayList<TagItem> tmp = new ArrayList();

        for (Tag tag : tags) {
            tmp.add(new TagItem(0, tag));
        }

        this.tagAdapter.insert(tmp, false);
    }


    /**
     * clean false starts a new query: the cursor goes back to empty, the list is cleared and the
     * search pivot is added. clean true keeps all three and asks for the page after nextPageToken.
     */
    public void loadGifs(String text, boolean clean) {
        if (!clean) {
            this.nextPageToken = "";
            this.gifAdapter.clearList();
            gifAdapter.addSearchPivot();
        }

        // An empty query stops after the reset. The list keeps only the pivot and nothing is
        // fetched.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Matching ignores case, so a title such as "trending" uses the trending feed. Any other
        // text is searched.
        if (text.equalsIgnoreCase("Trending")) {
            this.gifFetcher.loadTrending(18, nextPageToken, clean);
        } else {
            this.gifFetcher.search(text, 18, nextPageToken, clean);
        }
    }
@SuppressLint("WrongConstant")
public void showSearchResults(String text) {
    searchTagProgress.setVisibility(View.VISIBLE);
    // searchText takes the trimmed text even when it is empty. Only a non-empty query gets a new
    // fetcher and adapter. An empty query keeps the current adapter, which loadGifs then clears.
    if (!TextUtils.isEmpty(this.searchText = text.trim())) {
        subTitleView.setText(searchText);
        if (this.gifFetcher != null) this.gifFetcher.cancel();
        this.gifFetcher = new EmojiCategoryStore(this);
        this.gifAdapter = new GifSearchAdapter(this);
    }

    this.gifAdapter.setQuery(this.searchText);

    this.layoutManager = new TenorStaggeredGridLayoutManager(2, 1);
    this.searchRecycler.addItemDecoration(new ItemOffsetDecoration(AbstractUIUtils.dpToPx(getActivity(), 0.0F)));
    this.searchRecycler.setAdapter(this.gifAdapter);
    this.searchRecycler.setLayoutManager(this.layoutManager);
    this.searchRecycler.hasFixedSize();
    this.searchRecycler.addOnScrollListener(new WeakRefOnScrollListener<GifSearchFragment>(this) {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Load the next page once the list scrolls close to its end
            if (dy > 0) {

                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // Reads the layoutManager field at scroll time, so it reflects whichever list was
                // set up last.
                int lastVisibleItem = AbstractLayoutManagerUtils.findLastVisibleItemPosition(layoutManager);
                int visiblePerColumn = 3;
                int columnCount = AbstractLayoutManagerUtils.getSpanCount(recyclerView.getLayoutManager());
                GifSearchFragment window = GifSearchFragment.this;
                // Worked example: if getSpanCount returns 2, the margin is 2 × 3 = 6. With 40
                // items loaded, the next page is requested once position 34 becomes visible.
                if (!window.isLoading && totalItemCount <= lastVisibleItem + columnCount * visiblePerColumn) {
                    window.isLoading = true;
                    window.loadGifs(window.searchText, true);
                }
            }

        }
    });
    // Starts the first page of the new query. clean false resets the cursor and the list before
    // the request.
    this.loadGifs(this.searchText, false);
}
@SuppressLint("WrongConstant")
public void openSubCategory(String mediaInfoID, String query) {
    // Offline, only the no-internet screen is shown and the sub-category list is left untouched.
    if (!AppUtils.isNetworkAvailable(getContext())) {
        showNoInternet();
    } else {
        // Replaces the category grid with the sub-category list inside the current page and shows
        // its progress bar.
        categoriesLayout.setVisibility(View.GONE);
        subCategoryLayout.setVisibility(View.VISIBLE);
        categoryProgress.setVisibility(View.VISIBLE);
        // The trimmed query becomes searchText and the sub-category title. An empty query follows
        // the same rules as in showSearchResults.
        if (!TextUtils.isEmpty(this.searchText = query.trim())) {
            subTitleView.setText(searchText);
            if (this.gifFetcher != null) this.gifFetcher.cancel();
            this.gifFetcher = new EmojiCategoryStore(this);
            this.gifAdapter = new GifSearchAdapter(this);
            Log.w("msg", "MGifSearchAdapter");
        }
        this.gifAdapter.setQuery(this.searchText);

        this.layoutManager = new TenorStaggeredGridLayoutManager(2, 1);
        this.subCategoryRecycler.addItemDecoration(new ItemOffsetDecoration(FileUtils.dpToPx(getActivity(), 0)));
        this.subCategoryRecycler.setAdapter(this.gifAdapter);
        this.subCategoryRecycler.setLayoutManager(this.layoutManager);
        this.subCategoryRecycler.addOnScrollListener(new WeakRefOnScrollListener<GifSearchFragment>(this) {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {

                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int lastVisibleItem = AbstractLayoutManagerUtils.findLastVisibleItemPosition(layoutManager);
                    int visiblePerColumn = 3;
                    int columnCount = AbstractLayoutManagerUtils.getSpanCount(recyclerView.getLayoutManager());
                    GifSearchFragment window = GifSearchFragment.this;
                    if (!window.isLoading && totalItemCount <= lastVisibleItem + columnCount * visiblePerColumn) {
                        window.isLoading = true;
                        window.loadGifs(window.searchText, true);
                    }
                }

            }
        });
        this.loadGifs(this.searchText, false);
    }

}

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View view = inflater.inflate(R.layout.fragment_gif, container, false);
        // Loaded from the app's assets on each view creation and applied only to the search field.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "font/boldtitle.otf");
        searchResultsLayout = view.findViewById(R.id.rl_search_recycle);
        searchBarLayout = view.findViewById(R.id.rl_search_bar);
        searchCloseButton = view.findViewById(R.id.iv_search_close);
        searchRecycler = view.findViewById(R.id.rv_search);
        searchBackButton = view.findViewById(R.id.iv_search_back);
        searchIcon = view.findViewById(R.id.iv_search);
        magicTabsLayout = view.findViewById(R.id.rl_magic_tabs);
        noInternetLayout = view.findViewById(R.id.NoInternetlayout);
        refreshButton = view.findViewById(R.id.refresh_layout_click);
        searchTagProgress = view.findViewById(R.id.search_tag_progress);
        searchEditText = view.findViewById(R.id.et_search);
        searchEditText.setTypeface(font);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The network is checked on every edit. An offline edit shows the no-internet
                // screen instead of searching.
                if(AppUtils.isNetworkAvailable(getActivity())){
                    final String text = searchEditText.getText().toString().trim();

                    // Only non-blank trimmed text is searched, so emptying the field schedules
                    // nothing.
                    if (text.length() > 0 && !text.equals("")) {


                        // Posts performSearch with the text captured now, 800 ms later, on the
                        // thread that created the Handler. Each qualifying edit posts its own
                        // call, and none of them are removed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                performSearch(text);
                            }
                        }, 800);
                    }
                }
                else{
                    showNoInternet();
                }
            }
        });

        // Leaves search mode by restoring the tabs and pager and hiding the results. Setting the
        // text to empty runs the watcher, which schedules no search for empty text.
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResultsLayout.setVisibility(View.GONE);
                searchBackButton.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                magicTabsLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                searchRecycler.setVisibility(View.GONE);
                searchEditText.setText("");
                hideKeyboard(searchBackButton);

            }
        });
        searchCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the field is blank. Otherwise it clears the field and returns
                // to the tabbed view like the back button, but without hiding the keyboard.
                if (!searchEditText.getText().toString().trim().equals("")) {
                    searchEditText.getText().clear();
                    searchResultsLayout.setVisibility(View.GONE);
                    searchBackButton.setVisibility(View.GONE);
                    searchIcon.setVisibility(View.VISIBLE);
                    magicTabsLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    searchRecycler.setVisibility(View.GONE);
                }

            }
        });
        // Both are bound before setupPages runs below, because pages and tabs need them.
        magicTabs = view.findViewById(R.id.magic_tabs);
        viewPager = view.findViewById(R.id.pager_gifs);

        // The category titles serve as both the tab labels and the queries: each title becomes its
        // page's searchText.
        final String[] stringsTitles = getContext().getResources().getStringArray(R.array.gif_categories);
        categories = new ArrayList<>();

        for (String tab : stringsTitles) {
            categories.add(new GifCategory(tab));
        }
        // The loader is given this fragment and runs, with an empty list, in an AsyncTask's
        // doInBackground, off the main thread.
        this.tagLoader = new CategoryLoader(this);
        new AsyncTask<Void, Void, Void>() {
            public Void doInBackground(Void... voids) {
                if (GifSearchFragment.this.tagLoader != null) {
                    GifSearchFragment.this.tagLoader.load(GifSearchFragment.this.getContext(), new ArrayList());
                }

                return null;
            }
        }.execute(new Void[0]);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // Retry: once the network is back, it reloads tags, shows the content views and
                // rebuilds every page and tab. An offline click does nothing.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    new AsyncTask<Void, Void, Void>() {
                        public Void doInBackground(Void... voids) {
                            if (GifSearchFragment.this.tagLoader != null) {
                                GifSearchFragment.this.tagLoader.load(GifSearchFragment.this.getContext(), new ArrayList());
                            }

                            return null;
                        }
                    }.execute(new Void[0]);
                    showContent();
                    setupPages(stringsTitles);


                }
            }
        });


        if (!AppUtils.isNetworkAvailable(getActivity())) {
            showNoInternet();
        } else {
            showContent();
            setupPages(stringsTitles);
        }
        return view;

    }


    @SuppressLint("WrongConstant")
    public void setupCategoryPage(final String eventType, final int pageNumber) {
        // Every view field below is looked up in page pageNumber's root. After this call the
        // fragment's fields, including the static progress bars, belong to that page.
        categoriesLayout = (RelativeLayout) pagerAdapter.getView(pageNumber).findViewById(R.id.rl_categories);
        categoriesRecycler = (RecyclerView) pagerAdapter.getView(pageNumber).findViewById(R.id.rv_categories);
        trendingLayout = (RelativeLayout) pagerAdapter.getView(pageNumber).findViewById(R.id.rl_trending);
        mainProgress = (ProgressBar) pagerAdapter.getView(pageNumber).findViewById(R.id.main_progress);
        trendingRecycler = (RecyclerView) pagerAdapter.getView(pageNumber).findViewById(R.id.rv_trending);
        subCategoryLayout = (RelativeLayout) pagerAdapter.getView(pageNumber).findViewById(R.id.rl_sub_category_data);
        subCategoryBackButton = (ImageView) pagerAdapter.getView(pageNumber).findViewById(R.id.sub_cat_back);
        subTitleView = (CustomTextSubTitleView) pagerAdapter.getView(pageNumber).findViewById(R.id.sub_cat_title);
        categoryProgress = (ProgressBar) pagerAdapter.getView(pageNumber).findViewById(R.id.category_progress);
        subCategoryRecycler = (RecyclerView) pagerAdapter.getView(pageNumber).findViewById(R.id.rv_sub_category);

        mainProgress.setVisibility(View.VISIBLE);

        // The page title is the query. For example, the title "Trending" leads loadGifs to the
        // trending feed.
        if (!TextUtils.isEmpty(this.searchText = eventType.trim())) {
            if (this.gifFetcher != null) this.gifFetcher.cancel();
            this.gifFetcher = new EmojiCategoryStore(this);
            this.gifAdapter = new GifSearchAdapter(this);
        }

        this.gifAdapter.setQuery(this.searchText);

        this.layoutManager = new TenorStaggeredGridLayoutManager(2, 1);


        if (pageNumber == 0) {
            // Spacing is added only once, since page 0 can be set up again each time it is
            // revisited.
            if (this.categoriesRecycler.getItemDecorationCount() == 0) {
                this.categoriesRecycler.addItemDecoration(new ItemOffsetDecoration(getActivity(), FileUtils.dpToPx(getActivity(), 2)));
            }
            this.categoriesRecycler.setLayoutManager(new TenorStaggeredGridLayoutManager(3, 1));
            this.categoriesRecycler.hasFixedSize();
            // Page 0 shows tag suggestions in a grid. A tag tap opens its GIFs through
            // openSubCategory.
            this.categoriesRecycler.setAdapter(tagAdapter);

        } else {
            this.trendingRecycler.addItemDecoration(new ItemOffsetDecoration(AbstractUIUtils.dpToPx(getContext(), 0.0F)));
            this.trendingRecycler.setAdapter(this.gifAdapter);
            this.trendingRecycler.setLayoutManager(this.layoutManager);
            this.trendingRecycler.hasFixedSize();
        }

        if (pageNumber == 0) {
            trendingLayout.setVisibility(View.GONE);
            categoriesLayout.setVisibility(View.VISIBLE);
        } else {
            trendingLayout.setVisibility(View.VISIBLE);
            categoriesLayout.setVisibility(View.GONE);
        }

        subCategoryBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subCategoryLayout.setVisibility(View.GONE);
                categoriesLayout.setVisibility(View.VISIBLE);


            }
        });

        // Scroll paging uses the same threshold as the search list: span count × 3 items before
        // the end.
        this.trendingRecycler.addOnScrollListener(new WeakRefOnScrollListener<GifSearchFragment>(this) {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {

                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int lastVisibleItem = AbstractLayoutManagerUtils.findLastVisibleItemPosition(layoutManager);
                    int visiblePerColumn = 3;
                    int columnCount = AbstractLayoutManagerUtils.getSpanCount(recyclerView.getLayoutManager());
                    GifSearchFragment window = GifSearchFragment.this;
                    if (!window.isLoading && totalItemCount <= lastVisibleItem + columnCount * visiblePerColumn) {
                        window.isLoading = true;
                        window.loadGifs(window.searchText, true);
                    }
                }

            }
        });
        this.loadGifs(this.searchText, false);

    }

    public void setupPages(final String[] stringsTitles) {
        // Each call creates a new adapter, so a refresh replaces every page.
        this.pagerAdapter = new ThemePagerAdapter();

        for (int i = 0; i < stringsTitles.length; i++) {
            // Each title gets its own inflated page view, stored at its index.
            View content = getLayoutInflater().inflate(R.layout.fragment_main_gif, null);
            pagerAdapter.addView((RelativeLayout) content, i);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);
        }


        // A tag tap hands the tag's two strings to openSubCategory.
        tagAdapter = new TagSuggestionAdapter(this, new GifSearchFragment(), new TagSuggestionAdapter.TagClickListener() {
            @Override
            public void onTagClicked(String eventType, String query) {
                openSubCategory(eventType, query);
            }
        });

        // Requires at least one title, since index 0 is read. Page 0 is set up before the tabs,
        // whose adapter uses the fields it binds.
        setupCategoryPage(stringsTitles[0], 0);

        setupTabs(new ArrayList<>(Arrays.asList(stringsTitles)));

    }

    @SuppressLint("WrongConstant")
    public void showNoInternet() {
        // Hides every content area, search results included, and closes the keyboard. showContent
        // restores all of them except the results area.
        noInternetLayout.setVisibility(View.VISIBLE);
        magicTabsLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        searchBarLayout.setVisibility(View.GONE);
        searchResultsLayout.setVisibility(View.GONE);
        hideKeyboard(searchBackButton);

    }

    @SuppressLint("WrongConstant")
    public void performSearch(CharSequence filter) {
        // A null or empty filter becomes an empty string. Any other filter is trimmed.
        if (!TextUtils.isEmpty(filter)) {
            filter = filter.toString().trim();
        } else {
            filter = "";
        }

        searchResultsLayout.setVisibility(View.VISIBLE);
        searchBackButton.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.GONE);
        magicTabsLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        // Switches to search mode before loading, so an empty filter shows a results list holding
        // only the search pivot.
        showSearchResults((String) filter);
        searchRecycler.setVisibility(View.VISIBLE);
    }

}
