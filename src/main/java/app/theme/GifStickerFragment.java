/*
 * Hosts a pager with a single GifFragment page and, above it, a tab strip built from the tabs
 * list. onCreateView inflates the layout, hides the top bar, fills the pager through
 * TabPagerAdapter and then builds the tab strip. Tab clicks and the IndicatorBinder binding both
 * work on that same pager.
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

import binding.IndicatorBinder;
import app.twinkle.ProgressTextView;

public class GifStickerFragment extends Fragment {
    private View rootView;
    public ViewPager viewPager;
    private MagicIndicator tabIndicator;
    String[] tabTitles = {"ONLINE1"};
    /**
     * Fixed-size list backed by tabTitles. Tab index i maps to pager item i, so its length must
     * match the number of fragments added in setupPager.
     */
    public List<String> tabs = Arrays.asList(tabTitles);
    RelativeLayout layoutTop;

    private void setupTabs() {
        tabIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        navigator.TabNavigator tabNavigator = new navigator.TabNavigator(getActivity());
        tabNavigator.setScrollPivotX(0.65f);
        tabNavigator.setAdapter(new sd.TabAdapterBase() {

            @Override
            public int getCount() {
                return tabs == null ? 0 : tabs.size();
            }

            @Override
            public sd.TabIndicator getIndicator(Context context) {
                td.LineTabIndicator lineIndicator = new td.LineTabIndicator(context);
                lineIndicator.setMode(2);

                // Line height, width and corner radius are given in dp and converted to pixels for
                // the screen density.
                lineIndicator.setLineHeight(qd.DensityUtils.dipToPx(context, 2));
                lineIndicator.setLineWidth(qd.DensityUtils.dipToPx(context, 20));
                lineIndicator.setRoundRadius(qd.DensityUtils.dipToPx(context, 1));
                lineIndicator.setStartInterpolator(new AccelerateInterpolator());
                lineIndicator.setEndInterpolator(new DecelerateInterpolator(2f));
                lineIndicator.setColors(getResources().getColor(R.color.kb_menu_tab_sel_color));
                return lineIndicator;
            }

            @Override
            public sd.TabPageView getTitleView(Context mContext, final int index) {
                ProgressTextView tvTab = new ProgressTextView(mContext);
                tvTab.setText(tabs.get(index));
                tvTab.setNormalColor(Color.parseColor("#9e9e9e"));
                tvTab.setSelectedColor(Color.parseColor("#1A1A1A"));
                tvTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab click only changes the pager's current page. The tab's selected
                        // state is not set here.
                        viewPager.setCurrentItem(index);

                    }
                });
                return tvTab;
            }
        });
        tabIndicator.setNavigator(tabNavigator);
        IndicatorBinder.bind(tabIndicator, viewPager);
    }

    private void setupPager(ViewPager viewpager) {
        TabPagerAdapter adapter =
                new TabPagerAdapter(getChildFragmentManager());
        // The page title is the Online string followed by "1". It is stored in the adapter, but
        // the tab strip shows the tabs list instead.
        adapter.addFragment(new GifFragment(), getString(R.string.Online) + "1");
        viewpager.setAdapter(adapter);
    }



    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_gif_sticker, container, false);
        ImageView fragmentBackView = rootView.findViewById(R.id.gif_page_back);
        
        layoutTop = rootView.findViewById(R.id.layouttop1);

        layoutTop.setVisibility(View.GONE);


        viewPager = rootView.findViewById(R.id.viewpager1);
        tabIndicator = rootView.findViewById(R.id.tabs1);
        // The pager gets its adapter before setupTabs, so the tab strip is bound to a pager that
        // already holds its page.
        setupPager(viewPager);
        setupTabs();

        return rootView;
    }

    /**
     * Keeps fragments and titles in two parallel lists filled together by addFragment. Index i in
     * one matches index i in the other.
     */
    class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed on
            // notifyDataSetChanged, so it destroys the pages and rebuilds them from the fragments
            // list.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the parallel titles list, so position must be below getCount.
            return titles.get(position);
        }
    }
}
