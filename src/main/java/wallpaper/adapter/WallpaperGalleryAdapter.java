/*
 * Binds the wallpapers of one WallpaperCategory into a grid and routes taps on each cell to
 * download or preview actions. The constructor refreshes the stored screen width, which each view
 * holder reads to size its cell. onBindViewHolder works out the item's jpg thumbnail name, picks a
 * preview activity from the category type, stores section and position in the holder, and loads
 * the image with Glide. The holder's three listeners are created once and read those stored fields
 * when tapped, so a recycled cell acts on the item it currently shows.
 */
package wallpaper.adapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.albelio.WallPPreviewGifActivity;
import com.albelio.WallPPreviewImageActivity;
import com.albelio.WallpaperCategory;
import com.albelio.WallpaperUtils;
import com.albelio.parallax.WallPGalleryActivity;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

public class WallpaperGalleryAdapter extends RecyclerView.Adapter<WallpaperGalleryAdapter.WallpaperViewHolder> {
    WallpaperCategory wallpaperSource;
    Context context;
    SharedPreferences prefs;

    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout downloadView;
        private ImageView imageView = null;
        private ImageButton previewButton = null;
        private RelativeLayout mainLoad;
        /**
         * Section and position are set on every bind and read by all three click listeners.
         * Section is the category's position, and position is the item's index within that
         * category.
         */
        private int section;
        private int position;
        private Class activityClass;
        private final Context context;

        public WallpaperViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            downloadView = view.findViewById(R.id.downloadview);
            mainLoad = view.findViewById(R.id.mainload);
            imageView = (ImageView) view
                    .findViewById(R.id.imageView);
            previewButton = (ImageButton) view
                    .findViewById(R.id.previewButton);
            ImageView imageView1 = (ImageView) view
                    .findViewById(R.id.animation_view);
            downloadView.setOnClickListener(new DownloadClickListener());
            previewButton.setOnClickListener(new DownloadOrPreviewClickListener());
            imageView.setOnClickListener(new PreviewClickListener());
            // Each cell is a third of the shared screen width wide and twice that tall; 1080
            // pixels gives 360 by 720.
            mainLoad.setLayoutParams(new RelativeLayout.LayoutParams(WallpaperUtils.screenWidth / 3, (WallpaperUtils.screenWidth / 3) * 2));
        }

        public RelativeLayout getDownloadView() {
            return this.downloadView;
        }

        public ImageView getImageView() {
            return this.imageView;
        }

        public void setActivityClass(Class activityClass) {
            this.activityClass = activityClass;
        }

        public void setSectionAndPosition(int section, int position) {
            this.section = section;
            this.position = position;
        }

        class DownloadClickListener implements View.OnClickListener {

            /**
             * Downloading needs a connection. When online, it calls startDownload on the static
             * WallPGalleryActivity.instance with this cell's section and position; when offline,
             * only a short toast appears.
             */
            private void openGallery() {
                if (WallpaperUtils.isInternetAvailable()) {
                    WallPGalleryActivity.instance.startDownload(section, position);
                } else {
                    Toast.makeText(context, "Please! Connect To Internet!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClick(View v) {
                openGallery();
            }
        }

        class PreviewClickListener implements View.OnClickListener {

            /**
             * Opens the chosen preview activity with SECTION and POSITION extras, without checking
             * connectivity, unlike the preview button's listener.
             */
            private void launchActivity() {
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("SECTION", section);
                intent.putExtra("POSITION", position);
                context.startActivity(intent);
            }

            @Override
            public void onClick(View v) {
                launchActivity();
            }
        }

        class DownloadOrPreviewClickListener implements View.OnClickListener {

            /**
             * Launches the same preview as an image tap, but only when the device is online;
             * otherwise it shows a toast.
             */
            private void launchIfOnline() {
                if (WallpaperUtils.isInternetAvailable()) {
                    Intent intent = new Intent(context, activityClass);
                    intent.putExtra("SECTION", section);
                    intent.putExtra("POSITION", position);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "Please! Connect To Internet!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClick(View v) {
                launchIfOnline();
            }
        }
    }

    public WallpaperGalleryAdapter(WallpaperCategory wallpaperSource, Context context, SharedPreferences prefs) {
        // The width is updated here so that holders created later size their cells from the
        // current screen width.
        WallpaperUtils.updateScreenWidth(context);
        this.wallpaperSource = wallpaperSource;
        this.context = context;
        this.prefs = prefs;
        WallpaperUtils.updateScreenWidth(context);
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {
        String str;

        holder.getImageView().setPadding(1, 1, 1, 1);
        // Gif categories preview in WallPPreviewGifActivity; all other categories preview in
        // WallPPreviewImageActivity.
        holder.setActivityClass(wallpaperSource.isGifType() ? WallPPreviewGifActivity.class : WallPPreviewImageActivity.class);
        holder.setSectionAndPosition(wallpaperSource.getPosition(), position);
        // Names ending in mp4 keep "mp4". Otherwise gif and then png are checked, and anything
        // else counts as jpg, so "sky.png" gives "png" and the thumbnail name "sky.jpg".
        String extension = "mp4";
        String itemName = wallpaperSource.getItemName(position);
        if (!itemName.endsWith("mp4")) {
            if (wallpaperSource.getItemName(position).endsWith("gif"))
                extension = "gif";
            else if (wallpaperSource.getItemName(position).endsWith("png")) {
                extension = "png";
            } else {
                extension = "jpg";
            }

        }


        // Cached items get their path from buildEscapedPath and show the download overlay. Others
        // get theirs from escapeFileName and hide it, so the download listener can only be reached
        // on cached items.
        if (wallpaperSource.getItem(position).isCached()) {
            str = WallpaperUtils.buildEscapedPath(
                    itemName.replace(extension, "jpg"), prefs);
            holder.getDownloadView().setVisibility(View.VISIBLE);
        } else {
            str = WallpaperUtils.escapeFileName(
                    itemName.replace(extension, "jpg"), prefs);
            holder.getDownloadView().setVisibility(View.GONE);
        }
        // Glide uses its ALL disk cache strategy, decodes at the cell size (a third of the screen
        // width by twice that) and center-crops, showing the placeholder until the image loads.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).apply(new RequestOptions().override(WallpaperUtils.screenWidth / 3, (WallpaperUtils.screenWidth / 3) * 2)).centerCrop().placeholder(R.drawable.wall_loading_potrait1);
        Glide.with(context).load(str).apply(options).into(holder.imageView);

    }


    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_row_gallery, parent, false);
        return new WallpaperViewHolder(view, context);
    }

    @Override
    public int getItemCount() {
        return wallpaperSource.getItemCount();
    }

}
