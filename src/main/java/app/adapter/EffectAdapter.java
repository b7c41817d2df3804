/*
 * Shows downloadable keyboard effects as a grid of thumbnails and applies the one chosen. Binding
 * marks the row whose position is stored under "effect_pos_tmp". It also attaches a
 * ThemeEffectClickListener carrying this adapter, the position and the holder, and
 * EffectDownloadCallback later passes those same three values to applyEffect once a download ends.
 * applyEffect unpacks the effect zip inside effectDir, records the folder and position in
 * preferences, copies them onto KeyboardSettings.languageListener and notifies the activity. Row 0
 * is the built-in off entry and is loaded from a drawable instead of a thumbnail URL.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import app.common.KeyboardSettings;
import app.config.StoragePaths;
import model.EffectItem;
import com.albelio.PrefKeys;
import zip.ZipUtils;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    Context context;

    ArrayList<EffectItem> effects;

    /**
     * Opened once in the constructor; bind reads the selected position from it, and applyEffect
     * writes through editor.
     */
    private SharedPreferences prefs;

    public SharedPreferences.Editor editor;


    CreateThemeActivity.ActionListener callback;

    /**
     * Folder that holds both the downloaded <name>.zip files and the folders they unpack to.
     */
    public File effectDir;

    private Random random;
    /**
     * Placeholder drawables; bind picks one of the six at random for each row while its thumbnail
     * loads.
     */
    int[] loadingIcons = {R.drawable.effect_loading1, R.drawable.effect_loading2, R.drawable.effect_loading3, R.drawable.effect_loading4, R.drawable.effect_loading5, R.drawable.effect_loading6};

    public EffectAdapter(Context context, ArrayList<EffectItem> effects, CreateThemeActivity.ActionListener callback) {
        this.context = context;
        this.effects = effects;

        prefs = context.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();


        effectDir = new File(StoragePaths.getEffectFilePath() + "/");
        this.callback = callback;

    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alleffectlist, parent, false));
    }


    @Override
    public void onBindViewHolder(EffectViewHolder holder, int i) {

        // The stored position defaults to 0, so the off entry shows the tick until an effect has
        // been applied.
        if (i == prefs.getInt("effect_pos_tmp", 0)) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
        }

        random = new Random();
        // Picks a random loading placeholder. The index ranges from 0 to length - 1.
        int index = random.nextInt(loadingIcons.length);

        // Position 0 is the "no effect" entry
        if (i == 0) {
            Glide.with(context).load(R.drawable.off_effect).placeholder(loadingIcons[index]).into(holder.image);
            holder.progressBar.setVisibility(View.GONE);
        } else
            Glide.with(context).load(effects.get(i).getThumbUrl()).placeholder(loadingIcons[index]).into(holder.image);

        // A new listener is set on every bind, so a click always carries the position this holder
        // currently shows.
        holder.image.setOnClickListener(new ThemeEffectClickListener(this, i, holder));


    }


    /**
     * Runs once effect i has been downloaded. For a name like "snow" it unpacks effectDir/snow.zip
     * into effectDir, expecting a snow folder, and the zip is deleted whether unzipping worked or
     * not. The context must be a CreateThemeActivity, since the last step casts it.
     */
    public void applyEffect(EffectViewHolder holder, int i) {

        boolean unzipped = false;
        try {
            new ZipUtils();
            // Any exception leaves unzipped false, which the check below treats as a failure.
            unzipped = ZipUtils.unzip(effectDir.getAbsolutePath() + "/" + effects.get(i).getName() + ".zip", effectDir.getAbsolutePath(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        new File(effectDir.getAbsolutePath() + "/" + effects.get(i).getName() + ".zip").delete();
        holder.progressBar.setVisibility(View.GONE);
        // On an unzip failure the zip is deleted and the effect is not selected.
        if (!unzipped) {
            return;
        }


        String effectFolderName = effects.get(i).getName();
        editor.putString("effect_path_tmp", effectDir.getAbsolutePath() + "/" + effectFolderName);
        editor.putInt("effect_pos_tmp", i);
        // commit writes synchronously, so the rebind triggered next already reads the new position
        // and moves the tick.
        editor.commit();

        notifyDataSetChanged();

        // The live keyboard listener may not exist; when it does, it gets the same path and
        // position that were just stored.
        if (KeyboardSettings.languageListener != null) {
            KeyboardSettings.languageListener.effectEnabled = true;
            KeyboardSettings.languageListener.effectPath = effectDir.getAbsolutePath() + "/" + effectFolderName;
            KeyboardSettings.languageListener.effectPosition = i;
        }

        callback.onAction();

        ((CreateThemeActivity) context).showPreviewPanel();

    }


    @Override
    public int getItemCount() {
        return effects.size();
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {


        ImageView image, tick;
        public final CircleProgressBar progressBar;

        EffectViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            tick = itemView.findViewById(R.id.imageTick);
            progressBar = itemView.findViewById(R.id.progress_download);

        }

    }

}
