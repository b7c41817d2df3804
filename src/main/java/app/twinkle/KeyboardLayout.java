/*
 * Lays out a Keyboard at a fixed total height. It splits that height into equal rows, and the top
 * row becomes a shorter number row when that row is on. updateLayout picks the row height from
 * preferences and the current language, then setKeyHeight rewrites each key's y and height.
 * rowHeight and keyboardHeight are static, so the most recently built or updated instance sets
 * them for all.
 */
package app.twinkle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import app.common.KeyboardSettings;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import java.util.List;

public class KeyboardLayout extends Keyboard{

	public static int rowHeight;
	public static int keyboardHeight;
	int yOffset;
	int keyGap;
	boolean numberRowOn = false;
	int numberRowHeight;

	int layoutMode = 0;
	SharedPreferences prefs;

	public KeyboardLayout(Context context, int layoutTemplateResId,
			int layoutHeight, int layoutMode) {
		super(context, layoutTemplateResId);

		numberRowHeight = 40;
		prefs =context.getSharedPreferences(com.albelio.PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
		this.layoutMode = layoutMode;
		keyboardHeight = layoutHeight;
		// The number row is 16% of the height, for example 250 gives 40. This replaces the 40 set
		// above.
		numberRowHeight = layoutHeight*16/100;
		updateLayout();
	}

	public void updateLayout(){
		
		
		// The number row can only be on when the language-change flag is 0 and KeypadKIME.flagM is
		// false. A failed preference read counts as off.
		if(prefs.getInt("flg_lang_change", 0)==0 && !KeypadKIME.flagM) {
			try{
				numberRowOn = prefs.getBoolean("keynumber_on", false);
			}
			catch (Exception e) {
				numberRowOn=false;
			}
		}
		else
			numberRowOn = false;
		if(layoutMode==0){

			if(KeyboardSettings.currentLanguage==39 || KeyboardSettings.currentLanguage==48 || KeyboardSettings.currentLanguage==44){
				// For these three language values the whole height is divided by 4, or by 5 with
				// the number row, and numberRowHeight is not subtracted.
				if(!numberRowOn)
					rowHeight = (keyboardHeight)/4;
				else
					rowHeight = (keyboardHeight)/5;
			}else{
				if(numberRowOn){
					// Otherwise the number row height comes off first. For example, 250 with a 40
					// number row and four rows gives (250-40)/4 = 52.
					if(KeyboardSettings.currentLanguage==31 || KeyboardSettings.currentLanguage==51 || KeyboardSettings.currentLanguage==58)
						rowHeight = (keyboardHeight-numberRowHeight)/5;
					else
						rowHeight = (keyboardHeight-numberRowHeight)/4;
				}else{
					if(KeyboardSettings.currentLanguage==31 || KeyboardSettings.currentLanguage==51 || KeyboardSettings.currentLanguage==58){
						if(prefs.getBoolean("keynumberother_lang", true))
							rowHeight = (keyboardHeight)/4;
						else
							rowHeight = (keyboardHeight)/5;
					}else
						rowHeight = (keyboardHeight)/4;
				}
			}
		}
		else{
			if(!numberRowOn)
				rowHeight = (keyboardHeight)/4;
			else
				rowHeight = (keyboardHeight-numberRowHeight)/4;
		}
		keyGap = 0;
		// This needs numberRowOn and rowHeight set above, because setKeyHeight reads both.
		setKeyHeight(rowHeight);
		getNearestKeys(0, 0);
	}

	@Override
	public Key createKeyFromXml(Resources res, Row parent, int x, int y,
			XmlResourceParser parser) {
		return super.createKeyFromXml(res, parent, x, y, parser);
	}

	@Override
	public int getHeight() {
		return keyboardHeight;
	}

	/**
	 * Returns the index of the first key that contains the point, or an empty array. Unlike the
	 * base Keyboard, it gives no nearby keys.
	 */
	@Override
	public int[] getNearestKeys(int x, int y) {

		final List<Key> keys = getKeys();
		final Key[] keysAraay = new Key[keys.size()];
		keys.toArray(keysAraay);

		int i=0;
		for (final Key key : keysAraay) {
			if (key.isInside(x, y)) {
				return new int[] { i };
			}
			i++;
		}
		return new int[] { };
	}


	@Override
	public void setKeyHeight(int height) {

		int lastKeyY = 0;
		for (Key key: getKeys())
		{
			key.height = height;
			if (key.y != 0)
			{
				// Keys keep their template y until they are rewritten. A y greater than the
				// recorded row start begins a new row and advances yOffset by one row. lastKeyY
				// takes the old y before key.y is overwritten, so the other keys in the same row
				// do not advance it again.
				if (key.y - lastKeyY > 0)// first key in row
				{
					yOffset+=rowHeight+keyGap;
					lastKeyY = key.y;

				}
				// With the number row, lower rows move up by rowHeight - numberRowHeight. For
				// rowHeight 52 and a 40 number row, the second row starts at 52-12 = 40, right
				// under the shorter top row.
				if(numberRowOn)
					key.y = yOffset-(rowHeight-numberRowHeight);
				else
					key.y = yOffset;
			}
			else
			{
				// Keys at y 0 form the top row. They become the number row only when it is on, and
				// otherwise keep the height just set.
				if(numberRowOn)
				{
					key.height = numberRowHeight;
					key.y = yOffset;
					lastKeyY = 0;
				}
			}
		}
		super.setKeyHeight(height);
	
	}

}
