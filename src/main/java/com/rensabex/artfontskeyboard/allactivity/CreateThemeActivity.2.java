package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import app.common.KeyboardSettings;
import app.config.StoragePaths;
import app.adapter.AnimationThemeAdapter;
import app.adapter.EffectSwitchAdapter;
import app.adapter.FontThemeAdapter;
import app.adapter.SoundSettingsAdapter;
import app.adapter.ThemeAdapter5;
import app.adapter.ThemeColorAdapter;
import app.adapter.ThemePagerAdapter;
import app.adapter.ThemeSparkleAdapter;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.NonTouchableViewPager;

import ads.AdManager;
import app.base.BaseActivity;
import java.io.File;
import java.util.ArrayList;

import app.model.SoundCategory;
import app.model.ThemeItem2;
import app.model.ThemeItem3;

public class CreateThemeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {
	public static boolean soundLoaded = false;

	public static CreateThemeActivity instance;

	public static int soundStreamId;

	public static SoundPool soundPool;

	/**
	 * Builds one settings page per category; every page gets the option set picked by the first
	 * category's key alone. The list must not be empty, or get(0) throws. instance, inflater2 and
	 * themePager must already be set.
	 */
	public static void setupThemeViews(ArrayList<SoundCategory> allCategories) {
		ArrayList<SoundCategory> list = new ArrayList<SoundCategory>();
		themeAdapter = new ThemePagerAdapter();

		// Keys containing "bg" are matched before every other key, so the order of these checks
		// decides which option set wins.
		if (allCategories.get(0).getKey().contains("bg"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "text_color", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "menu_color", ig));
				// The blur option is offered only while StoragePaths.gifReady is false.
				if (!StoragePaths.gifReady) {
					allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "blur", ig));
				}
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "bg_color", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = (GridView) allThemeView.findViewById(R.id.setting);
				// Each pass overwrites the static adapter field, so afterwards it refers only to
				// the last page's adapter.
				requestManager = new ThemeColorAdapter(instance, allSettings, false);
				g.setAdapter(requestManager);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				// The page is stored at the category's own index, so pager position and category
				// index line up.
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().contains("from_gif"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "text_color", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "menu_color", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = (GridView) allThemeView.findViewById(R.id.setting);
				requestManager = new ThemeColorAdapter(instance, allSettings, false);
				g.setAdapter(requestManager);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().equals("from_key"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "key_trans", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "key_height", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = (GridView) allThemeView.findViewById(R.id.setting);
				themeAdapter5 = new ThemeAdapter5(instance, allSettings);
				g.setAdapter(themeAdapter5);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().equals("from_font"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "font_color", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "font_size", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "font_shaddow", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "suggest_text_color", ig));
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "suggest_text_size", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = (GridView) allThemeView.findViewById(R.id.setting);
				fontAdapter = new FontThemeAdapter(instance, allSettings);
				g.setAdapter(fontAdapter);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().equals("from_sound"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "key_volume", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = (GridView) allThemeView.findViewById(R.id.setting);
				soundSettingsAdapter = new SoundSettingsAdapter(instance, allSettings);
				g.setAdapter(soundSettingsAdapter);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().contains("effect"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "key_popup", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = (GridView) allThemeView.findViewById(R.id.setting);
				effectSwitchAdapter = new EffectSwitchAdapter(instance, allSettings, false);
				g.setAdapter(effectSwitchAdapter);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().equals("from_sparkle"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "sparkle_trans", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = (GridView) allThemeView.findViewById(R.id.setting);
				sparkleAdapter = new ThemeSparkleAdapter(instance, allSettings);
				g.setAdapter(sparkleAdapter);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else if (allCategories.get(0).getKey().equals("from_animation"))
		{
			for (int ig = 0; ig < allCategories.size(); ig++) {
				ArrayList<ThemeItem3> allSettings = new ArrayList<ThemeItem3>();
				allSettings.add(new ThemeItem3(R.drawable.ic_choosecolor, "animation_trans", ig));
				RelativeLayout allThemeView = (RelativeLayout) inflater2.inflate(R.layout.layout_setting_gridview, null);
				GridView g = (GridView) allThemeView.findViewById(R.id.setting);
				animationAdapter = new AnimationThemeAdapter(instance, allSettings);
				g.setAdapter(animationAdapter);
				if (allThemeView.getParent() != null) {
					((ViewGroup) allThemeView.getParent()).removeView(allThemeView);
				}
				themeAdapter.addView(allThemeView, ig);
				themeAdapter.notifyDataSetChanged();
				themePager.setAdapter(themeAdapter);
			}
		}
		else
		{
			return;
		}
		setupFontList(allCategories);
	}


	ViewPager viewPager;
	static NonTouchableViewPager themePager;
	private static ThemePagerAdapter themeAdapter;
	TextView titleView, messageView, hintView;
	String themeName;
	boolean hasChangedColor = false;
	private File themeDir;
	private BitmapDrawable previewDrawable;
	private Bitmap previewBitmap;
	private Bitmap tempBitmap;
	static ImageView backgroundImage;
	public static Bitmap cropBitmap = null;
	public Typeface customTypeface;
	private Display defaultDisplay;
	private Bitmap fancyIcon;
	static ImageView diyMenuIcon;
	LinearLayout buttonBar;
	private TextView titleLabel;
	private View popupView;
	public PopupWindow popupWindow;
	Drawable backgroundDrawable;
	static RelativeLayout previewLayout;
	static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;
	boolean hasBackground;
	NinePatchDrawable defaultPatchNum;
	NinePatchDrawable rightBackground;
	String backgroundPath;
	static ThemeColorAdapter requestManager;
	static ThemeAdapter5 themeAdapter5;
	static FontThemeAdapter fontAdapter;
	static SoundSettingsAdapter soundSettingsAdapter;
	static EffectSwitchAdapter effectSwitchAdapter;
	static ThemeSparkleAdapter sparkleAdapter;
	static AnimationThemeAdapter animationAdapter;
	String fontName;
	String[] itemNames;
	private File sourceFileTheme;
	RelativeLayout bottomLayout;
	static LayoutInflater inflater2;
	AdManager helper;
	private void showCreateThemeAds() {

		// The "CreateTheme" setting picks the full-screen ad network. An unknown or missing value
		// returns before anything is written.
		if (prefs.getString("CreateTheme", "blank").equals("admob")) {
			helper.postAdmobFullTask();
			return;
		} else if (prefs.getString("CreateTheme", "blank").equals("fb")) {
			helper.postFacebookFullTask();
			return;
		} else if (prefs.getString("CreateTheme", "blank").equals("adx")) {
			helper.postAdxFullTask();
			return;

		} else if (prefs.getString("CreateTheme", "blank").equals("both")) {
			// "both" alternates: the stored flag defaults to true, so the first call shows Admob
			// and stores false, and the next shows Adx.
			if (!prefs.getBoolean("CreateThemeAds", true)) {
				helper.postAdxFullTask();
				prefsEditor.putBoolean("CreateThemeAds", true);
			} else {
				helper.postAdmobFullTask();
				prefsEditor.putBoolean("CreateThemeAds", false);
			}
		} else if (prefs.getString("CreateTheme", "blank").equals("ad-fb")) {
			// "ad-fb" uses the same flag scheme, alternating Admob and Facebook.
			if (!prefs.getBoolean("CreateThemeAds", true)) {
				helper.postFacebookFullTask();
				prefsEditor.putBoolean("CreateThemeAds", true);
			} else {
				helper.postAdmobFullTask();
				prefsEditor.putBoolean("CreateThemeAds", false);
			}
		} else if (prefs.getString("CreateTheme", "blank").equals("tripple")) {
			// "tripple" cycles admob, adx, fb, then back to admob. The stored value starts at
			// admob. Any other stored value shows nothing and is left unchanged.
			if (prefs.getString("CreateThemeAdsData", "admob").equals("admob")) {
				helper.postAdmobFullTask();
				prefsEditor.putString("CreateThemeAdsData", "adx");
			} else if (prefs.getString("CreateThemeAdsData", "admob").equals("adx")) {
				helper.postAdxFullTask();
				prefsEditor.putString("CreateThemeAdsData", "fb");
			} else if (prefs.getString("CreateThemeAdsData", "admob").equals("fb")) {
				helper.postFacebookFullTask();
				prefsEditor.putString("CreateThemeAdsData", "admob");
			}
		} else {
			return;
		}
		// Reached only by the rotating modes, so their new position is persisted.
		prefsEditor.commit();
		prefsEditor.apply();
	}
	// Shows the native ad chosen by the "BackNative" setting
	private void showBackNativeAd(RelativeLayout container){
		// Same rotation scheme as the full-screen ads, kept under separate "BackNative" keys so
		// the two rotations advance independently.
		if (prefs.getString("BackNative", "blank").equals("admob")) {
			helper.showAdmobNative(getApplicationContext(), this, container,false);
			return;
		} else if (prefs.getString("BackNative", "blank").equals("fb")) {
			helper.showFacebookNative(getApplicationContext(), this, container);
			return;
		} else if (prefs.getString("BackNative", "blank").equals("adx")) {
			helper.showAdxNative(getApplicationContext(), this, container,false);
			return;
		} else if (prefs.getString("BackNative", "blank").equals("both")) {
			if (!prefs.getBoolean("BackNativeAds", true)) {
				helper.showAdxNative(getApplicationContext(), this, container,false);
				prefsEditor.putBoolean("BackNativeAds", true);
			} else {
				helper.showAdmobNative(getApplicationContext(), this, container,false);
				prefsEditor.putBoolean("BackNativeAds", false);
			}
		} else if (prefs.getString("BackNative", "blank").equals("ad-fb")) {
			if (!prefs.getBoolean("BackNativeAds", true)) {
				helper.showFacebookNative(getApplicationContext(), this, container);
				prefsEditor.putBoolean("BackNativeAds", true);
			} else {
				helper.showAdmobNative(getApplicationContext(), this, container,false);
				prefsEditor.putBoolean("BackNativeAds", false);
			}
		} else if (prefs.getString("BackNative", "blank").equals("tripple")) {
			if (prefs.getString("BackNativeAdsData", "admob").equals("admob")) {
				// Here the next position is written before the ad is requested, so the rotation
				// still advances if the ad call fails.
				prefsEditor.putString("BackNativeAdsData", "adx");
				helper.showAdmobNative(getApplicationContext(), this,container,false);
			} else if (prefs.getString("BackNativeAdsData", "admob").equals("adx")) {
				prefsEditor.putString("BackNativeAdsData", "fb");
				helper.showAdxNative(getApplicationContext(), this,container,false);
			} else if (prefs.getString("BackNativeAdsData", "admob").equals("fb")) {
				prefsEditor.putString("BackNativeAdsData", "admob");
				helper.showFacebookNative(getApplicationContext(), this,container);
			}
			prefsEditor.apply();
			prefsEditor.commit();
			return;
		} else {
			// An unrecognised setting hides the ad container instead of leaving an empty slot.
			container.setVisibility(View.GONE);
			return;
		}
		prefsEditor.commit();
		prefsEditor.apply();
	}
	boolean fromSetToDefaultSettings;

	/**
	 * These helpers compare only the URI authority; a null authority yields false because equals
	 * is called on the literal.
	 */
	public static boolean isDownloadsDocument(Uri paramUri) {
		return "com.android.providers.downloads.documents".equals(paramUri.getAuthority());
	}

	public static boolean isExternalStorageDocument(Uri paramUri) {
		return "com.android.externalstorage.documents".equals(paramUri.getAuthority());
	}

	public static boolean isGooglePhotosUri(Uri paramUri) {
		return "com.google.android.apps.photos.content".equals(paramUri.getAuthority());
	}

	public static boolean isMediaDocument(Uri paramUri) {
		return "com.android.providers.media.documents".equals(paramUri.getAuthority());
	}

	@SuppressLint("WrongConstant")
	public static void showBottomBar() {
		if (previewLayout.getVisibility() == View.VISIBLE) {
			bottomBar2.setVisibility(View.VISIBLE);
		}
	}
	static LinearLayout bottomBar2;
	ThemeItem2 currentItem;
	/**
	 * The popup views are inflated once and reused, but a new PopupWindow is created on every
	 * call.
	 */
	private void showPreviewPopup(final ImageView icon, final TextView label) {
		try {
			if (buttonBar == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popupView = layoutInflater.inflate(R.layout.view_createtheme_popup, null);
				buttonBar = (LinearLayout) popupView.findViewById(R.id.popup);
				titleLabel = (TextView) popupView.findViewById(R.id.popup_txt);
			}
			if (Build.VERSION.SDK_INT >= 16) {
				buttonBar.setBackground(backgroundDrawable);
			} else {
				buttonBar.setBackgroundDrawable(backgroundDrawable);
			}
			titleLabel.setText(label.getText());

			if (popupView != null) {
				popupWindow = new PopupWindow(getBaseContext());
				popupWindow.setContentView(popupView);
				popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setBackgroundDrawable(null);
				popupWindow.setFocusable(true);
			}
			if (popupWindow != null) {
				// Passed as the y offset with Gravity.TOP, this places the popup 230 pixels above
				// the icon.
				int displayPopupY = -230;
				// Below API 19 the popup is never shown, so isShowing() is false and no dismissal
				// is scheduled.
				if (Build.VERSION.SDK_INT >= 19) {
					popupWindow.showAsDropDown(icon, Gravity.NO_GRAVITY, displayPopupY, Gravity.TOP);
				}

				if (KeyboardSettings.popupAnimEnabled) {
					popupWindow.setAnimationStyle(R.style.PreviewPopupAnimation);
				} else {
					popupWindow.setAnimationStyle(R.style.KeyPreviewAnimation);
				}

				final Handler handler = new Handler();
				// The dismissal is scheduled only if the popup is actually showing and the
				// activity is not finishing.
				if (!isFinishing() && popupWindow.isShowing()) {
					if (popupWindow != null) {
						// hide the preview shortly after it appears
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									popupWindow.dismiss();
								}catch (NullPointerException e){}
							}
						}, 200);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	Dialog backDialog;
	private void showBackDialog() {
		try {
			if (backDialog != null) {
				backDialog.show();
			}
		} catch (Exception e) {
		}
	}

	boolean isEditing;
	Handler handler = new Handler();
	/**
	 * Preloads every network the current mode can rotate to, so whichever one showCreateThemeAds
	 * picks is already loading.
	 */
	private void loadCreateThemeAds() {
		if (prefs.getString("CreateTheme", "blank").equals("admob")) {
			helper.scheduleAdmobFull(this, CreateThemeActivity.this);
		}
		else if (prefs.getString("CreateTheme", "blank").equals("fb")) {
			helper.scheduleFacebookFull(this, CreateThemeActivity.this);

		} else if (prefs.getString("CreateTheme", "blank").equals("adx")) {
			helper.scheduleAdxFull(this, CreateThemeActivity.this);
		} else if (prefs.getString("CreateTheme", "blank").equals("both")) {
			helper.scheduleAdmobFull(this, CreateThemeActivity.this);
			helper.scheduleAdxFull(this, CreateThemeActivity.this);
		} else if (prefs.getString("CreateTheme", "blank").equals("ad-fb")) {
			helper.scheduleAdmobFull(this, CreateThemeActivity.this);
			helper.scheduleFacebookFull(this, CreateThemeActivity.this);
		} else if (prefs.getString("CreateTheme", "blank").equals("tripple")) {
			helper.scheduleAdxFull(this, CreateThemeActivity.this);
			helper.scheduleAdmobFull(this, CreateThemeActivity.this);
			helper.scheduleFacebookFull(this, CreateThemeActivity.this);
		}
	}

	/**
	 * Each call replaces soundPool with a new pool of up to 15 streams on the music stream.
	 * soundStreamId holds the sample id returned by load, which playSound passes to play.
	 */
	public static void loadSound(Context con, String str) {
		try {
			KeyboardSettings.languageListener.soundName = str;
			soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0); // MAX_SOUNDS,
			// AUDIO_STREAM,
			// 0
			if (str.equals("Default")) {
				/* for default sound */
				soundStreamId = soundPool.load(con, R.raw.default_sound, 1);

			} else if (str.endsWith("sound.mp3")) {
				// The path is trimmed to its directory without the trailing slash, so str must
				// start with its own separator. For example, "/a/b/theme.zip" becomes "/a/b" +
				// str.
				String path = KeyboardSettings.languageListener.filePath;
				path = path.substring(0, path.lastIndexOf('/'));
				path = path + str;
				soundStreamId = soundPool.load(path, 1);

			}

			else if (str.equals("sound")) {
				Resources res = con.getPackageManager()
						.getResourcesForApplication(KeyboardSettings.languageListener.getPackageName() + "");
				// If the other package has no raw "sound" resource, nothing is loaded and
				// soundStreamId keeps its previous value.
				if (res.getIdentifier("sound", "raw", KeyboardSettings.languageListener.packageName) != 0) {
					AssetFileDescriptor afd = res.openRawResourceFd(
							res.getIdentifier("sound", "raw", KeyboardSettings.languageListener.getPackageName()));
					soundStreamId = soundPool.load(afd, 1);
				}
			} else {
				String themeSoundPath;
				themeSoundPath = StoragePaths.getSoundFilePath();
				soundStreamId = soundPool.load((themeSoundPath + str), 1);
			}

			// soundLoaded is set only by this callback; playSound stays silent until it fires.
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					soundLoaded = true;

				}
			});
		} catch (Exception e) {
			Log.v("Exception : ", e.getMessage());
		}
	}
	// click sounds
	private void playSound() {
		// Plays only after a sample has been loaded and reported complete.
		if (soundPool != null && soundStreamId != 0 && soundLoaded) {
			float volume;

			if (KeyboardSettings.scaleFactor != 0.0f) {
				final AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int mMaxVolume;
				mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

				// Scales the stored level against the stream maximum; for example, 7 with a
				// maximum of 15 gives a volume of about 0.47.
				volume = KeyboardSettings.scaleFactor / mMaxVolume;
			} else {
				// soundLevel is already a 0 to 1 fraction, set by updateSoundLevel.
				volume = KeyboardSettings.soundLevel;
			}

			soundPool.play(soundStreamId, volume, volume, 1, 0, 1.0f);
		}
	}
	public static void updateSoundLevel(){

		if (soundSettingsAdapter != null) {
			// Progress runs 0 to 100 and becomes a 0 to 1 level; for example, 60 gives 0.6.
			// Nothing happens until the sound settings page has been built.
			KeyboardSettings.soundProgress = SoundSettingsAdapter.getSoundLevel();
			KeyboardSettings.soundLevel = (float) KeyboardSettings.soundProgress / 100;
			soundSettingsAdapter.saveSoundLevel(KeyboardSettings.soundLevel);
		}
	}
	/**
	 * Asks the media scanner to index the file so it shows up in the gallery. A failure is only
	 * logged.
	 */
	private void scanMediaFile(Context context, String path) {
		try {
			MediaScannerConnection.scanFile(context, new String[]{path}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (Exception e) {
			Log.i("TAG", "There was an issue scanning gallery.");
		}
	}

	/**
	 * Returns the largest power of two that keeps both decoded sides at or above the target.
	 * options must already hold the outWidth and outHeight from a bounds-only decode, and both
	 * targets are expected to be positive.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int targetW, int targetH) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > targetH || width > targetW) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Example: 4000x3000 with target 1000x750. The halves are 2000x1500; the size goes 1
			// to 2 to 4, then 2000/4 = 500 is below 1000, so 4 is returned and the image decodes
			// at 1000x750.
			while ((halfHeight / inSampleSize) >= targetH && (halfWidth / inSampleSize) >= targetW) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Resets the preview to the cropped bitmap before tinting, so a new color replaces the old
	 * tint rather than stacking on it.
	 */
	public static void setPreviewBgColor(int color) {
		Log.w("msg", "setBgcolor-----------");
		backgroundImage.setImageBitmap(cropBitmap);
		backgroundImage.setColorFilter(color);
		// The color is recorded as a temporary value and flagged as changed.
		savePreviewColor("live_preview_color_tmp", color);
		setPreviewFlag("preview_color_change", true);
	}
	public static float convertDpToPixels(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp / (metrics.densityDpi / 160f);
		return px;
	}
}
