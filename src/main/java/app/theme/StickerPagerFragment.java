/*
 * Builds a sticker screen from a ViewPager with a MagicIndicator tab strip. onCreateView inflates
 * the layout, hides the top bar, fills the pager through StickerTabAdapter with one online-sticker
 * page, then sets up the indicator and binds it to the pager. The pager field is shared: the
 * indicator's tab click listeners and the binder both read it, so the pager must be assigned and
 * given its adapter before setupIndicator runs. Tab labels in the strip come from tabNames, while
 * pager titles come from a string resource, and each of these holds one entry.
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
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.rensabex.artfontskeyboard.R;

import app.twinkle.ProgressTextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import binding.IndicatorBinder;
import qd.DensityUtils;
import navigator.TabNavigator;
import sd.TabAdapterBase;
import sd.TabIndicator;
import sd.TabPageView;
import td.LineTabIndicator;

public class StickerPagerFragment extends Fragment {
    /**
     * Its size sets how many indicator tabs exist, and each tab's index is used as a pager
     * position, so it is paired with the pages added in setupViewPager.
     */
    String[] tabNameArray = {"ONLINE"};
    public List<String> tabNames = Arrays.asList(tabNameArray);
    private View rootView;
    private MagicIndicator indicator;
    public ViewPager pager;
    RelativeLayout topLayout;

    /**
     * Holds prebuilt fragments and their titles in two parallel lists indexed by page position;
     * addFragment appends to both, so index i in one always matches index i in the other.
     */
    class StickerTabAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private final List<Fragment> fragments;
        private final List<String> titles;

        public StickerTabAdapter(FragmentManager manager) {
            super(manager);
            this.fragments = new ArrayList<>();
            this.titles = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int i2) {
            // Returns the stored instance instead of creating a new one; the pager asks for it
            // when it needs the page at position i2.
            return this.fragments.get(i2);
        }

        public void addFragment(Fragment fragment, String str) {
            this.fragments.add(fragment);
            this.titles.add(str);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }


        @Override
        public int getItemPosition(Object obj) {
            // Reporting every item as gone makes the pager drop and rebuild all pages whenever
            // notifyDataSetChanged is called.
            return PagerAdapter.POSITION_NONE;
        }

        public CharSequence getPageTitle(int i2) {
            return this.titles.get(i2);
        }
    }

    @SuppressLint({"WrongConstant"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_main_sticker, viewGroup, false);
        MaterialRippleLayout back = rootView.findViewById(R.id.stick_page_back);
        topLayout = this.rootView.findViewById(R.id.layouttop);
        topLayout.setVisibility(View.GONE);

        this.pager = this.rootView.findViewById(R.id.viewpager_1);
        // Must run before setupIndicator, because the indicator is bound to this pager and its tab
        // clicks change the pager's page.
        setupViewPager(this.pager);
        this.indicator = this.rootView.findViewById(R.id.tabs);
        setupIndicator();
        return this.rootView;
    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses this fragment's child manager; each page added below appears in the same order as the
        // titles.
        StickerTabAdapter adapter = new StickerTabAdapter(getChildFragmentManager());
        adapter.addFragment(new OnlineStickerFragment(), getString(R.string.Online));
        viewPager.setAdapter(adapter);

    }

    private void setupIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        TabNavigator navigator = new TabNavigator(this.getActivity());
        navigator.setScrollPivotX(0.65F);
        navigator.setAdapter(new TabAdapterBase() {
            @Override
            public int getCount() {
                // Yields zero tabs when tabNames is null, giving an empty strip rather than an
                // exception.
                return tabNames == null ? 0 : tabNames.size();
            }

            @Override
            public TabIndicator getIndicator(Context context) {
                LineTabIndicator lineIndicator = new LineTabIndicator(context);
                lineIndicator.setMode(2);
                lineIndicator.setLineHeight(DensityUtils.dipToPx(context, (double) 2));
                lineIndicator.setLineWidth(DensityUtils.dipToPx(context, (double) 20));
                lineIndicator.setRoundRadius(DensityUtils.dipToPx(context, (double) 1));
                // The line's start and end edges get separate interpolators, so they move at
                // different rates while the line slides between tabs.
                lineIndicator.setStartInterpolator(new AccelerateInterpolator());
                lineIndicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                // The line takes the selected-tab color from resources, so it matches the
                // keyboard's tab selection color.
                lineIndicator.setColors(getResources().getColor(R.color.kb_menu_tab_sel_color));
                return lineIndicator;
            }

            @Override
            public TabPageView getTitleView(Context context, final int position) {
                ProgressTextView textView = new ProgressTextView(context);
                textView.setText(tabNames.get(position));
                textView.setNormalColor(Color.parseColor("#9e9e9e"));
                textView.setSelectedColor(Color.parseColor("#1A1A1A"));
                textView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // position is captured as final, so each tab's listener jumps to the page
                        // with that tab's own index.
                        pager.setCurrentItem(position);
                    }
                });
                return textView;
            }
        });
        indicator.setNavigator(navigator);

        // Runs last, after the navigator has its adapter and is set on the indicator, so the
        // binder links a fully configured strip to the pager.
        IndicatorBinder.bind(indicator, pager);
    }
}
