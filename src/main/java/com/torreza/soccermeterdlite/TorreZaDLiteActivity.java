/*
 * Runs the main scoring screen of a soccer stat tracker, where each button press records a touch,
 * shot or goal for one of two teams in a shared SMGameData object. onCreate builds that object,
 * fills in its file names, starts a quarter-second timer and shows the EULA. onStart reads the
 * saved game files and builds a sound pool; onPause saves the game, and onStop frees the pool. On
 * each timer tick, updateTheTimeDisplay credits possession time to the team that last touched the
 * ball and recomputes stats. It then pushes the full-game and current-half figures onto the custom
 * buttons. Dialogs opened from the reset and half buttons change the clock, start overtime or
 * erase the game.
 */
package com.torreza.soccermeterdlite;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class TorreZaDLiteActivity extends Activity {

    /**
     * Text size picked in onCreate from the screen width; it is public, so other classes can read
     * it.
     */
    public float smNormalTextSize;
    private EditText t1NameField;
    private EditText t2NameField;
    private SMGameClockText clkField;
    /**
     * normalColor and highlightColor are copied from the team 1 goal-minus button in onCreate;
     * changeHighlightButton swaps button text between these two colors.
     */
    private int normalColor;
    private int highlightColor;
    /**
     * The one button currently drawn in the highlight color, or null until the first scoring
     * press.
     */
    private  View lastHit;
    private int widthPixels;
    private ActionBar actionBar;
    private Timer myTimer;
    /**
     * Rebuilt in every onStart and released in every onStop. The int sound ids below are only
     * valid for the pool that loaded them.
     */
    private SoundPool SMsounds;
    private int goalSound;
    private int shotSound;
    private int minusSound;
    private int clickSound;
    private int t1TouchSound;
    private int t2TouchSound;
    private File sndtrackfile1;
    private File sndtrackfile2;

    /**
     * Holds all game state. The timer, the button handlers and the dialogs all change it, and all
     * of them run on the UI thread.
     */
    private SMGameData theGame;
    //==================================================================================================================================
    @Override                                                           // ON CREATE METHOD
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // The game object must exist and have its file names set here, before onStart calls
        // readAllTheGameDataFiles.
        theGame = new SMGameData();
        theGame.context = getApplicationContext();

        // set default team names
        theGame.team1Name = getString(R.string.default_team1name);
        theGame.team2Name = getString(R.string.default_team2name);
        // setup file and path info
        theGame.appDataFileDirectory = getDir("smuserdata", Context.MODE_PRIVATE);
        theGame.gameDataFilePath = getString(R.string.gamefilename);
        theGame.clockDataFilePath = getString(R.string.clockfilename);
        theGame.team1GameFilePath = getString(R.string.team1gamefilename);
        theGame.team1Half1FilePath = getString(R.string.team1half1filename);
        theGame.team1Half2FilePath = getString(R.string.team1half2filename);
        theGame.team2GameFilePath = getString(R.string.team2gamefilename);
        theGame.team2Half1FilePath = getString(R.string.team2half1filename);
        theGame.team2Half2FilePath = getString(R.string.team2half2filename);
        // get the team name edit fields
        t1NameField = (EditText) findViewById(R.id.t1NameEditText);
        t2NameField = (EditText) findViewById(R.id.t2NameEditText);
        // get the clock display field
        clkField = (SMGameClockText) findViewById(R.id.gameClockTextView);
        // get the color of the goals minus button and save for later use in changeHighlight
        MinusButton goalMinusButton = (MinusButton) findViewById(R.id.t1GoalsMinusButton);
        // Default text color for a button's normal state; the link text color serves as the
        // highlight color.
        ColorStateList textColors = goalMinusButton.getTextColors();
        normalColor = textColors.getDefaultColor();
        ColorStateList highColors = goalMinusButton.getLinkTextColors();
        highlightColor = highColors.getDefaultColor();
        // get the action bar for later menu stuff
        actionBar = getActionBar();
        // Lets the action bar home icon be tapped; menu items are handled in
        // onOptionsItemSelected.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // get the screen width
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        widthPixels = metrics.widthPixels;
        // Width in pixels picks the text size: for example, a 1080-pixel-wide screen gets 13 and a
        // 1600-pixel one gets 20.
        if (widthPixels < 1400) {
        	smNormalTextSize = 13;
        	}
        else {
        	smNormalTextSize = 20;
        	}
        // timer for updating the clock
        myTimer = new Timer();
        // First run at once, then every 250 ms. TimerTask runs on the Timer's own thread, so
        // TimerMethod hands the work to the UI thread. The timer is cancelled only in onDestroy.
        myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerMethod();
			}
		}, 0, 250);
        // show the eula
        SimpleEula myEula = new SimpleEula(this);
        myEula.show();
    }  // END OF ONCREATE METHOD
    //==================================================================================================================================
    @Override                                                                           // CREATE OPTIONS MENU & MENU ITEMS
    public boolean onCreateOptionsMenu(Menu menu) {                                     
    	super.onCreateOptionsMenu(menu);
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.mainmenu, menu);
        return true;
    }
    //==================================================================================================================================
	@Override                                                                           // ON OPTIONS ITEM SELECTED METHOD
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item returns true, so the selection counts as handled here.
		super.onOptionsItemSelected(item);
        int ni = item.getItemId();
        // Both the setup and instructions items save all game files before starting the other
        // activity, so that activity finds the files up to date.
        if(ni == R.id.mainmenu_setup) {
        	// save the game on the way out
		    theGame.saveAllTheGameDataFiles();
			Intent intent = new Intent(this, SetupActivity.class);
			startActivity(intent);
			}
		else if(ni == R.id.mainmenu_switch_sides) {
	    	// The names are copied from the edit fields first, so any unconfirmed typing is
	    	// swapped too rather than lost.
	    	theGame.team1Name = t1NameField.getText().toString();
	    	theGame.team2Name = t2NameField.getText().toString();
			switchSides();
			}
		else if(ni == R.id.mainmenu_instructions) {
        	// save the game on the way out
		    theGame.saveAllTheGameDataFiles();
		    Intent intent = new Intent(this, WebInstructionsActivity.class);
		    startActivity(intent);
			}
		return true;
	}
    //==================================================================================================================================
	private void TimerMethod() {
		// The update runs on the UI thread, where the buttons change the same game data.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateTheTimeDisplay();
			}
		});
    	}
	 //==================================================================================================================================
	@Override                                                             // ON RESTORE INSTANCE STATE METHOD
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		}
	 //==================================================================================================================================
	@Override                                                             // ON RESTART METHOD
	public void onRestart() {
		super.onRestart();
		}
	 //==================================================================================================================================
    @Override                                                             // ON START METHOD
    public void onStart() {
        super.onStart();

        // Loads the saved game before the name fields are filled, so the fields show the restored
        // names rather than the defaults from onCreate.
        theGame.readAllTheGameDataFiles();
        
        // display team names
        t1NameField.setText(theGame.team1Name);
        t2NameField.setText(theGame.team2Name);
        
        // create the soundpool
        SMsounds = new SoundPool (4, AudioManager.STREAM_MUSIC, 0);
		// Both teams' sound choice is set to row 2 here, whatever was read from the files. In
		// loadSoundFilebyInt, row 2 loads the kick sound.
		theGame.team1Game.teamSoundInt = 2;
		theGame.team2Game.teamSoundInt = 2;
        // get a couple of soundtracks based on preference
        if (theGame.customsndswitchint == 0) {
        	t1TouchSound = loadSoundFilebyInt(theGame.team1Game.teamSoundInt,1);
        	t2TouchSound = loadSoundFilebyInt(theGame.team2Game.teamSoundInt,2);
        	}
        else {
        	t1TouchSound = loadSoundFilebyInt(theGame.team1Game.teamSoundInt,2);
        	t2TouchSound = loadSoundFilebyInt(theGame.team2Game.teamSoundInt,1);
        	}

        // get a few more soundtracks from the raw file folder
        goalSound = SMsounds.load(this, R.raw.goal, 1);
        shotSound = SMsounds.load(this, R.raw.ohhhh, 1);
        minusSound = SMsounds.load(this, R.raw.minus, 1);
        clickSound = SMsounds.load(this, R.raw.tink, 1);

        //------------------- Team Name Listeners ------------------------------------
        t1NameField.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The name is stored only when the keyboard's Done action fires. Returning false
				// leaves the event unconsumed, so the editor's default Done handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					theGame.team1Name = v.getText().toString();
				}
	            return false;
			}
    	});
        t2NameField.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					theGame.team2Name = v.getText().toString();
				}
	            return false;
			}
    	});
    	} // END OF ONSTART METHOD
	 //===================================================================================================================================
	@Override                                                               // ON PAUSE METHOD
	public void onPause() {
		// hide the keyboard
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Names are read from the fields here as well, because text typed without pressing Done
        // never reaches the listeners.
        imm.hideSoftInputFromWindow(t1NameField.getWindowToken(), 0);
		// update the team names
    	theGame.team1Name = t1NameField.getText().toString();
    	theGame.team2Name = t2NameField.getText().toString();
        // save user info
	    theGame.saveAllTheGameDataFiles();
        super.onPause();
	}	// END OF ON PAUSE METHOD
	//================================================================================================================================
	@Override                                                              // ON STOP METHOD
	public void onStop() {
	    // release sound resources
        SMsounds.release();
        super.onStop();
	}
	//================================================================================================================================
	@Override                                                              // ON DESTROY METHOD
	protected void onDestroy() {
	    // stop the clock timer that onCreate started
	    myTimer.cancel();
	    super.onDestroy();
	}
	 //================================================================================================================================
	private void updateTheTimeDisplay() {                         // UPDATE THE TIME METHOD
		// The timer runs this on the UI thread about four times a second.
		theGame.theGameClock.updateGameClockData();
		// The clock view gets the display time in seconds that the clock data object just
		// computed.
		clkField.displayClockInSeconds = theGame.theGameClock.displayTime;
		// first see if the clock is not ticking (status 1 = ticking)
		if (theGame.theGameClock.theClockStatus != 1) {
			// reset lastUpdateTime because clock not running
			theGame.lastUpdateTime = theGame.theGameClock.runningTime;
			updateTheStats();
			}
		else {  // clock is ticking
			// now determine if there was a touchtime out
			double tt = theGame.theGameClock.runningTime - theGame.lastTouchTime;
			if (tt >= theGame.touchTimeOut) {
				// reset lastUpdateTime because too much time passed since last touch
				theGame.lastUpdateTime = theGame.theGameClock.runningTime;
				updateTheStats();
				}
			else {  // there was not a touch time out, clock runs and no touchtimeout occurred
				// add time to time of possession for team with ball
				if (theGame.lastTouchTeam == 1) {
					theGame.team1Game.teamTimeOfPossession = theGame.team1Game.teamTimeOfPossession + (theGame.theGameClock.runningTime - theGame.lastUpdateTime);
					if (theGame.thisHalf == 1) {
						theGame.team1Half1.teamTimeOfPossession = theGame.team1Half1.teamTimeOfPossession + (theGame.theGameClock.runningTime - theGame.lastUpdateTime);
						}
					else {
						theGame.team1Half2.teamTimeOfPossession = theGame.team1Half2.teamTimeOfPossession + (theGame.theGameClock.runningTime - theGame.lastUpdateTime);
						}
					}
				else if (theGame.lastTouchTeam == 2) {
					theGame.team2Game.teamTimeOfPossession = theGame.team2Game.teamTimeOfPossession + (theGame.theGameClock.runningTime - theGame.lastUpdateTime);
					if (theGame.thisHalf == 1) {
						theGame.team2Half1.teamTimeOfPossession = theGame.team2Half1.teamTimeOfPossession + (theGame.theGameClock.runningTime - theGame.lastUpdateTime);
						}
					else {
						theGame.team2Half2.teamTimeOfPossession = theGame.team2Half2.teamTimeOfPossession + (theGame.theGameClock.runningTime - theGame.lastUpdateTime);
						}
					}
				// set last update time to current clock time
				theGame.lastUpdateTime = theGame.theGameClock.runningTime;
				updateTheStats();
				}
			}
		} // END OF UPDATE THE TIME METHOD
    //-------------------------------------------------------------------------------------------------------------------------------
	private void updateTheStats() {
		// update stuff for full game
		theGame.team1Game.calcOneTeamStats();
		theGame.team2Game.calcOneTeamStats();
		theGame.team1Game.calcOneTeamOther(theGame.team2Game);
		theGame.team2Game.calcOneTeamOther(theGame.team1Game);
		// update stuff now for half 1 or half 2
		if (theGame.thisHalf == 1) {
			theGame.team1Half1.calcOneTeamStats();
			theGame.team2Half1.calcOneTeamStats();
			theGame.team1Half1.calcOneTeamOther(theGame.team2Half1);
			theGame.team2Half1.calcOneTeamOther(theGame.team1Half1);
			}
		else {
			theGame.team1Half2.calcOneTeamStats();
			theGame.team2Half2.calcOneTeamStats();
			theGame.team1Half2.calcOneTeamOther(theGame.team2Half2);
			theGame.team2Half2.calcOneTeamOther(theGame.team1Half2);
			}
		// have a go at updating the info on the buttons
		FirstTouchButton f1 = (FirstTouchButton) findViewById(R.id.t1TouchButton);
		FirstTouchButton f2 = (FirstTouchButton) findViewById(R.id.t2TouchButton);
		IntButton g1 = (IntButton) findViewById(R.id.t1GoalsButton);
		IntButton g2 = (IntButton) findViewById(R.id.t2GoalsButton);
		IntButton s1 = (IntButton) findViewById(R.id.t1ShotsButton);
		IntButton s2 = (IntButton) findViewById(R.id.t2ShotsButton);
		SMHalfButton hb = (SMHalfButton) findViewById(R.id.halfButton);
		// update full game info on buttons
		g1.setnumber(theGame.team1Game.teamScoreCount);
		g2.setnumber(theGame.team2Game.teamScoreCount);
		s1.setnumber(theGame.team1Game.teamShotsOnCount);
		s2.setnumber(theGame.team2Game.teamShotsOnCount);
		// set the half button for current half or 2H
		hb.setHalf(theGame.thisHalf);
		// update half info on touch buttons
		if (theGame.thisHalf == 1) {
			f1.touchNumber = theGame.team1Half1.teamTouchCount;
			f2.touchNumber = theGame.team2Half1.teamTouchCount;
			f1.passNumber = theGame.team1Half1.teamPassCount;
			f2.passNumber = theGame.team2Half1.teamPassCount;
			f1.passPercent = theGame.team1Half1.teamPassCompPct;
			f2.passPercent = theGame.team2Half1.teamPassCompPct;
			f1.possSeconds = (float) theGame.team1Half1.teamTimeOfPossession;
			f2.possSeconds = (float) theGame.team2Half1.teamTimeOfPossession;
			f1.possPercent = theGame.team1Half1.teamPossPercent;
			f2.possPercent = theGame.team2Half1.teamPossPercent;
			f1.stringNumber = theGame.team1Half1.teamStringCount;
			f2.stringNumber = theGame.team2Half1.teamStringCount;
			}
		else {
			f1.touchNumber = theGame.team1Half2.teamTouchCount;
			f2.touchNumber = theGame.team2Half2.teamTouchCount;
			f1.passNumber = theGame.team1Half2.teamPassCount;
			f2.passNumber = theGame.team2Half2.teamPassCount;
			f1.passPercent = theGame.team1Half2.teamPassCompPct;
			f2.passPercent = theGame.team2Half2.teamPassCompPct;
			f1.possSeconds = (float) theGame.team1Half2.teamTimeOfPossession;
			f2.possSeconds = (float) theGame.team2Half2.teamTimeOfPossession;
			f1.possPercent = theGame.team1Half2.teamPossPercent;
			f2.possPercent = theGame.team2Half2.teamPossPercent;
			f1.stringNumber = theGame.team1Half2.teamStringCount;
			f2.stringNumber = theGame.team2Half2.teamStringCount;
			}
		} // END OF UPDATE THE STATS METHOD
    //===================================================================================================================================
	public void myChangeTeam1Name(EditText v) {
    	
    }
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myChangeTeam2Name(EditText v) {
    	
        }
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoStartStopButtonClick(View view) {
		// A stop/start press toggles the clock: if it is ticking it is paused, and for any other
		// status it is resumed.
		playSound(0, clickSound, 0);
		// status 1 = ticking
		if (theGame.theGameClock.theClockStatus == 1) {
			theGame.theGameClock.pauseGameClock();
			}
		else {
			theGame.theGameClock.resumeGameClock();
			}
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoResetButtonClick(View view) {
		playSound(0, clickSound, 0);
		String title = getString(R.string.reset_alert_title);
		String message = getString(R.string.reset_alert_message);
		String nglabel = getString(R.string.reset_alert_New_Game);
		String cclabel = getString(R.string.reset_alert_Change_Clock);
		String otlabel = getString(R.string.reset_alert_Overtime);
		
		// The three choices run through different dialogs: positive opens overtime entry, neutral
		// opens clock entry, and negative opens an erase confirmation before a new game.
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(title);
		ad.setMessage(message);
		ad. setPositiveButton(otlabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	myEnterOverTimeAlert();
				}
            });
		ad. setNeutralButton(cclabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	myEnterClockAlert();
				}
            });
		ad. setNegativeButton(nglabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	myEraseWarningAlert();
				}
		    });
		ad.show();
		}
    //----------------------------------------------------------------------------------------------------------------------------------
	private void myEraseWarningAlert() {
		String title = getString(R.string.erase_alert_title);
		String message = getString(R.string.erase_alert_message);
		String oklabel = getString(R.string.OK_label);
		String canclabel = getString(R.string.Cancel_label);
		
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setPositiveButton(oklabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// erase the game stuff here
            	theGame.resetSMGameData();
				} 
            });
		ad.setNegativeButton(canclabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Canceled
				}
            });
		ad.show();
		
    }
	//----------------------------------------------------------------------------------------------------------------------------------
	private void myEnterClockAlert() {
		String title = getString(R.string.setclock_alert_title);
		String message = getString(R.string.setclock_alert_message);
		String setlabel = getString(R.string.setclock_alert_set);
		String initlabel = getString(R.string.setclock_alert_initialize);
		String canclabel = getString(R.string.Cancel_label);
		
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		// A free-text field that changeGameClock parses; the hint shows the expected
		// minutes-and-seconds form.
		final EditText input = new EditText(this);
		String hint = getString(R.string.setclock_MMcolonSS);
		input.setHint(hint);
		ad.setView(input);
		
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setPositiveButton(setlabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Surrounding spaces are trimmed before the text goes to changeGameClock.
            	String entered = input.getText().toString().trim();
        		theGame.theGameClock.changeGameClock(entered);
    			// After a clock change the clock is always left paused, and lastTouchTime moves to
    			// the new running time. The next timeout check then measures from the new clock
    			// value, not from a touch recorded on the old one.
    			theGame.theGameClock.pauseGameClock();         // pause the game clock
    			theGame.lastTouchTime = theGame.theGameClock.runningTime;   // reset lasttouchtime on change clock
    			// hide the keyboard when the button is clicked
    			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    	        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				} 
            });
		ad.setNeutralButton(initlabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// just set the clock
        		theGame.theGameClock.initGameClock();
    			theGame.theGameClock.pauseGameClock();         // pause the game clock
    			theGame.lastTouchTime = theGame.theGameClock.runningTime;   // reset lasttouchtime on change clock
        		// hide the keyboard when the button is clicked
    			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    	        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				}
			});
		ad.setNegativeButton(canclabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    	        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				}
            });
		ad.show();
	}
    //----------------------------------------------------------------------------------------------------------------------------------
	private void myEnterOverTimeAlert() {
		String title = getString(R.string.overtime_alert_title);
		String oklabel = getString(R.string.OK_label);
		String canclabel = getString(R.string.Cancel_label);
	
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		final EditText input = new EditText(this);
		String hint = getString(R.string.overtime_alert_hint);
		input.setHint(hint);
		// only accept numeric data here
	    input.setInputType(InputType.TYPE_CLASS_NUMBER);
		ad.setView(input);
		ad.setTitle(title);
		ad.setPositiveButton(oklabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	String entered = input.getText().toString().trim();
        		// update data if ok button is hit
            	if (entered.length() > 0 && entered.length() <= 2 ) {
            		theGame.theGameClock.otDuration = Integer.valueOf(entered);
            		// The clock is reset with the new overtime duration and paused. thisHalf is
            		// set to 2 on both the clock and the game, so possession and stats go to the
            		// half 2 buckets.
            		theGame.theGameClock.initGameClock();
            		theGame.theGameClock.pauseGameClock();
            		theGame.theGameClock.thisHalf = 2;
            		theGame.thisHalf = 2;
        			theGame.lastTouchTime = theGame.theGameClock.runningTime;   // reset lasttouchtime on change clock
            		// hide the keyboard when button clicked
            		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                	imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            		}
				}			
            });
		ad.setNegativeButton(canclabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				}
            });
		ad.show();
    }
    //----------------------------------------------------------------------------------------------------------------------------------
	public void myDoHalfButtonClick(View view) {
    	SMHalfButton hb = (SMHalfButton) view;
    	// update the info on clicking button
    	if (theGame.thisHalf == 1) {
    		// have a popup to confirm the end of first half
			String title = getString(R.string.endhalf_alert_title);
			String message = getString(R.string.endhalf_alert_message);
			String yeslabel = getString(R.string.Yes_label);
			String nolabel = getString(R.string.No_label);
    		AlertDialog.Builder ad = new AlertDialog.Builder(this);
    		ad.setTitle(title);
    		ad.setMessage(message);
    		ad. setPositiveButton(yeslabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	// do the changeover
                	theGame.changeHalf1to2();
    				}
                });
    		ad. setNegativeButton(nolabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	// Cancel button...do nothing
    				}
    		    });
    		ad.show();
    		}
    	else {
    		// already in the second half, just show half 2 on the button
    		hb.setHalf(2);
    		}
        }
    //----------------------------------------------------------------------------------------------------------------------------------
	public void myDoT1GoalButtonClick(View view) {
		playSound(0, goalSound, 0);
		changeHighlightButton(view);
		// When the clock is set to stop on goals, it is paused before the goal is counted.
		if (theGame.theGameClock.stopsOnGoalScore == 1) {
			theGame.theGameClock.pauseGameClock();         // pause the game clock
		}
		theGame.incTeam1Goal("");
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoT2GoalButtonClick(View view) {
		playSound(0, goalSound, 0);
		changeHighlightButton(view);
		if (theGame.theGameClock.stopsOnGoalScore == 1) {
			theGame.theGameClock.pauseGameClock();         // pause the game clock
		}
		theGame.incTeam2Goal("");
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoT1GoalMinusClick(View view) {
		playSound(0, minusSound, 0);
		// On minus buttons the count changes before the highlight moves; on goal buttons the
		// highlight comes first. Neither order affects the counts.
		theGame.decTeam1Goal();
		changeHighlightButton(view);
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoT2GoalMinusClick(View view) {
		playSound(0, minusSound, 0);
		theGame.decTeam2Goal();
		changeHighlightButton(view);
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoT1ShotButtonClick(View view) {
		playSound(0, shotSound, 0);
		theGame.incTeam1ShotsOn();
		changeHighlightButton(view);
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoT2ShotButtonClick(View view) {
		playSound(0, shotSound, 0);
		theGame.incTeam2ShotsOn();
		changeHighlightButton(view);
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoT1ShotMinusClick(View view) {
		playSound(0, minusSound, 0);
		theGame.decTeam1ShotsOn();
		changeHighlightButton(view);
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoT2ShotMinusClick(View view) {
		playSound(0, minusSound, 0);
		theGame.decTeam2ShotsOn();
		changeHighlightButton(view);
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoT1TouchButtonClick(View view) {
		// play a sound to indicate a credited touch
	    playSound(theGame.team1Game.teamSoundInt, t1TouchSound, 1);
	    // do all of the counts and calculations for t1 touch
	    theGame.incTeam1Touch();
	    // call method to "highlight" the current button =pressed
    	changeHighlightButton(view);
    	// if the clock is paused (status 2) start it
		if (theGame.theGameClock.theClockStatus == 2) {
			theGame.theGameClock.resumeGameClock();
			}
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoT2TouchButtonClick(View view) {
		// play a sound to indicate a credited touch
	    playSound(theGame.team2Game.teamSoundInt, t2TouchSound, 2);
	    // do all of the counts and calculations for t2 touch
	    theGame.incTeam2Touch();
	    // call method to "highlight" the current button =pressed
    	changeHighlightButton(view);
    	// if the clock is paused (status 2) start it
		if (theGame.theGameClock.theClockStatus == 2) {
			theGame.theGameClock.resumeGameClock();
			}
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoT1TouchMinusClick(View view) {
		playSound(0, minusSound, 0);
		theGame.decTeam1Touch();
		changeHighlightButton(view);
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoT2TouchMinusClick(View view) {
		playSound(0, minusSound, 0);
		theGame.decTeam2Touch();
		changeHighlightButton(view);
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	public void myDoIntButtonClick(View view) {
		// This changes only the number shown on the button itself, not any value in the game data.
		IntButton b = (IntButton) view;
		b.setnumber(b.getnumber() + 1);
		}
    //----------------------------------------------------------------------------------------------------------------------------------
	private void changeHighlightButton(View newbutton) {
		// Every view passed here must be a Button, because of this cast.
		Button gb = (Button) newbutton;
		// change to highlight color
		gb.setTextColor(highlightColor);
		// now change back last hit button
		if (lastHit == null) {
			lastHit = newbutton;
			}
		else {
			int lastid = lastHit.getId();
			int newid = newbutton.getId();
			// only do this if lasthit is not same as newbutton
			if (lastid != newid) {
				Button ib = (Button) lastHit;
				// go from the highlight color to the default text color
				ib.setTextColor(normalColor);
				// now reset lasthit to current button hit
				lastHit = newbutton;
				}
			}
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	private void playSound(int soundinteger, int soundid, int theteam) {
		// Plays the given pool id at full left and right volume, priority 2, with no looping and
		// at normal rate. An id of 0 from loadSoundFilebyInt plays nothing.
		SMsounds.play ( soundid, 1, 1, 2, 0, 1.0f);
		}
	//----------------------------------------------------------------------------------------------------------------------------------
	private void switchSides() {
		// Team names and stats are swapped inside the game object first, and the fields are then
		// refilled from it.
		theGame.switchSides();
        t1NameField.setText(theGame.team1Name);
        t2NameField.setText(theGame.team2Name);
        
        // revise the sounds
        int temp = t1TouchSound;
		t1TouchSound = t2TouchSound;
		t2TouchSound = temp;
        // The touch sounds are then reloaded from each side's teamSoundInt after the swap, with
        // team numbers picked by customsndswitchint as in onStart. Each reload adds new sounds to
        // the current pool.
        if (theGame.customsndswitchint == 0) {
        	t1TouchSound = loadSoundFilebyInt(theGame.team1Game.teamSoundInt,1);
        	t2TouchSound = loadSoundFilebyInt(theGame.team2Game.teamSoundInt,2);
             }
        else {
        	t1TouchSound = loadSoundFilebyInt(theGame.team1Game.teamSoundInt,2);
        	t2TouchSound = loadSoundFilebyInt(theGame.team2Game.teamSoundInt,1);
        	}
        // now update the stats
        updateTheStats();
	}
    //----------------------------------------------------------------------------------------------------------------------------------

    public String getSoundName(int row) {
    	String s ="";
    	// Rows 0 through 24 index the sounds_array resource; any other row returns the empty
    	// string.
    	if (row >= 0 && row <= 24) {
		    String temparray[] = getResources().getStringArray(R.array.sounds_array);
		    s = temparray[row];
    		}
	    return s;
    }
    //----------------------------------------------------------------------------------------------------------------------------------
    public int loadSoundFilebyInt(int row, int team) {
    	// Returns a pool id, or 0 when nothing is loaded. Row 0, row 1 and any row without its own
    	// branch below all give 0.
    	int i = 0;
    	if (row == 0) {
    		// no touch sound, return 0
			}
    	else if (row == 1) {
    		// custom track: check for existence of the file for player 1 or 2, nothing is loaded here
    		boolean fileok = false;
			// For row 1, the team number and customsndswitchint together pick a track file. Team 1
			// with switch 0, or team 2 with switch 1, checks sndtrackfile1, and every other case
			// checks sndtrackfile2.
			if ((team == 1 && theGame.customsndswitchint == 0) || 
				(team == 2 && theGame.customsndswitchint == 1)) {
				if (sndtrackfile1.exists()) {
					fileok = true;
			    	}
				
			}
			else {
				if (sndtrackfile2.exists()) {
					fileok = true;
			    	}
				}
			if (fileok == false) {
				i = 0;
				}
			}
		else if (row == 2) {
    		// Rows 2, 22 and 24 all load the kick sound, and row 23 loads the tink sound. Each
    		// call loads a fresh copy into the current pool.
    		i = SMsounds.load(this, R.raw.kick, 1);
			}
		else if (row == 22) {
			i = SMsounds.load(this, R.raw.kick, 1);
			}
		else if (row == 23) {
    		i = SMsounds.load(this, R.raw.tink, 1);
    		}
		else if (row == 24) {
			i = SMsounds.load(this, R.raw.kick, 1);
			}
		// The id is only valid for the current pool; after onStop releases it, the sounds must be
		// loaded again.
		return i;
    }
}
