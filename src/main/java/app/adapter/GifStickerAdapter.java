/*
 * Shows GIF stickers in a RecyclerView, and each cell loads its preview URL with Glide. When
 * RewardManager reports the coin concept on, a cell also shows the item's coin price, with a coin
 * icon unless the price counts as free. A tap on the preview image or on the card opens
 * DownloadGifStickerActivity with the tapped index as the "position" extra. Both click paths share
 * lastClickTime, so a tap on any cell within 300 ms of the last accepted one is dropped.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.config.StoragePaths;
import app.reward.RewardManager;
import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.DownloadGifStickerActivity;
import model.GifItem;

import java.io.File;
import java.util.ArrayList;

public class GifStickerAdapter extends RecyclerView.Adapter<GifStickerAdapter.GifStickerViewHolder> {
    /**
     * Shared by every cell's two click listeners and measured in SystemClock.elapsedRealtime
     * milliseconds. Starting at 0 lets the first tap through, since time since boot is normally
     * well past 300 ms.
     */
    public long lastClickTime = 0;
    public Context context;
    ArrayList<GifItem> items;
    /**
     * Instance used for isCoinConcept; isFree is called statically on the class.
     */
    RewardManager imageHelper;

    public GifStickerAdapter(Context context, ArrayList<GifItem> gifItemsData) {
        this.context = context;
        this.items = gifItemsData;
        this.imageHelper = new RewardManager(context);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(GifStickerViewHolder holder, final int position) {
        boolean exists = false;
        if (new File(StoragePaths.getGifStickerFilePath() + "/" + this.items.get(position).getFileName()).exists()) {
            exists = true;
        }
        if (exists) {
            this.items.remove(this.items.get(position).getFileName());
        }
        // load_gif_small1 shows while the preview URL loads.
        Glide.with(this.context).load(this.items.get(position).getPreviewUrl()).placeholder(R.drawable.load_gif_small1).into(holder.previewImage);
        if (this.imageHelper.isCoinConcept()) {
            holder.coinsLayout.setVisibility(View.VISIBLE);
            // Upper-cased with a trailing space; coins "10" shows as "10 ".
            holder.coinsText.setText(this.items.get(position).getCoins().toUpperCase() + " ");
            // The coin icon is hidden only for prices that RewardManager.isFree accepts.
            if (RewardManager.isFree(this.items.get(position).getCoins())) {
                holder.coinIcon.setVisibility(View.GONE);
            } else {
                holder.coinIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // With coins off the whole price layout is hidden, and its text and icon are not
            // updated.
            holder.coinsLayout.setVisibility(View.GONE);
        }
        holder.previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore clicks within 300 ms of the previous one
                if (SystemClock.elapsedRealtime() - GifStickerAdapter.this.lastClickTime >= 300) {
                    GifStickerAdapter.this.lastClickTime = SystemClock.elapsedRealtime();
                    // A failure to start the activity is swallowed, but lastClickTime has already
                    // moved, so the next 300 ms are still blocked.
                    try {
                        Intent intent = new Intent(GifStickerAdapter.this.context, DownloadGifStickerActivity.class);
                        // The final bind-time position is captured, and the activity gets only
                        // this index, not the item.
                        intent.putExtra("position", position);
                        GifStickerAdapter.this.context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Same logic as the image listener; both share one 300 ms window, so a tap on the image
        // followed by one on the card counts as a double tap.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore clicks within 300 ms of the previous one
                if (SystemClock.elapsedRealtime() - GifStickerAdapter.this.lastClickTime >= 300) {
                    GifStickerAdapter.this.lastClickTime = SystemClock.elapsedRealtime();
                    try {
                        Intent intent = new Intent(GifStickerAdapter.this.context, DownloadGifStickerActivity.class);
                        intent.putExtra("position", position);
                        GifStickerAdapter.this.context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public GifStickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new GifStickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gifstickershow, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class GifStickerViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;

        CardView cardView;
        TextView coinsText;
        ImageView coinIcon;
        RelativeLayout coinsLayout;

        public GifStickerViewHolder(View itemView) {
            super(itemView);
            this.previewImage = itemView.findViewById(R.id.img_preview);
            this.cardView = itemView.findViewById(R.id.mView);
            this.coinsText = itemView.findViewById(R.id.tv_coins);
            this.coinIcon = itemView.findViewById(R.id.coin_icon);
            this.coinsLayout = itemView.findViewById(R.id.lay_coins);
        }
    }
}
