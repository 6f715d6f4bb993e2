/*
 * Keeps a pending half in a private flag and copies it into the toggle's checked state at the
 * start of each draw, so the setters show on the next draw; unchecked means the first half and
 * checked the second.
 */
package com.torreza.soccermeterdlite;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class SMHalfButton extends ToggleButton {
	
	private boolean setTo;
	
	public SMHalfButton(Context context) {
		super(context);
	}
	
	public SMHalfButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SMHalfButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	@Override
	public void onDraw(Canvas canvas) {
		setChecked(setTo);
		super.onDraw(canvas);
	}
	
	// Convenience functions, the stored state is applied to the toggle on the next draw
	public void setTrue() {
		setTo = true;
	}
	
	public void setFalse() {
		setTo = false;
	}

	/**
	 * Any value other than 1 or 2 leaves the stored flag unchanged.
	 */
	public void setHalf(int half) {
		if (half == 1) {
			setTo = false;
		} else if (half == 2) {
			setTo = true;
		}
	}
	
	public boolean getValue() {
		return setTo;
	}
	
	public int getHalf() {
		int half = 1;
		if (setTo == true) {
			half = 2;
		}
		return half;
	}


}
