// Stand-in for HorizontalInfiniteCycleViewPager (com.gigamole.infinitecycleviewpager), an unserved
// library: a ViewPager whose pages repeat without end in both directions (the adapter is wrapped so
// page p shows the adapter's page p mod count). With fewer than 3 pages it does not cycle.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class HorizontalInfiniteCycleViewPager extends ViewPager {
    private static final int CYCLES = 1000;

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    /**
     * Unlike the library, attrs go only to ViewPager: no page-scale or scroll-duration attributes
     * are read, so pages are never scaled.
     */
    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter == null || adapter.getCount() < 3) {
            super.setAdapter(adapter);
            return;
        }
        super.setAdapter(new CycleAdapter(adapter));
        setCurrentItem(CYCLES / 2 * adapter.getCount(), false);
    }

    private static class CycleAdapter extends PagerAdapter {
        private final PagerAdapter inner;

        CycleAdapter(PagerAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int real(int position) {
            int n = inner.getCount();
            return n == 0 ? 0 : position % n;
        }

        @Override
        public int getCount() {
            return inner.getCount() * CYCLES;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return inner.instantiateItem(container, real(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            inner.destroyItem(container, real(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            inner.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            inner.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            inner.setPrimaryItem(container, real(position), object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return inner.getPageTitle(real(position));
        }

        @Override
        public Parcelable saveState() {
            return inner.saveState();
        }
    }
}
