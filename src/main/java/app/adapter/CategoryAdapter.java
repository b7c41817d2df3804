/*
 * Binds each category to a row showing its title and a Glide-loaded preview with a loading
 * placeholder, and opens the category screen on tap. The caller owns the list. The activity starts
 * the next screen, while the separate context drives Glide.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.ThemeCategoryActivity;

import composingBuffer.CategoryItem;

import java.util.ArrayList;

/**
 * Theme category grid of the CATEGORY tab. A tap opens ThemeCategoryActivity for that category's
 * title, tagged with "from" = "Category" (the colour swatches pass "Color").
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Each row's click listener uses this activity both to build the Intent and to start the
     * screen.
     */
    public Activity activity;
    private final ArrayList<CategoryItem> categories;
    private final Context context;

    public CategoryAdapter(Activity activity, ArrayList<CategoryItem> categories, Context context) {
        this.activity = activity;
        this.categories = categories;
        this.context = context;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;
        TextView titleText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.iv_category);
            titleText = itemView.findViewById(R.id.tv_category);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thm_item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Final so that the click listener created below captures this position's item. A later
        // rebind of the holder replaces the listener with one for its new item.
        final CategoryItem category = categories.get(position);
        holder.titleText.setText(category.getTitle());
        // The placeholder stays shown until the preview URL has loaded.
        Glide.with(context).load(category.getPreviewUrl()).placeholder(R.drawable.theme_loding1).into(holder.previewImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, ThemeCategoryActivity.class);
                // Only the title and the source tag are passed, so the opened screen learns
                // nothing else about the category.
                intent.putExtra("title", category.getTitle());
                intent.putExtra("from", "Category");
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read on each call, so a change to the caller's list appears only after the
        // adapter is notified.
        return categories.size();
    }
}
