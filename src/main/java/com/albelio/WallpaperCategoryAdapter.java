/*
 * Shows wallpaper categories in a RecyclerView as preview cards, half the screen wide, loaded with
 * Glide. The adapter keeps its own copy of the category list, which updateItems replaces whole.
 * onBindViewHolder works out each preview's image path from preferences and the category's folder
 * name, then hands the category and position to the holder. Tapping a card requests storage
 * permissions and, once they are granted, opens a parallax or gallery activity with the position
 * as CAT_INDEX.
 */
package com.albelio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;
import com.albelio.parallax.ParallaxWallActivity;
import com.albelio.parallax.WallPGalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperCategoryAdapter extends RecyclerView.Adapter<WallpaperCategoryAdapter.CategoryViewHolder> {

  List<WallpaperCategory> categories;
  final Context context;
  SharedPreferences prefs;

  public WallpaperCategoryAdapter(Context context, List<WallpaperCategory> categories, SharedPreferences prefs) {
    this.context = context;
    // Copying the list keeps the clear and addAll in updateItems from changing the caller's list.
    this.categories = new ArrayList<>(categories);
    this.prefs = prefs;
    // Sets the shared screen width before any holder exists, since holder constructors size their
    // cards from it.
    WallpaperUtils.updateScreenWidth(context);
  }

  public void updateItems(List<WallpaperCategory> items) {
    this.categories.clear();
    this.categories.addAll(items);
    // No per-item changes are computed, so every row is rebound.
    this.notifyDataSetChanged();
  }

  @Override
  public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recyclerview_wall_cat, parent, false), context);
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }

  /* Loads the category preview image; any failure is swallowed */
  @Override
  public void onBindViewHolder(CategoryViewHolder holder, int position) {
    try {
      WallpaperCategory wp = categories.get(position);
      final String imgpath;
      /* the first two categories may have their preview stored locally */
      if (position == 0 || position == 1) {
        // The preference value is joined to the folder name with no separator, so it must end in
        // one; a missing preference gives a path beginning with null.
        File file = new File(prefs.getString("WallaperDataPath", null) + wp.getFolderName());
        if (file.exists()) {
          imgpath = prefs.getString("WallaperDataPath", null) + wp.getFolderName();
        } else {
          // Folders named like images use the premium path as is; any other name has every dot
          // escaped, so cat.webp becomes catl.webp.
          if (wp.getFolderName().endsWith(".gif") || wp.getFolderName().endsWith(".jpg") || wp.getFolderName().endsWith(".jpeg") || wp.getFolderName().endsWith(".png")) {
            imgpath = WallpaperUtils.buildPremiumPath(wp.getFolderName(), prefs);
          } else {
            imgpath = WallpaperUtils.buildEscapedPath(wp.getFolderName(), prefs);
          }
        }
      } else {
        if (wp.getFolderName().endsWith(".gif") || wp.getFolderName().endsWith(".jpg") || wp.getFolderName().endsWith(".jpeg") || wp.getFolderName().endsWith(".png")) {
          imgpath = WallpaperUtils.buildPremiumPath(wp.getFolderName(), prefs);
        } else {
          imgpath = WallpaperUtils.buildEscapedPath(wp.getFolderName(), prefs);
        }
      }
      holder.loadImage(imgpath);
      holder.setPosition(position);
      holder.setCategory(wp);
    } catch (Exception e) {
      // If binding throws before the holder setters run, the row keeps the image and category it
      // was last bound to.
      WallpaperUtils.prepare(context);
    }
  }

  public static class CategoryViewHolder extends RecyclerView.ViewHolder {
    private WallpaperCategory category;
    private ImageView image = null;
    private AppCompatActivity activity = null;
    private RelativeLayout card;

    private int position;

    public CategoryViewHolder(View itemView, Context context) {
      super(itemView);
      try {
        image = itemView.findViewById(R.id.imageView);
        card = itemView.findViewById(R.id.cardview);
        // The context must be an AppCompatActivity, because both Glide loading and starting
        // activities use this field.
        activity = (AppCompatActivity) context;
        itemView.setOnClickListener(new CategoryClickListener());
        int width = WallpaperUtils.screenWidth / 2;
        double height = WallpaperUtils.screenWidth / 2;
        // Cards are half the screen width and 0.78 of that in height: on a 1080-pixel screen, 540
        // by 421.
        int hh = (int) (height * 0.78);
        card.setLayoutParams(new RelativeLayout.LayoutParams(width, hh));
      } catch (Exception e) {
        WallpaperUtils.prepare(context);
      }
    }

    public void loadImage(String imgpath) {
      Glide.with(activity)
              .load(imgpath).apply(RequestOptions.placeholderOf(R.drawable.wall_loading_land1)).into(this.image);
    }

    public void setCategory(WallpaperCategory category) {
      this.category = category;
    }

    public void setPosition(int position) {
      this.position = position;
    }

    /* Opens the category after the storage permissions are granted */
    class CategoryClickListener implements View.OnClickListener {
      @SuppressLint("WrongConstant")
      private void openCategory() {
        Intent intent;
        // DWALL categories open the parallax screen; every other type opens the gallery.
        if (category.isDwallType()) {
          intent = new Intent(activity, ParallaxWallActivity.class);
        } else {
          intent = new Intent(activity, WallPGalleryActivity.class);
        }
        intent.putExtra("CAT_INDEX", position);
        // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
      }

      @Override
      public void onClick(View v) {
        // openCategory runs only from onPermissionGranted; onPermissionResult does nothing.
        PermissionDialogHelper.requestPermission(activity, new PermissionDialogHelper.PermissionResultCallback() {
          @Override
          public void onPermissionResult(boolean isGranted) {
          }

          @Override
          public void onPermissionGranted() {
            CategoryClickListener.this.openCategory();
          }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
      }
    }
  }
}
