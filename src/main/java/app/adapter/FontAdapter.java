/*
 * Binds the font list of the theme creator and records the chosen font in shared preferences. A
 * row counts as selected when its file name equals the stored "font_path_tmp", which draws the
 * tick. Rows whose style is "system" show only the label and load a Typeface from the file path.
 * Other rows show a preview image, except row 0, which stands for the default typeface. A tap on
 * the label writes the choice to preferences, passes the typeface to the hosting
 * CreateThemeActivity, commits, and rebinds every row so the tick moves. A tap on the image
 * container of a non-system row goes to FontClickListener instead.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

import app.common.KeyboardSettings;
import com.albelio.PrefKeys;
import composingBuffer.FontItem;

import java.util.ArrayList;
import java.util.Random;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    Context context;
    ArrayList<FontItem> fonts;
    SharedPreferences prefs;

    /**
     * Six placeholder drawables; each non-system bind picks one at random so rows show varied
     * colours while previews load.
     */
    int[] loadingDrawables = new int[]{
            R.drawable.font_loading_lightyellow,
            R.drawable.font_loading_lightblue,
            R.drawable.font_loading_violet,
            R.drawable.font_loading_pink,
            R.drawable.font_loading_darkorange,
            R.drawable.font_loading_green
    };
    private Random random;

    public FontAdapter(Context context, ArrayList<FontItem> fonts) {
        this.context = context;
        this.fonts = fonts;
        // Mode 0 is Context.MODE_PRIVATE; the editor is made once here and reused by every label
        // tap.
        prefs = context.getSharedPreferences(
                PrefKeys.PREFS_NAME, 0);
        editor = prefs.edit();

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(final FontViewHolder vh, final int position) {
        // Rows with style "system" never get an image-container listener; only their label is
        // tappable.
        if (fonts.get(position).getStyle().equals("system")) {
            vh.label.setVisibility(View.VISIBLE);
            vh.previewImage.setVisibility(View.GONE);
            vh.imageContainer.setVisibility(View.GONE);
            // The tick compares the row's file name with the stored path, so after a tap writes
            // "font_path_tmp" only the matching row shows it.
            if (fonts.get(position).getFileName().equals(prefs.getString("font_path_tmp", "")))
                vh.tickIcon.setVisibility(View.VISIBLE);
            else vh.tickIcon.setVisibility(View.GONE);
            // Binding also assigns selectedTypeface, so the field holds the typeface of whichever
            // row was bound last until a label tap sets it again.
            selectedTypeface = Typeface.createFromFile(fonts.get(position).getFileName());
        } else {
            random = new Random();
            // The index ranges from 0 to 5 and serves as the placeholder for both the label and
            // the preview below.
            int index = random.nextInt(loadingDrawables.length);
            if (fonts.get(position).getFileName().equals(prefs.getString("font_path_tmp", "")))
                vh.tickIcon.setVisibility(View.VISIBLE);
            else vh.tickIcon.setVisibility(View.GONE);
            // For non-system rows, position 0 shows the label with the default typeface; every
            // later position shows the downloaded preview image.
            if (position == 0) {
                selectedTypeface = Typeface.DEFAULT;
                vh.label.setVisibility(View.VISIBLE);
                vh.previewImage.setVisibility(View.GONE);
                vh.imageContainer.setVisibility(View.GONE);
            } else {
                vh.previewImage.setVisibility(View.VISIBLE);
                vh.imageContainer.setVisibility(View.VISIBLE);
                vh.label.setVisibility(View.GONE);

            }
            // Glide needs a non-null context; without one the row keeps its previous images.
            if (context != null) {
                Glide.with(context).load(R.drawable.font_default_small).placeholder(loadingDrawables[index]).into(vh.label);
                Glide.with(context).load(fonts.get(position).getPreviewUrl()).placeholder(loadingDrawables[index]).into(vh.previewImage);
            }

            // The listener keeps this row's position and holder so a later download can update
            // this row's progress bar.
            vh.imageContainer
                    .setOnClickListener(new FontClickListener(this, position, vh));
        }
        // The label listener is set on every row, system or not, and reads the position captured
        // at this bind.
        vh.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardSettings.hasCustomBackground=true;
                editor.putBoolean("font_select", false);
                editor.putBoolean("offline_font", true);
                // The selected index and file name go to several keys; "font_path_tmp" is the one
                // that drives the tick.
                editor.putInt("selected_pos", position);
                editor.putString("font_name_tmp", fonts.get(position).getFileName());
                editor.putInt("font_pos_tmp", position);
                editor.putString("font_path_tmp", fonts.get(position).getFileName());
                // Position 0 maps to Typeface.DEFAULT and needs no file; other positions load the
                // font from the path stored in the file name.
                if (position == 0) {
                    selectedTypeface = Typeface.DEFAULT;
                    editor.putString("font_style", "system");
                } else {
                    editor.putString("from_font", "system");
                    editor.putString("font_style", "system");
                    selectedTypeface = Typeface.createFromFile(fonts.get(position).getFileName());
                }
                ((CreateThemeActivity) context).applyTypeface(selectedTypeface);
                // commit() writes before notifyDataSetChanged, so the rebind reads the new
                // "font_path_tmp" and the tick moves to this row.
                editor.commit();

                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return (new FontViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_themes_font, parent,
                                false)));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;
        RelativeLayout imageContainer;
        ImageView tickIcon;
        ImageView label;
        CircleProgressBar progressBar;


        FontViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.iv_img);
            imageContainer = itemView.findViewById(R.id.relImage);
            tickIcon = itemView.findViewById(R.id.imageTick);
            label = itemView.findViewById(R.id.text);
            progressBar = itemView.findViewById(R.id.progress_download);

        }
    }

    /**
     * Typeface of the last bound or tapped row; it is shared by onBindViewHolder and the label
     * listener.
     */
    public Typeface selectedTypeface;
    /**
     * Editor shared by every label tap; nothing is saved until commit() is called in the listener.
     */
    public SharedPreferences.Editor editor;
}
