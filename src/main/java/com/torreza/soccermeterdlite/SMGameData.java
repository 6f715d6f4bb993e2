package com.torreza.soccermeterdlite;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class SMGameData {

	// CONSTRUCTORS
	public SMGameData() {
		// set gamedata to a set of well known defaults
		setToDefaults();
	}
	
	// METHODS
	public void setToDefaults() {
		// default game data
		torrezaVersion = 1;
		
		// new up all 6 team subgames and set the game clock
		theGameClock = new SMGameClock();
		team1Half1 = new SMOneTeamData();
		team1Half2 = new SMOneTeamData();
		team1Game = new SMOneTeamData();
		team2Half1 = new SMOneTeamData();
		team2Half2 = new SMOneTeamData();
		team2Game = new SMOneTeamData();
		team1Name = "Us";
		team2Name = "Them";
		// set team name strings
		team1Game.teamNameString = team1Name;
		team1Half1.teamNameString = team1Name;
		team1Half2.teamNameString = team1Name;
		team2Game.teamNameString = team2Name;
		team2Half1.teamNameString = team2Name;
		team2Half2.teamNameString = team2Name;

		// add more game data
		thisHalf = 1;
		lastTouchTeam = 0;
		stringTrigger = 3;
		stringCount = 0;
		
		customsndswitchint = 0;
		
		touchTimeOut = 10;
		
		emailAddressList = "gamedata@scoring.example";
		lastAttachmentName = "";

		theGameClock.initGameClock();
		theGameClock.pauseGameClock();
	}
	
	/**
	 * Clears the counts and the game state but keeps the team names, the settings, the email list
	 * and the data-object references. The clock half is set before initGameClock so the clock
	 * starts from half 1.
	 */
	public void resetSMGameData() {
		thisHalf = 1;
		lastTouchTeam = 0;
		lastUpdateTime = 0;
		stringCount = 0;
		lastTouchTime = 0;
		
		team1Game.clearTeamData();
		team1Half1.clearTeamData();
		team1Half2.clearTeamData();
		team2Game.clearTeamData();
		team2Half1.clearTeamData();
		team2Half2.clearTeamData();
		
		theGameClock.thisHalf = 1;
		theGameClock.otDuration = 0;
		theGameClock.initGameClock();
		theGameClock.pauseGameClock();

	}
	
	/**
	 * Only the name fields and the team data references are swapped. Each data object keeps its
	 * own teamNameString, so those names move with the data. The audio flag alternates between 0
	 * and 1 on each call.
	 */
	public void switchSides() {
		// swap team names
		String swapstring;
		swapstring = team1Name;
		team1Name = team2Name;
		team2Name = swapstring;
		
		// swap team data
		SMOneTeamData swapdata;
		swapdata = team1Game;
		team1Game = team2Game;
		team2Game = swapdata;
		
		swapdata = team1Half1;
		team1Half1 = team2Half1;
		team2Half1 = swapdata;

		swapdata = team1Half2;
		team1Half2 = team2Half2;
		team2Half2 = swapdata;
		
		// Switch the audio for left/right
		if (customsndswitchint == 0) {
			customsndswitchint = 1;
		} else {
			customsndswitchint = 0;
		}

	}
	
	public void startSMGameData() {
		// Start the game clock running
		theGameClock.resumeGameClock();
	}
	
	public void resumeSMGameData() {
		theGameClock.resumeGameClock();
	}
	
	public void updateSMGameData() {
	}
	
	/**
	 * The clock is set to half 2, initialised and left paused. lastTouchTime is taken from the
	 * clock after initGameClock, and lastTouchTeam is cleared, so the first touch of the new half
	 * starts a new possession.
	 */
	public void changeHalf1to2() {
		// Since this is a big change, we'll want to 
		// freeze the game clock and set this half to 2
		thisHalf = 2;
		theGameClock.thisHalf = 2;
		theGameClock.initGameClock();
		theGameClock.pauseGameClock();
		
		// One other thing: We'll reset the last touch value
		// and clear the last touch team. This prevents
		// false stringing.
		lastTouchTime = theGameClock.runningTime;
		lastTouchTeam = 0;

	}
	
	public void changeHalf2to1() {
		// Going back from half 2 to half 1 is not supported

	}

	
	// Team 1 Methods
	public void incTeam1Touch() {
		// first of all, increment touch count
		team1Game.teamTouchCount++;
		if (thisHalf == 1) {
			team1Half1.teamTouchCount++;
		} else {
			team1Half2.teamTouchCount++;
		}
		
		// Next, set last touch time to current running time
		lastTouchTime = theGameClock.runningTime;
		
		// if last team touch is same team
		if (lastTouchTeam == 1) {
			// increment pass count
			team1Game.teamPassCount++;
			if (thisHalf == 1) {
				team1Half1.teamPassCount++;
			} else {
				team1Half2.teamPassCount++;
			}

			// Increment the stringCount
			stringCount++;
			// Did we just "trigger" a string?
			if (stringCount == stringTrigger) {
				team1Game.teamStringCount++;
				// Add stringTrigger passes to the runningPasses
				team1Game.teamStringPasses = (team1Game.teamStringPasses + stringTrigger);
				if (thisHalf == 1) {
					team1Half1.teamStringCount++;
					team1Half1.teamStringPasses = (team1Half1.teamStringPasses + stringTrigger);
				} else {
					team1Half2.teamStringCount++;
					team1Half2.teamStringPasses = (team1Half2.teamStringPasses + stringTrigger);
				}
			}
			// are we past this and counting subsequent passes?
			if (stringCount > stringTrigger) {
				// increment tally
				team1Game.teamStringPasses++;
				if (thisHalf == 1) {
					team1Half1.teamStringPasses++;
				} else {
					team1Half2.teamStringPasses++;
				}
			}
			// Did we break the max count for strings?
			if (stringCount > team1Game.teamStringMax) {
				// we may also be coming back from zero
				if (stringCount != 1) {				// so we'll check for that
					team1Game.teamStringMax = stringCount;
				}
			}
			// Did we break the max for this half?
			if (stringCount > team1Half1.teamStringMax) {
				if (stringCount != 1) {
					if (thisHalf == 1) {
						team1Half1.teamStringMax = stringCount;
					}
				}
			}
			// Did we break the max for second half this?
			if (stringCount > team1Half2.teamStringMax) {
				if (stringCount != 1) {
					if (thisHalf == 2) {
						team1Half2.teamStringMax = stringCount;
					}
				}
			}
		} else {
			stringCount = 0;
			team1Game.teamPossCount++;
			if (thisHalf == 1) {
				team1Half1.teamPossCount++;
			} else {
				team1Half2.teamPossCount++;
			}
		}
		
		// Always set lastTeam to this team
		lastTouchTeam = 1;
	}
	
	/**
	 * Mirror of incTeam1Touch with the team roles swapped. Keep the two methods in step.
	 */
	public void incTeam2Touch() {
		// first of all, increment touch count
		team2Game.teamTouchCount++;
		if (thisHalf == 1) {
			team2Half1.teamTouchCount++;
		} else {
			team2Half2.teamTouchCount++;
		}

		// Next, set last touch time to current running time
		lastTouchTime = theGameClock.runningTime;
		
		// if last team touch is same team
		if (lastTouchTeam == 2) {
			// increment pass count
			team2Game.teamPassCount++;
			if (thisHalf == 1) {
				team2Half1.teamPassCount++;
			} else {
				team2Half2.teamPassCount++;
			}

			// Increment the stringCount
			stringCount++;
			// Did we just "trigger" a string?
			if (stringCount == stringTrigger) {
				team2Game.teamStringCount++;
				// Add stringTrigger passes to the runningPasses
				team2Game.teamStringPasses = (team2Game.teamStringPasses + stringTrigger);
				if (thisHalf == 1) {
					team2Half1.teamStringCount++;
					team2Half1.teamStringPasses = (team2Half1.teamStringPasses + stringTrigger);
				} else {
					team2Half2.teamStringCount++;
					team2Half2.teamStringPasses = (team2Half2.teamStringPasses + stringTrigger);
				}
			}
			// are we past this and counting subsequent passes?
			if (stringCount > stringTrigger) {
				// increment tally
				team2Game.teamStringPasses++;
				if (thisHalf == 1) {
					team2Half1.teamStringPasses++;
				} else {
					team2Half2.teamStringPasses++;
				}
			}
			// Did we break the max count for strings?
			if (stringCount > team2Game.teamStringMax) {
				// we may also be coming back from zero
				if (stringCount != 1) {				// so we'll check for that
					team2Game.teamStringMax = stringCount;
				}
			}
			// Did we break the max for this half?
			if (stringCount > team2Half1.teamStringMax) {
				if (stringCount != 1) {
					if (thisHalf == 1) {
						team2Half1.teamStringMax = stringCount;
					}
				}
			}
			// Did we break the max for second half this?
			if (stringCount > team2Half2.teamStringMax) {
				if (stringCount != 1) {
					if (thisHalf == 2) {
						team2Half2.teamStringMax = stringCount;
					}
				}
			}
		} else {
			stringCount = 0;
			team2Game.teamPossCount++;
			if (thisHalf == 1) {
				team2Half1.teamPossCount++;
			} else {
				team2Half2.teamPossCount++;
			}
		}
		
		// Always set lastTeam to this team
		lastTouchTeam = 2;
	}

	/**
	 * Counts never go below 0. While thisHalf is 1 and the half-1 count is already 0, the else
	 * branch runs, and the half-2 count is decremented instead.
	 */
	public void decTeam1Touch() {
		// decrement touch count if greater than zero
		if (team1Game.teamTouchCount > 0) {
			team1Game.teamTouchCount--;
		}
		if ((thisHalf == 1) && (team1Half1.teamTouchCount > 0)) {
			team1Half1.teamTouchCount--;
		} else {
			if (team1Half2.teamTouchCount > 0) {
				team1Half2.teamTouchCount--;
			}
		}
		
		 // String counters are not adjusted here
	}
	
	public void decTeam2Touch() {
		// decrement touch count if greater than zero
		if (team2Game.teamTouchCount > 0) {
			team2Game.teamTouchCount--;
		}
		if ((thisHalf == 1) && (team2Half1.teamTouchCount > 0)) {
			team2Half1.teamTouchCount--;
		} else {
			if (team2Half2.teamTouchCount > 0) {
				team2Half2.teamTouchCount--;
			}
		}
		
		 // String counters are not adjusted here
	}


	/**
	 * A goal is also counted as a shot on goal, a pass and a touch, for the game and for the
	 * current half. The next touch by this team therefore continues the same string.
	 */
	public void incTeam1Goal(String goalText) {
		// increment goal count
		team1Game.teamScoreCount++;
		// increment touch and passes
		team1Game.teamShotsOnCount++;
		team1Game.teamPassCount++;
		team1Game.teamTouchCount++;
		// append text to the scoring summary string
		team1Game.teamGoalsString = appendGoalScoreString(team1Game.teamGoalsString, goalText);
		if (thisHalf == 1) {
			team1Half1.teamScoreCount++;
			team1Half1.teamShotsOnCount++;
			team1Half1.teamPassCount++;
			team1Half1.teamTouchCount++;
			// Also append to half1 string
			team1Half1.teamGoalsString = appendGoalScoreString(team1Half1.teamGoalsString, goalText);
		} else {
			team1Half2.teamScoreCount++;
			team1Half2.teamShotsOnCount++;
			team1Half2.teamPassCount++;
			team1Half2.teamTouchCount++;
			// Also append to half 2 string
			team1Half2.teamGoalsString = appendGoalScoreString(team1Half2.teamGoalsString, goalText);
		}
		
		// Last thing to do is set the last touch time to the current clock time
		// and set the team accordingly to 1
		lastTouchTime = theGameClock.runningTime;
		lastTouchTeam = 1;
		
	}
	
	public void incTeam2Goal(String goalText) {
		// increment goal count
		team2Game.teamScoreCount++;
		// increment touch and passes
		team2Game.teamShotsOnCount++;
		team2Game.teamPassCount++;
		team2Game.teamTouchCount++;
		// append text to the scoring summary string
		team2Game.teamGoalsString = appendGoalScoreString(team2Game.teamGoalsString, goalText);
		if (thisHalf == 1) {
			team2Half1.teamScoreCount++;
			team2Half1.teamShotsOnCount++;
			team2Half1.teamPassCount++;
			team2Half1.teamTouchCount++;
			// Also append text to half 1 string
			team2Half1.teamGoalsString = appendGoalScoreString(team2Half1.teamGoalsString, goalText);
		} else {
			team2Half2.teamScoreCount++;
			team2Half2.teamShotsOnCount++;
			team2Half2.teamPassCount++;
			team2Half2.teamTouchCount++;
			// Also add string to half 2
			team2Half2.teamGoalsString = appendGoalScoreString(team2Half2.teamGoalsString, goalText);
		}
		
		// Last thing to do is set the last touch time to the current clock time
		// and set the team accordingly to 2
		lastTouchTime = theGameClock.runningTime;
		lastTouchTeam = 2;
		
	}
	
	/**
	 * Builds one goal entry and joins it to the existing summary with ";". For minute 23, text
	 * "header" and a current string of 4 the entry reads "23'  header (4 <buildup>)"; the two
	 * spaces come from the "%d' " prefix plus the added " ". A null or empty text leaves only the
	 * minute and the buildup part.
	 */
	private String appendGoalScoreString(String existingGoalString, String newGoalString) {
		
		// If either is null, just replace with empty string
		if (newGoalString == null) {
			newGoalString = "";
		}
		if (existingGoalString == null) {
			existingGoalString = "";
		}
		
		// Get the current game minute, and build the prefix, which
		// includes the game minute and optionally the goal text
		int minutePrefix = theGameClock.calculateGameMinute();
		String actualString = String.format("%d' ", minutePrefix);
		
		// Create string suffix
		if (newGoalString.length() > 0) {
			actualString = actualString + " " + newGoalString;
		}
		
		// Append the number of passes in the buildup
		String buildupLabel = context.getString(R.string.scoringsum_buildup);
		// stringCount is read as it stands when the goal is entered; the goal itself does not
		// change it, so the count is the passes in the running string before the goal.
		String buildupString = String.format(" (%d %s)", stringCount, buildupLabel);
		actualString = actualString + buildupString;
		
		String appendedGoalString = "";
		if (existingGoalString.length() > 0) {
			// Every entry ends with ")", so entries are always joined by ");".
			// removeGoalScoreString and the HTML summary both depend on that.
			appendedGoalString = existingGoalString + ";" + actualString;
		} else {
			appendedGoalString = actualString;
		}
		
		// return the constructed string
		return appendedGoalString;
		
	}
	
	
	/**
	 * Removes the last goal entry. For "12'  (3 x);40'  (0 x)" the last ");" is found, the cut
	 * starts one character later, and "12'  (3 x)" remains. A single entry has no ");", so the
	 * result is "". So is a null string or one of two characters or fewer.
	 */
	private String removeGoalScoreString(String existingGoalString) {
		// Return the string with the last goal in the sequence
		// removed, which would naturally also include any text
		// that was added by the user, if any.
		
		// If null, just replace with empty string
		if (existingGoalString == null) {
			existingGoalString = "";
		}
		
		// If two chars or less, return empty string
		String strippedGoalString = "";
		if (existingGoalString.length() > 2) {
			
			// Look for the last ");" which ends the previous goal entry
			String searchString = ");";
			// If we find the last occurrence of one of these
			if (existingGoalString.contains(searchString)) {
				
				// Make up a string builder from the raw goal string
				StringBuilder appendedGoalStringBuilder = new StringBuilder(existingGoalString);
				
				// Where do we start our delete?
				int cutStart = appendedGoalStringBuilder.lastIndexOf(searchString);
				// Make it one character larger to spare the character
				cutStart = cutStart + 1;
				
				// Where do we end? 
				int cutEnd = appendedGoalStringBuilder.length();			// this is the end
				// Do the trimming
				appendedGoalStringBuilder.delete(cutStart, cutEnd);
				// and set things back to an ordinary string
				strippedGoalString = appendedGoalStringBuilder.toString();
				
			}

		}
		// return the stripped goal string
		return strippedGoalString;
		
	}
	
	/**
	 * Undoes incTeam1Goal. The game totals are clamped at 0. The half totals change only if that
	 * half still has a goal to remove; otherwise the branch falls through to half 2, as in
	 * decTeam1Touch.
	 */
	public void decTeam1Goal() {
		// Decrement scores and pass/touch counts
		team1Game.teamScoreCount = safeDecrementInt(team1Game.teamScoreCount);
		team1Game.teamPassCount = safeDecrementInt(team1Game.teamPassCount);
		team1Game.teamTouchCount = safeDecrementInt(team1Game.teamTouchCount);
		team1Game.teamShotsOnCount = safeDecrementInt(team1Game.teamShotsOnCount);
		// Now strip the last goal summary
		team1Game.teamGoalsString = removeGoalScoreString(team1Game.teamGoalsString);
		if ((thisHalf == 1) && (team1Half1.teamScoreCount > 0)) {
			// same thing for first half data
			team1Half1.teamScoreCount = safeDecrementInt(team1Half1.teamScoreCount);
			team1Half1.teamPassCount = safeDecrementInt(team1Half1.teamPassCount);
			team1Half1.teamTouchCount = safeDecrementInt(team1Half1.teamTouchCount);
			team1Half1.teamShotsOnCount = safeDecrementInt(team1Half1.teamShotsOnCount);
			// And the string summary
			team1Half1.teamGoalsString = removeGoalScoreString(team1Half1.teamGoalsString);
		} else {
			if (team1Half2.teamScoreCount > 0) {
				// or if we're in the second half, same thing except for second half data
				team1Half2.teamScoreCount = safeDecrementInt(team1Half2.teamScoreCount);
				team1Half2.teamPassCount = safeDecrementInt(team1Half2.teamPassCount);
				team1Half2.teamTouchCount = safeDecrementInt(team1Half2.teamTouchCount);
				team1Half2.teamShotsOnCount = safeDecrementInt(team1Half2.teamShotsOnCount);
				// And the string summary
				team1Half2.teamGoalsString = removeGoalScoreString(team1Half2.teamGoalsString);
			}
		}	
	}
		
	/**
	 * Mirror of decTeam1Goal for team 2.
	 */
	public void decTeam2Goal() {
		// Decrement scores and pass/touch counts
		team2Game.teamScoreCount = safeDecrementInt(team2Game.teamScoreCount);
		team2Game.teamPassCount = safeDecrementInt(team2Game.teamPassCount);
		team2Game.teamTouchCount = safeDecrementInt(team2Game.teamTouchCount);
		team2Game.teamShotsOnCount = safeDecrementInt(team2Game.teamShotsOnCount);
		// Now strip the last goal summary
		team2Game.teamGoalsString = removeGoalScoreString(team2Game.teamGoalsString);
		if ((thisHalf == 1) && (team2Half1.teamScoreCount > 0)) {
			// same thing for first half data
			team2Half1.teamScoreCount = safeDecrementInt(team2Half1.teamScoreCount);
			team2Half1.teamPassCount = safeDecrementInt(team2Half1.teamPassCount);
			team2Half1.teamTouchCount = safeDecrementInt(team2Half1.teamTouchCount);
			team2Half1.teamShotsOnCount = safeDecrementInt(team2Half1.teamShotsOnCount);
			// And the string summary
			team2Half1.teamGoalsString = removeGoalScoreString(team2Half1.teamGoalsString);
		} else {
			if (team2Half2.teamScoreCount > 0) {
				// or if we're in the second half, same thing except for second half data
				team2Half2.teamScoreCount = safeDecrementInt(team2Half2.teamScoreCount);
				team2Half2.teamPassCount = safeDecrementInt(team2Half2.teamPassCount);
				team2Half2.teamTouchCount = safeDecrementInt(team2Half2.teamTouchCount);
				team2Half2.teamShotsOnCount = safeDecrementInt(team2Half2.teamShotsOnCount);
				// And the string summary
				team2Half2.teamGoalsString = removeGoalScoreString(team2Half2.teamGoalsString);			}
		}	
	}
	
	
	public void incTeam1ShotsOn() {
		// increment shots on count
		team1Game.teamShotsOnCount++;
		team1Game.teamPassCount++;
		team1Game.teamTouchCount++;
		if (thisHalf == 1) {
			team1Half1.teamShotsOnCount++;
			team1Half1.teamPassCount++;
			team1Half1.teamTouchCount++;
		} else {
			team1Half2.teamShotsOnCount++;
			team1Half2.teamPassCount++;
			team1Half2.teamTouchCount++;
		}
		
		// Last thing to do is set the last touch time to the current clock time
		// and set the team accordingly to 1
		lastTouchTime = theGameClock.runningTime;
		lastTouchTeam = 1;
		
	}
	
	public void incTeam2ShotsOn() {
		// increment shots on count
		team2Game.teamShotsOnCount++;
		team2Game.teamPassCount++;
		team2Game.teamTouchCount++;
		if (thisHalf == 1) {
			team2Half1.teamShotsOnCount++;
			team2Half1.teamPassCount++;
			team2Half1.teamTouchCount++;
		} else {
			team2Half2.teamShotsOnCount++;
			team2Half2.teamPassCount++;
			team2Half2.teamTouchCount++;
		}
		
		// Last thing to do is set the last touch time to the current clock time
		// and set the team accordingly to 2
		lastTouchTime = theGameClock.runningTime;
		lastTouchTeam = 2;
		
	}

	
	/**
	 * Pass and touch counts are lowered only together with a shots-on count above 0, so they move
	 * as a set the same way incTeam1ShotsOn raised them.
	 */
	public void decTeam1ShotsOn() {
		if (team1Game.teamShotsOnCount > 0) {
			team1Game.teamShotsOnCount--;
			team1Game.teamPassCount = safeDecrementInt(team1Game.teamPassCount);
			team1Game.teamTouchCount = safeDecrementInt(team1Game.teamTouchCount);
		}
		if ((thisHalf == 1) && (team1Half1.teamShotsOnCount > 0)) {
			team1Half1.teamShotsOnCount--;
			team1Half1.teamPassCount = safeDecrementInt(team1Half1.teamPassCount);
			team1Half1.teamTouchCount = safeDecrementInt(team1Half1.teamTouchCount);
		} else {
			if (team1Half2.teamShotsOnCount > 0) {
				team1Half2.teamShotsOnCount--;
				team1Half2.teamPassCount = safeDecrementInt(team1Half2.teamPassCount);
				team1Half2.teamTouchCount = safeDecrementInt(team1Half2.teamTouchCount);
			}
		}
	}
		
	public void decTeam2ShotsOn() {
		if (team2Game.teamShotsOnCount > 0) {
			team2Game.teamShotsOnCount--;
			team2Game.teamPassCount = safeDecrementInt(team2Game.teamPassCount);
			team2Game.teamTouchCount = safeDecrementInt(team2Game.teamTouchCount);
		}
		if ((thisHalf == 1) && (team2Half1.teamShotsOnCount > 0)) {
			team2Half1.teamShotsOnCount--;
			team2Half1.teamPassCount = safeDecrementInt(team2Half1.teamPassCount);
			team2Half1.teamTouchCount = safeDecrementInt(team2Half1.teamTouchCount);
		} else {
			if (team2Half2.teamShotsOnCount > 0) {
				team2Half2.teamShotsOnCount--;
				team2Half2.teamPassCount = safeDecrementInt(team2Half2.teamPassCount);
				team2Half2.teamTouchCount = safeDecrementInt(team2Half2.teamTouchCount);
			}
		}
	}
	
	/**
	 * Returns the value lowered by one, but never below 0. A value of 0 or less comes back
	 * unchanged.
	 */
	private int safeDecrementInt(int targetInt) {
		if (targetInt > 0) {
			targetInt--;
		}
		return targetInt;
	}
	
	/**
	 * Writes one tag=value line per field. Text values are wrapped in quotes, which
	 * parseTaggedText requires. Any tag added here also needs a matching parse line in
	 * parseGameDataString.
	 */
	public String makeGameDataSaveString() {
		// This is the function that takes everything in the current class
		// and makes a single string with embedded carriage returns that
		// represents all the data from the game to the saved file.
		
		// Create the entire string by appending subsections
		// First create the empty string to start out with
		String gameDataString = "";
		
		// Append select contents of the object
		gameDataString = gameDataString + String.format("thisHalf=%d\n", thisHalf);
		gameDataString = gameDataString + String.format("stringTrigger=%d\n", stringTrigger);
		gameDataString = gameDataString + String.format("lastTouchTeam=%d\n", lastTouchTeam);
		gameDataString = gameDataString + String.format("touchTimeOut=%d\n", touchTimeOut);
		gameDataString = gameDataString + String.format("lastTouchTime=%f\n", lastTouchTime);
		gameDataString = gameDataString + String.format("lastUpdateTime=%f\n", lastUpdateTime);
		gameDataString = gameDataString + String.format("stringCount=%d\n", stringCount);
		gameDataString = gameDataString + String.format("team1Name=\"%s\"\n", team1Name);
		gameDataString = gameDataString + String.format("team2Name=\"%s\"\n", team2Name);
		gameDataString = gameDataString + String.format("gameLevel=%d\n", gameLevel);
		gameDataString = gameDataString + String.format("gameLevel2=%d\n", gameLevel2);
		gameDataString = gameDataString + String.format("gameGender=%d\n", gameGender);
		gameDataString = gameDataString + String.format("playersPerTeam=%d\n", playersPerTeam);
		gameDataString = gameDataString + String.format("gameField=%d\n", gameField);
		gameDataString = gameDataString + String.format("customsndswitchint=%d\n", customsndswitchint);
		gameDataString = gameDataString + String.format("emailAddressList=\"%s\"\n", emailAddressList);
		gameDataString = gameDataString + String.format("lastAttachmentName=\"%s\"\n", lastAttachmentName);

		// return the final string
		return gameDataString;
	}
	
	/**
	 * Tags missing from gdString come back as 0 or "", not as the current values.
	 */
	public void parseGameDataString(String gdString) {
		// This is the decoder/parser function that takes the game data
		// saved in the game data string and sorts it out into their 
		// proper places
		
		// Parse the items in the game data string into our object
		thisHalf = parseTaggedInt("thisHalf=", gdString);
		stringCount = parseTaggedInt("stringCount=", gdString);
		lastTouchTeam = parseTaggedInt("lastTouchTeam=", gdString);
		touchTimeOut = parseTaggedInt("touchTimeOut=", gdString);
		lastTouchTime = parseTaggedDouble("lastTouchTime=", gdString);
		lastUpdateTime = parseTaggedDouble("lastUpdateTime=", gdString);
		stringTrigger = parseTaggedInt("stringTrigger=", gdString);
		team1Name = parseTaggedText("team1Name=", gdString);
		team2Name = parseTaggedText("team2Name=", gdString);
		gameLevel = parseTaggedInt("gameLevel=", gdString);
		gameLevel2 = parseTaggedInt("gameLevel2=", gdString);
		gameGender = parseTaggedInt("gameGender=", gdString);
		playersPerTeam = parseTaggedInt("playersPerTeam=", gdString);
		gameField = parseTaggedInt("gameField=", gdString);
		customsndswitchint = parseTaggedInt("customsndswitchint=", gdString);
		emailAddressList = parseTaggedText("emailAddressList=", gdString);
		lastAttachmentName = parseTaggedText("lastAttachmentName=", gdString);
		
		// Update the gameclock for its half/period
		theGameClock.thisHalf = thisHalf;
	}

	/**
	 * Reads the value after the first place the tag appears, up to the next newline. A missing
	 * tag, a missing newline or an empty value gives 0. The tag is used by split as a regular
	 * expression, and no tag here is a substring of another tag, so each one picks its own line.
	 */
	private int parseTaggedInt (String thetagstring, String thedatastring) {
		// In the gamedata string, each of the data object elements
		// is saved in a line with the tag string as the beginning.
		// We'll use java string functions to sort them out into
		// the appropriate variables.

		int result = 0;

		// Try to find whether this is in there
		if (thedatastring.contains(thetagstring)) {
			// Now split into two strings -- first should be "" (null)
			String[] twostrings = thedatastring.split(thetagstring);
			// grab the second string
			String ts2 = twostrings[1];
			// look for the end
			if (ts2.contains("\n")) {
				String[] morestrings = ts2.split("\n");
				// We just want what's before the newline
				String ms1 = morestrings[0];
				// If the length is > 0 we got something
				if (ms1.length() != 0) {
					// Integer.valueOf throws NumberFormatException on text that is not a whole
					// number, and that exception is not caught here.
					result = Integer.valueOf(ms1);
				}
			}
		}
		return result;
	}
	
	/**
	 * Same layout as parseTaggedInt. makeGameDataSaveString writes doubles with "%f", which
	 * follows the default locale, so the text may hold a decimal comma. For example, "12,500000"
	 * is read as 12.5.
	 */
	private double parseTaggedDouble (String thetagstring, String thedatastring) {
		// this decoder is for floating point or double data
		// and we'll also have to deal with locales that store
		// floating point with a decimal comma rather than a 
		// decimal point.
		
		double result = 0.0;
		String ms1;
		
		if (!thedatastring.contains(thetagstring)) {
			return result;
		}
		
		String[] twostrings = thedatastring.split(thetagstring);
		String ts2 = twostrings[1];
		
		if (!ts2.contains("\n")) {
			return result;
		}
		String[] morestrings = ts2.split("\n");
		ms1 = morestrings[0];
		if (ms1.length() != 0) {
			// Replace a decimal comma with a decimal point
			if (morestrings[0].contains(",")) {
				ms1 = morestrings[0].replace(",", ".");
			} else {
				ms1 = morestrings[0];
			}
			result = Double.valueOf(ms1);	
		}
		return result;
	}
	
	/**
	 * Text values are saved as tag="value" followed by a newline. The value ends at the first
	 * quote that is followed by a newline. Anything else, including an empty value, gives "".
	 */
	private String parseTaggedText (String thetagstring, String thedatastring) {
		
		String result = "";
		String ms1 = "";
		
		// Try to find whether this is in there
		if (thedatastring.contains(thetagstring)) {
			// Now split into two strings -- first should be "" (null)
			String[] twostrings = thedatastring.split(thetagstring);
			// grab the second string
			String ts2 = twostrings[1];
			// Starts with leading quote?
			if (ts2.startsWith("\"")) {
				// get rid of leading quote
				ts2 = ts2.substring(1);
				// look for the end of data delimiters
				if (ts2.contains("\"\n")) {
					ms1 = ts2.split("\"\n")[0];
					// If the length is > 0 we got something
					if (ms1.length() != 0) {
						result = ms1;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * All eight files are written in UTF-16, and readAllTheGameDataFiles must read them with the
	 * same charset. A failed write is silently ignored by saveCharDataFile.
	 */
	public void saveAllTheGameDataFiles() {	
		
		// Do the file operations for all 8 game data files
		saveCharDataFile(gameDataFilePath, makeGameDataSaveString(), "UTF-16");
		saveCharDataFile(clockDataFilePath, theGameClock.makeGameClockSaveString(), "UTF-16");
		saveCharDataFile(team1GameFilePath, team1Game.makeOneTeamSaveString(), "UTF-16");
		saveCharDataFile(team1Half1FilePath, team1Half1.makeOneTeamSaveString(), "UTF-16");
		saveCharDataFile(team1Half2FilePath, team1Half2.makeOneTeamSaveString(), "UTF-16");
		saveCharDataFile(team2GameFilePath, team2Game.makeOneTeamSaveString(), "UTF-16");
		saveCharDataFile(team2Half1FilePath, team2Half1.makeOneTeamSaveString(), "UTF-16");
		saveCharDataFile(team2Half2FilePath, team2Half2.makeOneTeamSaveString(), "UTF-16");
		
	}
	
	public void readAllTheGameDataFiles() {
		
		// get the game file so that we can test for dataset existence
        File nf = new File(appDataFileDirectory, gameDataFilePath);
        // Nothing is loaded unless the game data file exists, so a first run keeps the defaults.
        if (nf.exists()) {
					
        	// do the file operations for all 
        	// 8 game data files
        	parseGameDataString(readCharDataFile(gameDataFilePath, "UTF-16"));
        	theGameClock.parseGameClockSaveString(readCharDataFile(clockDataFilePath, "UTF-16"));
        	team1Game.parseOneTeamSaveString(readCharDataFile(team1GameFilePath, "UTF-16"));
        	team1Half1.parseOneTeamSaveString(readCharDataFile(team1Half1FilePath, "UTF-16"));
        	team1Half2.parseOneTeamSaveString(readCharDataFile(team1Half2FilePath, "UTF-16"));
        	team2Game.parseOneTeamSaveString(readCharDataFile(team2GameFilePath, "UTF-16"));
        	team2Half1.parseOneTeamSaveString(readCharDataFile(team2Half1FilePath, "UTF-16"));
        	team2Half2.parseOneTeamSaveString(readCharDataFile(team2Half2FilePath, "UTF-16"));
                        
        	// Set the correct team names from the set strings
        	team1Game.teamNameString = team1Name;
        	team1Half1.teamNameString = team1Name;
        	team1Half2.teamNameString = team1Name;
        	team2Game.teamNameString = team2Name;
        	team2Half1.teamNameString = team2Name;
        	team2Half2.teamNameString = team2Name;
        	
    	}
        return;
	}
	
	// Save string to file name function
	public void saveCharDataFile (String filename, String charstring, String charset) {
		
		try {
			File nf = new File(appDataFileDirectory, filename);
			// "FALSE" argument means "don't append"
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(nf, false), charset);
			try {
				out.write(charstring);
			} finally {
				out.close();
			}
		} catch (IOException e) {
		}
		return;
	}
	
	// Save external data string to file name function
	public File saveExtCharDataFile (String filename, String charstring, String charset) {
		
		File nf = null;

		try {
			FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			nf = context.getFileStreamPath(filename);
			OutputStreamWriter out = new OutputStreamWriter(fos, charset);
			try {
				out.write(charstring);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			nf = null;
		}
		
		return nf;
	}
	
	// Read string from file name function
	public String readCharDataFile (String filename, String charset) {
		
		String ret = "";

		try {
			File nf = new File(appDataFileDirectory, filename);
			InputStream inputStream = new FileInputStream(nf);
		
			if ( inputStream != null ) {
				InputStreamReader inputreader = new InputStreamReader(inputStream, charset);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
          
				while (( line = buffreader.readLine()) != null) {
					ret += line + "\n";
          			}
				ret += "\n";
			}
			inputStream.close();
		}
		catch (FileNotFoundException e) {
			ret = "FileNotExist\n";
		}
		catch (IOException e) { 
			ret = "IOException\n";
		}
		
		return ret;
	}
	
	/**
	 * The second-half and game tables are included only after the change to half 2. The date at
	 * the bottom uses the default locale.
	 */
	public String makeHTMLFileString() {
		
		String fullstring = "";
		
		// Let's define a single HEADER string
		String tx = context.getString(R.string.game_table_title);
		String headstring = makeHTMLHeadString(tx); 
		// Make the stats tables for each half and the game
		String tablestring = "";
		String tablestring1 = makeHTMLTableString(team1Half1, team2Half1, 1); 
		if (thisHalf > 1) {
			String  tablestring2 = makeHTMLTableString(team1Half2, team2Half2, 2); 
			String tablestringgm = makeHTMLTableString(team1Game, team2Game, 3);
			tablestring = tablestring1 + "</p><p>\r";
			tablestring = tablestring + tablestring2 + "</p><p>\r";
			tablestring = tablestring + tablestringgm;
		} else {
			tablestring = tablestring1;
		}
		// Add in the scoring summary page
		tablestring = tablestring + "</p><p>\r";
		tablestring = tablestring + makeHTMLScoringString();

		// Put in a p break
		tablestring = tablestring + "</p><p>\r";
		
		// and finally put in the settings area
		tablestring = tablestring + makeHTMLSettingsString();
		
		// Now put the two strings (header and table) together
		fullstring = headstring + tablestring;
		
		// Get current date, format, and pass to tail string
		Date mydate = new Date();
		String datestring = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT).format(mydate);
		
		// Now build in the tailstring which includes the current date
		String tailstring = makeHTMLTailString(datestring); 
		
		// and concatenate it to the whole mess
		fullstring = fullstring + tailstring;		
		
		// and return the string to the caller
		return fullstring;
	}
	
	private String makeHTMLHeadString(String headertext) {
		
		// Let's define a single HEADER string
		String headString = "";
		
		String headstring1 = String.format("<HTML>\r<HEAD>\r<meta charset=\"UTF-16\">\r<TITLE>%s</TITLE>\r</HEAD>\r<BODY>\r", headertext);
		String headstring2 = String.format("<H3>%s</H3>\r", headertext);
		
		headString = headstring1 + headstring2;
		
		// and return the string to the caller
		return headString;
	}

	private String makeHTMLTailString(String tailtext) {
		
		// Let's define a single TAIL string
		String tailString = "";
		
		String tailstring1 = String.format("<p>%s</p>\r", tailtext);
		String tailstring2 = String.format("</BODY>\r</HTML>\r");

		tailString = tailstring1 + tailstring2;
		
		// and return the string to the caller
		return tailString;
	}
	
	private String makeHTMLTableString(SMOneTeamData t1, SMOneTeamData t2, int half) {
		String gameTableString = "<table border=1>\r";
		String middletitle = "";
		
		String fh = context.getString(R.string.firsthalf);
		String sh = context.getString(R.string.secondhalf);
		String gm = context.getString(R.string.gs_game_total);
		
		if (half == 1) {
			middletitle = fh;
		} else {
			if (half == 2) {
				middletitle = sh;
			} else {
				middletitle = gm;
			}
		}
		
		// First row
		gameTableString = gameTableString + String.format("<tr><td align=center><b>%s</b></td><td align=center><b>%s</b></td><td align=center><b>%s</b></td></tr>\r", t1.teamNameString, middletitle, t2.teamNameString);
				
		// Second row, goals
		String gs = context.getString(R.string.gs_goals);
		gameTableString = gameTableString + String.format("<tr><td align=center>%d</td><td align=center><b>%s</b></td><td align=center>%d</td></tr>\r", t1.teamScoreCount, gs, t2.teamScoreCount);

		// Third row, shots on
		String ss = context.getString(R.string.gs_shots);
		gameTableString = gameTableString + String.format("<tr><td align=center>%d</td><td align=center><b>%s</b></td><td align=center>%d</td></tr>\r", t1.teamShotsOnCount, ss, t2.teamShotsOnCount);
         
		// Time of possession and percent
		// Build the time strings first
		String t1topstring = theGameClock.buildClockString(t1.teamTimeOfPossession);
		String t2topstring = theGameClock.buildClockString(t2.teamTimeOfPossession);
		// fourth row TOP
		String top = context.getString(R.string.gsweb_time_of_poss);
		gameTableString = gameTableString + String.format("<tr><td align=center>%s</td><td align=center><b>%s</b></td><td align=center>%s</td></tr>\r", t1topstring, top, t2topstring);
		
		// Fifth row, time of possession percentage
		String tpc = context.getString(R.string.gsweb_time_of_poss_pct);
		// The possession and pass-completion percentages are printed with no decimals. For
		// example, 54.6 is shown as "55%".
		gameTableString = gameTableString + String.format("<tr><td align=center>%1.0f%%</td><td align=center><b>%s</b></td><td align=center>%1.0f%%</td></tr>\r", t1.teamPossPercent, tpc, t2.teamPossPercent);

		// Sixth row, touches count
		String ts = context.getString(R.string.gs_first_touches);
		gameTableString = gameTableString + String.format("<tr><td align=center>%d</td><td align=center><b>%s</b></td><td align=center>%d</td></tr>\r", t1.teamTouchCount, ts, t2.teamTouchCount);
		
		// Seventh row, (pass) count
		String ps = context.getString(R.string.gs_passes); 
		gameTableString = gameTableString + String.format("<tr><td align=center>%d</td><td align=center><b>%s</b></td><td align=center>%d</td></tr>\r", t1.teamPassCount, ps, t2.teamPassCount);
        
		// Eighth row, pass completion
		String pc = context.getString(R.string.gsweb_pass_comp_pct);
		gameTableString = gameTableString + String.format("<tr><td align=center>%1.0f%%</td><td align=center><b>%s</b></td><td align=center>%1.0f%%</td></tr>\r", t1.teamPassCompPct, pc, t2.teamPassCompPct);

		// Ninth row, pass strings
		String nps = context.getString(R.string.gsweb_pass_strings);
		gameTableString = gameTableString + String.format("<tr><td align=center>%d</td><td align=center><b>%s</b></td><td align=center>%d</td></tr>\r", t1.teamStringCount, nps, t2.teamStringCount);
  
	     	// Tenth row, average passes per string
	     	String aps = context.getString(R.string.gsweb_avg_string);
	     	gameTableString = gameTableString + String.format("<tr><td align=center>%1.1f</td><td align=center><b>%s</b></td><td align=center>%1.1f</td></tr>\r", t1.teamStringAvg, aps, t2.teamStringAvg);
                
	     	// Eleventh row, longest pass string
	     	String lps = context.getString(R.string.gsweb_long_string);
	     	gameTableString = gameTableString + String.format("<tr><td align=center>%d</td><td align=center><b>%s</b></td><td align=center>%d</td></tr>\r", t1.teamStringMax, lps, t2.teamStringMax);
                 
	     	// Last thing
	     	gameTableString = gameTableString + "</table>\r";
		
	     	// And send it back
	     	return gameTableString;
	}

	/**
	 * gameLevel, gameLevel2, gameGender and gameField are used directly as array indexes. They
	 * must lie within the bounds of their resource arrays, or an ArrayIndexOutOfBoundsException is
	 * thrown. A playersPerTeam of 0 or less is shown as a blank.
	 */
	private String makeHTMLSettingsString() {
		String settingsString = "";
		
		String settings = context.getString(R.string.settings);
		settingsString = String.format("<b>%s</b>\r", settings);
		settingsString = settingsString + "<table border=1>\r";
		
		// Set age id's
		String[] garray = context.getResources().getStringArray(R.array.game_level_array);
		String glevel = garray[gameLevel];
		String agelabel = context.getString(R.string.age);
		settingsString = settingsString + String.format("<tr><td>%s</td><td>%s</td></tr>\r", agelabel, glevel);

		// level with array next
		String[] g2array = context.getResources().getStringArray(R.array.game_level2_array);
		String glevel2 = g2array[gameLevel2];
		String levelabel = context.getString(R.string.level);
		settingsString = settingsString + String.format("<tr><td>%s</td><td>%s</td></tr>\r", levelabel, glevel2);

		// gender info
		String[] gendarray = context.getResources().getStringArray(R.array.game_gender_array);
		String gender = gendarray[gameGender];
		String gendlabel = context.getString(R.string.gender);
		settingsString = settingsString + String.format("<tr><td>%s</td><td>%s</td></tr>\r", gendlabel, gender);

		String playnum = " ";
		if (playersPerTeam > 0) {
			playnum = String.format("%d", playersPerTeam);
		}
		String pnumlabel = context.getString(R.string.number_of_players);
		settingsString = settingsString + String.format("<tr><td>%s</td><td>%s</td></tr>\r", pnumlabel, playnum);
	
		// field sizing
		String[] farray = context.getResources().getStringArray(R.array.field_type_array);
		String field = farray[gameField];
		String fieldlabel = context.getString(R.string.field_type);
		settingsString = settingsString + String.format("<tr><td>%s</td><td>%s</td></tr>\r", fieldlabel, field);

		// Game and string settings
		String halfduration = context.getString(R.string.half_duration);
		String minutes = context.getString(R.string.minutes);
		settingsString = settingsString + String.format("<tr><td>%s</td><td>%d %s</td></tr>\r", halfduration, theGameClock.thePeriodDuration, minutes);

		String inactivity = context.getString(R.string.inactivity_timeout);
		String seconds = context.getString(R.string.seconds);
		settingsString = settingsString + String.format("<tr><td>%s</td><td>%d %s</td></tr>\r", inactivity, touchTimeOut, seconds);

		String minpasses = context.getString(R.string.minimum_passes_in_string);
		String passes = context.getString(R.string.passes);
		settingsString = settingsString + String.format("<tr><td>%s</td><td>%d %s</td></tr>\r", minpasses, stringTrigger, passes);

		String versionlabel = context.getString(R.string.torreza_software_version);
		// The version is printed with two decimals. For example, 1 is shown as "1.00".
		settingsString = settingsString + String.format("<tr><td>%s</td><td>%1.2f</td></tr>\r", versionlabel, torrezaVersion);

		String language = Locale.getDefault().getLanguage();
		String langlabel = context.getString(R.string.language);
		settingsString = settingsString + String.format("<tr><td>%s</td><td>%s</td></tr>\r", langlabel, language);

		// Last thing before we return
		settingsString = settingsString + "</table>";
		return settingsString;
	}
	
	/**
	 * The game goal strings are shown only when the score is above 0. Each ";" between entries
	 * becomes a line break.
	 */
	private String makeHTMLScoringString() {
		
		String scoringString = "";
		
		String scoringsummary = context.getString(R.string.ss_scoring_summary);
		scoringString = String.format("<b>%s</b>\r", scoringsummary);
		scoringString = scoringString + "<table border=1>\r";
		scoringString = scoringString + String.format("<tr><td align=center><b>%s %d</b></td><td align=center><b>%s %d</b></td></tr>\r", team1Name, team1Game.teamScoreCount, team2Name, team2Game.teamScoreCount);
		String none = context.getString(R.string.none);
		String t1string = none;
		if (team1Game.teamScoreCount != 0) {
			t1string = team1Game.teamGoalsString.replaceAll(";", "<br>");
		}
		String t2string = none;
		if (team2Game.teamScoreCount != 0) {
			t2string = team2Game.teamGoalsString.replaceAll(";", "<br>");
		}
		scoringString = scoringString + String.format("<tr><td align=top>%s</td><td align=top>%s</td></tr>", t1string, t2string);
		scoringString = scoringString +"</table>";
		
		return scoringString;
	}

	// FIELDS
	
	// Context
	public Context context;
	
	// Gamedata properties
	public double torrezaVersion;
	public SMGameClock theGameClock;
	public SMOneTeamData team1Half1;
	public SMOneTeamData team1Half2;
	public SMOneTeamData team1Game;
	public SMOneTeamData team2Half1;
	public SMOneTeamData team2Half2;
	public SMOneTeamData team2Game;
	public String team1Name;
	public String team2Name;
	public int thisHalf;
	/**
	 * Length of the current run of consecutive same-team touches. It is reset to 0 on every change
	 * of possession.
	 */
	private int stringCount;
	public double lastTouchTime;
	public double lastUpdateTime;
	/**
	 * 0 means no team, 1 means team 1 and 2 means team 2.
	 */
	public int lastTouchTeam;
	public int stringTrigger;
	public int customsndswitchint;
	public int touchTimeOut;

	// Gamestats
	public int gameLevel;
	public int gameLevel2;
	public int gameGender;
	public int gameField;
	public int playersPerTeam;
	
	// File paths (relative to appDataFileDirectory)
	public File appDataFileDirectory;
	public String gameDataFilePath;
	public String clockDataFilePath;
	public String team1GameFilePath;
	public String team1Half1FilePath;
	public String team1Half2FilePath;
	public String team2GameFilePath;
	public String team2Half1FilePath;
	public String team2Half2FilePath;
	// Email address list and attachment file name
	public String emailAddressList;
	public String lastAttachmentName;
}
