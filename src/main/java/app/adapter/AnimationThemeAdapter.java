/*
 * Supplies one list row holding a transparency slider for the theme creator. On each getView it
 * loads the saved value from the "animation_trans_tmp" preference into
 * KeyboardSettings.overlayTrans. If the looked-up theme's name contains "animation_trans", it
 * shows that value as a percentage and wires the seek bar. Each slider move then updates the
 * static value, the label and the preview alpha of the hosting CreateThemeActivity. The context
 * must be a CreateThemeActivity, or the cast in the listener throws ClassCastException.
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

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.allview.CustomTextSubTitleView;

import app.common.KeyboardSettings;
import model.ThemeItem3;
import com.albelio.PrefKeys;

import java.util.ArrayList;

public class AnimationThemeAdapter extends BaseAdapter
{
    Context context;
    ArrayList<ThemeItem3> themes;

    SharedPreferences prefs;


    private final LayoutInflater inflater;



    /**
     * Obtains the inflater and the preference store that getView reads on every call.
     */
    public AnimationThemeAdapter(Context context, ArrayList<ThemeItem3> themes) {
        this.context = context;
        this.themes = themes;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WindowManager window = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int height = metrics.heightPixels / 3;


        prefs = context.getSharedPreferences(PrefKeys.prefsName,0);
        SharedPreferences.Editor editor = prefs.edit();

    }


    /**
     * Always reports one row, whatever the size of themes, so getView is asked only for position
     * 0.
     */
    @Override
    public int getCount()
    {
        return 1;
    }

    @Override
    public Object getItem(int i)
    {
        return themes.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup)
    {

        AnimationThemeViewHolder viewHolder;

        // View-holder reuse: a row is inflated only when no recycled view is passed in, and the
        // holder travels in the view's tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_create_animation_theme, null);

            viewHolder = new AnimationThemeViewHolder(view);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (AnimationThemeViewHolder) view.getTag();
        }

        // Reloaded from preferences on every bind, defaulting to 255, the top of the 0–255 scale;
        // a rebind therefore replaces any slider value that was set only in the static field.
        KeyboardSettings.overlayTrans = prefs.getInt("animation_trans_tmp", 255);

        // Indirect lookup: the item at position i supplies an index, and the theme at that index
        // decides whether the slider is configured. Otherwise the row is returned with whatever
        // state it already had.
        if (themes.get(themes.get(i).getIndex()).getName().contains("animation_trans")) {

            // Maps 0–255 to a whole percent with integer division, e.g. 128 * 100 / 255 = 12800 /
            // 255 = 50.
            final int per = KeyboardSettings.overlayTrans * 100 / 255;
            viewHolder.percentageText.setText(per + "%");
            viewHolder.seekBar.setProgress(KeyboardSettings.overlayTrans);

            // Final copy so the anonymous listener can update this row's label.
            final AnimationThemeViewHolder holder = viewHolder;
            viewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b)
                {
                    // Each move sets the shared isSoundOn flag and pushes the new value to the
                    // label and the activity preview; nothing is written to preferences here.
                    KeyboardSettings.isSoundOn = true;

                    KeyboardSettings.overlayTrans = i;
                    int per = KeyboardSettings.overlayTrans * 100 / 255;
                    holder.percentageText.setText(per + "%");
                    ((CreateThemeActivity) context).setPreviewAlpha(KeyboardSettings.overlayTrans);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {

                }
            });

        }


        return view;
    }


    /**
     * Caches one row's percentage label and seek bar so rebinding avoids repeated view lookups.
     */
    public class AnimationThemeViewHolder extends RecyclerView.ViewHolder
    {
        View itemView;
        CustomTextSubTitleView percentageText;
        SeekBar seekBar;

        public AnimationThemeViewHolder(View view) {
            super(view);
            this.itemView = view;
            percentageText = view.findViewById(R.id.percentage);
            seekBar = itemView.findViewById(R.id.sparkle_trans_seekBar);
        }
    }

}
