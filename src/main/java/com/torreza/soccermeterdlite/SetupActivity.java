/*
 * Screen for the game settings: it loads the saved game data when it becomes visible and writes
 * changes back when it pauses. onCreate points a fresh SMGameData at the app's private smuserdata
 * folder, with file names taken from string resources. onStart reads those files and fills the
 * three number fields and two clock toggles. The toggle handlers change the clock settings at
 * once, and onPause validates the number fields and saves all files. Info buttons show help text
 * in a dialog.
 */
package com.torreza.soccermeterdlite;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

public class SetupActivity extends Activity {

	/**
	 * Created in onCreate, not received from another screen; its values come from the files read
	 * in onStart.
	 */
	public SMGameData theGame;
	private EditText halfDurationField;
	private EditText timeOutField;	
	private EditText stringMinField;	
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);

		// The folder and file names must be set here, because onStart, which the platform runs
		// after onCreate, reads the files through them.
		theGame = new SMGameData();
		theGame.context = getApplicationContext();
		theGame.appDataFileDirectory = getDir("smuserdata", Context.MODE_PRIVATE);
		theGame.gameDataFilePath = getString(R.string.gamefilename);
		theGame.clockDataFilePath = getString(R.string.clockfilename);
		theGame.team1GameFilePath = getString(R.string.team1gamefilename);
		theGame.team1Half1FilePath = getString(R.string.team1half1filename);
		theGame.team1Half2FilePath = getString(R.string.team1half2filename);
		theGame.team2GameFilePath = getString(R.string.team2gamefilename);
		theGame.team2Half1FilePath = getString(R.string.team2half1filename);
		theGame.team2Half2FilePath = getString(R.string.team2half2filename);

        halfDurationField = (EditText) findViewById(R.id.setup_duration_edittext);
        timeOutField = (EditText) findViewById(R.id.setup_timeout_edittext);
        stringMinField = (EditText) findViewById(R.id.setup_passstring_edittext);
        
		// Needs a theme with an action bar, since getActionBar returns null otherwise.
		actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
	} // onCreate

	/**
	 * Copies the loaded settings into the widgets. A theClockType or stopsOnGoalScore of 1 shows
	 * as checked; any other value shows as unchecked.
	 */
	private void updateDisplays()
	{
		EditText dfield = (EditText) findViewById(R.id.setup_duration_edittext);
		dfield.setText(String.format("%d", theGame.theGameClock.thePeriodDuration));

		EditText tfield = (EditText) findViewById(R.id.setup_timeout_edittext);
		tfield.setText(String.format("%d", theGame.touchTimeOut));

		EditText pfield = (EditText) findViewById(R.id.setup_passstring_edittext);
		pfield.setText(String.format("%d", theGame.stringTrigger));

		ToggleButton cud = (ToggleButton) findViewById(R.id.clockUpOrDownButton);
		if (theGame.theGameClock.theClockType == 1) cud.setChecked(true);
		else cud.setChecked(false);
		ToggleButton rop = (ToggleButton) findViewById(R.id.clockRunsOrPausesButton);
		if (theGame.theGameClock.stopsOnGoalScore == 1) rop.setChecked(true);
		else rop.setChecked(false);
		
	} // updateDisplays

    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.setupmenu, menu);
        return true;
    } // onCreateOptionsMenu
    
    /**
     * Home returns to TorreZaDLiteActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes the screens
     * above an existing instance of it; Done finishes this screen. Leaving this way pauses the
     * screen, so onPause saves the settings. The instructions item also saves before it opens the
     * web instructions.
     */
    public boolean onOptionsItemSelected(android.view.MenuItem item)
    {
    	int ni = item.getItemId();
    	if (ni == android.R.id.home)
    	{
    		Intent intent = new Intent(SetupActivity.this, TorreZaDLiteActivity.class );
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
    	}
    	else if (ni == R.id.setupmenu_done)
    	{
    		finish();
    	} // else if Done
    	else if (ni == R.id.setupmenu_instructions)
    	{
    		theGame.saveAllTheGameDataFiles();
    		Intent intent = new Intent(SetupActivity.this, WebInstructionsActivity.class );
    		startActivity(intent);
    	} // else if instructions
    	return true;
    } // onOptionsItemSelected

	/**
	 * Reads again on every start, so settings saved while the screen was hidden show when it
	 * returns.
	 */
	@Override
	public void onStart() {
		super.onStart();
		theGame.readAllTheGameDataFiles();
		updateDisplays();
	} // onStart
	
	/**
	 * Each field is applied only if it is non-empty, all digits and in range. The period duration
	 * must be 1 to 99, while the time-out and string trigger accept any positive number. So "120"
	 * or "0" for the duration keeps the old value, and "45" is stored. All files are then saved
	 * before super.onPause.
	 */
	@Override
	public void onPause() {
		String hd = halfDurationField.getText().toString();
		String to = timeOutField.getText().toString();
		String sm = stringMinField.getText().toString();
		if ((hd != null) && (hd.length() > 0) && isNumeric(hd))
		{
			// isNumeric admits only digits, so the value is never negative. A digit string too
			// long for an int is out of range too, and keeps the old value.
			try {
				int newpd = Integer.valueOf(hd).intValue();
				if ((newpd >= 1) && (newpd <= 99)) theGame.theGameClock.thePeriodDuration = newpd;
			} catch (NumberFormatException e) {
			}
		}
		if ((to != null) && (to.length() > 0) && isNumeric(to))
		{
			try {
				int newto = Integer.valueOf(to).intValue();
				if (newto > 0) theGame.touchTimeOut = newto;
			} catch (NumberFormatException e) {
			}
		}
		if ((sm != null) && (sm.length() > 0) && isNumeric(sm))
		{
			try {
				int newsm = Integer.valueOf(sm).intValue();
				if (newsm > 0) theGame.stringTrigger = newsm;
			} catch (NumberFormatException e) {
			}
		}
		theGame.saveAllTheGameDataFiles();
	    super.onPause();    
	} // onPause

	/**
	 * Writes the toggle state straight into the clock settings, checked as theClockType 1 and
	 * unchecked as 0; onPause saves it.
	 */
	public void myDoClockUpOrDownButton(View v)
	{
		ToggleButton tb = (ToggleButton) v;
		if (tb.isChecked()) theGame.theGameClock.theClockType = 1;
		else theGame.theGameClock.theClockType = 0;
	} // myDoClockUpOrDownButton
	
	/**
	 * Same pattern for stopsOnGoalScore: checked sets 1, unchecked sets 0.
	 */
	public void myDoClockRunsOrPausesButton(View v)
	{
		ToggleButton tb = (ToggleButton) v;
		if (tb.isChecked()) theGame.theGameClock.stopsOnGoalScore = 1;
		else theGame.theGameClock.stopsOnGoalScore = 0;
	} // myDoClockRunsOrPausesButton
	
	/**
	 * Each info handler joins its two message resources with a space and shows them under its own
	 * title through userMessageAlert.
	 */
	public void myDoInfoDurationButton(View v)
	{
		String title = getString(R.string.setup_info_durationtitle);
		String message1 = getString(R.string.setup_info_durationmessage1);
		String message2 = getString(R.string.setup_info_durationmessage2);
		String message = message1 + " " + message2;
		userMessageAlert(title,message);
	} // myDoInfoDurationButton
	
	public void myDoInfoTimeoutButton(View v)
	{
		String title = getString(R.string.setup_info_timeouttitle);
		String message1 = getString(R.string.setup_info_timeoutmessage1);
		String message2 = getString(R.string.setup_info_timeoutmessage2);
		String message = message1 + " " + message2;
		userMessageAlert(title,message);
	} // myDoInfoTimeoutButton
	
	public void myDoInfoStringButton(View v)
	{
		String title = getString(R.string.setup_info_stringtitle);
		String message1 = getString(R.string.setup_info_stringmessage1);
		String message2 = getString(R.string.setup_info_stringmessage2);
		String message = message1 + " " + message2;
		userMessageAlert(title,message);
	} // myDoInfoStringButton
	
	public void myDoInfoPausesButton(View v)
	{
		String title = getString(R.string.setup_info_pausestitle);
		String message1 = getString(R.string.setup_info_pausesmessage1);
		String message2 = getString(R.string.setup_info_pausesmessage2);
		String message = message1 + " " + message2;
		userMessageAlert(title,message);
	} // myDoInfoPausesButton
	
	public void myDoInfoEmaillistButton(View v)
	{
		String title = getString(R.string.setup_info_emailtitle);
		String message1 = getString(R.string.setup_info_emailmessage1);
		String message2 = getString(R.string.setup_info_emailmessage2);
		String message = message1 + " " + message2;
		userMessageAlert(title,message);
	} // myDoInfoEmaillistButton
	
	public void myDoInfoLevelButton(View v)
	{
		String title = getString(R.string.setup_info_leveltitle);
		String message1 = getString(R.string.setup_info_levelmessage1);
		String message2 = getString(R.string.setup_info_levelmessage2);
		String message = message1 + " " + message2;
		userMessageAlert(title,message);
	} // myDoInfoLevelButton

	/**
	 * Shows a dialog with a single OK button; the empty listener only lets the button close the
	 * dialog.
	 */
	private void userMessageAlert(String title, String message)
	{
		String oklabel = getString(R.string.OK_label);
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(title);
        ad.setMessage(message);
        ad.setPositiveButton(oklabel, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int arg1) { 
        		}}); 
        ad.show();
	} // userMessageAlert
	
	/**
	 * True only if every character passes Character.isDigit, so signs, spaces and decimal points
	 * fail. An empty string returns true, which is why onPause checks the length first.
	 */
	private boolean isNumeric(String str)  
	{  
		boolean result = true;  
		for (char c : str.toCharArray())
		{
			if (!Character.isDigit(c)) 
			{
				result = false;
				break;
			}
		}
		return result;  
	}  // isNumeric
	

}
