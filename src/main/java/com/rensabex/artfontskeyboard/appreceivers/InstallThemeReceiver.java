/*
 * Applies an online theme sent by broadcast, where the intent's folderName is the package of an
 * installed theme app and its extras carry text and hint colours and a font name. The steps run in
 * a fixed order: reset the custom-theme flags, replace the stored theme row, publish the package
 * name in prefs and KeyboardSettings statics, and load the background. It then reads the theme
 * app's sound and app name from its resources and builds a ThemeConfig for ThemeApplier. Each
 * later step looks up resources by KeyboardSettings.themePackageName, so that field must be set
 * first.
 */
package com.rensabex.artfontskeyboard.appreceivers;

import app.common.KeyboardSettings;
import app.config.StoragePaths;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

import app.model.ThemeConfig;
import app.theme.db.ThemeDataManager;

import theme.ThemeApplier;

import com.albelio.PrefKeys;
import app.prefs.PrefsHelper;

public class InstallThemeReceiver extends BroadcastReceiver {

	Intent intent;
	SharedPreferences prefs;
	Editor editor;
	Context context;
	Context appContext;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onReceive(Context context1, Intent intent1) {
		context = context1;
		intent = intent1;
		applyOnlineTheme();
	}

	@SuppressWarnings("deprecation")
	private void applyOnlineTheme() {
		prefs = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
		editor = prefs.edit();
		// The online theme brings its own background, so any user-chosen background is switched
		// off.
		KeyboardSettings.hasCustomBackground = false;

		editor.putBoolean("isColorCodeChange", true);
		editor.putBoolean("CreateThemeActivity.key",false);
		editor.putBoolean("menu_color_check_save",false);
		editor.putString("from_font", "online");
		editor.putBoolean("custom_theme", false);
		editor.putBoolean(PrefKeys.THEME_PREF_KEY, false);
		
		editor.putBoolean("text_shadow", false); // by default shadow of key text will be disable
		editor.putBoolean("menu_color_check", false);
		editor.putBoolean("menu_color_check_save",false);
		appContext = context;

		// folderName is used as a package name for the database row, the prefs and every resource
		// lookup below.
		String pname = intent.getStringExtra("folderName");
		String fontstyle = "Default";
		try {
			fontstyle = intent.getStringExtra("fontstyle");
			// A missing fontstyle becomes "Default", which is later appended to the font folder
			// path as the font file name.
			if(fontstyle==null){
				fontstyle = "Default";
			}
		} catch (Exception e) {
			
		}
		// This commit saves the reset flags before the database write, which may fail silently.
		editor.commit();
		// The theme database holds the applied theme app's package, colours and font.
		try {
			ThemeDataManager themeData = new ThemeDataManager().open();
			// Clearing before inserting leaves one theme row, the one just applied.
			themeData.clearThemes();
			themeData.insertTheme(pname, intent.getStringExtra("textColorCode"), intent.getStringExtra("hintColorCode"), fontstyle);
			themeData.close();
		} catch (Exception e) {
		}
		editor.putString("onlineTheme", intent.getStringExtra("folderName"));
		KeyboardSettings.themePackageName = intent
				.getStringExtra("folderName");
		editor.putBoolean("onlineThemeSelected", true);
		editor.putString("packName", pname);
		editor.putString("folderName", pname);
		
		editor.commit();
		// Reads back the folderName just committed, so it equals pname.
		KeyboardSettings.themePackageName = prefs.getString("folderName", pname);
		KeyboardSettings.isBackgroundSet = true;
		editor.putString("onlineSelectedThemePackageName",KeyboardSettings.themePackageName);
		KeyboardSettings.loadThemeBackground(appContext,
				KeyboardSettings.themePackageName);
		
		editor.commit();
		Resources mAssetManager = null;
		try {
			// If the theme package is not installed, this returns before sound and ThemeConfig are
			// set, and the prefs and statics written above stay as they are.
			mAssetManager = context.getPackageManager()
					.getResourcesForApplication(
							KeyboardSettings.themePackageName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			return;
		}

        try {
        	// A sound_path of "no_sound" turns sound off. Any other value names a raw resource in
        	// the theme app, and getIdentifier returns 0 when it is absent, which selects
        	// "Default". A failed lookup, such as a missing sound_path string, also turns sound
        	// off.
        	String name = mAssetManager.getString(mAssetManager.getIdentifier("sound_path", "string", KeyboardSettings.themePackageName));
        	if(name.equals("no_sound")){
        		PrefsHelper.saveString(appContext, "selectedSountID", "");
        		PrefsHelper.saveBoolean(appContext, "soundEnable", false);
        	}else{
        		int id=mAssetManager.getIdentifier(name, "raw",KeyboardSettings.themePackageName);
        		if( id !=0){
        			PrefsHelper.saveString(appContext, "selectedSountID", name);	
        		}else{
        			PrefsHelper.saveString(appContext, "selectedSountID", "Default");
        		}
        		  
                PrefsHelper.saveBoolean(appContext, "soundEnable", true);
        	}
        	
        	
        } catch (Exception e1) {
        	PrefsHelper.saveString(appContext, "selectedSountID", "");
    		PrefsHelper.saveBoolean(appContext, "soundEnable", false);
        }
       
        String appName =  mAssetManager.getString( mAssetManager.getIdentifier( "app_name", "string", KeyboardSettings.themePackageName ) );
           
		// The colour extras must be strings that Color.parseColor accepts, such as "#FFFFFF", and
		// the font path is the storage folder plus fontstyle.
		KeyboardSettings.keyboardListener = new ThemeConfig(context, appName,
				prefs.getString("keyboard_bg_path", ""), false, "online",KeyboardSettings.themePackageName,
				Color.parseColor(intent.getStringExtra("textColorCode")), Color.parseColor(intent.getStringExtra("hintColorCode")),
				StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + fontstyle, false, false, false, prefs
				.getBoolean("keyboard_effect_on", false),prefs.getBoolean("prevEnable", true), -1, -1,
				255, prefs.getString("selectedSountID", ""), prefs.getInt("effect_pos",0),50, 14, -1, "","","",prefs.getString("effect_path", ""),KeyboardSettings.keyboardPanelHeight,"","",255,255);

		ThemeApplier.applyTheme(context, KeyboardSettings.keyboardListener, true);
		
		
		
	}

}
