/*
 * Drives the single row of the theme-creation screen, which shows a menu or background colour
 * picker, a key transparency slider or a keyboard height slider depending on the key of the
 * selected ThemeItem3. Each user change is written at once through one shared SharedPreferences
 * editor with commit, and is pushed to the hosting CreateThemeActivity so the preview updates
 * live. The colour slider's listener reads the static StoragePaths.downloadEnabled flag, which
 * getView sets in the menu branch, to choose between the menu colour and the preview background.
 * Transparency lives in the static KeyboardSettings.bgTrans, while height progress and the derived
 * pixel height are saved to preferences. The context given must be a CreateThemeActivity that is
 * also a BaseActivity, because the callbacks cast it to both.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.common.KeyboardSettings;
import app.config.StoragePaths;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.allview.ColorPickerSeekBar;
import com.rensabex.artfontskeyboard.allview.CustomTextSubTitleView;
import model.ThemeItem3;
import com.albelio.PrefKeys;

import java.util.ArrayList;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class ThemeAdapter5 extends BaseAdapter {

    private final LayoutInflater inflater;
    Context context;
    ArrayList<ThemeItem3> items;
    /**
     * Opened in private mode under PrefKeys.prefsName by the constructor; every listener below
     * writes through the one editor made from it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Set by the first background-mode colour callback, so that callback only arms the listener
     * and later callbacks save and apply.
     */
    boolean bgPickPrimed = false;
    /**
     * A third of the display height in pixels, set once in the constructor; the height slider adds
     * its offset to this.
     */
    public int baseKeyboardHeight = 0;
    /**
     * Last pixel height computed by the height slider, also saved under "keyboardHeight", "height"
     * and "height_tmp".
     */
    public int keyboardHeight;
    /**
     * Starting colour for the picker dialog; it is replaced by each slider change and by each
     * colour picked in the dialog.
     */
    public int selectedColor = 33554431;

    /**
     * Colour slider callback that sends each new colour either to the menu or to the preview
     * background, chosen by StoragePaths.downloadEnabled.
     */
    class ColorChangeListener implements ColorPickerSeekBar.ColorChangeListener
    {
        @Override
        public void onColorChanged(int position, int value, int newColor)
        {
            selectedColor = newColor;

            // The first callback after attaching only arms the listener
            if (StoragePaths.downloadEnabled) {
                // Menu mode arms through the static StoragePaths.stickerReady, so the armed state
                // outlives this adapter instance, unlike bgPickPrimed.
                if (StoragePaths.stickerReady) {
                    prefsEditor.putInt("colorBarMenuPosition", position);
                    prefsEditor.commit();
                    // Position and colour are saved before the activity is told, so the stored
                    // menu colour is already current when applyMenuColor runs.
                    saveMenuColor(selectedColor);
                    ((CreateThemeActivity)context).applyMenuColor(selectedColor);

                }
                else
                {
                    StoragePaths.stickerReady = true;
                }
            }
            else
            {
                if (bgPickPrimed)
                {
                    prefsEditor.putInt("colorBarBgPosition", position);
                    prefsEditor.commit();
                    // Background mode saves only the slider position; the colour itself goes to
                    // the static preview setter on the activity class.
                    CreateThemeActivity.setPreviewBgColor(selectedColor);
                }
                else
                {
                    bgPickPrimed = true;
                }
            }

        }
    }

    /**
     * Builds the inflater, works out the base keyboard height and opens the preference store;
     * every later method depends on these fields.
     */
    public ThemeAdapter5(Context c, ArrayList<ThemeItem3> objects) {
        super();
        context = c;
        items = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Display display = ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        // Integer division, so a 2400-pixel display gives a base height of 800 and a 1000-pixel
        // display gives 333.
        baseKeyboardHeight = height / 3;
        prefs = context.getSharedPreferences(PrefKeys.prefsName, context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Marks the menu colour as set and stores it; commit writes synchronously, so other code
     * reading these preferences sees the value at once.
     */
    public void saveMenuColor(int color) {
        prefsEditor.putBoolean("menu_color_check", true);
        prefsEditor.putInt("menu_color", color);
        prefsEditor.commit();
    }

    /**
     * Opens the colour dialog; getView attaches it to the background image in the menu branch
     * only.
     */
    public class ColorPickerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showColorPicker();
        }
    }

    /**
     * Shows a dialog seeded with selectedColor, with alpha turned off and 50 preset colours taken
     * from resources.
     */
    public void showColorPicker()
    {
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.withColor(selectedColor);
        dialog.withAlphaEnabled(false);
        dialog.withPresets(
                ContextCompat.getColor(context, R.color.cpcolor1),
                ContextCompat.getColor(context, R.color.cpcolor2),
                ContextCompat.getColor(context, R.color.cpcolor3),
                ContextCompat.getColor(context, R.color.cpcolor4),
                ContextCompat.getColor(context, R.color.cpcolor5),
                ContextCompat.getColor(context, R.color.cpcolor6),
                ContextCompat.getColor(context, R.color.cpcolor7),
                ContextCompat.getColor(context, R.color.cpcolor8),
                ContextCompat.getColor(context, R.color.cpcolor9),
                ContextCompat.getColor(context, R.color.cpcolor10),
                ContextCompat.getColor(context, R.color.cpcolor11),
                ContextCompat.getColor(context, R.color.cpcolor12),
                ContextCompat.getColor(context, R.color.cpcolor13),
                ContextCompat.getColor(context, R.color.cpcolor14),
                ContextCompat.getColor(context, R.color.cpcolor15),
                ContextCompat.getColor(context, R.color.cpcolor16),
                ContextCompat.getColor(context, R.color.cpcolor17),
                ContextCompat.getColor(context, R.color.cpcolor18),
                ContextCompat.getColor(context, R.color.cpcolor19),
                ContextCompat.getColor(context, R.color.cpcolor20),
                ContextCompat.getColor(context, R.color.cpcolor21),
                ContextCompat.getColor(context, R.color.cpcolor22),
                ContextCompat.getColor(context, R.color.cpcolor23),
                ContextCompat.getColor(context, R.color.cpcolor24),
                ContextCompat.getColor(context, R.color.cpcolor25),
                ContextCompat.getColor(context, R.color.cpcolor26),
                ContextCompat.getColor(context, R.color.cpcolor27),
                ContextCompat.getColor(context, R.color.cpcolor28),
                ContextCompat.getColor(context, R.color.cpcolor29),
                ContextCompat.getColor(context, R.color.cpcolor30),
                ContextCompat.getColor(context, R.color.cpcolor31),
                ContextCompat.getColor(context, R.color.cpcolor32),
                ContextCompat.getColor(context, R.color.cpcolor33),
                ContextCompat.getColor(context, R.color.cpcolor34),
                ContextCompat.getColor(context, R.color.cpcolor35),
                ContextCompat.getColor(context, R.color.cpcolor36),
                ContextCompat.getColor(context, R.color.cpcolor37),
                ContextCompat.getColor(context, R.color.cpcolor38),
                ContextCompat.getColor(context, R.color.cpcolor39),
                ContextCompat.getColor(context, R.color.cpcolor40),
                ContextCompat.getColor(context, R.color.cpcolor41),
                ContextCompat.getColor(context, R.color.cpcolor42),
                ContextCompat.getColor(context, R.color.cpcolor43),
                ContextCompat.getColor(context, R.color.cpcolor44),
                ContextCompat.getColor(context, R.color.cpcolor45),
                ContextCompat.getColor(context, R.color.cpcolor46),
                ContextCompat.getColor(context, R.color.cpcolor47),
                ContextCompat.getColor(context, R.color.cpcolor48),
                ContextCompat.getColor(context, R.color.cpcolor49),
                ContextCompat.getColor(context, R.color.cpcolor50)
        );
        // A picked colour takes the same save-then-apply path as the slider in menu mode, but
        // needs no arming step.
        dialog.withListener(new OnColorPickedListener<ColorPickerDialog>() {
            @Override
            public void onColorPicked(ColorPickerDialog dialog, int color) {
                selectedColor = color;
                saveMenuColor(selectedColor);
                ((CreateThemeActivity) context).applyMenuColor(selectedColor);
            }
        });
        // The dialog needs a fragment manager, so the context must be a BaseActivity or this cast
        // throws ClassCastException.
        BaseActivity baseActivity = (BaseActivity) context;
        dialog.show(baseActivity.getSupportFragmentManager(),"Color Picker");
    }

    @Override
    public int getCount() {
        // Always reports one row, however many items were passed in; only position 0 is ever
        // requested.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the item at the given position without resolving its getIndex, unlike getView.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds the row's views and sets up the colour slider once; getView stores it as the view tag
     * and reuses it.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        LinearLayout backgroundPreview, keyHeightPreview, keyTransPreview;
        ImageView bgImage;
        ColorPickerSeekBar colorSlider;
        CustomTextSubTitleView heightPercentage, percentage;
        SeekBar keyHeightSeekBar, keyTransSeekBar;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            backgroundPreview = itemView.findViewById(R.id.background_preview);
            keyHeightPreview = itemView.findViewById(R.id.key_height_preview);
            keyTransPreview = itemView.findViewById(R.id.key_trans_preview);

            bgImage = itemView.findViewById(R.id.bg_img);
            colorSlider = itemView.findViewById(R.id.colorSlider);
            heightPercentage = itemView.findViewById(R.id.height_percentage);
            percentage = itemView.findViewById(R.id.percentage);

            keyHeightSeekBar = itemView.findViewById(R.id.key_height_seekBar);
            keyTransSeekBar = itemView.findViewById(R.id.key_trans_seekBar);

            // The slider runs over positions 0 to 100 along the material_colors seed array.
            colorSlider.setMaxPosition(100);
            colorSlider.setColorSeeds(R.array.material_colors);
            // Restores the saved menu slider position, or 15 when none has been saved yet.
            int colorPosition = prefs.getInt("colorBarMenuPosition", 15);
            colorSlider.setColorBarPosition(colorPosition);
            colorSlider.setBarHeight(3f);
            colorSlider.setThumbHeight(20f);
            colorSlider.setBarMargin(10f);
        }
    }


    /**
     * Chooses one of three layouts by the key of the item that items.get(position).getIndex()
     * points to; the branches are tried in order, so a key containing "menu_color" wins over the
     * others.
     */
    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ThemeViewHolder finalHolder;
        View vi = convertView;

        // With no recycled view the layout is inflated and a new holder binds its views; otherwise
        // the holder kept in the tag is reused.
        if (convertView == null) {

            vi = inflater.inflate(R.layout.item_key_createtheme, null);
            finalHolder = new ThemeViewHolder(vi);

            vi.setTag(finalHolder);
        } else {
            finalHolder = (ThemeViewHolder) vi.getTag();
        }

        // The first contains match decides the branch, and a key matching none of the three leaves
        // the row's visibility as last set.
        if (items.get(items.get(position).getIndex()).getKey().contains("menu_color"))
        {
            // Switches the colour slider listener into menu mode; nothing in this adapter sets it
            // back to false.
            StoragePaths.downloadEnabled = true;

            finalHolder.bgImage.setVisibility(View.VISIBLE);
            finalHolder.backgroundPreview.setVisibility(View.VISIBLE);

            finalHolder.bgImage.setOnClickListener(new ColorPickerClickListener());

            // A fresh listener starts with its own arming state, but menu mode arms through the
            // shared static flag.
            finalHolder.colorSlider.setOnColorChangeListener(new ColorChangeListener());
            finalHolder.keyTransPreview.setVisibility(View.GONE);

        }
        else if (items.get(items.get(position).getIndex()).getKey().contains("key_trans"))
        {
            finalHolder.keyTransPreview.setVisibility(View.VISIBLE);
            finalHolder.keyHeightPreview.setVisibility(View.GONE);
            finalHolder.bgImage.setVisibility(View.GONE);
            finalHolder.backgroundPreview.setVisibility(View.GONE);

            // Converts the 0 to 255 alpha to a whole percent with integer division, e.g. 128 gives
            // 12800 / 255 = 50 and 255 gives 100.
            int percentagelolo = ((KeyboardSettings.bgTrans * 100) / 255);
            finalHolder.percentage.setText(percentagelolo + "%");
            // Progress is set before the new listener is attached, so the initial value is not
            // echoed back through this listener.
            finalHolder.keyTransSeekBar.setProgress(KeyboardSettings.bgTrans);

            finalHolder.keyTransSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Each move updates the static alpha, the label and the "key_trans" flag, then
                    // tells the activity the new alpha.
                    KeyboardSettings.isSoundOn = true;

                    KeyboardSettings.bgTrans = progress;

                    int percentage = (progress * 100) / 255;
                    finalHolder.percentage.setText(percentage + "%");

                    prefsEditor.putBoolean("key_trans", true);
                    prefsEditor.commit();

                    ((CreateThemeActivity) context).setKeyboardAlpha(KeyboardSettings.bgTrans);

                    prefsEditor.commit();

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        else if (items.get(items.get(position).getIndex()).getKey().contains("key_height"))
        {
            Log.w("msg", "key_height----------------");

            finalHolder.keyTransPreview.setVisibility(View.GONE);
            finalHolder.keyHeightPreview.setVisibility(View.VISIBLE);
            finalHolder.bgImage.setVisibility(View.GONE);
            finalHolder.backgroundPreview.setVisibility(View.GONE);

            finalHolder.keyHeightSeekBar.setProgress(prefs.getInt("height_progress", 50));

            // A one-element array lets the anonymous listener below update the value, since
            // captured locals must be effectively final.
            final int heightPercentage[] = {prefs.getInt("height_progress", 50) * 100 / 73};

            finalHolder.heightPercentage.setText("" + heightPercentage[0] + " %");

            finalHolder.keyHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    KeyboardSettings.isSoundOn = true;

                    prefsEditor.putBoolean("portrait_key_height", true);
                    prefsEditor.commit();

                    // A progress of 0 is stored as 1, but the percent and pixel height below still
                    // use the raw 0.
                    if(progress==0){
                        prefsEditor.putInt("height_progress", 1);
                    }else {
                        prefsEditor.putInt("height_progress", progress);
                    }

                    // Progress 73 shows 100 %, and the default 50 shows 5000 / 73 = 68 %.
                    heightPercentage[0] = progress * 100 / 73;

                    finalHolder.heightPercentage.setText(heightPercentage[0] + " %");

                    // Progress 50 keeps the base height, and 60 adds the pixel value dpToPixels
                    // returns for 10, e.g. 800 plus that on a 2400-pixel display.
                    keyboardHeight = baseKeyboardHeight + KeyboardSettings.dpToPixels(context, progress - 50);

                    // The same height is stored under three keys, and the last commit below writes
                    // them all together.
                    prefsEditor.putInt("keyboardHeight", keyboardHeight);

                    prefsEditor.putInt("height", keyboardHeight);

                    ((CreateThemeActivity) context).resizeLayouts(keyboardHeight);

                    prefsEditor.putInt("height_tmp", keyboardHeight);

                    prefsEditor.commit();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        // Returns the recycled or newly inflated view with its holder still in the tag for the
        // next call.
        return vi;
    }
}
