/*
 * Lists downloadable animations (SoundItem entries) with a thumbnail, a tick for the current
 * choice and a download progress ring. Row 0 is the "off" entry and shows a fixed drawable. A row
 * gets the tick when the file name from its zip URL matches the last path segment of the
 * "animation_path_tmp" preference plus ".zip". Taps go to DownloadClickListener and then
 * PermissionCallback, which read this adapter's package-visible prefs, editor, directory, list and
 * context. extractAnimation unpacks a downloaded archive into the same directory.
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
import com.rensabex.artfontskeyboard.R;

import app.config.StoragePaths;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import model.SoundItem;
import com.albelio.PrefKeys;
import zip.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class AnimationListAdapter extends RecyclerView.Adapter<AnimationListAdapter.SoundViewHolder> {
    /**
     * Placeholder drawables; one is picked at random on every bind.
     */
    int[] loadingDrawables;
    Context context;
    ArrayList<SoundItem> sounds;
   File directory;
   SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Random random;

    class SoundViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        ImageView tickImage;
        public final CircleProgressBar progressBar;

        SoundViewHolder(View itemView) {
            super(itemView);
            this.thumbImage = itemView.findViewById(R.id.iv_image);
            this.tickImage = itemView.findViewById(R.id.imageTick);
            this.progressBar = itemView.findViewById(R.id.progress_download);
        }
    }

    public AnimationListAdapter(Context ctx, ArrayList<SoundItem> sounds) {
        int[] iArr = {R.drawable.effect_loading1, R.drawable.effect_loading2, R.drawable.effect_loading3, R.drawable.effect_loading4, R.drawable.effect_loading5, R.drawable.effect_loading6};
        this.loadingDrawables = iArr;
        this.context = ctx;
        this.sounds = sounds;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        this.prefsEditor = sharedPreferences.edit();
        // Folder that receives the zip archives and their extracted contents.
        this.directory = new File(StoragePaths.getAnimationFilePath() + "/");
    }

     /**
      * Unzips directory/<name>.zip into directory, then deletes the archive, hides this row's
      * progress ring and refreshes every row.
      */
     public void extractAnimation(SoundViewHolder viewHolder, int position) {
        try {
            new ZipUtils();
            ZipUtils.unzip(this.directory.getAbsolutePath()+"/" + sounds.get(position).getName() + ".zip", this.directory.getAbsolutePath(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The delete runs even when unzip threw, so a broken archive is removed as well.
        new File(this.directory.getAbsolutePath() + "/" + sounds.get(position).getName() + ".zip").delete();
        viewHolder.progressBar.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    public void onBindViewHolder(SoundViewHolder holder, int index) {
        String selectedFileName = "";
        String fileName = "";
        try {
            // Keeps the leading slash: a URL ending ".../snow.zip" gives "/snow.zip". If the URL
            // cannot be read, fileName stays "".
            fileName = sounds.get(index).getZipUrl().substring(sounds.get(index).getZipUrl().lastIndexOf('/'));
        } catch (Exception ignored) {
        }
        try {
            // A saved path ".../snow" gives "/snow" + ".zip" = "/snow.zip", which matches the line
            // above. When the preference is "", lastIndexOf returns -1, substring throws, and
            // selectedFileName stays "".
            selectedFileName = prefs.getString("animation_path_tmp", "").substring(prefs.getString("animation_path_tmp", "").lastIndexOf('/')) + ".zip";
        } catch (Exception ignored) {
        }
        if (fileName.equals(selectedFileName)) {
            holder.tickImage.setVisibility(View.VISIBLE);
        } else {
            holder.tickImage.setVisibility(View.GONE);
        }
        // A fresh Random on each bind, so the placeholder can change every time a row is rebound.
        random = new Random();
        int randomIndex = random.nextInt(loadingDrawables.length);
        // Row 0 always shows the off drawable instead of the item's thumbnail and never shows
        // progress.
        if (index == 0) {
            RequestBuilder<Drawable> request = Glide.with(context).load(R.drawable.off_effect).placeholder(loadingDrawables[randomIndex]);
            request.into(holder.thumbImage);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            RequestBuilder<Drawable> request = Glide.with(context).load(sounds.get(index).getThumbUrl()).placeholder(loadingDrawables[randomIndex]);
            request.into(holder.thumbImage);
        }
        // The listener is rebuilt on every bind so it carries the current index and holder.
        holder.thumbImage.setOnClickListener(new DownloadClickListener(this, index, holder));
    }


    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SoundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_allsoundlist, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.sounds.size();
    }



}
