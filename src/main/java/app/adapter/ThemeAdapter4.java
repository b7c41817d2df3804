/*
 * Binds a grid of online themes and opens DownloadThemeActivity with the tapped theme's details.
 * Each bind loads the thumbnail, shows the coin badge when the coin concept is on, shortens long
 * display names, and formats the coin count. The download button, top view and bottom view of
 * every row all call openDownload through one 400 ms tap guard. The theme list is a static field,
 * so every instance and any other code reading ThemeAdapter4.themes see the list given to the
 * newest adapter. Each holder sizes its top view from the screen width in AppConfig.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.DownloadThemeActivity;
import com.ixdarex.android.core.util.AbstractUIUtils;

import app.common.AppConfig;
import app.reward.RewardManager;
import model.ThemeItem;

import java.util.ArrayList;

public class ThemeAdapter4 extends RecyclerView.Adapter<ThemeAdapter4.ThemeViewHolder> {
    private Activity activity;

    /**
     * One timestamp shared by all three tap targets of every row.
     */
    public long lastClickTime = 0;
    /**
     * Static, so building a new adapter replaces the list seen by every existing one.
     */
    public static ArrayList<ThemeItem> themes;
    RewardManager helper;

    public ThemeAdapter4(Activity activity, ArrayList<ThemeItem> themeItems) {
        this.activity = activity;
        themes = themeItems;
        // Built from the application context, so the RewardManager does not hold onto the
        // activity.
        helper = new RewardManager(activity.getApplicationContext());
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(ThemeViewHolder holder, final int i) {
        // Any exception during binding is swallowed; the catch then clears the row's texts and
        // click listeners.
        try {
            // The item is final so the three click listeners below can use it after binding.
            final ThemeItem item = themes.get(i);
            Glide.with(activity).load(item.getThumbnailUrl()).placeholder(R.drawable.theme_loding1).into(holder.thumbnail);

            // The badge is hidden when the coin concept is off; free packs show the name without
            // the coin icon.
            if (helper.isCoinConcept()) {
                holder.coinsContainer.setVisibility(View.VISIBLE);

                holder.coinsText.setText(item.getPackName().toUpperCase() + " ");

                if (RewardManager.isFree(item.getPackName())) {
                    holder.coinIcon.setVisibility(View.GONE);
                } else {
                    holder.coinIcon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.coinsContainer.setVisibility(View.GONE);
            }

            // Names longer than 20 characters keep their first 19 and gain "..."; a 25-character
            // name shows as 19 characters plus "...". A name of exactly 20 is shown whole.
            if (item.getDisplayName().length() > 20) {
                holder.nameText.setText(item.getDisplayName().substring(0, 19) + "...");
            } else {
                holder.nameText.setText(item.getDisplayName());
            }

            // The coin string must parse as an int: "5" shows "5+", "0" shows "0", and a
            // non-numeric value throws into the catch below.
            if (Integer.parseInt(item.getCoins()) > 0) {
                holder.hitsText.setText("" + item.getCoins() + "+");

            } else {
                holder.hitsText.setText("" + item.getCoins());

            }


            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap within 400 ms of the last accepted tap on any target is ignored;
                    // accepted taps reset the time.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 400) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();


                    try {
                        openDownload(item);
                    } catch (Exception e) {
                        openDownload(item);
                    }

                }
            });
            holder.topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 400) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    try {
                        openDownload(item);
                    } catch (Exception e) {
                        openDownload(item);
                    }
                }
            });
            holder.bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 400) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    try {
                        openDownload(item);
                    } catch (Exception e) {
                        openDownload(item);
                    }
                }
            });
        } catch (Exception e) {
            holder.nameText.setText("");
            holder.hitsText.setText("");
            holder.downloadButton.setOnClickListener(null);
            holder.topView.setOnClickListener(null);
            holder.bottomView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_theme_download, parent, false));
    }

    /**
     * Copies the theme's fields into extras for DownloadThemeActivity and starts it from the
     * adapter's activity.
     */
    public void openDownload(ThemeItem themeItem) {
        Intent intent = new Intent(activity, DownloadThemeActivity.class);
        intent.putExtra("preview", themeItem.getThumbnailUrl());
        intent.putExtra("name", themeItem.getName());
        intent.putExtra("display_name", themeItem.getDisplayName());
        intent.putExtra("url", themeItem.getUrl());
        intent.putExtra("pkg_name", themeItem.getUrl());
        intent.putExtra("img_preview", themeItem.getImagePreview());
        intent.putExtra("theme_direct_download_link", themeItem.getDirectLink());
        intent.putExtra("theme_direct_available", themeItem.getDirectAvailable());
        intent.putExtra("is_download", themeItem.getDownloadFlag());

        // The source tag is always "Trending" for themes opened from this adapter.
        intent.putExtra("from_flg", "Trending");


        // "is_reward" carries the pack name, the same value the coin badge shows.
        intent.putExtra("is_reward", themeItem.getPackName());

        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        ArrayList<ThemeItem> arrayList = themes;
        // A null list counts as empty, so the grid shows no rows before a list is set.
        return arrayList != null ? arrayList.size() : 0;
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView downloadButton;
        TextView nameText;
        TextView hitsText;
        ImageView thumbnail;
        RelativeLayout topView;
        RelativeLayout bottomView;

        TextView coinsText;
        ImageView coinIcon;
        RelativeLayout coinsContainer;


        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            topView = itemView.findViewById(R.id.rlview);

            this.nameText = this.itemView.findViewById(R.id.tv_theme_name);
            this.hitsText = this.itemView.findViewById(R.id.tv_userhits);
            this.downloadButton = this.itemView.findViewById(R.id.iv_download);
            this.thumbnail = this.itemView.findViewById(R.id.iv_thumb);
            this.bottomView = this.itemView.findViewById(R.id.rl_bottom_view);

            coinsText = itemView.findViewById(R.id.tv_coins);
            coinIcon = itemView.findViewById(R.id.coin_icon);
            coinsContainer = itemView.findViewById(R.id.lay_coins);

            // The top view is half the screen width wide and shorter than that by a dp margin from
            // AppConfig; with sourcewidth 1080 and a margin of 30 px, it is 540 by 510.
            RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(
                    AppConfig.sourcewidth / 2, (AppConfig.sourcewidth / 2) - AbstractUIUtils.dpToPx(activity, AppConfig.refreshInterval));


            topView.setLayoutParams(mParam);
        }


    }

}
