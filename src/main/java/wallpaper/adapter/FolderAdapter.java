/*
 * Shows one thumbnail per folder name in a RecyclerView grid and, on tap, saves the chosen folder
 * in preferences and opens the parallax display screen. setFolders replaces the list and refreshes
 * the grid. onCreateViewHolder sizes each cell and makes the adapter itself the click listener.
 * bindFolder loads the folder's thumb.jpg with Glide and tags the cell with its position, which
 * onClick reads back to find the folder.
 */
package wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.albelio.WallpaperUtils;
import com.albelio.parallax.DisplayParallaxWallActivity;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

import com.albelio.PrefKeys;

import com.bumptech.glide.Glide;

/**
 * Adapter providing photos in a grid
 */
public class FolderAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>    implements View.OnClickListener {

    /**
     * The adapter keeps its own list; setFolders clears it and copies the given names in, so the
     * caller's list object is not held.
     */
    private ArrayList<String> folders = new ArrayList<>();
    Context context;

    SharedPreferences prefs;
    public FolderAdapter(Context context, SharedPreferences prefs) {
        this.context= context;
        this.prefs = prefs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false);
        FolderViewHolder photoViewHolder = new FolderViewHolder(view);
        photoViewHolder.cellLayout = view.findViewById(R.id.flGridCell);
        // Each cell is a third of the screen wide and twice that tall; a 1080-pixel screen gives
        // 360 by 720 cells.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WallpaperUtils.getScreenWidth() / 3, (WallpaperUtils.getScreenWidth() / 3) * 2);
        photoViewHolder.cellLayout.setLayoutParams(layoutParams);
        photoViewHolder.cellLayout.setOnClickListener(this);
        photoViewHolder.photoView = view.findViewById(R.id.ivPhoto);
        RelativeLayout selectionView = view.findViewById(R.id.ivSelection);



        return photoViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFolder(position, ((FolderViewHolder) holder));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    private void bindFolder(int position, FolderViewHolder holder) {
        // The thumbnail path joins the stored data path, the folder name and thumb.jpg with
        // slashes; the placeholder shows until Glide finishes loading.
        String path = prefs.getString("GfxWallpaperDataPath", null) + "/" + folders.get(position) + "/thumb.jpg";
        Glide.with(context).load(path).apply(RequestOptions.placeholderOf(R.drawable.wall_loading_potrait1)).into(holder.photoView);
        // The tag is reset on every bind because recycled cells move between positions, and
        // onClick depends on it being current.
        holder.cellLayout.setTag(position);

    }




    public void setFolders(ArrayList<String> folders) {
        this.folders.clear();
        this.folders.addAll(folders);
        int i = folders.size();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.flGridCell ) {
            // The tag holds an Integer, so it is turned to text and parsed back; tag 4 gives "4"
            // and then position 4.
            int position = Integer.parseInt(view.getTag()+"");

            // The folder name is written to the PREFS_NAME preferences before the activity is
            // started; apply saves asynchronously.
            context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("wallPfolder", folders.get(position)).apply();
            context.startActivity(new Intent(context, DisplayParallaxWallActivity.class));
        }
    }


    /**
     * Clickable view holder
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout cellLayout;
        ImageView photoView;

        public FolderViewHolder(View itemView) {
            super(itemView);

        }

    }

}
