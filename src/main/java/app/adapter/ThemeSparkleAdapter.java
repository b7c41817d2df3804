/*
 * Feeds a list with a single row holding a sparkle transparency seek bar and its percentage label.
 * The starting value comes from the "sparkle_trans_tmp" preference, which defaults to 255, and is
 * copied into KeyboardSettings.fgTrans. Moving the bar updates fgTrans and the label, then passes
 * the value to CreateThemeActivity.setAlphaValue, so the context must be that activity.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.common.KeyboardSettings;
import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.allview.CustomTextSubTitleView;
import model.ThemeItem3;

import java.util.ArrayList;

public class ThemeSparkleAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    Context context;
    ArrayList<ThemeItem3> items;
    SharedPreferences prefs;

    public ThemeSparkleAdapter(Context context, ArrayList<ThemeItem3> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display dm = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        dm.getMetrics(displayMetrics);
        int itemHeight = displayMetrics.heightPixels / 3;
        prefs = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
    }

    @Override
    public int getCount() {
        // Only position 0 is ever requested, whatever the size of items.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SparkleViewHolder holder;

        // Recycled rows are reused by keeping the holder in the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_create_animation_theme, null);
            holder = new SparkleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SparkleViewHolder) convertView.getTag();
        }

        // Read again on every getView, overwriting whatever fgTrans held before.
        KeyboardSettings.fgTrans = prefs.getInt("sparkle_trans_tmp", 255);
        // The item at this position supplies an index into items, and the bar is wired only when
        // the item at that index has a path containing "sparkle_trans".
        if (items.get(items.get(position).getIndex()).getPath().contains("sparkle_trans")) {
            // Integer math truncates the percentage: a stored 128 gives 12800 / 255 = 50%, and 255
            // gives 100%.
            int percent = KeyboardSettings.fgTrans * 100 / 255;
            holder.percentageText.setText(percent + "%");
            holder.seekBar.setProgress(KeyboardSettings.fgTrans);
            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    KeyboardSettings.isSoundOn = true;
                    // Updated for every change, whether from the user or not, and passed on as the
                    // raw progress value rather than as the percentage.
                    KeyboardSettings.fgTrans = progress;
                    int percent = progress * 100 / 255;
                    holder.percentageText.setText(percent + "%");
                    ((CreateThemeActivity) context).setAlphaValue(KeyboardSettings.fgTrans);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder only to group the views; here it lives in the row's tag
     * rather than in a RecyclerView.
     */
    public class SparkleViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        SeekBar seekBar;
        CustomTextSubTitleView percentageText;

        public SparkleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            percentageText = itemView.findViewById(R.id.percentage);
            seekBar = this.itemView.findViewById(R.id.sparkle_trans_seekBar);

        }
    }

}
