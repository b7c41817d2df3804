/*
 * Lists GIF backgrounds in a RecyclerView. Each cell loads its small preview with Glide from the
 * stored base URL, and the cell whose name matches the saved "gif_name_tmp" shows a tick. A tap
 * goes through BackgroundClickListener and BackgroundPermissionCallback. These read this adapter's
 * package-level context, items, prefs, prefsEditor and loadingDialog, and they write
 * bigPreviewPath and gifBackgroundDir. The selection is saved in shared preferences, and
 * notifyDataSetChanged rebinds the cells so the tick moves.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;
import app.config.StoragePaths;
import app.theme.GifThemeFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.albelio.PrefKeys;
import model.GifBackgroundItem;

import java.io.File;
import java.util.ArrayList;

public class GifBackgroundAdapter extends RecyclerView.Adapter<GifBackgroundAdapter.BackgroundViewHolder> {

    /**
     * Set by BackgroundPermissionCallback to the DIYGIFBackground folder when a cell is chosen.
     */
    public File gifBackgroundDir;
    /**
     * Full local path of the last chosen item's big preview, read by BackgroundResultHandler after
     * its download.
     */
    public String bigPreviewPath;
    public GifBackgroundItem currentItem = null;
    Context context;
    public ArrayList<GifBackgroundItem> items;
    SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Shown when a chosen cell starts loading, and dismissed once the big preview is shown or its
     * download fails.
     */
    CreateThemeActivity.PopupListener loadingDialog;
    RelativeLayout.LayoutParams itemLayoutParams;
    private GifThemeFragment fragment;

    public GifBackgroundAdapter(Context context, GifThemeFragment frag, ArrayList<GifBackgroundItem> items, CreateThemeActivity.PopupListener loadingDialog) {
        // Any exception here, such as getActivity() returning null, is swallowed, and every field
        // not yet assigned stays null.
        try {
            this.context = context;
            this.fragment = frag;
            this.items = items;
            this.prefs = frag.getActivity().getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
            this.prefsEditor = this.prefs.edit();
            this.loadingDialog = loadingDialog;
            // Cell size comes from AppConfig.sourcewidth. For example, 1080 gives 1080/3 = 360
            // wide and 1080/4.5 = 240 high, a 3:2 cell.
            int refWidth = AppConfig.sourcewidth / 3;
            int refHeight = (int) (((double) AppConfig.sourcewidth) / 4.5d);
            this.itemLayoutParams = new RelativeLayout.LayoutParams(refWidth, refHeight);
        } catch (Exception e) {
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(BackgroundViewHolder holder, final int position) {
        // Overwritten on each bind, so it holds the last bound item, not the selected one.
        currentItem = this.items.get(position);
        // Creates the app storage folder if it is absent, so later downloads have somewhere to
        // write.
        final File gifFilePath = new File(StoragePaths.getFilePath());
        if (!gifFilePath.exists()) {
            new File(StoragePaths.getFilePath()).mkdirs();
        }

        // The URL is the saved base URL plus the item's small preview path; gif_loading1 shows
        // until Glide finishes.
        RequestManager glide = Glide.with(this.context);
        String str = AppConfig.baseurl;
        prefs.getString(str, "");
        currentItem.getGifPath();
        Glide.with(holder.gifImageView);
        (glide.load(this.prefs.getString(str, "") + this.currentItem.getSmallPreviewPath()).placeholder(R.drawable.gif_loading1)).into(holder.gifImageView);
        // String.matches checks the whole saved name against the item name used as a regular
        // expression; for example, saved "a.gif" matches item "a.gif".
        if (this.prefs.getString("gif_name_tmp", "").matches(this.items.get(position).getName())) {
            holder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIndicator.setVisibility(View.GONE);
        }
        // A new listener is made on each bind and captures this position; the callback later reads
        // items.get(position) through it.
        holder.gifImageView.setOnClickListener(new BackgroundClickListener(this, position));
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gifcreate_themebackground, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView gifImageView;

        ImageView selectedIndicator;
        RelativeLayout lineLayout;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            this.gifImageView = itemView.findViewById(R.id.gif_imageView1);
            ImageView maskImage = itemView.findViewById(R.id.imageViewmask1);
            this.selectedIndicator = itemView.findViewById(R.id.imageView2);
            this.lineLayout = itemView.findViewById(R.id.line);
            // Every cell shares the one params object built in the constructor, which sizes its
            // line container.
            this.lineLayout.setLayoutParams(GifBackgroundAdapter.this.itemLayoutParams);
        }
    }
}
