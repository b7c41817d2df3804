/*
 * Hosts a one-tab pager for emoji art. onCreateView inflates the layout, hides the top bar, fills
 * the ViewPager with a single OnlineEmojiArtFragment through TabPagerAdapter, then builds a
 * MagicIndicator tab strip from tabTitles and binds it to the pager. setupPager has to run before
 * setupIndicator, because the tab click handlers and IndicatorBinder use viewPager.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rensabex.artfontskeyboard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.twinkle.ProgressTextView;

import qd.DensityUtils;
import td.LineTabIndicator;
import navigator.TabNavigator;
import sd.TabAdapterBase;
import sd.TabIndicator;
import sd.TabPageView;
import binding.IndicatorBinder;

public class ThemeEmojiFragment extends Fragment {

    RelativeLayout layoutTop;
    private MagicIndicator indicator;
    private View rootView;
    public ViewPager viewPager;
    String[] tabNames = new String[]{"ONLINE2"};
    /**
     * Supplies the indicator's tab count and labels, apart from the pager adapter's own page
     * titles; its one entry matches the single page.
     */
    public List<String> tabTitles = Arrays.asList(tabNames);

    private void setupIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        TabNavigator tabNavigator = new TabNavigator(getActivity());
        tabNavigator.setScrollPivotX(0.65f);
        tabNavigator.setAdapter(new TabAdapterBase() {
            @Override
            public int getCount() {
                // With no titles the strip shows no tabs.
                if (tabTitles == null) return 0;
                return tabTitles.size();
            }

            @Override
            public TabIndicator getIndicator(Context context) {
                LineTabIndicator indicator = new LineTabIndicator(context);
                indicator.setMode(2);
                // Line height, width and corner radius are given in dp and turned into pixels for
                // the current screen density.
                indicator.setLineHeight(DensityUtils.dipToPx(context, 2.0d));
                indicator.setLineWidth(DensityUtils.dipToPx(context, 20.0d));
                indicator.setRoundRadius(DensityUtils.dipToPx(context, 1.0d));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ThemeEmojiFragment.this.getResources().getColor(R.color.kb_menu_tab_sel_color));
                return indicator;
            }

            @Override
            public TabPageView getTitleView(Context context, final int position) {
                ProgressTextView pagerTitleView = new ProgressTextView(context);
                pagerTitleView.setText(tabTitles.get(position));
                pagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                pagerTitleView.setSelectedColor(Color.parseColor("#1A1A1A"));
                // Tapping a title moves the pager to that tab; IndicatorBinder keeps the strip in
                // step when the user swipes instead.
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return pagerTitleView;
            }
        });

        indicator.setNavigator(tabNavigator);
        IndicatorBinder.bind(indicator, viewPager);
    }

    private void setupPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages live inside this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addPage(new OnlineEmojiArtFragment(), getString(R.string.Online) + "2");
        viewPager.setAdapter(adapter);
    }

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_emojiarts, container, false);
        ImageView backButton = rootView.findViewById(R.id.emojiart_page_back);
        layoutTop = rootView.findViewById(R.id.layouttop2);
        layoutTop.setVisibility(View.GONE);
        viewPager = rootView.findViewById(R.id.viewpager2);
        setupPager(viewPager);
        indicator = rootView.findViewById(R.id.tabs2);
        setupIndicator();
        return rootView;
    }

    /**
     * Keeps the page fragments and their titles in two parallel lists filled by addPage; getItem
     * hands back the stored instance rather than building a new one.
     */
    class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private final List<Fragment> pages = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        public void addPage(Fragment page, String title) {
            pages.add(page);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns PagerAdapter.POSITION_NONE, so on every notifyDataSetChanged each page
            // counts as changed and is rebuilt.
            return -2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
