/*
 * Shows online themes as cards with preview, title, hit count and optional coin price, and opens
 * DownloadThemeActivity for the tapped theme. The constructor stores the list both in the instance
 * field used for binding and in the static currentThemes, which the newest adapter overwrites.
 * onBindViewHolder fills a card inside one try block, then wires three tap targets to
 * openThemeDownload through one shared 400 ms debounce. Each card's size is set when its holder is
 * created, from AppConfig.sourcewidth.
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

import app.common.AppConfig;
import app.reward.RewardManager;
import model.ThemeItem;

import java.util.ArrayList;

public class ThemeDownloadAdapter2 extends RecyclerView.Adapter<ThemeDownloadAdapter2.ThemeDownloadViewHolder> {
  /**
   * Static, so it holds the list of the most recently constructed adapter for all instances and
   * other classes.
   */
  public static ArrayList<ThemeItem> currentThemes;
  private final ArrayList<ThemeItem> themes;
  /**
   * Debounce timestamp shared by every tap target of every card in this adapter.
   */
  public long           lastClickTime = 0;
  RewardManager themeHelper;
  private   Activity                  activity;

  public ThemeDownloadAdapter2(Activity activity, ArrayList<ThemeItem> dataSet) {
    this.activity = activity;
    this.currentThemes = dataSet;
    this.themes = dataSet;
    themeHelper = new RewardManager(activity.getApplicationContext());

  }

  @SuppressLint({"WrongConstant"})
  public void onBindViewHolder(final ThemeDownloadViewHolder holder, final int position) {
    // Any exception stops the bind; the catch then clears the row's texts and click listeners.
    try {
      final ThemeItem currentTheme = this.themes.get(position);
      // GIF previews go through asGif so Glide plays them as animations; other URLs load as still
      // images.
      if (currentTheme.getPreview().endsWith(".gif")) {
        Glide.with(this.activity).asGif().load(currentTheme.getPreview()).placeholder(R.drawable.theme_loding1).into(holder.thumbnail);
      } else {
       Glide.with(this.activity).load(currentTheme.getPreview()).placeholder(R.drawable.theme_loding1).into(holder.thumbnail);



      }
      // The coin badge shows only when the coin scheme is on, and its icon is hidden for free
      // themes.
      if (this.themeHelper.isCoinConcept()) {
        holder.coinsLayout.setVisibility(View.VISIBLE);
        holder.coinsText.setText(currentTheme.getIsReward().toUpperCase() + " ");
        if (RewardManager.isFree(currentTheme.getIsReward())) {
          holder.coinIcon.setVisibility(View.GONE);
        } else {
          holder.coinIcon.setVisibility(View.VISIBLE);
        }
      } else {
        holder.coinsLayout.setVisibility(View.GONE);
      }
      String str;
      // Names over 20 characters are cut to their first 19 plus "...", e.g. a 25-character name
      // shows as 22 characters.
      if (currentTheme.getDisplayName().length() > 20) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(currentTheme.getDisplayName().substring(0, 19));
        stringBuilder.append("...");
        str = stringBuilder.toString();
        holder.titleText.setText(str);
      } else {
        holder.titleText.setText(currentTheme.getDisplayName());
      }
      // Hit counts arrive as strings; a positive count gets a "+" suffix, e.g. "120" shows "120+",
      // while "0" shows as is. A non-numeric value throws NumberFormatException, and the outer
      // catch then clears the texts.
      if (Integer.parseInt(currentTheme.getUserHits()) > 0) {
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("");
        stringBuilder2.append(currentTheme.getUserHits());
        stringBuilder2.append("+");
        holder.hitsText.setText(stringBuilder2.toString());
      } else {
        StringBuilder stringBuilder3 = new StringBuilder();
        stringBuilder3.append("");
        stringBuilder3.append(currentTheme.getUserHits());
        holder.hitsText.setText(stringBuilder3.toString());
      }

      holder.downloadButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          // A tap less than 400 ms after the last accepted one, on any card, is dropped; e.g. taps
          // at 5000 and 5300 ms open one screen.
          if (SystemClock.elapsedRealtime() - ThemeDownloadAdapter2.this.lastClickTime >= 400) {
            ThemeDownloadAdapter2.this.lastClickTime = SystemClock.elapsedRealtime();

            try {
              ThemeDownloadAdapter2.this.openThemeDownload(currentTheme);
            }catch (Exception e){
              ThemeDownloadAdapter2.this.openThemeDownload(currentTheme);

            }
          }
        }
      });
      // The container and bottom view repeat the same action, so the whole card is tappable.
      holder.container.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          if (SystemClock.elapsedRealtime() - ThemeDownloadAdapter2.this.lastClickTime >= 400) {
            ThemeDownloadAdapter2.this.lastClickTime = SystemClock.elapsedRealtime();

            try {
              ThemeDownloadAdapter2.this.openThemeDownload(currentTheme);
            }catch (Exception e){
              ThemeDownloadAdapter2.this.openThemeDownload(currentTheme);

            }

          }
        }
      });
      holder.bottomView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          if (SystemClock.elapsedRealtime() - ThemeDownloadAdapter2.this.lastClickTime >= 400) {
            ThemeDownloadAdapter2.this.lastClickTime = SystemClock.elapsedRealtime();

            try {
              ThemeDownloadAdapter2.this.openThemeDownload(currentTheme);
            }catch (Exception e){
              ThemeDownloadAdapter2.this.openThemeDownload(currentTheme);

            }

          }
        }
      });
    } catch (Exception e) {
      // Clearing the listeners keeps a recycled card from acting on the previous theme's tap after
      // a failed bind.
      holder.titleText.setText("");
      holder.hitsText.setText("");
      holder.downloadButton.setOnClickListener(null);
      holder.container.setOnClickListener(null);
      holder.bottomView.setOnClickListener(null);
    }
  }

  public ThemeDownloadViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
    return new ThemeDownloadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_theme_download, parent, false));
  }

  /**
   * Copies the theme's fields into extras for DownloadThemeActivity; "from_flg" is "Animated" for
   * .gif previews and "Trending" otherwise.
   */
  public void openThemeDownload(ThemeItem themeItem) {
    Intent intent = new Intent(activity, DownloadThemeActivity.class);
    intent.putExtra("preview", themeItem.getPreview());

    intent.putExtra("name", themeItem.getName());
    intent.putExtra("display_name", themeItem.getDisplayName());

    intent.putExtra("url", themeItem.getUrl());
    intent.putExtra("pkg_name", themeItem.getUrl());

    intent.putExtra("img_preview", themeItem.getImgPreview());

    intent.putExtra("theme_direct_download_link", themeItem.getDirectDownloadLink());
    intent.putExtra("theme_direct_available", themeItem.getDirectAvailable());

    intent.putExtra("is_download", themeItem.getIsDownload());
    intent.putExtra("from_flg", themeItem.getPreview().endsWith(".gif") ? "Animated" : "Trending");
    intent.putExtra("is_reward", themeItem.getIsReward());
    activity.startActivity(intent);


  }

  public int getItemCount() {
    ArrayList<ThemeItem> arrayList = this.themes;
    // Returns 0 when the adapter was built with a null list.
    return arrayList != null ? arrayList.size() : 0;
  }

  /**
   * Inner, not static, because it reads the outer activity to convert dp to pixels when sizing the
   * card.
   */
  class ThemeDownloadViewHolder extends RecyclerView.ViewHolder {
    View      itemView;
    RelativeLayout container;

    RelativeLayout coinsLayout;
    ImageView      coinIcon;
    ImageView      downloadButton;

    TextView hitsText;

    RelativeLayout bottomView;
    TextView  coinsText;
    TextView  titleText;

    public ThemeDownloadViewHolder(View mView) {
      super(mView);
      itemView = mView;
      container = mView.findViewById(R.id.rlview);
      titleText = itemView.findViewById(R.id.tv_theme_name);
      hitsText = itemView.findViewById(R.id.tv_userhits);
      downloadButton = itemView.findViewById(R.id.iv_download);
      thumbnail = itemView.findViewById(R.id.iv_thumb);
      bottomView = itemView.findViewById(R.id.rl_bottom_view);
      coinsText = mView.findViewById(R.id.tv_coins);
      coinIcon = mView.findViewById(R.id.coin_icon);
      coinsLayout = mView.findViewById(R.id.lay_coins);
      // Width is half the source width, and height is that half minus a dp offset; e.g.
      // sourcewidth 1080 gives 540 wide and 540 minus dpToPx(refreshInterval) high.
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConfig.sourcewidth / 2, (AppConfig.sourcewidth / 2) - AbstractUIUtils.dpToPx(activity, AppConfig.refreshInterval));
      this.container.setLayoutParams(layoutParams);

    }

    ImageView thumbnail;
  }
}
