/*
 * Shows downloadable themes in a grid. Each cell loads a preview image, an optional coin price, a
 * name cut to fit and a hit count. Coin prices appear only when RewardManager reports the coin
 * concept as active, and the coin icon is hidden for items RewardManager.isFree accepts. The
 * thumbnail, the download icon and the bottom bar share one 700 ms debounce timestamp, and any
 * accepted tap opens DownloadThemeActivity with the item's fields as intent extras. The activity
 * is started from the BaseActivity given to the constructor, which the holders also use for
 * dp-to-pixel conversion.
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

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.DownloadThemeActivity;
import com.ixdarex.android.core.util.AbstractUIUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.common.AppConfig;
import app.reward.RewardManager;
import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import model.ThemeItem;

import java.util.ArrayList;

public class ThemeDownloadAdapter extends RecyclerView.Adapter<ThemeDownloadAdapter.ThemeViewHolder> {
    /**
     * Holds only the most recently inflated row view; each onCreateViewHolder call replaces it.
     */
    private View currentView;
    Context context;
    BaseActivity listener;
    /**
     * Shared by every row, so after a tap on any cell, all taps in the next 700 ms are ignored.
     */
    public long lastClickTime = 0;
    ArrayList<ThemeItem> themes;
    RewardManager themeManager;

    public ThemeDownloadAdapter(Context context, ArrayList<ThemeItem> arrayList, String str, BaseActivity baseActivity) {
        this.context = context;
        this.themes = arrayList;
        this.listener = baseActivity;
        this.themeManager = new RewardManager(context);
    }

    @SuppressLint("WrongConstant")
    public void onBindViewHolder(ThemeViewHolder themeViewHolder, int i) {
        final ThemeItem themeItem = this.themes.get(i);
        // RESOURCE stores only the decoded, transformed image on disk, and skipMemoryCache makes
        // every bind load again from disk or the network.
        RequestBuilder imageRequestBuilder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(themeItem.getPreview()).placeholder(R.drawable.theme_loding1)).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).skipMemoryCache(true);
        imageRequestBuilder.into(themeViewHolder.thumbImage);
        if (this.themeManager.isCoinConcept()) {
            themeViewHolder.coinsLayout.setVisibility(View.VISIBLE);
            // The reward text is upper-cased and followed by a space.
            themeViewHolder.coinsText.setText(themeItem.getReward().toUpperCase() + " ");
            if (RewardManager.isFree(themeItem.getReward())) {
                themeViewHolder.coinIcon.setVisibility(View.GONE);
            } else {
                themeViewHolder.coinIcon.setVisibility(View.VISIBLE);
            }
        } else {
            themeViewHolder.coinsLayout.setVisibility(View.GONE);
        }
        // Names longer than 20 characters are cut to their first 19 characters plus "...": 25
        // characters become 22. A name of exactly 20 is shown whole.
        if (themeItem.getDisplayName().length() > 20) {
            themeViewHolder.nameText.setText(themeItem.getDisplayName().substring(0, 19) + "...");
        } else {
            themeViewHolder.nameText.setText(themeItem.getDisplayName());
        }
        StringBuilder sb;
        // getUserHits must be an integer string, or parseInt throws here. A count of "5" shows as
        // "5+", and "0" shows as "0".
        if (Integer.parseInt(themeItem.getUserHits()) > 0) {
            themeViewHolder.hitsText.setText((sb = new StringBuilder()).append("").append(themeItem.getUserHits()).append("+").toString());
        } else {
            themeViewHolder.hitsText.setText((sb = new StringBuilder()).append("").append(themeItem.getUserHits()).toString());
        }
        themeViewHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View it) {
                // elapsedRealtime counts from boot and ignores wall-clock changes, so the 700 ms
                // window cannot be skipped by changing the time.
                if (SystemClock.elapsedRealtime() - ThemeDownloadAdapter.this.lastClickTime >= 700) {
                    ThemeDownloadAdapter.this.lastClickTime = SystemClock.elapsedRealtime();
                    try {
                    	// If the first attempt throws, it is tried once more, and a second
                    	// exception leaves the handler.
                    	ThemeDownloadAdapter.this.openThemeDownload(themeItem);
                    } catch (Exception e) {
                    	ThemeDownloadAdapter.this.openThemeDownload(themeItem);
                    }
                }
            }
        });
        // Same debounce and retry as the download icon, attached to the thumbnail area.
        themeViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View it) {
                if (SystemClock.elapsedRealtime() - ThemeDownloadAdapter.this.lastClickTime >= 700) {
                    ThemeDownloadAdapter.this.lastClickTime = SystemClock.elapsedRealtime();
                    try {
                    	ThemeDownloadAdapter.this.openThemeDownload(themeItem);
                    } catch (Exception e) {
                    	ThemeDownloadAdapter.this.openThemeDownload(themeItem);
                    }
                }
            }
        });
        // Same debounce and retry, attached to the bottom bar.
        themeViewHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - ThemeDownloadAdapter.this.lastClickTime >= 700) {
                    ThemeDownloadAdapter.this.lastClickTime = SystemClock.elapsedRealtime();
                    try {
                        ThemeDownloadAdapter.this.openThemeDownload(themeItem);
                    } catch (Exception e) {
                        ThemeDownloadAdapter.this.openThemeDownload(themeItem);
                    }
                }
            }
        });
    }

    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.currentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_online_theme_download, viewGroup, false);
        return new ThemeViewHolder(this.currentView);
    }

    /**
     * Copies the item's fields into the intent. "pkg_name" carries the same value as "url", and
     * "from_flg" is always "Search".
     */
    public void openThemeDownload(ThemeItem themeItem) {
        Intent intent = new Intent(this.listener, DownloadThemeActivity.class);
        intent.putExtra("preview", themeItem.getPreview());
        intent.putExtra("name", themeItem.getName());
        intent.putExtra("display_name", themeItem.getDisplayName());
        intent.putExtra("url", themeItem.getUrl());
        intent.putExtra("pkg_name", themeItem.getUrl());
        intent.putExtra("img_preview", themeItem.getImgPreview());
        intent.putExtra("theme_direct_download_link", themeItem.getDirectDownloadLink());
        intent.putExtra("theme_direct_available", themeItem.getDirectAvailable());
        intent.putExtra("is_download", themeItem.getIsDownload());
        intent.putExtra("from_flg", "Search");
        intent.putExtra("is_reward", themeItem.getReward());
        this.listener.startActivity(intent);
    }

    public int getItemCount() {
        return this.themes.size();
    }

    /**
     * Inner class because the size calculation needs the adapter's listener activity.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        ImageView downloadIcon;
        TextView coinsText, nameText, hitsText;
        RelativeLayout coinsLayout, bottomLayout;
        ImageView coinIcon, thumbImage;
        View rootView;

        public ThemeViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.contentLayout = view.findViewById(R.id.rlview);
            this.nameText = this.rootView.findViewById(R.id.tv_theme_name);
            this.hitsText = this.rootView.findViewById(R.id.tv_userhits);
            this.downloadIcon = this.rootView.findViewById(R.id.iv_download);
            this.thumbImage = this.rootView.findViewById(R.id.iv_thumb);
            this.bottomLayout = this.rootView.findViewById(R.id.rl_bottom_view);
            this.coinsText = view.findViewById(R.id.tv_coins);
            this.coinIcon = view.findViewById(R.id.coin_icon);
            this.coinsLayout = view.findViewById(R.id.lay_coins);
            // Width is half the source width. Height is that half minus AppConfig.refreshInterval
            // converted from dp to pixels, so with a width of 1080 the cell is 540 wide and 540
            // minus that pixel amount high.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConfig.sourcewidth / 2, (AppConfig.sourcewidth / 2) - AbstractUIUtils.dpToPx(listener, AppConfig.refreshInterval));
            this.contentLayout.setLayoutParams(layoutParams);
        }
    }
}
