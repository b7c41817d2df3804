/*
 * Lists online themes as cards and opens DownloadThemeActivity for the one tapped. Binding loads
 * the preview, animated when it ends in .gif, and shows the reward label and lock icon only in
 * coin mode. It also trims long names, shows the user hit count and gives three views of the card
 * the same debounced open action. Any exception during binding blanks the cell and removes its
 * listeners. openDetail copies the item's fields into intent extras for the detail screen.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.DownloadThemeActivity;
import com.ixdarex.android.core.util.AbstractUIUtils;

import java.util.ArrayList;

import app.common.AppConfig;
import model.ThemeItem;
import app.reward.RewardManager;

public class ThemeAdapter3 extends RecyclerView.Adapter<ThemeAdapter3.ThemeViewHolder> {

    /**
     * Static, so every instance shares this list, and constructing a new adapter replaces the list
     * that older ones see.
     */
    public static ArrayList<ThemeItem> items;
    private Activity activity;
    /**
     * Shared by every row of this adapter: an accepted tap on any card blocks taps on all cards
     * for the next 400 ms.
     */
    public long lastClickTime = 0;
    /**
     * Says whether coin mode is on; RewardManager.isUnlocked decides separately whether each
     * reward is already unlocked.
     */
    RewardManager themeUtils;

    public ThemeAdapter3(Activity activity, ArrayList<ThemeItem> items) {
        this.items = items;
        this.activity = activity;
        themeUtils = new RewardManager(activity.getApplicationContext());
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(ThemeAdapter3.ThemeViewHolder holder, int i) {
        try {
            final ThemeItem item = items.get(i);


                // A gif preview is loaded with asGif so it animates, and other previews load as
                // still images; both use the same placeholder.
                if (item.getPreview().endsWith(".gif")) {
                    Glide.with(activity).asGif().load(item.getPreview()).placeholder(R.drawable.theme_loding1).into(holder.thumb);

                } else {
                    Glide.with(activity).load(item.getPreview()).placeholder(R.drawable.theme_loding1).into(holder.thumb);
                }


            // In coin mode the reward text is shown upper-cased with a trailing space, and the
            // coin icon is hidden once that reward is unlocked. Otherwise the whole coin area is
            // hidden.
            if (themeUtils.isCoinModeEnabled()) {
                holder.coinsLayout.setVisibility(View.VISIBLE);
                holder.coins.setText(item.getReward().toUpperCase() + " ");

                if (RewardManager.isUnlocked(item.getReward())) {
                    holder.coinIcon.setVisibility(View.GONE);
                } else {
                    holder.coinIcon.setVisibility(View.VISIBLE);
                }

            }else {
                holder.coinsLayout.setVisibility(View.GONE);
            }


            // Names over 20 characters keep their first 19 and gain "...", so a 25-character name
            // is shown as 22 characters. A name of exactly 20 characters is shown whole.
            if (item.getDisplayName().length() > 20) {
                holder.name.setText(item.getDisplayName().substring(0, 19) + "...");
            } else {
                holder.name.setText(item.getDisplayName());
            }







            // parseInt throws on a non-numeric count. The outer catch then blanks the cell and
            // removes its click listeners.
            if (Integer.parseInt(item.getUserHits()) > 0) {
                // A positive count gains a plus sign, so "12" becomes "12+"; "0" or a negative
                // count is shown unchanged.
                holder.hits.setText("" + item.getUserHits() + "+");
            } else {
                holder.hits.setText("" + item.getUserHits());
            }

            // All three click targets run the same check: a tap counts only if at least 400 ms
            // have passed since the last accepted tap, and counting it resets that time.
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 400) {
                        lastClickTime = SystemClock.elapsedRealtime();
                        try {
                            openDetail(item);
                        } catch (Exception e) {
                            openDetail(item);
                        }
                    }
                }
            });

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 400) {
                        lastClickTime = SystemClock.elapsedRealtime();
                        try {
                            openDetail(item);
                        } catch (Exception e) {
                            openDetail(item);
                        }
                    }
                }
            });

            holder.bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 400) {
                        lastClickTime = SystemClock.elapsedRealtime();
                        try {
                            openDetail(item);
                        } catch (Exception e) {
                            openDetail(item);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Clearing the fields and listeners keeps a recycled cell from showing or opening the
            // theme it held before.
            holder.name.setText("");
            holder.hits.setText("");
            Glide.with(activity).clear(holder.thumb);
            holder.downloadButton.setOnClickListener(null);
            holder.cardView.setOnClickListener(null);
            holder.bottomView.setOnClickListener(null);
        }
    }


    @Override
    public ThemeAdapter3.ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ThemeAdapter3.ThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_online_theme_download, viewGroup, false));
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }

    }


    /**
     * Inner, not static, because its constructor reads the adapter's activity to convert dp to
     * pixels.
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder {
        TextView name, hits, coins;
        View itemView;
        ImageView downloadButton, thumb, coinIcon;
        RelativeLayout bottomView, cardView, coinsLayout;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            name = itemView.findViewById(R.id.tv_theme_name);
            hits = itemView.findViewById(R.id.tv_userhits);
            downloadButton = itemView.findViewById(R.id.iv_download);
            thumb = itemView.findViewById(R.id.iv_thumb);
            bottomView = itemView.findViewById(R.id.rl_bottom_view);
            cardView = itemView.findViewById(R.id.rlview);
            coins = itemView.findViewById(R.id.tv_coins);
            coinIcon = itemView.findViewById(R.id.coin_icon);
            coinsLayout = itemView.findViewById(R.id.lay_coins);

           // The card is half of sourcewidth wide, and its height is that same half minus
           // AppConfig.refreshInterval converted from dp to pixels. With a sourcewidth of 1080 the
           // card is 540 wide and 540 minus that pixel amount high.
           RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConfig.sourcewidth / 2, (AppConfig.sourcewidth / 2) - AbstractUIUtils.dpToPx(activity, AppConfig.refreshInterval));
            cardView.setLayoutParams(layoutParams);


        }
    }


    /**
     * Each extra is read from the item unchanged. "from_flg" is "Animated" for a gif preview and
     * "Category" otherwise, using the same gif test as binding.
     */
    public void openDetail(ThemeItem item) {
        Intent intent = new Intent(activity, DownloadThemeActivity.class);
        intent.putExtra("preview", item.getPreview());
        intent.putExtra("name", item.getName());
        intent.putExtra("display_name", item.getDisplayName());

        intent.putExtra("url", item.getUrl());
        intent.putExtra("pkg_name", item.getUrl());

        intent.putExtra("img_preview", item.getImgPreview());
        intent.putExtra("theme_direct_download_link", item.getDirectDownloadLink());
        intent.putExtra("theme_direct_available", item.getDirectAvailable());
        intent.putExtra("is_download", item.getIsDownload());
        if (item.getPreview().endsWith(".gif")) {

            intent.putExtra("from_flg", "Animated");
        } else {
            intent.putExtra("from_flg", "Category");
        }

        intent.putExtra("is_reward", item.getReward());

        activity.startActivity(intent);
    }
}
