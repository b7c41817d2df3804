/*
 * Shows the sparkle effects of the theme creator and marks the chosen one with a tick.
 * onBindViewHolder compares the last path segment of each item's file URL with that of the
 * "sparkle_path_tmp" preference to place the tick. It loads a thumbnail with a randomly picked
 * loading placeholder and attaches a SparkleClickListener. That listener and its permission,
 * progress and download callbacks use this adapter's context, items, editor and themeDir as their
 * shared state. Position 0 is the off entry with a fixed image.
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

import app.config.StoragePaths;
import model.SoundItem;
import com.albelio.PrefKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class SparkleListAdapter extends RecyclerView.Adapter<SparkleListAdapter.SparkleViewHolder>
{
    Context context;
    ArrayList<SoundItem> items;

    /**
     * One editor shared by all click and download callbacks; every change is committed and then
     * followed by notifyDataSetChanged.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Random random;
    /**
     * Placeholders shown while a thumbnail loads; one is picked at random per bind.
     */
    int[] loadingDrawables = {
            R.drawable.effect_loading1,
            R.drawable.effect_loading2,
            R.drawable.effect_loading3,
            R.drawable.effect_loading4,
            R.drawable.effect_loading5,
            R.drawable.effect_loading6
    };

    /**
     * Folder for downloaded sparkle files; it is created on demand once storage permission is
     * granted.
     */
    File themeDir;

    public SparkleListAdapter(Context context, ArrayList<SoundItem> items) {
        this.context = context;
        this.items = items;

        prefs = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        String foldr = StoragePaths.getSparkleFilePath();
        themeDir = new File(foldr + "/");

    }

    class SparkleViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;
        ImageView tickImage;
        public final CircleProgressBar progressBar;

        SparkleViewHolder(View view) {
            super(view);
            previewImage = view.findViewById(R.id.iv_image);
            tickImage = view.findViewById(R.id.imageTick);
            progressBar = view.findViewById(R.id.progress_download);
        }
    }

    @Override
    public void onBindViewHolder(final SparkleViewHolder holder, final int position) {
        String itemName = "";
        String selItemName = "";
        // The item is marked as selected when its file name matches the saved sparkle path
        try {
            itemName = items.get(position).getFileUrl().substring(items.get(position).getFileUrl().lastIndexOf('/'));

        } catch (Exception e) {

        }
        try {
            // Same extraction for the saved path. With no saved path, substring(-1) throws and it
            // stays "", which then matches any item whose own name also stayed "".
            selItemName = prefs.getString("sparkle_path_tmp","").substring(prefs.getString("sparkle_path_tmp","").lastIndexOf('/'));

        } catch (Exception e) {
        }
        if (itemName.equals(selItemName)) {
            holder.tickImage.setVisibility(View.VISIBLE);
        }
        else {
            holder.tickImage.setVisibility(View.GONE);
        }

        // A new Random per bind; nextInt bounded by the array length gives an index from 0 to 5.
        random = new Random();
        final int ran = random.nextInt(loadingDrawables.length);

        // Row 0 always shows the built-in off image in place of the item's thumbnail.
        if (position == 0) {
            (Glide.with(context)
                    .load(R.drawable.off_effect)
                    .placeholder(loadingDrawables[ran]))
                    .into(holder.previewImage);
            holder.progressBar.setVisibility(View.GONE);
        }
        else {
            (Glide.with(context)
                    .load(items.get(position).getThumbUrl())
                    .placeholder(loadingDrawables[ran]))
                    .into(holder.previewImage);
            holder.progressBar.setVisibility(View.GONE);
        }
        // A fresh listener per bind, so the captured position and holder match this row after
        // recycling.
        holder.previewImage.setOnClickListener(new SparkleClickListener(this,position,holder));

    }



    @Override
    public SparkleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SparkleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allsoundlist, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
