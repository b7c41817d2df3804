/*
 * Extends the cursor wheel so the selected item's icon grows to 1.2 times its size and gets a ring
 * background. The item that loses selection shrinks back to 1.0 and loses its background.
 */
package com.rensabex.artfontskeyboard.circlemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rensabex.artfontskeyboard.R;

import wheel.CursorWheelLayout;

@SuppressWarnings("unused")
public class ZoomableCursorWheelLayout extends CursorWheelLayout{

	public ZoomableCursorWheelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void scaleUpItem(View itemView) {
		super.scaleUpItem(itemView);
		// The superclass runs first even for a null item, and only the icon changes need a
		// non-null view.
		if(itemView == null){
			return;
		}
		View imageView = itemView.findViewById(R.id.wheel_menu_item_iv);
		imageView.animate().scaleX(1.2f).scaleY(1.2f);
		imageView.setBackgroundResource(R.drawable.masking_ring);
	}

	@Override
	protected void scaleDownItem(View itemView) {
		super.scaleDownItem(itemView);
		if(itemView == null){
			return;
		}
		View imageView = itemView.findViewById(R.id.wheel_menu_item_iv);
		imageView.animate().scaleX(1.0f).scaleY(1.0f);
		// Resource id 0 clears the ring background.
		imageView.setBackgroundResource(0);
	}
	
}
