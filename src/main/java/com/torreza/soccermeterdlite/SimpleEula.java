package com.torreza.soccermeterdlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Shows the licence agreement over the activity until the user agrees. Agree is stored in the
 * app's preferences, so later starts show nothing; Disagree finishes the activity.
 */
public class SimpleEula {

	private static final String EULA_ACCEPTED_KEY = "eula_accepted";
	private Activity mActivity;

	public SimpleEula(Activity context) {
		mActivity = context;
	}

	@SuppressWarnings("deprecation")
	public void show() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		// A stored agreement skips the dialog, so only the first start or a start after Disagree
		// asks.
		if (prefs.getBoolean(EULA_ACCEPTED_KEY, false)) {
			return;
		}
		AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);
		ad.setTitle(R.string.app_name);
		ad.setMessage(R.string.license_agreement);
		// no way out but one of the two buttons
		ad.setCancelable(false);
		ad.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// commit() writes at once, so the flag is stored before the dialog closes.
				prefs.edit().putBoolean(EULA_ACCEPTED_KEY, true).commit();
				dialog.dismiss();
			}
		});
		ad.setNegativeButton(R.string.disagree, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The flag stays unset, so the agreement is shown again on the next start.
				mActivity.finish();
			}
		});
		ad.show();
	}
}
