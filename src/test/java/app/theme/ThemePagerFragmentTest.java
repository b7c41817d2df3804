/*
 * Browses the pages of Home's theme tab. showPage flips the ViewPager and returns the child
 * fragment whose view is attached and menu-visible. titles binds every grid row through its
 * adapter to read the theme names, and openNext builds an activity from the next started intent.
 * The tests cover the names listed per tab, browsing by colour and by category, an offline
 * category page that loads when shown again, and leaving out themes already downloaded or
 * installed. The static home field is shared by these helpers, so each test must set it first.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.allactivity.ThemeCategoryActivity;

import app.config.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** JOBS 16: Home's theme tab lists the catalogue of the content stand-in and browses it. */
@RunWith(RobolectricTestRunner.class)
public class ThemePagerFragmentTest {

    /**
     * Set by each test before showPage or openNext, which read it instead of taking it as a
     * parameter.
     */
    static HomeActivity home;

    static Fragment showPage(int page) {
        ViewPager pager = home.findViewById(R.id.viewPager);
        pager.setCurrentItem(page);
        // Waits 2500 ms so the page's loading can finish before its fragment is searched.
        AppStart.settle(2500);
        // Several page fragments can be attached at once; the ViewPager marks only its current
        // item menu-visible, which singles out the page being shown.
        for (Fragment f : pages(home))
            if (f.getView() != null && f.getView().getParent() == pager && pager.getCurrentItem() == page
                    && f.isMenuVisible())
                return f;
        // Failing here keeps a test from going on with a page that is not the one shown.
        throw new AssertionError("no page " + page);
    }

    /** The theme tabs' pages, which the home screen's theme fragment holds. */
    public static List<Fragment> pages(HomeActivity home) {
        // The pages live in ThemePagerFragment's child fragment manager, not in the activity's;
        // without that fragment the result is an empty list.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof ThemePagerFragment) return f.getChildFragmentManager().getFragments();
        return new ArrayList<>();
    }

    /** The theme names a grid shows, as its adapter binds them. */
    static List<String> titles(View root) {
        RecyclerView grid = root.findViewById(R.id.theme_grid);
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = grid.getAdapter();
        // A hidden grid yields no names, so an empty list also covers the retry screen replacing
        // the grid. Rows are created and bound directly, so even rows the RecyclerView has not
        // laid out are read.
        for (int i = 0; grid.getVisibility() == View.VISIBLE && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_theme_name)).getText().toString());
        }
        return names;
    }

    static Activity openNext(Class<? extends Activity> type) {
        // Takes the queued start intent and checks its target, then builds the activity from that
        // same intent so that extras such as "from" reach it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        AppStart.settle(2500);
        return activity;
    }

    @Test
    public void themeTabsListTheStandInThemes() {
        home = ThemeStart.home();
        // Each page from 1 to 4 shows its own subset of the themes, in adapter order.
        assertEquals(Arrays.asList("Neon", "Rose", "Ocean"), titles(showPage(1).getView()));
        assertEquals(Arrays.asList("Neon", "Rose", "Galaxy"), titles(showPage(2).getView()));
        assertEquals(Arrays.asList("Neon", "Ocean"), titles(showPage(3).getView()));
        assertEquals(Arrays.asList("Galaxy"), titles(showPage(4).getView()));
    }

    @Test
    public void categoryTabBrowsesByColourAndCategory() {
        home = ThemeStart.home();
        View page = showPage(5).getView();
        RecyclerView colours = page.findViewById(R.id.color_recyler);
        RecyclerView categories = page.findViewById(R.id.rv_themes);
        // Four colours and four categories come back from the catalogue.
        assertEquals(4, colours.getAdapter().getItemCount());
        assertEquals(4, categories.getAdapter().getItemCount());

        // Colour 0 opens a category screen marked "Color" that lists Neon and Ocean; category 1
        // below opens one marked "Category" with only Rose.
        colours.getChildAt(0).performClick();
        Activity blue = openNext(ThemeCategoryActivity.class);
        assertEquals("Color", blue.getIntent().getStringExtra("from"));
        assertEquals(Arrays.asList("Neon", "Ocean"), titles(blue.getWindow().getDecorView()));

        categories.getChildAt(1).performClick();
        Activity love = openNext(ThemeCategoryActivity.class);
        assertEquals("Category", love.getIntent().getStringExtra("from"));
        assertEquals(Arrays.asList("Rose"), titles(love.getWindow().getDecorView()));

        // Green has no theme: the empty answer shows the retry screen instead of a grid.
        colours.getChildAt(3).performClick();
        Activity green = openNext(ThemeCategoryActivity.class);
        assertTrue(titles(green.getWindow().getDecorView()).isEmpty());
        assertEquals(View.VISIBLE, green.findViewById(R.id.No_Internet_layout).getVisibility());

        // a malformed answer to a retry brings the retry screen back
        ThemeCategoryActivity retry = (ThemeCategoryActivity) green;
        // showGrid runs first, so the assertions below prove that the malformed "<html>" answer
        // itself hid the grid and brought the retry layout back.
        retry.showGrid();
        retry.new FetchThemesTask("<html>", "").execute();
        AppStart.settle(1000);
        assertEquals(View.VISIBLE, green.findViewById(R.id.No_Internet_layout).getVisibility());
        assertEquals(View.GONE, green.findViewById(R.id.theme_grid).getVisibility());
    }

    @Test
    public void theCategoryTabLoadsWhenShownAgainOnceOnline() {
        Application app = ThemeStart.prepare();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network capabilities with no capability set make the device look offline when Home
        // starts.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppStart.settle(1000);
        View page = showPage(5).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.NoInternetlayout).getVisibility());

        AppStart.online(app);
        // Leaving page 5 and coming back is what triggers the reload. The same page view is
        // checked afterwards, so it must be updated in place.
        showPage(4);
        showPage(5);
        assertEquals(View.GONE, page.findViewById(R.id.NoInternetlayout).getVisibility());
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.rv_themes)).getAdapter().getItemCount());
    }

    @Test
    public void aListLeavesOutThemesAlreadyDownloadedOrInstalled() {
        Application app = ThemeStart.prepare();
        // A Neon folder under the theme download path and an installed package ending in rose are
        // expected to drop Neon and Rose, leaving only Ocean on page 1.
        new File(StoragePaths.getThemeDownloadPath() + "Neon").mkdirs();
        PackageInfo rose = new PackageInfo();
        rose.packageName = "com.example.keyboardtheme.rose";
        shadowOf(app.getPackageManager()).installPackage(rose);
        home = ThemeStart.home();
        assertEquals(Arrays.asList("Ocean"), titles(showPage(1).getView()));
    }
}
