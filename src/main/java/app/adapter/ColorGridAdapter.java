/*
 * Each grid cell is a plain View whose background is a new oval GradientDrawable filled with that
 * position's colour, at 40 dp square.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * The swipe-trail palette of the keyboard settings: one round swatch per colour, in the order of
 * the array, so a grid position indexes the colour directly.
 */
public class ColorGridAdapter extends BaseAdapter {
    final Context context;
    final int[] colors;

    public ColorGridAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the colour int boxed as an Integer.
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, but a new circle is still built each time because the colour
        // depends on the position.
        View swatch = convertView != null ? convertView : new View(context);
        // Converts 40 dp to pixels: at density 2.75, 40 × 2.75 = 110 px.
        int size = Math.round(40 * context.getResources().getDisplayMetrics().density);
        swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(colors[position]);
        swatch.setBackground(circle);
        return swatch;
    }
}
