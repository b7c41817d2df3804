/*
 * Lists wallpaper items as a grid of thumbnails and, on tap, asks the hosting
 * DownloadParallaxWallActivity to download the chosen item. setItems replaces the list and
 * refreshes the grid. onCreateViewHolder sizes each cell, shows its selection overlay and makes
 * the adapter the click listener. bindPhoto loads each item's jpg thumbnail and tags the cell with
 * its position, which onClick reads back to pick the item.
 */
package wallpaper.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.albelio.WallpaperCategory;
import com.albelio.WallpaperItem;
import com.albelio.WallpaperUtils;
import com.albelio.parallax.DownloadParallaxWallActivity;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

/**
 * Adapter providing photos in a grid
 */
public class PhotoGridAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>    implements View.OnClickListener {

    private ArrayList<WallpaperItem> items = new ArrayList<>();
    Context context;

    SharedPreferences prefs;
    public PhotoGridAdapter(Context context,  SharedPreferences prefs,WallpaperCategory mediaType) {
        this.context= context;
        this.prefs = prefs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false);
        PhotoViewHolder photoViewHolder = new PhotoViewHolder(view);
        photoViewHolder.cellLayout = view.findViewById(R.id.flGridCell);
        // Cells are a third of the screen wide and twice as tall; a 720-pixel screen gives 240 by
        // 480 cells.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WallpaperUtils.getScreenWidth() / 3, (WallpaperUtils.getScreenWidth() / 3) * 2);
        photoViewHolder.cellLayout.setLayoutParams(layoutParams);
        photoViewHolder.cellLayout.setOnClickListener(this);
        photoViewHolder.photoView = view.findViewById(R.id.ivPhoto);
        photoViewHolder.selectionView = view.findViewById(R.id.ivSelection);
        // The selection overlay is made visible once, when the cell is created; binding never
        // changes it, so every cell shows it.
        photoViewHolder.selectionView.setVisibility(View.VISIBLE);



        return photoViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto(position, ((PhotoViewHolder) holder));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    private void bindPhoto(int position, PhotoViewHolder holder) {

        // The thumbnail name is the item's file name with each "zip" replaced by "jpg", so
        // "lake.zip" becomes "lake.jpg". That name is then passed with prefs to buildEscapedPath.
        String path = WallpaperUtils.buildEscapedPath(items.get(position).getFileName().replace("zip", "jpg"), prefs);
        Glide.with(context).load(path).apply(RequestOptions.placeholderOf(R.drawable.wall_loading_potrait1)).into(holder.photoView);
        // Resetting the tag on each bind keeps the position correct for recycled cells.
        holder.cellLayout.setTag(position);

    }




    public void setItems(ArrayList<WallpaperItem> items) {
        this.items.clear();
        this.items.addAll(items);
        int i = items.size();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.flGridCell ) {
            // The Integer tag is turned to text and parsed back, so tag 7 yields position 7.
            int position = Integer.parseInt(view.getTag()+"");

            // The download source comes from buildStoredPath on the unchanged file name, while the
            // thumbnail used the jpg name. The cast below requires the adapter's context to be a
            // DownloadParallaxWallActivity; any other context throws ClassCastException on tap.
            String imageBaseURL = WallpaperUtils.buildStoredPath(items.get(position).getFileName(), prefs);
            ((DownloadParallaxWallActivity)context).startDownload(imageBaseURL,  items.get(position).getFileName(),position);
        }
    }


    /**
     * Clickable view holder
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout cellLayout;
        ImageView photoView;
        RelativeLayout selectionView;

        public PhotoViewHolder(View itemView) {
            super(itemView);

        }

    }

}
