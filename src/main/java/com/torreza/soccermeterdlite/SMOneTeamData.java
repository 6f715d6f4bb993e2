/*
 * Holds one team's match tallies, derives percentages and averages from them, and writes or reads
 * them as tagged text. Raw counts are set from outside. calcOneTeamStats turns them into averages
 * and percentages, and calcOneTeamOther adds the values that need the opposing team's record.
 * addOneTeamStats builds a combined record from two others and reruns calcOneTeamStats itself.
 * makeOneTeamSaveString writes one name=value line per field and parseOneTeamSaveString looks each
 * name up again, so a field added to one must be added to the other.
 */
package com.torreza.soccermeterdlite;

public class SMOneTeamData {

	/**
	 * Comma-joined list kept as text; addOneTeamStats joins two of these with addCommaStrings.
	 */
	public String teamGoalsString;
	public int teamTouchCount;
	public int teamPassCount;
	public int teamScoreCount;
	public int teamShotsOnCount;
	public float teamPassCompPct;
	public float teamPossPercent;
	/**
	 * Unlike the other counts, this one is combined by taking the larger value, not the sum.
	 */
	public int teamStringMax;
	public int teamStringPasses;
	public int teamStringCount;
	public float teamStringAvg;
	/**
	 * Kept as a double; calcOneTeamOther weighs it against the opponent's time to get
	 * teamPossPercent.
	 */
	public double teamTimeOfPossession;
	public String teamNameString;
	public int thisHalf;
	public int thePeriodDuration;
	public int teamSoundInt;
	public int customSoundConfig;

	public int teamShotsMissed;
	public int teamCorners;
	public int teamFouls;
	public float teamShotsOnPercent;
	public float teamShotsToGoalsPercent;
	public int teamYellowCount;
	public int teamRedCount;
	public int teamSaves;
	public float teamSavePercent;
	public String teamBookString;
	public int teamPossCount;
	public float teamAvgPossTime;


	/**
	 * The name is set after the clear because clearTeamData leaves it untouched.
	 */
	public SMOneTeamData() {
		clearTeamData();
		teamNameString = "Us";
	} // constructor

	/**
	 * Resets every tally and derived value to zero or empty text; teamNameString, thisHalf,
	 * thePeriodDuration, teamSoundInt and customSoundConfig keep their values.
	 */
	public void clearTeamData() {
		teamGoalsString = "";
		teamTouchCount = 0;
		teamPassCount = 0;
		teamScoreCount = 0;
		teamShotsOnCount = 0;
		teamPassCompPct = 0.0f;
		teamPossPercent = 0.0f;
		teamStringMax = 0;
		teamStringPasses = 0;
		teamStringCount = 0;
		teamStringAvg = 0.0f;
		teamTimeOfPossession = 0.0;
		teamShotsMissed = 0;
		teamCorners = 0;
		teamFouls = 0;
		teamShotsOnPercent = 0.0f;
		teamShotsToGoalsPercent = 0.0f;
		teamSaves = 0;
		teamSavePercent = 0.0f;
		teamYellowCount = 0;
		teamRedCount = 0;
		teamBookString = "";
		teamPossCount = 0;
		teamAvgPossTime = 0.0f;
	} // clearTeamData

	/**
	 * Overwrites this record with the combination of one and two. Counts are summed, teamStringMax
	 * takes the larger value and the text lists are comma-joined, then calcOneTeamStats recomputes
	 * the ratios from the new sums. The name, period fields and sound settings are not copied.
	 * teamSaves and teamPossPercent are summed and teamSavePercent is left as it was;
	 * calcOneTeamOther sets all three from an opponent's record.
	 */
	public void addOneTeamStats(SMOneTeamData one, SMOneTeamData two) {
		teamGoalsString = addCommaStrings(one.teamGoalsString,two.teamGoalsString);
		teamTouchCount = one.teamTouchCount + two.teamTouchCount;
		teamPassCount = one.teamPassCount + two.teamPassCount;
		teamScoreCount = one.teamScoreCount + two.teamScoreCount;
		teamShotsOnCount = one.teamShotsOnCount + two.teamShotsOnCount;
		// This sum is replaced when calcOneTeamStats runs at the end.
		teamPassCompPct = one.teamPassCompPct + two.teamPassCompPct;
		teamPossPercent = one.teamPossPercent + two.teamPossPercent;
		if (one.teamStringMax >= two.teamStringMax)
		{
			teamStringMax = one.teamStringMax;
		} else {
			teamStringMax = two.teamStringMax;
		} // max strings
		teamStringPasses = one.teamStringPasses + two.teamStringPasses;
		teamStringCount = one.teamStringCount + two.teamStringCount;
		teamTimeOfPossession = one.teamTimeOfPossession + two.teamTimeOfPossession;
		teamShotsMissed = one.teamShotsMissed + two.teamShotsMissed;
		teamCorners = one.teamCorners + two.teamCorners;
		teamFouls = one.teamFouls + two.teamFouls;
		teamSaves = one.teamSaves + two.teamSaves;
		teamYellowCount = one.teamYellowCount + two.teamYellowCount;
		teamRedCount = one.teamRedCount + two.teamRedCount;
		teamBookString = addCommaStrings(one.teamBookString,two.teamBookString);
		teamPossCount = one.teamPossCount + two.teamPossCount;
		calcOneTeamStats();
	} // addOneTeamStats

	/**
	 * Empty parts are skipped so no stray comma appears: "3" and "" give "3", "" and "12" give
	 * "12", "3" and "12" give "3,12".
	 */
	private String addCommaStrings(String s1, String s2)
	{
		String result = s1;
	    if (s1.length() == 0) result = s2;
	    else if (s2.length() != 0) result = result + "," + s2;
	    return result;
	} // addCommaStrings
	
	
	/**
	 * Each ratio goes through a guarded helper, so a zero denominator gives 0 instead of NaN or
	 * infinity. Example: 40 touches and 30 passes give teamPassCompPct 75.0. With 4 shots on, 6
	 * missed and 2 goals, teamShotsOnPercent is 40.0 and teamShotsToGoalsPercent is 20.0, both
	 * taken over the 10 shots.
	 */
	public void calcOneTeamStats() {
		teamStringAvg = smartAverageInts(teamStringPasses, teamStringCount);
		teamPassCompPct = smartPercentInts(teamPassCount, teamTouchCount);
		teamShotsOnPercent = smartPercentInts(teamShotsOnCount, teamShotsOnCount + teamShotsMissed);
		teamShotsToGoalsPercent = smartPercentInts(teamScoreCount, teamShotsOnCount + teamShotsMissed);
		teamAvgPossTime = smartPercentFloats((float)teamTimeOfPossession, teamPossCount);
	} // calcOneTeamStats
	
	/**
	 * Needs the opponent's record with its counts and possession time already filled in. Saves are
	 * the opponent's shots on target, and the save share is saves over those shots plus the
	 * opponent's goals: 6 shots on and 2 goals give 6/8 = 75.0. Possession times of 300 against
	 * 200 give teamPossPercent 60.0; if both are zero the result is 0.
	 */
	public void calcOneTeamOther(SMOneTeamData other) {
		teamSaves = other.teamShotsOnCount;
		teamSavePercent = smartPercentInts(teamSaves, other.teamScoreCount + other.teamShotsOnCount);
		teamPossPercent = smartPercentFloats((float)teamTimeOfPossession, (float)teamTimeOfPossession + (float)other.teamTimeOfPossession);
	} // calcOneTeamOther
	
	/**
	 * Float division of sum by n; an n of zero or less returns 0, so empty tallies give 0 instead
	 * of NaN.
	 */
	private float smartAverageInts(int sum, int n)
	{
		if (n > 0) return (float)sum / n;
		else return 0.0f;
	} // smartAverageInts
	
	/**
	 * Scales the guarded ratio to a percentage: 3 of 4 gives 75.0.
	 */
	private float smartPercentInts(int subset, int total)
	{
		return 100.0f * smartAverageInts(subset,total);
	} // smartPercentInts
	
	/**
	 * Same guard for float inputs: a total of zero or less returns 0.
	 */
	private float smartAverageFloats(float sum, float n)
	{
		if (n > 0.0f) return sum / n;
		else return 0.0f;
	} // smartAverageFloats
	
	private float smartPercentFloats(float subset, float total)
	{
		return 100.0f * smartAverageFloats(subset,total);
	} // smartPercentFloats

	/**
	 * Each field becomes one name=value line ending in a newline, with text wrapped in double
	 * quotes, so the parse helpers can cut a value at the newline or at the closing quote. %f
	 * writes six decimals in the default locale, so a decimal comma may appear; parseTaggedDouble
	 * turns it back into a point.
	 */
	public String makeOneTeamSaveString()
	{
		String total = "";
		total = total + String.format("teamNameString=\"%s\"\n", teamNameString);
		total = total + String.format("teamGoalsString=\"%s\"\n", teamGoalsString);
		total = total + String.format("teamTouchCount=%d\n", teamTouchCount);
		total = total + String.format("teamPassCount=%d\n", teamPassCount);
		total = total + String.format("teamScoreCount=%d\n", teamScoreCount);
		total = total + String.format("teamShotsOnCount=%d\n", teamShotsOnCount);
		total = total + String.format("teamPassCompPct=%f\n", teamPassCompPct);
		total = total + String.format("teamPossPercent=%f\n", teamPossPercent);
		total = total + String.format("teamStringMax=%d\n", teamStringMax);
		total = total + String.format("teamStringPasses=%d\n", teamStringPasses);
		total = total + String.format("teamStringCount=%d\n", teamStringCount);
		total = total + String.format("teamTimeOfPossession=%f\n", teamTimeOfPossession);
		total = total + String.format("teamStringAvg=%f\n", teamStringAvg);
		total = total + String.format("thisHalf=%d\n", thisHalf);
		total = total + String.format("thePeriodDuration=%d\n", thePeriodDuration);
		total = total + String.format("teamSoundInt=%d\n", teamSoundInt);
		total = total + String.format("customSoundConfig=%d\n", customSoundConfig);
		
		total = total + String.format("teamShotsMissed=%d\n", teamShotsMissed);
		total = total + String.format("teamCorners=%d\n", teamCorners);
		total = total + String.format("teamFouls=%d\n", teamFouls);
		total = total + String.format("teamYellowCount=%d\n", teamYellowCount);
		total = total + String.format("teamRedCount=%d\n", teamRedCount);
		total = total + String.format("teamShotsOnPercent=%f\n", teamShotsOnPercent);
		total = total + String.format("teamShotsToGoalsPercent=%f\n", teamShotsToGoalsPercent);
		total = total + String.format("teamSaves=%d\n", teamSaves);
		total = total + String.format("teamSavePercent=%f\n", teamSavePercent);
		total = total + String.format("teamPossCount=%d\n", teamPossCount);
		total = total + String.format("teamAvgPossTime=%f\n", teamAvgPossTime);
		total = total + String.format("teamBookString=\"%s\"\n", teamBookString);
		
		return total;
	} // makeOneTeamSaveString

	/**
	 * Looks each value up by its tag, so the line order in ots does not matter; a missing tag or
	 * an empty value gives 0 or empty text. Derived values are taken as stored, not recomputed.
	 */
	public void parseOneTeamSaveString(String ots)
	{
		teamNameString = parseTaggedText("teamNameString=",ots);
		teamGoalsString = parseTaggedText("teamGoalsString=",ots);
		teamTouchCount = parseTaggedInt("teamTouchCount=",ots);
		teamPassCount = parseTaggedInt("teamPassCount=",ots);
		teamScoreCount = parseTaggedInt("teamScoreCount=",ots);
		teamShotsOnCount = parseTaggedInt("teamShotsOnCount=",ots);
		teamPassCompPct = (float) parseTaggedDouble("teamPassCompPct=",ots);
		teamPossPercent = (float) parseTaggedDouble("teamPossPercent=",ots);
		teamStringMax = parseTaggedInt("teamStringMax=",ots);
		teamStringPasses = parseTaggedInt("teamStringPasses=",ots);
		teamStringCount = parseTaggedInt("teamStringCount=",ots);
		teamStringAvg = (float) parseTaggedDouble("teamStringAvg=",ots);
		thisHalf = parseTaggedInt("thisHalf=",ots);
		thePeriodDuration = parseTaggedInt("thePeriodDuration=",ots);
		teamTimeOfPossession = parseTaggedDouble("teamTimeOfPossession=",ots);
		teamSoundInt = parseTaggedInt("teamSoundInt=",ots);
		customSoundConfig = parseTaggedInt("customSoundConfig=",ots);
		
		teamShotsMissed = parseTaggedInt("teamShotsMissed=",ots);
		teamCorners = parseTaggedInt("teamCorners=",ots);
		teamFouls = parseTaggedInt("teamFouls=",ots);
		teamShotsOnPercent = (float) parseTaggedDouble("teamShotsOnPercent=",ots);
		teamShotsToGoalsPercent = (float) parseTaggedDouble("teamShotsToGoalsPercent=",ots);
		teamSaves = parseTaggedInt("teamSaves=",ots);
		teamSavePercent = (float) parseTaggedDouble("teamSavePercent=",ots);
		teamYellowCount = parseTaggedInt("teamYellowCount=",ots);
		teamRedCount = parseTaggedInt("teamRedCount=",ots);
		teamBookString = parseTaggedText("teamBookString=",ots);
		teamPossCount = parseTaggedInt("teamPossCount=",ots);
		teamAvgPossTime = (float) parseTaggedDouble("teamAvgPossTime=",ots);
		
	} // parseOneTeamSaveString

	/**
	 * Takes the text after the first occurrence of the tag, cuts it at the next newline and
	 * converts it. No tag, no newline after it, or an empty value returns 0. split reads the tag
	 * as a regular expression, which matches literally for these letter-and-equals tags. Text that
	 * is not an int makes Integer.valueOf throw NumberFormatException, and it is not caught here.
	 */
	private int parseTaggedInt(String thetagstring, String thedatastring)
	{
		boolean found = thedatastring.contains(thetagstring);
		int result = 0;
		if (found)
		{
			String ts1 = thedatastring.split(thetagstring)[1];
			boolean eolfound = ts1.contains("\n");
			if (eolfound)
			{
				String[] morestrings = ts1.split("\n");
				String ms1 = morestrings[0];
				if (ms1.length() != 0)
				{
					result = Integer.valueOf(ms1);
				}
			}

		}
		return result;
	} // parseTaggedInt

	private double parseTaggedDouble(String thetagstring, String thedatastring)
	{
		boolean found = thedatastring.contains(thetagstring);
		double result = 0.0;
		if (found)
		{
			String ts1 = thedatastring.split(thetagstring)[1];
			boolean eolfound = ts1.contains("\n");
			if (eolfound)
			{
				String[] morestrings = ts1.split("\n");
				String ms1 = morestrings[0];
				if (ms1.length() != 0)
				{
					String ready = morestrings[0];
					// Accepts a decimal comma, as locale formatting can write: "75,000000" becomes
					// 75.0.
					if (morestrings[0].contains(",")) ready = morestrings[0].replace(",", ".");
					result = Double.valueOf(ready);
				}
			}

		}
		return result;
	} // parseTaggedDouble

	/**
	 * The value must open with a double quote and end at a quote followed by a newline; otherwise,
	 * or if the value is empty, empty text is returned. For example, teamNameString="Us" yields
	 * Us.
	 */
	private String parseTaggedText(String thetagstring, String thedatastring)
	{
		boolean found = thedatastring.contains(thetagstring);
		String result = "";
		if (found)
		{
			String[] twostrings = thedatastring.split(thetagstring);
			String ts1 = twostrings[1];
			boolean leadquote = ts1.startsWith("\"");
			if (leadquote)
			{
				ts1 = ts1.substring(1);
				boolean eolfound = ts1.contains("\"\n");
				if (eolfound)
				{
					String[] morestrings = ts1.split("\"\n");
					String ms1 = morestrings[0];
					if (ms1.length() != 0)
					{
						result = ms1;
					}
				}
			}

		}
		return result;	
	} // parseTaggedText

	
} // class SMOneTeamData
