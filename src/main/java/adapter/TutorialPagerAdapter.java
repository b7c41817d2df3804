/*
 * Builds the tutorial pages in code. The constructor reads the image resource ids and the captions
 * once. Each page is a vertical layout with the image above its caption; instantiateItem adds it
 * to the container and destroyItem removes it. The page view itself is the key object, which is
 * why isViewFromObject compares by identity.
 */
package adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.rensabex.artfontskeyboard.R;

/**
 * The tutorial's pages: one picture of a setup step with its caption, in the order the user goes
 * through them (tutorial_images and tutorial_steps).
 */
public class TutorialPagerAdapter extends PagerAdapter {
    private final Context context;
    private final TypedArray images;
    private final int[] imageIds;
    private final String[] steps;

    public TutorialPagerAdapter(Context context) {
        this.context = context;
        images = context.getResources().obtainTypedArray(R.array.tutorial_images);
        imageIds = new int[images.length()];
        for (int i = 0; i < imageIds.length; i++) {
            imageIds[i] = images.getResourceId(i, 0);
        }
        // Recycling releases the typed array, so later pages read only the ids already copied into
        // imageIds; the images field must not be used after this.
        images.recycle();
        steps = context.getResources().getStringArray(R.array.tutorial_steps);
    }

    @Override
    public int getCount() {
        // The count follows the captions, not the images. A caption without a matching image still
        // gets a page, with resource 0 and so no picture.
        return steps.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(position < imageIds.length ? imageIds[position] : 0);
        image.setAdjustViewBounds(true);
        // Height 0 with weight 1 makes the image fill whatever height the caption leaves.
        page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView caption = new TextView(context);
        caption.setText(steps[position]);
        caption.setTextColor(Color.WHITE);
        caption.setTextSize(18);
        caption.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp.
        caption.setPadding(32, 32, 32, 160);
        page.addView(caption);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
