/*
 * Shows six theme tabs in a ViewPager under a SmartTabLayout strip. onCreateView inflates the
 * layout, creates ThemePagerAdapter over the child fragment manager, registers this fragment as
 * page listener, and initViews links the tab strip to the pager before the first page is selected.
 * The adapter builds a new fragment for each position on demand, and its page count and titles
 * both come from tabNames, so that array and the switch in getItem list the same positions in the
 * same order.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rensabex.artfontskeyboard.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.albelio.PrefKeys;

public class ThemePagerFragment extends Fragment implements ViewPager.OnPageChangeListener {
    SmartTabLayout tabLayout;
    String[] tabNames = new String[]{"MY THEMES", "SPECIAL", "TRENDING", "NEW", "ANIMATED", "CATEGORY"};
    public Context context;
    View rootView;
    public ViewPager viewPager;
    private ThemePagerAdapter adapter;

    /**
     * Reads viewPager and adapter, so it runs only after onCreateView has assigned both.
     */
    private void initViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.smart_tab);

        viewPager.setAdapter(adapter);

        tabLayout.setViewPager(viewPager);
    }

    public ThemePagerFragment() {

    }

    @SuppressLint("ValidFragment")
    public ThemePagerFragment(Context ctx) {
        // Only this constructor sets context; after the no-argument constructor the field stays
        // null, and that value is what reaches the first page.
        this.context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mainmy_theme,
                container, false);

        viewPager = rootView.findViewById(R.id.viewPager);
        // Keeps this fragment instance across configuration changes of the host activity.
        setRetainInstance(true);

        getActivity().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);

        adapter = new ThemePagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when swiped back to.
        viewPager.setOffscreenPageLimit(3);

        /** Attach ViewPager Listener **/
        viewPager.setOnPageChangeListener(this);

        initViews(rootView);
        viewPager.setCurrentItem(0);


        return rootView;
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    class ThemePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {


        public ThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // Example: position 2 yields a new ThemeListFragment2. The default branch is reached
            // only for positions outside 0 to 5, which getCount, at six, never produces.
            switch (position) {
                case 0:
                    return new ThemeFragment2(context);
                case 1:
                    return new ThemeFragment3();
                case 2:
                    return new ThemeListFragment2();
                case 3:
                    return new ThemeListFragment();
                case 4:
                    return new ThemeFragment();
                case 5:
                    return new ThemeCategoryFragment();
                default:
                    return new ThemeListFragment2();
            }
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            java.lang.String title = tabNames[position];
            // Titles are upper-cased here whatever case tabNames uses.
            return title.toUpperCase();
        }

    }
}
