/*
 * Shows a full-screen, untouchable overlay window that animates falling images over other apps.
 * The static applySettings starts or stops the service from AnimationSettings. onCreate picks the
 * window type and flags from the API level and overlay position, and it adds the view only when
 * the effect type is "snow". The static instance lets other code call updateSnowImage on the live
 * service, and onDestroy removes the window.
 */
package com.rensabex.artfontskeyboard.appreceivers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.MySnowLayout;

import app.common.KeyboardSettings;

import animation.AnimationSettings;

public class OverlayService extends Service   {

	private View overlayView;
	private WindowManager windowManager;
	/**
	 * From API 26 apps must use TYPE_APPLICATION_OVERLAY, and TYPE_PHONE is used only below that.
	 */
	int windowType ;
	private LayoutInflater inflater;
	/**
	 * This field is set in both the constructor and onCreate, so it refers to the latest service
	 * object.
	 */
	public static OverlayService instance;
	private WindowManager.LayoutParams layoutParams;
	MySnowLayout snowLayout;
	AnimationSettings settings;


		public OverlayService() {
			instance = this;
		}



	/**
	 * Swaps the falling image to the current index. Exceptions are swallowed, such as when no snow
	 * view was created or the index falls outside backgroundDrawableIds.
	 */
	public void updateSnowImage() {
		try {
			snowLayout.setImageResourceID(KeyboardSettings.backgroundDrawableIds[settings.getImageIndex()]);
		}catch (Exception e) {
		}
	}




	/**
	 * Starts the overlay while the advanced animation is on in full-screen mode, and stops it
	 * otherwise. The keyboard-only mode draws its snow in the keyboard.
	 */
	public static void applySettings(Context context) {
		AnimationSettings animationSettings = new AnimationSettings(context);
		Intent intent = new Intent(context, OverlayService.class);
		if (animationSettings.isAdvancedEnabled() && animationSettings.getDisplayMode().equals("full")) {
			context.startService(intent);
		} else {
			context.stopService(intent);
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Adds a full screen overlay window that shows the snow effect when it is enabled.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		if (Build.VERSION.SDK_INT >= 26) {
			windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			windowType = WindowManager.LayoutParams.TYPE_PHONE;
		}
		settings = new AnimationSettings(getApplicationContext());
		// The "front" variant can also show over the lock screen. Both variants are not touchable
		// and not focusable, so touches and keys reach the apps beneath.
		if (settings.getOverlayPosition().equals("front")) {
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					windowType,
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
							WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
							WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);

		} else{
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					windowType,
					WindowManager.LayoutParams.FLAG_SPLIT_TOUCH |
							WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
							WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
							WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		}
		// The overlay alpha from settings is applied only on API 26 and above.
		if (Build.VERSION.SDK_INT >= 26){
			layoutParams.alpha = settings.getOverlayAlpha();

		}



		layoutParams.gravity = Gravity.CENTER;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		inflater = LayoutInflater.from(this);

		// For other effect types no view is added and overlayView stays null, so the removal in
		// onDestroy throws and is caught.
		if (settings.getEffectType().equals("snow")) {
			overlayView = inflater.inflate(R.layout.layout_service, null);
			snowLayout = overlayView.findViewById(R.id.snowflakelayout);
			snowLayout.init();
			snowLayout.setWholeAnimateTiming(3000000);
			snowLayout.setAnimateDuration(10000);
			snowLayout.setGenerateSnowTiming(200);
			snowLayout.setRandomRange(40, 1);
			snowLayout.setImageResourceID(KeyboardSettings.backgroundDrawableIds[settings.getImageIndex()]);
			snowLayout.setEnableRandomCurving(true);
			snowLayout.setEnableAlphaFade(true);
			snowLayout.setActivated(false);
			snowLayout.startSnowing();
			windowManager.addView(overlayView, layoutParams);
		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The view is removed synchronously so the window does not outlive the service.
			windowManager.removeViewImmediate(overlayView);//remove main view
		}catch (Exception e){

		}

	}



}
