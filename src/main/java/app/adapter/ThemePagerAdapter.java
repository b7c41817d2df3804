/*
 * Serves an ordered list of ready-made views as the pages of a ViewPager. The pages are the list
 * entries themselves, and every position lookup goes by list index.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ThemePagerAdapter extends PagerAdapter {

    private ArrayList<View> views = new ArrayList();


    /**
     * Inserts at i and shifts later pages up by one; it does not notify the pager.
     */
    public int addView(View view, int i) {
        views.add(i, view);
        return i;
    }

    public View getView(int i) {
        return views.get(i);
    }


    // The adapter is detached and reattached so the pager rebuilds its pages
    public int removeView(ViewPager viewPager, int i) {
        viewPager.setAdapter((PagerAdapter) null);
        views.remove(i);
        viewPager.setAdapter(this);
        return i;
    }

    /**
     * -2 is POSITION_NONE, which tells the pager to drop a page that is no longer in the list; a
     * view that is found reports its current index.
     */
    public int getItemPosition(Object obj) {
        int indexOf = views.indexOf(obj);
        return indexOf == -1 ? -2 : indexOf;
    }

    /**
     * instantiateItem returns the view itself, so identity is enough to match a page.
     */
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public int getCount() {
        return views.size();
    }

    public Object instantiateItem(ViewGroup viewGroup, int i) {
        View itemView = views.get(i);
        viewGroup.addView(itemView);
        return itemView;
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView(views.get(i));
    }
}
