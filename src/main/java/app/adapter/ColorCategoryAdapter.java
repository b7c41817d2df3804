/*
 * Shows color theme categories as a list of preview images. onCreateViewHolder inflates the item
 * layout. onBindViewHolder loads each category's preview URL with Glide, with a blue circle
 * drawable as placeholder. It also sets a tap that opens ThemeCategoryActivity with the category
 * title and the source tag "Color". The category list is held by reference, so caller changes
 * appear once the adapter is notified.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.ThemeCategoryActivity;

import model.ColorItem;

import java.util.ArrayList;

public class ColorCategoryAdapter extends RecyclerView.Adapter<ColorCategoryAdapter.ColorCategoryViewHolder> {
    public Activity activity;
    private final ArrayList<ColorItem> categories;



    public ColorCategoryAdapter(Activity activity, ArrayList<ColorItem> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    /**
     * Holds the row view and its preview image for reuse across binds.
     */
    class ColorCategoryViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView previewImage;

        public ColorCategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.previewImage = itemView.findViewById(R.id.color_preview);

        }
    }

    @Override
    public void onBindViewHolder(ColorCategoryViewHolder holder, final int position) {

        // Captured as final so the click listener sends the title of the category bound at this
        // position, not a later one.
        final ColorItem category = categories.get(position);

        Glide.with(activity)
                .load(categories.get(position).getPreviewUrl())
                .placeholder(R.drawable.ic_circle_blue)
                .into(holder.previewImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(activity, ThemeCategoryActivity.class);
                intent.putExtra("title", category.getTitle());
                intent.putExtra("from", "Color");
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public ColorCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent twice.
        return new ColorCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_theme_category, parent, false));
    }

    @Override
    public int getItemCount() {
        // Size of the shared list at the time of asking; the adapter keeps no copy.
        return categories.size();
    }

}
