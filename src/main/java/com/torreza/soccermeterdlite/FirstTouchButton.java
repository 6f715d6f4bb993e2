/*
 * A button that shows six lines of possession and passing statistics: first touches, pass count,
 * pass completion percent, possession time, possession percent and pass strings. Outside code
 * writes the public counter fields. Each onDraw formats them, lines each value up after its label
 * through buildSameLengthString, and sets the joined text before the button draws. Labels and
 * column widths come from resources that setupFirstTouchButton loads in every constructor.
 */
package com.torreza.soccermeterdlite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import java.text.NumberFormat;

public class FirstTouchButton extends Button {

	private String touchLabel;
  	private String passCountLabel;
  	private String passPercentLabel;
  	private String timeOfPossLabel;
  	private String timeOfPossPercentLabel;
  	private String passStringLabel;
  	
  	/**
  	 * These are public so outside code can update the statistics directly; this class only reads
  	 * them while drawing.
  	 */
  	public int touchNumber;
  	public int passNumber;
  	public int stringNumber;
  	public float passPercent;
  	public float possSeconds;
  	public float possPercent;
  	
  	private int totalFormLen;
  	private int separatorLen;
  	
	public FirstTouchButton(Context context) {
		super(context);
		setupFirstTouchButton();
	}
	
	public FirstTouchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupFirstTouchButton();
	}

	public FirstTouchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupFirstTouchButton();
	}

	/**
	 * Runs in all three constructors, so labels and widths are ready before the first draw and
	 * every counter starts at zero.
	 */
	private void setupFirstTouchButton() {
		Resources myResources = getResources();
		touchLabel = myResources.getString(R.string.first_touch_label);
		passCountLabel = myResources.getString(R.string.pass_count_label);
		passPercentLabel = myResources.getString(R.string.pass_comp_percent_label);
		timeOfPossLabel = myResources.getString(R.string.time_of_poss_label);
		timeOfPossPercentLabel = myResources.getString(R.string.time_of_poss_percent_label);
		passStringLabel = myResources.getString(R.string.pass_strings_label);
		totalFormLen = myResources.getInteger(R.integer.ft_total_strlen);
		separatorLen = myResources.getInteger(R.integer.ft_space_strlen);
		
		passNumber = 0;
		passPercent = 0.0f;
		stringNumber = 0;
		possSeconds = 0.0f;
		possPercent = 0.0f;
		touchNumber = 0;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		/* Make text string. */
		NumberFormat formInt = NumberFormat.getInstance();
		
		// Whole counts use the default locale's grouping, so 1234 may appear as 1,234.
		String ftns = formInt.format(touchNumber);
		String psns = formInt.format(stringNumber);
		String topss = buildClockString(possSeconds);
		String topps = buildPercentString(possPercent);
		String passns = formInt.format(passNumber);
		String passps = buildPercentString(passPercent);
		// Every line but the last ends with a newline, and the two percent lines get a % sign
		// after the value.
		String ftstring = buildSameLengthString(touchLabel,ftns) + "\n";
		String pcstring = buildSameLengthString(passCountLabel,passns) + "\n";
		String pcpstring = buildSameLengthString(passPercentLabel,passps) + "%\n";
		String topstring = buildSameLengthString(timeOfPossLabel,topss) + "\n";
		String toppstring = buildSameLengthString(timeOfPossPercentLabel,topps) + "%\n";
		String psstring = buildSameLengthString(passStringLabel,psns);
		String totalString = ftstring + pcstring + pcpstring + topstring + toppstring + psstring;
		
		// The text is rebuilt on each draw, so it reflects whatever the fields hold at that
		// moment.
		setText(totalString);
		super.onDraw(canvas);
	}
		
	/* Pads labstring with spaces up to separatorLen characters,
	 * then appends numstring.
	 */
	private String buildSameLengthString(String labstring, String numstring) {
		int addnum;
		int i;
		
		int lablen = labstring.length();
		int numlen = numstring.length();
		// A label at or past separatorLen makes sepnum zero or negative, so no spaces are added
		// and the value follows the label directly.
		int sepnum = separatorLen - lablen;
		String sepspaces = "";
		for (i=0; i < sepnum; i++) {
			sepspaces += " ";
		}
		addnum = totalFormLen - (separatorLen+numlen);
		String endspaces = "";
		for (i=0; i < addnum; i++) {
			endspaces += " ";
		}
		
		String retstring = labstring + sepspaces + numstring;
		return retstring;
	}	
	
	/* Takes clock in seconds and returns MM:SS string */
	private String buildClockString(float clockseconds) {
		// For 125.7 seconds, minutes is floor(2.095) = 2 and seconds is floor(5.7) = 5, giving
		// "02:05". Fractions are dropped, and 6000 seconds or more gives three-digit minutes.
		int minutes = (int) Math.floor((clockseconds / 60));
		int seconds = (int) Math.floor(clockseconds - (60.0F*minutes));
		String retstring = String.format("%02d:%02d", minutes, seconds);
		return retstring;
	}
	
	private String buildPercentString(float pct) {
		// Math.round rounds halves up, so 66.5 becomes 67 and 66.4 becomes 66.
		int percent = Math.round(pct);
		String retstring = String.format("%d", percent);
		return retstring;
	}
	
}
