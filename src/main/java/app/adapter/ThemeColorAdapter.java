/*
 * Drives the single-row theme-editor panel that lets the user set the keyboard's menu, background
 * and text colors and the background blur amount. getView inflates one row, reads the key of a
 * linked item to decide which of four control groups to show, and attaches the matching listeners.
 * Taps open a ColorPickerDialog and slider moves go through ColorPickerSeekBar callbacks. Both
 * routes write the chosen color into the shared `color` field, persist settings through one
 * SharedPreferences editor, and push the result to the hosting CreateThemeActivity. The context
 * must therefore be a CreateThemeActivity that is also a BaseActivity, or the casts in the
 * listeners and dialog launches fail.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.common.KeyboardSettings;
import com.albelio.PrefKeys;
import app.config.StoragePaths;
import model.ThemeItem3;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.allview.ColorPickerSeekBar;
import com.rensabex.artfontskeyboard.allview.CustomTextSubTitleView;

import java.util.ArrayList;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

/*
* Adapter showing the menu, background, text color and blur controls of the theme editor
* */
public class ThemeColorAdapter extends BaseAdapter {
    /**
     * Backing list for getItem and for the key lookup in getView; only the entry at the requested
     * position and the entry its linked index points to are read.
     */
    ArrayList<ThemeItem3> items;
    /**
     * Host screen, cast to BaseActivity to show dialogs and to CreateThemeActivity to apply
     * colors, so it must be both.
     */
    Context context;
    /**
     * Single editor taken once in the constructor and shared by every listener; each write path
     * ends in commit(), which saves synchronously on the calling thread.
     */
    SharedPreferences.Editor editor;
    /**
     * Read-only here: supplies the saved slider bar positions and blur values when views are
     * built.
     */
    SharedPreferences prefs;
    /**
     * Gate for the background slider: the first onColorChanged after construction only flips this
     * to true and applies nothing.
     */
    boolean bgTouched = false;
    /**
     * Same one-shot gate as bgTouched, but for the text slider; it is public, so outside code can
     * set it to change whether the next callback is applied.
     */
    public boolean textTouched = false;
    /**
     * Last color chosen by any picker or slider, shared by all three controls, so each picker
     * opens at whatever color was picked most recently, whichever control picked it.
     */
    public int color = 0x1FFFFFF;
    private final LayoutInflater inflater;

    /**
     * Resetting StoragePaths.stickerReady here rearms the menu slider's ignore-first-callback gate
     * each time a new adapter is built.
     */
    public ThemeColorAdapter(Context context, ArrayList<ThemeItem3> themes, boolean modern) {
        this.context = context;
        this.items = themes;
        StoragePaths.stickerReady = false;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All preference reads and writes in this class go to the app-wide file named by
        // PrefKeys.prefsName.
        prefs = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Stores the menu color together with a flag marking it as set, and commits both in one call
     * so they are saved together.
     */
    public void saveMenuColor(int color) {
        editor.putBoolean("menu_color_check", true);
        editor.putInt("menu_color", color);
        editor.commit();
    }

    public void showBgColorPicker() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
        colorPickerDialog.withColor(color);
        colorPickerDialog.withAlphaEnabled(false);
        colorPickerDialog.withPresets(
                ContextCompat.getColor(this.context, R.color.cpcolor1),
                ContextCompat.getColor(this.context, R.color.cpcolor2),
                ContextCompat.getColor(this.context, R.color.cpcolor3),
                ContextCompat.getColor(this.context, R.color.cpcolor4),
                ContextCompat.getColor(this.context, R.color.cpcolor5),
                ContextCompat.getColor(this.context, R.color.cpcolor6),
                ContextCompat.getColor(this.context, R.color.cpcolor7),
                ContextCompat.getColor(this.context, R.color.cpcolor8),
                ContextCompat.getColor(this.context, R.color.cpcolor9),
                ContextCompat.getColor(this.context, R.color.cpcolor10),
                ContextCompat.getColor(this.context, R.color.cpcolor11),
                ContextCompat.getColor(this.context, R.color.cpcolor12),
                ContextCompat.getColor(this.context, R.color.cpcolor13),
                ContextCompat.getColor(this.context, R.color.cpcolor14),
                ContextCompat.getColor(this.context, R.color.cpcolor15),
                ContextCompat.getColor(this.context, R.color.cpcolor16),
                ContextCompat.getColor(this.context, R.color.cpcolor17),
                ContextCompat.getColor(this.context, R.color.cpcolor18),
                ContextCompat.getColor(this.context, R.color.cpcolor19),
                ContextCompat.getColor(this.context, R.color.cpcolor20),
                ContextCompat.getColor(this.context, R.color.cpcolor21),
                ContextCompat.getColor(this.context, R.color.cpcolor22),
                ContextCompat.getColor(this.context, R.color.cpcolor23),
                ContextCompat.getColor(this.context, R.color.cpcolor24),
                ContextCompat.getColor(this.context, R.color.cpcolor25),
                ContextCompat.getColor(this.context, R.color.cpcolor26),
                ContextCompat.getColor(this.context, R.color.cpcolor27),
                ContextCompat.getColor(this.context, R.color.cpcolor28),
                ContextCompat.getColor(this.context, R.color.cpcolor29),
                ContextCompat.getColor(this.context, R.color.cpcolor30),
                ContextCompat.getColor(this.context, R.color.cpcolor31),
                ContextCompat.getColor(this.context, R.color.cpcolor32),
                ContextCompat.getColor(this.context, R.color.cpcolor33),
                ContextCompat.getColor(this.context, R.color.cpcolor34),
                ContextCompat.getColor(this.context, R.color.cpcolor35),
                ContextCompat.getColor(this.context, R.color.cpcolor36),
                ContextCompat.getColor(this.context, R.color.cpcolor37),
                ContextCompat.getColor(this.context, R.color.cpcolor38),
                ContextCompat.getColor(this.context, R.color.cpcolor39),
                ContextCompat.getColor(this.context, R.color.cpcolor40),
                ContextCompat.getColor(this.context, R.color.cpcolor41),
                ContextCompat.getColor(this.context, R.color.cpcolor42),
                ContextCompat.getColor(this.context, R.color.cpcolor43),
                ContextCompat.getColor(this.context, R.color.cpcolor44),
                ContextCompat.getColor(this.context, R.color.cpcolor45),
                ContextCompat.getColor(this.context, R.color.cpcolor46),
                ContextCompat.getColor(this.context, R.color.cpcolor47),
                ContextCompat.getColor(this.context, R.color.cpcolor48),
                ContextCompat.getColor(this.context, R.color.cpcolor49),
                ContextCompat.getColor(this.context, R.color.cpcolor50));
        colorPickerDialog.withListener(new OnColorPickedListener<ColorPickerDialog>() {
            @Override
            public void onColorPicked(ColorPickerDialog dialog, int color) {
                // Every color-changing path in this class sets this static flag before applying
                // its change.
                KeyboardSettings.isSoundOn = true;
                // Stores the pick in the shared field so the next picker of any kind opens on this
                // color.
                ThemeColorAdapter.this.color = color;
                // Turning gif_select off before the preview updates records that a plain color,
                // not an animated background, is now chosen.
                ThemeColorAdapter.this.editor.putBoolean("gif_select", false);
                ThemeColorAdapter.this.editor.commit();
                CreateThemeActivity theme = (CreateThemeActivity) ThemeColorAdapter.this.context;
                // setPreviewBgColor is called statically on the activity class, so the cast local
                // above is not needed for it.
                CreateThemeActivity.setPreviewBgColor(ThemeColorAdapter.this.color);
            }
        });
        // Showing through the activity's support FragmentManager makes the dialog a fragment tied
        // to that activity, so the context must be a BaseActivity.
        colorPickerDialog.show(((BaseActivity) this.context).getSupportFragmentManager(), "Color Picker");
    }

    /**
     * Same dialog setup as the background picker; only the result handling differs, and the pick
     * goes to the activity's selected text color.
     */
    public void showTextColorPicker() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
        // Starts from the shared color, which may have been set last by the menu or background
        // control.
        colorPickerDialog.withColor(color);
        colorPickerDialog.withAlphaEnabled(false);
        colorPickerDialog.withPresets(
                ContextCompat.getColor(this.context, R.color.cpcolor1),
                ContextCompat.getColor(this.context, R.color.cpcolor2),
                ContextCompat.getColor(this.context, R.color.cpcolor3),
                ContextCompat.getColor(this.context, R.color.cpcolor4),
                ContextCompat.getColor(this.context, R.color.cpcolor5),
                ContextCompat.getColor(this.context, R.color.cpcolor6),
                ContextCompat.getColor(this.context, R.color.cpcolor7),
                ContextCompat.getColor(this.context, R.color.cpcolor8),
                ContextCompat.getColor(this.context, R.color.cpcolor9),
                ContextCompat.getColor(this.context, R.color.cpcolor10),
                ContextCompat.getColor(this.context, R.color.cpcolor11),
                ContextCompat.getColor(this.context, R.color.cpcolor12),
                ContextCompat.getColor(this.context, R.color.cpcolor13),
                ContextCompat.getColor(this.context, R.color.cpcolor14),
                ContextCompat.getColor(this.context, R.color.cpcolor15),
                ContextCompat.getColor(this.context, R.color.cpcolor16),
                ContextCompat.getColor(this.context, R.color.cpcolor17),
                ContextCompat.getColor(this.context, R.color.cpcolor18),
                ContextCompat.getColor(this.context, R.color.cpcolor19),
                ContextCompat.getColor(this.context, R.color.cpcolor20),
                ContextCompat.getColor(this.context, R.color.cpcolor21),
                ContextCompat.getColor(this.context, R.color.cpcolor22),
                ContextCompat.getColor(this.context, R.color.cpcolor23),
                ContextCompat.getColor(this.context, R.color.cpcolor24),
                ContextCompat.getColor(this.context, R.color.cpcolor25),
                ContextCompat.getColor(this.context, R.color.cpcolor26),
                ContextCompat.getColor(this.context, R.color.cpcolor27),
                ContextCompat.getColor(this.context, R.color.cpcolor28),
                ContextCompat.getColor(this.context, R.color.cpcolor29),
                ContextCompat.getColor(this.context, R.color.cpcolor30),
                ContextCompat.getColor(this.context, R.color.cpcolor31),
                ContextCompat.getColor(this.context, R.color.cpcolor32),
                ContextCompat.getColor(this.context, R.color.cpcolor33),
                ContextCompat.getColor(this.context, R.color.cpcolor34),
                ContextCompat.getColor(this.context, R.color.cpcolor35),
                ContextCompat.getColor(this.context, R.color.cpcolor36),
                ContextCompat.getColor(this.context, R.color.cpcolor37),
                ContextCompat.getColor(this.context, R.color.cpcolor38),
                ContextCompat.getColor(this.context, R.color.cpcolor39),
                ContextCompat.getColor(this.context, R.color.cpcolor40),
                ContextCompat.getColor(this.context, R.color.cpcolor41),
                ContextCompat.getColor(this.context, R.color.cpcolor42),
                ContextCompat.getColor(this.context, R.color.cpcolor43),
                ContextCompat.getColor(this.context, R.color.cpcolor44),
                ContextCompat.getColor(this.context, R.color.cpcolor45),
                ContextCompat.getColor(this.context, R.color.cpcolor46),
                ContextCompat.getColor(this.context, R.color.cpcolor47),
                ContextCompat.getColor(this.context, R.color.cpcolor48),
                ContextCompat.getColor(this.context, R.color.cpcolor49),
                ContextCompat.getColor(this.context, R.color.cpcolor50));
        colorPickerDialog.withListener(new OnColorPickedListener<ColorPickerDialog>() {
            @Override
            public void onColorPicked(ColorPickerDialog dialog, int color) {
                KeyboardSettings.isSoundOn = true;
                // Nothing is written to preferences here; saving the text color is left to
                // CreateThemeActivity.setSelectedColor.
                ThemeColorAdapter.this.color = color;
                ((CreateThemeActivity) ThemeColorAdapter.this.context).setSelectedColor(ThemeColorAdapter.this.color);
            }
        });
        colorPickerDialog.show(((BaseActivity) this.context).getSupportFragmentManager(), "Color Picker");
    }

    /**
     * Menu picker: unlike the text picker, it persists the pick itself through saveMenuColor
     * before applying it to the activity.
     */
    public void showMenuColorPicker() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
        colorPickerDialog.withColor(color);
        colorPickerDialog.withAlphaEnabled(false);
        colorPickerDialog.withPresets(
                ContextCompat.getColor(this.context, R.color.cpcolor1),
                ContextCompat.getColor(this.context, R.color.cpcolor2),
                ContextCompat.getColor(this.context, R.color.cpcolor3),
                ContextCompat.getColor(this.context, R.color.cpcolor4),
                ContextCompat.getColor(this.context, R.color.cpcolor5),
                ContextCompat.getColor(this.context, R.color.cpcolor6),
                ContextCompat.getColor(this.context, R.color.cpcolor7),
                ContextCompat.getColor(this.context, R.color.cpcolor8),
                ContextCompat.getColor(this.context, R.color.cpcolor9),
                ContextCompat.getColor(this.context, R.color.cpcolor10),
                ContextCompat.getColor(this.context, R.color.cpcolor11),
                ContextCompat.getColor(this.context, R.color.cpcolor12),
                ContextCompat.getColor(this.context, R.color.cpcolor13),
                ContextCompat.getColor(this.context, R.color.cpcolor14),
                ContextCompat.getColor(this.context, R.color.cpcolor15),
                ContextCompat.getColor(this.context, R.color.cpcolor16),
                ContextCompat.getColor(this.context, R.color.cpcolor17),
                ContextCompat.getColor(this.context, R.color.cpcolor18),
                ContextCompat.getColor(this.context, R.color.cpcolor19),
                ContextCompat.getColor(this.context, R.color.cpcolor20),
                ContextCompat.getColor(this.context, R.color.cpcolor21),
                ContextCompat.getColor(this.context, R.color.cpcolor22),
                ContextCompat.getColor(this.context, R.color.cpcolor23),
                ContextCompat.getColor(this.context, R.color.cpcolor24),
                ContextCompat.getColor(this.context, R.color.cpcolor25),
                ContextCompat.getColor(this.context, R.color.cpcolor26),
                ContextCompat.getColor(this.context, R.color.cpcolor27),
                ContextCompat.getColor(this.context, R.color.cpcolor28),
                ContextCompat.getColor(this.context, R.color.cpcolor29),
                ContextCompat.getColor(this.context, R.color.cpcolor30),
                ContextCompat.getColor(this.context, R.color.cpcolor31),
                ContextCompat.getColor(this.context, R.color.cpcolor32),
                ContextCompat.getColor(this.context, R.color.cpcolor33),
                ContextCompat.getColor(this.context, R.color.cpcolor34),
                ContextCompat.getColor(this.context, R.color.cpcolor35),
                ContextCompat.getColor(this.context, R.color.cpcolor36),
                ContextCompat.getColor(this.context, R.color.cpcolor37),
                ContextCompat.getColor(this.context, R.color.cpcolor38),
                ContextCompat.getColor(this.context, R.color.cpcolor39),
                ContextCompat.getColor(this.context, R.color.cpcolor40),
                ContextCompat.getColor(this.context, R.color.cpcolor41),
                ContextCompat.getColor(this.context, R.color.cpcolor42),
                ContextCompat.getColor(this.context, R.color.cpcolor43),
                ContextCompat.getColor(this.context, R.color.cpcolor44),
                ContextCompat.getColor(this.context, R.color.cpcolor45),
                ContextCompat.getColor(this.context, R.color.cpcolor46),
                ContextCompat.getColor(this.context, R.color.cpcolor47),
                ContextCompat.getColor(this.context, R.color.cpcolor48),
                ContextCompat.getColor(this.context, R.color.cpcolor49),
                ContextCompat.getColor(this.context, R.color.cpcolor50));

        colorPickerDialog.withListener(new OnColorPickedListener<ColorPickerDialog>() {
            @Override
            public void onColorPicked(ColorPickerDialog dialog, int color) {
                KeyboardSettings.isSoundOn = true;
                ThemeColorAdapter.this.color = color;
                // Saving runs before applyMenuColor, so the activity can already read menu_color
                // and menu_color_check when it applies the color.
                ThemeColorAdapter.this.saveMenuColor(ThemeColorAdapter.this.color);
                ((CreateThemeActivity) ThemeColorAdapter.this.context).applyMenuColor(ThemeColorAdapter.this.color);
            }
        });
        colorPickerDialog.show(((BaseActivity) this.context).getSupportFragmentManager(), "Color Picker");
    }

    /**
     * Reports a single row, so the list asks only for position 0 and the items list must hold at
     * least one entry.
     */
    public int getCount() {
        return 1;
    }

    public Object getItem(int position) {
        // Returns the raw list entry; an out-of-range position throws IndexOutOfBoundsException
        // from the list.
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Row ids are their positions, so they change if the list is reordered.
        return (long) position;
    }

    @SuppressLint({"WrongConstant"})
    public View getView(final int position, View convertView, ViewGroup group) {
        // Standard recycling: inflate and attach a holder once, then reuse the holder stored as
        // the view's tag so findViewById runs only on first inflation.
        ThemeViewHolder themeViewHolder;
        if (convertView == null) {
            // Inflating with a null parent means layout params from the XML root are not applied
            // to the row.
            convertView = this.inflater.inflate(R.layout.item_bgcreate_theme, null);
            themeViewHolder = new ThemeViewHolder(convertView);
            convertView.setTag(themeViewHolder);
        } else {
            themeViewHolder = (ThemeViewHolder) convertView.getTag();
        }
        // Both the menu and text images show the same icon, the one from the item at this
        // position.
        themeViewHolder.menuColorImg.setImageResource(this.items.get(position).getIconResId());
        themeViewHolder.textColorImg.setImageResource(this.items.get(position).getIconResId());
        // The branch is chosen by the key of the item that this row's getLinkedIndex points to,
        // not by this row's own key. The tests are substring matches checked in order, so a key
        // such as "text_color_menu_color" takes the text branch. A key matching none of the four
        // shows nothing new and keeps whatever visibility a recycled view had.
        if (this.items.get(this.items.get(position).getLinkedIndex()).getKey().contains("text_color")) {
            // Every branch sets each preview container, so a recycled row never keeps a previous
            // branch's panels visible. menuColorImg is an exception, because the blur branch
            // leaves it as it was.
            themeViewHolder.menuColorImg.setVisibility(View.GONE);
            themeViewHolder.textPreview.setVisibility(View.VISIBLE);
            themeViewHolder.menuPreview.setVisibility(View.GONE);
            themeViewHolder.bgPreview.setVisibility(View.GONE);
            themeViewHolder.blurPreview.setVisibility(View.GONE);
            // In this branch only the text image and text slider get listeners; the other controls
            // keep any listeners from an earlier bind of the same view.
            themeViewHolder.textColorImg.setOnClickListener(new TextClickListener());
            themeViewHolder.textColorSeekBar.setOnColorChangeListener(new TextColorListener());
        } else if (this.items.get(this.items.get(position).getLinkedIndex()).getKey().contains("menu_color")) {
            // Sets a static flag in StoragePaths that other classes can read; this adapter never
            // reads it.
            StoragePaths.downloadEnabled = true;
            themeViewHolder.menuColorImg.setVisibility(View.VISIBLE);
            themeViewHolder.menuPreview.setVisibility(View.VISIBLE);
            themeViewHolder.bgPreview.setVisibility(View.GONE);
            themeViewHolder.textPreview.setVisibility(View.GONE);
            themeViewHolder.blurPreview.setVisibility(View.GONE);
            themeViewHolder.menuColorImg.setOnClickListener(new MenuClickListener());
            themeViewHolder.menuColorSeekBar.setOnColorChangeListener(new MenuColorListener());
        } else if (this.items.get(this.items.get(position).getLinkedIndex()).getKey().contains("bg_color")) {
            themeViewHolder.menuColorImg.setVisibility(View.VISIBLE);
            themeViewHolder.menuPreview.setVisibility(View.GONE);
            themeViewHolder.textPreview.setVisibility(View.GONE);
            themeViewHolder.bgPreview.setVisibility(View.VISIBLE);
            themeViewHolder.blurPreview.setVisibility(View.GONE);
            // Tapping the background swatch opens the background picker, which updates the preview
            // and turns off gif_select.
            themeViewHolder.bgColorImg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ThemeColorAdapter.this.showBgColorPicker();
                }
            });
            // A new BgColorListener is made on every bind, but the gate it checks is the adapter's
            // bgTouched field, so rebinding does not rearm it.
            themeViewHolder.bgColorSeekBar.setOnColorChangeListener(new BgColorListener());
        } else if (this.items.get(this.items.get(position).getLinkedIndex()).getKey().contains("blur")) {
            themeViewHolder.menuPreview.setVisibility(View.GONE);
            themeViewHolder.textPreview.setVisibility(View.GONE);
            themeViewHolder.blurPreview.setVisibility(View.VISIBLE);
            themeViewHolder.bgPreview.setVisibility(View.GONE);
            // setProgress runs before the change listener is attached, so restoring the saved
            // value does not call the activity or write preferences again.
            themeViewHolder.blurSeekBar.setProgress(this.prefs.getInt("blur_progress", 0));
            // Shows the saved percentage, not one recomputed from progress; both are written
            // together by BlurSeekListener, so they agree.
            themeViewHolder.blurText.setText(this.prefs.getInt("blur_progress_per", 0) + " %");
            themeViewHolder.blurSeekBar.setOnSeekBarChangeListener(new BlurSeekListener(themeViewHolder.blurText));
        }
        return convertView;
    }

    /**
     * Holds the views of one inflated row and configures the three color sliders once, when the
     * row is first inflated.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        ColorPickerSeekBar bgColorSeekBar;
        ImageView bgColorImg;
        LinearLayout bgPreview;
        LinearLayout blurPreview;
        CustomTextSubTitleView blurText;
        LinearLayout menuPreview;
        ColorPickerSeekBar menuColorSeekBar;
        ImageView menuColorImg;
        LinearLayout textPreview;
        ColorPickerSeekBar textColorSeekBar;
        ImageView textColorImg;
        View rootView;
        SeekBar blurSeekBar;

        /**
         * As an inner class it reads the adapter's prefs, so the constructor can restore slider
         * positions without being passed them.
         */
        public ThemeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            menuPreview = itemView.findViewById(R.id.ll_menu_preview);
            menuColorImg = rootView.findViewById(R.id.menu_color_img);
            menuColorSeekBar = rootView.findViewById(R.id.menu_color_seekbar);
            bgPreview = rootView.findViewById(R.id.ll_bg_preview);
            bgColorImg = rootView.findViewById(R.id.bg_color_img);
            bgColorSeekBar = rootView.findViewById(R.id.bg_color_seekbar);
            textPreview = rootView.findViewById(R.id.ll_text_preview);
            textColorImg = rootView.findViewById(R.id.text_color_img);
            textColorSeekBar = rootView.findViewById(R.id.text_color_seekbar);
            blurPreview = rootView.findViewById(R.id.ll_blur_preview);
            blurSeekBar = rootView.findViewById(R.id.sb_blur_image);
            blurText = rootView.findViewById(R.id.blur_txt);
            // All three sliders are set up the same way: 100 positions over the material_colors
            // seed array, with the bar restored from its saved key. Bar position 15 is used when
            // no key is stored yet.
            textColorSeekBar.setMaxPosition(100);
            textColorSeekBar.setColorSeeds(R.array.material_colors);
            // The key read here is the one TextColorListener writes, so the slider reopens where
            // the user last left it.
            textColorSeekBar.setColorBarPosition(prefs.getInt("colorBarTextPosition", 15));
            textColorSeekBar.setBarHeight(3.0f);
            textColorSeekBar.setThumbHeight(20.0f);
            textColorSeekBar.setBarMargin(10.0f);
            menuColorSeekBar.setMaxPosition(100);
            menuColorSeekBar.setColorSeeds(R.array.material_colors);
            // Read from the key MenuColorListener writes on each applied menu change.
            menuColorSeekBar.setColorBarPosition(prefs.getInt("colorBarMenuPosition", 15));
            menuColorSeekBar.setBarHeight(3.0f);
            menuColorSeekBar.setThumbHeight(20.0f);
            menuColorSeekBar.setBarMargin(10.0f);
            bgColorSeekBar.setMaxPosition(100);
            bgColorSeekBar.setColorSeeds(R.array.material_colors);
            // Read from the key BgColorListener writes on each applied background change.
            bgColorSeekBar.setColorBarPosition(prefs.getInt("colorBarBgPosition", 15));
            bgColorSeekBar.setBarHeight(3.0f);
            bgColorSeekBar.setThumbHeight(20.0f);
            bgColorSeekBar.setBarMargin(10.0f);
        }
    }

    /**
     * Opens the text color dialog when the text swatch is tapped; attached only in getView's text
     * branch.
     */
    class TextClickListener implements View.OnClickListener {
        private TextClickListener() {
        }

        public void onClick(View v) {
            ThemeColorAdapter.this.showTextColorPicker();
        }
    }

    /**
     * Turns blur slider moves into a blur amount and a percentage, saves both, and shows the
     * percentage in the label given at construction.
     */
    class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * The label belongs to the row that was bound, so updates land in that row's blur text
         * view.
         */
        CustomTextSubTitleView label;

        public BlurSeekListener(CustomTextSubTitleView label2) {
            this.label = label2;
        }

        /**
         * Runs for every progress change, including ones set from code after this listener is
         * attached. Each change calls the activity and commits, so dragging writes preferences
         * once per step.
         */
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            KeyboardSettings.isSoundOn = true;
            // Reads progress from the bar itself instead of the callback argument; the two carry
            // the same value here.
            int progressBlur = seekBar.getProgress();
            ((CreateThemeActivity) ThemeColorAdapter.this.context).updateProgress(progressBlur);
            // Integer scaling where a progress of 25 maps to 100 percent; for example 10 gives
            // 1000 / 25 = 40, and 7 gives 700 / 25 = 28 after truncation.
            int progressBlurPercen = (progressBlur * 100) / 25;
            // The raw progress and the percentage are stored together so getView can restore both
            // without recomputing.
            ThemeColorAdapter.this.editor.putInt("blur_progress", progressBlur);
            ThemeColorAdapter.this.editor.putInt("blur_progress_per", progressBlurPercen);
            this.label.setText(progressBlurPercen + "%");
            // Commits only after the label update, so both keys are saved in one write.
            ThemeColorAdapter.this.editor.commit();
        }

        /**
         * Only onProgressChanged acts; start and stop of a drag need no handling.
         */
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Applies text slider colors to the activity and saves the slider position. The callback that
     * arrives before textTouched is set is only recorded in the shared color.
     */
    class TextColorListener implements ColorPickerSeekBar.ColorChangeListener {
        private TextColorListener() {
        }

        /**
         * barPosition is the slider step that gets stored for restoring later; fractionPosition is
         * not used.
         */
        public void onColorChanged(int barPosition, int fractionPosition, int color) {
            // The shared color is updated even on the skipped first callback, so a picker opened
            // afterwards starts from this value.
            ThemeColorAdapter.this.color = color;
            if (ThemeColorAdapter.this.textTouched) {
                KeyboardSettings.isSoundOn = true;
                // Saving the bar position lets ThemeViewHolder put the thumb back here next time
                // the row is inflated.
                ThemeColorAdapter.this.editor.putInt("colorBarTextPosition", barPosition);
                ThemeColorAdapter.this.editor.commit();
                ((CreateThemeActivity) ThemeColorAdapter.this.context).setSelectedColor(ThemeColorAdapter.this.color);
                return;
            }
            // The first change callback is not applied
            ThemeColorAdapter.this.textTouched = true;
        }
    }

    /**
     * Background slider counterpart of TextColorListener; once past the gate it also clears
     * gif_select and updates the activity's preview background.
     */
    class BgColorListener implements ColorPickerSeekBar.ColorChangeListener {
        private BgColorListener() {
        }

        /**
         * The third argument, lastIndex, is the slider color and is stored as the shared color.
         */
        public void onColorChanged(int barPosition, int fractionPosition, int lastIndex) {
            ThemeColorAdapter.this.color = lastIndex;
            if (ThemeColorAdapter.this.bgTouched) {
                KeyboardSettings.isSoundOn = true;
                ThemeColorAdapter.this.editor.putInt("colorBarBgPosition", barPosition);
                // Clears the animated background choice in the same commit that saves the slider
                // position, so both are saved together.
                ThemeColorAdapter.this.editor.putBoolean("gif_select", false);
                ThemeColorAdapter.this.editor.commit();
                CreateThemeActivity theme = (CreateThemeActivity) ThemeColorAdapter.this.context;
                // Same static preview call as the background picker's result, so the dialog and
                // the slider refresh the preview the same way.
                CreateThemeActivity.setPreviewBgColor(ThemeColorAdapter.this.color);
                return;
            }
            // The first change callback is not applied
            ThemeColorAdapter.this.bgTouched = true;
        }
    }

    /**
     * Menu slider counterpart: once past the static gate, saves the slider position, stores the
     * color through saveMenuColor, and applies it to the activity.
     */
    class MenuColorListener implements ColorPickerSeekBar.ColorChangeListener {
        private MenuColorListener() {
        }

        public void onColorChanged(int barPosition, int fractionPosition, int color) {
            // As in the other sliders, the color is recorded before the gate check, so even the
            // skipped callback changes what the next picker opens with.
            ThemeColorAdapter.this.color = color;
            // The gate is the static flag in StoragePaths, not a field of this adapter.
            // Whatever else changes that flag also decides whether the next menu change is
            // applied.
            if (StoragePaths.stickerReady) {
                KeyboardSettings.isSoundOn = true;
                // Two commits happen per applied change, this one for the bar position and one
                // inside saveMenuColor for the color and its flag.
                ThemeColorAdapter.this.editor.putInt("colorBarMenuPosition", barPosition);
                ThemeColorAdapter.this.editor.commit();
                ThemeColorAdapter.this.saveMenuColor(ThemeColorAdapter.this.color);
                ((CreateThemeActivity) ThemeColorAdapter.this.context).applyMenuColor(ThemeColorAdapter.this.color);
                return;
            }
            // The first change callback is not applied
            StoragePaths.stickerReady = true;
        }
    }

    /**
     * Opens the menu color dialog on a tap of the menu swatch; getView attaches it only in the
     * menu_color branch.
     */
    class MenuClickListener implements View.OnClickListener {
        private MenuClickListener() {
        }

        public void onClick(View view) {
            ThemeColorAdapter.this.showMenuColorPicker();
        }
    }
}
