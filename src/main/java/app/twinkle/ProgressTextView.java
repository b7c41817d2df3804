/*
 * Swaps the text color between ColorTextView's originColor and changeColor as a slide crosses
 * changePercent. Sliding forward past the threshold shows changeColor, and sliding backward past
 * it restores originColor.
 */
package app.twinkle;

import android.content.Context;

public class ProgressTextView extends ColorTextView {
	  /**
	   * At 0.5, a forward slide at 0.6 shows changeColor and one at 0.4 keeps originColor.
	   */
	  private float changePercent=0.5f;

	    public ProgressTextView (Context context) {
	        super(context);
	    }


	    @Override
	    public void onSlideForward(int width, int height, float percent, boolean fromLeft) {
	        if(percent>=changePercent)
	            setTextColor(changeColor);
	        else
	            setTextColor(originColor);
	    }

	    @Override
	    public void onSlideBackward(int width, int height, float percent, boolean toLeft) {
	        if(percent>=changePercent)
	            setTextColor(originColor);
	        else
	            setTextColor(changeColor);
	    }


	    @Override
	    public void onSlideStart(int width, int height) {}

	    @Override
	    public void onSlideEnd(int width, int height) {}

	  
	    public float getChangePercent () {
	        return changePercent;
	    }

	    public void setChangePercent (float changePercent) {
	        this.changePercent = changePercent;
	    }
}
