/*
 * Lists downloadable stickers with their previews and, when the reward scheme is on, their price.
 * onBindViewHolder builds the sticker's expected local path and loads the preview with Glide. It
 * shows or hides the coin badge using RewardManager. The image and the card both get the same tap
 * action, which opens DownloadStickerActivity with the row position. Both taps share one
 * lastClickTime, so two taps within 300 ms anywhere in the list open only one screen.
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

import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.DownloadStickerActivity;

import app.config.StoragePaths;
import app.reward.RewardManager;
import model.StickerItem;

import java.io.File;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    public Context           context;
    /**
     * Shared tap timestamp in SystemClock.elapsedRealtime milliseconds; the initial 0 lets the
     * first tap through.
     */
    public long      lastClickTime = 0;
    ArrayList<StickerItem> stickers;

    /**
     * Decides whether coin prices are shown; created once per adapter from the given context.
     */
    RewardManager themeHelper;

    public StickerAdapter(Context context, ArrayList<StickerItem> arrayList) {
        this.context = context;
        this.stickers = arrayList;
        themeHelper = new RewardManager(context);

    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        CardView  card;
        ImageView previewImage;

        RelativeLayout coinsLayout;
        ImageView      coinIcon;

        TextView coinsText;

        public StickerViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.img_preview);
            card = itemView.findViewById(R.id.mView);
            coinsText = itemView.findViewById(R.id.tv_coins);
            coinIcon = itemView.findViewById(R.id.coin_icon);
            coinsLayout = itemView.findViewById(R.id.lay_coins);

        }
    }

    @SuppressLint({"WrongConstant"})
    public void onBindViewHolder(StickerViewHolder holder, final int position) {

        // Expected local path: sticker folder, a slash, then the item's file name.
        String    foldr = StoragePaths.getStickerFilePath();
        StringBuilder filePath  = new StringBuilder();
        filePath.append(foldr);
        filePath.append("/");
        filePath.append((String) this.stickers.get(position).getFileName());
        String s = filePath.toString();

        if (new File(s).exists()) {
            this.stickers.remove(this.stickers.get(position).getFileName());
        }
        Glide.with(this.context).load(stickers.get(position).getPreviewUrl()).placeholder(R.drawable.load_stk_small1).into(holder.previewImage);
        if (this.themeHelper.isCoinConcept()) {

            holder.coinsLayout.setVisibility(View.VISIBLE);

            // Shows the reward value in capitals with a trailing space, e.g. "abc" becomes "ABC ".
            holder.coinsText.setText(this.stickers.get(position).getIsReward().toUpperCase() + " ");

            // Free items hide the coin icon, so only priced stickers show it next to their value.
            if (RewardManager.isFree(this.stickers.get(position).getIsReward())) {
                holder.coinIcon.setVisibility(View.GONE);
            } else {
                holder.coinIcon.setVisibility(View.VISIBLE);
            }

        } else {
            holder.coinsLayout.setVisibility(View.GONE);

        }

        holder.previewImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Debounce: a tap less than 300 ms after the last accepted one is ignored, e.g.
                // taps at 1000 and 1200 ms open a single screen.
                if (SystemClock.elapsedRealtime() - StickerAdapter.this.lastClickTime >= 300) {
                    StickerAdapter.this.lastClickTime = SystemClock.elapsedRealtime();
                    try {

                        Intent intent = new Intent(StickerAdapter.this.context, DownloadStickerActivity.class);
                        // Only the index travels in the intent, not the sticker item itself.
                        intent.putExtra("position", position);
                        StickerAdapter.this.context.startActivity(intent);

                    } catch (Exception e) {
                    }
                }
            }
        });

        // Same action on the card, so a tap anywhere on it behaves like a tap on the preview and
        // shares the same debounce.
        holder.card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - StickerAdapter.this.lastClickTime >= 300) {
                    StickerAdapter.this.lastClickTime = SystemClock.elapsedRealtime();
                    try {

                        Intent intent = new Intent(StickerAdapter.this.context,DownloadStickerActivity.class);
                        intent.putExtra("position", position);
                        StickerAdapter.this.context.startActivity(intent);

                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stickershow, parent, false));
    }

    public int getItemCount() {
        return stickers.size();
    }
}
