/*
 * RecyclerView adapter for online themes. Each row shows a Glide preview, a shortened name and a
 * hit count, plus the reward type when the reward manager's coin concept is on, with a coin icon
 * unless the theme is free. Tapping the download icon, the preview container or the bottom bar
 * opens DownloadThemeActivity with the theme's fields as extras. These three targets in every row
 * share one lastClickTime, so a tap within 400 ms of the last accepted one is ignored. themes is
 * static, so every instance reads the list set by the latest constructor.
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

import app.common.AppConfig;
import app.reward.RewardManager;
import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.DownloadThemeActivity;
import com.ixdarex.android.core.util.AbstractUIUtils;
import model.ThemeItem;

import java.util.ArrayList;

public class ThemeListAdapter3 extends RecyclerView.Adapter<ThemeListAdapter3.ThemeViewHolder> {

    /**
     * Static but assigned through this in the constructor; it stays null until an adapter is
     * built.
     */
    public static ArrayList<ThemeItem> themes;
    private Activity activity;
    RewardManager rewardManager;
    /**
     * Per adapter, shared by all rows' listeners; it starts at 0.
     */
    public long lastClickTime = 0;


    public ThemeListAdapter3(Activity activity, ArrayList<ThemeItem> themes) {
        this.activity = activity;
        this.themes = themes;

        rewardManager = new RewardManager(activity.getApplicationContext());
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_theme_download, parent, false));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final ThemeListAdapter3.ThemeViewHolder holder, int position) {
        // If anything throws, the rest of this bind is skipped, including the click listeners. The
        // catch then clears the holder's texts and listeners so no old row's state remains.
        try {
            final ThemeItem item = themes.get(position);

            Glide.with(activity).load(item.getPreviewUrl()).placeholder(R.drawable.theme_loding1).into(holder.thumbnail);

            if (rewardManager.isCoinConcept()) {
                holder.coinsLayout.setVisibility(View.VISIBLE);
                holder.coinsView.setText((item.getRewardType().toUpperCase() + " "));
                // Both branches set visibility, so a recycled row never keeps the previous theme's
                // icon state.
                if (RewardManager.isFree(item.getRewardType())){
                    holder.coinIcon.setVisibility(View.GONE);
                }else {
                    holder.coinIcon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.coinsLayout.setVisibility(View.GONE);
            }

            // A name over 20 characters shows its first 19 plus "...": a 25-character name becomes
            // 22 characters. A name of exactly 20 is shown whole.
            if (item.getDisplayName().length() > 20) {
                String finalName = item.getDisplayName().substring(0, 19) + "...";
                holder.nameView.setText(finalName);
            } else {
                holder.nameView.setText(item.getDisplayName());
            }
            // getCoins should be an integer string. A non-numeric value is treated as zero. A
            // positive count shows as "N+".
            int coinCount;
            try {
                coinCount = Integer.parseInt(item.getCoins());
            } catch (NumberFormatException e) {
                coinCount = 0;
            }
            // For example, "120" shows "120+", "0" shows "0", and "abc" is parsed as 0 and shown
            // as "abc".
            if (coinCount > 0) {
                holder.userHitsView.setText("" + item.getCoins() + "+");
            } else {
                holder.userHitsView.setText("" + item.getCoins());
            }

            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps that come less than 400 ms after the last accepted one on any
                    // row's targets.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 400) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    // If the launch throws, the same call is made once more, and a second
                    // exception is not caught here.
                    try {
                        startDownloadActivity(item);
                    } catch (Exception e) {
                        startDownloadActivity(item);
                    }
                }
            });

            holder.previewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 400) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    try {
                        startDownloadActivity(item);
                    } catch (Exception e) {
                        startDownloadActivity(item);
                    }
                }
            });

            // The third tap target, with the same debounce and launch as the download icon and
            // preview.
            holder.bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 400) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    try {
                        startDownloadActivity(item);
                    } catch (Exception e) {
                        startDownloadActivity(item);
                    }
                }
            });
        } catch (Exception e) {
            holder.nameView.setText("");
            holder.userHitsView.setText("");
            holder.coinsView.setText("");
            holder.downloadIcon.setOnClickListener(null);
            holder.previewContainer.setOnClickListener(null);
            holder.bottomView.setOnClickListener(null);
        }
    }

    /**
     * Copies the theme's fields into extras: "pkg_name" carries the same URL as "url", and
     * "from_flg" is always "New".
     */
    public void startDownloadActivity(ThemeItem item) {
        Intent intent = new Intent(activity, DownloadThemeActivity.class);

        intent.putExtra("preview", item.getPreviewUrl());
        intent.putExtra("name", item.getThemeName());
        intent.putExtra("display_name", item.getDisplayName());
        intent.putExtra("url", item.getUrl());
        intent.putExtra("pkg_name", item.getUrl());
        intent.putExtra("img_preview", item.getImagePreviewUrl());
        intent.putExtra("theme_direct_download_link", item.getDirectDownloadLink());
        intent.putExtra("theme_direct_available", item.getDirectAvailable());
        intent.putExtra("is_download", item.getDownloadFlag());
        intent.putExtra("from_flg", "New");
        intent.putExtra("is_reward", item.getRewardType());
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {

        // themes is static and may still be null, in which case no rows are shown.
        if (themes != null) {
            return themes.size();
        }

        return 0;
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout previewContainer;
        TextView nameView;
        TextView userHitsView;
        ImageView thumbnail;
        ImageView downloadIcon;
        /**
         * Shadows ViewHolder's own itemView and is set to the same view.
         */
        View itemView;
        RelativeLayout bottomView;
        TextView coinsView;
        ImageView coinIcon;
        RelativeLayout coinsLayout;


        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            previewContainer = itemView.findViewById(R.id.rlview);
            nameView = itemView.findViewById(R.id.tv_theme_name);
            userHitsView = itemView.findViewById(R.id.tv_userhits);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            thumbnail = itemView.findViewById(R.id.iv_thumb);
            bottomView = itemView.findViewById(R.id.rl_bottom_view);
            coinsView = itemView.findViewById(R.id.tv_coins);
            coinIcon = itemView.findViewById(R.id.coin_icon);
            coinsLayout = itemView.findViewById(R.id.lay_coins);

            // The width is half of AppConfig.sourcewidth; the height is that same half minus
            // AppConfig.refreshInterval converted from dp to px. For example, a sourcewidth of
            // 1080 gives a width of 540.
            RelativeLayout.LayoutParams previewContainerParams =
                    new RelativeLayout.LayoutParams(AppConfig.sourcewidth / 2, AppConfig.sourcewidth / 2 - AbstractUIUtils.dpToPx(activity, AppConfig.refreshInterval));
            previewContainer.setLayoutParams(previewContainerParams);
        }
    }
}
