/*
 * A button whose text is set to a minus sign in every constructor, so the sign holds whether it is
 * built in code or inflated from layout XML.
 */
package com.torreza.soccermeterdlite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MinusButton extends Button {

	public MinusButton(Context context) {
		super(context);
		setText("-");
	}

	public MinusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("-");
	}

	public MinusButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setText("-");
	}

	
}
