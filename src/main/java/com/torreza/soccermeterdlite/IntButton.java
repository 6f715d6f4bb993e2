/*
 * A button that shows a label followed by an integer, spaced so that the pair usually fills nine
 * characters. The label starts as the button's initial text and the number starts at zero. Setters
 * change either one, and onDraw rebuilds the text from them on each draw.
 */
package com.torreza.soccermeterdlite;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import java.text.NumberFormat;

public class IntButton extends Button {

	private int number;
	private String label;
	
	public IntButton(Context context) {
		super(context);
		label = (String) getText();
		number = 0;
	}

	public IntButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		label = (String) getText();
		number = 0;
	}

	public IntButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		label = (String) getText();
		number = 0;
	}
	
	public void setnumber(int n) {
		number = n;
	}
	
	public int getnumber() {
		return number;
	}
	
	public void setlabel(String s) {
		label = s;
	}
	
	public String getlabel() {
		return label;
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		NumberFormat formInt = NumberFormat.getInstance();
		String numberString = formInt.format(number);
		
		int len = numberString.length();
		int lablen = label.length();
		int totlen = len + lablen;
		String tempString;
		// For totals from 2 to 7 the gap is 9 minus totlen spaces: label "P" with 12 gives totlen
		// 3, six spaces and "P      12". Any other total gets one space.
		if (totlen == 2) {
			tempString = label + "       " + numberString;
		}
		else if (totlen == 3) {
			tempString = label + "      " + numberString;
		}
		else if (totlen == 4) {
			tempString = label + "     " + numberString;
		}
		else if (totlen == 5) {
			tempString = label + "    " + numberString;
		}
		else if (totlen == 6) {
			tempString = label + "   " + numberString;
		}
		else if (totlen == 7) {
			tempString = label + "  " + numberString;
		}
		else {
			tempString = label + " " + numberString;
		}
		setText(tempString);
		super.onDraw(canvas);
	}
}
