/*
 * Lists keyboard effects in a RecyclerView, ticks the row whose position matches the stored
 * "effect_pos" preference and loads each preview with Glide behind a randomly picked loading
 * placeholder. A tap goes through EffectClickListener and then EffectPermissionCallback, which
 * either reuse an already unpacked effect folder or download "<name>.zip" into effectDir. Once
 * that download completes, extractAndApplyEffect unpacks it, stores "effect_path" and opens the
 * theme test screen. The editor, effectDir, effects and context fields are read and written
 * directly by those helper classes.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.StoragePaths;
import model.EffectItem;
import com.albelio.PrefKeys;
import zip.ZipUtils;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.ThemeTestActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class EffectListAdapter extends RecyclerView.Adapter<EffectListAdapter.EffectViewHolder> {
    /**
     * Holds both the downloaded zip archives and their unpacked folders; the permission callback
     * creates it when it is missing.
     */
    public File effectDir;
    public final SharedPreferences.Editor editor;
    /**
     * Position 0 is the off entry throughout: its preview is a bundled drawable and it never
     * downloads.
     */
    ArrayList<EffectItem> effects;
    Context context;
    /**
     * One of these placeholders is picked at random on every bind while the preview loads.
     */
    int[] loadingIcons = {R.drawable.effect_loading1, R.drawable.effect_loading2, R.drawable.effect_loading3, R.drawable.effect_loading4, R.drawable.effect_loading5, R.drawable.effect_loading6};
    private Random random;
    private final SharedPreferences preferences;

    public EffectListAdapter(Context context, ArrayList<EffectItem> effects) {
        this.context = context;
        this.effects = effects;
        preferences = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // java.io.File drops the trailing separator, so getAbsolutePath() has no final '/' and
        // every later path adds its own.
        effectDir = new File(StoragePaths.getEffectFilePath() + "/");
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(EffectViewHolder holder, final int position) {

        // "effect_pos" defaults to 0, so when nothing is stored the off entry carries the tick.
        if (position == preferences.getInt("effect_pos", 0)) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
        }

        random = new Random();

        // nextInt excludes its bound, so the index runs from 0 to loadingIcons.length - 1.
        int nextInt = random.nextInt(loadingIcons.length);
        // Only row 0 hides its progress bar here; other rows keep whatever visibility the inflated
        // layout or an earlier download on this recycled holder left.
        if (position == 0) {
            Glide.with(context).load(R.drawable.off_effect).placeholder(loadingIcons[nextInt]).into(holder.image);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(effects.get(position).getPreviewUrl()).placeholder(loadingIcons[nextInt]).into(holder.image);
        }


        // A new listener per bind captures this holder and position, which the download callbacks
        // later use to update this row.
        holder.image.setOnClickListener(new EffectClickListener(this, position, holder));
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alleffectlist, parent, false));
    }

    // Unpacks the downloaded effect archive, removes it and selects the effect.
    @SuppressLint("WrongConstant")
    public void extractAndApplyEffect(EffectViewHolder holder, int position) {

        // Stays false if unzip throws, so an exception and a false result both end at the same
        // early exit.
        boolean unzipped = false;
        try {
            // The archive <effectDir>/<name>.zip is unpacked into effectDir. On an unzip failure
            // the progress bar is hidden and the remaining steps are skipped.
            unzipped = new ZipUtils().unzip(effectDir.getAbsolutePath() + "/" + effects.get(position).getName() + ".zip", effectDir.getAbsolutePath(), "");

        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (!unzipped) {
            holder.progressBar.setVisibility(View.GONE);
            return;
        }
        // The archive is deleted only after a successful unzip; the unpacked folder
        // <effectDir>/<name> is what later taps find and reuse.
        new File(effectDir.getAbsolutePath() + "/" + effects.get(position).getName() + ".zip").delete();
        holder.progressBar.setVisibility(View.GONE);
        String assetName = effects.get(position).getName();
        String effectPath = effectDir.getAbsolutePath();
        // Points at the unpacked folder, not the zip; "effect_pos" was already stored before the
        // download started.
        editor.putString("effect_path", effectPath + "/" + assetName);
        editor.commit();
        notifyDataSetChanged();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                // Activity.
                context.startActivity(new Intent(context, ThemeTestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, 200);
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list order changes.
        return (long) position;
    }

    /**
     * Holds one row's preview image, selection tick and download progress bar; the progress bar is
     * also driven by DownloadProgressListener.
     */
    class EffectViewHolder extends RecyclerView.ViewHolder {
        public final CircleProgressBar progressBar;
        ImageView image;
        ImageView tick;

        EffectViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_image);
            tick = itemView.findViewById(R.id.imageTick);
            progressBar = itemView.findViewById(R.id.progress_download);
        }
    }
}
