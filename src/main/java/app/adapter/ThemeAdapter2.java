/*
 * Binds a grid of downloadable themes in a RecyclerView. Each cell shows a Glide-loaded preview, a
 * shortened display name, a hit count and, when the reward manager's coin mode is on, the theme's
 * reward label. A tap on the download icon, the cell or its bottom bar opens DownloadThemeActivity
 * with the theme's fields as intent extras. All three targets share one 400 ms tap guard. The
 * theme list is static, so it is shared by every instance and replaced by each constructor.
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
import com.bumptech.glide.Glide;
import app.reward.RewardManager;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.DownloadThemeActivity;
import com.ixdarex.android.core.util.AbstractUIUtils;

import model.ThemeItem;

import gif.api.GifRequestBuilder;
import gif.api.GifRequestOptions;

import java.util.ArrayList;

public class ThemeAdapter2 extends RecyclerView.Adapter<ThemeAdapter2.ThemeViewHolder> {

    /**
     * Static, so the list passed to the most recently built adapter is what every instance binds
     * and counts.
     */
    public static ArrayList<ThemeItem> themes;

    private Activity activity;
    RewardManager helper;
    /**
     * One timestamp per adapter, shared by all rows and all three tap targets. A tap anywhere
     * blocks taps on every other cell for 400 ms.
     */
    public long lastClickTime = 0;

    public ThemeAdapter2(Activity activity,  ArrayList<ThemeItem> themes) {
        this.activity = activity;
        this.themes = themes;
        // Built from the application context, so the manager does not hold the activity.
        helper = new RewardManager(activity.getApplicationContext());
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_online_theme_download, viewGroup, false);

        return new ThemeViewHolder(v);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(ThemeViewHolder themeViewHolder, int i) {

       // Any exception while binding is swallowed. The row's texts and click listeners are then
       // cleared so it does not keep what its recycled views last showed.
       try {
           final ThemeItem item = themes.get(i);


           Glide.with(activity).load(item.getPreview()).placeholder(R.drawable.theme_loding1).into(themeViewHolder.thumbnail);

           // The coin row appears only in coin mode, and its icon is hidden when
           // RewardManager.isFree reports the reward as free.
           if (helper.isCoinConcept()) {

               themeViewHolder.coinsLayout.setVisibility(View.VISIBLE);
               themeViewHolder.coinsText.setText(item.getReward().toUpperCase() + " ");
               if (RewardManager.isFree(item.getReward()))
                   themeViewHolder.coinIcon.setVisibility(View.GONE);
               else
                   themeViewHolder.coinIcon.setVisibility(View.VISIBLE);
           } else {

               themeViewHolder.coinsLayout.setVisibility(View.GONE);
           }

           // Names longer than 20 characters are cut to their first 19 plus "...". A 25-character
           // name therefore shows as 22 characters.
           if (item.getDisplayName().length() > 20) {
               String str = item.getDisplayName();
               String str1 = str.substring(0, (19)) + "...";
               themeViewHolder.themeName.setText(str1);
           } else {
               themeViewHolder.themeName.setText(item.getDisplayName());
           }
           // The hit count must parse as an integer. A positive count gets a "+" suffix, so "120"
           // shows as "120+" while "0" shows as "0". A non-numeric value throws, and the catch
           // below then clears the row.
           if (Integer.parseInt(item.getUserHits()) > 0)
               themeViewHolder.userHits.setText("" + item.getUserHits() + "+");
           else
               themeViewHolder.userHits.setText("" + item.getUserHits());
           // Listeners are attached on each bind so they capture this position's item, not the
           // item a recycled holder showed before.
           themeViewHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Ignore taps within 400 ms of the previous one
                   if ((SystemClock.elapsedRealtime() - lastClickTime) < 400) {
                       return;
                   } else {
                       lastClickTime = SystemClock.elapsedRealtime();
                   }

                try {
                    // If startDownload throws, it is called once more with the same item; an
                    // exception from that second call is not caught here.
                    startDownload(item);
                } catch (Exception e) {
                    startDownload(item);
                }
            }
        });

        // Same guard and action as the download icon, so tapping the cell itself also opens the
        // download screen.
        themeViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 400) {
                    return;
                } else {
                    lastClickTime = SystemClock.elapsedRealtime();
                }

                try {
                    startDownload(item);
                } catch (Exception e) {
                    startDownload(item);
                }
            }
        });

        // Third tap target with the same behaviour, sharing the same lastClickTime.
        themeViewHolder.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 400) {
                    return;
                } else {
                    lastClickTime = SystemClock.elapsedRealtime();
                }

                try {
                    startDownload(item);
                } catch (Exception e) {
                    startDownload(item);
                }
            }
        });
       } catch (Exception e){
           themeViewHolder.themeName.setText("");
           themeViewHolder.userHits.setText("");
           themeViewHolder.coinsText.setText("");
           themeViewHolder.downloadIcon.setOnClickListener(null);
           themeViewHolder.rootView.setOnClickListener(null);
           themeViewHolder.bottomView.setOnClickListener(null);
       }
    }

    /**
     * An inner, non-static class, so its constructor can use the adapter's activity for the dp
     * conversion.
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder {

        TextView themeName, userHits;
        ImageView downloadIcon;
        View itemView;
        ImageView thumbnail;
        RelativeLayout  rootView, bottomView;
        TextView coinsText;

        ImageView coinIcon;
        RelativeLayout coinsLayout;
        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            themeName = itemView.findViewById(R.id.tv_theme_name);
            userHits = this.itemView.findViewById(R.id.tv_userhits);
            downloadIcon = this.itemView.findViewById(R.id.iv_download);
            thumbnail = this.itemView.findViewById(R.id.iv_thumb);
            bottomView = this.itemView.findViewById(R.id.rl_bottom_view);
            rootView = this.itemView.findViewById(R.id.rlview);

            coinsText = itemView.findViewById(R.id.tv_coins);
            coinIcon = itemView.findViewById(R.id.coin_icon);
            coinsLayout = itemView.findViewById(R.id.lay_coins);

           // The cell is half of AppConfig.sourcewidth wide and that half less the refreshInterval
           // dp value, in pixels, high. For example, a width of 1080 and a 60 px conversion give a
           // 540 by 480 cell.
           RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams
                   (AppConfig.sourcewidth/2, AppConfig.sourcewidth/2-
                           (AbstractUIUtils.dpToPx(activity,AppConfig.refreshInterval)));
            rootView.setLayoutParams(layParams);



        }
    }

    /**
     * Both "url" and "pkg_name" carry item.getUrl(). "from_flg" is always "Animated", which lets
     * the target screen know where the request came from.
     */
    public void startDownload(ThemeItem item) {
        Intent videoIntent = new Intent(activity, DownloadThemeActivity.class);
        videoIntent.putExtra("preview", item.getPreview());
        videoIntent.putExtra("name", item.getName());
        videoIntent.putExtra("display_name", item.getDisplayName());
        videoIntent.putExtra("url", item.getUrl());
        videoIntent.putExtra("pkg_name", item.getUrl());
        videoIntent.putExtra("img_preview", item.getImgPreview());
        videoIntent.putExtra("theme_direct_download_link", item.getDirectDownloadLink());
        videoIntent.putExtra("theme_direct_available", item.getDirectAvailable());
        videoIntent.putExtra("is_download", item.getIsDownload());
        videoIntent.putExtra("from_flg", "Animated");
        videoIntent.putExtra("is_reward", item.getReward());
        activity.startActivity(videoIntent);
    }


    @Override
    public int getItemCount() {
        // Returns 0 while the shared theme list is null, so nothing is bound.
        if (themes != null)
        {
            return themes.size();
        }
        return 0;
    }

}
