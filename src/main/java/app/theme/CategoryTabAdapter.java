/*
 * Supplies the tab strip of the GIF screen with its tab count, an underline indicator and one
 * title view per category title. Each title view's click handler reaches back into the owning
 * GifSearchFragment. It sets up that category's page, moves the pager and the indicator to it, and
 * then switches between the category grid (tab 0) and the GIF grid (every other tab).
 */
package app.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.rensabex.artfontskeyboard.R;

import java.util.ArrayList;

class CategoryTabAdapter extends sd.TabAdapterBase {
    final GifSearchFragment fragment;
    /**
     * Raw list read by index. Entries are cast to String on click, so every entry must be a
     * String.
     */
    final ArrayList titles;

    CategoryTabAdapter(GifSearchFragment fragment, ArrayList titles) {
        this.fragment = fragment;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null title list yields zero tabs instead of failing.
        return this.titles == null ? 0 : this.titles.size();
    }

    @Override
    public sd.TabIndicator getIndicator(Context context) {
        td.LineTabIndicator indicator = new td.LineTabIndicator(context);
        indicator.setMode(0);
        // The 2 dp underline height is converted to pixels for the current screen density.
        indicator.setLineHeight(qd.DensityUtils.dipToPx(context, 2.0D));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
        // Reads the colour through the fragment, so the fragment must be attached when the
        // indicator is built.
        indicator.setColors(this.fragment.getResources().getColor(R.color.gifs_main_tab_indicator_color));
        return indicator;
    }

    @Override
    public sd.TabPageView getTitleView(Context context, final int index) {
        vd.TabPageContainer tabPageContainer = new vd.TabPageContainer(context);
        View content = LayoutInflater.from(context).inflate(R.layout.layout_text_view_pager, null);
        ((TextView) content.findViewById(R.id.title_text)).setText((CharSequence) this.titles.get(index));
        tabPageContainer.setContentView(content);
        int padding = qd.DensityUtils.dipToPx(context, 5.0D);
        tabPageContainer.setPadding(padding, 0, padding, 0);
        tabPageContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Does the same work as the pager's onPageSelected handler in GifSearchFragment.
                // It rebinds the fragment's shared view fields to page index and starts its load
                // before moving the pager.
                CategoryTabAdapter.this.fragment.setupCategoryPage((String) CategoryTabAdapter.this.titles.get(index), index);
                CategoryTabAdapter.this.fragment.viewPager.setCurrentItem(index);
                CategoryTabAdapter.this.fragment.magicTabs.onPageSelected(index);
                // Tab 0 holds the category grid. Every other tab shows its page's GIF grid.
                if (index == 0) {
                    CategoryTabAdapter.this.fragment.trendingLayout.setVisibility(View.GONE);
                    CategoryTabAdapter.this.fragment.categoriesLayout.setVisibility(View.VISIBLE);
                } else {
                    CategoryTabAdapter.this.fragment.trendingLayout.setVisibility(View.VISIBLE);
                    CategoryTabAdapter.this.fragment.categoriesLayout.setVisibility(View.GONE);
                }

            }
        });
        return tabPageContainer;
    }

}
