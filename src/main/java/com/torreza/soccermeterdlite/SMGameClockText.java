/*
 * Shows a seconds value held on the view as an mm:ss clock face; each draw rebuilds the text from
 * that value before normal TextView drawing, so a new value appears on the next draw.
 */
package com.torreza.soccermeterdlite;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class SMGameClockText extends TextView {
	public double displayClockInSeconds;
	
	public SMGameClockText(Context context) {
		super(context);
	} 
	
	public SMGameClockText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SMGameClockText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		String tempString = buildClockString(displayClockInSeconds);
		setText(tempString);
		super.onDraw(canvas);
	}
	
	
	/**
	 * Minutes are floored, then the leftover seconds are floored, so 125.7 seconds gives 2 and 5,
	 * shown as "02:05".
	 */
	private String buildClockString(double clockseconds) {
		int minutes;
		minutes = (int) Math.floor(clockseconds /60.0);
		int seconds;
		seconds = (int) Math.floor(clockseconds - (minutes * 60.0f));
		String retstring;
		retstring = String.format("%02d:%02d", minutes, seconds);
		return retstring;
	}
}
