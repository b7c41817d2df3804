// Stand-in for the icon adapter of an unserved circular-menu library (cursorwheel.MenuAdapter, used
// with wheel.CursorWheelLayout): one view per MenuItem, its icon in an ImageView with the id
// wheel_menu_item_iv that ZoomableCursorWheelLayout enlarges.
package cursorwheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rensabex.artfontskeyboard.R;

import java.util.List;

import wheel.CursorWheelLayout;

public class MenuAdapter extends CursorWheelLayout.WheelAdapter {
    private final Context context;
    private final List<MenuItem> items;

    public MenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(View parent, int position) {
        MenuItem item = items.get(position);
        FrameLayout frame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setId(R.id.wheel_menu_item_iv);
        icon.setImageResource(item.iconRes);
        icon.setContentDescription(item.title);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        icon.setPadding(pad, pad, pad, pad);
        frame.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return frame;
    }
}
