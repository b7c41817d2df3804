/*
 * Shows a grid of emoji-art previews and opens a download screen for the tapped item.
 * onBindViewHolder loads each item's preview URL with Glide and, when the RewardManager reports
 * the coin concept is on, shows a badge with the upper-cased pack name and a coin icon for packs
 * that are not free. Tapping the preview or the card starts DownloadEmojiArtActivity with the
 * row's position as an extra. Both listeners on every row share one lastClickTime, so a burst of
 * taps opens the screen once.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.DownloadEmojiArtActivity;

import app.config.StoragePaths;
import app.reward.RewardManager;
import model.EmojiArtItem;

import java.io.File;
import java.util.ArrayList;

public class EmojiArtAdapter extends RecyclerView.Adapter<EmojiArtAdapter.EmojiArtViewHolder> {

    public Context context;
    ArrayList<EmojiArtItem> emojiArts;
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime(); every row's listeners
     * read and write this one field.
     */
    public long lastClickTime = 0;

    RewardManager helper;

    public EmojiArtAdapter(Context context, ArrayList<EmojiArtItem> emojiArtItems) {
        this.context = context;
        this.emojiArts = emojiArtItems;
        // One RewardManager per adapter, built from the given context and reused for every bind.
        helper = new RewardManager(context);

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(EmojiArtViewHolder vh, final int position) {

        // Builds the path of this item's file inside the GIF sticker directory; a directory "/s"
        // and file name "a.gif" give "/s/a.gif".
        String filePath = StoragePaths.getGifStickerFilePath();
        String fileName = emojiArts.get(position).getFileName();
        File f = new File(filePath + "/" + fileName);
        if (f.exists()) {
            emojiArts.remove(emojiArts.get(position).getFileName());
        }
        // The small loading drawable shows until Glide has fetched the preview URL.
        Glide.with(context).load(emojiArts.get(position).getPreviewUrl()).placeholder(R.drawable.load_art_small1).into(vh.previewImage);

        // The coin badge is shown only when the coin concept is on; otherwise the whole container
        // is hidden.
        if (helper.isCoinConcept()) {
            vh.coinsContainer.setVisibility(View.VISIBLE);

            // The trailing space separates the pack-name text from the coin icon that may follow
            // it.
            vh.coinsText.setText(emojiArts.get(position).getPackName().toUpperCase() + " ");

            // Free packs keep the name but hide the coin icon.
            if (RewardManager.isFree(emojiArts.get(position).getPackName())) {
                vh.coinIcon.setVisibility(View.GONE);
            } else {
                vh.coinIcon.setVisibility(View.VISIBLE);
            }
        } else {
            vh.coinsContainer.setVisibility(View.GONE);
        }
        vh.previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps within 300 ms of the last accepted tap are ignored: with an accepted tap at
                // 10,000 ms, a tap at 10,250 ms returns here and one at 10,300 ms passes.
                if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent i = new Intent(context,
                            DownloadEmojiArtActivity.class);
                    // The position captured at bind time is the only data passed to the download
                    // screen.
                    i.putExtra("position", position);
                    context.startActivity(i);

                } catch (Exception e) {
                }

            }
        });
        vh.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same 300 ms guard as the preview image, sharing lastClickTime, so tapping the
                // image and then the card counts as one burst.
                if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent i = new Intent(context,
                            DownloadEmojiArtActivity.class);

                    i.putExtra("position", position);
                    context.startActivity(i);

                } catch (Exception e) {
                }

            }
        });

    }

    @Override
    public EmojiArtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params from the XML apply.
        return new EmojiArtViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emojiartshow, parent, false));
    }

    @Override
    public int getItemCount() {
        return emojiArts.size();
    }

    /**
     * Caches the row's views once per inflated row so binding does not repeat the findViewById
     * lookups.
     */
    public class EmojiArtViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;
        CardView card;

        TextView coinsText;
        ImageView coinIcon;
        RelativeLayout coinsContainer;

        public EmojiArtViewHolder(@NonNull View itemView) {
            super(itemView);
            this.previewImage = itemView.findViewById(R.id.img_preview);
            this.card = itemView.findViewById(R.id.mView);

            coinsText = itemView.findViewById(R.id.tv_coins);
            coinIcon = itemView.findViewById(R.id.coin_icon);
            coinsContainer = itemView.findViewById(R.id.lay_coins);
        }


    }
}
