/*
 * Shows one grid cell per fancy font name and stores the tapped name as the keyboard's fancy font.
 * getView recycles each cell through an ItemHolder kept in the view tag, marks the cell whose name
 * matches the stored "FancyKey" preference, and shows either a thumbnail or the plain name
 * depending on a flag read once in the constructor. A tap on the cell or its inner layout calls
 * selectItem, which saves the choice, sets the static keyboard flags and makes the running
 * KeypadKIME service redraw. Position 0 is the entry that turns fancy fonts off.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.common.AppConfig;
import app.common.KeyboardSettings;
import app.config.StoragePaths;
import com.bumptech.glide.Glide;
import com.albelio.PrefKeys;
import app.prefs.PrefsHelper;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import java.io.File;
import java.util.ArrayList;

public class FancyFontAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> fontNames;
	SharedPreferences prefs;
	boolean fancyThumbDisplay = true;
	/**
	 * One shared params instance for every cell, sized from AppConfig.sourcewidth: for 1080 it is
	 * 540 wide and 1080 / 3.2 = 337.5, truncated to 337, high.
	 */
	RelativeLayout.LayoutParams itemLayoutParams;

	class ItemHolder {
		protected TextView hintText;
		protected ImageView thumbView;
		protected RelativeLayout itemLayout;
		protected RelativeLayout downloadLayout;
	}


	private LayoutInflater inflater;

	public FancyFontAdapter(Context c, ArrayList<String> fontNames, int width) {
		this.context = c;

		this.fontNames = fontNames;

		int rel_width = width / 3;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		prefs = context.getSharedPreferences(PrefKeys.prefsFileName,
				Context.MODE_PRIVATE);

		// Read only here, so a change to this preference shows only in an adapter built
		// afterwards.
		fancyThumbDisplay = prefs.getBoolean("isFancyThumbDisplay", true);

		// items layout
		itemLayoutParams = new RelativeLayout.LayoutParams(
				AppConfig.sourcewidth / 2,
				(int) (AppConfig.sourcewidth / 3.2));
	}

	@Override
	public int getCount() {
		return fontNames.size();
	}

	@Override
	public String getItem(int fontNum) {
		return fontNames.get(fontNum);
	}

	@Override
	public long getItemId(int fontNum) {
		return fontNum;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemHolder holder;

		// A fresh view runs the findViewById lookups once and stores them in the tag; a recycled
		// view gets them back from the tag, so every per-position setting below must be reapplied
		// each time.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_keypadfancyfont, null);
			holder = new ItemHolder();

			// init the item view's
			holder.hintText = convertView.findViewById(R.id.hint_item);

			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.items_lay);

			holder.thumbView = (ImageView) convertView
					.findViewById(R.id.iv_fancy_thumb);

			holder.downloadLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlDownload);

			// store the holder with the view.
			convertView.setTag(holder);
		} else {
			// avoid findviewById() resource lookup;
			holder = (ItemHolder) convertView.getTag();
		}

		// The same instance is set on every cell, so changing it changes all cells at once.
		RelativeLayout.LayoutParams params = itemLayoutParams;

		holder.itemLayout.setLayoutParams(params);

		// Read on every bind, so after selectItem saves a new name the marker moves once the list
		// is redrawn.
		String curFancyFont = PrefsHelper.getString(context, "FancyKey",
				AnalyticsTracker.defaultValue);

		// mark the currently selected fancy font
		if (getItem(position).equals(curFancyFont)) {
			holder.downloadLayout.setVisibility(View.VISIBLE);

		} else {
			holder.downloadLayout.setVisibility(View.GONE);
		}

		// The background colour of the selection marker differs between thumbnail mode and text
		// mode, so it is set here rather than in the layout.
		if (fancyThumbDisplay) {
			holder.thumbView.setVisibility(View.VISIBLE);
			holder.hintText.setVisibility(View.GONE);
			holder.downloadLayout
					.setBackgroundResource(R.color.fancy_down_trans_bg_thumb);
		} else {
			holder.hintText.setVisibility(View.VISIBLE);
			holder.thumbView.setVisibility(View.GONE);
			holder.downloadLayout
					.setBackgroundResource(R.color.fancy_down_trans_bg_text);
		}

		holder.hintText.setText(fontNames.get(position));

		// The thumbnail file is named after the font, for example "Bold" resolves to the
		// fancy-fonts path plus "Thumbs/Bold.webp"; the placeholder stays in place while Glide
		// loads it.
		String filePath = StoragePaths.getFancyFontsPath()
				+ "Thumbs/" + fontNames.get(position) + ".webp";

		Uri fileUri = Uri.fromFile(new File(filePath));

		// load the WEBP thumbnail
		Glide.with(context).load(fileUri)
				.placeholder(R.drawable.font_default_big).into(holder.thumbView);

		// thame preview click perform
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                selectItem(position);
			}
		});

		// Both the whole cell and its inner layout take the click, so either target selects the
		// same position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                selectItem(position);
			}
		});

		return convertView;
	}

    /**
     * KeypadKIME.serviceInstance must be a KeypadKIME, since it is cast and redrawn directly once
     * the new settings are in place.
     */
    public void selectItem(int position) {
	    PrefsHelper.saveString(context, "FancyKey",getItem(position));
	    // Position 0 is the off entry: choosing it stores "fancyEnable" as false and clears the
	    // three static flags, while any other position sets all of them to true.
	    boolean isVisible = position > 0;
	    PrefsHelper.saveBoolean(context, "fancyEnable", isVisible);
        KeyboardSettings.isKeyboardVisible = isVisible;
        KeyboardSettings.isShiftOn = isVisible;
	    // These static flags are set before resetKeyboardView so that the redrawn keyboard picks
	    // them up.
	    KeypadKIME.actionIsNext = isVisible;
	    ((KeypadKIME) KeypadKIME.serviceInstance).resetKeyboardView();

    }

}
