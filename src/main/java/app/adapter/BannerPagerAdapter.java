/*
 * Shows a list of poster banners as ViewPager pages, each an image loaded with Glide that opens
 * the banner's link through AppUtils.openPlayStore when tapped. The page view itself is the key
 * object: instantiateItem adds it to the container and returns it, isViewFromObject compares by
 * identity, and destroyItem removes that same view.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.common.AppUtils;
import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import model.PosterItem;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
    private Activity activity;
    private int pageCount;
    ArrayList<PosterItem> banners;


    public BannerPagerAdapter(Activity activity, ArrayList<PosterItem> banners) {
        this.activity = activity;
        this.banners = banners;
        // The count is taken once here, so later changes to the banners list are not reflected by
        // getCount.
        pageCount = banners.size();
    }

    public int getCount() {
        return this.pageCount;
    }


    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching to the container so it can be added explicitly with addView
        // below.
        View inflate = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.item_banner_loop, container, false);
        ImageView bannerImage = inflate.findViewById(R.id.iv_banner);
        // load the banner image with a poster placeholder
        Glide.with(activity).load(banners.get(position).imageUrl).placeholder(R.drawable.loading_poster).into(bannerImage);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // position is final and captured per page, so each page opens the link of its own
                // banner.
                AppUtils.openPlayStore(activity, banners.get(position).link);
            }
        });
        container.addView(inflate);
        return inflate;
    }

    public void destroyItem(ViewGroup container, int i, Object object) {
        container.removeView((View) object);
    }


}
