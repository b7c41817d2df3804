/*
 * The home screen of the keyboard app: it builds the side drawer, a bottom tab bar that swaps
 * fragments, a banner pager of posters, the coin display and an exit dialog, and it rotates ad
 * networks on clicks and on the exit dialog. onCreate must call initPreferences before anything
 * that reads prefs, because ad choice, poster loading and the dictionary flag all come from that
 * one SharedPreferences file. The activity and its poster list are kept in static fields, and
 * background tasks reach the activity through them. Tab changes all go through switchFragment,
 * which reuses fragments by tag. The ad rotation state is stored back into prefs, so it carries
 * over to the next launch.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.DailogTitleView;
import com.rensabex.artfontskeyboard.mApp;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.google.android.material.navigation.NavigationView;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.raltevo.TTranslatorActivity;
import com.albelio.WallpaperActivity;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import app.common.AppConfig;
import app.common.AppUtils;
import app.common.KeyboardSettings;
import app.config.AppLinks;
import app.adapter.BannerPagerAdapter;
import app.reward.RewardManager;
import app.theme.GifSearchFragment;
import app.theme.GifStickerFragment;
import app.theme.SettingsFragment;
import app.theme.StickerPagerFragment;
import app.theme.ThemeEmojiFragment;
import app.theme.ThemePagerFragment;

import ads.AdManager;

import app.network.RequestQueueHolder;
import com.android.volley.toolbox.StringRequest;

import dictionary.ContactEntry;
import dictionary.ContactImporter;
import dictionary.DictionaryManager;
import dictionary.FontData;

import com.bumptech.glide.Glide;
import theme.ThemeApplier;
import logging.ErrorLog;
import model.PosterItem;
import com.albelio.PrefKeys;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wordstore.WeightedWord;
import wordstore.WordDatabase;
import wordstore.WordEntry;

/**
 * Also the drawer's item listener; findViews registers this instance, so every drawer tap arrives
 * in onNavigationItemSelected.
 */
public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set by initPreferences during onCreate and null before that; InitTask reads it on a
     * background thread, so InitTask must not start before initPreferences has run.
     */
    public static HomeActivity instance = null;
    /**
     * Replaced with a new list by initViewPager on each onCreate, then filled either by
     * PosterLoadTask or by loadDefaultPoster, and handed as-is to BannerPagerAdapter.
     */
    public static ArrayList<PosterItem> posters;
    public static ArrayList<String> stringList = new ArrayList<>();
    ImageView gifTabIcon;
    ImageView settingsTabIcon;
    /**
     * Indexed by tab number 0 to 5 in the order theme, sticker, gif sticker, emoji art, gif,
     * settings, which is the order updateTabIcons uses; the language, font, wallpaper and
     * translator icons have no pressed state here.
     */
    int[] pressedIcons = {R.drawable.ic_nav_theme_press, R.drawable.ic_nav_sticker_press,
            R.drawable.ic_nav_gifsticker_press, R.drawable.ic_nav_art_press,
            R.drawable.ic_nav_gif_press, R.drawable.ic_nav_setting_press};
    /**
     * Same index order as pressedIcons; updateTabIcons takes exactly one entry from pressedIcons
     * and the other five from this array.
     */
    int[] unpressedIcons = {R.drawable.ic_nav_theme_unpress, R.drawable.ic_nav_sticker_unpress,
            R.drawable.ic_nav_gifsticker_unpress, R.drawable.ic_nav_art_unpress,
            R.drawable.ic_nav_gif_unpress, R.drawable.ic_nav_setting_unpress};
    /**
     * Opened by initPreferences; the ad rotation, poster base URL and dictionary-loaded flag are
     * all read from this file.
     */
    public SharedPreferences prefs;
    /**
     * One editor is kept for the activity's lifetime, so each put is held in it until the next
     * commit or apply writes it out.
     */
    public SharedPreferences.Editor prefsEditor;
    ImageView diyButton;
    ImageView diyCreationButton;
    ImageView searchButton;
    /**
     * Holds the activity itself once initPreferences runs; it is passed to ThemePagerFragment and
     * the permission helper, and used to look up the app name and package for posters.
     */
    Context appContext;
    public NavigationView navView;
    private Toolbar toolbar;
    AlertDialog alertDialog;
    LottieAnimationView coinAnimation;
    RewardManager coinManager;
    RelativeLayout coinLayout;
    DailogTitleView coinsText;
    AdManager adManager;
    Dialog exitDialog;
    HorizontalInfiniteCycleViewPager viewPager;
    ImageView themeTabIcon;
    ImageView stickerTabIcon;
    ImageView gifStickerTabIcon;
    ImageView emojiArtTabIcon;
    ImageView langTabIcon;
    ImageView fontTabIcon;
    ImageView wallTabIcon;
    ImageView transTabIcon;
    /**
     * Minimum gap in milliseconds between accepted DIY button clicks; the search button uses its
     * own fixed 700 ms gap instead.
     */
    public int clickIntervalMs = 1000;
    /**
     * When true, back on the home tab finishes the activity at once instead of showing the exit
     * dialog.
     */
    private boolean exitOnBack = false;
    /**
     * Current tab index, 0 to 5 as in the icon arrays; onBackPressed treats any value other than 0
     * as "return to the theme tab first".
     */
    int selectedTab = 0;
    /**
     * Both timestamps are SystemClock.elapsedRealtime values, so device clock changes do not
     * affect the debounce checks.
     */
    public long lastDiyClickTime = 0;
    public long lastSearchClickTime = 0;

    public FlowingDrawer drawer;

    /**
     * Does nothing when setupExitDialog failed and left exitDialog null; any exception from show
     * is swallowed so a back press never crashes here.
     */
    private void showExitDialog() {
        try {
            if (exitDialog != null) {
                exitDialog.show();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Must run after setContentView, since every lookup is against the inflated layout; onCreate
     * catches any exception from it and logs it.
     */
    private void findViews() {

        ImageView titleIV = findViewById(R.id.iv_top_title);
        diyButton = findViewById(R.id.fab_diy);
        diyCreationButton = findViewById(R.id.fab_diy_creation);
        searchButton = findViewById(R.id.fab_search);

        drawer = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);

        navView = findViewById(R.id.nav_view);
        // With the tint list cleared, the drawer shows the menu icons in their own colours instead
        // of tinting them.
        navView.clearAnimation();
        navView.setItemIconTintList(null);
        navView.setNavigationItemSelectedListener(this);
        coinAnimation = findViewById(R.id.coinBtn);

        Menu leftMenu = navView.getMenu();

        // The two group titles are wrapped in a span covering their full length, so the header
        // text style applies to the whole title and not only part of it.
        MenuItem mi = leftMenu.findItem(R.id.menu_more);
        SpannableString s = new SpannableString(mi.getTitle());
        s.setSpan(new TextAppearanceSpan(this, R.style.menuHeaderItemStyle), 0, s.length(), 0);
        mi.setTitle(s);

        MenuItem mi2 = leftMenu.findItem(R.id.menu_follow_on);
        SpannableString ss2 = new SpannableString(mi2.getTitle());
        ss2.setSpan(new TextAppearanceSpan(this, R.style.menuHeaderItemStyle), 0, ss2.length(), 0);
        mi2.setTitle(ss2);

        // Any tab icon absent from the layout comes back null; setupClickListeners checks each one
        // for null before attaching a listener.
        themeTabIcon = findViewById(R.id.tabbar_theme_iv);
        stickerTabIcon = findViewById(R.id.tabbar_sticker_iv);
        gifStickerTabIcon = findViewById(R.id.tabbar_gifsticker_iv);
        emojiArtTabIcon = findViewById(R.id.tabbar_emojiart_iv);
        langTabIcon = findViewById(R.id.tabbar_lang_iv);
        fontTabIcon = findViewById(R.id.tabbar_font_iv);
        wallTabIcon = findViewById(R.id.tabbar_wall_iv);
        transTabIcon = findViewById(R.id.tabbar_trans_iv);
        gifTabIcon = findViewById(R.id.tabbar_gif_iv);
        settingsTabIcon = findViewById(R.id.tabbar_setting_iv);

    }

    /**
     * Called each time the toolbar button opens the drawer, so the coin item's visibility follows
     * the current isCoinConcept value instead of the value at startup.
     */
    private void updateCoinMenu() {
        navView.getMenu().findItem(R.id.nav_coin).setVisible(coinManager.isCoinConcept());
    }

    /**
     * Precondition: ctx must be a BaseActivity, because it is cast to reach its window; only a
     * NullPointerException is swallowed.
     */
    public static void hideKeyboard(Context ctx) {
        try {
            InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(INPUT_METHOD_SERVICE);
            View view = ((BaseActivity) ctx).getWindow().getCurrentFocus();
            // With no focused view or no window token there is no input connection to close, so
            // the method returns without calling the input manager.
            if (view == null || view.getWindowToken() == null) {
                return;
            }
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (NullPointerException ignore) {
        }
    }

    /**
     * Built once in onCreate, after prefs and adManager exist, because loadNativeAd reads both;
     * the native ad request therefore starts while the dialog is still hidden.
     */
    private void setupExitDialog() {
        try {
            exitDialog = new Dialog(this);
            exitDialog.setContentView(R.layout.exit_dialog);
            ImageView n = exitDialog.findViewById(R.id.n11);
            ImageView y = exitDialog.findViewById(R.id.yess);
            RelativeLayout rl = exitDialog.findViewById(R.id.native_container);
            // The ad is loaded into the dialog's own container, so loadNativeAd can hide that
            // container when no network is configured.
            loadNativeAd(rl);
            n.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
            // Closing the dialog before exitApp keeps it from outliving the finished activity
            // window.
            y.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    exitApp();
                }
            });
        } catch (Exception ignore) {
        }
    }

    @SuppressLint("WrongConstant")
    private boolean isIntentResolvable(Context ctx, Intent intent) {
        // True when at least one activity can handle the intent; the Instagram branch uses this to
        // pick the next URL to try before it calls startActivity.
        return ctx.getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }

    // Chooses the native ad network for the exit dialog; mixed modes rotate between networks on each call.
    private void loadNativeAd(RelativeLayout nativeContainer) {

        // The mode comes from the "BackNative" key; a missing or unrecognised value (default
        // "blank") hides the container. In "both" mode, with "BackNativeAds" absent (default
        // true), the first call shows admob and stores false, and the next call shows adx and
        // stores true.
        if (prefs.getString("BackNative", "blank").equals("admob")) {
            adManager.showAdmobNative(getApplicationContext(), HomeActivity.this, nativeContainer, false);
        } else if (prefs.getString("BackNative", "blank").equals("fb")) {
            adManager.showFacebookNative(getApplicationContext(), HomeActivity.this, nativeContainer);
        } else if (prefs.getString("BackNative", "blank").equals("adx")) {
            adManager.showAdxNative(getApplicationContext(), HomeActivity.this, nativeContainer, false);
        } else if (prefs.getString("BackNative", "blank").equals("both")) {
            if (!prefs.getBoolean("BackNativeAds", true)) {
                adManager.showAdxNative(getApplicationContext(), HomeActivity.this, nativeContainer, false);
                prefsEditor.putBoolean("BackNativeAds", true);
            } else {
                adManager.showAdmobNative(getApplicationContext(), HomeActivity.this, nativeContainer, false);
                prefsEditor.putBoolean("BackNativeAds", false);
            }
            // The toggle is written out so the alternation carries over between exit dialogs and
            // app launches.
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("BackNative", "blank").equals("ad-fb")) {
            if (!prefs.getBoolean("BackNativeAds", true)) {
                adManager.showFacebookNative(getApplicationContext(), HomeActivity.this, nativeContainer);
                prefsEditor.putBoolean("BackNativeAds", true);
            } else {
                adManager.showAdmobNative(getApplicationContext(), HomeActivity.this, nativeContainer, false);
                prefsEditor.putBoolean("BackNativeAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("BackNative", "blank").equals("tripple")) {
            // "tripple" keeps the next network in "BackNativeAdsData": admob leads to adx, adx to
            // fb, fb back to admob. A stored value outside these three shows no ad and leaves the
            // value unchanged.
            if (prefs.getString("BackNativeAdsData", "admob").equals("admob")) {
                prefsEditor.putString("BackNativeAdsData", "adx");
                adManager.showAdmobNative(getApplicationContext(), HomeActivity.this, nativeContainer, false);
            } else if (prefs.getString("BackNativeAdsData", "admob").equals("adx")) {
                prefsEditor.putString("BackNativeAdsData", "fb");
                adManager.showAdxNative(getApplicationContext(), HomeActivity.this, nativeContainer, false);
            } else if (prefs.getString("BackNativeAdsData", "admob").equals("fb")) {
                prefsEditor.putString("BackNativeAdsData", "admob");
                adManager.showFacebookNative(getApplicationContext(), HomeActivity.this, nativeContainer);
            }
            prefsEditor.apply();
            prefsEditor.commit();
        } else {
            nativeContainer.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    private void openInitialFragment() {
        // Both stay null only if no branch runs; every branch below sets them, so fragmentClass is
        // non-null at the switchFragment call.
        Fragment fragment = null;
        Class fragmentClass = null;

        Intent iintent = getIntent();
        // The "flg" extra picks the starting tab; a missing extra gives 0, the theme tab, and any
        // value outside 0 to 5 also falls back to the theme tab.
        int flag = iintent.getIntExtra("flg", 0);

        if (flag == 0) {
            selectedTab = 0;
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            updateTabIcons(0);
            fragment = new ThemePagerFragment(appContext);
            fragmentClass = ThemePagerFragment.class;

        } else if (flag == 1) {
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            selectedTab = 1;
            updateTabIcons(1);
            fragment = new StickerPagerFragment();
            fragmentClass = StickerPagerFragment.class;

        } else if (flag == 2) {
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            selectedTab = 2;
            updateTabIcons(2);
            fragment = new GifStickerFragment();
            fragmentClass = GifStickerFragment.class;

        } else if (flag == 3) {
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            selectedTab = 3;
            updateTabIcons(3);
            fragment = new ThemeEmojiFragment();
            fragmentClass = ThemeEmojiFragment.class;

        } else if (flag == 4) {
            selectedTab = 4;
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            updateTabIcons(4);
            fragment = new GifSearchFragment();
            fragmentClass = GifSearchFragment.class;

        } else if (flag == 5) {
            selectedTab = 5;
            // Only the settings tab checks nav_setting in the drawer; every other tab marks
            // nav_home as checked.
            navView.getMenu().findItem(R.id.nav_setting).setChecked(true);
            updateTabIcons(5);
            fragment = new SettingsFragment();
            fragmentClass = SettingsFragment.class;

        } else {
            selectedTab = 0;
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            updateTabIcons(0);
            fragment = new ThemePagerFragment(appContext);
            fragmentClass = ThemePagerFragment.class;
        }
        // The simple class name is the fragment tag, so if a fragment with that tag already exists
        // the new instance built above is dropped and the existing one is shown.
        switchFragment(fragment, fragmentClass.getSimpleName());
    }

    /**
     * Schedules full-screen ads for every network that showOnClickAd can pick under the current
     * "onClickFunction" mode, so whichever one the rotation posts has already been scheduled; an
     * unknown mode schedules nothing.
     */
    private void preloadAds() {
        if (prefs.getString("onClickFunction", "blank").equals("admob")) {
            adManager.scheduleAdmobFull(HomeActivity.this, this);
        } else if (prefs.getString("onClickFunction", "blank").equals("fb")) {
            adManager.scheduleFacebookFull(HomeActivity.this, this);
        } else if (prefs.getString("onClickFunction", "blank").equals("adx")) {
            adManager.scheduleAdxFull(HomeActivity.this, this);
        } else if (prefs.getString("onClickFunction", "blank").equals("both")) {
            adManager.scheduleAdmobFull(HomeActivity.this, this);
            adManager.scheduleAdxFull(HomeActivity.this, this);
        } else if (prefs.getString("onClickFunction", "blank").equals("ad-fb")) {
            adManager.scheduleAdmobFull(HomeActivity.this, this);
            adManager.scheduleFacebookFull(HomeActivity.this, this);
        } else if (prefs.getString("onClickFunction", "blank").equals("tripple")) {
            adManager.scheduleAdxFull(HomeActivity.this, this);
            adManager.scheduleAdmobFull(HomeActivity.this, this);
            adManager.scheduleFacebookFull(HomeActivity.this, this);
        }
    }

    /**
     * Runs in onCreate and on every window focus change, so the count updates after the user
     * returns from a screen that changed it; exceptions are swallowed so missing header views do
     * not crash the activity.
     */
    private void updateCoinUi() {
        try {
            if (coinManager.isCoinConcept()) {
                coinLayout.setVisibility(View.VISIBLE);
                coinAnimation.setVisibility(View.VISIBLE);
                // The text is built from the current getMyCoin value each time, for example "You
                // have 120".
                coinsText.setText("You have " + coinManager.getMyCoin());
            } else {
                coinLayout.setVisibility(View.GONE);
                coinAnimation.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Reads the same "onClickFunction" mode as preloadAds. In "both" the "onClickFunctionAds" flag
     * alternates: with the flag absent (default true) the first click posts admob and stores
     * false, and the second posts adx. "ad-fb" alternates admob and fb the same way. An unknown
     * mode posts nothing.
     */
    private void showOnClickAd() {
        if (prefs.getString("onClickFunction", "blank").equals("admob")) {
            adManager.postAdmobFullTask();
        } else if (prefs.getString("onClickFunction", "blank").equals("fb")) {
            adManager.postFacebookFullTask();
        } else if (prefs.getString("onClickFunction", "blank").equals("adx")) {
            adManager.postAdxFullTask();
        } else if (prefs.getString("onClickFunction", "blank").equals("both")) {
            if (!prefs.getBoolean("onClickFunctionAds", true)) {
                adManager.postAdxFullTask();
                prefsEditor.putBoolean("onClickFunctionAds", true);
            } else {
                adManager.postAdmobFullTask();
                prefsEditor.putBoolean("onClickFunctionAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("onClickFunction", "blank").equals("ad-fb")) {
            if (!prefs.getBoolean("onClickFunctionAds", true)) {
                adManager.postFacebookFullTask();
                prefsEditor.putBoolean("onClickFunctionAds", true);
            } else {
                adManager.postAdmobFullTask();
                prefsEditor.putBoolean("onClickFunctionAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("onClickFunction", "blank").equals("tripple")) {
            // Posts the stored network and then stores the next one, cycling admob, adx, fb and
            // back; the default "admob" makes the first click in this mode post admob.
            if (prefs.getString("onClickFunctionAdsData", "admob").equals("admob")) {
                adManager.postAdmobFullTask();
                prefsEditor.putString("onClickFunctionAdsData", "adx");
            } else if (prefs.getString("onClickFunctionAdsData", "admob").equals("adx")) {
                adManager.postAdxFullTask();
                prefsEditor.putString("onClickFunctionAdsData", "fb");
            } else if (prefs.getString("onClickFunctionAdsData", "admob").equals("fb")) {
                adManager.postFacebookFullTask();
                prefsEditor.putString("onClickFunctionAdsData", "admob");
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

    /**
     * Inner (non-static) task that reads the "words.txt" asset off the main thread into the given
     * dictionary and the word database; an IOException is printed and the task still returns "OK",
     * and onPostExecute does nothing with the result.
     */
    public class WordLoadTask extends AsyncTask<Integer, Void, String> {

        DictionaryManager dictionary;
        Context context;

        WordLoadTask(Context ctx, DictionaryManager dict) {
            this.context = ctx;
            this.dictionary = dict;
        }

        @Override
        public String doInBackground(Integer... params) {

            try {
                loadWordsFromAsset(context, "words.txt", dictionary);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return "OK";
        }

        @Override
        public void onPostExecute(String result) {

        }
    }

    @SuppressLint("InvalidAnalyticsName")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate order matters: coinManager and initPreferences come before AdManager and
        // preloadAds, which read prefs; findViews comes before the header lookups and
        // setupToolbar, which use navView, toolbar and drawer; setupExitDialog comes last because
        // it needs prefs and adManager.
        super.onCreate(savedInstanceState);

        // Only API level 26 (Build.VERSION_CODES.O) leaves the orientation unspecified; every
        // other level is locked to portrait before the layout is inflated.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_home);
        coinManager = new RewardManager(getApplicationContext());
        initPreferences();
        adManager = new AdManager(getApplicationContext());
        preloadAds();
        // The listener is kept in a static field of KeyboardSettings and built from this activity.
        KeyboardSettings.keyboardListener = ThemeApplier.create(this);
        hideKeyboard(this);
        try {
            findViews();
        } catch (Exception e) {
            ErrorLog.log("Error in findViewByIdAll ", e);
        }

        initViewPager();
        // The coin views live in the drawer's first header view, not in the activity layout, so
        // they are looked up through navView after findViews has bound it.
        coinLayout = (RelativeLayout) navView.getHeaderView(0).findViewById(R.id.lay_coins);
        coinsText = (DailogTitleView) navView.getHeaderView(0).findViewById(R.id.tv_coins);

        updateCoinUi();
        setupToolbar();
        setupClickListeners();

        // Loads keyboard settings in the background through HomeActivity.instance, which
        // initPreferences set a few lines above.
        new InitTask().execute();

        try {
            openInitialFragment();
        } catch (Exception e) {
            // If opening the first fragment throws, the only fallback is the home check in the
            // drawer; the frame container may then stay empty.
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
        }
        setupExitDialog();
    }

    /**
     * Every listener is attached only when its view was found, so a layout without some of the
     * buttons still works for the rest.
     */
    public void setupClickListeners() {

        if (diyCreationButton != null) {
            diyCreationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The theme list opens only after both storage permissions are granted, and
                    // the click ad is shown at that point; onPermissionResult is empty, so a
                    // denial does nothing visible.
                    PermissionDialogHelper.requestPermission(appContext, new PermissionDialogHelper.PermissionResultCallback() {
                        @Override
                        public void onPermissionResult(boolean granted) {

                        }

                        @Override
                        public void onPermissionGranted() {
                            startActivity(new Intent(HomeActivity.this, CreatedThemeListActivity.class));
                            showOnClickAd();
                        }
                    }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"});
                }
            });
        }


        if (diyButton != null) {
            diyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debounce example: clicks at 5000 ms and 5600 ms give a gap of 600, which is
                    // under 1000, so the second click returns early and lastDiyClickTime stays at
                    // 5000.
                    if (SystemClock.elapsedRealtime() - lastDiyClickTime < clickIntervalMs) {
                        return;
                    }
                    lastDiyClickTime = SystemClock.elapsedRealtime();
                    Intent intentCreate = new Intent(getApplicationContext(), CreateThemeActivity.class);
                    // The same three extras, all false, are set by the drawer's DIY item, so both
                    // entry points open CreateThemeActivity the same way.
                    intentCreate.putExtra("thmeEdit", false);
                    intentCreate.putExtra("ifFromKbd", false);
                    intentCreate.putExtra("fromDiyList", false);
                    startActivity(intentCreate);
                    showOnClickAd();
                }
            });
        }

        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    try {
                        // Uses a fixed 700 ms window and its own timestamp, so DIY clicks do not
                        // block search clicks and search clicks do not block DIY clicks.
                        if (SystemClock.elapsedRealtime() - lastSearchClickTime < 700) {
                            return;
                        }
                        lastSearchClickTime = SystemClock.elapsedRealtime();
                        Intent i3 = new Intent(getApplicationContext(),
                                SearchOnlineThemeActivity.class);
                        // NEW_TASK is set because the intent is built from the application
                        // context; SINGLE_TOP reuses the search screen if it is already on top.
                        i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i3);
                    } catch (Exception ignore) {
                    }
                }
            });
        }

        if (themeTabIcon != null) {
            themeTabIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    // The fragment tabs share one pattern: set selectedTab, highlight the icon,
                    // check the drawer item, then switchFragment, which also shows the banner
                    // pager only for this theme tab.
                    selectedTab = 0;
                    updateTabIcons(0);
                    navView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    switchFragment(new ThemePagerFragment(appContext),
                            ThemePagerFragment.class.getSimpleName());
                }
            });
        }

        if (stickerTabIcon != null) {
            stickerTabIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    navView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    selectedTab = 1;
                    updateTabIcons(1);
                    switchFragment(new StickerPagerFragment(),
                            StickerPagerFragment.class.getSimpleName());
                }
            });
        }

        if (gifStickerTabIcon != null) {
            gifStickerTabIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    navView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    selectedTab = 2;
                    updateTabIcons(2);
                    switchFragment(new GifStickerFragment(),
                            GifStickerFragment.class.getSimpleName());
                }
            });
        }

        if (emojiArtTabIcon != null) {
            emojiArtTabIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    navView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    selectedTab = 3;
                    updateTabIcons(3);
                    switchFragment(new ThemeEmojiFragment(),
                            ThemeEmojiFragment.class.getSimpleName());
                }
            });
        }
        // The language, font, wallpaper and translator tabs start a separate activity and leave
        // selectedTab and the highlighted icon as they were.
        if (langTabIcon != null) {
            langTabIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    navView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    startActivity(new Intent(getApplicationContext(), AllLanguagesActivity.class).putExtra("ifFromKbd", false));
                    showOnClickAd();
                }
            });
        }

        if (fontTabIcon != null) {
            fontTabIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    navView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    startActivity(new Intent(getApplicationContext(), AllFontsActivity.class).putExtra("ifFromKbd", false));
                    showOnClickAd();
                }
            });
        }

        if (wallTabIcon != null) {
            wallTabIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    navView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    Intent wii = new Intent(getApplicationContext(), WallpaperActivity.class);
                    wii.putExtra("isfromkeyboard", false);
                    startActivity(wii);

                    showOnClickAd();
                }
            });
        }

        if (transTabIcon != null) {
            transTabIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    Intent i3 = new Intent(getApplicationContext(), TTranslatorActivity.class);
                    i3.putExtra("ifFromKbd", false);
                    startActivity(i3);

                    showOnClickAd();
                }
            });
        }

        if (gifTabIcon != null) {
            gifTabIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    selectedTab = 4;
                    updateTabIcons(4);
                    navView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    switchFragment(new GifSearchFragment(),
                            GifSearchFragment.class.getSimpleName());
                }
            });
        }

        if (settingsTabIcon != null) {
            settingsTabIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    selectedTab = 5;
                    updateTabIcons(5);
                    navView.getMenu().findItem(R.id.nav_setting).setChecked(true);
                    switchFragment(new SettingsFragment(),
                            SettingsFragment.class.getSimpleName());
                    // Among the fragment tabs, only settings also triggers the on-click ad
                    // rotation.
                    showOnClickAd();
                }
            });
        }

        if (coinAnimation != null) {
            coinAnimation.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    try {
                        // When the temporary daily counter differs from what updateDailyCounter
                        // returns, the daily reward dialog is shown; when they match, the "get
                        // more coins" dialog is shown instead.
                        if (coinManager.getTmpCounterDailyReward() != coinManager.updateDailyCounter()) {
                            coinManager.showDailyRewardDialog(HomeActivity.this);
                        } else {
                            coinManager.showGetMoreDialog(HomeActivity.this, "Get more coins by spining reward \nwheel and watching reward videos");
                        }
                    } catch (Exception ignore) {
                    }
                }
            });
        }
    }

    public void exitApp() {
        // On API 16 and above, every activity in this task's affinity is finished, not only this
        // one; older levels finish this activity alone.
        if (Build.VERSION.SDK_INT >= 16) {
            finishAffinity();
        } else {
            finish();
        }
    }

    // Hides the current fragment and shows the tagged one, adding it first if it is not there yet.
    public void switchFragment(Fragment gotoMe, String fragTag) {
        FragmentManager menuFrag = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = menuFrag.beginTransaction();
        // The primary navigation fragment marks the fragment now on screen; it is set again below,
        // so the next call knows which fragment to hide.
        Fragment currentFrag = menuFrag.getPrimaryNavigationFragment();
        if (currentFrag != null) {
            fragmentTransaction.hide(currentFrag);
        }
        // Example: theme, then settings, then theme again; the second theme switch finds the first
        // instance by tag and shows it, so its state is kept.
        Fragment mf = menuFrag.findFragmentByTag(fragTag);
        if (mf == null) {
            mf = gotoMe;
            fragmentTransaction.add(R.id.frame_container, mf, fragTag);
        } else {
            fragmentTransaction.show(mf);
        }
        // The banner pager sits outside the fragment container and is visible only while the theme
        // fragment is shown.
        if (fragTag.equals(ThemePagerFragment.class.getSimpleName())) {
            viewPager.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
        }
        fragmentTransaction.setPrimaryNavigationFragment(mf);
        // Reordering lets the hide, add and show in this one transaction be applied together.
        fragmentTransaction.setReorderingAllowed(true);
        // Runs the transaction at once, so the next findFragmentByTag already sees the added
        // fragment; it also runs after the state has been saved instead of throwing.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    public DictionaryManager createDictionary() {
        // Each call returns a new DictionaryManager bound to this activity; loadDictionary uses it
        // for the first-run import.
        return new DictionaryManager(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Every branch ends at the shared drawer close and returns true; items that open another
        // screen reset the icons to the theme tab, and apart from nav_fonts they leave selectedTab
        // unchanged.
        int id = item.getItemId();
        Fragment gotoMe;
        Class frameClass;

        if (id == R.id.nav_home) {
            updateTabIcons(0);
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            frameClass = ThemePagerFragment.class;
            gotoMe = new ThemePagerFragment(appContext);
            switchFragment(gotoMe, frameClass.getSimpleName());
        } else if (id == R.id.nav_diy) {
            updateTabIcons(0);
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            Intent intentCreate = new Intent(getApplicationContext(), CreateThemeActivity.class);
            intentCreate.putExtra("ifFromKbd", false);
            intentCreate.putExtra("fromDiyList", false);
            intentCreate.putExtra("thmeEdit", false);
            startActivity(intentCreate);
        } else if (id == R.id.nav_fonts) {
            item.setChecked(false);
            updateTabIcons(0);
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            selectedTab = 0;
            Intent intent2 = new Intent(this, AllFontsActivity.class);
            intent2.putExtra("ifFromKbd", false);
            startActivity(intent2);
        } else if (id == R.id.nav_effects) {
            updateTabIcons(0);
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            Intent intent2 = new Intent(this, AllEffectsActivity.class);
            intent2.putExtra("ifFromKbd", false);
            startActivity(intent2);
        } else if (id == R.id.nav_setting) {
            navView.getMenu().findItem(R.id.nav_setting).setChecked(true);
            selectedTab = 5;
            updateTabIcons(5);
            frameClass = SettingsFragment.class;
            gotoMe = new SettingsFragment();
            switchFragment(gotoMe, frameClass.getSimpleName());
        } else if (id == R.id.nav_coin) {
            // With the coin feature off, a toast is shown and the drawer check state is left as it
            // was.
            if (!coinManager.isCoinConcept()) {
                Toast toast = Toast.makeText(getApplicationContext(), "Sorry! this conecpt under maintence!", Toast.LENGTH_LONG);
                toast.show();
            } else {
                updateTabIcons(0);
                navView.getMenu().findItem(R.id.nav_home).setChecked(true);
                Intent iii = new Intent(getApplicationContext(), EarnCoinActivity.class);
                startActivity(iii);
            }
        } else if (id == R.id.nav_update) {
            AppUtils.checkForUpdate(this, prefs);
        } else if (id == R.id.nav_shareapp) {
            // Share and rate clear every check mark, because neither one opens a tab in this
            // activity.
            for (int i = 0; i < navView.getMenu().size(); i++) {
                navView
                        .getMenu()
                        .getItem(i).setChecked(false);
            }
            AppUtils.shareApp(getApplicationContext());
        } else if (id == R.id.nav_rateus) {
            for (int i = 0; i < navView.getMenu().size(); i++) {
                navView
                        .getMenu()
                        .getItem(i).setChecked(false);
            }
            AppUtils.openPlayStore(getApplicationContext(), getPackageName());
        } else if (id == R.id.nav_how_to_use) {
            updateTabIcons(0);
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            Intent physicalIntent = new Intent(getApplicationContext(), TutorialStartActivity.class);
            startActivity(physicalIntent);
        } else if (id == R.id.nav_about) {
            updateTabIcons(0);
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            Intent physicalIntent = new Intent(getApplicationContext(), AboutTeamActivity.class);
            startActivity(physicalIntent);
        } else if (id == R.id.nav_translate) {
            updateTabIcons(0);
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            Intent i3 = new Intent(getApplicationContext(), TTranslatorActivity.class);
            i3.putExtra("ifFromKbd", false);
            startActivity(i3);
        } else if (id == R.id.nav_languages) {
            item.setChecked(false);
            updateTabIcons(0);
            Intent i3 = new Intent(getApplicationContext(), AllLanguagesActivity.class).putExtra("ifFromKbd", false);
            startActivity(i3);
        } else if (id == R.id.nav_wallpaper) {
            updateTabIcons(0);
            navView.getMenu().findItem(R.id.nav_home).setChecked(true);
            Intent i4 = new Intent(getApplicationContext(), WallpaperActivity.class);
            i4.putExtra("isfromkeyboard", false);
            startActivity(i4);
        } else if (id == R.id.nav_fb) {
            try {
                // If the app is installed and enabled, its page scheme is opened with
                // AppLinks.facebookAppId; if it is disabled, the web URL is used.
                // getApplicationInfo throws when the package is absent, and the outer catch then
                // opens the web URL too, with a toast if that also fails.
                if (getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("fb://page/" + AppLinks.facebookAppId));
                    startActivity(intent);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(AppLinks.facebookUrl));
                        startActivity(intent);
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(this, "Error,Try Again Later", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } catch (Exception e) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppLinks.facebookUrl));
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast toast = Toast.makeText(this, "Error,Try Again Later", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        } else if (id == R.id.nav_insta) {
            // When the Instagram app is installed, the profile URL is routed straight to it.
            // getPackageInfo throws NameNotFoundException when the app is absent; that catch opens
            // the profile URL in any handler, and falls back to the site root if none resolves.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                PackageManager pm = getPackageManager();
                if (pm != null && pm.getPackageInfo("com.instagram.android", 0) != null) {
                    intent.setData(Uri.parse(AppLinks.instagramUrl));
                    intent.setPackage("com.instagram.android");
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.instagramUrl));
                    intent.setPackage("com.instagram.android");
                    if (!isIntentResolvable(getApplicationContext(), intent)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/"));
                    }
                }
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException ignored) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.instagramUrl));
                if (isIntentResolvable(getApplicationContext(), intent)) {
                    startActivity(intent);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/"));
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException ToastError) {
                Toast toast = Toast.makeText(this, "Error,Try Again Later", Toast.LENGTH_LONG);
                toast.show();
            } catch (Exception e) {
                Toast toast = Toast.makeText(this, "Error,Try Again Later", Toast.LENGTH_LONG);
                toast.show();
            }
        }
        // Runs for every item, including ones that matched no branch, so the drawer always closes
        // after a tap.
        drawer.closeMenu();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 19999 has three outcomes: result 29999 finishes the task, 39999 opens the store
        // listing, and any other result returns to the theme tab.
        if (requestCode == 19999) {
            if (resultCode == 29999) {
                if (Build.VERSION.SDK_INT >= 16) {
                    finishAffinity();
                } else {
                    finish();
                }
            } else if (resultCode == 39999) {
                try {
                    final String appPackageName = getPackageName();
                    // The market scheme is tried first; with no handler it throws
                    // ActivityNotFoundException, and the catch opens AppLinks.playStoreUrl
                    // followed by the package name.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException ToastError) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.playStoreUrl + getPackageName())));
                } catch (Exception e) {
                    Toast.makeText(this, "Error,Try Again Later", Toast.LENGTH_SHORT).show();
                }
            } else {
                updateTabIcons(0);
                switchFragment(new ThemePagerFragment(appContext), ThemePagerFragment.class.getSimpleName());
            }
        } else if (requestCode == 10000 && resultCode != RESULT_OK) {
            Log.e("msg", "onActivityResult: app download failed");
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {

        Fragment gotoMe;
        Class frameClass;

        // Back is handled in priority order: close an open drawer, then return from any other tab
        // to the theme tab, then exit. Example: on the settings tab with the drawer closed, the
        // first back shows the theme tab and the second shows the exit dialog.
        if (drawer.isMenuVisible()) {
            drawer.closeMenu();
        } else if (selectedTab != 0) {
            selectedTab = 0;
            updateTabIcons(0);
            frameClass = ThemePagerFragment.class;
            gotoMe = new ThemePagerFragment(appContext);
            switchFragment(gotoMe, frameClass.getSimpleName());
        } else if (exitOnBack) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity
        // window.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // The Glide bitmap pool is cleared on a new thread; an exception while starting that
            // thread is swallowed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(HomeActivity.this).getBitmapPool().clearMemory();
                }
            }).start();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving by the home key or similar hides the soft keyboard; this is skipped while the
        // activity is already finishing.
        if (!isFinishing()) {
            hideKeyboard(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gain and loss of focus, so the coin text also refreshes when a dialog over
        // this screen closes.
        updateCoinUi();
    }

    public void initPreferences() {
        // The static instance and appContext are set here first, so any later use of
        // HomeActivity.instance or appContext depends on this having run.
        instance = this;
        appContext = this;
        WeakReference weakActivity = new WeakReference(this);
        prefs = getSharedPreferences(
                PrefKeys.prefsName, 0);
        // The editor is created only with a non-null prefs, and every later put and commit relies
        // on it existing.
        if (prefs != null) {
            this.prefsEditor = prefs.edit();
        }
    }

    /**
     * Highlights exactly one of the six fragment tabs and resets the other five. Example: index 2
     * gives the gif sticker icon its pressed image and the rest their unpressed ones; an index
     * outside 0 to 5 leaves every icon unchanged.
     */
    public void updateTabIcons(int index) {
        if (index == 0) {
            themeTabIcon.setImageResource(pressedIcons[0]);
            stickerTabIcon.setImageResource(unpressedIcons[1]);
            gifStickerTabIcon.setImageResource(unpressedIcons[2]);
            emojiArtTabIcon.setImageResource(unpressedIcons[3]);
            gifTabIcon.setImageResource(unpressedIcons[4]);
            settingsTabIcon.setImageResource(unpressedIcons[5]);
        } else if (index == 1) {
            themeTabIcon.setImageResource(unpressedIcons[0]);
            stickerTabIcon.setImageResource(pressedIcons[1]);
            gifStickerTabIcon.setImageResource(unpressedIcons[2]);
            emojiArtTabIcon.setImageResource(unpressedIcons[3]);
            gifTabIcon.setImageResource(unpressedIcons[4]);
            settingsTabIcon.setImageResource(unpressedIcons[5]);
        } else if (index == 2) {
            themeTabIcon.setImageResource(unpressedIcons[0]);
            stickerTabIcon.setImageResource(unpressedIcons[1]);
            gifStickerTabIcon.setImageResource(pressedIcons[2]);
            emojiArtTabIcon.setImageResource(unpressedIcons[3]);
            gifTabIcon.setImageResource(unpressedIcons[4]);
            settingsTabIcon.setImageResource(unpressedIcons[5]);
        } else if (index == 3) {
            themeTabIcon.setImageResource(unpressedIcons[0]);
            stickerTabIcon.setImageResource(unpressedIcons[1]);
            gifStickerTabIcon.setImageResource(unpressedIcons[2]);
            emojiArtTabIcon.setImageResource(pressedIcons[3]);
            gifTabIcon.setImageResource(unpressedIcons[4]);
            settingsTabIcon.setImageResource(unpressedIcons[5]);
        } else if (index == 4) {
            themeTabIcon.setImageResource(unpressedIcons[0]);
            stickerTabIcon.setImageResource(unpressedIcons[1]);
            gifStickerTabIcon.setImageResource(unpressedIcons[2]);
            emojiArtTabIcon.setImageResource(unpressedIcons[3]);
            gifTabIcon.setImageResource(pressedIcons[4]);
            settingsTabIcon.setImageResource(unpressedIcons[5]);
        } else if (index == 5) {
            themeTabIcon.setImageResource(unpressedIcons[0]);
            stickerTabIcon.setImageResource(unpressedIcons[1]);
            gifStickerTabIcon.setImageResource(unpressedIcons[2]);
            emojiArtTabIcon.setImageResource(unpressedIcons[3]);
            gifTabIcon.setImageResource(unpressedIcons[4]);
            settingsTabIcon.setImageResource(pressedIcons[5]);
        }
    }

    /**
     * Calls KeyboardSettings.loadPreferences off the main thread; the pre- and post-execute hooks
     * only call super.
     */
    public class InitTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... strings) {
            KeyboardSettings.loadPreferences(HomeActivity.instance);
            return null;
        }

        @Override
        public void onPostExecute(String onResult) {
            super.onPostExecute(onResult);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        // The drawer's coin item is refreshed before each toggle, so opening the drawer shows the
        // current coin setting.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCoinMenu();
                drawer.toggleMenu();
            }
        });

        // Sets the theme tab as highlighted at first; openInitialFragment runs later in onCreate
        // and may move the highlight to the tab named by the "flg" extra.
        updateTabIcons(0);

        // The toolbar shows no title text and uses the menu icon as its up indicator, which the
        // navigation listener above turns into a drawer toggle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_top_menu);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawer.setTouchMode(1);
    }

    /**
     * Parses the poster JSON in doInBackground and appends entries to the static posters list;
     * onPostExecute then runs on the main thread to add this app's poster and bind the pager.
     */
    public class PosterLoadTask extends AsyncTask<String, Integer, String> {
        String json;
        String baseUrl;

        public PosterLoadTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                JSONObject json = new JSONObject(this.json);
                JSONArray arrayPosters = json.getJSONArray("poster_list");
                // Entries are read only when "poster_list" holds more than one element; a list
                // with zero or one entry leaves posters empty, and onPostExecute then loads the
                // default poster.
                if (arrayPosters.length() > 1) {
                    for (int i = 0; i < arrayPosters.length(); i++) {
                        JSONObject obj = arrayPosters.getJSONObject(i);
                        String appName = obj.getString("app_name");
                        String pkgName = obj.getString("pkg_name");
                        // Image paths in the JSON are relative and are joined directly to the base
                        // URL, so the base must end with a separator, for example a base ending in
                        // "/" plus "img/a.webp".
                        String imgPath = baseUrl + obj.getString("img_path");

                        PosterItem pi = new PosterItem(appName, pkgName, imgPath);
                        posters.add(pi);
                    }
                }

            } catch (Exception e) {
                // Any parse error stops the loop and is logged; entries added before the error
                // stay in posters.
                Log.v("Exception :", e.getMessage());
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String str) {
            // The app's own poster is put at position 0 only when remote entries were parsed. With
            // none, the default poster is loaded instead.
            if (posters.size() > 0) {
                String appName = "";
                String pkgName = "";
                String imgPath = "";
                // If reading through appContext throws, the same values are read from this
                // activity's own resources instead.
                try {
                    appName = appContext.getResources().getString(R.string.app_name);
                    pkgName = appContext.getPackageName();
                    // The app's own poster image is an asset named after the package with a .webp
                    // extension.
                    imgPath = "file:///android_asset/" + appContext.getPackageName() + ".webp";
                } catch (Exception ignore) {
                    appName = getResources().getString(R.string.app_name);
                    pkgName = getPackageName();
                    imgPath = "file:///android_asset/" + getPackageName() + ".webp";
                }
                PosterItem pi = new PosterItem(appName, pkgName, imgPath);
                posters.add(0, pi);
                applyPosterAdapter();
            } else {
                loadDefaultPoster();
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    @SuppressLint("WrongConstant")
    public String loadPosters() {
        // The request URL is the stored base URL followed by AppConfig.dir_value and
        // AppConfig.poster; with no stored base, the URL starts with the directory part alone.
        String baseUrl = prefs.getString(AppConfig.baseurl, "");
        String url = baseUrl + AppConfig.dir_value + AppConfig.poster;
        StringRequest sr = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // The raw response and the same base URL go to PosterLoadTask, which uses
                        // the base to build each absolute image path.
                        new PosterLoadTask(result, baseUrl).execute();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError result) {
                // A network error skips parsing and fills the pager with the default poster.
                loadDefaultPoster();
            }
        });

        // The request runs asynchronously on the queue from RequestQueueHolder, so the returned
        // empty string carries no result; the pager is filled later by one of the callbacks.
        RequestQueueHolder.create(this).add(sr);
        return "";
    }

    public void initViewPager() {
        // A new list is created on each call, so posters from an earlier activity instance never
        // carry over into this pager.
        posters = new ArrayList<>();
        viewPager = findViewById(R.id.viewpager);
        // Without a network connection the remote request is skipped and the default poster is
        // shown at once.
        if (AppUtils.isNetworkAvailable(this)) {
            loadPosters();
        } else {
            loadDefaultPoster();
        }
    }

    public void applyPosterAdapter() {
        // Binds a new adapter over the shared posters list, which at this point has this app's
        // poster at index 0 and the remote posters after it.
        BannerPagerAdapter adapter = new BannerPagerAdapter(this, posters);
        viewPager.setAdapter(adapter);
    }

    // Fills the pager with this app's own poster when the remote list is unavailable.
    public void loadDefaultPoster() {
        String appName = "";
        String pkgName = "";
        String imgPath = "";
        try {
            appName = appContext.getResources().getString(R.string.app_name);
            pkgName = appContext.getPackageName();
            imgPath = "file:///android_asset/" + appContext.getPackageName() + ".webp";
        } catch (Exception ignore) {
            appName = getResources().getString(R.string.app_name);
            pkgName = getPackageName();
            imgPath = "file:///android_asset/" + getPackageName() + ".webp";
        }
        PosterItem pi = new PosterItem(appName, pkgName, imgPath);

        // The loop runs for i from 0 to 3, so the same item is added four times and the pager has
        // four identical pages.
        for (int i = 0; i <= 3; i++) {
            posters.add(pi);
        }
        BannerPagerAdapter adapter = new BannerPagerAdapter(this, posters);
        viewPager.setAdapter(adapter);
    }

    // Each asset line is a word followed by its suggestions, separated by spaces.
    public void loadWordsFromAsset(Context con, String txt, DictionaryManager dictionaryManager) throws IOException {
        // Both streams are closed in the finally block, even when reading or saving throws; an
        // IOException then leaves the method before the loaded flag is set.
        InputStream fileInput = con.getAssets().open(txt);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fileInput));
        try {
        String line;

        // The word database for "en" is opened once, and all entries are written in a single
        // saveAll after every line has been read.
        WordDatabase persist = new WordDatabase(con, "en");
        persist.open();

        HashMap<String, WordEntry> storage = new HashMap<>();
        while ((line = reader.readLine()) != null) {
            // Example: the line "hello hi hey" gives the word "hello", suggestions hi and hey each
            // with weight 5, and "hi" as the first suggestion checked below.
            String[] strings = line.split(" ");
            // Lines with fewer than two tokens, such as a single word or an empty line, have no
            // suggestions and are skipped.
            if (strings.length < 2) {
                continue;
            }
            String word = strings[0];
            ArrayList<WeightedWord> list = new ArrayList<>();
            for (int i = 1; i < strings.length; i++) {
                list.add(new WeightedWord(strings[i], 5));
            }
            String popular = strings[1];

            // matches tests the whole string, so only a word or first suggestion that is exactly
            // "-s-" causes the line to be skipped.
            if (!word.matches("-s-") && !popular.matches("-s-")) {
                // The dictionary gets each word once; a word repeated in the file replaces its
                // earlier entry in storage, so the last line for that word is the one saved.
                if (!dictionaryManager.hasWord(word)) {
                    dictionaryManager.addWord(word);
                }
                storage.put(word, new WordEntry(word, list));
            }
        }
        persist.saveAll(storage);
        } finally {
        try {
            fileInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        reader.close();
        }
        // The flag is set only after the whole file has been read and saved, so loadDictionary
        // will not import again on later launches.
        prefsEditor.putBoolean(PrefKeys.dictionaryLoadedKey, true);
        prefsEditor.commit();
    }

    public void loadDictionary() {
        // Runs only while the loaded flag is false; once loadWordsFromAsset sets it, later calls
        // do nothing.
        if (!prefs.getBoolean(PrefKeys.dictionaryLoadedKey, false)) {
            DictionaryManager dictionary = createDictionary();
            dictionary.configure(true, 2, 3, 1);
            dictionary.init();

            // If the user manager returns null contacts, nothing is loaded and the flag stays
            // false, so the import is tried again on the next call.
            List<ContactEntry> contacts = mApp.getUserManager(this).getContacts(this);
            if (contacts != null) {
                dictionary.loadContacts(contacts, new ContactImporter.FontLoadListener() {

                    @Override
                    public void onStarted(FontData data) {
                        Log.v("Dictionary Loading :", "started........!");
                    }

                    @Override
                    public void onLoaded(FontData data) {
                        // The asset word import starts only after contacts have loaded, so contact
                        // names are in the dictionary before the words from the file are added.
                        new WordLoadTask(HomeActivity.this, dictionary).execute();
                    }

                    @Override
                    public void onFailed(FontData data, Throwable error) {
                        // On failure only a log line is written; the word task never runs and the
                        // flag stays false.
                        Log.v("Dictionary Loading :", "failed........!");
                    }
                });
            }
        }
    }
}
