/*
 * Robolectric tests for Home: the bottom tabs, the drawer's items, and the shortcuts and posters.
 * A local ContentServer, started once per class, answers the update check and the poster list.
 * Before each test, storage permissions are granted, splash state is set up, and the looper runs
 * long enough for server replies to land. Started screens are read one at a time from the
 * application's shadow, so each assertion consumes the next recorded launch in order.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.albelio.PrefKeys;
import com.albelio.WallpaperActivity;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;
import com.raltevo.TTranslatorActivity;

import app.config.AppLinks;
import app.theme.GifSearchFragment;
import app.theme.GifStickerFragment;
import app.theme.SettingsFragment;
import app.theme.StickerPagerFragment;
import app.theme.ThemeEmojiFragment;
import app.theme.ThemePagerFragment;
import contentserver.ContentServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    Application app;
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    @BeforeClass
    public static void server() {
        // One server serves every test in the class.
        ContentServer.start();
    }

    @Before
    public void openHome() {
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the splash state is set up and Home opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppStart.splash(app);
        controller = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        home = controller.get();
        // Lets the start-up server requests finish before any test runs.
        AppStart.settle(2000);
    }

    /**
     * The primary navigation fragment is the current tab's page. If none is set, this throws.
     */
    Class<?> shownTab() {
        return home.getSupportFragmentManager().getPrimaryNavigationFragment().getClass();
    }

    String opened() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
    }

    /** Lets the drawer slide: it moves as its window is drawn, frame by frame. */
    void frames() {
        // 20 rounds of 100 ms give the drawer 2 s of looper time, with a draw of the window each
        // frame.
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            AppStart.settle(100);
            home.getWindow().getDecorView().draw(new Canvas(screen));
        }
    }

    void tap(int id) {
        home.findViewById(id).performClick();
    }

    void drawerItem(int id) {
        // Runs the item's handler as a tap would, whether or not the drawer is open.
        home.navView.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void tabsShowTheirPagesAndBackGoesHomeThenOffersExit() {
        assertEquals(ThemePagerFragment.class, shownTab());
        // Tabs and pages are paired by index. Themes comes last, so the loop ends back on the home
        // tab.
        int[] tabs = {R.id.tabbar_sticker_iv, R.id.tabbar_gifsticker_iv, R.id.tabbar_emojiart_iv, R.id.tabbar_gif_iv,
                R.id.tabbar_setting_iv, R.id.tabbar_theme_iv};
        Class<?>[] pages = {StickerPagerFragment.class, GifStickerFragment.class, ThemeEmojiFragment.class,
                GifSearchFragment.class, SettingsFragment.class, ThemePagerFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(tabs[i]);
            AppStart.settle(300);
            assertEquals(pages[i], shownTab());
            // the poster carousel belongs to the themes tab only
            assertEquals(i == 5 ? View.VISIBLE : View.GONE, home.findViewById(R.id.viewpager).getVisibility());
        }
        tap(R.id.tabbar_gif_iv);
        // From another tab, back returns to themes. A second back shows the exit dialog instead of
        // closing.
        home.onBackPressed();
        assertEquals(ThemePagerFragment.class, shownTab());
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.yess).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerItemsOpenWhatTheyName() {
        // the toolbar's menu button opens the drawer, which shows the coin balance
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child. Every such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        frames();
        assertTrue(home.drawer.isMenuVisible());
        assertEquals("You have 200", ((TextView) home.navView.getHeaderView(0).findViewById(R.id.tv_coins)).getText().toString());

        int[] items = {R.id.nav_coin, R.id.nav_how_to_use, R.id.nav_about, R.id.nav_diy, R.id.nav_fonts, R.id.nav_effects,
                R.id.nav_languages, R.id.nav_wallpaper, R.id.nav_translate};
        Class<?>[] screens = {EarnCoinActivity.class, TutorialStartActivity.class, AboutTeamActivity.class,
                CreateThemeActivity.class, AllFontsActivity.class, AllEffectsActivity.class, AllLanguagesActivity.class,
                WallpaperActivity.class, TTranslatorActivity.class};
        // Each item must start exactly one screen, or later pairs would read the wrong intent.
        for (int i = 0; i < items.length; i++) {
            drawerItem(items[i]);
            assertEquals(screens[i].getName(), opened());
        }
        // After opening a screen, the drawer has closed.
        frames();
        assertTrue(!home.drawer.isMenuVisible());

        drawerItem(R.id.nav_rateus);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + app.getPackageName(), opened());
        drawerItem(R.id.nav_shareapp);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps its text intent in a chooser, and the text ends with the store link for this
        // package.
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        drawerItem(R.id.nav_fb);
        assertEquals(Intent.ACTION_VIEW + " " + AppLinks.facebookUrl, opened());
        drawerItem(R.id.nav_insta);
        assertEquals(Intent.ACTION_VIEW + " http://instagram.com/", opened());
        // the update check reads the server's version list: a newer version is offered
        drawerItem(R.id.nav_update);
        // The version list comes from the server, so the looper runs before the offer dialog is
        // checked.
        AppStart.settle(2000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Settings switches the tab in place and marks its icon as pressed, rather than starting a
        // screen.
        drawerItem(R.id.nav_setting);
        assertEquals(SettingsFragment.class, shownTab());
        ImageView settingsTab = home.findViewById(R.id.tabbar_setting_iv);
        assertEquals(R.drawable.ic_nav_setting_press, shadowOf(settingsTab.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shortcutsAndPostersOpenTheirScreens() {
        // each opening is followed by a full-screen ad; "tripple" asks the three networks in turn
        home.prefs.edit().putString("onClickFunction", "tripple").commit();
        tap(R.id.tabbar_lang_iv);
        assertEquals(AllLanguagesActivity.class.getName(), opened());
        assertEquals("adx", home.prefs.getString("onClickFunctionAdsData", ""));
        tap(R.id.tabbar_font_iv);
        assertEquals(AllFontsActivity.class.getName(), opened());
        assertEquals("fb", home.prefs.getString("onClickFunctionAdsData", ""));
        tap(R.id.tabbar_wall_iv);
        assertEquals(WallpaperActivity.class.getName(), opened());
        assertEquals("admob", home.prefs.getString("onClickFunctionAdsData", ""));
        // No ad value is checked from here on; only the screens opened are.
        tap(R.id.tabbar_trans_iv);
        assertEquals(TTranslatorActivity.class.getName(), opened());
        tap(R.id.fab_diy);
        assertEquals(CreateThemeActivity.class.getName(), opened());
        tap(R.id.fab_search);
        assertEquals(SearchOnlineThemeActivity.class.getName(), opened());
        tap(R.id.fab_diy_creation);
        assertEquals(CreatedThemeListActivity.class.getName(), opened());

        // words.txt went into the keyboard's dictionary (the first tab asks for it)
        assertTrue(home.prefs.getBoolean(PrefKeys.dictionaryLoadedKey, false));
        assertTrue(new dictionary.DictionaryManager(home).hasWord("hello"));

        // the carousel: this app's own poster first, then the server's list
        assertEquals(3, HomeActivity.posters.size());
        assertEquals(app.getPackageName(), HomeActivity.posters.get(0).link);
        assertEquals("com.example.photoframes", HomeActivity.posters.get(1).link);
        assertTrue(HomeActivity.posters.get(2).imageUrl.endsWith("Poster/poster2.png"));
        ViewGroup pager = home.findViewById(R.id.viewpager);
        // Tapping the first page's banner opens a store link.
        pager.getChildAt(0).findViewById(R.id.iv_banner).performClick();
        assertTrue(opened().startsWith(Intent.ACTION_VIEW + " market://details?id="));
    }
}
