/*
 * Drives a one-row settings panel for a keyboard theme editor. getView inflates one layout that
 * holds five sub-panels: font color, font size, suggestion text size, suggestion text color and
 * text shadow. When the name of a chosen ThemeItem3 matches one of them, it shows that panel and
 * hides the other four. Each panel reads its starting values from the preferences file named by
 * PrefKeys.prefsFileName, writes changes through one shared editor that is committed as changes
 * arrive, and passes the new value to the hosting CreateThemeActivity. Color changes arrive either
 * from ColorPickerDialog pickers or from ColorPickerSeekBar strips, and both routes store the
 * color in the shared selectedColor field.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.allview.ColorPickerSeekBar;
import com.rensabex.artfontskeyboard.allview.CustomTextSubTitleView;

import java.util.ArrayList;

import base.BaseActivity;
import app.common.KeyboardSettings;
import app.config.StoragePaths;
import model.ThemeItem3;
import com.albelio.PrefKeys;
import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

/**
 * BaseAdapter whose list always reports a single row; the items list is used only to look up the
 * name that selects which panel is visible.
 */
public class FontThemeAdapter extends BaseAdapter {

    /**
     * Must be both a CreateThemeActivity and a BaseActivity, because the pickers and seek bar
     * callbacks cast it to each of them.
     */
    Context context;
    /**
     * Must hold at least one element, and getPosition of the element at index 0 must return an
     * index that is also valid in this list, because getView resolves the panel through that
     * double lookup.
     */
    ArrayList<ThemeItem3> items;
    /**
     * One editor is created in the constructor and reused by every listener, so puts from any
     * panel are written together at the next commit.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private final LayoutInflater inflater;
    /**
     * Starts false, so the first text-branch call of TextColorChangeListener only flips it;
     * nothing is saved or sent to the activity until a second call.
     */
    boolean textPickedOnce = false;
    /**
     * Shared by the hint branch of TextColorChangeListener and by HintColorChangeListener, so
     * whichever of them is called first arms it for both.
     */
    boolean hintPickedOnce = false;

    /**
     * Last color from either a picker dialog or a color strip. It seeds the dialog's starting
     * color, so opening the text picker after moving the hint strip starts from the hint color.
     */
    public int selectedColor = 33554431;

    public FontThemeAdapter(Context context, ArrayList<ThemeItem3> items) {
        this.context = context;
        this.items = items;
        // The inflater is fetched once here and reused for every new row in getView.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // prefs and the editor must be ready before any ThemeViewHolder is built, because the
        // holder constructor reads the saved strip positions from prefs.
        prefs = context.getSharedPreferences(PrefKeys.prefsFileName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

    }

    /**
     * Stores the color under menu_color and sets menu_color_check to true alongside it. Both
     * picker dialogs call this, so text and hint picks land in the same key.
     */
    public void saveMenuColor(int color) {
        prefsEditor.putBoolean("menu_color_check", true);
        prefsEditor.putInt("menu_color", color);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        prefsEditor.commit();
    }

    /**
     * Opens a color dialog with alpha disabled and fifty preset colors read from resources,
     * starting at selectedColor. A pick updates selectedColor, persists it via saveMenuColor and
     * hands it to the activity's setSelectedColor.
     */
    public void showTextColorPicker() {
        ColorPickerDialog builder = new ColorPickerDialog();
        builder.withColor(selectedColor)
                .withAlphaEnabled(false)
                .withPresets(ContextCompat.getColor(context, R.color.cpcolor1)
                        , ContextCompat.getColor(context, R.color.cpcolor2)
                        , ContextCompat.getColor(context, R.color.cpcolor3)
                        , ContextCompat.getColor(context, R.color.cpcolor4)
                        , ContextCompat.getColor(context, R.color.cpcolor5)

                        , ContextCompat.getColor(context, R.color.cpcolor6)
                        , ContextCompat.getColor(context, R.color.cpcolor7)
                        , ContextCompat.getColor(context, R.color.cpcolor8)
                        , ContextCompat.getColor(context, R.color.cpcolor9)
                        , ContextCompat.getColor(context, R.color.cpcolor10)

                        , ContextCompat.getColor(context, R.color.cpcolor11)
                        , ContextCompat.getColor(context, R.color.cpcolor12)
                        , ContextCompat.getColor(context, R.color.cpcolor13)
                        , ContextCompat.getColor(context, R.color.cpcolor14)
                        , ContextCompat.getColor(context, R.color.cpcolor15)

                        , ContextCompat.getColor(context, R.color.cpcolor16)
                        , ContextCompat.getColor(context, R.color.cpcolor17)
                        , ContextCompat.getColor(context, R.color.cpcolor18)
                        , ContextCompat.getColor(context, R.color.cpcolor19)
                        , ContextCompat.getColor(context, R.color.cpcolor20)

                        , ContextCompat.getColor(context, R.color.cpcolor21)
                        , ContextCompat.getColor(context, R.color.cpcolor22)
                        , ContextCompat.getColor(context, R.color.cpcolor23)
                        , ContextCompat.getColor(context, R.color.cpcolor24)
                        , ContextCompat.getColor(context, R.color.cpcolor25)

                        , ContextCompat.getColor(context, R.color.cpcolor26)
                        , ContextCompat.getColor(context, R.color.cpcolor27)
                        , ContextCompat.getColor(context, R.color.cpcolor28)
                        , ContextCompat.getColor(context, R.color.cpcolor29)
                        , ContextCompat.getColor(context, R.color.cpcolor30)

                        , ContextCompat.getColor(context, R.color.cpcolor31)
                        , ContextCompat.getColor(context, R.color.cpcolor32)
                        , ContextCompat.getColor(context, R.color.cpcolor33)
                        , ContextCompat.getColor(context, R.color.cpcolor34)
                        , ContextCompat.getColor(context, R.color.cpcolor35)

                        , ContextCompat.getColor(context, R.color.cpcolor36)
                        , ContextCompat.getColor(context, R.color.cpcolor37)
                        , ContextCompat.getColor(context, R.color.cpcolor38)
                        , ContextCompat.getColor(context, R.color.cpcolor39)
                        , ContextCompat.getColor(context, R.color.cpcolor40)

                        , ContextCompat.getColor(context, R.color.cpcolor41)
                        , ContextCompat.getColor(context, R.color.cpcolor42)
                        , ContextCompat.getColor(context, R.color.cpcolor43)
                        , ContextCompat.getColor(context, R.color.cpcolor44)
                        , ContextCompat.getColor(context, R.color.cpcolor45)

                        , ContextCompat.getColor(context, R.color.cpcolor46)
                        , ContextCompat.getColor(context, R.color.cpcolor47)
                        , ContextCompat.getColor(context, R.color.cpcolor48)
                        , ContextCompat.getColor(context, R.color.cpcolor49)
                        , ContextCompat.getColor(context, R.color.cpcolor50)
                )
                .withListener(new OnColorPickedListener<ColorPickerDialog>() {
                    @Override
                    public void onColorPicked(ColorPickerDialog dialog, int color) {
                        // Sets the global KeyboardSettings.isSoundOn flag first, as every change
                        // handler in this adapter does.
                        KeyboardSettings.isSoundOn = true;
                        selectedColor = color;
                        saveMenuColor(color);
                        ((CreateThemeActivity) context).setSelectedColor(selectedColor);
                    }
                });


        // Shown through the activity's support fragment manager under the tag Color Picker; the
        // cast throws ClassCastException if the context is not a BaseActivity.
        builder.show(((BaseActivity) context).getSupportFragmentManager(), "Color Picker");
    }

    /**
     * Same dialog setup as showTextColorPicker, but the picked color goes to setPreviewTextColor.
     * It still passes through saveMenuColor, so it ends up under the same menu_color key.
     */
    public void showHintColorPicker() {
        ColorPickerDialog builder = new ColorPickerDialog();
        builder.withColor(selectedColor)
                .withAlphaEnabled(false)
                .withPresets(ContextCompat.getColor(context, R.color.cpcolor1)
                        , ContextCompat.getColor(context, R.color.cpcolor2)
                        , ContextCompat.getColor(context, R.color.cpcolor3)
                        , ContextCompat.getColor(context, R.color.cpcolor4)
                        , ContextCompat.getColor(context, R.color.cpcolor5)

                        , ContextCompat.getColor(context, R.color.cpcolor6)
                        , ContextCompat.getColor(context, R.color.cpcolor7)
                        , ContextCompat.getColor(context, R.color.cpcolor8)
                        , ContextCompat.getColor(context, R.color.cpcolor9)
                        , ContextCompat.getColor(context, R.color.cpcolor10)

                        , ContextCompat.getColor(context, R.color.cpcolor11)
                        , ContextCompat.getColor(context, R.color.cpcolor12)
                        , ContextCompat.getColor(context, R.color.cpcolor13)
                        , ContextCompat.getColor(context, R.color.cpcolor14)
                        , ContextCompat.getColor(context, R.color.cpcolor15)

                        , ContextCompat.getColor(context, R.color.cpcolor16)
                        , ContextCompat.getColor(context, R.color.cpcolor17)
                        , ContextCompat.getColor(context, R.color.cpcolor18)
                        , ContextCompat.getColor(context, R.color.cpcolor19)
                        , ContextCompat.getColor(context, R.color.cpcolor20)

                        , ContextCompat.getColor(context, R.color.cpcolor21)
                        , ContextCompat.getColor(context, R.color.cpcolor22)
                        , ContextCompat.getColor(context, R.color.cpcolor23)
                        , ContextCompat.getColor(context, R.color.cpcolor24)
                        , ContextCompat.getColor(context, R.color.cpcolor25)

                        , ContextCompat.getColor(context, R.color.cpcolor26)
                        , ContextCompat.getColor(context, R.color.cpcolor27)
                        , ContextCompat.getColor(context, R.color.cpcolor28)
                        , ContextCompat.getColor(context, R.color.cpcolor29)
                        , ContextCompat.getColor(context, R.color.cpcolor30)

                        , ContextCompat.getColor(context, R.color.cpcolor31)
                        , ContextCompat.getColor(context, R.color.cpcolor32)
                        , ContextCompat.getColor(context, R.color.cpcolor33)
                        , ContextCompat.getColor(context, R.color.cpcolor34)
                        , ContextCompat.getColor(context, R.color.cpcolor35)

                        , ContextCompat.getColor(context, R.color.cpcolor36)
                        , ContextCompat.getColor(context, R.color.cpcolor37)
                        , ContextCompat.getColor(context, R.color.cpcolor38)
                        , ContextCompat.getColor(context, R.color.cpcolor39)
                        , ContextCompat.getColor(context, R.color.cpcolor40)

                        , ContextCompat.getColor(context, R.color.cpcolor41)
                        , ContextCompat.getColor(context, R.color.cpcolor42)
                        , ContextCompat.getColor(context, R.color.cpcolor43)
                        , ContextCompat.getColor(context, R.color.cpcolor44)
                        , ContextCompat.getColor(context, R.color.cpcolor45)

                        , ContextCompat.getColor(context, R.color.cpcolor46)
                        , ContextCompat.getColor(context, R.color.cpcolor47)
                        , ContextCompat.getColor(context, R.color.cpcolor48)
                        , ContextCompat.getColor(context, R.color.cpcolor49)
                        , ContextCompat.getColor(context, R.color.cpcolor50)
                )
                .withListener(new OnColorPickedListener<ColorPickerDialog>() {
                    @Override
                    public void onColorPicked(ColorPickerDialog dialog, int color) {
                        KeyboardSettings.isSoundOn = true;
                        selectedColor = color;
                        saveMenuColor(color);
                        ((CreateThemeActivity) context).setPreviewTextColor(selectedColor);
                    }
                });

        builder.show(((BaseActivity) context).getSupportFragmentManager(), "Color Picker");
    }

    @Override
    public int getCount() {
        // Always one row whatever the size of items, so the list only ever asks getView for
        // position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException when items is empty, even for position 0.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds the single row: reuses or creates the holder, then configures one panel and its
     * listeners based on the selected item's name.
     */
    @Override
    @SuppressLint("WrongConstant")
    public View getView(int position, View convertView, ViewGroup parent) {

        ThemeViewHolder viewHolder = null;

        // Inflates a layout and tags a new holder only when no view is offered; otherwise it
        // reuses the holder stored in the tag.
        if (convertView == null) {
            // Inflated with a null parent, so the parent does not apply layout params from the
            // item's root element.
            convertView = inflater.inflate(R.layout.item_font_createtheme, null);
            viewHolder = new ThemeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ThemeViewHolder) convertView.getTag();
        }

        // The panel is chosen by the name of items[items[position].getPosition()]; for example, if
        // items[0].getPosition() returns 2, the name of items[2] decides. Names are tested with
        // contains in this order, so the first match wins. A name that matches none leaves the
        // recycled view's panel visibility as it was.
        if (items.get(items.get(position).getPosition()).getName().contains("font_color")) {
            // Only the font color and font size branches call the activity's static
            // showContentView; the suggestion size branch calls showPrimaryPanel instead.
            CreateThemeActivity.showContentView();
            viewHolder.llFontColorPreview.setVisibility(View.VISIBLE);
            viewHolder.llFontSizePreview.setVisibility(View.GONE);
            viewHolder.llSuggTextColor.setVisibility(View.GONE);
            viewHolder.llSuggTextSize.setVisibility(View.GONE);
            viewHolder.llTextShadowPreview.setVisibility(View.GONE);

            // Listeners are set again on each bind. Each setter replaces the previous listener, so
            // rebinding a recycled view does not stack handlers.
            viewHolder.ivFontColorIcon.setOnClickListener(new FontColorClickListener());

            viewHolder.sbFontColor.setOnColorChangeListener(new TextColorChangeListener());
        } else if (items.get(items.get(position).getPosition()).getName().contains("font_size")) {
            CreateThemeActivity.showContentView();
            viewHolder.llFontColorPreview.setVisibility(View.GONE);
            viewHolder.llFontSizePreview.setVisibility(View.VISIBLE);
            viewHolder.llSuggTextColor.setVisibility(View.GONE);
            viewHolder.llSuggTextSize.setVisibility(View.GONE);
            viewHolder.llTextShadowPreview.setVisibility(View.GONE);

            // The bar starts at keyboardfonttext_size_tmp, default 15, which is the same key the
            // change handler writes back.
            viewHolder.sbFontSize.setProgress(prefs.getInt("keyboardfonttext_size_tmp", 15));
            // One-element array so the anonymous listener can update the value. The percentage is
            // progress * 100 / 25 with integer division, so the default 15 shows 60% and a
            // progress of 7 shows 28%.
            final int[] percen = {(prefs.getInt("keyboardfonttext_size_tmp", 15) * 100) / 25};
            viewHolder.tvFontSizePercentage.setText(percen[0] + "%");

            final ThemeViewHolder finalViewHolder = viewHolder;
            viewHolder.sbFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    KeyboardSettings.isSoundOn = true;
                    // Moves the bar to the stored keyboardfont_progress value, or keeps it at
                    // progress when that key is absent; no code here writes that key.
                    finalViewHolder.sbFontSize.setProgress(prefs.getInt("keyboardfont_progress", progress));
                    int keyboardTextSize;
                    // The base dimension, in pixels as getDimension returns it, plus progress,
                    // truncated to int.
                    keyboardTextSize = (int) context.getResources().
                            getDimension(R.dimen.keyboardfont__text_size) + progress;
                    CreateThemeActivity.convertDpToPixels(keyboardTextSize, context);
                    prefsEditor.putBoolean("text_size", true);
                    // The same progress is stored under key_size and keyboardfonttext_size_tmp,
                    // with the text_size and saveclickfontsizechanges_size flags set true, all
                    // written by the single commit below.
                    prefsEditor.putInt("key_size", progress);
                    ((CreateThemeActivity) context).applyKeySize(progress);
                    prefsEditor.putInt("keyboardfonttext_size_tmp", progress);
                    prefsEditor.putBoolean("saveclickfontsizechanges_size", true);
                    // Uses the same formula as the initial label; for example, progress 25 gives
                    // 100%.
                    percen[0] = (progress * 100) / 25;
                    finalViewHolder.tvFontSizePercentage.setText(percen[0] + "%");

                    Log.w("msg", "setting onProgressChanged -----------------");

                    prefsEditor.commit();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else if (items.get(items.get(position).getPosition()).getName().contains("suggest_text_size")) {
            viewHolder.llFontColorPreview.setVisibility(View.GONE);
            viewHolder.llFontSizePreview.setVisibility(View.GONE);
            viewHolder.llSuggTextColor.setVisibility(View.GONE);
            viewHolder.llSuggTextSize.setVisibility(View.VISIBLE);
            viewHolder.llTextShadowPreview.setVisibility(View.GONE);

            ((CreateThemeActivity) context).showPrimaryPanel();

            // Max 100, so progress values map one-to-one onto the percent label.
            viewHolder.sbSuggestionFontSize.setMax(100);
            int currentSize;
            // When sugg_first is true, the bar and label are forced to 50 and the activity is not
            // told a size. Otherwise the stored suggestion_size, default
            // KeyboardSettings.suggestionTextSize, is shown and applied.
            if (prefs.getBoolean("sugg_first", false)) {
                currentSize = 50;
                viewHolder.sbSuggestionFontSize.setProgress(50);
            } else {

                currentSize = prefs.getInt("suggestion_size", KeyboardSettings.suggestionTextSize);
                viewHolder.sbSuggestionFontSize.setProgress(currentSize);
                ((CreateThemeActivity) context).setFontSize(currentSize);

            }

            viewHolder.tvSuggPercentage.setText(currentSize + " %");
            // Final copy so the anonymous listener can reach this bind's label.
            final ThemeViewHolder finalViewHolder = viewHolder;
            viewHolder.sbSuggestionFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    KeyboardSettings.isSoundOn = true;
                    // Any move clears sugg_first, so later binds show the stored size instead of
                    // the forced 50; it also sets chenge_suggestionsize true.
                    prefsEditor.putInt("suggestion_size", progress);

                    finalViewHolder.tvSuggPercentage.setText(progress + " %");


                    ((CreateThemeActivity) context).setFontSize(progress);
                    prefsEditor.putBoolean("chenge_suggestionsize", true);
                    prefsEditor.putBoolean("sugg_first", false);

                    prefsEditor.commit();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } else if (items.get(items.get(position).getPosition()).getName().contains("suggest_text_color")) {
            viewHolder.llFontColorPreview.setVisibility(View.GONE);
            viewHolder.llFontSizePreview.setVisibility(View.GONE);
            viewHolder.llSuggTextColor.setVisibility(View.VISIBLE);
            viewHolder.llSuggTextSize.setVisibility(View.GONE);
            viewHolder.llTextShadowPreview.setVisibility(View.GONE);

            viewHolder.ivSuggestionColorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The hint picker's result goes to setPreviewTextColor and to menu_color.
                    showHintColorPicker();
                }
            });

            // Strip changes go through HintColorChangeListener, whose first call is swallowed by
            // hintPickedOnce.
            viewHolder.sbHintColor.setOnColorChangeListener(new HintColorChangeListener());
        } else if (items.get(items.get(position).getPosition()).getName().contains("font_shaddow")) {
            viewHolder.llFontColorPreview.setVisibility(View.GONE);
            viewHolder.llFontSizePreview.setVisibility(View.GONE);
            viewHolder.llSuggTextColor.setVisibility(View.GONE);
            viewHolder.llSuggTextSize.setVisibility(View.GONE);
            viewHolder.llTextShadowPreview.setVisibility(View.VISIBLE);

            // The shadow range is 0 to 100, and the bar starts at shadow_progress, default 0.
            viewHolder.sbFontShadow.setMax(100);

            viewHolder.sbFontShadow.setProgress(prefs.getInt("shadow_progress", 0));
            // One-element array so the listener can update the shown value.
            final int[] shadow = {prefs.getInt("shadow_progress", 0)};
            viewHolder.tvShadowPercentage.setText(shadow[0] + " %");

            final ThemeViewHolder finalViewHolder = viewHolder;
            viewHolder.sbFontShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    KeyboardSettings.isSoundOn = true;
                    prefsEditor.putInt("shadow_progress", progress);

                    shadow[0] = progress;

                    finalViewHolder.tvShadowPercentage.setText(shadow[0] + " %");

                    // The commit happens before the activity call. The activity receives progress
                    // / 30 with integer division: 0 to 29 gives 0, 30 to 59 gives 1, 60 to 89
                    // gives 2 and 90 to 100 gives 3. Only the label shows the raw value.
                    prefsEditor.commit();
                    ((CreateThemeActivity) context).applyTextShadow((progress / 30));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }
        // Returned whether or not any branch matched.
        return convertView;

    }

    /**
     * Click handler for the font color icon; it opens showTextColorPicker.
     */
    class FontColorClickListener implements View.OnClickListener {

        private FontColorClickListener() {
        }

        @Override
        public void onClick(View view) {
            showTextColorPicker();
        }
    }

    /**
     * Attached to the font color strip, it branches on the static StoragePaths.soundEnabled. When
     * that is true, it saves colorBarTextPosition and calls setSelectedColor; otherwise it saves
     * colorBarHintPosition and calls setPreviewTextColor.
     */
    class TextColorChangeListener implements ColorPickerSeekBar.ColorChangeListener {

        private TextColorChangeListener() {
        }

        @Override
        public void onColorChanged(int position, int rgb, int color) {

            // Updated on every call, including a swallowed first one, so a later picker dialog
            // opens at this color even when nothing was saved.
            selectedColor = color;

            if (StoragePaths.soundEnabled) {
                // The first call in this branch only sets textPickedOnce. From the second call on,
                // the strip position is persisted so the holder constructor can restore it, and
                // the color goes to the activity.
                if (textPickedOnce) {
                    KeyboardSettings.isSoundOn = true;
                    prefsEditor.putInt("colorBarTextPosition", position);
                    prefsEditor.commit();

                    ((CreateThemeActivity) context).setSelectedColor(selectedColor);
                } else
                    textPickedOnce = true;
            } else {
                // Uses the same hintPickedOnce as HintColorChangeListener, so a swallowed call in
                // either arms the flag for the other.
                if (hintPickedOnce) {
                    KeyboardSettings.isSoundOn = true;
                    prefsEditor.putInt("colorBarHintPosition", position);
                    prefsEditor.commit();
                    ((CreateThemeActivity) context).setPreviewTextColor(selectedColor);
                } else
                    hintPickedOnce = true;
            }
        }
    }

    /**
     * Handles the suggestion color strip. It follows the same rule that the first call is
     * swallowed via hintPickedOnce, then saves colorBarHintPosition and calls setPreviewTextColor.
     */
    class HintColorChangeListener implements ColorPickerSeekBar.ColorChangeListener {

        private HintColorChangeListener() {
        }

        @Override
        public void onColorChanged(int position, int rgb, int color) {
            selectedColor = color;

            if (hintPickedOnce) {
                KeyboardSettings.isSoundOn = true;
                prefsEditor.putInt("colorBarHintPosition", position);
                prefsEditor.commit();
                ((CreateThemeActivity) context).setPreviewTextColor(selectedColor);
            } else
                hintPickedOnce = true;
        }
    }

    /**
     * Caches the views of item_font_createtheme for all five panels. It is used as a plain holder
     * stored in the row's tag, not with a RecyclerView.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        ImageView ivFontColorIcon, ivSuggestionColorIcon;
        LinearLayout llFontColorPreview, llFontSizePreview, llSuggTextColor, llSuggTextSize, llTextShadowPreview;
        CustomTextSubTitleView tvFontSizePercentage, tvShadowPercentage, tvSuggPercentage;
        ColorPickerSeekBar sbFontColor, sbHintColor;
        SeekBar sbFontShadow, sbFontSize, sbSuggestionFontSize;

        View rootView;

        /**
         * As an inner class it reads the enclosing adapter's prefs. It runs only when a new row is
         * inflated, so strip positions are restored from prefs then and not when a recycled row is
         * bound.
         */
        public ThemeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            ivFontColorIcon = itemView.findViewById(R.id.iv_fontcolor_icon);
            ivSuggestionColorIcon = rootView.findViewById(R.id.iv_suggestion_color_icon);

            llFontColorPreview = rootView.findViewById(R.id.ll_font_color_preview);
            llFontSizePreview = rootView.findViewById(R.id.ll_font_size_preview);
            llSuggTextColor = rootView.findViewById(R.id.ll_sugg_text_color);
            llSuggTextSize = rootView.findViewById(R.id.ll_sugg_text_size);
            llTextShadowPreview = rootView.findViewById(R.id.ll_text_shadow_preview);

            tvFontSizePercentage = rootView.findViewById(R.id.fontsize_percentage);
            tvShadowPercentage = rootView.findViewById(R.id.shadow_percentage);
            tvSuggPercentage = rootView.findViewById(R.id.sugg_percentage);

            sbFontColor = rootView.findViewById(R.id.sb_fontcolor);
            sbHintColor = rootView.findViewById(R.id.sb_hint_color);

            sbFontShadow = rootView.findViewById(R.id.sb_fontshadow);
            sbFontSize = rootView.findViewById(R.id.sb_fontsize);
            sbSuggestionFontSize = rootView.findViewById(R.id.sb_suggestion_fontsize);

            // Both strips span positions 0 to 100 over the material_colors seed array and start at
            // their saved position, default 15, which the change listeners keep updated.
            sbFontColor.setMaxPosition(100);
            sbFontColor.setColorSeeds(R.array.material_colors);
            sbFontColor.setColorBarPosition(prefs.getInt("colorBarTextPosition", 15));
            sbFontColor.setBarHeight(3f);
            sbFontColor.setThumbHeight(20f);
            sbFontColor.setBarMargin(10f);

            sbHintColor.setMaxPosition(100);
            sbHintColor.setColorSeeds(R.array.material_colors);
            sbHintColor.setColorBarPosition(prefs.getInt("colorBarHintPosition", 15));
            sbHintColor.setBarHeight(3f);
            sbHintColor.setThumbHeight(20f);
            sbHintColor.setBarMargin(10f);
        }
    }

}
