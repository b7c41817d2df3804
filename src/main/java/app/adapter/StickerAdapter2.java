/*
 * Shows stickers stored as local files in a grid of square cells. GIF files are played as
 * animations, and other images are loaded with a placeholder. Each cell is sized from
 * AppConfig.sourcewidth when its holder is created, and binding only chooses how Glide loads the
 * file at that row's path.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;

import java.io.File;
import java.util.List;

import app.common.AppConfig;
import model.StickerItem;

public class StickerAdapter2 extends RecyclerView.Adapter<StickerAdapter2.StickerViewHolder> {
    List<StickerItem> items;
    private Context context;

    public StickerAdapter2(Context context, List<StickerItem> items) {
        this.context = context;
        this.items = items;
    }

    public void onBindViewHolder(StickerViewHolder holder, int i) {

        String[] parts = items.get(i).getName().split("\\.");
        try {

            // The extension is everything from the last dot: "/a/b/smile.gif" gives ".gif". A path
            // with no dot makes substring throw, which the catch below logs, and the cell gets no
            // new image.
            String ext = items.get(i).getPath().substring((items.get(i).getPath()).lastIndexOf("."));
            // The dot in the pattern matches any character, but ext always begins with a dot, so
            // only a lower-case ".gif" takes the GIF branch.
            if ((ext + "").matches(".gif")) {
                ImageView imageView = holder.image;
                Uri uri = Uri.fromFile(new File(items.get(i).getPath()));
                Glide.with(context).asGif().load(items.get(i).getPath()).into(imageView);
            } else {
                Glide.with(context).load(items.get(i).getPath()).placeholder(R.drawable.sticker_placeholder).into(holder.image);
            }


        } catch (Exception e) {
            Log.v("Exception : ", e.getMessage());
        }

    }

    public int getItemCount() {
        return items.size();
    }

    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_tab, parent, false));
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;


        public StickerViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.img_emoji);
            // Each side is a quarter of sourcewidth, so 1080 gives a 270 by 270 cell.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConfig.sourcewidth / 4, AppConfig.sourcewidth / 4);
            this.image.setLayoutParams(layoutParams);
        }
    }
}
