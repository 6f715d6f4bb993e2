package com.torreza.soccermeterdlite;

//=================================================================
//  All the clock functions
public class SMGameClock {

	// Clock Counts Up, Clock Counts DOWN
	public int theClockType;	// 0 = UP, 1 = DOWN
	
	// RUNNING or STOPPED. 
	public int theClockStatus;	// 0 = reset, 1 = running, 2 = paused, 3 = expired?
	
	// Duration of period in MINUTES. Default is 45. 
	public int thePeriodDuration;
	
	// Present time. 
	public double presentTime;
	
	// timestamp at which the clock was last updated
	public double lastTime;
	
	// # of seconds the clock has been running for. 
	public double runningTime;
	
	// # of seconds to say on clock face. 
	// Will equal runningTime for a count UP clock.
	public double displayTime;


	// 1 for first half, 2 for second half. 
	public int thisHalf;
	
	// Stops clock on goal scored. 
	public int stopsOnGoalScore;
	
	// Overtime period length in minutes. 0 means no overtime. 
	public int otDuration; 
	
	// Sets up the clock at zero, paused.
	public SMGameClock() {
		theClockType = 0;
		theClockStatus = 2; 
		thePeriodDuration = 45;
		thisHalf = 1;
		// initGameClock sets status to running and stamps lastTime, so the pause that follows is
		// needed to leave the new clock paused at zero.
		initGameClock(); // Preps settings
		pauseGameClock(); // Hit the brakes
		// initialize
		otDuration = 0; 
		stopsOnGoalScore = 0;
	}
	
    public double timeSince1970() {
    	double thistime;
    	long nowms;
    	nowms = System.currentTimeMillis();
    	thistime = nowms *.001;
    	return thistime;
    }


	/*
	 	Call when activity resumes to get a fresh
	 	look at how much time has passed
	 	
	 	Do the math again, update displayTime. 
	 */
	public void updateGameClockData() {
		
		double thistime; // time right now in seconds
				
		thistime = timeSince1970();
		// Elapsed wall time is added only while running, and lastTime is always advanced so time
		// spent paused is never counted later.
		if (theClockStatus == 1) {
			// Add time since last screen update
			// If running. 
			runningTime += (thistime - lastTime);
		} 
		// Reset the lastTime for the next update. 
		lastTime = thistime;
		
		if (theClockType == 0) {
			// UP clock. 
			if (otDuration > 0) {
				// Overtime display starts after both halves, so two periods of seconds are added:
				// with 45-minute halves, 90 seconds of overtime show as 5490 s, or 91:30.
				displayTime = runningTime + (120.0 * thePeriodDuration);
			} else {
				if (thisHalf == 1) {
					// First half, we start at 0, only need to add running time
					displayTime = runningTime;
				} else if (thisHalf == 2) {
				//Second half. 
					displayTime = runningTime + (thePeriodDuration * 60.0);
				}
			}
		} else if (theClockType == 1) {
			// DOWN clock. 
			if (otDuration > 0) {
				// A down clock counts from the overtime length when overtime is set, otherwise
				// from the period length.
				displayTime = (otDuration * 60.0) - runningTime;		
			} else {
				displayTime = (thePeriodDuration * 60.0) - runningTime;	
			}
			// A down clock never shows below zero; it is clamped and marked status 3, and
			// pauseGameClock does not change status 3.
			if (displayTime < 0) {
				displayTime = 0;
				theClockStatus = 3;
				pauseGameClock();
			} 
		}
	}
	
	
	public void pauseGameClock() {
		if (theClockStatus == 0) {
			// Do nothing. 
		} else if (theClockStatus == 1) {
			// Count the time run since the last update.
			double thistime = timeSince1970();
			runningTime += (thistime - lastTime);
			lastTime = thistime;
			// Change state to paused. 
			theClockStatus = 2;
		} else if (theClockStatus == 2) {
			// Do nothing. 
		} else if (theClockStatus == 3) {
			// Do nothing. 
		}
	}
	
	public void resumeGameClock() {
		if (theClockStatus == 0) {
			// Resuming from reset or expired starts over from zero rather than continuing the old
			// runningTime.
			initGameClock();
		} else if (theClockStatus == 1) {
			//Already running, do nothing.
		} else if (theClockStatus == 2) {
			//Restart
			// Counting starts now, so the paused time is left out.
			lastTime = timeSince1970();
			theClockStatus = 1;
		} else if (theClockStatus == 3) {
			// Restart the clock up. 
			initGameClock();
		}
	}
	
	public void initGameClock () {
		runningTime = 0.0;
		theClockStatus = 1;
	
		double thistime;
		thistime = timeSince1970();
		lastTime = thistime;
	
		}
	
	public void changeGameClock(String theclockstring) {
		double newtime = clockstringToSeconds(theclockstring);
		
		// Zero, empty or unparseable input leaves the clock unchanged, so a clock can never be set
		// to exactly 00:00 this way.
		if (newtime <= 0) {
			// Return, there's no time. 
			return;
		} else {
			
			double thistime; // time right now in seconds	
			thistime = timeSince1970();
			// Restamping lastTime keeps time before the edit from being added on the next update.
			lastTime = thistime;
			
			if (theClockType == 0) {
				// UP clock. 
				if (otDuration > 0) {
					// This is the inverse of the overtime display offset, so typing 91:30 with
					// 45-minute halves sets runningTime back to 90 seconds.
					runningTime = newtime - (thePeriodDuration * 120);
				} else if (thisHalf == 1) {
					// First half, we start at 0, only need to add running time
					runningTime  = newtime;
				} else if (thisHalf == 2) {
					//Second half. 
					runningTime  = newtime - (thePeriodDuration * 60.0);
				}
			} else if (theClockType == 1) {
				//Down clock.
				if (otDuration == 0) {
					
					runningTime = (thePeriodDuration * 60.0) - newtime;
				} else {
					runningTime = (otDuration * 60) - newtime;
				}
			}
			pauseGameClock();
		}
	}
	
	public void changeHalf1stTo2nd() {
		//Move the clock to top of the second half, PAUSE
		thisHalf = 2;
		initGameClock();
		pauseGameClock();
	}
	
	public void changeHalf2ndTo1st() {
		//Change clock to represent first half, PAUSE
		thisHalf = 1;
		initGameClock();
		pauseGameClock();
	}
	
	public void startOverTime() {
		// initGameClock below sets status and lastTime again and then the clock is paused, so
		// overtime starts paused at zero.
		theClockStatus = 1; // make the clock running at the right time. 
		lastTime = timeSince1970();

		initGameClock();
		pauseGameClock();
	}
	
	public String buildClockString(double clockseconds) {
		int minutes;
		minutes = (int) Math.floor(clockseconds /60.0);
		int seconds;
		// Seconds is what remains after whole minutes, so 125.7 gives 02:05; minutes above 99
		// print with more digits.
		seconds = (int) Math.floor(clockseconds - (minutes * 60.0f));
		String retstring;
		retstring = String.format("%02d:%02d", minutes, seconds);
		return retstring;
	}
	
	public String getGameClockString() {
		// result is the clock face as a complete string mm:ss
		String returnstring;
		updateGameClockData();
		// Convert to minutes and seconds. 
		returnstring = buildClockString(displayTime);
		return returnstring;
	}
	
	public int calculateGameMinute() {
		// Current minute of the game, counted from 1. 
		int themin = (int) (runningTime / 60.0);
				
		if (otDuration > 0) {
			// In overtime the minute continues after both halves: 90 seconds of overtime with
			// 45-minute halves gives minute 92.
			themin = (thePeriodDuration + themin) + thePeriodDuration + 1; 
		} else { 

			if (thisHalf == 1) {
				// First-half minutes stop at the period length, so stoppage time still reads as
				// minute 45.
				if (themin >= thePeriodDuration) {
					themin = thePeriodDuration;
				} else {
					themin = themin + 1;
				}
			} else if (thisHalf == 2) {
				themin = thePeriodDuration + themin + 1;		
			}
		}
		return themin;
		
	}
	
	
	public double clockstringToSeconds(String theclockstring) {
		double totaltime = 0;
		// Length greater than 0?
		if (theclockstring.length() > 0) {
			// Has a colon? 
			boolean hascolon;
			hascolon = theclockstring.contains(":");
			if (hascolon) {
				// Split it up into minutes and seconds. 
				String theminutesstring;
				String thesecondsstring;
				String splitString = ":";
				String[] fields;
				fields = theclockstring.split(splitString);
				// There's seconds?
				if (fields.length > 1) {
					theminutesstring = fields[0];
					thesecondsstring= fields[1];
					// Seconds need at least two characters, so "5:3" gives 0 while "5:03" gives
					// 303.
					if (thesecondsstring.length() > 1) {
						// okidoke.
						double theminutes;
						double theseconds; 
						// Non-numeric fields leave the total at 0.
						try {
							theminutes = Double.valueOf(theminutesstring);
							theseconds = Double .valueOf(thesecondsstring);
							totaltime = (theminutes * 60) + theseconds;	
						} catch (NumberFormatException e) {
						}
					}
				}
			}
		}
		return totaltime;
	}


	public String makeGameClockSaveString() {
		// Run through each variable we have and return it in a string.
		String total = ""; 
			
		total += String.format("theClockType=%d\n", theClockType);
	 	total += String.format("theClockStatus=%d\n", theClockStatus);
		total += String.format("thePeriodDuration=%d\n", thePeriodDuration);
		total += String.format("presentTime=%f\n", presentTime);
		total += String.format("lastTime=%f\n", lastTime);
		total += String.format("runningTime=%f\n", runningTime);
		total += String.format("displayTime=%f\n", displayTime);
		total += String.format("thisHalf=%d\n", thisHalf);
		total += String.format("stopsOnGoalScore=%d\n", stopsOnGoalScore);
		total += String.format("otDuration=%d\n", otDuration);
		
	 	return total;
	}


	/**
	 * Each field is found by its tag text; a missing tag or a value without a trailing newline
	 * yields 0.
	 */
	public void parseGameClockSaveString(String cs) {

		theClockType = parseTaggedInt("theClockType=",cs);
		theClockStatus = parseTaggedInt("theClockStatus=",cs);
		thePeriodDuration = parseTaggedInt("thePeriodDuration=",cs);
		presentTime = parseTaggedDouble("presentTime=",cs);
		lastTime = parseTaggedDouble("lastTime=",cs);
		runningTime = parseTaggedDouble("runningTime=",cs);
		displayTime = parseTaggedDouble("displayTime=",cs);
		thisHalf = parseTaggedInt("thisHalf=",cs);
		stopsOnGoalScore = parseTaggedInt("stopsOnGoalScore=",cs);
		otDuration = parseTaggedInt("otDuration=",cs);
	}
	

	private int parseTaggedInt(String thetagstring, String thedatastring) {
		int ret=0;
	 	boolean found = thedatastring.contains(thetagstring);
	 	if (found == true) {
	 		// The value is whatever follows the first tag match up to the next newline.
	 		String ts1 = thedatastring.split(thetagstring)[1];
	 		boolean eolfound = ts1.contains("\n");
	 		if (eolfound == true) {
	 			
	 			String[] morestrings = ts1.split("\n");
	 			String ms1 = morestrings[0];
	 			if (ms1.length() == 0) {
	 				ret = 0; // Return 0, there's no length to ts1.
	 			} else {
	 				ret = Integer.valueOf(ms1);
	 			}
	 		}
	 	}
	 	return ret;
	}
	
	private double parseTaggedDouble(String thetagstring, String thedatastring) {
		double ret=0;
	 	boolean found = thedatastring.contains(thetagstring);
	 	if (found == false) {
	 		return ret;
	 	}
	 	String ts1 = thedatastring.split(thetagstring)[1];
	 	boolean eolfound = ts1.contains("\n");
	 	if (eolfound == false) {
	 		return ret;
	 	}
	 	String[] morestrings = ts1.split("\n");
	 	String ms1 = morestrings[0];
	 	if (ms1.length() == 0) {
	 		ret = 0; // Return 0, there's no length to ts1.
	 	} else {
	 		
	 		String ready = morestrings[0];
	 		// Double.valueOf wants a decimal point, not a comma.
	 		if (morestrings[0].contains(",")) {
	 			ready = morestrings[0].replace(",", ".");
	 		}
	 		ret = Double.valueOf(ready);
	 	}
	 	
	 	return ret;
	}
	

 
}
