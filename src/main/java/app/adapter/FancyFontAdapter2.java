/*
 * Shows online fancy fonts in a grid whose cells are sized from AppConfig.sourcewidth. A cell
 * shows either a Glide-loaded thumbnail or the font name, depending on the item's isThumbDisplay
 * flag. The download overlay is hidden once the font's name is a key in
 * AnalyticsTracker.downloadedFonts. A tap on a font that is not yet downloaded sends the item to
 * DownloadFancyFontActivity.instance.downloadFont. A tap on a downloaded font only shows a toast.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.DownloadFancyFontActivity;

import app.common.AppConfig;
import app.analytics.AnalyticsTracker;
import com.bumptech.glide.Glide;
import model.FancyFontItem;

import java.util.ArrayList;

public class FancyFontAdapter2 extends RecyclerView.Adapter<FancyFontAdapter2.FancyFontViewHolder>{
    Activity activity;
    ArrayList<FancyFontItem> items;
    public FancyFontAdapter2(Activity activity, ArrayList<FancyFontItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Plain list lookup; an index outside the list throws.
     */
    public FancyFontItem getItem(int index) {
        return this.items.get(index);
    }


    @Override
    public void onBindViewHolder(FancyFontViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Both branches set the overlay, since recycled cells keep the previous row's state.
        if (AnalyticsTracker.downloadedFonts.keySet().contains(getItem(position).name)) {
            holder.downloadLayout.setVisibility(View.GONE);
        } else {
            holder.downloadLayout.setVisibility(View.VISIBLE);
        }
        // Each mode sets the visibility of both the text and the image, and its own overlay
        // colour, so a recycled cell does not keep the other mode's look.
        if (getItem(position).isThumbDisplay) {
            holder.nameText.setVisibility(View.GONE);
            holder.thumbImage.setVisibility(View.VISIBLE);
            holder.downloadLayout.setBackgroundResource(R.color.fancy_down_trans_bg_thumb);
            Glide.with(activity).load(this.getItem(position).thumbUrl).into(holder.thumbImage);

        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.thumbImage.setVisibility(View.GONE);
            holder.downloadLayout.setBackgroundResource(R.color.fancy_down_trans_bg_text);
            holder.nameText.setText(getItem(position).name);
        }
        // The listener is replaced on every bind and captures the position from that bind.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks again when tapped, so a font downloaded after this cell was bound is not
                // requested twice.
                if (AnalyticsTracker.downloadedFonts.keySet().contains(FancyFontAdapter2.this.getItem(position).name)) {
                    Toast.makeText(activity, "already downloaded..!", Toast.LENGTH_SHORT).show();
                    return;
                }
                DownloadFancyFontActivity.instance.downloadFont(FancyFontAdapter2.this.getItem(position));
            }
        });
    }

    @Override
    public FancyFontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        FancyFontViewHolder holder = new FancyFontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_online_fancyfont, viewGroup, false));
        return holder;
    }
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Inner class, so each holder is tied to an adapter instance.
     */
    class FancyFontViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        RelativeLayout downloadLayout;
        ImageView thumbImage;
        TextView nameText;
        RelativeLayout itemLayout;
        public FancyFontViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            downloadLayout =  rootView.findViewById(R.id.rlDownload);
            this.nameText = this.rootView.findViewById(R.id.textView1);
            this.itemLayout = this.rootView.findViewById(R.id.rl_item);
            this.thumbImage = this.rootView.findViewById(R.id.iv_fancy_bg);
            // Half the source width wide and width / 3.2 high: a width of 1080 gives a 540 by 337
            // cell, because 337.5 is truncated.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConfig.sourcewidth/2 , (int) ((double) AppConfig.sourcewidth / 3.2d));
            this.itemLayout.setLayoutParams(layoutParams);
        }
    }

}
