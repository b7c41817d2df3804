/*
 * Draws and drives a custom soft keyboard on top of Android's KeyboardView. onDraw repaints each
 * key with a nine-patch background chosen from its primary code, its label and the layout's key
 * count, then overlays icons, labels and corner hints, and paints a swipe trail. onTouchEvent
 * hit-tests the finger against key rectangles that onDraw caches in keyXs and keyYs, collects the
 * labels it crosses in typedText, and builds trail segments in swipePaths. onLongPress either
 * sends one popup character or opens a grid of up to twenty buttons, whose taps commit text
 * through the InputConnection last passed to previewKeyCode. The preview, long-press and grid
 * popups are static PopupWindows on KeyboardSettings shared by every instance, and reloadSettings
 * must assign prefs before onDraw or either popup initializer runs.
 */
package com.rensabex.artfontskeyboard.allview;

import app.config.StoragePaths;
import app.common.KeyboardSettings;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;
import app.analytics.AnalyticsTracker;
import app.twinkle.LibgdxHostView;
import logging.ErrorLog;
import com.albelio.PrefKeys;
import app.prefs.PrefsHelper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class AppKeyboardView extends KeyboardView{

	/**
	 * Labels of the keys crossed during the current single-finger swipe, joined in order. The
	 * release handler clears it and, when it holds more than one character, first hands it on
	 * through KeyboardSettings.selectedFilePath. onLongPress treats two or more characters as a
	 * swipe in progress.
	 */
	String typedText = "";
	/**
	 * Set per screen density in reloadSettings. keyOffsetX and keyOffsetY are subtracted from the
	 * left and top edges of the shift, delete and enter icon bounds, so positive values enlarge
	 * the icon up and to the left and negative ones shrink it. touchOffsetY is added to the y sent
	 * to the touch effect view.
	 */
	int keyOffsetX = 0, touchOffsetY = 0,keyOffsetY=0;
	/**
	 * Bound to the thread that builds the view; only the space-bar long press posts to it, through
	 * longPressRunnable.
	 */
	final Handler handler = new Handler();
	/**
	 * hintPaint draws the corner hints and the space-bar language name, and labelPaint draws key
	 * labels. largeTextPaint is only configured, in reloadSettings. All three are reconfigured in
	 * reloadSettings, and onDraw resets parts of them on every frame.
	 */
	Paint hintPaint = new Paint(),labelPaint = new Paint(),largeTextPaint = new Paint();
	/**
	 * Trail paint built once by initPaints; drawSwipePath changes only its stroke width per
	 * segment.
	 */
	private Paint strokePaint;
	/**
	 * Custom font loaded from the font_path preference. It stays null until a font file loads, and
	 * keeps its previous value if a later load throws. Preview popups use it only for the
	 * languages listed in showLongPressPreview and showKeyLabelPreview.
	 */
	Typeface typeface = null;
	private SharedPreferences prefs;
	/**
	 * Multiplier for trail stroke widths, chosen in the constructor from
	 * KeyboardSettings.screenWidth: 0.25 below 330, 0.5 below 490, otherwise 1.
	 */
	private float scale = 1.0f;
	
	/**
	 * Start of the next trail segment. ACTION_DOWN sets it to the press point, and each
	 * ACTION_MOVE that adds a segment moves it to the current point, so consecutive segments join
	 * end to start.
	 */
	private float downX, downY;
	/**
	 * Covers the latest trail segment: setSwipeBounds spans the previous and current points, and
	 * expandSwipeBounds widens it for the historical points in between.
	 */
	private final RectF swipeBounds = new RectF();
	private float strokeWidth;
	/**
	 * Trail stroke widths in pixels, read from dimension resources in the constructor and
	 * truncated to int.
	 */
	private int baseStrokeWidth, strokeIncrement, initialStrokeWidth, maxStrokeWidth;
	
	/**
	 * Segment built by the latest ACTION_MOVE; a new Path replaces it on every move, and release
	 * resets it.
	 */
	private Path swipePath = new Path();
	
	/**
	 * True while a single finger moves across keys. Multi-touch, release with several pointers,
	 * and the hit-testing loop in ACTION_MOVE can clear it. It starts from
	 * KeyboardSettings.isLoaded.
	 */
	public boolean swipeActive = KeyboardSettings.isLoaded;
	
	/**
	 * Pointer count of the latest touch event. onDraw paints the trail only while it is 1.
	 */
	public int pointerCount = 1;

	/**
	 * Stored by previewKeyCode and used by the suggestion-grid buttons to commit their text. It is
	 * null until previewKeyCode has run.
	 */
	InputConnection inputConnection;
	/**
	 * The view's position in its window plus offsetX and offsetY. Whichever popup shows first
	 * computes it, and later popups reuse the cached value, so a later move of the view does not
	 * change popup positions.
	 */
	int[] windowLocation = null;
	int offsetX;
	int offsetY;

	Drawable popupBackground;
	NinePatchDrawable punctNormalBg,punctPressedBg;
	NinePatchDrawable normalKeyBg, normalKeyBgPressed,langKeyBg,langKeyBgPressed,specialKeyBg,specialKeyBgPressed,
	plainKeyBg,plainKeyBgPressed,
	deleteBg,enterBg,shiftBg,shiftOnBg,spaceBg, alternateBg1, alternateBg2, alternateBg3, alternateBg4;
	
	LibgdxHostView effectListener;
	LayoutInflater inflater,popupInflater;
	Button buttonA, buttonB, buttonC, buttonD,buttonE, buttonF, buttonG, buttonH,buttonI, buttonJ, buttonK, buttonL,buttonM, buttonN, buttonO, buttonP,buttonQ, buttonR, buttonS, buttonT;

	/**
	 * Its first entry is the drawable the constructor loads as the popup background.
	 */
	public static int[] iconResIds = { 2131233228 };
	/**
	 * Corner hints for the 33-key layout, given in the order that onDraw's hint counter reaches
	 * the keys. The first ordinary key gets "1", the tenth gets "0" and the eleventh gets "@".
	 */
	String [] numberHints = {"1","2","3","4","5","6","7","8","9","0","@","#","$","&","*","-","+","(",")","!","\"","'",":",";","/","?"};
	/**
	 * Corner hints for the 43-key layout. The first twenty entries are empty, so only keys from
	 * the twenty-first on show a hint.
	 */
	String [] symbolHints = {"","","","","","","","","","","","","","","","","","","","","@","#","$","&","*","-","+","(",")","!","\"","'",":",";","/","?"};
	/**
	 * Decides, together with the layout size, whether onDraw paints the trail and whether a
	 * release sets vibrationOn. reloadSettings sets it from KeyboardSettings.isLoaded, and
	 * setKeyDrawables sets it from the swipeEnable preference; the later call wins.
	 */
	boolean swipeEnabled = KeyboardSettings.isLoaded;
	
	/**
	 * Both are refreshed from the current keyboard on every onDraw. keys drives drawing and touch
	 * handling, while allKeys' size (33 or 43) picks the long-press branch in onLongPress.
	 */
	List<Keyboard.Key> allKeys = null,keys=null;
	/**
	 * Label and hint colour as an ARGB int; -1 is opaque white. onDraw overwrites it from
	 * KeyboardSettings.textColorCode on each frame.
	 */
	int textColor = -1;
	/**
	 * Screen position of the last key preview or long-press popup. showSuggestionPopup opens the
	 * grid there, so the grid takes the position of whichever preview was shown last (0,0 before
	 * any).
	 */
	int previewX, previewY;
	
	/**
	 * Recent trail segments, oldest first. ACTION_MOVE removes the oldest when more than 15 are
	 * stored before it adds one, so at most 16 are kept.
	 */
	ArrayList<Path> swipePaths = new ArrayList<Path>();

	Context context;
	/**
	 * Added to each popup's y position; it is 0 and nothing here changes it.
	 */
	int popupOffsetY = 0;

	/**
	 * Left/top corners of the selectable keys in the order onDraw visits them, with room for 126
	 * keys. ACTION_MOVE walks keys in the same order and skips the same keys, so slot i in onDraw
	 * and slot i in the touch loop refer to the same key.
	 */
	int[] keyXs = null;
	int[] keyYs = null;
	/**
	 * Size of the last selectable key drawn. Every hit test uses this single size, which assumes
	 * selectable keys are equally sized.
	 */
	int keyWidth = 0;
	int keyHeight = 0;

	/**
	 * Runs 250 ms after a space-bar long press. It notifies the statically registered
	 * LongPressListener with true and logs any exception instead of throwing.
	 */
	Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {

			try {
				LongPressListener listener = KeyboardSettings.longPressListener;
				if (listener != null)
					listener.onLongPressed(true);
				Log.w("msg", "Long Pressed............");
			} catch (Exception e) {
				Log.e("msg", "MyKeyboardView " + e.getMessage());
			}
		}

	};

	/**
	 * Order matters here. reloadSettings runs first because it assigns prefs, which onDraw and
	 * both popup initializers read. popupBackground must be loaded before the popup setup below,
	 * which uses it as the preview background. Each id goes through the deprecated getDrawable and
	 * is cast to NinePatchDrawable, so it must name a nine-patch or the cast throws.
	 */
	public AppKeyboardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		
		reloadSettings();
		initPaints();
		// Fixed capacity for cached selectable-key positions; onDraw writes one slot per
		// selectable key.
		keyXs = new int[126];
		keyYs = new int[126];
		punctNormalBg = (NinePatchDrawable) context.getResources().getDrawable(2131231047);
		punctPressedBg = (NinePatchDrawable) context.getResources().getDrawable(2131231046);
		normalKeyBg =  (NinePatchDrawable) context.getResources().getDrawable(2131233045);
		normalKeyBgPressed = (NinePatchDrawable) context.getResources().getDrawable(2131233044);
		langKeyBg =(NinePatchDrawable) context.getResources().getDrawable(2131233371);
		langKeyBgPressed =(NinePatchDrawable) context.getResources().getDrawable(2131233370);
		specialKeyBg = (NinePatchDrawable) context.getResources().getDrawable(2131231021);
		specialKeyBgPressed = (NinePatchDrawable) context.getResources().getDrawable(2131231020);
		plainKeyBg = (NinePatchDrawable) context.getResources().getDrawable(2131233362);
		plainKeyBgPressed = (NinePatchDrawable) context.getResources().getDrawable(2131233361);
		popupBackground = getResources().getDrawable(iconResIds[0]);
		shiftBg = (NinePatchDrawable) context.getResources().getDrawable(2131230870);
		shiftOnBg = (NinePatchDrawable) context.getResources().getDrawable(2131230871);
		// Drawn over the key with code 432.
		spaceBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_space20);
		deleteBg = (NinePatchDrawable) context.getResources().getDrawable(2131230860);
		enterBg = (NinePatchDrawable) context.getResources().getDrawable(2131230865);
		
		// Icons for the keys with codes -2253, -2255, -2251 and -2258 respectively, drawn in
		// onDraw's second switch.
		alternateBg1 = (NinePatchDrawable) context.getResources().getDrawable(2131230844);
		alternateBg2 = (NinePatchDrawable) context.getResources().getDrawable(2131230843);
		alternateBg3 = (NinePatchDrawable) context.getResources().getDrawable(2131230846);
		alternateBg4 = (NinePatchDrawable) context.getResources().getDrawable(2131230845);

		// Failures while building the popups are swallowed. The popups may then stay unconfigured,
		// and their later show calls run inside their own try blocks.
		try {

			initKeyPreviewPopup();
			initLongPressPopup();
		} catch (Exception e) {
		}

		// Example: a screenWidth of 400 falls in the middle band, so scale is 0.5 and every trail
		// width computed by drawSwipePath is halved.
		if(KeyboardSettings.screenWidth < 330)
			scale = 0.25f;
		else if(KeyboardSettings.screenWidth < 490)
			scale = 0.5f;
		else
			scale = 1f;

		// Dimensions come back in pixels as floats and are truncated to whole pixels.
		baseStrokeWidth =  (int) context.getResources().getDimension(2131165750);
		strokeIncrement = (int) context.getResources().getDimension(R.dimen.swipe_increment_int);
		initialStrokeWidth = (int) context.getResources().getDimension(2131165747);
		maxStrokeWidth = (int) context.getResources().getDimension(2131165749);
	}
	/**
	 * Shows the long-press popup centred over popupKey, its bottom on the key's top edge. Example:
	 * key.x=100, width=80 and xOffset=20 give popupWidth 100 and popupPreviewX 100-(100-80)/2=90.
	 * Key-relative coordinates then become window coordinates by adding windowLocation, and the
	 * result is stored in previewX/previewY for a later grid.
	 */
	@SuppressLint("WrongConstant")
	private void showLongPressPopup(final TextView layout, final Keyboard.Key popupKey, int yOffset, int xOffset) {

		if(popupKey != null){

			// Measures the text view with no constraints; the popup's size still comes from the
			// key plus the offsets.
			layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

			int popupWidth = popupKey.width+xOffset;
			Log.w("msg","popupWidth--------------"+ popupWidth);
			int popupHeight = popupKey.height+yOffset;
			final  int popupPreviewX = popupKey.x - (popupWidth - popupKey.width)/2;
			Log.w("msg","popupPreviewX--------------"+ popupPreviewX);
			// key.y minus popupHeight puts the popup's bottom on the key's top edge before
			// popupOffsetY is added.
			int popupPreviewY = popupKey.y - popupHeight+popupOffsetY;
			// Computed once and cached: the view's position in its window plus the extra offsets.
			if (windowLocation == null) {
				windowLocation = new int[2];
				getLocationInWindow(windowLocation);
				windowLocation[0] += offsetX;
				windowLocation[1] += offsetY;
				int[] location = new int[2];
				getLocationOnScreen(location);
			}
			final  int xx = popupPreviewX + windowLocation[0];
			final int yy = popupPreviewY + windowLocation[1];
			previewX = xx;
			previewY  = yy;
			try{

				// A popup already showing is moved and resized in place; otherwise it gets its
				// size and is shown. Either way it sits 8 pixels lower than the computed y.
				if(KeyboardSettings.suggestionPopup.isShowing()) {
					Log.w("msg","previewX--------------"+ previewX);
					KeyboardSettings.suggestionPopup.update(xx, yy+8  , popupWidth, popupHeight);

				}else {
					KeyboardSettings.suggestionPopup.setWidth(popupWidth);
					KeyboardSettings.suggestionPopup.setHeight(popupHeight);
					KeyboardSettings.suggestionPopup.showAtLocation(this, Gravity.NO_GRAVITY, xx, yy+8 );
				}
			}
			catch(Exception e)
			{

			}

		}
	}
	/**
	 * Builds a fresh grid view on each call and shows it in KeyboardSettings.emojiPopup. Twenty
	 * buttons, A to T, hold sugg[0..count-1]. More than ten entries reveal a second row and double
	 * the height, and each button is key.width+width2 wide. sugg must hold at least count entries,
	 * because each case reads that many.
	 */
	@SuppressLint("WrongConstant")
	private void showSuggestionPopup(final Keyboard.Key key, int width, int width2,int count, String[] sugg) {
		try {
			
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 View view = inflater.inflate(R.layout.popup_suggestion_lay, null, false);
			 LinearLayout buttonLinear2= view.findViewById(R.id.popup_linear2);
			 // Example: with width2=10, count 12 drops width2 to 0 and shows the second row, while
			 // count 4 keeps it at 10 and hides the second row.
			 if(count > 10)
	         {
				 width2=width2-10;
	        	 buttonLinear2.setVisibility(View.VISIBLE);
	         }else
	         {
	        	 buttonLinear2.setVisibility(View.GONE);
	         }
			 // Height comes from a dimension resource, and the same LayoutParams object is shared
			 // by all twenty buttons.
			 LinearLayout.LayoutParams parms=new LinearLayout.LayoutParams(key.width+width2, (int) getResources().getDimension(2131165735));
			 buttonA = view.findViewById(R.id.buttona);
			 buttonB = view.findViewById(R.id.buttonb);
			 buttonC = view.findViewById(R.id.buttonc);
			 buttonD = view.findViewById(R.id.buttond);
			 buttonE = view.findViewById(R.id.buttone);
			 buttonF = view.findViewById(R.id.buttonf);
			 buttonG = view.findViewById(R.id.buttong);
			 buttonH = view.findViewById(R.id.buttonh);
			 buttonI = view.findViewById(R.id.buttoni);
			 buttonJ = view.findViewById(R.id.buttonj);
			 buttonK = view.findViewById(R.id.buttonk);
			 buttonL = view.findViewById(R.id.buttonl);
			 buttonM = view.findViewById(R.id.buttonm);
			 buttonN = view.findViewById(R.id.buttonn);
			 buttonO = view.findViewById(R.id.buttono);
			 buttonP = view.findViewById(R.id.buttonp);
			 buttonQ = view.findViewById(R.id.buttonq);
			 buttonR = view.findViewById(R.id.buttonr);
			 buttonS= view.findViewById(R.id.buttons);
			 buttonT = view.findViewById(R.id.buttont);
			
			 buttonA.setLayoutParams(parms);
			 buttonB.setLayoutParams(parms);
			 buttonC.setLayoutParams(parms);
			 buttonD.setLayoutParams(parms);
			 buttonE.setLayoutParams(parms);
			 buttonF.setLayoutParams(parms);
			 buttonG.setLayoutParams(parms);
			 buttonH.setLayoutParams(parms);
			 buttonI.setLayoutParams(parms);
			 buttonJ.setLayoutParams(parms);
			 buttonK.setLayoutParams(parms);
			 buttonL.setLayoutParams(parms);
			 buttonM.setLayoutParams(parms);
			 buttonN.setLayoutParams(parms);
			 buttonO.setLayoutParams(parms);
			 buttonP.setLayoutParams(parms);
			 buttonQ.setLayoutParams(parms);
			 buttonR.setLayoutParams(parms);
			 buttonS.setLayoutParams(parms);
			 buttonT.setLayoutParams(parms);
			
			 // The single normalKeyBg instance becomes the background of every button, and onDraw
			 // also re-bounds and draws that same instance for ordinary keys. setBackground exists
			 // from Jelly Bean, and the older setBackgroundDrawable covers earlier releases.
			 if(normalKeyBg!=null){
				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					buttonA.setBackground(normalKeyBg);
					buttonB.setBackground(normalKeyBg);
					buttonC.setBackground(normalKeyBg);
					buttonD.setBackground(normalKeyBg);
					buttonE.setBackground(normalKeyBg);
					buttonF.setBackground(normalKeyBg);
					buttonG.setBackground(normalKeyBg);
					buttonH.setBackground(normalKeyBg);
					buttonI.setBackground(normalKeyBg);
					buttonJ.setBackground(normalKeyBg);
					buttonK.setBackground(normalKeyBg);
					buttonL.setBackground(normalKeyBg);
					buttonM.setBackground(normalKeyBg);
					buttonN.setBackground(normalKeyBg);
					buttonO.setBackground(normalKeyBg);
					buttonP.setBackground(normalKeyBg);
					buttonQ.setBackground(normalKeyBg);
					buttonR.setBackground(normalKeyBg);
					buttonS.setBackground(normalKeyBg);
					buttonT.setBackground(normalKeyBg);
					}else
						{
						buttonA.setBackgroundDrawable(normalKeyBg);
						buttonB.setBackgroundDrawable(normalKeyBg);
						buttonC.setBackgroundDrawable(normalKeyBg);
						buttonD.setBackgroundDrawable(normalKeyBg);
						buttonE.setBackgroundDrawable(normalKeyBg);
						buttonF.setBackgroundDrawable(normalKeyBg);
						buttonG.setBackgroundDrawable(normalKeyBg);
						buttonH.setBackgroundDrawable(normalKeyBg);
						buttonI.setBackgroundDrawable(normalKeyBg);
						buttonJ.setBackgroundDrawable(normalKeyBg);
						buttonK.setBackgroundDrawable(normalKeyBg);
						buttonL.setBackgroundDrawable(normalKeyBg);
						buttonM.setBackgroundDrawable(normalKeyBg);
						buttonN.setBackgroundDrawable(normalKeyBg);
						buttonO.setBackgroundDrawable(normalKeyBg);
						buttonP.setBackgroundDrawable(normalKeyBg);
						buttonQ.setBackgroundDrawable(normalKeyBg);
						buttonR.setBackgroundDrawable(normalKeyBg);
						buttonS.setBackgroundDrawable(normalKeyBg);
						buttonT.setBackgroundDrawable(normalKeyBg);
				 }

			 }
				buttonA.setTextColor(textColor);
				buttonB.setTextColor(textColor);
				buttonC.setTextColor(textColor);
				buttonD.setTextColor(textColor);
				buttonE.setTextColor(textColor);
				buttonF.setTextColor(textColor);
				buttonG.setTextColor(textColor);
				buttonH.setTextColor(textColor);
				buttonI.setTextColor(textColor);
				buttonJ.setTextColor(textColor);
				buttonK.setTextColor(textColor);
				buttonL.setTextColor(textColor);
				buttonM.setTextColor(textColor);
				buttonN.setTextColor(textColor);
				buttonO.setTextColor(textColor);
				buttonP.setTextColor(textColor);
				buttonQ.setTextColor(textColor);
				buttonR.setTextColor(textColor);
				buttonS.setTextColor(textColor);
				buttonT.setTextColor(textColor);
			
			 // Case n fills the first n buttons from sugg in order, shows them, and hides the
			 // remaining 20-n. A count of 0 or more than 20 reaches default, which leaves every
			 // button as inflated with no suggestion text.
			 switch (count) {
			
			case 1:

				buttonA.setText(sugg[0]);
			
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.GONE);
				buttonC.setVisibility(View.GONE);
				buttonD.setVisibility(View.GONE);
				buttonE.setVisibility(View.GONE);
				buttonF.setVisibility(View.GONE);
				buttonG.setVisibility(View.GONE);
				buttonH.setVisibility(View.GONE);
				buttonI.setVisibility(View.GONE);
				buttonJ.setVisibility(View.GONE);
				buttonK.setVisibility(View.GONE);
				buttonL.setVisibility(View.GONE);
				buttonM.setVisibility(View.GONE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;

			case 2:

				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.GONE);
				buttonD.setVisibility(View.GONE);
				buttonE.setVisibility(View.GONE);
				buttonF.setVisibility(View.GONE);
				buttonG.setVisibility(View.GONE);
				buttonH.setVisibility(View.GONE);
				buttonI.setVisibility(View.GONE);
				buttonJ.setVisibility(View.GONE);
				buttonK.setVisibility(View.GONE);
				buttonL.setVisibility(View.GONE);
				buttonM.setVisibility(View.GONE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;
			case 3:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.GONE);
				buttonE.setVisibility(View.GONE);
				buttonF.setVisibility(View.GONE);
				buttonG.setVisibility(View.GONE);
				buttonH.setVisibility(View.GONE);
				buttonI.setVisibility(View.GONE);
				buttonJ.setVisibility(View.GONE);
				buttonK.setVisibility(View.GONE);
				buttonL.setVisibility(View.GONE);
				buttonM.setVisibility(View.GONE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);

				break;
			case 4:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.GONE);
				buttonF.setVisibility(View.GONE);
				buttonG.setVisibility(View.GONE);
				buttonH.setVisibility(View.GONE);
				buttonI.setVisibility(View.GONE);
				buttonJ.setVisibility(View.GONE);
				buttonK.setVisibility(View.GONE);
				buttonL.setVisibility(View.GONE);
				buttonM.setVisibility(View.GONE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);

				break;
			case 5:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.GONE);
				buttonG.setVisibility(View.GONE);
				buttonH.setVisibility(View.GONE);
				buttonI.setVisibility(View.GONE);
				buttonJ.setVisibility(View.GONE);
				buttonK.setVisibility(View.GONE);
				buttonL.setVisibility(View.GONE);
				buttonM.setVisibility(View.GONE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);

				break;
			case 6:

				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.GONE);
				buttonH.setVisibility(View.GONE);
				buttonI.setVisibility(View.GONE);
				buttonJ.setVisibility(View.GONE);
				buttonK.setVisibility(View.GONE);
				buttonL.setVisibility(View.GONE);
				buttonM.setVisibility(View.GONE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);

				break;
			case 7:

				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.GONE);
				buttonI.setVisibility(View.GONE);
				buttonJ.setVisibility(View.GONE);
				buttonK.setVisibility(View.GONE);
				buttonL.setVisibility(View.GONE);
				buttonM.setVisibility(View.GONE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;
			case 8:

				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.GONE);
				buttonJ.setVisibility(View.GONE);
				buttonK.setVisibility(View.GONE);
				buttonL.setVisibility(View.GONE);
				buttonM.setVisibility(View.GONE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);

				break;
			case 9:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);
				buttonI.setText(sugg[8]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.VISIBLE);
				buttonJ.setVisibility(View.GONE);
				buttonK.setVisibility(View.GONE);
				buttonL.setVisibility(View.GONE);
				buttonM.setVisibility(View.GONE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;
			case 10:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);
				buttonI.setText(sugg[8]);
				buttonJ.setText(sugg[9]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.VISIBLE);
				buttonJ.setVisibility(View.VISIBLE);
				buttonK.setVisibility(View.GONE);
				buttonL.setVisibility(View.GONE);
				buttonM.setVisibility(View.GONE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;
			case 11:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);
				buttonI.setText(sugg[8]);
				buttonJ.setText(sugg[9]);
				buttonK.setText(sugg[10]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.VISIBLE);
				buttonJ.setVisibility(View.VISIBLE);
				buttonK.setVisibility(View.VISIBLE);
				buttonL.setVisibility(View.GONE);
				buttonM.setVisibility(View.GONE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;

			case 12:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);
				buttonI.setText(sugg[8]);
				buttonJ.setText(sugg[9]);
				buttonK.setText(sugg[10]);
				buttonL.setText(sugg[11]);
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.VISIBLE);
				buttonJ.setVisibility(View.VISIBLE);
				buttonK.setVisibility(View.VISIBLE);
				buttonL.setVisibility(View.VISIBLE);
				buttonM.setVisibility(View.GONE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;
			case 13:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);
				buttonI.setText(sugg[8]);
				buttonJ.setText(sugg[9]);
				buttonK.setText(sugg[10]);
				buttonL.setText(sugg[11]);
				buttonM.setText(sugg[12]);
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.VISIBLE);
				buttonJ.setVisibility(View.VISIBLE);
				buttonK.setVisibility(View.VISIBLE);
				buttonL.setVisibility(View.VISIBLE);
				buttonM.setVisibility(View.VISIBLE);
				buttonN.setVisibility(View.GONE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;
			case 14:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);
				buttonI.setText(sugg[8]);
				buttonJ.setText(sugg[9]);
				buttonK.setText(sugg[10]);
				buttonL.setText(sugg[11]);
				buttonM.setText(sugg[12]);
				buttonN.setText(sugg[13]);
				
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.VISIBLE);
				buttonJ.setVisibility(View.VISIBLE);
				buttonK.setVisibility(View.VISIBLE);
				buttonL.setVisibility(View.VISIBLE);
				buttonM.setVisibility(View.VISIBLE);
				buttonN.setVisibility(View.VISIBLE);
				buttonO.setVisibility(View.GONE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;
			case 15:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);
				buttonI.setText(sugg[8]);
				buttonJ.setText(sugg[9]);
				buttonK.setText(sugg[10]);
				buttonL.setText(sugg[11]);
				buttonM.setText(sugg[12]);
				buttonN.setText(sugg[13]);
				buttonO.setText(sugg[14]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.VISIBLE);
				buttonJ.setVisibility(View.VISIBLE);
				buttonK.setVisibility(View.VISIBLE);
				buttonL.setVisibility(View.VISIBLE);
				buttonM.setVisibility(View.VISIBLE);
				buttonN.setVisibility(View.VISIBLE);
				buttonO.setVisibility(View.VISIBLE);
				buttonP.setVisibility(View.GONE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;
			case 16:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);
				buttonI.setText(sugg[8]);
				buttonJ.setText(sugg[9]);
				buttonK.setText(sugg[10]);
				buttonL.setText(sugg[11]);
				buttonM.setText(sugg[12]);
				buttonN.setText(sugg[13]);
				buttonO.setText(sugg[14]);
				buttonP.setText(sugg[15]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.VISIBLE);
				buttonJ.setVisibility(View.VISIBLE);
				buttonK.setVisibility(View.VISIBLE);
				buttonL.setVisibility(View.VISIBLE);
				buttonM.setVisibility(View.VISIBLE);
				buttonN.setVisibility(View.VISIBLE);
				buttonO.setVisibility(View.VISIBLE);
				buttonP.setVisibility(View.VISIBLE);
				buttonQ.setVisibility(View.GONE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;
			case 17:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);
				buttonI.setText(sugg[8]);
				buttonJ.setText(sugg[9]);
				buttonK.setText(sugg[10]);
				buttonL.setText(sugg[11]);
				buttonM.setText(sugg[12]);
				buttonN.setText(sugg[13]);
				buttonO.setText(sugg[14]);
				buttonP.setText(sugg[15]);
				buttonQ.setText(sugg[16]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.VISIBLE);
				buttonJ.setVisibility(View.VISIBLE);
				buttonK.setVisibility(View.VISIBLE);
				buttonL.setVisibility(View.VISIBLE);
				buttonM.setVisibility(View.VISIBLE);
				buttonN.setVisibility(View.VISIBLE);
				buttonO.setVisibility(View.VISIBLE);
				buttonP.setVisibility(View.VISIBLE);
				buttonQ.setVisibility(View.VISIBLE);
				buttonR.setVisibility(View.GONE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;
			case 18:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);
				buttonI.setText(sugg[8]);
				buttonJ.setText(sugg[9]);
				buttonK.setText(sugg[10]);
				buttonL.setText(sugg[11]);
				buttonM.setText(sugg[12]);
				buttonN.setText(sugg[13]);
				buttonO.setText(sugg[14]);
				buttonP.setText(sugg[15]);
				buttonQ.setText(sugg[16]);
				buttonR.setText(sugg[17]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.VISIBLE);
				buttonJ.setVisibility(View.VISIBLE);
				buttonK.setVisibility(View.VISIBLE);
				buttonL.setVisibility(View.VISIBLE);
				buttonM.setVisibility(View.VISIBLE);
				buttonN.setVisibility(View.VISIBLE);
				buttonO.setVisibility(View.VISIBLE);
				buttonP.setVisibility(View.VISIBLE);
				buttonQ.setVisibility(View.VISIBLE);
				buttonR.setVisibility(View.VISIBLE);
				buttonS.setVisibility(View.GONE);
				buttonT.setVisibility(View.GONE);
				break;
			case 19:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);
				buttonI.setText(sugg[8]);
				buttonJ.setText(sugg[9]);
				buttonK.setText(sugg[10]);
				buttonL.setText(sugg[11]);
				buttonM.setText(sugg[12]);
				buttonN.setText(sugg[13]);
				buttonO.setText(sugg[14]);
				buttonP.setText(sugg[15]);
				buttonQ.setText(sugg[16]);
				buttonR.setText(sugg[17]);
				buttonS.setText(sugg[18]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.VISIBLE);
				buttonJ.setVisibility(View.VISIBLE);
				buttonK.setVisibility(View.VISIBLE);
				buttonL.setVisibility(View.VISIBLE);
				buttonM.setVisibility(View.VISIBLE);
				buttonN.setVisibility(View.VISIBLE);
				buttonO.setVisibility(View.VISIBLE);
				buttonP.setVisibility(View.VISIBLE);
				buttonQ.setVisibility(View.VISIBLE);
				buttonR.setVisibility(View.VISIBLE);
				buttonS.setVisibility(View.VISIBLE);
				buttonT.setVisibility(View.GONE);
				break;
			case 20:
				buttonA.setText(sugg[0]);
				buttonB.setText(sugg[1]);
				buttonC.setText(sugg[2]);
				buttonD.setText(sugg[3]);
				buttonE.setText(sugg[4]);
				buttonF.setText(sugg[5]);
				buttonG.setText(sugg[6]);
				buttonH.setText(sugg[7]);
				buttonI.setText(sugg[8]);
				buttonJ.setText(sugg[9]);
				buttonK.setText(sugg[10]);
				buttonL.setText(sugg[11]);
				buttonM.setText(sugg[12]);
				buttonN.setText(sugg[13]);
				buttonO.setText(sugg[14]);
				buttonP.setText(sugg[15]);
				buttonQ.setText(sugg[16]);
				buttonR.setText(sugg[17]);
				buttonS.setText(sugg[18]);
				buttonT.setText(sugg[19]);

				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				buttonC.setVisibility(View.VISIBLE);
				buttonD.setVisibility(View.VISIBLE);
				buttonE.setVisibility(View.VISIBLE);
				buttonF.setVisibility(View.VISIBLE);
				buttonG.setVisibility(View.VISIBLE);
				buttonH.setVisibility(View.VISIBLE);
				buttonI.setVisibility(View.VISIBLE);
				buttonJ.setVisibility(View.VISIBLE);
				buttonK.setVisibility(View.VISIBLE);
				buttonL.setVisibility(View.VISIBLE);
				buttonM.setVisibility(View.VISIBLE);
				buttonN.setVisibility(View.VISIBLE);
				buttonO.setVisibility(View.VISIBLE);
				buttonP.setVisibility(View.VISIBLE);
				buttonQ.setVisibility(View.VISIBLE);
				buttonR.setVisibility(View.VISIBLE);
				buttonS.setVisibility(View.VISIBLE);
				buttonT.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}

			// Each tap commits the button's text with newCursorPosition 1, so the cursor ends up
			// after it, and then calls handleKeyCommit, which also dismisses the grid.
			// previewKeyCode must have stored an InputConnection before any button is tapped.
			buttonA.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonA.getText()+"", 1);
					 // handleKeyCommit passes the long-pressed key's primary code on to the
					 // service, not the character that was chosen.
					 handleKeyCommit(key);

					// The grid is already dismissed inside handleKeyCommit, so this call finds it
					// hidden and does nothing more.
					dismissSuggestionPopup();
				}

			});
			
			buttonB.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonB.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonC.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonC.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonD.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonD.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonE.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonE.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonF.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonF.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonG.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonG.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonH.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonH.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonI.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonI.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonJ.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonJ.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonK.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonK.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonL.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonL.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonM.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonM.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonN.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonN.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonO.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonO.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonP.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonP.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonQ.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonQ.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonR.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonR.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonS.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonS.getText()+"", 1);
					 handleKeyCommit(key);
				}

			});
			
			buttonT.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 inputConnection.commitText(buttonT.getText()+"", 1);
					 // Repeats handleKeyCommit's service call and dismissal inline for the last
					 // button.
					 if(( KeyboardSettings.suggestionEnabled && KeypadKIME.allowRefresh))
	       				 ((KeypadKIME)KeypadKIME.serviceInstance).handleCharInput(key.codes[0],false,null,false);

					dismissSuggestionPopup();

				}

			});

			// The grid reuses the shared emojiPopup window and replaces whatever content it held
			// before.
			KeyboardSettings.emojiPopup.setContentView(view);
			if(count>10){
				KeyboardSettings.emojiPopup.setHeight((int) getResources().getDimension(2131165735)*2);
				}else{
				KeyboardSettings.emojiPopup.setHeight((int) getResources().getDimension(2131165735));
				}
			// Example: key.width 90, width2 10 and count 4 give a 400-pixel-wide popup. With count
			// 12, width2 drops to 0, so the popup is 90*12=1080 pixels wide and two rows tall.
			KeyboardSettings.emojiPopup.setWidth((key.width+width2)*count);
			// Opens at the last preview position, so callers that compute a preview first
			// (showKeyPreview or showLongPressPopup) decide where the grid appears.
			KeyboardSettings.emojiPopup.showAtLocation(this, Gravity.NO_GRAVITY, previewX,previewY );

		} catch (Exception e) {

		}

	}

	/**
	 * Shows keyIndex in both the long-press popup and the key preview, styled the same way. The
	 * cast turns the char into its text through string concatenation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showLongPressPreview(Keyboard.Key popupKey, char keyIndex) {
		Log.w("msg","showLongPressPreviewPopup=="+keyIndex);

		KeyboardSettings.suggestionText.setText(keyIndex+"");
		KeyboardSettings.previewText.setText(keyIndex+"");

		// The same language set as showKeyLabelPreview, which equals isSymbolMode's languages plus
		// 43. A change here should be mirrored there. These languages get the custom typeface
		// (which may still be null) and the hintColorCode colour, and the rest get bold default
		// text in their existing colour.
		if(KeyboardSettings.currentLanguage == 0 ||
						KeyboardSettings.currentLanguage == 1 ||
						KeyboardSettings.currentLanguage == 2 ||
						KeyboardSettings.currentLanguage == 5 ||
						KeyboardSettings.currentLanguage == 6 ||
						KeyboardSettings.currentLanguage == 7 ||
						KeyboardSettings.currentLanguage == 8 ||
						KeyboardSettings.currentLanguage == 9 ||
						KeyboardSettings.currentLanguage == 10 ||
						KeyboardSettings.currentLanguage == 11 ||
						KeyboardSettings.currentLanguage == 12 ||
						KeyboardSettings.currentLanguage == 18 ||
						KeyboardSettings.currentLanguage == 19 ||
						KeyboardSettings.currentLanguage == 20 ||
						KeyboardSettings.currentLanguage == 24 ||
						KeyboardSettings.currentLanguage == 25 ||
						KeyboardSettings.currentLanguage == 26 ||
						KeyboardSettings.currentLanguage == 28 ||
						KeyboardSettings.currentLanguage == 29 ||
						KeyboardSettings.currentLanguage == 30 ||
						KeyboardSettings.currentLanguage == 33 ||
						KeyboardSettings.currentLanguage == 43 ||
				        KeyboardSettings.currentLanguage == 34 ||
						KeyboardSettings.currentLanguage == 35 ||
						KeyboardSettings.currentLanguage == 36 ||
						KeyboardSettings.currentLanguage == 42 ||
						KeyboardSettings.currentLanguage == 47 ||
						KeyboardSettings.currentLanguage == 48 )

		{
			KeyboardSettings.suggestionText.setTypeface(typeface);
			KeyboardSettings.previewText.setTypeface(typeface);
			
			// Default 0 is a fully transparent colour int, so the text is invisible until
			// hintColorCode is stored.
			KeyboardSettings.suggestionText.setTextColor(prefs.getInt("hintColorCode",  0));
			KeyboardSettings.previewText.setTextColor(prefs.getInt("hintColorCode",  0));

		}
		else
		{
			KeyboardSettings.suggestionText.setTypeface(Typeface.DEFAULT_BOLD);
			KeyboardSettings.previewText.setTypeface(Typeface.DEFAULT_BOLD);

		}

		// Both popups use the key's own size with zero offsets, so they overlap exactly above the
		// key.
		showLongPressPopup(KeyboardSettings.suggestionText, popupKey, 0, 0);
		showKeyPreview(KeyboardSettings.previewText, popupKey, 0, 0);

	}

	/**
	 * Same geometry as showLongPressPopup, but it drives KeyboardSettings.wordPopup. Example:
	 * key.x=40, key.y=200, height=120 and offsets 0 give a popup at (40, 80) relative to the view,
	 * which then shifts by windowLocation and by 8 pixels down.
	 */
	@SuppressLint("WrongConstant")
	private void showKeyPreview(final TextView layout, final Keyboard.Key popupKey, int yOffset, int xOffset) {

		if(popupKey != null){
			
			layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int popupWidth = popupKey.width+xOffset;
			Log.w("msg"," showKey popupWidth--------------"+ popupWidth);
			int popupHeight = popupKey.height+yOffset;
			Log.w("msg"," showKey popupHeight--------------"+ popupHeight);
			final  int popupPreviewX = popupKey.x - (popupWidth - popupKey.width)/2;
			int popupPreviewY = popupKey.y - popupHeight+popupOffsetY;
			Log.w("msg"," showKey popupPreviewX--------------"+ popupPreviewX);
			Log.w("msg"," showKey popupPreviewY--------------"+ popupPreviewY);
			if (windowLocation == null) {
				windowLocation = new int[2];
				getLocationInWindow(windowLocation);
				windowLocation[0] += offsetX;
				windowLocation[1] += offsetY;
				int[] location = new int[2];
				getLocationOnScreen(location);
			}
			final int x = popupPreviewX + windowLocation[0];
			final int y = popupPreviewY + windowLocation[1];
			previewX = x;
			previewY  = y;
			try{
				// Moving a popup that is already showing schedules no new dismissal, so the timer
				// started when it first appeared still hides it.
				if(KeyboardSettings.wordPopup.isShowing()) {
					Log.w("msg"," showKey popupPreviewX 1--------------"+ x);
					KeyboardSettings.wordPopup.update(x, y+8  , popupWidth, popupHeight);

				}else {
					KeyboardSettings.wordPopup.setWidth(popupWidth);
					KeyboardSettings.wordPopup.setHeight(popupHeight);

					KeyboardSettings.wordPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, y+8 );
					// A popup that was newly shown is hidden after 400 ms, on a Handler bound to
					// the calling thread.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissKeyPreview(1);
						}
					}, 400);

				}
			}
			catch(Exception e)
			{

			}

		}
	}

	/**
	 * count is only written to the log and tells which caller asked for the dismissal. The
	 * keyboard is redrawn either way so pressed-key states refresh.
	 */
	public void dismissKeyPreview(int count){
		Log.w("msg","dismissPreviewPopUp "+ count);
		try{
			
			if(KeyboardSettings.wordPopup.isShowing()) {

				KeyboardSettings.wordPopup.dismiss();
			}

		}catch(Exception e)
		{
			e.printStackTrace();

		}

		invalidateAllKeys();
	}
	/**
	 * Hides the long-press popup if it is showing, swallows errors (for example, a popup that was
	 * never created) and redraws all keys.
	 */
	public void dismissLongPressPopup(){
		
		 try{
				
				if(KeyboardSettings.suggestionPopup.isShowing()) {
					
					KeyboardSettings.suggestionPopup.dismiss();
				}
			
			}catch(Exception e)
			{
			
			}

		invalidateAllKeys();
	}
	/**
	 * Unlike the other two dismiss methods, this one does not redraw the keyboard.
	 */
	public void dismissSuggestionPopup(){
		Log.w("msg","");

		try{
			if(KeyboardSettings.emojiPopup.isShowing()) {
				
				KeyboardSettings.emojiPopup.dismiss();
			}
		
		}catch(Exception e)
		{
		
		}
	
	}

	/**
	 * When suggestions are enabled and KeypadKIME.allowRefresh is set, passes the key's primary
	 * code to the running service's handleCharInput. The cast assumes KeypadKIME.serviceInstance
	 * is a KeypadKIME. The grid is dismissed in every case.
	 */
	public void handleKeyCommit(Keyboard.Key popupKey)
	 {

		if(( KeyboardSettings.suggestionEnabled && KeypadKIME.allowRefresh))
		 ((KeypadKIME)KeypadKIME.serviceInstance).handleCharInput(popupKey.codes[0],false,null,false);
		dismissSuggestionPopup();
		
	   }

	/**
	 * Re-reads density-dependent offsets and preferences, then reconfigures the three paints and
	 * redraws. It assigns prefs, which onDraw, the popup initializers and onTouchEvent all read,
	 * so it has to run before any of them.
	 */
	public void reloadSettings()
	{
		int densityDpi=getResources().getDisplayMetrics().densityDpi;

		// Densities not listed here (for example 400) leave keyOffsetX and keyOffsetY at their
		// previous values, and only 440, 480 and 640 set touchOffsetY. Example: 480 in portrait
		// sets touchOffsetY to 120 and both key offsets to 2 dp converted to pixels.
		switch (densityDpi) {
		case 240:

			keyOffsetX = 0;
			keyOffsetY=0;
	        break;
        case 120:

      	   keyOffsetX = 0;
      	   keyOffsetY=0;
	        break;
        case 160:

      	   keyOffsetX = 0;
      	   keyOffsetY=0;
	        break;
		case 320:

            keyOffsetY = 0;
            if(!KeypadKIME.isLandscape)
			keyOffsetX=KeyboardSettings.dpToPx(getContext(), 1);
			else
			keyOffsetX=KeyboardSettings.dpToPx(getContext(), 2);

			break;

		case 420:
            keyOffsetY = 0;
            if(!KeypadKIME.isLandscape)
			keyOffsetX=-KeyboardSettings.dpToPx(getContext(), 2);
            else
		      keyOffsetX=-KeyboardSettings.dpToPx(getContext(), 4);
	        
	        break;
	        
		case 440:
            keyOffsetY = 0;
            touchOffsetY = 120;
            if(!KeypadKIME.isLandscape)
			keyOffsetX=-KeyboardSettings.dpToPx(getContext(), 1);
            else
            keyOffsetX=-KeyboardSettings.dpToPx(getContext(), 12);
			break;

		case 480:
            touchOffsetY = 120;
            if(!KeypadKIME.isLandscape) {
                keyOffsetY = KeyboardSettings.dpToPx(getContext(), 2);
                keyOffsetX = KeyboardSettings.dpToPx(getContext(), 2);
            }else
            {
            	 keyOffsetY = KeyboardSettings.dpToPx(getContext(), 15);
            	 keyOffsetX = KeyboardSettings.dpToPx(getContext(), 25);

			}

				break;
				
		case 640:
			touchOffsetY = 160;
            if(!KeypadKIME.isLandscape) {
                keyOffsetY = KeyboardSettings.dpToPx(getContext(), 15);
                keyOffsetX = KeyboardSettings.dpToPx(getContext(), 15);
            }else
            {
            	keyOffsetY = KeyboardSettings.dpToPx(getContext(), 20);
            	keyOffsetX = KeyboardSettings.dpToPx(getContext(), 30);
			
            }
            // the large screen check below applies to 640 dpi as well
		default:

			final DisplayMetrics metrics = getResources().getDisplayMetrics();
	        int w = metrics.widthPixels;
	        int h = metrics.heightPixels;
	        
	        // Screens wider than 1000 and taller than 1900 pixels, with an extended language, get
	        // keyOffsetX of -10 dp, which overrides the value the 640 case set.
	        if(w>1000&&h>1900 && KeyboardSettings.isExtendedLanguage())
	        {
				keyOffsetX = -KeyboardSettings.dpToPx(getContext(), 10);
	        	
	        }
			break;
		}

		// Assigned here, before the preference reads below.
		prefs = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
		// Previews default to on when the preference is absent.
		KeyboardSettings.prevEnabled = prefs.getBoolean("prevEnable", true);
		// Defaults to -1, opaque white, when no colour is stored.
		textColor = prefs.getInt("textColorCode", -1);

		// Adds a shadow with the stored radius, offset 2 pixels right and down. Nothing in this
		// method removes it again, so turning the preference off does not clear a shadow already
		// set on labelPaint.
		if(prefs.getBoolean("text_shadow_main", false)) {

			labelPaint.setShadowLayer(
					prefs.getInt("text_shadow_value", 0),
					2, 2,
					getResources().getColor(R.color.diy_setting_text_shadow_color)
			);
		}

		// Handling by value: empty or containing "Default" uses the system font. The literal
		// "null" changes nothing inside the try. A bare file name is resolved against
		// StoragePaths.getFontDefPath(), and a value containing "/" is used as a path.
		String fontPath = prefs.getString("font_path", "");

		try
		{
			if(fontPath.equals("Default") || fontPath.contains("Default") || fontPath.equals(""))

	        {
				
				hintPaint.setTypeface(Typeface.DEFAULT);
			    labelPaint.setTypeface(Typeface.DEFAULT);
				
	        }
			
			else
			{
				if(!fontPath.equals("null"))
				{
		
					String inputFontPath = fontPath;
					if(!inputFontPath.contains("/"))
					inputFontPath=StoragePaths.getFontDefPath()+inputFontPath;
					
					// A missing or unreadable file throws here. The catch below then gives both
					// paints the default typeface, and the typeface field keeps its earlier value.
					typeface = Typeface.createFromFile(new File(inputFontPath));
			
					hintPaint.setTypeface(typeface);
				    labelPaint.setTypeface(typeface);

					largeTextPaint.setTextAlign(Paint.Align.CENTER);
					// Large text is 15 pixels above the dimension resource.
					largeTextPaint.setTextSize(getResources().getDimension(2131165451) + 15);
					largeTextPaint.setAntiAlias(true);
					largeTextPaint.setColor(textColor);
					largeTextPaint.setStrokeWidth(1);
					largeTextPaint.setStyle(Paint.Style.FILL);
					largeTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "arcon_rounded_regular.otf"));

					hintPaint.setTextAlign(Paint.Align.CENTER);
					// Integer division: a keypadTextSize of 15 adds 7 pixels to the resource size.
					hintPaint.setTextSize(getResources().getDimension(2131165448) + KeyboardSettings.keypadTextSize/2);
					hintPaint.setAntiAlias(true);
					hintPaint.setColor(textColor);
					hintPaint.setStrokeWidth(1);
					hintPaint.setStyle(Paint.Style.FILL);

					labelPaint.setTextAlign(Paint.Align.CENTER);
					labelPaint.setColor(textColor);
					labelPaint.setStyle(Paint.Style.FILL);
					labelPaint.setAntiAlias(true);

					// Only currentLanguage 0 passes this test. For it, the vibration and
					// key-pressed flags are cleared and swipe is switched off, but the
					// unconditional assignment at the end of this method sets swipeEnabled again.
					if (KeyboardSettings.currentLanguage == 0 && KeyboardSettings.currentLanguage != 1 && KeyboardSettings.currentLanguage != 2) {
						KeyboardSettings.vibrationOn = false;
						KeyboardSettings.isKeyPressed = false;
						swipeEnabled = false;
					}
					else
					{
						swipeEnabled = KeyboardSettings.isLoaded;
					}
					invalidate();
				}
			}
		}
		
		 catch(Exception e)
         {
			
			hintPaint.setTypeface(Typeface.DEFAULT);
		    labelPaint.setTypeface(Typeface.DEFAULT);
			
         }
		
		// Runs on every path, including the default-font and failure paths, so sizes, colours and
		// alignment are always set, even when the branch above already set them.
		largeTextPaint.setTextAlign(Paint.Align.CENTER);
		largeTextPaint.setTextSize(getResources().getDimension(2131165451) + 15);
		largeTextPaint.setAntiAlias(true);
		largeTextPaint.setColor(textColor);
		largeTextPaint.setStrokeWidth(1);
		largeTextPaint.setStyle(Paint.Style.FILL);
		largeTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "arcon_rounded_regular.otf"));
		
		hintPaint.setTextAlign(Paint.Align.CENTER);
		hintPaint.setTextSize(getResources().getDimension(2131165448) + KeyboardSettings.keypadTextSize/2);
		hintPaint.setAntiAlias(true);
		hintPaint.setColor(textColor);
		hintPaint.setStrokeWidth(1);
		hintPaint.setStyle(Paint.Style.FILL);
		
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setColor(textColor);
		labelPaint.setStyle(Paint.Style.FILL);
		labelPaint.setAntiAlias(true);

		// Swipe availability follows KeyboardSettings.isLoaded after every reload.
		swipeEnabled = KeyboardSettings.isLoaded;

		invalidate();
	}

	/**
	 * Lets KeyboardView draw first, then paints over every key in two passes per key. The first
	 * switch picks and draws a background, and the second draws icons or label, hint and position
	 * caching. Drawing ends with the swipe trail. prefs and getKeyboard() must be non-null by now.
	 */
	@Override
	@SuppressLint("DefaultLocale")
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Colour and text size are re-read from shared state on every frame, so changes take
		// effect on the next redraw.
		textColor = KeyboardSettings.textColorCode;

		KeyboardSettings.keypadTextSize = prefs.getInt("keypadtextSize",  14);

		// Example: keypadTextSize 14 adds 7 pixels to the hint size resource.
		hintPaint.setTextSize(getResources().getDimension(2131165448)+ KeyboardSettings.keypadTextSize/2);

		hintPaint.setAntiAlias(true);
		hintPaint.setColor(textColor);
		hintPaint.setStrokeWidth(1);
		hintPaint.setStyle(Paint.Style.FILL);

		keys = null;
	  	keys = getKeyboard().getKeys();
		allKeys = getKeyboard().getKeys();

	// hintIndex counts keys that reach the second switch's default branch and indexes the hint
	// arrays. index counts selectable keys and indexes keyXs/keyYs.
	int hintIndex = 0, index = 0;
	for (Keyboard.Key key : keys)
	{

	    // Background picked by the first switch and drawn after it. Some branches draw directly
	    // and leave it null. For ordinary keys the unpressed drawable is drawn at once and the
	    // pressed one is assigned here, so either way exactly one is drawn.
	    NinePatchDrawable keyByKeyCode = null;

		switch (key.codes[0])
		{

		case -978903:
		{
			specialKeyBg.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
			specialKeyBgPressed.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
			keyByKeyCode =key.pressed ? specialKeyBgPressed : specialKeyBg;
			break;
		}

		// setTint changes the shared specialKeyBg instance, so the tint stays on every key that
		// later uses it, in this frame and in later ones.
		case -2264:
		{
			// blue tint
			specialKeyBg.setTint(-16776961);
			specialKeyBg.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
			specialKeyBgPressed.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
			keyByKeyCode =key.pressed ? specialKeyBgPressed : specialKeyBg;
			break;
		}

		// This code, like -2255, -2253, -2251, -1763, -2831, -2830, -6003, -4 and -2, gets the
		// plain background and nothing else from this switch.
		case -2258:
		{
			plainKeyBg.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			plainKeyBgPressed.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			keyByKeyCode = key.pressed ? plainKeyBgPressed : plainKeyBg;
			break;
		}

		case -2255:
		{
			plainKeyBg.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			plainKeyBgPressed.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			keyByKeyCode = key.pressed ? plainKeyBgPressed : plainKeyBg;
			break;
		}

		case -2253:
		{
			plainKeyBg.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			plainKeyBgPressed.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			keyByKeyCode = key.pressed ? plainKeyBgPressed : plainKeyBg;
			break;
		}

		case -2251:
		{
			plainKeyBg.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			plainKeyBgPressed.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			keyByKeyCode = key.pressed ? plainKeyBgPressed : plainKeyBg;
			break;
		}

		case -1763:
		{
			plainKeyBg.setBounds(key.x, key.y,key.x+key.width,key.y + key.height);
			plainKeyBgPressed.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			keyByKeyCode = key.pressed ? plainKeyBgPressed : plainKeyBg;
			break;
		}

		// The space key's background and text are drawn here. The text is the KeyboardLangName
		// preference, "English (UK)" by default, between two arrow characters, centred by
		// hintPaint and 10 pixels below the key's middle. The second switch skips this key
		// completely.
		case 32:
		{
			Paint paint = new Paint();
			paint.setTextSize(30);
			paint.setAntiAlias(true);
			paint.setColor(textColor);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL);
			langKeyBg.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			langKeyBgPressed.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			(key.pressed ? langKeyBgPressed : langKeyBg).draw(canvas);
			canvas.drawText("\u25c2 " + prefs.getString("KeyboardLangName", "English (UK)") + " \u25b8",
					key.width / 2 + key.x, key.height / 2 + key.y + 10, hintPaint);
			break;
		}

		case -2831:
		{
			plainKeyBg.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			plainKeyBgPressed.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
			keyByKeyCode =key.pressed ? plainKeyBgPressed : plainKeyBg;
			break;
		}

		case -2830:
		{
			plainKeyBg.setBounds(key.x, key.y, key.x+key.width, key.y + key.height);
			plainKeyBgPressed.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			keyByKeyCode = key.pressed ? plainKeyBgPressed : plainKeyBg;
	    	break;
		}

		case -6003:
		{
			plainKeyBg.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
			plainKeyBgPressed.setBounds(key.x, key.y,key.x+key.width,key.y + key.height);
			keyByKeyCode = key.pressed ? plainKeyBgPressed : plainKeyBg;
			break;
		}
		
		// In any layout without exactly 20 keys this key gets the plain background. In a 20-key
		// layout, a "123" label gets the punctuation background when key 16 is also labelled
		// "123", and otherwise the plain one. key.label must be non-null on this path.
		case -6002:
		{
			if(keys.size()!=20){
				plainKeyBg.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
				plainKeyBgPressed.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
				keyByKeyCode =key.pressed ? plainKeyBgPressed : plainKeyBg ;
				break;
			}
			if(key.label.toString().equals("123") && keys.get(16).label.equals("123"))
			{
				try {
					punctNormalBg.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
					punctPressedBg.setBounds(key.x,key.y, key.x+key.width,key.y + key.height);
					(key.pressed ? punctPressedBg : punctNormalBg).draw(canvas);
				} catch (Exception e) {
					ErrorLog.log("", e);
				}
				break;
			}
			try {
				plainKeyBg.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
				plainKeyBgPressed.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
				(key.pressed ? plainKeyBgPressed : plainKeyBg).draw(canvas);
			} catch (Exception e) {
				ErrorLog.log("", e);
			}
			break;
		}

		// Delete (-5) and shift (-1) keys use the special background; their icons come from the
		// second switch.
		case -5:
		{
			specialKeyBg.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
			specialKeyBgPressed.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
			keyByKeyCode =key.pressed ? specialKeyBgPressed : specialKeyBg;
			break;
		}

		case -4:
		{
			plainKeyBg.setBounds(key.x, key.y, key.x+key.width, key.y + key.height);
			plainKeyBgPressed.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			keyByKeyCode = key.pressed ? plainKeyBgPressed : plainKeyBg;
	    	break;
		}

		case -2:
		{
			plainKeyBg.setBounds(key.x, key.y, key.x+key.width, key.y + key.height);
			plainKeyBgPressed.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
			keyByKeyCode = key.pressed ? plainKeyBgPressed : plainKeyBg;
	    	break;
		}

		case -1:
		{
			specialKeyBg.setBounds(key.x, key.y, key.x+key.width,key.y + key.height);
			specialKeyBgPressed.setBounds(key.x, key.y,key.x+key.width, key.y + key.height);
			keyByKeyCode =key.pressed ? specialKeyBgPressed : specialKeyBg;
			break;
		}

		default:
		{
			// A key without a label gets a background here only if its code is 432, and then the
			// ordinary key background.
			if (key.label == null)
			{
				if (key.codes[0] != 432)
					break;
				if (normalKeyBg == null || normalKeyBgPressed == null) {
					normalKeyBg = (NinePatchDrawable) context.getResources().getDrawable(2131233045);
					normalKeyBgPressed = (NinePatchDrawable) context.getResources().getDrawable(2131233044);
				}
				normalKeyBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
				normalKeyBgPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
				if (normalKeyBgPressed != null && normalKeyBg != null) {
					if (key.pressed)
						keyByKeyCode = normalKeyBgPressed;
					else
						normalKeyBg.draw(canvas);
				}
				break;
			}

			// In a 20-key layout with currentIndex 1, "-" gets the special background, "/" the
			// plain one, and every other label the ordinary one.
			if (KeyboardSettings.currentIndex == 1 && keys.size()==20) {

				if(!key.label.toString().equals("-") && !key.label.toString().equals("/")){

					if (normalKeyBg == null || normalKeyBgPressed == null) {
						normalKeyBg = (NinePatchDrawable) context.getResources().getDrawable(2131233045);
						normalKeyBgPressed = (NinePatchDrawable) context.getResources().getDrawable(2131233044);
					}
					normalKeyBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
					normalKeyBgPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
					if (normalKeyBgPressed != null && normalKeyBg != null) {
						if (key.pressed)
							keyByKeyCode = normalKeyBgPressed;
						else
							normalKeyBg.draw(canvas);
					}
					break;
				}
				boolean isDash = key.label.toString().equals("-");
				try {
					if (isDash) {
						specialKeyBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
						specialKeyBgPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
						(key.pressed ? specialKeyBgPressed : specialKeyBg).draw(canvas);
					} else {
						plainKeyBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
						plainKeyBgPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
						(key.pressed ? plainKeyBgPressed : plainKeyBg).draw(canvas);
					}
				} catch (Exception e) {
					ErrorLog.log("", e);
				}
				break;
			}

			// Layout-dependent cases. In a 20-key layout, "," gets the ordinary background. "*"
			// gets the ordinary one when key 7 is also "*", and the special one otherwise. "{",
			// "(" and the two other symbols get the special one. In other layouts "," gets the
			// punctuation background and the rest the ordinary one.
			if(key.label.toString().equals(",") || key.label.toString().equals("*") || key.label.toString().equals("{") || key.label.toString().equals("\u00a1") || key.label.toString().equals("(") || key.label.toString().equals("\u00a4"))
			{
				if (keys.size()==20)
				{

					if (key.label.toString().equals(","))
					{
						if (normalKeyBg != null && normalKeyBgPressed != null) {
							normalKeyBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
						} else {
							normalKeyBg  = (NinePatchDrawable) context.getResources().getDrawable(2131233045);
							normalKeyBgPressed  = (NinePatchDrawable) context.getResources().getDrawable(2131233044);
							normalKeyBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
						}
						normalKeyBgPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
						if(normalKeyBgPressed!=null && normalKeyBg!=null){
							if (key.pressed)
								keyByKeyCode = normalKeyBgPressed;
							else
								normalKeyBg.draw(canvas);
							break;
						}
					}

					// Always true in a 20-key layout, so keys.get(7) is in range.
					if (keys.size() > 7) {

						if (key.label.toString().equals("*") && keys.get(7).label.equals("*"))
						{
							if (normalKeyBg == null || normalKeyBgPressed == null) {
								normalKeyBg = (NinePatchDrawable) context.getResources().getDrawable(2131233045);
								normalKeyBgPressed = (NinePatchDrawable) context.getResources().getDrawable(2131233044);
							}
							normalKeyBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
							normalKeyBgPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
							if(normalKeyBgPressed!=null && normalKeyBg!=null){
								if (key.pressed)
									keyByKeyCode = normalKeyBgPressed;
								else
									normalKeyBg.draw(canvas);
								break;
							}
						}
						else if (key.label.toString().equals("*"))
						{
							try {
								specialKeyBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
								specialKeyBgPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
								(key.pressed ? specialKeyBgPressed : specialKeyBg).draw(canvas);
							} catch (Exception e) {
								ErrorLog.log("", e);
							}
							break;
						}
					}
					if (!key.label.toString().equals(","))
					{
						try {
							specialKeyBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
							specialKeyBgPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
							(key.pressed ? specialKeyBgPressed : specialKeyBg).draw(canvas);
						} catch (Exception e) {
							ErrorLog.log("", e);
						}
					}
					break;
				}

				if (!key.label.toString().equals(","))
				{
					if (normalKeyBg == null || normalKeyBgPressed == null) {
						normalKeyBg = (NinePatchDrawable) context.getResources().getDrawable(2131233045);
						normalKeyBgPressed = (NinePatchDrawable) context.getResources().getDrawable(2131233044);
					}
					normalKeyBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
					normalKeyBgPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
					if (normalKeyBgPressed != null && normalKeyBg != null) {
						if (key.pressed)
							keyByKeyCode = normalKeyBgPressed;
						else
							normalKeyBg.draw(canvas);
					}
					break;
				}
				try {
					punctNormalBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
					punctPressedBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
					(key.pressed ? punctPressedBg : punctNormalBg).draw(canvas);
				} catch (Exception e) {
					ErrorLog.log("", e);
				}
				break;
			}

			// These labels get the punctuation background in every layout and language.
			if(key.label.toString().equals(".") || key.label.toString().equals("\u2026") || key.label.toString().equals(".com") || key.label.toString().equals("sym"))
			{
				try {
					punctNormalBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
					punctPressedBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
					(key.pressed ? punctPressedBg : punctNormalBg).draw(canvas);
				} catch (Exception e) {
					ErrorLog.log("", e);
				}
				break;
			}

			int language = KeyboardSettings.currentLanguage;
			// For languages 31 and 58, these five code points get the punctuation background.
			if ((language == 31 || language == 58) &&
					(key.codes[0] == 12443
							|| key.codes[0] == 12444
							|| key.codes[0] == 12300
							|| key.codes[0] == 12301
							|| key.codes[0] == 65292))
			{
				try {
					punctNormalBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
					punctPressedBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
					(key.pressed ? punctPressedBg : punctNormalBg).draw(canvas);
				} catch (Exception e) {
					ErrorLog.log("", e);
				}
				break;
			}

			// Every remaining key gets the ordinary background, except code 12290 under language
			// 58, which falls through to the punctuation background below.
			if (language != 58 || key.codes[0] != 12290)
			{
				if (normalKeyBg == null || normalKeyBgPressed == null) {
					normalKeyBg = (NinePatchDrawable) context.getResources().getDrawable(2131233045);
					normalKeyBgPressed = (NinePatchDrawable) context.getResources().getDrawable(2131233044);
				}
				normalKeyBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
				normalKeyBgPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
				if (normalKeyBgPressed != null && normalKeyBg != null) {
					if (key.pressed)
						keyByKeyCode = normalKeyBgPressed;
					else
						normalKeyBg.draw(canvas);
				}
				break;
			}
			try {
				punctNormalBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
				punctPressedBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
				(key.pressed ? punctPressedBg : punctNormalBg).draw(canvas);
			} catch (Exception e) {
				ErrorLog.log("", e);
			}
			break;
		}
		}
		if (keyByKeyCode != null)
			keyByKeyCode.draw(canvas);

	// Second pass for the same key: icons for the special codes, and for everything else corner
	// hints, label text and position caching.
	int charCode= key.codes[0];

	switch (charCode) {

	case -978903:
		// Icon bounds start keyOffsetX/keyOffsetY before the key's corner. Example: key.x=10 with
		// keyOffsetX=3 puts the left edge at 7, and a negative offset moves it inside the key.
		shiftOnBg.setBounds(key.x-keyOffsetX, key.y-keyOffsetY, key.x + key.width, key.y + key.height);
		shiftOnBg.draw(canvas);
		break;
	case -2264:
		deleteBg.setBounds(key.x-keyOffsetX, key.y-keyOffsetY, key.x + key.width, key.y + key.height);
		deleteBg.draw(canvas);
		break;
	// The four alternate icons fill the key exactly, with no density offsets.
	case -2258:
		alternateBg4.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
		alternateBg4.draw(canvas);
		break;
	case -2255:
		alternateBg2.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
		alternateBg2.draw(canvas);
		break;
	case -2253:
		alternateBg1.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
		alternateBg1.draw(canvas);
		break;
	case -2251:
		alternateBg3.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
		alternateBg3.draw(canvas);
		break;

	case -1:
		// The icon follows KeypadKIME.autoShift: shiftBg while it is off and shiftOnBg while it is
		// on.
		if (!KeypadKIME.autoShift)
		{
			shiftBg.setBounds(key.x-keyOffsetX, key.y-keyOffsetY, key.x + key.width, key.y + key.height);
			shiftBg.draw(canvas);
		} else {
			shiftOnBg.setBounds(key.x-keyOffsetX, key.y-keyOffsetY, key.x + key.width, key.y + key.height);
			shiftOnBg.draw(canvas);
		}
		break;

	case 32:
		// Skips the rest of the loop body for space, so the space key takes no hint and no slot in
		// keyXs/keyYs.
		continue;

	case -5:
		deleteBg.setBounds(key.x-keyOffsetX, key.y-keyOffsetY, key.x + key.width, key.y + key.height);
		deleteBg.draw(canvas);
		break;

	case -4:
		enterBg.setBounds(key.x-keyOffsetX, key.y-keyOffsetY, key.x + key.width, key.y + key.height);
		enterBg.draw(canvas);
		break;

	case 432:
		spaceBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
		spaceBg.draw(canvas);
		break;

	default:
		// Corner hints are on by default.
		boolean showHintIcon = prefs.getBoolean("numeric_on", true);

		// Only the 33-key and 43-key layouts in numeric-mode languages show hints. The hint is
		// centred at a resource-defined distance in from the key's right edge and drawn at a
		// resource-defined baseline below its top.
		if (keys.size()==33 && showHintIcon && isNumericMode())
		{
			if(hintIndex < numberHints.length){
				canvas.drawText(numberHints[hintIndex], key.x+key.width-(int) getResources().getDimension(2131165449), key.y+(int)getResources().getDimension(2131165450), hintPaint);
			}

		}
		if (keys.size()==43 && showHintIcon && isNumericMode())
		{
			if(hintIndex < symbolHints.length){
				canvas.drawText(symbolHints[hintIndex], key.x+key.width-(int) getResources().getDimension(2131165449), key.y+(int)getResources().getDimension(2131165450), hintPaint);
			}

		}

		// Advances for every key that reaches this branch, including label-less ones and those
		// with an empty hint, so hints stay aligned with the array order.
		hintIndex++;

		if (key.label != null)
		{
			// Symbol-mode languages get the size rules below and lower-cased labels. Other
			// languages keep each label's own case and use the default typeface.
			if (isSymbolMode()) {

				if (key.label.toString().equals("?123")) {
					labelPaint.setTextSize((int) getResources().getDimension(2131165451));

				} else if (key.label.toString().equals("sym")) {
					Log.w("msg","MyKeyboad system==");
					labelPaint.setTextSize((int) getResources().getDimension(2131165453));
				}
				else
				{
					labelPaint.setTextSize((int) getResources().getDimension(2131165451) + KeyboardSettings.keypadTextSize);

				}

				// A label is upper-cased only when the theme is transparent, the language is
				// extended and autoShift is on; otherwise it is drawn in lower case.
				String str = "";
				if(KeyboardSettings.isTransparent && KeyboardSettings.isExtendedLanguage() && KeypadKIME.autoShift)
					str = key.label.toString().toUpperCase();
				else
					str = key.label.toString().toLowerCase();

				// English with actionIsNext and shift on: each code in the key is mapped through
				// the selected fancy font map. Under autoShift the code is first lowered by 32,
				// turning lowercase ASCII into uppercase (97 'a' becomes 65 'A'). A mapped string
				// is used only if the device can render it; otherwise the raw character is used.
				if(KeyboardSettings.selectedLanguageName.contains("English") && KeypadKIME.actionIsNext && KeyboardSettings.isShiftOn) {

					String selectedFont = PrefsHelper.getString(  getContext(),"FancyKey",AnalyticsTracker.defaultFancyKey);
					HashMap<Integer, String> shiftFontType = AnalyticsTracker.buildFontMap( getContext(),selectedFont);
					String arr = "";
					for (int j = 0; j < key.codes.length; j++) {
						int tmpCode = 0;
						if(KeypadKIME.autoShift)
							tmpCode = (key.codes[j] - 32);
						else
							tmpCode = key.codes[j];
						if(shiftFontType != null && shiftFontType.size() > 0 && shiftFontType.containsKey(tmpCode)){
							String nonFancyString = shiftFontType.get(tmpCode);
							if(KeyboardSettings.isGlyphRendered( this.context, nonFancyString)) {
								arr = arr + nonFancyString;
							}else{
								char keyCode = (char)key.codes[j];
								if(KeypadKIME.autoShift)
									keyCode =  Character.toUpperCase(keyCode);
								arr += keyCode+"";
							}
							
							// The combined text is drawn once, when the last code of the key has
							// been processed.
							if(j == key.codes.length -1 )
								canvas.drawText(arr, key.x + key.width/2, key.y + key.height/2 + (int) getResources().getDimension(2131165770),labelPaint);

						}else{
							if(key.codes[0] == 44 && KeyboardSettings.isBasicLanguage()) {
								boolean nextAction = KeypadKIME.actionIsNext;
							}
							// A code missing from the map draws the plain label at the key's
							// centre instead, once per such code, all at the same spot.
							canvas.drawText(str, key.x + key.width/2, key.y + key.height/2 + (int) getResources().getDimension(2131165770),labelPaint);
							arr = str;
						}
					}

				}else
				{
					if(key.codes[0] == 44 && KeyboardSettings.isBasicLanguage()) {
						boolean nextAction = KeypadKIME.actionIsNext;
					}
					canvas.drawText(str, key.x + key.width/2, key.y + key.height/2 + (int) getResources().getDimension(2131165770),labelPaint);

				}

			}else{
				if (key.label.toString().equals("?123")) {
					labelPaint.setTextSize((int) getResources().getDimension(2131165446));
				}else if (key.label.toString().equals("sym")) {
					labelPaint.setTextSize((int) getResources().getDimension(2131165453));
				}else {
					labelPaint.setTextSize((int) getResources().getDimension(2131165451) + KeyboardSettings.keypadTextSize);

				}

				// Sets the shared labelPaint to the default typeface. Later labels and later
				// frames keep it until reloadSettings applies the custom font again.
				labelPaint.setTypeface(Typeface.DEFAULT);

				String str = "";
				if(KeyboardSettings.isTransparent && KeyboardSettings.isExtendedLanguage() && KeypadKIME.autoShift)
					str = key.label.toString().toUpperCase();
				else
					str = key.label.toString();

				canvas.drawText(str, key.x + key.width/2, key.y + key.height/2 + (int) getResources().getDimension(2131165770), labelPaint);
			}

		}
		// Caches the key's corner and size for ACTION_MOVE's hit tests. Only keys that pass
		// isSelectableKey take a slot, which keeps the slot order in line with the touch loop.
		if (isSelectableKey(key)) {
			keyXs[index] = key.x;
			keyYs[index] = key.y;
			keyHeight = key.height;
			keyWidth = key.width;
			index++;
		}
		break;
	}
	}

	// && binds tighter than ||: the trail shows when swipe is enabled and the layout has 33 keys,
	// or has 43 keys and KeypadKIME.isSimpleLayout is off. With more than one finger down,
	// vibrationOn is cleared instead.
	if (swipeEnabled && keys.size() == 33 || swipeEnabled &&( keys.size() == 43 && !(KeypadKIME.isSimpleLayout))) {

		if (pointerCount == 1)
			drawSwipePath(canvas);
		else
			KeyboardSettings.vibrationOn = false;
	}

	}

	/**
	 * Draws stored segments from index 1, leaving out the oldest. Fewer than seven segments all
	 * use baseStrokeWidth*scale. Otherwise widths start at initialStrokeWidth and grow by
	 * strokeIncrement*scale while at most maxStrokeWidth, so newer segments are thicker. Example:
	 * initial 4, increment 2, scale 0.5, max 8 and eight segments give widths 4,5,6,7,8,9,9.
	 */
	private void drawSwipePath(Canvas canvas)
	{

		strokeWidth = initialStrokeWidth;

		for (int i = 1; i < swipePaths.size(); i++)
			if (swipePaths.size() < 7)
			{
				strokePaint.setStrokeWidth(baseStrokeWidth * scale);
				canvas.drawPath(swipePaths.get(i), strokePaint);
			}
			else
			{
				strokePaint.setStrokeWidth(strokeWidth);
				canvas.drawPath(swipePaths.get(i), strokePaint);

				if (strokeWidth <= maxStrokeWidth)
					strokeWidth += strokeIncrement * scale;
			}
	}

	/**
	 * A point extends at most one side per axis. That is enough because left never exceeds right,
	 * and top never exceeds bottom, after setSwipeBounds.
	 */
	private void expandSwipeBounds(float x, float y)
	{
		if (x < swipeBounds.left)
			swipeBounds.left = x;
		else if (x > swipeBounds.right)
			swipeBounds.right = x;

		if (y < swipeBounds.top)
			swipeBounds.top = y;
		else if (y > swipeBounds.bottom)
			swipeBounds.bottom = y;
	}

	/**
	 * Starts the bounds as the rectangle spanning the previous segment end and the current point.
	 */
	private void setSwipeBounds(float x, float y)
	{
		swipeBounds.left = Math.min(downX, x);
		swipeBounds.right = Math.max(downX, x);
		swipeBounds.top = Math.min(downY, y);
		swipeBounds.bottom = Math.max(downY, y);
	}

	/**
	 * Round joins and caps give the trail smooth ends. The miter limit applies only to miter
	 * joins. A swipeColorCode of -1 is taken as unset, and then a fixed colour is used for both
	 * the paint and the ColorKeyXfermode.
	 */
	private void initPaints()
	{
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeMiter(50);
		int swipeColor = KeyboardSettings.swipeColorCode;
		if (swipeColor != -1) {
			strokePaint.setColor(swipeColor);
			strokePaint.setXfermode(new ColorKeyXfermode(KeyboardSettings.swipeColorCode, 220, ColorKeyXfermode.ColorKeyMode.AVOID));
			return;
		}
		strokePaint.setColor(-14521120);
		strokePaint.setXfermode(new ColorKeyXfermode(-14521120, 220, ColorKeyXfermode.ColorKeyMode.AVOID));
	}

	/**
	 * Long-press handling by key code and layout. The return value alternates through
	 * KeyboardSettings.longPressConsumed rather than following the branch taken, except for the
	 * comma case, which always returns true. isKeyPressed is set first when the swipe has
	 * collected two or more characters, and that makes the 33- and 43-key branches add to
	 * typedText instead of showing popups.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onLongPress(Keyboard.Key popupKey)
	{
		KeyboardSettings.isKeyPressed = typedText.length() >= 2;
		switch (popupKey.codes[0])
		{
		
		// Modifier and function keys do nothing on a long press.
		case -978903:
		case -2264:
		case -1:
		case 432:
		case -6003:
		case -6002:
		case -2831:
		case -2830:
		case -5:
		case -4:

			break;

		// A long press on space calls the LongPressListener 250 ms later through the shared
		// handler.
		case 32:
			try {
				handler.postDelayed(longPressRunnable, 250);
			} catch (Exception e) {
				Log.e("msg", "MyKeyboardView " + e.getMessage());
			}
			break;
		
		default:
		                    // 33-key layouts in numeric-mode languages: a single popup character
		                    // is previewed (when previews are on) and sent as a key press. Several
		                    // characters open the grid after both previews are closed. Other
		                    // languages in this layout do nothing here.
		                    if(allKeys!=null && allKeys.size()==33)
		                    {
		                    	
		                    	 if(isNumericMode())
		             			{

		             				if(!KeyboardSettings.isKeyPressed)
									{
										CharSequence popupCharacters = popupKey.popupCharacters;
										if(popupCharacters!= null)
										{
			             				if (popupCharacters.length() <= 1)
			             				{
										
			             					// Reads the first character, so this path relies on
			             					// popupCharacters holding exactly one character.
			             					char keyIndex = popupCharacters.charAt(0);
			             					if (KeyboardSettings.prevEnabled)
												 showLongPressPreview(popupKey,keyIndex);
			             					
			             					getOnKeyboardActionListener().onKey(keyIndex, null);

			             				}
			             				else
			             				{
			             					int length = popupCharacters.length();
			             			    	String[] sugg = new String[length];
											int i = 0;
											for ( i=0;i<popupCharacters.length();i++)
											{
												sugg[i] = popupCharacters.charAt(i)+"";

											}

			             					dismissKeyPreview(2);
			             					dismissLongPressPopup();
			             					if (KeyboardSettings.prevEnabled)
			             					showSuggestionPopup(popupKey, 10,10, length, sugg);
			             				}
			             				}
									}
		             				else
		             				{
		             					if (popupKey.popupCharacters != null) {
		             					char keyIndex = popupKey.popupCharacters.charAt(0);
		             					// During a swipe the key's first popup character is
		             					// appended to the swiped text instead.
		             					typedText+=(keyIndex+"");
		             					}

		             				}
		             			}
		                    	
		                    }
		                    else if(allKeys!=null && allKeys.size()==43 )
				                  {
				            	      
				            	      if(isNumericMode())
				             			{

				             				if(!KeyboardSettings.isKeyPressed)
				             				{
												CharSequence popupCharacters = popupKey.popupCharacters;
												if(popupCharacters!= null)
												{
													if (popupCharacters.length() <= 1) {

														char keyIndex = popupCharacters.charAt(0);
														if (KeyboardSettings.prevEnabled)
															showLongPressPreview(popupKey,keyIndex);
					             					getOnKeyboardActionListener().onKey(keyIndex, null);
					             				    }
					             				     else 
					             				    {
					             					   int length = popupCharacters.length();
														String[] sugg = new String[length];
														int i = 0;
														for ( i=0;i<popupCharacters.length();i++)
														{
															sugg[i] = popupCharacters.charAt(i)+"";

														}

								             			dismissKeyPreview(4);
								             			dismissLongPressPopup();
								             			if (KeyboardSettings.prevEnabled)
								             			showSuggestionPopup(popupKey, 10, 10, length, sugg);
				             				       }
												}
				             			}
				             				else
				             				{
				             					if (popupKey.popupCharacters != null) {
				             					char keyIndex = popupKey.popupCharacters.charAt(0);
				             					typedText+= (keyIndex+"");
				             					}
				             					
				             				}
				             			}
				            	
				                  }
		                    else
                          {
			                     // Other layouts. In a non-basic language, languages outside
			                     // isPopupCharMode send the key's own code. Inside it, popup
			                     // characters open the grid, and an empty or null popupCharacters
			                     // sends the key's own code (a null value throws and the catch
			                     // sends it).
			                     if (!KeyboardSettings.isBasicLanguage())
			                     {

				                       if (!isPopupCharMode())
                                       {
                                        getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                                       }
				                       else
				                       {

				            	   try {
				            		   CharSequence popupCharacters = popupKey.popupCharacters;

				            		    if (popupCharacters.length() < 1)
				            		    getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
				            		       else {
				            		    	   
				            		    	int length = popupCharacters.length();
				             			    	String[] sugg = new String[length];
												int i = 0;
												for ( i=0;i<popupCharacters.length();i++)
												{
													sugg[i] = popupCharacters.charAt(i)+"";
													// Extended languages have each grid entry upper- or
													// lower-cased to follow autoShift; others keep the
													// characters as defined.
													if(  KeyboardSettings.isExtendedLanguage() && KeypadKIME.autoShift)
														sugg[i] = sugg[i].toUpperCase();
													else if(  KeyboardSettings.isExtendedLanguage() && !KeypadKIME.autoShift)
														sugg[i] = sugg[i].toLowerCase();

												}
				            		    	   
				            		    	   dismissKeyPreview(8);

				            		    	   dismissLongPressPopup();
				            		    	   
				            		    	   if (KeyboardSettings.prevEnabled)
				            		    	   showSuggestionPopup(popupKey, 10,  10,length, sugg);
				            		    	   
				            		       }

										} catch (Exception e) {
											getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
										}

									}
                   
			                    }
			                    else
			                    {

			                    	   // In a basic language, a comma long press while
			                    	   // actionIsNext is set toggles KeyboardSettings.isShiftOn,
			                    	   // closes the previews, resets the consumed flag, reloads
			                    	   // settings and reports the press as handled.
			                    	   if(popupKey.codes[0] == 44 &&  KeypadKIME.actionIsNext)
				                       {
			                        	  
				                             KeyboardSettings.isShiftOn = !(KeyboardSettings.isShiftOn);
				       	        		  
				       	        		  try{
				       	     					dismissKeyPreview(6);
				       	     					dismissLongPressPopup();
				       	     				}catch(Exception e)
				       	     				{
				       	     				
				       	     				}
				       	     					KeyboardSettings.longPressConsumed = false;
				      		                  reloadSettings();
				      		                  invalidate();
				             	        		  return true;
				             	        		  
				                      }
			                    	
				            	   // Remaining basic-language keys follow the same popup-character
				            	   // rules as the non-basic branch.
				            	   if (!isPopupCharMode()) {
	                                getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
	                               }
					                   else
					                   {
						            	   try {
						            		   CharSequence popupCharacters = popupKey.popupCharacters;
						            		    if (popupCharacters.length() < 1)
						            		    getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
						            		       else {
						            		    	   
						            		    	int length = popupCharacters.length();
						             			    	String[] sugg = new String[length];
														int i = 0;
														for ( i=0;i<popupCharacters.length();i++)
														{
															sugg[i] = popupCharacters.charAt(i)+"";
															if(  KeyboardSettings.isExtendedLanguage() && KeypadKIME.autoShift)
																sugg[i] = sugg[i].toUpperCase();
															else if(  KeyboardSettings.isExtendedLanguage() && !KeypadKIME.autoShift)
																sugg[i] = sugg[i].toLowerCase();

														}
						            		    	   
						            		    	   dismissKeyPreview(7);

						            		    	   dismissLongPressPopup();
						            		    	   
						            		    	   if (KeyboardSettings.prevEnabled)
						            		    	   showSuggestionPopup(popupKey, 10,  10,length, sugg);
						            		    	   
						            		       }
	                                              } catch (Exception e)
	                                          {
		                                          getOnKeyboardActionListener().onKey(popupKey.codes[0], null);

	                                          }
				                   }

		                 }
                    } 
		                
		}
		
		// Toggle: when the flag was set, it is cleared and true is returned; otherwise it is set
		// and false is returned. Example: starting from false, successive long presses return
		// false, true, false, as long as nothing else touches the flag.
		if (KeyboardSettings.longPressConsumed)
		 {
			  KeyboardSettings.longPressConsumed = false;
			  return true;
		 }
		
		else
		{
			KeyboardSettings.longPressConsumed = true;
			return false;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		try {

			// This is the pointer index of the event, and it selects whose coordinates are read
			// below.
			final int action = event.getActionIndex();
			
			pointerCount = event.getPointerCount();
			final float x = event.getX(action);
			final float y = event.getY(action);
			final int historySize;

			switch (event.getActionMasked()) {
			// A press records the trail start and closes the grid. With keyboard_effect_on and an
			// effect view set, the point is sent to it 80 pixels plus touchOffsetY lower, and the
			// release logic is skipped.
			case MotionEvent.ACTION_DOWN:

				downX = x;
				downY = y;
				dismissSuggestionPopup();

				if (prefs.getBoolean("keyboard_effect_on", false)) {
					if (effectListener != null) {
						effectListener.sendInput((int) x, (int) (y + touchOffsetY + 80),false);
						break;
					}
				}
				// a press without the touch effect continues like a release
			case MotionEvent.ACTION_UP:

				// Resets the service's backspace state once for every delete key (-5) in the
				// layout.
				for (Keyboard.Key key : keys)
				{
					if (key.codes[0] == -5)
					{
						KeypadKIME.backspaceCount=0;
						KeypadKIME.textBeforeCursor=null;
					}
				}
			
				// End of a single-finger swipe. A swiped text longer than one character is
				// published through KeyboardSettings.selectedFilePath, and vibrationOn then
				// follows swipeEnabled. The swiped text and trail are cleared, and a redraw
				// removes the trail.
				if (pointerCount == 1 && swipeActive)
				{
					
					KeyboardSettings.isKeyPressed = false;

					if (typedText.length() > 1)
					{
						KeyboardSettings.vibrationOn = swipeEnabled;
						KeyboardSettings.selectedFilePath = typedText;
					}

					typedText = "";
					invalidate();
					swipePath.reset();
					swipePaths.clear();

					// Outside the 33-key layout, and the 43-key layout with swipe enabled,
					// vibrationOn ends up false.
					if (keys.size() != 33 && (keys.size() != 43 || !swipeEnabled))
						KeyboardSettings.vibrationOn= false;

					// The long-press popup closes 100 ms later and the grid 500 ms later, so both
					// stay visible briefly after the finger lifts.
					new Handler().postDelayed(new Runnable() {
			    		public void run() {
			    			
			    			dismissLongPressPopup();
			    		}
			    	}, 100);

					new Handler().postDelayed(new Runnable() {
						public void run() {

							dismissSuggestionPopup();
						}
					}, 500);
				
				}
				else
				{
					KeyboardSettings.vibrationOn = false;
					KeyboardSettings.isKeyPressed = false;
					swipeActive = false;

					new Handler().postDelayed(new Runnable() {
			    		public void run() {
			    			
			    			dismissLongPressPopup();
			    		}
			    	}, 100);

					try {
						new Handler().postDelayed(new Runnable() {
							public void run() {

								dismissSuggestionPopup();
							}
						}, 500);
					}catch (Exception e){
					}
				}
				
				break;

			// Walks keys in onDraw's order. Special codes and unselectable keys are skipped
			// without advancing index, so keyXs[index] matches the key at hand. Each selectable
			// key is hit-tested against the cached rectangle with its corner and the shared
			// keyWidth/keyHeight.
			case MotionEvent.ACTION_MOVE:

				int index = 0;
				for (Keyboard.Key key: keys)
				{
					switch(key.codes[0])
					{

					case -978903:
					case -2264:
					case -2258:
					case -2255:
					case -2253:
					case -2251:
					case 432:
					case -1:
					case 32:
					case -6003:
					case -6002:
					case -2831:
					case -2830:
					case -5:
					case -4:

						break;

					default:
					try {
						if (!isSelectableKey(key))
							continue;
					} catch (Exception e) {
						continue;
					}
					try {
						// With several fingers, each selectable key clears swipeActive. A key
						// under the pointer shows a label preview when swiped text exists, does
						// not already end with that label and previews are on. With no swiped
						// text, vibrationOn is cleared instead.
						if (pointerCount != 1)
						{
							swipeActive = false;
							if (x >= keyXs[index] && x <= (keyXs[index] + keyWidth) && y >= keyYs[index] && y <= (keyYs[index] + keyHeight))
							{
								if (typedText != null && !typedText.contains("null") && typedText.length() > 0)
								{
									if (!(typedText.endsWith(key.label.toString())) && KeyboardSettings.prevEnabled)
									{
										try {
											showKeyLabelPreview(key, key.codes[0]);
										}
										catch (Exception e){e.printStackTrace();}
									}
									index++;
									continue;
								}
								KeyboardSettings.vibrationOn = false;
							}
							index++;
							continue;
						}

						// Set again for each selectable key, so after the loop swipeActive
						// reflects only what happened at the last selectable key.
						swipeActive = true;
						if (x >= keyXs[index] && x <= (keyXs[index] + keyWidth) && y >= keyYs[index] && y <= (keyYs[index] + keyHeight))
						{
							// An empty swiped text, or one containing "null", takes the first
							// key's label and clears swipeActive and vibrationOn. Concatenating a
							// null label adds the text "null".
							if (typedText == null || typedText.contains("null") || typedText.length() <= 0)
							{
								swipeActive = false;
								KeyboardSettings.vibrationOn = false;
								typedText = typedText + key.label + "";
							}
							else if (!(typedText.endsWith(key.label.toString())))
							{
								typedText = typedText + key.label + "";
								if (KeyboardSettings.suggestionPopup.isShowing())
								{
									try {
										dismissLongPressPopup();
									} catch (Exception e) {
									}
								}
							}
						}
					} catch (Exception e) {
						index++;
						continue;
					}
					index++;
					}
				}

				// An active single-finger swipe adds one segment per move event, from the previous
				// end through every historical point to the current one. The oldest segment is
				// dropped first once more than 15 are stored.
				if (pointerCount == 1 && swipeActive)
				{
					KeyboardSettings.isKeyPressed = true;
					if (swipePaths.size() > 15)
						swipePaths.remove(0);

					setSwipeBounds(x, y);
					
					swipePath = new Path();
					swipePath.moveTo(downX, downY);

					historySize = event.getHistorySize();
					for (int i = 0; i < historySize; i++)
					{
						float histX = event.getHistoricalX(i);
						float histY = event.getHistoricalY(i);
						expandSwipeBounds(histX, histY);
						swipePath.lineTo(histX, histY);
					}

					// The next segment starts where this one ends.
					downX = x;
					downY = y;
					swipePath.lineTo(x, y);
					swipePaths.add(swipePath);
				}
				else
				{
					KeyboardSettings.vibrationOn = false;
					KeyboardSettings.isKeyPressed = false;
					swipeActive = false;
				}

				invalidate();
				break;
				
			default:
				break;

			}

		// KeyboardView still handles every event for key presses and repeats. Any exception,
		// including one from a null keys list before the first draw, or running out of memory,
		// returns false so the event is not consumed.
		return super.onTouchEvent(event);
		}catch(Exception e)
		{
			
			return false;
		} catch (OutOfMemoryError e) {
			return false;
		}

	}

	/**
	 * Receives touch-down positions while the keyboard_effect_on preference is set.
	 */
	public void setEffect(LibgdxHostView effectView) {
		effectListener = effectView;
	}

	/**
	 * Stored statically, so the most recent registration applies to every keyboard view.
	 */
	public void set_longPressed(LongPressListener LongPressListener) {
		KeyboardSettings.longPressListener = LongPressListener;
	}

	 /**
	  * Stores ic for the suggestion grid. For any code outside the listed function and special
	  * codes, it shows a label preview for each key whose primary code matches, so duplicate codes
	  * preview several times.
	  */
	 public void previewKeyCode(int code,InputConnection ic)
	 {
		 inputConnection=ic;
		 
		 if (code != -1 && code != -5 && code != -978903 && code != -4 && code != 32 && code != -2830 && code != -2831 && code != -6002
				 && code != -6003 && code != -1762 && code != -1763 && code != -1764 && code != -1765 && code != -97890
				 && code != -9789001 && code != -972550 && code != -978901 && code != -978902 && code != -9789020 && code != -99255
				 && code != -97255 && code != -2250 && code != -2251 && code != -2252 && code != -2264 && code != -2253
				 && code != -2254 && code != -2255 && code != -2256 && code != -2257 && code != -2258 && code != -2259 && code != -2260
				 && code != -2261 && code != -2262 && code != -2263)
		 {
			 try {

				for (Keyboard.Key key : keys) {
					
				      if (key.codes[0] == code) {
				    	  
				    	  try{
					      showKeyLabelPreview(key, code);
				    	  }catch(Exception e)
				    	  {
				    	  }
				      }
				    }
				
			 }	catch (Exception e) {
					  
			 }
		 }
	  }
	
	  /**
	   * Sets the preview text from the key's label, cased by autoShift for extended languages, and
	   * picks the typeface by language before showing it above the key. A null label throws, and
	   * both callers catch that.
	   */
	  private void showKeyLabelPreview(Keyboard.Key key, int code) {
		  
		  if( KeyboardSettings.isExtendedLanguage() && KeypadKIME.autoShift)
		      KeyboardSettings.previewText.setText(key.label.toString().toUpperCase() );
		  else if( KeyboardSettings.isExtendedLanguage() && !KeypadKIME.autoShift)
			  KeyboardSettings.previewText.setText(key.label.toString().toLowerCase() );
		  else
			  KeyboardSettings.previewText.setText(key.label.toString() );

		  if(KeyboardSettings.currentLanguage == 0 ||
						  KeyboardSettings.currentLanguage == 1 ||
						  KeyboardSettings.currentLanguage == 2 ||
						  KeyboardSettings.currentLanguage == 5 ||
						  KeyboardSettings.currentLanguage == 6 ||
						  KeyboardSettings.currentLanguage == 7 ||
						  KeyboardSettings.currentLanguage == 8 ||
						  KeyboardSettings.currentLanguage == 9 ||
						  KeyboardSettings.currentLanguage == 10 ||
						  KeyboardSettings.currentLanguage == 11 ||
						  KeyboardSettings.currentLanguage == 12 ||
						  KeyboardSettings.currentLanguage == 18 ||
						  KeyboardSettings.currentLanguage == 19 ||
						  KeyboardSettings.currentLanguage == 20 ||
						  KeyboardSettings.currentLanguage == 24 ||
						  KeyboardSettings.currentLanguage == 25 ||
						  KeyboardSettings.currentLanguage == 26 ||
						  KeyboardSettings.currentLanguage == 28 ||
						  KeyboardSettings.currentLanguage == 29 ||
						  KeyboardSettings.currentLanguage == 30 ||
						  KeyboardSettings.currentLanguage == 33 ||
						  KeyboardSettings.currentLanguage == 43 ||
						  KeyboardSettings.currentLanguage == 34 ||
						  KeyboardSettings.currentLanguage == 35 ||
						  KeyboardSettings.currentLanguage == 36 ||
						  KeyboardSettings.currentLanguage == 42 ||
						  KeyboardSettings.currentLanguage == 47 ||
						  KeyboardSettings.currentLanguage == 48
				)
		  {
			  KeyboardSettings.previewText.setTypeface(typeface);
			  
		  }
		  else
		  {
			  KeyboardSettings.previewText.setTypeface(Typeface.DEFAULT_BOLD);

		  }

		  showKeyPreview(KeyboardSettings.previewText, key, 0, 0);

	}

       /**
        * With all twenty drawables non-null, every key drawable and the popup background are
        * replaced, and the icons are recoloured. The preferences, colours, filters and popup setup
        * below then run again unconditionally on whatever drawables are current. A null popupbg
        * still replaces popupBackground.
        */
       public void setKeyDrawables(NinePatchDrawable normalbg, NinePatchDrawable pressedbg,
				   NinePatchDrawable spacebg,
				   NinePatchDrawable shiftbg, NinePatchDrawable shiftonbg, NinePatchDrawable deletebg, NinePatchDrawable enterbg, Drawable popupbg,
                                   NinePatchDrawable alternate1, NinePatchDrawable alternate2, NinePatchDrawable alternate3, NinePatchDrawable alternate4,

								   NinePatchDrawable langpressedbg, NinePatchDrawable langbg,
								   NinePatchDrawable specialpressedbg,
								   NinePatchDrawable specialnormalbg,
								   NinePatchDrawable plainpressedbg,
								   NinePatchDrawable plainNormalbg,
					 NinePatchDrawable punctNormalbg, NinePatchDrawable punctPressedbg)

       {
    	   
    	   if((normalbg!=null) &&(pressedbg != null) && (spacebg != null) && (
    			   shiftbg != null) && (shiftonbg != null) && (deletebg != null) && (enterbg != null) && (popupbg != null)
    			   && (alternate1!= null) && (alternate2!= null)&& (alternate3!= null)&& (alternate4!= null)
					   &&(
									langpressedbg != null) &&
							   (langbg != null)&&
								(specialpressedbg != null) &&
								(specialnormalbg != null) &&
								(plainpressedbg != null) &&(plainNormalbg != null)
								&& (punctNormalbg != null)&&
						 (punctPressedbg != null)

					){

    	    this.punctNormalBg = punctNormalbg;
    	    	   this.punctPressedBg = punctPressedbg;
    	    	   this.normalKeyBg = normalbg;
	           this.normalKeyBgPressed = pressedbg;

				   this.langKeyBg = langbg;
				   this.langKeyBgPressed = langpressedbg;

				   this.specialKeyBg = specialnormalbg;
				   this.specialKeyBgPressed = specialpressedbg;

				   this.plainKeyBg = plainNormalbg;
				   this.plainKeyBgPressed = plainpressedbg;

    	   this.deleteBg = deletebg;
    	   this.enterBg = enterbg;
    	   shiftBg = shiftbg;
    	   shiftOnBg = shiftonbg;
    	   spaceBg = spacebg;
    	   
    	   alternateBg1 = alternate1;
    	   alternateBg2 = alternate2;
    	   alternateBg3 = alternate3;
    	   alternateBg4 = alternate4;
    	   
    	   this.prefs = this.getContext().getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);

    	   // Swipe availability now follows the swipeEnable preference, default false; the next
    	   // reloadSettings sets it back to KeyboardSettings.isLoaded.
    	   swipeEnabled = prefs.getBoolean("swipeEnable",  false);

    		   textColor = KeyboardSettings.textColorCode;
    		   prefs.getInt("hintColorCode", 0);

    	   popupBackground = popupbg;
           
           labelPaint.setColor(KeyboardSettings.textColorCode);
        	   hintPaint.setColor(KeyboardSettings.textColorCode);

    	   // SRC_IN keeps each icon's alpha shape and fills it with textColor, so icons match the
    	   // label colour.
    	   shiftOnBg.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
	       shiftBg.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
	       spaceBg.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
	       enterBg.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
	       deleteBg.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
	       alternateBg1.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
	       alternateBg2.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
	       alternateBg3.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
	       alternateBg4.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));

             initKeyPreviewPopup();
           
          initLongPressPopup();
          	invalidate();
		  }
    	   // Runs whether or not the full set was accepted above, so colours and popups refresh
    	   // even when only some drawables were supplied.
    	   prefs = this.getContext().getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);

    	 swipeEnabled = prefs.getBoolean("swipeEnable",  false);
    	 	textColor = KeyboardSettings.textColorCode;
    	 	prefs.getInt("hintColorCode", 0);

    	 popupBackground = popupbg;

    	 labelPaint.setColor(KeyboardSettings.textColorCode);
    	 hintPaint.setColor(KeyboardSettings.textColorCode);

    	 try
    	 {
    		 shiftOnBg.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
    		 shiftBg.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
    		 spaceBg.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
    		 enterBg.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
    		 deleteBg.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
    		 alternateBg1.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
    		 alternateBg2.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
    		 alternateBg3.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
    		 alternateBg4.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));

    	 }catch(Exception e)
    	 {

    	 }
    	 initKeyPreviewPopup();

    	 initLongPressPopup();
    	 invalidate();
       
       }

   /**
    * Languages whose long press, in layouts other than 33 and 43 keys, opens the grid of popup
    * characters instead of sending the key's own code.
    */
   private boolean isPopupCharMode() 
   {
	   
	   return  KeyboardSettings.currentLanguage == 3 ||
			   KeyboardSettings.currentLanguage == 8 ||
			   KeyboardSettings.currentLanguage == 10||
			   KeyboardSettings.currentLanguage == 12 ||
			   KeyboardSettings.currentLanguage == 26 ||
			   KeyboardSettings.currentLanguage == 27 ||
			   KeyboardSettings.currentLanguage == 31 ||
			   KeyboardSettings.currentLanguage == 35 ||
			   KeyboardSettings.currentLanguage == 38
	   		  ;
	   		  		
   }

   /**
    * Languages that show corner hints and get the numeric long-press handling in the 33- and
    * 43-key layouts.
    */
   private boolean isNumericMode() 
   	{
          
          return KeyboardSettings.currentLanguage == 0 || 
   			KeyboardSettings.currentLanguage == 1 || 
   			KeyboardSettings.currentLanguage == 2 ||
   			KeyboardSettings.currentLanguage == 5 ||
   			KeyboardSettings.currentLanguage == 6 ||
   			KeyboardSettings.currentLanguage == 7 ||
   			KeyboardSettings.currentLanguage == 9 ||
   			KeyboardSettings.currentLanguage == 11||
   			KeyboardSettings.currentLanguage == 13||
   			KeyboardSettings.currentLanguage == 15||
   			KeyboardSettings.currentLanguage == 18||
   			KeyboardSettings.currentLanguage == 19||
   			KeyboardSettings.currentLanguage == 20||
   			KeyboardSettings.currentLanguage == 22||
   			KeyboardSettings.currentLanguage == 24||
   			KeyboardSettings.currentLanguage == 25||
   			KeyboardSettings.currentLanguage == 28||
   			KeyboardSettings.currentLanguage == 29||
   			KeyboardSettings.currentLanguage == 30||
   			KeyboardSettings.currentLanguage == 33||
	              KeyboardSettings.currentLanguage == 43||
					KeyboardSettings.currentLanguage == 34||
					KeyboardSettings.currentLanguage == 36||
					KeyboardSettings.currentLanguage == 41||
					KeyboardSettings.currentLanguage == 42||
					KeyboardSettings.currentLanguage == 45
   			   ;
      
   }
   
   /**
    * Languages whose labels get the symbol-mode sizes and lower-casing in onDraw.
    */
   private boolean isSymbolMode() 
  	{
         
         return KeyboardSettings.currentLanguage == 0 || 
  			KeyboardSettings.currentLanguage == 1 || 
  			KeyboardSettings.currentLanguage == 2 ||
  			KeyboardSettings.currentLanguage == 5 ||
  			KeyboardSettings.currentLanguage == 6 ||
  			KeyboardSettings.currentLanguage == 7 ||
  			KeyboardSettings.currentLanguage == 8 ||
  			KeyboardSettings.currentLanguage == 9 ||
  			KeyboardSettings.currentLanguage == 10||
  			KeyboardSettings.currentLanguage == 11||
  			KeyboardSettings.currentLanguage == 12||
  			KeyboardSettings.currentLanguage == 18||
  			KeyboardSettings.currentLanguage == 19||
  			KeyboardSettings.currentLanguage == 20||
  			KeyboardSettings.currentLanguage == 24||
  			KeyboardSettings.currentLanguage == 25||
  			KeyboardSettings.currentLanguage == 26||
  			KeyboardSettings.currentLanguage == 28||
  			KeyboardSettings.currentLanguage == 29||
  			KeyboardSettings.currentLanguage == 30||
  			KeyboardSettings.currentLanguage == 33||
				KeyboardSettings.currentLanguage == 34||
				KeyboardSettings.currentLanguage == 35||
				KeyboardSettings.currentLanguage == 36||
				KeyboardSettings.currentLanguage == 42||
				KeyboardSettings.currentLanguage == 47||
				KeyboardSettings.currentLanguage == 48
  			   ;
     
  }
   
   /**
    * Keys that can join a swipe and take a cached position slot. Function keys such as -5, -4, -1
    * and 32 are not listed here; the switch statements in onDraw and onTouchEvent exclude them.
    */
   private boolean isSelectableKey(Keyboard.Key key)
   {

		return key.codes[0] != -2830&&
				key.codes[0] != -9789020&&
				key.codes[0] != -2831&&
				key.codes[0] != -5000&&
	   		    key.codes[0] != -3500&&
	   		    key.codes[0] != -6002&&
	   		    key.codes[0] != -6003&&
	   		    key.codes[0] != -1762&&
	   		    key.codes[0] != -1763&&
	   		    key.codes[0] != -1764&&
	   		    key.codes[0] != -1765&&
				key.codes[0] != 978907&&
				key.codes[0] != -97890&&
				key.codes[0] != -9789001&&
				key.codes[0] != -972550&&
				key.codes[0] != -978903&&
				key.codes[0] != -99255&&
				key.codes[0] != -97255&&
				key.codes[0] != -978901&&
	   		    key.codes[0] != -978902
	   		    ;
	   		   
   }
	
	/**
	 * Callback invoked with true after a space-bar long press.
	 */
	public interface LongPressListener {
		public abstract void onLongPressed(boolean flag);
	}
	/**
	 * Creates the shared preview and grid windows and the preview text view only if they are still
	 * null, but reapplies colour, background, padding, clipping, touchability and animation on
	 * every call. prefs must already be set.
	 */
	public void initKeyPreviewPopup() {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int sdkInt = Build.VERSION.SDK_INT;
		// Clipping is enabled only on Android 10 and later.
		boolean clippingEnabled = sdkInt >= Build.VERSION_CODES.Q;

		if (KeyboardSettings.wordPopup == null)
			KeyboardSettings.wordPopup = new PopupWindow(context);

		if (KeyboardSettings.emojiPopup == null)
			KeyboardSettings.emojiPopup = new PopupWindow(context);

		if (KeyboardSettings.previewText == null)

			KeyboardSettings.previewText = (TextView) inflater.inflate(R.layout.keypad_popup_text_preview10, null, false);
		KeyboardSettings.previewText.setTextColor(prefs.getInt("hintColorCode",  0));
		// API 16 is Jelly Bean, where setBackground first exists.
		if (sdkInt >= 16)
			KeyboardSettings.previewText.setBackground(popupBackground);
		else
			KeyboardSettings.previewText.setBackgroundDrawable(popupBackground);

		// A non-zero fontStyle adds 8 dp of top padding. Nothing here removes it when fontStyle
		// returns to 0.
		if(KeyboardSettings.fontStyle != 0)
			KeyboardSettings.previewText.setPadding(0, KeyboardSettings.dpToPixels(context, 8.0f), 0, 0);

		KeyboardSettings.wordPopup.setContentView(KeyboardSettings.previewText);
		KeyboardSettings.wordPopup.setBackgroundDrawable(null);
		KeyboardSettings.emojiPopup.setBackgroundDrawable(null);
		KeyboardSettings.wordPopup.setClippingEnabled(clippingEnabled);
		// Not touchable, so the preview never takes touches meant for the keys.
		KeyboardSettings.wordPopup.setTouchable(false);

		// With popup animation enabled the preview uses PreviewPopupAnimation, otherwise
		// KeyPreviewAnimation. initLongPressPopup maps the flag the opposite way.
		if(KeyboardSettings.popupAnimEnabled){
			try {
				KeyboardSettings.wordPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
			}catch (Exception e){}
		}else{
			try {
				KeyboardSettings.wordPopup.setAnimationStyle(R.style.KeyPreviewAnimation);
			}catch (Exception e){}
		}
	}
	/**
	 * Same setup as initKeyPreviewPopup for the long-press popup and its text view. They are
	 * created once and shared statically, and are restyled on every call.
	 */
	public void initLongPressPopup() {
		popupInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		boolean clippingEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

		try {
			if (KeyboardSettings.suggestionPopup == null)
				KeyboardSettings.suggestionPopup = new PopupWindow(context);
		}catch(Exception e)
		{}

		if (KeyboardSettings.suggestionText == null)

			KeyboardSettings.suggestionText = (TextView) popupInflater.inflate(R.layout.keypad_popup_text_preview11, null, false);
       KeyboardSettings.suggestionText.setTextColor(prefs.getInt("hintColorCode",  0));
		if (Build.VERSION.SDK_INT >= 16)
			KeyboardSettings.suggestionText.setBackground(popupBackground);
		else
			KeyboardSettings.suggestionText.setBackgroundDrawable(popupBackground);

		if(KeyboardSettings.fontStyle != 0)
			KeyboardSettings.suggestionText.setPadding(0, KeyboardSettings.dpToPixels(context, 8.0f), 0, 0);

		KeyboardSettings.suggestionPopup.setContentView(KeyboardSettings.suggestionText);
		KeyboardSettings.suggestionPopup.setBackgroundDrawable(null);
		KeyboardSettings.suggestionPopup.setClippingEnabled(clippingEnabled);
		KeyboardSettings.suggestionPopup.setTouchable(false);

		// Reversed from the key preview: PreviewPopupAnimation when popup animation is disabled,
		// KeyPreviewAnimation when it is enabled.
		if(!KeyboardSettings.popupAnimEnabled){
			try {
				KeyboardSettings.suggestionPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
			}catch (Exception e){}
		}else{
			try {
				KeyboardSettings.suggestionPopup.setAnimationStyle(R.style.KeyPreviewAnimation);
			}catch (Exception e){}
		}
	}
}
