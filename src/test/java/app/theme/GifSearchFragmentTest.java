/*
 * Drives the GIF tab of HomeActivity under Robolectric. Setup opens the tab and waits until its
 * fragment, tag adapter and first category row exist. Each test then types a query, taps a tag or
 * switches pages, and polls the gif adapter until its GifItem ids match. A late search answer for
 * an earlier query must not replace newer results, and a query with no match leaves one row of
 * view type 0.
 */
package app.theme;

import static org.junit.Assert.assertEquals;

import com.ixdarex.android.core.model.impl.Result;
import com.ixdarex.android.core.widget.adapter.AbstractRVItem;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.allactivity.PackScreens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import item.GifItem;
import item.TagItem;
import loader.EmojiCategoryStore;

@RunWith(RobolectricTestRunner.class)
public class GifSearchFragmentTest {
    /**
     * Assigned inside the settle condition in openTab, not before it.
     */
    GifSearchFragment tab;

    /** Home's GIF tab, once its category page holds the tags. */
    @Before
    public void openTab() {
        PackScreens.prepare();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tabbar_gif_iv).performClick();
        // The assignment sits inside the condition, so the fragment is looked up again on every
        // poll until it has been added. The condition also waits for tagAdapter and a bound first
        // category holder, because a test clicks that holder.
        PackScreens.settleUntil(() -> (tab = (GifSearchFragment) home.getSupportFragmentManager()
                .findFragmentByTag("GifSearchFragment")) != null && tab.tagAdapter != null
                && tab.categoriesRecycler.findViewHolderForAdapterPosition(0) != null);
    }

    List<String> shownGifs() {
        List<String> ids = new ArrayList<>();
        // Rows that are not GifItem are skipped, so the ids hold only GIF results in display
        // order.
        for (AbstractRVItem item : (List<AbstractRVItem>) tab.gifAdapter.getList()) {
            if (item instanceof GifItem) {
                ids.add(((Result) ((GifItem) item).getData()).getId());
            }
        }
        return ids;
    }

    void waitForGifs(final List<String> ids) {
        // Polls until the ids match, then asserts again so that a wait that gives up still fails
        // with both lists shown.
        PackScreens.settleUntil(() -> ids.equals(shownGifs()));
        assertEquals(ids, shownGifs());
    }

    @Test
    public void typedSearchShowsOnlyTheGifsMatchingIt() {
        tab.searchEditText.setText("cat");
        waitForGifs(Arrays.asList("g2"));
        // The fetcher used for "cat" is kept so its answer can be replayed after the query has
        // changed.
        EmojiCategoryStore catFetcher = tab.gifFetcher;
        tab.searchEditText.setText("happy");
        waitForGifs(Arrays.asList("g1", "g4"));
        // an answer still on its way for the earlier query stays out of the new results
        catFetcher.search("cat", 18, "", false);
        // A fixed 3000 ms wall-clock wait, because the expected outcome is that nothing changes
        // and there is no state to poll for.
        final long until = System.currentTimeMillis() + 3000;
        PackScreens.settleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(Arrays.asList("g1", "g4"), shownGifs());

        tab.searchEditText.setText("zzz");
        // View type 0 at position 0 marks the no-match row, and an item count of 1 shows it is the
        // only row.
        PackScreens.settleUntil(() -> tab.gifAdapter.getItemViewType(0) == 0);
        assertEquals(1, tab.gifAdapter.getItemCount());
        assertEquals(0, tab.gifAdapter.getItemViewType(0));
    }

    @Test
    public void categoryTagOpensTheGifsOfItsTerm() {
        assertEquals("#happy", ((TagItem) tab.tagAdapter.getList().get(0)).getValue().getName());
        tab.categoriesRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForGifs(Arrays.asList("g1", "g4"));
    }

    @Test
    public void trendingPageListsEveryGifByViews() {
        tab.viewPager.setCurrentItem(1);
        // The expected order of all five GIFs by view count.
        waitForGifs(Arrays.asList("g2", "g4", "g1", "g3", "g5"));
    }
}
